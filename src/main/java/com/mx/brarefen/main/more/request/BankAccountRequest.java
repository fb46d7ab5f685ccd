/*
 * Posts the session to the GetBankAccount endpoint and loads the returned accounts into the list
 * MXApplication holds. requestBankAccounts builds a Volley POST with the stored cookie and form
 * parameters. On reply, parseResponse either fills that list and returns ServerConfig.successCode,
 * or returns the server's message, which is then shown as a tip.
 */
package com.mx.brarefen.main.more.request;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mx.brarefen.PreferenceStore;
import com.mx.brarefen.global.ServerConfig;
import com.mx.brarefen.global.util.Logger;
import com.mx.brarefen.main.MXApplication;
import com.mx.brarefen.main.more.GoldMenuActivity;
import com.mx.brarefen.main.more.datas.BankAccount;
import com.mx.brarefen.view.DialogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BankAccountRequest {
	private String bankAccountUrl;

	private GoldMenuActivity activity;
	private RequestQueue requestQueue;
	private PreferenceStore cookieStore;

	public BankAccountRequest(GoldMenuActivity activity) {
		bankAccountUrl = ServerConfig.apiUrl + "/GetBankAccount";
		this.activity = activity;
		requestQueue = Volley.newRequestQueue(activity);
		cookieStore = new PreferenceStore();
	}

	/**
	 * Expects a reply shaped like {"Result":{"RetCode":0},"ResultList":{"BankAccountList":[...]}};
	 * any other RetCode returns RetMessage. A parse failure returns the empty string, and because
	 * the list is cleared first it may then hold only the accounts read before the failure.
	 */
	public String parseResponse(String json) {
		String message = "";
		try {
			JSONObject item = new JSONObject(json);
			Logger.debug("密码修改 : ", json);
			JSONObject result = item.getJSONObject("Result");
			int retCode = result.getInt("RetCode");
			if (retCode != 0) {
				message = result.getString("RetMessage");

			} else {
				JSONObject bankAccounts = item.getJSONObject("ResultList");
				ArrayList<BankAccount> list = MXApplication.getInstance().getBankAccounts();
				list.clear();
				Gson gson = new Gson();

				JSONArray accountList = bankAccounts.getJSONArray("BankAccountList");
				for (int i = 0; i < accountList.length(); i++) {
					JSONObject json_banks = accountList.getJSONObject(i);
					BankAccount bankAccount = gson.fromJson(json_banks.toString(), BankAccount.class);
					list.add(bankAccount);
				}
				// 成功
				message = ServerConfig.successCode;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return message;
	}

	public void requestBankAccounts() {
		StringRequest request = new StringRequest(Request.Method.POST, bankAccountUrl,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						final String message = parseResponse(response);
						DialogHelper.getInstance().dismissLoading();
						// The identity check works because parseResponse returns the successCode
						// reference itself on success; any other result, including the empty
						// string, is shown as a tip.
						if (message != ServerConfig.successCode) {
							DialogHelper.getInstance().showTips(activity, message);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Only prints the error; no tip is shown to the user on this path.
						System.out.println("cccc" + error.getMessage());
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
				// Login info is read when Volley builds the body, at send time, and must be
				// non-null.
				params.put("SESSION_ID", MXApplication.getInstance().getLoginInfo().getRetCode());
				params.put("ContextType", "json");
				return params;
			}
		};
		// 30 s timeout with one retry; with multiplier 1.0 Volley doubles the timeout to 60 s for
		// the retry, so a reply can take up to about 90 s.
		request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));

		requestQueue.add(request);
	}
}
