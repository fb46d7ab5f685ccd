/*
 * Holds a ranged reply of BillDataVO records for one market and code, with start and end positions
 * and a flag byte.
 */
package com.mx.brarefen.global.socket;

import com.mx.brarefen.global.datas.MXData;

import java.util.ArrayList;

public class KDetailsData extends MXData {
    // 市场领域
    private String MarketID;
    // 查询的本地代码
    private String code;
    // 1 kline 0 trade
    private byte isKLineCal;
    // 起始位置从0 开始
    private long StartPos;
    // 结束位置
    private long EndPos;
    private ArrayList<BillDataVO> billDataVOs;

    /**
     * Not created lazily like the lists in ChartDataV and DetailsALL: it returns null until
     * setBillDataVOs is called, so callers must check before iterating.
     */
    public ArrayList<BillDataVO> getBillDataVOs() {
        return billDataVOs;
    }

    public String getCode() {
        return code;
    }

    public long getEndPos() {
        return EndPos;
    }

    public byte getIsKLineCal() {
        return isKLineCal;
    }

    public String getMarketID() {
        return MarketID;
    }

    /**
     * Stored as given; nothing here checks it against EndPos.
     */
    public long getStartPos() {
        return StartPos;
    }

    public void setBillDataVOs(ArrayList<BillDataVO> billDataVOs) {
        this.billDataVOs = billDataVOs;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setEndPos(long endPos) {
        EndPos = endPos;
    }

    public void setIsKLineCal(byte isKLineCal) {
        this.isKLineCal = isKLineCal;
    }

    public void setMarketID(String marketID) {
        MarketID = marketID;
    }

    public void setStartPos(long startPos) {
        StartPos = startPos;
    }

}
