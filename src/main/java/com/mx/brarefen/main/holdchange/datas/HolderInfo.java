package com.mx.brarefen.main.holdchange.datas;

import com.mx.brarefen.global.datas.MXData;
import com.mx.brarefen.global.util.FormatUtil;

/**
 * Holding record for one commodity. Field names match the server's JSON keys, so renaming a field
 * changes what gets filled in.
 */
public class HolderInfo extends MXData {
    private double Bail;
    private double BuyAverage;
    private long BuyHolding;
    private long BuyVHolding;
    private String CommodityID;
    private double LPRadio;
    private double MarketValue;
    private double NewPriceLP;

    public double getBail() {
        return this.Bail;
    }

    public double getBuyAverage() {
        return this.BuyAverage;
    }

    public long getBuyHolding() {
        return this.BuyHolding;
    }

    public long getBuyVHolding() {
        return this.BuyVHolding;
    }

    /**
     * Returns the stored ID after FormatUtil.stripCodePrefix, so it can differ from what
     * setCommodityID received.
     */
    public String getCommodityID() {
        return FormatUtil.stripCodePrefix(this.CommodityID);
    }

    public double getLPRadio() {
        return this.LPRadio;
    }

    public double getMarketValue() {
        return this.MarketValue;
    }

    public double getNewPriceLP() {
        return this.NewPriceLP;
    }

    public void setBail(double paramDouble) {
        this.Bail = paramDouble;
    }

    public void setBuyAverage(double paramDouble) {
        this.BuyAverage = paramDouble;
    }

    public void setBuyHolding(long paramLong) {
        this.BuyHolding = paramLong;
    }

    public void setBuyVHolding(long paramLong) {
        this.BuyVHolding = paramLong;
    }

    public void setCommodityID(String paramString) {
        this.CommodityID = paramString;
    }

    public void setLPRadio(double paramDouble) {
        this.LPRadio = paramDouble;
    }

    public void setMarketValue(double paramDouble) {
        this.MarketValue = paramDouble;
    }

    public void setNewPriceLP(double paramDouble) {
        this.NewPriceLP = paramDouble;
    }
}
