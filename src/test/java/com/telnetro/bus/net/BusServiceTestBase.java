package com.telnetro.bus.net;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.telnetro.bus.ScreenTestBase;
import com.telnetro.bus.app.AppManager;
import com.telnetro.bus.bean.AppBundle;
import com.telnetro.bus.bean.City;
import com.telnetro.bus.db.DBHelper;
import com.telnetro.bus.task.HttpRequestTask;

import org.junit.Before;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;


/** Loads the bus service stand-in's city list the way the app does. */
public abstract class BusServiceTestBase extends ScreenTestBase {
	/**
	 * Both names must match entries of the service's city list. The tests expect the first in TCP
	 * mode and the second in HTTP mode.
	 */
	static final String TCP_CITY = "辽宁城际客运";
	static final String HZ_CITY = "惠州公交";

	Activity activity;
	/** Messages that reached {@link #handler}, by what. */
	final Map<Integer, Object> replies = new HashMap<>();
	/**
	 * Bound to the main looper, so replies land only while the looper runs, as in await.
	 */
	final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			replies.put(msg.what, msg.obj);
		}
	};

	@Before
	public void openScreen() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		AppManager.getAppManager().addActivity(activity);
		// processCity picks the current city by this default name, so it must be set before
		// useCity runs.
		AppBundle.setDefaultCityName(TCP_CITY);
	}

	/** Runs the main looper until the reply came (10 s at most). */
	protected static void await(BooleanSupplier done) throws InterruptedException {
		ScreenTestBase.await(done);
		// Checked again after the wait, so running out of time fails the test instead of letting
		// it go on.
		assertTrue("no reply in time", done.getAsBoolean());
	}

	/** Fetches the city list through HttpRequestTask and makes the named city the current one. */
	City useCity(String name) throws InterruptedException {
		HttpRequestTask.getInstance().askAllCity(handler, 1);
		await(() -> replies.containsKey(1));
		// Removed so that a later request with what 1 waits for a fresh reply instead of reusing
		// this one.
		assertTrue(DBHelper.getInstance(activity).processCity((byte[]) replies.remove(1)));
		for (City city : AppBundle.getLstCityInfo()) {
			if (city.getName().equals(name)) {
				AppBundle.setCurrentCityInfo(city);
				// An http serverIP means HTTP mode, anything else TCP. If no city has the name,
				// processCity's choice stays current.
				AppBundle.setTcp(!city.getServerIP().startsWith("http"));
			}
		}
		return AppBundle.getCurrentCityInfo();
	}
}
