/*
 * Pulls lines, stations and live buses out of the server's XML with a pull parser, building one
 * bean for each matching start tag. All three parsers share open, text and number. Each one
 * catches any exception, prints it and returns the list built so far, so no exception reaches the
 * caller.
 */
package com.telnetro.bus.utils;

import android.util.Xml;

import com.telnetro.bus.bean.Bus;
import com.telnetro.bus.bean.Route;
import com.telnetro.bus.bean.Station;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the XML that an HTTP city's server sends; each item's attributes carry the bean's field
 * names, and an attribute left out keeps the bean's default.
 * <ul>
 * <li>lines: {@code <lines total="12"><line routeId="" lineName="" upAndDown="0" startStation=""
 * endStation="" startTime="" endTime="" ticketPrice="" carNum="" stationCount=""/>...</lines>},
 * total being the count of all matching lines;</li>
 * <li>stations: {@code <stations><station routeId="" lineName="" upAndDown="" stationId=""
 * stationIndex="" stationName="" stationLatitude="" stationLongitude=""/>...</stations>};</li>
 * <li>buses: {@code <buses><bus routeId="" upAndDown="" stationIndex="" nextStationDistance=""
 * station_no="" stop="true|false" busLatitude="" busLongitude=""/>...</buses>}.</li>
 * </ul>
 * A document that breaks off gives the items read before the break.
 */
public class XmlParser {

	/**
	 * total must be passed in empty, because the lines tag's total is appended rather than set. A
	 * buffer already holding "3" plus a total of 12 ends as "312". With no total attribute, "0" is
	 * appended.
	 */
	public static List<Route> parseLine(InputStream in, StringBuffer total) {
		List<Route> routes = new ArrayList<Route>();
		try {
			XmlPullParser parser = open(in);
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				// Only start tags carry data, and their attributes are read here before next()
				// moves on.
				if (event != XmlPullParser.START_TAG) {
					continue;
				}
				if (parser.getName().equals("lines")) {
					total.append(text(parser, "total", "0"));
				} else if (parser.getName().equals("line")) {
					Route route = new Route();
					route.setRouteId(text(parser, "routeId", ""));
					route.setLineName(text(parser, "lineName", ""));
					route.setUpAndDown(number(parser, "upAndDown"));
					route.setStartStation(text(parser, "startStation", ""));
					route.setEndStation(text(parser, "endStation", ""));
					route.setStartTime(text(parser, "startTime", ""));
					route.setEndTime(text(parser, "endTime", ""));
					route.setTicketPrice(text(parser, "ticketPrice", ""));
					// number() throws NumberFormatException for an attribute that is present but
					// empty or non-numeric, such as carNum="". The catch below treats that like a
					// broken document, so this line and every line after it are lost.
					route.setCarNum(number(parser, "carNum"));
					route.setStationCount(number(parser, "stationCount"));
					routes.add(route);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return routes;
	}

	public static List<Station> parseStation(InputStream in) {
		List<Station> stations = new ArrayList<Station>();
		try {
			XmlPullParser parser = open(in);
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG && parser.getName().equals("station")) {
					Station station = new Station();
					station.setRouteId(text(parser, "routeId", ""));
					station.setLineName(text(parser, "lineName", ""));
					station.setUpAndDown(number(parser, "upAndDown"));
					station.setStationId(number(parser, "stationId"));
					station.setStationIndex((byte) number(parser, "stationIndex"));
					// Only the station name is trimmed; the other text attributes keep any
					// surrounding spaces.
					station.setStationName(text(parser, "stationName", "").trim());
					// A missing coordinate defaults to 0.0. An empty one throws and ends the
					// parse, just like a bad number.
					station.setStationLatitude(Double.parseDouble(text(parser, "stationLatitude", "0")));
					station.setStationLongitude(Double.parseDouble(text(parser, "stationLongitude", "0")));
					stations.add(station);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return stations;
	}

	public static List<Bus> parseBus(InputStream in) {
		List<Bus> buses = new ArrayList<Bus>();
		try {
			XmlPullParser parser = open(in);
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG && parser.getName().equals("bus")) {
					Bus bus = new Bus();
					bus.setRouteId(text(parser, "routeId", ""));
					bus.setUpAndDown(number(parser, "upAndDown"));
					bus.setStationIndex(number(parser, "stationIndex"));
					bus.setNextStationDistance(number(parser, "nextStationDistance"));
					bus.setStation_no(number(parser, "station_no"));
					// Boolean.parseBoolean gives true only for "true" in any letter case. Any
					// other value, including an empty one, gives false without throwing.
					bus.setStop(Boolean.parseBoolean(text(parser, "stop", "false")));
					bus.setBusLatitude(Double.parseDouble(text(parser, "busLatitude", "0")));
					bus.setBusLongitude(Double.parseDouble(text(parser, "busLongitude", "0")));
					buses.add(bus);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return buses;
	}

	/**
	 * Each call makes a fresh parser, so the three parsers share no parser state. The stream is
	 * decoded as UTF-8.
	 */
	static XmlPullParser open(InputStream in) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(in, "UTF-8");
		return parser;
	}

	/**
	 * A null namespace matches attributes without a prefix. defValue is used only when the
	 * attribute is absent, not when it is empty.
	 */
	static String text(XmlPullParser parser, String name, String defValue) {
		String value = parser.getAttributeValue(null, name);
		return value == null ? defValue : value;
	}

	static int number(XmlPullParser parser, String name) {
		return Integer.parseInt(text(parser, name, "0"));
	}
}
