/*
 * Closes an open position for a DelOrder and reports the result in a dialog on the FirstActivity.
 * closeOrder sends a form POST with the stored cookie as a header, and a body made of the login
 * token plus the fields from putCloseParams. parseCloseResponse turns the reply into either
 * ServerConfig.successCode or the server's message. On success a tip is shown and the activity's
 * resetNumber runs. On a network error a generic error dialog is shown.
 */
package com.mx.brarefen.main.trade.control;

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
import com.mx.brarefen.main.FirstActivity;
import com.mx.brarefen.main.MXApplication;
import com.mx.brarefen.main.trade.datas.DelOrder;
import com.mx.brarefen.view.DialogHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CloseOrderService {

    /**
     * Built once per instance from ServerConfig.apiUrl, so a change to apiUrl after construction
     * is not seen.
     */
    private String closeOrderUrl = ServerConfig.apiUrl + "/Closeorder";

    private RequestQueue requestQueue;
    private PreferenceStore cookieStore;
    private FirstActivity activity;

    public CloseOrderService(FirstActivity activity) {
        this.activity = activity;
        // Each service instance makes its own request queue on the activity it was given.
        requestQueue = Volley.newRequestQueue(activity);
        cookieStore = new PreferenceStore();
    }


    /**
     * 是否平仓成功
     */
    public String parseCloseResponse(String data) {
        // This stays "" when the body is not JSON or lacks the keys, because the exception is
        // caught. Examples: {"success":true} gives successCode, {"success":false,"msg":"m"} gives
        // "m", and unparseable text gives "", which is then shown as an empty tip.
        String strCode = "";
        try {
            JSONObject resultJson = new JSONObject(data);
            if (resultJson.getBoolean("success")) {
                Logger.debug("平仓成功   : ", data);
                strCode = ServerConfig.successCode;
            } else {
                strCode = resultJson.getString("msg");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strCode;
    }

    /**
     * 平仓
     */
    public void closeOrder(final DelOrder order) {

        // A POST, so getParams() supplies the form body and getHeaders() supplies the headers.
        StringRequest request = new StringRequest(Request.Method.POST, closeOrderUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String strCode = parseCloseResponse(response);

                        DialogHelper.getInstance().dismissLoading();
                        // The == test only matches when strCode is the very
                        // ServerConfig.successCode reference assigned by parseCloseResponse, not
                        // an equal string that came from the server.
                        if (strCode == ServerConfig.successCode) {

                            DialogHelper.getInstance().showTips(activity, activity.getString(R.string.mx_success_close));
                            activity.resetNumber();
                        } else {
                            DialogHelper.getInstance().showTips(activity, strCode);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        System.out.println("cccc" + error.getMessage());
                        DialogHelper.getInstance().showNetError(activity);
                    }
                }

        ) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Cookie", cookieStore.getCookie());
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                // The chained call assumes a login exists when Volley builds the body.
                map.put("Token", MXApplication.getInstance().getLoginInfo().getToken());
                putCloseParams(order, map);
                return map;
            }
        };

        // Gives 30000 ms and no retry: a close the server took before a timeout must not be sent again.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0F));
        requestQueue.add(request);
    }

    public void putCloseParams(DelOrder order, Map<String, String> params) {
        params.put("OrderId", "" + order.getOrderId());
        params.put("OrderCount", "" + order.getOrderCount());


        // Only when isNewOrder is 1 are the two extra fields sent. Any other value sends just
        // OrderId and OrderCount.
        if (order.getIsNewOrder() == 1) {
            params.put("isNewOrder", "" + order.getIsNewOrder());
            params.put("NewOrderQuantity", "" + order.getNewOrderQuantity());

        }
    }


}
