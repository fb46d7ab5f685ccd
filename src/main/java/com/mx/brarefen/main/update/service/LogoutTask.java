/*
 * Sends a logoff POST through Volley for the screen that created it, carrying the stored cookie
 * and the session and user ids of the current login. When a reply arrives, the loading dialog is
 * closed and the screen either logs out or shows the server's message. A network failure shows a
 * net-error tip, which also closes the loading dialog.
 */
package com.mx.brarefen.main.update.service;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.mx.brarefen.PreferenceStore;
import com.mx.brarefen.global.ServerConfig;
import com.mx.brarefen.main.MXApplication;
import com.mx.brarefen.main.update.UpdateActivtity;
import com.mx.brarefen.view.DialogHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LogoutTask {
	
	private UpdateActivtity activity;
	private RequestQueue requestQueue;
	private String logoffUrl = ServerConfig.apiUrl + "/logoff";
	private PreferenceStore session;
	
	public LogoutTask(UpdateActivtity activity){
		this.activity = activity;
		this.requestQueue = Volley.newRequestQueue(activity);
		session = new PreferenceStore();
	}
	
	public void sendLogoff(String userId){
		StringRequest request = new StringRequest(Request.Method.POST, 
				logoffUrl,
				new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				String errorCode = parseResult(response);
				DialogHelper.getInstance().dismissLoading();
				// parseResult returns the ServerConfig.successCode object itself on success, so
				// this reference comparison matches exactly that case.
				if(errorCode == ServerConfig.successCode){
					activity.logout();
				}else{
					// A reply that cannot be parsed arrives here as an empty message.
					DialogHelper.getInstance().showTips(activity,errorCode);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				System.out.println("cccc"+error.getMessage());
				DialogHelper.getInstance().showNetError(activity);
			}
		}
		) {
			@Override
			public Map<String, String> getHeaders() {
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Cookie",session.getCookie());
				return headers;
			}

			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("SESSION_ID", MXApplication.getInstance().getLoginInfo().getRetCode());
				params.put("USER_ID", MXApplication.getInstance().getLoginInfo().getUserID());
				params.put("ContextType", "json");
				return params;
			}
			
		};
		// A 30 s timeout, one retry and a multiplier of 1.0. Volley grows the timeout by the
		// multiplier, so the retry waits up to 60 s.
		request.setRetryPolicy(new DefaultRetryPolicy(
				30 * 1000, 
				1, 
				1.0f));
		requestQueue.add(request);
	}
	
	/**
	 * Reads Result.RetCode from the JSON reply. A code of 0 gives successCode, any other code
	 * gives Result.RetMessage, and any parse failure gives an empty string.
	 */
	public String parseResult(String content){  
		
		try {
			JSONObject map = new JSONObject(content);
			JSONObject serverResult = map.getJSONObject("Result");
			
			int err = serverResult.getInt("RetCode");
			
			if(err !=0){
				return serverResult.getString("RetMessage");
			}
			
			return ServerConfig.successCode;
			
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
