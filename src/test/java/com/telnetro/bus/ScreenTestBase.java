package com.telnetro.bus;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnetro.bus.bean.AppBundle;
import com.telnetro.bus.db.DBHelper;
import com.telnetro.bus.task.TcpRequestTask;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import busservice.BusService;

/**
 * Runs screens as the user does, against the bus data stand-in: the app starts from the manifest's
 * launcher, and each screen another one starts is opened in turn.
 */
public abstract class ScreenTestBase {
	/**
	 * Screens in opening order; back removes the one it closes.
	 */
	private final List<ActivityController<?>> mOpened = new ArrayList<>();

	@BeforeClass
	public static void startService() throws Exception {
		// One bus server for all tests of the class.
		BusService.start();
	}

	@AfterClass
	public static void stopService() throws Exception {
		BusService.stop();
	}

	/** A new install: no stored city, no database or request dialog of an earlier test. */
	@Before
	public void freshApp() {
		// These singletons outlive a test in the same JVM, so they are reset by hand.
		DBHelper.sInstance = null;
		TcpRequestTask.sInstance = null;
		AppBundle.setCurrentCityInfo(null);
		AppBundle.setDefaultCityName(null);
	}

	@After
	public void closeScreens() {
		// Newest first, as screens close on a device. A test may have called this already, leaving
		// destroyed screens in the list; their second destroy is ignored.
		for (int i = mOpened.size() - 1; i >= 0; i--) {
			try {
				mOpened.get(i).pause().stop().destroy();
			} catch (RuntimeException alreadyClosed) {
			}
		}
	}

	/** Starts the manifest's launcher activity and waits until the city list has come. */
	protected Activity startApp() throws Exception {
		// The city info is set once the city list has come, and the screens need it.
		Activity main = open(launcher());
		await(() -> AppBundle.getCurrentCityInfo() != null);
		return main;
	}

	/** The manifest's launcher intent, as the home screen starts the app. */
	protected static Intent launcher() {
		return RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
	}

	/** Opens the screen that the given one has started last, waiting for a reply that starts it. */
	protected Activity next(Activity from) throws Exception {
		// peek waits without consuming; get then takes the intent, so the next call sees the one
		// after it.
		await(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started", intent);
		return open(intent);
	}

	protected Activity open(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
		mOpened.add(controller);
		// setup creates, starts and resumes the screen and makes it visible; idle then runs what
		// it posted.
		Activity activity = controller.setup().get();
		idle();
		return activity;
	}

	/** Back on the screen opened last. */
	protected void back() {
		// Throws when fewer than two screens are open.
		back(mOpened.get(mOpened.size() - 1).get());
	}

	/** The screen finished: it closes, the screen below gets its OK result and comes back to the front. */
	protected void back(Activity closed) {
		int i = mOpened.size() - 1;
		while (mOpened.get(i).get() != closed) {
			i--;
		}
		// There has to be a screen below the one closed.
		ActivityController<?> below = mOpened.get(i - 1);
		mOpened.remove(i).pause().stop().destroy();
		// Paused first, so the result arrives between pause and resume, as on a device.
		below.pause();
		if (shadowOf(closed).getResultCode() == Activity.RESULT_OK) {
			// The closed screen's intent matches the request that started it, so the result
			// reaches the right request code.
			shadowOf(below.get()).receiveResult(closed.getIntent(), Activity.RESULT_OK, shadowOf(closed).getResultIntent());
		}
		below.resume();
		idle();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, for 10 s at most. */
	protected static void await(BooleanSupplier done) throws InterruptedException {
		// Polls every 10 ms. A timeout does not fail here; the caller's assertion does.
		for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
			idle();
			Thread.sleep(10);
		}
		// A last idle runs whatever the final state posted.
		idle();
	}

	/** The texts of the shown text views under the view, in layout order. */
	protected static List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		// Hidden views are skipped with all their children.
		if (!view.isShown()) {
			return texts;
		}
		// Empty texts are left out.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}
}
