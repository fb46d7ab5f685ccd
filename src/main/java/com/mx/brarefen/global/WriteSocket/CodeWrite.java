/*
 * Plain data holder extending MXData with a date string, a market ID, a code, its length and an
 * IsAll byte, all reached through accessors.
 */
package com.mx.brarefen.global.WriteSocket;

import com.mx.brarefen.global.datas.MXData;

public class CodeWrite extends MXData {
	/**
	 * 日期
	 */
	private String dateTime;
	
	private String marketID;
	/**
	 * 期货代码的长度
	 */
	private int Codelength;
	
	/**
	 * 期货代码
	 */
	private String Code;

	private byte IsAll;

	public String getCode() {
		return Code;
	}

	/**
	 * Codelength is stored apart from Code and never computed from it, so setting Code leaves this
	 * value unchanged.
	 */
	public int getCodelength() {
		return Codelength;
	}

	public String getDateTime() {
		return dateTime;
	}
	
	public byte getIsAll() {
		return IsAll;
	}

	public String getMarketID() {
		return marketID;
	}

	public void setCode(String code) {
		Code = code;
	}

	public void setCodelength(int codelength) {
		Codelength = codelength;
	}
	
	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public void setIsAll(byte isAll) {
		IsAll = isAll;
	}

	public void setMarketID(String marketID) {
		this.marketID = marketID;
	}
}
