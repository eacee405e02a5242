/*
 * Wraps an Android Dialog in a prompt built from one inflated layout, with a title, a message, OK
 * and Cancel buttons and a progress bar. The constructor builds and sizes the window once and
 * caches the child views. showDialog then fills in the text, chooses which controls are visible,
 * installs the button handlers and shows the window. A button press reports 1 for OK or 2 for
 * Cancel, then dismisses the dialog. The setters change the cached views at any time after
 * construction.
 */
package com.telnetro.bus.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telnetro.bus.R;
import com.telnetro.bus.base.DialogOnClickListener;
import com.telnetro.bus.utils.Utils;

/**
 * 常用对话框
 */
public class LzNewDialog {
    /**
     * dialog基础控件
     */
    private Dialog mDialog;
    /**
     * Fallback click target, set only by the two-argument constructor and used only when
     * showDialog receives a null listener.
     */
    private DialogOnClickListener mDialogOnClickListener;
    /**
     * dialog子控件
     */
    private TextView tvDlgTitle, tvDlgPrompt;
    /**
     * Hidden on every showDialog call except when btn is 3; setProgress updates it whether or not
     * it is visible.
     */
    private ProgressBar pbDlgUpdate;
    private Button btnDlgOk, btnDlgCancel;
    private View vDlgDivide;

    /**
     * 构造函数
     *
     * @param context 上下文对象
     */
    public LzNewDialog(Context context) {
        mDialog = new Dialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_new_prompt, null);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 去除默认背景 
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //不去除背景会存在四个角的空白
        mDialog.setContentView(view);
        // The width is 70% of the smaller of the two values Utils.getScreenHW returns, e.g. 1080
        // and 1920 give (int)(1080 * 0.7) = 756 px; the height follows the content.
        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        lp.width = (int) (Math.min(Utils.getScreenHW(context)[0], Utils.getScreenHW(context)[1]) * 0.7);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //不可取消
        mDialog.setCancelable(false);
        mDialog.getWindow().setAttributes(lp);
        mDialog.setCanceledOnTouchOutside(false);
        //屏蔽搜索键
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the search key so it does nothing; other keys go to
                // default handling, where Back does not cancel because of setCancelable(false).
                return keyCode == KeyEvent.KEYCODE_SEARCH;
            }
        });
        /**
         * 初始化控件
         */
        tvDlgTitle = (TextView) view.findViewById(R.id.tvDlgTitle);
        tvDlgPrompt = (TextView) view.findViewById(R.id.tvDlgPrompt);
        vDlgDivide = view.findViewById(R.id.vDlgDivide);
        pbDlgUpdate = (ProgressBar) view.findViewById(R.id.pbDlgUpdate);
        btnDlgOk = (Button) view.findViewById(R.id.btnDlgOk);
        btnDlgCancel = (Button) view.findViewById(R.id.btnDlgCancel);
    }

    /**
     * 构造函数
     *
     * @param context                上下文对象
     * @param dialogOnClickListener 点击回调
     */
    public LzNewDialog(Context context, DialogOnClickListener dialogOnClickListener) {
        this(context);
        this.mDialogOnClickListener = dialogOnClickListener;
    }

    /**
     * 显示按钮
     *
     * @param btn      1:隐藏确认按钮  2：隐藏取消按钮 3：隐藏确认按钮并显示进度条
     * @param title     标题
     * @param msg      描述
     * @param listener dialog中按钮的监听
     */
    public void showDialog(int btn, final String title, final String msg, final LzNewDialogListener listener) {
        try {
            // A null title or msg throws NullPointerException here, and the catch below only logs
            // it, so the dialog is not shown; an empty string keeps whatever text the view already
            // had.
            if (!title.isEmpty()) {
                tvDlgTitle.setText(title);
            }
            if (!msg.isEmpty()) {
                tvDlgPrompt.setText(msg);
            }
            //初始化显示按钮
            Utils.setVisible(btnDlgOk, btnDlgCancel, tvDlgPrompt, vDlgDivide);
            // Visibility is reset before the switch on every call, so what an earlier call hid
            // does not carry into this one.
            Utils.setGone(pbDlgUpdate);
            // Any btn outside 1..3 leaves both buttons visible. The progress bar is hidden above
            // and shown only by case 3.
            switch (btn) {
                case 1:
                    //隐藏确认按钮
                    btnDlgOk.setVisibility(View.GONE);
                    break;
                case 2:
                    //隐藏取消按钮
                    btnDlgCancel.setVisibility(View.GONE);
                    break;
                case 3:
                    //隐藏确认按钮并显示进度条
                    btnDlgOk.setVisibility(View.GONE);
                    pbDlgUpdate.setVisibility(View.VISIBLE);
                    break;
            }

            // Handlers are replaced on every call, so a click reports to this call's listener,
            // which wins over mDialogOnClickListener; the dialog is dismissed after the callback,
            // or with no callback if both are null.
            btnDlgOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(1);
                    }else {
                        if (mDialogOnClickListener != null){
                            mDialogOnClickListener.onClick(1);
                        }
                    }
                    dismissDialog();
                }
            });
            btnDlgCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(2);
                    }else {
                        if (mDialogOnClickListener != null){
                            mDialogOnClickListener.onClick(2);
                        }
                    }
                    dismissDialog();
                }
            });
            if (null != mDialog) {
                mDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭对话框
     */
    public void dismissDialog() {
        // Also called by each button handler after its callback has returned.
        if (null != mDialog) {
            mDialog.dismiss();
        }

    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        tvDlgTitle.setText(title);
    }

    /**
     * 设置提示内容
     *
     * @param prompt 提示内容
     */
    public void setPrompt(String prompt) {
        tvDlgPrompt.setText(prompt);
    }

    /**
     * 设置提示字体大小
     * @param textSize　字体大小
     */
    public void setPromptSize(float textSize){
        tvDlgPrompt.setTextSize(textSize);
    }

    /**
     * 设置进度条
     */
    public void setProgress(int max, int progress) {
        // The maximum is set before the value, so the progress is clamped against the new maximum
        // rather than the old one, e.g. max 200 then progress 150 keeps 150.
        pbDlgUpdate.setMax(max);
        pbDlgUpdate.setProgress(progress);
    }

    /**
     * 点击监听回调
     */
    public interface LzNewDialogListener {
        /**
         * 按钮监听
         *
         * @param btn 1：确认  2：取消
         */
        void onClick(int btn);
    }
}
