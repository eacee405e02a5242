/*
 * Tests the Me tab's jobs from their starting points: city change, language, version check, about,
 * announcements, tools, opinion, share, login and register, and the exit prompt. launch() starts
 * the app and dismisses the update offer the start makes, so later dialog checks see only their
 * own dialogs. Tests that change shared state, a city's port or a served city's name, restore it
 * in finally blocks or afterwards. Private helpers walk view trees to find a text or a view type,
 * and click with an assertion that the click was handled.
 */
package com.telnetro.bus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.telnetro.bus.R;
import com.telnetro.bus.ScreenTestBase;
import com.telnetro.bus.base.FragmentTabHost;
import com.telnetro.bus.bean.AppBundle;
import com.telnetro.bus.bean.City;
import com.telnetro.bus.bean.History;
import com.telnetro.bus.db.DBHelper;
import com.telnetro.bus.utils.HttpRequestUtil;
import com.telnetro.bus.utils.PreferenceUtil;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import busservice.BusService;

/** The Me tab's jobs, each from its start: the tab's rows, or the screen itself where it has no row. */
@RunWith(RobolectricTestRunner.class)
public class MeJobsTest extends ScreenTestBase {
	/**
	 * city() looks these names up with equals, so they must match the served names exactly.
	 */
	static final String TCP_CITY = "辽宁城际客运", HZ_CITY = "惠州公交";

	@Test
	public void changeCityProbesTheServerThenStoresItAndClearsTheHistory() throws Exception {
		// Stored before the start, so the app opens on HZ_CITY and the city screen marks it as
		// current.
		PreferenceUtil.commitString("defaultCityName", HZ_CITY);
		Activity main = startApp();
		// A type-1 history row, to check that a successful switch clears it.
		DBHelper.getInstance().getWritableDatabase().execSQL("insert into history(type, route_id, route_name, upordown) values(1, '2', '2路', 0)");
		Activity screen = open(new Intent(main, SetChangeCityActivity.class));
		ListView list = screen.findViewById(R.id.lvCity);
		await(() -> list.getCount() == 2);
		assertEquals(HZ_CITY, ((TextView) screen.findViewById(R.id.btnChange)).getText().toString());
		// rows() alternates text and icon, so two cities give four entries; only the current city
		// has the selected icon.
		assertEquals(Arrays.asList(TCP_CITY, R.mipmap.ic_qiehuanchengshi_stase_nor, HZ_CITY, R.mipmap.ic_qiehuanchengshi_stase_sel), rows(list));

		City tcp = city(TCP_CITY);
		String port = tcp.getServerPort();
		// A port bound and then closed by try-with-resources before the probe, so nothing listens
		// there and the probe fails.
		try (ServerSocket free = new ServerSocket(0)) {
			tcp.setServerPort(String.valueOf(free.getLocalPort()));
		}
		// chooseRow resets the toasts, so the await below sees only the toast this choice causes.
		chooseRow(list, 0);
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("连接所选城市异常，切换失败！", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());

		// With the real port back, the same choice succeeds: it stores the name, sets the current
		// city, marks it as TCP and clears the type-1 history.
		tcp.setServerPort(port);
		chooseRow(list, 0);
		await(screen::isFinishing);
		assertTrue(screen.isFinishing());
		assertEquals(TCP_CITY, PreferenceUtil.getString("defaultCityName", ""));
		assertEquals(TCP_CITY, AppBundle.getCurrentCityInfo().getName());
		assertTrue(AppBundle.isTcp());
		assertTrue(DBHelper.getInstance().QueryHistory(1).isEmpty());

		Activity again = open(new Intent(main, SetChangeCityActivity.class));
		// The title back button finishes the screen.
		click(again.findViewById(R.id.btnTitleBack));
		assertTrue(again.isFinishing());
	}

	@Test
	public void englishRestartsTheAppWithEnglishLabelsAndCityNames() throws Exception {
		Activity main = launch();
		// A followed 2路 is stored to check that it survives the restart and still opens its line.
		DBHelper.getInstance().getWritableDatabase().execSQL("insert into history(type, route_id, route_name, upordown, begin_station, end_station) "
				+ "values(6, '2', '2路', 0, '沈阳北站', '浑南客运站')");
		assertEquals(Arrays.asList("关注", "查询", "周边", "我的"), texts(((FragmentTabHost) main.findViewById(android.R.id.tabhost)).getTabWidget()));
		click(row(main, R.id.rlChangeLanguage));
		ListView languages = first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
		assertEquals(Arrays.asList("中文", "English"), Arrays.asList(languages.getItemAtPosition(0), languages.getItemAtPosition(1)));
		// Choosing row 1 stores "en" and restarts the main screen, which next(main) then picks up.
		languages.performItemClick(null, 1, 1);
		idle();
		assertEquals("en", PreferenceUtil.getString("language", ""));

		Activity restarted = next(main);
		FragmentTabHost tabs = restarted.findViewById(android.R.id.tabhost);
		assertEquals(Arrays.asList("Attention", "Query", "Nearby", "Me"), texts(tabs.getTabWidget()));
		List<String> me = texts(meTab(restarted).getView());
		assertTrue(me.toString(), me.containsAll(Arrays.asList("Settings", "User center", "Language", "About us")));
		tabs.setCurrentTab(1);
		idle();
		assertTrue(texts(tabs.getFragment(1).getView()).containsAll(Arrays.asList("Line history", "Transfer history")));

		tabs.setCurrentTab(0);
		idle();
		assertTrue(texts(tabs.getFragment(0).getView()).containsAll(Arrays.asList("Saved lines/stations", "Saved transfers")));
		ListView follows = tabs.getFragment(0).getView().findViewById(R.id.lvAttention);
		assertEquals("2路", ((History) follows.getItemAtPosition(0)).getRouteName());
		follows.performItemClick(null, 0, 0);
		assertEquals(RouteStationActivity.class.getName(), shadowOf(restarted).getNextStartedActivity().getComponent().getClassName());

		Activity cities = open(new Intent(restarted, SetChangeCityActivity.class));
		ListView list = cities.findViewById(R.id.lvCity);
		await(() -> list.getCount() == 2);
		// English names replace the Chinese ones, and the selected icon sits on the current city.
		assertEquals(Arrays.asList("Chengji", R.mipmap.ic_qiehuanchengshi_stase_sel, "Huizhou", R.mipmap.ic_qiehuanchengshi_stase_nor), rows(list));
		// Renames city 1 in BusService's static sData through reflection; the finally block puts
		// the name back since the data outlives this test.
		Object hz = ((List<?>) ReflectionHelpers.getField(ReflectionHelpers.getStaticField(BusService.class, "sData"), "cities")).get(1);
		ReflectionHelpers.setField(hz, "name", "河源公交"); // the server lists a city that has no English name here
		try {
			ListView more = open(new Intent(restarted, SetChangeCityActivity.class)).findViewById(R.id.lvCity);
			await(() -> more.getCount() == 2);
			// A name with no English form is shown as served.
			assertEquals(Arrays.asList("Chengji", R.mipmap.ic_qiehuanchengshi_stase_sel, "河源公交", R.mipmap.ic_qiehuanchengshi_stase_nor), rows(more));
		} finally {
			ReflectionHelpers.setField(hz, "name", HZ_CITY);
		}

		RuntimeEnvironment.setQualifiers("+zh-rCN"); // a new launch on the Chinese device, "en" stored
		// Re-running onCreate on the application applies the stored "en", so the tabs stay English
		// despite the Chinese qualifiers.
		RuntimeEnvironment.getApplication().onCreate();
		assertEquals(Arrays.asList("Attention", "Query", "Nearby", "Me"), texts(((FragmentTabHost) startApp().findViewById(android.R.id.tabhost)).getTabWidget()));
	}

	@Test
	public void versionCheckOffersTheNewerPackageAndDownloadsIt() throws Exception {
		Activity main = launch();
		View version = row(main, R.id.rlCurrentVersion);
		click(version);
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(prompt.isShowing());
		assertEquals("发现新版本，是否立即更新？", shadowOf(prompt).getMessage().toString());
		// Accepting starts the download; the finished file is handed on as an ACTION_VIEW intent,
		// and the assertions check its name and full length.
		click(prompt.getButton(DialogInterface.BUTTON_POSITIVE));
		await(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertTrue(install.getData().getPath().endsWith("bus-3.apk"));
		assertEquals(65536, new File(install.getData().getPath()).length());

		// Reset so the null check below means no new dialog; HZ_CITY's check gives the up-to-date
		// toast.
		ShadowAlertDialog.reset();
		AppBundle.setCurrentCityInfo(city(HZ_CITY));
		click(version);
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void aboutUsShowsTheTextsAndDialsOnlyWithThePermission() throws Exception {
		Activity main = launch();
		Activity about = next(click(row(main, R.id.rlAboutUs), main));
		// The first four texts of the screen in layout order: title, app line, version name and
		// version code.
		assertEquals(Arrays.asList("关于", "掌上公交 实时公交查询", "当前版本：1.0.1", "版本号：2"), texts(about.getWindow().getDecorView()).subList(0, 4));
		assertTrue(texts(about.getWindow().getDecorView()).contains("客服电话：12345678"));
		// Without CALL_PHONE the tap gives a toast and starts nothing; once granted, it starts
		// ACTION_CALL with a tel: URI.
		click(about.findViewById(R.id.iv_call_service));
		assertEquals("请开启拨号权限", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(about).getNextStartedActivity());
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		click(about.findViewById(R.id.iv_call_service));
		Intent call = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:12345678", call.getDataString());

		// For HZ_CITY the about screen is a WebView; its URL holds a 36-character guid, 32 hex
		// digits and four dashes, and the version, and fetching it checks the page's text.
		AppBundle.setCurrentCityInfo(city(HZ_CITY));
		Activity hz = next(click(row(main, R.id.rlAboutUs), main));
		String url = shadowOf((WebView) hz.findViewById(R.id.wvContent)).getLastLoadedUrl();
		assertTrue(url, url.matches("http://127\\.0\\.0\\.1:18080/about\\.html\\?guid=[-0-9a-f]{36}&Version=1\\.0\\.1"));
		String page = new String(HttpRequestUtil.fetch(url, null), "UTF-8");
		assertTrue(page, page.contains("版本 1.0.1"));
		assertTrue(hz.findViewById(R.id.wvContent).isShown());
	}

	@Test
	public void announcementsAndToolSetShowTheirTexts() throws Exception {
		Activity main = launch();
		Activity annount = next(click(row(main, R.id.rlAnnouncement), main));
		// The visible texts of each screen in layout order, title first.
		assertEquals(Arrays.asList("公告列表", "公司新闻", "线路调整"), texts(annount.getWindow().getDecorView()));
		click(annount.findViewById(R.id.btnTitleBack));
		assertTrue(annount.isFinishing());
		Activity tools = next(click(row(main, R.id.rlToolSet), main));
		assertEquals(Arrays.asList("工具设置", "刷新速度", "显示模式", "到站振动提醒", "退出时关闭GPS"), texts(tools.getWindow().getDecorView()));
	}

	@Test
	public void opinionNeedsATextAndIsThenSent() throws Exception {
		Activity main = launch();
		Activity opinion = next(click(row(main, R.id.rlMessageBook), main));
		AdapterView<?> types = opinion.findViewById(R.id.spOpinionType);
		// Eleven message types, the last one at index 10.
		assertEquals(11, types.getCount());
		assertEquals("线路取消", types.getItemAtPosition(10));
		assertTrue(texts(opinion.getWindow().getDecorView()).containsAll(Arrays.asList("意见反馈", "留言类型", "其他", "提交")));
		// An empty text is refused with a toast and the screen stays; with a text it is sent and
		// the screen finishes.
		click(opinion.findViewById(R.id.btnSubmitMessage));
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		assertFalse(opinion.isFinishing());
		((EditText) opinion.findViewById(R.id.etContext)).setText("2路晚点");
		click(opinion.findViewById(R.id.btnSubmitMessage));
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
		assertTrue(opinion.isFinishing());
	}

	@Test
	public void shareShowsTheQrCodeAndSendsThroughWeChat() throws Exception {
		Activity main = launch();
		Activity share = next(click(row(main, R.id.rlShare), main));
		ImageView qr = share.findViewById(R.id.ivQrImage);
		assertTrue(qr.isShown());
		// The QR image's pixels are decoded with ZXing's QRCodeReader to get back the text it
		// encodes.
		Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		assertEquals("http://downloads.example/app/bus.html", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText());

		GridView grid = share.findViewById(R.id.shareGrid);
		assertEquals(Arrays.asList("微信", "朋友圈"), Arrays.asList(grid.getItemAtPosition(0), grid.getItemAtPosition(1)));
		// Each grid item sends one request, recorded in order in the sent list of
		// ShareActivity.mWxApi.
		grid.performItemClick(null, 0, 0);
		grid.performItemClick(null, 1, 1);
		List<?> sent = ((WXAPIFactory.StandIn) ShareActivity.mWxApi).sent;
		assertEquals(2, sent.size());
		// Item 0 sends to a chat session and item 1 to the timeline.
		int[] scenes = { SendMessageToWX.Req.WXSceneSession, SendMessageToWX.Req.WXSceneTimeline };
		for (int i = 0; i < 2; i++) {
			SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(i);
			assertEquals(scenes[i], req.scene);
			assertEquals("雷锋号巴士", req.message.title);
			assertEquals("http://downloads.example/app/bus.html", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
		}
	}

	@Test
	public void loginAndRegisterRefuseWhatTheirChecksCatch() throws Exception {
		Activity main = launch();
		Activity login = next(click(row(main, R.id.rlUserCenter), main));
		// Three cases: both fields empty, a ten-digit phone, then an eleven-digit phone with a
		// wrong password, each with its own toast.
		String[][] logins = { { "", "" }, { "1380013800", "secret" }, { "13800138000", "secret" } };
		String[] said = { "手机号或密码不能为空", "请输入合法的手机号", "密码输入错误!" };
		for (int i = 0; i < logins.length; i++) {
			((EditText) login.findViewById(R.id.etPhoneNumber)).setText(logins[i][0]);
			((EditText) login.findViewById(R.id.etPwd)).setText(logins[i][1]);
			click(login.findViewById(R.id.btnLogin));
			assertEquals(said[i], ShadowToast.getTextOfLatestToast());
		}

		Activity register = next(click(login.findViewById(R.id.tvRegister), login));
		TextView code = register.findViewById(R.id.btnGainCode);
		EditText phone = register.findViewById(R.id.etPhone);
		// The code button is disabled until the phone field has text; "12345678901" has eleven
		// digits yet is still refused as not a valid number.
		assertFalse(code.isEnabled());
		phone.setText("12345678901");
		assertTrue(code.isEnabled());
		click(code);
		assertEquals("请输入合法手机号", ShadowToast.getTextOfLatestToast());
		int[] fields = { R.id.etPhone, R.id.etPwd, R.id.et2Pwd, R.id.etSmsCode, R.id.etNickName };
		String[] form = { "13800138000", "abc123", "abc124", "1234", "小王" };
		// An empty form is refused first; then the two passwords, abc123 and abc124, differ; then,
		// matched, registration succeeds.
		click(register.findViewById(R.id.btnStartReg));
		assertEquals("输入项不可为空", ShadowToast.getTextOfLatestToast());
		for (int i = 0; i < fields.length; i++) {
			((EditText) register.findViewById(fields[i])).setText(form[i]);
		}
		click(register.findViewById(R.id.btnStartReg));
		assertEquals("两次输入密码不一致!", ShadowToast.getTextOfLatestToast());
		((EditText) register.findViewById(R.id.et2Pwd)).setText("abc123");
		click(register.findViewById(R.id.btnStartReg));
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());

		// Asking for a code starts the countdown and disables both the button and the phone field
		// until it ends.
		click(code);
		assertFalse(code.isEnabled());
		assertFalse(phone.isEnabled());
		await(() -> code.getText().toString().equals("59秒后重新获取"));
		assertEquals("59秒后重新获取", code.getText().toString());
		ReflectionHelpers.setField(register, "count", 1); // the countdown's last second
		// At the end the phone field is enabled and focusable in touch mode again.
		await(phone::isEnabled);
		assertTrue(phone.isFocusableInTouchMode());
		click(code);
		ReflectionHelpers.setField(register, "count", 1);
		Thread.sleep(2500); // the screen is busy: the last second's tick is handled after the next one has counted
		await(phone::isEnabled);
		assertTrue("the countdown ends though it passed zero unseen", phone.isEnabled());
	}

	@Test
	public void backAsksAndOkClosesTheAppWhichThenStartsAgain() throws Exception {
		Activity main = launch();
		// A followed row is stored to check that it is still listed after the app is closed and
		// started again.
		DBHelper.getInstance().getWritableDatabase().execSQL("insert into history(type, route_id, route_name, upordown) values(6, '2', '2路', 0)");
		// The back key asks first; Cancel dismisses the dialog and keeps the screen, OK finishes
		// it.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(texts(ask.getWindow().getDecorView()).containsAll(Arrays.asList("确定退出程序吗？", "取消", "确定")));
		click(find(ask.getWindow().getDecorView(), "取消"));
		assertFalse(ask.isShowing());
		assertFalse(main.isFinishing());

		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		click(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
		assertTrue(main.isFinishing());

		Activity again = startApp();
		FragmentTabHost tabs = again.findViewById(android.R.id.tabhost);
		tabs.setCurrentTab(0);
		idle();
		// The restarted app still lists the one followed row.
		assertEquals(1, ((ListView) tabs.getFragment(0).getView().findViewById(R.id.lvAttention)).getCount());
	}

	/** Starts the app and answers "later" to the update offer that the start's silent check makes. */
	private Activity launch() throws Exception {
		Activity main = startApp();
		// The start's update check answers asynchronously, so the offer is waited for.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
		// Reset so later checks of the latest alert dialog see only dialogs the test itself
		// causes.
		ShadowAlertDialog.reset();
		return main;
	}

	private static City city(String name) {
		// Returns the first city in AppBundle's list with that exact name, or null when none
		// matches.
		for (City city : AppBundle.getLstCityInfo()) {
			if (city.getName().equals(name)) {
				return city;
			}
		}
		return null;
	}

	private static Fragment meTab(Activity main) {
		FragmentTabHost tabs = main.findViewById(android.R.id.tabhost);
		// Switching to tab 3 and idling builds the Me fragment's view before it is searched.
		tabs.setCurrentTab(3);
		idle();
		return tabs.getFragment(3);
	}

	private static View row(Activity main, int id) {
		// Each call shows the Me tab again, so a row can be found from any tab.
		return meTab(main).getView().findViewById(id);
	}

	private static <T> T click(View view, T then) {
		// performClick returns true only when a listener handled it, so the assertion catches a
		// row with no action; then is returned so a call can chain into next(...).
		assertTrue(view.performClick());
		idle();
		return then;
	}

	private static void click(View view) {
		click(view, null);
	}

	private static void chooseRow(ListView list, int position) {
		// An item click opens a confirm dialog whose OK is clicked; toasts are reset afterwards so
		// callers wait for a fresh one.
		list.performItemClick(null, position, position);
		idle();
		click(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
		ShadowToast.reset();
	}

	/** Each row's text and icon. */
	private static List<Object> rows(ListView list) {
		// Each item is a Map, its "txt" and "img" added in turn, so row i fills entries 2i and 2i
		// + 1.
		List<Object> rows = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++) {
			rows.add(((Map<?, ?>) list.getItemAtPosition(i)).get("txt"));
			rows.add(((Map<?, ?>) list.getItemAtPosition(i)).get("img"));
		}
		return rows;
	}

	private static View find(View root, String text) {
		// Depth first, parent before children; returns the first TextView with exactly that text,
		// or null.
		if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
			return root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = find(((ViewGroup) root).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static <T extends View> T first(View root, Class<T> type) {
		// The same walk as find(), matching by type: the root itself if it fits, else the first
		// match below, or null.
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			T found = first(((ViewGroup) root).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
