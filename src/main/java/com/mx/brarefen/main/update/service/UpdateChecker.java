/*
 * Downloads the update XML from the configured host and parses it into an Update on the calling
 * thread, returning null if the download fails.
 */
package com.mx.brarefen.main.update.service;

import android.content.Context;

import com.mx.brarefen.global.ServerConfig;
import com.mx.brarefen.main.update.datas.DataStreamOpener;
import com.mx.brarefen.main.update.datas.Update;

/**
 * 获取版本信息
 * UpdateChecker
 */
public class UpdateChecker{  
    
    public UpdateChecker(){}
    
    /**
     * 获取版本信息
     */
    public static Update fetchUpdate(Context context){
      try {
    	  //解析更新版本信息
        return Update.parse(
            DataStreamOpener.openStream("http://" + ServerConfig.host + "/APK/UpdateService1.xml"));
      } catch (final Exception e) {
        // This only rethrows. The try block declares no checked exception, so Java lets e escape
        // without a throws clause.
        throw e;
      }
    }
}
