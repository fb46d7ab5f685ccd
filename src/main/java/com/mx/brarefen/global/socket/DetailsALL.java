/*
 * Groups BillDataV trade records under one market and code, with a date, a time and a flag byte.
 * The list is created on first read, so callers never receive null from its getter.
 */
package com.mx.brarefen.global.socket;

import com.mx.brarefen.global.datas.MXData;

import java.util.ArrayList;

public class DetailsALL extends MXData {
    // 市场领域
    private String MarketID = "";
    // 查询的本地代码
    private String code = "";
    // 日期
    private long Date;
    // 时间
    private long Time;
    // 标识
    private byte biaoshi;
    private String nullString;
    private ArrayList<BillDataV> billDataVs;

    public byte getBiaoshi() {
        return biaoshi;
    }

    public ArrayList<BillDataV> getBillDataVs() {
        // Lazily creates and keeps the list, so items added to the returned list stay in this
        // object. After setBillDataVs(null), the next call starts a new empty list.
        if (billDataVs == null) {
            billDataVs = new ArrayList<BillDataV>();
        }
        return billDataVs;
    }

    public String getCode() {
        return code;
    }

    public long getDate() {
        return Date;
    }

    public String getMarketID() {
        return MarketID;
    }

    /**
     * Starts null, unlike MarketID and code, which start as "".
     */
    public String getNullString() {
        return nullString;
    }

    public long getTime() {
        return Time;
    }

    public void setBiaoshi(byte biaoshi) {
        this.biaoshi = biaoshi;
    }

    public void setBillDataVs(ArrayList<BillDataV> billDataVs) {
        this.billDataVs = billDataVs;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDate(long date) {
        Date = date;
    }

    public void setMarketID(String marketID) {
        MarketID = marketID;
    }

    public void setNullString(String nullString) {
        this.nullString = nullString;
    }

    public void setTime(long time) {
        Time = time;
    }
}
