/*
 * Fills the six view fields of SetChangeCityActivity, among them the city list and the change
 * button, with views found by id in the given source, each cast to its field's type. reset sets
 * the same fields back to null. Every lookup is required, so a layout missing any of these ids
 * makes inject fail with a message naming the field.
 */
package com.telnetro.bus.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telnetro.bus.R;

public class SetChangeCityActivity$$ViewInjector<T extends SetChangeCityActivity> implements ButterKnife.Injector<T> {
    /**
     * When the source is the activity, this must run after setContentView, since every id has to
     * exist in the inflated layout.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.btnTitleBack, "field 'mBtnTitleBack'");
        target.mBtnTitleBack = (ImageButton) finder.castView(view, R.id.btnTitleBack, "field 'mBtnTitleBack'");
        view = finder.findRequiredView(source, R.id.btnTitleMenu, "field 'mBtnTitleMenu'");
        target.mBtnTitleMenu = (ImageButton) finder.castView(view, R.id.btnTitleMenu, "field 'mBtnTitleMenu'");
        view = finder.findRequiredView(source, R.id.btnTitleMore, "field 'mBtnTitleMore'");
        target.mBtnTitleMore = (ImageButton) finder.castView(view, R.id.btnTitleMore, "field 'mBtnTitleMore'");
        view = finder.findRequiredView(source, R.id.tvTitleText, "field 'mTvTitleText'");
        target.mTvTitleText = (TextView) finder.castView(view, R.id.tvTitleText, "field 'mTvTitleText'");
        view = finder.findRequiredView(source, R.id.lvCity, "field 'mLvCity'");
        target.mLvCity = (ListView) finder.castView(view, R.id.lvCity, "field 'mLvCity'");
        view = finder.findRequiredView(source, R.id.btnChange, "field 'mBtnChange'");
        target.mBtnChange = (Button) finder.castView(view, R.id.btnChange, "field 'mBtnChange'");
    }

    /**
     * Clears exactly the fields inject set, so the target holds no reference to the views.
     */
    @Override public void reset(T target) {
        target.mBtnTitleBack = null;
        target.mBtnTitleMenu = null;
        target.mBtnTitleMore = null;
        target.mTvTitleText = null;
        target.mLvCity = null;
        target.mBtnChange = null;
    }
}
