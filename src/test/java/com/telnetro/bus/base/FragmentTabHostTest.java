/*
 * Checks that FragmentTabHost creates each tab's fragment only when its tab is first selected,
 * keeps that same instance afterwards, and switches tabs by hiding and showing fragments, so
 * onHiddenChanged reaches them. HostActivity builds the view tree and the three tabs, the
 * TabFragment subclasses record every hidden change, and switchTo drains the main looper after
 * each switch so that queued fragment work has run before the test asserts.
 */
package com.telnetro.bus.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabWidget;

import com.telnetro.bus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The main screen's tab host, hosted as MainActivity does: one fragment per tab, hidden and shown. */
@RunWith(RobolectricTestRunner.class)
public class FragmentTabHostTest {

	public static class TabFragment extends BaseFragment {
		/**
		 * Holds each onHiddenChanged argument in call order. The tests compare the whole list, so
		 * one extra or one missing call makes them fail.
		 */
		final List<Boolean> hiddenChanges = new ArrayList<>();

		@Override
		public void onHiddenChanged(boolean hidden) {
			hiddenChanges.add(hidden);
		}
	}

	/**
	 * The three subclasses add no behaviour; they exist only so an instanceof check can tell which
	 * tab's fragment getFragment returned.
	 */
	public static class FollowTab extends TabFragment {
	}

	public static class QueryTab extends TabFragment {
	}

	public static class NearbyTab extends TabFragment {
	}

	public static class HostActivity extends FragmentActivity {
		FragmentTabHost tabHost;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			LinearLayout root = new LinearLayout(this);
			root.setOrientation(LinearLayout.VERTICAL);
			// TabHost finds its TabWidget and tab content by the platform ids android.R.id.tabs
			// and android.R.id.tabcontent. R.id.realtabcontent is the container the fragments are
			// placed into, because setup receives that id below.
			TabWidget tabs = new TabWidget(this);
			tabs.setId(android.R.id.tabs);
			root.addView(tabs);
			FrameLayout tabContent = new FrameLayout(this);
			tabContent.setId(android.R.id.tabcontent);
			root.addView(tabContent);
			FrameLayout realTabContent = new FrameLayout(this);
			realTabContent.setId(R.id.realtabcontent);
			root.addView(realTabContent);
			tabHost = new FragmentTabHost(this);
			tabHost.addView(root);
			setContentView(tabHost);

			// Setup runs before any tab is added. The tabs are added in array order, so FollowTab
			// is index 0, QueryTab is index 1 and NearbyTab is index 2.
			tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
			Class<?>[] fragments = { FollowTab.class, QueryTab.class, NearbyTab.class };
			for (Class<?> fragment : fragments) {
				// Each tab's tag is its class's simple name, and its indicator is a bare View
				// because no label is checked.
				tabHost.addTab(tabHost.newTabSpec(fragment.getSimpleName()).setIndicator(new View(this)), fragment, null);
			}
		}
	}

	private static void switchTo(FragmentTabHost host, int tab) {
		host.setCurrentTab(tab);
		// Without idling the looper, the fragment change requested by setCurrentTab may not have
		// run when the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void eachTabKeepsItsFragmentAndHidingReachesIt() {
		FragmentTabHost host = Robolectric.buildActivity(HostActivity.class).setup().get().tabHost;
		shadowOf(Looper.getMainLooper()).idle();
		TabFragment follow = (TabFragment) host.getFragment(0);
		assertTrue(follow instanceof FollowTab);
		assertTrue(follow.isAdded());
		// The tab has not been selected yet, so no fragment exists for it.
		assertNull(host.getFragment(1));

		switchTo(host, 1);
		TabFragment query = (TabFragment) host.getFragment(1);
		assertTrue(query instanceof QueryTab);
		assertTrue(query.isAdded());
		assertTrue(follow.isHidden());
		assertEquals(Arrays.asList(true), follow.hiddenChanges);

		switchTo(host, 2);
		assertTrue(host.getFragment(2) instanceof NearbyTab);
		switchTo(host, 0);
		assertSame(follow, host.getFragment(0));
		assertSame(query, host.getFragment(1));
		// Trace: follow is hidden when the test switches to tab 1 (true). It gets no call on the
		// switch from 1 to 2 because it is already hidden. It is shown again on the return to 0
		// (false). Query is hidden on the switch to 2 and never shown again. Nearby is hidden on
		// the switch back to 0.
		assertEquals(Arrays.asList(true, false), follow.hiddenChanges);
		assertEquals(Arrays.asList(true), query.hiddenChanges);
		assertEquals(Arrays.asList(true), ((TabFragment) host.getFragment(2)).hiddenChanges);
	}
}
