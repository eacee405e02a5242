/*
 * Shows one multi-leg transfer plan as a flat list of rows, and lets the user open the stations of
 * a leg or send a reverse request back to the list screen. onCreate reads the station names and
 * the plan index from the intent, takes that plan from AppBundle and flattens it with
 * generateList. A tap on a leg row goes through processClick, then a station-list reply and a line
 * reply in onReceive, before RouteStationActivity opens. The exchange icon finishes with
 * RESULT_OK, and the caller answers by reversing.
 */
package com.telnetro.bus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.telnetro.bus.R;
import com.telnetro.bus.adapter.StationDetaiAdapter;
import com.telnetro.bus.base.BaseActivity;
import com.telnetro.bus.bean.AppBundle;
import com.telnetro.bus.bean.Route;
import com.telnetro.bus.bean.Station;
import com.telnetro.bus.bean.Transfer;
import com.telnetro.bus.bean.TransferDetail;

import java.util.ArrayList;
import java.util.List;

public class TansferSolutionDetailActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.btnTitleBack)
    ImageButton mBtnTitleBack;
    @InjectView(R.id.btnTitleMenu)
    ImageButton mBtnTitleMenu;
    @InjectView(R.id.btnTitleMore)
    ImageButton mBtnTitleMore;
    @InjectView(R.id.tvTitleText)
    TextView mTvTitleText;
    @InjectView(R.id.tvStationFrom)
    TextView mTvStationFrom;
    @InjectView(R.id.tvStationTo)
    TextView mTvStationTo;
    @InjectView(R.id.lvStation)
    ListView mLvStation;
   
    //起始站点和目的站点
    private String[] mFromTo;
    //换乘详情
    private List<Transfer> mTransferList;
    //换乘详情
    private List<TransferDetail> mTransferDetailList;
    /**
     * Station checked against the station-list reply; set only by processClick.
     */
    private String stationName = "";
    
    //线路
    private Route route;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transfer_solution_detail);
        ButterKnife.inject(this);
        mTvTitleText.setText(getString(R.string.transfer_plan_detail));
        
        Intent intent = getIntent();
        // If the array is missing or has fewer than two names, the labels keep their layout text.
        mFromTo = intent.getStringArrayExtra("from_to");
        int position = intent.getIntExtra("position", 0);
        
        if (mFromTo != null && mFromTo.length > 1) {
            mTvStationFrom.setText(mFromTo[0]);
            mTvStationTo.setText(mFromTo[1]);
        }
      
        //获取换乘详情
        mTransferList = AppBundle.getLstSolution().get(position);
        mTransferDetailList = generateList();
        StationDetaiAdapter stationAdapter = new StationDetaiAdapter(this, mTransferDetailList);
        mLvStation.setAdapter(stationAdapter);
        
        mLvStation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                processClick(position);
            }
        });
    }

    @Override
    @OnClick({R.id.btnTitleBack, R.id.ivExchange})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnTitleBack:
                //返回
                finish();
                break;
            case R.id.ivExchange:
                //逆转换乘方案
                setResult(RESULT_OK, null);
                finish();
                break;
            default:
                break;
        }
    }

    //转换到显示数据
    private List<TransferDetail> generateList() {
        // Rows come out as start (type 1), then each leg (type 2), with a transfer-station row
        // (type 3) between consecutive legs, then end (type 1). For two legs: 0 start, 1 leg 0, 2
        // transfer station, 3 leg 1, 4 end. With n ≥ 1 legs there are 2n+1 rows.
        TransferDetail transferDetail = new TransferDetail();
        List<TransferDetail> lstTransferDetail = new ArrayList<TransferDetail>();

        //添加() 起始站点
        transferDetail.setNodeType(1);
        if (mFromTo != null && mFromTo.length > 0) {
            transferDetail.setStationName(mFromTo[0]);
        }
        lstTransferDetail.add(transferDetail);

        //添加() 换乘详情
        for (int i = 0; i < mTransferList.size(); ++i) {
            Transfer transfer = mTransferList.get(i);
            
            transferDetail = new TransferDetail();
            //换乘详情标记
            transferDetail.setNodeType(2);
            //上车路线标记
            transferDetail.setSelected(false);
            transferDetail.setTransfer(transfer);
            lstTransferDetail.add(transferDetail);

            //中间换乘站点
            if (i != mTransferList.size() - 1 ) {
                // The transfer station is where leg i is left, taken from that leg's take-off
                // station name.
                transferDetail = new TransferDetail();
                transferDetail.setNodeType(3);
                transferDetail.setStationName(transfer.getTakeOffStationName());
                lstTransferDetail.add(transferDetail);
            }
        }

        //添加() 目的站点
        transferDetail = new TransferDetail();
        transferDetail.setNodeType(1);
        if (mFromTo != null && mFromTo.length > 1) {
            transferDetail.setStationName(mFromTo[1]);
        }
        lstTransferDetail.add(transferDetail);

        return lstTransferDetail;
    }

    /**
     * Only rows 1 and 3 respond, which in the row layout of generateList are the first and second
     * legs. Every other row, including any leg after the second, is ignored.
     */
    private void processClick(int position) {
        Transfer transfer = null;

        switch (position) {
            case 1:
                // Assumes mFromTo is set; for the first leg the station is the origin.
                stationName = mFromTo[0];
                transfer = mTransferList.get(0);

                break;
            case 3:
                transfer = mTransferList.get(1);
                // For the second leg the station is that leg's own take-off station name.
                stationName = transfer.getTakeOffStationName();

                break;
            default:
                return;
        }

        //请求站点信息
        route = new Route();
        route.setRouteId(transfer.getRouteId());
        route.setLineName(transfer.getRouteName());
        route.setUpAndDown(transfer.getUpAndDown());
        
        // Stored in AppBundle because onReceive reads the route back from there, not from the
        // field.
        AppBundle.setCurrentRoute(route);
        mTcpRequestTask.tcpRequestRouteStation(route);
    }

    @Override
    public void onReceive(String action) {    
		// Station-list reply: the line is requested only when stationName appears in the list.
		// Otherwise nothing happens and the chain stops.
		if (action.equals("com.telnetro.app.tcp0x01")) {
	    	List<Station> lstStation = AppBundle.getLstStation();
	    	for (int j = 0; j < lstStation.size(); j++) {
	            Station station = lstStation.get(j);
		        if (stationName.equals(station.getStationName())) {
		        	Route route = AppBundle.getCurrentRoute();
			    	mTcpRequestTask.tcpRequestRoute(route.getLineName());
			        break;
		        }
	    	}    		    	
    		 
    	} else if (action.equals("com.telnetro.app.tcp0xA3")) {
    		// Line reply: the first received line that matches the current route's id, direction
    		// and name replaces the current route and opens RouteStationActivity. If nothing
    		// matches, nothing opens.
    		Route route = AppBundle.getCurrentRoute();
    		List<Route> lstRoute = AppBundle.getLstLine();
	        for (int i = 0; i < lstRoute.size(); ++i) {
	        	if (lstRoute.get(i).getRouteId().equals(route.getRouteId())
	        		&& lstRoute.get(i).getUpAndDown() == route.getUpAndDown()
	        		&& lstRoute.get(i).getLineName().equals(route.getLineName())) { 
	        		AppBundle.setCurrentRoute(lstRoute.get(i));
	        		Intent intent = new Intent(this, RouteStationActivity.class);
	        		startActivity(intent);
	        		break;
	        	}
	        }
    	}
    }
}
