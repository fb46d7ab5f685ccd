/*
 * Holds the fields of a login reply, which Gson fills from the reply's Result object in
 * LogonService before the result is stored on the application object; Gson matches JSON keys to
 * these field names exactly, so keys such as RetCode and UserID must match in case.
 */
package com.mx.brarefen.main.login.datas;

import com.mx.brarefen.global.datas.MXData;

public class LoginInfo extends MXData {
    /**
     * token is the only field without an initializer, so it stays null when the reply has no token
     * key, while the other fields keep their empty-string start value when their key is absent.
     */
    private String token;
    private String ChgPWD = "";
    private String LastIP = "";
    private String LastTime = "";
    private String ModuleID = "";
    private String RandomKey = "";
    /**
     * LogonService.parseLoginResult reads RetCode and RetMessage straight from the JSON to choose
     * its branch before this class is built.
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

    public void setChgPWD(String chgPWD) {
        this.ChgPWD = chgPWD;
    }

    public void setCutType(String cutType) {
        this.CutType = cutType;
    }

    public void setLastIP(String lastIP) {
        this.LastIP = lastIP;
    }

    public void setLastTime(String lastTime) {
        this.LastTime = lastTime;
    }

    public void setModuleID(String moduleID) {
        this.ModuleID = moduleID;
    }

    public void setRandomKey(String randomKey) {
        this.RandomKey = randomKey;
    }

    public void setRetCode(String retCode) {
        this.RetCode = retCode;
    }

    public void setRetMessage(String retMessage) {
        this.RetMessage = retMessage;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTradeSite(String tradeSite) {
        this.TradeSite = tradeSite;
    }

    public void setUserID(String userID) {
        this.UserID = userID;
    }
}
