/*
 * Carries the commodity ID, price and quantity of one order to submit. The upper-case fields are
 * read and written only through their plain accessors here.
 */
package com.mx.brarefen.main.salegood.datas;

import com.mx.brarefen.global.datas.MXData;

/**
 * 委托提交数据
 */
public class OrderSale extends MXData {
	private String COMMODITY_ID;
	private double PRICE;
	private int QTY;
	public String getCOMMODITY_ID() {
		return COMMODITY_ID;
	}

	public double getPRICE() {
		return PRICE;
	}

	public int getQTY() {
		return QTY;
	}

	public void setCOMMODITY_ID(String cOMMODITY_ID) {
		COMMODITY_ID = cOMMODITY_ID;
	}

	public void setPRICE(double pRICE) {
		PRICE = pRICE;
	}

	public void setQTY(int qTY) {
		QTY = qTY;
	}

}
