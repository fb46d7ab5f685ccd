/*
 * Fetches the user's historical trade orders for a start and end date and stores them in the
 * application's shared history list. loadOrders posts the session cookie, the user fields and the
 * date range through Volley. On a response it dismisses the loading dialog and passes the body to
 * parseOrderResponse, which refills the shared list and returns either the success code or the
 * server's message. On success the activity's reloadList is called; any other result is shown as a
 * tip, and a network error shows the net-error dialog.
 */
package com.mx.brarefen.main.details.query;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.mx.brarefen.PreferenceStore;
import com.mx.brarefen.global.ServerConfig;
import com.mx.brarefen.global.util.Logger;
import com.mx.brarefen.main.MXApplication;
import com.mx.brarefen.main.details.DetailsUndoActivity;
import com.mx.brarefen.main.details.datas.DetailsData;
import com.mx.brarefen.view.DialogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 历史成交订单查询任务
 * 
 *
 */
public class OrderHistoryQuery {

    /**
     * 发送请求url
     */
    private String url = ServerConfig.apiUrl + "/HisTradeOrderQuery";

    /**
     * 当前活动activity
     */
    private DetailsUndoActivity activity;

    /**
     * Session
     */
    private PreferenceStore session;

    /**
     * request任务队列
     */
    private RequestQueue requestQueue;

    /**
     * <p>构造函数</p>
     *
     * @param activity 当前活动activity实例
     */
    public OrderHistoryQuery(DetailsUndoActivity activity) {
        super();
        this.activity = activity;
        // Each new instance starts its own Volley request queue from the activity context.
        this.requestQueue = Volley.newRequestQueue(activity);
        this.session = new PreferenceStore();
    }

    /**
     * 解析返回的JSON消息，返回成功或失败信息
     *
     * @param jsonData
     * @return String
     */
    public String parseOrderResponse(String jsonData) {
        // Stays at this initial value when any parsing step throws, so the caller then receives
        // neither the success code nor a server message.
        String ret = "";

        try {
            JSONObject respData = new JSONObject(jsonData);
            Logger.debug("成交订单  : ", jsonData);
            JSONObject result = respData.getJSONObject("Result");
            int retCode = result.getInt("RetCode");
            // A non-zero RetCode means the query failed; its RetMessage is returned so that
            // loadOrders can show it to the user.
            if (retCode != 0) {
                ret = result.getString("RetMessage");
            } else {
                JSONObject resultList = respData.getJSONObject("ResultList");
                // The result goes into the application's shared history list, which the activity
                // reads in reloadList.
                ArrayList<DetailsData> list = MXApplication.getInstance().getDetailsDataHistory();
                // The list is cleared before the loop, so an exception part way through leaves
                // only the records parsed so far; adapters that hold their own copies keep their
                // old rows until they are updated.
                list.clear();
                Gson gson = new Gson();

                JSONArray jsonTrades = resultList.getJSONArray("OrderList");
                for (int i = 0; i < jsonTrades.length(); i++) {
                    JSONObject jTransaction = jsonTrades.getJSONObject(i);
                    // Gson fills DetailsData by field name, so the JSON keys must match the
                    // capitalised field names such as TradeNO or Date; a key that is absent leaves
                    // its field at null or 0.
                    DetailsData data = gson.fromJson(jTransaction.toString(),
                            DetailsData.class);
                    list.add(data);
                }

                ret = ServerConfig.successCode;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * <p>向服务器请求成交单</p>
     *
     * @param start 开始日期
     * @param end 结束日期
     */
    public void loadOrders(final String start, final String end) {
        StringRequest request = new StringRequest(
                Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        DialogHelper.getInstance().dismissLoading();
                        String code = parseOrderResponse(response);

                        if (code == ServerConfig.successCode) {
                            if (activity != null) {
                                activity.reloadList();
                            }
                        } else {
                            // The code here is the server's RetMessage, or the initial value if
                            // parsing threw.
                            DialogHelper.getInstance().showTips(OrderHistoryQuery.this.activity, code);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        System.out.println("cccc" + error.getMessage());
                        DialogHelper.getInstance().showNetError(OrderHistoryQuery.this.activity);
                    }
                }) {
            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                // The cookie stored in PreferenceStore is sent with every request; the SESSION_ID
                // and USER_ID params below are read from the login info when Volley builds the
                // request body, not when loadOrders is called.
                headers.put("Cookie", session.getCookie());
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put("SESSION_ID", MXApplication.getInstance().getLoginInfo().getRetCode());
                params.put("USER_ID", MXApplication.getInstance().getLoginInfo().getUserID());
                params.put("ContextType", "json");
                params.put("Start", start);
                params.put("End", end);
                return params;
            }
        };
        // 30000 ms timeout with at most one retry; with a backoff multiplier of 1.0, Volley sets
        // the retry's timeout to 30000 + 30000 × 1.0 = 60000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(request);
    }
}
