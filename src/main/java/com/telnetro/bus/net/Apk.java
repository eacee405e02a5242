/*
 * Downloads the update on its own thread and reports progress through the caller's handler; when
 * the download completes, it asks the system to open the file as a package. The static sProgress
 * is shared between that thread and customNotify, which the handler side calls to redraw the
 * notification. Calling cancel sets a flag that the download loop checks before each read.
 */
package com.telnetro.bus.net;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;

import com.telnetro.bus.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * Downloads the package named by the version document ("url"), posting the percentage done as
 * arg1 of message `what` (-1 when the download failed or was cancelled), then offers it to the
 * installer.
 */
public class Apk {
	/**
	 * A single fixed id, so each customNotify call replaces the same notification, and a failure
	 * removes it.
	 */
	private static final int NOTIFY_ID = 1;
	/**
	 * The last percentage reported, or -1 after a failure. It is volatile because the download
	 * thread writes it and customNotify reads it on the handler's thread.
	 */
	private static volatile int sProgress;
	private static volatile boolean sCancelled;

	public static void startUpgrade(final HashMap<String, String> info, final Context context, final Handler handler, final int what) {
		// Both are reset before the thread starts, so a new download after a cancelled one is not
		// stopped at once and its progress starts from 0.
		sCancelled = false;
		sProgress = 0;
		new Thread() {
			@Override
			public void run() {
				try {
					String url = info.get("url");
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					int length = conn.getContentLength();
					// The file is named by the URL's last path segment in the app's external files
					// directory. FileOutputStream overwrites a file already there.
					final File file = new File(context.getExternalFilesDir(null), Uri.parse(url).getLastPathSegment());
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(file);
					byte[] buf = new byte[4096];
					int done = 0;
					// The cancel flag is tested before every read, so cancel takes effect within
					// one 4096-byte chunk.
					for (int n; !sCancelled && (n = in.read(buf)) > 0; ) {
						out.write(buf, 0, n);
						done += n;
						// Example: done 50,000 of length 2,000,000 gives 50,000*100/2,000,000 = 2.
						// The long product avoids int overflow for files over about 21 MB. An
						// unknown length (-1) keeps the progress at 0.
						int progress = length > 0 ? (int) (done * 100L / length) : 0;
						// Only rising values below 100 are posted, so 100 is sent just once, after
						// the streams are closed.
						if (progress > sProgress && progress < 100) {
							sProgress = progress;
							handler.obtainMessage(what, progress, 0).sendToTarget();
						}
					}
					out.close();
					in.close();
					conn.disconnect();
					if (sCancelled) {
						// A cancel is thrown as an exception so it takes the failure path, which
						// posts -1.
						throw new IOException("download cancelled");
					}
					sProgress = 100;
					handler.obtainMessage(what, 100, 0).sendToTarget();
					// The installer is started through the handler, on that handler's thread.
					handler.post(new Runnable() {
						@Override
						public void run() {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					sProgress = -1;
					handler.obtainMessage(what, -1, 0).sendToTarget();
				}
			}
		}.start();
	}

	public static void cancel() {
		sCancelled = true;
	}

	/** Shows the download's progress as a notification, or removes it when the download failed. */
	public static void customNotify(Context context) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (sProgress < 0) {
			manager.cancel(NOTIFY_ID);
			return;
		}
		Notification.Builder builder = new Notification.Builder(context);
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel("update", context.getString(R.string.soft_updating), NotificationManager.IMPORTANCE_LOW));
			builder.setChannelId("update");
		}
		builder.setSmallIcon(R.mipmap.ic_launcher)
				.setContentTitle(context.getString(sProgress < 100 ? R.string.downloading : R.string.downloaded))
				.setProgress(100, sProgress, false);
		manager.notify(NOTIFY_ID, builder.build());
	}
}
