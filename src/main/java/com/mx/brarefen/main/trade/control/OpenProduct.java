/*
 * Holds one commodity entry as Gson fills it from the query's CommodityList array. Its field names
 * match the JSON keys exactly, so Gson's default naming maps them. The initial values remain
 * whenever a key is absent from an entry. CommodityQueryService copies the ID, name and market of
 * each entry into a CommodityInfo as well.
 */
package com.mx.brarefen.main.trade.control;

import com.mx.brarefen.global.datas.MXData;
import com.mx.brarefen.global.util.FormatUtil;

public class OpenProduct extends MXData {

    /**
     * This default ID and the name below remain only when the server entry omits the key.
     */
    private String CommodityID = "600001";//商品ID

    private String CommodityName = "测试产品A";//商品名称


    private int CtrtSize = 0;//每手标准合约


    private String MarginType = "";//保证金类型
    private String MarketID = "";//市场ID
    private double Spread = 0.00;//点差
    private double SpreadDown = 0.00;//可降点差
    private double SpreadUp = 0.00;//可涨点差
    private String Status = "";
    private double PrevClear = 0.00;//清算价


    /**
     * The getter strips the code prefix while the setter stores the raw value, so getCommodityID
     * can differ from what was set. Every consumer, CommodityInfo included, sees the stripped
     * form.
     */
    public String getCommodityID() {
        return FormatUtil.stripCodePrefix(CommodityID);
    }

    public String getCommodityName() {
        return CommodityName;
    }

    public int getCtrtSize() {
        return CtrtSize;
    }

    public String getMarginType() {
        return MarginType;
    }

    public String getMarketID() {
        return MarketID;
    }

    public double getPrevClear() {
        return PrevClear;
    }

    public double getSpread() {
        return Spread;
    }

    public double getSpreadDown() {
        return SpreadDown;
    }

    public double getSpreadUp() {
        return SpreadUp;
    }

    public String getStatus() {
        return Status;
    }

    /**
     * Stores the value unchanged; stripping happens only on read in getCommodityID.
     */
    public void setCommodityID(String commodityID) {
        CommodityID = commodityID;
    }

    public void setCommodityName(String commodityName) {
        CommodityName = commodityName;
    }

    public void setCtrtSize(int ctrtSize) {
        CtrtSize = ctrtSize;
    }

    public void setMarginType(String marginType) {
        MarginType = marginType;
    }

    public void setMarketID(String marketID) {
        MarketID = marketID;
    }

    public void setPrevClear(double prevClear) {
        PrevClear = prevClear;
    }

    public void setSpread(double spread) {
        Spread = spread;
    }

    public void setSpreadDown(double spreadDown) {
        SpreadDown = spreadDown;
    }

    public void setSpreadUp(double spreadUp) {
        SpreadUp = spreadUp;
    }

    public void setStatus(String status) {
        Status = status;
    }
}
