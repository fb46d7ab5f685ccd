/*
 * Holds one page of order records together with its paging figures: the total count, the page
 * number and the page size. All three figures are stored as doubles, so callers that need whole
 * numbers must convert them.
 */
package com.mx.brarefen.main.trade.datas;

import com.mx.brarefen.global.datas.MXData;
import com.mx.brarefen.main.holdchange.datas.OrderInfoData;

import java.util.ArrayList;

public class OrderInfoList extends MXData
{
    private double allnum;

    /**
     * The list reference is stored and returned as given, without a copy, and it stays null until
     * setOrderInfos is called.
     */
    private ArrayList<OrderInfoData> orderInfos;

    private double pagenum;

    private double pagesize;

    public double getAllnum()
    {
        return allnum;
    }

    public ArrayList<OrderInfoData> getOrderInfos()
    {
        return orderInfos;
    }

    public double getPagenum()
    {
        return pagenum;
    }

    public double getPagesize()
    {
        return pagesize;
    }

    public void setAllnum(double allnum)
    {
        this.allnum = allnum;
    }

    public void setOrderInfos(ArrayList<OrderInfoData> orderInfos)
    {
        this.orderInfos = orderInfos;
    }

    public void setPagenum(double pagenum)
    {
        this.pagenum = pagenum;
    }

    public void setPagesize(double pagesize)
    {
        this.pagesize = pagesize;
    }
}
