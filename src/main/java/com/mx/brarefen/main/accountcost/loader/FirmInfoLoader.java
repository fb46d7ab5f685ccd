/*
 * Loads the account's funds records from the firm_info endpoint and sends the outcome to
 * AccountActivity. requestFirmInfo posts the session and user ids, with the stored cookie, through
 * a Volley queue. Its callback dismisses the loading dialog, then calls parseFirmInfo, which
 * refills the application-wide AccountCost list and returns a status string. That string picks the
 * action: the success code shows the account info, an empty string shows a tip and returns to the
 * main screen, and any other text is shown as a tip. A network failure shows the network-error
 * dialog instead.
 */
package com.mx.brarefen.main.accountcost.loader;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.mx.brarefen.PreferenceStore;
import com.mx.brarefen.R;
import com.mx.brarefen.global.ServerConfig;
import com.mx.brarefen.global.util.Logger;
import com.mx.brarefen.main.MXApplication;
import com.mx.brarefen.main.accountcost.AccountActivity;
import com.mx.brarefen.main.login.datas.AccountCost;
import com.mx.brarefen.view.DialogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FirmInfoLoader {
	private AccountActivity accountActivity;
	private String firmInfoUrl = ServerConfig.apiUrl + "/firm_info";
	private RequestQueue requestQueue;
	private PreferenceStore cookieStore;

	public FirmInfoLoader(AccountActivity accountActivity) {
		this.accountActivity = accountActivity;
		requestQueue = Volley.newRequestQueue(accountActivity);
		cookieStore = new PreferenceStore();
	}

	/**
	 * Returns ServerConfig.successCode after a full parse and RetMessage when RetCode is nonzero.
	 * Any exception, such as malformed JSON or a missing key, leaves the empty string in place.
	 */
	public String parseFirmInfo(String response) {
		String message = "";
		try {
			JSONObject allResponse = new JSONObject(response);
			Logger.debug("资金  : ", response);
			JSONObject result = allResponse.getJSONObject("Result");
			if (result.getInt("RetCode") != 0) {
				message = result.getString("RetMessage");
			} else {
				JSONObject responseList = allResponse.getJSONObject("ResultList");
				ArrayList<AccountCost> accountCosts = MXApplication.getInstance().getAccountCosts();
				// The shared list is cleared before the array is read, so an entry that fails
				// midway leaves it holding only the entries parsed so far.
				accountCosts.clear();
				Gson gson = new Gson();
				JSONArray accountCostJsons = responseList.getJSONArray("FirmInfoList");
				for (int i = 0; i < accountCostJsons.length(); i++) {
					AccountCost accountCost = gson.fromJson(accountCostJsons.getJSONObject(i).toString(), AccountCost.class);
					accountCosts.add(accountCost);
				}
				message = ServerConfig.successCode;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return message;

	}

	public void requestFirmInfo() {
		StringRequest request = new StringRequest(Method.POST, firmInfoUrl, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				DialogHelper.getInstance().dismissLoading();
				String message = parseFirmInfo(response);
				if (message == ServerConfig.successCode) {
					accountActivity.showAccountInfo();
				} else if (message.equals("")) {
					DialogHelper.getInstance().showTips(accountActivity, accountActivity.getString(R.string.mx_success_login));
					accountActivity.backToMain();
				} else {
					DialogHelper.getInstance().showTips(accountActivity, message);
				}

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				System.out.println("cccc" + error.getMessage());
				System.out.println("aaaa");
				DialogHelper.getInstance().showNetError(accountActivity);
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
				// SESSION_ID is filled from the login info's RetCode value.
				params.put("SESSION_ID", MXApplication.getInstance().getLoginInfo().getRetCode());
				params.put("USER_ID", MXApplication.getInstance().getLoginInfo().getUserID());
				params.put("ContextType", "json");
				return params;
			}

		};
		// Sets a 30 s timeout with one retry; with a backoff multiplier of 1, Volley raises the
		// retry's timeout to 60 s.
		request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1f));
		requestQueue.add(request);
	}

}
