/*
 * Fetches the full commodity list from the server and rebuilds the two shared commodity lists held
 * by MXApplication. queryCommodities posts the session and user id with the stored cookie. On a
 * reply, parseCommodityList checks Result.RetCode and, when it is 0, clears both lists and refills
 * them together, one OpenProduct and one CommodityInfo per array entry. The listener ignores the
 * returned code and only dismisses the loading dialog. Errors are only printed. When no login
 * exists, building the body opens the trade screen instead.
 */
package com.mx.brarefen.main.trade.control;

import android.content.Intent;
import android.os.Bundle;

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
import com.mx.brarefen.global.socket.CommodityInfo;
import com.mx.brarefen.global.util.Logger;
import com.mx.brarefen.main.MXApplication;
import com.mx.brarefen.main.TradeMainActivty;
import com.mx.brarefen.view.DialogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommodityQueryService {

    private RequestQueue requestQueue;
    private PreferenceStore cookieStore;

    private String commodityQueryUrl = ServerConfig.apiUrl + "/commodity_query";

    public CommodityQueryService() {
        // The queue uses the application context, so the service needs no activity.
        requestQueue = Volley.newRequestQueue(MXApplication.getInstance());
        cookieStore = new PreferenceStore();
    }


    public String parseCommodityList(String data) {
        String strCode = "";
        try {
            JSONObject resultJson = new JSONObject(data);

            Logger.debug("全部商品请求成功   : ", data);
            JSONObject resultMap = resultJson.getJSONObject("Result");
            // A nonzero RetCode leaves both shared lists unchanged and returns RetMessage.
            if (resultMap.getInt("RetCode") != 0) {
                strCode = resultMap.getString("RetMessage");
            } else {
                JSONObject resultList = resultJson.getJSONObject("ResultList");

                ArrayList<OpenProduct> commodityList = MXApplication.getInstance().getOpenProducts();
                // Both lists are cleared before the loop and grow by one entry each per item, so
                // they stay the same length and index-aligned. If an entry fails to parse partway
                // through, the catch leaves only the entries added before it.
                commodityList.clear();
                MXApplication.getInstance().getCommodityInfoList().clear();

                Gson gson = new Gson();
                JSONArray tempJSONArray = resultList.getJSONArray("CommodityList");
                for (int i = 0; i < tempJSONArray.length(); i++) {
                    OpenProduct item = gson.fromJson(tempJSONArray.getJSONObject(i).toString(), OpenProduct.class);
                    commodityList.add(item);
                    // CommodityInfo gets the ID through getCommodityID, so it holds the
                    // prefix-stripped form, not the raw JSON value.
                    MXApplication.getInstance().getCommodityInfoList().add(new CommodityInfo(item.getCommodityID(), item.getCommodityName(), item.getMarketID()));
                }

                strCode = ServerConfig.successCode;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return strCode;
    }

    public void queryCommodities() {
        StringRequest request = new StringRequest(Request.Method.POST, commodityQueryUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The result code is discarded, so a nonzero RetCode or a parse failure
                        // shows nothing to the user.
                        parseCommodityList(response);
                        DialogHelper.getInstance().dismissLoading();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        System.out.println("cccc" + error.getMessage());
                        System.out.println("aaaa");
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
                // Without login info the request body is sent empty, and the trade tab is opened,
                // which shows the login.
                if (MXApplication.getInstance().getLoginInfo() == null) {
                    Intent intent = new Intent(MXApplication.getInstance(), TradeMainActivty.class);
                    Bundle bundle = new Bundle();
                    bundle.putString(ServerConfig.tradeKeyField, "14");
                    intent.putExtra("bundle", bundle);
                    // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
                    // application context rather than from an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MXApplication.getInstance().startActivity(intent);
                } else {
                    // SESSION_ID is taken from the login info's RetCode value.
                    map.put("SESSION_ID", MXApplication.getInstance().getLoginInfo().getRetCode());
                    map.put("USER_ID", MXApplication.getInstance().getLoginInfo().getUserID());
                    map.put("ContextType", "json");
                }
                return map;
            }
        };

        // Unlike the order requests, this query allows one retry after a 30000 ms timeout.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0F));
        requestQueue.add(request);
    }

}
