/*
 * Places open-position orders for a TradeBuyFragment and refreshes related data afterwards.
 * openOrder posts the session, user and order fields built by putOpenParams. On any reply,
 * whatever its outcome, it follows up by BUY_SELL: 2 re-queries holdings through
 * HoldingRepository, and 1 calls checkCanBuyAmount with the prefix-stripped commodity id and the
 * order price. checkCanBuyAmount posts to the can-buy endpoint, parseFirmInfoList rebuilds
 * MXApplication's shared FirmInfo list, and on success the fragment's refreshHolding runs. Both
 * parsers map Result.RetCode to ServerConfig.successCode or to the server's RetMessage, and return
 * "" when the body cannot be read.
 */
package com.mx.brarefen.main.trade.control;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.mx.brarefen.PreferenceStore;
import com.mx.brarefen.R;
import com.mx.brarefen.global.ServerConfig;
import com.mx.brarefen.global.util.FormatUtil;
import com.mx.brarefen.global.util.Logger;
import com.mx.brarefen.main.MXApplication;
import com.mx.brarefen.main.holdchange.service.HoldingRepository;
import com.mx.brarefen.main.trade.TradeBuyFragment;
import com.mx.brarefen.main.trade.datas.CreateOrder;
import com.mx.brarefen.main.update.datas.FirmInfo;
import com.mx.brarefen.view.DialogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class OpenOrderService {

    private String orderUrl = ServerConfig.apiUrl + "/order";
    private String getProductsUrl = ServerConfig.apiUrl + "/GetProducts";
    private String canBuyAmountUrl = ServerConfig.apiUrl + "/CanBuyAmount";

    private RequestQueue requestQueue;
    private PreferenceStore cookieStore;
    private TradeBuyFragment tradePage;


    public OpenOrderService(TradeBuyFragment tradePage) {
        this.tradePage = tradePage;
        // The fragment must be attached when the service is made, because the queue is created
        // from its activity.
        requestQueue = Volley.newRequestQueue(tradePage.getActivity());
        cookieStore = new PreferenceStore();

    }


    public String parseFirmInfoList(String data) {
        String strCode = "";
        try {
            JSONObject resultJson = new JSONObject(data);

            Logger.debug("价格查询 : ", data);
            JSONObject resultMap = resultJson.getJSONObject("Result");
            // On a nonzero RetCode the shared FirmInfo list keeps its previous contents.
            if (resultMap.getInt("RetCode") != 0) {
                strCode = resultMap.getString("RetMessage");
            } else {
                JSONObject resultList = resultJson.getJSONObject("ResultList");

                ArrayList<FirmInfo> firmInfoList = MXApplication.getInstance().getFirmInfos();
                // The list is cleared and then refilled in place, so every holder of this
                // MXApplication list sees the new entries. A parse failure partway through leaves
                // only the items added before it.
                firmInfoList.clear();

                Gson gson = new Gson();
                JSONArray tempJSONArray = resultList.getJSONArray("FirmInfoList");
                for (int i = 0; i < tempJSONArray.length(); i++) {
                    FirmInfo item = gson.fromJson(tempJSONArray.getJSONObject(i).toString(), FirmInfo.class);
                    firmInfoList.add(item);
                }

                strCode = ServerConfig.successCode;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return strCode;
    }


    /**
     * 建仓
     */
    public void openOrder(final CreateOrder order) {
        StringRequest request = new StringRequest(Request.Method.POST, orderUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String strCode = parseOpenResult(response);
                        DialogHelper.getInstance().dismissLoading();
                        // These follow-ups run before strCode is checked, so they happen even when
                        // the order was rejected. A BUY_SELL other than 1 or 2 triggers none.
                        if (order.getBUY_SELL() == 2) {
                            new HoldingRepository(tradePage).queryHoldings();//查询持仓记录
                        } else if (order.getBUY_SELL() == 1) {
                            String commodityId = FormatUtil.stripCodePrefix(order.getCOMMODITY());
                            checkCanBuyAmount(commodityId,order.getPrice());

                        }

                        // Success is detected by reference equality with ServerConfig.successCode,
                        // which parseOpenResult assigns directly.
                        if (strCode == ServerConfig.successCode) {
                            // showTips skips a null context, so a page left before the reply shows nothing.
                            DialogHelper.getInstance().showTips(tradePage.getActivity(), MXApplication.getInstance().getString(R.string.mx_success_open));
                        } else {
                            DialogHelper.getInstance().showTips(tradePage.getActivity(), strCode);
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        System.out.println("cccc" + error.getMessage());
                        DialogHelper.getInstance().showNetError(tradePage.getActivity());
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
                // Assumes a login exists when Volley builds the body; the chained call needs
                // getLoginInfo to be non-null.
                map.put("SESSION_ID", MXApplication.getInstance().getLoginInfo().getRetCode());

                putOpenParams(order, map);
                return map;
            }
        };

        // No retry: an order the server took before a timeout must not be sent again.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0F));
        requestQueue.add(request);
    }

    public void putOpenParams(CreateOrder order, Map<String, String> params) {
        params.put("USER_ID", MXApplication.getInstance().getLoginInfo().getUserID());
        params.put("ContextType", "json");

        params.put("BUY_SELL", "" + order.getBUY_SELL());
        // COMMODITY_ID is sent exactly as getCOMMODITY returns it, whereas the follow-up can-buy
        // query gets the prefix-stripped form.
        params.put("COMMODITY_ID", "" + order.getCOMMODITY());
        params.put("PRICE", "" + order.getPrice());
        params.put("QTY", "" + order.getQTY());
    }

    /**
     * 查询可买金额
     */
    public void checkCanBuyAmount(final String commodityId, final double price) {

        StringRequest request = new StringRequest(Request.Method.POST, canBuyAmountUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String strCode = parseFirmInfoList(response);
                        // The loading dialog is dismissed again here, because this reply arrives
                        // after openOrder's own dismiss.
                        DialogHelper.getInstance().dismissLoading();
                        if (strCode == ServerConfig.successCode) {
                            // refreshHolding runs only after the shared FirmInfo list has been
                            // rebuilt.
                            tradePage.refreshHolding();
                        } else {
                            DialogHelper.getInstance().showTips(tradePage.getActivity(), strCode);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        System.out.println("cccc" + error.getMessage());
                        DialogHelper.getInstance().showNetError(tradePage.getActivity());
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
                map.put("SESSION_ID", MXApplication.getInstance().getLoginInfo().getRetCode());
                map.put("USER_ID", MXApplication.getInstance().getLoginInfo().getUserID());
                map.put("ContextType", "json");

                map.put("COMMODITY_ID", "" + commodityId);
                // The double is turned into text by string concatenation, so 12.5 is sent as
                // "12.5" and 10000000.0 as "1.0E7".
                map.put("PRICE", "" + price);
                return map;
            }
        };

        // One retry after a 30000 ms timeout is allowed here, unlike openOrder, which allows none.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0F));
        requestQueue.add(request);
    }


    /**
     * 是否建仓成功
     */
    public String parseOpenResult(String data) {
        String strCode = "";
        try {
            JSONObject resultJson = new JSONObject(data);
            JSONObject resultMap = resultJson.getJSONObject("Result");
            // RetCode 0 means success. For example, {"Result":{"RetCode":3,"RetMessage":"m"}}
            // returns "m", and a body without Result returns "".
            if (resultMap.getInt("RetCode") == 0) {
                Logger.debug("建仓成功   : ", data);
                strCode = ServerConfig.successCode;
            } else {
                strCode = resultMap.getString("RetMessage");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strCode;
    }
}
