package com.mx.brarefen.global.socket;

/**
 * Order row held in the application list. Several fields have only a setter, so they can be
 * written here but not read back through this class.
 */
public class OrderData
{

	private String orderNo;
	private String code;
	private int type;
	private double amount;
	private int count;
	private double price;
	/**
	 * Arrays are kept as given, not copied, so the caller and this object share them.
	 */
	private String tags[];
	private int ids[];
	private int quantity;
	private String name;
	private String time;
	private String memo;

	
	public String getOrderNo()
	{
		return orderNo;
	}

	public void setPrice(double price)
	{
		this.price = price;
	}

	public void setQuantity(int quantity)
	{
		this.quantity = quantity;
	}

	public void setOrderNo(String orderNo)
	{
		this.orderNo = orderNo;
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

	public String getTime()
	{
		return time;
	}

	public void setCount(int count)
	{
		this.count = count;
	}

	public void setTime(String time)
	{
		this.time = time;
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
