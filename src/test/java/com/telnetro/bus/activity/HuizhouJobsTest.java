/*
 * Drives the Huizhou screens end to end against the bus service that the base class runs. One test
 * walks through notices, line search, a line's stations and buses, following, station picking,
 * transfer plans, history, a station swap and the nearby map. The other test reverses a plan, then
 * stops the service to check the loading dialog and the list after a failed request. The location
 * system property is cleared after each test.
 */
package com.telnetro.bus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.telnetro.bus.R;
import com.telnetro.bus.base.FragmentTabHost;
import com.telnetro.bus.bean.AppBundle;
import com.telnetro.bus.utils.PreferenceUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import busservice.BusService;

/**
 * Huizhou, the HTTP city: its notices, lines and their stations with live buses, a reversed line, a followed line's
 * buses, stations with coordinates, a transfer plan and its detail, a transfer from the history, the stations nearby.
 */
@RunWith(RobolectricTestRunner.class)
public class HuizhouJobsTest extends JobTestBase {

	@Test
	public void searchesALineAndPlansATransferOverHttp() throws Exception {
		System.setProperty("amap.location", "23.1105,114.4160"); // at 市政府
		PreferenceUtil.commitString("defaultCityName", "惠州公交");
		View first = ((FragmentTabHost) startApp().findViewById(android.R.id.tabhost)).getFragment(1).getView();
		await(() -> first.<ViewFlipper>findViewById(R.id.marqueeView).getChildCount() > 0); // its notice poll has ended
		closeScreens();
		freshApp(); // the next launch: its start sets the city from the table that the first one stored
		Activity main = startApp();
		assertEquals("惠州公交", AppBundle.getCurrentCityInfo().getName());
		FragmentTabHost tabs = main.findViewById(android.R.id.tabhost);
		View query = tabs.getFragment(1).getView();
		ViewFlipper notices = query.findViewById(R.id.marqueeView);
		await(() -> notices.getChildCount() > 0);
		assertEquals(Arrays.asList("6路临时改道"), texts(notices));

		tap(query.findViewById(R.id.tvRouteNumber));
		Activity search = next(main);
		ListView lines = search.findViewById(R.id.lvSearch);
		// Six lines show before anything is typed, and the search below must shrink that list to
		// the two 6路 directions.
		await(() -> lines.getCount() == 6);
		type(search, "6");
		// Advances the main looper's clock by 600 ms, so work posted with a delay of up to that
		// long runs before the wait.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		await(() -> lines.getCount() > 0);
		assertEquals(Arrays.asList("6路 开往 河南岸", "6路 开往 西湖"), texts(lines));
		click(search, R.id.lvSearch, 0);
		Activity line = next(search);
		assertEquals("6路(西湖->河南岸)", route(line));
		ListView stations = line.findViewById(R.id.lvStation);
		assertEquals(Arrays.asList("1", "西湖", "2", "市政府", "3", "河南岸"), texts(stations));
		// The direction button reverses the station order. Waiting for 1辆将到 makes sure the
		// reversed direction's bus data has been drawn.
		tap(line.findViewById(R.id.ivRouteDirection));
		await(() -> texts(stations).contains("1辆将到"));
		assertEquals("6路(河南岸->西湖)", route(line));
		assertEquals(Arrays.asList("1", "河南岸", "2", "市政府", "1辆将到", "3", "西湖"), texts(stations));
		// After this tap, the followed list below shows 6路 as 河南岸 → 西湖, the direction then on
		// screen.
		tap(line.findViewById(R.id.btnTitleMore));
		back(line);
		type(search, "K1");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		await(() -> texts(lines).contains("K1路 开往 火车站"));
		assertEquals("searched over HTTP again", Arrays.asList("K1路 开往 河南岸", "K1路 开往 火车站"), texts(lines));
		back(search);
		ListView followed = LineJobsTest.followedLines(main);
		await(() -> texts(followed).contains("1辆运营中"));
		assertEquals(Arrays.asList("6路", "河南岸 → 西湖", "1辆运营中"), texts(followed));
		// Returns to the query tab, index 1, whose view holds the station fields used next.
		tabs.setCurrentTab(1);
		idle();

		Activity picker = picker(main, query.findViewById(R.id.tvFromStation));
		assertEquals(Arrays.asList("火车站"), choose(picker, "火车", 0));
		picker = picker(main, query.findViewById(R.id.tvToStation));
		assertEquals(Arrays.asList("河南岸"), choose(picker, "河南", 0));
		tap(query.findViewById(R.id.ivRouteSearch));
		Activity plans = next(main);
		ListView planList = plans.findViewById(R.id.lvSolution);
		await(() -> planList.getCount() > 0);
		// The plans have arrived, so the loading dialog must already be closed.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Index 0 of the screen's texts is skipped; the window assertions here and below start
		// from index 1.
		assertEquals(Arrays.asList("火车站", "河南岸", "1", "步行0米", "在", "火车站", "乘坐", "K1路", "到", "河南岸", "共2站"),
				texts(plans.getWindow().getDecorView()).subList(1, 12));
		// Position 1 is the plan that changes from 1路 to 6路 at 市政府.
		click(plans, R.id.lvSolution, 1);
		Activity detail = next(plans);
		assertEquals(Arrays.asList("火车站", "乘坐1路", "途经2 站", "换乘站：市政府", "乘坐6路", "途经1 站", "河南岸"), texts(detail.findViewById(R.id.lvStation)));
		ListView steps = detail.findViewById(R.id.lvStation);
		// Expanding this step adds its boarding and alighting stations, so texts 4 to 7 become the
		// full 6路 step.
		tap(steps.getChildAt(3).findViewById(R.id.ll_display_comments));
		assertEquals(Arrays.asList("乘坐6路", "上车站：市政府", "途经1 站", "下车站：河南岸"), texts(steps).subList(4, 8));
		back(detail);
		back(plans);
		// The history tab lists the search just made. Opening its first entry shows plans again,
		// led by the direct K1路.
		tap(query.findViewById(R.id.rbTransferHistory));
		click(main, R.id.lvHistory, 0);
		Activity history = next(main);
		ListView historyPlans = history.findViewById(R.id.lvSolution);
		await(() -> historyPlans.getCount() > 0);
		assertEquals(Arrays.asList("火车站", "河南岸", "1", "在", "火车站", "乘坐", "直达", "K1路"), texts(history.getWindow().getDecorView()).subList(1, 9));
		back(history);
		// The swap moves 火车站 to the destination. After 市政府 is picked as the start, the trip runs
		// from 市政府 to 火车站 and begins with a 735 m walk to 江北.
		tap(query.findViewById(R.id.ivStationExchange));
		choose(picker(main, query.findViewById(R.id.tvFromStation)), "市政", 0); // a new start after the swap
		tap(query.findViewById(R.id.ivRouteSearch));
		Activity swapped = next(main);
		await(() -> swapped.<ListView>findViewById(R.id.lvSolution).getCount() > 0);
		assertEquals(Arrays.asList("市政府", "火车站", "1", "步行735米", "在", "江北", "乘坐", "1路"), texts(swapped.getWindow().getDecorView()).subList(1, 9));
		back(swapped);

		tabs.setCurrentTab(2);
		idle();
		AMap map = tabs.getFragment(2).getView().<MapView>findViewById(R.id.mapNearby).getMap();
		await(() -> map.getMapScreenMarkers().size() > 1);
		Set<String> markers = new TreeSet<>();
		map.getMapScreenMarkers().forEach(marker -> markers.add(marker.getTitle()));
		// A TreeSet compares the marker titles ignoring order and duplicates: the user's own
		// position plus seven stations.
		assertEquals(new TreeSet<>(Arrays.asList("我的位置", "火车站", "江北", "市政府", "西湖", "水口", "下角", "河南岸")), markers);
	}

	/**
	 * Reversing swaps origin and destination and fetches again. With the service stopped, the
	 * second reverse must still close the loading dialog and leave the list empty.
	 */
	@Test
	public void reversesATransferPlanAndEndsItsLoadingWhenTheServerIsDown() throws Exception {
		PreferenceUtil.commitString("defaultCityName", "惠州公交");
		Activity main = startApp();
		// The plans screen is opened directly with the endpoints' names and coordinates, skipping
		// the station pickers.
		Activity plans = open(new Intent(main, HzTransferSolutionActivity.class).putExtra("from", "火车站").putExtra("to", "河南岸")
				.putExtra("slat", 23.125).putExtra("slng", 114.403).putExtra("dlat", 23.09).putExtra("dlng", 114.415));
		ListView planList = plans.findViewById(R.id.lvSolution);
		await(() -> planList.getCount() > 0);
		tap(plans.findViewById(R.id.ivSolutionReverse));
		String back = "1 步行0米 在 河南岸 乘坐 K1路 到 火车站";
		// Waits for the reversed plans, then asserts with the full list text as the failure
		// message.
		await(() -> String.join(" ", texts(planList)).startsWith(back));
		assertTrue(String.join(" ", texts(planList)), String.join(" ", texts(planList)).startsWith(back));
		assertEquals(Arrays.asList("河南岸", "火车站"), texts(plans.getWindow().getDecorView()).subList(1, 3));
		BusService.stop();
		try {
			tap(plans.findViewById(R.id.ivSolutionReverse));
			Dialog loading = ShadowDialog.getLatestDialog();
			await(() -> !loading.isShowing());
			assertFalse("a failed request ends the loading", loading.isShowing());
			assertEquals("no plans of the other way are left", Arrays.asList(), texts(planList));
		} finally {
			// The service is restarted in finally, so later tests in the class find it running.
			BusService.start();
		}
	}

	@After
	public void locationBack() {
		// Clears the location set by the first test, so no later test starts at that position.
		System.clearProperty("amap.location");
	}
}
