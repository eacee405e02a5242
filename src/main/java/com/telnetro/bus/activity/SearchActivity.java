/*
 * Screen that lets the user find a bus route or a stop by typing or speaking, then records the
 * choice in a history table and hands it on. The searchType intent extra picks the mode in
 * onCreate, and the mode decides whether a text watcher is installed and which lists are shown.
 * Search results are always drawn from the shared mItemList through one SimpleAdapter. Typed text
 * becomes a TCP or HTTP request. Replies come back either as onReceive action strings or as
 * message 1013 on mHandler, and each reply handler rebuilds mItemList from data held in AppBundle.
 * Picking a route stores it and asks for its stations; picking a stop returns its name and
 * coordinates as the activity result and finishes.
 */
package com.telnetro.bus.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechConfig;
import com.iflytek.speech.SpeechError;
import com.iflytek.ui.RecognizerDialog;
import com.iflytek.ui.RecognizerDialogListener;
import com.telnetro.bus.R;
import com.telnetro.bus.base.BaseActivity;
import com.telnetro.bus.bean.AppBundle;
import com.telnetro.bus.bean.City;
import com.telnetro.bus.bean.History;
import com.telnetro.bus.bean.Route;
import com.telnetro.bus.bean.Station;
import com.telnetro.bus.dialog.LzNewDialog;
import com.telnetro.bus.task.HttpRequestTask;
import com.telnetro.bus.utils.StringUtils;
import com.telnetro.bus.utils.UiUtils;
import com.telnetro.bus.utils.Utils;
import com.telnetro.bus.utils.XmlParser;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchActivity extends BaseActivity
{
	/**
	 * Values of the searchType extra, which is read in onCreate into mSearchType. onCreate sets up
	 * input only for 1, 2 and 3, while the item click handler also treats 5 and 6 as station
	 * picks.
	 */
	public static final int DEFAULT_SEARCH = 0;
	public static final int ROUTE_SEARCH = 1;
	public static final int STATION_SEARCH = 2;
	public static final int STATION_MAP = 3;
	public static final int MAP_ROUTE_SEARCH = 4; //地图页路线
	public static final int MAP_STATION_FROM = 5; //地图页站点（从）
	public static final int MAP_STATION_TO = 6; //地图页站点（到）
	
	@InjectView(R.id.ibSpeak) 
	ImageButton mIbSpeak;
	@InjectView(R.id.actvSearch) 
	AutoCompleteTextView mActvSearch;
	@InjectView(R.id.ivSp) 
	ImageView mIvSp;
	@InjectView(R.id.lvSearch) 
	ListView mLvSearch;
	@InjectView(R.id.ibSearch) 
	ImageButton mIbSearch;
	@InjectView(R.id.llytHistory) 
	LinearLayout mLlytHistory;
	@InjectView(R.id.lvHistory) 
	ListView mLvHistory;
	@InjectView(R.id.ibDelHistory)
	ImageButton mIbDelHistory;
	@InjectView(R.id.llytStationHistory) 
	LinearLayout mLlytStationHistory;
	
	private int mSearchType; //搜索类型  0：默认搜索;1:路线搜索;2:站点搜索
	private List<Station> mHzStationList = new ArrayList<>();
	private List<String> mStationList = new ArrayList<String>();
	private RecognizerDialog mRecognizerDialog;
	
	/**
	 * Rows behind mSimpleAdapter: each map holds "img" and "txt", and station rows from
	 * searchStation also hold "lat" and "lng". A row's position here is what the item click
	 * handler indexes.
	 */
	private List<Map<String, Object>> mItemList;
	private SimpleAdapter mSimpleAdapter;
	private ArrayList<HashMap<String,Object>> list;
	private LzNewDialog mSyncDialog;
	
	private List<History> mHistoryList;
	
	private class SearchTextWatcher implements TextWatcher
	{
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) 
		{
			
		}
		
		/**
		 * Clearing the rows before each edit removes stale results at once, while the reply for
		 * the new text is still pending.
		 */
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
			mItemList.clear();
			mSimpleAdapter.notifyDataSetChanged();
		}
		
		@Override
		public void afterTextChanged(Editable s) 
		{
			// Debounce: each edit cancels the pending request and posts a new one 600 ms later.
			// Typing 1, 12, 120 with gaps under 600 ms therefore sends a single request for "120".
			// removeCallbacks is called on the previous Handler, which is the one that runnable
			// was posted to.
			switch(mSearchType) 
			{
			case ROUTE_SEARCH:
				if (mTcpRequest != null && mHandlerTcpRequest != null)
				{
					mHandlerTcpRequest.removeCallbacks(mTcpRequest);
				}
				mTcpRequest = new TcpRequest();
				mHandlerTcpRequest = new Handler();
				mHandlerTcpRequest.postDelayed(mTcpRequest, 600);
				break;
			case STATION_SEARCH:
				// Non-empty text goes out as a TCP station request for any city except the one
				// named here. For that city, non-empty text goes over HTTP, and the reply arrives
				// at mHandler as message 1013. Empty text sends nothing.
				if (!(s.toString().isEmpty()
						||AppBundle.getCurrentCityInfo().getName().equals("惠州公交"))
						)
				{
					mTcpRequestTask.tcpRequestStation(s.toString());
				}
				else if (s.length() > 0)
					HttpRequestTask.getInstance().askStation(mHandler, s.toString(), 1013);
				break;
			}
		}
	}
	
	/**
	 * Reads the field's text when it runs, not when it was posted, so the request carries whatever
	 * was typed last.
	 */
	class TcpRequest implements Runnable
	{
		@Override
		public void run() 
		{
			mTcpRequestTask.tcpRequestClassInfo(mActvSearch.getText().toString());
		}
	}
	
	private TcpRequest mTcpRequest;
	private Handler mHandlerTcpRequest;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		ButterKnife.inject(this);
		
		mRecognizerDialog = new RecognizerDialog(this,
				"appid=YOUR_XUNFEI_APP_ID");
		mItemList = new ArrayList<>();
		// Binds each row's "img" and "txt" entries to the icon and text views of the item layout.
		mSimpleAdapter = new SimpleAdapter(this, mItemList,
				R.layout.search_list_item,
				new String[]{ "img", "txt" },
				new int[]{ R.id.ivSearchItem, R.id.tvSearchItem }
				);
		mLvSearch.setAdapter(mSimpleAdapter);
		mLvSearch.setOnItemClickListener(new OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{
				// Hides the soft keyboard before the selection moves on.
				if(getWindow().peekDecorView() != null)  
				{  
					InputMethodManager im = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); 
					im.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);  
				}  
				// The row position doubles as an index into AppBundle's route list, so the rows
				// must stay in that list's order.
				if (mSearchType == ROUTE_SEARCH
					  ||mSearchType == STATION_MAP)
				{
					selectedRoute(position);
				}
				else if (mSearchType == STATION_SEARCH
						||mSearchType == MAP_STATION_FROM
						||mSearchType == MAP_STATION_TO)
				{
					// Only rows built by searchStation carry lat and lng, and they are built only
					// for this city. In other cities AppBundle keeps whatever coordinates it
					// already holds.
					if (AppBundle.getCurrentCityInfo().getName().equals("惠州公交"))
					{
						AppBundle.setLat(Double.parseDouble(mItemList.get(position).get("lat").toString()));
						AppBundle.setLng(Double.parseDouble(mItemList.get(position).get("lng").toString()));
					}
					selectedStation(mItemList.get(position).get("txt").toString());
				}
			}
		});
		
		// Types without a case here (0, 4, 5, 6) get no text watcher and no search button handler,
		// so typing starts no search.
		mSearchType = getIntent().getIntExtra("searchType", DEFAULT_SEARCH);
		switch(mSearchType)
		{
		case ROUTE_SEARCH:
			mActvSearch.setHint(getString(R.string.input_route));
			routeSearch();
			// Sends an empty query at once. The reply comes through onReceive and fills the list
			// via queryRoute.
			mTcpRequestTask.tcpRequestClassInfo("");
			break;
		case STATION_SEARCH:
			mActvSearch.setHint(getString(R.string.input_station));
			stationSearch();
			break;
		case STATION_MAP:
			listRoute();
			break;
		}
	}
	
	/**
	 * These fields keep the last reply between messages. On 1013 a non-null body is parsed as
	 * station XML into AppBundle. The dedupe and listing run even when the body is null, using
	 * whatever list AppBundle holds.
	 */
	private Handler mHandler = new Handler()
	{
		byte[] input = null;
		InputStream response = null;
		
		public void handleMessage(android.os.Message msg) 
		{
			switch(msg.what)
			{
			case 1013:
				input = (byte[])msg.obj;
				if (input != null)
				{
					response = new ByteArrayInputStream(input);
					List<Station> stationlst = XmlParser.parseStation(response);
					AppBundle.setLstHzStation(stationlst);
				}
				// removeDuplicateStation clears mItemList and reloads mHzStationList, and
				// searchStation only appends, so this order is required.
				removeDuplicateStation();
				searchStation();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};
	
	/**
	 * Keeps the first occurrence of each station name. For each i, it walks j backward from the
	 * end and removes later matches; going backward means a removal never shifts an index still to
	 * be checked. Example: [A,B,A,C,B] becomes [A,B,C,B] at i=0, then [A,B,C] at i=1. An empty
	 * list skips the loop because size()-1 is -1.
	 */
	private List<Station> removeDuplicateStation()
	{
		mItemList.clear();
		mHzStationList = AppBundle.getLstHzStation();
		System.out.println(mHzStationList);
		for (int i = 0; i < mHzStationList.size() - 1; i++)
		{
			for (int j = mHzStationList.size() - 1; j > i;j --)
			{
				if (mHzStationList.get(i).getStationName().equals(mHzStationList.get(j).getStationName()))
				{
					mHzStationList.remove(j);
				}
			}
		}
		return mHzStationList;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		mActvSearch.setText(list.get(position).get("TaxiDestination").toString());
	}
	
	@OnClick({ R.id.ibSpeak }) 
	public void onClick(View v)
	{
		if(v.getId() == R.id.ibSpeak)
		{
			AppBundle.setShowDlg(true);
			showReconigizerDialog();
		}
		
	}
	
	/**
	 * The engine and sample rate are set again on every show. Partial results append to one
	 * builder, and only onEnd passes the whole text to rgSetText, so the field changes once per
	 * utterance. The field is cleared before the dialog opens.
	 */
	private void showReconigizerDialog()
	{
		mRecognizerDialog.setEngine("sms", null, null);
		mRecognizerDialog.setSampleRate(SpeechConfig.RATE.rate16k);
		final StringBuilder sb = new StringBuilder();
		mRecognizerDialog.setListener(new RecognizerDialogListener()
		{
			@Override
			public void onResults(ArrayList<RecognizerResult> result, boolean isLast)
			{
				for (RecognizerResult recognizerResult : result)
					sb.append(recognizerResult.text);
			}
				
			public void onEnd(SpeechError error) 
			{
				rgSetText(sb.toString());
			}
		});
		
		rgSetText("");
		mRecognizerDialog.show();
	}
	
	private void rgSetText(String text)
	{
		// Removes full-width commas and full stops, lowercases the text, then applies
		// StringUtils.numberUppToLow.
		String lowerText = text.replace("，", "").replace("。", "").toLowerCase();
		lowerText = StringUtils.numberUppToLow(lowerText);
		// Setting the text fires the SearchTextWatcher if one is installed, which starts a search;
		// in other modes nothing is written.
		switch(mSearchType)
		{
		case ROUTE_SEARCH:
			mActvSearch.setText(lowerText);
			break;
		case STATION_SEARCH:
			mActvSearch.setText(lowerText);
			break;
		case STATION_MAP:
			mActvSearch.setText(lowerText);
			break;
		}
	}
	
	/**
	 * 为路径搜索列出所有路径
	 */
	private void listRoute()
	{
		// Lists the routes AppBundle already holds, without sorting, so a row position indexes the
		// same route in selectedRoute.
		UiUtils.setGone(mLlytHistory);
		UiUtils.setVisible(mLvSearch);
		mItemList.clear();
		List<Route> lstRoute = AppBundle.getLstLine();
		if (lstRoute != null)
		{
			for (Route route : lstRoute)
			{
				String routeName = processRouteName(route.getLineName());
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("img", R.mipmap.tips_route);
				map.put("txt", String.format("%s 开往 %s", routeName, route.getEndStation().trim()));
				// 查看路线车辆数颜色
				if (route.getCarNum() > 0)
				{
					map.put("color", R.color.blue);
				}
				else
				{
					map.put("color", R.color.gray);
				}
				mItemList.add(map);
			}
			if (lstRoute != null && lstRoute.size() > 0)
			{
				UiUtils.setVisible(mIvSp);
			}
			else
			{
				UiUtils.setGone(mIvSp);
			}
			mSimpleAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * The search button here only warns when the text is empty; searching itself is driven by the
	 * text watcher.
	 */
	private void routeSearch()
	{
		UiUtils.setGone(mLlytHistory);
		UiUtils.setVisible(mLvSearch);
		mActvSearch.addTextChangedListener(new SearchTextWatcher());
		
		//点击搜索ImageButton事件处理
		mIbSearch.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				if (mActvSearch.getText().toString().isEmpty())
				{
					Toast.makeText(SearchActivity.this
							,getString(R.string.input_rout_name_tips)
							,Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	/**
	 * Called when route results arrive. It sorts AppBundle's list in place before listing, which
	 * keeps selectedRoute's position lookup matching the rows. The rows are cleared first, so a
	 * reply that arrives after more typing replaces the list instead of adding to it.
	 */
	@SuppressLint("DefaultLocale")
	private void queryRoute()
	{
		mItemList.clear();
		List<Route> lstRoute = AppBundle.getLstLine();
		Utils.sortLineList(lstRoute);
		for (Route route : lstRoute)
		{
			String routeName = processRouteName(route.getLineName());
			int carNum = route.getCarNum();
			Map<String, Object> map = new HashMap<String, Object>();
			if (carNum > 0)
			{
				map.put("img", R.mipmap.iv_exsit_car);
			}
			else
			{
				map.put("img", R.mipmap.iv_empty_car);
			}
			map.put("txt", String.format("%s 开往 %s", routeName, route.getEndStation().trim()));
			mItemList.add(map);
		}
		if (lstRoute != null && lstRoute.size() > 0)
		{
			UiUtils.setVisible(mIvSp);
		}
		else
		{
			UiUtils.setGone(mIvSp);
		}
		mSimpleAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Deletes any history row for this route and direction before inserting, so each route appears
	 * once. After saving, it asks for the route's stations, and that reply reaches onReceive,
	 * which opens RouteStationActivity. A position past the end of the list does nothing, and any
	 * exception is printed and dropped.
	 */
	private void selectedRoute(int position)
	{
		try
		{
			List<Route> lstRoute = AppBundle.getLstLine();
			if (lstRoute != null && lstRoute.size() > position)
			{
				Route route = lstRoute.get(position);
				AppBundle.setCurrentRoute(route);
				String sqlDelete = String.format("delete from history where route_id='%s' and type=1 and upordown='%d'"
						,escapeSql(route.getRouteId())
						,route.getUpAndDown());
				String sqlInsert = String.format("insert into history(type, route_id, route_name, upordown, begin_station, end_station, begin_time, end_time)"
						+ " values(1, '%s', '%s', %d, '%s', '%s', '%s', '%s')"
						,escapeSql(route.getRouteId())
						,escapeSql(route.getLineName())
						,route.getUpAndDown()
						,escapeSql(route.getStartStation())
						,escapeSql(route.getEndStation())
						,escapeSql(route.getStartTime())
						,escapeSql(route.getEndTime()));
				mDBHelper.updateHistory(sqlDelete, sqlInsert);
				mTcpRequestTask.tcpRequestRouteStation(route);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Shows the station history block beside the results and installs the watcher. A tap on a
	 * history row picks that stop, a long press deletes one row, and the delete button clears
	 * every stop history row.
	 */
	private void stationSearch()
	{
		UiUtils.setVisible(mLlytHistory, mLvSearch);
		mActvSearch.addTextChangedListener(new SearchTextWatcher());
		//点击搜索ImageButton事件处理
		mIbSearch.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				if (mActvSearch.getText().toString().isEmpty())
				{
					Toast.makeText(SearchActivity.this, "请输入站点名称！", Toast.LENGTH_SHORT).show(); 
				}
			}
		});
		mLvHistory.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{
				// History rows come from getHistoryStation, one per mHistoryList entry in order,
				// so positions match.
				selectedStation(mHistoryList.get(position).getBeginStation());
			}
		});
		mLvHistory.setOnItemLongClickListener(new OnItemLongClickListener()
		{
			
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id)
			{
				//实例化一个NormalDialog对象
				String content = getResources().getString(R.string.dialog_content);
				final NormalDialog dialog = new NormalDialog(SearchActivity.this);
				dialog.setCanceledOnTouchOutside(false);
				dialog.content(content)
					  .title(getString(R.string.dialog_title))
					  .style(1)
					  .titleTextSize(23)
					  .btnText(getString(R.string.dialog_cancel), getString(R.string.dialog_ok))
             	      .btnTextColor(Color.parseColor("#383838"), Color.parseColor("#383838"))
             	      .btnTextSize(16f, 16f)
             		  .show();
				// The first listener serves the cancel button and only closes the dialog. The
				// second serves the confirm button: it deletes the row by its _id and reloads the
				// list.
				dialog.setOnBtnClickL(
             	  new OnBtnClickL()
         	      { 
         		   @Override
         		   public void onBtnClick() 
         		   {
 					   dialog.dismiss();
         		   }
         	      },
         	      new OnBtnClickL() 
         	      {
         	    	   @SuppressLint("DefaultLocale")
					   @Override
         		   	   public void onBtnClick()
         	    	   {
         		        dialog.superDismiss();
         		        //从数据库中删除所选的历史记录
         		        mDBHelper.ExecuteSql(String.format("delete from history where _id=%d", mHistoryList.get(position).getId()));
         		        flushHistory();
         		    		
         		   }
         	      });
				// Returning true consumes the long press, so no item click follows it.
				return true;
			}
		});
		mIbDelHistory.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				//实例化一个NormalDialog对象
				String prompt = getResources().getString(R.string.is_del_all_history_record);
				final NormalDialog dialog = new NormalDialog(SearchActivity.this);
				dialog.setCanceledOnTouchOutside(false);
				dialog.content(prompt)
					  .title(getString(R.string.dialog_title))
				      .style(1)
				      .titleTextSize(23)
				      .btnText(getString(R.string.dialog_cancel), getString(R.string.dialog_ok))
				      .btnTextColor(Color.parseColor("#383838"), Color.parseColor("#383838"))
				      .btnTextSize(16f, 16f)
					  .show();
				dialog.setOnBtnClickL(
            	  new OnBtnClickL()
        	      { 
        		   @Override
        		   public void onBtnClick() 
        		   {
					   dialog.dismiss();
        		   }
        	      },
        	      new OnBtnClickL() 
        	      {
        	    	   @Override
        		   	   public void onBtnClick()
        	    	   {
        	    		   dialog.superDismiss();
        	    		   //从数据库中删除所有历史记录
        		           mDBHelper.ExecuteSql("delete from history where type=3");
        		           flushHistory();
        		   }
        	      });
			}
		});
		// Loads the existing history when the screen opens.
		flushHistory();
}
	
	/**
	 * Appends one row per station whose name is not blank, keeping the coordinates for the click
	 * handler, and hides the station history block. The divider image follows the station count,
	 * which includes blank names.
	 */
	private void searchStation()
	{
		for (int i = 0; i < mHzStationList.size(); i++)
		{
			String nameStation = mHzStationList.get(i).getStationName().trim();
			double lat = mHzStationList.get(i).getStationLatitude();
			double lng = mHzStationList.get(i).getStationLongitude();
			if (!nameStation.isEmpty())
			{
				Map<String, Object> map = new HashMap<>();
				map.put("img", R.mipmap.tips_bus);
				map.put("txt", nameStation);
				map.put("lat", lat);
				map.put("lng", lng);
				mItemList.add(map);
			}
		}
		Utils.setGone(mLlytStationHistory);
		//判断列表size显示sp
		if (mHzStationList != null && mHzStationList.size() > 0)
		{
			UiUtils.setVisible(mIvSp);
		}
		else
		{
			UiUtils.setGone(mIvSp);
		}
		mSimpleAdapter.notifyDataSetChanged();
	}
	@SuppressLint("DefaultLocale")
	private void queryStation()
	{
		// Rebuilds the rows from AppBundle's station names. Blank names are skipped, so a row
		// position need not match an index in mStationList, which is why clicks read the name from
		// the row.
		mItemList.clear();
		mStationList = AppBundle.getLstStationName();
		for(String station : mStationList)
		{
			station = station.trim();
			if (!station.isEmpty())
			{
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("img", R.mipmap.tips_bus);
				map.put("txt", station);
				mItemList.add(map);
			}
		}
		//判断列表size显示sp
		if (mStationList != null && mStationList.size() > 0)
		{
			UiUtils.setVisible(mIvSp);
		}
		else
		{
			UiUtils.setGone(mIvSp);
		}
		mSimpleAdapter.notifyDataSetChanged();
	}
	
	private void selectedStation(String stationName)
	{
		// Delete-then-insert keeps a single history row per stop name and puts it last in
		// insertion order.
		String sqlDelete = String.format("delete from history where begin_station='%s' and type=3", escapeSql(stationName));
		String sqlInsert = String.format("insert into history(type, begin_station)"
				+ " values(3, '%s')"
				,escapeSql(stationName));
		mDBHelper.updateHistory(sqlDelete, sqlInsert);
		Intent intent = new Intent();
		intent.putExtra("station", stationName);
		intent.putExtra("lat", AppBundle.getLat());
		intent.putExtra("lng", AppBundle.getLng());
		// The caller receives the stop name and AppBundle's current coordinates, then this screen
		// closes.
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
	
	// 转义SQL字符串字面量中的单引号
	private static String escapeSql(Object value)
	{
		// Doubles each single quote so a value fits in a quoted SQL literal: O'Hare becomes
		// O''Hare. Null stays null.
		return value == null ? null : value.toString().replace("'", "''");
	}
	
	private void queryRouteStation()
	{
		// Called when the stations of a picked route arrive; an empty or missing list shows a tip
		// instead of opening RouteStationActivity.
		if (AppBundle.getLstStation() == null || AppBundle.getLstStation().size() == 0)
		{
			Toast.makeText(this, getString(R.string.no_station_tips), Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(this, RouteStationActivity.class);
		startActivity(intent);
	}

	private void flushHistory()
	{
		// Reloads stop history from the database and replaces the adapter each time, instead of
		// refreshing the old one.
		mHistoryList = mDBHelper.QueryHistory(3);
		mLvHistory.setAdapter(new SimpleAdapter(this
				,getHistoryStation()
				,R.layout.history_item
				,new String[]{"txt"},
				new int[] {R.id.tv_history_item}));
	}
	
	private List<Map<String, Object>> getHistoryStation()
	{
		List<Map<String, Object>> lstMap = new ArrayList<Map<String, Object>>();
		// Returns no rows for the special-cased city, so its history list stays empty even when
		// the table has entries.
		if (mHistoryList == null
			  || mHistoryList.size() == 0
			  || AppBundle.getCurrentCityInfo().getName().equals("惠州公交"))
		{
			return lstMap;
		}
		for (int i = 0; i < mHistoryList.size(); i++)
		{
			Map<String, Object> map = new HashMap<String, Object>();
			String txt = String.format("%s", mHistoryList.get(i).getBeginStation());
			map.put("txt", txt);
			lstMap.add(map);
		}
		return lstMap;
	}

	protected String processRouteName(String routeName)
	{
		// Trims the name and cuts it at the first '('. For cities other than the one named below,
		// it also cuts just after the first '路'. Example: " 12路(东站) " gives "12路(东站)", then "12路",
		// then "12路" again. A null city returns "".
		String shortName = "";
		City city = AppBundle.getCurrentCityInfo();
		if(city == null)
		{
			return "";
		}
		if(city.getName().equals("利川公交"))
		{
			shortName = routeName.trim();
			int index = shortName.indexOf('(');
			if(index != -1)
			{
				shortName = shortName.substring(0, index);
			}
		}
		else
		{
			shortName = routeName.trim();
			int index = shortName.indexOf('(');
			if(index != -1)
			{
				shortName = shortName.substring(0, index);
			}
			index = shortName.indexOf('路');
			if(index != -1)
			{
				shortName = shortName.substring(0, index + 1);
			}
		}
		return shortName;
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
	}
	
	/**
	 * A route request still waiting out its 600 ms is dropped with the screen.
	 */
	@Override
	protected void onDestroy()
	{
		// A route request still waiting out its 600 ms is dropped with the screen.
		if (mHandlerTcpRequest != null)
		{
			mHandlerTcpRequest.removeCallbacks(mTcpRequest);
		}
		super.onDestroy();
	}
	
	@Override
	public void onReceive(String action) 
	{
		// Two action strings refresh the route list; the others refresh the stop list or open the
		// station screen for a picked route.
		if (action.equals("com.telnetro.app.tcp0xA3"))
		{
			queryRoute();
		}
		else if (action.equals("com.telnetro.app.tcp0x02"))
		{
			queryStation();
		}
		else if (action.equals("com.telnetro.app.tcp0x01"))
		{
			queryRouteStation();
		}
		else if (action.equals("com.telnetro.app.tcp0x53"))
		{
			queryRoute();
		}
	}
}
