package com.mx.brarefen.main.chart.data;

import android.graphics.Color;

import com.mx.brarefen.R;

/**
 * Shared mutable colours. A change here applies to every chart that reads these colours
 * afterwards.
 */
public class ChartColors {
	/**
	 * The Res fields hold resource ids, not colour values, so resolve them before drawing.
	 */
	public static int labelTextRes = R.color.chart_res_z2;
	public static int axisTextRes = R.color.chart_res_z2;
	/**
	 * Rise, fall and default all start as red.
	 */
	public static int riseColor = Color.RED; 
	public static int fallColor = Color.RED;
	public static int defaultColor = Color.RED; 
	public static int lineColor = Color.BLUE;
	public static int backgroundColor = Color.BLACK;
	public static int gridLineRes = R.color.chart_res_lc;
	public static int crossLineColor = Color.BLUE;
	public static int noteColor = Color.YELLOW;
	
	public static int volumeRiseColor = Color.RED;
	public static int volumeFlatColor = Color.YELLOW;
	
	public static int highColor = Color.RED;
	public static int lowColor = Color.RED;
	public static int markColor = Color.RED;
}
