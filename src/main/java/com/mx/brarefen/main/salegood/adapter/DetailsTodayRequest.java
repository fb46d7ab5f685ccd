/*
 * Fetches the current user's orders for the day from the ApplyMchInfo endpoint and loads them into
 * the application-wide DetailsToday list. requestTodaySales sends a form POST carrying the session
 * and user IDs plus a Cookie header. Volley calls back on the listener, which hands the body to
 * parseResponse and then closes the loading dialog. A success code makes the owning
 * DetailsTodayActivity redraw from the shared list, any other result is shown as a tip, and a
 * transport error shows the network-error dialog.
 */
package com.mx.brarefen.main.salegood.adapter;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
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
import com.mx.brarefen.main.salegood.DetailsTodayActivity;
import com.mx.brarefen.main.salegood.datas.DetailsToday;
import com.mx.brarefen.view.DialogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 查询成交当天订单申请状态Request
 */
public class DetailsTodayRequest {
    private DetailsTodayActivity activity;

    private RequestQueue requestQueue;
    private String url = ServerConfig.apiUrl + "/ApplyMchInfo";

    private PreferenceStore cookieProvider;

    public DetailsTodayRequest(DetailsTodayActivity activity) {
        this.activity = activity;
        // Each instance creates its own Volley queue from the activity.
        requestQueue = Volley.newRequestQueue(activity);
        cookieProvider = new PreferenceStore();
    }

    /**
     * Returns one of three things: the server's RetMessage when Result.RetCode is non-zero;
     * ServerConfig.successCode when RetCode is 0 and every entry of ResultList.OrderList converts;
     * or an empty string if any lookup or conversion throws. For example, a body with RetCode 0
     * and two orders yields successCode and a list of two.
     */
    public String parseResponse(String response) {
        String result = "";
        try {
            JSONObject responseJson = new JSONObject(response);
            Logger.debug("成交当天查询 : ", response);

            JSONObject retJson = responseJson.getJSONObject("Result");
            int errorCode = retJson.getInt("RetCode");
            if (errorCode != 0) {
                result = retJson.getString("RetMessage");
            }
            else {
                JSONObject resultList = responseJson.getJSONObject("ResultList");
                // The list belongs to MXApplication and is cleared in place, so the activity sees
                // the new orders through it. An exception partway through the loop leaves only the
                // orders parsed before it.
                ArrayList<DetailsToday> detailsList = MXApplication.getInstance().getDetailsTodayList();
                detailsList.clear();

                Gson gson = new Gson();
                JSONArray orders = resultList.getJSONArray("OrderList");
                for (int i = 0; i < orders.length(); i++) {
                    // Gson fills DetailsToday by matching each JSON key to a field of the same
                    // name, so the capitalised field names there must match the server keys
                    // exactly.
                    DetailsToday details = gson.fromJson(orders.getJSONObject(i).toString(), DetailsToday.class);
                    detailsList.add(details);
                }

                result = ServerConfig.successCode;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public void requestTodaySales() {
        StringRequest postRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                String result = parseResponse(response);
                DialogHelper.getInstance().dismissLoading();
                if (result == ServerConfig.successCode) {
                    if (activity != null) {
                        activity.refreshList();
                    }
                }
                else {
                    // An empty result, from a parse failure, still reaches showTips and shows
                    // an empty message.
                    DialogHelper.getInstance().showTips(activity, result);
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
                Map<String, String> headers = new HashMap<String, String>();
                // The cookie kept by PreferenceStore goes with every call.
                headers.put("Cookie", cookieProvider.getCookie());
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // SESSION_ID is filled from the login info's getRetCode value.
                params.put("SESSION_ID", MXApplication.getInstance().getLoginInfo().getRetCode());
                params.put("USER_ID", MXApplication.getInstance().getLoginInfo().getUserID());
                params.put("ContextType", "json");
                return params;
            }
        };

        // A 30 second initial timeout and one retry are allowed before the error listener runs.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(postRequest);
    }
}
