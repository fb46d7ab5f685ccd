/*
 * Holds one minute sample: date, time, current and average price, total volume and reserve count,
 * all starting at zero. Besides the plain accessors it offers one derived value, a display time
 * built from the date and time fields.
 */
package com.mx.brarefen.global.socket;

import com.mx.brarefen.global.datas.MXData;
import com.mx.brarefen.global.util.DateTimeUtil;

public class MinDataV extends MXData
{

	/**
	 * 日期
	 */
	private int Date = 0;

	/**
	 * 时间
	 */
	private int Time = 0;

	/**
	 * 现价
	 */
	private double curPrice = 0;

	/**
	 * 总成交量
	 */
	private long tatolAmount = 0;

	/**
	 * 平均价
	 */
	private double avePrice = 0;

	/**
	 * 持仓总量
	 */
	private int reserveCount = 0;

	public double getAvePrice()
	{
		return avePrice;
	}

	public double getCurPrice()
	{
		return curPrice;
	}

	public int getDate()
	{
		return Date;
	}

	public int getReserveCount()
	{
		return reserveCount;
	}

	public long getTatolAmount()
	{
		return tatolAmount;
	}

	public int getTime()
	{
		return Time;
	}

	public void setAvePrice(double avePrice)
	{
		this.avePrice = avePrice;
	}

	public void setCurPrice(double curPrice)
	{
		this.curPrice = curPrice;
	}

	public void setDate(int date)
	{
		Date = date;
	}

	public void setReserveCount(int reserveCount)
	{
		this.reserveCount = reserveCount;
	}

	public void setTatolAmount(long tatolAmount)
	{
		this.tatolAmount = tatolAmount;
	}

	public void setTime(int time)
	{
		Time = time;
	}

	/**
	 * Passes the raw int date and time to DateTimeUtil.formatDateTime; on a fresh object both are
	 * 0, so the result is whatever that method gives for the pair 0 and 0.
	 */
	public String getchartTime()
	{
		return DateTimeUtil.formatDateTime(getDate(), getTime());
	}
}
