/*
 * Carries one order or position record, filled by its setters and read by its getters with no
 * checks and no derived values. Each accessor reads or writes a single field, except
 * getCommodityID, which passes the stored ID through FormatUtil.stripCodePrefix. Fields declared
 * without an initializer start as null, zero or false, while the later group starts at 0, an empty
 * string or false, so unset text fields differ in whether they read back as null. Numbers mix
 * double, float, int and long, so a value moved between fields of different types may lose
 * precision.
 */
package com.mx.brarefen.main.holdchange.datas;

import com.mx.brarefen.global.datas.MXData;
import com.mx.brarefen.global.util.FormatUtil;

public class OrderInfoData extends MXData {
    /**
     * BuySell is an int kept apart from the IsBuy and IsSell flags; nothing in this class keeps
     * them in agreement, so code that sets one must set the others itself.
     */
    private int BuySell;
    private String CommodityID;
    private String CommodityName;
    private String Date;
    private String OrderNO;
    /**
     * OrderPrice and TradePrice are double, while OpenPrice, Loss and Profit are float; copying a
     * double price into a float setter rounds it to about seven significant digits, e.g.
     * 1234.56789 becomes 1234.5679.
     */
    private double OrderPrice;
    /**
     * OrderQuantity is int, TradeQuantity is long and OrderCount is float, so moving a long trade
     * quantity into setOrderQuantity needs a narrowing cast that drops bits above the int range.
     */
    private int OrderQuantity;
    private int State;
    private int Status;
    private String Time;
    private double TradePrice;
    private long TradeQuantity;
    private String time;

    /**
     * From here on every field has an explicit initial value, so an instance whose setters were
     * never called returns 0, false or an empty string from these getters rather than null.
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

    /**
     * These four money values are stored as set; this class never computes NetProfit or
     * OccupyFunds from the other fields.
     */
    private float ProfitAndLoss = 0;//浮动盈亏
    private float Interest = 0;//利息
    private float NetProfit = 0;//净盈亏
    private float OccupyFunds = 0;//占用资金

    public int getBuySell() {
        return this.BuySell;
    }

    /**
     * The prefix strip happens on each read, so setCommodityID followed by getCommodityID may not
     * return the same string.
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

    /**
     * Date and the time text are kept as separate strings with no parsing or format check, and
     * both start as null because neither has an initializer.
     */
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

    public void setBuySell(int buySell) {
        this.BuySell = buySell;
    }

    public void setCommodityID(String commodityID) {
        this.CommodityID = commodityID;
    }

    public void setCommodityName(String commodityName) {
        this.CommodityName = commodityName;
    }

    public void setContractNumber(int contractNumber) {
        this.ContractNumber = contractNumber;
    }

    public void setDate(String date) {
        this.Date = date;
    }

    public void setDeal(boolean deal) {
        this.Deal = deal;
    }

    public void setDeposit(float deposit) {
        this.Deposit = deposit;
    }

    public void setInterest(float interest) {
        this.Interest = interest;
    }

    public void setIsBuy(boolean isBuy) {
        this.IsBuy = isBuy;
    }

    public void setIsSell(boolean isSell) {
        this.IsSell = isSell;
    }

    public void setLastClose(float lastClose) {
        this.LastClose = lastClose;
    }

    public void setLoss(float loss) {
        this.Loss = loss;
    }

    public void setLossPoin(float lossPoin) {
        this.LossPoin = lossPoin;
    }

    public void setLossSize(float lossSize) {
        this.LossSize = lossSize;
    }

    public void setNetProfit(float netProfit) {
        this.NetProfit = netProfit;
    }

    public void setOccupyFunds(float occupyFunds) {
        this.OccupyFunds = occupyFunds;
    }

    public void setOpenPrice(float openPrice) {
        this.OpenPrice = openPrice;
    }

    public void setOpenTime(String openTime) {
        this.OpenTime = openTime;
    }

    /**
     * OrderCount takes a float, so a whole count such as 3 is held as 3.0f; it is not linked to
     * OrderQuantity or TradeQuantity.
     */
    public void setOrderCount(float orderCount) {
        this.OrderCount = orderCount;
    }

    public void setOrderID(String orderID) {
        this.OrderID = orderID;
    }

    public void setOrderNO(String orderNO) {
        this.OrderNO = orderNO;
    }

    public void setOrderNum(String orderNum) {
        this.OrderNum = orderNum;
    }

    public void setOrderPrice(double orderPrice) {
        this.OrderPrice = orderPrice;
    }

    public void setOrderQuantity(int orderQuantity) {
        this.OrderQuantity = orderQuantity;
    }

    public void setOrderType(int orderType) {
        this.OrderType = orderType;
    }

    public void setProductId(String productId) {
        this.ProductId = productId;
    }

    public void setProductName(String productName) {
        this.ProductName = productName;
    }

    public void setProfit(float profit) {
        this.Profit = profit;
    }

    public void setProfitAndLoss(float profitAndLoss) {
        this.ProfitAndLoss = profitAndLoss;
    }

    public void setProfitPoint(float profitPoint) {
        this.ProfitPoint = profitPoint;
    }

    public void setProfitSize(float profitSize) {
        this.ProfitSize = profitSize;
    }

    public void setState(int state) {
        this.State = state;
    }

    public void setStatus(int status) {
        this.Status = status;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTradePrice(double tradePrice) {
        this.TradePrice = tradePrice;
    }

    public void setTradeQuantity(long tradeQuantity) {
        this.TradeQuantity = tradeQuantity;
    }

    public void setUpdateTime(String updateTime) {
        this.UpdateTime = updateTime;
    }
}
