package com.mx.brarefen.global.net.client;

import com.mx.brarefen.global.net.TcpClient;
import com.mx.brarefen.global.datas.TcpData;

/**
 * Creates a new TcpClient on every connect call and keeps only the latest one in the field; the
 * one it replaces is closed first.
 */
public class TcpConnector {
	private TcpClient client;

	private void startConnection(TcpData data) {
			if (client != null) {
				client.closeStreams();
			}
			client = new TcpClient(data.getHost(),	data.getPort());					
		try {
			 // Any exception from connect is only printed, so the caller gets no signal that the
			 // connection failed.
			 client.connect();
		} catch (Exception e) {
			e.printStackTrace();
		}	
	
	}

	public void connect(TcpData data) {
		 startConnection(data);		
	}

}
