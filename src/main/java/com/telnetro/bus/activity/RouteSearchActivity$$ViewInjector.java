/*
 * Looks up each view that RouteSearchActivity's annotated fields name by resource id, casts it
 * into the matching field, and forwards clicks on the back button, the delete-history button and
 * the route-number view to the activity's onClick. inject must run after the layout is set,
 * because every lookup is required and fails when an id is absent. reset clears the six fields so
 * the activity no longer holds its views.
 */
package com.telnetro.bus.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telnetro.bus.R;

public class RouteSearchActivity$$ViewInjector<T extends RouteSearchActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The message names both the field and the method, so a missing id reports which binding
        // failed; this view is stored in a field and also given a click listener.
        view = finder.findRequiredView(source, R.id.btnTitleBack, "field 'mBtnTitleBack' and method 'onClick'");
        target.mBtnTitleBack = finder.castView(view, R.id.btnTitleBack, "field 'mBtnTitleBack'");
        // The debouncing wrapper ignores further taps until the main thread re-enables it, so a
        // rapid double tap reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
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
        view = finder.findRequiredView(source, R.id.lvHistory, "field 'mLvHistory'");
        target.mLvHistory = finder.castView(view, R.id.lvHistory, "field 'mLvHistory'");
        view = finder.findRequiredView(source, R.id.ibDelHistory, "field 'mIbDelHistory' and method 'onClick'");
        target.mIbDelHistory = finder.castView(view, R.id.ibDelHistory, "field 'mIbDelHistory'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // This view gets only a listener and no field, so reset has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.tvRouteNumber, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override public void reset(T target) {
        target.mBtnTitleBack = null;
        target.mBtnTitleMenu = null;
        target.mBtnTitleMore = null;
        target.mTvTitleText = null;
        target.mLvHistory = null;
        target.mIbDelHistory = null;
    }
}
