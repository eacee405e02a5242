/*
 * Shows one bus route's stations, live bus positions and arrival reminders. onCreate binds the
 * views, takes the route from AppBundle and either copies its cached stations or requests them.
 * The replies arrive through onReceive, which refills the shared station list, redraws the route
 * header and starts a Timer that asks for bus positions every ten seconds. jsonBus, tcpFlushBus or
 * httpFlushBus fold each position reply into per-station at/to counts and start a sound or
 * vibration reminder when a bus comes within the chosen number of stations up to the selected one.
 * A popup edits the reminder settings, which persist through PreferenceUtil, and the title button
 * adds or removes the route in the history table; onPause stops polling and onResume restarts it.
 */
package com.telnetro.bus.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telnetro.bus.R;
import com.telnetro.bus.adapter.StationAdapter;
import com.telnetro.bus.base.BaseActivity;
import com.telnetro.bus.base.ImageCycleView;
import com.telnetro.bus.bean.ADInfo;
import com.telnetro.bus.bean.AppBundle;
import com.telnetro.bus.bean.Bus;
import com.telnetro.bus.bean.BusPosition;
import com.telnetro.bus.bean.City;
import com.telnetro.bus.bean.History;
import com.telnetro.bus.bean.Position;
import com.telnetro.bus.bean.Route;
import com.telnetro.bus.bean.Station;
import com.telnetro.bus.db.DBHelper;
import com.telnetro.bus.task.HttpRequestTask;
import com.telnetro.bus.utils.BadgeView;
import com.telnetro.bus.utils.JsonUtil;
import com.telnetro.bus.utils.PreferenceUtil;
import com.telnetro.bus.utils.UiUtils;
import com.telnetro.bus.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class RouteStationActivity extends BaseActivity {

	@InjectView(R.id.btnTitleBack)
	ImageButton mBtnTitleBack;
	@InjectView(R.id.btnTitleMenu)
	ImageButton mBtnTitleMenu;
	@InjectView(R.id.btnTitleMore)
	ImageButton mBtnTitleMore;
	@InjectView(R.id.llShowTitleMore)
    LinearLayout mLlytShowTitleMore;
	@InjectView(R.id.tvTitleText)
	TextView mTvTitleText;
	@InjectView(R.id.ivRouteDirection)
	ImageView mTvRouteDirection;
	@InjectView(R.id.tvRoute)
	TextView mTvRoute;
	@InjectView(R.id.tvBeginEndTime)
	TextView mTvBeginEndTime;
	@InjectView(R.id.tvPlanTime)
	TextView mTvPlanTime;
	@InjectView(R.id.tvRemindTips)
    TextView mTvRemindTips;
	@InjectView(R.id.ivUnderLine)
    ImageView mIvUnderLine;
	@InjectView(R.id.llytAlertSetting)
	LinearLayout mLlytAlertSetting;
	@InjectView(R.id.lvStation)
	ListView mLvStation;
	@InjectView(R.id.ivAd)
	ImageCycleView mIvAd;
	@InjectView(R.id.llAd)
    LinearLayout mLlytAd;
	/**
	 * The route on show. onCreate takes it from AppBundle, onReceive replaces it with the matching
	 * route-list entry, and lineReverse flips it in place.
	 */
	private Route mRoute = new Route();
	private StationAdapter mAdapter;
	/**
	 * Backs the adapter and is also read by the Timer thread, so onReceive refills it under its
	 * own lock. It must remain the same list object, or the adapter would stop seeing changes.
	 */
	private List<Station> mStationList = new ArrayList<Station>();
	private List<Route> mRouteList;
	/**
	 * Direction flag. lineReverse maps 0 to 1 and any other value to 0, then copies it into the
	 * route.
	 */
	private byte mUpAndDown;
	private boolean mRouteFollow;
	private Timer mTimer;

	private PopupWindow mPopuWindow;
	private View contentView;
	// alert
	private int mRemindType;
	/**
	 * How many stations before the selected one a bus may be and still trigger a reminder; the
	 * picker limits it to 1–9.
	 */
	private int mRemindStation;
	/**
	 * Distance stored as "whole.tenth" text, such as "1.0". showPopuWindow splits it at the dot,
	 * so it must keep that form.
	 */
	private String mRemindDistance;
	private boolean mCbStation;
	private boolean mCbDistance;

	// 设置的点击弹出框相关内容
	private RadioGroup rbAlert;
	private TextView tvAlertStation1;
	private TextView tvAlertStation2;
	private TextView tvAlertDistance1;
	private TextView tvAlertDistance2;
	private TextView tvAlertPoint;
	private NumberPicker npStation;
	private NumberPicker npDistanceReal;
	private NumberPicker npDistanceImaginary;
	private BadgeView mBadge;
	private CheckBox cbAlertStation;
	private CheckBox cbAlertDistance;
	private TextView mTvTips;
	private String mCurrentCity;//当前城市名称
	private boolean mIsShowAd;//是否显示广告
	private String busNumber;
	
	/**
	 * Position the caller asks to preselect; -1 when none was passed.
	 */
	private int mStationIndex=0;
	
	
	/**
	 * Hands ad image loading to Universal Image Loader; clicks on an ad do nothing.
	 */
	private ImageCycleView.ImageCycleViewListener mAdCycleViewListener=new ImageCycleView.ImageCycleViewListener() {
		
		@Override
		public void onImageClick(ADInfo info, int position, View imageView) {
		}
		
		@Override
		public void displayImage(String imageURL, ImageView imageView) {
			ImageLoader.getInstance().displayImage(imageURL, imageView);
		}

		
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.route_station);
		ButterKnife.inject(this);

		mTvTitleText.setText(getResources().getString(R.string.route_station));
		Utils.setVisible(mLlytShowTitleMore);
		//获取上一个页面传入过的站点信息
		Intent intent=getIntent();
		mStationIndex = intent.getIntExtra("stationInt", -1);
		// When a bus number is passed in, the direction image is hidden. The same number also goes
		// with every position request the timer sends.
		busNumber = getIntent().getStringExtra("busNumber");
		if(busNumber!=null && !busNumber.isEmpty()){
			UiUtils.setInvisible(mTvRouteDirection);
		}
		// The reminder row and its underline stay hidden until a station is chosen, either by a
		// tap or by the index passed in.
		UiUtils.setGone(mLlytAlertSetting, mIvUnderLine);

		mLlytAlertSetting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopuWindow(v);
			}
		});

		mRoute = AppBundle.getCurrentRoute();
		if (mRoute != null) {
			// Coming from the query screen, the stations are requested and the list fills later in
			// onReceive. Otherwise AppBundle's stored stations are copied in right away.
			boolean fromQueryFragment = intent.getBooleanExtra("fromQueryFragment", false);
			if (fromQueryFragment) {
				mTcpRequestTask.tcpRequestRouteStation(mRoute);
			} else {
				this.mStationList.addAll(AppBundle.getLstStation());
			}

			this.mUpAndDown = (byte) mRoute.getUpAndDown();

			// 读取保存的提醒设置
			mRemindType = PreferenceUtil.getInt("remindType", R.id.rbAlertSound);
			mRemindStation = PreferenceUtil.getInt("remindStation", 1);
			mRemindDistance = PreferenceUtil.getString("remindDistance", "1.0");
			mCbStation = PreferenceUtil.getBoolean("cbStation", true);
			mCbDistance = PreferenceUtil.getBoolean("cbDistance", false);

			mAdapter = new StationAdapter(this.mStationList, this);
			mLvStation.setAdapter(mAdapter);
			// A tap shows the reminder row, refreshes its text and highlights the row. The flush
			// methods compare bus positions against this selected position.
			mLvStation.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					UiUtils.setVisible(mLlytAlertSetting, mIvUnderLine);

					// 加载默认提示
					updateTvRemid();

					mAdapter.setSelectedPosition(position);
					mAdapter.notifyDataSetInvalidated();
				}
			});
			
			// Applies the same preselection as a tap and also scrolls the list to it.
			if (mStationIndex!=-1) {
				mAdapter.setSelectedPosition(mStationIndex);
				mAdapter.notifyDataSetInvalidated();
				updateTvRemid();
				mLvStation.setSelection(mStationIndex);
				mLvStation.setSelected(true);
				UiUtils.setVisible(mLlytAlertSetting, mIvUnderLine);
			}
			
			displayRoute();

			// Follow state is looked up by route id and direction.
			mRouteFollow = routeIsFollow();
			if (mRouteFollow) {
				mBtnTitleMore.setImageResource(R.mipmap.icon_follow_sel);
			} else {
				mBtnTitleMore.setImageResource(R.mipmap.icon_follow_nor);
			}
			appStatis();
			mCurrentCity = AppBundle.getCurrentCityInfo().getName();
			mIsShowAd = AppBundle.isShowAd();
			// Ads are built only for one named city, and only when AppBundle allows them; its logo
			// URL string also carries the ad list.
			if (mCurrentCity.equals("惠州公交") && mIsShowAd) {
				City city = AppBundle.getCurrentCityInfo();
				// 定义变量存储logourl
				String logoUrl = city.getLogoUrl();
				// 如果city类中没有logourl则用product类中的
				if (logoUrl == null || logoUrl.isEmpty() || logoUrl.length() < 6) {
					logoUrl = AppBundle.getProductLogoUrl();
				}
				// 若logourl为空或logourl的长度不够则不显示广告
				if (logoUrl == null || logoUrl.isEmpty() || logoUrl.length() < 6) {
					return;
				}
				// 如果logourl存在则显示广告
				else{
					// The string is split on ';', and parts from index 5 onward are ad image URLs,
					// so at least six parts are needed. For example, "a;b;c;d;e;f;g" gives the two
					// ads "f" and "g". The returns here only skip the ad, since nothing follows it
					// in onCreate.
					String[] split = logoUrl.split(";");
					// 若截取下来的长度小于6则不显示广告
					if (split.length < 6) {
						return;
					} else {
						ArrayList<ADInfo> infos = new ArrayList<ADInfo>();
						if (split != null && split.length > 5) {
							for (int i = 5; i < split.length; i++) {
								ADInfo adInfo = new ADInfo();
								adInfo.setUrl(split[i]);
								infos.add(adInfo);
							}
						}
						mIvAd.setImageResources(infos, mAdCycleViewListener);
						Utils.setVisible(mLlytAd);
						// The close badge hides the ad and turns the ad flag off in AppBundle, so
						// isShowAd reads false from then on.
						mBadge = new BadgeView(this, mIvAd);
						mBadge.setBackgroundResource(R.mipmap.iv_close_ad);
						mBadge.show();
						mBadge.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Utils.setGone(mIvAd,mBadge);
								AppBundle.setShowAd(false);
								
							}
						});
					}

				}
			}
		}
	}

	private String statsUrl;
	/**
	 * Reports a route visit. It puts device, city and route fields into a map, serialises it to
	 * JSON and posts it to the city's stats URL, with its appstats.aspx page swapped for
	 * routevisit.aspx. The reply comes back to mHandler, and nothing is sent when the city has no
	 * stats URL.
	 */
	private void appStatis() {
		City city = AppBundle.getCurrentCityInfo();
		if (city != null && !city.getAppStats().isEmpty()) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("sig", "");
			map.put("os", "android " + Build.VERSION.RELEASE);
			map.put("brand", Build.MODEL);
			map.put("city", city.getName());
			map.put("maptype", "AMap");
			map.put("appname", "掌上出行");
			if (mRoute != null) {
				// Sends the short route name from processRouteName together with the direction.
				map.put("rname", processRouteName(mRoute.getLineName()));
				map.put("upDown", mRoute.getUpAndDown());
			}
			map.put("appversion", Utils.getAppVersionName(this));
			map.put("imei", Utils.getTelephonyManager(this).getDeviceId());
			map.put("time", Utils.getUTCTimeStr());
			String json = JsonUtil.toJson(map);
			String url = city.getAppStats();
			if (url.contains("appstats.aspx")) {
				statsUrl = url.replace("appstats.aspx", "routevisit.aspx");
			}
			System.out.println(statsUrl);
			HttpRequestTask.getInstance().appStatis(mHandler, statsUrl, json, MainActivity.UI_ACCESS_STATIS_ROUTE_VISITOR);
		}
	}

	/**
	 * Reduces a line name to its short form. It trims the name, cuts it at the first '(' and, for
	 * every city but one named city, also keeps text only up to and including the first '路'.
	 * "12路快线" becomes "12路" and "K1(x)" becomes "K1". Returns an empty string when no city is
	 * known.
	 */
	protected String processRouteName(String routeName) {
		String sRouteName = "";
		City city = AppBundle.getCurrentCityInfo();
		if (city == null) {
			return sRouteName;
		}
		if (city.getName().equals("利川公交")) {
			sRouteName = routeName.trim();
			int pos = sRouteName.indexOf('(');
			if (pos != -1) {
				sRouteName = sRouteName.substring(0, pos);
			}
		} else {
			sRouteName = routeName.trim();
			int pos = sRouteName.indexOf('(');
			if (pos != -1) {
				sRouteName = sRouteName.substring(0, pos);
			}

			pos = sRouteName.indexOf('路');
			if (pos != -1) {
				sRouteName = sRouteName.substring(0, pos + 1);
			}
		}
		return sRouteName;
	}

	@Override
	protected void onResume() {
		// Reloads the route list from AppBundle and starts polling. onPause undoes both and also
		// stops any running reminder.
		mRouteList = AppBundle.getLstLine();
		startTimer();
		super.onResume();
	}

	@Override
	protected void onPause() {
		stopTimer();
		mAppContext.stopRemind();
		AppBundle.setLstLine(mRouteList);
		super.onPause();
	}

	@Override
	public void onReceive(String action) {
		if (action.equals("com.telnetro.app.tcp0x01")) {
			AppBundle.setCurrentRoute(mRoute);
			AppBundle.setNextBusStartTime("");
			List<Station> lstStation = AppBundle.getLstStation();
			// An empty station reply keeps the old list and starts nothing.
			if (lstStation != null && lstStation.size() > 0) {
				AppBundle.setLstStation(lstStation);
				// Locked because the Timer thread reads this list while building requests.
				synchronized (mStationList) {
					this.mStationList.clear();
					this.mStationList.addAll(lstStation);
				}
				mAdapter.notifyDataSetChanged();

				// Over TCP the route details are requested next, and drawing and polling wait for
				// the tcp0xA3 reply. Otherwise the route is drawn and polling starts now.
				if (AppBundle.isTcp()) {
					mTcpRequestTask.tcpRequestRoute(mRoute.getLineName());
				} else {
					AppBundle.setCurrentRoute(mRoute);
					displayRoute();
					startTimer();
				}
			}

		} else if (action.equals("com.telnetro.app.tcp0x04")) {
			// The same action has two reply shapes, chosen by the city's transport mode.
			if (AppBundle.isTcp()) {
				tcpFlushBus();
			} else {
				httpFlushBus();
			}
		} else if (action.equals("com.telnetro.app.tcp0x54")) {
			jsonBus();
		} else if (action.equals("com.telnetro.app.tcp0xA3")) {
			List<Route> lstRoute = AppBundle.getLstLine();
			for (int i = 0; i < lstRoute.size(); i++) {
				// The new entry must match direction, route id and line name. It then replaces
				// mRoute, so the header's names and times come from the list.
				if (lstRoute.get(i).getUpAndDown() == mRoute.getUpAndDown() && lstRoute.get(i).getRouteId().equals(mRoute.getRouteId())) {
					if (mRoute.getLineName().equals(lstRoute.get(i).getLineName())) {
						mRoute = lstRoute.get(i);
						AppBundle.setCurrentRoute(mRoute);

						displayRoute();
						// startTimer stops a running Timer first, so a second call while polling
						// is already running still leaves one timer sending requests.
						startTimer();
						break;
					}
				}
			}
		}
	}

	/**
	 * Does nothing without stations, because each request needs the last station's id; onReceive
	 * calls this again once stations arrive. Otherwise the first request goes out after 1 ms and
	 * then every 10000 ms.
	 */
	public void startTimer() {
		if (this.mStationList == null || this.mStationList.size() == 0) {
			return;
		}

		// A cancelled java.util.Timer cannot be scheduled again, so a new one is created each
		// time.
		stopTimer();
		mTimer = new Timer();
		TimerTask taskFlushBus = new TimerTask() {

			@Override
			public void run() {
				// The station count is sent as a byte, so routes with more than 127 stations wrap
				// to a negative value. The list is read under its lock, as onReceive refills it.
				synchronized (mStationList) {
					mTcpRequestTask.tcpRequestBusPosition(mRoute, (byte) RouteStationActivity.this.mStationList.size(),busNumber,
							RouteStationActivity.this.mStationList.get(RouteStationActivity.this.mStationList.size() - 1).getStationId());
				}
			}
		};

		mTimer.schedule(taskFlushBus, 1L, 10000L);
	}

	public void stopTimer() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}

	// 位置信息json返回
	public void jsonBus() {
		// Rebuilds the per-station counts from the JSON position reply: it resets all counts, then
		// adds one for each vehicle at the station it stands at or is heading to. getStaNO is
		// 1-based. With 10 stations, staNO 3 and inOut 0 counts as at index 2, staNO 3 with any
		// other inOut counts as heading to index 3, and staNO 10 not at a station wraps to index
		// 0.
		BusPosition busPosition = AppBundle.getBusPosition();
		if (busPosition == null) {
			return;
		}

		for (Station iterStation : this.mStationList) {
			iterStation.setToCount(0);
			iterStation.setAtCount(0);
		}
		for (int i = 0; i < busPosition.getCarPoses().size(); i++) {
			Position bus = busPosition.getCarPoses().get(i);
			int busStationIndex = bus.getStaNO();

			if (bus.getInOut() == 0) {
				this.mStationList.get(busStationIndex - 1).setAtCount(
						this.mStationList.get(busStationIndex - 1).getAtCount() + 1);

			} else if (busStationIndex == this.mStationList.size()) {
				this.mStationList.get(0).setToCount(this.mStationList.get(0).getToCount() + 1);

			} else {
				this.mStationList.get(busStationIndex).setToCount(this.mStationList.get(busStationIndex).getToCount() + 1);
			}

			// 智能提醒
			int remindIndex = bus.getInOut() == 0 ? busStationIndex - 1 : busStationIndex;
			// The reminder fires when the bus index is at most the selected position and no more
			// than mRemindStation below it. With selection 5 and a setting of 2, indexes 3, 4 and
			// 5 fire. startRemind is called once for every matching bus in a reply.
			if (mCbStation && remindIndex<=mAdapter.getSelectedPosition()
					&&remindIndex+mRemindStation>=mAdapter.getSelectedPosition()) 
			{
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
		}
		// The next-trip line is shown only when the reply carries a time.
		if (busPosition.getNdTime().isEmpty()) {
			mTvPlanTime.setVisibility(View.GONE);
		} else {
			mTvPlanTime.setVisibility(View.VISIBLE);
			mTvPlanTime.setText(getString(R.string.next_trip) + ": " + busPosition.getNdTime());
		}

		this.mAdapter.notifyDataSetChanged();
	}

	// 位置信息tcp返回
	public void tcpFlushBus() {
		// Matches each TCP bus to a station by stationIndex. A next-station distance of 100 or
		// more counts as heading to the following station, wrapping from the last to the first; a
		// smaller distance counts as at the matched station. A bus that matches no station adds no
		// count but is still checked for reminders.
		for (Station iterStation : this.mStationList) {
			iterStation.setToCount(0);
			iterStation.setAtCount(0);
		}

		List<Bus> lstBus = AppBundle.getLstBus();
		for (Bus bus : lstBus) {
			for (int i = 0; i < this.mStationList.size(); i++) {
				if (bus.getStationIndex() == this.mStationList.get(i).getStationIndex()) {
					if (bus.getNextStationDistance() >= 100) {
						int nextStation = i + 1;
						if (nextStation >= this.mStationList.size()) {
							nextStation = 0;
						}
						this.mStationList.get(nextStation).setToCount(this.mStationList.get(nextStation).getToCount() + 1);
					} else {
						this.mStationList.get(i).setAtCount(this.mStationList.get(i).getAtCount() + 1);
					}
					break;
				}
			}

			// 智能提醒
			if (mCbStation && bus.getStationIndex()<=mAdapter.getSelectedPosition()
					&&bus.getStationIndex()+mRemindStation>=mAdapter.getSelectedPosition()) 
			{
				// Here the bus's stationIndex is compared directly with the adapter position,
				// using the same window and mode switch as jsonBus.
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
		}
		// The next-trip time is cleared after it is shown. It stays up only until the next reply,
		// which hides it unless a new time has been set.
		if (AppBundle.getNextBusStartTime().isEmpty()) {
			mTvPlanTime.setVisibility(View.GONE);
		} else {
			mTvPlanTime.setVisibility(View.VISIBLE);
			mTvPlanTime.setText(getString(R.string.next_trip) + ": " + AppBundle.getNextBusStartTime());

			AppBundle.setNextBusStartTime("");
		}
		this.mAdapter.notifyDataSetChanged();
	}

	// 位置信息http返回
	public void httpFlushBus() {
		// HTTP buses count stations from the far end: a station matches when the list size minus
		// station_no equals its stationIndex. With 10 stations, station_no 3 selects stationIndex
		// 7. Stopped buses count as at the station, all others as heading to it, and the next-trip
		// line is left unchanged here.
		for (Station iterStation : this.mStationList) {
			iterStation.setToCount(0);
			iterStation.setAtCount(0);
		}
		List<Bus> lstBus = AppBundle.getLstBus();
		for (Bus bus : lstBus) {
			for (int i = 0; i < this.mStationList.size(); i++) {
				if (this.mStationList.size() - bus.getStation_no() == this.mStationList.get(i).getStationIndex()) {
					if (bus.isStop()) {
						this.mStationList.get(i).setAtCount(this.mStationList.get(i).getAtCount() + 1);
					} else {
						this.mStationList.get(i).setToCount(this.mStationList.get(i).getToCount() + 1);
					}
					break;
				}
			}
			// 智能提醒
			if (mCbStation && bus.getStationIndex()<=mAdapter.getSelectedPosition()
					&&bus.getStationIndex()+mRemindStation>=mAdapter.getSelectedPosition()) 
			{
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
		}

		this.mAdapter.notifyDataSetChanged();
	}

	// 转义SQL字符串中的单引号
	private static String escapeSql(String value) {
		// Doubles each single quote so the value can sit inside a quoted SQL literal; "it's"
		// becomes "it''s", and null stays null.
		return value == null ? null : value.replace("'", "''");
	}

	public void onClick(View v) {
		if (v.getId() == R.id.btnTitleBack) {
			this.finish();

		} else if (v.getId() == R.id.btnTitleMore) {
			// Following is stored as a history row of type 6 keyed by route id and direction, the
			// same key routeIsFollow looks up, so each direction is followed on its own.
			if (mRouteFollow) {
				String sqlDelete = String.format("delete from history where route_id='%s' and type=6 and upordown=%d", escapeSql(mRoute.getRouteId()),
						mRoute.getUpAndDown());
				mDBHelper.ExecuteSql(sqlDelete);

				mBtnTitleMore.setImageResource(R.mipmap.icon_follow_nor);
				mRouteFollow = false;
				Utils.show(this, getString(R.string.cancel_attention));
			} else {
				// Text fields are escaped and quoted, while the direction goes in unquoted through
				// %d.
				String sqlInsert = String.format("insert into history(type, route_id, route_name, upordown, begin_station, end_station, begin_time, end_time) "
						+ "values(6, '%s', '%s', %d, '%s', '%s', '%s', '%s')", escapeSql(mRoute.getRouteId()), escapeSql(mRoute.getLineName()), mRoute.getUpAndDown(),
						escapeSql(mRoute.getStartStation()), escapeSql(mRoute.getEndStation()), escapeSql(mRoute.getStartTime()), escapeSql(mRoute.getEndTime()));
				DBHelper.getInstance().ExecuteSql(sqlInsert);

				mBtnTitleMore.setImageResource(R.mipmap.icon_follow_sel);
				mRouteFollow = true;
				Utils.show(this, getString(R.string.attention_success));
			}

		} else if (v.getId() == R.id.ivRouteDirection) {
			lineReverse();
		}
	}

	/**
	 * Switches the route to the opposite direction and reloads its stations. The TCP flag is
	 * forced on first, so the branch that rewrites the route id by its last digit is never taken
	 * here; the city's own mode is put back once the request is sent.
	 */
	public void lineReverse() {
		// Polling stops first so no position request for the old direction goes out. The station
		// reply handled in onReceive starts it again.
		this.stopTimer();

		boolean tcp = AppBundle.isTcp();
		AppBundle.setTcp(true);
		if (AppBundle.isTcp()) {
			// tcp方式：切换上下行
			if (mUpAndDown == 0) {
				mUpAndDown = 1;
			} else {
				mUpAndDown = 0;
			}
			mRoute.setUpAndDown(mUpAndDown);
			if (!tcp) {
				// over HTTP the stations' reply shows this route as it is, so its ends turn here
				String temp = mRoute.getStartStation();
				mRoute.setStartStation(mRoute.getEndStation());
				mRoute.setEndStation(temp);
			}

			// The request goes out with the TCP flag forced on, and then the saved flag is
			// restored so later replies are handled in the city's own mode.
			mTcpRequestTask.tcpRequestRouteStation(mRoute);
			AppBundle.setTcp(tcp);

			// The follow icon is refreshed because following is stored per direction.
			mRouteFollow = routeIsFollow();
			if (mRouteFollow) {
				mBtnTitleMore.setImageResource(R.mipmap.icon_follow_sel);
			} else {
				mBtnTitleMore.setImageResource(R.mipmap.icon_follow_nor);
			}

		} else {
			// 按线路编号末位切换方向
			String dstRouteId;
			String srcRouteId = mRoute.getRouteId();
			char last = srcRouteId.charAt(srcRouteId.length() - 1);
			String prev = srcRouteId.substring(0, srcRouteId.length() - 1);
			if (last == '0') {
				dstRouteId = prev + "1";
			} else {
				dstRouteId = prev + "0";
			}

			// 转换起终点站
			String temp = mRoute.getStartStation();
			mRoute.setRouteId(dstRouteId);
			mRoute.setStartStation(mRoute.getEndStation());
			mRoute.setEndStation(temp);

			String routeName = mRoute.getLineName();
			int pos = routeName.indexOf('(');
			if (pos != -1) {
				routeName = routeName.substring(0, pos);

				routeName += "(" + mRoute.getStartStation() + "→" + mRoute.getEndStation() + ")";
				mRoute.setLineName(routeName);
			}

			appStatis();// 线路换向后，也要上传换向后的线路信息

			mTcpRequestTask.tcpRequestRouteStation(mRoute);
		}
	}

	/**
	 * Draws the route header. A name already containing '→' is shown as it is. Otherwise the name
	 * is shortened and followed by "(start->end)", so "12路快线" with ends A and B shows "12路(A->B)".
	 * Without a city it returns before drawing the times, and the first/last trip line shows only
	 * when both times exist.
	 */
	public void displayRoute() {
		String startTime = mRoute.getStartTime();
		String endTime = mRoute.getEndTime();
		String lineName = mRoute.getLineName();
		int pos = lineName.indexOf('→');
		if (pos != -1) {
			
			mTvRoute.setText(lineName);
		} else {
			City city = AppBundle.getCurrentCityInfo();
			if (city == null) {
				return;
			}

			if (city.getName().equals("利川公交")) {
				pos = lineName.indexOf('(');
				if (pos != -1) {
					lineName = lineName.substring(0, pos);
				}
				mTvRoute.setText(lineName + "(" + mRoute.getStartStation() + "->" + mRoute.getEndStation() + ")");
			} else {
				pos = lineName.indexOf('路');
				if (pos != -1) {
					lineName = lineName.substring(0, pos + 1);
				}
				mTvRoute.setText(lineName + "(" + mRoute.getStartStation() + "->" + mRoute.getEndStation() + ")");
			}
		}

		if (startTime == null || endTime == null) {
			mTvBeginEndTime.setVisibility(View.GONE);
		} else {
			mTvBeginEndTime.setVisibility(View.VISIBLE);

			mTvBeginEndTime.setText(this.getResources().getString(R.string.first_last_trip) + ": " + startTime + "--" + endTime);
		}
	}

	public boolean routeIsFollow() {
		// 检查历史记录是否存在
		List<History> lstHistory = mDBHelper.QueryHistory(6);
		if (lstHistory != null) {
			for (int i = 0; i < lstHistory.size(); i++) {
				History history = lstHistory.get(i);
				if (mRoute.getRouteId().equals(history.getRouteId()) && mRoute.getUpAndDown() == history.getUpOrDown()) {
					return true;
				}
			}
		}
		return false;
	}

	private void onClickStation() {
		// Mirrors the station checkbox: checked enables the picker and highlights its labels,
		// unchecked disables it and greys them.
		if (cbAlertStation.isChecked()) {
			UiUtils.setEnable(npStation);
			tvAlertStation1.setTextColor(0xFF34BFA2);
			tvAlertStation2.setTextColor(getResources().getColor(R.color.dialobo_title));
		} else {
			UiUtils.setDisable(npStation);
			tvAlertStation1.setTextColor(getResources().getColor(R.color.dialobo_normal));
			tvAlertStation2.setTextColor(getResources().getColor(R.color.dialobo_normal));
		}
	}

	private void onClickDistance() {
		// Does the same for the distance checkbox, its labels and both distance pickers.
		if (cbAlertDistance.isChecked()) {
			tvAlertDistance1.setTextColor(0xFF34BFA2);
			tvAlertDistance2.setTextColor(getResources().getColor(R.color.dialobo_title));
			tvAlertPoint.setTextColor(getResources().getColor(R.color.dialobo_title));
			UiUtils.setEnable(npDistanceReal, npDistanceImaginary);
		} else {
			tvAlertDistance1.setTextColor(getResources().getColor(R.color.dialobo_normal));
			tvAlertDistance2.setTextColor(getResources().getColor(R.color.dialobo_normal));
			tvAlertPoint.setTextColor(getResources().getColor(R.color.dialobo_normal));
			UiUtils.setDisable(npDistanceReal, npDistanceImaginary);
		}
	}

	// 显示PopupWindow
	private void showPopuWindow(View parent) {
		// Views are inflated and looked up only on the first call. Later calls reuse the same
		// popup and reset its values and listeners.
		if (mPopuWindow == null) {
			LayoutInflater layoutInflater = LayoutInflater.from(this);
			contentView = layoutInflater.inflate(R.layout.popuwindow_remind, null);

			rbAlert = (RadioGroup) contentView.findViewById(R.id.rbAlert);
			mTvTips=(TextView) contentView.findViewById(R.id.tvTips);
			mTvTips.setText(getString(R.string.arrive_station_tips));
			tvAlertStation1 = (TextView) contentView.findViewById(R.id.tvAlertStation1);
			tvAlertStation2 = (TextView) contentView.findViewById(R.id.tvAlertStation2);
			tvAlertDistance1 = (TextView) contentView.findViewById(R.id.tvAlertDistance1);
			tvAlertDistance2 = (TextView) contentView.findViewById(R.id.tvAlertDistance2);
			tvAlertPoint = (TextView) contentView.findViewById(R.id.tvAlertPoint);
			cbAlertStation = (CheckBox) contentView.findViewById(R.id.cbAlertStation);
			cbAlertDistance = (CheckBox) contentView.findViewById(R.id.cbAlertDistance);
			npStation = (NumberPicker) contentView.findViewById(R.id.npStation);
			npDistanceReal = (NumberPicker) contentView.findViewById(R.id.npDistanceReal);
			npDistanceImaginary = (NumberPicker) contentView.findViewById(R.id.npDistanceImaginary);

			mPopuWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		}

		// The popup gets a background drawable so outside touches can dismiss it. While it shows,
		// the activity window is dimmed to 0.4 alpha, and onDismiss restores it.
		ColorDrawable cd = new ColorDrawable(0x000000);
		mPopuWindow.setBackgroundDrawable(cd);
		LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.4f;
		getWindow().setAttributes(lp);

		mPopuWindow.setFocusable(true);
		mPopuWindow.setOutsideTouchable(true);
		// Anchored at the bottom centre of the view with id llytHomelineLive, which must exist in
		// this activity's layout.
		mPopuWindow.showAtLocation((View) findViewById(R.id.llytHomelineLive), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		mPopuWindow.update();

		mPopuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});

		// Type, station count and distance update their fields as soon as they change, even if the
		// popup is closed without confirming. Only the checkbox states wait for the confirm
		// button, which also saves all five values.
		rbAlert.check(mRemindType);
		rbAlert.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				mRemindType = checkedId;
			}
		});

		npStation.setMinValue(1);
		npStation.setMaxValue(9);
		npStation.setValue(mRemindStation);

		// "1.0" splits into "1" and "0". The whole-part picker starts at 1, so distances set
		// through the pickers run from 1.0 to 9.9.
		String[] distance = mRemindDistance.split("\\.");
		npDistanceReal.setMinValue(1);
		npDistanceReal.setMaxValue(9);
		npDistanceImaginary.setMinValue(0);
		npDistanceImaginary.setMaxValue(9);
		npDistanceReal.setValue(Integer.parseInt(distance[0]));
		npDistanceImaginary.setValue(Integer.parseInt(distance[1]));

		// All pickers start disabled. The onClickStation and onClickDistance calls below re-enable
		// those whose checkbox is on, so this order must be kept.
		UiUtils.setDisable(npStation, npDistanceReal, npDistanceImaginary);

		cbAlertStation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickStation();
			}
		});
		cbAlertDistance.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickDistance();
			}
		});

		npStation.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				mRemindStation = newVal;
				tvAlertStation1.setText(Integer.toString(newVal));
			}
		});
		npDistanceReal.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				// The two pickers are joined as "whole.tenth", so 2 and 5 give "2.5".
				mRemindDistance = String.format("%d.%d", newVal, npDistanceImaginary.getValue());
				tvAlertDistance1.setText(mRemindDistance);
			}
		});
		npDistanceImaginary.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				mRemindDistance = String.format("%d.%d", npDistanceReal.getValue(), newVal);
				tvAlertDistance1.setText(mRemindDistance);
			}
		});

		cbAlertStation.setChecked(mCbStation);
		cbAlertDistance.setChecked(mCbDistance);

		onClickStation();
		onClickDistance();

		Button btn_diabolo_sure = (Button) contentView.findViewById(R.id.btn_diabolo_sure);
		btn_diabolo_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopuWindow.dismiss();
				mCbStation = cbAlertStation.isChecked();
				mCbDistance = cbAlertDistance.isChecked();

				PreferenceUtil.commitInt("remindType", mRemindType);
				PreferenceUtil.commitInt("remindStation", mRemindStation);
				PreferenceUtil.commitBoolean("cbStation", mCbStation);
				PreferenceUtil.commitBoolean("cbDistance", mCbDistance);
				PreferenceUtil.commitString("remindDistance", mRemindDistance);

				// 更新提醒文本
				updateTvRemid();
			}
		});
	}

	/**
	 * Builds the reminder summary: the mode text, then "/" and each enabled condition. With sound,
	 * the station reminder on with 2 and distance off, it shows the ring text, "/" and the
	 * stop_near text formatted with 2.
	 */
	public void updateTvRemid() {
		StringBuilder tips = new StringBuilder();

		switch (mRemindType) {
		case R.id.rbAlertBoth:
			tips.append(this.getResources().getString(R.string.ring_vibration));
			break;
		case R.id.rbAlertSound:
			tips.append(this.getResources().getString(R.string.ring));
			break;
		case R.id.rbAlertShake:
			tips.append(this.getResources().getString(R.string.vibration));
			break;
		default:
			tips.append(this.getResources().getString(R.string.mute));
		}

		if (mCbStation) {
			tips.append("/");

			String format = this.getResources().getString(R.string.stop_near);
			tips.append(String.format(format, mRemindStation));
		}
		if (mCbDistance) {
			tips.append("/");

			String format = this.getResources().getString(R.string.km_near);
			tips.append(String.format(format, mRemindDistance));
		}

		mTvRemindTips.setText(tips);
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case MainActivity.UI_ACCESS_STATIS_ROUTE_VISITOR:
					byte[] bts = (byte[]) msg.obj;
					String ret = new String(bts);
					JSONObject jsonObject = new JSONObject(ret);
					System.out.println(jsonObject);
					break;
				default:
					break;
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.handleMessage(msg);
		};
	};
}
