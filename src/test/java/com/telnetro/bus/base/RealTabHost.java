package com.telnetro.bus.base;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Named in robolectric.properties in place of Robolectric's own TabHost shadow, which keeps tabs
 * to itself (no indicators in the TabWidget, no first-tab selection), so that TabHost and its
 * TabSpecs run their real code as on a device.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	/**
	 * An empty shadow, so TabSpec calls run the real framework code as well.
	 */
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}
