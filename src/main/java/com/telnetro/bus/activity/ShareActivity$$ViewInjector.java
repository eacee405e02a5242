/*
 * Binds ShareActivity's title, QR image, its container and the share grid to fields. The back
 * handler is attached only when the layout has a back button, and reset clears the four fields.
 */
package com.telnetro.bus.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telnetro.bus.R;

public class ShareActivity$$ViewInjector<T extends ShareActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvTitleText, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tvTitleText, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.ivQrImage, "field 'mIvQrImage'");
    target.mIvQrImage = finder.castView(view, R.id.ivQrImage, "field 'mIvQrImage'");
    view = finder.findRequiredView(source, R.id.llQrImage, "field 'mLlQrImage'");
    target.mLlQrImage = finder.castView(view, R.id.llQrImage, "field 'mLlQrImage'");
    view = finder.findRequiredView(source, R.id.shareGrid, "field 'mGridView'");
    target.mGridView = finder.castView(view, R.id.shareGrid, "field 'mGridView'");
    // findOptionalView returns null instead of throwing when the id is absent, matching @Optional
    // on the activity's handler. No description is needed because nothing is thrown.
    view = finder.findOptionalView(source, R.id.btnTitleBack, null);
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            // The activity's handler is named OnClick with a capital O, and this call must match
            // that exact name.
            target.OnClick(p0);
          }
        });
    }
  }

  @Override public void reset(T target) {
    target.mTvTitle = null;
    target.mIvQrImage = null;
    target.mLlQrImage = null;
    target.mGridView = null;
  }
}
