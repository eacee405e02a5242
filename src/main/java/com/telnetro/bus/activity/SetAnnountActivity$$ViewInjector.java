/*
 * Binds SetAnnountActivity's six view fields to views found by id in the given source, and sends
 * clicks on the back button through a debouncing listener to the activity's onClick. reset clears
 * the same fields again. Every lookup is required, so inject must run once the layout holds all
 * six ids, or it fails with a message naming the field.
 */
package com.telnetro.bus.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telnetro.bus.R;

public class SetAnnountActivity$$ViewInjector<T extends SetAnnountActivity> implements ButterKnife.Injector<T> {
    /**
     * Each id is looked up once and then cast to the field's type. The back button's listener is
     * attached to that same view, so only clicks on it reach target.onClick.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.btnTitleBack, "field 'mBtnTitleBack' and method 'onClick'");
        target.mBtnTitleBack = finder.castView(view, R.id.btnTitleBack, "field 'mBtnTitleBack'");
        // DebouncingOnClickListener drops clicks that follow too quickly, so a fast double tap on
        // back calls onClick only once.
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
        view = finder.findRequiredView(source, R.id.tvAnnountNews, "field 'mTvAnnountNews'");
        target.mTvAnnountNews = finder.castView(view, R.id.tvAnnountNews, "field 'mTvAnnountNews'");
        view = finder.findRequiredView(source, R.id.tvAnnountNotice, "field 'mTvAnnountNotice'");
        target.mTvAnnountNotice = finder.castView(view, R.id.tvAnnountNotice, "field 'mTvAnnountNotice'");
    }

    /**
     * Nulls each field that inject set, so the target no longer holds the views. The listener
     * stays on the back button view itself.
     */
    @Override public void reset(T target) {
        target.mBtnTitleBack = null;
        target.mBtnTitleMenu = null;
        target.mBtnTitleMore = null;
        target.mTvTitleText = null;
        target.mTvAnnountNews = null;
        target.mTvAnnountNotice = null;
    }
}
