/*
 * Hosts the app's four-tab main screen and its startup sequence. It restores the default city from
 * preferences, then, once a network is present, fetches the city list or goes straight to a usage
 * report and a version check. The network may be present at once or reported later by a
 * connectivity broadcast. Replies from the HTTP task arrive on mHandler, which processes the city
 * list, compares the server version with the installed one and drives the upgrade prompt and
 * download. While resumed, the activity is the TCP task's listener and routes each action string
 * to a tab fragment or a results screen.
 */
package com.telnetro.bus.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.telnetro.bus.R;
import com.telnetro.bus.app.AppManager;
import com.telnetro.bus.base.BaseFragment;
import com.telnetro.bus.base.FragmentTabHost;
import com.telnetro.bus.bean.AppBundle;
import com.telnetro.bus.bean.City;
import com.telnetro.bus.bean.OperatingLine;
import com.telnetro.bus.bean.Route;
import com.telnetro.bus.bean.onReceiveListener;
import com.telnetro.bus.db.DBHelper;
import com.telnetro.bus.dialog.LzNewDialog;
import com.telnetro.bus.fragment.FollowFragment;
import com.telnetro.bus.fragment.MeFragment;
import com.telnetro.bus.fragment.NearbyFragment;
import com.telnetro.bus.fragment.QueryFragment;
import com.telnetro.bus.net.Apk;
import com.telnetro.bus.task.HttpRequestTask;
import com.telnetro.bus.task.TcpRequestTask;
import com.telnetro.bus.update.UpdateManager;
import com.telnetro.bus.utils.HttpRequestUtil;
import com.telnetro.bus.utils.JsonUtil;
import com.telnetro.bus.utils.ParseXmlService;
import com.telnetro.bus.utils.PreferenceUtil;
import com.telnetro.bus.utils.Utils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends FragmentActivity implements onReceiveListener{

	private LayoutInflater mLayoutInflater;  
	private FragmentTabHost mTabHost;
	/**
	 * The four arrays are parallel and indexed by tab position, pairing fragment class, icon
	 * selector and label, so their order and length must stay in step; that order also fixes the
	 * tab indexes 0 to 2 that onReceive casts to fragment types.
	 */
	private Class<?> mFragmentArray[] = { FollowFragment.class, QueryFragment.class, NearbyFragment.class, MeFragment.class };  
	private int mImageViewArray[] = { R.drawable.selector_tab_follow, R.drawable.selector_tab_query, R.drawable.selector_tab_nearby, R.drawable.selector_tab_me};  
	private String mTextViewArray[] = {"关注", "查询", "周边", "我的"};  
	private String mTextViewArrayEng[] = {"Attention", "Query", "Nearby", "Me"};  
	private HttpRequestUtil mHttpRequestTask;
	private TcpRequestTask mTcpRequestTask;
	private DBHelper mDBHelper;
	
	/**
	 * Filled by isUpdate from the last version reply and read later by the upgrade step; it keeps
	 * its previous value when parsing throws, because the assignment never happens.
	 */
	public static HashMap<String, String> mUpdateInfo;
	/**
	 * True only while mConnReceiver is registered, so onDestroy and the receiver itself never both
	 * unregister it.
	 */
	private boolean mConnRegistered;
	/**
	 * Registered in onCreate only when offline. It shows a toast on each broadcast without a
	 * connection, and on the first one with Wi-Fi or mobile connected it runs initData and
	 * unregisters itself.
	 */
	private BroadcastReceiver mConnReceiver = new BroadcastReceiver() {
		// These flags persist between broadcasts; each is overwritten only when the matching
		// NetworkInfo is non-null.
		boolean isWifiConnected = false;
		boolean isMobileConnected = false;

		@Override  
		public void onReceive(Context context, Intent intent) {
			ConnectivityManager connMgr = (ConnectivityManager)
			context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (activeInfo != null) {  
				isWifiConnected = activeInfo.isConnected();  
			}
			activeInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (activeInfo != null) {  
				isMobileConnected = activeInfo.isConnected();  
			}  
			
			 if (!isWifiConnected && !isMobileConnected) {
	        		Toast.makeText(MainActivity.this, getString(R.string.conn_no), Toast.LENGTH_LONG).show();
			}else{
				// initData runs before unregistering; clearing the flag afterwards stops onDestroy
				// from unregistering a second time.
				initData();
				unregisterReceiver(this);
				mConnRegistered = false;
			}
		}
	};
	
	@Override  
	protected void onCreate(Bundle savedInstanceState) {  
		super.onCreate(savedInstanceState);  
		setContentView(R.layout.activity_main);
		
		AppManager.getAppManager().addActivity(this);  

		mTcpRequestTask = TcpRequestTask.getInstance();
		mDBHelper = DBHelper.getInstance(this);
		// The bundled string resource is the fallback for the stored preference; the chosen name
		// is published through AppBundle before the database looks it up.
		String name = this.getString(R.string.init_city_name);
		name = PreferenceUtil.getString("defaultCityName", name);
		AppBundle.setDefaultCityName(name);
		if(mDBHelper!=null){
			mDBHelper.obtainDefaultCity(name);
		}
		// Startup requests need a connection; without one they wait for mConnReceiver.
		if(Utils.isNetworkConnected(this)) {
			initData();
		}else{
			registerReceiver(mConnReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
			mConnRegistered = true;
		}
		// This must run before onResume, which reads mTabHost's current tab.
		initView();

		// A launch flagged as bringing an existing task to the front finishes this new instance
		// right after its setup.
		if((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			finish();
			return;
		}
		
	}  

	
	protected void onResume(){
		assignBroadcast(true);
		
		// The TCP task is a shared singleton with one listener slot; this activity holds that slot
		// while resumed and clears it in onPause.
		mTcpRequestTask.setmOnReceiveListener(this);
		
		super.onResume();
	}
	
	protected void onPause(){
		assignBroadcast(false);
		mTcpRequestTask.setmOnReceiveListener(null);
		super.onPause();
	}
	
	private void assignBroadcast(boolean bResume){
		int code = mTabHost.getCurrentTab();
		BaseFragment bft = (BaseFragment)(mTabHost.getFragment(code));
	}
	
	/**
	 * Runs on confirmed exit from the back-key dialog: closes the database helper and drops queued
	 * handler messages.
	 */
	protected void destroyData(){
		if(mDBHelper != null){
			mDBHelper.Close();
		}
		dumpHandler();
	}
	
	
	private void initData(){
		
		City currCityInfo = AppBundle.getCurrentCityInfo();
		if(currCityInfo==null || currCityInfo.getName().equals("惠州公交")){
			HttpRequestTask.getInstance().askAllCity(mHandler, UI_OBTAIN_CITY);
		}else{
			if(currCityInfo.getServerIP().indexOf("http")==-1)
				AppBundle.setTcp(true);
			else
				AppBundle.setTcp(false);
			// The same usage report and silent version check run in mHandler after a city list is
			// processed, so both startup paths end alike.
			appStatis();
			UpdateManager manager = new UpdateManager(MainActivity.this);
			manager.checkRemoteVersion(false);
		}
		
	}
	
	/**
	 * Posts one JSON usage report to the city's stats URL, skipped when there is no current city
	 * or that URL is empty; the reply returns as UI_ACCESS_STATIS.
	 */
	private void appStatis(){
		City currCityInfo = AppBundle.getCurrentCityInfo();
		if(currCityInfo==null || currCityInfo.getAppStats().isEmpty()){
			return ;
		}
		
			HashMap<String, String> map = new HashMap<String, String>();
		
			map.put("sig", "");
			map.put("os", "android "+android.os.Build.VERSION.RELEASE);
			map.put("brand", android.os.Build.MODEL);
			map.put("city", currCityInfo.getName());
			map.put("maptype", "AMap");
			map.put("appname", "掌上出行");
			map.put("networkType", getNetworkType());
			map.put("appversion", Utils.getAppVersionName(this));
			map.put("imei", Utils.getTelephonyManager(this).getDeviceId());
			map.put("time", Utils.getUTCTimeStr());
			
			String jsonstr = JsonUtil.toJson(map);
			
			String url = currCityInfo.getAppStats();
			HttpRequestTask.getInstance().appStatis(mHandler, url, jsonstr, UI_ACCESS_STATIS);
	}
	
	/**
	 * Builds one tab per entry of mFragmentArray, each tagged with mTextViewArray[i], with the tab
	 * bar background set after each addTab.
	 */
	private void initView(){  
		//实例化布局对象  
		mLayoutInflater = LayoutInflater.from(this);
		
		//实例化TabHost对象，得到TabHost  
		mTabHost = (FragmentTabHost)findViewById(android.R.id.tabhost);  
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);  
		
		//得到fragment的个数  
		int count = mFragmentArray.length;    

		mTabHost.getTabWidget().setDividerDrawable(null);
        
		for(int i = 0; i < count; i++){    
			//为每一个Tab按钮设置图标、文字和内容  
			TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mTextViewArray[i]).setIndicator(getTabItemView(i));  
			
			//将Tab按钮添加进Tab选项卡中  
			mTabHost.addTab(tabSpec, mFragmentArray[i], null);  
			//设置Tab按钮的背景  
			mTabHost.getTabWidget().getChildAt(i).setBackgroundResource(R.drawable.tab_bar_background);  
		}
		
		// Index 1 is QueryFragment in mFragmentArray, so the screen opens on the query tab.
		mTabHost.setCurrentTab(1);
	}  
	
	/**
	 * Inflates one tab indicator. The label first taken from mTextViewArray is replaced by a
	 * localized string resource for indexes 0 to 3, so the array text would show only for an index
	 * outside that range.
	 */
	private View getTabItemView(int index){  
		View view = mLayoutInflater.inflate(R.layout.tab_item_view, null);  
		
		ImageView imageView = (ImageView) view.findViewById(R.id.tabImageView);  
		imageView.setImageResource(mImageViewArray[index]);  

		TextView textView = (TextView) view.findViewById(R.id.tabTextView);  
		textView.setText(mTextViewArray[index]);  
		if(index == 0)
			textView.setText(getString(R.string.attention));
		else if(index == 1)
			textView.setText(getString(R.string.query));
		else if(index == 2)
			textView.setText(getString(R.string.nearby));
		else if(index == 3)
			textView.setText(getString(R.string.me));
			
		return view;  
	}
	
	// 此处定义几个界面需要处理的指令id
    public static final int UI_OBTAIN_CITY = 1;
    /**
     * Message codes passed with mHandler to the HTTP task and the Apk helper, and matched against
     * msg.what; the values must stay distinct.
     */
    public static final int UI_OBTAIN_VERSION = 2;
    public static final int UI_START_UPGRADE = 3;
    public static final int UI_UPGRADE_PROGRESS = 4;
    public static final int UI_ACCESS_STATIS = 5;
    public static final int UI_ACCESS_STATIS_ROUTE_VISITOR = 6;
    
    /**
     * Created as a field on the thread that builds the activity, so it uses that thread's looper.
     * Any exception thrown while handling a reply is printed and swallowed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        
            try{
            byte[] response = null;
            int code = 0; 
            switch (msg.what) {
            case UI_OBTAIN_CITY:
                response = (byte[])msg.obj;
                if(response!=null)
                {
	                // Only a successfully processed city list moves on to the report and version
	                // check; a null reply or a false result ends startup here.
	                if (DBHelper.getInstance().processCity(response)) {
	                	
	                	appStatis();
	                	UpdateManager manager = new UpdateManager(MainActivity.this);
	        			manager.checkRemoteVersion(false);
	                }
                }
                break;
            case UI_OBTAIN_VERSION:
            	response = (byte[])msg.obj;
            	// The prompt appears only when the reply parses and its version is above the
            	// installed versionCode.
            	if(response!=null && isUpdate(response))
            		updatePrompt();
                break;

            case UI_START_UPGRADE:
            	// Sent by the update dialog's confirm button; the download reports progress back
            	// as UI_UPGRADE_PROGRESS.
            	Apk.startUpgrade(mUpdateInfo, MainActivity.this,mHandler,UI_UPGRADE_PROGRESS);
                break;
                
            case UI_UPGRADE_PROGRESS:
            	Apk.customNotify(getApplicationContext());
                break;
				
            case UI_ACCESS_STATIS:
	            response = (byte[])msg.obj;
	            if(response!=null)
	            {
		            code = response.length;
	            }
	           break;
            default:
                break;
            }
            }catch(Exception e){
            	e.printStackTrace();
            	
            }
            super.handleMessage(msg);
        }
    };
    
    
    /**
     * Clears queued city, version and upgrade messages before the database closes;
     * UI_ACCESS_STATIS messages are left in the queue.
     */
    public void dumpHandler(){
    	//clear queue
    	mHandler.removeMessages(UI_OBTAIN_CITY);
        mHandler.removeMessages(UI_OBTAIN_VERSION);
        mHandler.removeMessages(UI_START_UPGRADE);
        mHandler.removeMessages(UI_UPGRADE_PROGRESS);
    }
    
    
    @Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        // Back is always consumed and opens a confirm dialog. The first (cancel) button only
        // dismisses it, while the second (ok) button runs destroyData and exits through
        // AppManager.
        if(keyCode == KeyEvent.KEYCODE_BACK){
        	String prompt = getResources().getString(R.string.exit_prompt);
			final NormalDialog dialog = new NormalDialog(this);
			dialog.setCanceledOnTouchOutside(false);
			dialog.content(prompt).title(getString(R.string.dialog_title)).style(1).titleTextSize(23)
					.btnText(getString(R.string.dialog_cancel), getString(R.string.dialog_ok)).btnTextColor(Color.parseColor("#383838"), Color.parseColor("#383838"))
					.btnTextSize(16f, 16f).show();
			dialog.setOnBtnClickL(new OnBtnClickL() {

				@Override
				public void onBtnClick() {
					dialog.dismiss();
				}

			}, new OnBtnClickL() {

				@Override
				public void onBtnClick() {
				
					destroyData();
					AppManager.getAppManager().AppExit(MainActivity.this);
					dialog.superDismiss();
				}

			});
            return true;  
        }else{
            return super.onKeyDown(keyCode, event);  
        }  
    }  
    
    
    /**
     * Example: with an installed versionCode of 12, a parsed "version" of 13 returns true and 12
     * returns false. A missing or non-numeric version makes Integer.valueOf throw
     * NumberFormatException, which mHandler catches.
     */
    private boolean isUpdate(byte[] response)
    {
    	int versionCode = getVersionCode(this);
    	ParseXmlService service = new ParseXmlService();  
    	try {  
    		// The reply is decoded with the platform default charset and then re-encoded as UTF-8
    		// before the XML is parsed.
    		String strData = new String(response);
            InputStream inStream = new ByteArrayInputStream(strData.getBytes("UTF-8"));
            mUpdateInfo = service.parseUpdateXml(inStream);  
        } catch (UnsupportedEncodingException e) {
        	e.printStackTrace();
        } catch (Exception e) {  
            e.printStackTrace();  
		}  
        	
        if(null != mUpdateInfo){  
        	int serviceCode = Integer.valueOf(mUpdateInfo.get("version")); 
			// 版本判断  
			if (serviceCode > versionCode) 
				return true;
        }
        
        return false;
    }
    
    private void updatePrompt() {
    	LzNewDialog dlg = new LzNewDialog(MainActivity.this);
		// Button 1 posts UI_START_UPGRADE, so the download starts from mHandler and not inside the
		// dialog callback.
		dlg.showDialog(0, "系统提示", "发现新版本，是否更新？", new LzNewDialog.LzNewDialogListener() {
			@Override
			public void onClick(int btn) {
				if (btn == 1) { // 确定
					mHandler.sendMessage(mHandler.obtainMessage(UI_START_UPGRADE));
				}
			}
		});

    }

    /**
     * Returns 0 when the fixed package name is not found, so any positive server version then
     * counts as newer.
     */
    private int getVersionCode(Context context) {  
        int versionCode = 0;
        try {  
            versionCode = context.getPackageManager().getPackageInfo("com.telnetro.bus", 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {  
            e.printStackTrace();  
        }  
        return versionCode;  
    }
    
    /**
     * Example mappings: no active network gives "non" and Wi-Fi gives "WIFI". Mobile with extra
     * info "CMNET" in any case gives "cmnet", and other non-empty extra info gives "wap". Mobile
     * with empty extra info, and every other type, give an empty string.
     */
    public String getNetworkType()
    {
    	ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    	NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo == null) {
		     return "non";
		}
		int nType = networkInfo.getType();
		if (nType == ConnectivityManager.TYPE_MOBILE) {
		    String extraInfo = networkInfo.getExtraInfo();
		    if(extraInfo != null && !extraInfo.isEmpty())
		    {
		    	if(extraInfo.toLowerCase().equals("cmnet"))
		    		return "cmnet";
		    	else
		    		return "wap";
		    }
		}
		else if (nType == ConnectivityManager.TYPE_WIFI) {
		    return "WIFI";
		}
		return "";
    }
    
    @Override
    protected void onDestroy(){
    	// Calling unregisterReceiver on a receiver that is not registered throws
    	// IllegalArgumentException, hence the flag check.
    	if(mConnRegistered){
    		unregisterReceiver(mConnReceiver);
    	}
    	super.onDestroy();
    }
    
    
	public void tcpRequestRouteStation(Route route) {
		
		Intent intent = new Intent();
		intent.putExtra("fromQueryFragment", true);
		intent.setClass(this, RouteStationActivity.class);
		startActivity(intent);
	}
	
	/**
	 * These are the endpoints of the last transfer request, kept so the result screen opened in
	 * onReceive shows the same from and to.
	 */
	private String mTransferFrom, mTransferTo;
	public void showTransferSolution(String fromLocation, String toLocation) {
		Intent intent = new Intent();
		intent.putExtra("from", fromLocation);
		intent.putExtra("to", toLocation);
		intent.putExtra("fromQueryFragment", true);
		intent.setClass(this, TansferSolutionActivity.class);
		startActivity(intent);
	}
	
	/**
	 * The endpoints are stored before sending because the reply reaches onReceive carrying only an
	 * action string.
	 */
	public void tcpRequestTransferSolution(String fromLocation, String toLocation) {
		mTransferFrom = fromLocation;
		mTransferTo = toLocation;
		
		if(mTcpRequestTask != null){
			mTcpRequestTask.tcpRequestTransferSolution(fromLocation, toLocation);
		}
	}
	
	/**
	 * This method and the next two forward to the shared TCP task when it exists; their replies
	 * arrive later through onReceive.
	 */
	public void tcpRequestRunningLine(List<OperatingLine> lstOpLine) {
		if(mTcpRequestTask != null){
			mTcpRequestTask.tcpRequestRunningLine(lstOpLine);
		}
	}
	
	public void tcpRequestNearbyStation(LatLng pos, int range){
		if(mTcpRequestTask != null){
			mTcpRequestTask.tcpRequestNearbyStation(pos, range);
		}
	}
	
	public void tcpRequestAdInfo() {
		if(mTcpRequestTask != null){
			mTcpRequestTask.tcpRequestAdContent();
		}
	}
	 
	/**
	 * Matches action strings exactly. The transfer action opens the result screen, or shows a
	 * toast when AppBundle holds no solutions. The other three fetch the fragment at fixed tab
	 * index 0, 1 or 2 and call its refresh method, so these casts depend on the order of
	 * mFragmentArray.
	 */
	@Override
	public void onReceive(String action) {
		if(action.equals("com.telnetro.app.tcp0x55")){
			if(AppBundle.getLstSolution().size() == 0){
				Utils.show(this, "当前条件下无乘车方案");
			}else {
				Intent intent = new Intent();
				intent.putExtra("from", mTransferFrom);
				intent.putExtra("to", mTransferTo);
				intent.setClass(this, TansferSolutionActivity.class);
				startActivity(intent);
			}
        }else if(action.equals("com.telnetro.app.tcp0x59")){
        	FollowFragment followFragment = (FollowFragment)(mTabHost.getFragment(0));
        	followFragment.updateCarCounts();
        }else if(action.equals("com.telnetro.app.tcp0x5A")){
        	QueryFragment queryFragment = (QueryFragment)(mTabHost.getFragment(1));
        	queryFragment.showAdContent();
        }else if(action.equals("com.telnetro.app.tcp0x21")){
        	NearbyFragment nf = (NearbyFragment)(mTabHost.getFragment(2));
        	nf.showNearbyStation();
        }
	}
	
	
	 
}
