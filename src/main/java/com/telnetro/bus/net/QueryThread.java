/*
 * Runs one server query per thread. run picks HTTP or TCP from the current city's server address.
 * Replies that are parsed here go through store into AppBundle's setters, keyed by reply code.
 * After that, the handler is sent an action string naming the code, and the receiver reads the
 * data from AppBundle. Because the data is stored before the message is sent, the data is already
 * in place when the message arrives.
 */
package com.telnetro.bus.net;

import android.os.Handler;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.telnetro.bus.bean.AppBundle;
import com.telnetro.bus.bean.Bus;
import com.telnetro.bus.bean.BusPosition;
import com.telnetro.bus.bean.City;
import com.telnetro.bus.bean.NoticeResult;
import com.telnetro.bus.bean.OperatingLineResult;
import com.telnetro.bus.bean.Route;
import com.telnetro.bus.bean.Station;
import com.telnetro.bus.bean.Transfer;
import com.telnetro.bus.task.TcpRequestTask;
import com.telnetro.bus.utils.HttpRequestUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

/**
 * Sends one command to the current city's server and hands the reply to TcpRequestTask's handler.
 * TCP: command byte, 2-byte length, payload; reply code byte, 4-byte length, GBK JSON. A server
 * address starting with "http" gets the XML of commands 163, 83 and 1 instead, and the JSON of the
 * other commands over HTTP. On failure the handler is sent an empty HTTP route reply, which only
 * closes the loading dialog.
 */
public class QueryThread extends Thread {
	private final Handler mHandler;
	private final int mCmdType;
	private final byte[] mFrame;

	public QueryThread(Handler handler, int cmdType, ByteBuffer frame) {
		mHandler = handler;
		mCmdType = cmdType;
		// Copies bytes 0 up to the buffer's position. The caller must pass an array-backed buffer
		// that has been written but not flipped, or the frame comes out empty. Later writes to the
		// caller's buffer do not reach this thread.
		mFrame = Arrays.copyOf(frame.array(), frame.position());
	}

	@Override
	public void run() {
		try {
			City city = AppBundle.getCurrentCityInfo();
			if (city.getServerIP().startsWith("http")) {
				httpQuery(city.getServerIP());
				return;
			}
			try (Socket socket = new Socket()) {
				// Allows 5 seconds to connect, then 10 seconds for each blocking read.
				socket.connect(new InetSocketAddress(city.getServerIP(), Integer.valueOf(city.getServerPort())), 5000);
				socket.setSoTimeout(10000);
				DataOutputStream out = new DataOutputStream(socket.getOutputStream());
				out.writeByte(mCmdType);
				// The length field is a 2-byte big-endian value, so a frame must be shorter than
				// 65536 bytes.
				out.writeShort(mFrame.length);
				out.write(mFrame);
				out.flush();
				DataInputStream in = new DataInputStream(socket.getInputStream());
				int code = in.readUnsignedByte();
				// The reply length is a 4-byte big-endian int. A negative value throws, and the
				// catch below reports the failure.
				byte[] body = new byte[in.readInt()];
				in.readFully(body);
				store(code, new String(body, "GBK"));
				// Example: reply code 0x55 gives the action "com.telnetro.app.tcp0x55".
				mHandler.obtainMessage(TcpRequestTask.UI_RECEIVE_DATA, String.format("com.telnetro.app.tcp0x%02X", code)).sendToTarget();
			}
		} catch (Exception e) {
			e.printStackTrace();
			mHandler.obtainMessage(TcpRequestTask.UI_HTTP_OBTAIN_ROUTE, new byte[0]).sendToTarget();
		}
	}

	private void store(int code, String json) {
		Gson gson = new Gson();
		// A code not listed stores nothing, but the caller still sends the action message.
		switch (code) {
		// 0xA3 is 163 and 0x53 is 83, the two line-search commands. Both are read as a list of
		// Route.
		case 0xA3:
		case 0x53:
			AppBundle.setLstLine(gson.<List<Route>>fromJson(json, new TypeToken<List<Route>>() {}.getType()));
			break;
		case 0x01:
			AppBundle.setLstStation(gson.<List<Station>>fromJson(json, new TypeToken<List<Station>>() {}.getType()));
			break;
		case 0x02:
			AppBundle.setLstStationName(gson.<List<String>>fromJson(json, new TypeToken<List<String>>() {}.getType()));
			break;
		case 0x04:
			// This reply is an object rather than a list. If lstBus or nextBusStartTime is
			// missing, the exception ends in run's catch.
			JsonObject bus = JsonParser.parseString(json).getAsJsonObject();
			AppBundle.setLstBus(gson.<List<Bus>>fromJson(bus.get("lstBus"), new TypeToken<List<Bus>>() {}.getType()));
			AppBundle.setNextBusStartTime(bus.get("nextBusStartTime").getAsString());
			break;
		case 0x54:
			AppBundle.setBusPosition(gson.fromJson(json, BusPosition.class));
			break;
		case 0x55:
			AppBundle.setLstSolution(gson.<List<List<Transfer>>>fromJson(json, new TypeToken<List<List<Transfer>>>() {}.getType()));
			break;
		case 0x59:
			AppBundle.setmRouteList(gson.fromJson(json, OperatingLineResult.class).getRoutes());
			break;
		case 0x5A:
			AppBundle.setNoticeList(gson.fromJson(json, NoticeResult.class).getNotices());
			break;
		case 0x21:
			AppBundle.setLstNearbyLine(gson.<List<Route>>fromJson(json, new TypeToken<List<Route>>() {}.getType()));
			break;
		}
	}

	// 163: type byte + GBK name; 83: GBK JSON {"type","content"}; 1: route id (4 bytes) + direction,
	// answered with the line's stations, then its buses; any other command (33, 85, 89, 90): its
	// frame in Base64, answered with the JSON of the TCP reply
	private void httpQuery(String server) throws Exception {
		String url;
		int what;
		// Command 1 makes two HTTP requests. The stations are fetched and posted before the buses
		// are fetched, so the stations message is queued first.
		if (mCmdType == 1) {
			ByteBuffer frame = ByteBuffer.wrap(mFrame);
			// The frame is read big-endian, with the direction as a signed byte. Example: bytes 00
			// 00 00 2A 01 give "?routeId=42&upDown=1".
			String line = "?routeId=" + frame.getInt() + "&upDown=" + frame.get();
			mHandler.obtainMessage(TcpRequestTask.UI_HTTP_OBTAIN_ROUTE_STATION, HttpRequestUtil.fetch(server + "/stations" + line, null)).sendToTarget();
			url = server + "/buses" + line;
			what = TcpRequestTask.UI_HTTP_OBTAIN_BUS;
		} else if (mCmdType == 163 || mCmdType == 83) {
			JsonObject query = mCmdType == 83 ? JsonParser.parseString(new String(mFrame, "GBK")).getAsJsonObject() : null;
			// For 163 the type is the first frame byte, read signed. The rest of the frame is the
			// GBK name.
			int type = query != null ? query.get("type").getAsInt() : mFrame[0];
			String name = query != null ? query.get("content").getAsString() : new String(mFrame, 1, mFrame.length - 1, "GBK");
			// The name is decoded from GBK into a String, then percent-encoded as UTF-8 for the
			// query string.
			url = server + "/lines?type=" + type + "&name=" + URLEncoder.encode(name, "UTF-8");
			what = TcpRequestTask.UI_HTTP_OBTAIN_ROUTE;
		} else {
			// URL-safe Base64 uses '-' and '_' in place of '+' and '/'. NO_WRAP keeps line breaks
			// out of the query string.
			String frame = Base64.encodeToString(mFrame, Base64.URL_SAFE | Base64.NO_WRAP);
			// This reply is decoded as UTF-8, while TCP replies are decoded as GBK.
			store(mCmdType, new String(HttpRequestUtil.fetch(server + "/command?type=" + mCmdType + "&frame=" + frame, null), "UTF-8"));
			mHandler.obtainMessage(TcpRequestTask.UI_RECEIVE_DATA, String.format("com.telnetro.app.tcp0x%02X", mCmdType)).sendToTarget();
			return;
		}
		// The raw body is forwarded unparsed; the handler for `what` interprets it.
		mHandler.obtainMessage(what, HttpRequestUtil.fetch(url, null)).sendToTarget();
	}
}
