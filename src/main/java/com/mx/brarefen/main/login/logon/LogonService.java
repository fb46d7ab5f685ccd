/*
 * Sends a user's login to the server and handles the reply. logon posts the user ID and password
 * as form fields through a Volley queue made in the constructor. The request's
 * parseNetworkResponse saves the reply's Set-Cookie value into a PreferenceStore on Volley's
 * worker thread, and then the success listener runs parseLoginResult, which stores a LoginInfo on
 * the application on success. The listener then either opens the trade screen or shows the
 * returned message as a tip; a network error shows a network error notice instead.
 */
package com.mx.brarefen.main.login.logon;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.mx.brarefen.PreferenceStore;
import com.mx.brarefen.global.ServerConfig;
import com.mx.brarefen.global.util.Logger;
import com.mx.brarefen.main.MXApplication;
import com.mx.brarefen.main.MainActivity;
import com.mx.brarefen.main.login.datas.LoginInfo;
import com.mx.brarefen.view.DialogHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LogonService {
    private RequestQueue requestQueue;
    /**
     * Both URLs are built from ServerConfig.apiUrl when the service is created, so a later change
     * to apiUrl does not reach an existing instance.
     */
    private String logonUrl = ServerConfig.apiUrl + "/logon";
    private String accountInfoUrl = ServerConfig.apiUrl + "/GetAccountInfo";
    private String defaultValue = "";
    private MainActivity mainActivity;
    private PreferenceStore headerStore;

    public LogonService(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
        this.requestQueue = Volley.newRequestQueue(mainActivity.getActivity());
        headerStore = new PreferenceStore();
    }

    public String parseLoginResult(String response) {
        String result = defaultValue;
        try {
            JSONObject json = new JSONObject(response);
            Logger.debug("登录成功   : ", response);
            JSONObject resultJson = json.getJSONObject("Result");

            // A missing Result object or RetCode key makes org.json throw, and the catch turns
            // that into defaultValue; an empty RetCode returns the server's RetMessage, and any
            // other RetCode is treated as a login success.
            if (resultJson.getString("RetCode").equals("")) {

                result = resultJson.getString("RetMessage");
            } else {

                // Gson fills LoginInfo from the same Result object, so the field names must match
                // the reply's key names.
                LoginInfo loginInfo = new Gson().fromJson(resultJson.toString(), LoginInfo.class);
                MXApplication.getInstance().setLoginInfo(loginInfo);
                result = ServerConfig.successCode;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            result = defaultValue;
        }
        return result;
    }

    public void logon(final String userId, final String password) {

        Response.Listener<String> successListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                String result = parseLoginResult(response);

                DialogHelper.getInstance().dismissLoading();

                if (result.equals(ServerConfig.successCode)) {
                    // saveSettings and setSessionKey run before openTradeFragment, so the user ID is
                    // already set when the trade screen opens.
                    mainActivity.saveSettings();
                    MXApplication.getInstance().setSessionKey(userId);
                    mainActivity.openTradeFragment();
                    System.out.println("11111111111");

                } else {
                    DialogHelper.getInstance().showTips(mainActivity.getActivity(), result);
                    DialogHelper.getInstance().dismissLoading();
                }


            }
        };

        // A network failure closes the wait dialog and tells the user.
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                DialogHelper.getInstance().showNetError(mainActivity.getActivity());
            }
        };

        StringRequest request = new StringRequest(Request.Method.POST, logonUrl, successListener, errorListener) {

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // keep the session cookie sent by the server
                Map<String, String> responseHeaders = response.headers;
                // This runs before the success listener is called, so the cookie is already stored
                // when onResponse opens the trade screen.
                headerStore.putValue("Cookie", responseHeaders.get("Set-Cookie"));
                return super.parseNetworkResponse(response);
            }

            @Override
            protected Map<String, String> getParams() {
                // For a POST, Volley sends this map as a form-encoded body; the values are
                // captured from the logon arguments.
                Map<String, String> mapParams = new HashMap<String, String>();

                mapParams.put("LOGONTYPE", "android");
                mapParams.put("USER_ID", userId);
                mapParams.put("PASSWORD", password);
                mapParams.put("ContextType", "json");

                return mapParams;
            }
        };

        // The first attempt times out after 30000 ms and one retry is allowed with backoff
        // multiplier 1, so the retry's timeout grows by 30000 × 1 to 60000 ms, and one call may
        // wait about 90 seconds before the error listener runs.
        request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1f));
        requestQueue.add(request);
    }
}
