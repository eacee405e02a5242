/*
 * Drives the plate lookup screen, the route history screen, the loading dialog and voice input
 * through Robolectric with the helpers of JobTestBase. Each test starts the app, opens a screen,
 * taps views and waits for the replies before it checks the texts shown. Within a test, later
 * steps rely on history rows that earlier steps left behind. Spoken input is supplied through a
 * system property, and the @After method clears it so that one test's spoken result cannot carry
 * into the next.
 */
package com.telnetro.bus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telnetro.bus.R;
import com.telnetro.bus.base.FragmentTabHost;
import com.telnetro.bus.dialog.LzProgressDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

/** Screens started on their own (plate lookup, route history) and voice input. */
@RunWith(RobolectricTestRunner.class)
public class OwnScreenJobsTest extends JobTestBase {

	@After
	public void silence() {
		System.clearProperty("iflytek.result");
	}

	@Test
	public void looksUpABusByItsPlate() throws Exception {
		Activity plates = open(new Intent(startApp(), NumberSearchActivity.class));
		TextView plate = plates.findViewById(R.id.actvBusNumber);
		// An unknown plate only raises the not-found toast, and it never joins the history, as the
		// check after the loop shows.
		plate.setText("辽A99999");
		tap(plates.findViewById(R.id.btnNumberSearch));
		await(() -> "查无此车辆".equals(ShadowToast.getTextOfLatestToast()));
		// Searched in this order, the history later lists them newest first: 辽A10003, then
		// 辽D50001.
		for (String number : new String[] { "辽D50001", "辽A10003" }) {
			plate.setText(number);
			tap(plates.findViewById(R.id.btnNumberSearch));
			Activity line = next(plates);
			ListView buses = line.findViewById(R.id.lvStation);
			// the line's own bus poll answered, so no late reply reaches the plate screen
			await(() -> String.join("", texts(buses)).contains("辆"));
			back(line);
		}
		assertEquals(Arrays.asList("辽A10003", "辽D50001"), texts(plates.findViewById(R.id.lvHistory)));
		// Row 0 is the latest plate, 辽A10003, and its line opens with a bus row between the third
		// and fourth stations.
		click(plates, R.id.lvHistory, 0);
		Activity line = next(plates);
		ListView stations = line.findViewById(R.id.lvStation);
		await(() -> texts(stations).contains("1辆到站"));
		assertEquals("1路(抚顺客运站->沈阳站)", route(line));
		assertEquals(Arrays.asList("1", "抚顺客运站", "2", "中街", "3", "市府广场", "1辆到站", "4", "沈阳站"), texts(stations));
		back(line);
		// Long-pressing row 1 and confirming removes 辽D50001, leaving one row, and the delete icon
		// then clears the rest.
		longClick(plates, R.id.lvHistory, 1);
		press("确定");
		assertEquals(Arrays.asList("辽A10003"), texts(plates.findViewById(R.id.lvHistory)));
		tap(plates.findViewById(R.id.ibDelHistory));
		press("确定");
		assertEquals(0, plates.<ListView>findViewById(R.id.lvHistory).getCount());
	}

	@Test
	public void eachProgressDialogSpinsAndLabelsItself() throws Exception {
		Activity main = startApp();
		LzProgressDialog first = LzProgressDialog.createDialog(main);
		LzProgressDialog second = LzProgressDialog.createDialog(main);
		first.setMessage("第一个").show();
		// Focus is signalled by hand after show, because the next line expects the loading
		// animation to be running by then.
		first.onWindowFocusChanged(true);
		assertTrue(((AnimationDrawable) first.findViewById(R.id.image_loadingimage).getBackground()).isRunning());
		assertEquals(Arrays.asList("第一个"), texts(first.getWindow().getDecorView()));
		// The second dialog was never given a message, so it keeps the default label, and setting
		// the first one's text must leave it alone.
		assertEquals("正在加载…", second.<TextView>findViewById(R.id.tv_loadingmsg).getText().toString());
	}

	@Test
	public void opensALineFromTheRouteHistoryScreen() throws Exception {
		Activity history = open(new Intent(startApp(), RouteSearchActivity.class));
		tap(history.findViewById(R.id.tvRouteNumber));
		Activity search = next(history);
		ListView lines = search.findViewById(R.id.lvSearch);
		await(() -> lines.getCount() > 0);
		focus(search);
		// Row 4 of the loaded list is K5 towards 奥体中心, the entry the route history then shows.
		click(search, R.id.lvSearch, 4);
		back(next(search));
		back(search);
		assertEquals(Arrays.asList("K5路, 开往 奥体中心"), texts(history.findViewById(R.id.lvHistory)));
		longClick(history, R.id.lvHistory, 0);
		// Cancelling the delete prompt keeps the row, so the click below can still open K5.
		press("取消");
		click(history, R.id.lvHistory, 0);
		assertEquals("K5路(铁岭客运站->奥体中心)", route(next(history)));
	}

	@Test
	public void fillsTheSearchBoxesBySpeech() throws Exception {
		Activity main = startApp();
		View query = main.<FragmentTabHost>findViewById(android.R.id.tabhost).getFragment(1).getView();
		tap(query.findViewById(R.id.tvRouteNumber));
		Activity search = next(main);
		ListView lines = search.findViewById(R.id.lvSearch);
		await(() -> lines.getCount() > 0);
		// The spoken 一路。 must become 1路 in the focused box, with the trailing full stop dropped.
		System.setProperty("iflytek.result", "一路。");
		tap(search.findViewById(R.id.ibSpeak));
		assertEquals("1路", focus(search).getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		await(() -> lines.getCount() == 2);
		assertEquals(Arrays.asList("1路 开往 抚顺客运站", "1路 开往 沈阳站"), texts(lines));

		Activity plates = open(new Intent(main, NumberSearchActivity.class));
		// The spoken digits of the plate must come out as 辽A10003.
		System.setProperty("iflytek.result", "辽A一零零零三");
		tap(plates.findViewById(R.id.btnSpeak));
		assertEquals("辽A10003", plates.<TextView>findViewById(R.id.actvBusNumber).getText().toString());
	}
}
