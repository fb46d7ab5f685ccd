/*
 * Holds short-term and long-term series of doubles; each list is created by its getter on first
 * call, so neither getter returns null.
 */
package com.mx.brarefen.main.chart.data;

import java.util.ArrayList;
import java.util.List;

public class TrendPair {
	private List<Double> shortTerm = null;
	private List<Double> longTerm = null;
	public List<Double> getLongTerm(){
		if(longTerm == null){
			longTerm = new ArrayList<Double>();
		}
		return longTerm;
	}
	public List<Double> getShortTerm(){
		if(shortTerm == null){
			shortTerm = new ArrayList<Double>();
		}
		return shortTerm;
	}
}
