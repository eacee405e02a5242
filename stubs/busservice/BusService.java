/*
 * Stand-in for the bus data service the app talks to (city list, version and package, statistics,
 * banner images, the about page, each city's bus data over TCP or, for 惠州公交, over HTTP), which
 * can't be had here.
 * Loopback only; every answer is computed from the request and busdata.json beside this file.
 */
package busservice;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

public class BusService {
	public static final String HOST = "127.0.0.1";
	public static final int HTTP_PORT = 18080, TCP_PORT = 18090;
	private static final String SELF = "http://" + HOST + ":" + HTTP_PORT;
	private static final Charset GBK = Charset.forName("GBK");
	private static final Gson GSON = new Gson();
	private static Data sData;
	private static HttpServer sHttp;
	private static ServerSocket sTcp;
	private static ExecutorService sPool;

	static class Data { Update update; List<CityData> cities; }
	static class Update { int version, size; String name; }
	/** A city without a key is served over TCP, one with a key over HTTP under /key (with its own update, if any). */
	static class CityData { String name, key; Update update; List<String> banners; List<Map<String, String>> notices; List<Stop> stations; List<Line> lines; List<Car> buses; }
	static class Stop { int id; String name; double lat, lng; }
	/** Direction 0 runs through stops in order, direction 1 in reverse; times are "HH:mm". */
	static class Line { int id, interval; String name, start, end, price; int[] stops; }
	/** at: the stop last reached (1-based) plus the fraction of the way to the next one. */
	static class Car { int id, line, dir; String plate; double at; }
	static class Leg { final Line line; final int dir, on, off; Leg(Line l, int d, int i, int j) { line = l; dir = d; on = i; off = j; } }

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("bus service: " + SELF + "/citylist.xml, tcp " + HOST + ":" + TCP_PORT);
		Thread.currentThread().join();
	}

	public static synchronized void start() throws IOException {
		if (sHttp != null) return;
		try (Reader r = new InputStreamReader(BusService.class.getResourceAsStream("busdata.json"), StandardCharsets.UTF_8)) {
			sData = GSON.fromJson(r, Data.class);
		}
		InetAddress host = InetAddress.getByName(HOST);
		ServerSocket tcp = new ServerSocket(TCP_PORT, 50, host);
		try {
			sHttp = HttpServer.create(new InetSocketAddress(host, HTTP_PORT), 0);
		} catch (IOException e) {
			tcp.close();
			throw e;
		}
		sPool = Executors.newCachedThreadPool();
		sHttp.setExecutor(sPool);
		sHttp.createContext("/", BusService::http);
		sHttp.start();
		sTcp = tcp;
		new Thread(() -> {
			try {
				while (true) {
					Socket s = tcp.accept();
					sPool.execute(() -> answer(s));
				}
			} catch (IOException closed) {
			}
		}, "bus-tcp").start();
	}

	public static synchronized void stop() throws IOException {
		if (sHttp == null) return;
		sHttp.stop(0);
		sTcp.close();
		sPool.shutdownNow();
		sHttp = null;
	}

	// TCP: command byte, 2-byte length, payload; reply code byte, 4-byte length, GBK JSON
	private static void answer(Socket s) {
		try (s) {
			s.setSoTimeout(5000);
			DataInputStream in = new DataInputStream(s.getInputStream());
			int cmd = in.readUnsignedByte();
			byte[] p = new byte[in.readUnsignedShort()];
			in.readFully(p);
			CityData c = sData.cities.stream().filter(ci -> ci.key == null).findFirst().get();
			Object reply = tcp(c, cmd, p);
			byte[] body = reply == null ? new byte[0] : GSON.toJson(reply).getBytes(GBK);
			DataOutputStream out = new DataOutputStream(s.getOutputStream());
			out.writeByte(cmd != 6 ? cmd : reply == null ? 0x08 : 0x04);
			out.writeInt(body.length);
			out.write(body);
			out.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static Object tcp(CityData c, int cmd, byte[] p) {
		ByteBuffer b = ByteBuffer.wrap(p);
		JsonObject o = cmd == 83 || cmd == 84 || cmd == 85 || cmd == 89 || cmd == 90 ? json(p, GBK) : null;
		switch (cmd) {
		case 163:
			return lines(c, p[0], new String(p, 1, p.length - 1, GBK));
		case 83:
			return lines(c, o.get("type").getAsInt(), o.get("content").getAsString());
		case 1:
			return stations(c, line(c, b.getInt()), b.get());
		case 2:
			String text = new String(p, GBK);
			return c.stations.stream().map(st -> st.name).filter(n -> n.contains(text)).collect(Collectors.toList());
		case 6:
			String plate = new String(p, 1, p.length - 1, GBK);
			List<Car> found = c.buses.stream().filter(car -> car.plate.equalsIgnoreCase(plate) || p[0] == 1 && car.plate.endsWith(plate)).collect(Collectors.toList());
			return found.isEmpty() ? null : map("lstBus", found.stream().map(car -> bus(c, car)).collect(Collectors.toList()), "nextBusStartTime", next(line(c, found.get(0).line)));
		case 84:
			Line l = line(c, o.get("rid").getAsInt());
			int dir = o.get("upDown").getAsInt();
			return map("carPoses", cars(c, l, dir).stream().map(car -> position(c, car)).collect(Collectors.toList()), "ndTime", next(l));
		case 85:
			List<List<Map<String, Object>>> solutions = new ArrayList<>();
			for (List<Leg> plan : plans(c, named(c, o.get("sstaName").getAsString()), named(c, o.get("estaName").getAsString())))
				solutions.add(plan.stream().map(leg -> transfer(c, leg)).collect(Collectors.toList()));
			return solutions;
		case 89:
			List<Map<String, Object>> routes = new ArrayList<>();
			for (com.google.gson.JsonElement e : o.getAsJsonArray("routes")) {
				JsonObject r = e.getAsJsonObject();
				routes.add(map("rid", r.get("rid").getAsString(), "upDown", r.get("upDown").getAsInt(),
						"carnum", cars(c, line(c, r.get("rid").getAsInt()), r.get("upDown").getAsInt()).size()));
			}
			return map("routes", routes);
		case 90:
			String city = o.has("city") ? o.get("city").getAsString() : "";
			return map("notices", sData.cities.stream().filter(ci -> ci.name.equals(city)).flatMap(ci -> ci.notices.stream()).collect(Collectors.toList()));
		case 33:
			return nearby(c, b.getInt() / 1e6, b.getInt() / 1e6, b.getInt());
		}
		throw new IllegalArgumentException("unknown command " + cmd);
	}

	private static void http(HttpExchange x) throws IOException {
		try {
			String[] path = x.getRequestURI().getPath().split("/");
			Map<String, String> q = query(x.getRequestURI().getRawQuery());
			byte[] body = x.getRequestBody().readAllBytes();
			String type = "text/xml; charset=UTF-8";
			Object out = null;
			String file = path.length > 1 ? path[path.length - 1] : "";
			CityData c = sData.cities.stream().filter(ci -> path.length > 2 && path[1].equals(ci.key)).findFirst().orElse(null);
			if (file.equals("citylist.xml")) {
				StringBuilder sb = new StringBuilder("<cities>");
				for (CityData ci : sData.cities)
					sb.append(xml("city", map("name", ci.name, "serverIP", ci.key == null ? HOST : SELF + "/" + ci.key,
							"serverPort", String.valueOf(ci.key == null ? TCP_PORT : HTTP_PORT),
							"logoUrl", ci.banners.stream().map(n -> SELF + "/banner/" + n).collect(Collectors.joining(";")),
							"updateServer", SELF + (ci.update == null ? "" : "/" + ci.key) + "/version.xml", "appStats", SELF + "/appstats.aspx")));
				out = doc(sb.append("</cities>").toString());
			} else if (file.equals("version.xml")) {
				Update u = c != null && c.update != null ? c.update : sData.update;
				out = doc("<update><version>" + u.version + "</version><name>" + esc(u.name)
						+ "</name><url>" + SELF + "/download/" + apk(u) + "</url></update>");
			} else if (file.equals(apk(sData.update))) {
				type = "application/vnd.android.package-archive";
				byte[] pkg = new byte[sData.update.size];
				byte[] fill = (sData.update.name + " placeholder package\n").getBytes(StandardCharsets.UTF_8);
				for (int i = 0; i < pkg.length; i++) pkg[i] = fill[i % fill.length];
				out = pkg;
			} else if (file.endsWith(".aspx")) {
				type = "application/json; charset=UTF-8";
				out = GSON.toJson(map("errno", 0, "received", json(body, StandardCharsets.UTF_8).size()));
			} else if (path.length == 3 && path[1].equals("banner") && sData.cities.stream().anyMatch(ci -> ci.banners.contains(file))) {
				type = "image/png";
				try (InputStream in = BusService.class.getResourceAsStream(file)) {
					out = in.readAllBytes();
				}
			} else if (c != null && file.equals("lines")) {
				List<Map<String, Object>> lines = lines(c, Integer.parseInt(q.get("type")), q.get("name"));
				out = doc(lines.stream().map(r -> xml("line", r)).collect(Collectors.joining("", "<lines total=\"" + lines.size() + "\">", "</lines>")));
			} else if (c != null && file.equals("stations")) {
				out = stationsXml(stations(c, line(c, Integer.parseInt(q.get("routeId"))), Integer.parseInt(q.get("upDown"))));
			} else if (c != null && file.equals("stationsearch")) {
				List<Map<String, Object>> found = new ArrayList<>();
				for (Line l : c.lines)
					for (Map<String, Object> st : stations(c, l, 0))
						if (((String) st.get("stationName")).contains(q.get("name"))) found.add(st);
				out = stationsXml(found);
			} else if (c != null && file.equals("buses")) {
				Line l = line(c, Integer.parseInt(q.get("routeId")));
				int dir = Integer.parseInt(q.get("upDown")), n = stops(l, dir).length;
				StringBuilder sb = new StringBuilder("<buses>");
				for (Car car : cars(c, l, dir)) {
					Map<String, Object> bus = bus(c, car);
					// counted from the line's end: the stop it stands at, or the one it heads to
					bus.put("station_no", n - (int) car.at - ((Boolean) bus.get("stop") ? 0 : 1));
					sb.append(xml("bus", bus));
				}
				out = doc(sb.append("</buses>").toString());
			} else if (c != null && file.equals("command")) {
				type = "application/json; charset=UTF-8";
				out = GSON.toJson(tcp(c, Integer.parseInt(q.get("type")), Base64.getUrlDecoder().decode(q.get("frame"))));
			} else if (file.equals("about.html")) {
				type = "text/html; charset=UTF-8";
				StringBuilder sb = new StringBuilder("<html><body><h3>关于我们</h3><p>版本 " + esc(q.getOrDefault("Version", "")) + "</p>");
				for (CityData ci : sData.cities)
					sb.append("<p>").append(esc(ci.name)).append("：").append(ci.lines.size()).append("条线路，").append(ci.stations.size()).append("个站点</p>");
				out = sb.append("</body></html>").toString();
			} else if (c != null && file.equals("transfer")) {
				type = "application/json; charset=UTF-8";
				out = GSON.toJson(hzTransfer(c, json(body, StandardCharsets.UTF_8)));
			}
			byte[] bytes = out instanceof String ? ((String) out).getBytes(StandardCharsets.UTF_8) : (byte[]) out;
			if (bytes == null) {
				x.sendResponseHeaders(404, -1);
				return;
			}
			x.getResponseHeaders().set("Content-Type", type);
			x.sendResponseHeaders(200, bytes.length);
			x.getResponseBody().write(bytes);
		} catch (RuntimeException e) {
			e.printStackTrace();
			x.sendResponseHeaders(400, -1);
		} finally {
			x.close();
		}
	}

	private static String apk(Update u) {
		return "bus-" + u.version + ".apk";
	}

	// lines by name (type 0) or by a station they pass (type 1), both directions; "" gives all
	private static List<Map<String, Object>> lines(CityData c, int type, String name) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Line l : c.lines)
			for (int dir = 0; dir < 2; dir++)
				if (type == 1 ? stations(c, l, dir).stream().anyMatch(st -> ((String) st.get("stationName")).contains(name))
						: l.name.toLowerCase().contains(name.toLowerCase()))
					out.add(route(c, l, dir));
		return out;
	}

	private static Map<String, Object> route(CityData c, Line l, int dir) {
		int[] s = stops(l, dir);
		return map("routeId", String.valueOf(l.id), "lineName", l.name, "upAndDown", dir, "startStation", stop(c, s[0]).name,
				"endStation", stop(c, s[s.length - 1]).name, "startTime", l.start, "endTime", l.end, "ticketPrice", l.price,
				"carNum", cars(c, l, dir).size(), "stationCount", s.length);
	}

	private static List<Map<String, Object>> stations(CityData c, Line l, int dir) {
		List<Map<String, Object>> out = new ArrayList<>();
		int[] s = l == null ? new int[0] : stops(l, dir);
		for (int i = 0; i < s.length; i++) {
			Stop st = stop(c, s[i]);
			out.add(map("routeId", String.valueOf(l.id), "lineName", l.name, "upAndDown", dir, "stationId", st.id, "stationIndex", i + 1,
					"stationName", st.name, "stationLatitude", st.lat, "stationLongitude", st.lng));
		}
		return out;
	}

	private static String stationsXml(List<Map<String, Object>> stations) {
		return doc(stations.stream().map(st -> xml("station", st)).collect(Collectors.joining("", "<stations>", "</stations>")));
	}

	// a car between stop `last` and the next: {last, fraction, lat, lng, segment length}
	private static double[] place(CityData c, Car car) {
		int[] s = stops(line(c, car.line), car.dir);
		int last = (int) car.at;
		double f = car.at - last;
		Stop a = stop(c, s[last - 1]), b = stop(c, s[Math.min(last, s.length - 1)]);
		return new double[] { last, f, a.lat + (b.lat - a.lat) * f, a.lng + (b.lng - a.lng) * f, dist(a.lat, a.lng, b.lat, b.lng) };
	}

	private static Map<String, Object> bus(CityData c, Car car) {
		double[] p = place(c, car);
		return map("routeId", String.valueOf(car.line), "upAndDown", car.dir, "stationIndex", (int) p[0],
				"nextStationDistance", p[1] == 0 ? 0 : (int) ((1 - p[1]) * p[4]), "stop", p[1] == 0, "busLatitude", p[2], "busLongitude", p[3]);
	}

	private static Map<String, Object> position(CityData c, Car car) {
		double[] p = place(c, car);
		return map("carID", car.id, "inOut", p[1] == 0 ? 0 : 1, "staNO", (int) p[0], "distance", (int) (p[1] * p[4]), "lat", p[2], "lng", p[3]);
	}

	// the next departure from the first stop, or the first one of the next day
	private static String next(Line l) {
		int now = LocalTime.now().toSecondOfDay() / 60, s = minutes(l.start), t = s;
		if (now > s) t = s + (now - s + l.interval - 1) / l.interval * l.interval;
		if (t > minutes(l.end)) t = s;
		return String.format("%02d:%02d", t / 60, t % 60);
	}

	private static int minutes(String hhmm) {
		return LocalTime.parse(hhmm).toSecondOfDay() / 60;
	}

	private static List<Map<String, Object>> nearby(CityData c, double lng, double lat, int radius) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Stop st : c.stations) {
			double d = dist(lat, lng, st.lat, st.lng);
			for (Line l : c.lines)
				for (int dir = 0; dir < 2 && d <= radius; dir++) {
					int index = index(stops(l, dir), st.id) + 1;
					if (index == 0) continue;
					Map<String, Object> r = route(c, l, dir);
					r.putAll(map("nameStation", st.name, "stationLat", st.lat, "stationLng", st.lng, "distance", (int) d, "indexStation", index,
							"curStaNo", cars(c, l, dir).stream().mapToInt(car -> (int) car.at).filter(at -> at <= index).max().orElse(0)));
					out.add(r);
				}
		}
		out.sort(Comparator.comparingInt(r -> (Integer) r.get("distance")));
		return out;
	}

	// direct plans, then one change for pairs of lines that have no direct plan
	private static List<List<Leg>> plans(CityData c, Set<Integer> from, Set<Integer> to) {
		List<List<Leg>> out = new ArrayList<>();
		Set<Line> direct = new HashSet<>();
		for (Line l : c.lines)
			for (int dir = 0; dir < 2; dir++) {
				Leg leg = leg(l, dir, from, to);
				if (leg != null) {
					out.add(List.of(leg));
					direct.add(l);
				}
			}
		for (Line a : c.lines)
			for (Line b : c.lines) {
				if (a == b || direct.contains(a) || direct.contains(b)) continue;
				for (int da = 0; da < 2; da++)
					for (int db = 0; db < 2; db++) {
						List<Leg> best = null;
						for (int x : stops(a, da)) {
							Leg first = leg(a, da, from, Set.of(x)), second = leg(b, db, Set.of(x), to);
							if (first != null && second != null && (best == null || rides(first, second) < rides(best.get(0), best.get(1))))
								best = List.of(first, second);
						}
						if (best != null) out.add(best);
					}
			}
		return out;
	}

	private static int rides(Leg first, Leg second) {
		return first.off - first.on + second.off - second.on;
	}

	// the shortest ride on a line in one direction from a stop in `from` to a later stop in `to`
	private static Leg leg(Line l, int dir, Set<Integer> from, Set<Integer> to) {
		int[] s = stops(l, dir);
		Leg best = null;
		for (int i = 0; i < s.length; i++)
			for (int j = i + 1; j < s.length; j++)
				if (from.contains(s[i]) && to.contains(s[j]) && (best == null || j - i < best.off - best.on)) best = new Leg(l, dir, i, j);
		return best;
	}

	private static Map<String, Object> transfer(CityData c, Leg leg) {
		int[] s = stops(leg.line, leg.dir);
		return map("routeId", String.valueOf(leg.line.id), "upAndDown", leg.dir, "routeName", leg.line.name,
				"takeOnStationName", stop(c, s[leg.on]).name, "takeOffStationName", stop(c, s[leg.off]).name,
				"takeOnStationIndex", leg.on + 1, "takeOffStationIndex", leg.off + 1, "carNum", cars(c, leg.line, leg.dir).size(), "stopNum", leg.off - leg.on);
	}

	// Huizhou plans between two points: walk (type 5) to a stop within 1 km (or the nearest), ride (type 3), ...
	private static Map<String, Object> hzTransfer(CityData c, JsonObject r) {
		double[] p = { r.get("slat").getAsDouble(), r.get("slng").getAsDouble(), r.get("elat").getAsDouble(), r.get("elng").getAsDouble() };
		List<Map<String, Object>> routes = new ArrayList<>();
		if (p[0] != 0 && p[1] != 0 && p[2] != 0 && p[3] != 0)
			for (List<Leg> plan : plans(c, near(c, p[0], p[1]), near(c, p[2], p[3]))) {
				List<Map<String, Object>> steps = new ArrayList<>();
				double lat = p[0], lng = p[1];
				for (Leg leg : plan) {
					int[] s = stops(leg.line, leg.dir);
					Stop on = stop(c, s[leg.on]), off = stop(c, s[leg.off]);
					steps.add(walk(dist(lat, lng, on.lat, on.lng)));
					double ride = 0;
					for (int i = leg.on; i < leg.off; i++)
						ride += dist(stop(c, s[i]).lat, stop(c, s[i]).lng, stop(c, s[i + 1]).lat, stop(c, s[i + 1]).lng);
					steps.add(map("type", 3, "stepInstr", "乘坐" + leg.line.name + "，经过" + (leg.off - leg.on) + "站到" + off.name,
							"distance", (int) ride, "duration", (int) (ride / 5 + 30 * (leg.off - leg.on)),
							"route", map("Route_Name", leg.line.name, "Start_Name", on.name, "End_Name", off.name, "Stop_Num", leg.off - leg.on)));
					lat = off.lat;
					lng = off.lng;
				}
				steps.add(walk(dist(lat, lng, p[2], p[3])));
				routes.add(map("steps", steps));
			}
		return map("errno", routes.isEmpty() ? 1 : 0, "routes", routes);
	}

	private static Map<String, Object> walk(double metres) {
		return map("type", 5, "stepInstr", "步行" + (int) metres + "米", "distance", (int) metres, "duration", (int) (metres / 1.2));
	}

	private static Set<Integer> near(CityData c, double lat, double lng) {
		Set<Integer> out = c.stations.stream().filter(st -> dist(lat, lng, st.lat, st.lng) <= 1000).map(st -> st.id).collect(Collectors.toSet());
		if (out.isEmpty()) out.add(c.stations.stream().min(Comparator.comparingDouble(st -> dist(lat, lng, st.lat, st.lng))).get().id);
		return out;
	}

	private static Set<Integer> named(CityData c, String name) {
		return c.stations.stream().filter(st -> st.name.equals(name.trim())).map(st -> st.id).collect(Collectors.toSet());
	}

	private static List<Car> cars(CityData c, Line l, int dir) {
		return c.buses.stream().filter(car -> car.line == l.id && car.dir == dir).collect(Collectors.toList());
	}

	private static int[] stops(Line l, int dir) {
		int[] s = l.stops.clone();
		for (int i = 0; dir == 1 && i < s.length / 2; i++) {
			int t = s[i];
			s[i] = s[s.length - 1 - i];
			s[s.length - 1 - i] = t;
		}
		return s;
	}

	private static int index(int[] stops, int id) {
		for (int i = 0; i < stops.length; i++)
			if (stops[i] == id) return i;
		return -1;
	}

	private static Line line(CityData c, int id) {
		return c.lines.stream().filter(l -> l.id == id).findFirst().orElse(null);
	}

	private static Stop stop(CityData c, int id) {
		return c.stations.stream().filter(st -> st.id == id).findFirst().get();
	}

	// metres between two points (haversine)
	private static double dist(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 6371000 * 2 * Math.asin(Math.sqrt(h));
	}

	private static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	private static String xml(String tag, Map<String, Object> attrs) {
		StringBuilder sb = new StringBuilder("<").append(tag);
		attrs.forEach((k, v) -> sb.append(' ').append(k).append("=\"").append(esc(String.valueOf(v))).append('"'));
		return sb.append("/>").toString();
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static JsonObject json(byte[] body, Charset charset) {
		return JsonParser.parseString(new String(body, charset)).getAsJsonObject();
	}

	private static String doc(String xml) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + xml;
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		for (String kv : raw == null ? new String[0] : raw.split("&")) {
			int i = kv.indexOf('=');
			q.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
		}
		return q;
	}
}
