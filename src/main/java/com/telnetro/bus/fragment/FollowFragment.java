/*
 * Shows the user's followed bus routes and followed transfer trips as two switchable lists, and
 * keeps car counts on the route list current. Both lists are filled from the history table through
 * DBHelper.QueryHistory, type 6 for routes and type 5 for transfers. Each adapter holds the same
 * List object that the fragment clears and refills. initList() builds the adapters and item
 * handlers once. startTimer() reloads the route rows and asks MainActivity every ten seconds for
 * running lines on their ids and directions, and updateCarCounts() merges the results kept in
 * AppBundle back onto those rows. Polling stops on hide or destroy and restarts on show, resume or
 * a route delete. Taps open a route's stations or a transfer solution, and long presses confirm
 * and delete a row.
 */
package com.telnetro.bus.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.telnetro.bus.R;
import com.telnetro.bus.activity.MainActivity;
import com.telnetro.bus.activity.SearchActivity;
import com.telnetro.bus.activity.TansferSolutionActivity;
import com.telnetro.bus.adapter.StationAttentionAdapter;
import com.telnetro.bus.adapter.TransferAttentionAdapter;
import com.telnetro.bus.base.BaseFragment;
import com.telnetro.bus.bean.AppBundle;
import com.telnetro.bus.bean.History;
import com.telnetro.bus.bean.OperatingLine;
import com.telnetro.bus.bean.OperatingLineResult;
import com.telnetro.bus.bean.Route;
import com.telnetro.bus.db.DBHelper;
import com.telnetro.bus.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FollowFragment extends BaseFragment {

    @InjectView(R.id.tvTitleText)
    TextView mTvTitleText;
    @InjectView(R.id.btnTitleBack)
    ImageView mIvTitleBack;
    @InjectView(R.id.tvStation)
    TextView mTvStation;
    @InjectView(R.id.tvTransfer)
    TextView mTvTransfer;
    @InjectView(R.id.ivStation)
    ImageView mIvStation;
    @InjectView(R.id.llytStationAttention)
    LinearLayout mLlytStationAttention;
    @InjectView(R.id.llytTransferAttention)
    LinearLayout mLlytTransferAttention;
    @InjectView(R.id.llytAddAttention)
    LinearLayout mLlytAddAttention;
    @InjectView(R.id.lvAttention)
    ListView mAttentionlst;
    @InjectView(R.id.lvTransferAttention)
    ListView mTransferAttention;
    @InjectView(R.id.ivTransfer)
    ImageView mIvTransfer;

    /**
     * Each adapter wraps one of the two lists below directly, so every clear()/addAll() on a list
     * has to be followed by notifyDataSetChanged() on the matching adapter before the ListView
     * redraws.
     */
    private StationAttentionAdapter mAttentionAdapter;
    private TransferAttentionAdapter mTransferAttentionAdapter;

    /**
     * Item positions in the route ListView index into mStationHistory, and positions in the
     * transfer ListView index into mTransferHistory.
     */
    private List<History> mStationHistory;
    private List<History> mTransferHistory;


    /**
     * Endpoints of the last tapped transfer row; they are only read to build the intent that opens
     * the solution screen.
     */
    private String mTransferFrom;
    private String mTransferTo;

    /**
     * Tells which tab is shown, so onClick can ignore a tap on the tab that is already selected.
     */
    private boolean mTransferTabSelected = false;

    /**
     * The last route result list read from AppBundle by updateCarCounts().
     */
    private List<OperatingLineResult.RoutesBean> mOperaLineslst;

    /**
     * At most one timer and task pair exists at a time, because startTimer() calls stopTimer() to
     * cancel and null both before it makes a new pair.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;

    /**
     * Set once this instance has built its lists, so onResume does not build them again. A new
     * view on the same instance would skip initList() and leave its ListViews without adapters.
     */
    private boolean mHasInited = false;

    /**
     * The order matters: inject() must run before any field is used, and initList() must create
     * the lists and adapters before showAttentionStationList() fills them. Otherwise that call
     * throws, and its catch only prints the error.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_follow, container, false);
        ButterKnife.inject(this, view);
        mTvTitleText.setText(getString(R.string.attention));
        mTvStation.setText(getString(R.string.collect_station));
        mTvTransfer.setText(getString(R.string.collect_transfer));
        // Hides the back arrow of the shared title bar layout.
        Utils.setGone(mIvTitleBack);
        // Starts on the station tab, matching the list that showAttentionStationList() makes
        // visible below.
        mTransferTabSelected = false;

        initList();
        showAttentionStationList();
        startTimer();
        return view;
    }

    /**
     * After the first build, initList() returns at once, so this reloads both lists from the
     * database. Rows added or removed while the fragment was away then show up. Any exception is
     * printed, and the rest of the refresh is skipped.
     */
    @Override
    public void onResume() {
        super.onResume();

        try {
            initList();
            mStationHistory.clear();
            mStationHistory.addAll(DBHelper.getInstance(getActivity()).QueryHistory(6));
            mAttentionAdapter.notifyDataSetChanged();
            mTransferHistory.clear();
            mTransferHistory.addAll(DBHelper.getInstance(getActivity()).QueryHistory(5));
            mTransferAttentionAdapter.notifyDataSetChanged();
            // startTimer() re-reads station history itself, so the station query just above runs
            // twice on every resume. A fragment hidden by hide/show stays without polling until
            // onHiddenChanged shows it.
            if (!isHidden()) {
                startTimer();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops polling so the TimerTask no longer calls getActivity() after the fragment is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopTimer();
    }

    /**
     * Fires when a fragment transaction hides or shows this fragment. Polling is paused while
     * hidden and restarted, with a fresh database read, when shown again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            startTimer();
        } else {
            stopTimer();
        }
        super.onHiddenChanged(hidden);
    }

    /**
     * The mHasInited guard makes this run its body once per instance. The adapters keep the same
     * list references, and later callers only refill those lists.
     */
    public void initList() {
        if (!mHasInited) {
            mHasInited = true;

            //站点关注信息
            mStationHistory = new ArrayList<>();
            mAttentionAdapter = new StationAttentionAdapter(mStationHistory, getActivity());
            mAttentionlst.setAdapter(mAttentionAdapter);

            //换乘关注信息
            mTransferHistory = new ArrayList<>();
            mTransferAttentionAdapter = new TransferAttentionAdapter(mTransferHistory, getActivity());
            mTransferAttention.setAdapter(mTransferAttentionAdapter);

            //站点listview item短按事件，请求该线路的站点
            mAttentionlst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Rebuilds a Route from the stored history row and saves it as AppBundle's
                    // current route, then passes it to MainActivity.tcpRequestRouteStation. The
                    // cast requires the host activity to be MainActivity.
                    Route route = new Route();
                    History history = mStationHistory.get(position);
                    route.setRouteId(history.getRouteId());
                    route.setLineName(history.getRouteName());
                    route.setStartStation(history.getBeginStation());
                    route.setEndStation(history.getEndStation());
                    route.setStartTime(history.getBeginTime());
                    route.setEndTime(history.getEndTime());
                    route.setUpAndDown(history.getUpOrDown());
                    AppBundle.setCurrentRoute(route);
                    ((MainActivity) getActivity()).tcpRequestRouteStation(route);
                }
            });

            //站点长按事件listview item
            mAttentionlst.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                    // Opens a confirm dialog. The first button only dismisses it, and the second
                    // deletes the followed route.
                    String title = getResources().getString(R.string.dialog_title);
                    String content = getResources().getString(R.string.dialog_content);
                    final NormalDialog dialog = new NormalDialog(getActivity());
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.content(content)
                            .title(title)
                            .style(1)
                            .titleTextSize(23)
                            .btnText(getString(R.string.dialog_cancel), getString(R.string.dialog_ok))
                            .btnTextColor(Color.parseColor("#383838"), Color.parseColor("#383838"))
                            .btnTextSize(16f, 16f)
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
                                    // Deletes the follow row of this route and direction. Single
                                    // quotes in the id are doubled so they can go inside the SQL
                                    // literal.
                                    String sql = String.format("delete from history where route_id='%s' and type=6 and upordown=%d",
                                            String.valueOf(mStationHistory.get(position).getRouteId()).replace("'", "''"),
                                            mStationHistory.get(position).getUpOrDown());
                                    // For route id 12 and direction 1, the statement is delete
                                    // from history where route_id='12' and type=6 and upordown=1.
                                    // It removes every matching follow row, not only the one
                                    // pressed.
                                    DBHelper.getInstance(getActivity()).ExecuteSql(sql);

                                    List<History> historys = DBHelper.getInstance(getActivity()).QueryHistory(6);
                                    // This is the only reload here that is sorted. The other
                                    // reloads keep database order until updateCarCounts() sorts.
                                    Utils.sortList(historys);

                                    mStationHistory.clear();
                                    mStationHistory.addAll(historys);

                                    mAttentionAdapter.notifyDataSetChanged();
                                    // startTimer() rebuilds the poll list from the database, so
                                    // the deleted route is no longer requested. If no routes
                                    // remain, no new timer is created and polling stays stopped.
                                    startTimer();
                                }
                            }
                    );
                    // Returning true consumes the long press, so no item click follows it.
                    return true;

                }
            });

            //换乘listview item短按事件
            mTransferAttention.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Passes the row's begin and end stations as "from" and "to", with
                            // fromQueryFragment set to true, to TansferSolutionActivity.
                            History history = mTransferHistory.get(position);
                            mTransferFrom = history.getBeginStation();
                            mTransferTo = history.getEndStation();

                            Intent intent = new Intent();
                            intent.putExtra("from", mTransferFrom);
                            intent.putExtra("to", mTransferTo);
                            intent.putExtra("fromQueryFragment", true);
                            intent.setClass(getActivity(), TansferSolutionActivity.class);
                            startActivity(intent);

                        }
                    }

            );


            //换乘长按事件listview item
            mTransferAttention.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                    String title = getResources().getString(R.string.dialog_title);
                    String content = getResources().getString(R.string.dialog_content);
                    final NormalDialog dialog = new NormalDialog(getActivity());
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.content(content)
                            .title(title)
                            .style(1)
                            .titleTextSize(23)
                            .btnText(getString(R.string.dialog_cancel), getString(R.string.dialog_ok))
                            .btnTextColor(Color.parseColor("#383838"), Color.parseColor("#383838"))
                            .btnTextSize(16f, 16f)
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
                                    // Transfer rows are deleted by primary key, so only the
                                    // pressed row goes. For an id of 42 the statement is delete
                                    // from history where _id=42.
                                    String sql = String.format("delete from history where _id=%d", mTransferHistory.get(position).getId());
                                    DBHelper.getInstance(getActivity()).ExecuteSql(sql);
                                    mTransferHistory.clear();
                                    mTransferHistory.addAll(DBHelper.getInstance(getActivity()).QueryHistory(5));
                                    // The reloaded list is not sorted, and the timer is not
                                    // restarted, because transfers are never polled.
                                    mTransferAttentionAdapter.notifyDataSetChanged();
                                }
                            }
                    );
                    return true;

                }
            });
        }

    }

    /**
     * Reloads the type 6 rows and copies each route id and direction into operList, which the task
     * captures. Later changes to mStationHistory do not change what is polled until startTimer()
     * runs again. With no rows, no timer is created. Any exception is printed and leaves polling
     * stopped, since stopTimer() ran first.
     */
    public void startTimer() {
        try {
            stopTimer();
            mStationHistory.clear();
            mStationHistory.addAll(DBHelper.getInstance(getActivity()).QueryHistory(6));
            final List<OperatingLine> operList = new ArrayList<>();
            for (int i = 0; i < mStationHistory.size(); i++) {
                OperatingLine operatingLine = new OperatingLine();
                operatingLine.setRid(mStationHistory.get(i).getRouteId().toString());
                // The direction is narrowed to a byte. Values 0 and 1 stay the same, but anything
                // outside -128..127 would wrap.
                operatingLine.setUpDown((byte) mStationHistory.get(i).getUpOrDown());
                operList.add(operatingLine);
            }

            if (mStationHistory.size() > 0) {
                mTimer = new Timer();
                mTimerTask = new TimerTask() {
                    @Override
                    public void run() {
                        ((MainActivity) getActivity()).tcpRequestRunningLine(operList);
                    }
                };
                // The first request goes out 10 ms after scheduling and then every 10 000 ms. For
                // example, after a resume with three followed routes, one request carrying all
                // three goes out about every ten seconds.
                mTimer.schedule(mTimerTask, 10, 10000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Does nothing when no timer exists, so callers may invoke it freely. Cancelling the Timer
     * discards its scheduled tasks, and nulling both fields lets startTimer() tell that nothing is
     * running.
     */
    public void stopTimer() {
        try {
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
            if (mTimerTask != null) {
                mTimerTask.cancel();
                mTimerTask = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // 根据运营线路结果更新站点关注列表的车辆数并排序
    public void updateCarCounts() {
        // Results are matched to history by lookup, not by position. A row gets a car count from
        // the result with the same route id and direction, so the order sortList() leaves after
        // a result does not matter to the next one.
        mOperaLineslst = AppBundle.getmRouteList();
        // If AppBundle holds no list or an empty one, the method does nothing: car counts keep
        // their earlier values and no sort happens.
        if (mOperaLineslst != null && mOperaLineslst.size() > 0) {
            for (int j = 0; j < mOperaLineslst.size(); j++) {
                OperatingLineResult.RoutesBean rb = mOperaLineslst.get(j);
                for (History history : mStationHistory) {
                    if (String.valueOf(rb.getRid()).equals(history.getRouteId())
                            && rb.getUpDown() == history.getUpOrDown()) {
                        // A result with rid 12 and upDown 1 sets the car count on every history
                        // row whose route id is "12" and whose direction is 1. Rows with no
                        // matching result keep the count they had.
                        history.setCarNum(rb.getCarnum());
                    }
                }
            }
            // Sorts once, after all counts are written, and then redraws the route list.
            Utils.sortList(mStationHistory);
            mAttentionAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Shows the route container, hides the transfer one and reloads type 6 rows. It relies on
     * initList() having created the list and adapter.
     */
    private void showAttentionStationList() {
        try {
            Utils.setVisible(mLlytStationAttention);
            Utils.setGone(mLlytTransferAttention);
            mStationHistory.clear();
            mStationHistory.addAll(DBHelper.getInstance(getActivity()).QueryHistory(6)); // 6代表站点查询历史
            mAttentionAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The mirror of the route tab: shows the transfer container and reloads type 5 rows.
     */
    private void showAttentionTransferList() {
        try {
            Utils.setVisible(mLlytTransferAttention);
            Utils.setGone(mLlytStationAttention);
            mTransferHistory.clear();
            mTransferHistory.addAll(DBHelper.getInstance(getActivity()).QueryHistory(5)); // 5代表换乘查询历史
            mTransferAttentionAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the three views that carry click listeners. The tab cases act only when switching to
     * the other tab, so tapping the current tab neither swaps the icons nor reloads. Switching
     * back to routes does not restart the timer.
     */
    @OnClick({R.id.ivStation, R.id.ivTransfer, R.id.llytAddAttention})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivStation://站点
                if (mTransferTabSelected) {
                    mIvStation.setImageResource(R.mipmap.iv_station_sel);
                    mIvTransfer.setImageResource(R.mipmap.iv_transfer_nor);
                    mTransferTabSelected = false;
                    showAttentionStationList();
                }
                break;
            case R.id.ivTransfer://换乘
                if (!mTransferTabSelected) {
                    mIvStation.setImageResource(R.mipmap.iv_station_nor);
                    mIvTransfer.setImageResource(R.mipmap.iv_transfer_sel);
                    mTransferTabSelected = true;
                    showAttentionTransferList();
                }
                break;
            case R.id.llytAddAttention:
                Intent intent = new Intent();
                // Opens SearchActivity with searchType set to 1.
                intent.putExtra("searchType", 1);
                intent.setClass(getActivity(), SearchActivity.class);
                startActivity(intent);
                break;
        }
    }
}
