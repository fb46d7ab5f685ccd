/*
 * Extends ChartBar with a traded-amount string and per-bar MACD values: two EMAs, DIF, DEA and the
 * MACD bar. Nothing here computes them. Callers store results through the setters and clear a
 * reused bar with reset.
 */
package com.mx.brarefen.main.chart.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.mx.brarefen.main.chart.model.ChartBar;

public class ChartData extends ChartBar implements Parcelable {

	private String mAmount = "";
	private double mEMA12;// 快指标
	private double mEMA26;// 慢指标
	private double mDIF;
	private double mDEA;
	private double mMACD;

	public String getAmount() {
		return mAmount;
	}

	public double getDEA() {
		return mDEA;
	}

	public double getDIF() {
		return mDIF;
	}

	public double getEMA12() {
		return mEMA12;
	}

	public double getEMA26() {
		return mEMA26;
	}

	public double getMACD() {
		return mMACD;
	}

	/**
	 * Zeroes only open, high, low and close among the inherited fields; date, time, datetime,
	 * volume and the other ChartBar fields keep their old values.
	 */
	public void reset() {
		setOpen(0.0);
		setHigh(0.0);
		setLow(0.0);
		setClose(0.0);

		mAmount = "";
		mEMA12 = 0.0;// 快指标
		mEMA26 = 0.0;// 慢指标
		mDIF = 0.0;
		mDEA = 0.0;
		mMACD = 0.0;
	}

	public void setAmount(String amount) {
		mAmount = amount;
	}

	public void setDEA(double dea) {
		mDEA = dea;
	}

	public void setDIF(double dif) {
		mDIF = dif;
	}

	public void setEMA12(double ema12) {
		mEMA12 = ema12;
	}

	public void setEMA26(double ema26) {
		mEMA26 = ema26;
	}

	public void setMACD(double macd) {
		mMACD = macd;
	}

	public ChartData() {

	}

	/**
	 * Passes everything to ChartBar's constructor, which stores only the four prices, so set the
	 * rest through setters.
	 */
	public ChartData(double open, double high, double low, double close,
			double tatolMoney, double balancePrice, String sDatetime) {
		super(open, high, low, close, tatolMoney, balancePrice, sDatetime);

	}

	@Override
	public int describeContents() {

		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}
}
