/*
 * Requests subscription history for a date range and loads the records into the application's
 * shared SaleToday history list. requestSaleEver sends a Volley form POST with the session cookie,
 * the login fields, and Start and End. Its listener runs parseResponse, closes the loading dialog,
 * and either calls the activity's refreshList or shows the server's message. The history list is
 * separate from the today list that SaleTodayRequest fills, even though both hold SaleToday
 * objects.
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
import com.mx.brarefen.main.salegood.SaleEverListGoodsActivity;
import com.mx.brarefen.main.salegood.datas.SaleToday;
import com.mx.brarefen.view.DialogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SaleEverRequest {

    /**
     * Points to the HisQueryApply endpoint under ServerConfig.apiUrl, and is fixed when the object
     * is created.
     */
    private String url = ServerConfig.apiUrl + "/HisQueryApply";
    private SaleEverListGoodsActivity activity;
    private RequestQueue queue;
    private PreferenceStore session;

    public SaleEverRequest(SaleEverListGoodsActivity a) {
        activity = a;
        // Each instance creates its own Volley queue on the activity's context.
        queue = Volley.newRequestQueue(activity);
        session = new PreferenceStore();
    }

    /**
     * Returns ServerConfig.successCode after refilling the history list, or RetMessage when
     * RetCode is nonzero. If parsing throws, it prints the trace and returns the empty initial
     * state.
     */
    public String parseResponse(String response) {

        String state = "";

        try {

            JSONObject json = new JSONObject(response);
            Logger.debug("申购历史查询 : ", response);

            JSONObject result = json.getJSONObject("Result");
            int RetCode = result.getInt("RetCode");

            // A nonzero code, for example 4, leaves the history list holding its previous range.
            if (RetCode != 0) {

                state = result.getString("RetMessage");
            } else {

                JSONObject resultList = json.getJSONObject("ResultList");
                // This is getSaleTodayHistory, not getSaleTodayList, so a history query never
                // changes the list that the today screen uses.
                ArrayList<SaleToday> data = MXApplication.getInstance().getSaleTodayHistory();
                // The list is cleared before filling so that rows from an earlier range do not
                // remain. An exception partway through leaves only the records parsed before it.
                data.clear();
                Gson g = new Gson();
                JSONArray temp = resultList.getJSONArray("OrderList");
                for (int i = 0; i < temp.length(); i++) {
                    // Each OrderList element is serialised back to a string and bound to SaleToday
                    // by Gson.
                    SaleToday buf = g.fromJson(temp.getJSONObject(i).toString(), SaleToday.class);
                    data.add(buf);
                }
                // This returns the constant object itself, so the listener's reference check
                // matches it.
                state = ServerConfig.successCode;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return state;
    }

    /**
     * Sends start and end unchanged as the Start and End form fields. It returns at once, and the
     * outcome arrives on the Volley listener.
     */
    public void requestSaleEver(final String start, final String end) {

        StringRequest re = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                String result = parseResponse(response);
                DialogHelper.getInstance().dismissLoading();
                // This is a reference comparison that succeeds only for the
                // ServerConfig.successCode object returned by parseResponse.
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
                // A timeout after the retry, a lack of connection or an HTTP error status shows
                // the network-error dialog.
                DialogHelper.getInstance().showNetError(activity);
            }
        }) {

            @Override
            public Map<String, String> getHeaders() {

                Map<String, String> headers = new HashMap<>();
                headers.put("Cookie", session.getCookie());
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                // The login values are read at send time, so a request sent after logging in again
                // uses the new values.
                params.put("SESSION_ID", MXApplication.getInstance().getLoginInfo().getRetCode());
                params.put("USER_ID", MXApplication.getInstance().getLoginInfo().getUserID());
                params.put("ContextType", "json");
                params.put("Start", start);
                params.put("End", end);

                return params;
            }

        };
        // The first attempt may wait 30000 ms, with one retry allowed. With multiplier 1.0 the
        // retry may wait 60000 ms.
        re.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));

        queue.add(re);
    }
}
