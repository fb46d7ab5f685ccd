/*
 * Fetches the headline list for NewsFragment. requestTitles posts the login token with the stored
 * cookie, and parseTitles clears the list MXApplication returns and refills it from the reply's
 * content array. Every reply or network error then calls fragment.reloadTitles, so the fragment
 * reads that list again and stops its refresh. A refusal message is shown as a tip after the
 * waiting dialog closes.
 */
package com.mx.brarefen.main.news.support;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.mx.brarefen.PreferenceStore;
import com.mx.brarefen.global.ServerConfig;
import com.mx.brarefen.global.util.Logger;
import com.mx.brarefen.main.MXApplication;
import com.mx.brarefen.main.news.NewsFragment;
import com.mx.brarefen.main.news.datas.NewsTitle;
import com.mx.brarefen.view.DialogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsTitleRequest {

	private NewsFragment fragment;
	private PreferenceStore cookies;
	private RequestQueue requestQueue;
	private String requestUrl = ServerConfig.apiUrl + "/GetNewsTitles";
	
	/**
	 * Needs the fragment attached to an activity, because the request queue and later dialogs are
	 * built on getActivity().
	 */
	public NewsTitleRequest(NewsFragment fragment)
	{
		this.fragment = fragment;
		requestQueue = Volley.newRequestQueue(fragment.getActivity());
		this.cookies = new PreferenceStore();
	}
	
	public String parseTitles(String response)
	{
		// Returns successCode only when success is true and content is present. When success is
		// false it returns the server's msg; otherwise, including on any exception, it returns an
		// empty string.
		String errorMsg = "";
		try
		{
			// strip "new Date(...)" wrappers so the response parses as JSON; other parentheses stay
			String strJson = response.replaceAll("new Date\\(([^)]*)\\)", "$1");
			JSONObject jsonResult = new JSONObject(strJson);
			boolean isSuccess = jsonResult.getBoolean("success");
			if (isSuccess)
			{
				Logger.debug("资讯请求成功   : ", strJson);
				if (!jsonResult.isNull("content"))
				{
					JSONArray jsonPrompts = jsonResult.getJSONArray("content");
					
					Gson gson = new Gson();
					ArrayList<NewsTitle> newsTitles = MXApplication.getInstance().getNewsTitles();
					// The list is cleared before filling, so an exception partway through leaves
					// it holding only the titles parsed so far, and an empty string is returned.
					// For a content array of three objects the list ends with three titles.
					newsTitles.clear();
					for (int i = 0; i < jsonPrompts.length(); i++)
					{
						// Each object is turned back into text and read by Gson into a NewsTitle
						// by field name.
						NewsTitle title = gson.fromJson(jsonPrompts.getJSONObject(i).toString(),
								NewsTitle.class);
						newsTitles.add(title);
					}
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
	
	public void requestTitles(){
		
		StringRequest request = new StringRequest(Method.POST, requestUrl, new Response.Listener<String>()
		{
			@Override
			public void onResponse(String response){
				// Compared by reference, so this matches only the exact successCode object set in
				// parseTitles. Any answer shows the titles held and closes the wait; a refusal also
				// shows its reason.
				String result = parseTitles(response);
				fragment.reloadTitles();
				DialogHelper.getInstance().dismissLoading();
				if (result != ServerConfig.successCode){
					DialogHelper.getInstance().showTips(fragment.getActivity(), result);
				}
			}
		}, new Response.ErrorListener()
		{
			// A network error shows the titles held, ends the refresh and closes the wait with a tip.
			@Override
			public void onErrorResponse(VolleyError exception){
				fragment.reloadTitles();
				DialogHelper.getInstance().showNetError(fragment.getActivity());
			}
		}) {
			@Override
			protected Map<String, String> getParams(){
				HashMap<String, String> params = new HashMap<String, String>();
				String token = MXApplication.getInstance().getLoginInfo()
						.getToken();
				params.put("Token", token);
				return params;
			}

			@Override
			public Map<String, String> getHeaders() {
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Cookie", cookies.getCookie());
				return headers;
			}
		};
		// 30000 ms timeout and one retry, whose timeout grows to 60000 ms with the 1.0 multiplier.
		request.setRetryPolicy(new DefaultRetryPolicy(
				30000, 1, 1.0f));
		requestQueue.add(request);
	}
}
