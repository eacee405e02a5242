/*
 * Shows the transfer plans between two stations and lets the user follow or unfollow that pair in
 * the local history table, reverse the direction, or open one plan. Plans are copied from
 * AppBundle at once, or, when the screen is opened from the query screen, after a TCP reply that
 * onReceive handles. Tapping a one-leg plan starts a chain of requests, route stations and then
 * the line, that ends in RouteStationActivity. Tapping any other plan opens
 * TansferSolutionDetailActivity, whose RESULT_OK triggers a reverse. mSolutionReverse and route
 * carry state from a request to its reply.
 */
package com.telnetro.bus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.telnetro.bus.R;
import com.telnetro.bus.adapter.SolutionAdapter;
import com.telnetro.bus.base.BaseActivity;
import com.telnetro.bus.bean.AppBundle;
import com.telnetro.bus.bean.History;
import com.telnetro.bus.bean.Route;
import com.telnetro.bus.bean.Station;
import com.telnetro.bus.bean.Transfer;
import com.telnetro.bus.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class TansferSolutionActivity extends BaseActivity {

    @InjectView(R.id.btnTitleBack)
    ImageButton mBtnTitleBack;
    @InjectView(R.id.btnTitleMenu)
    ImageButton mBtnTitleMenu;
    @InjectView(R.id.btnTitleMore)
    ImageButton mBtnTitleMore;
    @InjectView(R.id.tvTitleText)
    TextView mTvTitleText;
    @InjectView(R.id.llShowTitleMore)
    LinearLayout mLlytShowTitleMore;
    @InjectView(R.id.tvTransferFrom)
    TextView mTvTransferFrom;
    @InjectView(R.id.tvTransferTo)
    TextView mTvTransferTo;
    @InjectView(R.id.lvSolution)
    ListView mLvSolution;
    @InjectView(R.id.ivSolutionReverse)
    ImageView mIvSolutionReverse;

    /**
     * One-element lists, rebuilt from the current station labels on every onResume.
     */
    List<String> from;
    List<String> to;

    private SolutionAdapter mAdapter;
    /**
     * Set by solutionReverse before its request goes out; the next solution reply swaps the
     * from/to labels and clears it.
     */
    private boolean mSolutionReverse;
    private boolean mRouteFollow;
    /**
     * Backing list of the adapter. It is only ever filled by copying AppBundle's solution list, so
     * a row position also indexes AppBundle.getLstSolution(), which the detail screen relies on.
     */
    private List<List<Transfer>> mSolutionList = new ArrayList<List<Transfer>>();
    
    //线路
    private Route route;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tansfer_solution);
        ButterKnife.inject(this);
        //显示右侧按钮
        Utils.setVisible(mLlytShowTitleMore);
        mSolutionReverse   = false;
        Intent intent = getIntent();
        mTvTitleText.setText(getResources().getString(R.string.transfer_plan));
        mTvTransferFrom.setText(intent.getStringExtra("from"));
        mTvTransferTo.setText(intent.getStringExtra("to"));
        boolean fromQueryFragment = intent.getBooleanExtra("fromQueryFragment", false);

        //是否需要请求网络
        if (fromQueryFragment) {
            // When opened from the query screen, the list starts empty and the adapter shows
            // nothing until the solution reply reaches onReceive.
            mTcpRequestTask.tcpRequestTransferSolution(intent.getStringExtra("from"), intent.getStringExtra("to"));
        } else {
            // Otherwise the plans already held in AppBundle are shown at once.
            mSolutionList.addAll(AppBundle.getLstSolution());
        }

        //适配器
        mAdapter = new SolutionAdapter(mSolutionList, this);
        mLvSolution.setAdapter(mAdapter);
        //显示换乘详情
        mLvSolution.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mSolutionList. A one-element plan is a direct ride; a plan of
                // any other size goes to the detail screen.
                List<Transfer> lstTransfer = mSolutionList.get(position);
                if (lstTransfer.size() == 1) {
                    //直达
                    enterRouteStation(lstTransfer.get(0));
                } else {
                    //换乘
                    Intent intent = new Intent();
                    // The current labels are passed, so after a reverse the detail screen receives
                    // the reversed names.
                    String[] from_to = new String[]{mTvTransferFrom.getText().toString(), mTvTransferTo.getText().toString()};
                    intent.putExtra("from_to", from_to);
                    intent.putExtra("position", position);
                    intent.setClass(TansferSolutionActivity.this, TansferSolutionDetailActivity.class);

                    // onActivityResult does not check this request code; only the result code
                    // matters there.
                    startActivityForResult(intent, 1);
                }
            }
        });

        //是否被关注
        mRouteFollow = TansferSolutionIsFollow(mTvTransferFrom.getText().toString(), mTvTransferTo.getText().toString());
        if (mRouteFollow) {
        	mBtnTitleMore.setImageResource(R.mipmap.icon_follow_sel);
        } else {
        	mBtnTitleMore.setImageResource(R.mipmap.icon_follow_nor);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        from = new ArrayList<String>();
        from.add(mTvTransferFrom.getText().toString());
        to = new ArrayList<String>();
        to.add(mTvTransferTo.getText().toString());
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @OnClick({R.id.btnTitleBack, R.id.btnTitleMore, R.id.ivSolutionReverse})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnTitleBack:
                //返回
                finish();
                break;
            case R.id.btnTitleMore:
                // Both branches double any single quote in the station names so each value stays
                // inside its SQL string literal, e.g. O'Neil becomes 'O''Neil'. Rows use type 5,
                // the same type that TansferSolutionIsFollow queries.
                if (mRouteFollow) {
                    //取消关注
                    String sqlDelete = String.format("delete from history where begin_station='%s' and end_station='%s' and type=5", mTvTransferFrom.getText().toString().replace("'", "''"), mTvTransferTo.getText().toString().replace("'", "''"));
                    mDBHelper.ExecuteSql(sqlDelete);
                    //关注图标
                    mBtnTitleMore.setImageResource(R.mipmap.icon_follow_nor);
                    mRouteFollow = false;
                    Utils.show(this, "取消关注");
                } else {
                    //关注路线
                    String sqlInsert = String.format("insert into history(type, begin_station, end_station) values(5, '%s', '%s')",
                            mTvTransferFrom.getText().toString().replace("'", "''"), mTvTransferTo.getText().toString().replace("'", "''"));
                    mDBHelper.ExecuteSql(sqlInsert);
                    //关注图标
                    mBtnTitleMore.setImageResource(R.mipmap.icon_follow_sel);
                    mRouteFollow = true;
                    Utils.show(this, "关注成功");
                }
                break;
            case R.id.ivSolutionReverse:
                //逆转方案
                solutionReverse();
                break;
            default:
                break;
        }
    }

    //查询换乘方案是否被关注
    public boolean TansferSolutionIsFollow(String from, String to) {
        // Scans every type-5 history row and returns true at the first row whose begin and end
        // equal the arguments exactly. A null list counts as not followed.
        boolean bFollow = false;

        List<History> lstHistory = mDBHelper.QueryHistory(5);

        if (lstHistory != null) {
            for (int i = 0; i < lstHistory.size(); ++i) {
                History history = lstHistory.get(i);
                if (history.getBeginStation().equals(from) && history.getEndStation().equals(to)) {
                    bFollow = true;
                    break;
                }
            }
        }

        return bFollow;
    }

    /**
     * Index of the origin in the latest station list, passed on to RouteStationActivity. It keeps
     * its previous value (0 at first) when no station name matches the From label.
     */
    int stationInt = 0;
    @Override
    public void onReceive(String action) {   
	    // Station-list reply after a direct plan is tapped: finds where the From station sits in
	    // the list (From equal to the third entry gives 2), then requests the line named by the
	    // first station in the list.
	    if (action.equals("com.telnetro.app.tcp0x01")) {
    	    List<Station> lstStation = AppBundle.getLstStation();
    		for (int j = 0; j < lstStation.size(); ++j) {
		    	Station station = lstStation.get(j);
		    	if (mTvTransferFrom.getText().toString().equals(station.getStationName())) {
					stationInt = j;
					break;
		    	}
    	    }
		    mTcpRequestTask.tcpRequestRoute(lstStation.get(0).getLineName());
	    } else if (action.equals("com.telnetro.app.tcp0xA3")) {
	    	// Line reply: replaces route with each received entry that matches its direction, id
	    	// and name, and stores it as AppBundle's current route, so with several matches the
	    	// last one wins. route must already be set by enterRouteStation. RouteStationActivity
	    	// opens whether or not a match was found.
	    	List<Route> lstRoute = AppBundle.getLstLine();
            for (int i = 0; i < lstRoute.size(); ++i) {
            	if (lstRoute.get(i).getUpAndDown() == route.getUpAndDown() && lstRoute.get(i).getRouteId().equals(route.getRouteId())
            			&& lstRoute.get(i).getLineName().equals(route.getLineName())) {
                    route = lstRoute.get(i);
                    AppBundle.setCurrentRoute(route);							
		    	}
    	    }
            
            Intent intent = new Intent();
            intent.putExtra("stationInt", stationInt);
        	intent.setClass(this, RouteStationActivity.class);
	    	startActivity(intent);	    	           
	    } else if (action.equals("com.telnetro.app.tcp0x55")) {
	    	// A reply to solutionReverse swaps the labels so they name the reversed direction; any
	    	// other solution reply leaves the labels as they are.
	    	if (mSolutionReverse) {
	        	mSolutionReverse = false;
				String from = mTvTransferFrom.getText().toString();
				mTvTransferFrom.setText(mTvTransferTo.getText());
				mTvTransferTo.setText(from);
	        } else {
				String from = mTvTransferFrom.getText().toString();
				mTvTransferFrom.setText(from);
				mTvTransferTo.setText(mTvTransferTo.getText());
	        }
	        // The list is replaced rather than appended to, then the adapter redraws.
	        mSolutionList.clear();
	        mSolutionList.addAll(AppBundle.getLstSolution());
	        mAdapter.notifyDataSetChanged();
	
	        // Follow state is recomputed because the label pair may now be reversed.
	        mRouteFollow = TansferSolutionIsFollow(mTvTransferFrom.getText().toString(), mTvTransferTo.getText().toString());
	        if (mRouteFollow) {
	        	mBtnTitleMore.setImageResource(R.mipmap.icon_follow_sel);
	        } else {
	        	mBtnTitleMore.setImageResource(R.mipmap.icon_follow_nor);
	        }
	    }
    }

    public void solutionReverse() {
        // The flag is set before the request so the reply handler knows to swap the labels; the
        // labels themselves change only when the reply arrives.
        mSolutionReverse = true;

        String fromStation = mTvTransferTo.getText().toString();
        String toStation = mTvTransferFrom.getText().toString();
        mTcpRequestTask.tcpRequestTransferSolution(fromStation, toStation);
    }

    //进入站点详情界面
    public void enterRouteStation(Transfer transfer) {
    	//路线对象
    	route = new Route();
    	// route is kept in the field because the later line reply in onReceive matches against it.
    	route.setRouteId(transfer.getRouteId());
    	route.setUpAndDown(transfer.getUpAndDown());
    	route.setLineName(transfer.getRouteName());
        mTcpRequestTask.tcpRequestRouteStation(route);
    }

    //详情界面逆转换乘方案
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK comes from the detail screen's exchange icon. A back press returns a different
        // result code and changes nothing.
        if (resultCode == RESULT_OK) {
            solutionReverse();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
