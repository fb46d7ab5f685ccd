package com.mx.brarefen.main.trade.control;

import com.a.a.a.i;
import com.a.a.a.j;
import com.a.a.d;
import com.a.a.l;
import com.a.a.m;
import com.a.a.r;
import com.b.a.e;
import com.mx.brarefen.PreferenceStore;
import com.mx.brarefen.global.ServerConfig;
import com.mx.brarefen.global.util.Logger;
import com.mx.brarefen.main.MXApplication;
import com.mx.brarefen.main.market.MarketFragment;
import com.mx.brarefen.view.DialogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the full commodity list into the application's shared list, replacing what was there
 * before.
 */
public class CommodityQueryService {

    private l requestQueue;
    private PreferenceStore cookieStore;

    /**
     * Never assigned in this class, so it is null unless something else sets it.
     */
    private MarketFragment loginHandler;
    private String commodityQueryUrl = ServerConfig.apiUrl + "/commodity_query";

    public CommodityQueryService() {
        requestQueue = j.a(MXApplication.getInstance());
        cookieStore = new PreferenceStore();
    }


    public String parseCommodityList(String data) {
        String strCode = "";
        try {
            JSONObject resultJson = new JSONObject(data);

            Logger.debug("全部商品请求成功   : ", data);
            JSONObject resultMap = resultJson.getJSONObject("Result");
            // A nonzero RetCode returns the server message and leaves the shared list untouched.
            if (resultMap.getInt("RetCode") != 0) {
                strCode = resultMap.getString("RetMessage");
            } else {
                JSONObject resultList = resultJson.getJSONObject("ResultList");

                ArrayList<OpenProduct> commodityList = MXApplication.getInstance().getCommodityList();
                // Clearing before parsing means a failure partway through leaves the list partly
                // filled.
                commodityList.clear();

                e gson = new e();
                JSONArray tempJSONArray = resultList.getJSONArray("CommodityList");
                for (int i = 0; i < tempJSONArray.length(); i++) {
                    // Each element is turned back into a string and mapped onto OpenProduct by
                    // field name.
                    OpenProduct item = gson.a(tempJSONArray.getJSONObject(i).toString(), OpenProduct.class);
                    commodityList.add(item);
                }

                strCode = ServerConfig.successCode;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return strCode;
    }

    public void queryCommodities() {
        i request = new i(1, commodityQueryUrl,
                new m.b<String>() {
                    @Override
                    public void a(String response) {
                        // The result code is ignored; whatever the shared list holds afterwards is
                        // the outcome.
                        parseCommodityList(response);
                        DialogHelper.getInstance().dismissLoading();
                    }
                },
                new m.a() {
                    @Override
                    public void a(r error) {
                        System.out.println("cccc" + error.getMessage());
                        System.out.println("aaaa");
                    }
                }
        ) {
            @Override
            public Map<String, String> g() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Cookie", cookieStore.getCookie());
                return headers;
            }

            @Override
            protected Map<String, String> l() {
                Map<String, String> map = new HashMap<>();
                // Without login info the request body is sent empty, and loginHandler is called
                // even though this class never assigns it.
                if (MXApplication.getInstance().getLoginInfo() == null) {
                    loginHandler.onLoginRequired();
                } else {
                    // The session ID sent is the login info's RetCode value.
                    map.put("SESSION_ID", MXApplication.getInstance().getLoginInfo().getRetCode());
                    map.put("USER_ID", MXApplication.getInstance().getLoginInfo().getUserID());
                    map.put("ContextType", "json");
                }
                return map;
            }
        };

        request.a(new d(30000, 1, 1.0F));
        requestQueue.a(request);
    }

}
