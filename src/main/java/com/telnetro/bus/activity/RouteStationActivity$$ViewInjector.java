/*
 * Binds the activity's view fields for ButterKnife. inject runs once the layout is set: it looks
 * up each view by resource id in the given source, casts it to the field's declared type and
 * stores it on the target. reset clears the same fifteen fields afterwards. A field added to one
 * method must also be added to the other.
 */
package com.telnetro.bus.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telnetro.bus.R;
import com.telnetro.bus.base.ImageCycleView;

/**
 * The type parameter lets this injector serve any subclass of the activity, because it only writes
 * package-visible fields declared there.
 */
public class RouteStationActivity$$ViewInjector<T extends RouteStationActivity> implements ButterKnife.Injector<T> {
  /**
   * Every lookup is required. If an id is missing from source, findRequiredView fails and names
   * the quoted field instead of leaving it null. castView reports a view whose class does not
   * match the field.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btnTitleBack, "field 'mBtnTitleBack'");
    target.mBtnTitleBack = (ImageButton) finder.castView(view, R.id.btnTitleBack, "field 'mBtnTitleBack'");
    view = finder.findRequiredView(source, R.id.btnTitleMenu, "field 'mBtnTitleMenu'");
    target.mBtnTitleMenu = (ImageButton) finder.castView(view, R.id.btnTitleMenu, "field 'mBtnTitleMenu'");
    view = finder.findRequiredView(source, R.id.btnTitleMore, "field 'mBtnTitleMore'");
    target.mBtnTitleMore = (ImageButton) finder.castView(view, R.id.btnTitleMore, "field 'mBtnTitleMore'");
    view = finder.findRequiredView(source, R.id.llShowTitleMore, "field 'mLlytShowTitleMore'");
    target.mLlytShowTitleMore = (LinearLayout) finder.castView(view, R.id.llShowTitleMore, "field 'mLlytShowTitleMore'");
    view = finder.findRequiredView(source, R.id.tvTitleText, "field 'mTvTitleText'");
    target.mTvTitleText = (TextView) finder.castView(view, R.id.tvTitleText, "field 'mTvTitleText'");
    view = finder.findRequiredView(source, R.id.ivRouteDirection, "field 'mTvRouteDirection'");
    target.mTvRouteDirection = (ImageView) finder.castView(view, R.id.ivRouteDirection, "field 'mTvRouteDirection'");
    view = finder.findRequiredView(source, R.id.tvRoute, "field 'mTvRoute'");
    target.mTvRoute = (TextView) finder.castView(view, R.id.tvRoute, "field 'mTvRoute'");
    view = finder.findRequiredView(source, R.id.tvBeginEndTime, "field 'mTvBeginEndTime'");
    target.mTvBeginEndTime = (TextView) finder.castView(view, R.id.tvBeginEndTime, "field 'mTvBeginEndTime'");
    view = finder.findRequiredView(source, R.id.tvPlanTime, "field 'mTvPlanTime'");
    target.mTvPlanTime = (TextView) finder.castView(view, R.id.tvPlanTime, "field 'mTvPlanTime'");
    view = finder.findRequiredView(source, R.id.tvRemindTips, "field 'mTvRemindTips'");
    target.mTvRemindTips = (TextView) finder.castView(view, R.id.tvRemindTips, "field 'mTvRemindTips'");
    view = finder.findRequiredView(source, R.id.ivUnderLine, "field 'mIvUnderLine'");
    target.mIvUnderLine = (ImageView) finder.castView(view, R.id.ivUnderLine, "field 'mIvUnderLine'");
    view = finder.findRequiredView(source, R.id.llytAlertSetting, "field 'mLlytAlertSetting'");
    target.mLlytAlertSetting = (LinearLayout) finder.castView(view, R.id.llytAlertSetting, "field 'mLlytAlertSetting'");
    view = finder.findRequiredView(source, R.id.lvStation, "field 'mLvStation'");
    target.mLvStation = (ListView) finder.castView(view, R.id.lvStation, "field 'mLvStation'");
    // The ad slot is cast to the app's ImageCycleView, so the layout must declare that view class
    // under this id.
    view = finder.findRequiredView(source, R.id.ivAd, "field 'mIvAd'");
    target.mIvAd = (ImageCycleView) finder.castView(view, R.id.ivAd, "field 'mIvAd'");
    view = finder.findRequiredView(source, R.id.llAd, "field 'mLlytAd'");
    target.mLlytAd = (LinearLayout) finder.castView(view, R.id.llAd, "field 'mLlytAd'");
  }

  /**
   * Drops every bound view reference so the target stops holding views after teardown. Any access
   * to these fields after this call sees null.
   */
  @Override public void reset(T target) {
    target.mBtnTitleBack = null;
    target.mBtnTitleMenu = null;
    target.mBtnTitleMore = null;
    target.mLlytShowTitleMore = null;
    target.mTvTitleText = null;
    target.mTvRouteDirection = null;
    target.mTvRoute = null;
    target.mTvBeginEndTime = null;
    target.mTvPlanTime = null;
    target.mTvRemindTips = null;
    target.mIvUnderLine = null;
    target.mLlytAlertSetting = null;
    target.mLvStation = null;
    target.mIvAd = null;
    target.mLlytAd = null;
  }
}
