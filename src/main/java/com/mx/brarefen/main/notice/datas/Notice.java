/*
 * Holds one row of the notice list: an id, a title and a date, all as strings. NoticeListLoader
 * fills it with Gson, which matches the capitalized JSON keys to these field names.
 */
package com.mx.brarefen.main.notice.datas;

import com.mx.brarefen.global.datas.MXData;

/**
 * 公告列表
 * 
 * @ClassName Notice.java
 */
public class Notice extends MXData {
	//标题	Title
	private String Title;
	//id	String
	private String Id;
	//时间搓	Date
	private String Date;
	
	public Notice() {
	}
	
	public Notice(String id, String title, String date) {
		super();
		Id = id;
		Title = title;
		Date = date;
	}

	public String getDate() {
		return Date;
	}
	public String getId() {
		return Id;
	}
	public String getTitle() {
		return Title;
	}
	public void setDate(String date) {
		Date = date;
	}
	public void setId(String id) {
		Id = id;
	}
	public void setTitle(String title) {
		Title = title;
	}
}
