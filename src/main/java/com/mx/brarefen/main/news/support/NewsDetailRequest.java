/*
 * Fetches the body of one news item for NewsInfoAcitivtiy. requestDetail posts the login token and
 * news id with the stored cookie, and parseDetail passes the body to the activity through
 * setNewsInfo. Only after that does the response handler ask the activity to display it. Any reply
 * closes the waiting dialog whether or not it parsed, while a network error shows the net-error
 * dialog instead.
 */
package com.mx.brarefen.main.news.support;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.mx.brarefen.PreferenceStore;
import com.mx.brarefen.global.ServerConfig;
import com.mx.brarefen.global.util.Logger;
import com.mx.brarefen.main.MXApplication;
import com.mx.brarefen.main.news.NewsInfoAcitivtiy;
import com.mx.brarefen.main.news.datas.NewsInfo;
import com.mx.brarefen.view.DialogHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NewsDetailRequest {

	private NewsInfoAcitivtiy activity;
	private PreferenceStore cookies;
	private RequestQueue requestQueue;
	private String requestUrl = ServerConfig.apiUrl + "/GetNewsDetail";
	
	public NewsDetailRequest(NewsInfoAcitivtiy activity)
	{
		this.activity = activity;
		requestQueue = Volley.newRequestQueue(activity);
		this.cookies = new PreferenceStore();
	}


	public void requestDetail(final String newsId)
	{
		StringRequest request = new StringRequest(Method.POST, requestUrl, new Response.Listener<String>()
		{
			@Override
			public void onResponse(String response) {
				String errorMsg = parseDetail(response);
				DialogHelper.getInstance().dismissLoading();
				// Reference comparison: only the successCode object that parseDetail itself
				// assigned passes, so a refusal or parse failure closes the dialog and leaves the
				// views blank.
				if (errorMsg == ServerConfig.successCode)
				{
					activity.showNewsInfo();
				}
			}
		}, new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError exception){
				System.out.println("cccc"+exception.getMessage());
				DialogHelper.getInstance().showNetError(activity);
			}
		}) {
			@Override
			protected Map<String, String> getParams() {

				// Volley reads these when it builds the form body at send time, so the token is
				// taken then, not when requestDetail is called.
				HashMap<String, String> params = new HashMap<String, String>();
				String token = MXApplication.getInstance().getLoginInfo()
						.getToken();
				params.put("Token", token);
				params.put("newsid", newsId);

				return params;
			}

			@Override
			public Map<String, String> getHeaders() {
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Cookie", cookies.getCookie());
				return headers;
			}
		};
		// 30000 ms timeout with one retry; the 1.0 multiplier raises the retry's timeout to 30000
		// + 30000 × 1.0 = 60000 ms.
		request.setRetryPolicy(new DefaultRetryPolicy(
				30000, 1, 1.0f));
		requestQueue.add(request);
	}
	
	public String parseDetail(String response)
	{
		// Returns successCode only when success is true and msg is present. When success is false
		// it returns the server's msg, so {"success":false,"msg":"x"} gives x. Otherwise,
		// including on any parse exception, it returns an empty string.
		String errorMsg = "";
		try
		{
			// strip "new Date(...)" wrappers so the response parses as JSON; other parentheses stay
			String strJson = response.replaceAll("new Date\\(([^)]*)\\)", "$1");
			JSONObject jsonResult = new JSONObject(strJson);
			boolean isSuccess = jsonResult.getBoolean("success");
			if (isSuccess)
			{
				Logger.debug("公告信息成功   : ", strJson);
				if (!jsonResult.isNull("msg"))
				{
					String newsInfo = jsonResult.getString("msg");
					NewsInfo info = new NewsInfo();
					info.setMsg(newsInfo);
					activity.setNewsInfo(info);
					errorMsg = ServerConfig.successCode;
				}
			}
			else
			{
				errorMsg = jsonResult.getString("msg");
			}
		}catch (Exception e)
		{
			e.printStackTrace();
		}

		return errorMsg;
	}
}
