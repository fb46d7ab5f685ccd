package com.mx.brarefen.main.notice.datas;

import com.mx.brarefen.global.datas.MXData;

/**
 * 公告详情信息
 * 
 * @ClassName NoticeInfo.java
 */
public class NoticeInfo extends MXData {
	//标题	Title	String
	private String Title;
	//id	Id	String
	private String Id;
	//时间戳	Date	String
	private String Date;
	//公告信息	MsgBody	String
	private String MsgBody;

	/**
	 * Date holds the value left after the "new Date(" wrapper is stripped by the loader, kept as a
	 * string.
	 */
	public String getDate() {
		return Date;
	}
	public String getId() {
		return Id;
	}
	
	/**
	 * MsgBody is shown as plain text by NoticeInfoActivity.showNotice.
	 */
	public String getMsgBody() {
		return MsgBody;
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
	public void setMsgBody(String msgBody) {
		MsgBody = msgBody;
	}
	public void setTitle(String title) {
		Title = title;
	}
}
