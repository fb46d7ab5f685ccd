/*
 * Robolectric tests that check IndicatorCalculator and EmaCalculator outputs against numbers
 * worked by hand. closes builds a ChartSeries whose bars have equal open, high, low and close, and
 * a total amount of that value truncated to long, so each indicator reduces to arithmetic on a
 * short list. The assertions expect one value per bar, with 0 in the positions before an
 * indicator's window fills.
 */
package com.mx.brarefen;

import static org.junit.Assert.assertEquals;

import com.mx.brarefen.main.chart.ChartActivity;
import com.mx.brarefen.main.chart.ChartActivity.ChartSeries;
import com.mx.brarefen.main.chart.data.MacdBuffers;
import com.mx.brarefen.main.chart.data.MacdLines;
import com.mx.brarefen.main.chart.data.RiseFallLists;
import com.mx.brarefen.main.chart.data.SlowFastPair;
import com.mx.brarefen.main.chart.data.TrendPair;
import com.mx.brarefen.main.chart.indicator.IndicatorCalculator;
import com.mx.brarefen.main.chart.model.ChartBar;
import com.mx.brarefen.main.chart.model.EmaCalculator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IndicatorTest {

	private final IndicatorCalculator calculator = new IndicatorCalculator();

	/** The chain ChartActivity.calcMacdData runs: bar 0 seeds both EMAs with its close, DEA with 0. */
	@Test
	public void macdSmoothsFromTheFirstCloseAndItsBarIsTwiceDifLessDea() {
		double ema12 = EmaCalculator.ema12(10, 13);
		double ema26 = EmaCalculator.ema26(10, 13);
		double dif = EmaCalculator.diff(ema12, ema26);
		double dea = EmaCalculator.ema9(0, dif);
		// EMA12 = (11 × 10 + 2 × 13) / 13 = 136/13 and EMA26 = (25 × 10 + 2 × 13) / 27 = 276/27,
		// so DIF = (3672 - 3588) / 351 = 84/351. DEA takes a 0.2 share of DIF, and the bar is 2 ×
		// (DIF - DEA).
		assertEquals(136.0 / 13, ema12, 1e-12);
		assertEquals(276.0 / 27, ema26, 1e-12);
		assertEquals(84.0 / 351, dif, 1e-12);
		assertEquals(0.2 * 84 / 351, dea, 1e-12);
		assertEquals(2 * 0.8 * 84 / 351, EmaCalculator.macd(dif, dea), 1e-12);
	}

	@Test
	public void rsiIsAHundredForOnlyGainsNoughtForOnlyLossesAndTheGainShareOfTheLastNChanges() {
		List<Double> mixed = calculator.rsi(closes(10, 12, 11, 13, 12, 14, 13), 6);
		assertEquals(Arrays.asList(0.0, 0.0, 0.0, 0.0, 0.0), mixed.subList(0, 5));
		// At index 5 only five changes exist (+2, -1, +2, -1, +2): gains 6 and losses 2 give 6/8 =
		// 75. At index 6 six changes give 6/9.
		assertEquals(75, mixed.get(5), 1e-9);
		assertEquals(100 - 100 / 3.0, mixed.get(6), 1e-9);
		assertEquals(100, calculator.rsi(closes(1, 2, 3, 4, 5, 6, 7), 6).get(6), 1e-9);
		assertEquals(0, calculator.rsi(closes(7, 6, 5, 4, 3, 2, 1), 6).get(6), 1e-9);
		// other periods: the window is the last n changes, up to the newest bar
		assertEquals(Arrays.asList(0.0, 0.0, 100 - 100 / 3.0, 80.0), calculator.rsi(closes(10, 12, 11, 13), 3));
		// The last eight changes are seven rises of 1 and a fall of 8, so 7/15 of the movement is
		// gain, which is 46.67.
		assertEquals(100 - 100 / 1.875, calculator.rsi(closes(10, 11, 12, 13, 14, 15, 16, 17, 9), 8).get(8), 1e-9);
	}

	@Test
	public void kdjHoldsFiftyOnAFlatSeriesAndSmoothsARisingClose() {
		MacdLines flat = calculator.kdj(closes(10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10));
		for (List<Double> line : Arrays.asList(flat.getEma26(), flat.getDif(), flat.getDea())) {
			assertEquals(12, line.size());
			for (int i = 0; i < 12; i++) {
				// K, D and J all start at index 8, the first with nine bars.
				assertEquals(i < 8 ? 0 : 50, line.get(i), 1e-9);
			}
		}

		// Nine bars between 10 and 20, then a close of 18: RSV 80, K 60, D 53.33, J 73.33.
		ChartSeries series = new ChartActivity().new ChartSeries();
		for (int i = 0; i < 10; i++) {
			series.kLines.add(new ChartBar(15, 20, 10, i == 9 ? 18 : 15, 0, 0, null));
		}
		MacdLines kdj = calculator.kdj(series);
		assertEquals(50, kdj.getEma26().get(8), 1e-9);
		// K = (2 × 50 + 80) / 3 = 60, D = (2 × 50 + 60) / 3 = 160/3, and J = 3K - 2D = 220/3.
		assertEquals(60, kdj.getEma26().get(9), 1e-9);
		assertEquals(160 / 3.0, kdj.getDif().get(9), 1e-9);
		assertEquals(220 / 3.0, kdj.getDea().get(9), 1e-9);
	}

	/** Closes and volumes 1..50: each average starts where its javadoc says, one value per bar. */
	@Test
	public void movingWindowsStartWhereTheyFillAndAverageTheirBars() {
		double[] rising = new double[50];
		for (int i = 0; i < 50; i++) {
			rising[i] = i + 1;
		}
		ChartSeries series = closes(rising);

		RiseFallLists volume = calculator.amountMa(series);
		// The 5-bar average first appears at index 5 and averages amounts 2 to 6, giving 4. The
		// 10-bar average appears at index 10 and averages 2 to 11, giving 6.5.
		assertEquals(Arrays.asList(0.0, 4.0), volume.getRises().subList(4, 6));
		assertEquals(Arrays.asList(0.0, 6.5), volume.getFalls().subList(9, 11));

		MacdBuffers bias = calculator.bias(series);
		assertEquals(0, bias.getDea().get(4), 0);
		// At index 5 the close of 6 sits 2.5 above the 6-bar average of 3.5. At index 23 the close
		// of 24 sits 11.5 above the 24-bar average of 12.5.
		assertEquals(2.5 / 3.5 * 100, bias.getDea().get(5), 1e-9);
		assertEquals(11.5 / 12.5 * 100, bias.getMacd().get(23), 1e-9);

		TrendPair psy = calculator.upRatio(series);
		// By index 12 every close in the window has risen, so the short term reads 100. Both
		// values are rounded to two decimals.
		assertEquals(Arrays.asList(0.0, 100.0), psy.getShortTerm().subList(11, 13));
		assertEquals(16.67, psy.getLongTerm().get(12), 0);

		List<Double> cci = calculator.cci(series);
		// At index 12 the 13 closes 1 to 13 average 7 with a mean deviation of 42/13, and (13 - 7)
		// / (0.015 × 42/13) rounds to 123.81.
		assertEquals(Arrays.asList(0.0, 123.81), cci.subList(11, 13));
		assertEquals(Arrays.asList(0.0, 0.0, 0.0), calculator.cci(closes(1, 2, 3)));

		SlowFastPair dma = calculator.dma(series);
		// At index 49, the first with 50 bars, the 10-bar average of 45.5 less the 50-bar average
		// of 25.5 gives 20. Slow averages six fast values, five of them still 0, giving 20/6.
		assertEquals(Arrays.asList(0.0, 20.0), dma.getFast().subList(48, 50));
		assertEquals(20 / 6.0, dma.getSlow().get(49), 1e-9);
		for (List<Double> line : Arrays.asList(volume.getRises(), volume.getFalls(), bias.getDif(), psy.getLongTerm(),
				cci, dma.getFast(), dma.getSlow())) {
			assertEquals(50, line.size());
		}
	}

	private static ChartSeries closes(double... closes) {
		// ChartSeries is an inner class, so it needs a ChartActivity instance, made here without
		// any activity lifecycle.
		ChartSeries series = new ChartActivity().new ChartSeries();
		for (double close : closes) {
			ChartBar bar = new ChartBar(close, close, close, close, 0, 0, null);
			// The amount is the close truncated to long; amountMa reads it, so volumes equal the
			// closes.
			bar.setTatolAmount((long) close);
			series.kLines.add(bar);
		}
		return series;
	}
}
