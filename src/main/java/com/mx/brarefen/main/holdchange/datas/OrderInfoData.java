package com.mx.brarefen.main.holdchange.datas;

import com.mx.brarefen.global.datas.MXData;
import com.mx.brarefen.global.util.FormatUtil;

/**
 * Order or position record. Field names match the server's JSON keys, so renaming a field changes
 * what gets filled in. Some numeric fields are double or long and others float, so precision
 * differs between them.
 */
public class OrderInfoData extends MXData {
    private int BuySell;
    private String CommodityID;
    private String CommodityName;
    private String Date;
    private String OrderNO;
    private double OrderPrice;
    private int OrderQuantity;
    private int State;
    private int Status;
    private String Time;
    private double TradePrice;
    private long TradeQuantity;
    /**
     * This field differs from Time only by case. getTime and setTime read and write this one,
     * never Time.
     */
    private String time;

    /**
     * These fields start at 0, "" or false rather than null, so they keep those values when the
     * source gives no value.
     */
    private int OrderType = 0; // 类型
    private String OpenTime = ""; // 建仓时间
    private String OrderNum = ""; // 交易单号
    private String OrderID = ""; // 订单ID

    private float OrderCount = 0; // 定单量
    private boolean Deal = false; // 方向
    private boolean IsSell = false; // 卖
    private boolean IsBuy = false; // 买
    private float LossPoin = 0; // 止损点
    private float Loss = 0; // 止损价
    private float ProfitPoint = 0; // 止赢点

    private float Profit = 0; // 止赢价
    private float OpenPrice = 0; // 建仓价
    private float Deposit = 0; // 定金
    private String UpdateTime = ""; // 最后修改时间
    private float LastClose = 0;
    private int ContractNumber = 0; // 合约规模
    private float ProfitSize = 0;
    private float LossSize = 0;
    private String ProductId = ""; // 产品编码
    private String ProductName = ""; // 产品名字

    private float ProfitAndLoss = 0;//浮动盈亏
    private float Interest = 0;//利息
    private float NetProfit = 0;//净盈亏
    private float OccupyFunds = 0;//占用资金

    public int getBuySell() {
        return this.BuySell;
    }

    /**
     * Returns the stored ID after FormatUtil.stripCodePrefix, so it can differ from what
     * setCommodityID received.
     */
    public String getCommodityID() {
        return FormatUtil.stripCodePrefix(this.CommodityID);
    }

    public String getCommodityName() {
        return this.CommodityName;
    }

    public int getContractNumber() {
        return this.ContractNumber;
    }

    public String getDate() {
        return this.Date;
    }

    public float getDeposit() {
        return this.Deposit;
    }

    public float getInterest() {
        return this.Interest;
    }

    public float getLastClose() {
        return this.LastClose;
    }

    public float getLoss() {
        return this.Loss;
    }

    public float getLossPoin() {
        return this.LossPoin;
    }

    public float getLossSize() {
        return this.LossSize;
    }

    public float getNetProfit() {
        return this.NetProfit;
    }

    public float getOccupyFunds() {
        return this.OccupyFunds;
    }

    public float getOpenPrice() {
        return this.OpenPrice;
    }

    public String getOpenTime() {
        return this.OpenTime;
    }

    public float getOrderCount() {
        return this.OrderCount;
    }

    public String getOrderID() {
        return this.OrderID;
    }

    public String getOrderNO() {
        return this.OrderNO;
    }

    public String getOrderNum() {
        return this.OrderNum;
    }

    public double getOrderPrice() {
        return this.OrderPrice;
    }

    public int getOrderQuantity() {
        return this.OrderQuantity;
    }

    public int getOrderType() {
        return this.OrderType;
    }

    public String getProductId() {
        return this.ProductId;
    }

    public String getProductName() {
        return this.ProductName;
    }

    public float getProfit() {
        return this.Profit;
    }

    public float getProfitAndLoss() {
        return this.ProfitAndLoss;
    }

    public float getProfitPoint() {
        return this.ProfitPoint;
    }

    public float getProfitSize() {
        return this.ProfitSize;
    }

    public int getState() {
        return this.State;
    }

    public int getStatus() {
        return this.Status;
    }

    /**
     * Reads the lowercase time field, not Time.
     */
    public String getTime() {
        return this.time;
    }

    public double getTradePrice() {
        return this.TradePrice;
    }

    public long getTradeQuantity() {
        return this.TradeQuantity;
    }

    public String getUpdateTime() {
        return this.UpdateTime;
    }

    public boolean isDeal() {
        return this.Deal;
    }

    public boolean isIsBuy() {
        return this.IsBuy;
    }

    public boolean isIsSell() {
        return this.IsSell;
    }

    public void setBuySell(int paramInt) {
        this.BuySell = paramInt;
    }

    public void setCommodityID(String paramString) {
        this.CommodityID = paramString;
    }

    public void setCommodityName(String paramString) {
        this.CommodityName = paramString;
    }

    public void setContractNumber(int paramInt) {
        this.ContractNumber = paramInt;
    }

    public void setDate(String paramString) {
        this.Date = paramString;
    }

    public void setDeal(boolean paramBoolean) {
        this.Deal = paramBoolean;
    }

    public void setDeposit(float paramFloat) {
        this.Deposit = paramFloat;
    }

    public void setInterest(float paramFloat) {
        this.Interest = paramFloat;
    }

    public void setIsBuy(boolean paramBoolean) {
        this.IsBuy = paramBoolean;
    }

    public void setIsSell(boolean paramBoolean) {
        this.IsSell = paramBoolean;
    }

    public void setLastClose(float paramFloat) {
        this.LastClose = paramFloat;
    }

    public void setLoss(float paramFloat) {
        this.Loss = paramFloat;
    }

    public void setLossPoin(float paramFloat) {
        this.LossPoin = paramFloat;
    }

    public void setLossSize(float paramFloat) {
        this.LossSize = paramFloat;
    }

    public void setNetProfit(float paramFloat) {
        this.NetProfit = paramFloat;
    }

    public void setOccupyFunds(float paramFloat) {
        this.OccupyFunds = paramFloat;
    }

    public void setOpenPrice(float paramFloat) {
        this.OpenPrice = paramFloat;
    }

    public void setOpenTime(String paramString) {
        this.OpenTime = paramString;
    }

    public void setOrderCount(float paramFloat) {
        this.OrderCount = paramFloat;
    }

    public void setOrderID(String paramString) {
        this.OrderID = paramString;
    }

    public void setOrderNO(String paramString) {
        this.OrderNO = paramString;
    }

    public void setOrderNum(String paramString) {
        this.OrderNum = paramString;
    }

    public void setOrderPrice(double paramDouble) {
        this.OrderPrice = paramDouble;
    }

    public void setOrderQuantity(int paramInt) {
        this.OrderQuantity = paramInt;
    }

    public void setOrderType(int paramInt) {
        this.OrderType = paramInt;
    }

    public void setProductId(String paramString) {
        this.ProductId = paramString;
    }

    public void setProductName(String paramString) {
        this.ProductName = paramString;
    }

    public void setProfit(float paramFloat) {
        this.Profit = paramFloat;
    }

    public void setProfitAndLoss(float paramFloat) {
        this.ProfitAndLoss = paramFloat;
    }

    public void setProfitPoint(float paramFloat) {
        this.ProfitPoint = paramFloat;
    }

    public void setProfitSize(float paramFloat) {
        this.ProfitSize = paramFloat;
    }

    public void setState(int paramInt) {
        this.State = paramInt;
    }

    public void setStatus(int paramInt) {
        this.Status = paramInt;
    }

    /**
     * Writes the lowercase time field, so Time keeps whatever it held before.
     */
    public void setTime(String paramString) {
        this.time = paramString;
    }

    public void setTradePrice(double paramDouble) {
        this.TradePrice = paramDouble;
    }

    public void setTradeQuantity(long paramLong) {
        this.TradeQuantity = paramLong;
    }

    public void setUpdateTime(String paramString) {
        this.UpdateTime = paramString;
    }
}
