// Stand-in for FlycoDialog's OnBtnClickL: a NormalDialog button was pressed.
package com.flyco.dialog.listener;

public interface OnBtnClickL {
	void onBtnClick();
}
