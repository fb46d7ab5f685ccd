/*
 * Carries one tick of a detailed quote entirely as unparsed strings: trade time, price, ask and
 * bid with their volumes, exchange date, hold increment and hold volume, order id, trade direction
 * and kind, turnover and volume. Every field starts empty, and the getters and setters pass values
 * through unchanged. Callers must parse numbers themselves and treat an empty string as not set.
 */
package com.mx.brarefen.main.chart.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 详细报价中的详细数据
 * */
public class ChartRightTIKData implements Parcelable {

	/**
	 * No setter checks its argument, so passing null replaces the empty default and the matching
	 * getter then returns null.
	 */
	private String AtTime = "";
	private String Price = "";
	private String Ask = "";
	private String AskVolume = "";
	private String Bid = "";
	private String BidVolume = "";
	private String ExchangeDate = "";
	private String HoldIncrement = "";
	private String HoldVolume = "";
	private String OrderId = "";
	private String TradeDirection = "";
	private String TradeKind = "";
	private String Turnover = "";
	private String Volume = "";

	/**
	 * Returns 0 because the object holds no file descriptors.
	 */
	@Override
	public int describeContents() {

		return 0;
	}

	public String getAsk() {
		return Ask;
	}

	public String getAskVolume() {
		return AskVolume;
	}

	public String getAtTime() {
		return AtTime;
	}

	public String getBid() {
		return Bid;
	}

	public String getBidVolume() {
		return BidVolume;
	}

	public String getExchangeDate() {
		return ExchangeDate;
	}

	public String getHoldIncrement() {
		return HoldIncrement;
	}

	public String getHoldVolume() {
		return HoldVolume;
	}

	public String getOrderId() {
		return OrderId;
	}

	public String getPrice() {
		return Price;
	}

	public String getTradeDirection() {
		return TradeDirection;
	}

	public String getTradeKind() {
		return TradeKind;
	}

	public String getTurnover() {
		return Turnover;
	}

	public String getVolume() {
		return Volume;
	}

	public void setAsk(String ask) {
		Ask = ask;
	}

	public void setAskVolume(String askVolume) {
		AskVolume = askVolume;
	}

	public void setAtTime(String atTime) {
		AtTime = atTime;
	}

	public void setBid(String bid) {
		Bid = bid;
	}

	public void setBidVolume(String bidVolume) {
		BidVolume = bidVolume;
	}

	public void setExchangeDate(String exchangeDate) {
		ExchangeDate = exchangeDate;
	}

	public void setHoldIncrement(String holdIncrement) {
		HoldIncrement = holdIncrement;
	}

	public void setHoldVolume(String holdVolume) {
		HoldVolume = holdVolume;
	}

	public void setOrderId(String orderId) {
		OrderId = orderId;
	}

	/**
	 * The price is stored exactly as given, with no digit formatting or rounding.
	 */
	public void setPrice(String price) {
		Price = price;
	}

	public void setTradeDirection(String tradeDirection) {
		TradeDirection = tradeDirection;
	}

	public void setTradeKind(String tradeKind) {
		TradeKind = tradeKind;
	}

	public void setTurnover(String turnover) {
		Turnover = turnover;
	}

	public void setVolume(String volume) {
		Volume = volume;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}
}
