/*
 * Plain data holder extending MXData with a mark, a date and a time, a command byte, a type, a
 * count byte and a list of Commidity entries. Each is set and read through accessors with no
 * validation.
 */
package com.mx.brarefen.global.WriteSocket;

import com.mx.brarefen.global.datas.MXData;

import java.util.ArrayList;

public class ChartDataWtite extends MXData {
	
	private byte Mark;
	/**
	 * 请求数据的日期
	 */
	private int Date;
	/**
	 * 请求数据的时间
	 */
	private int Time;
	/**
	 * 多个品种
	 */
	private byte CommidLength;
	
	private byte CMD;
	/**
	 * 类型
	 */
	private byte Type;
	
	/**
	 * CommidLength is not derived from this list, so the two can differ unless the caller sets
	 * both. The list stays null until set.
	 */
	private ArrayList<Commidity> commidities;

	public byte getCMD() {
		return CMD;
	}

	public byte getCommidLength() {
		return CommidLength;
	}

	/**
	 * Returns the stored list itself, so changes made by the caller alter this object's contents.
	 */
	public ArrayList<Commidity> getCommidities() {
		return commidities;
	}

	public int getDate() {
		return Date;
	}

	public byte getMark() {
		return Mark;
	}

	public int getTime() {
		return Time;
	}

	public byte getType() {
		return Type;
	}

	public void setCMD(byte cMD) {
		CMD = cMD;
	}

	public void setCommidLength(byte commidLength) {
		CommidLength = commidLength;
	}

	public void setCommidities(ArrayList<Commidity> commidities) {
		this.commidities = commidities;
	}

	public void setDate(int date) {
		Date = date;
	}

	public void setMark(byte mark) {
		Mark = mark;
	}

	public void setTime(int time) {
		Time = time;
	}

	public void setType(byte type) {
		Type = type;
	}
}
