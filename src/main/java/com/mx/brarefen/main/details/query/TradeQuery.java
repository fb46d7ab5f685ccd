/*
 * Fetches the user's current trade records from the server and stores them in the application's
 * shared trade list. loadTrades posts the session cookie and user fields through Volley. On a
 * response it dismisses the loading dialog and passes the body to parseTradeResponse, which
 * refills the shared list and returns either the success code or the server's message. On success
 * the activity's initView is called; any other result is shown as a tip, and a network error shows
 * the net-error dialog.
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
import com.mx.brarefen.main.BaseActivity;
import com.mx.brarefen.main.MXApplication;
import com.mx.brarefen.main.details.DetailsActivity;
import com.mx.brarefen.main.details.datas.DetailsData;
import com.mx.brarefen.view.DialogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Runs the same request and parse sequence as the history query, but sends no date range and reads
 * its records from TradeInfoList.
 */
public class TradeQuery {

    /**
     * 发送请求url
     */
    private String url = ServerConfig.apiUrl + "/tradequery";

    /**
     * 当前活动activity
     */
    private BaseActivity activity;

    /**
     * Session
     */
    private PreferenceStore session;

    /**
     * request任务队列
     */
    private RequestQueue requestQueue;

    /**
     * 构造函数
     */
    public TradeQuery() {

    }

    /**
     * 构造函数
     *
     * @param activity 当前活动activity实例
     */
    public TradeQuery(DetailsActivity activity) {
        // Only this constructor sets the activity, the request queue and the session; the
        // no-argument constructor leaves all three null, and loadTrades uses the queue and the
        // session.
        super();
        this.activity = activity;
        this.requestQueue = Volley.newRequestQueue(activity);
        this.session = new PreferenceStore();
    }

    /**
     * 向服务器请求成交记录
     */
    public void loadTrades() {

        // Sends a POST to the trade query URL.
        StringRequest request = new StringRequest(Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        DialogHelper.getInstance().dismissLoading();
                        String code = parseTradeResponse(response);

                        if (code == ServerConfig.successCode) {
                            if (activity != null) {
                                // Reached only after parseTradeResponse has refilled the shared
                                // trade list with the new records.
                                activity.initView();
                            }
                        } else {
                            DialogHelper.getInstance().showTips(TradeQuery.this.activity, code);
                        }
                    }
                },
                new Response.ErrorListener(){
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        System.out.println("cccc" +error.getMessage());
                        DialogHelper.getInstance().showNetError(TradeQuery.this.activity);
                    }
                }){
            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Cookie", session.getCookie());
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                // Unlike the history query, no Start or End is sent, so the server chooses which
                // trades to return.
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("SESSION_ID", MXApplication.getInstance().getLoginInfo().getRetCode());
                params.put("USER_ID", MXApplication.getInstance().getLoginInfo().getUserID());
                params.put("ContextType", "json");
                return params;
            }
        };
        // 30000 ms timeout with at most one retry; with a backoff multiplier of 1.0, Volley sets
        // the retry's timeout to 30000 + 30000 × 1.0 = 60000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(request);
    }

    /**
     * 解析返回的JSON消息，返回成功或失败信息
     *
     * @param jsonData
     * @return String
     */
    public String parseTradeResponse(String jsonData) {
        // Returned unchanged if any parsing step throws, so the caller then receives neither the
        // success code nor a server message.
        String ret = "";

        try {
            JSONObject respData = new JSONObject(jsonData);
            Logger.debug("成交订单  : ", jsonData);
            JSONObject result = respData.getJSONObject("Result");
            int retCode = result.getInt("RetCode");
            if (retCode != 0) {
                ret = result.getString("RetMessage");
            } else {
                JSONObject resultList = respData.getJSONObject("ResultList");
                // This shared list is cleared before parsing, so an exception part way through
                // leaves only the records parsed so far.
                ArrayList<DetailsData> tradeDetail = MXApplication.getInstance().getDetailsDataList();
                tradeDetail.clear();
                Gson gson = new Gson();

                JSONArray jsonTrades = resultList.getJSONArray("TradeInfoList");
                for (int i = 0; i < jsonTrades.length(); i++) {
                    JSONObject jTransaction = jsonTrades.getJSONObject(i);
                    // Gson maps JSON keys to DetailsData fields by exact name; a key that is
                    // absent leaves its field at null or 0.
                    DetailsData data = gson.fromJson(jTransaction.toString(),
                            DetailsData.class);
                    tradeDetail.add(data);
                }
                ret = ServerConfig.successCode;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }
}
