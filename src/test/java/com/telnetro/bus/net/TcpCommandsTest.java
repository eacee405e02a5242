/*
 * Sends each TcpRequestTask command to the TCP city and checks the AppBundle list that the reply
 * fills. listen picks the TCP city and registers a listener that queues action names. expect waits
 * for one action and removes it, so each request is followed by exactly one expect, in order. The
 * action's suffix is the reply code in hex, for example A3 for a line search and 53 for lines
 * found by station.
 */
package com.telnetro.bus.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.amap.api.maps.model.LatLng;
import com.telnetro.bus.bean.AppBundle;
import com.telnetro.bus.bean.City;
import com.telnetro.bus.bean.OperatingLine;
import com.telnetro.bus.bean.Position;
import com.telnetro.bus.bean.Route;
import com.telnetro.bus.bean.Station;
import com.telnetro.bus.bean.Transfer;
import com.telnetro.bus.task.TcpRequestTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Each command family through TcpRequestTask against the TCP city of the bus service. */
@RunWith(RobolectricTestRunner.class)
public class TcpCommandsTest extends BusServiceTestBase {
	/**
	 * The list is synchronized so the listener can add to it from a thread other than the test's
	 * while the test reads it.
	 */
	final List<String> actions = Collections.synchronizedList(new ArrayList<String>());
	TcpRequestTask task;

	@Before
	public void listen() throws Exception {
		useCity(TCP_CITY);
		task = TcpRequestTask.getInstance();
		task.setmOnReceiveListener(actions::add);
	}

	void expect(String action) throws InterruptedException {
		await(() -> !actions.isEmpty());
		assertEquals("com.telnetro.app.tcp0x" + action, actions.remove(0));
	}

	/**
	 * Builds a Route with only the id and direction set, which is all these requests read.
	 */
	static Route route(String id, int upAndDown) {
		Route route = new Route();
		route.setRouteId(id);
		route.setUpAndDown(upAndDown);
		return route;
	}

	@Test
	public void linesByNameOrByStation() throws Exception {
		task.tcpRequestRoute("K5");
		expect("A3");
		// Searching K5 is expected to return two entries, the K5 line first with one car.
		assertEquals(2, AppBundle.getLstLine().size());
		Route k5 = AppBundle.getLstLine().get(0);
		assertEquals("K5路", k5.getLineName());
		assertEquals("铁岭客运站", k5.getStartStation());
		assertEquals("07:00", k5.getStartTime());
		assertEquals(1, k5.getCarNum());

		task.tcpRequestClassInfo("中街");
		expect("53");
		assertEquals(4, AppBundle.getLstLine().size());
		task.tcpRequestClassInfo("");
		expect("53");
		// Empty search text is expected to match more lines (6) than the station name 中街 does (4).
		assertEquals(6, AppBundle.getLstLine().size());
	}

	@Test
	public void stationsOfALineAndStationNames() throws Exception {
		task.tcpRequestRouteStation(route("2", 1));
		expect("01");
		List<Station> stations = AppBundle.getLstStation();
		assertEquals(5, stations.size());
		assertEquals("浑南客运站", stations.get(0).getStationName());
		assertEquals(1, stations.get(0).getStationIndex());
		assertEquals("沈阳北站", stations.get(4).getStationName());
		assertEquals(41.8185, stations.get(4).getStationLatitude(), 1e-6);

		task.tcpRequestStation("客运");
		expect("02");
		assertEquals(3, AppBundle.getLstStationName().size());
	}

	@Test
	public void busesByPlateAndByLine() throws Exception {
		task.tcpRequestBusPosition(null, (byte) 0, "10002", 11);
		// A known plate gives reply 04 and fills lstBus and nextBusStartTime.
		expect("04");
		assertEquals("1", AppBundle.getLstBus().get(0).getRouteId());
		assertEquals(2, AppBundle.getLstBus().get(0).getStationIndex());
		assertTrue(AppBundle.getLstBus().get(0).getNextStationDistance() >= 100);
		assertFalse(AppBundle.getNextBusStartTime().isEmpty());
		task.tcpRequestBusPosition(null, (byte) 0, "辽X99999", 11);
		// An unknown plate gives reply 08, and the test checks no list.
		expect("08");

		task.tcpRequestBusPosition(route("1", 0), (byte) 4, null, 108);
		// The same method with a route and no plate gives reply 54 and fills busPosition.
		expect("54");
		List<Position> cars = AppBundle.getBusPosition().getCarPoses();
		assertEquals(2, cars.size());
		assertEquals(0, cars.get(0).getInOut());
		assertEquals(1, cars.get(0).getStaNO());
		// The first car is expected at stop 1 with inOut 0 and the second with inOut 1.
		assertEquals(1, cars.get(1).getInOut());
		assertFalse(AppBundle.getBusPosition().getNdTime().isEmpty());
	}

	@Test
	public void transferPlansDirectAndWithOneChange() throws Exception {
		task.tcpRequestTransferSolution("市府广场", "南湖公园");
		expect("55");
		assertEquals(1, AppBundle.getLstSolution().size());
		assertEquals("2路", AppBundle.getLstSolution().get(0).get(0).getRouteName());

		task.tcpRequestTransferSolution("沈阳站", "浑南客运站");
		expect("55");
		List<Transfer> plan = AppBundle.getLstSolution().get(0);
		assertEquals(2, plan.size());
		assertEquals("市府广场", plan.get(0).getTakeOffStationName());
		assertEquals("市府广场", plan.get(1).getTakeOnStationName());
		// The change happens at 市府广场: the first leg ends where the second begins, and the second
		// leg gets off at index 5.
		assertEquals(5, plan.get(1).getTakeOffStationIndex());
	}

	@Test
	public void runningBusesNoticesAndNearbyStations() throws Exception {
		List<OperatingLine> followed = new ArrayList<>();
		for (int i = 1; i <= 2; i++) {
			OperatingLine line = new OperatingLine();
			line.setRid(String.valueOf(i));
			line.setUpDown((byte) 0);
			followed.add(line);
		}
		// Two followed lines, rid 1 and rid 2, both in direction 0. The reply gives one entry per
		// route, in request order.
		task.tcpRequestRunningLine(followed);
		expect("59");
		assertEquals(2, AppBundle.getmRouteList().get(0).getCarnum());
		assertEquals("2", AppBundle.getmRouteList().get(1).getRid());

		task.tcpRequestAdContent();
		expect("5A");
		assertEquals(2, AppBundle.getNoticeList().size());

		// LatLng takes latitude first. The radius is 5000, and every returned line must lie within
		// it.
		task.tcpRequestNearbyStation(new LatLng(41.8057, 123.4315), 5000);
		expect("21");
		List<Route> nearby = AppBundle.getLstNearbyLine();
		// Results are expected nearest first, so the closest station (市府广场, under 300 m) is at the
		// head.
		assertEquals("市府广场", nearby.get(0).getNameStation());
		assertTrue(nearby.get(0).getDistance() < 300);
		for (Route route : nearby) {
			assertTrue(route.getDistance() <= 5000);
		}
	}

	@Test
	public void serverDownClosesTheDialogAndAnnouncesNothing() throws Exception {
		City down = new City();
		down.setName(TCP_CITY);
		down.setServerIP(AppBundle.getCurrentCityInfo().getServerIP());
		// Binding port 0 makes the system pick a free port. Closing the socket leaves nothing
		// listening there, so the connection attempt is expected to fail.
		try (ServerSocket free = new ServerSocket(0)) {
			down.setServerPort(String.valueOf(free.getLocalPort()));
		}
		AppBundle.setCurrentCityInfo(down);
		task.tcpRequestRoute("");
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
		// The progress dialog opens on request and closes after the failure, and no action reaches
		// the listener.
		assertTrue(actions.isEmpty());
	}
}
