/*
 * Plain data holder for a market id string plus an int trading time and an int trading date,
 * extending MXData, with one getter and setter per field.
 */
package com.mx.brarefen.main.market.datas;

import com.mx.brarefen.global.datas.MXData;

public class MarketDate extends MXData {
	
	private String Marketid; //交易市场
	private int Time;  //交易时间
	private int Date;  //交易日期
	public int getDate() {
		return Date;
	}
	public String getMarketid() {
		return Marketid;
	}
	public int getTime() {
		return Time;
	}
	public void setDate(int date) {
		Date = date;
	}
	public void setMarketid(String marketid) {
		Marketid = marketid;
	}
	public void setTime(int time) {
		Time = time;
	}
	

}
