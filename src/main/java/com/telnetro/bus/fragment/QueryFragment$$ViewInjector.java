/*
 * Wires QueryFragment's view fields and click handling to an inflated layout. inject looks up each
 * id in source through the finder, casts the view to the field's declared type and stores it on
 * the target. Seven of those views, four with a field and three without, also get a debouncing
 * click listener that passes the clicked view to the target's single onClick, which tells them
 * apart by id. reset nulls the same sixteen fields that inject fills.
 */
package com.telnetro.bus.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telnetro.bus.R;
import com.telnetro.bus.base.ImageCycleView;
import com.telnetro.bus.utils.MarqueeView;

// Generated code from Butter Knife. Do not modify!
public class QueryFragment$$ViewInjector<T extends com.telnetro.bus.fragment.QueryFragment> implements ButterKnife.Injector<T> {
  /**
   * Every lookup uses findRequiredView, so the layout given as source must hold all nineteen ids.
   * The text passed with each lookup names the field or method it serves. The single local view is
   * reused for each id in turn.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imageCycleView, "field 'mImageCycleView'");
    target.mImageCycleView = (ImageCycleView) finder.castView(view, R.id.imageCycleView, "field 'mImageCycleView'");
    view = finder.findRequiredView(source, R.id.lvHistory, "field 'mLvHistory'");
    target.mLvHistory = (ListView) finder.castView(view, R.id.lvHistory, "field 'mLvHistory'");
    view = finder.findRequiredView(source, R.id.lvHotpois, "field 'mLvRouteHistory'");
    target.mLvRouteHistory = (ListView) finder.castView(view, R.id.lvHotpois, "field 'mLvRouteHistory'");
    view = finder.findRequiredView(source, R.id.ibDelHistory, "field 'mIbDelHistory'");
    target.mIbDelHistory = (ImageButton) finder.castView(view, R.id.ibDelHistory, "field 'mIbDelHistory'");
    view = finder.findRequiredView(source, R.id.btn_close_hotpois, "field 'mRouteIbDelHistory'");
    target.mRouteIbDelHistory = (ImageButton) finder.castView(view, R.id.btn_close_hotpois, "field 'mRouteIbDelHistory'");
    // For ids that carry both a field and a method, the field is cast and stored first, and the
    // same view then gets the listener.
    view = finder.findRequiredView(source, R.id.tvFromStation, "field 'mTvFromStation' and method 'onClick'");
    target.mTvFromStation = (TextView) finder.castView(view, R.id.tvFromStation, "field 'mTvFromStation'");
    // The listener hands the clicked view to onClick, so one method serves all seven ids and
    // branches on view.getId().
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tvToStation, "field 'mTvToStation' and method 'onClick'");
    target.mTvToStation = (TextView) finder.castView(view, R.id.tvToStation, "field 'mTvToStation'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tvTitleText, "field 'mTvTitleText'");
    target.mTvTitleText = (TextView) finder.castView(view, R.id.tvTitleText, "field 'mTvTitleText'");
    view = finder.findRequiredView(source, R.id.btnTitleBack, "field 'mIvTitleBack'");
    target.mIvTitleBack = (ImageView) finder.castView(view, R.id.btnTitleBack, "field 'mIvTitleBack'");
    view = finder.findRequiredView(source, R.id.rbRouteHistory, "field 'mRbRouteHistory' and method 'onClick'");
    target.mRbRouteHistory = (RadioButton) finder.castView(view, R.id.rbRouteHistory, "field 'mRbRouteHistory'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rbTransferHistory, "field 'mRbTransferHistory' and method 'onClick'");
    target.mRbTransferHistory = (RadioButton) finder.castView(view, R.id.rbTransferHistory, "field 'mRbTransferHistory'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.llytRouteHistory, "field 'mLlytRouteHistory'");
    target.mLlytRouteHistory = (LinearLayout) finder.castView(view, R.id.llytRouteHistory, "field 'mLlytRouteHistory'");
    view = finder.findRequiredView(source, R.id.llytTransferHistory, "field 'mLlytTransferHistory'");
    target.mLlytTransferHistory = (LinearLayout) finder.castView(view, R.id.llytTransferHistory, "field 'mLlytTransferHistory'");
    view = finder.findRequiredView(source, R.id.marqueeView, "field 'marqueeView'");
    target.marqueeView = (MarqueeView) finder.castView(view, R.id.marqueeView, "field 'marqueeView'");
    view = finder.findRequiredView(source, R.id.ivLoudspeaker, "field 'mIvLoudspeak'");
    target.mIvLoudspeak = (ImageView) finder.castView(view, R.id.ivLoudspeaker, "field 'mIvLoudspeak'");
    view = finder.findRequiredView(source, R.id.llytAd, "field 'mLlytAd'");
    target.mLlytAd = (LinearLayout) finder.castView(view, R.id.llytAd, "field 'mLlytAd'");
    // These three ids are found only to attach a listener; the fragment keeps no field for them.
    view = finder.findRequiredView(source, R.id.tvRouteNumber, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ivRouteSearch, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ivStationExchange, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the sixteen fields are set to null; the listeners stay attached to their views, and the
   * target must not touch these fields again until the next inject.
   */
  @Override public void reset(T target) {
    target.mImageCycleView = null;
    target.mLvHistory = null;
    target.mLvRouteHistory = null;
    target.mIbDelHistory = null;
    target.mRouteIbDelHistory = null;
    target.mTvFromStation = null;
    target.mTvToStation = null;
    target.mTvTitleText = null;
    target.mIvTitleBack = null;
    target.mRbRouteHistory = null;
    target.mRbTransferHistory = null;
    target.mLlytRouteHistory = null;
    target.mLlytTransferHistory = null;
    target.marqueeView = null;
    target.mIvLoudspeak = null;
    target.mLlytAd = null;
  }
}
