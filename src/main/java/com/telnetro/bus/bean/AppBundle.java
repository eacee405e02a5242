/*
 * Every member is static, so values live for the life of the process and are shared by all screens
 * without being passed around. This class does not save them, so they are lost when the process
 * ends. Setters replace the reference and getters return the same object, so a caller that edits a
 * returned list edits the shared state. No method checks for null: a field stays null until its
 * setter runs, and a setter given null replaces even a list that started empty.
 */
package com.telnetro.bus.bean;

import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's shared state: the current city, the replies of the bus data server and the user's
 * choices. It holds references, not copies; lists that screens read unchecked start empty.
 */
public class AppBundle {
	/**
	 * Null until set; getCurrentCityInfo returns it as-is.
	 */
	private static City currentCityInfo;
	private static List<City> lstCityInfo;
	private static String defaultCityName;
	private static boolean tcp;
	private static Route currentRoute;
	/**
	 * Starts empty, so screens can iterate it before any reply arrives; setLstLine(null) would
	 * undo that.
	 */
	private static List<Route> lstLine = new ArrayList<Route>();
	private static List<Station> lstStation = new ArrayList<Station>();
	private static List<Bus> lstBus = new ArrayList<Bus>();
	private static BusPosition busPosition;
	/**
	 * Outer list holds the plans; each inner list is one plan's transfers. Starts empty.
	 */
	private static List<List<Transfer>> lstSolution = new ArrayList<List<Transfer>>();
	/**
	 * Unlike lstSolution, this starts null.
	 */
	private static List<Transfer> lstTransfer;
	private static HzTransfer hzTransferResult;
	private static List<Station> lstHzStation = new ArrayList<Station>();
	private static List<String> lstStationName = new ArrayList<String>();
	/**
	 * lat and lng start at 0.0 until set, a value that is also a real coordinate.
	 */
	private static double lat;
	private static double lng;
	/**
	 * Starts as "", the same value BusPosition uses when there is no next departure.
	 */
	private static String nextBusStartTime = "";
	private static List<NoticeResult.NoticesBean> noticeList;
	private static List<OperatingLineResult.RoutesBean> mRouteList;
	private static List<Route> lstNearbyLine;
	private static String productLogoUrl;
	/**
	 * The only flag here that starts true; the others start false.
	 */
	private static boolean showAd = true;
	private static boolean changeCity;
	private static boolean product;
	private static boolean showSpecialline;
	private static boolean showDlg;
	private static int languageType;
	private static DisplayMetrics displayMetrics;

	public static City getCurrentCityInfo() {
		return currentCityInfo;
	}

	public static void setCurrentCityInfo(City currentCityInfo) {
		AppBundle.currentCityInfo = currentCityInfo;
	}

	public static List<City> getLstCityInfo() {
		return lstCityInfo;
	}

	public static void setLstCityInfo(List<City> lstCityInfo) {
		AppBundle.lstCityInfo = lstCityInfo;
	}

	public static String getDefaultCityName() {
		return defaultCityName;
	}

	public static void setDefaultCityName(String defaultCityName) {
		AppBundle.defaultCityName = defaultCityName;
	}

	public static boolean isTcp() {
		return tcp;
	}

	public static void setTcp(boolean tcp) {
		AppBundle.tcp = tcp;
	}

	public static Route getCurrentRoute() {
		return currentRoute;
	}

	public static void setCurrentRoute(Route currentRoute) {
		AppBundle.currentRoute = currentRoute;
	}

	public static List<Route> getLstLine() {
		return lstLine;
	}

	public static void setLstLine(List<Route> lstLine) {
		AppBundle.lstLine = lstLine;
	}

	public static List<Station> getLstStation() {
		return lstStation;
	}

	public static void setLstStation(List<Station> lstStation) {
		AppBundle.lstStation = lstStation;
	}

	public static List<Bus> getLstBus() {
		return lstBus;
	}

	public static void setLstBus(List<Bus> lstBus) {
		AppBundle.lstBus = lstBus;
	}

	public static BusPosition getBusPosition() {
		return busPosition;
	}

	public static void setBusPosition(BusPosition busPosition) {
		AppBundle.busPosition = busPosition;
	}

	public static List<List<Transfer>> getLstSolution() {
		return lstSolution;
	}

	public static void setLstSolution(List<List<Transfer>> lstSolution) {
		AppBundle.lstSolution = lstSolution;
	}

	public static List<Transfer> getLstTransfer() {
		return lstTransfer;
	}

	public static void setLstTransfer(List<Transfer> lstTransfer) {
		AppBundle.lstTransfer = lstTransfer;
	}

	public static HzTransfer getHzTransferResult() {
		return hzTransferResult;
	}

	public static void setHzTransferResult(HzTransfer hzTransferResult) {
		AppBundle.hzTransferResult = hzTransferResult;
	}

	public static List<Station> getLstHzStation() {
		return lstHzStation;
	}

	public static void setLstHzStation(List<Station> lstHzStation) {
		AppBundle.lstHzStation = lstHzStation;
	}

	public static List<String> getLstStationName() {
		return lstStationName;
	}

	public static void setLstStationName(List<String> lstStationName) {
		AppBundle.lstStationName = lstStationName;
	}

	public static double getLat() {
		return lat;
	}

	public static void setLat(double lat) {
		AppBundle.lat = lat;
	}

	public static double getLng() {
		return lng;
	}

	public static void setLng(double lng) {
		AppBundle.lng = lng;
	}

	public static String getNextBusStartTime() {
		return nextBusStartTime;
	}

	public static void setNextBusStartTime(String nextBusStartTime) {
		AppBundle.nextBusStartTime = nextBusStartTime;
	}

	/** Null until the first notice reply arrives. */
	public static List<NoticeResult.NoticesBean> getNoticeList() {
		return noticeList;
	}

	public static void setNoticeList(List<NoticeResult.NoticesBean> noticeList) {
		AppBundle.noticeList = noticeList;
	}

	public static List<OperatingLineResult.RoutesBean> getmRouteList() {
		return mRouteList;
	}

	public static void setmRouteList(List<OperatingLineResult.RoutesBean> mRouteList) {
		AppBundle.mRouteList = mRouteList;
	}

	public static List<Route> getLstNearbyLine() {
		return lstNearbyLine;
	}

	public static void setLstNearbyLine(List<Route> lstNearbyLine) {
		AppBundle.lstNearbyLine = lstNearbyLine;
	}

	public static String getProductLogoUrl() {
		return productLogoUrl;
	}

	public static boolean isShowAd() {
		return showAd;
	}

	public static void setShowAd(boolean showAd) {
		AppBundle.showAd = showAd;
	}

	public static boolean isChangeCity() {
		return changeCity;
	}

	public static void setChangeCity(boolean changeCity) {
		AppBundle.changeCity = changeCity;
	}

	public static boolean isProduct() {
		return product;
	}

	public static boolean isShowSpecialline() {
		return showSpecialline;
	}

	public static void setShowSpecialline(boolean showSpecialline) {
		AppBundle.showSpecialline = showSpecialline;
	}

	public static void setShowDlg(boolean showDlg) {
		AppBundle.showDlg = showDlg;
	}

	public static void setLanguageType(int languageType) {
		AppBundle.languageType = languageType;
	}

	public static DisplayMetrics getDisplayMetrics() {
		return displayMetrics;
	}
}
