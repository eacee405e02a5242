/*
 * Exercises DBHelper and the parsing helpers under Robolectric's application context. The city
 * tests check how processCity and obtainDefaultCity set AppBundle's current city, TCP mode and
 * city list. Other tests check that failing writes are rolled back, that history is ordered, that
 * XmlParser reads a line page and that StringUtils turns spoken numbers into digits. setUp clears
 * the DBHelper singleton and AppBundle's static city fields first, because both are static and
 * would otherwise carry one test's state into the next.
 */
package com.telnetro.bus.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.database.SQLException;

import com.telnetro.bus.bean.AppBundle;
import com.telnetro.bus.bean.City;
import com.telnetro.bus.bean.History;
import com.telnetro.bus.bean.Route;
import com.telnetro.bus.utils.StringUtils;
import com.telnetro.bus.utils.XmlParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
	/**
	 * The first city has a bare IP and an empty appStats attribute. The second has an http URL as
	 * its serverIP and no appStats attribute. The tests expect the first city to be chosen when no
	 * default name is set, and isTcp to be false only for the http one.
	 */
	static final String CITIES = "<cities>"
			+ "<city name=\"A城\" serverIP=\"127.0.0.1\" serverPort=\"18090\" appStats=\"\"/>"
			+ "<city name=\"惠州公交\" serverIP=\"http://127.0.0.1:18080/hz\" serverPort=\"18080\"/>"
			+ "</cities>";

	DBHelper db;

	@Before
	public void setUp() {
		// Clearing the instance makes getInstance build a new helper on this test's application
		// context.
		DBHelper.sInstance = null;
		db = DBHelper.getInstance(RuntimeEnvironment.getApplication());
		AppBundle.setCurrentCityInfo(null);
		AppBundle.setDefaultCityName(null);
	}

	static byte[] bytes(String s) {
		return s.getBytes(StandardCharsets.UTF_8);
	}

	@Test
	public void cityListChoosesTheCurrentCityAndItsMode() {
		assertTrue(db.processCity(bytes(CITIES)));
		assertEquals("A城", AppBundle.getCurrentCityInfo().getName());
		assertTrue(AppBundle.isTcp());

		AppBundle.setDefaultCityName("惠州公交");
		AppBundle.setCurrentCityInfo(null);
		// With a default name set and no current city, processCity is expected to pick the named
		// city, so the http server address is used and TCP mode turns off.
		assertTrue(db.processCity(bytes(CITIES)));
		assertEquals("http://127.0.0.1:18080/hz", AppBundle.getCurrentCityInfo().getServerIP());
		assertFalse(AppBundle.isTcp());

		// the remembered city wins over the default name, and the stored list reloads
		AppBundle.setDefaultCityName("A城");
		assertTrue(db.processCity(bytes(CITIES)));
		assertEquals("惠州公交", AppBundle.getCurrentCityInfo().getName());
		AppBundle.setCurrentCityInfo(null);
		// obtainDefaultCity reads the stored list back. The named city's port 18080 and both
		// cities are expected from that stored copy.
		db.obtainDefaultCity("惠州公交");
		assertEquals("18080", AppBundle.getCurrentCityInfo().getServerPort());
		assertEquals(2, AppBundle.getLstCityInfo().size());
	}

	@Test
	public void emptyCityListIsRefused() {
		assertFalse(db.processCity(bytes("<cities></cities>")));
		// A refused list must not leave a current city behind.
		assertSame(null, AppBundle.getCurrentCityInfo());
	}

	@Test
	public void aFailedWriteIsRolledBackAndEndsItsTransaction() {
		assertTrue(db.processCity(bytes(CITIES)));
		City nameless = new City();
		nameless.setName(null);
		AppBundle.setLstCityInfo(Arrays.asList(AppBundle.getLstCityInfo().get(0), nameless));
		// A city with a null name makes saveCity throw. The obtainDefaultCity call that follows
		// still finds the two cities stored by the first processCity.
		assertThrows(NullPointerException.class, () -> db.saveCity("A城"));
		db.obtainDefaultCity("A城");
		assertEquals(2, AppBundle.getLstCityInfo().size());

		// The second statement inserts a null city name and is expected to fail, so neither call
		// may leave the 'synced' history row behind.
		String synced = "insert into history(type, route_name) values(1, 'synced')", failing = "insert into city(city_name) values(null)";
		assertFalse(db.updateParams(new ArrayList<>(Arrays.asList(synced, failing))));
		db.mSqlList = new ArrayList<>(Arrays.asList(synced, failing));
		assertThrows(SQLException.class, () -> db.updateParams());
		// updateParams() with no arguments works on mSqlList and must clear it even when it
		// throws.
		assertSame(null, db.mSqlList);
		// No type 1 history row is left, which shows the 'synced' insert was rolled back in both
		// calls.
		assertEquals(0, db.QueryHistory(1).size());
	}

	@Test
	public void historyComesBackNewestFirstByType() {
		db.ExecuteSql("insert into history(type, route_id, route_name) values(1, '1', 'old')");
		db.ExecuteSql("insert into history(type, route_id, route_name) values(3, '2', 'station')");
		db.ExecuteSql("insert into history(type, route_id, route_name) values(1, '3', 'new')");
		List<History> lines = db.QueryHistory(1);
		// Only the two type 1 rows come back, and the row inserted last ('new') comes first.
		assertEquals(2, lines.size());
		assertEquals("new", lines.get(0).getRouteName());
		assertEquals("old", lines.get(1).getRouteName());
	}

	@Test
	public void linePageGivesItsTotal() {
		StringBuffer total = new StringBuffer();
		List<Route> routes = XmlParser.parseLine(new ByteArrayInputStream(bytes(
				"<lines total=\"12\"><line routeId=\"7\" lineName=\"7路\" upAndDown=\"1\" endStation=\"南站\"/></lines>")), total);
		// The total comes from the lines element's attribute (12), not from the number of line
		// elements on the page (1).
		assertEquals("12", total.toString());
		assertEquals(1, routes.size());
		assertEquals("7", routes.get(0).getRouteId());
		assertEquals(1, routes.get(0).getUpAndDown());
	}

	@Test
	public void spokenNumbersBecomeDigits() {
		// Cases: 一百零八 uses 零 as a placeholder zero and gives 108. 十五 with a leading ten gives 15.
		// 二十 gives 20. 三零一 after a Latin prefix is read digit by digit as 301. Text without
		// numerals is left unchanged.
		assertEquals("108路", StringUtils.numberUppToLow("一百零八路"));
		assertEquals("15路", StringUtils.numberUppToLow("十五路"));
		assertEquals("20路", StringUtils.numberUppToLow("二十路"));
		assertEquals("K301", StringUtils.numberUppToLow("K三零一"));
		assertEquals("火车站", StringUtils.numberUppToLow("火车站"));
	}
}
