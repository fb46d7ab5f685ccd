/*
 * Holds a product's code, name, amount, price and start and end dates as plain fields with
 * matching getters and setters and no conversion.
 */
package com.mx.brarefen.main.salegood.datas;

import com.mx.brarefen.global.datas.MXData;

/**
 * 新品种数据
 */
public class NewSaleGoods extends MXData {

    private long Amount;
    private String Code;
    private String EndDate;
    /**
     * Unlike the other fields this one starts in lower case. If the object is filled by name from
     * JSON, as Gson does for DetailsToday, its key would be price.
     */
    private double price;
    private String ProName;
    private String StartDate;

    public long getAmount() {
        return Amount;
    }

    public String getCode() {
        return Code;
    }

    public String getEndDate() {
        return EndDate;
    }

    public double getPrice() {
        return price;
    }

    public String getProName() {
        return ProName;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setAmount(long amount) {
        Amount = amount;
    }

    public void setCode(String code) {
        Code = code;
    }
    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setProName(String proName) {
        ProName = proName;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }


}
