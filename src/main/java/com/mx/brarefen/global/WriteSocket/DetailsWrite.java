/*
 * Carries market ID, code, reserved field, time, total amount and type values through plain
 * accessors, with no checks between them.
 */
package com.mx.brarefen.global.WriteSocket;

import com.mx.brarefen.global.datas.MXData;

/**
 * 请求发送成交类型
 *
 */
public class DetailsWrite extends MXData {
	
	private String MarketID;
	
	private String Code;
	
	private String ReservedField;
	
	/**
	 * String fields start null and numeric fields start at zero until their setters run. Getters
	 * return those defaults until then.
	 */
	private long Time;
	
	private long totalAmount;
 
    private byte type;

	public String getCode() {
		return Code;
	}

	public String getMarketID() {
		return MarketID;
	}

	public String getReservedField() {
		return ReservedField;
	}

	public  long getTime() {
		return Time;
	}

 
    public long getTotalAmount() {
		return totalAmount;
	}

	public byte getType() {
		return type;
	}

	public void setCode(String code) {
		Code = code;
	}

	public void setMarketID(String marketID) {
		MarketID = marketID;
	}

	public void setReservedField(String reservedField) {
		ReservedField = reservedField;
	}


	public void setTime(long time) {
		Time = time;
	}
	
	public void setTotalAmount(long totalAmount) {
		this.totalAmount = totalAmount;
	}

	public void setType(byte type) {
		this.type = type;
	}

}
