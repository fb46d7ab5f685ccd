/*
 * Holds one deposit or withdrawal record returned by the order query. BankOrderLoader builds each
 * instance with Gson from an element of BankOrderList, which fills fields by matching JSON keys to
 * these exact field names, case included, so renaming a field stops it from being filled.
 * BankOrderAdapter turns each value into row text and passes ordertype and Status through
 * FormatUtil for their labels.
 */
package com.mx.brarefen.main.more.datas;

import com.mx.brarefen.global.datas.MXData;

/**
 * 出入金订单信息
 */
public class BankOrder extends MXData
{
    private String bankOrderId;
    private int    Createdate;
    private int    ordertype;
    private Double Price;
    private String Remark;
    private int    Status;
    
    public String getBankOrderId()
    {
        return bankOrderId;
    }
    public int getCreatedate()
    {
        return Createdate;
    }
    public int getOrdertype()
    {
        return ordertype;
    }
    public Double getPrice()
    {
        return Price;
    }
    public String getRemark()
    {
        return Remark;
    }
    public int getStatus()
    {
        return Status;
    }
    public void setBankOrderId(String bankOrderId)
    {
        this.bankOrderId = bankOrderId;
    }
    public void setCreatedate(int createdate)
    {
        Createdate = createdate;
    }
    public void setOrdertype(int ordertype)
    {
        this.ordertype = ordertype;
    }
    public void setPrice(Double price)
    {
        Price = price;
    }
    public void setRemark(String remark)
    {
        Remark = remark;
    }
    public void setStatus(int status)
    {
        Status = status;
    }
}
