package com.mx.brarefen.main.details.query;

import com.a.a.a.i;
import com.a.a.a.j;
import com.a.a.l;
import com.a.a.m;
import com.a.a.r;
import com.b.a.e;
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
    private l requestQueue;

    /**
     * <p>构造函数</p>
     *
     * @param activity 当前活动activity实例
     */
    public OrderHistoryQuery(DetailsUndoActivity activity) {
        super();
        this.activity = activity;
        // One request queue is taken per activity context and reused for each query.
        this.requestQueue = j.a(activity);
        this.session = new PreferenceStore();
    }

    /**
     * 解析返回的JSON消息，返回成功或失败信息
     *
     * @param jsonData
     * @return String
     */
    public String parseOrderResponse(String jsonData) {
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
                // The result goes into the application's shared history list, which the activity
                // reads in refreshList.
                ArrayList<DetailsData> list = MXApplication.getInstance().getHistoryDetails();
                // Clearing before filling means an empty OrderList leaves the list empty, which is
                // still a success.
                list.clear();
                e gson = new e();

                // History records are read from "OrderList", while current trades use
                // "TradeInfoList".
                JSONArray jsonTrades = resultList.getJSONArray("OrderList");
                for (int i = 0; i < jsonTrades.length(); i++) {
                    JSONObject jTransaction = jsonTrades.getJSONObject(i);
                    DetailsData data = gson.a(jTransaction.toString(),
                            DetailsData.class);
                    list.add(data);
                }

                // The shared constant is returned itself so the == check in loadOrders matches.
                ret = ServerConfig.successCode;
            }
        } catch (Exception e) {
            // Any JSON or mapping error leaves ret empty, so the caller shows a message instead of
            // refreshing.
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
        i request = new i(
                1,
                url,
                new m.b<String>() {
                    @Override
                    public void a(String response) {
                        DialogHelper.getInstance().dismissLoading();
                        String code = parseOrderResponse(response);

                        // This is a reference comparison and only succeeds with the exact object
                        // returned on success.
                        if (code == ServerConfig.successCode) {
                            if (activity != null) {
                                activity.refreshList();
                            }
                        } else {
                            DialogHelper.getInstance().showMessage(OrderHistoryQuery.this.activity, code);
                        }
                    }
                },
                new m.a() {
                    @Override
                    public void a(r error) {
                        // The error is only printed; the loading dialog stays open.
                        System.out.println("cccc" + error.getMessage());
                    }
                }) {
            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> g() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Cookie", session.getCookie());
                return headers;
            }

            @Override
            protected Map<String, String> l() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("SESSION_ID", MXApplication.getInstance().getLoginInfo().getRetCode());
                headers.put("USER_ID", MXApplication.getInstance().getLoginInfo().getUserID());
                headers.put("ContextType", "json");
                // The date range is sent as the Start and End parameters along with the session
                // fields.
                headers.put("Start", start);
                headers.put("End", end);
                return headers;
            }
        };
        // 30000 ms timeout with one retry and a multiplier of 1.0.
        request.a(new com.a.a.d(30000, 1, 1.0f));
        requestQueue.a(request);
    }
}
