/*
 * A ListView whose pull-down header triggers a refresh and whose footer triggers load-more, either
 * by pulling up past the last row or by a click. onTouchEvent keeps the raw Y of the previous
 * event and grows the header height, or the footer bottom margin, by the drag divided by a damping
 * factor. On release it decides whether to start either action. The refreshing and loading flags
 * block repeat callbacks until the caller ends them with stopRefresh or stopLoadMore. The state
 * passed to header and footer is 0 below the threshold, 1 past it and 2 while the callback's work
 * runs.
 */
package com.mx.brarefen.view.refreshListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mx.brarefen.R;

/**
 * 下拉刷新、上拉（或点击底部）加载更多的ListView
 */
public class RefreshListView extends ListView {

	public interface RefreshListener {
		public void onRefresh();

		public void onLoadMore();
	}

	private static final int PULL_LOAD_MORE_DELTA = 50;// 上拉超过此距离加载更多
	private static final float OFFSET_RADIO = 1.8f;// 拉动阻尼

	/**
	 * -1 marks that no previous Y is known; release resets it so the next gesture starts fresh.
	 */
	private float lastY = -1;
	private RefreshListener listener;

	private XListViewHeader header;
	private TextView timeView;
	private int headerHeight;
	private boolean refreshing = false;

	private XListViewFooter footer;
	private boolean pullLoadEnable = false;
	private boolean loading = false;

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new XListViewHeader(context);
		timeView = (TextView) header.findViewById(R.id.xlistview_header_time);
		View content = header.findViewById(R.id.xlistview_header_content);
		// Measured with unspecified specs before any layout to get the full content height, which
		// is both the pull threshold and the height kept while refreshing.
		content.measure(0, 0);
		headerHeight = content.getMeasuredHeight();
		// The header is adapter position 0, which the getFirstVisiblePosition checks in
		// onTouchEvent rely on.
		addHeaderView(header, null, false);

		footer = new XListViewFooter(context);
		footer.hide();
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer, null, false);
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		if (enable) {
			footer.show();
			footer.setState(0);
		} else {
			footer.hide();
		}
	}

	public void setXListViewListener(RefreshListener listener) {
		this.listener = listener;
	}

	/**
	 * Does nothing unless a refresh is running; otherwise it clears the flag and collapses the
	 * header to 0.
	 */
	public void stopRefresh() {
		if (refreshing) {
			refreshing = false;
			header.setState(0);
			header.setVisiableHeight(0);
		}
	}

	public void stopLoadMore() {
		if (loading) {
			loading = false;
			footer.setState(0);
		}
	}

	public void setRefreshTime(String time) {
		timeView.setText(time);
	}

	private void startLoadMore() {
		// Both the footer click and a pull-up release arrive here, so this guard stops a second
		// request while one is loading or when load-more is off.
		if (!pullLoadEnable || loading) {
			return;
		}
		loading = true;
		footer.setState(2);
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// If the DOWN went elsewhere, the first event seen seeds lastY so its delta is 0 rather
		// than a jump from -1.
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Positive when the finger moves down; for example, a 90 px move down adds 50 px of
			// header (90 / 1.8).
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			if (getFirstVisiblePosition() == 0
					&& (header.getVisiableHeight() > 0 || deltaY > 0)) {
				// 下拉：拉出header
				header.setVisiableHeight((int) (deltaY / OFFSET_RADIO) + header.getVisiableHeight());
				if (!refreshing) {
					// Only the idle and ready states change during a drag; a running refresh keeps
					// state 2.
					header.setState(header.getVisiableHeight() > headerHeight ? 1 : 0);
				}
				// Keeps the list pinned to the top while the header grows.
				setSelection(0);
			} else if (pullLoadEnable && !loading && getLastVisiblePosition() == getCount() - 1
					&& (footer.getBottomMargin() > 0 || deltaY < 0)) {
				// 上拉：拉高footer
				int margin = footer.getBottomMargin() + (int) (-deltaY / OFFSET_RADIO);
				footer.setBottomMargin(margin < 0 ? 0 : margin);
				footer.setState(margin > PULL_LOAD_MORE_DELTA ? 1 : 0);
			}
			break;
		// Every action other than DOWN and MOVE, including UP and CANCEL, counts as a release.
		default:// 松开
			lastY = -1;
			if (getFirstVisiblePosition() == 0) {
				if (!refreshing && header.getVisiableHeight() > headerHeight) {
					refreshing = true;
					header.setState(2);
					if (listener != null) {
						listener.onRefresh();
					}
				}
				// While refreshing, the header snaps to its content height; otherwise it
				// collapses, which also undoes a pull that stayed under the threshold.
				header.setVisiableHeight(refreshing ? headerHeight : 0);
			}
			if (footer.getBottomMargin() > 0) {
				if (footer.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
					startLoadMore();
				}
				// The footer snaps back whether or not loading started.
				footer.setBottomMargin(0);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
