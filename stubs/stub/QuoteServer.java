/*
 * Each connection thread keeps the most recent parameters of each request type in its own local
 * variables, and only a type 13 request turns them into pushes, so the client must send the
 * parameter requests before the matching 13. A set 1 or set 2 request whose main code is not a
 * known product sends nothing. Every push is built fresh from Market at the moment of the request.
 * The acceptor thread and every connection thread are daemons, so they do not keep the JVM alive.
 */
package stub;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * The stand-in quote server on port 5000, a thread per connection. It reads the requests
 * TcpClient writes (SendMessageContent) and answers with pushes laid out as PacketParser reads
 * them, big-endian, no length prefix, each push written in one flush:
 * on connect the trade times (type 5); [5 ...][13][int 0] the bid list (6); [6 ...][7 ...][13][int 1]
 * the product's quote (4, kind 1), minute data (8) and trades (7); [4 ...][21 ...][6 ...][22 ...]
 * [13][int 2] the quote (4), the k-line of the period asked (21) and ticks (22). Heartbeats (0)
 * are read and dropped.
 */
class QuoteServer {

	static void start() throws IOException {
		final ServerSocket server = new ServerSocket(5000, 50, InetAddress.getByName(StubServer.HOST));
		Thread acceptor = new Thread(() -> {
			while (true) {
				try {
					Socket socket = server.accept();
					Thread connection = new Thread(() -> serve(socket));
					connection.setDaemon(true);
					connection.start();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		acceptor.setDaemon(true);
		acceptor.start();
	}

	private static void serve(Socket socket) {
		try (Socket s = socket) {
			DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
			OutputStream out = s.getOutputStream();
			push(out, tradeTimes());
			int start = 1;
			int end = 0;
			String chartCode = "";
			byte chartType = 0;
			String detailsCode = "";
			byte detailsType = 0;
			long detailsCount = 0;
			String quoteCode = "";
			String klineCode = "";
			int klineType = 0;
			String ticksCode = "";
			byte ticksFlag = 0;
			long ticksCount = 0;
			while (true) {
				int type = in.read();
				if (type < 0) {
					return;
				}
				switch (type) {
				case 5:
					in.readByte(); // sortBy
					in.readByte(); // isDesc
					start = in.readInt();
					end = in.readInt();
					break;
				case 6:
					int count = in.readUnsignedByte();
					in.readByte(); // mark
					for (int i = 0; i < count; i++) {
						chartCode = in.readUTF();
						in.readUTF(); // market
						in.readByte(); // subscribe
					}
					chartType = in.readByte();
					in.readInt(); // date
					in.readInt(); // time
					break;
				case 7:
					in.readUTF(); // market
					detailsCode = in.readUTF();
					detailsType = in.readByte();
					in.readLong(); // total amount
					detailsCount = in.readLong();
					in.readUTF();
					break;
				case 4:
					in.readByte(); // all
					in.readInt(); // count
					quoteCode = in.readUTF();
					in.readUTF();
					in.readUTF(); // market
					break;
				case 21:
					in.readUTF(); // market
					klineCode = in.readUTF();
					klineType = in.readInt();
					in.readLong();
					break;
				case 22:
					in.readUTF(); // market
					ticksCode = in.readUTF();
					ticksFlag = in.readByte();
					in.readLong(); // start position
					ticksCount = in.readLong();
					in.readUTF();
					break;
				case 13:
					int set = in.readInt();
					if (set == 0) {
						push(out, bidList(start, end));
					} else if (set == 1 && Market.product(chartCode) != null) {
						push(out, quote(chartCode));
						push(out, minuteData(chartCode, chartType));
						if (Market.product(detailsCode) != null) {
							push(out, details(detailsCode, detailsType, detailsCount));
						}
					} else if (set == 2 && Market.product(klineCode) != null) {
						if (Market.product(quoteCode) != null) {
							push(out, quote(quoteCode));
						}
						push(out, kline(klineCode, klineType));
						if (Market.product(ticksCode) != null) {
							push(out, ticks(ticksCode, ticksFlag, ticksCount));
						}
					}
					break;
				default:
					break; // 0: heartbeat
				}
			}
		} catch (IOException e) {
			// the client went away
		}
	}

	private static void push(OutputStream out, byte[] message) throws IOException {
		out.write(message);
		out.flush();
	}

	/** A STR as PacketParser.readString reads it: short length, then the bytes. */
	private static void writeString(DataOutputStream out, String s) throws IOException {
		byte[] bytes = s.getBytes();
		out.writeShort(bytes.length);
		out.write(bytes);
	}

	/** Type 5, parseTradeTimes: the markets, then one session today 00:00 to 23:59 (HHmm). */
	static byte[] tradeTimes() throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(buffer);
		List<String> markets = new ArrayList<String>();
		for (Market.Product p : Market.products()) {
			if (!markets.contains(p.market)) {
				markets.add(p.market);
			}
		}
		out.writeByte(5);
		out.writeInt(markets.size());
		for (String market : markets) {
			writeString(out, market);
		}
		int today = Market.date(Market.today());
		out.writeInt(1);
		out.writeInt(1); // order
		out.writeInt(today);
		out.writeInt(0); // 00:00
		out.writeInt(today);
		out.writeInt(2359);
		out.writeInt(today); // trade date
		out.writeInt(1); // status
		return buffer.toByteArray();
	}

	/** Type 6, parseBidList: products start..end (from 1). */
	static byte[] bidList(int start, int end) throws IOException {
		double now = Market.now();
		List<Market.Product> all = Market.products();
		int from = Math.max(0, Math.min(all.size(), start - 1));
		List<Market.Product> products = all.subList(from, Math.max(from, Math.min(all.size(), end)));
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(buffer);
		out.writeByte(6);
		out.writeInt(products.size());
		for (Market.Product p : products) {
			Market.Path path = new Market.Path(p);
			Market.Quote q = path.quote(now);
			double balance = path.average(q.day.money, q.day.volume, q.last);
			writeString(out, p.market);
			writeString(out, p.code);
			out.writeFloat((float) p.prevClose);
			out.writeFloat((float) q.last); // close
			out.writeFloat((float) q.day.open);
			out.writeFloat((float) q.day.high);
			out.writeFloat((float) q.day.low);
			out.writeFloat((float) q.last);
			out.writeLong(q.day.volume);
			out.writeDouble(q.day.money);
			out.writeInt((int) q.lastVolume);
			out.writeFloat((float) q.consignRate);
			out.writeFloat((float) q.amountRate);
			out.writeFloat((float) balance);
			out.writeInt(q.day.reserve);
			out.writeInt(q.bidAmounts[0]);
			out.writeInt(q.askAmounts[0]);
			out.writeFloat((float) q.bids[0]);
			out.writeFloat((float) q.asks[0]);
			writeString(out, "");
			out.writeLong(q.day.reserve);
			out.writeDouble(q.day.reserve * q.last * p.ctrtSize);
			out.writeDouble(q.day.reserve * balance * p.ctrtSize);
		}
		return buffer.toByteArray();
	}

	/** Type 4 kind 1, parseProducts: one product with five buy and five sell levels. */
	static byte[] quote(String code) throws IOException {
		double now = Market.now();
		Market.Product p = Market.product(code);
		Market.Path path = new Market.Path(p);
		Market.Quote q = path.quote(now);
		double balance = path.average(q.day.money, q.day.volume, q.last);
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(buffer);
		out.writeByte(4);
		out.writeByte(1);
		out.writeInt(1);
		out.writeUTF(p.market);
		out.writeUTF(p.code);
		out.writeInt(Market.date(Market.today()));
		out.writeInt(Market.time(now));
		out.writeFloat((float) q.last); // close
		out.writeFloat((float) q.day.open);
		out.writeFloat((float) q.day.high);
		out.writeFloat((float) q.day.low);
		out.writeFloat((float) q.last);
		out.writeLong(q.day.volume);
		out.writeDouble(q.day.money);
		out.writeInt((int) q.lastVolume);
		out.writeFloat((float) q.consignRate);
		out.writeFloat((float) q.amountRate);
		out.writeFloat((float) balance);
		out.writeInt(q.day.reserve);
		out.writeFloat((float) p.prevClose);
		out.writeInt(q.day.reserve - q.prevReserve);
		out.writeInt((int) q.inside);
		out.writeInt((int) q.outside);
		out.writeInt(5);
		for (int amount : q.bidAmounts) {
			out.writeInt(amount);
		}
		out.writeInt(5);
		for (int amount : q.askAmounts) {
			out.writeInt(amount);
		}
		out.writeInt(5);
		for (double price : q.bids) {
			out.writeFloat((float) price);
		}
		out.writeInt(5);
		for (double price : q.asks) {
			out.writeFloat((float) price);
		}
		out.writeUTF("");
		out.writeLong(q.day.reserve);
		out.writeDouble(q.day.reserve * q.last * p.ctrtSize);
		out.writeDouble(q.day.reserve * balance * p.ctrtSize);
		return buffer.toByteArray();
	}

	/** Type 8, parseMinData: today's minutes up to now, each at its start, with the running average. */
	static byte[] minuteData(String code, byte chartType) throws IOException {
		double now = Market.now();
		Market.Product p = Market.product(code);
		Market.Path path = new Market.Path(p);
		LocalDate today = Market.today();
		long start = Market.dayStart(today);
		List<Market.Bar> bars = path.minutes(start, start + 1440, now);
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(buffer);
		out.writeByte(8);
		writeString(out, p.market);
		writeString(out, p.code);
		out.writeByte(chartType);
		out.writeInt(Market.date(today));
		out.writeInt(Market.time(now));
		out.writeInt(bars.size());
		double money = 0;
		long volume = 0;
		for (int i = 0; i < bars.size(); i++) {
			Market.Bar bar = bars.get(i);
			money += bar.money;
			volume += bar.volume;
			out.writeInt(Market.date(today));
			out.writeInt(Market.time(start + i));
			out.writeFloat((float) bar.close);
			out.writeLong(bar.volume);
			out.writeFloat((float) path.average(money, volume, bar.close));
			out.writeInt(bar.reserve);
		}
		return buffer.toByteArray();
	}

	/** Type 7, parseDetails: the latest trades, as many as the request's count field. */
	static byte[] details(String code, byte type, long count) throws IOException {
		double now = Market.now();
		Market.Product p = Market.product(code);
		List<Market.Tick> ticks = new Market.Path(p).ticks((int) Math.max(0, Math.min(count, 50)), now);
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(buffer);
		out.writeByte(7);
		writeString(out, p.market);
		writeString(out, p.code);
		out.writeByte(type);
		out.writeLong(Market.date(Market.today()));
		out.writeLong(Market.time(now));
		writeString(out, "");
		out.writeInt(ticks.size());
		for (Market.Tick t : ticks) {
			out.writeInt(Market.date(Market.local(t.minute).toLocalDate()));
			out.writeInt(Market.time(t.minute));
			out.writeInt(t.reserve);
			out.writeFloat((float) t.buy);
			out.writeFloat((float) t.price);
			out.writeFloat((float) t.sell);
			out.writeLong(t.volume);
			out.writeDouble(t.volume * t.price * p.ctrtSize);
			out.writeInt(t.opened);
			out.writeInt((int) t.volume - t.opened);
			out.writeFloat((float) t.balance);
			out.writeUTF("" + t.side);
		}
		return buffer.toByteArray();
	}

	/**
	 * Type 21, parseKLineMinute: the bars of the current page up to now, period 1 (minute), 5
	 * (5 minutes) or 0 (day); starpage names the split file page just before them.
	 */
	static byte[] kline(String code, int type) throws IOException {
		double now = Market.now();
		Market.Product p = Market.product(code);
		Market.Path path = new Market.Path(p);
		long current = Market.index(type, now);
		long page = Market.page(type, current);
		List<Market.Bar> bars = path.kline(type, Market.firstIndex(type, page), current, now);
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(buffer);
		out.writeByte(21);
		writeString(out, p.market);
		writeString(out, p.code);
		out.writeShort((int) page - 1);
		out.writeInt(type);
		out.writeInt(bars.size());
		for (Market.Bar bar : bars) {
			out.writeLong(bar.label);
			out.writeFloat((float) bar.high);
			out.writeFloat((float) bar.low);
			out.writeFloat((float) bar.open);
			out.writeFloat((float) bar.close);
			out.writeLong(bar.volume);
			out.writeDouble(bar.money);
			out.writeFloat((float) path.average(bar.money, bar.volume, bar.close));
			out.writeLong(bar.reserve);
		}
		return buffer.toByteArray();
	}

	/** Type 22, parseKDetails: today's latest ticks, as many as the request's end position. */
	static byte[] ticks(String code, byte flag, long count) throws IOException {
		double now = Market.now();
		Market.Product p = Market.product(code);
		List<Market.Tick> ticks = new Market.Path(p).ticks((int) Math.max(0, Math.min(count, 1000)), now);
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(buffer);
		out.writeByte(22);
		writeString(out, p.market);
		writeString(out, p.code);
		out.writeByte(flag);
		out.writeLong(ticks.isEmpty() ? 0 : ticks.get(0).number);
		out.writeLong(ticks.isEmpty() ? 0 : ticks.get(ticks.size() - 1).number);
		out.writeInt(ticks.size());
		for (Market.Tick t : ticks) {
			out.writeInt(Market.date(Market.local(t.minute).toLocalDate()));
			out.writeInt(Market.time(t.minute));
			out.writeLong(t.number);
			out.writeInt(t.reserve);
			out.writeFloat((float) t.buy);
			out.writeFloat((float) t.price);
			out.writeFloat((float) t.sell);
			out.writeLong(t.volume);
			out.writeDouble(t.volume * t.price * p.ctrtSize);
			out.writeInt(t.opened);
			out.writeInt((int) t.volume - t.opened);
			out.writeFloat((float) t.balance);
			out.writeShort(1); // trade code: one byte read as its digit, 1 buy, 2 sell
			out.writeByte(t.side);
		}
		return buffer.toByteArray();
	}
}
