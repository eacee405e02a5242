/*
 * Binds the transfer-detail screen's views to the activity's fields and sends taps on the back
 * button and the exchange icon to its onClick. inject fills the fields and attaches the listeners;
 * reset clears the same seven fields.
 */
package com.telnetro.bus.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telnetro.bus.R;

public class TansferSolutionDetailActivity$$ViewInjector<T extends TansferSolutionDetailActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, with the quoted text in its message, when the id is missing from the
    // inflated layout.
    view = finder.findRequiredView(source, R.id.btnTitleBack, "field 'mBtnTitleBack' and method 'onClick'");
    target.mBtnTitleBack = finder.castView(view, R.id.btnTitleBack, "field 'mBtnTitleBack'");
    // The debouncing listener ignores a repeat tap that arrives right after the first one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.btnTitleMenu, "field 'mBtnTitleMenu'");
    target.mBtnTitleMenu = finder.castView(view, R.id.btnTitleMenu, "field 'mBtnTitleMenu'");
    // Unlike on the list screen, the more button gets no listener here.
    view = finder.findRequiredView(source, R.id.btnTitleMore, "field 'mBtnTitleMore'");
    target.mBtnTitleMore = finder.castView(view, R.id.btnTitleMore, "field 'mBtnTitleMore'");
    view = finder.findRequiredView(source, R.id.tvTitleText, "field 'mTvTitleText'");
    target.mTvTitleText = finder.castView(view, R.id.tvTitleText, "field 'mTvTitleText'");
    view = finder.findRequiredView(source, R.id.tvStationFrom, "field 'mTvStationFrom'");
    target.mTvStationFrom = finder.castView(view, R.id.tvStationFrom, "field 'mTvStationFrom'");
    view = finder.findRequiredView(source, R.id.tvStationTo, "field 'mTvStationTo'");
    target.mTvStationTo = finder.castView(view, R.id.tvStationTo, "field 'mTvStationTo'");
    view = finder.findRequiredView(source, R.id.lvStation, "field 'mLvStation'");
    target.mLvStation = finder.castView(view, R.id.lvStation, "field 'mLvStation'");
    // The exchange icon is looked up only to attach its listener. It has no field, so reset has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.ivExchange, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  /**
   * Nulls the seven fields set in inject; the listeners stay on their views.
   */
  @Override public void reset(T target) {
    target.mBtnTitleBack = null;
    target.mBtnTitleMenu = null;
    target.mBtnTitleMore = null;
    target.mTvTitleText = null;
    target.mTvStationFrom = null;
    target.mTvStationTo = null;
    target.mLvStation = null;
  }
}
