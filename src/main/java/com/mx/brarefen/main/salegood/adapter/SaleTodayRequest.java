/*
 * Handles two calls for the today screen: querying today's subscriptions and withdrawing one of
 * them by order number. requestSaleToday posts to QueryApply, and parseSaleToday clears and
 * refills the application's shared today list before the activity's refreshList is called.
 * cancelOrder posts ORDER_NO to ipo_order_wd, and parseCancelResult reports only success or the
 * server's message. After a successful withdrawal, the activity's reloadSales is called. Both
 * requests share one Volley queue, one cookie source, and the same login fields.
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
import com.mx.brarefen.R;
import com.mx.brarefen.global.ServerConfig;
import com.mx.brarefen.global.util.Logger;
import com.mx.brarefen.main.MXApplication;
import com.mx.brarefen.main.salegood.SaleTodayActivity;
import com.mx.brarefen.main.salegood.datas.SaleToday;
import com.mx.brarefen.view.DialogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SaleTodayRequest {

    /**
     * Used by requestSaleToday. cancelOrder uses cancelUrl. Both are fixed when the object is
     * created.
     */
    private String queryUrl = ServerConfig.apiUrl + "/QueryApply";
    private String cancelUrl = ServerConfig.apiUrl + "/ipo_order_wd";

    private SaleTodayActivity activity;
    private RequestQueue queue;
    private PreferenceStore session;

    public SaleTodayRequest(SaleTodayActivity a) {
        activity = a;
        // The query and cancel requests share this queue, which belongs to this instance alone.
        queue = Volley.newRequestQueue(activity);
        session = new PreferenceStore();
    }

    /**
     * Takes no arguments and asks for today's subscriptions for the current login. It returns at
     * once, and the result arrives on the Volley listener.
     */
    public void requestSaleToday() {

        StringRequest re = new StringRequest(Request.Method.POST, queryUrl, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                String result = parseSaleToday(response);
                DialogHelper.getInstance().dismissLoading();
                // This is a reference comparison, true only when parseSaleToday returned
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
                // A transport failure on the query shows the network-error dialog, and the shared
                // today list is not touched.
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
                // SESSION_ID comes from the login info's getRetCode, and the values are read when
                // the request is sent.
                params.put("SESSION_ID", MXApplication.getInstance().getLoginInfo().getRetCode());
                params.put("USER_ID", MXApplication.getInstance().getLoginInfo().getUserID());
                params.put("ContextType", "json");

                return params;
            }

        };
        // The first attempt may wait 30000 ms, with one retry allowed. With multiplier 1.0 the
        // retry may wait 30000 + 30000 × 1.0 = 60000 ms.
        re.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));

        queue.add(re);
    }

    /**
     * Withdraws the order whose number is orderNo, which is sent unchanged as ORDER_NO. The method
     * returns at once, and the outcome is shown from the Volley listener.
     */
    public void cancelOrder(final String orderNo) {

        StringRequest re = new StringRequest(Request.Method.POST, cancelUrl, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                // The cancel reply goes through parseCancelResult, which does not read any list
                // data, so the shared today list is not changed here.
                String result = parseCancelResult(response);
                DialogHelper.getInstance().dismissLoading();
                if (result == ServerConfig.successCode) {
                    // On success, the mx_cancel_success text is shown first, and then the
                    // activity's reloadSales is called.
                    DialogHelper.getInstance().showTips(activity, activity.getString(R.string.mx_cancel_success));
                    activity.reloadSales();
                } else {
                    // A nonzero RetCode shows the server's RetMessage. A reply that cannot be
                    // parsed shows the empty status that parseCancelResult returns.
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

                Map<String, String> headers = new HashMap<>();
                headers.put("Cookie", session.getCookie());
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                params.put("SESSION_ID", MXApplication.getInstance().getLoginInfo().getRetCode());
                params.put("USER_ID", MXApplication.getInstance().getLoginInfo().getUserID());
                params.put("ContextType", "json");
                // ORDER_NO is the only field that sets this request apart from the today query.
                params.put("ORDER_NO", orderNo);

                return params;
            }

        };
        // Same timing as the query: 30000 ms, one retry, and a 60000 ms wait on the retry.
        re.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));

        queue.add(re);
    }

    /**
     * Returns ServerConfig.successCode when RetCode is 0, or the server's RetMessage otherwise. If
     * the body is not JSON, or Result or RetCode is missing, the trace is printed and the empty
     * initial status is returned.
     */
    public String parseCancelResult(String response) {

        String status = "";

        try {

            JSONObject json = new JSONObject(response);
            JSONObject result = json.getJSONObject("Result");
            int RetCode = result.getInt("RetCode");

            if (RetCode == 0) {

                // The raw reply is logged only for a successful withdrawal.
                Logger.debug("撤单成功   : ", response);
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
     * Returns ServerConfig.successCode after refilling the shared today list, or RetMessage when
     * RetCode is nonzero. Any exception is printed, and the empty initial status is returned.
     */
    public String parseSaleToday(String response) {

        String status = "";

        try {

            JSONObject json = new JSONObject(response);
            Logger.debug("申购当天查询 : ", response);

            JSONObject result = json.getJSONObject("Result");
            int RetCode = result.getInt("RetCode");

            // A nonzero code, for example 7, returns the message and leaves the today list as it
            // was.
            if (RetCode != 0) {

                status = result.getString("RetMessage");

            } else {

                JSONObject resultList = json.getJSONObject("ResultList");
                // This is getSaleTodayList, the today list, which is kept separate from the
                // history list that SaleEverRequest fills.
                ArrayList<SaleToday> data = MXApplication.getInstance().getSaleTodayList();
                // The list is cleared only after success is confirmed and ResultList is found. If
                // an element fails to parse, the list keeps only the elements added before it.
                data.clear();

                Gson gson = new Gson();
                JSONArray temp = resultList.getJSONArray("OrderList");
                for (int i = 0; i < temp.length(); i++) {

                    // Each OrderList element is serialised back to a string so that Gson can bind
                    // it to SaleToday.
                    SaleToday buf = gson.fromJson(temp.getJSONObject(i).toString(), SaleToday.class);
                    data.add(buf);
                }

                // This returns the constant object itself, which the listener's reference check
                // depends on.
                status = ServerConfig.successCode;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }
}
