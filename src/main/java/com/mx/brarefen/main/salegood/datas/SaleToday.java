/*
 * Holds one of the day's orders with its quantity and a status code. The fields are named like
 * server keys and read back through getters that return them unchanged, except getCommodityID.
 */
package com.mx.brarefen.main.salegood.datas;

import com.mx.brarefen.global.datas.MXData;
import com.mx.brarefen.global.util.FormatUtil;

/**
 * 查询申请信息Response
 */
public class SaleToday extends MXData {

	private String CommodityID;
	private String CommodityName;
	private String Date;
	private String OrderNO;
	private double OrderPrice;
	private long OrderQuantity;
	/**
	 * Stored as a short and returned as is; nothing here maps its values to meanings.
	 */
	private short Status;
	private String Time;
	private double TotalMoney;

	public String getCommodityID() {
		// Returns the stored ID after FormatUtil.stripCodePrefix, not the raw field set by
		// setCommodityID.
		return FormatUtil.stripCodePrefix(CommodityID);
	}

	public String getCommodityName() {
		return CommodityName;
	}

	public String getDate() {
		return Date;
	}

	public String getOrderNO() {
		return OrderNO;
	}

	public double getOrderPrice() {
		return OrderPrice;
	}

	public long getOrderQuantity() {
		return OrderQuantity;
	}

	public short getStatus() {
		return Status;
	}

	public String getTime() {
		return Time;
	}

	public double getTotalMoney() {
		return TotalMoney;
	}

	public void setCommodityID(String commodityID) {
		CommodityID = commodityID;
	}

	public void setCommodityName(String commodityName) {
		CommodityName = commodityName;
	}

	public void setDate(String date) {
		Date = date;
	}

	public void setOrderNO(String orderNO) {
		OrderNO = orderNO;
	}

	public void setOrderPrice(double orderPrice) {
		OrderPrice = orderPrice;
	}

	public void setOrderQuantity(long orderQuantity) {
		OrderQuantity = orderQuantity;
	}

	public void setStatus(short status) {
		Status = status;
	}

	public void setTime(String time) {
		Time = time;
	}

	public void setTotalMoney(double totalMoney) {
		TotalMoney = totalMoney;
	}

}
