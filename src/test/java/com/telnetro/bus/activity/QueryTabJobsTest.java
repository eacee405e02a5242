/*
 * Checks the main screen's query and nearby tabs against fixed expected texts. The nearby test
 * waits for a fresh nearby line list and taps the map's centre. It then taps a station at the
 * screen point that tapMap and mercator derive from a GPS coordinate and the camera, and opens a
 * line from the panel that appears. The notice test walks the marquee notices and their dialogs
 * and checks that every banner image loads. It then changes the city and waits for that city's
 * notice to appear.
 */
package com.telnetro.bus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.telnetro.bus.R;
import com.telnetro.bus.base.FragmentTabHost;
import com.telnetro.bus.bean.AppBundle;
import com.telnetro.bus.bean.Route;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/** The main screen's tabs: the nearby stations on the map, the notices and the banner. */
@RunWith(RobolectricTestRunner.class)
public class QueryTabJobsTest extends JobTestBase {

	@Test
	public void showsTheStationsAroundAndTheirLines() throws Exception {
		Activity main = startApp();
		FragmentTabHost tabs = main.findViewById(android.R.id.tabhost);
		// The wait below compares by reference, so any newly set list object counts as the tab's
		// fresh result, even if its content is equal.
		List<Route> earlier = AppBundle.getLstNearbyLine(); // an earlier test of this run may have left one
		tabs.setCurrentTab(2);
		await(() -> AppBundle.getLstNearbyLine() != earlier);
		View nearby = tabs.getFragment(2).getView();
		MapView map = nearby.findViewById(R.id.mapNearby);
		await(() -> map.getMap().getMapScreenMarkers().size() > 1); // the list is set on the query thread, its markers a looper pass later
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) { // "我的位置", at the camera's centre
			map.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, map.getWidth() / 2f, map.getHeight() / 2f, 0));
		}
		// Tapping the own-position marker leaves the no-data panel showing, and only a station tap
		// hides it.
		assertTrue(nearby.findViewById(R.id.rlNoData).isShown());
		tapMap(map, 41.8066, 123.4297);
		assertFalse(nearby.findViewById(R.id.rlNoData).isShown());
		// The panel's first eight texts are the station, its line count, and then each line with
		// its direction.
		assertEquals(Arrays.asList("市府广场", "有4条线路经过", "1路", "沈阳站 → 抚顺客运站", "1路", "抚顺客运站 → 沈阳站", "2路", "沈阳北站 → 浑南客运站"),
				texts(nearby.findViewById(R.id.dragView)).subList(0, 8));
		// Row 0 is 1路 towards 抚顺客运站, which the line screen's title then confirms.
		click(main, R.id.lvStation, 0);
		Activity line = next(main);
		ListView stations = line.findViewById(R.id.lvStation);
		await(() -> texts(stations).contains("1辆将到")); // the stations, then their buses
		assertEquals("1路(沈阳站->抚顺客运站)", route(line));
		assertEquals(Arrays.asList("1", "沈阳站", "1辆到站", "2", "市府广场", "3", "中街", "1辆将到", "4", "抚顺客运站"), texts(stations));
	}

	/** Taps the map where a station (GPS coordinates) is drawn: AMap's coordinates, projected around the camera at the map's centre. */
	private static void tapMap(MapView map, double lat, double lng) {
		LatLng at = new CoordinateConverter(map.getContext()).from(CoordinateConverter.CoordType.GPS).coord(new LatLng(lat, lng)).convert();
		CameraPosition camera = map.getMap().getCameraPosition();
		// The world's width in pixels at this zoom is 256 times density times 2^zoom; for example,
		// density 1 and zoom 15 give 256·32768 = 8388608 px.
		double size = 256 * map.getResources().getDisplayMetrics().density * Math.pow(2, camera.zoom);
		// Longitude maps linearly: at that size, an offset of 0.001° lies 0.001/360·8388608 ≈ 23.3
		// px right of centre.
		float x = (float) ((at.longitude - camera.target.longitude) / 360 * size + map.getWidth() / 2.0);
		// Latitude passes through Mercator, and screen y grows downward, so subtracting the
		// station's value from the camera's puts northern points above centre.
		float y = (float) ((mercator(camera.target.latitude) - mercator(at.latitude)) * size + map.getHeight() / 2.0);
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			map.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
		}
		// Lets the tap's handlers run, so the caller's panel checks see its effect.
		idle();
	}

	/**
	 * Gives Mercator y as a fraction of the world height, 0 at the equator; for 41.8066°, sin ≈
	 * 0.6667, so ln(1.6667/0.3333) = ln 5 ≈ 1.609, and 1.609/4π ≈ 0.128.
	 */
	private static double mercator(double lat) {
		double s = Math.sin(Math.toRadians(lat));
		return Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
	}

	@Test
	public void showsTheNoticesAndTheCitysBanner() throws Exception {
		Activity main = startApp();
		FragmentTabHost tabs = main.findViewById(android.R.id.tabhost);
		View query = tabs.getFragment(1).getView();
		ViewFlipper notices = query.findViewById(R.id.marqueeView);
		// The flipper is only checked for running once notices have been added to it.
		await(() -> notices.getChildCount() > 0);
		assertTrue(notices.isFlipping());
		// Each pass checks the shown title, opens and closes its dialog, then steps the flipper
		// on, so the pairs must stay in display order.
		for (String[] notice : new String[][] { { "K5路延长至铁岭客运站", "自本月起，K5路由奥体中心延长至铁岭客运站，票价5-30元。" }, { "1路首班车提前", "1路首班车由沈阳站提前至6:00发车。" } }) {
			assertEquals(Arrays.asList(notice[0]), texts(notices));
			tap(notices.getCurrentView());
			assertEquals(Arrays.asList("公告内容", notice[1], "关闭"), texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
			press("关闭");
			notices.showNext();
		}
		// Child 0 of the cycle view must hold one image per entry of the city's
		// semicolon-separated logo list.
		ViewGroup banner = (ViewGroup) query.<ViewGroup>findViewById(R.id.imageCycleView).getChildAt(0);
		assertEquals(AppBundle.getCurrentCityInfo().getLogoUrl().split(";").length, banner.getChildCount());
		for (int i = 0; i < banner.getChildCount(); i++) {
			ImageView image = (ImageView) banner.getChildAt(i);
			// Each image is awaited until it becomes a bitmap, which must be 480 px wide.
			await(() -> image.getDrawable() instanceof BitmapDrawable);
			assertEquals(480, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
		}

		// The query tab is left before the city changes and shown again afterwards, when it must
		// carry only the new city's single notice.
		tabs.setCurrentTab(3);
		Activity cities = open(new Intent(main, SetChangeCityActivity.class));
		await(() -> cities.<ListView>findViewById(R.id.lvCity).getCount() == 2);
		// Row 1 of the two cities is picked and confirmed, after which the city screen finishes.
		click(cities, R.id.lvCity, 1);
		press("确定");
		await(cities::isFinishing);
		tabs.setCurrentTab(1);
		await(() -> texts(notices).equals(Arrays.asList("6路临时改道")));
		assertEquals("the new city's notices", Arrays.asList("6路临时改道"), texts(notices));
	}
}
