// Stand-in for FlycoDialog's NormalDialog: a plain Dialog built in code with a title, content and
// one or two buttons in the text, colours and sizes set fluently. Button i calls the i-th
// OnBtnClickL, or closes the dialog when it has none; style(1) centres title and content.
package com.flyco.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;

public class NormalDialog extends Dialog {
	private String title = "";
	private String content = "";
	private int style;
	private float titleTextSize = 20f;
	private int btnNum = 2;
	private String[] btnText;
	private int[] btnTextColor = { Color.DKGRAY };
	private float[] btnTextSize = { 15f };
	private OnBtnClickL[] listeners = {};

	public NormalDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		btnText = new String[] { context.getString(android.R.string.cancel), context.getString(android.R.string.ok) };
	}

	public NormalDialog content(String content) {
		this.content = content;
		return this;
	}

	public NormalDialog title(String title) {
		this.title = title;
		return this;
	}

	public NormalDialog style(int style) {
		this.style = style;
		return this;
	}

	public NormalDialog titleTextSize(float size) {
		titleTextSize = size;
		return this;
	}

	public NormalDialog btnNum(int num) {
		btnNum = num;
		return this;
	}

	public NormalDialog btnText(String... text) {
		btnText = text;
		return this;
	}

	public NormalDialog btnTextColor(int... color) {
		btnTextColor = color;
		return this;
	}

	public NormalDialog btnTextSize(float... size) {
		btnTextSize = size;
		return this;
	}

	public void setOnBtnClickL(OnBtnClickL... listeners) {
		this.listeners = listeners;
	}

	/**
	 * In this stub it is a plain dismiss, while FlycoDialog's superDismiss closes the dialog
	 * through Dialog.dismiss and skips its own dismiss animation.
	 */
	public void superDismiss() {
		dismiss();
	}

	@Override
	public void show() {
		Context context = getContext();
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
		int gravity = style == 1 ? Gravity.CENTER_HORIZONTAL : Gravity.START;
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		root.setPadding(pad, pad, pad, pad / 2);
		root.addView(text(title, titleTextSize, Color.BLACK, gravity));
		TextView tvContent = text(content, 16f, Color.DKGRAY, gravity);
		tvContent.setPadding(0, pad, 0, pad);
		root.addView(tvContent);
		LinearLayout buttons = new LinearLayout(context);
		for (int i = 0; i < btnNum; i++) {
			int index = i;
			Button button = new Button(context);
			button.setText(btnText[Math.min(i, btnText.length - 1)]);
			button.setTextColor(btnTextColor[Math.min(i, btnTextColor.length - 1)]);
			button.setTextSize(btnTextSize[Math.min(i, btnTextSize.length - 1)]);
			button.setOnClickListener(v -> {
				if (index < listeners.length && listeners[index] != null) {
					listeners[index].onBtnClick();
				} else {
					dismiss();
				}
			});
			buttons.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		root.addView(buttons);
		setContentView(root);
		super.show();
		getWindow().setLayout(context.getResources().getDisplayMetrics().widthPixels * 85 / 100,
				ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	private TextView text(String s, float size, int color, int gravity) {
		TextView tv = new TextView(getContext());
		tv.setText(s);
		tv.setTextSize(size);
		tv.setTextColor(color);
		tv.setGravity(gravity);
		return tv;
	}
}
