/*
 * Binds the title bar and four label views of SetToolSetActivity to its eight fields, wires only
 * the back button to onClick, and clears all eight fields in reset. inject must run after the
 * layout is set, because every lookup is required and fails when an id is absent.
 */
package com.telnetro.bus.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telnetro.bus.R;

public class SetToolSetActivity$$ViewInjector<T extends SetToolSetActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id, or a view whose type differs from the field's, makes inject throw with this
    // field name in the message. That stops onCreate before any label text is set.
    view = finder.findRequiredView(source, R.id.btnTitleBack, "field 'mBtnTitleBack' and method 'onClick'");
    target.mBtnTitleBack = finder.castView(view, R.id.btnTitleBack, "field 'mBtnTitleBack'");
    // The debouncing listener drops a repeat tap that arrives before the previous one is handled,
    // so a quick double tap on back reaches onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btnTitleMenu, "field 'mBtnTitleMenu'");
    target.mBtnTitleMenu = finder.castView(view, R.id.btnTitleMenu, "field 'mBtnTitleMenu'");
    view = finder.findRequiredView(source, R.id.btnTitleMore, "field 'mBtnTitleMore'");
    target.mBtnTitleMore = finder.castView(view, R.id.btnTitleMore, "field 'mBtnTitleMore'");
    view = finder.findRequiredView(source, R.id.tvTitleText, "field 'mTvTitleText'");
    target.mTvTitleText = finder.castView(view, R.id.tvTitleText, "field 'mTvTitleText'");
    // The four label views from here on are bound but get no listener. The activity only sets
    // their text.
    view = finder.findRequiredView(source, R.id.tvFlushSpeed, "field 'mTvFlushSpeed'");
    target.mTvFlushSpeed = finder.castView(view, R.id.tvFlushSpeed, "field 'mTvFlushSpeed'");
    view = finder.findRequiredView(source, R.id.tvModules, "field 'mTvModules'");
    target.mTvModules = finder.castView(view, R.id.tvModules, "field 'mTvModules'");
    view = finder.findRequiredView(source, R.id.tvVibrate, "field 'mTvVibrate'");
    target.mTvVibrate = finder.castView(view, R.id.tvVibrate, "field 'mTvVibrate'");
    view = finder.findRequiredView(source, R.id.tvIsClose, "field 'mTvIsClose'");
    target.mTvIsClose = finder.castView(view, R.id.tvIsClose, "field 'mTvIsClose'");
  }

  /**
   * Only the field references are cleared. The click listener on the back button stays attached to
   * that view.
   */
  @Override public void reset(T target) {
    target.mBtnTitleBack = null;
    target.mBtnTitleMenu = null;
    target.mBtnTitleMore = null;
    target.mTvTitleText = null;
    target.mTvFlushSpeed = null;
    target.mTvModules = null;
    target.mTvVibrate = null;
    target.mTvIsClose = null;
  }
}
