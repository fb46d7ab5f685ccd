package stub;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

/**
 * The stand-in quote server's market: the products of stubs/data/products.json and their prices.
 * Nothing is stored: every price comes from a path computed from the product's prevClose, its
 * code and the time. The path is prevClose * exp(g(t) - g(today 00:00)), where g is a sum of
 * smoothed, code-seeded random values on scales from 30 days down to 1 minute, so today opens at
 * prevClose and earlier days wander away from it (the anchor moves at midnight, as the file's
 * prevClose stays). Minute bars are read off the path; 5-minute and day bars, the day's quote,
 * the five levels, the minute chart and the ticks are all built from the minute bars. Trading
 * runs every day from 00:00 to 23:59 local time.
 */
public class Market {

	/** One product as products.json holds it. */
	static class Product {
		String code;
		String name;
		String market;
		double prevClose;
		int ctrtSize;
		double spread;
		String status;
	}

	/** Bars in one page of k-line history (split file page, and the socket's current page). */
	static final int PAGE = 240;

	/** Page numbers count from the page holding 2020-01-01 00:00. */
	static final LocalDate FIRST_DAY = LocalDate.of(2020, 1, 1);

	private static final ZoneId ZONE = ZoneId.systemDefault();
	private static final double[] SCALES = {43200, 10080, 1440, 240, 60, 15, 4, 1};
	private static final double[] AMPLITUDES = {0.08, 0.035, 0.015, 0.006, 0.003, 0.0015, 0.0008, 0.0004};

	static List<Product> products() {
		try (Reader reader = new InputStreamReader(new FileInputStream("stubs/data/products.json"), StandardCharsets.UTF_8)) {
			return new Gson().fromJson(reader, new TypeToken<List<Product>>() {}.getType());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** The product with this code, or null. */
	static Product product(String code) {
		for (Product p : products()) {
			if (p.code.equals(code)) {
				return p;
			}
		}
		return null;
	}

	/** The price now; 0 for an unknown code. */
	public static double lastPrice(String code) {
		Product p = product(code);
		return p == null ? 0 : new Path(p).price(now());
	}

	/** Now, in minutes since the epoch. */
	static double now() {
		return System.currentTimeMillis() / 60000.0;
	}

	/** The local midnight starting this day, in minutes since the epoch. */
	static long dayStart(LocalDate day) {
		return day.atStartOfDay(ZONE).toEpochSecond() / 60;
	}

	static LocalDateTime local(double minute) {
		return LocalDateTime.ofInstant(Instant.ofEpochMilli((long) Math.floor(minute * 60000)), ZONE);
	}

	static LocalDate today() {
		return local(now()).toLocalDate();
	}

	/** yyyyMMdd. */
	static int date(LocalDate d) {
		return d.getYear() * 10000 + d.getMonthValue() * 100 + d.getDayOfMonth();
	}

	/** HHmmss of a minute. */
	static int time(double minute) {
		LocalDateTime t = local(minute);
		return t.getHour() * 10000 + t.getMinute() * 100 + t.getSecond();
	}

	/** A number in [0, 1) fixed by seed, salt and index. */
	static double unit(long seed, long salt, long index) {
		long z = seed * 0x9E3779B97F4A7C15L + salt * 0xC2B2AE3D27D4EB4FL + index * 0x165667B19E3779F9L;
		z = (z ^ (z >>> 30)) * 0xBF58476D1CE4E5B9L;
		z = (z ^ (z >>> 27)) * 0x94D049BB133111EBL;
		z = z ^ (z >>> 31);
		return (z >>> 11) * 0x1.0p-53;
	}

	/** Random values in [-1, 1] at whole x, joined smoothly in between. */
	static double noise(double x, long seed) {
		long i = (long) Math.floor(x);
		double f = x - i;
		double w = f * f * (3 - 2 * f);
		double a = 2 * unit(seed, 0, i) - 1;
		double b = 2 * unit(seed, 0, i + 1) - 1;
		return a + (b - a) * w;
	}

	static double round2(double v) {
		return Math.round(v * 100) / 100.0;
	}

	/** One bar: minute, 5-minute or day. */
	static class Bar {
		long label;
		double open;
		double high;
		double low;
		double close;
		long volume;
		double money;
		int reserve;
	}

	/** The day's figures and the five levels, as the quote and bid list pushes carry them. */
	static class Quote {
		Bar day;
		double last;
		double[] bids = new double[5];
		double[] asks = new double[5];
		int[] bidAmounts = new int[5];
		int[] askAmounts = new int[5];
		double consignRate;
		double amountRate;
		long inside;
		long outside;
		long lastVolume;
		int prevReserve;
	}

	/** One trade. */
	static class Tick {
		long number;
		double minute;
		double price;
		double buy;
		double sell;
		long volume;
		int opened;
		int reserve;
		double balance;
		int side;
	}

	/** The price path of one product. */
	static class Path {
		final Product p;
		final long seed;
		final double anchor;

		Path(Product p) {
			this.p = p;
			seed = p.code.hashCode();
			anchor = g(dayStart(today()));
		}

		private double g(double t) {
			double s = 0;
			for (int k = 0; k < SCALES.length; k++) {
				s += AMPLITUDES[k] * noise(t / SCALES[k], seed * 31 + k);
			}
			return s;
		}

		/** The last price worked out: a minute's close is the next minute's open. */
		private double lastTime = Double.NaN;
		private double lastPrice;

		double price(double t) {
			if (t != lastTime) {
				lastTime = t;
				lastPrice = round2(p.prevClose * Math.exp(g(t) - anchor));
			}
			return lastPrice;
		}

		long baseVolume() {
			return Math.max(5, Math.round(2000000 / (p.prevClose * p.ctrtSize)));
		}

		/** Open interest at t. */
		int reserve(double t) {
			return (int) Math.round(baseVolume() * 600 * (1 + 0.15 * noise(t / 1440, seed * 31 + 99)));
		}

		/** The minute bar starting at minute i; the one under way runs up to now. */
		Bar minute(long i, double now) {
			Bar b = new Bar();
			double end = Math.min(i + 1, now);
			b.open = price(i);
			b.close = price(end);
			b.high = round2(Math.max(b.open, b.close) * (1 + 0.0004 * unit(seed, 1, i)));
			b.low = round2(Math.min(b.open, b.close) * (1 - 0.0004 * unit(seed, 2, i)));
			b.volume = Math.round(baseVolume() * (0.3 + 1.4 * unit(seed, 3, i)) * (end - i));
			b.money = b.volume * (b.open + b.close) / 2 * p.ctrtSize;
			b.reserve = reserve(end);
			return b;
		}

		/** The minute bars from start (inclusive) to end (exclusive), none after now. */
		List<Bar> minutes(long start, long end, double now) {
			List<Bar> bars = new ArrayList<Bar>();
			for (long i = start; i < end && i <= (long) Math.floor(now); i++) {
				bars.add(minute(i, now));
			}
			return bars;
		}

		/** The minute bars from start to end merged into one bar, or null when none has begun. */
		Bar merge(long start, long end, double now) {
			Bar bar = null;
			for (Bar b : minutes(start, end, now)) {
				if (bar == null) {
					bar = b;
					continue;
				}
				bar.high = Math.max(bar.high, b.high);
				bar.low = Math.min(bar.low, b.low);
				bar.close = b.close;
				bar.volume += b.volume;
				bar.money += b.money;
				bar.reserve = b.reserve;
			}
			return bar;
		}

		/** Average price of the money and volume given. */
		double average(double money, long volume, double otherwise) {
			return volume == 0 ? otherwise : round2(money / volume / p.ctrtSize);
		}

		/**
		 * K-line bars with index from..to (both inclusive) of a period (1 minute, 5 minutes, 0 day),
		 * none after now. Minute and 5-minute bars are labelled yyyyMMddHHmm by their end, days
		 * yyyyMMdd.
		 */
		List<Bar> kline(int period, long from, long to, double now) {
			List<Bar> bars = new ArrayList<Bar>();
			for (long i = from; i <= to; i++) {
				long start;
				long end;
				long label;
				if (period == 0) {
					LocalDate day = LocalDate.ofEpochDay(i);
					start = dayStart(day);
					end = dayStart(day.plusDays(1));
					label = date(day);
				} else {
					start = i * period;
					end = start + period;
					LocalDateTime e = local(end);
					label = date(e.toLocalDate()) * 10000L + e.getHour() * 100 + e.getMinute();
				}
				Bar bar = merge(start, end, now);
				if (bar == null) {
					break;
				}
				bar.label = label;
				bars.add(bar);
			}
			return bars;
		}

		/** Today's quote. */
		Quote quote(double now) {
			Quote q = new Quote();
			LocalDate today = today();
			long start = dayStart(today);
			q.day = merge(start, dayStart(today.plusDays(1)), now);
			q.last = price(now);
			long minute = (long) Math.floor(now);
			double bidTotal = 0;
			double askTotal = 0;
			for (int k = 0; k < 5; k++) {
				q.bids[k] = round2(q.last - p.spread / 2 * (k + 1));
				q.asks[k] = round2(q.last + p.spread / 2 * (k + 1));
				q.bidAmounts[k] = 1 + (int) (150 * unit(seed, 10 + k, minute));
				q.askAmounts[k] = 1 + (int) (150 * unit(seed, 20 + k, minute));
				bidTotal += q.bidAmounts[k];
				askTotal += q.askAmounts[k];
			}
			q.consignRate = (bidTotal - askTotal) / (bidTotal + askTotal) * 100;
			q.amountRate = q.day.volume / Math.max(1, now - start) / baseVolume();
			q.outside = Math.round(q.day.volume * (0.4 + 0.2 * unit(seed, 6, today.toEpochDay())));
			q.inside = q.day.volume - q.outside;
			List<Tick> last = ticks(1, now);
			q.lastVolume = last.isEmpty() ? 0 : last.get(0).volume;
			q.prevReserve = reserve(start);
			return q;
		}

		/** Today's last count ticks, one each 15 seconds from 00:00, oldest first. */
		List<Tick> ticks(int count, double now) {
			long start = dayStart(today());
			List<Bar> day = minutes(start, start + 1440, now);
			double[] money = new double[day.size() + 1];
			long[] volume = new long[day.size() + 1];
			for (int j = 0; j < day.size(); j++) {
				money[j + 1] = money[j] + day.get(j).money;
				volume[j + 1] = volume[j] + day.get(j).volume;
			}
			long lastQuarter = (long) Math.floor((now - start) * 4);
			List<Tick> ticks = new ArrayList<Tick>();
			for (long n = Math.max(0, lastQuarter - count + 1); n <= lastQuarter; n++) {
				Tick t = new Tick();
				long q = start * 4 + n;
				t.number = n + 1;
				t.minute = start + n / 4.0;
				t.price = price(t.minute);
				t.buy = round2(t.price - p.spread / 2);
				t.sell = round2(t.price + p.spread / 2);
				t.volume = 1 + (long) (30 * unit(seed, 4, q));
				t.opened = (int) Math.round(t.volume * unit(seed, 5, q));
				t.reserve = reserve(t.minute);
				int j = (int) Math.min(day.size(), n / 4 + 1);
				t.balance = average(money[j], volume[j], t.price);
				double before = price(t.minute - 0.25);
				t.side = t.price > before ? 1 : t.price < before ? 2 : 1 + (int) (2 * unit(seed, 7, q));
				ticks.add(t);
			}
			return ticks;
		}
	}

	/** Index of the k-line bar holding minute m: the minute, the 5-minute slot or the epoch day. */
	static long index(int period, double m) {
		if (period == 0) {
			return local(m).toLocalDate().toEpochDay();
		}
		return Math.floorDiv((long) Math.floor(m), (long) period);
	}

	/** Page number of a bar index. */
	static long page(int period, long index) {
		return Math.floorDiv(index, PAGE) - Math.floorDiv(index(period, dayStart(FIRST_DAY)), PAGE);
	}

	/** First bar index of a page. */
	static long firstIndex(int period, long page) {
		return (page + Math.floorDiv(index(period, dayStart(FIRST_DAY)), PAGE)) * PAGE;
	}
}
