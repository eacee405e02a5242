/*
 * Checks the app's start: MainActivity opens on the Query tab, each of the four tabs holds its
 * fragment type and is visible once chosen, and the Me tab names the served city. The second test
 * starts with no active network and checks that a connectivity receiver is registered only while
 * the screen is open and is removed once the city list arrives after the network returns.
 */
package com.telnetro.bus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.telnetro.bus.R;
import com.telnetro.bus.ScreenTestBase;
import com.telnetro.bus.base.FragmentTabHost;
import com.telnetro.bus.bean.AppBundle;
import com.telnetro.bus.fragment.FollowFragment;
import com.telnetro.bus.fragment.MeFragment;
import com.telnetro.bus.fragment.NearbyFragment;
import com.telnetro.bus.fragment.QueryFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.util.Arrays;

/** The start job: the launcher opens on the Query tab with the city the served list gives. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ScreenTestBase {

	@Test
	public void opensOnTheQueryTabWithTheServedCity() throws Exception {
		Activity main = startApp();
		assertTrue(main instanceof MainActivity);
		FragmentTabHost tabs = main.findViewById(android.R.id.tabhost);
		assertEquals(1, tabs.getCurrentTab());
		assertTrue(tabs.getFragment(1) instanceof QueryFragment);
		assertTrue(tabs.getFragment(1).isVisible());
		// The labels in tab order, indices 0 to 3, which the loop below relies on.
		assertEquals(Arrays.asList("关注", "查询", "周边", "我的"), texts(tabs.getTabWidget()));

		Class<?>[] screens = { FollowFragment.class, QueryFragment.class, NearbyFragment.class, MeFragment.class };
		for (int i = 0; i < screens.length; i++) {
			tabs.setCurrentTab(i);
			idle();
			assertTrue(screens[i].isInstance(tabs.getFragment(i)));
			assertTrue(tabs.getFragment(i).isVisible());
		}
		TextView city = tabs.getFragment(3).getView().findViewById(R.id.tvCity);
		assertEquals("辽宁城际客运", city.getText().toString());
	}

	@Test
	public void startedOfflineLoadsOnceTheNetworkComesAndStopsListening() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network is kept so it can be restored later in the test.
		NetworkInfo mobile = connectivity.getActiveNetworkInfo();
		ShadowConnectivityManager net = shadowOf(connectivity);
		// A null active network is how the start sees the device offline.
		net.setActiveNetworkInfo(null);
		Intent launch = launcher();
		Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
		// A full create-to-destroy lifecycle while offline must leave no receiver behind.
		Robolectric.buildActivity(MainActivity.class, launch).setup().pause().stop().destroy();
		assertFalse("a closed screen stops listening", shadowOf(app).hasReceiverForIntent(change));
		open(launch);
		assertTrue(shadowOf(app).hasReceiverForIntent(change));
		// Restoring the network and broadcasting CONNECTIVITY_ACTION is what makes the open screen
		// load.
		net.setActiveNetworkInfo(mobile);
		app.sendBroadcast(change);
		// A current city being set is the sign that the city list has come.
		await(() -> AppBundle.getCurrentCityInfo() != null);
		assertFalse("the city list came, so it stops listening", shadowOf(app).hasReceiverForIntent(change));
	}
}
