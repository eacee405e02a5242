/*
 * Looks up LoginActivity's views in the given source and stores the title text and the two input
 * fields in the activity's fields. It routes clicks on the phone field, the back button, the
 * Register link and the Login button to onClick. reset clears only the three stored fields.
 */
package com.telnetro.bus.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telnetro.bus.R;
import com.telnetro.bus.utils.ClearEditText;

public class LoginActivity$$ViewInjector<T extends LoginActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvTitleText, "field 'mTvTitleText'");
    target.mTvTitleText = finder.castView(view, R.id.tvTitleText, "field 'mTvTitleText'");
    // Required: if the view is missing, findRequiredView throws with the field and method named in
    // its message.
    view = finder.findRequiredView(source, R.id.etPhoneNumber, "field 'mEtPhoneNumber' and method 'onClick'");
    target.mEtPhoneNumber = finder.castView(view, R.id.etPhoneNumber, "field 'mEtPhoneNumber'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.etPwd, "field 'mEtPwd'");
    target.mEtPwd = finder.castView(view, R.id.etPwd, "field 'mEtPwd'");
    // The back button, the Register link and the Login button are looked up only to attach click
    // handlers. They are not stored, so reset has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.btnTitleBack, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvRegister, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btnLogin, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void reset(T target) {
    target.mTvTitleText = null;
    target.mEtPhoneNumber = null;
    target.mEtPwd = null;
  }
}
