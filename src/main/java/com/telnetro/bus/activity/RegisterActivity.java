/*
 * Registration form with a phone number, two password fields, an SMS code and a nickname. The
 * get-code button is enabled only while the phone field holds exactly 11 characters. Pressing it
 * with a number that Utils.checkPhoneNumber accepts starts a 60-second countdown. A
 * java.util.Timer thread posts a message each second to mHandler, which relabels the button on the
 * main thread until count reaches 0. startTimer and stopTimer share mTimer, mTimerTask and count.
 * The register button checks that no field is empty and that both passwords match, then shows a
 * message.
 */
package com.telnetro.bus.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.telnetro.bus.R;
import com.telnetro.bus.base.BaseActivity;
import com.telnetro.bus.utils.ClearEditText;
import com.telnetro.bus.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

public class RegisterActivity extends BaseActivity{

	@InjectView(R.id.tvTitleText)			TextView				mTvTitleText;
	@InjectView(R.id.etPhone)				ClearEditText			mEtPhoneNumber;
	@InjectView(R.id.etPwd)					ClearEditText			mEtPwd;
	@InjectView(R.id.et2Pwd)				ClearEditText			mEt2Pwd;
	@InjectView(R.id.etSmsCode)				ClearEditText			mEtCode;
	@InjectView(R.id.etNickName)			ClearEditText			mEtNickName;
	@InjectView(R.id.btnGainCode)			Button					mBtnGainCode;
	
	private String mUserPhone;
	private String mUserPwd;
	private String mUserPwd2;
	private String mVerifyCode;
	private String mNickName;
	/**
	 * Recomputed from the phone text on every click, including the back button.
	 */
	private boolean mIsLegal;
	
	/**
	 * Seconds left in the countdown. The timer thread decrements it after posting a message, and
	 * the handler reads it on the main thread; volatile, so the handler sees each decrement.
	 */
	private volatile int count = 60;
	
	/**
	 * Marks countdown messages, so stopTimer can remove any still queued.
	 */
	private static final int UPDATE_TEXTVIEW = 0;
	
	/**
	 * Both are null whenever no countdown is running; stopTimer cancels and nulls them, and
	 * startTimer builds new ones.
	 */
	private Timer mTimer = null;
	private TimerTask mTimerTask = null;
	private InputMethodManager mInputMethodManager;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.inject(this);
        
        mTvTitleText.setText(R.string.register_title);
		mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);  
        validate();
    }
    
	private void validate() {
    	// Sets the button state for the initial text before the watcher takes over.
    	updateGainCodeButton();
    	
		mEtPhoneNumber.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				updateGainCodeButton();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
	}
	
    private void updateGainCodeButton() {
    	// Only an exact length of 11 enables the button; 10 or 12 characters disable it. The
    	// number's format is checked separately on click.
    	if (mEtPhoneNumber.getText().toString().length() == 11) {
    		mBtnGainCode.setEnabled(true);
    		mBtnGainCode.setBackgroundResource(R.drawable.opinion_submit_selector);
		}else{
			mBtnGainCode.setEnabled(false);
			mBtnGainCode.setBackgroundResource(R.drawable.opinion_submit_no);
		}
    }

	@OnClick({R.id.btnTitleBack, R.id.btnGainCode, R.id.btnStartReg})
	public void onClick(View v){
		mUserPhone = mEtPhoneNumber.getText().toString();
		mUserPwd = mEtPwd.getText().toString();
		mUserPwd2 = mEt2Pwd.getText().toString();
		mVerifyCode = mEtCode.getText().toString();
		mNickName = mEtNickName.getText().toString();
		
		mIsLegal = Utils.checkPhoneNumber(mUserPhone);
		switch (v.getId()) {
		case R.id.btnTitleBack:
			   finish();
			   break;
		case R.id.btnGainCode:
			   if (!mIsLegal) {
				   Utils.show(this, "请输入合法手机号");
			   }else {
			       startTimer();
			       mBtnGainCode.setEnabled(false);
				   mBtnGainCode.setBackgroundResource(R.drawable.opinion_submit_no);
			   }
			   break;
		case R.id.btnStartReg:
			   // No trimming is done, so a field holding only spaces counts as filled.
			   if (mUserPhone.length() <= 0 || mUserPwd.length() <=0 || mUserPwd2.length() <= 0 
					   || mVerifyCode.length() <= 0 || mNickName.length() <= 0) {
				   Utils.show(this, "输入项不可为空");
			   }else {
				   if(!mUserPwd.equals(mUserPwd2)) {
					   Utils.show(this, "两次输入密码不一致!");
				   }else {
					   Utils.show(this, "注册成功");
				   }
			   } 
			   break;
		default:
			break;
		} 
	}
	
	
	/**
	 * Runs on the thread that created the activity, so the timer thread never touches views
	 * directly.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case UPDATE_TEXTVIEW:
				updateTextView();
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	private void updateTextView(){
		// The message is posted before count is decremented, so the display may show the value
		// from before or after the decrement. Reaching 0 or below stops the timer and resets the
		// button, so a zero the handler did not see still ends the countdown.
		if (count <= 0) {
			stopTimer();
			mBtnGainCode.setText(getResources().getString(R.string.validate));
			mBtnGainCode.setBackgroundResource(R.drawable.opinion_submit_selector);
		}else if(count <10) {
			// Pads to two digits: count 7 becomes "07" before it is put into R.string.get_yz1.
			String str = "0" + String.valueOf(count);
			str = String.format(getResources().getString(R.string.get_yz1), str);
			mBtnGainCode.setText(str);
		}else {
			String str = "" + count;
			str = String.format(getResources().getString(R.string.get_yz1), str);
			mBtnGainCode.setText(str);
		}
	}
	
	private void startTimer(){
		// Any earlier countdown is cancelled and count goes back to 60. Because stopTimer
		// re-enables the phone field and the button, the lines below disable them again.
		stopTimer();
		mEtPhoneNumber.setEnabled(false);
		mEtPhoneNumber.setFocusable(false);
		mBtnGainCode.setEnabled(false);
		mEtCode.setEnabled(true);
		
		if (mTimer == null) {
			// After stopTimer both objects are null, so a new Timer and task are always made; a
			// cancelled Timer cannot schedule again.
			mTimer = new Timer();
		}
		if (mTimerTask == null) { 
				mTimerTask = new TimerTask(){
				public void run() {
					Message message = Message.obtain(mHandler,UPDATE_TEXTVIEW);
					mHandler.sendMessage(message);
					count -- ;
				}
			};
		}
		if(mTimer != null && mTimerTask != null ){
			// The first tick comes after 1 s and then every second, so the label runs down from 60
			// and the countdown ends about a minute later.
			mTimer.schedule(mTimerTask, 1000, 1000);
		}
	}
	
	private void stopTimer() {
		// Unlocks the phone field and the button whether or not a countdown was running.
		mEtPhoneNumber.setEnabled(true);
		mEtPhoneNumber.setFocusableInTouchMode(true);
		mBtnGainCode.setEnabled(true);
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
		// Removes ticks already queued, so a stale message cannot relabel the button after the
		// reset below.
		mHandler.removeMessages(UPDATE_TEXTVIEW);
		count = 60;
		String str = "" + count;
		str = String.format(getResources().getString(R.string.get_yz1), str);
		mBtnGainCode.setText(str);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {  
	    try {  
	        // Every touch-down hides the soft keyboard for the focused window.
	        if (ev.getAction() == MotionEvent.ACTION_DOWN) {  
	            if (getCurrentFocus() != null  
	                    && getCurrentFocus().getWindowToken() != null) {  
	                mInputMethodManager.hideSoftInputFromWindow(  
	                		getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);  
	            }  
	        }  
	    } catch (Exception e) {  
	        // A failure while hiding the keyboard is only logged, and the touch is still
	        // dispatched.
	        e.printStackTrace();  
	    }  
	    // The touch always goes on to normal dispatch, so hiding the keyboard never swallows it.
	    return super.dispatchTouchEvent(ev);  
	}  
	
	@Override
	protected void onDestroy() {
		// A countdown still running is cancelled, so its timer thread does not outlive the screen.
		stopTimer();
		super.onDestroy();
	}
	
}
