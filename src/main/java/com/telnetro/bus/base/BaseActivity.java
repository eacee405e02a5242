/*
 * Each screen registers with AppManager in onCreate and unregisters in onDestroy. Between onResume
 * and onPause it is set as the TCP task's receive listener, so only the screen in front is
 * registered. The shared TCP task, database helper and application object are fetched once per
 * screen for subclasses.
 */
package com.telnetro.bus.base;

import android.app.Activity;
import android.os.Bundle;

import com.telnetro.bus.R;
import com.telnetro.bus.app.AppContext;
import com.telnetro.bus.app.AppManager;
import com.telnetro.bus.bean.onReceiveListener;
import com.telnetro.bus.db.DBHelper;
import com.telnetro.bus.dialog.LzProgressDialog;
import com.telnetro.bus.task.TcpRequestTask;

/**
 * Base of the app's screens: keeps the activity stack, and while resumed it is the one listener
 * that TcpRequestTask tells of each reply. Subclasses override onReceive for the replies they
 * wait for.
 */
public class BaseActivity extends Activity implements onReceiveListener {
	protected TcpRequestTask mTcpRequestTask;
	protected DBHelper mDBHelper;
	protected AppContext mAppContext;
	private LzProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		mTcpRequestTask = TcpRequestTask.getInstance();
		mDBHelper = DBHelper.getInstance(this);
		mAppContext = (AppContext) getApplication();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The screen coming to the front replaces whichever listener was set before.
		mTcpRequestTask.setmOnReceiveListener(this);
	}

	@Override
	protected void onPause() {
		// Android pauses the old screen before resuming the new one, so clearing here does not
		// wipe the listener the next screen sets in its onResume.
		mTcpRequestTask.setmOnReceiveListener(null);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// The dialog is dismissed before the screen is destroyed, so it is not left attached to a
		// window that is going away.
		closeProgressDialog();
		AppManager.getAppManager().removeActivity(this);
		super.onDestroy();
	}

	@Override
	public void onReceive(String action) {
	}

	public void showProgressDialog() {
		// Any earlier dialog is closed first, so at most one is held and none is left showing
		// without a reference.
		closeProgressDialog();
		mProgressDialog = LzProgressDialog.createDialog(this).setMessage(getString(R.string.loading));
		mProgressDialog.show();
	}

	public void closeProgressDialog() {
		if (mProgressDialog != null) {
			if (mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			mProgressDialog = null;
		}
	}
}
