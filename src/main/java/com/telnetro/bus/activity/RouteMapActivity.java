/*
 * Shows one bus route on an AMap map and tracks its buses live. onCreate binds views, and init and
 * routeInit then center the camera on the chosen station and place one marker per station. Once
 * the map loads, onMapLoaded requests a walking route between each pair of neighbouring stations,
 * and onWalkRouteSearched draws each answer as a textured line. While the activity is resumed, a
 * timer asks for bus positions every 10 seconds. onReceive then redraws the bus markers from the
 * shared AppBundle data, highlights the nearest bus before the chosen station and fires a reminder
 * when that bus is close.
 */
package com.telnetro.bus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.route.WalkStep;
import com.telnetro.bus.R;
import com.telnetro.bus.base.BaseActivity;
import com.telnetro.bus.bean.AppBundle;
import com.telnetro.bus.bean.Bus;
import com.telnetro.bus.bean.Position;
import com.telnetro.bus.bean.Route;
import com.telnetro.bus.bean.Station;
import com.telnetro.bus.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 地图路线Activity
 */
public class RouteMapActivity extends BaseActivity implements
		AMap.OnMapLoadedListener, AMap.OnMapClickListener,
		AMap.OnMarkerClickListener, RouteSearch.OnRouteSearchListener {
	@InjectView(R.id.mapRoute)
	MapView mapView; // 地图View
	private AMap mAMap; // 地图对象

	@InjectView(R.id.btnTitleBack)
	ImageButton mBtnTitleBack;
	@InjectView(R.id.btnTitleMore)
	ImageButton mBtnTitleMore;
	@InjectView(R.id.ibRoadCondition)
	ImageView mIbRoadCondition;

	@InjectView(R.id.tvTitleText)
	TextView mTvTitleText;

	/**
	 * Bus markers now on the map; each refresh destroys and rebuilds them, and the field is null
	 * before the first refresh.
	 */
	private List<Marker> mBusList;// 公交车列表
	private List<Station> mStationList;// 站点列表

	/**
	 * Index into mStationList of the chosen station; it drives the camera, the red marker, the
	 * nearest-bus choice and the reminder.
	 */
	private int mPosition;// 当前选中站点的序号
	/**
	 * False at start, so traffic stays off until the road-condition button is pressed.
	 */
	private boolean mRoadConditionSwitch; // 路况
	private LatLngBounds.Builder mBuilder; // 缩放
	/**
	 * Last marker the user tapped, kept so that a tap on the map can close its info window.
	 */
	private Marker mMarker; // 标记点

	private Route mRoute; // 全局线路
	private Timer mTimer;

	private RouteSearch mRouteSearch;

	/**
	 * How many stops before the chosen station a bus may be and still trigger a reminder.
	 */
	private int mRemindStation;
	/**
	 * Radio button id chosen in settings, matched against the alert ids in both refresh methods.
	 */
	private int mRemindType;
	/**
	 * Whether reminders are switched on.
	 */
	private boolean mCbStation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.route_map); // 设置View
		// Views must be bound before mapView is used on the next line, because the injection fills
		// that field.
		ButterKnife.inject(this);
		mapView.onCreate(savedInstanceState);// 此方法必须调用
		mTvTitleText.setText(getString(R.string.map_show));

		init();
	}

	/**
	 * 初始化AMap对象
	 */
	private void init() {
		// The guard keeps the search client and markers from being built a second time once the
		// map exists.
		if (mAMap == null)
		{
			mAMap = mapView.getMap();
			mRouteSearch = new RouteSearch(RouteMapActivity.this);
			mRouteSearch.setRouteSearchListener(this);
			setUpMap();

			routeInit();

		}
	}
	/**
	 * 设置一些amap的属性
	 */
	private void setUpMap() {
		mAMap.setOnMapClickListener(this);
		mAMap.setOnMapLoadedListener(this);
		mAMap.setOnMarkerClickListener(this);
		// 隐藏默认的定位按钮
		mAMap.getUiSettings().setMyLocationButtonEnabled(false);
		// 显示定位的图标和蓝圈
		mAMap.setMyLocationEnabled(true);
	}
	/**
	 * 地图加载完成后执行路线规划
	 */
	@Override
	public void onMapLoaded() {
		// The searches start only after the map has loaded; their results arrive later in
		// onWalkRouteSearched.
		routePlanSearch(mStationList);
	}
	
	/**
	 * 隐藏markerview
	 */
	@Override
	public void onMapClick(LatLng latlng) {
		// Only the marker saved by onMarkerClick is tracked here; the info window that routeInit
		// opens on the chosen station is not held in mMarker.
		if (mMarker != null) {
			if (mMarker.isInfoWindowShown()) {
				mMarker.hideInfoWindow();
			}
		}
	}

	/**
	 * 位置移动到Marker的坐标 设置个文字，显示标记点名称
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		if (marker != null) {
			mMarker = marker;
			mAMap.moveCamera(CameraUpdateFactory.changeLatLng(marker
					.getPosition()));
			marker.showInfoWindow();
		}
		// Returning false leaves the event unconsumed, so the map's default marker handling also
		// runs.
		return false;
	}
	/**
	 * 地图线路初始化位置
	 */
	public void routeInit() {
		Intent intent = getIntent();
		// Defaults when unset: remind 1 stop ahead, sound alert, reminders on.
		mRemindStation = PreferenceUtil.getInt("remindStation", 1);
		mRemindType = PreferenceUtil.getInt("remindType", R.id.rbAlertSound);
		mCbStation = PreferenceUtil.getBoolean("cbStation", true);
		// mRoute and mStationList are set here with or without a "position" extra, since the loop
		// below and the timer task read them.
		if (mAMap != null) {
			mRoute = AppBundle.getCurrentRoute();
			mStationList = AppBundle.getLstStation();
			// Without an int "position" extra, the default of size / 2 picks the middle station,
			// for example index 5 of 11.
			mPosition = intent.getIntExtra("position", mStationList.size() / 2);
			Station station = mStationList.get(mPosition);
			double lat = station.getStationLatitude();
			double lng = station.getStationLongitude();
			LatLng ll = gpsToAMap(lat, lng);
			if (ll != null) {
				// CameraPosition takes target, zoom, tilt and bearing: zoom 13, no tilt, rotated
				// 30 degrees.
				CameraUpdate update = CameraUpdateFactory
						.newCameraPosition(new CameraPosition(ll, 13f, 0f, 30f));
				mAMap.moveCamera(update);
			}
		}
		int stationSize = mStationList.size();
		for (int i = 0; i < mStationList.size(); i++) {
			Station station = mStationList.get(i);
			double lat = station.getStationLatitude();
			double lng = station.getStationLongitude();
			LatLng ll = gpsToAMap(lat, lng);
			if (ll != null) {
				MarkerOptions mo = new MarkerOptions();
				mo.position(ll);
				// The start and end checks come first. If the chosen station is first or last, it
				// keeps the start or end icon, but its info window is still opened below.
				if (i == 0) {
					mo.icon(BitmapDescriptorFactory
							.fromResource(R.mipmap.icon_nav_start));
				} else if (i == (stationSize - 1)) {
					mo.icon(BitmapDescriptorFactory
							.fromResource(R.mipmap.icon_nav_end));
				} else if (i == mPosition) {
					// A centered anchor suits the round station icons; the start and end pins keep
					// the default anchor.
					mo.anchor(0.5f, 0.5f);
					mo.icon(BitmapDescriptorFactory
							.fromResource(R.mipmap.icon_nav_red));
				} else {
					mo.anchor(0.5f, 0.5f);
					mo.icon(BitmapDescriptorFactory
							.fromResource(R.mipmap.busstation_normal_a));
				}
				// The title is the station's own index followed by a dot, such as "7.", and the
				// station name is the snippet.
				mo.title(Integer.toString(station.getStationIndex()) + ".");
				mo.snippet(station.getStationName());
				Marker mk = mAMap.addMarker(mo);
				if (i == mPosition) {
					mk.showInfoWindow();
				}
			}
		}
	}
	/**
	 * 执行路线规划检索
	 */
	private void routePlanSearch(List<Station> stationList) {
		List<Station> lstStation = AppBundle.getLstStation();
		// For n stations this issues n - 1 asynchronous walking queries, one for each neighbouring
		// pair (i - 1, i). With 11 stations that is 10 queries, each drawn on its own when its
		// result arrives.
		for(int i = 0; i < lstStation.size(); i++)
		{
			if(i > 0)
			{
				double dbFromLat, dbFromLng, dbToLat, dbToLng;
				dbFromLat = lstStation.get(i - 1).getStationLatitude();
				dbFromLng = lstStation.get(i - 1).getStationLongitude();
				dbToLat = lstStation.get(i).getStationLatitude();
				dbToLng = lstStation.get(i).getStationLongitude();
				// Both ends are converted to map coordinates before querying, so the returned
				// paths line up with the station markers.
				LatLng llFrom = gpsToAMap(dbFromLat, dbFromLng);
				LatLng llTo = gpsToAMap(dbToLat, dbToLng);
				LatLonPoint from = new LatLonPoint(llFrom.latitude, llFrom.longitude);
				LatLonPoint to = new LatLonPoint(llTo.latitude, llTo.longitude);
				RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(from, to);
				RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, 0);
				mRouteSearch.calculateWalkRouteAsyn(query);
			}
		}
	}
	/**
	 * 开启定时器
	 */
	public void startTimer() {
		// A cancelled Timer cannot be scheduled again, so each resume builds a new one.
		mTimer = new Timer();
		TimerTask taskFlushBus = new TimerTask() {
			@Override
			public void run() {
				// Runs on the timer's background thread. The station count is sent as a byte, so a
				// 200-station list would go out as -56, and the last station's id marks the
				// route's end.
				mTcpRequestTask.tcpRequestBusPosition(mRoute,
						(byte) mStationList.size(), null,
						mStationList.get(mStationList.size() - 1)
								.getStationId());
			}
		};
		// With no initial delay and a period of 10000 ms, the first request goes right after
		// resume and the rest follow every 10 seconds.
		mTimer.schedule(taskFlushBus, 0, 10000);
	}
	/**
	 * 停止定时器
	 */
	public void stopTimer() {
		// The null check lets onPause call this even when no timer is running.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}
	/**
	 * 坐标转换
	 */
	private LatLng gpsToAMap(double dbLat, double dbLng) {
		// 将gps 坐标转换成高德坐标。
		CoordinateConverter converter = new CoordinateConverter(this);
		// CoordinateConverter.CoordType: GPS、MAPBAR、BAIDU、MAPABC(四维图新)、
		// SOSOMAP(搜搜吧)、ALIYUN、GOOGLE、SOGOU、SOGOUWEB、
		converter.from(CoordinateConverter.CoordType.GPS);
		// sourceLatlng待转换坐标点
		converter.coord(new LatLng(dbLat, dbLng));
		// 执行转换操作
		return converter.convert();
	}

	@Override
	public void onReceive(String action) {
		// Both actions lead to a full redraw of the bus markers; any other action is ignored.
		if (action.equals("com.telnetro.app.tcp0x04")) {
			flushBus();
		} else if(action.equals("com.telnetro.app.tcp0x54")) {
			jsonFlushBus();
		}

	}
	/**
	 * 刷新地图上汽车位置 0x04协议
	 */
	private void flushBus() {
		// Old markers are removed from the map first, so each refresh shows only the latest
		// positions.
		if (mBusList != null) {
			for (Marker mk : mBusList) {
				mk.destroy();
			}
			mBusList.clear();
			mBusList = null;
		}
		// The first pass finds the nearest bus before the chosen station, meaning the highest
		// index not past mPosition. With mPosition 5 and buses at 2, 4 and 7, recentBus becomes 4.
		// If no bus is at or before 5, it stays -1 and no bus is highlighted.
		int recentBus = -1;
		mBusList = new ArrayList<Marker>();
		List<Bus> lstBus = AppBundle.getLstBus();
		for (Bus bus : lstBus) {
			int stationIndex;
			if (AppBundle.isTcp()) {
				stationIndex = bus.getStationIndex();
			} else {
				// Outside TCP mode the index is mirrored from the other end: with 11 stations,
				// station_no 2 gives 11 - 2 - 1 = 8.
				stationIndex = mStationList.size() - bus.getStation_no() - 1;
			}
			if (stationIndex > recentBus && stationIndex <= mPosition) {
				recentBus = stationIndex;
			}
		}
		for (Bus bus : lstBus) {
			int stationIndex;
			if (AppBundle.isTcp()) {
				stationIndex = bus.getStationIndex();
			} else {
				stationIndex = mStationList.size() - bus.getStation_no() - 1;
			}

			LatLng ll = gpsToAMap(bus.getBusLatitude(), bus.getBusLongitude());

			if (ll != null) {
				Marker mk;
				// Every bus that shares the nearest index is drawn blue and may trigger a
				// reminder; all others are drawn black.
				if (stationIndex == recentBus) {
					mk = mAMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
							.position(ll)
							.icon(BitmapDescriptorFactory
									.fromResource(R.mipmap.bus_blue)));
					// With mRemindStation 1 and mPosition 5, a bus at 4 gives 1 + 4 = 5 >= 5 and
					// fires; a bus at 3 does not. A remind type that matches no case fires
					// nothing.
					if (mCbStation && stationIndex <= mPosition
							&& mRemindStation + stationIndex >= mPosition) {
						switch (mRemindType) {
						case R.id.rbAlertBoth:
							mAppContext.startRemind(true, true);
							break;
						case R.id.rbAlertSound:
							mAppContext.startRemind(true, false);
							break;
						case R.id.rbAlertShake:
							mAppContext.startRemind(false, true);
							break;
						}
					}
				} else {
					mk = mAMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
							.position(ll)
							.icon(BitmapDescriptorFactory
									.fromResource(R.mipmap.bus_black)));
				}
				// Only buses whose coordinates converted get a marker; a null conversion leaves
				// that bus off the map.
				mBusList.add(mk);
			}
		}
	}
	/**
	 * 根据返回的位置信息更新图标 0x54协议
	 */
	private void jsonFlushBus() {
		if (mBusList != null) {
			for (Marker mk : mBusList) {
				mk.destroy();
			}
			mBusList.clear();
			mBusList = null;
		}
		int recentBus = -1;
		mBusList = new ArrayList<Marker>();
		// Here the positions come from the position report, not from the bus list that flushBus
		// reads.
		List<Position> lstBus = AppBundle.getBusPosition().getCarPoses();
		for (Position bus : lstBus) {
			// With staNO 6, an inOut of 0 gives index 5 and any other inOut gives 6.
			int stationIndex = bus.getInOut() == 0 ? bus.getStaNO() - 1 : bus.getStaNO();

			// Same nearest-bus rule as flushBus. staNO counts stops from 1; a bus between stops
			// counts at the stop it heads to.
			if (stationIndex > recentBus && stationIndex <= mPosition) {
				recentBus = stationIndex;
			}
		}
		for (Position bus : lstBus) {
			int stationIndex = bus.getInOut() == 0 ? bus.getStaNO() - 1 : bus.getStaNO();
			LatLng ll = gpsToAMap(bus.getLat(), bus.getLng());

			if (ll != null) {
				Marker mk;
				if (stationIndex == recentBus) {
					mk = mAMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
							.position(ll)
							.icon(BitmapDescriptorFactory
									.fromResource(R.mipmap.bus_blue)));
					// Same reminder window as in flushBus, applied to the mapped index.
					if (mCbStation && stationIndex <= mPosition
							&& mRemindStation + stationIndex >= mPosition) {
						switch (mRemindType) {
						case R.id.rbAlertBoth:
							mAppContext.startRemind(true, true);
							break;
						case R.id.rbAlertSound:
							mAppContext.startRemind(true, false);
							break;
						case R.id.rbAlertShake:
							mAppContext.startRemind(false, true);
							break;
						}
					}
				} else {
					mk = mAMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
							.position(ll)
							.icon(BitmapDescriptorFactory
									.fromResource(R.mipmap.bus_black)));
				}
				mBusList.add(mk);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
		// Polling runs only while the activity is in the foreground: it starts here and stops in
		// onPause.
		startTimer();
	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
		stopTimer();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// mapView gets each lifecycle call so that it can manage its own resources.
		mapView.onDestroy();
	}

	@OnClick({ R.id.ibRoadCondition, R.id.btnTitleBack })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibRoadCondition:
			// The icon shows the new state: if traffic was on, the off icon is set before the flag
			// flips.
			if (mRoadConditionSwitch) {
				mIbRoadCondition.setImageResource(R.mipmap.icon_roadcondition_off);
			} else {
				mIbRoadCondition.setImageResource(R.mipmap.icon_roadcondition_on);
			}
			mRoadConditionSwitch = !mRoadConditionSwitch;
			// The traffic layer follows the flag after the flip.
			mAMap.setTrafficEnabled(mRoadConditionSwitch);// 显示实时交通状况
			break;
		case R.id.btnTitleBack:
			finish();
			break;
		}

	}

	/**
	 * This activity sends only walk queries, so the bus and drive callbacks have nothing to
	 * handle.
	 */
	@Override
	public void onBusRouteSearched(BusRouteResult busRouteResult, int errCode) {
		
	}

	@Override
	public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errCode) {
		
	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int errCode) {
		// 1000 表示检索成功
		if (errCode == 1000)
		{
			if (walkRouteResult != null && walkRouteResult.getPaths() != null)
			{
				if (walkRouteResult.getPaths().size() > 0)
				{
					// Only the first path of each result is drawn.
					WalkPath walkPath = walkRouteResult.getPaths().get(0);
					PolylineOptions polyline = new PolylineOptions().width(20);
					// The points of all steps are joined into one 20-wide line, so each station
					// pair yields a single polyline.
					for (int i = 0; i < walkPath.getSteps().size(); i++)
					{
						List<LatLonPoint> llPointList = walkPath.getSteps().get(i).getPolyline();
						for(int j = 0; j < llPointList.size(); j++)
						{
							LatLng ll = new LatLng(llPointList.get(j).getLatitude(), llPointList.get(j).getLongitude());
							polyline.add(ll);
						}
					}
					mAMap.addPolyline(polyline.setCustomTexture(BitmapDescriptorFactory.fromResource(R.mipmap.ic_busstation_line)));
				}
			}
		}
	}

}
