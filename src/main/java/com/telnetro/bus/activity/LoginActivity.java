/*
 * Login screen. It reads a phone number and a password from two ClearEditText fields, checks them
 * in checkUserEnter and reports the outcome through Utils.show messages. The Register link opens
 * RegisterActivity and the back button finishes the screen. dispatchTouchEvent hides the soft
 * keyboard on each touch down.
 */
package com.telnetro.bus.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.telnetro.bus.R;
import com.telnetro.bus.base.BaseActivity;
import com.telnetro.bus.utils.ClearEditText;
import com.telnetro.bus.utils.Utils;

/***
 * @descriptions 登录界面
 */
public class LoginActivity extends BaseActivity {

    @InjectView(R.id.etPhoneNumber)
    ClearEditText mEtPhoneNumber;
    private String mUserPhone;
    @InjectView(R.id.etPwd)
    ClearEditText mEtPwd;

    /**
     * Result of Utils.checkPhoneNumber for the last Login tap; it is computed before the
     * empty-field checks.
     */
    private boolean mIsLegal;

    private String mUserPwd;
    @InjectView(R.id.tvTitleText)
    TextView mTvTitleText;
    /**
     * Set in onCreate; dispatchTouchEvent relies on it, so onCreate must have run first.
     */
    private InputMethodManager mInputMethodManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.inject(this);

        mTvTitleText.setText(R.string.login);
        mInputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

    }


    @OnClick({R.id.btnTitleBack, R.id.etPhoneNumber, R.id.tvRegister, R.id.btnLogin})
    public void onClick(View v) {
        // etPhoneNumber is bound to this method but has no case, so tapping that field does
        // nothing here.
        switch (v.getId()) {
            case R.id.btnTitleBack:
                finish();
                break;
            case R.id.tvRegister:
                Intent intent = new Intent(this, RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.btnLogin:
                checkUserEnter();

                break;
        }
    }

    //界面登录
    private void checkUserEnter() {
        // Both values are read fresh on each Login tap and kept in fields.
        mUserPhone = mEtPhoneNumber.getText().toString();
        mUserPwd = mEtPwd.getText().toString();
        mIsLegal = Utils.checkPhoneNumber(mUserPhone);
        try {
            // If either field is empty, the single combined message is shown. Only when both
            // fields have text are the phone format and the password checked.
            if (mUserPhone.length() > 0 && mUserPwd.length() > 0) {
                if (mUserPhone.length() <= 0) {
                    Utils.show(this, "手机号不能为空");
                } else if (mUserPwd.length() <= 0) {
                    Utils.show(this, "密码不能空");
                } else {
                    // An invalid phone number gets its own message before the password is looked
                    // at. Every outcome only shows a message, and the screen stays open.
                    if (mIsLegal && mUserPwd.length() > 0) {
                        if (mUserPwd.equals("PASSWORD_PLACEHOLDER"))
                            Utils.show(this, "登录成功!");
                        else
                            Utils.show(this, "密码输入错误!");
                    } else {
                        Utils.show(this, "请输入合法的手机号");
                    }
                }
            } else {
                Utils.show(this, "手机号或密码不能为空");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 按下时隐藏软键盘 */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            // Only ACTION_DOWN hides the keyboard, once per gesture; move and up events pass
            // straight through.
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                // getCurrentFocus is null when no view has focus, and then there is no window to
                // hide the keyboard from.
                if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                    this.mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The event is always passed on, so hiding the keyboard never swallows the touch.
        return super.dispatchTouchEvent(ev);
    }
}
