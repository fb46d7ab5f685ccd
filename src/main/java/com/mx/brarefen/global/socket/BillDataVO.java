/*
 * Trade record with the same fields as BillDataV plus a long count, used as the element type of
 * KDetailsData's list. Values pass through unchanged; numbers start at 0 and TradeCode starts
 * null.
 */
package com.mx.brarefen.global.socket;

import com.mx.brarefen.global.datas.MXData;

public class BillDataVO extends MXData {
    // 当前价格
    private double curPrice;
    // 买入价
    private double buyPrice;
    // 卖出价
    private double sellPrice;
    // 均价
    private double balancePrice;
    // 成交数
    private int closeAmount;
    // 增仓
    private int openAmount;
    // 持仓
    private int reserveCount;
    // 成交码
    private String TradeCode;
    // 成交量
    private long tatolAmount;
    // 成交额
    private Double tatolMoney;
    // 时间
    private int Time;
    // 日期
    private int Date;
    // 笔数
    private long number;

    public double getBalancePrice() {
        return balancePrice;
    }

    public double getBuyPrice() {
        return buyPrice;
    }

    public int getCloseAmount() {
        return closeAmount;
    }

    public double getCurPrice() {
        return curPrice;
    }

    /**
     * Raw int as set; no date format is applied here.
     */
    public int getDate() {
        return Date;
    }

    /**
     * The only field BillDataV lacks; a long starting at 0.
     */
    public long getNumber() {
        return number;
    }

    public int getOpenAmount() {
        return openAmount;
    }

    public int getReserveCount() {
        return reserveCount;
    }

    public double getSellPrice() {
        return sellPrice;
    }

    public long getTatolAmount() {
        return tatolAmount;
    }

    /**
     * Returns a boxed Double that is null until setTatolMoney is called. Assigning it to a double
     * then unboxes it and throws NullPointerException, unlike BillDataV, whose money field is a
     * primitive starting at 0.0.
     */
    public Double getTatolMoney() {
        return tatolMoney;
    }

    public int getTime() {
        return Time;
    }

    public String getTradeCode() {
        return TradeCode;
    }

    public void setBalancePrice(double balancePrice) {
        this.balancePrice = balancePrice;
    }

    public void setBuyPrice(double buyPrice) {
        this.buyPrice = buyPrice;
    }

    public void setCloseAmount(int closeAmount) {
        this.closeAmount = closeAmount;
    }

    public void setCurPrice(double curPrice) {
        this.curPrice = curPrice;
    }

    public void setDate(int date) {
        Date = date;
    }

    public void setNumber(long number) {
        this.number = number;
    }

    public void setOpenAmount(int openAmount) {
        this.openAmount = openAmount;
    }

    public void setReserveCount(int reserveCount) {
        this.reserveCount = reserveCount;
    }

    public void setSellPrice(double sellPrice) {
        this.sellPrice = sellPrice;
    }

    public void setTatolAmount(long tatolAmount) {
        this.tatolAmount = tatolAmount;
    }

    /**
     * Accepts null, which restores the unset state that getTatolMoney then reports.
     */
    public void setTatolMoney(Double tatolMoney) {
        this.tatolMoney = tatolMoney;
    }

    public void setTime(int time) {
        Time = time;
    }

    public void setTradeCode(String tradeCode) {
        TradeCode = tradeCode;
    }

}
