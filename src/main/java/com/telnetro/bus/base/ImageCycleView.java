/*
 * Builds its own layout in the constructor: a frame for the images that takes the height left
 * above a centered row of dots. setImageResources rebuilds both from the list, one full-size
 * ImageView and one oval dot per entry at the same index. showImage depends on the two having
 * equal child counts. A Runnable posted on this view moves to the next image every CYCLE_MS and
 * reposts itself until it is removed.
 */
package com.telnetro.bus.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telnetro.bus.bean.ADInfo;

import java.util.ArrayList;

/**
 * A banner: shows the images of its ADInfo list in turn, loaded through its listener, with one
 * indicator dot per image under them.
 */
public class ImageCycleView extends LinearLayout {
	/**
	 * Interval between images, in milliseconds.
	 */
	private static final long CYCLE_MS = 3000;
	/**
	 * Fill of the current dot; the others are light gray.
	 */
	private static final int DOT_SELECTED = 0xFF1E88E5;

	private final FrameLayout mImages;
	private final LinearLayout mDots;
	/**
	 * Index of the visible image and highlighted dot.
	 */
	private int mIndex;

	private final Runnable mCycle = new Runnable() {
		@Override
		public void run() {
			// Wraps around: with 3 images, after index 2 comes (2 + 1) % 3 = 0.
			showImage((mIndex + 1) % mImages.getChildCount());
			// Reposting keeps the cycle going until removeCallbacks removes it.
			postDelayed(this, CYCLE_MS);
		}
	};

	public static interface ImageCycleViewListener {
		void displayImage(String imageURL, ImageView imageView);

		void onImageClick(ADInfo info, int position, View imageView);
	}

	public ImageCycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mImages = new FrameLayout(context);
		// Height 0 with weight 1 lets the frame fill whatever height the dots row leaves.
		addView(mImages, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		mDots = new LinearLayout(context);
		mDots.setGravity(Gravity.CENTER);
		addView(mDots, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setImageResources(ArrayList<ADInfo> infos, final ImageCycleViewListener listener) {
		// Stops the old cycle before the views are cleared, so it cannot run against an empty
		// frame, where the modulo by a zero child count would throw.
		pushImageCycle();
		mImages.removeAllViews();
		mDots.removeAllViews();
		// Converts 8 dp to pixels: at density 2.0 each dot is 16 px with 8 px margins.
		int dotSize = (int) (8 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < infos.size(); i++) {
			final ADInfo info = infos.get(i);
			final int position = i;
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onImageClick(info, position, v);
				}
			});
			mImages.addView(imageView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			// Loading the picture into the view is left to the listener.
			listener.displayImage(info.getUrl(), imageView);

			GradientDrawable shape = new GradientDrawable();
			shape.setShape(GradientDrawable.OVAL);
			View dot = new View(getContext());
			dot.setBackground(shape);
			LayoutParams lp = new LayoutParams(dotSize, dotSize);
			lp.setMargins(dotSize / 2, dotSize / 2, dotSize / 2, dotSize / 2);
			mDots.addView(dot, lp);
		}
		// With an empty list, no image is shown and no cycle is started.
		if (infos.size() > 0) {
			showImage(0);
			startImageCycle();
		}
	}

	public void startImageCycle() {
		removeCallbacks(mCycle);
		// removeCallbacks comes first so repeated calls do not stack two runnables. A single image
		// never cycles.
		if (mImages.getChildCount() > 1) {
			postDelayed(mCycle, CYCLE_MS);
		}
	}

	public void pushImageCycle() {
		removeCallbacks(mCycle);
	}

	private void showImage(int index) {
		// Every image stays in the frame and only its visibility changes. INVISIBLE keeps the
		// layout, so the frame does not resize.
		mIndex = index;
		for (int i = 0; i < mImages.getChildCount(); i++) {
			mImages.getChildAt(i).setVisibility(i == index ? VISIBLE : INVISIBLE);
			((GradientDrawable) mDots.getChildAt(i).getBackground()).setColor(i == index ? DOT_SELECTED : Color.LTGRAY);
		}
	}
}
