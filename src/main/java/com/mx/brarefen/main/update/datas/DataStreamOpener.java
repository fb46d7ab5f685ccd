/*
 * Opens the response body of an HTTP address as a stream, and the caller owns the stream and must
 * close it.
 */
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
		InputStream inputStream = null;  
		try{
			HttpURLConnection serverConnection = null;  
			if (null != url) {  
					serverConnection = (HttpURLConnection) new URL(url).openConnection();  
					serverConnection.setDoInput(true);               
					// Connection failures and error statuses throw here and end up as a printed
					// trace and a null return, as does a null address.
					inputStream = serverConnection.getInputStream();  
			}  
		}  
		catch (Exception e){  
		  e.printStackTrace();  
		}  
		return inputStream;  
	}  
}
