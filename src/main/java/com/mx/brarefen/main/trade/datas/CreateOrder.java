/*
 * Holds the fields of a new order as mutable properties, each reached through a plain getter and
 * setter with no checks. The strings start as empty and the numbers as zero, so a field that was
 * never set reads as "" or 0 and never as null.
 */
package com.mx.brarefen.main.trade.datas;

import com.mx.brarefen.global.datas.MXData;

public class CreateOrder extends MXData
{//新建订单
   
    private String USER_ID = "";
    private String ContextType = "";
    /**
     * BUY_SELL is kept as a raw int, and this class gives no meaning to its values. Setters accept
     * negative quantities and prices as they are.
     */
    private int BUY_SELL = 0;
    private String COMMODITY = "";
    private double price = 0;
    private int QTY = 0;
    public int getBUY_SELL()
    {
        return BUY_SELL;
    }
    public String getCOMMODITY()
    {
        return COMMODITY;
    }
    public String getContextType()
    {
        return ContextType;
    }
    public double getPrice()
    {
        return price;
    }
    public int getQTY()
    {
        return QTY;
    }
    public String getUSER_ID()
    {
        return USER_ID;
    }
    public void setBUY_SELL(int bUY_SELL)
    {
        BUY_SELL = bUY_SELL;
    }
    public void setCOMMODITY(String cOMMODITY)
    {
        COMMODITY = cOMMODITY;
    }
    public void setContextType(String contextType)
    {
        ContextType = contextType;
    }
    public void setPrice(double price)
    {
        this.price = price;
    }
    public void setQTY(int qTY)
    {
        QTY = qTY;
    }
    public void setUSER_ID(String uSER_ID)
    {
        USER_ID = uSER_ID;
    }
    
}
