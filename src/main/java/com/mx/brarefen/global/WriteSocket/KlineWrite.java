/*
 * Plain data holder extending MXData with a market ID, a code, a long start time and an int type.
 */
package com.mx.brarefen.global.WriteSocket;

import com.mx.brarefen.global.datas.MXData;

/**
 * K线写入类型
 *
 */
public class KlineWrite  extends MXData {
	
	private String MarketID;
	
	private String Code;
	
	private long Startime;
	
	/**
	 * Stored as an int here, while the type fields in the other holders in this package are bytes.
	 */
	private int Type;

	public String getCode() {
		return Code;
	}

	public String getMarketID() {
		return MarketID;
	}


	public long getStartime() {
		return Startime;
	}
	
	public int getType() {
		return Type;
	}

	public void setCode(String code) {
		Code = code;
	}

	public void setMarketID(String marketID) {
		MarketID = marketID;
	}
	
	public void setStartime(long startime) {
		Startime = startime;
	}

	public void setType(int type) {
		Type = type;
	}
}
