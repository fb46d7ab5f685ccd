package com.mx.brarefen.main.login.datas;

import com.mx.brarefen.global.datas.MXData;

/**
 * Account fund summary with one double per server value. Field names match the server's JSON keys,
 * so renaming a field changes what gets filled in. Nothing here is derived from other fields;
 * every value comes from the source as given.
 */
public class AccountCost extends MXData {
    /**
     * Every field defaults to 0.0 when absent, which looks the same as a real zero balance.
     */
    private double CollectionPL;
    private double CommodityValue;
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

    public void setCollectionPL(double paramDouble) {
        this.CollectionPL = paramDouble;
    }

    public void setCommodityValue(double paramDouble) {
        this.CommodityValue = paramDouble;
    }

    public void setCurrentFund(double paramDouble) {
        this.CurrentFund = paramDouble;
    }

    public void setCurrentRight(double paramDouble) {
        this.CurrentRight = paramDouble;
    }

    public void setFee(double paramDouble) {
        this.Fee = paramDouble;
    }

    public void setGoodsFund(double paramDouble) {
        this.GoodsFund = paramDouble;
    }

    public void setInOutFund(double paramDouble) {
        this.InOutFund = paramDouble;
    }

    public void setInitFund(double paramDouble) {
        this.InitFund = paramDouble;
    }

    public void setIssueFund(double paramDouble) {
        this.IssueFund = paramDouble;
    }

    public void setOrderFrozenFund(double paramDouble) {
        this.OrderFrozenFund = paramDouble;
    }

    public void setRealFund(double paramDouble) {
        this.RealFund = paramDouble;
    }

    public void setRegWarHoseFee(double paramDouble) {
        this.RegWarHoseFee = paramDouble;
    }

    public void setTransferPL(double paramDouble) {
        this.TransferPL = paramDouble;
    }
}
