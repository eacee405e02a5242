/*
 * Shows the user's saved route-search history in a list and lets them reopen, delete or clear
 * entries. flushHistory reloads history rows of type 1 from the database and rebuilds the list
 * adapter; it runs on each resume and after every delete. Tapping a row copies that History into a
 * Route, stores it as the current route and sends a station request over TCP. The reply comes back
 * through onReceive, which opens RouteStationActivity only when stations were loaded. The back
 * button finishes the activity, and the route-number view opens SearchActivity in route-search
 * mode.
 */
package com.telnetro.bus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.telnetro.bus.R;
import com.telnetro.bus.base.BaseActivity;
import com.telnetro.bus.bean.AppBundle;
import com.telnetro.bus.bean.History;
import com.telnetro.bus.bean.Route;
import com.telnetro.bus.dialog.LzNewDialog;
import com.telnetro.bus.utils.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RouteSearchActivity extends BaseActivity {

    @InjectView(R.id.btnTitleBack)
    ImageButton mBtnTitleBack;
    @InjectView(R.id.btnTitleMenu)
    ImageButton mBtnTitleMenu;
    @InjectView(R.id.btnTitleMore)
    ImageButton mBtnTitleMore;
    @InjectView(R.id.tvTitleText)
    TextView mTvTitleText;
    @InjectView(R.id.lvHistory)
    ListView mLvHistory;
    @InjectView(R.id.ibDelHistory)
    ImageButton mIbDelHistory;

    /** 搜索历史 */
    private List<History> mHistoryList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.route_search);
        ButterKnife.inject(this);

        UiUtils.setGone(mBtnTitleMenu);
        mTvTitleText.setText(getResources().getString(R.string.route_search));

        // Row positions line up with mHistoryList indices because getHistoryData builds one row
        // per entry in list order, so the clicked position indexes straight into the list.
        mLvHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                queryRouteStation(position);
            }
        });

        mLvHistory.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                LzNewDialog dlg = new LzNewDialog(RouteSearchActivity.this);
                String title = getResources().getString(R.string.dialog_title);
                String content = getResources().getString(R.string.dialog_content);

                // The callback reads mHistoryList when the user answers, not when the press
                // happened. Only a return value of 1 deletes that row by its _id and then reloads
                // the list.
                dlg.showDialog(0, title, content, new LzNewDialog.LzNewDialogListener() {

                    @Override
                    public void onClick(int returnValue) {
                        if (returnValue == 1) {
                            String sql = String.format("delete from history where _id=%d", mHistoryList.get(position).getId());
                            mDBHelper.ExecuteSql(sql);
                            flushHistory();
                        }
                    }
                });
                // Returning true consumes the long press, so the list does not also report it as a
                // normal click and start a station query.
                return true;
            }
        });

        // This listener is set after ButterKnife.inject, so it replaces the one the injector
        // attached. A tap here opens the clear-all dialog rather than reaching onClick, whose
        // switch has no case for this id.
        mIbDelHistory.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LzNewDialog dlg = new LzNewDialog(RouteSearchActivity.this);
                String title = getResources().getString(R.string.dialog_title);
                String prompt = getResources().getString(R.string.is_del_all_history_record);
                dlg.showDialog(0, title, prompt, new LzNewDialog.LzNewDialogListener() {

                    @Override
                    public void onClick(int returnValue) {
                        if (returnValue == 1) {
                            // Removes every type 1 row, which is the same type that flushHistory
                            // queries, so the list comes back empty.
                            String sql = "delete from history where type=1";
                            mDBHelper.ExecuteSql(sql);
                            flushHistory();
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        // Reloading on every resume picks up database changes made while this activity was in the
        // background.
        flushHistory();
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @OnClick({R.id.btnTitleBack, R.id.ibDelHistory, R.id.tvRouteNumber})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnTitleBack: {
                this.finish();
            }
                break;
            case R.id.tvRouteNumber: {
                Intent intent = new Intent();
                intent.putExtra("searchType", SearchActivity.ROUTE_SEARCH);
                intent.setClass(RouteSearchActivity.this, SearchActivity.class);
                startActivity(intent);
            }
                break;

            default:
                break;
        }
    }

    /**
     * Turns each History into a one-entry map under the key "txt", which is the key SimpleAdapter
     * binds to tv_history_item. For route name 10 and end station X, the text is "10, 开往 X". A
     * null mHistoryList yields an empty list and so an empty ListView.
     */
    private List<Map<String, Object>> getHistoryData() {
        List<Map<String, Object>> lstMap = new ArrayList<Map<String, Object>>();

        if (mHistoryList != null) {
            for (int i = 0; i < mHistoryList.size(); i++) {

                Map<String, Object> map = new HashMap<String, Object>();
                String txt = String.format("%s, 开往 %s", mHistoryList.get(i).getRouteName(), mHistoryList.get(i).getEndStation());
                map.put("txt", txt);
                lstMap.add(map);
            }
        }
        return lstMap;
    }

    /**
     * Building a new adapter from the freshly queried list keeps the list rows and mHistoryList in
     * step after each reload.
     */
    private void flushHistory() {

        //查询历史记录
        mHistoryList = mDBHelper.QueryHistory(1);

        mLvHistory.setAdapter(new SimpleAdapter(this, // 获取上下文
                getHistoryData(), // 获取当前Activity需要使用到的数据
                R.layout.history_item,
                new String[]{"txt"}, new int[]{R.id.tv_history_item}));
    }

    /**
     * Copies the tapped entry into a new Route and makes it AppBundle's current route before
     * sending the request, so the route is already in place when the TCP reply triggers onReceive.
     */
    private void queryRouteStation(int position) {
        Route route = new Route();
        route.setRouteId(mHistoryList.get(position).getRouteId());
        route.setLineName(mHistoryList.get(position).getRouteName());
        route.setUpAndDown(mHistoryList.get(position).getUpOrDown());
        route.setStartStation(mHistoryList.get(position).getBeginStation());
        route.setEndStation(mHistoryList.get(position).getEndStation());
        route.setStartTime(mHistoryList.get(position).getBeginTime());
        route.setEndTime(mHistoryList.get(position).getEndTime());
        AppBundle.setCurrentRoute(route);
        mTcpRequestTask.tcpRequestRouteStation(route);
    }

    @Override
    public void onReceive(String action) {
        // Only this one action is handled, and any other broadcast is ignored. A null or empty
        // station list shows a toast instead of opening RouteStationActivity.
        if (action.equals("com.telnetro.app.tcp0x01")) {
            if (AppBundle.getLstStation() == null || AppBundle.getLstStation().size() == 0) {
                Toast.makeText(this, "当前线路没有站点！", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(this, RouteStationActivity.class);
                startActivity(intent);
            }
        }
    }
}
