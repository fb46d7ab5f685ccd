/*
 * Fetches the list of new-sale commodities and loads them into the application's shared
 * NewSaleGoods list. requestNewSaleGoods sends a Volley form POST that carries only the session
 * cookie and the login fields. Its listener runs parseCommodities on the reply body, closes the
 * loading dialog, and then either calls the activity's refreshList or shows the server's message.
 * Transport errors skip parsing and show the network-error dialog.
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
import com.mx.brarefen.main.salegood.SaleNewGoodsActivity;
import com.mx.brarefen.main.salegood.datas.NewSaleGoods;
import com.mx.brarefen.view.DialogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewSaleGoodsRequest {

    /**
     * Points to the scommodity_query endpoint under ServerConfig.apiUrl, and is fixed when the
     * object is created.
     */
    private String url = ServerConfig.apiUrl + "/scommodity_query";
    private SaleNewGoodsActivity activity;
    private RequestQueue queue;
    private PreferenceStore session;

    public NewSaleGoodsRequest(SaleNewGoodsActivity a) {
        activity = a;
        // Each instance creates its own Volley queue on the activity's context.
        queue = Volley.newRequestQueue(activity);
        session = new PreferenceStore();
    }

    /**
     * Returns ServerConfig.successCode after refilling the shared list, or the server's RetMessage
     * when RetCode is nonzero. Any exception is printed, and the empty initial status is returned.
     */
    public String parseCommodities(String response) {

        String status = "";

        try {

            JSONObject json = new JSONObject(response);
            Logger.debug("申购商品  : ", response);

            JSONObject result = json.getJSONObject("Result");
            int RetCode = result.getInt("RetCode");

            // A nonzero code, for example 2, returns the message and leaves the shared commodity
            // list untouched.
            if (RetCode != 0) {

                status = result.getString("RetMessage");

            } else {

                JSONObject resultList = json.getJSONObject("ResultList");
                ArrayList<NewSaleGoods> data = MXApplication.getInstance().getNewSaleGoods();
                // The list is cleared only after Result reports success and ResultList is found,
                // so a failed query keeps the previous commodities. If Gson throws on an element,
                // the list holds only the elements parsed before it.
                data.clear();

                Gson gson = new Gson();
                // The entries are read from CommodityList, not OrderList as in the order queries.
                JSONArray temp = resultList.getJSONArray("CommodityList");
                for (int i = 0; i < temp.length(); i++) {

                    // Each JSON element is turned back into a string so that Gson can bind it to
                    // NewSaleGoods.
                    NewSaleGoods buf = gson.fromJson(temp.getJSONObject(i).toString(), NewSaleGoods.class);
                    data.add(buf);
                }

                // This returns the constant object itself, which the listener's reference check
                // relies on.
                status = ServerConfig.successCode;
            }

        } catch (Exception e) {

            e.printStackTrace();
        }

        return status;
    }

    /**
     * Takes no filter arguments; the request always asks for the full commodity list. It returns
     * at once, and the result arrives on the Volley listener.
     */
    public void requestNewSaleGoods() {

        StringRequest re = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                String result = parseCommodities(response);
                DialogHelper.getInstance().dismissLoading();
                // This is a reference comparison that matches only when parseCommodities returned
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
                // Network failures, such as no connection, a timeout after the retry or an HTTP
                // error, end up here.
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
                params.put("SESSION_ID", MXApplication.getInstance().getLoginInfo().getRetCode());
                params.put("USER_ID", MXApplication.getInstance().getLoginInfo().getUserID());
                // SESSION_ID, USER_ID and ContextType are read from the current login when the
                // request is sent. No other fields are added.
                params.put("ContextType", "json");

                return params;
            }

        };
        // The first attempt may wait 30000 ms, with one retry allowed. With multiplier 1.0 the
        // retry may wait 30000 + 30000 × 1.0 = 60000 ms.
        re.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));

        queue.add(re);
    }
}
