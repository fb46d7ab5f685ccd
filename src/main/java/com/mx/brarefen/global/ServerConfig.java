/*
 * Holds mutable static settings shared across the app. These are a server host, which the
 * server.host system property can override, the API, base and download URLs built from it, and
 * market codes, field names and chart display defaults. The URLs are fixed from host when the
 * class initializes, so assigning host later leaves them unchanged.
 */
package com.mx.brarefen.global;

/**
 * 服务器配置
 */
public class ServerConfig {

    /**
     * 服务器地址，系统属性 server.host 可指向另一台主机
     */
    public static String host = System.getProperty("server.host", "203.0.113.10");

    /**
     * 接口调用的Url
     */
    public static String apiUrl = "http://" + host + ":3131/API";

    /**
     * 服务器的Url，用于拼接数据的下载Url
     */
    public static String serverUrl = "http://" + host + ":3131";
    
    /**
     * 拆分数据的下载Url模板
     */
	public static String splitDataUrlFormat = serverUrl+"/hqApplet/data/split/00/%s/%s/%s.zip";
    /**
     * 合约列表
     */
	public static String productInfoUrl = serverUrl+"/hqApplet/data/productinfo.dat";
	
    /**
     * 调用成功的Code
     */
    public static String successCode = "success";

    public static boolean debugEnabled = true;
    
    /**
     * Market IDs are kept as strings, not numbers.
     */
    public static String marketCodeSh="1001";
    public static String marketCodeSz="1002";
    
    public static String tradeKeyField="trade_key";
    
    public static String tradeNameField="trade_name";
    
    //默认的Scale为1
    public static double defaultScale=1d;
    //默认的指标
    public static String defaultIndicator="MACD";
    /**
     * Copied from defaultIndicator when the class loads, so a later assignment to either field
     * does not change the other.
     */
    public static String selectedIndicator=defaultIndicator;
    //是否显示量的指标
    public static boolean showVolume=true;
    public static boolean showMa=true;
    //是否显示BOLL指标
    public static boolean showBoll=true;
    //是否显示KDJ
    public static boolean showKdj=true;
    //是否显示MACD
    public static boolean showMacd=true;
}
