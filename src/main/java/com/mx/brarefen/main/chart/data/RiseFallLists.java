/*
 * Two lists of doubles, rises and falls, each created on first request and then shared with every
 * caller.
 */
package com.mx.brarefen.main.chart.data;

import java.util.ArrayList;

public class RiseFallLists {
	private ArrayList<Double> rises;
	private ArrayList<Double> falls;
	
	public ArrayList<Double> getRises(){
		if(rises == null){
			rises = new ArrayList<Double>();
		}
		return rises;
	}
	public ArrayList<Double> getFalls(){
		if(falls == null){
			falls = new ArrayList<Double>();
		}
		return falls;
	}
}
