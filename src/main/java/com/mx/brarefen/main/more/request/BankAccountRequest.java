package com.mx.brarefen.main.more.request;

import com.a.a.a.i;
import com.a.a.a.j;
import com.a.a.l;
import com.a.a.m;
import com.a.a.r;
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

/**
 * Fetches the user's bank accounts and replaces the application-wide list with the result.
 */
public class BankAccountRequest {
	private String bankAccountUrl;

	private GoldMenuActivity activity;
	private l requestQueue;
	private PreferenceStore cookieStore;

	public BankAccountRequest(GoldMenuActivity activity) {
		bankAccountUrl = ServerConfig.apiUrl + "/GetBankAccount";
		this.activity = activity;
		requestQueue = j.a(activity);
		cookieStore = new PreferenceStore();
	}

	/**
	 * Returns ServerConfig.successCode on success, the server's RetMessage on a nonzero RetCode,
	 * and "" if parsing throws. On "" the list is unchanged or partly filled.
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
				ArrayList<BankAccount> list = MXApplication.getInstance().getBankAccountList();
				// The list is cleared before it is refilled, so a parse error partway through
				// leaves only the entries already added.
				list.clear();
				com.b.a.e gson = new com.b.a.e();

				JSONArray accountList = bankAccounts.getJSONArray("BankAccountList");
				for (int i = 0; i < accountList.length(); i++) {
					JSONObject json_banks = accountList.getJSONObject(i);
					BankAccount bankAccount = gson.a(json_banks.toString(), BankAccount.class);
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
		// 1 = POST
		i request = new i(1, bankAccountUrl,
				new m.b<String>() {

					@Override
					public void a(String response) {
						final String message = parseResponse(response);
						DialogHelper.getInstance().dismissProgress();
						// This compares references, so it only works because parseResponse returns
						// the successCode object itself.
						if (message != ServerConfig.successCode) {
							DialogHelper.getInstance().showDialog(activity, message);
						}
					}
				}, new m.a() {
					@Override
					public void a(r error) {
						System.out.println("cccc" + error.getMessage());
					}
				}) {

			@Override
			public Map<String, String> g() {
				Map<String, String> headers = new HashMap<String, String>();
				// Session cookie from preferences goes into the HTTP headers, and the session id
				// goes into the params below.
				headers.put("Cookie", cookieStore.getCookie());
				return headers;
			}

			@Override
			protected Map<String, String> l() {
				Map<String, String> header = new HashMap<String, String>();
				// Throws if the user is not logged in; callers reach this only after the login
				// check in MoreTradeActivity.
				header.put("SESSION_ID", MXApplication.getInstance().getLoginInfo().getRetCode());
				header.put("ContextType", "json");
				return header;
			}
		};
		// 30 s timeout, one retry, backoff multiplier 1.0, so a slow server can receive the
		// request twice.
		request.a(new com.a.a.d(30000, 1, 1.0f));

		requestQueue.a(request);
	}
}
