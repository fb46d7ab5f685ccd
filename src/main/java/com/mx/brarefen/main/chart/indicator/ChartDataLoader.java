/*
 * Holds what a chart data request needs: the owning ChartActivity, a Volley queue built from its
 * context, a cookie store and the GetDataList URL built from the API base. The constructor only
 * sets these fields.
 */
package com.mx.brarefen.main.chart.indicator;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.mx.brarefen.PreferenceStore;
import com.mx.brarefen.global.ServerConfig;
import com.mx.brarefen.main.chart.ChartActivity;

public class ChartDataLoader {
	private ChartActivity activity;
	private RequestQueue requestQueue;
	private PreferenceStore cookieStore;
	private String dataUrl = ServerConfig.apiUrl + "/GetDataList";

	public ChartDataLoader(ChartActivity activity) {
		this.activity = activity;
		requestQueue = Volley.newRequestQueue(activity);
		cookieStore = new PreferenceStore();
	}

}
