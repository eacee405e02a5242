/*
 * Runs the home query screen: it takes from and to stations, keeps route and transfer query
 * history in the database, and shows a notice marquee and an image banner. onCreateView binds the
 * views, applies stations passed in the activity intent, hooks up history clicks and deletions,
 * and starts two timers. One polls MainActivity for ad info every 3 seconds until showAdContent
 * gets a notice list. The other waits for the city info and then builds the banner on the main
 * thread through mHandler. Station picks come back through onActivityResult, and inputTips saves
 * the pair and starts a transfer search. mIsSwitch tracks which coordinate slots hold which
 * visible end.
 */
package com.telnetro.bus.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.telnetro.bus.R;
import com.telnetro.bus.activity.HzTransferSolutionActivity;
import com.telnetro.bus.activity.MainActivity;
import com.telnetro.bus.activity.SearchActivity;
import com.telnetro.bus.app.AppContext;
import com.telnetro.bus.base.BaseFragment;
import com.telnetro.bus.base.ImageCycleView;
import com.telnetro.bus.bean.ADInfo;
import com.telnetro.bus.bean.AppBundle;
import com.telnetro.bus.bean.City;
import com.telnetro.bus.bean.History;
import com.telnetro.bus.bean.NoticeResult;
import com.telnetro.bus.bean.Route;
import com.telnetro.bus.db.DBHelper;
import com.telnetro.bus.utils.MarqueeFactory;
import com.telnetro.bus.utils.MarqueeView;
import com.telnetro.bus.utils.NoticeMF;
import com.telnetro.bus.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 首页查询页面
 */
public class QueryFragment extends BaseFragment {

    /**
     * Timer and task for the ad-info poll; both are set by startTimer and reset to null by
     * stopTimer.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;
    /** Waits for the city info to set up the banner; cancelled once it has come or at destroy. */
    private Timer mBannerTimer;

    /**
     * The annotated fields below are filled by ButterKnife.inject in onCreateView, so they are
     * null before it runs.
     */
    @InjectView(R.id.imageCycleView)
    ImageCycleView mImageCycleView;
    @InjectView(R.id.lvHistory)
    ListView mLvHistory;                    //设置查询历史
    @InjectView(R.id.lvHotpois)
    ListView mLvRouteHistory;               //设置查询历史
    @InjectView(R.id.ibDelHistory)
    ImageButton mIbDelHistory;
    @InjectView(R.id.btn_close_hotpois)
    ImageButton mRouteIbDelHistory;
    @InjectView(R.id.tvFromStation)
    TextView mTvFromStation;                //设置从哪里开始的实地址名称
    @InjectView(R.id.tvToStation)
    TextView mTvToStation;                  //设置到哪里简历实地址名称
    @InjectView(R.id.tvTitleText)
    TextView mTvTitleText;          //标题按钮
    @InjectView(R.id.btnTitleBack)
    ImageView mIvTitleBack;         //标题中回退按钮
    @InjectView(R.id.rbRouteHistory)
    RadioButton mRbRouteHistory;        //查询历史分组按钮
    @InjectView(R.id.rbTransferHistory)
    RadioButton mRbTransferHistory;     //换乘历史分组按钮
    @InjectView(R.id.llytRouteHistory)
    LinearLayout mLlytRouteHistory;     //线路历史布局
    @InjectView(R.id.llytTransferHistory)
    LinearLayout mLlytTransferHistory;  //换乘历史布局

    //滚动广告/////////////////////////////////////////////////////////
    @InjectView(R.id.marqueeView)
    MarqueeView marqueeView;            //滚动广告
    @InjectView(R.id.ivLoudspeaker)
    ImageView mIvLoudspeak;             //扬声器
    @InjectView(R.id.llytAd)
    LinearLayout mLlytAd;               //广告布局

    /**
     * 128-byte heap buffer created with each fragment instance.
     */
    ByteBuffer frameBuf = ByteBuffer.allocate(128);

    protected DBHelper mDBHelper;
    protected AppContext mAppContext;

    private List<History> mHistoryList;
    private List<History> mRouteHistoryList;

    /**
     * Toggled by every station swap; when true, the S coordinates belong to the visible to-end and
     * the D coordinates to the visible from-end.
     */
    private boolean mIsSwitch;
    public String mFromStation;
    private String mToStation;
    private double mSlat;
    private double mSlng;
    private double mDlat;
    private double mDlng;



    /**
     * Supplies the banner's image loading by handing each URL and target view to the shared
     * ImageLoader.
     */
    private ImageCycleView.ImageCycleViewListener mAdCycleViewListener=new ImageCycleView.ImageCycleViewListener(){

        public void onImageClick(ADInfo info, int postion, View imageView) {
            //TODO：点击顶部广告时的回调
        }

        public void displayImage(String imageURL, ImageView imageView) {
            ImageLoader.getInstance().displayImage(imageURL,imageView);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container adds the returned view itself.
        View view = inflater.inflate(R.layout.fragment_query, container, false);
        // Must run before any injected field is used below.
        ButterKnife.inject(this, view);

        //初始化界面
        mTvTitleText.setText(getString(R.string.app_name));
        mRbRouteHistory.setText(getString(R.string.route_query_history));
        mRbTransferHistory.setText(getString(R.string.transfer_query_history));
        Utils.setGone(mIvTitleBack);

        mDBHelper = DBHelper.getInstance();
        // Begins the ad-info poll; its first run is about 1 ms after this call.
        startTimer();
        //处理传入的起止站点
        Intent intent = getActivity().getIntent();
        String from = intent.getStringExtra("from");
        String to = intent.getStringExtra("to");
        // Coordinates start unswapped each time the view is created.
        mIsSwitch = false;
        if (from != null && from.length() > 0) {
            mTvFromStation.setText(from);
            if (mTvToStation.getText().toString().isEmpty()) {
                mTvToStation.setText("我的位置");
            }
        }
        if (to != null && to.length() > 0) {
            if (mTvFromStation.getText().toString().isEmpty()) {
                mTvFromStation.setText("我的位置");
            }
            mTvToStation.setText(to);
        }

        //设置线路历史查询项点击事件
        mLvRouteHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Rebuilds a Route from the stored row's fields so MainActivity can request that
                // route's stations.
                Route route = new Route();
                History history = mRouteHistoryList.get(position);
                route.setRouteId(history.getRouteId());
                route.setLineName(history.getRouteName());
                route.setStartStation(history.getBeginStation());
                route.setEndStation(history.getEndStation());
                route.setStartTime(history.getBeginTime());
                route.setEndTime(history.getEndTime());
                route.setUpAndDown(history.getUpOrDown());

                // The route is stored in AppBundle with the special-line flag before the request
                // goes out.
                AppBundle.setCurrentRoute(route);
                AppBundle.setShowSpecialline(true);
                ((MainActivity) getActivity()).tcpRequestRouteStation(route);
            }
        });

        //线路历史查询长按事件
        mLvRouteHistory.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long id) {
                // Long press asks for confirmation; only the second (OK) button deletes this one
                // row by its _id.
                String title = QueryFragment.this.getResources().getString(
                        R.string.dialog_title);
                String content = QueryFragment.this.getResources().getString(
                        R.string.dialog_content);
                final NormalDialog dialog = new NormalDialog(getActivity());
                dialog.setCanceledOnTouchOutside(false);
                dialog.content(content).title(title)
                        .style(1)
                        .titleTextSize(23)
                        .btnText(getString(R.string.dialog_cancel), getString(R.string.dialog_ok))
                        .btnTextColor(Color.parseColor("#383838"), Color.parseColor("#383838"))
                        .btnTextSize(16, 16)
                        .show();
                dialog.setOnBtnClickL(
                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                dialog.dismiss();
                            }
                        },
                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                dialog.superDismiss();
                                // position is captured final, so the row is read from the list as
                                // it stands when OK is pressed, and flushHistory then reloads both
                                // lists from the database.
                                DBHelper.getInstance(getActivity()).ExecuteSql(
                                        String.format("delete from history where _id=%d",
                                                mRouteHistoryList.get(position).getId()));
                                flushHistory();
                            }
                        });
                // Returning true consumes the long press.
                return true;
            }
        });

        //换乘历史查询项点击事件
        mLvHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Only the station names are copied from the row; the stored coordinate fields are
                // left as they were.
                History history = mHistoryList.get(position);
                mFromStation = history.getBeginStation();
                mToStation = history.getEndStation();
                mTvFromStation.setText(mFromStation);
                mTvToStation.setText(mToStation);
                ((MainActivity) getActivity()).showTransferSolution(mFromStation, mToStation);
            }
        });

        //换乘历史长按删除事件
        mLvHistory.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long id) {
                // Same confirm-then-delete flow as the route list, but for the transfer history
                // list.
                String title = QueryFragment.this.getResources().getString(
                        R.string.dialog_title);
                String content = QueryFragment.this.getResources().getString(
                        R.string.dialog_content);
                final NormalDialog dialog = new NormalDialog(getActivity());
                dialog.setCanceledOnTouchOutside(false);
                dialog.content(content).title(title)
                        .style(1)
                        .titleTextSize(23)
                        .btnText(getString(R.string.dialog_cancel), getString(R.string.dialog_ok))
                        .btnTextColor(Color.parseColor("#383838"), Color.parseColor("#383838"))
                        .btnTextSize(16, 16)
                        .show();
                dialog.setOnBtnClickL(
                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                dialog.dismiss();
                            }
                        },
                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                dialog.superDismiss();
                                DBHelper.getInstance(getActivity()).ExecuteSql(
                                        String.format("delete from history where _id=%d",
                                                mHistoryList.get(position).getId()));
                                flushHistory();
                            }
                        });
                return true;
            }
        });

        //线路查询历史删除
        mRouteIbDelHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Confirming clears every route history row (type 1) in one statement.
                String title = QueryFragment.this.getResources().getString(
                        R.string.dialog_title);
                String content = QueryFragment.this.getResources().getString(
                        R.string.is_del_all_history_record);
                final NormalDialog dialog = new NormalDialog(getActivity());
                dialog.setCanceledOnTouchOutside(false);
                dialog.content(content).title(title)
                        .style(1)
                        .titleTextSize(23)
                        .btnText(getString(R.string.dialog_cancel), getString(R.string.dialog_ok))
                        .btnTextColor(Color.parseColor("#383838"), Color.parseColor("#383838"))
                        .btnTextSize(16, 16)
                        .show();
                dialog.setOnBtnClickL(
                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                dialog.dismiss();
                            }
                        },
                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                dialog.superDismiss();
                                DBHelper.getInstance(null).ExecuteSql("delete from history where type=1");
                                flushHistory();
                            }
                        });
            }
        });

        //换乘查询历史删除
        mIbDelHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirming clears every transfer history row (type 2), leaving route history
                // intact.
                String title = QueryFragment.this.getResources().getString(R.string.dialog_title);
                String content = QueryFragment.this.getResources().getString(R.string.is_del_all_history_record);
                final NormalDialog dialog = new NormalDialog(getActivity());
                dialog.setCanceledOnTouchOutside(false);
                dialog.content(content).title(title)
                        .style(1)
                        .titleTextSize(23)
                        .btnText(getString(R.string.dialog_cancel), getString(R.string.dialog_ok))
                        .btnTextColor(Color.parseColor("#383838"), Color.parseColor("#383838"))
                        .btnTextSize(16, 16)
                        .show();
                dialog.setOnBtnClickL(
                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                dialog.dismiss();
                            }
                        },
                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                dialog.superDismiss();
                                DBHelper.getInstance(null).ExecuteSql("delete from history where type=2");
                                flushHistory();
                            }
                        });
            }
        });

        //初始广告查询
        adBanner();
        return view;
    }

    //广告定时任务
    public void startTimer() {
        try {
            // Stopping first ensures only one poll timer exists even when this is called again
            // from onHiddenChanged.
            stopTimer();
            mTimer = new Timer();
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    ((MainActivity) getActivity()).tcpRequestAdInfo();
                }
            };
            //广告定时查询任务，间隔3秒
            mTimer.schedule(mTimerTask, 1, 3000);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both timers are cancelled here so neither keeps firing after the fragment is gone.
        stopTimer();
        if (mBannerTimer != null) {
            mBannerTimer.cancel();
        }
    }

    public void stopTimer() {
        // Both fields are reset to null so a later startTimer starts from scratch.
        try {
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
            if (mTimerTask != null) {
                mTimerTask.cancel();
                mTimerTask = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // 向头部信息栏注入数据
    public void showAdContent() {
        // Reads the notice list from AppBundle; while it is still null nothing changes and the
        // ad-info poll keeps running.
        List<NoticeResult.NoticesBean> noticesBeanList = AppBundle.getNoticeList();
        final List<String> adContentlst = new ArrayList<>();
        final List<String> adTitle = new ArrayList<>();
        try {
            if (noticesBeanList != null) {
                if (noticesBeanList.size() > 0) {
                    // Texts and titles are filled in the same loop, so index i refers to the same
                    // notice in both lists.
                    for (int i = 0; i < noticesBeanList.size(); i++) {
                        adContentlst.add(noticesBeanList.get(i).getText());
                        adTitle.add(noticesBeanList.get(i).getTitle());
                    }

                    final MarqueeFactory<TextView, String> marqueeFactory = new NoticeMF(getActivity());
                    marqueeFactory.setOnItemClickListener(new MarqueeFactory.OnItemClickListener<TextView, String>() {
                        @Override
                        public void onItemClickListener(MarqueeFactory.ViewHolder<TextView, String> holder) {
                            // The marquee shows titles, and the clicked item's position picks the
                            // matching full text for the dialog.
                            showAdDialog(adContentlst, holder.position);
                        }
                    });
                    marqueeFactory.setData(adTitle);
                    marqueeView.setMarqueeFactory(marqueeFactory);
                    marqueeView.startFlipping();
                } else {
                    // An empty list hides the marquee and speaker icon and shows the title text
                    // instead.
                    Utils.setVisible(mTvTitleText);
                    Utils.setGone(marqueeView, mIvLoudspeak);
                }
                // Any non-null list, empty or not, ends the ad-info poll.
                stopTimer();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // 点击滚动公告弹出提示框
    private void showAdDialog(List<String> adContentlst, int position) {
        // A one-button dialog showing the full notice text, which that button closes.
        final NormalDialog dialog = new NormalDialog(getActivity());
        dialog.content(adContentlst.get(position)).title(getString(R.string.ad_content)).btnNum(1).btnText(getString(R.string.close_ad)).show();
        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                }
        );
    }

    //等待城市信息就绪后适配广告栏------------------广告定时
    private void adBanner(){
        // The timer is kept in mBannerTimer so onDestroy can cancel it if the city info never
        // arrives.
        final Timer timer = mBannerTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                City city = AppBundle.getCurrentCityInfo();
                if (city != null) {
                    timer.cancel();
                    // This runs on the timer thread, so it posts message 1 to mHandler rather than
                    // touching the banner views directly.
                    mHandler.sendMessage(mHandler.obtainMessage(1));
                }
            }
        };
        // Checks immediately and then every 2000 ms until the city info is set.
        timer.schedule(task, 0, 2000);
    }

    //----------------广告轮播适配-------------------------------
    private Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 1:
                        setAdBanner();
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.handleMessage(msg);
        }
    };

    //设置广告轮播
    private void setAdBanner(){
        // Reads the city info without a null check, so it relies on AppBundle holding a city when
        // called.
        mImageCycleView.pushImageCycle();
        //从城市信息中取出LOGO网址，并替换默认路径
        City city = AppBundle.getCurrentCityInfo();
        String logoUrl = city.getLogoUrl();
        // A URL shorter than 6 characters counts as missing and falls back to the product logo,
        // which must pass the same test.
        if (logoUrl == null || logoUrl.isEmpty() || logoUrl.length() < 6){
            //城市对应LOGO无效，使用默认值
            logoUrl = AppBundle.getProductLogoUrl();
        }

        if (logoUrl != null && !logoUrl.isEmpty() && logoUrl.length() >= 6) {
            // Several images are packed in one string separated by semicolons. Example:
            // "a.png;b.png" yields two ADInfo items with content "top-->0" and "top-->1".
            String[] imageUrls = logoUrl.split(";");

            //设置显示图片的集合
            ArrayList<ADInfo> infos = new ArrayList<>();
            //将图片装载到数组中
            for(int i = 0; i < imageUrls.length; i++){
                ADInfo info = new ADInfo();
                info.setUrl(imageUrls[i]);
                info.setContent("top-->" + i);
                infos.add(info);
            }
            // 设置循环播放的资源和播放的监听
            mImageCycleView.setImageResources(infos, mAdCycleViewListener);
            //开始轮播
            mImageCycleView.startImageCycle();
        }
    }
    //-----------------------------------------------------------------------------------


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // This runs only when the fragment becomes visible again after a city change. The stale
        // station fields are cleared, the banner is reloaded and the notice poll restarted for the
        // new city.
        if (!hidden) {
            if (AppBundle.isChangeCity()){
                // Clearing the flag means later show events skip this reset until the city changes
                // again.
                AppBundle.setChangeCity(false);
                mTvFromStation.setText("");
                mTvToStation.setText("");

                //重新加载广告轮播
                setAdBanner();
                startTimer();
            }
        }
    }

    @Override
    public void onResume() {
        // History is reloaded on every resume, so rows added or removed elsewhere appear here.
        flushHistory();
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes 1 and 2 match the ones sent in onClick for the from and to pickers. A
        // missing lat or lng is stored as 0. After an odd number of swaps the visible ends are
        // kept in the opposite slots, which inputTips reverses back when it sends.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:     //from
                    mTvFromStation.setText(data.getStringExtra("station"));
                    // Example: with from A and to B, a swap shows B as start and sets mIsSwitch. A
                    // newly picked start C then lands in mDlat/mDlng, the slot that held B, and
                    // mSlat/mSlng still hold A as destination.
                    if (!mIsSwitch) {
                        mSlat = data.getDoubleExtra("lat", 0);
                        mSlng = data.getDoubleExtra("lng", 0);
                    } else {
                        mDlat = data.getDoubleExtra("lat", 0);
                        mDlng = data.getDoubleExtra("lng", 0);
                    }
                    break;
                case 2:     //to
                    mTvToStation.setText(data.getStringExtra("station"));
                    if (!mIsSwitch) {
                        mDlat = data.getDoubleExtra("lat", 0);
                        mDlng = data.getDoubleExtra("lng", 0);
                    } else {
                        mSlat = data.getDoubleExtra("lat", 0);
                        mSlng = data.getDoubleExtra("lng", 0);
                    }
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void inputTips() {
        // The start name is read from the view before validation, so mFromStation changes even
        // when a toast is shown instead.
        mFromStation = mTvFromStation.getText().toString();
        if (mFromStation.isEmpty()) {
            Toast.makeText(getActivity(), getString(R.string.src_tips), Toast.LENGTH_SHORT).show();
        } else {
            mToStation = mTvToStation.getText().toString();
            if (mToStation.isEmpty()) {
                Toast.makeText(getActivity(), getString(R.string.des_tips), Toast.LENGTH_SHORT).show();
            } else {
                // Three checks run in order: empty start, empty destination, then identical names;
                // each shows its own toast and stops.
                if (mToStation.equals(mFromStation)) {
                    Toast.makeText(getActivity(), getString(R.string.src_des_compare), Toast.LENGTH_SHORT).show();
                } else {
                    // 单引号转义，避免站名破坏SQL语句
                    String sqlDelete = String.format("delete from history where begin_station='%s'" +
                                    " and end_station='%s'" +
                                    " and type=2"
                            , mTvFromStation.getText().toString().replace("'", "''")
                            , mTvToStation.getText().toString().replace("'", "''"));

                    String sqlInsert = String.format("insert into history(type, begin_station, end_station) "
                                    + " values(2, '%s', '%s')"
                            , mTvFromStation.getText().toString().replace("'", "''")
                            , mTvToStation.getText().toString().replace("'", "''"));

                    // Deleting the same pair before inserting it keeps only one type-2 row for
                    // each start and destination pair.
                    mDBHelper.updateHistory(sqlDelete, sqlInsert);
                    flushHistory();
                    // Only the city named "惠州公交" opens HzTransferSolutionActivity with
                    // coordinates. Every other city, and no city before the city info has come,
                    // asks MainActivity over TCP with the names alone.
                    City city = AppBundle.getCurrentCityInfo();
                    if (city == null || !city.getName().equals("惠州公交")) {
                        ((MainActivity) getActivity()).tcpRequestTransferSolution(mFromStation, mToStation);
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("from", mFromStation);
                        intent.putExtra("to", mToStation);
                        // The stored slots are swapped back after an odd number of swaps so
                        // slat/slng always match the visible start.
                        if (!mIsSwitch) {
                            intent.putExtra("slat", mSlat);
                            intent.putExtra("slng", mSlng);
                            intent.putExtra("dlat", mDlat);
                            intent.putExtra("dlng", mDlng);
                        } else {
                            intent.putExtra("slat", mDlat);
                            intent.putExtra("slng", mDlng);
                            intent.putExtra("dlat", mSlat);
                            intent.putExtra("dlng", mSlng);
                        }

                        intent.setClass(getActivity(), HzTransferSolutionActivity.class);
                        startActivity(intent);
                    }
                }
            }
        }
    }

    /**
     * Turns each transfer row into a map with key "txt" holding "start -> end"; a null or empty
     * list gives an empty result.
     */
    private List<Map<String, Object>> getHistoryData() {
        List<Map<String, Object>> listMap = new ArrayList<>();
        if (mHistoryList != null && mHistoryList.size() != 0) {
            for (int i = 0; i < mHistoryList.size(); i++) {
                Map<String, Object> map = new HashMap<>();
                String txt = String.format("%s -> %s"
                        , mHistoryList.get(i).getBeginStation()
                        , mHistoryList.get(i).getEndStation());
                map.put("txt", txt);
                listMap.add(map);
            }
        }
        return listMap;
    }

    /**
     * Each route row gets the route icon under "img" and the cleaned route name plus trimmed end
     * station under "txt".
     */
    private List<Map<String, Object>> getRouteHistoryData() {
        List<Map<String, Object>> listMap = new ArrayList<>();
        if (mRouteHistoryList != null && mRouteHistoryList.size() != 0) {
            for (int i = 0; i < mRouteHistoryList.size(); i++) {
                Map<String, Object> map = new HashMap<>();
                map.put("img", R.mipmap.tips_route);
                String txt = String.format("%s 开往 %s"
                        , processRouteName(mRouteHistoryList.get(i).getRouteName())
                        , mRouteHistoryList.get(i).getEndStation().trim());
                map.put("txt", txt);
                listMap.add(map);
            }
        }
        return listMap;
    }

    // 部分城市的线路名去掉括号及之后的内容
    protected String processRouteName(String routeName) {
        City city = AppBundle.getCurrentCityInfo();
        if (city == null){
            return "";
        }

        if (city.getName().equals("利川公交")){
            routeName = routeName.trim();
            int index = routeName.indexOf('(');
            if (index != -1) {
                routeName = routeName.substring(0, index);
            }
        }else if (city.getName().equals("惠州公交")){
            routeName = routeName.trim();
            int index = routeName.indexOf('(');
            if (index != -1) {
                routeName = routeName.substring(0, index);
            }
        }
        return routeName;
    }

    /**
     * Type 2 rows feed the transfer list and type 1 rows the route list; both adapters are rebuilt
     * from the database each time. The map keys must match the from arrays, which bind "txt" and
     * "img" to their item views.
     */
    private void flushHistory() {
        mHistoryList = DBHelper.getInstance(getActivity()).QueryHistory(2);
        mRouteHistoryList = DBHelper.getInstance(getActivity()).QueryHistory(1);
        mLvHistory.setAdapter(new SimpleAdapter(getActivity(), getHistoryData(),
                R.layout.history_item, new String[]{"txt"},
                new int[]{R.id.tv_history_item}));
        mLvRouteHistory.setAdapter(new SimpleAdapter(getActivity(), getRouteHistoryData(),
                R.layout.search_list_item, new String[]{"img", "txt"},
                new int[]{R.id.ivSearchItem, R.id.tvSearchItem}));
    }


///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
//////////////////////// 防双击事件
//////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    @OnClick({R.id.ivRouteSearch, R.id.tvFromStation, R.id.tvToStation, R.id.tvRouteNumber
            , R.id.rbRouteHistory, R.id.rbTransferHistory, R.id.ivStationExchange
    })
    public void onClick(View view) {
        // One handler for all seven bound ids, told apart by the clicked view's id.
        switch (view.getId()) {
            case R.id.tvRouteNumber: {
                Intent intent = new Intent();
                // searchType 1 opens the search page for route numbers with no result expected
                // back; searchType 2 opens it for stations and returns through onActivityResult.
                intent.putExtra("searchType", 1);
                intent.setClass(getActivity(), SearchActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.ivStationExchange: {
                // Swaps only the visible texts and flips mIsSwitch; the coordinate fields stay in
                // place and are read swapped later.
                mToStation = mTvFromStation.getText().toString();
                mFromStation = mTvToStation.getText().toString();
                mTvFromStation.setText(mFromStation);
                mTvToStation.setText(mToStation);
                mIsSwitch = !mIsSwitch;
                break;
            }
            case R.id.tvFromStation: {
                Intent intent = new Intent();
                intent.putExtra("searchType", 2);
                intent.setClass(getActivity(), SearchActivity.class);
                startActivityForResult(intent, 1);      //from
                break;
            }
            case R.id.tvToStation: {
                Intent intent = new Intent();
                intent.putExtra("searchType", 2);
                intent.setClass(getActivity(), SearchActivity.class);
                startActivityForResult(intent, 2);      //to
                break;
            }
            case R.id.ivRouteSearch: {
                inputTips();
                break;
            }
            case R.id.rbRouteHistory: {
                // The two radio buttons act as tabs: the chosen one gets the highlight color and
                // its layout is shown while the other is hidden.
                mRbRouteHistory.setTextColor(getResources().getColor(R.color.tab_light));
                mRbTransferHistory.setTextColor(getResources().getColor(R.color.lightblack));
                Utils.setVisible(mLlytRouteHistory);
                Utils.setGone(mLlytTransferHistory);
                break;
            }
            case R.id.rbTransferHistory: {
                mRbRouteHistory.setTextColor(getResources().getColor(R.color.lightblack));
                mRbTransferHistory.setTextColor(getResources().getColor(R.color.tab_light));
                Utils.setGone(mLlytRouteHistory);
                Utils.setVisible(mLlytTransferHistory);
                break;
            }
            default:
                break;
        }
    }
}
