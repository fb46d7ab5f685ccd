package com.mx.brarefen.main.update.datas;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载数据流
 * DataStreamOpener
 */
public class DataStreamOpener {
  
	public static InputStream openStream(String url){  
		InputStream localInputStream = null;  
		try{
			HttpURLConnection serverConnection = null;  
			if (null != url) {  
					serverConnection = (HttpURLConnection) new URL(url).openConnection();  
					serverConnection.setDoInput(true);               
					localInputStream = serverConnection.getInputStream();  
			}  
		}  
		catch (Exception localException){  
		  localException.printStackTrace();  
		}  
		return localInputStream;  
	}  
}
