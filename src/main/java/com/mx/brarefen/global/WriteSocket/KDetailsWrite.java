/*
 * Plain data holder extending MXData with a market ID, a code, start and end positions, a reserved
 * field and an isKLineCal byte.
 */
package com.mx.brarefen.global.WriteSocket;

import com.mx.brarefen.global.datas.MXData;

public class KDetailsWrite extends MXData {
	private String MarketID;
	
	private String code;
	
	/**
	 * StartPos and endPOS are independent longs, and nothing here checks that the start is at or
	 * before the end.
	 */
	private long StartPos;
	
	private long endPOS;
	
	private String ReservedField;
	
	/**
	 * A byte used as a flag rather than a boolean, so any byte value can be stored.
	 */
	private byte isKLineCal;

	public String getCode() {
		return code;
	}

	public long getEndPOS() {
		return endPOS;
	}
	
	public byte getIsKLineCal() {
		return isKLineCal;
	}

	public String getMarketID() {
		return MarketID;
	}

	public String getReservedField() {
		return ReservedField;
	}

	public long getStartPos() {
		return StartPos;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setEndPOS(long endPOS) {
		this.endPOS = endPOS;
	}
	
	public void setIsKLineCal(byte isKLineCal) {
		this.isKLineCal = isKLineCal;
	}

	public void setMarketID(String marketID) {
		MarketID = marketID;
	}

	public void setReservedField(String reservedField) {
		ReservedField = reservedField;
	}

	public void setStartPos(long startPos) {
		StartPos = startPos;
	}
}
