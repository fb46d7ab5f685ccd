package com.mx.brarefen.main.more.request;

import com.a.a.a.i;
import com.a.a.a.j;
import com.a.a.l;
import com.a.a.m;
import com.a.a.r;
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

/**
 * Posts a funds-in transfer for an account, amount and trade password, and reports the result in a
 * dialog.
 */
public class InGoldRequest {
private String inGoldUrl;
	
	private InGoldActivity activity;
	private l requestQueue;
	private PreferenceStore cookieStore;
	
	public InGoldRequest( InGoldActivity activity){
		inGoldUrl = ServerConfig.apiUrl + "/BankTradeIn";
		this.activity = activity;
		requestQueue = j.a(activity);
		cookieStore = new PreferenceStore();
	}
	
	/**
	 * Returns the successCode object, RetMessage, or "" when the reply cannot be parsed. An empty
	 * message still opens an empty dialog.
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
	
	public void submitInGold(final String account, final String price, final String tradePassword) {
		// 1 = POST
		i request = new i(1, inGoldUrl, 
		new m.b<String>() {
					
					@Override
					public void a(String response) {
						String message = parseResponse(response);
						DialogHelper.getInstance().dismissProgress();
						// Reference comparison against the object returned on success, not text
						// equality.
						if (message == ServerConfig.successCode) {
							if (activity != null) {
								DialogHelper.getInstance().showDialog(
										activity,
										activity.getString(R.string.in_gold_success));
							}
						}
						else {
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
						headers.put("Cookie", cookieStore.getCookie());
						return headers;
					}
					@Override
					protected Map<String, String> l() {
						Map<String, String> header = new HashMap<String, String>();
						// Needs a logged-in user, and the amount is sent as the caller's text
						// without any checks.
						header.put("SESSION_ID", MXApplication.getInstance().getLoginInfo()
								.getRetCode());
						header.put("ContextType", "json");
						header.put("Account", account);
						header.put("Price", price);
						header.put("TradePwd", tradePassword);
						return header;
					}
				};
				// A retry after a 30 s timeout may resend the transfer.
				request.a(new com.a.a.d(30000, 1, 1.0f));
				requestQueue.a(request);
	}
}
