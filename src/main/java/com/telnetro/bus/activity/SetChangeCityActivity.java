/*
 * Lets the user pick another city and switch the app to that city's server. onCreate asks
 * HttpRequestTask for all cities, and the reply reaches mHandler as UI_OBTAIN_CITY. Its bytes go
 * to DBHelper, and listCity then builds the list from AppBundle and marks the current city.
 * Tapping a row opens a confirm dialog, and confirming calls changeCity. For a server address
 * without "http", changeCity probes the server on a background thread; otherwise it posts
 * UI_TELNET_OK at once. UI_TELNET_OK records the choice in AppBundle and preferences, clears
 * DBHelper data and closes the screen.
 */
package com.telnetro.bus.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.telnetro.bus.R;
import com.telnetro.bus.bean.AppBundle;
import com.telnetro.bus.bean.City;
import com.telnetro.bus.db.DBHelper;
import com.telnetro.bus.task.HttpRequestTask;
import com.telnetro.bus.utils.PreferenceUtil;

import java.io.IOException;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.net.telnet.TelnetClient;

public class SetChangeCityActivity extends Activity
{
	/** 返回 */
	@InjectView(R.id.btnTitleBack)
	ImageButton mBtnTitleBack;
	/** 菜单 */
	@InjectView(R.id.btnTitleMenu)
	ImageButton mBtnTitleMenu;
	/** 更多 */
	@InjectView(R.id.btnTitleMore)
	ImageButton mBtnTitleMore;
	/** 标题文本 */
	@InjectView(R.id.tvTitleText)
	TextView mTvTitleText;
	/** 城市列表 */
	@InjectView(R.id.lvCity)
	ListView mLvCity;
	/** 切换 */
	@InjectView(R.id.btnChange)
	Button mBtnChange;

	/** 城市列表数据 */
	private List<City> mCityList;
	/** 当前城市 */
	private City mCity;
	/** 选择城市 */
	private City mSelectedCity;
	/** 获取所有城市 */
	public final static int UI_OBTAIN_CITY = 1;
	/** 连通城市 */
	public final static int UI_TELNET_OK = 2;
	/** 连接失败 */
	public final static int UI_TELNET_FAIL = 3;

	/**
	 * This Handler is built without a looper argument while the activity is constructed on the
	 * main thread, so handleMessage runs there. That lets the telnet thread post results that
	 * change the UI and call finish().
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case UI_OBTAIN_CITY:
					// A null payload skips the database step, but the list is still rebuilt from
					// whatever AppBundle already holds.
					byte[] input = (byte[]) msg.obj;
					if (input != null)
					{
						DBHelper.getInstance().processCity(input);
					}
					listCity();
					break;
				case UI_TELNET_OK:
					try
					{
						// changeCity sets mSelectedCity before this message is sent. An exception
						// in this block, for example from a null name or server address, is
						// printed and the screen stays open.
						AppBundle.setCurrentCityInfo(mSelectedCity);
						AppBundle.setDefaultCityName(mSelectedCity.getName());
						PreferenceUtil.commitString("defaultCityName", mSelectedCity.getName());
						// A server address containing "http" anywhere marks an HTTP city. Anything
						// else, such as a bare IP, turns TCP mode on.
						if (mSelectedCity.getServerIP().indexOf("http") == -1)
						{
							AppBundle.setTcp(true);
						} else
						{
							AppBundle.setTcp(false);
						}
						AppBundle.setChangeCity(true);
						// Stored data is cleared only after the new city has been recorded, and
						// before the screen closes.
						DBHelper.getInstance().clearData();
						finish();
					} catch (Exception e)
					{
						e.printStackTrace();
					}
					break;
				case UI_TELNET_FAIL:
					// On failure the current city, preferences and AppBundle stay as they were.
					Toast.makeText(SetChangeCityActivity.this, "连接所选城市异常，切换失败！", Toast.LENGTH_LONG).show();
					break;
				default:
					break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_change_city);
		ButterKnife.inject(this);
		// The list stays without an adapter, and so empty, until the reply reaches mHandler and
		// calls listCity.
		mTvTitleText.setText(getResources().getString(R.string.change_city));
		// 通过网络请求方式请求所有城市信息
		HttpRequestTask.getInstance().askAllCity(mHandler, UI_OBTAIN_CITY);
	}

	// 城市列表数据
	public List<String> mCityData;

	private void listCity()
	{
		// Reread from AppBundle on each call. mCityData is replaced too, so repeated calls do not
		// pile up English labels.
		mCityList = AppBundle.getLstCityInfo();
		mCity = AppBundle.getCurrentCityInfo();
		mCityData = new ArrayList<String>();
		// The language preference defaults to "zh", and only "en" takes the English branch. In
		// both branches the button text is set before the row data is built, because the row
		// builders choose the selected icon by comparing each row's label with that text.
		if (PreferenceUtil.getString("language", "zh").equals("en"))
		{
			// Only the city names listed here get an English label. Any other name is shown as
			// it is, as in the list below.
			if (mCity != null)
			{
				if (mCity.getName().equals("福州公交"))
				{
					mBtnChange.setText("Fuzhou");
				} else if (mCity.getName().equals("郴州公交"))
				{
					mBtnChange.setText("Chenzhou");
				} else if (mCity.getName().equals("渭南公交"))
				{
					mBtnChange.setText("Weinan");
				} else if (mCity.getName().equals("康定公交"))
				{
					mBtnChange.setText("Kangding");
				} else if (mCity.getName().equals("惠州公交"))
				{
					mBtnChange.setText("Huizhou");
				} else if (mCity.getName().equals("昌吉公交"))
				{
					mBtnChange.setText("Changji");
				} else if (mCity.getName().equals("厦门蓝斯"))
				{
					mBtnChange.setText("XiamenLz");
				} else if (mCity.getName().equals("三明将乐公交"))
				{
					mBtnChange.setText("Jiangle");
				} else if (mCity.getName().equals("莆田仙游公交"))
				{
					mBtnChange.setText("Putian");
				} else if (mCity.getName().equals("辽宁城际客运"))
				{
					mBtnChange.setText("Chengji");
				} else if (mCity.getName().equals("利川公交"))
				{
					mBtnChange.setText("Lichuang");
				} else if (mCity.getName().equals("厦门公交"))
				{
					mBtnChange.setText("Xiamen");
				} else if (mCity.getName().contentEquals("澳门新福利巴士"))
				{
					mBtnChange.setText("Aomen");
				} else if (mCity.getName().equals("滑县公交"))
				{
					mBtnChange.setText("Huaxian");
				} else if (mCity.getName().equals("Pekanbaru"))
				{
					mBtnChange.setText("Pekanbaru");
				} else
				{
					mBtnChange.setText(mCity.getName());
				}
			}
			// 列表显示城市名
			mLvCity.setAdapter(new SimpleAdapter(this, getEnglishCityData(), R.layout.set_change_city_item, new String[]{
					"img", "txt"}, new int[]{R.id.iv_city_item, R.id.tv_city_item}));
		} else
		{
			// With no current city the button keeps its layout text, and a row is marked only if
			// its name equals that text.
			if (mCity != null)
			{
				mBtnChange.setText(mCity.getName());
			}
			// 列表显示城市名
			mLvCity.setAdapter(new SimpleAdapter(this, getCityData(), R.layout.set_change_city_item, new String[]{
					"img", "txt"}, new int[]{R.id.iv_city_item, R.id.tv_city_item}));
		}
		// 列表项被选中，切换城市
		mLvCity.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id)
			{
				// Touching outside cannot cancel, so the user must press one of the two buttons.
				final NormalDialog dialog = new NormalDialog(SetChangeCityActivity.this);
				dialog.setCanceledOnTouchOutside(false);
				dialog.content(getString(R.string.change_city_prompt))
						.title(getString(R.string.dialog_title))
						.style(1)
						.titleTextSize(23)
						.btnText(getString(R.string.dialog_cancel), getString(R.string.dialog_ok))
						.btnTextColor(Color.parseColor("#383838"), Color.parseColor("#383838"))
						.btnTextSize(16.0f, 16.0f)
						.show();
				// The first listener matches the cancel button and only closes the dialog. The
				// second matches OK and starts the switch.
				dialog.setOnBtnClickL(new OnBtnClickL()
				{
					@Override
					public void onBtnClick()
					{
						dialog.dismiss();
					}
				}, new OnBtnClickL()
				{
					@Override
					public void onBtnClick()
					{
						dialog.superDismiss();
						// position indexes mCityList directly. This holds because the rows were
						// built from that list in the same order.
						changeCity(position);
					}
				});
			}
		});
	}

	// 列表适配器
	private List<Map<String, Object>> getCityData()
	{
		// Each row map uses the keys "txt" and "img" named in the adapter's from array. A null
		// city list gives an empty list.
		List<Map<String, Object>> lstMap = new ArrayList<Map<String, Object>>();
		if (mCityList != null)
		{
			for (int i = 0; i < mCityList.size(); i++)
			{
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("txt", mCityList.get(i).getName());
				// 当前显示城市
				if (mBtnChange.getText().toString().equals(mCityList.get(i).getName()))
				{
					// Example: if the button shows the name of row 2, row 2 gets the selected icon
					// and the others the normal one. Rows with duplicate names would all be
					// marked.
					map.put("img", R.mipmap.ic_qiehuanchengshi_stase_sel);
				} else
				{
					map.put("img", R.mipmap.ic_qiehuanchengshi_stase_nor);
				}
				lstMap.add(map);
			}
		}
		return lstMap;
	}

	// 列表适配器
	private List<Map<String, Object>> getEnglishCityData()
	{
		// Unlike getCityData, this also appends each row's label to mCityData, so listCity must
		// first set that field to a fresh empty list.
		List<Map<String, Object>> lstMap = new ArrayList<Map<String, Object>>();
		try
		{
			// Each known city name adds its English label to mCityData and to the row map, any
			// other name itself, so mCityData keeps one entry per row. Any exception ends the loop
			// and returns only the rows built so far.
			if (mCityList != null)
			{
				for (int i = 0; i < mCityList.size(); i++)
				{
					Map<String, Object> map = new HashMap<String, Object>();
					if (mCityList.get(i).getName().equals("福州公交"))
					{
						map.put("txt", "Fuzhou");
						mCityData.add("Fuzhou");
					} else if (mCityList.get(i).getName().equals("郴州公交"))
					{
						map.put("txt", "Chenzhou");
						mCityData.add("Chenzhou");
					} else if (mCityList.get(i).getName().equals("渭南公交"))
					{
						map.put("txt", "Weinan");
						mCityData.add("Weinan");
					} else if (mCityList.get(i).getName().equals("康定公交"))
					{
						map.put("txt", "Kangding");
						mCityData.add("Kangding");
					} else if (mCityList.get(i).getName().equals("惠州公交"))
					{
						map.put("txt", "Huizhou");
						mCityData.add("Huizhou");
					} else if (mCityList.get(i).getName().equals("昌吉公交"))
					{
						map.put("txt", "Changji");
						mCityData.add("Changji");
					} else if (mCityList.get(i).getName().equals("厦门蓝斯"))
					{
						map.put("txt", "XiamenLz");
						mCityData.add("XiamenLz");
					} else if (mCityList.get(i).getName().equals("三明将乐公交"))
					{
						map.put("txt", "Jiangle");
						mCityData.add("Jiangle");
					} else if (mCityList.get(i).getName().equals("辽宁城际客运"))
					{
						map.put("txt", "Chengji");
						mCityData.add("Chengji");
					} else if (mCityList.get(i).getName().equals("利川公交"))
					{
						map.put("txt", "Lichuang");
						mCityData.add("Lichuang");
					} else if (mCityList.get(i).getName().equals("莆田仙游公交"))
					{
						map.put("txt", "Putian");
						mCityData.add("Putian");
					} else if (mCityList.get(i).getName().equals("厦门公交"))
					{
						map.put("txt", "Xiamen");
						mCityData.add("Xiamen");
					} else if (mCityList.get(i).getName().equals("澳门新福利巴士"))
					{
						map.put("txt", "Aomen");
						mCityData.add("Aomen");
					} else if (mCityList.get(i).getName().equals("滑县公交"))
					{
						map.put("txt", "Huaxian");
						mCityData.add("Huaxian");
					} else if (mCityList.get(i).getName().equals("Pekanbaru"))
					{
						map.put("txt", "Pekanbaru");
						mCityData.add("Pekanbaru");
					} else
					{
						map.put("txt", mCityList.get(i).getName());
						mCityData.add(mCityList.get(i).getName());
					}
					// 当前显示城市
					if (mBtnChange.getText().toString().equals(mCityData.get(i)))
					{
						map.put("img", R.mipmap.ic_qiehuanchengshi_stase_sel);
					} else
					{
						map.put("img", R.mipmap.ic_qiehuanchengshi_stase_nor);
					}
					lstMap.add(map);
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			System.out.print(e.toString());
		}
		return lstMap;
	}

	/**
	 * 城市切换
	 *
	 * @param position
	 */
	private void changeCity(int position)
	{
		// The city is recorded for the handler, which reads mSelectedCity when UI_TELNET_OK
		// arrives.
		mSelectedCity = mCityList.get(position);
		if (mSelectedCity != null)
		{
			// A server without "http" is reached by IP and port, so it is probed first. The port
			// string is parsed here, on the UI thread, before the thread starts.
			if (mSelectedCity.getServerIP().indexOf("http") == -1)
			{
				new Thread(new telnetThread(mSelectedCity.getServerIP(), Integer.valueOf(mSelectedCity.getServerPort()))).start();
			} else
			{
				// HTTP cities are not probed and switch at once.
				mHandler.sendMessage(mHandler.obtainMessage(UI_TELNET_OK));
			}
		}
	}

	/**
	 * 连接当前选择城市线程
	 */
	private class telnetThread implements Runnable
	{
		private String mIp;
		private int mPort;

		public telnetThread(String ip, int port)
		{
			this.mIp = ip;
			this.mPort = port;
		}

		/**
		 * Opens and at once closes a telnet connection just to test that the server is reachable.
		 * The return stops the failure message from following UI_TELNET_OK. Any caught exception,
		 * even one from disconnect after a good connect, ends in UI_TELNET_FAIL.
		 */
		public void run()
		{
			try
			{
				TelnetClient tc = new TelnetClient();
				// 8 * 1000 gives an 8000 ms connect timeout, so an unreachable server stops the
				// connect attempt after about eight seconds.
				tc.setConnectTimeout(8 * 1000);
				tc.connect(mIp, mPort);
				tc.disconnect();
				mHandler.sendMessage(mHandler.obtainMessage(UI_TELNET_OK));
				return;
			} catch (NumberFormatException e)
			{
				e.printStackTrace();
			} catch (SocketException e)
			{
				e.printStackTrace();
			} catch (IOException e)
			{
				e.printStackTrace();
			}
			mHandler.sendMessage(mHandler.obtainMessage(UI_TELNET_FAIL));
		}
	}

	/**
	 * Finishes the activity for the back button id and ignores any other view.
	 */
	public void onClick(View v)
	{
		if (v.getId() == R.id.btnTitleBack)
		{
			finish();
		}
	}
}
