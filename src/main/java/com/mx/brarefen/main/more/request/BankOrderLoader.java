/*
 * Queries the server's BankOrderQuery endpoint for deposit and withdrawal records in a date range
 * and stores them in the application's shared lists. requestToday and requestHistory each post a
 * Volley form request. On a response, the matching parse method refills MXApplication's today or
 * history list and the loading dialog is dismissed. On success the owning activity's refreshOrders
 * then copies that list into its adapter. Only the activity given to the constructor is non-null.
 * requestToday reports to todayActivity and requestHistory to everActivity.
 */
package com.mx.brarefen.main.more.request;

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
import com.mx.brarefen.main.more.datas.BankOrder;
import com.mx.brarefen.main.more.view.EverBankActivity;
import com.mx.brarefen.main.more.view.TodayBankActivity;
import com.mx.brarefen.view.DialogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BankOrderLoader
{
    private String queryUrl;
    private RequestQueue requestQueue;
    private TodayBankActivity todayActivity;
    private EverBankActivity everActivity;
    private PreferenceStore session; // 记录Session信息
    
    /**
     * Both constructors build the same URL, a new Volley queue on the activity's context and a new
     * PreferenceStore; they differ only in which activity field they fill.
     */
    public BankOrderLoader(EverBankActivity everActivity)
    {
        this.queryUrl     = ServerConfig.apiUrl + "/BankOrderQuery";
        this.everActivity = everActivity;
        this.requestQueue = Volley.newRequestQueue(everActivity);
        this.session      = new PreferenceStore();
    }
    
    public BankOrderLoader(TodayBankActivity todayActivity)
    {
        this.queryUrl      = ServerConfig.apiUrl + "/BankOrderQuery";
        this.todayActivity = todayActivity;
        this.requestQueue  = Volley.newRequestQueue(todayActivity);
        this.session       = new PreferenceStore();
    }
    
    /**
     * 解析今日流水查询请求的结果
     * @param response
     * @return 错误信息，成功时为成功码
     */
    public String parseTodayResponse(String response)
    {
        // Stays empty unless the server sends an error message or the whole list parses. When
        // parsing throws, for example on bad JSON or a missing Result, ResultList or
        // BankOrderList, the exception is printed and this initial empty text is returned.
        String errText = "";
        
        try
        {
            JSONObject responseObject = new JSONObject(response);
            
            Logger.debug("今日流水查询成功 : ", response);
            
            JSONObject result = responseObject.getJSONObject("Result");
            // A nonzero RetCode means the server refused the query; its RetMessage becomes the
            // return value and the shared list is left untouched.
            if (result.getInt("RetCode") != 0)
            { // 发生错误
                errText = result.getString("RetMessage");
            }
            else 
            { // 正常
                JSONObject resultList = responseObject.getJSONObject("ResultList");
                ArrayList<BankOrder> todayOrders = MXApplication.getInstance().getBankOrders();
                // The shared list is cleared before parsing. A failure partway through the array
                // leaves it holding only the orders parsed so far, and refreshOrders is not
                // called.
                todayOrders.clear();
                
                // 对Datas进行解析
                Gson gson = new Gson(); 
                JSONArray datasArray = resultList.getJSONArray("BankOrderList");
                for (int index = 0; index < datasArray.length(); index++)
                {
                    // Gson maps each array element to a BankOrder by field name; a three-element
                    // BankOrderList yields three orders in server order.
                    todayOrders.add(gson.fromJson(datasArray.getJSONObject(index).toString(), BankOrder.class));
                }
                
                errText = ServerConfig.successCode;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return errText;
    }
    
    
    /**
     * 发送今日流水请求
     * @param startDate
     * @param endDate
     */
    public void requestToday(final String startDate, final String endDate)
    {
        StringRequest request = new StringRequest(Request.Method.POST, this.queryUrl,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        String result = parseTodayResponse(response);
                        DialogHelper.getInstance().dismissLoading();
                        // On success the activity rereads the shared list; any other result,
                        // including a server RetMessage, is shown as a tip.
                        if (result == ServerConfig.successCode)
                        {
                            // todayActivity is null when this loader was built for the history
                            // screen.
                            if (todayActivity != null)
                                todayActivity.refreshOrders();
                        }
                        else
                        {
                            DialogHelper.getInstance().showTips(todayActivity, result);
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        System.out.println("cccc"+ error.getMessage());
                        DialogHelper.getInstance().showNetError(todayActivity);
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String> params = new HashMap<String, String>();
                // SESSION_ID comes from the login info's RetCode value, and the Cookie header from
                // PreferenceStore. Volley reads both when it sends the request, not when the
                // request is built.
                params.put("SESSION_ID", MXApplication.getInstance().getLoginInfo().getRetCode());
                params.put("ContextType", "json");
                params.put("Start", startDate);
                params.put("End"  , endDate);
                return params;
            }
            
            @Override
            public Map<String, String> getHeaders()
            {
                Map<String, String> headers = new HashMap<String, String>();     
                headers.put("Cookie", session.getCookie());
                return headers;
            }
        };
        
        // 30 s timeout with one retry. Volley grows the timeout by timeout × multiplier on each
        // retry, so with 1.0 the retry waits 30000 + 30000 = 60000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                1.0F));
        
        requestQueue.add(request);
    }
    
    /**
     * 解析历史流水查询请求的结果
     * @param response
     * @return 错误信息，成功时为成功码
     */
    public String parseHistoryResponse(String response)
    {
        // Same parsing as parseTodayResponse, but the orders go into the application's history
        // list, which EverBankActivity.refreshOrders reads.
        String errText = "";
        
        try
        {
            JSONObject responseObject = new JSONObject(response);
            
            Logger.debug("历史流水查询成功 : ", response);
            
            JSONObject result =  responseObject.getJSONObject("Result");
            if (result.getInt("RetCode") != 0)
            { // 发生错误
                errText = result.getString("RetMessage");
            }
            else 
            { // 正常
                JSONObject resultList = responseObject.getJSONObject("ResultList");
                ArrayList<BankOrder> historyOrders = MXApplication.getInstance().getBankOrderHistory();
                historyOrders.clear();
                
                // 对Datas进行解析
                Gson gson = new Gson(); 
                JSONArray datasArray = resultList.getJSONArray("BankOrderList");
                for (int index = 0; index < datasArray.length(); index++)
                {
                    historyOrders.add(gson.fromJson(datasArray.getJSONObject(index).toString(), BankOrder.class));
                }
                
                errText = ServerConfig.successCode;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return errText;
    }
    
    
    /**
     * 发送历史流水请求
     * @param startDate
     * @param endDate
     */
    public void requestHistory(final String startDate, final String endDate)
    {
        // Mirrors requestToday with the history parser, and with everActivity as the screen to
        // refresh or to show errors on. It uses the same URL, parameters, cookie header and retry
        // policy.
        StringRequest request = new StringRequest(Request.Method.POST, this.queryUrl,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        String result = parseHistoryResponse(response);
                        DialogHelper.getInstance().dismissLoading();
                        if (result == ServerConfig.successCode)
                        {
                            if (everActivity != null)
                                everActivity.refreshOrders();
                        }
                        else
                        {
                            DialogHelper.getInstance().showTips(everActivity, result);
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        System.out.println("cccc"+ error.getMessage());
                        DialogHelper.getInstance().showNetError(everActivity);
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String> params = new HashMap<String, String>();
                params.put("SESSION_ID", MXApplication.getInstance().getLoginInfo().getRetCode());
                params.put("ContextType", "json");
                params.put("Start", startDate);
                params.put("End"  , endDate);
                return params;
            }
            
            @Override
            public Map<String, String> getHeaders()
            {
                Map<String, String> headers = new HashMap<String, String>();     
                headers.put("Cookie", session.getCookie());
                return headers;
            }
        };
        
        request.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                1.0F));
        
        requestQueue.add(request);
    }
}
