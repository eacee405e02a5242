/*
 * Lays out its two children, which onFinishInflate takes from the inflated layout, so both must
 * exist before measuring. The panel's top is always derived from mSlideOffset through panelTop,
 * where 0 is collapsed and 1 is expanded. ViewDragHelper moves the panel. Each move updates the
 * offset, notifies the listeners and redraws, which makes drawChild repaint the fade. PanelState
 * follows the helper's drag state, while setPanelState either animates to a target or, before
 * layout, just records it.
 */
package com.telnetro.bus.slidingbottompanel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A layout of two children: the main view, and a bottom panel that shows its top panel-height
 * pixels when collapsed and can be dragged up over the main view, which then fades. A tap on the
 * faded main view goes to the fade-click listener. When expanded, a drag inside the panel that
 * its content can scroll goes to the content.
 */
public class SlidingUpPanelLayout extends ViewGroup {
	/**
	 * The darkest fade, reached at full expansion. Example: at offset 0.5 the alpha is
	 * (int)(0x99*0.5) = 76.
	 */
	private static final int FADE_ALPHA = 0x99;

	public enum PanelState {
		EXPANDED, COLLAPSED, DRAGGING
	}

	public interface PanelSlideListener {
		void onPanelSlide(View panel, float slideOffset);

		void onPanelStateChanged(View panel, PanelState previousState, PanelState newState);
	}

	/**
	 * A copy-on-write list lets a listener add listeners during a callback without breaking the
	 * iteration.
	 */
	private final List<PanelSlideListener> mListeners = new CopyOnWriteArrayList<PanelSlideListener>();
	private final ViewDragHelper mDragHelper;
	private final Paint mFadePaint = new Paint();
	private OnClickListener mFadeOnClickListener;
	private View mMainView;
	private View mPanel;
	private int mPanelHeight;
	private int mSlideRange;
	/**
	 * The fraction of mSlideRange the panel is raised, from 0 to 1.
	 */
	private float mSlideOffset;
	private PanelState mState = PanelState.COLLAPSED;
	private float mDownY;
	private boolean mFadeTouch;

	public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		mDragHelper = ViewDragHelper.create(this, 0.5f, new DragCallback());
	}

	public void addPanelSlideListener(PanelSlideListener listener) {
		mListeners.add(listener);
	}

	public void setFadeOnClickListener(OnClickListener listener) {
		mFadeOnClickListener = listener;
	}

	public void setPanelHeight(int px) {
		mPanelHeight = px;
		requestLayout();
	}

	public void setPanelState(PanelState state) {
		// DRAGGING cannot be requested, and asking for the current state does nothing.
		if (state == PanelState.DRAGGING || state == mState) {
			return;
		}
		float offset = state == PanelState.EXPANDED ? 1 : 0;
		// Once laid out, the panel animates, and the state changes later through
		// onViewDragStateChanged. A false return, when there is nothing to move, falls through to
		// the direct assignment.
		if (mPanel != null && isLaidOut() && mDragHelper.smoothSlideViewTo(mPanel, mPanel.getLeft(), panelTop(offset))) {
			postInvalidateOnAnimation();
			return;
		}
		mSlideOffset = offset;
		setState(state);
		requestLayout();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mMainView = getChildAt(0);
		mPanel = getChildAt(1);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		int exactWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		// The main view is shortened by the peek height, so the collapsed panel sits below it
		// rather than over it.
		mMainView.measure(exactWidth, MeasureSpec.makeMeasureSpec(height - mPanelHeight, MeasureSpec.EXACTLY));
		int panelHeight = mPanel.getLayoutParams().height;
		int panelSpec = panelHeight == LayoutParams.MATCH_PARENT ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
				: panelHeight == LayoutParams.WRAP_CONTENT ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST)
				: MeasureSpec.makeMeasureSpec(panelHeight, MeasureSpec.EXACTLY);
		mPanel.measure(exactWidth, panelSpec);
		// Example: height 1000, panel measuring 600, peek 120 gives a range of 480. A panel no
		// taller than the peek gives 0, which disables dragging.
		mSlideRange = Math.max(mPanel.getMeasuredHeight() - mPanelHeight, 0);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		mMainView.layout(0, 0, mMainView.getMeasuredWidth(), mMainView.getMeasuredHeight());
		int top = panelTop(mSlideOffset);
		mPanel.layout(0, top, mPanel.getMeasuredWidth(), top + mPanel.getMeasuredHeight());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
			// Claims the gesture only when a fade listener is set, the panel is at least partly
			// raised, and the press lands above the panel's top edge.
			mFadeTouch = mFadeOnClickListener != null && mSlideOffset > 0 && ev.getY() < mPanel.getTop();
			if (mFadeTouch) {
				return true;
			}
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mState == PanelState.EXPANDED
				&& (ev.getY() < mDownY || canScrollUp(mPanel, (int) ev.getX(), (int) mDownY - mPanel.getTop()))) {
			// When the panel is expanded, a move above the down point, or a press whose content
			// can still scroll up, goes to the children. mDownY - top turns the press into panel
			// coordinates, and cancel drops any drag the helper had begun.
			mDragHelper.cancel();
			return false;
		}
		return mDragHelper.shouldInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Once a fade tap has started, every event of the gesture is consumed here, and the click
		// fires on ACTION_UP.
		if (mFadeTouch) {
			if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
				mFadeTouch = false;
				mFadeOnClickListener.onClick(this);
			}
			return true;
		}
		mDragHelper.processTouchEvent(ev);
		return true;
	}

	@Override
	public void computeScroll() {
		// Advances smoothSlideViewTo and settleCapturedViewAt one frame at a time until they
		// finish.
		if (mDragHelper.continueSettling(true)) {
			postInvalidateOnAnimation();
		}
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		boolean result = super.drawChild(canvas, child, drawingTime);
		if (child == mMainView && mSlideOffset > 0) {
			// The alpha is shifted into the top byte, leaving RGB 0, which gives a translucent
			// black.
			mFadePaint.setColor((int) (FADE_ALPHA * mSlideOffset) << 24);
			// Only the area above the panel's top edge is darkened.
			canvas.drawRect(0, 0, getWidth(), mPanel.getTop(), mFadePaint);
		}
		return result;
	}

	private int panelTop(float offset) {
		// Example: height 1000, peek 120, range 480. Offset 0 gives 880, 0.5 gives 640 and 1 gives
		// 400.
		return getMeasuredHeight() - mPanelHeight - (int) (offset * mSlideRange);
	}

	private void setState(PanelState state) {
		PanelState previous = mState;
		if (previous != state) {
			mState = state;
			for (PanelSlideListener listener : mListeners) {
				listener.onPanelStateChanged(mPanel, previous, state);
			}
		}
	}

	/**
	 * Checks children from the topmost first. The point is translated by the group's scroll and
	 * the child's position, and the search recurses only into a child that contains it.
	 */
	private static boolean canScrollUp(View view, int x, int y) {
		if (view.canScrollVertically(-1)) {
			return true;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = group.getChildCount() - 1; i >= 0; i--) {
				View child = group.getChildAt(i);
				int cx = x + group.getScrollX() - child.getLeft();
				int cy = y + group.getScrollY() - child.getTop();
				if (cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight() && canScrollUp(child, cx, cy)) {
					return true;
				}
			}
		}
		return false;
	}

	private class DragCallback extends ViewDragHelper.Callback {

		@Override
		public boolean tryCaptureView(View child, int pointerId) {
			return child == mPanel && mSlideRange > 0;
		}

		@Override
		public int getViewVerticalDragRange(View child) {
			return mSlideRange;
		}

		@Override
		public int clampViewPositionVertical(View child, int top, int dy) {
			// panelTop(1) is the smaller value, so the panel is held between its expanded and
			// collapsed tops.
			return Math.min(Math.max(top, panelTop(1)), panelTop(0));
		}

		@Override
		public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
			// This inverts panelTop. Example: top 640 gives (880-640)/480 = 0.5. tryCaptureView
			// has already ensured the range is not 0.
			mSlideOffset = (float) (panelTop(0) - top) / mSlideRange;
			for (PanelSlideListener listener : mListeners) {
				listener.onPanelSlide(mPanel, mSlideOffset);
			}
			invalidate();
		}

		@Override
		public void onViewReleased(View releasedChild, float xvel, float yvel) {
			// A negative (upward) velocity expands the panel. With no velocity, an offset past the
			// halfway point expands it. Any downward velocity collapses it.
			boolean expand = yvel < 0 || (yvel == 0 && mSlideOffset > 0.5f);
			mDragHelper.settleCapturedViewAt(releasedChild.getLeft(), panelTop(expand ? 1 : 0));
			invalidate();
		}

		@Override
		public void onViewDragStateChanged(int state) {
			if (state == ViewDragHelper.STATE_IDLE) {
				// When the panel stops, only a full offset of 1 counts as EXPANDED, and any other
				// resting point reports COLLAPSED.
				setState(mSlideOffset >= 1 ? PanelState.EXPANDED : PanelState.COLLAPSED);
			} else {
				setState(PanelState.DRAGGING);
			}
		}
	}
}
