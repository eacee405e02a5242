/*
 * Subclasses turn each data item into a view. setData builds and keeps those views, and wires each
 * view's click to the shared listener with the item's index. A MarqueeView copies the kept list
 * when it is given the factory.
 */
package com.telnetro.bus.utils;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes one view per data item for a MarqueeView and reports clicks on them with the item's
 * position.
 */
public abstract class MarqueeFactory<T extends View, E> {
	protected final Context mContext;
	private final List<T> mViews = new ArrayList<T>();
	private OnItemClickListener<T, E> mOnItemClickListener;

	public interface OnItemClickListener<V extends View, E> {
		void onItemClickListener(ViewHolder<V, E> holder);
	}

	public static class ViewHolder<V extends View, E> {
		public int position;

		ViewHolder(int position) {
			this.position = position;
		}
	}

	public MarqueeFactory(Context context) {
		mContext = context;
	}

	protected abstract T generateMarqueeItemView(E data);

	public void setOnItemClickListener(OnItemClickListener<T, E> listener) {
		mOnItemClickListener = listener;
	}

	public void setData(List<E> datas) {
		// Views are rebuilt from scratch here. A MarqueeView that already has this factory keeps
		// its old views until setMarqueeFactory is called again.
		mViews.clear();
		for (int i = 0; i < datas.size(); i++) {
			final ViewHolder<T, E> holder = new ViewHolder<T, E>(i);
			T view = generateMarqueeItemView(datas.get(i));
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener is read at click time, so it may be set before or after
					// setData.
					if (mOnItemClickListener != null) {
						mOnItemClickListener.onItemClickListener(holder);
					}
				}
			});
			mViews.add(view);
		}
	}

	List<T> getMarqueeViews() {
		return mViews;
	}
}
