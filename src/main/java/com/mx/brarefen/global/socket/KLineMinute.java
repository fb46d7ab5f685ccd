/*
 * Carries a product code, exchange ID, start page, type and a list of chart points for one request
 * or reply, each with a plain getter and setter.
 */
package com.mx.brarefen.global.socket;

import com.mx.brarefen.global.datas.MXData;
import com.mx.brarefen.main.chart.data.ChartData;

import java.util.ArrayList;

public class KLineMinute extends MXData
{

	/**
	 * 产品代码
	 */
	private String Code;

	/**
	 * 交易所ID
	 */
	private String Marketid;

	private short Starpage;

	private int Type;

	/**
	 * Stored by reference: the getter hands back the very list passed to the setter, and returns
	 * null until the setter runs.
	 */
	private ArrayList<ChartData> kLineDatas;

	public String getCode()
	{
		return Code;
	}

	public String getMarketid()
	{
		return Marketid;
	}

	public short getStarpage()
	{
		return Starpage;
	}

	public int getType()
	{
		return Type;
	}

	public ArrayList<ChartData> getkLineDatas()
	{
		return kLineDatas;
	}

	public void setCode(String code)
	{
		Code = code;
	}

	public void setMarketid(String marketid)
	{
		Marketid = marketid;
	}

	public void setStarpage(short starpage)
	{
		Starpage = starpage;
	}

	public void setType(int type)
	{
		Type = type;
	}

	public void setkLineDatas(ArrayList<ChartData> kLineDatas)
	{
		this.kLineDatas = kLineDatas;
	}

}
