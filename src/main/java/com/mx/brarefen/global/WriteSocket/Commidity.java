/*
 * Plain data holder extending MXData with a location, a market ID and a code.
 */
package com.mx.brarefen.global.WriteSocket;

import com.mx.brarefen.global.datas.MXData;

public class Commidity extends MXData {
	
	/**
	 * A boxed Byte, so it is null until set, and unboxing it before then throws.
	 */
	private Byte Location;
	
	private String MarketID;
	
	private String Code;

	public String getCode() {
		return Code;
	}
	
	public Byte getLocation() {
		return Location;
	}

	public String getMarketID() {
		return MarketID;
	}

	public void setCode(String code) {
		Code = code;
	}

	public void setLocation(Byte location) {
		Location = location;
	}
	
	public void setMarketID(String marketID) {
		MarketID = marketID;
	}
}
