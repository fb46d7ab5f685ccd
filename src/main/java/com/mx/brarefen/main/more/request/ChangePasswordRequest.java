/*
 * Sends password change requests to two endpoints, change_password and change_Trade_password, as
 * Volley form POSTs. Each carries the stored cookie, the session, the user id and the old and new
 * passwords. Both methods build the same request apart from the URL and share parseResponse, which
 * turns the JSON reply into ServerConfig.successCode or the server's message. The result is shown
 * as a tip on the owning ChangeWordActivity, and a network failure shows a network error.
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
import com.mx.brarefen.main.more.ChangeWordActivity;
import com.mx.brarefen.view.DialogHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ChangePasswordRequest {
	private String changePswUrl, changeTradePswUrl;
	private RequestQueue requestQueue;
	private ChangeWordActivity activity;
	private PreferenceStore cookieStore;

	/**
	 * One Volley queue per instance; ChangeWordActivity creates this object once in initViews and
	 * reuses it for every confirm.
	 */
	public ChangePasswordRequest(ChangeWordActivity activity) {
		changePswUrl = ServerConfig.apiUrl + "/" + "change_password";
		changeTradePswUrl = ServerConfig.apiUrl + "/" + "change_Trade_password";
		this.activity = activity;
		requestQueue = Volley.newRequestQueue(activity);
		cookieStore = new PreferenceStore();

	}

	/**
	 * RetCode 0 gives successCode and any other value gives RetMessage, so
	 * {"Result":{"RetCode":1,"RetMessage":"x"}} returns "x". Malformed JSON or a missing field
	 * leaves the empty string, which callers show as an empty tip.
	 */
	public String parseResponse(String json) {
		String error = "";
		try {
			JSONObject item = new JSONObject(json);
			Logger.debug("密码修改 : ", json);
			JSONObject result = item.getJSONObject("Result");
			int retCode = result.getInt("RetCode");
			if (retCode != 0) {
				error = result.getString("RetMessage");
			} else {
				error = ServerConfig.successCode;
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
		return error;
	}

	public void changePassword(final String old_pwd, final String new_pwd) {

		StringRequest request = new StringRequest(Request.Method.POST, changePswUrl,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						String error = parseResponse(response);
						DialogHelper.getInstance().dismissLoading();
						// The identity comparison holds because parseResponse returns the
						// successCode reference itself on success.
						if (error == ServerConfig.successCode) {
							if (activity != null) {
								DialogHelper.getInstance().showTips(
										activity,
										activity.getString(R.string.change_success));
							}
						} else {
							DialogHelper.getInstance().showTips(activity, error);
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
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Cookie", cookieStore.getCookie());
				return headers;
			}

			@Override
			protected Map<String, String> getParams() {
				// Called when Volley builds the body, so login info is read at send time and must
				// be non-null; the passwords go as form fields NEW_PASSWORD and OLD_PASSWORD.
				Map<String, String> params = new HashMap<String, String>();
				params.put("SESSION_ID", MXApplication.getInstance().getLoginInfo()
						.getRetCode());
				params.put("USER_ID", MXApplication.getInstance()
						.getLoginInfo().getUserID());

				params.put("ContextType", "json");
				params.put("NEW_PASSWORD", new_pwd);
				params.put("OLD_PASSWORD", old_pwd);
				return params;
			}
		};
		// 30 s timeout and one retry, with the timeout doubled to 60 s, so the server may receive
		// the same change twice if the first reply is slow.
		request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));

		requestQueue.add(request);
	}

	/**
	 * Same request and reply handling as changePassword, sent to changeTradePswUrl instead.
	 */
	public void changeTradePassword(final String old_pwd, final String new_pwd) {

		StringRequest request = new StringRequest(Request.Method.POST, changeTradePswUrl,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						String error = parseResponse(response);
						DialogHelper.getInstance().dismissLoading();
						if (error == ServerConfig.successCode) {
							if (activity != null) {
								DialogHelper.getInstance().showTips(
										activity,
										activity.getString(R.string.change_success));
							}
						} else {
							DialogHelper.getInstance().showTips(activity, error);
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
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Cookie", cookieStore.getCookie());
				return headers;
			}

			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("SESSION_ID", MXApplication.getInstance().getLoginInfo()
						.getRetCode());
				params.put("USER_ID", MXApplication.getInstance()
						.getLoginInfo().getUserID());

				params.put("ContextType", "json");
				params.put("NEW_PASSWORD", new_pwd);
				params.put("OLD_PASSWORD", old_pwd);
				return params;
			}
		};
		request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));

		requestQueue.add(request);
	}

}
