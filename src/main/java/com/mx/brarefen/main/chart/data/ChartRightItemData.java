package com.mx.brarefen.main.chart.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.mx.brarefen.global.util.FormatUtil;

/**
 * A price row, which records whether the price is up or down against preClose.
 */
public class ChartRightItemData implements Parcelable {
	private String AtTime = "";// 时间
	private String time = "";
	private String price = "";
	private String preClose = "";
	private int color = 0;
	private String HqExchFigures = "0";// 货币位数
	/**
	 * -1 means equal or not set yet, 1 means above and 0 means below.
	 */
	private int upOrDown = -1;
	
	public String getAtTime() {
		return AtTime;
	}

	/**
	 * Null becomes "0" and is stored, so later calls also see "0".
	 */
	public String getHqExchFigures() {
		if (HqExchFigures == null) {
			HqExchFigures = "0";
		}
		return HqExchFigures;
	}

	public String getPreClose() {
		return preClose;
	}

	/**
	 * The digit count is read through getHqExchFigures, so an unset or null count means 0 digits.
	 */
	public String getPrice() {
		return FormatUtil.formatDecimalString(price,
				Integer.parseInt(getHqExchFigures()));
	}

	public String getTime() {
		return time;
	}

	public void setHqExchFigures(String hqExchFigures) {
		HqExchFigures = hqExchFigures;
	}

	public void setPreClose(String preClose) {
		this.preClose = preClose;
	}

	/**
	 * The direction is computed here, so set preClose first. The two are compared as numbers, so
	 * both must parse as decimals.
	 */
	public void setPrice(String price) {
		if (Double.parseDouble(price) > Double.parseDouble(preClose)) {
			upOrDown = 1;
		} else if (Double.parseDouble(price) < Double.parseDouble(preClose)) {
			upOrDown = 0;
		} else
			upOrDown = -1;
		this.price = price;
	}

	public void setTime(String time) {
		this.time = time;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}

}
