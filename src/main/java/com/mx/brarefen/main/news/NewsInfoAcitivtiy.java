/*
 * Shows one news item: its title and time come from the headline the list stored as
 * MXApplication's latest news, and its body is fetched by NewsDetailRequest. onCreate sets the
 * layout, binds the views and then starts the request. The request's parse step hands the body
 * over through setNewsInfo and, on success, calls showNewsInfo, so the views must already be bound
 * when the reply comes.
 */
package com.mx.brarefen.main.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mx.brarefen.R;
import com.mx.brarefen.global.ServerConfig;
import com.mx.brarefen.main.MXApplication;
import com.mx.brarefen.main.TradeMainActivty;
import com.mx.brarefen.main.news.datas.NewsInfo;
import com.mx.brarefen.main.news.datas.NewsTitle;
import com.mx.brarefen.main.news.support.NewsDetailRequest;
import com.mx.brarefen.view.DialogHelper;

public class NewsInfoAcitivtiy extends Activity implements View.OnClickListener{

	private TextView backButton;
	private TextView titleBar;
	private TextView titleView;
	private TextView timeView;
	private TextView contentView;
	
	private NewsTitle newsTitle;
	private NewsInfo newsInfo;
	private NewsDetailRequest detailRequest;
	
	private void initViews(){
		backButton = (TextView) findViewById(R.id.mx_back_settings) ;
		backButton.setOnClickListener(this);
		titleBar   = (TextView) findViewById(R.id.mx_title);
		titleBar.setText(getString(R.string.mx_news_info));
		titleView = (TextView)findViewById(R.id.newinfo_title);
		timeView  = (TextView)findViewById(R.id.newinfo_time);
		contentView = (TextView)findViewById(R.id.newinfo_content);
	}
	
	public void loadNewsDetail(){
		Intent intent = getIntent();
		// Requires NewsFragment.onItemClick to have set the latest news before this activity
		// starts.
		newsTitle = MXApplication.getInstance().getLatestNews();
		detailRequest = new NewsDetailRequest(this);
		// The waiting dialog closes when the detail response arrives, or with a tip when the
		// request fails.
		DialogHelper.getInstance().showLoading(NewsInfoAcitivtiy.this, getString(R.string.mx_dialog_wait));
		detailRequest.requestDetail(newsTitle.getId());
	}
	
	public void setNewsInfo(NewsInfo info){
		newsInfo = info;
	}
	
	/**
	 * Does nothing until setNewsInfo has stored a body; only the body comes from the detail reply.
	 */
	public void showNewsInfo(){
		if(getNewsInfo()!=null){
			titleView.setText(newsTitle.getTitle());
			timeView .setText(newsTitle.getTime());
			contentView.setText(getNewsInfo().getMsg());
		}
	}
	public NewsInfo getNewsInfo(){
		return newsInfo;
	}
	
	@Override
	public void onClick(View view){
		switch (view.getId()) {
		// Back returns to TradeMainActivty with the trade key in a bundle; FLAG_ACTIVITY_CLEAR_TOP
		// closes the activities above an existing instance of it, this one included.
		case R.id.mx_back_settings:
			Intent intent = new Intent(this, TradeMainActivty.class);
			Bundle bd=new Bundle();
			bd.putString(ServerConfig.tradeKeyField, "13");
			intent.putExtra("bundle", bd);
			intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_info);
		initViews();
		loadNewsDetail();
	}
}
