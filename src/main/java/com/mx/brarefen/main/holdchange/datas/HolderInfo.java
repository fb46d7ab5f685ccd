/*
 * Holds one holding record as plain fields: each setter stores its argument and each getter
 * returns it unchanged, except the commodity ID, which is stored as given and read back through
 * FormatUtil.stripCodePrefix.
 */
package com.mx.brarefen.main.holdchange.datas;

import com.mx.brarefen.global.datas.MXData;
import com.mx.brarefen.global.util.FormatUtil;

public class HolderInfo extends MXData {
    private double Bail;
    private double BuyAverage;
    private long BuyHolding;
    private long BuyVHolding;
    /**
     * Stored exactly as passed to setCommodityID; only the getter applies the prefix strip, so the
     * stored form and the returned form can differ.
     */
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

    public String getCommodityID() {
        // Strips on every read rather than on write, so the raw ID stays in the field.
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

    public void setBail(double bail) {
        this.Bail = bail;
    }

    public void setBuyAverage(double buyAverage) {
        this.BuyAverage = buyAverage;
    }

    public void setBuyHolding(long buyHolding) {
        this.BuyHolding = buyHolding;
    }

    public void setBuyVHolding(long buyVHolding) {
        this.BuyVHolding = buyVHolding;
    }

    public void setCommodityID(String commodityID) {
        this.CommodityID = commodityID;
    }

    public void setLPRadio(double lpRadio) {
        this.LPRadio = lpRadio;
    }

    public void setMarketValue(double marketValue) {
        this.MarketValue = marketValue;
    }

    public void setNewPriceLP(double newPriceLP) {
        this.NewPriceLP = newPriceLP;
    }
}
