/*
 * Sends one subscription order, built from an OrderSale, to the ipo_order endpoint and shows the
 * outcome as a tip dialog. submitOrder builds a Volley form POST whose fields come partly from the
 * login and partly from fillParams. On a reply, the listener calls parseResult, closes the loading
 * dialog, and shows either the mx_success_open text or the server's message. Unlike the query
 * requests, this class changes no shared list.
 */
package com.mx.brarefen.main.salegood.adapter;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mx.brarefen.PreferenceStore;
import com.mx.brarefen.R;
import com.mx.brarefen.global.ServerConfig;
import com.mx.brarefen.global.util.Logger;
import com.mx.brarefen.main.MXApplication;
import com.mx.brarefen.main.salegood.SaleGoodInfo;
import com.mx.brarefen.main.salegood.datas.OrderSale;
import com.mx.brarefen.view.DialogHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OrderSubmitRequest {

    /**
     * Fixed when the object is created, from ServerConfig.apiUrl.
     */
    private String url = ServerConfig.apiUrl + "/ipo_order";
    private SaleGoodInfo activity;
    private RequestQueue queue;
    private PreferenceStore session;

    public OrderSubmitRequest(SaleGoodInfo a) {
        activity = a;
        // Each instance has its own Volley queue on the activity's context.
        queue = Volley.newRequestQueue(activity);
        session = new PreferenceStore();
    }

    /**
     * Returns ServerConfig.successCode when RetCode is 0, or the server's RetMessage otherwise. If
     * the JSON is malformed or Result is missing, the stack trace is printed and the empty initial
     * status is returned.
     */
    public String parseResult(String response) {

        String status = "";

        try {

            JSONObject json = new JSONObject(response);
            JSONObject result = json.getJSONObject("Result");
            int RetCode = result.getInt("RetCode");

            if (RetCode == 0) {

                // The raw reply is logged only on success; failures are not logged here.
                Logger.debug("申购成功   : ", response);
                status = ServerConfig.successCode;

            } else {

                status = result.getString("RetMessage");
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
        return status;
    }

    /**
     * The order is captured by the anonymous request and read only when Volley asks for the form
     * fields, so changes made to it before sending are included.
     */
    public void submitOrder(final OrderSale order) {
        StringRequest re = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                String result = parseResult(response);
                DialogHelper.getInstance().dismissLoading();
                // This is a reference comparison, true only when parseResult returned
                // ServerConfig.successCode itself.
                if (result == ServerConfig.successCode) {
                    // On success the activity's string resource is shown, and the screen's data is
                    // left unchanged.
                    DialogHelper.getInstance().showTips(activity, activity.getString(R.string.mx_success_open));
                } else {
                    DialogHelper.getInstance().showTips(activity, result);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                System.out.println("cccc" + error.getMessage());
                System.out.println("aaaa");
                // Transport failures show the network-error dialog, and nothing is parsed.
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
                // SESSION_ID comes from the login info's getRetCode. The remaining fields are
                // added by fillParams.
                params.put("SESSION_ID", MXApplication.getInstance().getLoginInfo().getRetCode());
                fillParams(order, params);
                return params;
            }

        };
        // No retry: a subscription the server took before a timeout must not be sent again.
        re.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));

        // Volley sends the request in the background, and submitOrder returns without waiting for
        // the reply.
        queue.add(re);
    }

    /**
     * Adds USER_ID, ContextType and the order fields to the given map. Each order value is turned
     * into text by concatenating it with an empty string.
     */
    public void fillParams(OrderSale order, Map<String, String> params) {
        params.put("USER_ID", MXApplication.getInstance().getLoginInfo().getUserID());
        params.put("ContextType", "json");
        params.put("COMMODITY_ID", order.getCOMMODITY_ID() + "");
        params.put("PRICE", order.getPRICE() + "");
        params.put("QTY", order.getQTY() + "");
    }

}
