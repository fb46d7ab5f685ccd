/*
 * Feeds Notice rows to the notice list. Each new row inflates notice_item once and keeps its two
 * text views in a ViewHolder stored as the row's tag. The adapter works on a shallow copy of the
 * list it receives, so the caller can clear and refill its own list without changing these rows
 * until setNotices is called again.
 */
package com.mx.brarefen.main.notice.support;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mx.brarefen.R;
import com.mx.brarefen.main.notice.datas.Notice;

import java.util.ArrayList;

/**
 * 
 * @ClassName NoticeAdapter.java
 */
public class NoticeAdapter extends BaseAdapter {
	private ArrayList<Notice> notices;
	private Context context;
	private ViewHolder holder = null;

	public NoticeAdapter(ArrayList<Notice> notices, Context context) {
		this.notices = (ArrayList<Notice>) notices.clone();
		this.context = context;
		System.gc();
	}

	public void setNotices(ArrayList<Notice> notices) {
		this.notices = (ArrayList<Notice>) notices.clone();
		System.gc();
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return notices.size();
	}

	@Override
	public Object getItem(int position) {
		return notices.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means no recycled row is available; otherwise the holder is taken
		// back from the tag instead of searching the views again.
		if ( convertView== null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.notice_item, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.notice_title);
			holder.timeView = (TextView) convertView.findViewById(R.id.notice_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.titleView.setText(notices.get(position).getTitle());
		// The concatenation turns a null date into the text null.
		holder.timeView.setText(notices.get(position).getDate() + "");
		return convertView;
	}

	private class ViewHolder {
		TextView titleView;
		TextView timeView;
	}
}
