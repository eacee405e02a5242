/*
 * Screen for finding a bus by its plate number: the user types the plate, speaks it, or taps an
 * earlier search in the history list. requestNumber sends the search and starts a 6-second
 * timeout, and replies arrive as action strings in onReceive. The handlers chain further requests:
 * tcp0x04 records the plate in history and asks for the first bus's route stations, tcp0x01 asks
 * for the route by the first station's line name, and tcp0xA3 opens RouteStationActivity for the
 * matching route. busNumber, mRoute and mHistoryList are shared by these steps, and flushHistory
 * rebuilds the list from the database on resume and after each history change.
 */
package com.telnetro.bus.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechConfig;
import com.iflytek.speech.SpeechError;
import com.iflytek.ui.RecognizerDialog;
import com.iflytek.ui.RecognizerDialogListener;
import com.telnetro.bus.R;
import com.telnetro.bus.app.AppManager;
import com.telnetro.bus.base.BaseActivity;
import com.telnetro.bus.bean.AppBundle;
import com.telnetro.bus.bean.Bus;
import com.telnetro.bus.bean.History;
import com.telnetro.bus.bean.Route;
import com.telnetro.bus.bean.Station;
import com.telnetro.bus.dialog.LzNewDialog;
import com.telnetro.bus.utils.StringUtils;
import com.telnetro.bus.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NumberSearchActivity extends BaseActivity{
	
	/**
	 * Views filled in by ButterKnife.inject in onCreate; they stay null until that call runs.
	 */
	@InjectView(R.id.btnTitleBack)			ImageButton 			mBtnTitleBack;
	@InjectView(R.id.btnTitleMenu)			ImageButton				mBtnTitleMenu;
	@InjectView(R.id.btnTitleMore)			ImageButton				mBtnTitleMore;
	@InjectView(R.id.tvNumberSearchPrompt)	TextView				mTvNumberSearchPrompt;
	@InjectView(R.id.actvBusNumber)			AutoCompleteTextView	mActvBusNumber;
	@InjectView(R.id.tvTitleText)			TextView 				mTvTitleText;
	@InjectView(R.id.lvHistory)				ListView				mLvHistory;
	@InjectView(R.id.ibDelHistory)			ImageButton				mIbDelHistory;
	
	private RecognizerDialog mRecognizerDialog;
	/**
	 * Stations taken from AppBundle on the tcp0x01 reply; only the first one's line name is used.
	 */
	private List<Station> lstStation;
	/**
	 * Built in queryRouteStation from the first bus; on tcp0xA3 its up/down value chooses which
	 * returned route to open.
	 */
	private Route mRoute;
	/**
	 * Plate of the current search, taken from the text box or a history row. The request, the
	 * history insert and the extra passed to RouteStationActivity all use it.
	 */
	private String busNumber;
	/**
	 * Rows of the history list map one-to-one, in order, onto this list, so a list position can
	 * index it directly.
	 */
	private List<History> mHistoryList;
	private History mHistory;
	/**
	 * Created with the activity, so WaitResponse runs on the thread that built the activity.
	 */
	private Handler mTimeoutHandler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.number_search);
		// Must come after setContentView, so the annotated views exist when they are looked up.
		ButterKnife.inject(this);
		
		mTvTitleText.setText(getString(R.string.query_license));
		mTvNumberSearchPrompt.setText(getString(R.string.query_license_hint));
		mActvBusNumber.setHint(getString(R.string.imput_license_no));
		
		mRecognizerDialog = new RecognizerDialog(this, "appid=YOUR_IFLYTEK_APP_ID");
		
		mLvHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
				// Works because getHistoryData builds one row per entry in list order.
				mHistory = mHistoryList.get(position);
				busNumber = mHistory.getNumber();
				requestNumber(); 
			}
		});
		
		mLvHistory.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position,
					long id) {
				LzNewDialog dlg = new LzNewDialog(NumberSearchActivity.this);
				dlg.showDialog(0, 
						getString(R.string.dialog_title), 
						getString(R.string.dialog_content), 
						new LzNewDialog.LzNewDialogListener() {
					
					@Override
					public void onClick(int btn) {
						// Only callback value 1 deletes; any other value leaves the history
						// unchanged.
						if (btn == 1) {
							// Deletes by the row id of the pressed entry, then flushHistory
							// reloads so positions line up with mHistoryList again.
							mDBHelper.ExecuteSql(String.format("delete from history where _id=%d", mHistoryList.get(position).getId()));
							flushHistory();
						}
					}
				});
				// Returning true consumes the long-press, so it does not also reach the normal click
				// handling and run the plate search.
				return true;
			}
		});
		
		mIbDelHistory.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LzNewDialog dlg = new LzNewDialog(NumberSearchActivity.this);
				dlg.showDialog(0, 
						getString(R.string.dialog_title), 
						getString(R.string.is_del_all_history_record), 
						new LzNewDialog.LzNewDialogListener() {
					
					@Override
					public void onClick(int btn) {
						if (btn == 1) {
							// Removes every plate-search entry at once; history rows of other
							// types stay.
							mDBHelper.ExecuteSql("delete from history where type=4");//标记：type=4--车牌查询
							flushHistory();
						}
					}
				});
			}
		});
		
	}
	
	@OnClick({R.id.btnTitleBack, R.id.btnSpeak, R.id.btnNumberSearch})
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.btnTitleBack:
			   finish();
			   break;
		case R.id.btnSpeak:
			   showReconigizerDialog();
			   break;
		case R.id.btnNumberSearch:
			// Trimming makes whitespace-only input count as empty: "  " becomes "", which shows
			// the hint as a toast and sends no request.
			busNumber = mActvBusNumber.getText().toString().trim();
			if(busNumber.isEmpty()) {
				Toast.makeText(this, getString(R.string.imput_license_no), Toast.LENGTH_SHORT).show();
			}else{
				requestNumber();
			}
			break;
		default:
			break;
		}
	} 
	
	/**
	 * Sends the plate search with its 6-second timeout, which replaces the timeout of an earlier
	 * search and is cancelled when the reply ends the search.
	 */
	private void requestNumber(){
        showProgressDialog();
        mTcpRequestTask.tcpRequestBusPosition(null, (byte) 0, busNumber, 11);
        mTimeoutHandler.removeCallbacksAndMessages(null);
        mTimeoutHandler.postDelayed(new WaitResponse(), 1000 * 6);
	}
	
	
	/**
	 * A fresh StringBuilder is made for each dialog session, so text from an earlier session is
	 * not carried over.
	 */
	private void showReconigizerDialog(){
        mRecognizerDialog.setEngine("sms", null, null);
        mRecognizerDialog.setSampleRate(SpeechConfig.RATE.rate16k);
		final StringBuilder sb = new StringBuilder();
		
		mRecognizerDialog.setListener(new RecognizerDialogListener() {
			@Override
			public void onResults(ArrayList<RecognizerResult> result, boolean isLast) {
				// Every result batch is appended in order, whether or not it is the last. For
				// example, "A1" followed by "23" gives "A123" when onEnd fires.
				for (RecognizerResult recognizerResult : result) {
					sb.append(recognizerResult.text); 
				}
			}
			
			@Override
			public void onEnd(SpeechError error) {
				setText(sb.toString());
			}
		});
		
		// Clears the text box before recognition starts, so a cancelled session leaves it empty.
		setText("");
		mRecognizerDialog.show();
	}
	
	/**
	 * Strips the full-width comma and full-width period from the text, then passes it through
	 * StringUtils.numberUppToLow. For example, "A12，3。" becomes "A123" before that call.
	 */
	private void setText(String text) { 
		text = text.replace("，", "");
		text = text.replace("。", "");
		text = StringUtils.numberUppToLow(text);
		mActvBusNumber.setText(text);
	}  
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads history on every resume, so rows added or deleted while away are shown.
		flushHistory();
	}
	
	@Override
	protected void onPause() {
		super.onPause();

	}
	
	@Override
	public void onReceive(String action){
		if (action.equals("com.telnetro.app.tcp0x01")) {
			lstStation = AppBundle.getLstStation();
			// With a null or empty station list no route request is sent, and the pending timeout
			// later closes the progress dialog.
			if(lstStation != null && lstStation.size() > 0) mTcpRequestTask.tcpRequestRoute(lstStation.get(0).getLineName());
		}else if(action.equals("com.telnetro.app.tcp0xA3")) {
			List<Route> lstRoute = AppBundle.getLstLine();
			// Takes the first route whose direction equals mRoute's. mRoute is set only in
			// queryRouteStation on tcp0x04, so this step relies on that reply having come first.
			// If no route matches, no screen opens, but the timeout and progress dialog are still
			// cleared.
			for(int i = 0; i < lstRoute.size(); i++){
				if(lstRoute.get(i).getUpAndDown() == mRoute.getUpAndDown()) {
					AppBundle.setCurrentRoute(lstRoute.get(i));
					Intent intent = new Intent();
					intent.putExtra("busNumber", busNumber);
					intent.setClass(this, RouteStationActivity.class);
					startActivity(intent);
					break;
				}
			}
        	mTimeoutHandler.removeCallbacksAndMessages(null);
        	closeProgressDialog();
        	return;
		}else if(action.equals("com.telnetro.app.tcp0x04"))
		{
			// escape single quotes so the plate number stays inside the SQL literal
			String safeNumber = String.valueOf(busNumber).replace("'", "''");
			String sqlDelete = String.format("delete from history where number='%s' and type=4", safeNumber);
			String sql = String.format("insert into history(type, number) values(4, '%s')", safeNumber);
			// The delete runs before the insert, so each plate keeps a single type-4 row however
			// often it is searched.
			mDBHelper.ExecuteSql(sqlDelete);
			mDBHelper.ExecuteSql(sql);
			flushHistory();
			// The timeout stays armed here because the search goes on with the route-station
			// request.
			queryRouteStation();
		}else if(action.equals("com.telnetro.app.tcp0x08"))
		{
			// No vehicle matched: show the message and end the search, cancelling the timeout so
			// it does not report a second time.
			Toast.makeText(this, "查无此车辆", Toast.LENGTH_SHORT).show();
		    mTimeoutHandler.removeCallbacksAndMessages(null);
		    closeProgressDialog();
		}
		
	}
	
	/**
	 * Uses only the first bus. With a null or empty list nothing is sent, and mRoute keeps its
	 * earlier value.
	 */
	private void queryRouteStation() {
		List<Bus> lstBus = AppBundle.getLstBus();
		if(lstBus != null && lstBus.size() > 0){
			Bus bus = lstBus.get(0);
			mRoute = new Route();
			mRoute.setRouteId(bus.getRouteId());
			mRoute.setUpAndDown(bus.getUpAndDown());
			mTcpRequestTask.tcpRequestRouteStation(mRoute);
			
		}
	}
	
	private void flushHistory() {
		// Queries history type 4, the same type that onReceive inserts and the clear-all button
		// deletes.
		mHistoryList = mDBHelper.QueryHistory(4);
		// A new adapter is set each time; each row shows the "txt" value in tv_history_item.
		mLvHistory.setAdapter(new SimpleAdapter(this, getHistoryData(), R.layout.history_item,
				new String[] { "txt" }, new int[] { R.id.tv_history_item }));
	}
	
	private List<Map<String, Object>> getHistoryData() {
		List<Map<String, Object>> lstMap = new ArrayList<Map<String, Object>>();
		if (mHistoryList != null) {
			for (int i = 0; i < mHistoryList.size(); i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				String txt = String.format("%s", mHistoryList.get(i).getNumber());
				map.put("txt", txt);
				lstMap.add(map);
			}
		}
		return lstMap;
	}
	
	/**
	 * Runs 6 seconds after requestNumber unless a reply cancelled it. It always closes the
	 * progress dialog, but shows the not-found message only when AppManager reports this exact
	 * class as the current activity, so the message does not pop up over another screen.
	 */
	class WaitResponse implements Runnable  {
        public void run() {
        	closeProgressDialog();
            Activity cur = AppManager.getAppManager().currentActivity();
            if(cur.getClass() == NumberSearchActivity.class){
                Utils.show(NumberSearchActivity.this, "查无此车牌");
            }
        }
	}

}
