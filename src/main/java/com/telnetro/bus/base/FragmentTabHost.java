/*
 * setup(context, manager, containerId) must be called before addTab, because the content factory
 * and onTabChanged use the context, manager and container id it stores. Each tab gets an empty
 * placeholder View as its TabHost content, and its real content is a fragment described by a
 * TabInfo. That fragment is created on the tab's first selection and then only shown or hidden.
 */
package com.telnetro.bus.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import java.util.ArrayList;
import java.util.List;

/**
 * A TabHost whose tabs are fragments in one container. Changing tabs hides the old tab's fragment
 * and shows the new one, so each fragment keeps its views and is told through onHiddenChanged.
 */
public class FragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {
	private final List<TabInfo> mTabs = new ArrayList<TabInfo>();
	private Context mContext;
	private FragmentManager mFragmentManager;
	private int mContainerId;
	/**
	 * The tab whose fragment is showing; null before the first change.
	 */
	private TabInfo mLastTab;

	private static final class TabInfo {
		final String tag;
		final Class<?> clss;
		final Bundle args;
		/**
		 * Null until the tab is first selected.
		 */
		Fragment fragment;

		TabInfo(String tag, Class<?> clss, Bundle args) {
			this.tag = tag;
			this.clss = clss;
			this.args = args;
		}
	}

	public FragmentTabHost(Context context) {
		super(context);
	}

	public FragmentTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setup(Context context, FragmentManager manager, int containerId) {
		// The plain TabHost setup must run first so the host's tab widget and content frame are
		// found.
		setup();
		mContext = context;
		mFragmentManager = manager;
		mContainerId = containerId;
		setOnTabChangedListener(this);
	}

	public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
		tabSpec.setContent(new TabHost.TabContentFactory() {
			@Override
			public View createTabContent(String tag) {
				// Placeholder so the TabHost has content; the fragment goes into the container
				// instead.
				return new View(mContext);
			}
		});
		mTabs.add(new TabInfo(tabSpec.getTag(), clss, args));
		addTab(tabSpec);
	}

	public Fragment getFragment(int index) {
		return mTabs.get(index).fragment;
	}

	@Override
	public void onTabChanged(String tabId) {
		TabInfo newTab = null;
		// The loop does not stop at the first match, so with duplicate tags the last matching tab
		// wins.
		for (TabInfo tab : mTabs) {
			if (tab.tag.equals(tabId)) {
				newTab = tab;
			}
		}
		// An unknown tag, or reselecting the current tab, starts no transaction.
		if (newTab == null || newTab == mLastTab) {
			return;
		}
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		if (mLastTab != null && mLastTab.fragment != null) {
			ft.hide(mLastTab.fragment);
		}
		if (newTab.fragment == null) {
			// Reuses a fragment the manager already holds under this tag, for example one restored
			// after the activity was recreated, so a second copy is not added.
			newTab.fragment = mFragmentManager.findFragmentByTag(newTab.tag);
		}
		if (newTab.fragment == null) {
			newTab.fragment = Fragment.instantiate(mContext, newTab.clss.getName(), newTab.args);
			ft.add(mContainerId, newTab.fragment, newTab.tag);
		} else {
			ft.show(newTab.fragment);
		}
		mLastTab = newTab;
		// commit only schedules the transaction, so the fragment change is applied after this
		// method returns.
		ft.commit();
	}
}
