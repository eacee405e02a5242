package com.telnetro.bus.utils;

import java.nio.charset.StandardCharsets;

/**
 * Text helpers.
 */
public class StringUtils {
	private static final String DIGITS = "零一二三四五六七八九";

	public static String bytes2String(byte[] bytes) {
		// null stays null rather than becoming "null".
		return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
	}

	/**
	 * Turns spoken Chinese numbers in recognised speech into digits, leaving other text as it is:
	 * "一百零八路" gives "108路", "十五路" "15路", and a number read digit by digit, "三零一", "301".
	 */
	public static String numberUppToLow(String text) {
		StringBuilder out = new StringBuilder();
		int i = 0;
		while (i < text.length()) {
			int end = i;
			// A run takes every following digit or unit character.
			while (end < text.length() && digit(text.charAt(end)) != -2) {
				end++;
			}
			if (end == i) {
				out.append(text.charAt(i++));
			} else {
				out.append(toNumber(text.substring(i, end)));
				i = end;
			}
		}
		return out.toString();
	}

	/** 0-9 for a digit, -1 for a unit (十, 百, 千), -2 for anything else. */
	static int digit(char c) {
		if (c == '〇') {
			return 0;
		} else if (c == '两' || c == '俩') {
			return 2;
		} else if (c == '幺') {
			return 1;
		} else if (c == '十' || c == '百' || c == '千') {
			return -1;
		}
		int d = DIGITS.indexOf(c);
		return d >= 0 ? d : -2;
	}

	static String toNumber(String run) {
		// No unit: read digit by digit, so "幺零八" gives "108".
		if (!run.matches(".*[十百千].*")) {
			StringBuilder digits = new StringBuilder();
			for (char c : run.toCharArray()) {
				digits.append(digit(c));
			}
			return digits.toString();
		}
		int value = 0;
		int current = 0;
		for (char c : run.toCharArray()) {
			int d = digit(c);
			if (d >= 0) {
				current = d;
			} else {
				int unit = c == '十' ? 10 : c == '百' ? 100 : 1000;
				// A leading 十 counts as 一十: "十五" is 10 + 5. 零 only resets current, so "一百零八" is
				// 100 + 8.
				value += (current == 0 && unit == 10 ? 1 : current) * unit;
				current = 0;
			}
		}
		// The last digit has no unit after it and adds as ones.
		return String.valueOf(value + current);
	}
}
