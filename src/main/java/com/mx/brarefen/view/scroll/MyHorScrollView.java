/*
 * A HorizontalScrollView that passes each scroll change to every registered listener, in the order
 * they were added, after the framework has handled the scroll. The class offers no way to remove a
 * listener. Registering the same listener twice makes it receive each call twice.
 */
package com.mx.brarefen.view.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;

/**
 * 水平滚动时通知监听者的 HorizontalScrollView，表头用它带动每一行一起滚动
 */
public class MyHorScrollView extends HorizontalScrollView {

	public interface OnScrollChangedListener {
		void onScrollChanged(int l, int t, int oldl, int oldt);
	}

	private ArrayList<OnScrollChangedListener> listeners = new ArrayList<OnScrollChangedListener>();

	public MyHorScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 每次调用增加一个监听者，已加入的继续收到通知
	 */
	public void setOnScrollChangedListener(OnScrollChangedListener listener) {
		listeners.add(listener);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The superclass runs first, so listeners see the position after the view has applied it.
		super.onScrollChanged(l, t, oldl, oldt);
		for (OnScrollChangedListener listener : listeners) {
			listener.onScrollChanged(l, t, oldl, oldt);
		}
	}
}
