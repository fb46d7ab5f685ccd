/*
 * Binds headlines to list rows showing title and time. It holds a private copy of the list, so
 * later changes to the caller's list stay hidden until setTitles swaps in a new copy and notifies
 * the list.
 */
package com.mx.brarefen.main.news.support;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mx.brarefen.R;
import com.mx.brarefen.main.news.datas.NewsTitle;

import java.util.ArrayList;

public class NewsTitleAdapter extends BaseAdapter {

	/**
	 * Replaced, never modified in place, by setTitles.
	 */
	private ArrayList<NewsTitle> titles;
	private Context context;
	private ViewHolder holder = null;
	
	private class ViewHolder {
		TextView titleView;
		TextView timeView;
	}
	
	@SuppressWarnings("unchecked")
	public NewsTitleAdapter(ArrayList<NewsTitle> list,Context context){
		// clone copies the list, not the NewsTitle objects, so both lists share the same entries.
		titles = (ArrayList<NewsTitle>) list.clone();
		this.context=context;
		System.gc();
	}
	
	@SuppressWarnings("unchecked")
	public void setTitles(ArrayList<NewsTitle> list){
		titles = (ArrayList<NewsTitle>)list.clone();
		System.gc();
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount(){
		return titles.size();
	}

	@Override
	public Object getItem(int position){
		return titles.get(position);
	}

	@Override
	public long getItemId(int position){
		// Row ids are simply positions.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		// Only new rows are inflated and searched; a recycled row gets its ViewHolder back from
		// the tag.
		if (convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.news_item_title, null);
			holder.titleView = (TextView)convertView.findViewById(R.id.tx_title);
			holder.timeView  = (TextView)convertView.findViewById(R.id.tx_time);
			
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.titleView.setText(titles.get(position).getTitle());
		holder.timeView.setText(""+titles.get(position).getTime());
		return convertView;
	}

}
