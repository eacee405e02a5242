package com.telnetro.bus.app;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.telnetro.bus.utils.PreferenceUtil;

/**
 * The Application: hands PreferenceUtil its Context and sets up the image loader at start.
 */
public class AppContext extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		PreferenceUtil.init(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
