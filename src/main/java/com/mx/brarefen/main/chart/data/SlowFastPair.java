/*
 * Holds a slow and a fast series of doubles; each getter creates its ArrayList on first use and
 * returns that same list afterwards.
 */
package com.mx.brarefen.main.chart.data;

import java.util.ArrayList;
import java.util.List;

public class SlowFastPair {
	private List<Double> slow = null;
	private List<Double> fast = null;
	public List<Double> getSlow(){
		if(slow == null){
			slow = new ArrayList<Double>();
		}
		return slow;
	}
	public List<Double> getFast(){
		if(fast == null){
			fast = new ArrayList<Double>();
		}
		return fast;
	}
}
