// Stand-in for FlycoDialog's ActionSheetDialog: a plain Dialog at the bottom of the screen, built in
// code, with a title, the items and a cancel button. Choosing an item calls OnOperItemClickL and
// closes the dialog; cancel only closes it.
package com.flyco.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.dialog.listener.OnOperItemClickL;

public class ActionSheetDialog extends Dialog {
	private final String[] items;
	private String title = "";
	private String cancelText;
	private float titleTextSize = 14.5f;
	private OnOperItemClickL listener;

	/**
	 * The animateView argument is ignored in this stub, while FlycoDialog passes it to its
	 * bottom-dialog base for the show animation.
	 */
	public ActionSheetDialog(Context context, String[] items, View animateView) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.items = items;
		cancelText = context.getString(android.R.string.cancel);
	}

	public ActionSheetDialog title(String title) {
		this.title = title;
		return this;
	}

	public ActionSheetDialog cancelText(String text) {
		cancelText = text;
		return this;
	}

	public ActionSheetDialog titleTextSize_SP(float size) {
		titleTextSize = size;
		return this;
	}

	public void setOnOperItemClickL(OnOperItemClickL listener) {
		this.listener = listener;
	}

	@Override
	public void show() {
		Context context = getContext();
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		TextView tvTitle = new TextView(context);
		tvTitle.setText(title);
		tvTitle.setTextSize(titleTextSize);
		tvTitle.setTextColor(Color.GRAY);
		tvTitle.setGravity(Gravity.CENTER);
		tvTitle.setPadding(0, 24, 0, 24);
		root.addView(tvTitle);
		ListView list = new ListView(context);
		list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView tv = (TextView) super.getView(position, convertView, parent);
				tv.setTextColor(Color.BLACK);
				tv.setGravity(Gravity.CENTER);
				return tv;
			}
		});
		list.setOnItemClickListener((parent, view, position, id) -> {
			if (listener != null) {
				listener.onOperItemClick(parent, view, position, id);
			}
			dismiss();
		});
		root.addView(list);
		Button cancel = new Button(context);
		cancel.setText(cancelText);
		cancel.setTextColor(Color.DKGRAY);
		cancel.setOnClickListener(v -> dismiss());
		root.addView(cancel);
		setContentView(root);
		super.show();
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}
}
