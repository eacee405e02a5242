/*
 * Shows bus transfer plans between two places. It reads the start and end names and coordinates
 * from the launching Intent, asks HttpRequestUtil for plans and turns each returned route into a
 * Transfer row for the list. requestTransferPlan sends the query and clears the old rows.
 * OnHttpResponse, reached because this activity registers itself as the listener, parses the
 * reply, fills mSolutionList, stores it in AppBundle and sets a fresh HzTransferAdapter. Tapping
 * the reverse icon, or returning from the detail screen with RESULT_OK, re-queries with start and
 * end swapped and swaps the two labels.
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
import com.telnetro.bus.adapter.HzTransferAdapter;
import com.telnetro.bus.adapter.SolutionAdapter;
import com.telnetro.bus.base.BaseActivity;
import com.telnetro.bus.base.OnHttpResponseListener;
import com.telnetro.bus.bean.AppBundle;
import com.telnetro.bus.bean.BusStep;
import com.telnetro.bus.bean.HzTransfer;
import com.telnetro.bus.bean.Route;
import com.telnetro.bus.bean.Transfer;
import com.telnetro.bus.bean.TransferRoute;
import com.telnetro.bus.utils.HttpRequestUtil;
import com.telnetro.bus.utils.JsonUtil;
import com.telnetro.bus.utils.StringUtils;
import com.telnetro.bus.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * @descriptions  换乘方案
 */
public class HzTransferSolutionActivity extends BaseActivity implements OnHttpResponseListener {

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
    private HzTransferAdapter mTransferAdapter;
    @InjectView(R.id.ivSolutionReverse)
    ImageView mIvSolutionReverse;
    /**
     * Direction of the next query: false sends the launch start as start, and true sends it as
     * end. requestTransferPlan flips it after each query built with coordinates, so it keeps its
     * value when any coordinate is 0.
     */
    private boolean mSolutionReverse;

    private boolean mRouteFollow;

    List<String> from;
    List<String> to;

    private List<Boolean> mDirectLinelst;
    private Route route;
    private String mStart;
    private String mEnd;
    private double mSlat;
    private double mSlng;
    private double mDlat;
    private double mDlng;
    /**
     * Rows shown by the list. Only OnHttpResponse adds to it and only requestTransferPlan clears
     * it. The same list object is handed to AppBundle and to each new HzTransferAdapter.
     */
    private List<Transfer> mSolutionList;
    private HttpRequestUtil mHttpRequestTask;
    private SolutionAdapter mAdapter;

    int stationInt = 0;
    public  int mTransferStep;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tansfer_solution_hz);
        // ButterKnife.inject must follow setContentView because it looks the views up in that
        // layout; every @InjectView field is null before it runs.
        ButterKnife.inject(this);

        mSolutionReverse = false;

        Utils.setVisible(mLlytShowTitleMore);

        Intent intent = getIntent();
        mTvTitleText.setText(getResources().getString(R.string.transfer_plan));
        mTvTransferFrom.setText(intent.getStringExtra("from"));
        mTvTransferTo.setText(intent.getStringExtra("to"));

        //读取起点、终点经纬度
        mSlat = intent.getDoubleExtra("slat", 0);
        // Each of these reads gives 0 when the extra is missing, and a 0 in any of the four values
        // makes requestTransferPlan send the query without coordinates.
        mSlng = intent.getDoubleExtra("slng", 0);
        mDlat = intent.getDoubleExtra("dlat", 0);
        mDlng = intent.getDoubleExtra("dlng", 0);


        // The list must exist before requestTransferPlan runs, because that method reads its size.
        mSolutionList = new ArrayList<>();
        mHttpRequestTask = HttpRequestUtil.getInstance();
        requestTransferPlan();
        // Replies reach OnHttpResponse through this registration; onDestroy sets the listener back
        // to null.
        mHttpRequestTask.setOnHttpResponseListener(this);

        mLvSolution.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent intent = new Intent();
                // The labels are read at tap time, so after a reversal the detail screen gets the
                // swapped names. position is the tapped row's index in the list view.
                String[] from_to = new String[]{mTvTransferFrom.getText().toString(), mTvTransferTo.getText().toString()};
                intent.putExtra("from_to", from_to);
                intent.putExtra("position", position);
                intent.setClass(HzTransferSolutionActivity.this, HzTansferSolutionDetailActivity.class);
                // The request code is 1, though onActivityResult looks only at the result code.
                startActivityForResult(intent, 1);
            }
        });
    }

    @OnClick({R.id.btnTitleBack, R.id.ivSolutionReverse})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnTitleBack:
                finish();
                break;
            case R.id.ivSolutionReverse:
                solutionReverse();
                break;

        }
    }

    //反转输入框
    public void solutionReverse() {
        // The query is sent before the labels swap, and its direction comes from mSolutionReverse,
        // not from the labels. Example: launched A to B with coordinates, the first query went A
        // to B and set the flag; a tap sends B to A, clears the flag and shows B above A. Without
        // coordinates the flag never changes and only the labels swap.
        requestTransferPlan();
        String from = mTvTransferFrom.getText().toString();
        mTvTransferFrom.setText(mTvTransferTo.getText());
        mTvTransferTo.setText(from);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code counts here: a detail screen that finishes with RESULT_OK reverses the
        // query.
        if (resultCode == RESULT_OK) {
            solutionReverse();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    //请求换乘方案数据
    private void requestTransferPlan() {
        // The dialog shown here is dismissed in OnHttpResponse.
        Utils.showProgressDialog("正在加载...", this);
        TransferRoute tr = new TransferRoute();
        tr.setCity("惠州");

        // Clearing here means a reply fills the list from empty, with or without coordinates. Only
        // a reply fills the list and it also builds mTransferAdapter, which is told of the clearing.
        if (mSolutionList.size() > 0) {
            mSolutionList.clear();
            mTransferAdapter.notifyDataSetChanged();
        }
        // Coordinates are sent only when all four are non-zero; otherwise the query carries just
        // the city and the time.
        if (mSlat != 0 && mSlng != 0 && mDlat != 0 && mDlng != 0) {
            if (!mSolutionReverse) {
                tr.setSlat(mSlat);
                tr.setSlng(mSlng);
                tr.setElat(mDlat);
                tr.setElng(mDlng);
            } else {
                tr.setSlat(mDlat);
                tr.setSlng(mDlng);
                tr.setElat(mSlat);
                tr.setElng(mSlng);
            }
            // Flipped after use, so the calls alternate: the first goes start to end, the second
            // end to start, and the third start to end again.
            mSolutionReverse = !mSolutionReverse;
        }

        tr.setTime(Utils.getUTCTimeStr());
        mHttpRequestTask.requestTransferSchema(tr);
    }

    @Override
    protected void onDestroy() {
        mHttpRequestTask.setOnHttpResponseListener(null);
        super.onDestroy();
    }

    @Override
    public void OnHttpResponse(int requestType, byte[] responseBody) {
        // Any reply ends the loading shown by requestTransferPlan, also a failed one whose body is
        // null or empty, which is not parsed.
        Utils.dismissProgressDialog();
        if (responseBody != null && responseBody.length > 0) {
            String response = StringUtils.bytes2String(responseBody);
            // The reply is parsed into HzTransfer and stored in AppBundle before the request type
            // or errno is checked.
            HzTransfer hzTransferResult = JsonUtil.fromJson(response, HzTransfer.class);
            AppBundle.setHzTransferResult(hzTransferResult);
            System.out.println(hzTransferResult.getRoutes());
            if (!response.isEmpty()) {
                switch (requestType) {
                    // Only request type 1 is handled; any other type falls to default and leaves
                    // the list as it is.
                    case 1: {
                        try {
                            // The object is built only to check that the text is a JSON object. A
                            // JSONException skips the rows, but the finally block still sets the
                            // adapter.
                            new JSONObject(response);
                            // errno 0 means routes were returned. Any other value shows a message
                            // and leaves the list empty, since requestTransferPlan already cleared
                            // it.
                            if (hzTransferResult.getErrno() == 0) {
                                int psize = hzTransferResult.getRoutes().size();
                                for (int i = 0; i < psize; i++) {
                                    Transfer transfer = new Transfer();
                                    int duration = 0;
                                    int stopNum = 0;
                                    // At most the first four steps of a route are read: a route
                                    // with 6 steps gives size 4, and one with 2 steps gives size
                                    // 2.
                                    int size = 4;
                                    List<HzTransfer.RoutesBean
                                            .StepsBean> steps = hzTransferResult.getRoutes().get(i).getSteps();
                                    //最多取前4步
                                    if (steps.size() < size) {
                                        size = steps.size();
                                    }

                                    List<BusStep> busSteps = new ArrayList<>();
                                    double distance = 0;
                                    // Each step that is read becomes one BusStep whose text list
                                    // is built piece by piece. The Transfer totals come only from
                                    // steps 1 and 3.
                                    for (int n = 0; n < size; n++) {
                                        BusStep busStep = new BusStep();
                                        HzTransfer
                                                .RoutesBean
                                                .StepsBean step = steps.get(n);
                                        // Type 5 steps get linking text from their neighbours; any
                                        // other type is handled as a ride on a route.
                                        if (step.getType() == 5) {
                                            if (n == 0) {
                                                busStep.getTextList().add(step.getStepInstr());
                                                // 在 is added only when more steps follow in the
                                                // whole route, not only within the four that are
                                                // read. For steps of types 5, 3, 5, 3, step 0 gets
                                                // its instruction, then 在, then the start name of
                                                // step 1.
                                                if (n < steps.size() - 1) {
                                                    busStep.getTextList().add("在");
                                                }
                                                if (n + 1 < steps.size()) {
                                                    HzTransfer
                                                            .RoutesBean.StepsBean stepNext = steps.get(n + 1);
                                                    if (stepNext.getType() == 3) {
                                                        busStep.getTextList().add(stepNext.getRoute().getStart_Name());
                                                    }
                                                }
                                            } else {
                                                // A later type 5 step begins with 到 and the end name
                                                // of the type 3 step before it. For steps 5, 3, 5,
                                                // 3, step 2 reads 到, the end of step 1, 在, then the
                                                // start of step 3.
                                                busStep.getTextList().add("到");
                                                HzTransfer.RoutesBean.StepsBean stepPre = steps.get(n - 1);
                                                if (stepPre.getType() == 3) {
                                                    busStep.getTextList().add(stepPre.getRoute().getEnd_Name());
                                                }
                                                if (n == 2) {  //换乘时的步行距离
                                                    transfer.setWalkDistance(steps.get(n).getDistance());
                                                }
                                                if (n < steps.size() - 1) {
                                                    busStep.getTextList().add("在");
                                                }
                                                if (n + 1 < steps.size()) {
                                                    HzTransfer
                                                            .RoutesBean.StepsBean stepNext = steps.get(n + 1);
                                                    if (stepNext.getType() == 3) {
                                                        busStep.getTextList().add(stepNext.getRoute().getStart_Name());
                                                    }
                                                }
                                            }
                                        } else {
                                            // Step 1 sets the totals for a single ride: stop
                                            // count, duration cast to int, distance divided by
                                            // 1000.0 (for example 3200 gives 3.2), and the route
                                            // name.
                                            if (n == 1) {
                                                busStep.getTextList().add("乘坐");
                                                stopNum = steps.get(n).getRoute().getStop_Num();
                                                transfer.setStopNum(stopNum);
                                                duration = (int) steps.get(n).getDuration();
                                                transfer.setDuration(duration);
                                                distance = steps.get(n).getDistance() / 1000.0;
                                                transfer.setDistance(distance);
                                                transfer.setRouteName(steps.get(n).getRoute().getRoute_Name());

                                            } else {
                                                // Every ride step other than step 1 is labelled 换乘,
                                                // including a step 0 whose type is not 5.
                                                busStep.getTextList().add("换乘");
                                                // Step 3 replaces the totals with the sums over
                                                // steps 1 and 3. For example, 6 + 4 stops gives 10,
                                                // and distances 3200 + 1800 give 5.0; the route name
                                                // stays that of step 1.
                                                if (n == 3) {
                                                    stopNum = steps.get(n - 2).getRoute().getStop_Num();
                                                    int stopNum2 = steps.get(n).getRoute().getStop_Num();
                                                    int stopNumtot = stopNum + stopNum2;
                                                    transfer.setStopNum(stopNumtot);
                                                    duration = (int) steps.get(n).getDuration();
                                                    int firstDuration = (int) steps.get(n - 2).getDuration();
                                                    int durationtot = duration + firstDuration;
                                                    transfer.setDuration(durationtot);
                                                    distance = (steps.get(n).getDistance() +
                                                            steps.get(n - 2).getDistance()) / 1000.0;
                                                    transfer.setDistance(distance);
                                                }
                                            }
                                            busStep.getTextList().add(step.getRoute().getRoute_Name());
                                            // Every ride step is marked with setLastRed(true), and
                                            // no type 5 step is.
                                            busStep.setLastRed(true);
                                        }
                                        busSteps.add(busStep);
                                    }
                                    transfer.setStepsBeans(busSteps);
                                    mSolutionList.add(transfer);
                                    // Called once per route with the same list object, so
                                    // AppBundle ends up holding the full list.
                                    AppBundle.setLstTransfer(mSolutionList);
                                }

                            } else {
                                Utils.show(this, "暂无换乘方案！");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // Runs after success, a non-zero errno or a JSONException, so every
                            // type 1 reply gives the list view a new adapter over mSolutionList,
                            // even when the list is empty. This adapter is the one
                            // requestTransferPlan later notifies when it clears the list.
                            mTransferAdapter = new HzTransferAdapter(this, mSolutionList);
                            mLvSolution.setAdapter(mTransferAdapter);
                            mTransferAdapter.notifyDataSetChanged();
                        }
                        break;
                    }


                    default:
                        break;
                }

            }

        }
    }

}
