/*
 * Shows the device position on an AMap map, asks the host activity for nearby stations, and lists
 * the routes that pass a station the user taps. The fragment acts as the map's location source.
 * When the map activates it, a location client delivers fixes to onLocationChanged. Each new fix
 * goes to updateMyLocation, which redraws the position marker and calls MainActivity for nearby
 * stations. showNearbyStation turns the routes held in AppBundle into station markers.
 * onMarkerClick filters those routes by the marker's title into mRoutelst, the list shown in the
 * sliding panel. Tapping a list row stores that route in AppBundle and opens RouteStationActivity.
 */
package com.telnetro.bus.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.telnetro.bus.R;
import com.telnetro.bus.activity.MainActivity;
import com.telnetro.bus.activity.RouteStationActivity;
import com.telnetro.bus.activity.SearchActivity;
import com.telnetro.bus.adapter.NearbyAdapter;
import com.telnetro.bus.base.BaseFragment;
import com.telnetro.bus.bean.AppBundle;
import com.telnetro.bus.bean.Route;
import com.telnetro.bus.bean.Station;
import com.telnetro.bus.slidingbottompanel.SlidingUpPanelLayout;
import com.telnetro.bus.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近功能
 */
public class NearbyFragment extends BaseFragment implements LocationSource,
        AMapLocationListener,
        AMap.OnMapClickListener, AMap.OnMarkerClickListener,
        AMap.InfoWindowAdapter {

    /**
     * Tag for the panel-state log line.
     */
    protected static final String TAG = "NearbyFragment";

    @InjectView(R.id.mapNearby)
    MapView mapView;   //地图
    @InjectView(R.id.ibRoadCondition)
    ImageView mIbRoadCondition;
    @InjectView(R.id.tvPassStationCounts)
    TextView mTvPassStationCounts;
    @InjectView(R.id.tvRouteNumber)
    TextView mTvRouteNumber;
    @InjectView(R.id.tvNoData)
    TextView mTvNoData;
    @InjectView(R.id.lvStation)
    ListView mNearbyStationlst;
    @InjectView(R.id.rlNoData)
    RelativeLayout mRlNoData;
    @InjectView(R.id.llNearStation)
    LinearLayout mLlNearbyStation;
    @InjectView(R.id.dragView)
    LinearLayout mLlSlideArea;
    @InjectView(R.id.llSearch)
    LinearLayout mLlSearch;
    @InjectView(R.id.sliding_layout)
    SlidingUpPanelLayout mLayout;
    @InjectView(R.id.tvNearbyStation)
    TextView mTvNearbyStation;
    @InjectView(R.id.tvLocalStation)
    TextView mTvLocalStation;

    /**
     * Taken from mapView only once, in init; every map call in this class goes through it.
     */
    private AMap mAMap;

    /**
     * Last position drawn by updateMyLocation. It stays null until the first successful fix, so
     * the my-location button does nothing before then.
     */
    private LatLng mMyLocation;//我的位置

    private LatLng mStationLocation;//站台位置


    /**
     * Current traffic-layer choice. It starts false in onCreateView, flips in onClick, and is
     * applied again after each position redraw.
     */
    private boolean mRoadConditionSwitch;//路况开关

    /**
     * Set by activate and cleared by deactivate; onLocationChanged drops every fix while it is
     * null.
     */
    private OnLocationChangedListener mListener;
    private AMapLocationClient mLocationClient;
    private AMapLocationClientOption mLocationOption;

    private List<Station> stationList;//站台列表

    /**
     * The same instance is handed to NearbyAdapter. It is cleared and refilled in place and then
     * notifyDataSetChanged is called, so the adapter and the item-click index always read the same
     * list.
     */
    private List<Route> mRoutelst = new ArrayList<>();
    private NearbyAdapter mNearbyAdapter;

    private boolean mHasLocation;
    private Activity mActivity;

    /**
     * Station markers currently on the map, kept so the next showNearbyStation can remove them.
     */
    private List<Marker> mStationMarkerLst = new ArrayList<>();
    /**
     * Last clicked station marker; clicks on the my-location marker leave it unchanged.
     */
    private Marker mMarker;
    private boolean isFirstShowMarker;


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_nearby, container, false);
        // Must come first, because every line below reads injected fields.
        ButterKnife.inject(this, view);
        // MapView needs its lifecycle calls passed on, starting with onCreate, before its map is
        // used by init.
        mapView.onCreate(savedInstanceState);
        mActivity = getActivity();

        mTvRouteNumber.setText(getString(R.string.input_route));

        mRoadConditionSwitch = false;

        init();

        mLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                // The nearby-station header is shown only when the panel is almost fully open, for
                // example visible at an offset of 0.95 and gone at 0.5.
                if (slideOffset >= 0.9) {
                    Utils.setVisible(mLlNearbyStation);
                } else {
                    Utils.setGone(mLlNearbyStation);
                }
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                Log.i(TAG, "onPanelStateChanged " + newState);
            }
        });
        mLayout.setFadeOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击地图空白处收起面板
                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        });

        // Backed by mRoutelst, so onMarkerClick and onMapClick update the rows by changing that
        // list.
        mNearbyAdapter = new NearbyAdapter(mRoutelst, getActivity());
        mNearbyStationlst.setAdapter(mNearbyAdapter);

        //触摸列表时让面板获取焦点
        mNearbyStationlst.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mLayout.setFocusable(true);
                // Returning false leaves the touch unconsumed, so the list still scrolls and
                // receives item clicks.
                return false;
            }
        });

        //传递路线信息到路线站台
        mNearbyStationlst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position is used as an index into mRoutelst, the list given to the
                // adapter. The route is then passed to the next screen through AppBundle rather
                // than in the intent.
                Route route = mRoutelst.get(position);
                AppBundle.setCurrentRoute(route);
                Intent intent = new Intent();
                intent.putExtra("fromQueryFragment", true);
                intent.setClass(getActivity(), RouteStationActivity.class);
                startActivity(intent);
            }
        });

        // Inflating with attachToRoot false leaves the view without a parent. This check only
        // removes it if something has attached it.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        return view;
    }

    /**
     * 初始化
     */
    private void init() {
        // setUpMap runs only the first time, while mAMap is still null.
        if (mAMap == null) {
            mAMap = mapView.getMap();
            setUpMap();
        }
    }

    /**
     * 设置高德地图
     */
    private void setUpMap() {
        // Registering this fragment makes getInfoWindow build every marker's info window.
        mAMap.setInfoWindowAdapter(this);
        // The map now calls activate and deactivate on this fragment to start and stop location
        // updates.
        mAMap.setLocationSource(this);// 设置定位监听

        mAMap.setOnMapClickListener(this);
        mAMap.setOnMarkerClickListener(this);

        mAMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        // Enabling the location layer is what makes the map call activate.
        mAMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        mAMap.setMyLocationType(1);// 设置定位的类型

        //隐藏自带的放大缩小
        mAMap.getUiSettings().setZoomControlsEnabled(false);
    }

    /**
     * One handler serves all seven views wired by the injector, and v.getId() selects the action.
     */
    @OnClick({R.id.btn_zoom_in, R.id.btn_zoom_out, R.id.tvRouteNumber, R.id.ivSearch, R.id.ivLocation, R.id.ibRoadCondition, R.id.ivLocalStation})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_zoom_in:  //放大
                // Changes the zoom by one level at once, with no animation.
                mAMap.moveCamera(CameraUpdateFactory.zoomIn());
                break;

            case R.id.btn_zoom_out:  //缩小
                mAMap.moveCamera(CameraUpdateFactory.zoomOut());
                break;

            case R.id.ivSearch:  // 搜索框
            // The search icon and the route-number text open the same search screen with the same
            // extra.
            case R.id.tvRouteNumber:
            {
                Intent intent = new Intent();
                intent.putExtra("searchType", 1);
                intent.setClass(getActivity(), SearchActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.ivLocation:  //我的位置
                // Re-centres on the last fix over 500 ms, keeping the current zoom and no tilt or
                // bearing, with no completion callback.
                if (mMyLocation!=null) {
                    mAMap.animateCamera(CameraUpdateFactory.newCameraPosition(
                            new CameraPosition(mMyLocation,
                                    mAMap.getCameraPosition().zoom, 0, 0)), 500, null);
                }
                break;

            case R.id.ibRoadCondition:  //路况信息
                // The icon shows the state being switched to. For example, with the switch false
                // the "on" icon is set, the switch becomes true, and traffic is enabled.
                if (mRoadConditionSwitch)//开关打开
                    mIbRoadCondition.setImageResource(R.mipmap.icon_roadcondition_off);
                else
                    mIbRoadCondition.setImageResource(R.mipmap.icon_roadcondition_on);

                //切换路况信息显示设置状态
                mRoadConditionSwitch = !mRoadConditionSwitch;
                mAMap.setTrafficEnabled(mRoadConditionSwitch);
                break;

            // Re-centres on mStationLocation only when it is non-null, keeping the current zoom,
            // in the same way as the my-location button.
            case R.id.ivLocalStation:  //当前站台
                if (mStationLocation!=null) {
                    mAMap.animateCamera(CameraUpdateFactory.newCameraPosition(
                            new CameraPosition(mStationLocation,
                                    mAMap.getCameraPosition().zoom, 0, 0)), 500, null);
                }
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The MapView lifecycle is forwarded from each matching fragment callback.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        // Stops and destroys the location client and drops mListener, so no fixes are handled
        // while paused.
        deactivate();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // The client may already be null here, because onPause's deactivate destroys and nulls it.
        if (mLocationClient!=null)
            mLocationClient.onDestroy();
    }

    /**
     * 定位实现
     *
     * @param dbLat
     * @param dbLong
     */
    private void updateMyLocation(double dbLat, double dbLong) {

        // Redraws only when the position differs, compared as exact doubles. A fix identical to
        // mMyLocation adds no marker, moves no camera and sends no new station request.
        if (null == mMyLocation || mMyLocation.latitude != dbLat || mMyLocation.longitude != dbLong) {
            // Removes every marker, station markers included; they are drawn again only when
            // showNearbyStation next runs.
            mAMap.clear();
            //实现我的位置
            LatLng latLng = new LatLng(dbLat, dbLong);
            mMyLocation = latLng;

            MarkerOptions opt = new MarkerOptions();
            opt.setFlat(true);
            // Puts the bottom centre of the icon on the position, so the pin's tip marks the spot.
            opt.anchor(0.5f, 1.0f);//设置图标的位置
            opt.position(latLng);
            opt.title("我的位置");
            opt.icon(BitmapDescriptorFactory
                    .fromBitmap(BitmapFactory.decodeResource(getResources(),R.mipmap.icon_my_location)));
            mAMap.addMarker(opt);
            // Moves the camera to the new position at zoom level 15.
            mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));

            //启动路况
            mAMap.setTrafficEnabled(mRoadConditionSwitch);

            //请求附近站台
            ((MainActivity) getActivity()).tcpRequestNearbyStation(latLng, 5000);
        }
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Fixes are ignored after deactivate or when null. An error code of 0 marks a successful
        // fix; any other code is only logged, and mMyLocation stays as it was.
        if (mListener != null && amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                updateMyLocation(amapLocation.getLatitude(), amapLocation.getLongitude());
            } else {
                //获取失败回调处理
                String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                Log.e("debug", errText);
            }
        }
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;
        // The client is built only when none exists. After deactivate nulls it, the next activate
        // builds a new one, asking for a fix every 60000 ms (one per minute) in high-accuracy
        // mode.
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(mActivity);
            mLocationOption = new AMapLocationClientOption();

            mLocationOption.setInterval(60000);
            //设置定位监听
            mLocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mLocationClient.setLocationOption(mLocationOption);

            //开始定位
            mLocationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        mListener = null;
        if (mLocationClient != null) {
            // Stops and destroys the client before dropping the reference, so a later activate
            // starts from a new client.
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = null;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        //点击地图其他地方时关闭infowindow窗口
        if (mMarker != null) {
            mMarker.hideInfoWindow();
            //清掉列表
            mLayout.setPanelHeight(0);
            mRoutelst.clear();
            mNearbyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // The my-location marker is not stored as the selection, but its title still goes through
        // the route filter below.
        if (!marker.getTitle().equals("我的位置")){
            mMarker = marker;
        }

        List<Route> nearbyRouteList = AppBundle.getLstNearbyLine();
        // With no nearby routes stored yet, nothing changes and mRoutelst keeps its old rows.
        if (nearbyRouteList!=null && nearbyRouteList.size()>0){
            mRoutelst.clear();
            for (Route route : nearbyRouteList) {
                // Routes are matched by exact equality between their station name and the marker
                // title, which showNearbyStation sets from the same name.
                if (route.getNameStation().equals(marker.getTitle())){
                    mRoutelst.add(route);
                }
            }
            mNearbyAdapter.notifyDataSetChanged();

            if (mRoutelst.size() > 0) {
                Utils.dismissProgressDialog();
                Utils.setGone(mRlNoData);
                // Opens the panel at a fixed height of 568. The pass-by text formats the number of
                // matches, for example 3 when three routes share the tapped station.
                mLayout.setPanelHeight(568);//设置默认高度
                final String format = getResources().getString(R.string.passby_station_counts);
                final String station = marker.getTitle();
                mTvLocalStation.setText(station);
                mTvNearbyStation.setText(station);
                mTvPassStationCounts.setText(String.format(format, mRoutelst.size()));
            } else {
                // With no matching route the no-data block is shown, and the panel height is left
                // as it was.
                Utils.setVisible(mRlNoData);
                mTvNoData.setText("暂无数据");
                mTvPassStationCounts.setText("附近暂无班车车经过");
            }
        }
        // Returning true tells the map the click has been handled.
        return true;
    }



    @Override
    public View getInfoContents(Marker marker) {
        // Returning null defers to getInfoWindow, which supplies the whole window.
        return null;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // A new view is inflated for each window and filled by render.
        View infoWindow = getActivity().getLayoutInflater().inflate(R.layout.map_station_nearby, null);
        render(marker, infoWindow);
        return infoWindow;
    }

    /**
     * Writes the marker title into the info-window view in gray at text size 15. It also copies
     * the title into mTvNearbyStation, so showing an info window changes the panel header too. A
     * null title leaves the window text empty and the header unchanged.
     */
    public void render(Marker marker, View view) {

        String title = marker.getTitle();

        TextView titleUi = ((TextView) view.findViewById(R.id.tvStationName));

        if (title != null) {
            // Spannable string allows us to edit the formatting of the text.
            SpannableString titleText = new SpannableString(title);
            titleText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray)), 0, titleText.length(), 0);
            titleUi.setTextSize(15);
            titleUi.setText(titleText);

            mTvNearbyStation.setText(titleText);

        } else {
            titleUi.setText("");
        }

    }



    /**
     * Rebuilds the station markers from the routes stored in AppBundle, with one marker for each
     * route entry whose coordinates convert. It does nothing if that list is null.
     */
    public void showNearbyStation() {
        List<Route> nearbyRouteList = AppBundle.getLstNearbyLine();
        if (null!=nearbyRouteList) {

            //清空marker,除了当前选中的站台
            for (int i=0; i<mStationMarkerLst.size(); i++){
                // The selected marker is kept on the map so its info window stays open; it is
                // tracked again below, so a later refresh removes it once another is selected.
                if (!mStationMarkerLst.get(i).equals(mMarker)) {
                    //删除图层
                    mStationMarkerLst.get(i).remove();
                }
            }

            //清空地图标记列表
            mStationMarkerLst.clear();
            // Re-adding the kept selection means it will be removed by a later refresh once it is
            // no longer selected.
            if (mMarker != null) {
                mStationMarkerLst.add(mMarker);
            }
            for (int i=0; i < nearbyRouteList.size(); i++) {
                //gps转换高德地图经纬度
                LatLng latLng = gpsToAMap(nearbyRouteList.get(i).getStationLat(), nearbyRouteList.get(i).getStationLng());

                //显示站台
                if (latLng != null) {
                    //显示图片
                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.marker, null);
                    TextView tvStationName = (TextView) view.findViewById(R.id.tvStationName);
                    tvStationName.setText(nearbyRouteList.get(i).getNameStation());


                    MarkerOptions mo = new MarkerOptions();
                    mo.position(latLng);
                    // Puts the right-middle of the label icon on the station point, so the name is
                    // drawn to its left.
                    mo.anchor(1.0f, 0.5f);//调整显示位置
                    mo.icon(BitmapDescriptorFactory.fromView(view)); //站台图标
                    // The title is the station name, and onMarkerClick matches routes against it.
                    mo.title(nearbyRouteList.get(i).getNameStation());

                    Marker marker = mAMap.addMarker(mo);
                    mStationMarkerLst.add(marker);
                }
            }
        }
    }

    /**
     * GPS转换高德坐标
     * @param dbLat
     * @param dbLng
     * @return
     */
    private LatLng gpsToAMap(double dbLat, double dbLng) {
        // A new converter is made for each call. It converts one point from GPS to the map's
        // coordinates, and the null check at the caller covers a failed conversion.
        CoordinateConverter converter = new CoordinateConverter(getActivity());
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(new LatLng(dbLat, dbLng));
        return converter.convert();
    }
}
