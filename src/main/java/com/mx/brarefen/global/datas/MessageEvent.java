/*
 * Carries a product list, null until setProducts is called, together with an integer return code
 * that starts at 0.
 */
package com.mx.brarefen.global.datas;

import java.util.ArrayList;

public class MessageEvent extends MXData  {
	private ArrayList<Product> products;
   private int retCode=0;


	public ArrayList<Product> getProducts() {
		return products;
	}

	public int getRetCode() {
		return retCode;
	}

	public void setProducts(ArrayList<Product> products) {
		this.products = products;
	}

	public void setRetCode(int retCode) {
		this.retCode = retCode;
	}
	
}
