package com.telnetro.bus.app;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * The stack of open screens: each adds itself when created and leaves when destroyed.
 */
public class AppManager {
	private static AppManager sInstance;
	/**
	 * Screens are kept in the order they opened; the top is the newest.
	 */
	private final Stack<Activity> mActivities = new Stack<Activity>();

	/**
	 * Created lazily; synchronized so two threads cannot create two instances.
	 */
	public static synchronized AppManager getAppManager() {
		if (sInstance == null) {
			sInstance = new AppManager();
		}
		return sInstance;
	}

	public void addActivity(Activity activity) {
		mActivities.push(activity);
	}

	public void removeActivity(Activity activity) {
		// remove rather than pop, since a screen may close out of order.
		mActivities.remove(activity);
	}

	/** The screen opened last and not yet closed, or null. */
	public Activity currentActivity() {
		return mActivities.isEmpty() ? null : mActivities.peek();
	}

	/** Closes every open screen. */
	public void AppExit(Context context) {
		// Finishes the newest screen first and empties the stack.
		while (!mActivities.isEmpty()) {
			mActivities.pop().finish();
		}
	}
}
