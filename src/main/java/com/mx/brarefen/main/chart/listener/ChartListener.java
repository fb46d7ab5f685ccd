/*
 * A callback that receives a selected index and the ChartEvent that produced it.
 */
package com.mx.brarefen.main.chart.listener;

import com.mx.brarefen.main.chart.view.ChartEvent;

public interface ChartListener {
	public void onSelect(int index, ChartEvent event); 
}
