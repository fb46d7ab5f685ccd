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
	private String HqExchFigures = "";// 货币位数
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
	 * HqExchFigures must parse as an int, or this throws NumberFormatException.
	 */
	public String getPrice() {
		return FormatUtil.formatDecimalString(price,
				Integer.parseInt(HqExchFigures));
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
	 * The direction is computed here, so set preClose first. Comparison is String.compareTo, which
	 * is lexicographic, and price must be non-null.
	 */
	public void setPrice(String price) {
		if (price.compareTo(preClose) > 0) {
			upOrDown = 1;
		} else if (price.compareTo(preClose) < 0) {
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
