package com.telnetro.bus.bean;

import java.util.List;

/**
 * The city's notices, read by Gson: a title for the scrolling line and the text shown on a tap.
 */
public class NoticeResult {
	/**
	 * Null when the reply has no notices key, because Gson leaves absent fields unset.
	 */
	private List<NoticesBean> notices;

	public List<NoticesBean> getNotices() {
		return notices;
	}

	public static class NoticesBean {
		private String title;
		private String text;

		public String getTitle() {
			return title;
		}

		public String getText() {
			return text;
		}
	}
}
