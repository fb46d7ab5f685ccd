/*
 * Holds an account's fund figures as thirteen double fields, each with a getter that returns it
 * and a setter that stores it unchanged; no figure is derived from another here, so any total must
 * be computed by the caller.
 */
package com.mx.brarefen.main.login.datas;

import com.mx.brarefen.global.datas.MXData;

public class AccountCost extends MXData {
    /**
     * No field has an initializer, so each reads as 0.0 until set, and a zero cannot be told apart
     * from a value that was never supplied.
     */
    private double CollectionPL;
    private double CommodityValue;
    /**
     * CurrentFund, RealFund and OrderFrozenFund are independent fields; setting OrderFrozenFund
     * does not lower CurrentFund or RealFund.
     */
    private double CurrentFund;
    private double CurrentRight;
    private double Fee;
    private double GoodsFund;
    private double InOutFund;
    private double InitFund;
    private double IssueFund;
    private double OrderFrozenFund;
    private double RealFund;
    private double RegWarHoseFee;
    private double TransferPL;

    /**
     * Getters return the stored double as is, with no rounding for display.
     */
    public double getCollectionPL() {
        return this.CollectionPL;
    }

    public double getCommodityValue() {
        return this.CommodityValue;
    }

    public double getCurrentFund() {
        return this.CurrentFund;
    }

    public double getCurrentRight() {
        return this.CurrentRight;
    }

    public double getFee() {
        return this.Fee;
    }

    public double getGoodsFund() {
        return this.GoodsFund;
    }

    public double getInOutFund() {
        return this.InOutFund;
    }

    public double getInitFund() {
        return this.InitFund;
    }

    public double getIssueFund() {
        return this.IssueFund;
    }

    public double getOrderFrozenFund() {
        return this.OrderFrozenFund;
    }

    public double getRealFund() {
        return this.RealFund;
    }

    public double getRegWarHoseFee() {
        return this.RegWarHoseFee;
    }

    public double getTransferPL() {
        return this.TransferPL;
    }

    /**
     * Setters accept any double, including negative values, NaN or infinity, without checks.
     */
    public void setCollectionPL(double collectionPL) {
        this.CollectionPL = collectionPL;
    }

    public void setCommodityValue(double commodityValue) {
        this.CommodityValue = commodityValue;
    }

    public void setCurrentFund(double currentFund) {
        this.CurrentFund = currentFund;
    }

    public void setCurrentRight(double currentRight) {
        this.CurrentRight = currentRight;
    }

    public void setFee(double fee) {
        this.Fee = fee;
    }

    public void setGoodsFund(double goodsFund) {
        this.GoodsFund = goodsFund;
    }

    public void setInOutFund(double inOutFund) {
        this.InOutFund = inOutFund;
    }

    public void setInitFund(double initFund) {
        this.InitFund = initFund;
    }

    public void setIssueFund(double issueFund) {
        this.IssueFund = issueFund;
    }

    public void setOrderFrozenFund(double orderFrozenFund) {
        this.OrderFrozenFund = orderFrozenFund;
    }

    public void setRealFund(double realFund) {
        this.RealFund = realFund;
    }

    public void setRegWarHoseFee(double regWarHoseFee) {
        this.RegWarHoseFee = regWarHoseFee;
    }

    public void setTransferPL(double transferPL) {
        this.TransferPL = transferPL;
    }
}
