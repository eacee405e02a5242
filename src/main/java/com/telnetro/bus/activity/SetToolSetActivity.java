/*
 * Shows a tools settings screen. onCreate fills its title and four row labels from string
 * resources, and the back button closes it.
 */
package com.telnetro.bus.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.telnetro.bus.R;

/**
 * Extends plain Activity, so none of BaseActivity's behaviour applies to this screen.
 */
public class SetToolSetActivity extends Activity {

	@InjectView(R.id.btnTitleBack)
	ImageButton mBtnTitleBack;
	@InjectView(R.id.btnTitleMenu)
	ImageButton mBtnTitleMenu;
	@InjectView(R.id.btnTitleMore)
	ImageButton mBtnTitleMore;
	@InjectView(R.id.tvTitleText)
	TextView mTvTitleText;
	@InjectView(R.id.tvFlushSpeed)
	TextView mTvFlushSpeed;
	@InjectView(R.id.tvModules)
	TextView mTvModules;
	@InjectView(R.id.tvVibrate)
	TextView mTvVibrate;
	@InjectView(R.id.tvIsClose)
	TextView mTvIsClose;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_tool_set);
		// Must come after setContentView, and the labels are set right after it. Because every
		// binding is required, a missing view fails here rather than at the setText calls.
		ButterKnife.inject(this);
		mTvTitleText.setText(getResources().getString(R.string.tool_set));
		mTvFlushSpeed.setText(getResources().getString(R.string.flush_speed));
		mTvModules.setText(getResources().getString(R.string.modules));
		mTvVibrate.setText(getResources().getString(R.string.vibrate_tip));
		mTvIsClose.setText(getResources().getString(R.string.close_gps));
	}

	@OnClick(R.id.btnTitleBack)
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnTitleBack:
			finish();
			break;
		default:
			break;
		}
	}
}
