/*
 * Holds one bid level as a quantity and a price kept as raw strings, both empty until a
 * constructor or setter fills them.
 */
package com.mx.brarefen.main.chart.data;

import android.os.Parcel;
import android.os.Parcelable;

public class ChartBidFiveDatas implements Parcelable{

	private String buyPrice = "";
	private String buyNum = "";
	public ChartBidFiveDatas(){
		
	}
	/**
	 * The quantity comes first and the price second, the reverse of the field order; both are
	 * Strings, so a swapped call compiles and stores each value in the other field.
	 */
	public ChartBidFiveDatas(String buyNum, String buyPrice) {
		this.buyNum=buyNum;
		this.buyPrice =buyPrice;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	public String getBuyNum() {
		return buyNum;
	}
	public String getBuyPrice() {
		return buyPrice;
	}
	
	
	public void setBuyNum(String buyNum) {
		this.buyNum = buyNum;
	}
	public void setBuyPrice(String buyPrice) {
		this.buyPrice = buyPrice;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
	
	}
	
	
}
