/*
 * Binds the views of HzTransferSolutionActivity's layout. inject finds each required view by id in
 * the source, casts it to the field's type and assigns it. For the back button and the reverse
 * icon it also attaches a click handler that calls the activity's onClick. reset sets the same
 * nine fields back to null.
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

public class HzTransferSolutionActivity$$ViewInjector<T extends HzTransferSolutionActivity>
    implements ButterKnife.Injector<T> {
  /**
   * findRequiredView throws when an id is absent from the source, and castView throws when the
   * view is not of the field's type. The quoted text names the field, and the method where there
   * is one, for that error message.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btnTitleBack, "field 'mBtnTitleBack' and method 'onClick'");
    target.mBtnTitleBack = finder.castView(view, R.id.btnTitleBack, "field 'mBtnTitleBack'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      // DebouncingOnClickListener drops a click that arrives right after another one, before it
      // has re-enabled itself. Both handlers call the same onClick, which tells them apart by view
      // id.
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btnTitleMenu, "field 'mBtnTitleMenu'");
    target.mBtnTitleMenu = finder.castView(view, R.id.btnTitleMenu, "field 'mBtnTitleMenu'");
    view = finder.findRequiredView(source, R.id.btnTitleMore, "field 'mBtnTitleMore'");
    target.mBtnTitleMore = finder.castView(view, R.id.btnTitleMore, "field 'mBtnTitleMore'");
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
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears every field that inject set, so the activity holds no view references after a reset.
   * The click listeners stay on the views, since reset does not touch them.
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
