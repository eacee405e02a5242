package com.telnetro.bus.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import com.telnetro.bus.bean.History;
import com.telnetro.bus.bean.Route;
import com.telnetro.bus.dialog.LzProgressDialog;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static helpers of the screens: toasts, visibility, checks, device facts and list order.
 */
public class Utils {
	/**
	 * Matches the first run of ASCII digits in a line name.
	 */
	private static final Pattern NUMBER = Pattern.compile("\\d+");
	private static LzProgressDialog sProgressDialog;

	public static void show(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/** Null views are skipped. */
	public static void setVisible(View... views) {
		setVisibility(View.VISIBLE, views);
	}

	public static void setGone(View... views) {
		setVisibility(View.GONE, views);
	}

	public static void setInvisible(View... views) {
		setVisibility(View.INVISIBLE, views);
	}

	static void setVisibility(int visibility, View... views) {
		for (View view : views) {
			if (view != null) {
				view.setVisibility(visibility);
			}
		}
	}

	/** A mainland mobile number: 11 digits starting with 13 to 19. */
	public static boolean checkPhoneNumber(String phone) {
		// matches covers the whole string, so extra characters or spaces fail; null gives false.
		return phone != null && phone.matches("1[3-9]\\d{9}");
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// null when no network is active.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static String getAppVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			// "" when the package lookup fails.
			return "";
		}
	}

	public static TelephonyManager getTelephonyManager(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/** The current time in UTC, e.g. "2024-05-01 08:30:00". */
	public static String getUTCTimeStr() {
		// A new format on each call, as SimpleDateFormat is not thread-safe. Locale.US keeps the
		// digits ASCII.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(new Date());
	}

	/** The screen's width and height in pixels. */
	public static int[] getScreenHW(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new int[] { dm.widthPixels, dm.heightPixels };
	}

	public static void showProgressDialog(String message, Context context) {
		// Only one dialog at a time: an earlier one is dismissed first.
		dismissProgressDialog();
		sProgressDialog = LzProgressDialog.createDialog(context);
		sProgressDialog.setMessage(message);
		sProgressDialog.show();
	}

	public static void dismissProgressDialog() {
		if (sProgressDialog != null) {
			sProgressDialog.dismiss();
			sProgressDialog = null;
		}
	}

	/** Followed lines with the most running buses first; equal counts keep their order. */
	public static void sortList(List<History> list) {
		Collections.sort(list, new Comparator<History>() {
			@Override
			public int compare(History a, History b) {
				// Comparing b before a gives descending counts. Collections.sort is stable, so
				// ties keep their order.
				return Integer.compare(b.getCarNum(), a.getCarNum());
			}
		});
	}

	/**
	 * Lines by the number in their name ("2路" before "10路"), names without a number after them,
	 * then by name.
	 */
	public static void sortLineList(List<Route> list) {
		Collections.sort(list, new Comparator<Route>() {
			@Override
			public int compare(Route a, Route b) {
				int byNumber = Long.compare(lineNumber(a.getLineName()), lineNumber(b.getLineName()));
				// String.valueOf turns a null name into "null" for the tie-break.
				return byNumber != 0 ? byNumber : String.valueOf(a.getLineName()).compareTo(String.valueOf(b.getLineName()));
			}
		});
	}

	static long lineNumber(String lineName) {
		Matcher m = NUMBER.matcher(lineName == null ? "" : lineName);
		// "K1路" gives 1 and "10路" gives 10. A name without digits, null included, gets
		// Long.MAX_VALUE and sorts last.
		return m.find() ? Long.parseLong(m.group()) : Long.MAX_VALUE;
	}

	/** Stores the choice ("zh" or "en") as the "language" setting and applies its locale. */
	public static void switchLanguage(String language, Context context) {
		// Committed synchronously before the locale is applied.
		PreferenceUtil.commitString("language", language);
		applyLanguage(language, context);
	}

	/** Applies the locale of a language ("zh" or "en") to the context's and the app's resources. */
	public static void applyLanguage(String language, Context context) {
		// Anything but "en" gives simplified Chinese; a null language throws.
		Locale locale = language.equals("en") ? Locale.ENGLISH : Locale.SIMPLIFIED_CHINESE;
		Locale.setDefault(locale);
		// An activity's resources and the application's carry separate configurations, so both are
		// updated.
		for (Resources res : new Resources[] { context.getResources(), context.getApplicationContext().getResources() }) {
			Configuration config = res.getConfiguration();
			config.setLocale(locale);
			res.updateConfiguration(config, res.getDisplayMetrics());
		}
	}
}
