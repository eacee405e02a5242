/*
 * Runs once per process before any screen starts. Preference storage is initialized first because
 * the language check right after reads from it. The class also holds the one ringtone and vibrator
 * used for reminders, which startRemind and stopRemind share.
 */
package com.telnetro.bus.app;

import android.app.Application;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Vibrator;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.telnetro.bus.utils.PreferenceUtil;
import com.telnetro.bus.utils.Utils;

/**
 * The Application: hands PreferenceUtil its Context, applies the stored language and sets up the
 * image loader at start, and rings and/or vibrates for the arrival reminder.
 */
public class AppContext extends Application {
	/**
	 * Pattern in ms: wait 0, vibrate 500, pause 300, vibrate 500. With repeat index -1 it plays
	 * once.
	 */
	private static final long[] VIBRATE_PATTERN = { 0, 500, 300, 500 };

	private Ringtone mRingtone;
	private Vibrator mVibrator;

	@Override
	public void onCreate() {
		super.onCreate();
		PreferenceUtil.init(this);
		// A missing language key defaults to "zh", so only a stored "en" changes the locale.
		if (PreferenceUtil.getString("language", "zh").equals("en")) {
			Utils.applyLanguage("en", this);
		}
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public void startRemind(boolean sound, boolean vibrate) {
		// Stops any running reminder first, so a second call cannot lose the reference to a
		// ringtone that is still playing.
		stopRemind();
		if (sound) {
			mRingtone = RingtoneManager.getRingtone(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
			// getRingtone can return null when no notification sound can be loaded, so playing is
			// skipped in that case.
			if (mRingtone != null) {
				mRingtone.play();
			}
		}
		if (vibrate) {
			mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			mVibrator.vibrate(VIBRATE_PATTERN, -1);
		}
	}

	public void stopRemind() {
		if (mRingtone != null) {
			mRingtone.stop();
			mRingtone = null;
		}
		if (mVibrator != null) {
			mVibrator.cancel();
			mVibrator = null;
		}
	}
}
