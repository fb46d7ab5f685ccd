/*
 * Mutable record of one period's prices and totals: open, high, low, close and balance prices, a
 * date, a traded amount, a money total and a reserve count. Each field has a plain getter and
 * setter that store and return the value with no checks, so any field never set reads as zero.
 */
package com.mx.brarefen.global.socket;

import com.mx.brarefen.global.datas.MXData;

public class KLineData extends MXData
{
	

	/**
	 * Held as a long here, while MinDataV keeps its date in an int; this class imposes no format
	 * on it.
	 */
	private long Date;

	private double ClosePrice;
	private long TatolAmount;
	private double TatolMoney;
	private double highPrice;
	private double lowPrice;
	private double openPrice;
	private double balancePrice;
	private long reserveCount;
	
	public double getBalancePrice()
	{
		return balancePrice;
	}
	public double getClosePrice()
	{
		return ClosePrice;
	}
	public long getDate()
	{
		return Date;
	}
	public double getHighPrice()
	{
		return highPrice;
	}
	public double getLowPrice()
	{
		return lowPrice;
	}
	public double getOpenPrice()
	{
		return openPrice;
	}
	public long getReserveCount()
	{
		return reserveCount;
	}
	public long getTatolAmount()
	{
		return TatolAmount;
	}
	public double getTatolMoney()
	{
		return TatolMoney;
	}
	public void setBalancePrice(double balancePrice)
	{
		this.balancePrice = balancePrice;
	}
	public void setClosePrice(double closePrice)
	{
		ClosePrice = closePrice;
	}
	public void setDate(long date)
	{
		Date = date;
	}
	public void setHighPrice(double highPrice)
	{
		this.highPrice = highPrice;
	}
	public void setLowPrice(double lowPrice)
	{
		this.lowPrice = lowPrice;
	}
	public void setOpenPrice(double openPrice)
	{
		this.openPrice = openPrice;
	}
	public void setReserveCount(long reserveCount)
	{
		this.reserveCount = reserveCount;
	}
	public void setTatolAmount(long tatolAmount)
	{
		TatolAmount = tatolAmount;
	}
	public void setTatolMoney(double tatolMoney)
	{
		TatolMoney = tatolMoney;
	}
	

}
