/*
 * Robolectric tests of start-up and of the quote connection. On launch the market screen must show
 * product names once they load, and each tab key handed to the host must show its screen and
 * title. A TcpConnector connecting to a port with no listener must return on a small stack without
 * error and still connect once a server appears, and a second connect must close the first socket.
 * A TcpClient whose reading is started a second time must not reconnect and must still receive the
 * bid list.
 */
package com.mx.brarefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.mx.brarefen.global.ServerConfig;
import com.mx.brarefen.global.datas.SendMessageContent;
import com.mx.brarefen.global.datas.TcpData;
import com.mx.brarefen.global.net.TcpClient;
import com.mx.brarefen.global.net.client.TcpConnector;
import com.mx.brarefen.main.MXApplication;
import com.mx.brarefen.main.MainActivity;
import com.mx.brarefen.main.TradeMainActivty;
import com.mx.brarefen.main.choose.ChooseFragment;
import com.mx.brarefen.main.market.MarketFragment;
import com.mx.brarefen.main.news.NewsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends StubApp {

	@Test
	public void startLoadsNamesConnectsAndEachTabKeyOpensItsScreen() {
		TradeMainActivty host = startApp();
		assertTrue(shown() instanceof MarketFragment);
		// The host's content shows the first product name only after the names have loaded from
		// the API.
		waitFor(() -> text(host.findViewById(R.id.menu_content)).contains("白银现货"));

		assertTrue(opened("11") instanceof ChooseFragment);
		assertTrue(opened("13") instanceof NewsFragment);
		assertTrue(opened("14") instanceof MainActivity);
		// The trade tab also sets the host's title to the trade tab string.
		assertEquals(host.getString(R.string.tab_trade), host.getTitleView().getText().toString());
		assertTrue(opened("12") instanceof MarketFragment);
	}

	@Test
	public void theQuoteConnectionWaitsForItsServerAndASecondConnectClosesTheFirst() throws Exception {
		// Port 0 lets the system choose a free port; closing the socket at once leaves that port
		// with no listener when the first connect runs.
		ServerSocket server = new ServerSocket(0, 50, InetAddress.getByName(ServerConfig.host));
		TcpData data = new TcpData();
		data.setHost(ServerConfig.host);
		data.setPort(String.valueOf(server.getLocalPort()));
		server.close();
		TcpConnector connector = new TcpConnector();
		// As MXService's worker connects; its stack is small so that a connect retried by recursion
		// would soon overflow it.
		Throwable[] failure = new Throwable[1];
		Thread worker = new Thread(null, () -> {
			try {
				connector.connect(data);
			} catch (Throwable e) {
				failure[0] = e;
			}
		}, "connect", 256 * 1024);
		worker.start();
		worker.join(20000);
		// The connect must have returned within 20 seconds, although nothing was listening.
		assertFalse(worker.isAlive());
		// No exception, including a StackOverflowError, may escape the connect.
		assertNull(failure[0]);

		// A server is opened on the same port only now; accept waits up to 10 seconds for the
		// connection the connector keeps attempting.
		server = new ServerSocket(Integer.parseInt(data.getPort()), 50, InetAddress.getByName(ServerConfig.host));
		server.setSoTimeout(10000);
		Socket first = server.accept();
		waitFor(() -> MXApplication.getInstance().getNetClient() != null);
		// A second connect to the same server must replace the first connection.
		connector.connect(data);
		Socket second = server.accept();
		first.setSoTimeout(3000);
		// Reading -1 means the client closed the first socket; had it stayed open, the 3 second
		// timeout would throw and fail the test.
		assertEquals(-1, first.getInputStream().read());
		// The client's streams and the server sockets are closed so that no connection outlives
		// the test.
		MXApplication.getInstance().getNetClient().closeStreams();
		second.close();
		server.close();
	}

	@Test
	public void aSecondReaderKeepsTheQuoteConnectionAndReadsIt() throws Exception {
		// The first bid-list push fills the app's list only while defaultScale is 1, and an
		// earlier test may have changed it.
		ServerConfig.defaultScale = 1d;
		AtomicInteger connects = new AtomicInteger();
		// onReady is counted to detect any reconnect: one call is the initial connect.
		TcpClient client = new TcpClient(ServerConfig.host, "5000") {
			@Override
			public void onReady() {
				connects.incrementAndGet();
			}
		};
		client.connect();
		// Reading is started here a second time after connect, which is the case under test.
		client.startReading();
		// Time for the replaced reader to end, or to reconnect if it would.
		Thread.sleep(300);
		// A request is sent only after the pause, so the reply reaches whichever reader remains.
		client.send(new SendMessageContent());
		waitFor(() -> MXApplication.getInstance().getBidDatas().size() > 0);
		// A count of 1 shows that the second reader did not make the client connect again.
		assertEquals(1, connects.get());
		client.closeStreams();
	}

	/**
	 * Hands the host the tab key and returns the fragment it then shows.
	 */
	private static Fragment opened(String key) {
		openTab(key);
		return shown();
	}
}
