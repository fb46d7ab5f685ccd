/*
 * Holds a schedule record made of Date values (three open/close pairs, an entry time and a
 * settlement time) plus an exchange code, an exchange-date string and two ints. It is filled
 * either all at once by the twelve-argument constructor or field by field through setters. The
 * no-argument form leaves every Date and String null and both ints at 0.
 */
package com.mx.brarefen.main.chart.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class ChartSelectPlans implements Parcelable {
	/**
	 * Date is mutable, and the getters and setters pass the same reference in and out, so changing
	 * a Date you passed in or got back also changes this object.
	 */
	private Date CloseTime;
	private Date CloseTime2;
	private Date CloseTime3;
	private Date EntryTime;
	private String ExchangeCode;
	/**
	 * Kept as a String, while every other time field here is a Date.
	 */
	private String ExchangeDate;
	private Date OpenTime;

	private Date OpenTime2;

	private Date OpenTime3;
	private Date SettlementTime;
	private int Sort;

	private int TikKind;

	public ChartSelectPlans() {

	}

	/**
	 * The parameters run in this order: the three closes, entry, exchange code and date, then the
	 * three opens, settlement, sort and tick kind. Neighbouring Date arguments share a type, so
	 * swapping two of them compiles without error.
	 */
	public ChartSelectPlans(Date closeTime, Date closeTime2, Date closeTime3,
			Date entryTime, String exchangeCode, String exchangeDate,
			Date openTime, Date openTime2, Date openTime3,
			Date settlementTime, int sort, int tikKind) {
		super();
		CloseTime = closeTime;
		CloseTime2 = closeTime2;
		CloseTime3 = closeTime3;
		EntryTime = entryTime;
		ExchangeCode = exchangeCode;
		ExchangeDate = exchangeDate;
		OpenTime = openTime;
		OpenTime2 = openTime2;
		OpenTime3 = openTime3;
		SettlementTime = settlementTime;
		Sort = sort;
		TikKind = tikKind;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public Date getCloseTime() {
		return CloseTime;
	}

	public Date getCloseTime2() {
		return CloseTime2;
	}

	public Date getCloseTime3() {
		return CloseTime3;
	}

	public Date getEntryTime() {
		return EntryTime;
	}

	public String getExchangeCode() {
		return ExchangeCode;
	}

	public String getExchangeDate() {
		return ExchangeDate;
	}

	public Date getOpenTime() {
		return OpenTime;
	}

	public Date getOpenTime2() {
		return OpenTime2;
	}

	public Date getOpenTime3() {
		return OpenTime3;
	}

	public Date getSettlementTime() {
		return SettlementTime;
	}

	public int getSort() {
		return Sort;
	}

	public int getTikKind() {
		return TikKind;
	}

	public void setCloseTime(Date closeTime) {
		CloseTime = closeTime;
	}

	public void setCloseTime2(Date closeTime2) {
		CloseTime2 = closeTime2;
	}

	public void setCloseTime3(Date closeTime3) {
		CloseTime3 = closeTime3;
	}

	public void setEntryTime(Date entryTime) {
		EntryTime = entryTime;
	}

	public void setExchangeCode(String exchangeCode) {
		ExchangeCode = exchangeCode;
	}

	public void setExchangeDate(String exchangeDate) {
		ExchangeDate = exchangeDate;
	}

	public void setOpenTime(Date openTime) {
		OpenTime = openTime;
	}

	public void setOpenTime2(Date openTime2) {
		OpenTime2 = openTime2;
	}

	public void setOpenTime3(Date openTime3) {
		OpenTime3 = openTime3;
	}

	public void setSettlementTime(Date settlementTime) {
		SettlementTime = settlementTime;
	}

	public void setSort(int sort) {
		Sort = sort;
	}

	public void setTikKind(int tikKind) {
		TikKind = tikKind;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
	}

}
