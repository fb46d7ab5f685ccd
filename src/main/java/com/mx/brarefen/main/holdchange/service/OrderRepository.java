/*
 * Fetches the user's order history between two dates for HolderHistroyActivity. queryOrders posts
 * the session id, user id, a json content type and the Start and End strings, with the stored
 * cookie as a header. The reply is parsed into the application-wide order list, and on success the
 * activity's reload shows it. Failures show the server's message or a network-error dialog.
 */
package com.mx.brarefen.main.holdchange.service;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.mx.brarefen.PreferenceStore;
import com.mx.brarefen.global.ServerConfig;
import com.mx.brarefen.global.util.Logger;
import com.mx.brarefen.main.MXApplication;
import com.mx.brarefen.main.holdchange.HolderHistroyActivity;
import com.mx.brarefen.main.holdchange.datas.OrderInfoData;
import com.mx.brarefen.view.DialogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderRepository {

	private HolderHistroyActivity activity;
	private RequestQueue requestQueue;
	private PreferenceStore cookieStore;
	private String orderUrl;

	public OrderRepository(HolderHistroyActivity activity) {
		orderUrl = ServerConfig.apiUrl + "/hisOrderQuery";
		this.activity = activity;
		requestQueue = Volley.newRequestQueue(activity);
		cookieStore = new PreferenceStore();
	}

	/**
	 * Returns successCode when RetCode is 0, after clearing and refilling the shared order list
	 * from ResultList.OrderList. Returns RetMessage when RetCode is not 0, and an empty string
	 * when the JSON cannot be read.
	 */
	public String parseOrders(String json) {
		String result = "";
		try {

			JSONObject jobj = new JSONObject(json);
			Logger.debug("委托订单  : ", json);
			JSONObject resultObject = jobj.getJSONObject("Result");
			int retCode = resultObject.getInt("RetCode");

			if (retCode != 0) {
				result = resultObject.getString("RetMessage");
			} else {
				JSONObject bodyObject = jobj.getJSONObject("ResultList");
				ArrayList<OrderInfoData> list = MXApplication.getInstance()
						.getOrderInfos();
				list.clear();

				Gson gson = new Gson();
				JSONArray array = bodyObject.getJSONArray("OrderList");
				for (int i = 0; i < array.length(); i++) {
					OrderInfoData info = gson.fromJson(array.getJSONObject(i)
							.toString(), OrderInfoData.class);
					list.add(info);
				}

				result = ServerConfig.successCode;

			}
		} catch (Exception e) {
			e.printStackTrace();

		}
		return result;
	}

	public void queryOrders(String start, String end) {
		// Final locals that the anonymous request class reads in getParams when Volley builds the
		// form body.
		final String startTime = start;
		final String endTime = end;

		StringRequest request = new StringRequest(Method.POST, orderUrl,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						// Unlike the holdings query, this handler closes the loading dialog before
						// parsing the reply.
						DialogHelper.getInstance().dismissLoading();
						String result = parseOrders(response);
						// The reference comparison holds because parseOrders returns the
						// successCode field itself on success.
						if (result == ServerConfig.successCode) {// 成功则刷新列表
							if (activity != null) {
								activity.reload();
							}
						} else {
							// 错误提示
							DialogHelper.getInstance().showTips(activity,
									result);
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						System.out.println("cccc" + error.getMessage());
						DialogHelper.getInstance().showNetError(activity);
					}
				}) {
			@Override
			public Map<String, String> getHeaders() {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Cookie", cookieStore.getCookie());
				return headers;
			}

			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("SESSION_ID",
						MXApplication.getInstance().getLoginInfo().getRetCode());
				params.put("USER_ID", MXApplication.getInstance()
						.getLoginInfo().getUserID());
				params.put("ContextType", "json");
				// Sent exactly as given; the activity passes the year, month and day text built in
				// its date fields.
				params.put("Start", startTime);
				params.put("End", endTime);
				return params;
			}

		};

		// A 30000 ms first timeout and one retry, whose timeout the multiplier of 1 doubles to
		// 60000 ms.
		RetryPolicy policy = new DefaultRetryPolicy(
				30000, 1, 1);
		request.setRetryPolicy(policy);
		requestQueue.add(request);
	}
}
