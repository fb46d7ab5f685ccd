/*
 * Carries the result of one time-share query: the code and market it was for plus the list of
 * MinDataV points.
 */
package com.mx.brarefen.global.socket;

import com.mx.brarefen.global.datas.MXData;

import java.util.ArrayList;

public class ChartDataV extends MXData {
    // 分时查询code
    private String code;
    // 市场领域
    private String MarketID;
    // 查询到的数据源
    private ArrayList<MinDataV> minDataVs;

    public String getCode() {
        return code;
    }

    public String getMarketID() {
        return MarketID;
    }

    public ArrayList<MinDataV> getMinDataVs() {
        // Created lazily, so callers can add to the returned list without a null check. After
        // setMinDataVs(null), the next call creates a new empty list.
        if (minDataVs == null) {
            minDataVs = new ArrayList<MinDataV>();
        }
        return minDataVs;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMarketID(String marketID) {
        MarketID = marketID;
    }

    public void setMinDataVs(ArrayList<MinDataV> minDataVs) {
        this.minDataVs = minDataVs;
    }

}
