/*
 * Binds the nine view fields of SearchActivity to views found by resource id, and clears them
 * again. inject looks up each required view in the given source through the Finder, casts it to
 * the field's type and assigns it. Clicks on the speak button are sent to the activity's onClick.
 * reset sets every one of those fields back to null, so the fields are only usable between inject
 * and reset.
 */
package com.telnetro.bus.activity;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telnetro.bus.R;

public class SearchActivity$$ViewInjector<T extends com.telnetro.bus.activity.SearchActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names both the field and the method, so a missing view fails with a
    // message saying what needed it, instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.ibSpeak, "field 'mIbSpeak' and method 'onClick'");
    target.mIbSpeak = finder.castView(view, R.id.ibSpeak, "field 'mIbSpeak'");
    // Only the speak button gets a listener here. The debouncing wrapper filters rapid repeat
    // clicks and then passes the clicked view on to target.onClick.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.actvSearch, "field 'mActvSearch'");
    target.mActvSearch = finder.castView(view, R.id.actvSearch, "field 'mActvSearch'");
    view = finder.findRequiredView(source, R.id.ivSp, "field 'mIvSp'");
    target.mIvSp = finder.castView(view, R.id.ivSp, "field 'mIvSp'");
    view = finder.findRequiredView(source, R.id.lvSearch, "field 'mLvSearch'");
    target.mLvSearch = finder.castView(view, R.id.lvSearch, "field 'mLvSearch'");
    view = finder.findRequiredView(source, R.id.ibSearch, "field 'mIbSearch'");
    target.mIbSearch = finder.castView(view, R.id.ibSearch, "field 'mIbSearch'");
    view = finder.findRequiredView(source, R.id.llytHistory, "field 'mLlytHistory'");
    target.mLlytHistory = finder.castView(view, R.id.llytHistory, "field 'mLlytHistory'");
    view = finder.findRequiredView(source, R.id.lvHistory, "field 'mLvHistory'");
    target.mLvHistory = finder.castView(view, R.id.lvHistory, "field 'mLvHistory'");
    view = finder.findRequiredView(source, R.id.ibDelHistory, "field 'mIbDelHistory'");
    target.mIbDelHistory = finder.castView(view, R.id.ibDelHistory, "field 'mIbDelHistory'");
    view = finder.findRequiredView(source, R.id.llytStationHistory, "field 'mLlytStationHistory'");
    target.mLlytStationHistory = finder.castView(view, R.id.llytStationHistory, "field 'mLlytStationHistory'");
  }

  /**
   * Nulls exactly the fields that inject assigned, which drops the activity's references to its
   * views.
   */
  @Override public void reset(T target) {
    target.mIbSpeak = null;
    target.mActvSearch = null;
    target.mIvSp = null;
    target.mLvSearch = null;
    target.mIbSearch = null;
    target.mLlytHistory = null;
    target.mLvHistory = null;
    target.mIbDelHistory = null;
    target.mLlytStationHistory = null;
  }
}
