/*
 * Binds the transfer-plan list screen's views to the activity's fields and sends taps on the back
 * button, the follow button and the reverse icon to its one onClick method. inject looks up each
 * view by id in the source, stores it on the target and attaches the listeners. reset clears the
 * same fields so the screen no longer holds the views.
 */
package com.telnetro.bus.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telnetro.bus.R;

public class TansferSolutionActivity$$ViewInjector<T extends TansferSolutionActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, with the quoted description in its message, when the layout lacks
    // this id, so every id below must exist in the layout the activity inflates before injecting.
    view = finder.findRequiredView(source, R.id.btnTitleBack, "field 'mBtnTitleBack' and method 'onClick'");
    target.mBtnTitleBack = finder.castView(view, R.id.btnTitleBack, "field 'mBtnTitleBack'");
    // The debouncing listener ignores a repeat tap that arrives right after the first, so one tap
    // gives one onClick. All three clickable views share the activity's single onClick, which
    // branches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    // The menu button is only stored; no listener is attached to it here.
    view = finder.findRequiredView(source, R.id.btnTitleMenu, "field 'mBtnTitleMenu'");
    target.mBtnTitleMenu = finder.castView(view, R.id.btnTitleMenu, "field 'mBtnTitleMenu'");
    view = finder.findRequiredView(source, R.id.btnTitleMore, "field 'mBtnTitleMore' and method 'onClick'");
    target.mBtnTitleMore = finder.castView(view, R.id.btnTitleMore, "field 'mBtnTitleMore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tvTitleText, "field 'mTvTitleText'");
    target.mTvTitleText = finder.castView(view, R.id.tvTitleText, "field 'mTvTitleText'");
    view = finder.findRequiredView(source, R.id.llShowTitleMore, "field 'mLlytShowTitleMore'");
    target.mLlytShowTitleMore = finder.castView(view, R.id.llShowTitleMore, "field 'mLlytShowTitleMore'");
    view = finder.findRequiredView(source, R.id.tvTransferFrom, "field 'mTvTransferFrom'");
    target.mTvTransferFrom = finder.castView(view, R.id.tvTransferFrom, "field 'mTvTransferFrom'");
    view = finder.findRequiredView(source, R.id.tvTransferTo, "field 'mTvTransferTo'");
    target.mTvTransferTo = finder.castView(view, R.id.tvTransferTo, "field 'mTvTransferTo'");
    view = finder.findRequiredView(source, R.id.lvSolution, "field 'mLvSolution'");
    target.mLvSolution = finder.castView(view, R.id.lvSolution, "field 'mLvSolution'");
    view = finder.findRequiredView(source, R.id.ivSolutionReverse, "field 'mIvSolutionReverse' and method 'onClick'");
    target.mIvSolutionReverse = finder.castView(view, R.id.ivSolutionReverse, "field 'mIvSolutionReverse'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  /**
   * Nulls exactly the nine fields that inject sets; the click listeners stay attached to the views
   * themselves.
   */
  @Override public void reset(T target) {
    target.mBtnTitleBack = null;
    target.mBtnTitleMenu = null;
    target.mBtnTitleMore = null;
    target.mTvTitleText = null;
    target.mLlytShowTitleMore = null;
    target.mTvTransferFrom = null;
    target.mTvTransferTo = null;
    target.mLvSolution = null;
    target.mIvSolutionReverse = null;
  }
}
