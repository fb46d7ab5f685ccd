/*
 * Holds one commodity's ID, name and market ID, set together in the constructor and read through
 * getters; the class has no setters, so the values stay fixed after construction.
 */
package com.mx.brarefen.global.socket;

import com.mx.brarefen.global.datas.MXData;

/**
 * 可交易的商品：ID、名称和市场
 */
public class CommodityInfo extends MXData
{
	private String commodityId;
	private String commodityName;
	private String marketId;

	public CommodityInfo(String commodityId, String commodityName, String marketId)
	{
		this.commodityId = commodityId;
		this.commodityName = commodityName;
		this.marketId = marketId;
	}

	public String getCommodityId()
	{
		return commodityId;
	}

	public String getCommodityName()
	{
		return commodityName;
	}

	public String getMarketId()
	{
		return marketId;
	}
}
