/*
 * Wraps a single exchange ID string in an MXData subtype, with a getter and setter and no checks.
 */
package com.mx.brarefen.global.socket;

import com.mx.brarefen.global.datas.MXData;

public class TradeMarket extends MXData
{

	/**
	 * 交易所ID
	 */
	private String Marketid;

	public String getMarketid()
	{
		return Marketid;
	}

	public void setMarketid(String marketid)
	{
		Marketid = marketid;
	}

}
