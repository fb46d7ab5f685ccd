package com.mx.brarefen.main.details.datas;

import com.mx.brarefen.global.util.FormatUtil;
import com.mx.brarefen.global.datas.MXData;

/**
 * 客户成交单数据结构封装对象
 * 
 *
 */
public class DetailsData extends MXData {
    /**
     * 序号
     */
    private String OrderNO;
    
    /**
     * 交易代码
     */
    private String CommodityID;
    
    /**
     * 成交单号
     */
    private String TradeNO;
    
    /**
     * 买卖
     */
    private int BuySell;
    
    /**
     * 成交价格
     */
    private double TradePrice;
    
    /**
     * 成交数
     */
    private int TradeQuantity;
    
    /**
     * 成交时间
     */
    private String TradeTime;
    
    /**
     * 日期
     */
    private String Date;
    
    /**
     * 时间
     */
    private String Time;
    
    /**
     * @return the buySell
     */
    public int getBuySell() {
        return BuySell;
    }
    
    /**
     * 佣金
     */
    private double Comm;
    
    /**
     * @return the comm
     */
    public double getComm() {
        return Comm;
    }
    
    /**
     * @return the date
     */
    public String getDate() {
        return Date;
    }
    
    /**
     * @return the orderNo
     */
    public String getOrderNO() {
        return OrderNO;
    }
    
    /**
     * @return the time
     */
    public String getTime() {
        return Time;
    }
    
    /**
     * @return the tradeNO
     */
    public String getTradeNO() {
        return TradeNO;
    }
    
    /**
     * @return the tradePrice
     */
    public double getTradePrice() {
        return TradePrice;
    }
    
    /**
     * @return the tradeQuantity
     */
    public int getTradeQuantity() {
        return TradeQuantity;
    }
    
    /**
     * @return the tradeTime
     */
    public String getTradeTime() {
        return TradeTime;
    }
    
    /**
     * @return the transferPL
     */
    public double getTransferPL() {
        return TransferPL;
    }
    
    /**
     * @return the transferPrice
     */
    public double getTransferPrice() {
        return TransferPrice;
    }
    
    /**
     * 被交割盈亏
     */
    private double TransferPL;
    
    /**
     * 被交割后成本
     */
    private double TransferPrice;

    /**
     * @param buySell the buySell to set
     */
    public void setBuySell(int buySell) {
        BuySell = buySell;
    }

    /**
     * @param comm the comm to set
     */
    public void setComm(double comm) {
        Comm = comm;
    }

    /**
     * @return the commodityID
     */
    public String getCommodityID() {
        // The getter strips the code prefix, while the setter and the stored field keep the
        // server's raw value.
        return FormatUtil.stripCodePrefix(CommodityID);
    }

    /**
     * @param commodityID the commodityID to set
     */
    public void setCommodityID(String commodityID) {
        CommodityID = commodityID;
    }

    /**
     * @param date the date to set
     */
    public void setDate(String date) {
        Date = date;
    }

    /**
     * @param orderNO the orderNO to set
     */
    public void setOrderNO(String orderNO) {
        OrderNO = orderNO;
    }

    /**
     * @param time the time to set
     */
    public void setTime(String time) {
        Time = time;
    }

    /**
     * @param tradeNO the tradeNO to set
     */
    public void setTradeNO(String tradeNO) {
        TradeNO = tradeNO;
    }

    /**
     * @param tradePrice the tradePrice to set
     */
    public void setTradePrice(double tradePrice) {
        TradePrice = tradePrice;
    }

    /**
     * @param tradeQuantity the tradeQuantity to set
     */
    public void setTradeQuantity(int tradeQuantity) {
        TradeQuantity = tradeQuantity;
    }

    /**
     * @param tradeTime the tradeTime to set
     */
    public void setTradeTime(String tradeTime) {
        TradeTime = tradeTime;
    }

    /**
     * @param transferPL the transferPL to set
     */
    public void setTransferPL(double transferPL) {
        TransferPL = transferPL;
    }

    /**
     * @param transferPrice the transferPrice to set
     */
    public void setTransferPrice(double transferPrice) {
        TransferPrice = transferPrice;
    }

}
