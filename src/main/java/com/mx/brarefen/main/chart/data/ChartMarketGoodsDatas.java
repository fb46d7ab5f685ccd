/*
 * Plain holder for one traded item: a goods code, a goods name, an exchange code and a sort key,
 * all Strings.
 */
package com.mx.brarefen.main.chart.data;

import android.os.Parcel;
import android.os.Parcelable;

public class ChartMarketGoodsDatas implements Parcelable {
	/**
	 * Unlike most holders here, these fields start as null rather than empty, so check a getter's
	 * result before calling String methods on it.
	 */
	private String goodsCode;
	private String goodsName;
	private String ExchangeCode;
	private String Sort;

	public String getExchangeCode() {
		return ExchangeCode;
	}

	public String getGoodsCode() {
		return goodsCode;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public String getSort() {
		return Sort;
	}

	public void setExchangeCode(String exchangeCode) {
		ExchangeCode = exchangeCode;
	}

	public void setGoodsCode(String goodsCode) {
		this.goodsCode = goodsCode;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public void setSort(String sort) {
		Sort = sort;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}
}
