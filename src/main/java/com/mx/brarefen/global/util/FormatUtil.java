/*
 * Static helpers that turn numbers and status codes into display values. The color and text
 * lookups go through MXApplication.getInstance() and its resources, so they need that application
 * object to exist. The numeric formatters build a new DecimalFormat or NumberFormat on each call,
 * using the default locale.
 */
package com.mx.brarefen.global.util;

import com.mx.brarefen.R;
import com.mx.brarefen.main.MXApplication;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class FormatUtil {
	/**
	 * Zero counts as non-negative and picks red; NaN fails the comparison and picks green.
	 */
	public static int getPriceColor(double val) {
		return val >= 0 ? MXApplication.getInstance().getResources()
				.getColor(R.color.red) : MXApplication.getInstance()
				.getResources().getColor(R.color.green);
	}

	/**
	 * Masks each byte after shifting so sign extension from a negative byte cannot spill into
	 * higher bits; e.g. 0x01, 0x02, 0x00, 0x00 gives 513. It needs offset + 3 inside the array,
	 * and a top byte of 0x80 or more yields a negative int.
	 */
	public static int readIntLittleEndian(byte[] data, int offset) {
		return data[offset] & 0xFF 
				| (data[offset + 1] << 8) & 0xFF00
				| (data[offset + 2] << 16) & 0xFF0000
				| (data[offset + 3] << 24) & 0xFF000000;
	}

	/**
	 * Decimals above 5 or below 0 fall back to five places. The leading 0 keeps one integer digit,
	 * so 0.456 with 2 gives "0.46".
	 */
	public static String formatDecimal(double value, int decimal) {
		String s = "";
		switch (decimal) {
		case 0:
			s = "0";
			break;
		case 1:
			s = "0.0";
			break;
		case 2:
			s = "0.00";
			break;
		case 3:
			s = "0.000";
			break;
		case 4:
			s = "0.0000";
			break;
		case 5:
			s = "0.00000";
			break;
		default:
			s = "0.00000";
			break;
		}
		DecimalFormat format = new DecimalFormat(s);
		return format.format(value);
	}

	/**
	 * An empty string is returned as is. Otherwise str must parse as a double, so null or
	 * non-numeric text throws from Double.parseDouble.
	 */
	public static String formatDecimalString(String str, int decimal) {
		String val = str;
		if (!"".equals(str)) {
			String s = "";
			switch (decimal) {
			case 0:
				s = "0";
				break;
			case 1:
				s = "0.0";
				break;
			case 2:
				s = "0.00";
				break;
			case 3:
				s = "0.000";
				break;
			case 4:
				s = "0.0000";
				break;
			case 5:
				s = "0.00000";
				break;
			default:
				s = "0.00000";
				break;
			}
			DecimalFormat format = new DecimalFormat(s);
			val = format.format(Double.parseDouble(str));
		}
		return val;
	}

	/**
	 * Multiplies by 100 and keeps at most two fraction digits, so 0.01234 shows as 1.23% in an
	 * English locale.
	 */
	public static String formatPercent(double value) {
		NumberFormat nf = NumberFormat.getPercentInstance();
		nf.setMaximumFractionDigits(2);
		return nf.format(value);
	}

	/**
	 * Rounds by formatting to two decimals and parsing the text back, e.g. 1.236 becomes 1.24.
	 */
	public static double roundTo2Decimals(double value) {
		DecimalFormat df = new DecimalFormat("0.00");
		return Double.parseDouble(df.format(value));
	}

	/**
	 * Codes 1 to 7 map to string resources; any other code returns an empty string.
	 */
	public static String getOrderStatusText(int status) {
		String info = "";
		switch (status) {
		case 1:
			info = MXApplication.getInstance().getString(R.string.ever_undo);
			break;
		case 2:
			info = MXApplication.getInstance().getString(R.string.some_order);
			break;
		case 3:
			info = MXApplication.getInstance().getString(R.string.all_order);
			break;
		case 4:
			info = MXApplication.getInstance().getString(
					R.string.cancling_order);
			break;
		case 5:
			info = MXApplication.getInstance().getString(
					R.string.all_cancel_order);
			break;
		case 6:
			info = MXApplication.getInstance().getString(
					R.string.cancel_order_success);
			break;
		case 7:
			info = MXApplication.getInstance().getString(
					R.string.cancel_order_false);
			break;
		default:
			break;
		}
		return info;
	}

	public static String getBidOrderText(int type) {
		String info = "";
		switch (type) {
		case 1:
			info = MXApplication.getInstance().getString(
					R.string.bid_order_buy);
			break;
		case 2:
			info = MXApplication.getInstance().getString(
					R.string.bid_order_sale);
			break;
		default:
			break;
		}
		return info;
	}

	/**
	 * Removes one leading "00" only: "00123" gives "123" and "0000" gives "00". A null code
	 * throws.
	 */
	public static String stripCodePrefix(String code) {
		if (code.startsWith("00"))
			return code.substring(2, code.length());
		else
			return code;
	}

	/**
	 * Codes 0 to 2 share one text. Case 4 runs on into default, which only breaks, so it still
	 * returns its own text.
	 */
	public static String getGoldStatusText(int status) {
		String info = "";
		switch (status) {
		case 0:
		case 1:
		case 2:
			info = MXApplication.getInstance().getString(
					R.string.mx_gold_solving);
			break;
		case 3:
			info = MXApplication.getInstance()
					.getString(R.string.mx_gold_sucess);
			break;
		case 4:
			info = MXApplication.getInstance().getString(R.string.mx_gold_false);
		default:
			break;
		}
		return info;
	}

	/**
	 * Codes 101, 103, 110, 113 and 114 share one text and 102, 104 and 109 another; any other code
	 * gives an empty string.
	 */
	public static String getGoldTypeText(int type) {
		String info = "";
		switch (type) {
		case 101:
		case 103:
		case 110:
		case 113:
		case 114:
			info = MXApplication.getInstance()
					.getString(R.string.mx_out_gold);
			break;
		case 102:
		case 104:
		case 109:
			info = MXApplication.getInstance()
					.getString(R.string.mx_in_gold);
			break;
		default:
			break;
		}
		return info;
	}

}
