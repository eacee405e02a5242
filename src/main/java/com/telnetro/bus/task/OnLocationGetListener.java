package com.telnetro.bus.task;

import com.telnetro.bus.bean.PositionEntity;

/**
 * Receives a position fix first and later the same entity with its reverse-geocoded details.
 */
public interface OnLocationGetListener {
	/**
	 * 获取到坐标
	 * @param point
	 */
	public void onLocationGet(PositionEntity point);
	/**
	 * 设置反地理坐标信息
	 * @param point
	 */
	public void onRegecodeGet(PositionEntity point);
}
