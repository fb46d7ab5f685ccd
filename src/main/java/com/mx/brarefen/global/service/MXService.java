/*
 * Keeps one TCP connection to the quote server. onCreate starts a connect attempt, and a bound
 * client can start another through LocalBinder.connect. Each attempt runs on its own worker
 * thread, which registers the connector with the application and then connects to
 * ServerConfig.host on port 5000.
 */
package com.mx.brarefen.global.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.mx.brarefen.global.ServerConfig;
import com.mx.brarefen.global.datas.TcpData;
import com.mx.brarefen.global.listener.Marker;
import com.mx.brarefen.global.net.client.TcpConnector;
import com.mx.brarefen.main.MXApplication;

/**
 * 网络链接相关service
 */
public class MXService extends IntentService {

	private TcpConnector socketClient;
	private Thread workerThread;
	private String serviceTag = "MTPService";

	public MXService() {
		super("");
	}

	public class LocalBinder extends Binder {
		public void connect(Marker marker) {
			startConnection(marker);
		}
	}

	private void startConnection(Marker marker) {
		// An older worker is only interrupted, not joined, before the new one starts. A connector
		// is created only when the application holds none; otherwise the one kept from an earlier
		// call is reused.
		if (workerThread != null && workerThread.isAlive()
				&& !workerThread.isInterrupted()) {
			workerThread.interrupt();
		}

		if (MXApplication.getInstance().getNetClient() == null) {
			socketClient = new TcpConnector();
		}
		// A new service finds the application's client already connected: nothing to start.
		if (socketClient == null) {
			return;
		}

		final TcpData tcpData = new TcpData();
		tcpData.setHost(ServerConfig.host);
		tcpData.setPort("5000");

		workerThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// Registered before connect, so the application already holds the connector while
				// the connection is being made.
				MXApplication.getInstance().setConnector(socketClient);
				socketClient.connect(tcpData);
			}
		});
		workerThread.start();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new LocalBinder();
	}

	@Override
	protected void onHandleIntent(Intent intent) {

	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);

	}

	@Override
	public void onCreate() {
		super.onCreate();
		startConnection(null);
	}
}
