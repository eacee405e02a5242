/*
 * Binds the about screen's views into SetAboutUsActivity: each resource id is looked up as a
 * required view and cast into its field. The back button and the call-service image get click
 * handlers that forward to the activity's onClick. inject has to run after the layout is set,
 * since a missing id makes the lookup fail. reset sets all seventeen fields back to null so the
 * activity stops referencing its views.
 */
package com.telnetro.bus.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telnetro.bus.R;

public class SetAboutUsActivity$$ViewInjector<T extends SetAboutUsActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The back button is both stored in a field and wired to onClick, which is why the error
        // message uses the combined description if the id is missing.
        view = finder.findRequiredView(source, R.id.btnTitleBack, "field 'mBtnTitleBack' and method 'onClick'");
        target.mBtnTitleBack = finder.castView(view, R.id.btnTitleBack, "field 'mBtnTitleBack'");
        // Clicks pass through a debouncing wrapper that ignores further taps until the main thread
        // re-enables it, so a quick double tap calls onClick only once.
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
        view = finder.findRequiredView(source, R.id.tvVersionName, "field 'mTvVersionName'");
        target.mTvVersionName = finder.castView(view, R.id.tvVersionName, "field 'mTvVersionName'");
        view = finder.findRequiredView(source, R.id.tvVersionCode, "field 'mTvVersionCode'");
        target.mTvVersionCode = finder.castView(view, R.id.tvVersionCode, "field 'mTvVersionCode'");
        view = finder.findRequiredView(source, R.id.tvProName, "field 'mTvProName'");
        target.mTvProName = finder.castView(view, R.id.tvProName, "field 'mTvProName'");
        view = finder.findRequiredView(source, R.id.tvFirst, "field 'mTvFirst'");
        target.mTvFirst = finder.castView(view, R.id.tvFirst, "field 'mTvFirst'");
        view = finder.findRequiredView(source, R.id.tvSencond, "field 'mTvSecond'");
        target.mTvSecond = finder.castView(view, R.id.tvSencond, "field 'mTvSecond'");
        view = finder.findRequiredView(source, R.id.tvThird, "field 'mTvThird'");
        target.mTvThird = finder.castView(view, R.id.tvThird, "field 'mTvThird'");
        view = finder.findRequiredView(source, R.id.tvSpread, "field 'mTvSpread'");
        target.mTvSpread = finder.castView(view, R.id.tvSpread, "field 'mTvSpread'");
        view = finder.findRequiredView(source, R.id.tvAuthorityData, "field 'mTvAuthorityData'");
        target.mTvAuthorityData = finder.castView(view, R.id.tvAuthorityData, "field 'mTvAuthorityData'");
        view = finder.findRequiredView(source, R.id.tvTechnology, "field 'mTvTechnology'");
        target.mTvTechnology = finder.castView(view, R.id.tvTechnology, "field 'mTvTechnology'");
        view = finder.findRequiredView(source, R.id.tvTel, "field 'mTvTel'");
        target.mTvTel = finder.castView(view, R.id.tvTel, "field 'mTvTel'");
        view = finder.findRequiredView(source, R.id.tvOfficialWebsite, "field 'mTvOfficialWebsite'");
        target.mTvOfficialWebsite = finder.castView(view, R.id.tvOfficialWebsite, "field 'mTvOfficialWebsite'");
        // The web view and the LinearLayout are bound like the text views; the activity decides
        // which of the two to show.
        view = finder.findRequiredView(source, R.id.wvContent, "field 'mWvContent'");
        target.mWvContent = finder.castView(view, R.id.wvContent, "field 'mWvContent'");
        view = finder.findRequiredView(source, R.id.llBusPro, "field 'mLlBusPro'");
        target.mLlBusPro = finder.castView(view, R.id.llBusPro, "field 'mLlBusPro'");
        // The call-service image gets only a listener and no field, so it has no counterpart in
        // reset; its clicks reach onClick, which starts callPhone.
        view = finder.findRequiredView(source, R.id.iv_call_service, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Clears exactly the fields that inject assigned, one per bound view, and leaves the listeners
     * on the views themselves.
     */
    @Override public void reset(T target) {
        target.mBtnTitleBack = null;
        target.mBtnTitleMenu = null;
        target.mBtnTitleMore = null;
        target.mTvTitleText = null;
        target.mTvVersionName = null;
        target.mTvVersionCode = null;
        target.mTvProName = null;
        target.mTvFirst = null;
        target.mTvSecond = null;
        target.mTvThird = null;
        target.mTvSpread = null;
        target.mTvAuthorityData = null;
        target.mTvTechnology = null;
        target.mTvTel = null;
        target.mTvOfficialWebsite = null;
        target.mWvContent = null;
        target.mLlBusPro = null;
    }
}
