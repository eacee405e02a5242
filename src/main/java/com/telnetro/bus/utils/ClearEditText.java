/*
 * Keeps the right compound drawable in step with the text. onTextChanged shows the clear icon when
 * the field holds text and removes it when the field is empty, and onTouchEvent clears the field
 * when a tap lifts in the right padding.
 */
package com.telnetro.bus.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An EditText with a clear button at its right end while it holds text; a tap on it empties the
 * field.
 */
public class ClearEditText extends EditText {
	private Drawable mClearDrawable;

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		mClearDrawable = context.getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		// Sizes the icon from the text. Example: 16 px text gives a 24 px square icon.
		int size = (int) (getTextSize() * 1.5f);
		mClearDrawable.setBounds(0, 0, size, size);
		updateClearIcon();
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		updateClearIcon();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The right drawable being non-null stands for "has text". Any lift inside the right
		// padding, which includes the icon, counts as a tap on it.
		if (event.getAction() == MotionEvent.ACTION_UP && isEnabled() && getCompoundDrawables()[2] != null
				&& event.getX() >= getWidth() - getTotalPaddingRight()) {
			// Emptying the text calls onTextChanged, which removes the icon.
			setText("");
			return true;
		}
		return super.onTouchEvent(event);
	}

	private void updateClearIcon() {
		// Skips the calls the superclass constructor can make before mClearDrawable is assigned.
		if (mClearDrawable == null) {
			return;
		}
		Drawable[] drawables = getCompoundDrawables();
		// The left, top and bottom drawables are passed back unchanged, so only the right one
		// changes.
		setCompoundDrawables(drawables[0], drawables[1], length() > 0 ? mClearDrawable : null, drawables[3]);
	}
}
