/*
 * Holds the MACD, DIF and DEA series as lists. Each getter creates its list on first call and then
 * returns that same list, so callers append to it directly.
 */
package com.mx.brarefen.main.chart.data;

import java.util.ArrayList;
import java.util.List;

public class MacdBuffers {
	private List<Double> macd = null;
	private List<Double> dif = null;
	private List<Double> dea = null;
	
	public List<Double> getMacd(){
		if(macd == null){
			this.macd = new ArrayList<Double>();
		}
		return macd;
	}
	public List<Double> getDif(){
		if(dif == null){
			this.dif = new ArrayList<Double>();
		}
		return dif;
	}
	public List<Double> getDea(){
		if(dea == null){
			this.dea = new ArrayList<Double>();
		}
		return dea;
	}
}
