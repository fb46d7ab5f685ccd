/*
 * Adds a price, a datetime string, a buy flag, buy, sell and gains figures as floats, and a list
 * of Objects to what MXData carries; the accessors store and return these values unchanged.
 */
package com.mx.brarefen.main.chart.data;

import com.mx.brarefen.global.datas.MXData;

import java.util.List;

public class ChartTopData extends MXData {
	private float Price;
	private String datetime;
	private boolean IsBuy;
	private float buy;
	private float sell;
	private float Gains;
	/**
	 * Package-private and null until setList is called; getList returns the stored list itself, so
	 * every caller shares it and can modify it.
	 */
	List<Object> list;

	public float getBuy() {
		return buy;
	}

	public String getDatetime() {
		return datetime;
	}

	public float getGains() {
		return Gains;
	}

	public List<Object> getList() {
		return list;
	}

	public float getPrice() {
		return Price;
	}

	public float getSell() {
		return sell;
	}

	public boolean isIsBuy() {
		return IsBuy;
	}

	public void setBuy(float buy) {
		this.buy = buy;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public void setGains(float gains) {
		Gains = gains;
	}

	public void setIsBuy(boolean isBuy) {
		IsBuy = isBuy;
	}

	public void setList(List<Object> list) {
		this.list = list;
	}

	public void setPrice(float price) {
		Price = price;
	}

	public void setSell(float sell) {
		this.sell = sell;
	}

}
