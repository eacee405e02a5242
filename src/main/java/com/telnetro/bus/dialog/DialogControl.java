package com.telnetro.bus.dialog;

/**
 * 描述: 等待dialog基本的控制接口，显示与隐藏
 */
public interface DialogControl {
    /**
     * 显示等待dialog
     *
     * @return 显示的dialog对象
     */
    WaitDialog showWaitDialog();

    /**
     * 显示带文字等待dialog
     *
     * @param resId 资源文件id
     * @return 显示的dialog对象
     */
    WaitDialog showWaitDialog(int resId);

    /**
     * 显示带文字等待dialog
     *
     * @param message 文字信息
     * @return 显示的dialog对象
     */
    WaitDialog showWaitDialog(String message);

    /**
     * 隐藏等待dialog
     */
    void hideWaitDialog();

}
