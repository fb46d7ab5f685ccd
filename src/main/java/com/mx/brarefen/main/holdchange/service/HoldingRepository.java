/*
 * Queries the server for the user's holdings and for the system time using Volley POST requests.
 * Each request sends the stored cookie as a header, plus the session id, user id and a json
 * content type as form fields. A successful holdings reply replaces the contents of the
 * application-wide holding list. It then notifies whichever caller the constructor recorded: a
 * BaseActivity through initView, or a TradeBuyFragment through refreshHoldingList. Each instance
 * owns its own request queue.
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
import com.mx.brarefen.main.BaseActivity;
import com.mx.brarefen.main.MXApplication;
import com.mx.brarefen.main.holdchange.datas.HolderInfo;
import com.mx.brarefen.main.trade.TradeBuyFragment;
import com.mx.brarefen.view.DialogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HoldingRepository {

	private String holdingUrl;
	private RequestQueue requestQueue;
	private PreferenceStore cookieStore;
	/**
	 * The constructor sets at most one of activity and tradeCallback. The no-argument constructor
	 * sets neither, so a success then only updates the shared list.
	 */
	private BaseActivity activity;
	private TradeBuyFragment tradeCallback;
	private String timeUrl;

	public HoldingRepository() {
		holdingUrl = ServerConfig.apiUrl + "/holding_query";
		timeUrl = ServerConfig.apiUrl + "/sys_time_query";
		requestQueue = Volley
				.newRequestQueue(MXApplication.getInstance());
		cookieStore = new PreferenceStore();

	}

	public HoldingRepository(BaseActivity activity) {
		holdingUrl = ServerConfig.apiUrl + "/holding_query";
		timeUrl = ServerConfig.apiUrl + "/sys_time_query";
		this.activity = activity;
		requestQueue = Volley.newRequestQueue(activity);
		cookieStore = new PreferenceStore();

	}

	public HoldingRepository(TradeBuyFragment tradeBuyFragment) {
		holdingUrl = ServerConfig.apiUrl + "/holding_query";
		timeUrl = ServerConfig.apiUrl + "/sys_time_query";
		 requestQueue = Volley.newRequestQueue(MXApplication.getInstance());
		cookieStore = new PreferenceStore();
		this.tradeCallback = tradeBuyFragment;

	}

	/**
	 * Returns ServerConfig.successCode when RetCode is 0, the server's RetMessage when it is not,
	 * and an empty string if the JSON cannot be read. The shared list is cleared before it is
	 * refilled, so an exception inside the loop leaves it empty or partly filled.
	 */
	public String parseHoldings(String json) {
		String result = "";
		try {

			JSONObject jobj = new JSONObject(json);
			Logger.debug("持仓订单  : ", json);
			JSONObject resultObject = jobj.getJSONObject("Result");
			int retCode = resultObject.getInt("RetCode");

			if (retCode != 0) {
				result = resultObject.getString("RetMessage");
			} else {
				JSONObject bodyObject = jobj.getJSONObject("ResultList");
				ArrayList<HolderInfo> list = MXApplication.getInstance()
						.getHolderInfos();
				// Clears the same list other screens read, so the new holdings replace the old
				// ones rather than adding to them.
				list.clear();

				Gson gson = new Gson();
				JSONArray array = bodyObject.getJSONArray("HoldingInfoList");
				for (int i = 0; i < array.length(); i++) {
					HolderInfo info = gson.fromJson(array.getJSONObject(i).toString(),
							HolderInfo.class);
					list.add(info);
				}

				result = ServerConfig.successCode;

			}
		} catch (Exception e) {
			e.printStackTrace();

		}
		return result;
	}

	public void queryHoldings() {
		StringRequest request = new StringRequest(Method.POST, holdingUrl,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						String result = parseHoldings(response);
						DialogHelper.getInstance().dismissLoading();
						// The reference comparison matches because parseHoldings returns the
						// successCode field itself on success.
						if (result == ServerConfig.successCode) {// 成功则刷新界面
							if (activity != null) {
								activity.initView();
							}
							if (tradeCallback != null) {
								tradeCallback.refreshHoldingList();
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
						// After printing the message, a network error shows the shared net-error
						// dialog for the stored activity.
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
				return params;
			}

		};

		// The DefaultRetryPolicy arguments are a 30000 ms first timeout, one retry and a backoff
		// multiplier of 1. The multiplier doubles the timeout to 60000 ms for the retry.
		RetryPolicy policy = new DefaultRetryPolicy(
				30000, 1, 1);
		request.setRetryPolicy(policy);
		requestQueue.add(request);
	}
	
	
	/**
	 * Checks only RetCode: successCode for 0, RetMessage otherwise, and an empty string for
	 * unreadable JSON. No time value is read from the reply.
	 */
	public String parseServerTime(String json) {
		String result = "";
		try {

			JSONObject jobj = new JSONObject(json);
			Logger.debug("系统对时  : ", json);
			JSONObject resultObject = jobj.getJSONObject("Result");
			int retCode = resultObject.getInt("RetCode");

			if (retCode != 0) {
				result = resultObject.getString("RetMessage");
			} else {
				result = ServerConfig.successCode;

			}
		} catch (Exception e) {
			e.printStackTrace();

		}
		return result;
	}

	public void queryServerTime() {
		StringRequest request = new StringRequest(Method.POST, timeUrl,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						String result = parseServerTime(response);
						DialogHelper.getInstance().dismissLoading();
						// Failures are shown with the application context rather than the stored
						// activity.
						if (result != ServerConfig.successCode) {
							DialogHelper.getInstance().showTips(
									MXApplication.getInstance(), result);
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Network errors here are only printed; no dialog is shown.
						System.out.println("cccc" + error.getMessage());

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
				return params;
			}

		};

		RetryPolicy policy = new DefaultRetryPolicy(
				30000, 1, 1);
		request.setRetryPolicy(policy);
		requestQueue.add(request);
	}

}
