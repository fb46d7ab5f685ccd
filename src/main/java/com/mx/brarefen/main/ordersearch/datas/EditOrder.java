/*
 * Carries one order's editable values, from its id and type to the open time, price and count and
 * the two profit and loss limits, plus a deal flag, as a bean of private fields with a getter and
 * setter each, extending MXData.
 */
package com.mx.brarefen.main.ordersearch.datas;

import com.mx.brarefen.global.datas.MXData;

public class EditOrder extends MXData{
	private String OrderId;  //订单号
	private int OrderType;      //订单类型
	private String OpenTime;  //开始时间
	private double OpenPrice; //开始价格
	private int OrderCount;   //订单数量
	private double Profit;   //止盈
	private double Loss;     //止损
	/**
	 * Read through isDeal; like every field here it keeps the Java default (false, 0 or null)
	 * until its setter runs, and no setter checks its value.
	 */
	private boolean deal;
	
	public double getLoss() {
		return Loss;
	}
	public double getOpenPrice() {
		return OpenPrice;
	}
	public String getOpenTime() {
		return OpenTime;
	}
	public int getOrderCount() {
		return OrderCount;
	}
	public String getOrderId() {
		return OrderId;
	}
	public int getOrderType() {
		return OrderType;
	}
	public double getProfit() {
		return Profit;
	}
	public void setDeal(boolean deal) {
		this.deal = deal;
	}
	public boolean isDeal() {
		return deal;
	}
	public void setLoss(double loss) {
		Loss = loss;
	}
	public void setOpenPrice(double openPrice) {
		OpenPrice = openPrice;
	}
	public void setOpenTime(String openTime) {
		OpenTime = openTime;
	}
	public void setOrderCount(int orderCount) {
		OrderCount = orderCount;
	}
	public void setOrderId(String orderId) {
		OrderId = orderId;
	}
	public void setOrderType(int orderType) {
		OrderType = orderType;
	}
	public void setProfit(double profit) {
		Profit = profit;
	}
	
}
