/*
 * Binds RegisterActivity's form views to seven fields and routes clicks on three views (get code,
 * title back, start registration) to the activity's single onClick. Each lookup is by id, followed
 * by a cast to the field's type. reset nulls only the seven fields, because the back and start
 * buttons are bound to the method alone.
 */
package com.telnetro.bus.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telnetro.bus.R;
import com.telnetro.bus.utils.ClearEditText;

public class RegisterActivity$$ViewInjector<T extends RegisterActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvTitleText, "field 'mTvTitleText'");
    target.mTvTitleText = (TextView) finder.castView(view, R.id.tvTitleText, "field 'mTvTitleText'");
    // The field name differs from the view id (etPhone fills mEtPhoneNumber); the description
    // string uses the field name.
    view = finder.findRequiredView(source, R.id.etPhone, "field 'mEtPhoneNumber'");
    target.mEtPhoneNumber = (ClearEditText) finder.castView(view, R.id.etPhone, "field 'mEtPhoneNumber'");
    view = finder.findRequiredView(source, R.id.etPwd, "field 'mEtPwd'");
    target.mEtPwd = (ClearEditText) finder.castView(view, R.id.etPwd, "field 'mEtPwd'");
    view = finder.findRequiredView(source, R.id.et2Pwd, "field 'mEt2Pwd'");
    target.mEt2Pwd = (ClearEditText) finder.castView(view, R.id.et2Pwd, "field 'mEt2Pwd'");
    // Likewise, etSmsCode fills mEtCode.
    view = finder.findRequiredView(source, R.id.etSmsCode, "field 'mEtCode'");
    target.mEtCode = (ClearEditText) finder.castView(view, R.id.etSmsCode, "field 'mEtCode'");
    view = finder.findRequiredView(source, R.id.etNickName, "field 'mEtNickName'");
    target.mEtNickName = (ClearEditText) finder.castView(view, R.id.etNickName, "field 'mEtNickName'");
    // This button is both a field, so the activity can enable it and relabel it for the countdown,
    // and a click target.
    view = finder.findRequiredView(source, R.id.btnGainCode, "field 'mBtnGainCode' and method 'onClick'");
    target.mBtnGainCode = (Button) finder.castView(view, R.id.btnGainCode, "field 'mBtnGainCode'");
    // The debouncing listener drops rapid repeat taps, so one burst cannot start the countdown
    // several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(
          p0
        );
      }
    });
    // The back and start buttons are bound only to onClick, which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.btnTitleBack, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(
          p0
        );
      }
    });
    view = finder.findRequiredView(source, R.id.btnStartReg, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(
          p0
        );
      }
    });
  }

  /**
   * Clears the seven fields. The listeners stay on the views.
   */
  @Override public void reset(T target) {
    target.mTvTitleText = null;
    target.mEtPhoneNumber = null;
    target.mEtPwd = null;
    target.mEt2Pwd = null;
    target.mEtCode = null;
    target.mEtNickName = null;
    target.mBtnGainCode = null;
  }
}
