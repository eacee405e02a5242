/*
 * Checks that AppManager's current activity and the reply listener of TcpRequestTask.getInstance()
 * follow the resumed screen as two BaseActivity subclasses move through Robolectric lifecycles.
 */
package com.telnetro.bus.app;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.telnetro.bus.base.BaseActivity;
import com.telnetro.bus.task.TcpRequestTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Screens opening and closing as BaseActivity registers them: the current one and the reply listener. */
@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {

	/**
	 * Both subclasses are empty, so only BaseActivity's own lifecycle handling is exercised.
	 */
	public static class ListScreen extends BaseActivity {
	}

	public static class DetailScreen extends BaseActivity {
	}

	@Test
	public void currentActivityIsTheLastScreenStillOpen() {
		AppManager manager = AppManager.getAppManager();
		TcpRequestTask task = TcpRequestTask.getInstance();
		ActivityController<ListScreen> list = Robolectric.buildActivity(ListScreen.class).setup();
		assertSame(list.get(), manager.currentActivity());
		assertSame(list.get(), task.getmOnReceiveListener());

		// Pausing the list clears the listener before the detail screen resumes and takes it over.
		list.pause();
		assertNull(task.getmOnReceiveListener());
		ActivityController<DetailScreen> detail = Robolectric.buildActivity(DetailScreen.class).setup();
		list.stop();
		assertSame(detail.get(), manager.currentActivity());
		assertSame(detail.get(), task.getmOnReceiveListener());

		// Here the order is reversed: the list resumes before the detail is stopped and destroyed,
		// and it must end up current again.
		detail.pause();
		list.restart().start().resume();
		detail.stop().destroy();
		assertSame(list.get(), manager.currentActivity());
		assertSame(list.get(), task.getmOnReceiveListener());
	}
}
