/*
 * Pairs two lists of doubles, values and levels, with an int index that starts at 0. Each getter
 * creates its list on first call, so neither getter returns null.
 */
package com.mx.brarefen.main.chart.data;

import java.util.ArrayList;
import java.util.List;

public class IndexedSeries {
	private List<Double> values;
	private List<Double> levels;
	private int index = 0;
	public List<Double> getValues(){
		if(values == null){
			values = new ArrayList<Double>();
		}
		return values;
	}
	public void setIndex(int idx){
		index = idx;
	}
	public List<Double> getLevels(){
		if(levels == null){
			levels = new ArrayList<Double>();
		}
		return levels;
	}
	public int getIndex(){
		return index;
	}
}
