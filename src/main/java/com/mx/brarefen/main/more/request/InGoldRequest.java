/*
 * Submits an inbound bank transfer to the BankTradeIn endpoint as a single Volley form POST. The
 * POST carries the stored cookie, the session, the account, a price and the trade password.
 * parseResponse maps the JSON reply to ServerConfig.successCode or the server's message. Success
 * shows in_gold_success, other results show as a tip, and a network failure shows a network error
 * on the owning InGoldActivity.
 */
package com.mx.brarefen.main.more.request;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mx.brarefen.PreferenceStore;
import com.mx.brarefen.R;
import com.mx.brarefen.global.ServerConfig;
import com.mx.brarefen.global.util.Logger;
import com.mx.brarefen.main.MXApplication;
import com.mx.brarefen.main.more.view.InGoldActivity;
import com.mx.brarefen.view.DialogHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class InGoldRequest {
private String inGoldUrl;
	
	private InGoldActivity activity;
	private RequestQueue requestQueue;
	private PreferenceStore cookieStore;
	
	public InGoldRequest( InGoldActivity activity){
		inGoldUrl = ServerConfig.apiUrl + "/BankTradeIn";
		this.activity = activity;
		requestQueue = Volley.newRequestQueue(activity);
		cookieStore = new PreferenceStore();
	}
	
	/**
	 * RetCode 0 returns successCode and a nonzero code returns RetMessage; unparseable input or a
	 * missing field returns the empty string, which the caller shows as an empty tip.
	 */
	public String parseResponse(String json) {
		String message = "";
		try {
			JSONObject item = new JSONObject(json);
			Logger.debug("出金成功 : ", json);
			JSONObject result = item.getJSONObject("Result");
			int retCode = result.getInt("RetCode");
			if (retCode != 0) {
				message = result.getString("RetMessage");	
			} else {
				// 成功
				message = ServerConfig.successCode;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return message;
	}
	
	/**
	 * All three values are sent as given, with no checks here, so any validation has to happen
	 * before this call.
	 */
	public void submitInGold(final String account, final String price, final String tradePassword) {
		StringRequest request = new StringRequest(Request.Method.POST, inGoldUrl, 
		new Response.Listener<String>() {
					
					@Override
					public void onResponse(String response) {
						String message = parseResponse(response);
						DialogHelper.getInstance().dismissLoading();
						// Identity check: parseResponse returns the successCode reference itself
						// on success.
						if (message == ServerConfig.successCode) {
							if (activity != null) {
								DialogHelper.getInstance().showTips(
										activity,
										activity.getString(R.string.in_gold_success));
							}
						}
						else {
							 DialogHelper.getInstance().showTips(activity, message);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						System.out.println("cccc" + error.getMessage());
						// With no retries, a timeout after 30 s lands here and shows a network
						// error, even if the server has already taken the transfer.
						DialogHelper.getInstance().showNetError(activity);
					}
				}) {
					
					@Override
					public Map<String, String> getHeaders() {
						Map<String, String> headers = new HashMap<String, String>();
						headers.put("Cookie", cookieStore.getCookie());
						return headers;
					}
					@Override
					protected Map<String, String> getParams() {
						// Login info is read when Volley builds the body and must be non-null at
						// that moment.
						Map<String, String> params = new HashMap<String, String>();
						params.put("SESSION_ID", MXApplication.getInstance().getLoginInfo()
								.getRetCode());
						params.put("ContextType", "json");
						params.put("Account", account);
						params.put("Price", price);
						params.put("TradePwd", tradePassword);
						return params;
					}
				};
				// No retry: a transfer the server took before a timeout must not be sent again.
				request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
				requestQueue.add(request);
	}
}
