/*
 * Describes one trading session: an order number, a trading day, an open and a close each split
 * into an int date and an int time, and a status code. All fields are plain ints with matching
 * getters and setters and no checks.
 */
package com.mx.brarefen.global.socket;

import com.mx.brarefen.global.datas.MXData;

public class TradeTime extends MXData
{
	private int Orderid;

	/**
	 * 交易日
	 */
	private int TradeDate;

	/**
	 * 开盘时间
	 */
	private int Begindate;

	/**
	 * 开盘时间
	 */
	private int Begintime;

	/**
	 * 收盘时间
	 */
	private int Enddate;

	/**
	 * 收盘时间
	 */
	private int Endtime;

	/**
	 * This class gives its values no meaning; it stays 0 until setStatus is called.
	 */
	private int Status;

	public int getBegindate()
	{
		return Begindate;
	}

	public int getBegintime()
	{
		return Begintime;
	}

	public int getEnddate()
	{
		return Enddate;
	}

	public int getEndtime()
	{
		return Endtime;
	}

	public int getOrderid()
	{
		return Orderid;
	}

	public int getStatus()
	{
		return Status;
	}

	public int getTradeDate()
	{
		return TradeDate;
	}

	public void setBegindate(int begindate)
	{
		Begindate = begindate;
	}

	public void setBegintime(int begintime)
	{
		Begintime = begintime;
	}

	public void setEnddate(int enddate)
	{
		Enddate = enddate;
	}

	public void setEndtime(int endtime)
	{
		Endtime = endtime;
	}

	public void setOrderid(int orderid)
	{
		Orderid = orderid;
	}

	public void setStatus(int status)
	{
		Status = status;
	}

	public void setTradeDate(int tradeDate)
	{
		TradeDate = tradeDate;
	}

}
