/*
 * Shows the news headlines in a pull-to-refresh list. It first uses the list MXApplication
 * returns, and fetches from the server through NewsTitleRequest when that list is empty or the
 * user pulls down; NewsTitleRequest calls reloadTitles back on every reply or network error. The
 * adapter keeps its own copy of the titles, so the screen changes only when setTitles is called.
 * Pulling up only shows a no-more toast and stops the footer. Tapping a row stores that title as
 * the application's latest news and opens NewsInfoAcitivtiy, which reads it from there.
 */
package com.mx.brarefen.main.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.mx.brarefen.EventFragment;
import com.mx.brarefen.R;
import com.mx.brarefen.global.util.DateTimeUtil;
import com.mx.brarefen.main.MXApplication;
import com.mx.brarefen.main.news.datas.NewsTitle;
import com.mx.brarefen.main.news.support.NewsTitleAdapter;
import com.mx.brarefen.main.news.support.NewsTitleRequest;
import com.mx.brarefen.view.DialogHelper;
import com.mx.brarefen.view.refreshListView.RefreshListView;

import java.util.ArrayList;

public class NewsFragment extends EventFragment implements AdapterView.OnItemClickListener,RefreshListView.RefreshListener{

	private View rootView;
	private ArrayList<NewsTitle> newsTitles = new ArrayList<NewsTitle>();
	
	private NewsTitleRequest titleRequest;
	private NewsTitleAdapter adapter;
	
	private RefreshListView listView;
	
	/**
	 * Must run before loadTitles, which calls setTitles on the adapter created here; the adapter
	 * starts from the still empty field list.
	 */
	private void initListView(){
		listView = (RefreshListView)rootView.findViewById(R.id.mx_lis_content);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
		adapter = new NewsTitleAdapter(newsTitles, getActivity());
		listView.setAdapter(adapter);
	}
	
	private void loadTitles(){
		titleRequest = new NewsTitleRequest(this);
		// Reassigned to whatever list the application returns; a non-empty one is shown at once
		// without a network call.
		newsTitles   = MXApplication.getInstance().getNewsTitles();
		if(newsTitles.size()>0){
			adapter.setTitles(newsTitles);
		}
		else{
			requestTitles();
		}
	}
	
	private void requestTitles(){
		DialogHelper.getInstance().showLoading(getActivity(), getActivity().getString(R.string.mx_dialog_wait));
		titleRequest.requestTitles();
	}
	
	/**
	 * Ends both the pull-down header and the load-more footer, whichever was started, and stamps
	 * the header with the current time.
	 */
	private void stopRefreshing()
	{
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(DateTimeUtil.currentTime());
	}
	
	/**
	 * Called by NewsTitleRequest after a successful parse to show the refilled cache, or after a
	 * network error to show the cache as it is, and end the refresh animation.
	 */
	public void reloadTitles()
	{
		newsTitles = MXApplication.getInstance().getNewsTitles();
		adapter.setTitles(newsTitles);
		stopRefreshing();
	}
	
	@Override
	public void onRefresh(){
		requestTitles();
	}
	
	@Override
	public void onLoadMore()
	{
		DialogHelper.getInstance().showToast(getActivity(), getActivity().getString(R.string.mx_no_more));
		stopRefreshing();
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.news_fragment, container, false);
		initListView();
		loadTitles();
		return rootView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		NewsTitle title = (NewsTitle)listView.getItemAtPosition(position);
		Intent intent = new Intent(getActivity(), NewsInfoAcitivtiy.class);
		intent.putExtra("news", title);
		// NewsInfoAcitivtiy takes the title from here, not from the intent extra.
		MXApplication.getInstance().setLatestNews(title);
		startActivity(intent);
	}
	
}
