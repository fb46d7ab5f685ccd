/*
 * Fetches one notice's details with a Volley POST to the Announce endpoint. It sends the session
 * cookie as a header and the login token and notice id as form fields. On a reply, parseResponse
 * reads the JSON envelope and, on success, gives the Gson-built NoticeInfo to the activity through
 * setNotice. The listener then closes the wait dialog and calls showNotice only for the success
 * code. Transport errors show the network-error dialog instead.
 */
package com.mx.brarefen.main.notice.support;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.mx.brarefen.PreferenceStore;
import com.mx.brarefen.global.ServerConfig;
import com.mx.brarefen.global.util.Logger;
import com.mx.brarefen.main.MXApplication;
import com.mx.brarefen.main.notice.NoticeInfoActivity;
import com.mx.brarefen.main.notice.datas.NoticeInfo;
import com.mx.brarefen.view.DialogHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 公告详情 请求
 * 
 * @ClassName NoticeInfoLoader.java
 */
public class NoticeInfoLoader {
	private RequestQueue requestQueue;
	private NoticeInfoActivity activity;
	private PreferenceStore session;
	private String url = ServerConfig.apiUrl + "/Announce";

	public NoticeInfoLoader(NoticeInfoActivity activity) {
		this.activity = activity;
		// Each loader builds its own request queue from the activity.
		requestQueue = Volley.newRequestQueue(activity);
		session = new PreferenceStore();
	}

	public void requestNotice(final String noticeId) {
		StringRequest request = new StringRequest(Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						String result = parseResponse(response);
						DialogHelper.getInstance().dismissLoading();
						// Any other result, whether a server msg or the empty string left by a
						// failed parse, closes the dialog and leaves the screen unchanged.
						if (result == ServerConfig.successCode) {
							activity.showNotice();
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
				Map<String, String> map = new HashMap<String, String>();
				String cookie = session.getCookie();
				map.put("Cookie", cookie);
				return map;
			}

			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("Token", MXApplication.getInstance().getLoginInfo().getToken());
				// aid carries the id that NoticeActivtiy passed in the intent.
				map.put("aid", noticeId);
				return map;
			}
		};
		// The timeout starts at 30 seconds with one retry; with multiplier 1.0, Volley raises the
		// timeout to 30000 + 30000 × 1.0 = 60000 ms for that retry.
		request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
		requestQueue.add(request);
	}

	public String parseResponse(String responseString) {
		String message = "";
		JSONObject responses;
		try {
			// 解析返回结果
			responseString = responseString.replaceAll("new Date\\(([^)]*)\\)", "$1");
			responses = new JSONObject(responseString);
			if (responses.getBoolean("success")) {
				Logger.debug("公告信息成功   : ", responseString);
				// A null content leaves message empty and the notice unset.
				if(responses.isNull("content")){
					
				} else {
					JSONObject object = responses.getJSONObject("content");
					Gson gson = new Gson();
					// Gson matches the Title, Id, Date and MsgBody keys to the fields of the same
					// name.
					NoticeInfo notice = gson.fromJson(object.toString(),NoticeInfo.class);
					activity.setNotice(notice);
					message = ServerConfig.successCode;
				}
			} else {
				message = responses.getString("msg");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return message;
	}

}
