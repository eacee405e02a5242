package com.telnetro.bus.net;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.telnetro.bus.app.AppManager;
import com.telnetro.bus.bean.AppBundle;
import com.telnetro.bus.bean.City;
import com.telnetro.bus.db.DBHelper;
import com.telnetro.bus.task.HttpRequestTask;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import busservice.BusService;

/** Starts the bus service stand-in and loads its city list the way the app does. */
public abstract class BusServiceTestBase {
	static final String TCP_CITY = "辽宁城际客运";
	static final String HZ_CITY = "惠州公交";

	Activity activity;
	/** Messages that reached {@link #handler}, by what. */
	final Map<Integer, Object> replies = new HashMap<>();
	final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			replies.put(msg.what, msg.obj);
		}
	};

	@BeforeClass
	public static void startService() throws Exception {
		BusService.start();
	}

	@AfterClass
	public static void stopService() throws Exception {
		BusService.stop();
	}

	@Before
	public void openScreen() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		AppManager.getAppManager().addActivity(activity);
		DBHelper.sInstance = null;
		AppBundle.setCurrentCityInfo(null);
		AppBundle.setDefaultCityName(TCP_CITY);
	}

	/** Idles the main looper until the condition holds (10 s at most). */
	static void await(BooleanSupplier done) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue("no reply in time", done.getAsBoolean());
	}

	/** Fetches the city list through HttpRequestTask and makes the named city the current one. */
	City useCity(String name) throws InterruptedException {
		HttpRequestTask.getInstance().askAllCity(handler, 1);
		await(() -> replies.containsKey(1));
		assertTrue(DBHelper.getInstance(activity).processCity((byte[]) replies.remove(1)));
		for (City city : AppBundle.getLstCityInfo()) {
			if (city.getName().equals(name)) {
				AppBundle.setCurrentCityInfo(city);
				AppBundle.setTcp(!city.getServerIP().startsWith("http"));
			}
		}
		return AppBundle.getCurrentCityInfo();
	}
}
