/*
 * Holds one instrument's quote snapshot as plain fields, each set and read one by one. Only the
 * price change and percent change are derived: both are computed on each call from curPrice and
 * yesterBalancePrice. They therefore follow later setter calls, with no stored copy to refresh.
 */
package com.mx.brarefen.global.socket;

import com.mx.brarefen.global.datas.MXData;
import com.mx.brarefen.global.util.FormatUtil;

public class BidData extends MXData {
    // 市场ID
    private String marketID = "";
    // 代码
    private String code = "";
    // 涨跌
    private double zhangdie;
    // 涨幅
    private String zhangfu;
    // 昨收
    private double closePrice = 0;
    // 开盘价
    private double openPrice = 0;
    // 最高价
    private double highPrice = 0;
    // 最低价
    private double lowPrice = 0;
    // 买入价
    private double buyPrice;
    // 卖出价
    private double sellPrice;
    // 最新价 现价
    private double curPrice = 0;
    // 总手
    private long totalAmount = 0;
    // 成交额 总价
    private double totalMoney = 0;
    // 现手
    private int curAmount = 0;
    // 委强
    private double consignRate = 0;
    // 量比
    private double amountRate = 0;
    // 均价
    private double balancePrice = 0;
    // 委买手
    private int buyAmount;
    // 委卖手
    private int sellAmount;
    // 委比
    private String expStr;
    // 笔数
    private int reserveCount = 0;
    // 昨均
    private double yesterBalancePrice = 0;
    // 持仓
    private int reserveChange = 0;
    // 预留
    private long reserveTatolCount = 0;
    // 预计-- 实时最新价
    private double reserveMoney = 0;
    // 预留
    private double reserveTatolMoney = 0;
    // 股票名称
    private String BidName;

    public double getAmountRate() {
        return amountRate;
    }

    public double getBalancePrice() {
        return balancePrice;
    }

    public String getBidName() {
        return BidName;
    }

    public int getBuyAmount() {
        return buyAmount;
    }

    public double getBuyPrice() {
        return buyPrice;
    }

    public double getClosePrice() {
        return closePrice;
    }

    /**
     * code and marketID start as "", so their getters return null only after a setter was given
     * null.
     */
    public String getCode() {
        return code;
    }

    public double getConsignRate() {
        return consignRate;
    }

    public int getCurAmount() {
        return curAmount;
    }

    /**
     * getZhangdie and getZhangfu read the price through this getter, and a value of exactly 0
     * makes getZhangfu return "--".
     */
    public double getCurPrice() {
        return curPrice;
    }

    /**
     * Unlike code and marketID, expStr, zhangfu and BidName start null, so getters for them return
     * null until set.
     */
    public String getExpStr() {
        return expStr;
    }

    public double getHighPrice() {
        return highPrice;
    }

    public double getLowPrice() {
        return lowPrice;
    }

    public String getMarketID() {
        return marketID;
    }

    public double getOpenPrice() {
        return openPrice;
    }

    public int getReserveChange() {
        return reserveChange;
    }

    public int getReserveCount() {
        return reserveCount;
    }

    public double getReserveMoney() {
        return reserveMoney;
    }

    public long getReserveTatolCount() {
        return reserveTatolCount;
    }

    public double getReserveTatolMoney() {
        return reserveTatolMoney;
    }

    public int getSellAmount() {
        return sellAmount;
    }

    public double getSellPrice() {
        return sellPrice;
    }

    public long getTotalAmount() {
        return totalAmount;
    }

    public double getTotalMoney() {
        return totalMoney;
    }

    public double getYesterBalancePrice() {
        return yesterBalancePrice;
    }

    public double getZhangdie() {
        // Computed on each call as curPrice minus yesterBalancePrice, like getZhangfu; the value
        // given to setZhangdie is never read here.
        return this.getCurPrice() - this.getYesterBalancePrice();
    }

    /**
     * Returns the fraction (curPrice − yesterBalancePrice) / yesterBalancePrice, formatted by
     * FormatUtil.formatPercent; 10.5 against 10 gives 0.05. closePrice plays no part. With a
     * nonzero price and yesterBalancePrice 0, the double division yields an infinity, which is
     * passed on to formatPercent.
     */
    public String getZhangfu() {
        // A current price of exactly 0 returns "--" before any division happens.
        if (this.getCurPrice() == 0) {
            return "--";
        } else {
            double zhangfu = (this.getCurPrice() - this.getYesterBalancePrice()) / this.getYesterBalancePrice();
            return FormatUtil.formatPercent(zhangfu);
        }
    }

    public void setAmountRate(double amountRate) {
        this.amountRate = amountRate;
    }

    public void setBalancePrice(double balancePrice) {
        this.balancePrice = balancePrice;
    }

    public void setBidName(String bidName) {
        BidName = bidName;
    }

    public void setBuyAmount(int buyAmount) {
        this.buyAmount = buyAmount;
    }

    public void setBuyPrice(double buyPrice) {
        this.buyPrice = buyPrice;
    }

    public void setClosePrice(double closePrice) {
        this.closePrice = closePrice;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setConsignRate(double consignRate) {
        this.consignRate = consignRate;
    }

    public void setCurAmount(int curAmount) {
        this.curAmount = curAmount;
    }

    public void setCurPrice(double curPrice) {
        this.curPrice = curPrice;
    }

    public void setExpStr(String expStr) {
        this.expStr = expStr;
    }

    public void setHighPrice(double highPrice) {
        this.highPrice = highPrice;
    }

    public void setLowPrice(double lowPrice) {
        this.lowPrice = lowPrice;
    }

    public void setMarketID(String marketID) {
        this.marketID = marketID;
    }

    public void setOpenPrice(double openPrice) {
        this.openPrice = openPrice;
    }

    public void setReserveChange(int reserveChange) {
        this.reserveChange = reserveChange;
    }

    public void setReserveCount(int reserveCount) {
        this.reserveCount = reserveCount;
    }

    public void setReserveMoney(double reserveMoney) {
        this.reserveMoney = reserveMoney;
    }

    public void setReserveTatolCount(long reserveTatolCount) {
        this.reserveTatolCount = reserveTatolCount;
    }

    public void setReserveTatolMoney(double reserveTatolMoney) {
        this.reserveTatolMoney = reserveTatolMoney;
    }

    public void setSellAmount(int sellAmount) {
        this.sellAmount = sellAmount;
    }

    public void setSellPrice(double sellPrice) {
        this.sellPrice = sellPrice;
    }

    /**
     * Overload for int arguments. The int widens to double, so setSellPrice(12) stores 12.0,
     * exactly as setSellPrice(12.0) would, since every int fits a double exactly.
     */
    public void setSellPrice(int sellPrice2) {
        this.sellPrice = sellPrice2;
    }

    public void setTotalAmount(long totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setTotalMoney(double totalMoney) {
        this.totalMoney = totalMoney;
    }

    /**
     * Base of both derived values: changing it changes what getZhangdie and getZhangfu return on
     * their next call, with no other field to update.
     */
    public void setYesterBalancePrice(double yesterBalancePrice) {
        this.yesterBalancePrice = yesterBalancePrice;
    }

    public void setZhangdie(double zhangdie) {
        this.zhangdie = zhangdie;
    }

    /**
     * Stores the string only; getZhangfu never returns it and always computes its own result.
     */
    public void setZhangfu(String zhangfu) {
        this.zhangfu = zhangfu;
    }

}
