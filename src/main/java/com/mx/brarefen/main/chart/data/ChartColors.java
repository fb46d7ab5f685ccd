/*
 * A shared chart palette of public static ints. The fields ending in Res hold Android color
 * resource IDs, and the rest hold color values that can go straight to a Paint, so a reader must
 * know which kind a field is before drawing with it.
 */
package com.mx.brarefen.main.chart.data;

import android.graphics.Color;

import com.mx.brarefen.R;

public class ChartColors {
	/**
	 * A resource ID is not a color: resolve it through Resources, for example getColor, before
	 * drawing with it.
	 */
	public static int labelTextRes = R.color.chart_res_z2;
	public static int axisTextRes = R.color.chart_res_z2;
	/**
	 * These fields are not final, so code anywhere can reassign them, and every chart drawn
	 * afterwards in the process uses the new value.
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
	
	/**
	 * Indicator line colours, also written into the legends' font tags.
	 */
	public static int KDJ_K = 0xFFFA00FE;
	public static int KDJ_D = 0xFFF49123;
	public static int KDJ_J = 0xFF00AA00;
	public static int RSI = 0xFFFA00FE;
	public static int PSY = 0xFFFA00FE;
	public static int PSYMA = 0xFFF49123;
	public static int DMA = 0xFFFA00FE;
	public static int AMA = 0xFFF49123;
	public static int CCI = 0xFFFA00FE;
	public static int BIAS6 = 0xFFFA00FE;
	public static int BIAS12 = 0xFFF49123;
	public static int BIAS24 = 0xFF00AA00;
}
