package com.telnetro.bus.utils;

import android.util.Xml;

import com.telnetro.bus.bean.City;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reads the city list and the version document.
 * <p>
 * City list: {@code <cities><city name="" serverIP="" serverPort="" logoUrl="url1;url2"
 * updateServer="" appStats=""/>...</cities>}; an attribute left out reads as "".
 * <p>
 * Version: {@code <update><version>3</version><name>bus.apk</name><url>http://...</url></update>};
 * each child element's text is kept under its element's name.
 */
public class ParseXmlService {

	/**
	 * Throws on malformed XML. Any element named city, at any depth, gives one city.
	 */
	public static List<City> parseCityInfoXml(InputStream in) throws Exception {
		List<City> cities = new ArrayList<City>();
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(in, "UTF-8");
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event == XmlPullParser.START_TAG && parser.getName().equals("city")) {
				City city = new City();
				city.setName(attribute(parser, "name"));
				city.setServerIP(attribute(parser, "serverIP"));
				city.setServerPort(attribute(parser, "serverPort"));
				city.setLogoUrl(attribute(parser, "logoUrl"));
				city.setUpdateServer(attribute(parser, "updateServer"));
				city.setAppStats(attribute(parser, "appStats"));
				cities.add(city);
			}
		}
		return cities;
	}

	/**
	 * Only elements directly under the root count; a repeated name keeps its last text.
	 */
	public HashMap<String, String> parseUpdateXml(InputStream in) throws Exception {
		HashMap<String, String> info = new HashMap<String, String>();
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(in, "UTF-8");
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event == XmlPullParser.START_TAG && parser.getDepth() == 2) {
				// nextText throws when the element holds child elements. The text is trimmed of
				// surrounding whitespace.
				info.put(parser.getName(), parser.nextText().trim());
			}
		}
		return info;
	}

	/**
	 * Looked up without a namespace.
	 */
	static String attribute(XmlPullParser parser, String name) {
		String value = parser.getAttributeValue(null, name);
		return value == null ? "" : value;
	}
}
