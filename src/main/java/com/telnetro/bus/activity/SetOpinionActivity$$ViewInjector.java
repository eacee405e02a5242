/*
 * Binds SetOpinionActivity's layout views to its fields, sends clicks on the back and submit
 * buttons to its onClick, and clears the fields again in reset. inject must run after the layout
 * is set, because every lookup here is required.
 */
package com.telnetro.bus.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telnetro.bus.R;
import com.telnetro.bus.base.CustomerSpinner;

public class SetOpinionActivity$$ViewInjector<T extends SetOpinionActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, with this description in its message, when the id is missing.
    // castView does the same when the view is not the field's type. So a layout without the back
    // button makes inject fail.
    view = finder.findRequiredView(source, R.id.btnTitleBack, "field 'mBtnTitleBack' and method 'onClick'");
    target.mBtnTitleBack = finder.castView(view, R.id.btnTitleBack, "field 'mBtnTitleBack'");
    // The back button is both stored and wired. The debouncing listener drops a repeat tap that
    // arrives before the previous one has been handled, so a quick double tap reaches onClick
    // once.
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
    view = finder.findRequiredView(source, R.id.etContext, "field 'mEtContext'");
    target.mEtContext = finder.castView(view, R.id.etContext, "field 'mEtContext'");
    view = finder.findRequiredView(source, R.id.spOpinionType, "field 'mSpOpinionType'");
    target.mSpOpinionType = finder.castView(view, R.id.spOpinionType, "field 'mSpOpinionType'");
    // The submit button is looked up only to attach the listener. No field holds it, so reset has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btnSubmitMessage, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only field references are cleared. The listeners set in inject stay attached to their views.
   */
  @Override public void reset(T target) {
    target.mBtnTitleBack = null;
    target.mBtnTitleMenu = null;
    target.mBtnTitleMore = null;
    target.mTvTitleText = null;
    target.mEtContext = null;
    target.mSpOpinionType = null;
  }
}
