/*
 * Holds a command byte, a function code, a count starting at 0 and a product list that is null
 * until set.
 */
package com.mx.brarefen.global.datas;

import com.mx.brarefen.global.util.FormatUtil;

import java.util.ArrayList;

public class PushTcpData extends MXData {
	/**
	 * PACKAGE_LENGTH equals PACKAGE_LENGTH_START plus PACKAGE_LENGTH_END, 19 + 5.
	 */
	public static final int PACKAGE_LENGTH = 24;
	public static final int PACKAGE_LENGTH_START = 19;
	public static final int PACKAGE_LENGTH_END = 5;
	private byte Cmd;
	private byte FunCode;
	private int Count=0;
	private ArrayList<Product> content=null;
	
	/**
	 * Reads the first four arguments as a little-endian int, so 1, 0, 0, 0 gives 1; fewer than
	 * four arguments throws ArrayIndexOutOfBoundsException.
	 */
	private int bytesToInt(byte... bytes){
		return FormatUtil.readIntLittleEndian(new byte[]{bytes[0],bytes[1],bytes[2],bytes[3]}, 0);
	}

	/**
	 * The byte widens with sign extension, so a stored 0x80 comes back as -128.
	 */
	public int getCmd() {
		return Cmd;
	}

	public ArrayList<Product> getContent() {
		return content;
	}
	public int getCount() {
		return Count;
	}
	public byte getFunCode() {
		return FunCode;
	}
	public void setCmd(byte cmd) {
		Cmd = cmd;
	}
	public void setContent(ArrayList<Product> content) {
		this.content = content;
	}
	public void setCount(int count) {
		Count = count;
	}
	public void setFunCode(byte funCode) {
		FunCode = funCode;
	}
		
}
