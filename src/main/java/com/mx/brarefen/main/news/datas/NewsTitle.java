/*
 * Holds one news headline, with its id, time and title text, filled by Gson from the title list
 * reply and shown on the list and detail screens.
 */
package com.mx.brarefen.main.news.datas;

import android.os.Parcel;
import android.os.Parcelable;

public class NewsTitle implements Parcelable {

	/**
	 * Gson matches JSON keys to these field names exactly as written, so renaming them changes
	 * what gets parsed.
	 */
	public String Id;
	public  String Time;
	public String Title;
	
	public NewsTitle(String id, String time, String title) {
		super();
		this.Id = id;
		this.Time = time;
		this.Title = title;
	}

	public NewsTitle() {
		super();
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getTime() {
		return Time;
	}

	public void setTime(String time) {
		Time = time;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	
}
