/*
 * Runs the update check on a worker thread and passes its result to a handler on the main looper.
 * showResult then decides whether to offer the update. Accepting starts Apk's download, which
 * posts PROGRESS messages back to the same handler; each one refreshes both the notification and
 * the progress dialog. mProgressDialog exists only after download, and PROGRESS messages arrive
 * only after it is created.
 */
package com.telnetro.bus.update;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.telnetro.bus.R;
import com.telnetro.bus.bean.AppBundle;
import com.telnetro.bus.net.Apk;
import com.telnetro.bus.utils.HttpRequestUtil;
import com.telnetro.bus.utils.ParseXmlService;

import java.io.ByteArrayInputStream;
import java.util.HashMap;

/**
 * Compares the version in the current city's version document with the installed versionCode,
 * asks before updating, and shows the download's progress until the installer is offered.
 */
public class UpdateManager {
	private static final int CHECKED = 1;
	private static final int PROGRESS = 2;
	private final Context mContext;
	private ProgressDialog mProgressDialog;
	/**
	 * The main looper lets the worker threads' results open dialogs and toasts on the UI thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == CHECKED) {
				// The showLatest flag travels as arg1, 1 or 0, and the parsed map travels as obj.
				showResult((HashMap<String, String>) msg.obj, msg.arg1 == 1);
			} else if (msg.what == PROGRESS) {
				Apk.customNotify(mContext);
				mProgressDialog.setProgress(msg.arg1);
				// -1 (failure or cancel) and 100 (done) are the two final values, and both close
				// the dialog.
				if (msg.arg1 < 0 || msg.arg1 == 100) {
					mProgressDialog.dismiss();
				}
			}
		}
	};

	public UpdateManager(Context context) {
		mContext = context;
	}

	/** With true, also says when the app is up to date or the check failed. */
	public void checkRemoteVersion(final boolean showLatest) {
		// The URL is null when no city is selected. Any exception while fetching or parsing leaves
		// info null, which showResult treats as a failed check.
		final String url = AppBundle.getCurrentCityInfo() == null ? null : AppBundle.getCurrentCityInfo().getUpdateServer();
		new Thread() {
			@Override
			public void run() {
				HashMap<String, String> info = null;
				try {
					info = new ParseXmlService().parseUpdateXml(new ByteArrayInputStream(HttpRequestUtil.fetch(url, null)));
				} catch (Exception e) {
					e.printStackTrace();
				}
				mHandler.obtainMessage(CHECKED, showLatest ? 1 : 0, 0, info).sendToTarget();
			}
		}.start();
	}

	private void showResult(final HashMap<String, String> info, boolean showLatest) {
		// If the lookup fails, installed stays 0, so any positive remote version offers the
		// update.
		int installed = 0;
		try {
			installed = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Example: remote "12" against installed 11 opens the dialog. Equal or lower versions fall
		// through to the toast branch.
		if (info != null && info.get("version") != null && Integer.valueOf(info.get("version")) > installed) {
			new AlertDialog.Builder(mContext)
					.setTitle(R.string.soft_update_title)
					.setMessage(R.string.soft_update_info)
					.setPositiveButton(R.string.soft_update_updatebtn, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							download(info);
						}
					})
					.setNegativeButton(R.string.soft_update_later, null)
					.show();
		} else if (showLatest) {
			Toast.makeText(mContext, info == null ? R.string.connect_server_failed : R.string.soft_update_no, Toast.LENGTH_SHORT).show();
		}
	}

	private void download(HashMap<String, String> info) {
		mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setTitle(R.string.soft_updating);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// Back does not dismiss the dialog. The Cancel button only sets Apk's flag, after which
		// the download thread posts -1.
		mProgressDialog.setCancelable(false);
		mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, mContext.getString(R.string.soft_update_cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Apk.cancel();
			}
		});
		mProgressDialog.show();
		Apk.startUpgrade(info, mContext, mHandler, PROGRESS);
	}
}
