/*
 * Keeps one socket connection to host and port, sends request frames and reads pushed frames on a
 * background thread. connect resolves the host, opens a ProtocolSocket, schedules a heartbeat
 * every 5 s, registers itself with MXApplication and starts a reader. The reader polls every 50 ms
 * and hands buffered bytes to readPushMessages, which routes each frame by its first byte to
 * PacketParser. Most read, send and connect failures go through closeStreams and reconnect, and a
 * failed connect retries a second later on a new thread. onDisconnected, onReady and
 * onConnectFailed are empty hooks for subclasses.
 */
package com.mx.brarefen.global.net;

import com.mx.brarefen.global.util.OrderRequestFactory;
import com.mx.brarefen.global.datas.PushTcpData;
import com.mx.brarefen.global.datas.SendMessageContent;
import com.mx.brarefen.global.socket.BidData;
import com.mx.brarefen.main.MXApplication;
import com.mx.brarefen.main.market.datas.MarketDate;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Semaphore;

public class TcpClient {

	private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
	private InetAddress address;
	private ProtocolSocket socket = null;
	private int attempts = 0;
	private OutputStream outputStream = null;
	private InputStream inputStream = null;
	private DataInputStream dataInputStream = null;
	// 心跳定时器
	private Timer heartbeatTimer = null;
	private TimerTask heartbeatTask = null;
	private String host;
	private String port;
	// 读取线程是否运行
	private boolean running = true;
	private PacketParser packetHandler;

	private byte[] buffer = null;
	private Semaphore semaphore = new Semaphore(0);
	
	/**
	 * The reader currently in charge; each reader loop compares itself against this field to learn
	 * whether it has been replaced.
	 */
	private Thread readerThread;

	public TcpClient(String host, String port) {
		this.host = host;
		this.port = port;
	}

	// 心跳是否已启动
	boolean heartbeatScheduled = false;

	/**
	 * A reader reads only while it is the current readerThread: the old one, woken by the
	 * interrupt, ends and leaves the socket to the new one.
	 */
	public void startReading() {
		if(readerThread != null && readerThread.isAlive()){
			readerThread.interrupt();
		}
		readerThread = new Thread(new Runnable() {
			public void run() {
				while (running && readerThread == Thread.currentThread()) {
					try {
						if (socket != null) {
				                        // Streams are fetched again on every pass, so after
				                        // connect replaces the socket the loop reads from the new
				                        // one.
				                        inputStream=socket.getInputStream();
								        dataInputStream=new DataInputStream(inputStream);
				                        // Checking available() first keeps the loop from blocking
				                        // in a read, so it wakes every 50 ms and can notice when
				                        // it has been replaced.
				                        if(inputStream.available()>0){
				                        	if (socket != null) { // 先判断socket不是NULL
				                        		System.out.println("buffer" + Arrays.toString(buffer));
				                        		readPushMessages(dataInputStream);
											}
				                            Thread.sleep(50);
				                            continue;
				                        }
				                        Thread.sleep(50);
						} else {
							if (socket != null) {
								closeStreams();
								onDisconnected(TcpClient.this);
							}
							// socket为空时结束读取线程
							return;
						}
					} catch (SocketTimeoutException e) {
						// reconnect sets running true again; the reader it starts, at once or after
						// a failed connect a second later, replaces this one.
						running = false;
						e.printStackTrace();
						stopHeartbeat();
						reconnect();
					} catch (IOException e) {
						// A socket closed by another thread, which reconnects itself, or a reader
						// already replaced: end without a second reconnect.
						if (socket.isClosed() || readerThread != Thread.currentThread()) {
							return;
						}
						running = false;
						e.printStackTrace();
						stopHeartbeat();
						if (socket != null) {
							closeStreams();
							onDisconnected(TcpClient.this);
						}
						reconnect();
					} catch (InterruptedException e) {
						// Only startReading interrupts a reader, when a new one takes over.
						return;
					}
					
				}
				// A replaced reader leaves the new reader's socket open.
				if (readerThread == Thread.currentThread()) {
					closeStreams();
				}
				
			}

		});
		readerThread.start();
	}

	
	/**
	 * Called after the streams are closed on a lost connection; empty here, so subclasses override
	 * it to react.
	 */
	public void onDisconnected(TcpClient client){
		
	}
	
	/**
	 * 发送数据
	 * 
	 * @param content
	 *            发送内容
	 */
	public void send(SendMessageContent content) {
		// Unlike sendCommand and sendKLine, a missing or unconnected socket here also starts a
		// reconnect, not just a close.
		try {
			if (socket != null && socket.isConnected()) { // 先判断socket不是NULL,并且已连接
				OutputStream outputStream = socket.getOutputStream();
				// A new buffered stream for each call, flushed once, so the whole request goes out
				// together and nothing is kept between calls.
				DataOutputStream dos = new DataOutputStream(new BufferedOutputStream(outputStream));
				OrderRequestFactory oderRequestFactory  = new OrderRequestFactory();
				content.makeBidDatasBytes(content,dos,oderRequestFactory.createBidRequest());
				dos.flush();
			} else {
				closeStreams();
				reconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
			closeStreams();
			reconnect();
		}
	}
	
	//发送指令：行情走势+推送内容
	public void sendCommand(SendMessageContent content,BidData bidData) {
		try {
			if (socket != null && socket.isConnected()) { // 先判断socket不是NULL,并且已连接
				OutputStream outputStream = socket.getOutputStream();
				DataOutputStream dos = new DataOutputStream(new BufferedOutputStream(outputStream));
				OrderRequestFactory oderRequestFactory  = new OrderRequestFactory();
				content.makeCommandBytes(content,dos,oderRequestFactory.createChartDataRequest(bidData),oderRequestFactory.createDetailsRequest(bidData));
				dos.flush();
			} else {
				// Without a connected socket the streams are closed but no reconnect starts, so
				// this command goes nowhere.
				closeStreams();
			}
		} catch (Exception e) {
			e.printStackTrace();
			closeStreams();
			reconnect();
		} finally {

		}
	}
	
	//发送指令：K线图+推送内容
	public void sendKLine(SendMessageContent content,BidData bidData,int completed) {
		try {
			if (socket != null && socket.isConnected()) { // 先判断socket不是NULL,并且已连接
				OutputStream outputStream = socket.getOutputStream();
				DataOutputStream dos = new DataOutputStream(new BufferedOutputStream(outputStream));
				OrderRequestFactory oderRequestFactory  = new OrderRequestFactory();
				// Four requests are built from bidData; completed is passed only to the K-line
				// request.
				content.makeKLineBytes(content,dos,oderRequestFactory.createCodeRequest(bidData),oderRequestFactory.createChartDataRequest(bidData),oderRequestFactory.createKlineRequest(bidData,completed),oderRequestFactory.createKDetailsRequest(bidData));
				dos.flush();

			} else {
				closeStreams();
			}
		} catch (Exception e) {
			e.printStackTrace();
			closeStreams();
			reconnect();
		}
	}
	
	//异步
	public void sendAsync(final SendMessageContent content,final BidData bidData,final int type,final int completed) {
		// Each call runs on its own thread, so a caller on the main thread never waits on network
		// I/O; the 500 ms sleep only delays the end of that thread.
		new Thread (new Runnable() {
			@Override
			public void run() {
				try {
					// type 5 calls send, 6 calls sendCommand, 21 calls sendKLine; any other value
					// sends nothing.
					switch (type) {
					case 5:
						TcpClient.this.send(content);
						break;
					case 6:
						//发送走势图+行情
						TcpClient.this.sendCommand(content, bidData);
						break;
					case 21:
						//k线图
						TcpClient.this.sendKLine(content, bidData, completed);
						break;
					}
					Thread.sleep(500);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}




	/**
	 * 读推送
	 * 
	 * @param input
	 */
	public synchronized void readPushMessages(DataInputStream input) {
		try {
			new PushTcpData();
            // Frames are read back to back while bytes are buffered; each parser must consume
            // exactly its frame's body, or the next header byte is read from the wrong offset. An
            // unknown header byte is skipped on its own, so the byte after it is taken as the next
            // header.
            while (input.available() > 0) {//stream.available返回流中返回的字节数，意思是判断是否读完
				switch (input.readByte()) { // 外层循环使用switch语句判断接收到的协议头
                    case 4:
                    	packetHandler.parseProducts(input); // 解析接收到的协议内容
                                          break;
                    case 5:
                    	packetHandler.parseTradeTimes(input);
                        break;
                    case 6:
                    	packetHandler.parseBidList(input);
                                         break;
                    case 7:
                    	packetHandler.parseDetails(input);
                                         break;
                    case 8:
                    	packetHandler.parseMinData(input);
                                         break;
					case 9:
                    	// The fields are read so the stream stays aligned with the next frame.
                    	MarketDate marketDate = new MarketDate();
                    	marketDate.setMarketid(input.readUTF());
                    	marketDate.setDate(input.readInt());
                    	marketDate.setTime(input.readInt());
                    	
						break;
					case 21:			
                    	packetHandler.parseKLineMinute(input);
						break;
					case 22:
						packetHandler.parseKDetails(input);
						break;
					default:
						break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * 发送心跳
	 */

	public void sendHeartbeat() {
		try {
			if (socket != null && socket.isConnected()) { // 先判断socket不是NULL
				// Kept in the field so that closeStreams can close it later.
				outputStream = socket.getOutputStream();
				DataOutputStream dos = new DataOutputStream(
						new BufferedOutputStream(outputStream));
				dos.writeByte(0);
				dos.flush();
			} else {
				closeStreams();
			}
		} catch (Exception e) {
			e.printStackTrace();
			closeStreams();
			reconnect();
		}

	}

	/**
	 * 启动Heartbeat
	 */
	public void startHeartbeat() {
		// Timer and task are rebuilt after stopHeartbeat nulls them; heartbeatScheduled keeps the
		// same task from being scheduled twice, which Timer rejects with IllegalStateException.
		if (heartbeatTimer == null) {
			heartbeatTimer = new Timer();
		}
		if (heartbeatTask == null) {
			heartbeatTask = new TimerTask() {
				@Override
				public void run() {
					sendHeartbeat();
					System.out.println("定时器执行");
				}
			};
		}
		if (heartbeatTimer != null && heartbeatTask != null
				&& heartbeatScheduled == false) {
			// The first beat goes out after 5000 ms, and later beats follow every 5000 ms.
			heartbeatTimer.schedule(heartbeatTask, 5000, 5000);
			heartbeatScheduled = true;
		}
	}

	/**
	 * 停止Heartbeat
	 */
	public void stopHeartbeat() {
		if (heartbeatTimer != null) {
			// A cancelled Timer cannot be reused, so the fields are nulled for startHeartbeat to
			// build new ones.
			heartbeatTimer.cancel();
			heartbeatTimer = null;
		}
		if (heartbeatTask != null) {
			heartbeatTask.cancel();
			heartbeatTask = null;
		}
		heartbeatScheduled = false;
	}

	/**
	 * 重连
	 */
	public synchronized void reconnect() {
		// Runs connect on the caller's thread, so the reader thread and send methods block while
		// connecting; one thread at a time.
		running = true;
		connect();
	}

	/**
	 * 关闭流
	 */
	public void closeStreams() {
		// Closing the socket makes any read still in progress in the reader fail with IOException,
		// and the reader then ends without reconnecting, because the socket is closed.
		try {
			if (socket != null) {
				socket.close();
			}
			if (outputStream != null) {
				outputStream.close();
			}
			if (inputStream != null) {
				inputStream.close();
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		stopHeartbeat();

	}
	
	
	

	/**
	 * 连接到服务器
	 * */
	public TcpClient connect() {
		try {
			// On an unknown host, address keeps its previous value and the connect below still
			// runs.
			address = InetAddress.getByName(host);
		} catch (UnknownHostException e1) {
			e1.printStackTrace();
			onConnectFailed();
		}
		try {
			// Integer.parseInt throws on a port that is not a number, which lands in the catch and
			// retries every second.
			socket = new ProtocolSocket(address, Integer.parseInt(port));
			startHeartbeat();
			packetHandler = new PacketParser();
			// A read blocked longer than 30 s throws SocketTimeoutException, which the reader
			// answers by reconnecting.
			socket.setSoTimeout(1000 * 30);
			socket.setKeepAlive(true);
			socket.setTcpNoDelay(true);

			running = true;
			// Drops the previous connection's stream so that closeStreams does not touch it.
			outputStream = null;

			if (socket != null) {
				onReady();//这里是只要socket不为空，都执行onReady()，并不是判断是否连接
			}
			MXApplication.getInstance().setNetClient(this);
			// startReading interrupts any older reader, so only one reader serves the new socket.
			startReading();
		} catch (Exception e) {
			e.printStackTrace();
			if (socket != null) { // 先判断socket不是NULL
				closeStreams();
				onDisconnected(TcpClient.this);
			}
			// Failure tries again a second later on a new thread, without limit but with no
			// recursion, so a server that stays down costs no stack.
			new Thread(new Runnable() {
				public void run() {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
					}
					reconnect();
				}
			}).start();
			stopHeartbeat();
		}
		return this;
	}
	
	/**
	 * Runs on each successful socket creation, before registration with MXApplication and before
	 * the reader starts; empty here.
	 */
	public void onReady(){
		
	}
	
	
	/**
	 * Called only when the host lookup fails; connect still goes on afterwards.
	 */
	public void onConnectFailed(){
		//链接失败
	}
	
}
