/*
 * Binds RouteMapActivity's views from its layout: inject finds each view by id, casts it into the
 * matching field on the target, and routes clicks on the back and road-condition buttons to the
 * target's onClick. reset clears those fields again. inject must run after the layout is set,
 * because every lookup is required.
 */
package com.telnetro.bus.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.amap.api.maps.MapView;
import com.telnetro.bus.R;

public class RouteMapActivity$$ViewInjector<T extends RouteMapActivity> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, and the quoted text names the field in that
    // error.
    view = finder.findRequiredView(source, R.id.mapRoute, "field 'mapView'");
    target.mapView = finder.castView(view, R.id.mapRoute, "field 'mapView'");
    view = finder.findRequiredView(source, R.id.btnTitleBack, "field 'mBtnTitleBack' and method 'onClick'");
    target.mBtnTitleBack = finder.castView(view, R.id.btnTitleBack, "field 'mBtnTitleBack'");
    // DebouncingOnClickListener ignores a second click that arrives before the first has finished
    // dispatching, so a double tap acts once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btnTitleMore, "field 'mBtnTitleMore'");
    target.mBtnTitleMore = finder.castView(view, R.id.btnTitleMore, "field 'mBtnTitleMore'");
    view = finder.findRequiredView(source, R.id.ibRoadCondition, "field 'mIbRoadCondition' and method 'onClick'");
    target.mIbRoadCondition = finder.castView(view, R.id.ibRoadCondition, "field 'mIbRoadCondition'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tvTitleText, "field 'mTvTitleText'");
    target.mTvTitleText = finder.castView(view, R.id.tvTitleText, "field 'mTvTitleText'");
  }

  /**
   * Only the field references are cleared; the click listeners stay attached to the views.
   */
  @Override public void reset(T target) {
    target.mapView = null;
    target.mBtnTitleBack = null;
    target.mBtnTitleMore = null;
    target.mIbRoadCondition = null;
    target.mTvTitleText = null;
  }
}
