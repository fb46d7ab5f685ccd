/*
 * Sends the order-query and order-cancel POST requests through one Volley queue and turns their
 * JSON replies into a result string that drives the owning activity. Both requests carry the
 * stored cookie as a header and the session ID, user ID and ContextType=json as form fields;
 * cancel adds ORDER_NO. parseOrderList refills the application-wide order list that the activity's
 * initView later reads, so a query must succeed before that list holds fresh data. Each parser
 * returns ServerConfig.successCode, the server's RetMessage, or an empty string when parsing
 * throws, and the listeners branch on these three outcomes.
 */
package com.mx.brarefen.main.ordersearch.list;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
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
import com.mx.brarefen.main.BaseActivity;
import com.mx.brarefen.main.MXApplication;
import com.mx.brarefen.main.holdchange.datas.OrderInfoData;
import com.mx.brarefen.view.DialogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderRequester {
	private String orderUrl = ServerConfig.apiUrl + "/my_weekorder_query";
	private String cancelUrl = ServerConfig.apiUrl + "/order_wd";
	private BaseActivity activity;
	private RequestQueue queue;
	private PreferenceStore session;

	public OrderRequester(BaseActivity activity) {
		this.activity = activity;
		// One queue per requester; both kinds of request go through it.
		queue = Volley.newRequestQueue(activity);
		session = new PreferenceStore();
	}
	public void queryOrders(){
		
		// A POST, so getParams is sent as the form body.
		final StringRequest orderRequest = new StringRequest(Request.Method.POST, orderUrl, 
				new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							DialogHelper.getInstance().dismissLoading();
			    	        String result = parseOrderList(response);
			    	        // Success hands control to initView to show the refreshed list.
			    	        if(result == ServerConfig.successCode){
			    	        	activity.initView();
			    	        } else if (result.equals("")) {
			    	        	DialogHelper.getInstance().showTips(activity, activity.getString(R.string.mx_success_login));
			    	        	activity.stopTimers();
			    	        	activity.backToMain();
			    	        } else {
			    	        	DialogHelper.getInstance().showTips(activity, result);
			    	        	activity.stopTimers();
			    	        }
						}
					},
					new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							System.out.println("cccc"+ error.getMessage());
							DialogHelper.getInstance().showNetError(activity);
						}
					}

			) {
			@Override
			public Map<String, String> getHeaders() {
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Cookie", session.getCookie());
				return headers;
			}
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();				
    			// The session ID field is filled from the login info's RetCode value.
    			params.put("SESSION_ID", MXApplication.getInstance().getLoginInfo().getRetCode());
    			params.put("USER_ID", MXApplication.getInstance().getLoginInfo().getUserID());
    			params.put("ContextType", "json");
				return params;
			}
			

		};
		// Each attempt waits up to 30000 ms before Volley retries with its default retry count and
		// backoff.
		orderRequest.setRetryPolicy(
                new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

		queue.add(orderRequest);
	}

	public void cancelOrder(final String orderNo) {
		final StringRequest cancelRequest = new StringRequest(Request.Method.POST, cancelUrl, 
				new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
	    	        		// Parsed before the loading dialog is dismissed; on success reloadData
	    	        		// queries the list again, so the cancelled order's new state appears.
	    	        		String result = parseCancelResponse(response);
							DialogHelper.getInstance().dismissLoading();
							if(result == ServerConfig.successCode){
								// Success is shown through showTips with the success text.
								DialogHelper.getInstance().showTips(activity, activity.getString(R.string.mx_cancel_success));
								activity.reloadData();
							} else {
								DialogHelper.getInstance().showTips(activity, result);
							}
						}

					},
					new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							System.out.println("cccc"+ error.getMessage());
							DialogHelper.getInstance().showNetError(activity);
						}
					}

			) {
			@Override
			public Map<String, String> getHeaders() {
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Cookie", session.getCookie());
				return headers;
			}
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();				
    			params.put("SESSION_ID", MXApplication.getInstance().getLoginInfo().getRetCode());
    			params.put("USER_ID", MXApplication.getInstance().getLoginInfo().getUserID());
    			params.put("ContextType", "json");
    			params.put("ORDER_NO", orderNo);
				return params;
			}
			

		};
		cancelRequest.setRetryPolicy(
                new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

		queue.add(cancelRequest);
	}
	public String parseCancelResponse(String response) {
		String res = "";
        try {
            JSONObject json = new JSONObject(response);
            JSONObject Result = json.getJSONObject("Result");
    		// For example, {"Result":{"RetCode":0}} gives successCode,
    		// {"Result":{"RetCode":3,"RetMessage":"m"}} gives "m", and a reply without Result
    		// throws, so the empty initial value is returned.
    		if (Result.getInt("RetCode")==0){
    			Logger.debug("撤单成功   : ", response);
    			res = ServerConfig.successCode;
    		} else {
    			res = Result.getString("RetMessage");
    		}
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
	}
	public String  parseOrderList (String response) {
		String res = "";
		 try {
	            JSONObject json = new JSONObject(response);
	            Logger.debug("委托订单  : ", response);
	            JSONObject Result = json.getJSONObject("Result");
        		if (Result.getInt("RetCode")==0){
            		// The list is cleared only after RetCode 0 and a ResultList are found, so a
            		// refused query leaves the previous orders in place. If an element fails
            		// mid-loop, the list keeps the orders added before it and the result stays
            		// empty.
            		JSONObject ResultList = json.getJSONObject("ResultList");
            		ArrayList<OrderInfoData> listDatas=MXApplication.getInstance().getOrderInfos();
            		listDatas.clear();
    				Gson gson = new Gson();
    				JSONArray orderArray = null;
    				JSONObject orderObject = null;
    				OrderInfoData bean = null; 
    				orderArray = ResultList.getJSONArray("WeekOrderList");
    				for (int i=0; i<orderArray.length(); i++) {
    					orderObject = orderArray.getJSONObject(i);
    					// Gson maps each WeekOrderList element onto OrderInfoData by field name.
    					bean = gson.fromJson(orderObject.toString(), OrderInfoData.class);	
    					listDatas.add(bean);
    				}
    				res = ServerConfig.successCode;
        		} else {
        			res = Result.getString("RetMessage");
        		}
	 	 } catch (Exception e) {
            e.printStackTrace();
	 	 }
		 return res;
	}

}
