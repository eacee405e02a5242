/*
 * Binds the views of NumberSearchActivity's layout to its fields and routes clicks on three views
 * to the activity's single onClick method. inject looks up each view by id in source, casts it to
 * the field's type, and attaches debouncing click listeners where a method is bound. reset clears
 * only the eight fields, because the speak and search buttons get a listener but no field. inject
 * needs the layout to be in place already; ButterKnife raises an error that quotes the description
 * string when a required view is missing.
 */
package com.telnetro.bus.activity;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telnetro.bus.R;

public class NumberSearchActivity$$ViewInjector<T extends NumberSearchActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both a field and a method because this one view both fills
    // mBtnTitleBack and gets the click listener attached below.
    view = finder.findRequiredView(source, R.id.btnTitleBack, "field 'mBtnTitleBack' and method 'onClick'");
    target.mBtnTitleBack = (ImageButton) finder.castView(view, R.id.btnTitleBack, "field 'mBtnTitleBack'");
    // DebouncingOnClickListener drops rapid repeat clicks and passes the rest to doClick, so the
    // back button cannot queue several finish calls from one burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(
          p0
        );
      }
    });
    // These title and content views are bound as fields only, with no click listener; any
    // behaviour they have is set up by the activity itself.
    view = finder.findRequiredView(source, R.id.btnTitleMenu, "field 'mBtnTitleMenu'");
    target.mBtnTitleMenu = (ImageButton) finder.castView(view, R.id.btnTitleMenu, "field 'mBtnTitleMenu'");
    view = finder.findRequiredView(source, R.id.btnTitleMore, "field 'mBtnTitleMore'");
    target.mBtnTitleMore = (ImageButton) finder.castView(view, R.id.btnTitleMore, "field 'mBtnTitleMore'");
    view = finder.findRequiredView(source, R.id.tvNumberSearchPrompt, "field 'mTvNumberSearchPrompt'");
    target.mTvNumberSearchPrompt = (TextView) finder.castView(view, R.id.tvNumberSearchPrompt, "field 'mTvNumberSearchPrompt'");
    view = finder.findRequiredView(source, R.id.actvBusNumber, "field 'mActvBusNumber'");
    target.mActvBusNumber = (AutoCompleteTextView) finder.castView(view, R.id.actvBusNumber, "field 'mActvBusNumber'");
    view = finder.findRequiredView(source, R.id.tvTitleText, "field 'mTvTitleText'");
    target.mTvTitleText = (TextView) finder.castView(view, R.id.tvTitleText, "field 'mTvTitleText'");
    view = finder.findRequiredView(source, R.id.lvHistory, "field 'mLvHistory'");
    target.mLvHistory = (ListView) finder.castView(view, R.id.lvHistory, "field 'mLvHistory'");
    view = finder.findRequiredView(source, R.id.ibDelHistory, "field 'mIbDelHistory'");
    target.mIbDelHistory = (ImageButton) finder.castView(view, R.id.ibDelHistory, "field 'mIbDelHistory'");
    // The speak button gets a listener but no field, so reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btnSpeak, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(
          p0
        );
      }
    });
    // The search button is likewise bound only to onClick, which tells it apart from the other two
    // by its view id.
    view = finder.findRequiredView(source, R.id.btnNumberSearch, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(
          p0
        );
      }
    });
  }

  /**
   * Sets every bound field back to null so the views can be released. Listeners stay on the views
   * themselves.
   */
  @Override public void reset(T target) {
    target.mBtnTitleBack = null;
    target.mBtnTitleMenu = null;
    target.mBtnTitleMore = null;
    target.mTvNumberSearchPrompt = null;
    target.mActvBusNumber = null;
    target.mTvTitleText = null;
    target.mLvHistory = null;
    target.mIbDelHistory = null;
  }
}
