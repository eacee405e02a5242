/*
 * Shows the legs of one transfer plan that was chosen earlier and passed in as a plan index plus
 * origin and destination names. generateList reads the shared results in AppBundle and builds an
 * ordered node list: origin, a ride for each type-3 step, an optional transfer stop, and the
 * destination. HzStationDetaiAdapter then displays that list. The back button finishes the screen,
 * and the exchange icon finishes with RESULT_OK so the caller can offer another plan. processClick
 * and onReceive form a chain through AppBundle's current route: request the route's stations, then
 * its vehicles, then open RouteStationActivity.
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
import com.telnetro.bus.adapter.HzStationDetaiAdapter;
import com.telnetro.bus.base.BaseActivity;
import com.telnetro.bus.bean.AppBundle;
import com.telnetro.bus.bean.HzTransfer;
import com.telnetro.bus.bean.Route;
import com.telnetro.bus.bean.Station;
import com.telnetro.bus.bean.Transfer;
import com.telnetro.bus.bean.TransferDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * 换乘
 * 
 */
public class HzTansferSolutionDetailActivity extends BaseActivity implements
        View.OnClickListener
{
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

    /**
     * Held in AppBundle and shared with other screens; generateList indexes it by plan position,
     * while processClick indexes it by leg number.
     */
    private List<Transfer> mTransferList;
    private List<TransferDetail> mTransferDetailList;

    private HzTransfer hzTransferResult;

    private Route route;
    private String stationName = "";
    /**
     * Index 0 is the origin name and index 1 the destination; the array may be null or too short,
     * so every read is guarded by its length.
     */
    private String[] mFromTo;

    /**
     * Index of the chosen plan in both AppBundle lists; it is 0 when the intent has no "position"
     * extra.
     */
    int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transfer_solution_detail);
        // This must follow setContentView, because ButterKnife looks up the views in the layout
        // that is already set.
        ButterKnife.inject(this);

        mTvTitleText.setText(getString(R.string.transfer_plan_detail));

        Intent intent = getIntent();
        mFromTo = intent.getStringArrayExtra("from_to");
        position = intent.getIntExtra("position", 0);

        if (mFromTo != null && mFromTo.length > 1)
        {
            mTvStationFrom.setText(mFromTo[0]);
            mTvStationTo.setText(mFromTo[1]);
        }

        mTransferList = AppBundle.getLstTransfer();
        // This call depends on mFromTo and position being read first, and on AppBundle already
        // holding the transfer result.
        mTransferDetailList = generateList();

        HzStationDetaiAdapter adapter = new HzStationDetaiAdapter(this,
                mTransferDetailList);
        mLvStation.setAdapter(adapter);
        mLvStation.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id)
            {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @OnClick({
            R.id.btnTitleBack, R.id.ivExchange
    })
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.btnTitleBack:
                finish();
                break;
            // No data intent is attached; the caller sees only RESULT_OK.
            case R.id.ivExchange:// 选择其它方案
                setResult(RESULT_OK, null);
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Example: five steps with rides at 1 and 3 give origin, first ride (the shared Transfer
     * updated from step 1), transfer stop (step 1's end name), second ride (a new Transfer from
     * step 3), then destination, so five nodes.
     */
    private List<TransferDetail> generateList() {
        TransferDetail transferDetail = new TransferDetail();// 起点
        List<TransferDetail> lstTransferDetail = new ArrayList<>();
        transferDetail.setNodeType(1);
        if (mFromTo != null && mFromTo.length > 0)
            transferDetail.setStationName(mFromTo[0]);
        lstTransferDetail.add(transferDetail);

        // position must be a valid index into the result's routes; get throws otherwise.
        hzTransferResult = AppBundle.getHzTransferResult();
        List<HzTransfer.RoutesBean.StepsBean> steps = hzTransferResult.getRoutes()
                .get(position).getSteps();
        for (int i = 0; i < steps.size(); i++) {
            // Only type-3 steps produce nodes; any other step type adds nothing to the list.
            if (steps.get(i).getType() == 3) {
                Transfer transfer = null;
                // The second ride of a five-step plan gets its own Transfer, so it does not
                // overwrite the first-leg data written into the shared object.
                if (steps.size() == 5 && i == 3) {
                    transfer = new Transfer();
                    transfer.setRouteName(steps.get(i).getRoute()
                            .getRoute_Name());
                    String name = steps.get(i).getRoute().getRoute_Name();
                    transfer.setStopNum(steps.get(i).getRoute()
                            .getStop_Num());
                    transfer.setTakeOnStationName(steps.get(i).getRoute().getStart_Name());
                    transfer.setTakeOffStationName(steps.get(i).getRoute().getEnd_Name());
                    System.out.println(name);
                } else {
                    // This is the shared object held by AppBundle, so the stop count and the boarding
                    // and alighting stations written below are visible to anything else that reads
                    // that list.
                    transfer = mTransferList.get(position);
                    // Only step 1 refreshes the shared object; a ride at any other index reuses it
                    // unchanged.
                    if (i == 1) {
                        transfer.setStopNum(steps.get(i).getRoute()
                                .getStop_Num());
                        transfer.setTakeOnStationName(steps.get(i).getRoute()
                                .getStart_Name());
                        transfer.setTakeOffStationName(steps.get(i).getRoute()
                                .getEnd_Name());
                    }
                }
                String routeName = mTransferList.get(position).getRouteName();
                TransferDetail rideDetail = new TransferDetail();
                rideDetail.setNodeType(2);// 路线
                rideDetail.setSelected(false);
                rideDetail.setTransfer(transfer);
                lstTransferDetail.add(rideDetail);

                // i + 2 is in range because this runs only when there are five steps and i is 1,
                // and the stop is added only if both rides have route names.
                if (steps.size() == 5 && i == 1 && steps.get(i).getRoute()
                        .getRoute_Name() != null
                        && steps.get(i + 2).getRoute().getRoute_Name() != null) {
                    TransferDetail transferStopDetail = new TransferDetail();
                    transferStopDetail.setNodeType(3);// 换乘站点
                    transferStopDetail.setStationName(steps.get(i).getRoute().getEnd_Name());
                    lstTransferDetail.add(transferStopDetail);
                }
            }
        }
        // The destination node is always appended; without a second name its station name is
        // simply left unset.
        TransferDetail endDetail = new TransferDetail();// 终点
        endDetail.setNodeType(1);
        if (mFromTo != null && mFromTo.length > 1)
            endDetail.setStationName(mFromTo[1]);
        lstTransferDetail.add(endDetail);
        return lstTransferDetail;
    }

    /**
     * Positions match the five-node list: 1 is the first ride, using the origin as the station,
     * and 3 is the second ride, using the first leg's alighting stop; positions 0, 2 and 4 are not
     * rides and return early.
     */
    private void processClick(int position) {
        Transfer transfer = null;
        switch (position)
        {
            case 0:
            case 2:
            case 4:
                return;
            case 1:
                stationName = mFromTo[0];
                transfer = mTransferList.get(0);
                break;
            case 3:
                transfer = mTransferList.get(1);
                stationName = mTransferList.get(0).getTakeOffStationName();
                break;
            default:
                break;
        }

        // The route is stored in AppBundle before the request is sent, because onReceive reads it
        // back from there rather than from this field.
        route = new Route();
        route.setRouteId(transfer.getRouteId());
        route.setLineName(transfer.getRouteName());
        route.setUpAndDown(transfer.getUpAndDown());
        AppBundle.setCurrentRoute(route);
        // 发送请求，请求该线路的站点
        mTcpRequestTask.tcpRequestRouteStation(route);
    }

    /**
     * The two actions arrive one after the other: the station list triggers the vehicle request,
     * and the vehicle data opens the route screen.
     */
    @Override
    public void onReceive(String action) {
        if (action.equals("com.telnetro.app.tcp0x01"))// 该线路总站点数
        {
            List<Station> lstStation = AppBundle.getLstStation();
            // 如果该线路中包含该站点，则进入下一个页面
            for (int j = 0; j < lstStation.size(); j++)
            {
                // The first station whose name matches triggers one vehicle request and ends the
                // loop; if nothing matches, the chain stops here.
                if (stationName.equals(lstStation.get(j).getStationName()))
                {
                    Route route = AppBundle.getCurrentRoute();
                    // 发送请求，查询这两个站点间所有同属一条线路的车辆信息
                    mTcpRequestTask.tcpRequestRoute(route.getLineName());

                    break;
                }
            }
        }
        else if (action.equals("com.telnetro.app.tcp0xA3"))// 所有车的信息
        {
            Route route = AppBundle.getCurrentRoute();
            List<Route> lstRoute = AppBundle.getLstLine();
            for (int i = 0; i < lstRoute.size(); i++)
            {
                // The first line whose direction equals the current route's becomes the current
                // route; the break makes sure only one RouteStationActivity is started.
                if (lstRoute.get(i).getUpAndDown() == route.getUpAndDown())
                {
                    AppBundle.setCurrentRoute(lstRoute.get(i));
                    Intent intent = new Intent(this, RouteStationActivity.class);
                    startActivity(intent);
                    break;
                }
            }
        }
    }
}
