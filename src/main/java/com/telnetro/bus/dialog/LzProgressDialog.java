package com.telnetro.bus.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnetro.bus.R;

/**
 * 自定义加载框
 */
public class LzProgressDialog extends Dialog {
    /**
     * Only set by the one-argument constructor; createDialog uses the themed constructor, so it
     * stays null there.
     */
    private Context context;
    /**
     * The dialog createDialog built last; the methods below work on their own dialog.
     */
    private static LzProgressDialog lzProgressDialog = null;

    public LzProgressDialog(Context context) {
        super(context);
        this.context = context;
    }

    public LzProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    public static LzProgressDialog createDialog(Context context) {
        lzProgressDialog = new LzProgressDialog(context, R.style.progressDialog);
        lzProgressDialog.setContentView(R.layout.dialog_progress);
        lzProgressDialog.setCancelable(false);
        lzProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;

        return lzProgressDialog;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        super.onWindowFocusChanged(hasFocus);

        // Looks the image up on this dialog; the animation restarts each time the window gains
        // focus.
        ImageView image_loadingimage = (ImageView) findViewById(R.id.image_loadingimage);
        // 获取ImageView上的动画背景
        AnimationDrawable animation = (AnimationDrawable) image_loadingimage.getBackground();
        // 开始动画
        animation.start();
    }

    /**
     * [设置标题] 当前不做处理，直接返回实例
     */
    public LzProgressDialog setTitle(String strTitle) {
        // Ignores the title and returns this dialog.
        return this;

    }

    /**
     * [设置消息]
     */
    public LzProgressDialog setMessage(String strMessage) {
        // A null view is tolerated, so a layout without tv_loadingmsg just skips the text.
        TextView tv_loadingmsg = (TextView) findViewById(R.id.tv_loadingmsg);

        if (tv_loadingmsg != null) {
            tv_loadingmsg.setText(strMessage);
        }

        return this;
    }

}
