/*
 * Stateless EMA and MACD steps. ema12 weights the current value by 2/13, so prev 10 and curr 13
 * give 136/13 ≈ 10.46. macd doubles DIF minus DEA. Callers supply and seed prev themselves.
 */
package com.mx.brarefen.main.chart.model;

public final class EmaCalculator {
	
	public static double ema12(double prev, double curr){
		return (11 * prev + 2 * curr) / 13;
	}
	public static double ema26(double prev, double curr){
		return (25 * prev + 2 * curr) / 27;
	}
	public static double diff(double shortEma, double longEma){
		return shortEma - longEma;
	}
	public static double ema9(double prev, double value){
		return (8 * prev + 2 * value) / 10;
	}
	public static double macd(double diff, double dea){
		return 2 * (diff - dea);
	}
}
