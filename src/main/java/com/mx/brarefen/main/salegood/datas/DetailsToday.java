/*
 * Holds one order of the day as DetailsTodayRequest reads it from the server. Gson fills the
 * private fields by name, and the getters and setters expose them; only getCommodityID changes the
 * value on the way out.
 */
package com.mx.brarefen.main.salegood.datas;

import com.mx.brarefen.global.datas.MXData;
import com.mx.brarefen.global.util.FormatUtil;

/**
 * 当天委托存入到应用
 */
public class DetailsToday extends MXData {

    /**
     * Field names match the server's JSON keys as Gson reads them, so renaming one stops that
     * value from being filled.
     */
    private double Comm;
    
    private String CommodityID;
    
    private String CommodityName;
    
    private String Date;
    
    private long MQuantity;
    
    private String OrderNO;
    
    private double OrderPrice;

    private String Time;

    private double TotalMoney;

    public double getComm() {
        return Comm;
    }

    public String getCommodityID() {
        // Passes the stored ID through FormatUtil.stripCodePrefix, so the value read back can
        // differ from what setCommodityID or the JSON stored.
        return FormatUtil.stripCodePrefix(CommodityID);
    }

    public String getCommodityName() {
        return CommodityName;
    }

    public String getDate() {
        return Date;
    }

    public long getMQuantity() {
        return MQuantity;
    }

    public String getOrderNO() {
        return OrderNO;
    }

    public double getOrderPrice() {
        return OrderPrice;
    }

    public String getTime() {
        return Time;
    }

    public double getTotalMoney() {
        return TotalMoney;
    }

    public void setComm(double comm) {
        Comm = comm;
    }

    public void setCommodityID(String commodityID) {
        CommodityID = commodityID;
    }

    public void setCommodityName(String commodityName) {
        CommodityName = commodityName;
    }

    public void setDate(String date) {
        Date = date;
    }

    public void setMQuantity(long mQuantity) {
        MQuantity = mQuantity;
    }

    public void setOrderNO(String orderNO) {
        OrderNO = orderNO;
    }

    public void setOrderPrice(double orderPrice) {
        OrderPrice = orderPrice;
    }

    public void setTime(String time) {
        Time = time;
    }

    public void setTotalMoney(double totalMoney) {
        TotalMoney = totalMoney;
    }


}
