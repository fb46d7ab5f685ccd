/*
 * Plain data holder extending MXData with Start, End, IsDesc and sortby values set and read
 * through accessors. Nothing here checks how Start relates to End.
 */
package com.mx.brarefen.global.WriteSocket;

import com.mx.brarefen.global.datas.MXData;

public class BidWrite extends MXData {
	private int Start;
	private int End;
	private byte IsDesc;
	private byte sortby;
	
	public int getEnd() {
		return End;
	}
	
	public byte getIsDesc() {
		return IsDesc;
	}
	
	public byte getSortby() {
		return sortby;
	}
	
	public int getStart() {
		return Start;
	}
	
	public void setEnd(int end) {
		End = end;
	}
	
	public void setIsDesc(byte isDesc) {
		IsDesc = isDesc;
	}
	
	public void setSortby(byte sortby) {
		this.sortby = sortby;
	}
	
	public void setStart(int start) {
		Start = start;
	}
}
