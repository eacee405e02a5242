/*
 * Shows a feedback form. onCreate fills the type spinner with eleven localized labels, and onClick
 * either closes the screen or checks that the text box is filled before acknowledging.
 */
package com.telnetro.bus.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.telnetro.bus.R;
import com.telnetro.bus.base.BaseActivity;
import com.telnetro.bus.base.CustomerSpinner;
import com.telnetro.bus.utils.Utils;

import java.util.ArrayList;

public class SetOpinionActivity extends BaseActivity {

	@InjectView(R.id.btnTitleBack)
	ImageButton mBtnTitleBack;
	@InjectView(R.id.btnTitleMenu)
	ImageButton mBtnTitleMenu;
	@InjectView(R.id.btnTitleMore)
	ImageButton mBtnTitleMore;
	@InjectView(R.id.tvTitleText)
	TextView mTvTitleText;
	@InjectView(R.id.etContext)
	EditText mEtContext;
	@InjectView(R.id.spOpinionType)
	CustomerSpinner mSpOpinionType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_opinion);
		// Injection must follow setContentView, since the views are looked up in the layout just
		// set. mTvTitleText is read on the very next line, so the order matters.
		ButterKnife.inject(this);
		mTvTitleText.setText(getString(R.string.your_opinion));
		// The order of the adds fixes each label's spinner position. Index 0 is the "others"
		// entry, 1 is "praise", and the last of the eleven, index 10, is "route_cancel".
		ArrayList<String> lstOpinion = new ArrayList<>();
		lstOpinion.add(getString(R.string.others));
		lstOpinion.add(getString(R.string.praise));
		lstOpinion.add(getString(R.string.complaint));
		lstOpinion.add(getString(R.string.stops_lessen));
		lstOpinion.add(getString(R.string.stops_added));
		lstOpinion.add(getString(R.string.wrong_stop_name));
		lstOpinion.add(getString(R.string.wrong_stop_coordinate));
		lstOpinion.add(getString(R.string.too_fase));
		lstOpinion.add(getString(R.string.too_slow));
		lstOpinion.add(getString(R.string.no_bus));
		lstOpinion.add(getString(R.string.route_cancel));
		mSpOpinionType.setList(lstOpinion);
	}

	@OnClick({ R.id.btnTitleBack, R.id.btnSubmitMessage })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnTitleBack:
			finish();
			break;
		case R.id.btnSubmitMessage:
			// Only an empty string counts as missing: text of spaces alone passes the check. The
			// success branch reads neither the text nor the chosen type; it shows a confirmation
			// message and closes the screen.
			if(mEtContext.getText().toString().isEmpty()){
				Utils.show(this, getString(R.string.input_content_tips));
			}else{
				Utils.show(this, getString(R.string.send_success));
				finish();
			}

			break;
		default:
			break;
		}
	}
}
