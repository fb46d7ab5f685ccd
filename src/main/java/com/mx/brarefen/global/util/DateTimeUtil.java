package com.mx.brarefen.global.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimeUtil {
	public static String currentTime() {
		Date currentTime = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
		return formatter.format(currentTime);
	}

	/**
	 * Expects date as yyyyMMdd and time as HHmmss; a shorter time is padded with zeros, e.g.
	 * 93015 becomes "09:30:15" and 500 "00:05:00".
	 */
	public static String formatDateTime(int date, int time) {
		return formatDate("" + date) + " "
				+ formatTime(String.format("%06d", time));
	}

	/**
	 * A null time gives ""; five digits are zero-padded, six digits become HH:mm:ss, and any other
	 * length comes back unchanged.
	 */
	public static String formatTime(String time) {
		String retValue = time;
		if (time == null) {
			retValue = "";
		} else {
			if (retValue.length() == 5) {
				retValue = "0" + retValue;
			}
			if (retValue.length() == 6) {
				retValue = new StringBuffer().append(retValue.subSequence(0, 2))
						.append(":").append(retValue.subSequence(2, 4))
						.append(":").append(retValue.subSequence(4, 6))
						.toString();
			}
		}
		return retValue;
	}

	/**
	 * Appends ":00" as seconds, so time is expected already in HH:mm form.
	 */
	public static String formatDateTime(String date, String time) {
		return date + " " + time + ":00";
	}

	/**
	 * Same padding as formatDateTime, but the output drops the seconds, e.g. 20240102 and 93015
	 * give "2024-01-02 09:30".
	 */
	public static String formatDateTimeShort(int date, int time) {
		return formatDate("" + date) + " "
				+ formatShortTime(time < 100000 ? "0" + time : "" + time);
	}

	/**
	 * Same length rules as formatTime, but six digits keep only HH:mm.
	 */
	public static String formatShortTime(String time) {
		String retValue = time;
		if (time == null) {
			retValue = "";
		} else {
			if (retValue.length() == 5) {
				retValue = "0" + retValue;
			}
			if (retValue.length() == 6) {
				retValue = new StringBuffer().append(retValue.subSequence(0, 2))
						.append(":").append(retValue.subSequence(2, 4))
						.toString();
			}
		}
		return retValue;
	}

	/**
	 * Expects time as HHmm and pads it to six digits with "00" seconds: 5 becomes "000500" and 930
	 * becomes "093000". Values below 10 come out five digits long, and formatTime pads them once
	 * more.
	 */
	public static String formatDateMinute(int date, int time) {
		return formatDate("" + date) + " "
				+ formatTime(time < 100 ? "00" + time + "00" : time < 1000 ? "0"
						+ time + "00" : time + "00");
	}

	/**
	 * Only a twelve-character yyyyMMddHHmm string is reformatted to "yyyy-MM-dd HH:mm"; a null
	 * input gives "", and any other length is returned unchanged.
	 */
	public static String formatDateTimeMinute(String time) {
		String retValue = time;
		if (time == null) {
			retValue = "";
		} else if (retValue.length() == 12) {
			retValue = new StringBuffer().append(retValue.subSequence(0, 4))
					.append("-").append(retValue.subSequence(4, 6)).append("-")
					.append(retValue.subSequence(6, 8)).append(" ")
					.append(retValue.subSequence(8, 10)).append(":")
					.append(retValue.subSequence(10, 12)).toString();
		}
		return retValue;
	}

	/**
	 * Only an eight-character yyyyMMdd string gets dashes; a null input gives "", and any other
	 * length is returned unchanged.
	 */
	public static String formatDate(String date) {
		String retValue = date;
		if (date == null) {
			retValue = "";
		} else if (retValue.length() == 8) {
			retValue = new StringBuffer().append(retValue.subSequence(0, 4))
					.append("-").append(retValue.subSequence(4, 6)).append("-")
					.append(retValue.subSequence(6, 8)).toString();
		}
		return retValue;
	}
}
