/*
 * Holds one instrument's quote as mutable fields, read and written through plain getters and
 * setters that assign without validation. Two values are derived on each call rather than stored:
 * getZhangdie subtracts yesterBalancePrice from curPrice, and getZhangfu divides that difference
 * by yesterBalancePrice and formats it through FormatUtil.formatPercent. Arrays are kept by
 * reference. The double price fields and the float fields such as Open and High form independent
 * groups.
 */
package com.mx.brarefen.global.datas;

import com.mx.brarefen.global.util.FormatUtil;

public class Product  extends MXData  {
    /**
     * String fields start as "" rather than null, so their getters return "" until a setter runs;
     * the setters store whatever they are given, null included.
     */
    private String marketID ="";
    private String code    ="";
    /**
     * A date and a time kept as plain integers, the int form DateTimeUtil.formatDateTime(int, int)
     * takes. They are separate from Date and Time further down, and setting one pair never changes
     * the other.
     */
    private int    yyyyMMdd=0;
    private int    hhmmss  =0;
    /**
     * These double prices form one group and the float Open, High, Low, Buy and Sell fields below
     * form another. No accessor copies between them, so setOpen leaves openPrice as it was.
     */
    private double closePrice = 0;
    private double openPrice  = 0;
    private double highPrice  = 0;
    private double lowPrice  = 0;
    private double curPrice =0;
    private long   totalAmount =0;
    private double totalMoney  =0;
    private int    curAmount = 0;
    private double consignRate = 0;
    private double amountRate  = 0;
    private double balancePrice =0; 
    private int    reserveCount = 0;
    /**
     * Base for both computed getters; it is the divisor in getZhangfu, so its value decides
     * whether that percent is finite.
     */
    private double yesterBalancePrice = 0;
    private int    reserveChange = 0;
    private int    inAmount   = 0;
    private int    outAmount  = 0;
    /**
     * The four length fields are set on their own, and nothing in this class ties them to the
     * actual lengths of the arrays below. Code that loops to buyAmountLength over buyAmount has to
     * keep the two in step itself.
     */
    private int    buyAmountLength =0;
    private int    sellAmountLength=0;
    private int    buyPriceLength=0;
    private int    sellPriceLength=0;
    private String    expStr="";
    private long reserveTatolCount=0;
    private double reserveMoney=0;
    private double reserveTatolMoney=0;
    /**
     * The four quote arrays stay null until their setters run, so callers must check for null
     * before indexing.
     */
    private int[] buyAmount;
    private int[] sellAmount;
    private double[] buyPrice;
    private double[] sellPrice;
    private int Pid =0;
    private String Name="";
    /**
     * Floats hold less precision than the double prices, so passing a double price to setOpen or
     * setHigh rounds it to float.
     */
    private float Open=0;
    private float Buy=0;
    private float Sell=0;
    private float High=0;
    private float Low=0;
    private float UpSize=0;
    private float UpPercent=0;
    private int Date=0;
    private int Time=0;
    private int OpenTime=0;
    private int CloseTime=0;
    private int  OpenDate=0;
    private int closeDate=0;
    private double zhangdie;
    /**
     * Starts as null. setZhangfu writes it, but getZhangfu recomputes its text on every call and
     * never reads this field.
     */
    private String zhangfu;

    public double getAmountRate() {
        return amountRate;
    }

    public double getBalancePrice() {
        return balancePrice;
    }

    public float getBuy() {
        return Buy;
    }

    /**
     * Returns the stored array itself, not a copy, so writes through the result change this
     * product.
     */
    public int[] getBuyAmount() {
        return buyAmount;
    }

    public int getBuyAmountLength() {
        return buyAmountLength;
    }

    public double[] getBuyPrice() {
        return buyPrice;
    }

    public int getBuyPriceLength() {
        return buyPriceLength;
    }

    public int getCloseDate() {
        return closeDate;
    }

    public double getClosePrice() {
        return closePrice;
    }

    public int getCloseTime() {
        return CloseTime;
    }

    public String getCode() {
        return code;
    }

    public double getConsignRate() {
        return consignRate;
    }

    public int getCurAmount() {
        return curAmount;
    }

    public double getCurPrice() {
        return curPrice;
    }

    public int getDate() {
        return Date;
    }

    public String getExpStr() {
        return expStr;
    }

    public int getHhmmss() {
        return hhmmss;
    }

    public float getHigh() {
        return High;
    }

    public double getHighPrice() {
        return highPrice;
    }

    public int getInAmount() {
        return inAmount;
    }

    public float getLow() {
        return Low;
    }

    public double getLowPrice() {
        return lowPrice;
    }

    public String getMarketID() {
        return marketID;
    }

    public String getName() {
        return Name;
    }

    public float getOpen() {
        return Open;
    }

    public int getOpenDate() {
        return OpenDate;
    }

    public double getOpenPrice() {
        return openPrice;
    }

    public int getOpenTime() {
        return OpenTime;
    }

    public int getOutAmount() {
        return outAmount;
    }

    public int getPid() {
        return Pid;
    }

    public int getReserveChange() {
        return reserveChange;
    }

    public int getReserveCount() {
        return reserveCount;
    }

    public double getReserveMoney() {
        return reserveMoney;
    }

    public long getReserveTatolCount() {
        return reserveTatolCount;
    }

    public double getReserveTatolMoney() {
        return reserveTatolMoney;
    }

    public float getSell() {
        return Sell;
    }

    public int[] getSellAmount() {
        return sellAmount;
    }

    public int getSellAmountLength() {
        return sellAmountLength;
    }

    public double[] getSellPrice() {
        return sellPrice;
    }

    public int getSellPriceLength() {
        return sellPriceLength;
    }

    public int getTime() {
        return Time;
    }

    public long getTotalAmount() {
        return totalAmount;
    }

    public double getTotalMoney() {
        return totalMoney;
    }

    public float getUpPercent() {
        return UpPercent;
    }

    public float getUpSize() {
        return UpSize;
    }

    public double getYesterBalancePrice() {
        return yesterBalancePrice;
    }

    public int getYyyyMMdd() {
        return yyyyMMdd;
    }

	/**
	 * Computed on every call as curPrice minus yesterBalancePrice, like getZhangfu, so the zhangdie
	 * field and setZhangdie have no effect here.
	 */
	public double getZhangdie() {
		double d=this.getCurPrice();
		double b=this.getYesterBalancePrice();
		// For example, a current price of 102.5 against 100 gives 2.5; a negative result means the
		// price is below yesterBalancePrice.
		return d-b;
	}

	/**
	 * Returns "--" when curPrice is exactly 0. Otherwise it returns (curPrice -
	 * yesterBalancePrice) / yesterBalancePrice as a percent: 102.5 against 100 gives 0.025, which
	 * shows as 2.5% in an English locale.
	 */
	public String getZhangfu() {
		double a=this.getCurPrice();//现价
    	if(a==0){return "--";}else{
		 double b=this.getYesterBalancePrice(); //昨结算价
		 // With yesterBalancePrice at 0 and a non-zero curPrice, the double division yields
		 // positive or negative infinity instead of throwing.
		 return FormatUtil.formatPercent((a-b)/b);}

	}

	public void setAmountRate(double amountRate) {
        this.amountRate = amountRate;
    }

    public void setBalancePrice(double balancePrice) {
        this.balancePrice = balancePrice;
    }

    public void setBuy(float buy) {
        Buy = buy;
    }

    /**
     * Stores the caller's array reference, so later changes the caller makes to that array show
     * through getBuyAmount.
     */
    public void setBuyAmount(int[] buyAmount) {
        this.buyAmount = buyAmount;
    }

    public void setBuyAmountLength(int buyAmountLength) {
        this.buyAmountLength = buyAmountLength;
    }

    public void setBuyPrice(double[] buyPrice) {
        this.buyPrice = buyPrice;
    }

    public void setBuyPriceLength(int buyPriceLength) {
        this.buyPriceLength = buyPriceLength;
    }

    public void setCloseDate(int closeDate) {
        this.closeDate = closeDate;
    }

    public void setClosePrice(double closePrice) {
        this.closePrice = closePrice;
    }

    public void setCloseTime(int closeTime) {
        CloseTime = closeTime;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setConsignRate(double consignRate) {
        this.consignRate = consignRate;
    }

    public void setCurAmount(int curAmount) {
        this.curAmount = curAmount;
    }

    /**
     * Both computed getters read curPrice, so after this call getZhangdie and getZhangfu reflect
     * the new price without any other setter.
     */
    public void setCurPrice(double curPrice) {
        this.curPrice = curPrice;
    }

    public void setDate(int date) {
        Date = date;
    }

    public void setExpStr(String expStr) {
        this.expStr = expStr;
    }

    public void setHhmmss(int hhmmss) {
        this.hhmmss = hhmmss;
    }

    public void setHigh(float high) {
        High = high;
    }

    public void setHighPrice(double highPrice) {
        this.highPrice = highPrice;
    }

    public void setInAmount(int inAmount) {
        this.inAmount = inAmount;
    }

    public void setLow(float low) {
        Low = low;
    }

    public void setLowPrice(double lowPrice) {
        this.lowPrice = lowPrice;
    }

    public void setMarketID(String marketID) {
        this.marketID = marketID;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setOpen(float open) {
        Open = open;
    }

    public void setOpenDate(int openDate) {
        OpenDate = openDate;
    }

    public void setOpenPrice(double openPrice) {
        this.openPrice = openPrice;
    }

    public void setOpenTime(int openTime) {
        OpenTime = openTime;
    }

    public void setOutAmount(int outAmount) {
        this.outAmount = outAmount;
    }

    public void setPid(int pid) {
        Pid = pid;
    }

    public void setReserveChange(int reserveChange) {
        this.reserveChange = reserveChange;
    }

    public void setReserveCount(int reserveCount) {
        this.reserveCount = reserveCount;
    }

    public void setReserveMoney(double reserveMoney) {
        this.reserveMoney = reserveMoney;
    }

    public void setReserveTatolCount(long reserveTatolCount) {
        this.reserveTatolCount = reserveTatolCount;
    }

    public void setReserveTatolMoney(double reserveTatolMoney) {
        this.reserveTatolMoney = reserveTatolMoney;
    }

    public void setSell(float sell) {
        Sell = sell;
    }

    public void setSellAmount(int[] sellAmount) {
        this.sellAmount = sellAmount;
    }

    public void setSellAmountLength(int sellAmountLength) {
        this.sellAmountLength = sellAmountLength;
    }

    public void setSellPrice(double[] sellPrice) {
        this.sellPrice = sellPrice;
    }

    public void setSellPriceLength(int sellPriceLength) {
        this.sellPriceLength = sellPriceLength;
    }

    public void setTime(int time) {
        Time = time;
    }

    public void setTotalAmount(long totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setTotalMoney(double totalMoney) {
        this.totalMoney = totalMoney;
    }

    public void setUpPercent(float upPercent) {
        UpPercent = upPercent;
    }

    public void setUpSize(float upSize) {
        UpSize = upSize;
    }

    /**
     * Changing this base immediately shifts what getZhangdie and getZhangfu return for the same
     * curPrice.
     */
    public void setYesterBalancePrice(double yesterBalancePrice) {
        this.yesterBalancePrice = yesterBalancePrice;
    }

    public void setYyyyMMdd(int yyyyMMdd) {
        this.yyyyMMdd = yyyyMMdd;
    }

	public void setZhangdie(double zhangdie) {
		this.zhangdie=zhangdie;
	}

	public void setZhangfu(String zhangfu) {
		this.zhangfu=zhangfu;
	}

	
}
