package com.mx.brarefen.main.news.datas;

/**
 * Body of one news item, the "msg" of the detail reply.
 */
public class NewsInfo {

	/**
	 * Holds the body text as received; null until setMsg is called.
	 */
	private String msg;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
