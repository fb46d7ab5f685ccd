/*
 * Plain mutable holder whose only superclass is Object, unlike the MXData types beside it;
 * MXApplication.getOrderDataList holds the shared list of these rows. Of its twelve fields, only
 * commodityId, code and commodityName have getters.
 */
package com.mx.brarefen.global.socket;

/**
 * Product row held in the application list. Several fields have only a setter, so they can be
 * written here but not read back through this class.
 */
public class OrderData
{

	private String commodityId;
	private String code;
	private int type;
	private double amount;
	private int count;
	private double price;
	/**
	 * Both arrays are stored as the references passed to setTags and setIds, so later changes the
	 * caller makes to those arrays show up here.
	 */
	private String tags[];
	private int ids[];
	private int quantity;
	private String name;
	private String commodityName;
	private String memo;

	
	public String getCommodityId()
	{
		return commodityId;
	}

	public void setPrice(double price)
	{
		this.price = price;
	}

	public void setQuantity(int quantity)
	{
		this.quantity = quantity;
	}

	public void setCommodityId(String commodityId)
	{
		this.commodityId = commodityId;
	}

	public void setIds(int ids[])
	{
		this.ids = ids;
	}

	public void setTags(String tags[])
	{
		this.tags = tags;
	}

	public String getCode()
	{
		return code;
	}

	

	public void setAmount(double amount)
	{
		this.amount = amount;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public void setCode(String code)
	{
		this.code = code;
	}

	public String getCommodityName()
	{
		return commodityName;
	}

	public void setCount(int count)
	{
		this.count = count;
	}

	public void setCommodityName(String commodityName)
	{
		this.commodityName = commodityName;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setMemo(String memo)
	{
		this.memo = memo;
	}
}
