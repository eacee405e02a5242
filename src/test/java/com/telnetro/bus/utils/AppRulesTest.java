/*
 * Checks pure helpers in Utils and UiUtils: the sort orders the list screens use, phone-number
 * validation and big-endian int encoding.
 */
package com.telnetro.bus.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telnetro.bus.bean.History;
import com.telnetro.bus.bean.Route;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules the screens rely on: list order, the phone-number check and the frame's int bytes. */
@RunWith(RobolectricTestRunner.class)
public class AppRulesTest {

	@Test
	public void followedLinesGoByRunningBusesAndFoundLinesByNumber() {
		List<History> follows = new ArrayList<>();
		// Each entry is name:carNum; substring(0, 1) gives the name and substring(2) the car
		// count.
		for (String entry : new String[] { "a:0", "b:5", "c:2", "d:5" }) {
			History history = new History();
			history.setRouteName(entry.substring(0, 1));
			history.setCarNum(Integer.parseInt(entry.substring(2)));
			follows.add(history);
		}
		Utils.sortList(follows);
		List<String> followOrder = new ArrayList<>();
		for (History history : follows) {
			followOrder.add(history.getRouteName());
		}
		// The highest count comes first. b and d tie at 5 and keep their input order.
		assertEquals(Arrays.asList("b", "d", "c", "a"), followOrder);

		List<Route> lines = new ArrayList<>();
		for (String name : new String[] { "10路", "快线", "2路", "K1路" }) {
			Route route = new Route();
			route.setLineName(name);
			lines.add(route);
		}
		Utils.sortLineList(lines);
		List<String> lineOrder = new ArrayList<>();
		for (Route route : lines) {
			lineOrder.add(route.getLineName());
		}
		// K-prefixed lines come first, then numbered lines in numeric order (2 before 10, not
		// string order), and names without a number come last.
		assertEquals(Arrays.asList("K1路", "2路", "10路", "快线"), lineOrder);
	}

	@Test
	public void phoneNumberIsElevenDigitsFromThirteen() {
		assertTrue(Utils.checkPhoneNumber("13812345678"));
		assertTrue(Utils.checkPhoneNumber("19912345678"));
		assertFalse(Utils.checkPhoneNumber("12812345678"));
		assertFalse(Utils.checkPhoneNumber("1381234567"));
		assertFalse(Utils.checkPhoneNumber("138123456789"));
		assertFalse(Utils.checkPhoneNumber("1381234567a"));
		// Eleven digits are required. A second digit of 3 or 9 is accepted and 2 is rejected; ten
		// or twelve digits, a letter or an empty string are all rejected.
		assertFalse(Utils.checkPhoneNumber(""));
	}

	@Test
	public void toHHWritesHighByteFirst() {
		assertArrayEquals(new byte[] { 0x12, 0x34, 0x56, 0x78 }, UiUtils.toHH(0x12345678));
		int longitude = (int) (123.456789 * 1000000);
		ByteBuffer frame = ByteBuffer.allocate(8).put(UiUtils.toHH(longitude)).put(UiUtils.toHH(-2));
		assertEquals(longitude, frame.getInt(0));
		// ByteBuffer reads big-endian by default, so reading toHH's bytes back gives the same int,
		// including -2, whose bytes are FF FF FF FE.
		assertEquals(-2, frame.getInt(4));
	}
}
