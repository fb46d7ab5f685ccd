/*
 * Shows the title, time and body of one notice. onCreate binds the views, then reads the id sent
 * by the list screen and asks NoticeInfoLoader for that notice. The loader stores the parsed
 * result through setNotice and then calls showNotice, which copies it into the text views.
 */
package com.mx.brarefen.main.notice;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mx.brarefen.R;
import com.mx.brarefen.main.notice.support.NoticeInfoLoader;
import com.mx.brarefen.main.notice.datas.NoticeInfo;
import com.mx.brarefen.view.DialogHelper;

/**
 * 公告详情
 * 
 * @ClassName NoticeInfoActivity.java
 */
public class NoticeInfoActivity extends Activity implements View.OnClickListener {
	private TextView backButton;
	private TextView titleView;
	private TextView titleText;
	private TextView timeText;
	private TextView contentText;
	private String noticeId;
	private NoticeInfoLoader loader;
	/**
	 * Stays null until the loader parses a successful reply; until then showNotice leaves the
	 * views as inflated.
	 */
	private NoticeInfo notice;
	
	private void initViews(){
		backButton = (TextView) findViewById(R.id.mx_back_settings);
		backButton.setOnClickListener(this);
		
		titleView = (TextView) findViewById(R.id.mx_title);
		titleView.setText(getString(R.string.mx_notice));
		
		titleText = (TextView) findViewById(R.id.notinfo_title);
		timeText = (TextView) findViewById(R.id.notinfo_time);
		contentText = (TextView) findViewById(R.id.notinfo_content);
	}
	
	private void initData() {
		// These keys match the nested Bundle written in NoticeActivtiy.onItemClick.
		noticeId = getIntent().getBundleExtra("bundle").getString("notice");
		loader = new NoticeInfoLoader(this);
		DialogHelper.getInstance().showLoading(this,getString(R.string.mx_dialog_wait));
		// The wait dialog is closed by the loader's response listener.
		loader.requestNotice(noticeId);
	}
	
	public void showNotice(){
		if(getNotice()!=null){
			titleText.setText(getNotice().getTitle());
			timeText.setText(getNotice().getDate());
			contentText.setText(getNotice().getMsgBody());
		}
	}
	
	public void setNotice(NoticeInfo notice) {
		this.notice = notice;
	}
	
	public NoticeInfo getNotice() {
		return notice;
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
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_info);
		// initViews runs first, because the loaded notice is written into the views it finds.
		initViews();
		initData();
	}
}
