/*
 * One chart bar: open, high, low, close and current prices, volume and money, average and
 * settlement prices, two reserve counts, and the date and time both as ints and as a string. The
 * accessors store and return values unchanged. The only derived output is date text: getDatetime1
 * builds it from the datetime string, and the two chart-time getters build it from the Date and
 * Time ints, all through DateTimeUtil.
 */
package com.mx.brarefen.main.chart.model;

import com.mx.brarefen.global.util.DateTimeUtil;

	/**
	 * 封装图表数据,即一个柱子，用于计算buffers
	 * */
	public class ChartBar {
		/**
		 * The numeric Date and Time are separate from the datetime string, and each group of
		 * getters reads only its own fields.
		 */
		private int Date = 0; //日期，数字类型
		private int Time = 0; //时间
		private double open;    //开盘价
		private double high;    //最高价
		private double low;     //最低价
		private double close;   //收盘价
		private double curPrice = 0;    //现价
		private long   tatolAmount = 0; //成交量
		private double TatolMoney;      //成交额
		private double avePrice = 0;    //均价
		private double balancePrice;    //结算价
		private int    reserveCount = 0;//持仓量
		private long   kreserveCount;   //昨持仓量
		private String datetime; //日期
		
		public ChartBar(){
			
		}
		
		/**
		 * Stores only the four prices; set the money, settlement price and datetime afterwards
		 * through their setters.
		 */
		public ChartBar(double open, double high,double low,double close,double tatolMoney,double balancePrice,String sDatetime)
		{
			this.open = open;
			this.high = high;
			this.low = low;
			this.close = close;
		}
		
		public double getAvePrice() {
			return avePrice;
		}
		
		public double getBalancePrice() {
			return balancePrice;
		}
		
		public double getClose() {
			return close;
		}
		
		public double getCurPrice() {
			return curPrice;
		}
		
		public int getDate() {
			return Date;
		}
		
		public String getDatetime() {
			return datetime;
		}
		/**
		 * Picks a format by the datetime string's length. Six digits are a two-digit year offset
		 * plus four more digits: for 180315, 18 + 1997 gives the int 2015, and string
		 * concatenation then appends 0315, so formatDate receives 20150315. Ten digits are handled
		 * the same way with eight trailing digits and go to formatDateTimeMinute. Eight and twelve
		 * digits are passed through as they are, and any other length returns the raw string.
		 */
		public String getDatetime1(){
			// A null datetime throws here, and non-digit leading characters make parseInt throw
			// NumberFormatException.
			if(getDatetime().length()==6){
				String yearOffset = getDatetime().substring(0, 2);
				String date = getDatetime().substring(2, 6);
				return DateTimeUtil.formatDate(Integer.parseInt(yearOffset) + 1997 + date);
			}else if(getDatetime().length()==8){
				return DateTimeUtil.formatDate(getDatetime());
			}else if(getDatetime().length()==10){
				String yearOffset = getDatetime().substring(0, 2);
				String date = getDatetime().substring(2,10);
				return DateTimeUtil.formatDateTimeMinute(Integer.parseInt(yearOffset) + 1997 + date);
			}else if(getDatetime().length()==12){
				return DateTimeUtil.formatDateTimeMinute(getDatetime());
			}else{
				return datetime;
			}
		}
		
		public double getHigh() {
			return high;
		}
		
		public long getKreserveCount() {
			return kreserveCount;
		}
		
		public double getLow() {
			return low;
		}
		
		public double getOpen() {
			return open;
		}
		
		public int getReserveCount() {
			return reserveCount;
		}
		
		public long getTatolAmount() {
			return tatolAmount;
		}
		
		public double getTatolMoney() {
			return TatolMoney;
		}
		
		public int getTime() {
			return Time == 0 ? 0:Time;
		}
		/**
		 * Both chart-time getters format the numeric Date and Time fields, not the datetime
		 * string, so setDate and setTime must have been called for a meaningful result.
		 */
		public String getchartGoTime() {
			return DateTimeUtil.formatDateTimeShort(getDate(), getTime());
		}
		
		public String getchartTime() {
			return DateTimeUtil.formatDateTime(getDate(), getTime());
		}
		
		
		public void setAvePrice(double avePrice) {
			this.avePrice = avePrice;
		}
		
		public void setBalancePrice(double balancePrice) {
			this.balancePrice = balancePrice;
		}
		
		public void setClose(double close) {
			this.close = close;
		}
		
		public void setCurPrice(double curPrice) {
			this.curPrice = curPrice;
		}
		
		public void setDate(int date) {
			Date = date;
		}
		
		public void setDatetime(String datetime) {
			this.datetime = datetime;
		}
		
		public void setHigh(double high) {
			this.high = high;
		}
		
		public void setKreserveCount(long kreserveCount) {
			this.kreserveCount = kreserveCount;
		}
		
		public void setLow(double low) {
			this.low = low;
		}
		
		public void setOpen(double open) {
			this.open = open;
		}
		
		public void setReserveCount(int reserveCount) {
			this.reserveCount = reserveCount;
		}
		
		public void setTatolAmount(long tatolAmount) {
			this.tatolAmount = tatolAmount;
		}
		
		public void setTatolMoney(double tatolMoney) {
			TatolMoney = tatolMoney;
		}
		
		public void setTime(int time) {
			Time = time;
		}
	}
