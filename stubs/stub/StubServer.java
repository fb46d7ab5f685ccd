package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

/**
 * Stand-in for the app's trading and quote servers, for the README's start command and the
 * tests, on the address of the server.host setting (127.0.0.1 by default). On port 3131 the
 * trading API (TradeApi) and the data files under /hqApplet/ (productinfo.dat and the k-line
 * split pages, built from Market); on port 80 the update file /APK/UpdateService1.xml; on port
 * 5000 the quote server (QuoteServer). Paths are relative to the project root, the working
 * directory of runs and tests.
 */
public class StubServer {

	/** The address served on: the app's server.host setting, 127.0.0.1 by default. */
	static final String HOST = System.getProperty("server.host", "127.0.0.1");

	/** The file served as /APK/UpdateService1.xml, read on each request. */
	public static File updateFile = new File("stubs/data/UpdateService1.xml");

	private static final Pattern SPLIT = Pattern.compile("/hqApplet/data/split/00/([^/]+)/(min|5min|day)/(-?\\d+)\\.zip");

	private static boolean started;

	public static synchronized void start() {
		if (started) {
			return;
		}
		try {
			HttpServer server = HttpServer.create(new InetSocketAddress(HOST, 3131), 0);
			server.setExecutor(Executors.newCachedThreadPool());
			server.createContext("/hqApplet/", StubServer::serveFile);
			TradeApi.register(server);
			server.start();
			HttpServer update = HttpServer.create(new InetSocketAddress(HOST, 80), 0);
			update.setExecutor(Executors.newCachedThreadPool());
			update.createContext("/APK/UpdateService1.xml", StubServer::serveUpdate);
			update.start();
			QuoteServer.start();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		started = true;
	}

	public static void main(String[] args) throws InterruptedException {
		start();
		System.out.println("stub servers on " + HOST + ": trading 3131, update 80, quotes 5000");
		Thread.currentThread().join();
	}

	private static void serveUpdate(HttpExchange exchange) throws IOException {
		if (!updateFile.isFile()) {
			reply(exchange, 404, null, null);
			return;
		}
		reply(exchange, 200, "text/xml; charset=utf-8", Files.readAllBytes(updateFile.toPath()));
	}

	private static void serveFile(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Matcher split = SPLIT.matcher(path);
		byte[] body = null;
		if (path.equals("/hqApplet/data/productinfo.dat")) {
			body = gzip(productInfo());
		} else if (split.matches() && Market.product(split.group(1)) != null) {
			byte[] page = splitPage(split.group(1), split.group(2), Long.parseLong(split.group(3)));
			body = page == null ? null : gzip(page);
		}
		if (body == null) {
			reply(exchange, 404, null, null);
		} else {
			reply(exchange, 200, "application/octet-stream", body);
		}
	}

	private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		if (body == null) {
			exchange.sendResponseHeaders(status, -1);
			exchange.close();
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static byte[] gzip(byte[] data) throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		try (GZIPOutputStream out = new GZIPOutputStream(buffer)) {
			out.write(data);
		}
		return buffer.toByteArray();
	}

	/**
	 * One [3] record as PacketParser.parseStockInfo reads it, holding every product (each record
	 * replaces the list): commodityId the code, code the market, price the previous close,
	 * commodityName the name, quantity the contract size, name the name, memo the status, no tags,
	 * no ids, amount the spread.
	 */
	static byte[] productInfo() throws IOException {
		List<Market.Product> products = Market.products();
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(buffer);
		out.writeByte(3);
		out.writeInt(0);
		out.writeInt(0);
		out.writeInt(products.size());
		for (Market.Product p : products) {
			out.writeUTF(p.code);
			out.writeUTF(p.market);
			out.writeFloat((float) p.prevClose);
			out.writeUTF(p.name);
			out.writeInt(p.ctrtSize);
			out.writeUTF(p.name);
			out.writeUTF(p.status);
			out.writeInt(0);
			out.writeInt(0);
			out.writeFloat((float) p.spread);
		}
		return buffer.toByteArray();
	}

	/**
	 * One chunk as PacketParser.parseKLineMinuteInt reads it (each chunk replaces the last, so one
	 * chunk a file): the bars of a past page, datetime an int, yyyyMMdd for days and MMddHHmm for
	 * minute and 5-minute bars (an int cannot hold the year as well). Null for a page that has not
	 * ended or lies before the first.
	 */
	static byte[] splitPage(String code, String period, long page) throws IOException {
		int type = period.equals("min") ? 1 : period.equals("5min") ? 5 : 0;
		double now = Market.now();
		if (page < 0 || page >= Market.page(type, Market.index(type, now))) {
			return null;
		}
		Market.Path path = new Market.Path(Market.product(code));
		long first = Market.firstIndex(type, page);
		List<Market.Bar> bars = path.kline(type, first, first + Market.PAGE - 1, now);
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(buffer);
		out.writeInt(bars.size());
		for (Market.Bar bar : bars) {
			out.writeInt((int) (type == 0 ? bar.label : bar.label % 100000000L));
			out.writeFloat((float) bar.open);
			out.writeFloat((float) bar.high);
			out.writeFloat((float) bar.low);
			out.writeFloat((float) bar.close);
			out.writeFloat((float) path.average(bar.money, bar.volume, bar.close));
			out.writeLong(bar.volume);
			out.writeFloat((float) bar.money);
			out.writeInt(bar.reserve);
		}
		return buffer.toByteArray();
	}
}
