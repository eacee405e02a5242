/*
 * Binds the views of a FollowFragment layout to the fragment's fields and wires three click
 * handlers, and reset() clears those fields again. inject() finds each id in the source through
 * the ButterKnife Finder, casts the view to the field's type and stores it on the target. The
 * ivStation, llytAddAttention and ivTransfer views also get a listener that forwards to
 * target.onClick, so one method on the fragment tells them apart by view id. The quoted strings
 * name the field or method in the error ButterKnife raises when a required view is missing or has
 * the wrong type.
 */
package com.telnetro.bus.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telnetro.bus.R;

public class FollowFragment$$ViewInjector<T extends FollowFragment> implements ButterKnife.Injector<T> {
  /**
   * The single local `view` is reused for every lookup, so each setOnClickListener call must come
   * right after its own findRequiredView, or the listener would land on the wrong view.
   * findRequiredView fails instead of returning null, so every id used here must exist in the
   * inflated layout.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvTitleText, "field 'mTvTitleText'");
    target.mTvTitleText = finder.castView(view, R.id.tvTitleText, "field 'mTvTitleText'");
    view = finder.findRequiredView(source, R.id.btnTitleBack, "field 'mIvTitleBack'");
    target.mIvTitleBack = finder.castView(view, R.id.btnTitleBack, "field 'mIvTitleBack'");
    view = finder.findRequiredView(source, R.id.tvStation, "field 'mTvStation'");
    target.mTvStation = finder.castView(view, R.id.tvStation, "field 'mTvStation'");
    view = finder.findRequiredView(source, R.id.tvTransfer, "field 'mTvTransfer'");
    target.mTvTransfer = finder.castView(view, R.id.tvTransfer, "field 'mTvTransfer'");
    view = finder.findRequiredView(source, R.id.ivStation, "field 'mIvStation' and method 'onClick'");
    target.mIvStation = finder.castView(view, R.id.ivStation, "field 'mIvStation'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap reaches onClick
    // only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.llytStationAttention, "field 'mLlytStationAttention'");
    target.mLlytStationAttention = finder.castView(view, R.id.llytStationAttention, "field 'mLlytStationAttention'");
    view = finder.findRequiredView(source, R.id.llytTransferAttention, "field 'mLlytTransferAttention'");
    target.mLlytTransferAttention = finder.castView(view, R.id.llytTransferAttention, "field 'mLlytTransferAttention'");
    view = finder.findRequiredView(source, R.id.llytAddAttention, "field 'mLlytAddAttention' and method 'onClick'");
    target.mLlytAddAttention = finder.castView(view, R.id.llytAddAttention, "field 'mLlytAddAttention'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.lvAttention, "field 'mAttentionlst'");
    target.mAttentionlst = finder.castView(view, R.id.lvAttention, "field 'mAttentionlst'");
    view = finder.findRequiredView(source, R.id.lvTransferAttention, "field 'mTransferAttention'");
    target.mTransferAttention = finder.castView(view, R.id.lvTransferAttention, "field 'mTransferAttention'");
    view = finder.findRequiredView(source, R.id.ivTransfer, "field 'mIvTransfer' and method 'onClick'");
    target.mIvTransfer = finder.castView(view, R.id.ivTransfer, "field 'mIvTransfer'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.onClick(view);
        }
      });
  }

  /**
   * Nulls the same eleven fields that inject() assigns. The listeners stay on the views, but the
   * fragment no longer holds any reference to them.
   */
  @Override public void reset(T target) {
    target.mTvTitleText = null;
    target.mIvTitleBack = null;
    target.mTvStation = null;
    target.mTvTransfer = null;
    target.mIvStation = null;
    target.mLlytStationAttention = null;
    target.mLlytTransferAttention = null;
    target.mLlytAddAttention = null;
    target.mAttentionlst = null;
    target.mTransferAttention = null;
    target.mIvTransfer = null;
  }
}
