/*
 * Data object carrying one real-funds amount, read and written through a plain getter and setter.
 */
package com.mx.brarefen.main.update.datas;

import com.mx.brarefen.global.datas.MXData;

public class FirmInfo extends MXData {
	private double RealFunds;//真实资金

	public double getRealFunds() {
		return RealFunds;
	}

	public void setRealFunds(double realFunds) {
		RealFunds = realFunds;
	}
}
