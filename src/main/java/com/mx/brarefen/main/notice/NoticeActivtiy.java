/*
 * Shows the notice list and opens one notice when its row is tapped. onCreate binds the views and
 * starts a load, which shows a wait dialog and asks NoticeListLoader for the list. The loader
 * refills the notice list held by MXApplication and then calls showNotices, which switches between
 * the list and the empty view and ends the refresh state. Pulling down repeats the whole load,
 * while pulling up only answers that there is nothing more.
 */
package com.mx.brarefen.main.notice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mx.brarefen.R;
import com.mx.brarefen.global.util.DateTimeUtil;
import com.mx.brarefen.main.MXApplication;
import com.mx.brarefen.main.notice.support.NoticeAdapter;
import com.mx.brarefen.main.notice.support.NoticeListLoader;
import com.mx.brarefen.main.notice.datas.Notice;
import com.mx.brarefen.view.DialogHelper;
import com.mx.brarefen.view.refreshListView.RefreshListView;

import java.util.ArrayList;

/**
 * 公告列表
 * 
 * @ClassName NoticeActivtiy.java
 */
public class NoticeActivtiy extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, RefreshListView.RefreshListener {
	private RefreshListView listView;
	private TextView backButton;
	private TextView titleView;
	private LinearLayout emptyView;
	/**
	 * A new loader, with its own Volley request queue, is created on every load, including each
	 * pull-to-refresh.
	 */
	private NoticeListLoader loader;
	/**
	 * Points at the list owned by MXApplication, the same object NoticeListLoader clears and
	 * refills, not at a copy.
	 */
	private ArrayList<Notice> notices;
	private NoticeAdapter adapter;
	
	private void initViews() {
		listView = (RefreshListView) findViewById(R.id.mx_lis_notice);
		backButton = (TextView) findViewById(R.id.mx_back_settings);
		backButton.setOnClickListener(this);
		
		titleView = (TextView) findViewById(R.id.mx_title);
		titleView.setText(getString(R.string.mx_notice));
		
		emptyView = (LinearLayout) findViewById(R.id.ll_no_notice);
		
		// Pull-up is enabled only so onLoadMore can answer with the no-more toast; this activity
		// listens for both gestures.
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
	}

	private void loadNotices() {
		loader = new NoticeListLoader(this);
		DialogHelper.getInstance().showLoading(this,getString(R.string.mx_dialog_wait));
		loader.requestNotices();
		// Volley delivers the response on the main thread after this method returns, so the
		// listener is already set before any row can be shown.
		listView.setOnItemClickListener(this);
	}
	
	private void finishRefresh() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(DateTimeUtil.currentTime());
	}

	/**
	 * Called by NoticeListLoader once parsing returns the success code. A fresh adapter is built
	 * on each call and keeps its own shallow copy, so the loader can clear the shared list without
	 * changing the rows already on screen.
	 */
	public void showNotices() {
		notices = MXApplication.getInstance().getNotices();
		// A reply whose content is an empty array leaves size 0, so the empty view replaces the
		// list; a null content never reaches here because parsing does not return the success
		// code.
		if (notices.size() > 0) {
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			adapter = new NoticeAdapter(notices, this);
			adapter.setNotices(notices);
			listView.setAdapter(adapter);
		} else {
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
		
		// Runs in both branches so the header and footer spinners always stop and the refresh time
		// is updated.
		finishRefresh();
	}

	@Override
	public void onRefresh() {
		loadNotices();
	}

	@Override
	public void onLoadMore() {
		// There is no paging, so the footer is stopped at once after the toast.
		DialogHelper.getInstance().showToast(this, getString(R.string.mx_no_more));
		finishRefresh();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mx_back_settings:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before setContentView, or it throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_activity);
		
		initViews();
		// Must follow initViews, because loadNotices uses listView.
		loadNotices();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// Read through the list view, so if the list wraps the adapter with header rows, the
		// position is resolved against that wrapped adapter.
		Notice notice = (Notice) listView.getItemAtPosition(position);
		Intent intent = new Intent(NoticeActivtiy.this, NoticeInfoActivity.class);
		Bundle b = new Bundle();
		// The id travels in a nested Bundle under the keys bundle and notice, which
		// NoticeInfoActivity reads by the same names, so both sides must change together.
		b.putString("notice", notice.getId());
		intent.putExtra("bundle", b);
		// If a NoticeInfoActivity is already in the task, the activities above it are finished
		// instead of stacking a new copy on top.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
}
