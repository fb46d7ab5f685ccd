/*
 * Carries the values for removing an order: an order id plus three integer figures, read and
 * written through plain accessors. Nothing is initialised, so the ints read as 0 and OrderId reads
 * as null until a setter runs.
 */
package com.mx.brarefen.main.trade.datas;

import com.mx.brarefen.global.datas.MXData;

public class DelOrder extends MXData
{
    /**
     * isNewOrder is an int and not a boolean, so callers compare it against whatever numeric codes
     * they use.
     */
    private int isNewOrder;
    private int NewOrderQuantity;
    private int OrderCount;
    private String OrderId;

    public int getIsNewOrder()
    {
        return isNewOrder;
    }

    public int getNewOrderQuantity()
    {
        return NewOrderQuantity;
    }

    public int getOrderCount()
    {
        return OrderCount;
    }

    public String getOrderId()
    {
        return OrderId;
    }

    public void setIsNewOrder(int isNewOrder)
    {
        this.isNewOrder = isNewOrder;
    }

    public void setNewOrderQuantity(int newOrderQuantity)
    {
        NewOrderQuantity = newOrderQuantity;
    }

    public void setOrderCount(int orderCount)
    {
        OrderCount = orderCount;
    }

    public void setOrderId(String orderId)
    {
        OrderId = orderId;
    }

}
