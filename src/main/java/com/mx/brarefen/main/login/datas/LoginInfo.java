package com.mx.brarefen.main.login.datas;

import com.mx.brarefen.global.datas.MXData;

/**
 * Login result built by LogonService from the "Result" JSON object with Gson. Field names must
 * match those JSON keys exactly, including the lowercase token.
 */
public class LoginInfo extends MXData {
    /**
     * Unlike the other fields, token has no "" default, so it stays null when the JSON has no
     * token key.
     */
    private String token;
    private String ChgPWD = "";
    private String LastIP = "";
    private String LastTime = "";
    private String ModuleID = "";
    private String RandomKey = "";
    /**
     * LogonService checks RetCode on the raw JSON before building this object, so after a
     * successful parse this field holds a non-empty value.
     */
    private String RetCode = "";
    private String RetMessage = "";
    private String UserID = "";
    private String CutType = "";
    private String TradeSite = "";

    public String getChgPWD() {
        return ChgPWD;
    }

    public String getCutType() {
        return CutType;
    }

    public String getLastIP() {
        return LastIP;
    }

    public String getLastTime() {
        return LastTime;
    }

    public String getModuleID() {
        return ModuleID;
    }

    public String getRandomKey() {
        return RandomKey;
    }

    public String getRetCode() {
        return RetCode;
    }

    public String getRetMessage() {
        return RetMessage;
    }

    public String getToken() {
        return token;
    }

    public String getTradeSite() {
        return TradeSite;
    }

    public String getUserID() {
        return UserID;
    }

    public void setChgPWD(String paramString) {
        this.ChgPWD = paramString;
    }

    public void setCutType(String paramString) {
        this.CutType = paramString;
    }

    public void setLastIP(String paramString) {
        this.LastIP = paramString;
    }

    public void setLastTime(String paramString) {
        this.LastTime = paramString;
    }

    public void setModuleID(String paramString) {
        this.ModuleID = paramString;
    }

    public void setRandomKey(String paramString) {
        this.RandomKey = paramString;
    }

    public void setRetCode(String paramString) {
        this.RetCode = paramString;
    }

    public void setRetMessage(String paramString) {
        this.RetMessage = paramString;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTradeSite(String paramString) {
        this.TradeSite = paramString;
    }

    public void setUserID(String paramString) {
        this.UserID = paramString;
    }
}
