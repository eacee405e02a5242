/*
 * Binds the NearbyFragment's annotated view fields to the views with matching ids in its inflated
 * layout, and sends clicks on seven of those views to the fragment's single onClick, which tells
 * them apart by view id. inject does the lookups and wiring for one layout, and reset clears the
 * thirteen view fields again.
 */
package com.telnetro.bus.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telnetro.bus.R;

// Generated code from Butter Knife. Do not modify!
public class NearbyFragment$$ViewInjector<T extends com.telnetro.bus.fragment.NearbyFragment> implements ButterKnife.Injector<T> {
  /**
   * For each id in turn, findRequiredView looks the view up in source and fails with the quoted
   * description if the layout lacks it, then castView converts it to the field's declared type.
   * The local variable view is reused, so each listener must be attached before the next lookup
   * overwrites it.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mapNearby, "field 'mapView'");
    target.mapView = finder.castView(view, R.id.mapNearby, "field 'mapView'");
    // This view both fills a field and gets a click listener, so the one looked-up view is used
    // for the cast and for setOnClickListener.
    view = finder.findRequiredView(source, R.id.ibRoadCondition, "field 'mIbRoadCondition' and method 'onClick'");
    target.mIbRoadCondition = finder.castView(view, R.id.ibRoadCondition, "field 'mIbRoadCondition'");
    // DebouncingOnClickListener lets one click of a rapid burst through to doClick and drops the
    // rest, so a double tap runs onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // The clicked view is passed on unchanged so the fragment's switch on v.getId() can pick
          // the action.
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tvPassStationCounts, "field 'mTvPassStationCounts'");
    target.mTvPassStationCounts = finder.castView(view, R.id.tvPassStationCounts, "field 'mTvPassStationCounts'");
    view = finder.findRequiredView(source, R.id.tvRouteNumber, "field 'mTvRouteNumber' and method 'onClick'");
    target.mTvRouteNumber = finder.castView(view, R.id.tvRouteNumber, "field 'mTvRouteNumber'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tvNoData, "field 'mTvNoData'");
    target.mTvNoData = finder.castView(view, R.id.tvNoData, "field 'mTvNoData'");
    view = finder.findRequiredView(source, R.id.lvStation, "field 'mNearbyStationlst'");
    target.mNearbyStationlst = finder.castView(view, R.id.lvStation, "field 'mNearbyStationlst'");
    view = finder.findRequiredView(source, R.id.rlNoData, "field 'mRlNoData'");
    target.mRlNoData = finder.castView(view, R.id.rlNoData, "field 'mRlNoData'");
    view = finder.findRequiredView(source, R.id.llNearStation, "field 'mLlNearbyStation'");
    target.mLlNearbyStation = finder.castView(view, R.id.llNearStation, "field 'mLlNearbyStation'");
    view = finder.findRequiredView(source, R.id.dragView, "field 'mLlSlideArea'");
    target.mLlSlideArea = finder.castView(view, R.id.dragView, "field 'mLlSlideArea'");
    view = finder.findRequiredView(source, R.id.llSearch, "field 'mLlSearch'");
    target.mLlSearch = finder.castView(view, R.id.llSearch, "field 'mLlSearch'");
    view = finder.findRequiredView(source, R.id.sliding_layout, "field 'mLayout'");
    target.mLayout = finder.castView(view, R.id.sliding_layout, "field 'mLayout'");
    view = finder.findRequiredView(source, R.id.tvNearbyStation, "field 'mTvNearbyStation'");
    target.mTvNearbyStation = finder.castView(view, R.id.tvNearbyStation, "field 'mTvNearbyStation'");
    view = finder.findRequiredView(source, R.id.tvLocalStation, "field 'mTvLocalStation'");
    target.mTvLocalStation = finder.castView(view, R.id.tvLocalStation, "field 'mTvLocalStation'");
    // The zoom buttons and the search, location and local-station icons have no field. They are
    // looked up only to attach the listener, yet must still exist in the layout or the lookup
    // fails.
    view = finder.findRequiredView(source, R.id.btn_zoom_in, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_zoom_out, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ivSearch, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ivLocation, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ivLocalStation, "method 'onClick'");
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
   * Only the thirteen fields are nulled; the click listeners set in inject stay on the views.
   */
  @Override public void reset(T target) {
    target.mapView = null;
    target.mIbRoadCondition = null;
    target.mTvPassStationCounts = null;
    target.mTvRouteNumber = null;
    target.mTvNoData = null;
    target.mNearbyStationlst = null;
    target.mRlNoData = null;
    target.mLlNearbyStation = null;
    target.mLlSlideArea = null;
    target.mLlSearch = null;
    target.mLayout = null;
    target.mTvNearbyStation = null;
    target.mTvLocalStation = null;
  }
}
