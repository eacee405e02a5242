/*
 * Runs the app's HTTP-side clients against the bus service it reaches through the city list.
 * useCity from the base class loads the list and picks a city. Each test then issues one request
 * and runs the main looper until the reply reaches the base class's handler map, a listener or the
 * screen. For the Huizhou city, isTcp is false, yet TcpRequestTask is still expected to report the
 * same action names it uses in TCP mode.
 */
package com.telnetro.bus.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.telnetro.bus.R;
import com.telnetro.bus.activity.SearchActivity;
import com.telnetro.bus.bean.AppBundle;
import com.telnetro.bus.bean.HzTransfer;
import com.telnetro.bus.bean.TransferRoute;
import com.telnetro.bus.task.HttpRequestTask;
import com.telnetro.bus.task.TcpRequestTask;
import com.telnetro.bus.update.UpdateManager;
import com.telnetro.bus.utils.HttpRequestUtil;
import com.telnetro.bus.utils.JsonUtil;
import com.telnetro.bus.utils.StringUtils;
import com.telnetro.bus.utils.Utils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The city list, statistics, the Huizhou city's HTTP mode and transfer plans, and the update check. */
@RunWith(RobolectricTestRunner.class)
public class HttpServicesTest extends BusServiceTestBase {

	@Test
	public void cityListAndStatistics() throws Exception {
		useCity(TCP_CITY);
		assertEquals(2, AppBundle.getLstCityInfo().size());
		assertTrue(AppBundle.isTcp());
		assertEquals("18090", AppBundle.getCurrentCityInfo().getServerPort());
		// logoUrl is one semicolon-joined string and is expected to hold three addresses.
		assertEquals(3, AppBundle.getCurrentCityInfo().getLogoUrl().split(";").length);

		HttpRequestTask.getInstance().appStatis(handler, AppBundle.getCurrentCityInfo().getAppStats(), "{\"city\":\"x\",\"os\":\"y\"}", 5);
		await(() -> replies.containsKey(5));
		// The test posts a two-key JSON object to the city's appStats address under what 5, and
		// expects the reply's received field to be 2.
		assertEquals(2, new JSONObject(new String((byte[]) replies.get(5), "UTF-8")).getInt("received"));
	}

	@Test
	public void huizhouLinesStationsAndStationSearch() throws Exception {
		useCity(HZ_CITY);
		assertFalse(AppBundle.isTcp());
		List<String> actions = new ArrayList<>();
		TcpRequestTask task = TcpRequestTask.getInstance();
		// Each reported action is queued; every await below is paired with a remove(0), which
		// consumes exactly one action.
		task.setmOnReceiveListener(actions::add);
		task.tcpRequestRoute("6");
		await(() -> !actions.isEmpty());
		assertEquals("com.telnetro.app.tcp0xA3", actions.remove(0));
		assertEquals(2, AppBundle.getLstLine().size());
		assertEquals("西湖", AppBundle.getLstLine().get(0).getStartStation());

		// This asks for the stations of the second line found by the search above.
		task.tcpRequestRouteStation(AppBundle.getLstLine().get(1));
		await(() -> !actions.isEmpty());
		assertEquals("com.telnetro.app.tcp0x01", actions.remove(0));
		assertEquals("河南岸", AppBundle.getLstStation().get(0).getStationName());
		assertEquals(3, AppBundle.getLstStation().size());

		// the station picker asks the Huizhou server as the user types
		Intent pick = new Intent(activity, SearchActivity.class).putExtra("searchType", SearchActivity.STATION_SEARCH);
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, pick).setup().get();
		((TextView) search.findViewById(R.id.actvSearch)).setText("市");
		ListView found = search.findViewById(R.id.lvSearch);
		// The suggestions arrive asynchronously after the text changes, so the test waits until
		// the adapter holds at least one row.
		await(() -> found.getAdapter().getCount() > 0);
		// Each row is a map; txt holds the station name and lat its latitude.
		Map<?, ?> row = (Map<?, ?>) found.getAdapter().getItem(0);
		assertEquals("市政府", row.get("txt"));
		assertEquals(23.1105, (Double) row.get("lat"), 1e-6);
	}

	@Test
	public void huizhouTransferPlan() throws Exception {
		useCity(HZ_CITY);
		TransferRoute route = new TransferRoute();
		route.setCity("惠州");
		route.setSlat(23.1250);
		route.setSlng(114.4030);
		route.setElat(23.0905);
		route.setElng(114.4149);
		// The start and end points lie in the Huizhou area, and the time is given as a UTC string.
		route.setTime(Utils.getUTCTimeStr());
		HttpRequestUtil.getInstance().requestTransferSchema(route);
		// The listener is set after the request starts. The test relies on the response being
		// delivered later, while await runs the main looper; it is stored under its kind, and kind
		// 1 is expected here.
		HttpRequestUtil.getInstance().setOnHttpResponseListener((kind, body) -> replies.put(kind, body));
		await(() -> replies.containsKey(1));
		HzTransfer plans = (HzTransfer) JsonUtil.fromJson(StringUtils.bytes2String((byte[]) replies.get(1)), HzTransfer.class);
		// errno 0 is expected, meaning at least one plan came back.
		assertEquals(0, plans.getErrno());
		List<HzTransfer.RoutesBean.StepsBean> steps = plans.getRoutes().get(0).getSteps();
		// The first step is expected to be type 5 and the second type 3. Only the second step
		// carries the route's name, end stop and stop count.
		assertEquals(5, steps.get(0).getType());
		assertEquals(3, steps.get(1).getType());
		assertEquals("K1路", steps.get(1).getRoute().getRoute_Name());
		assertEquals("河南岸", steps.get(1).getRoute().getEnd_Name());
		assertEquals(2, steps.get(1).getRoute().getStop_Num());
	}

	@Test
	public void updateFindsANewerVersionAndOffersThePackage() throws Exception {
		useCity(TCP_CITY);
		// Passing false to checkRemoteVersion still leads to a prompt here, because the remote
		// version is newer.
		new UpdateManager(activity).checkRemoteVersion(false);
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(prompt.isShowing());
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		// Clicking the positive button must open the downloaded package with ACTION_VIEW. The file
		// name carries the version number (bus-3.apk).
		assertTrue(install.getData().getPath().endsWith("bus-3.apk"));
	}
}
