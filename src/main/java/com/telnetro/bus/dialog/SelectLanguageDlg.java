/*
 * Wraps an Android Dialog that lets the user pick Chinese or English from a radio group and then
 * confirm or cancel. The constructor sizes the window, sets the button captions and caches the
 * views. showDialog sets the title, chooses which buttons and options are visible, installs the
 * handlers and shows the window. The radio handler stores the choice in the public
 * mLanguageOptional. A button press passes 1 for OK or 2 for Cancel to the listener and then
 * dismisses, so a caller reads mLanguageOptional inside its OK callback.
 */
package com.telnetro.bus.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telnetro.bus.R;
import com.telnetro.bus.bean.AppBundle;
import com.telnetro.bus.utils.UiUtils;

/**
 * 选择语言控件
 */
public class SelectLanguageDlg {
    /**
     * dialog基础控件
     */
    private Dialog mDialog;

    /**
     * dialog子控件
     */
    private TextView tvDlgTitle;
    /**
     * showDialog never changes this bar's visibility; only setProgress touches it.
     */
    private ProgressBar pbDlgUpdate;
    private Button btnDlgOk, btnDlgCancel;
    private View vDlgDivide;
    /**
     * The radio handler compares the checked id against these two views' ids.
     */
    private RadioButton rbZh, rbEn;
    private RadioGroup rgLanguage;
    /**
     * 选中的语言 1：中文 2：英文
     */
    public int mLanguageOptional = 1;

    /**
     * 构造函数
     *
     * @param context 上下文对象
     */
    public SelectLanguageDlg(Context context) {
        mDialog = new Dialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_select_language, null);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //去除默认背景
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //不去除背景会存在四个角的空白
        mDialog.setContentView(view);
        // The width is 80% of the display width when AppBundle has metrics, e.g. 1080 px gives 864
        // px; otherwise it falls back to a fixed 800 px.
        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        if (AppBundle.getDisplayMetrics() != null) {
            lp.width = (int) (AppBundle.getDisplayMetrics().widthPixels * 0.8);
        } else {
            lp.width = 800;
        }
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mDialog.getWindow().setAttributes(lp);
        // Only outside touches are blocked; setCancelable keeps its default, so Back can cancel
        // the dialog without either button handler running.
        mDialog.setCanceledOnTouchOutside(false);
        /**
         * 初始化控件
         */
        tvDlgTitle = (TextView) view.findViewById(R.id.tvDlgTitle);
        rbZh = (RadioButton) view.findViewById(R.id.rb_zh);
        rbEn = (RadioButton) view.findViewById(R.id.rb_en);
        rgLanguage = (RadioGroup) view.findViewById(R.id.rg_language);
        vDlgDivide = view.findViewById(R.id.vDlgDivide);
        pbDlgUpdate = (ProgressBar) view.findViewById(R.id.pbDlgUpdate);
        btnDlgOk = (Button) view.findViewById(R.id.btnDlgOk);
        // Captions come from string resources, replacing any text the layout sets.
        btnDlgOk.setText(context.getResources().getString(R.string.sure));
        btnDlgCancel = (Button) view.findViewById(R.id.btnDlgCancel);
        btnDlgCancel.setText(context.getResources().getString(R.string.cancle));
    }

    /**
     * 显示按钮
     *
     * @param btnType  1:隐藏确认按钮  2：隐藏取消按钮 3：隐藏中文选项 4：隐藏英文选项
     * @param title    标题
     * @param msg      描述
     * @param listener dialog中按钮的监听
     */
    public void showDialog(int btnType, String title, String msg, LzNewDialogListener listener) {
        if (mDialog != null) {
            // A null title throws NullPointerException here with nothing to catch it; an empty
            // title keeps the current text.
            if (!title.isEmpty()) {
                tvDlgTitle.setText(title);
            }
            //初始化显示按钮
            UiUtils.setVisible(btnDlgOk, btnDlgCancel, rbZh, rbEn, vDlgDivide);
            switch (btnType) {
                case 1:
                    //隐藏确认按钮
                    btnDlgOk.setVisibility(View.GONE);
                    break;
                case 2:
                    //隐藏取消按钮
                    btnDlgCancel.setVisibility(View.GONE);
                    break;
                case 3:
                    //只显示英文选项
                    rbZh.setVisibility(View.GONE);
                    break;
                case 4:
                    //只显示中文选项
                    rbEn.setVisibility(View.GONE);
                    break;
            }
            // Maps the checked id to 1 for Chinese or 2 for English; any other id leaves the value
            // unchanged. The value is not reset between shows, so it holds the last choice or the
            // initial 1.
            rgLanguage.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == rbZh.getId()) {
                        mLanguageOptional = 1;
                    } else if (checkedId == rbEn.getId()) {
                        mLanguageOptional = 2;
                    }
                }
            });

            // There is no fallback listener here; with a null listener the buttons only dismiss.
            btnDlgOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(1);
                    }
                    dismissDialog();
                }
            });
            btnDlgCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(2);
                    }
                    dismissDialog();
                }
            });
            mDialog.show();
        }
    }

    /**
     * 关闭对话框
     */
    public void dismissDialog() {
        if (null != mDialog) {
            mDialog.dismiss();
        }

    }

    /**
     * 设置进度条
     */
    public void setProgress(int max, int progress) {
        // The maximum is set first, so the new progress is clamped against the new maximum.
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
