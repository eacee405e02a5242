/*
 * Drives the settings ("me") tab: it inflates the layout, hides rows that do not apply, labels
 * every row from string resources, and routes row taps to other screens. onResume keeps the city
 * label current and remembers the last city name it saw. When that name differs on a later resume,
 * it clears the database cache so data from the old city is not reused. Choosing a language from
 * the action sheet switches the app locale, stores a language type in AppBundle, and opens
 * MainActivity again so the new locale is applied.
 */
package com.telnetro.bus.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.telnetro.bus.R;
import com.telnetro.bus.activity.LoginActivity;
import com.telnetro.bus.activity.MainActivity;
import com.telnetro.bus.activity.NumberSearchActivity;
import com.telnetro.bus.activity.SetAboutUsActivity;
import com.telnetro.bus.activity.SetAnnountActivity;
import com.telnetro.bus.activity.SetChangeCityActivity;
import com.telnetro.bus.activity.SetOpinionActivity;
import com.telnetro.bus.activity.SetToolSetActivity;
import com.telnetro.bus.activity.ShareActivity;
import com.telnetro.bus.base.BaseFragment;
import com.telnetro.bus.bean.AppBundle;
import com.telnetro.bus.bean.City;
import com.telnetro.bus.db.DBHelper;
import com.telnetro.bus.dialog.SelectLanguageDlg;
import com.telnetro.bus.update.UpdateManager;
import com.telnetro.bus.utils.PreferenceUtil;
import com.telnetro.bus.utils.UiUtils;
import com.telnetro.bus.utils.Utils;

/**
 * 我界面的实现
 */
public class MeFragment extends BaseFragment {
    public static int mZh;

    public static int mEn;

    /**
     * These fields are package-private so the binder in this package can assign them. They are
     * null until onCreateView has called ButterKnife.inject.
     */
    @InjectView(R.id.tvTitleText)            TextView       mTvTitleText;
    @InjectView(R.id.btnTitleBack)           ImageView      mIvTitleBack;
    @InjectView(R.id.btnTitleMore)           ImageButton    mBtnTitleMore;

    @InjectView(R.id.tvCity)                 TextView       mTvCity;
    @InjectView(R.id.tvChangeCity)           TextView       mTvChangeCity;
    @InjectView(R.id.tvVersion)              TextView       mTvVersion;
    @InjectView(R.id.tvVersionName)          TextView       mTvVersionName;
    @InjectView(R.id.tvBusNumberQuery)       TextView       mTvBusNumberQuery;
    @InjectView(R.id.tvToolSet)              TextView       mTvToolSet;
    @InjectView(R.id.tvOfflineMap)           TextView       mTvOfflineMap;
    @InjectView(R.id.tvAnnouncement)         TextView       mTvAnnouncement;
    @InjectView(R.id.tvOpinion)              TextView       mTvOpinion;
    @InjectView(R.id.tvChangeLanguage)       TextView       mTvChangeLanguage;
    @InjectView(R.id.tvAboutus)              TextView       mTvAboutus;
    @InjectView(R.id.tvSet)                  TextView       mTvSet;

    /**
     * These row layouts are the click targets, and onClick tells them apart by id.
     */
    @InjectView(R.id.rlSelectCity)           RelativeLayout mRlSelectCity;
    @InjectView(R.id.rlCurrentVersion)       RelativeLayout mRlCurrentVersion;
    @InjectView(R.id.rlBusNumberQuery)       RelativeLayout mRlBusNumberQuery;
    @InjectView(R.id.rlToolSet)              RelativeLayout mRlToolSet;
    @InjectView(R.id.rlOfflineMap)           RelativeLayout mRlOfflineMap;
    @InjectView(R.id.rlAnnouncement)         RelativeLayout mRlAnnouncement;
    @InjectView(R.id.rlMessageBook)          RelativeLayout mRlMessageBook;
    @InjectView(R.id.rlAboutUs)              RelativeLayout mRlAboutUs;
    @InjectView(R.id.rlChangeLanguage)       RelativeLayout mRlChangeLanguage;
    @InjectView(R.id.rlShare)                RelativeLayout mRlShare;
    @InjectView(R.id.rlUserCenter)           RelativeLayout mRlUserCenter;
    SelectLanguageDlg dlg = null;

    /**
     * Holds the city name from the previous onResume, or the default name when no city was set. It
     * is null on a new instance, so the first resume never clears the cache.
     */
    private String mPrevCityName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching it to container, because the fragment framework
        // adds the returned view itself.
        View view = inflater.inflate(R.layout.fragment_me, container, false);
        // Injection has to come before any field access below, otherwise every field is still
        // null.
        ButterKnife.inject(this, view);
        mTvTitleText.setText(getString(R.string.set));
        Utils.setGone(mIvTitleBack);

        // City selection is only offered when AppBundle reports a product build, and it is hidden
        // otherwise.
        if (!AppBundle.isProduct())
            Utils.setGone(mRlSelectCity);

        // This row is hidden in every case, so its click branch cannot be reached from this screen
        // unless the row is shown again.
        Utils.setGone(mRlBusNumberQuery);

        //版本
        mTvVersion.setText(UiUtils.getVersionName(getActivity()));
        // Labels are read through getString when the view is created, so they follow whichever
        // locale the activity has at that moment.
        mTvChangeCity.setText(getString(R.string.select_city));
        mTvVersionName.setText(getString(R.string.version));
        mTvOpinion.setText(getString(R.string.message_book));
        mTvChangeLanguage.setText(getString(R.string.change_language));
        mTvAboutus.setText(getString(R.string.about_us));
        mTvBusNumberQuery.setText(getString(R.string.bus_number_query));
        mTvToolSet.setText(getString(R.string.tool_set));
        mTvOfflineMap.setText(getString(R.string.offline_map));
        mTvAnnouncement.setText(getString(R.string.announcement));
        mTvSet.setText(getString(R.string.my_set));

        return view;
    }

    @Override
    public void onResume() {
        // Runs on every resume, so returning from the city picker refreshes the label and checks
        // whether the city changed.
        City city = AppBundle.getCurrentCityInfo();
        if (city != null) {
            // The English mapping is used only when the stored preference is exactly "en". A
            // missing preference defaults to "zh", which shows the stored name unchanged.
            String language = PreferenceUtil.getString("language", "zh");
            if (language.equals("en")) {
                // Only these exact stored names get English labels; any other name is shown as
                // stored.
                if (city.getName().equals("福州公交")) mTvCity.setText("Fuzhou");
                else if (city.getName().equals("郴州公交")) mTvCity.setText("Chenzhou");
                else if (city.getName().equals("渭南公交")) mTvCity.setText("Weinan");
                else if (city.getName().equals("康定公交")) mTvCity.setText("Kangding");
                else if (city.getName().equals("惠州公交")) mTvCity.setText("Huizhou");
                else if (city.getName().equals("昌吉公交")) mTvCity.setText("Changji");
                else if (city.getName().equals("厦门蓝斯")) mTvCity.setText("XiamenLz");
                else if (city.getName().equals("三明将乐公交")) mTvCity.setText("Jiangle");
                else if (city.getName().equals("辽宁城际客运")) mTvCity.setText("Chengji");
                else if (city.getName().equals("利川公交")) mTvCity.setText("Lichuang");
                else if (city.getName().equals("莆田仙游公交")) mTvCity.setText("Putian");
                else if (city.getName().equals("厦门公交")) mTvCity.setText("Xiamen");
                else if (city.getName().equals("澳门新福利巴士")) mTvCity.setText("Aomen");
                else if (city.getName().equals("滑县公交")) mTvCity.setText("Huaxian");
                else if (city.getName().equals("Pekanbaru")) mTvCity.setText("Pekanbaru");
                else mTvCity.setText(city.getName());
            } else {
                mTvCity.setText(city.getName());
            }

            // The cache is cleared only when there is a non-empty previous name and it differs
            // from the current one. For example, a previous name "A" and a current name "B" clear
            // it, while "A" followed by "A", or null followed by "B", do not.
            if (mPrevCityName != null && !mPrevCityName.isEmpty() && !mPrevCityName.equals(city.getName())) { //需要更新缓存数据库
                DBHelper.getInstance().clearData();
            }
            mPrevCityName = city.getName();
        } else {
            // With no current city, both the label and the remembered name fall back to the
            // default name. A city set later with a different name then counts as a change.
            mTvCity.setText(AppBundle.getDefaultCityName());
            mPrevCityName = AppBundle.getDefaultCityName();
        }
        // The base class onResume runs only after the city label and the cache check are finished.
        super.onResume();
    }

    @OnClick({R.id.rlSelectCity, R.id.rlCurrentVersion, R.id.rlBusNumberQuery, R.id.rlToolSet, R.id.rlShare, R.id.rlOfflineMap, R.id.rlUserCenter,
              R.id.rlAnnouncement, R.id.rlMessageBook, R.id.rlAboutUs, R.id.rlChangeLanguage})
    public void onClick(View view) {
        if(view.getId() == R.id.rlSelectCity){
            ///选择城市
            Intent intentCity = new Intent(getActivity(), SetChangeCityActivity.class);
            startActivity(intentCity);
        }else if(view.getId() == R.id.rlCurrentVersion){
            // A fresh UpdateManager is created on every tap of the version row.
            UpdateManager updateManager = new UpdateManager(getActivity());
            updateManager.checkRemoteVersion(true);
        }else if(view.getId() == R.id.rlBusNumberQuery){
            startActivity(new Intent(getActivity(),NumberSearchActivity.class));
        }else if(view.getId() == R.id.rlToolSet){
            startActivity(new Intent(getActivity(), SetToolSetActivity.class));
        }else if(view.getId() == R.id.rlMessageBook){
            startActivity(new Intent(getActivity(), SetOpinionActivity.class));
        }else if(view.getId() == R.id.rlAnnouncement){
            startActivity(new Intent(getActivity(), SetAnnountActivity.class));
        }else if(view.getId() == R.id.rlAboutUs){
            startActivity(new Intent(getActivity(), SetAboutUsActivity.class));
        }else if(view.getId() == R.id.rlChangeLanguage){
            String title = getResources().getString(R.string.change_language);
            // The order of these items sets the positions the listener receives: 0 is Chinese and
            // 1 is English.
            String[] stringItems = {getString(R.string.chinese), getString(R.string.english)};
            final ActionSheetDialog dialog = new ActionSheetDialog(getActivity(), stringItems, null);
            dialog.title(title).cancelText(getString(R.string.dialog_cancel)).titleTextSize_SP(14.5f).show();

            // The listener is attached right after show(). Both calls run on the main thread
            // before any tap on the sheet can be handled, so no tap is missed.
            dialog.setOnOperItemClickL(new OnOperItemClickL() {
                @Override
                public void onOperItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // Each choice switches the locale first, then stores the type (1 for Chinese,
                    // 2 for English), then restarts. Any other position, such as a cancel, changes
                    // nothing.
                    if (position == 0) {
                        Utils.switchLanguage("zh", getActivity());
                        //设置属性
                        AppBundle.setLanguageType(1);
                        //重新启动主界面
                        reStart();
                    } else if (position == 1) {
                        Utils.switchLanguage("en", getActivity());
                        AppBundle.setLanguageType(2);
                        //重新启动主界面
                        reStart();
                    }
                }
            });
        }else if(view.getId() == R.id.rlShare){
            Intent intent = new Intent(getActivity(), ShareActivity.class);
            startActivity(intent);
        }else if(view.getId() == R.id.rlUserCenter){
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Starts MainActivity with an explicit intent and no flags, so the current activity is not
     * finished here.
     */
    private void reStart(){
        Intent intent = new Intent();
        intent.setClass(getActivity(), MainActivity.class);
        startActivity(intent);
    }

}
