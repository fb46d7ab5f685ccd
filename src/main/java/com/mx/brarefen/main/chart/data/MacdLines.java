/*
 * Keeps the EMA26, DIF and DEA series in lists that their getters create on first call. Callers
 * fill them in place, and repeated calls return the same list.
 */
package com.mx.brarefen.main.chart.data;

import java.util.ArrayList;
import java.util.List;

public class MacdLines {
	private List<Double> ema12 = null;
	private List<Double> ema26 = null;
	private List<Double> dif = null;
	private List<Double> dea = null;
	public List<Double> getEma26(){
		if(ema26 == null){
			ema26 = new ArrayList<Double>();
		}
		return ema26;
	}
	public List<Double> getDif(){
		if(dif == null){
			dif = new ArrayList<Double>();
		}
		return dif;
	}
	public List<Double> getDea(){
		if(dea == null){
			dea = new ArrayList<Double>();
		}
		return dea;
	}
}
