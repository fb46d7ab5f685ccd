/*
 * Checks that the chart's longer periods merge shorter ones: 15-minute bars from 5-minute bars,
 * and week and month bars from day bars. Each test reads the base period's bars and switches tab.
 * It then reads the merged bars and passes both to assertMerged, with a function naming the period
 * a datetime falls in.
 */
package com.mx.brarefen.main.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.mx.brarefen.StubApp;
import com.mx.brarefen.main.chart.model.ChartBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

@RunWith(RobolectricTestRunner.class)
public class ChartRulesTest extends StubApp {

	@Test
	public void mergedBarsGatherTheBarsOfTheirPeriodSummingTheVolume() {
		ChartActivity chart = ChartTest.chartOf(0);
		List<ChartBar> fiveMinutes = new ArrayList<ChartBar>(ChartTest.candles(chart));
		ChartTest.tab(chart, 3);
		assertMerged(fiveMinutes, ChartTest.candles(chart), datetime -> {
			int hhmm = Integer.parseInt(datetime.substring(datetime.length() - 4));
			// Bars are labelled by their end, so five minutes come off before dividing. Bars 0005,
			// 0010 and 0015 give 0, 5 and 10, all slot 0, like the merged bar 0015. The bar ending
			// 0000 wraps to 1435, slot 95, like 2350 and 2355.
			return "" + Math.floorMod(hhmm / 100 * 60 + hhmm % 100 - 5, 24 * 60) / 15;
		});

		ChartTest.tab(chart, 6);
		List<ChartBar> days = new ArrayList<ChartBar>(ChartTest.candles(chart));
		ChartTest.tab(chart, 7);
		assertMerged(days, ChartTest.candles(chart), datetime -> LocalDate.parse(datetime,
				DateTimeFormatter.BASIC_ISO_DATE).with(DayOfWeek.MONDAY).toString());
		ChartTest.tab(chart, 8);
		// Month name: the yyyyMM prefix.
		assertMerged(days, ChartTest.candles(chart), datetime -> datetime.substring(0, 6));
	}

	/**
	 * Each merged bar but the first and those reaching the newest base bar (the bars were read a
	 * moment apart) against the base bars it was made of: those after the previous merged bar up to its own datetime,
	 * one period, whole, with the first open, the last close, the extremes and the summed volume.
	 */
	private static void assertMerged(List<ChartBar> base, List<ChartBar> merged, Function<String, String> period) {
		// The first merged bar is not checked; its index only marks where the second bar's base
		// bars begin.
		int end = indexOf(base, merged.get(0));
		int k = 1;
		for (; k < merged.size() - 1; k++) {
			int start = end + 1;
			end = indexOf(base, merged.get(k));
			// Stops at a merged bar that is missing from the base list or that ends at the newest
			// base bar, which may still be under way.
			if (end < 0 || end == base.size() - 1) {
				break;
			}
			ChartBar bar = merged.get(k);
			String name = period.apply(bar.getDatetime());
			// The run start..end must be exactly one period: its first bar carries the merged
			// bar's name, and the bars just before and after it do not.
			assertEquals(name, period.apply(base.get(start).getDatetime()));
			assertNotEquals(name, period.apply(base.get(start - 1).getDatetime()));
			assertNotEquals(name, period.apply(base.get(end + 1).getDatetime()));
			long volume = 0;
			double high = 0;
			// High starts at 0 and low at the largest double, so the first base bar sets both,
			// given positive prices.
			double low = Double.MAX_VALUE;
			for (ChartBar b : base.subList(start, end + 1)) {
				volume += b.getTatolAmount();
				high = Math.max(high, b.getHigh());
				low = Math.min(low, b.getLow());
			}
			assertEquals(volume, bar.getTatolAmount());
			assertEquals(base.get(start).getOpen(), bar.getOpen(), 0);
			assertEquals(base.get(end).getClose(), bar.getClose(), 0);
			assertEquals(high, bar.getHigh(), 0);
			assertEquals(low, bar.getLow(), 0);
		}
		// k only passes 3 when merged bars 1 to 3 were all checked, so at least three merged bars
		// must be verified.
		assertTrue(k > 3);
	}

	/**
	 * Matches by datetime string, because the two lists are read separately; returns -1 when
	 * absent.
	 */
	private static int indexOf(List<ChartBar> bars, ChartBar bar) {
		for (int i = 0; i < bars.size(); i++) {
			if (bars.get(i).getDatetime().equals(bar.getDatetime())) {
				return i;
			}
		}
		return -1;
	}
}
