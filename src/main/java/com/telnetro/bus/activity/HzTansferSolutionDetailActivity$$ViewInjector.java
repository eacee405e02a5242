/*
 * Attaches the views of HzTansferSolutionDetailActivity's layout to its fields and routes its two
 * clickable views to the activity's onClick. inject finds each required view by id, casts it to
 * the field's type and stores it on the target, so the content view must already be set. reset
 * clears those fields again. Both listeners are ButterKnife debouncing listeners, which drop rapid
 * repeat clicks.
 */
package com.telnetro.bus.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telnetro.bus.R;

public class HzTansferSolutionDetailActivity$$ViewInjector<T extends HzTansferSolutionDetailActivity>
        implements ButterKnife.Injector<T>
{
    @Override
    public void inject(final ButterKnife.Finder finder, final T target,
            Object source)
    {
        View view;
        // The description names both the field and the click method, so if the view is missing the
        // error message shows every binding that depends on it.
        view = (View) finder.findRequiredView(source, R.id.btnTitleBack,
                "field 'mBtnTitleBack' and method 'onClick'");
        target.mBtnTitleBack = finder.castView(view, R.id.btnTitleBack,
                "field 'mBtnTitleBack'");
        // The listener is attached before the shared view variable is reassigned to the next
        // lookup, so it lands on the back button.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.btnTitleMenu,
                "field 'mBtnTitleMenu'");
        target.mBtnTitleMenu = finder.castView(view, R.id.btnTitleMenu,
                "field 'mBtnTitleMenu'");
        view = (View) finder.findRequiredView(source, R.id.btnTitleMore,
                "field 'mBtnTitleMore'");
        target.mBtnTitleMore = finder.castView(view, R.id.btnTitleMore,
                "field 'mBtnTitleMore'");
        view = (View) finder.findRequiredView(source, R.id.tvTitleText,
                "field 'mTvTitleText'");
        target.mTvTitleText = finder.castView(view, R.id.tvTitleText,
                "field 'mTvTitleText'");
        view = (View) finder.findRequiredView(source, R.id.tvStationFrom,
                "field 'mTvStationFrom'");
        target.mTvStationFrom = finder.castView(view, R.id.tvStationFrom,
                "field 'mTvStationFrom'");
        view = (View) finder.findRequiredView(source, R.id.tvStationTo,
                "field 'mTvStationTo'");
        target.mTvStationTo = finder.castView(view, R.id.tvStationTo,
                "field 'mTvStationTo'");
        view = (View) finder.findRequiredView(source, R.id.lvStation,
                "field 'mLvStation'");
        target.mLvStation = finder.castView(view, R.id.lvStation,
                "field 'mLvStation'");

        // ivExchange gets only a click listener and no field, which is why reset has nothing to
        // clear for it.
        view = (View) finder.findRequiredView(source, R.id.ivExchange,
                "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Only the field references are nulled here; the click listeners stay attached to the views.
     */
    @Override
    public void reset(T target)
    {
        target.mBtnTitleBack = null;
        target.mBtnTitleMenu = null;
        target.mBtnTitleMore = null;
        target.mTvTitleText = null;
        target.mTvStationFrom = null;
        target.mTvStationTo = null;
        target.mLvStation = null;
    }
}
