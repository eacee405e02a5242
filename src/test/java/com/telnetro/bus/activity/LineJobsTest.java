/*
 * Drives the line screens end to end under Robolectric: it starts the app, reaches the line search
 * through the Query tab, types into the search box, opens a line's station screen and checks its
 * rows, header texts, follow icon, toasts and the Follow tab's list. Private helpers flatten each
 * list row into one string of its visible texts, so expectations are written as plain row strings.
 * Replies arrive off the main thread, so the tests wait on a condition before asserting. Two tests
 * change BusService's static sData or run a fragment's timer task through reflection, and restore
 * what they change in finally blocks.
 */
package com.telnetro.bus.activity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.telnetro.bus.R;
import com.telnetro.bus.ScreenTestBase;
import com.telnetro.bus.base.FragmentTabHost;
import com.telnetro.bus.bean.AppBundle;
import com.telnetro.bus.db.DBHelper;
import com.telnetro.bus.utils.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.TimerTask;
import java.util.stream.Collectors;

import busservice.BusService;

/** The line jobs: search a line, its stations with live buses, follow, reverse, reminder, map. */
@RunWith(RobolectricTestRunner.class)
public class LineJobsTest extends ScreenTestBase {
	/**
	 * The outbound stations of 1路 as rows() renders them: index, name and, where a bus is, its
	 * status text; the display test and the follow test both check against it.
	 */
	private static final List<String> LINE_1 = asList("1 沈阳站 1辆到站", "2 市府广场", "3 中街 1辆将到", "4 抚顺客运站");

	@Test
	public void searchesLinesByNumberOrStationAndOpensOne() throws Exception {
		Activity main = startApp();
		FragmentTabHost tabs = main.findViewById(android.R.id.tabhost);
		// Each pair is a tab index and a view on that tab; clicking it must start SearchActivity
		// with searchType 1. getNextStartedActivity consumes the intent, so each pass sees only
		// its own.
		for (int[] box : new int[][] { { 0, R.id.llytAddAttention }, { 2, R.id.tvRouteNumber } }) {
			tabs.setCurrentTab(box[0]);
			idle();
			tabs.getFragment(box[0]).getView().findViewById(box[1]).performClick();
			Intent search = shadowOf(main).getNextStartedActivity();
			assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
			assertEquals(1, search.getIntExtra("searchType", 0));
		}
		// search() clicks into the Query tab's fragment (index 1), so that tab must be current and
		// its view built first.
		tabs.setCurrentTab(1);
		idle();
		Activity search = search(main);
		ListView list = search.findViewById(R.id.lvSearch);
		// The empty search lists six rows, two directions for each of the three lines, and they
		// arrive asynchronously.
		await(() -> rows(list).size() == 6);
		assertEquals(asList("1路 开往 抚顺客运站", "1路 开往 沈阳站", "2路 开往 浑南客运站", "2路 开往 沈阳北站",
				"K5路 开往 奥体中心", "K5路 开往 铁岭客运站"), rows(list));
		// The search button with an empty box gives the toast asking for a line name rather than a
		// result.
		search.findViewById(R.id.ibSearch).performClick();
		assertEquals("请输入线路名称", ShadowToast.getTextOfLatestToast());

		type(search, "2");
		assertEquals(asList("2路 开往 浑南客运站", "2路 开往 沈阳北站"), rows(list));
		// a pause sends "中街", the user types on before its reply is shown: only the text's own lines stay
		((TextView) search.findViewById(R.id.actvSearch)).setText("中街");
		// Advancing the main looper by 600 ms lets the delayed query for the text go out; unlike
		// type(), nothing here waits for the list.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		// The line list's reference is kept, and the loop sleeps on the test thread, up to 10 s of
		// real time, until AppBundle holds a different list, that is until the reply for the sent
		// text has been stored; the main looper does not run meanwhile.
		Object sent = AppBundle.getLstLine();
		for (long end = System.currentTimeMillis() + 10000; AppBundle.getLstLine() == sent && System.currentTimeMillis() < end; ) {
			Thread.sleep(10);
		}
		// Typing "2" after that reply was stored must leave the rows for "2", not those of the
		// earlier text.
		type(search, "2");
		await(() -> rows(list).size() == 2);
		assertEquals(asList("2路 开往 浑南客运站", "2路 开往 沈阳北站"), rows(list));
		type(search, "中街");
		// A station name matches every line that passes it: both directions of 1路 and K5路, and no
		// 2路.
		assertEquals(asList("1路 开往 抚顺客运站", "1路 开往 沈阳站", "K5路 开往 奥体中心", "K5路 开往 铁岭客运站"), rows(list));

		// Row 3 of the filtered list is K5路 towards 铁岭客运站, so its screen lists the stations in
		// that direction and names the route in its header.
		Activity line = open(search, list, 3);
		assertEquals(asList("1 奥体中心", "2 中街", "3 沈阳北站", "4 铁岭客运站"), rows(line.findViewById(R.id.lvStation)));
		assertEquals("K5路(奥体中心->铁岭客运站)", text(line, R.id.tvRoute));
	}

	@Test
	public void showsALinesStationsWithItsBuses() throws Exception {
		Activity main = startApp();
		Activity line = openLine(main, "1路 开往 抚顺客运站");
		assertEquals("线路站点", text(line, R.id.tvTitleText));
		assertEquals("1路(沈阳站->抚顺客运站)", text(line, R.id.tvRoute));
		assertEquals("首末班: 06:00--20:00", text(line, R.id.tvBeginEndTime));
		// The next departure depends on the clock, so only its HH:MM form is checked.
		assertTrue(text(line, R.id.tvPlanTime).matches("下一班: \\d\\d:\\d\\d"));
		assertEquals(LINE_1, rows(line.findViewById(R.id.lvStation)));

		// The title back buttons of both the line screen and the city screen finish their
		// activity.
		line.findViewById(R.id.btnTitleBack).performClick();
		assertTrue(line.isFinishing());
		Activity city = open(new Intent(main, SetChangeCityActivity.class));
		city.findViewById(R.id.btnTitleBack).performClick();
		assertTrue(city.isFinishing());
	}

	@Test
	public void followsALineListsItWithItsBusesAndUnfollows() throws Exception {
		Activity main = startApp();
		Activity line = openLine(main, "1路 开往 抚顺客运站");
		ImageButton follow = line.findViewById(R.id.btnTitleMore);
		// The follow button toggles, and each click gives its toast; three clicks end in the
		// followed state, which the selected icon then confirms.
		for (String toast : new String[] { "关注成功", "取消关注", "关注成功" }) {
			follow.performClick();
			assertEquals(toast, ShadowToast.getTextOfLatestToast());
		}
		assertEquals(R.mipmap.icon_follow_sel, shadowOf(follow.getDrawable()).getCreatedFromResId());
		// The two backs leave the line screen and then the search screen.
		back();
		back();

		ListView followed = followedLines(main);
		// The followed row carries its count of running buses, which is filled in asynchronously.
		await(() -> rows(followed).equals(asList("1路 沈阳站 → 抚顺客运站 2辆运营中")));
		assertEquals(asList("1路 沈阳站 → 抚顺客运站 2辆运营中"), rows(followed));

		// Opening the followed row leads back to the station screen, with the same stations and
		// buses as LINE_1.
		followed.performItemClick(followed.getAdapter().getView(0, null, followed), 0, 0);
		line = next(main);
		ListView stations = line.findViewById(R.id.lvStation);
		await(() -> rows(stations).equals(LINE_1));
		assertEquals(LINE_1, rows(stations));
		back();

		// A long press on row 0 and the dialog's confirm remove the follow: the type-6 history
		// rows go, while the type-1 row left by the route search stays.
		followed.getOnItemLongClickListener().onItemLongClick(followed, null, 0, 0);
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		assertEquals(0, rows(followed).size());
		assertEquals(0, DBHelper.getInstance().QueryHistory(6).size());
		assertEquals("the route search stays in the Query tab's history", 1, DBHelper.getInstance().QueryHistory(1).size());
	}

	@Test
	public void countsTheBusesOfEveryFollowedLine() throws Exception {
		Activity main = startApp();
		// For each line: follow it, reverse it, follow the reverse too, so three lines give six
		// followed directions.
		for (String name : asList("1路 开往 抚顺客运站", "2路 开往 浑南客运站", "K5路 开往 奥体中心")) {
			Activity line = openLine(main, name);
			line.findViewById(R.id.btnTitleMore).performClick();
			String way = text(line, R.id.tvRoute);
			line.findViewById(R.id.ivRouteDirection).performClick();
			// Following again before the header changes would hit the first direction, which is
			// already followed, and unfollow it.
			await(() -> !text(line, R.id.tvRoute).equals(way));
			line.findViewById(R.id.btnTitleMore).performClick();
			back();
			back();
		}
		ListView followed = followedLines(main);
		List<String> all = asList("1路 沈阳站 → 抚顺客运站 2辆运营中", "1路 抚顺客运站 → 沈阳站 1辆运营中", "2路 沈阳北站 → 浑南客运站 1辆运营中",
				"2路 浑南客运站 → 沈阳北站 1辆运营中", "K5路 铁岭客运站 → 奥体中心 1辆运营中", "K5路 奥体中心 → 铁岭客运站 无车在线");
		// Compared as sets, since the Follow tab can reorder its rows after a count.
		await(() -> new HashSet<>(rows(followed)).equals(new HashSet<>(all)));
		assertEquals(new HashSet<>(all), new HashSet<>(rows(followed)));
	}

	@Test
	public void recountsTheFollowedLinesAtTheNextPoll() throws Exception {
		Activity main = startApp();
		// Two follows are written straight into history as type 6, without going through the
		// screens.
		DBHelper.getInstance().ExecuteSql("insert into history(type, route_id, route_name, upordown, begin_station, end_station) values(6, '1', '1路', 0, '沈阳站', '抚顺客运站')");
		DBHelper.getInstance().ExecuteSql("insert into history(type, route_id, route_name, upordown, begin_station, end_station) values(6, '3', 'K5路', 1, '奥体中心', '铁岭客运站')");
		ListView followed = followedLines(main);
		await(() -> rows(followed).get(0).endsWith("2辆运营中")); // the first count has put 1路 first
		// Reaches, through reflection, the bus list of the first city in BusService's static
		// sData.
		List<Object> buses = ReflectionHelpers.getField(((List<?>) ReflectionHelpers.getField(ReflectionHelpers.getStaticField(BusService.class, "sData"), "cities")).get(0), "buses");
		Object car = buses.remove(0); // one of 1路's two buses ends its run
		// sData is static and outlives this test, so the removed bus is put back whatever the
		// outcome.
		try {
			ReflectionHelpers.<TimerTask>getField(((FragmentTabHost) main.findViewById(android.R.id.tabhost)).getFragment(0), "mTimerTask").run(); // the poll 10 s on
			await(() -> rows(followed).get(0).endsWith("1辆运营中"));
			// With one of its buses gone, 1路 counts one; K5路 in direction 1 still has none.
			assertEquals(asList("1路 沈阳站 → 抚顺客运站 1辆运营中", "K5路 奥体中心 → 铁岭客运站 无车在线"), rows(followed));
		} finally {
			// Back at index 0, so the list is as it was before the test.
			buses.add(0, car);
		}
	}

	@Test
	public void reversesALine() throws Exception {
		Activity line = openLine(startApp(), "1路 开往 抚顺客运站");
		ImageButton follow = line.findViewById(R.id.btnTitleMore);
		follow.performClick();
		line.findViewById(R.id.ivRouteDirection).performClick();
		ListView stations = line.findViewById(R.id.lvStation);
		// Reversed, the stations run the other way, and the bus that stood at 沈阳站 outbound now
		// shows at 市府广场.
		List<String> reversed = asList("1 抚顺客运站", "2 中街", "3 市府广场 1辆到站", "4 沈阳站");
		await(() -> rows(stations).equals(reversed));
		assertEquals(reversed, rows(stations));
		assertEquals("1路(抚顺客运站->沈阳站)", text(line, R.id.tvRoute));
		assertEquals("followed in the other direction only", R.mipmap.icon_follow_nor, shadowOf(follow.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void reversedTwiceQuicklyStopsPollingWhenLeft() throws Exception {
		Activity line = openLine(startApp(), "1路 开往 抚顺客运站");
		// Timer threads are numbered in creation order, so the highest number now is the station
		// screen's polling timer.
		int last = timers().stream().max(Integer::compare).get(); // the stations' polling
		View direction = line.findViewById(R.id.ivRouteDirection);
		direction.performClick();
		direction.performClick(); // before the first reply
		// Both replies restart the polling: with last = 4, they create Timer-5 and Timer-6, so
		// seeing last + 2 means both have run.
		await(() -> timers().contains(last + 2)); // each reply has started the polling again
		back();
		// After leaving, no timer numbered above last may still be alive, so neither restarted
		// poll outlives the screen.
		await(() -> timers().stream().allMatch(n -> n <= last));
		assertEquals("no polling is left after the screen", asList(), timers().stream().filter(n -> n > last).collect(Collectors.toList()));
	}

	/** The numbers of the running timers' threads, which java.util.Timer names "Timer-n". */
	private static List<Integer> timers() {
		// Thread.getAllStackTraces gives the live threads; "Timer-" is six characters, so
		// substring(6) is the number, as 3 for "Timer-3".
		List<Integer> numbers = new ArrayList<>();
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getName().startsWith("Timer-") && thread.isAlive()) {
				numbers.add(Integer.parseInt(thread.getName().substring(6)));
			}
		}
		return numbers;
	}

	@Test
	public void remindsWhenABusComesWithinTheChosenStops() throws Exception {
		Activity line = openLine(startApp(), "1路 开往 抚顺客运站");
		ListView stations = line.findViewById(R.id.lvStation);
		// Choosing station 0 sets the reminder there, shown with the default ring and one stop
		// ahead.
		stations.performItemClick(null, 0, 0);
		assertEquals("响铃/提前1站提醒", text(line, R.id.tvRemindTips));
		line.findViewById(R.id.llytAlertSetting).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Picking shake and confirming closes the popup, changes the tips and stores the radio
		// button's id as remindType.
		popup.getContentView().findViewById(R.id.rbAlertShake).performClick();
		popup.getContentView().findViewById(R.id.btn_diabolo_sure).performClick();
		assertFalse(popup.isShowing());
		assertEquals("振动/提前1站提醒", text(line, R.id.tvRemindTips));
		assertEquals(R.id.rbAlertShake, PreferenceUtil.getInt("remindType", 0));

		// a bus stands at the chosen stop: the map and, back from it, the stations' next poll tell
		ShadowVibrator vibrator = shadowOf((Vibrator) line.getSystemService(Context.VIBRATOR_SERVICE));
		// Row 0's map button opens the map; station 0 has a bus standing at it, within the one
		// stop chosen.
		stations.getAdapter().getView(0, null, stations).findViewById(R.id.imagebtn_map).performClick();
		next(line);
		await(vibrator::isVibrating);
		assertTrue("the map tells", vibrator.isVibrating());
		// Reset so the next check sees only the vibration the station screen causes.
		ShadowVibrator.reset();
		back();
		await(vibrator::isVibrating);
		assertTrue("the stations tell", vibrator.isVibrating());
	}

	@Test
	public void showsALineOnTheMap() throws Exception {
		Activity line = openLine(startApp(), "1路 开往 抚顺客运站");
		ListView stations = line.findViewById(R.id.lvStation);
		// Choosing station 2 makes its row show the map button's text, and the map opens centred
		// there.
		stations.performItemClick(null, 2, 2);
		View row = stations.getAdapter().getView(2, null, stations);
		assertEquals("3 中街 1辆将到 地图显示", String.join(" ", shown(row)));
		row.findViewById(R.id.imagebtn_map).performClick();
		Activity mapScreen = next(line);
		assertEquals("地图显示", text(mapScreen, R.id.tvTitleText));
		AMap map = ((MapView) mapScreen.findViewById(R.id.mapRoute)).getMap();

		// The four stations' GPS positions converted with CoordinateConverter, since the map's
		// markers and camera are compared in converted coordinates.
		List<LatLng> stops = asList(amap(41.7950, 123.3950), amap(41.8066, 123.4297), amap(41.8002, 123.4510), amap(41.8810, 123.9450));
		// at() rounds to six decimals, so conversion noise below that does not fail the equality.
		assertEquals(at(stops.get(2)), at(map.getCameraPosition().target));
		// Three polylines join the four stops pairwise; six markers are the four stations plus two
		// without title or snippet.
		await(() -> map.getPolylines().size() == 3 && map.getMapScreenMarkers().size() == 6);
		List<String> markers = new ArrayList<>();
		for (Marker marker : map.getMapScreenMarkers()) {
			markers.add(marker.getTitle() + " " + marker.getSnippet() + " " + at(marker.getPosition()));
		}
		// The untitled markers sit at the first stop and at (41.8034, 123.44035), halfway between
		// the second and third stops: (41.8066 + 41.8002) / 2 and (123.4297 + 123.4510) / 2,
		// matching LINE_1's bus at stop 1 and bus approaching stop 3.
		assertEquals(asList("1. 沈阳站 " + at(stops.get(0)), "2. 市府广场 " + at(stops.get(1)), "3. 中街 " + at(stops.get(2)),
				"4. 抚顺客运站 " + at(stops.get(3)), "null null " + at(stops.get(0)), "null null " + at(amap(41.8034, 123.44035))), markers);
		for (int i = 0; i < 3; i++) {
			List<LatLng> path = map.getPolylines().get(i).getPoints();
			// Only each polyline's end points are checked: the i-th runs from stop i to stop i +
			// 1.
			assertEquals(at(stops.get(i)) + at(stops.get(i + 1)), at(path.get(0)) + at(path.get(path.size() - 1)));
		}
		// opened with no station chosen, the map centres on the line's middle one
		Activity middle = open(new Intent(line, RouteMapActivity.class));
		assertEquals(at(stops.get(2)), at(((MapView) middle.findViewById(R.id.mapRoute)).getMap().getCameraPosition().target));
	}

	private Activity openLine(Activity main, String name) throws Exception {
		// Waits for the row by name, opens it, then waits for the next departure text as the sign
		// that the line's data has arrived.
		Activity search = search(main);
		ListView list = search.findViewById(R.id.lvSearch);
		await(() -> rows(list).contains(name));
		Activity line = open(search, list, rows(list).indexOf(name));
		await(() -> text(line, R.id.tvPlanTime).length() > 0);
		return line;
	}

	private Activity search(Activity main) throws Exception {
		((FragmentTabHost) main.findViewById(android.R.id.tabhost)).getFragment(1).getView().findViewById(R.id.tvRouteNumber).performClick();
		Activity search = next(main);
		shadowOf(search).setCurrentFocus(search.findViewById(R.id.actvSearch)); // the box has the focus, as on a device
		return search;
	}

	private Activity open(Activity search, ListView list, int row) throws Exception {
		// The row is clicked with a fresh view from the adapter, and an activity start must be
		// recorded before next() takes it.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		await(() -> shadowOf(search).peekNextStartedActivity() != null);
		return next(search);
	}

	private static void type(Activity search, String text) throws InterruptedException {
		((TextView) search.findViewById(R.id.actvSearch)).setText(text);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		ListView list = search.findViewById(R.id.lvSearch);
		await(() -> list.getAdapter().getCount() > 0);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Each row's visible texts, joined by a space. */
	private static List<String> rows(ListView list) {
		// Each row is built afresh by getView(i, null, list), so rows are read from the adapter
		// even when the ListView has laid none out.
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.add(String.join(" ", shown(list.getAdapter().getView(i, null, list))));
		}
		return rows;
	}

	private static List<String> shown(View view) {
		// Depth first, parent before children; a view that is not VISIBLE drops its whole subtree
		// and empty texts are left out, so row 3 of LINE_1 gives "3", "中街", "1辆将到".
		List<String> texts = new ArrayList<>();
		if (view.getVisibility() == View.VISIBLE) {
			if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
				texts.add(((TextView) view).getText().toString());
			}
			for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(shown(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}

	private static void click(View view, String text) {
		// Clicks every TextView in the tree whose text matches, Buttons included, not only the
		// first.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			view.performClick();
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			click(((ViewGroup) view).getChildAt(i), text);
		}
	}

	private static LatLng amap(double lat, double lng) {
		// Converts from GPS, the same way the expected stop positions are built.
		return new CoordinateConverter(RuntimeEnvironment.getApplication()).from(CoordinateConverter.CoordType.GPS)
				.coord(new LatLng(lat, lng)).convert();
	}

	private static String at(LatLng p) {
		// Six decimals in a fixed form, as "(41.803400,123.440350)" for the halfway point.
		return String.format("(%.6f,%.6f)", p.latitude, p.longitude);
	}

	/** Shows the Follow tab; its list of followed lines. */
	static ListView followedLines(Activity main) {
		// Switching to tab 0 and idling builds the Follow fragment's view before its list is
		// looked up.
		FragmentTabHost tabs = main.findViewById(android.R.id.tabhost);
		tabs.setCurrentTab(0);
		idle();
		return tabs.getFragment(0).getView().findViewById(R.id.lvAttention);
	}
}
