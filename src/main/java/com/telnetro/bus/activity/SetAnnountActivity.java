/*
 * Shows a screen with a title and two labels whose text comes from string resources; the back
 * button, bound through the view injector, closes it.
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

public class SetAnnountActivity extends Activity {
	/** 返回 */
	@InjectView(R.id.btnTitleBack)
	ImageButton mBtnTitleBack;
	/** 菜单 */
	@InjectView(R.id.btnTitleMenu)
	ImageButton mBtnTitleMenu;
	/** 更多 */
	@InjectView(R.id.btnTitleMore)
	ImageButton mBtnTitleMore;
	/** 标题 */
	@InjectView(R.id.tvTitleText)
	TextView mTvTitleText;
	/** 发布消息栏 */
	@InjectView(R.id.tvAnnountNews)
	TextView mTvAnnountNews;
	/** 发布公告栏 */
	@InjectView(R.id.tvAnnountNotice)
	TextView mTvAnnountNotice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before ButterKnife.inject, because inject looks the views up in
		// it. The setText calls below need the fields that inject fills.
		setContentView(R.layout.set_annount);
		ButterKnife.inject(this);
		mTvTitleText.setText(getResources().getString(R.string.bulletin_list));
		mTvAnnountNews.setText(getResources().getString(R.string.company));
		mTvAnnountNotice.setText(getResources().getString(R.string.route_adjust));
	}

	@OnClick({ R.id.btnTitleBack })
	public void onClick(View v) {
		// Only the back button is bound to this method, so any other id falls to the default and
		// does nothing.
		switch (v.getId()) {
			case R.id.btnTitleBack:
				finish();
				break;
			default:
				break;
		}
	}
}
