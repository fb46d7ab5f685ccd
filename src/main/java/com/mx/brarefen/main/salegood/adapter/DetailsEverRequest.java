/*
 * Requests trade history for a date range and loads the records into the application's shared
 * DetailsToday history list. requestDetailsEver sends a Volley form POST with the session cookie,
 * the login fields and the Start and End values. Its listener passes the reply body to
 * parseResponse, closes the loading dialog, and then either calls the activity's refreshList or
 * shows the server's message. parseResponse is the only code here that changes the shared list,
 * and it does so only when Result.RetCode is 0.
 */
package com.mx.brarefen.main.salegood.adapter;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mx.brarefen.PreferenceStore;
import com.mx.brarefen.global.ServerConfig;
import com.mx.brarefen.global.util.Logger;
import com.mx.brarefen.main.MXApplication;
import com.mx.brarefen.main.salegood.DetailsEverActivity;
import com.mx.brarefen.main.salegood.datas.DetailsToday;
import com.mx.brarefen.view.DialogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches historical trade records between two dates and fills the application-wide DetailsToday
 * history list that the activity then redraws.
 */
public class DetailsEverRequest {

    /**
     * Built once, when the object is created, from ServerConfig.apiUrl.
     */
    private String url = ServerConfig.apiUrl + "/HisQueryApplyMch";
    private DetailsEverActivity activity;
    private RequestQueue queue;
    private PreferenceStore session;

    public DetailsEverRequest(DetailsEverActivity a) {
        activity = a;
        // Every DetailsEverRequest creates its own Volley queue on the activity's context, so each
        // new instance means a new queue.
        queue = Volley.newRequestQueue(activity);
        session = new PreferenceStore();
    }

    /**
     * Returns ServerConfig.successCode once the list is refilled, or the server's RetMessage when
     * RetCode is nonzero. If anything throws, such as bad JSON, a missing Result, ResultList or
     * OrderList key, or a Gson failure, the stack trace is printed and the empty initial status is
     * returned.
     */
    public String parseResponse(String response) {

        String status = "";

        try {

            JSONObject json = new JSONObject(response);
            Logger.debug("成交历史查询 : ", response);

            JSONObject result = json.getJSONObject("Result");
            int RetCode = result.getInt("RetCode");

            // Any nonzero code, for example 5, takes this branch and leaves the shared history
            // list as it was.
            if (RetCode != 0) {

                status = result.getString("RetMessage");

            } else {

                JSONObject resultList = json.getJSONObject("ResultList");
                ArrayList<DetailsToday> data = MXApplication.getInstance().getDetailsTodayHistory();
                // The list is cleared first so that rows from an earlier date range do not stay in
                // it. If element 3 of 10 throws, the list keeps only elements 0 to 2.
                data.clear();
                Gson g = new Gson();
                JSONArray temp = resultList.getJSONArray("OrderList");
                for (int i = 0; i < temp.length(); i++) {
                    // Each element is turned back into a string so that Gson can map its fields
                    // onto DetailsToday.
                    DetailsToday buf = g.fromJson(temp.getJSONObject(i).toString(), DetailsToday.class);
                    data.add(buf);
                }
                // This returns the constant object itself, which is what the listener's reference
                // check compares against.
                status = ServerConfig.successCode;
            }

        } catch (Exception e) {

            e.printStackTrace();
        }

        return status;
    }

    /**
     * Sends start and end unchanged as the Start and End form fields. The method returns at once,
     * and the result arrives later on the Volley listener.
     */
    public void requestDetailsEver(final String start, final String end) {

        StringRequest re = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String result = parseResponse(response);
                // The loading dialog is closed before either the success or the server-error
                // outcome is shown.
                DialogHelper.getInstance().dismissLoading();
                // This is a reference comparison, so it matches only when parseResponse returned
                // ServerConfig.successCode itself.
                if (result == ServerConfig.successCode) {
                    if (activity != null)
                        activity.refreshList();
                } else {
                    DialogHelper.getInstance().showTips(activity, result);
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("cccc" + error.getMessage());
                // Transport failures, such as a timeout after the retry, no connection or an HTTP
                // error status, skip parsing and show the generic network-error dialog.
                DialogHelper.getInstance().showNetError(activity);
            }
        }) {

            @Override
            public Map<String, String> getHeaders() {

                Map<String, String> headers = new HashMap<>();
                // The cookie is read each time the headers are built, not when the object is
                // created.
                headers.put("Cookie", session.getCookie());
                return headers;
            }

            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The login values are read when the request is sent, so they reflect the current
                // login and not the login at construction time.
                params.put("SESSION_ID", MXApplication.getInstance().getLoginInfo().getRetCode());
                params.put("USER_ID", MXApplication.getInstance().getLoginInfo().getUserID());
                params.put("ContextType", "json");
                params.put("Start", start);
                params.put("End", end);
                return params;
            }

        };
        // The first attempt may wait 30000 ms, and one retry is allowed. With multiplier 1.0 the
        // retry may wait 30000 + 30000 × 1.0 = 60000 ms.
        re.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        queue.add(re);
    }
}
