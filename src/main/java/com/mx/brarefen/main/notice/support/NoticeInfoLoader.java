package com.mx.brarefen.main.notice.support;

import com.a.a.a.i;
import com.a.a.a.j;
import com.a.a.d;
import com.a.a.l;
import com.a.a.m;
import com.a.a.r;
import com.b.a.e;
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
	private l requestQueue;
	private NoticeInfoActivity activity;
	private PreferenceStore session;
	private String url = ServerConfig.apiUrl + "/Announce";

	public NoticeInfoLoader(NoticeInfoActivity activity) {
		this.activity = activity;
		requestQueue = j.a(activity);
		session = new PreferenceStore();
	}

	public void requestNotice(final String noticeId) {
		// 1 = POST
		i request = new i(1, url,
				new m.b<String>() {
					@Override
					public void a(String response) {
						String result = parseResponse(response);
						// Unlike the list loader, the dialog is dismissed whatever the parse
						// result, as long as a response arrived.
						DialogHelper.getInstance().dismiss();
						if (result == ServerConfig.successCode) {
							activity.showNotice();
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
				Map<String, String> map = new HashMap<String, String>();
				String cookie = session.getCookie();
				map.put("Cookie", cookie);
				return map;
			}

			@Override
			protected Map<String, String> l() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("Token", MXApplication.getInstance().getLoginInfo().getToken());
				// The notice id goes to the server as "aid", alongside the login token.
				map.put("aid", noticeId);
				return map;
			}
		};
		request.a(new d(30000, 1, 1.0f));
		requestQueue.a(request);
	}

	public String parseResponse(String responseString) {
		String message = "";
		JSONObject responses;
		try {
			// 解析返回结果
			responseString = responseString.replace("new Date(", "").replace(")", "");
			responses = new JSONObject(responseString);
			if (responses.getBoolean("success")) {
				Logger.debug("公告信息成功   : ", responseString);
				if(responses.isNull("content")){
					
				} else {
					JSONObject object = responses.getJSONObject("content");
					e gson = new e();
					NoticeInfo notice = gson.a(object.toString(),NoticeInfo.class);
					// Stores the parsed notice on the activity. showNotice reads it from there.
					activity.setNotice(notice);
					// A null "content" leaves the result "", so showNotice is not called.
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
