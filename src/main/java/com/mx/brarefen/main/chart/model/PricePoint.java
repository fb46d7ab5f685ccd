/*
 * Plain holder of a price, an amount, an int index and an int scale; the no-argument constructor
 * leaves all four at zero.
 */
package com.mx.brarefen.main.chart.model;

public class PricePoint {
	private double price;
	private double amount;
	private int index;
	private int scale;
	
	public PricePoint(){
		
	}
	
	/**
	 * Price and amount are both doubles, so swapping them in a call compiles without error.
	 */
	public PricePoint(double price, double amount, int index, int scale){
		this.price = price;
		this.amount = amount;
		this.index = index;
		this.scale = scale;
	}
	
	public double getPrice(){
		return price;
	}
	public void setPrice(double price){
		this.price = price;
	}
	public void setScale(int scale){
		this.scale = scale;
	}
	public double getAmount(){
		return amount;
	}
	public void setAmount(double amount){
		this.amount = amount;
	}
	public int getIndex(){
		return index;
	}
	public int getScale(){
		return scale;
	}
}
