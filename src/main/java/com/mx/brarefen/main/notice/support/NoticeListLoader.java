/*
 * Fetches the notice list with a Volley POST to the AnnounceList endpoint. It sends the session
 * cookie as a header and the login token as a form field. parseResponse rewrites the list held by
 * MXApplication in place, in server order, and returns the success code or the server's msg. The
 * response listener then asks NoticeActivtiy to show that shared list, or closes the wait and
 * shows the returned text as a tip.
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
import com.mx.brarefen.main.notice.NoticeActivtiy;
import com.mx.brarefen.main.notice.datas.Notice;
import com.mx.brarefen.view.DialogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 公告列表请求
 * 
 * @ClassName NoticeListLoader.java
 */
public class NoticeListLoader {
	private RequestQueue requestQueue;
	private NoticeActivtiy activity;
	private PreferenceStore session;
	private String listUrl = ServerConfig.apiUrl + "/AnnounceList";

	public NoticeListLoader(NoticeActivtiy activity) {
		this.activity = activity;
		requestQueue = Volley.newRequestQueue(activity);
		session = new PreferenceStore();
	}

	public String parseResponse(String responseString) {
		String message = "";
		JSONObject responses;
		try {
			// 解析返回结果
			responseString = responseString.replaceAll("new Date\\(([^)]*)\\)", "$1");
			responses = new JSONObject(responseString);
			if (responses.getBoolean("success")) {
				Logger.debug("公告请求成功   : ", responseString);
				// A null content leaves message empty, so the listener closes the wait and shows a
				// tip with empty text, and the shared list is left as it was.
				if(responses.isNull("content")){
					
				} else {
					JSONArray array = responses.getJSONArray("content");
					Gson gson = new Gson();
					// The list is cleared in place because NoticeActivtiy reads this same object
					// from MXApplication. It is cleared before the loop, so an exception at the
					// second of three elements leaves one notice in it and returns an empty
					// message.
					ArrayList<Notice> list = MXApplication.getInstance().getNotices();
					list.clear();
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						// Gson matches the Title, Id and Date keys to the Notice fields of the
						// same name.
						Notice notice = gson.fromJson(object.toString(),Notice.class);
						list.add(notice);
					}
					message = ServerConfig.successCode;
				}
			} else {
				// This msg is the text the listener shows as a tip.
				message = responses.getString("msg");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return message;
	}
	
	public void requestNotices() {
		StringRequest request = new StringRequest(Method.POST, listUrl,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						String result = parseResponse(response);
						// A success shows the list; a refusal closes the wait and shows its reason.
						if (result == ServerConfig.successCode) {
							activity.showNotices();
							DialogHelper.getInstance().dismissLoading();
						} else {
							DialogHelper.getInstance().dismissLoading();
							DialogHelper.getInstance().showTips(activity, result);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						System.out.println("cccc" + error.getMessage());
						System.out.println("aaaa");
						// Network and HTTP failures never reach parseResponse, so the shared list
						// keeps its earlier contents.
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
				// Volley calls getParams when it builds the body, so the token is read at send
				// time, not when the loader is created.
				map.put("Token", MXApplication.getInstance().getLoginInfo().getToken());
				return map;
			}
		};
		// Same policy as the detail request: a 30-second timeout, then one retry with the timeout
		// doubled to 60 seconds.
		request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
		requestQueue.add(request);
	}
}
