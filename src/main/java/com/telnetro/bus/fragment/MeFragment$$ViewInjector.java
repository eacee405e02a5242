/*
 * Builds the settings screen's view bindings for a MeFragment: it looks up each layout view by id,
 * stores it in the matching fragment field, and gives every clickable row a click listener that
 * calls the fragment's single onClick. inject must run after the fragment's layout has been
 * inflated, because every lookup is required and fails if its id is absent from source. reset
 * undoes the field half of that work by nulling all twenty-six references. The listeners set on
 * the views are not removed there, so they stay on those views after reset.
 */
package com.telnetro.bus.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telnetro.bus.R;

/**
 * Bound to MeFragment or any subclass, so the same binder fills fields that a subclass inherits.
 */
public class MeFragment$$ViewInjector<T extends com.telnetro.bus.fragment.MeFragment> implements ButterKnife.Injector<T> {
  /**
   * Works through the views in a fixed sequence, reusing the local view for each one. Each step is
   * a lookup, then a cast to the type of the target field, then an optional listener. The first
   * missing or wrongly typed view stops the whole injection, and fields assigned before it keep
   * their values.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws rather than returning null when the id is not found under source,
    // and the quoted description is put into that error. That way the message names the field that
    // could not be bound.
    view = finder.findRequiredView(source, R.id.tvTitleText, "field 'mTvTitleText'");
    // castView infers the cast type from the field being assigned, so each field here gets the
    // declared type from MeFragment. For example, mIvTitleBack is an ImageView and mBtnTitleMore
    // is an ImageButton. A view of another type fails at this point with the same description.
    target.mTvTitleText = finder.castView(view, R.id.tvTitleText, "field 'mTvTitleText'");
    view = finder.findRequiredView(source, R.id.btnTitleBack, "field 'mIvTitleBack'");
    target.mIvTitleBack = finder.castView(view, R.id.btnTitleBack, "field 'mIvTitleBack'");
    view = finder.findRequiredView(source, R.id.btnTitleMore, "field 'mBtnTitleMore'");
    target.mBtnTitleMore = finder.castView(view, R.id.btnTitleMore, "field 'mBtnTitleMore'");
    view = finder.findRequiredView(source, R.id.tvCity, "field 'mTvCity'");
    target.mTvCity = finder.castView(view, R.id.tvCity, "field 'mTvCity'");
    view = finder.findRequiredView(source, R.id.tvChangeCity, "field 'mTvChangeCity'");
    target.mTvChangeCity = finder.castView(view, R.id.tvChangeCity, "field 'mTvChangeCity'");
    view = finder.findRequiredView(source, R.id.tvVersion, "field 'mTvVersion'");
    target.mTvVersion = finder.castView(view, R.id.tvVersion, "field 'mTvVersion'");
    view = finder.findRequiredView(source, R.id.tvVersionName, "field 'mTvVersionName'");
    target.mTvVersionName = finder.castView(view, R.id.tvVersionName, "field 'mTvVersionName'");
    view = finder.findRequiredView(source, R.id.tvToolSet, "field 'mTvToolSet'");
    target.mTvToolSet = finder.castView(view, R.id.tvToolSet, "field 'mTvToolSet'");
    view = finder.findRequiredView(source, R.id.tvOfflineMap, "field 'mTvOfflineMap'");
    target.mTvOfflineMap = finder.castView(view, R.id.tvOfflineMap, "field 'mTvOfflineMap'");
    view = finder.findRequiredView(source, R.id.tvAnnouncement, "field 'mTvAnnouncement'");
    target.mTvAnnouncement = finder.castView(view, R.id.tvAnnouncement, "field 'mTvAnnouncement'");
    view = finder.findRequiredView(source, R.id.tvOpinion, "field 'mTvOpinion'");
    target.mTvOpinion = finder.castView(view, R.id.tvOpinion, "field 'mTvOpinion'");
    view = finder.findRequiredView(source, R.id.tvChangeLanguage, "field 'mTvChangeLanguage'");
    target.mTvChangeLanguage = finder.castView(view, R.id.tvChangeLanguage, "field 'mTvChangeLanguage'");
    view = finder.findRequiredView(source, R.id.tvAboutus, "field 'mTvAboutus'");
    target.mTvAboutus = finder.castView(view, R.id.tvAboutus, "field 'mTvAboutus'");
    view = finder.findRequiredView(source, R.id.tvSet, "field 'mTvSet'");
    target.mTvSet = finder.castView(view, R.id.tvSet, "field 'mTvSet'");
    // From here on, each row layout is both stored in a field and made clickable. Its description
    // names the field and onClick together, so a missing row reports both bindings.
    view = finder.findRequiredView(source, R.id.rlSelectCity, "field 'mRlSelectCity' and method 'onClick'");
    target.mRlSelectCity = finder.castView(view, R.id.rlSelectCity, "field 'mRlSelectCity'");
    // The debouncing listener drops a click that arrives before an earlier debounced click has
    // finished its frame. A fast double tap therefore reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        // Every row forwards the clicked view itself to the same onClick, which tells the rows
        // apart by view id.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rlCurrentVersion, "field 'mRlCurrentVersion' and method 'onClick'");
    target.mRlCurrentVersion = finder.castView(view, R.id.rlCurrentVersion, "field 'mRlCurrentVersion'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rlBusNumberQuery, "field 'mRlBusNumberQuery' and method 'onClick'");
    target.mRlBusNumberQuery = finder.castView(view, R.id.rlBusNumberQuery, "field 'mRlBusNumberQuery'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    // This text view only gets a field and no listener. Its place among the row bindings has no
    // effect, since each lookup is independent of the others.
    view = finder.findRequiredView(source, R.id.tvBusNumberQuery, "field 'mTvBusNumberQuery'");
    target.mTvBusNumberQuery = finder.castView(view, R.id.tvBusNumberQuery, "field 'mTvBusNumberQuery'");
    view = finder.findRequiredView(source, R.id.rlToolSet, "field 'mRlToolSet' and method 'onClick'");
    target.mRlToolSet = finder.castView(view, R.id.rlToolSet, "field 'mRlToolSet'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rlOfflineMap, "field 'mRlOfflineMap' and method 'onClick'");
    target.mRlOfflineMap = finder.castView(view, R.id.rlOfflineMap, "field 'mRlOfflineMap'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rlMessageBook, "field 'mRlMessageBook' and method 'onClick'");
    target.mRlMessageBook = finder.castView(view, R.id.rlMessageBook, "field 'mRlMessageBook'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rlAnnouncement, "field 'mRlAnnouncement' and method 'onClick'");
    target.mRlAnnouncement = finder.castView(view, R.id.rlAnnouncement, "field 'mRlAnnouncement'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rlUserCenter, "field 'mRlUserCenter' and method 'onClick'");
    target.mRlUserCenter = finder.castView(view, R.id.rlUserCenter, "field 'mRlUserCenter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rlAboutUs, "field 'mRlAboutUs' and method 'onClick'");
    target.mRlAboutUs = finder.castView(view, R.id.rlAboutUs, "field 'mRlAboutUs'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rlChangeLanguage, "field 'mRlChangeLanguage' and method 'onClick'");
    target.mRlChangeLanguage = finder.castView(view, R.id.rlChangeLanguage, "field 'mRlChangeLanguage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rlShare, "field 'mRlShare' and method 'onClick'");
    target.mRlShare = finder.castView(view, R.id.rlShare, "field 'mRlShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears every field that inject assigned, so the fragment holds no references to a view tree it
   * no longer shows. It does not touch the views, and their click listeners remain set.
   */
  @Override public void reset(T target) {
    target.mTvTitleText = null;
    target.mIvTitleBack = null;
    target.mBtnTitleMore = null;
    target.mTvCity = null;
    target.mTvChangeCity = null;
    target.mTvVersion = null;
    target.mTvVersionName = null;
    target.mTvToolSet = null;
    target.mTvOfflineMap = null;
    target.mTvAnnouncement = null;
    target.mTvOpinion = null;
    target.mTvChangeLanguage = null;
    target.mTvAboutus = null;
    target.mTvSet = null;
    target.mRlSelectCity = null;
    target.mRlCurrentVersion = null;
    target.mRlBusNumberQuery = null;
    target.mTvBusNumberQuery = null;
    target.mRlToolSet = null;
    target.mRlOfflineMap = null;
    target.mRlMessageBook = null;
    target.mRlAnnouncement = null;
    target.mRlUserCenter = null;
    target.mRlAboutUs = null;
    target.mRlChangeLanguage = null;
    target.mRlShare = null;
  }
}
