/*
 * Computes chart indicators from the bars in series.kLines (high, low, close and total amount).
 * Each method keeps no state between calls and pads bars lacking enough history with 0, so most
 * entries line up with their bar. The result holders are shared types whose getters don't name the
 * indicator: MacdLines carries K, D and J, and MacdBuffers the three BIAS lines. Some values are
 * rounded to two decimals by formatting them and parsing them back.
 */
package com.mx.brarefen.main.chart.indicator;

import com.mx.brarefen.global.util.FormatUtil;
import com.mx.brarefen.main.chart.ChartActivity.ChartSeries;
import com.mx.brarefen.main.chart.data.IndexedSeries;
import com.mx.brarefen.main.chart.data.MacdBuffers;
import com.mx.brarefen.main.chart.data.MacdLines;
import com.mx.brarefen.main.chart.data.RiseFallLists;
import com.mx.brarefen.main.chart.data.SlowFastPair;
import com.mx.brarefen.main.chart.data.TrendPair;

import java.util.ArrayList;
import java.util.List;

public class IndicatorCalculator {
	/**
	 * Sums positive and non-positive changes apart and returns their ratio: changes 2, -1 and 3
	 * give 5 / 1 = 5. A window with no falls gives infinity, so rsi yields 100, and an all-zero
	 * window gives NaN.
	 */
	private double relativeStrength(double[] numbers) {
		double ups = 0;
		double downs = 0;
		for (int i = 0; i < numbers.length; i++) {
			if (numbers[i] <= 0) {
				downs += numbers[i];
			} else if (numbers[i] > 0) {
				ups += numbers[i];
			}
		}
		return ups / (Math.abs(downs));
	}

	/**
	 * K, D and J use a 9-bar window and go into the ema26, dif and dea lists. The lists start with
	 * 8 zeros even for a shorter series, and bar 8 is fixed at 50. Later K = 2/3 prior K + 1/3
	 * RSV, D = 2/3 prior D + 1/3 K and J = 3K - 2D: a prior K and D of 50 with an RSV of 80 give K
	 * 60, D 53.33 and J 73.33.
	 */
	public MacdLines kdj(ChartSeries series) {
		MacdLines kdj = new MacdLines();
		double previousK = 0;
		double previousD = 0;
		double currentK = 0;
		double currentD = 0;
		double currentJ = 0;
		double currentRSV = 50;
		double previousRSV = 0;
		for (int i = 0; i < 8; i++) {
			(kdj.getEma26()).add(0d);
			(kdj.getDif()).add(0d);
			(kdj.getDea()).add(0d);
		}
		for (int i = 8; i < series.kLines.size(); i++) {

			double maxPrice = 0;
			double minPrice = Double.MAX_VALUE;
			for (int j = i - 8; j < i + 1; j++) {
				if (maxPrice < series.kLines.get(j).getHigh()) {
					maxPrice = series.kLines.get(j).getHigh();
				}
				if (minPrice == 0 || minPrice > series.kLines.get(j).getLow()) {
					minPrice = series.kLines.get(j).getLow();
				}

			}

			if (i == 8) {
				if (maxPrice <= minPrice) {
					previousRSV = currentRSV;
				} else {
					previousRSV = (series.kLines.get(i).getClose() - minPrice) / (maxPrice - minPrice) * 100.0;
				}
				kdj.getEma26().add(50.0);
				kdj.getDif().add(50.0);
				kdj.getDea().add(50.0);
			} else {
				// When the window is flat (max not above min), no new RSV is computed, so the K
				// step reuses currentRSV as the last swap left it.
				if (maxPrice <= minPrice) {
					previousRSV = currentRSV;
				} else {
					currentRSV = (series.kLines.get(i).getClose() - minPrice) / (maxPrice - minPrice) * 100.0;
				}

				previousK = kdj.getEma26().get(i - 1) == 0 ? 50.0 : kdj.getEma26().get(i - 1);
				currentK = previousK * (2.0 / 3.0) + (1.0 / 3.0) * currentRSV;
				kdj.getEma26().add(currentK);

				previousD = kdj.getDif().get(i - 1) == 0 ? 50.0 : kdj.getDif().get(i - 1);
				currentD = previousD * (2.0 / 3.0) + (1.0 / 3.0) * kdj.getEma26().get(i);
				kdj.getDif().add(currentD);

				currentJ = 3 * kdj.getEma26().get(i) - 2 * kdj.getDif().get(i);
				kdj.getDea().add(currentJ);

				// the two RSV values trade places before the next bar
				double swap = currentRSV;
				currentRSV = previousRSV;
				previousRSV = swap;

			}
		}
		return kdj;
	}

	/**
	 * The first n-1 entries are 0 padding. Each window reads the last n changes, from i-(n-1) to
	 * i.
	 */
	public List<Double> rsi(ChartSeries series, int n) {

		List<Double> rsis = new ArrayList<Double>();

		rsis.clear();
		for (int i = 0; i < n - 1; i++) {
			rsis.add(0.0);
		}

		List<Double> changes = new ArrayList<Double>();

		// A leading 0 stands in for the first bar's change, so changes has one entry per bar. The
		// first RSI, at index n-1, therefore takes in that 0 along with n-1 real changes.
		changes.add(0.0);

		for (int i = 0; i < series.kLines.size(); i++) {
			if (i != 0) {
				changes.add(series.kLines.get(i).getClose() - series.kLines.get(i - 1).getClose());
			}
		}

		for (int i = n - 1; i < changes.size(); i++) {
			double[] array = new double[n];
			for (int j = 0; j < n; j++) {
				array[j] = changes.get(i - (n - 1) + j);
			}
			// RSI = 100 - 100 / (1 + RS), so an RS of 5 gives about 83.33.
			rsis.add(100 - (100 / (1 + relativeStrength(array))));

		}

		return rsis;

	}

	/**
	 * 13-bar CCI on typical price (high+low+close)/3. The first 12 outputs (all, for a shorter
	 * series) are 0.
	 */
	public List<Double> cci(ChartSeries series) {
		List<Double> cciLists = new ArrayList<Double>();
		List<Double> msLists = new ArrayList<Double>();
		List<Double> dLists = new ArrayList<Double>();
		for (int i = 0; i < 12 && i < series.kLines.size(); i++) {
			cciLists.add(0d);
			msLists.add(0d);
			dLists.add((series.kLines.get(i).getHigh() + series.kLines.get(i).getLow() + series.kLines.get(i)
					.getClose()) / 3);
		}

		for (int i = 12; i < series.kLines.size(); i++) {

			dLists.add((series.kLines.get(i).getHigh() + series.kLines.get(i).getLow() + series.kLines.get(i)
					.getClose()) / 3);
			double md = 0;
			double cci = 0;
			double msma = 0;
			double msTotal = 0;

			for (int j = i - 12; j < i + 1; j++) {
				msTotal += dLists.get(j);
			}

			msma = msTotal / 13;
			double mdTotal = 0;
			for (int j = i - 12; j < i + 1; j++) {

				mdTotal += Math.abs(msma - dLists.get(j));
			}
			md = mdTotal / 13;
			// CCI = (typical price - 13-bar mean) / (0.015 * mean absolute deviation), or 0 when
			// the deviation is 0. A price 3 above the mean with a deviation of 2 gives 100.
			cci = md == 0 ? 0 : (dLists.get(i) - msma) / (md * 0.015);
			cciLists.add(Double.parseDouble(FormatUtil.formatDecimal(cci, 2)));

		}

		return cciLists;
	}

	public SlowFastPair dma(ChartSeries series) {
		SlowFastPair load = new SlowFastPair();
		if (series.kLines.size() > 0) {

			IndexedSeries calcu = new IndexedSeries();
			for (int i = 0; i < series.kLines.size(); i++) {
				if (i >= 9) {
					double totalShort = 0;
					for (int k = i - 9; k <= i; k++) {
						totalShort += series.kLines.get(k).getClose();
					}
					calcu.getValues().add(totalShort / 10);
				} else {
					calcu.getValues().add(0.0);
				}
				if (i >= 49) {
					double totalLong = 0;
					for (int k = i - 49; k <= i; k++) {
						totalLong += series.kLines.get(k).getClose();
					}
					calcu.getLevels().add(totalLong / 50);
				} else {
					calcu.getLevels().add(0.0);
				}
			}
			// calcu holds the 10-bar close average in values and the 50-bar average in levels;
			// fast is their difference.
			calcu.setIndex(series.kLines.size());

			// Both outputs start with 49 zeros, so a series shorter than 49 bars still yields 49
			// entries, while an empty series yields none.
			for (int k = 0; k < 49; k++) {
				load.getSlow().add(0.0);
			}

			for (int i = 0; i < 49; i++) {
				load.getFast().add(0.0);
			}

			for (int i = 0; i < calcu.getIndex(); i++) {
				if (i >= 49) {
					double fast = calcu.getValues().get(i) - calcu.getLevels().get(i);
					load.getFast().add(fast);
					double slow = 0;
					double fastTotal = 0;
					// Slow is the 6-entry mean of fast. At bars 49 to 53 the window still takes in
					// padding zeros, so bar 49 gives fast / 6.
					for (int j = i - 5; j < i + 1; j++) {
						fastTotal += load.getFast().get(j);
					}
					slow = fastTotal / 6;
					load.getSlow().add(slow);
				}
			}
		}
		return load;
	}

	/**
	 * Computes BIAS for 6, 12 and 24 bars as (close - mean close) / mean * 100, stored in dea, dif
	 * and macd. A close of 10.5 over a mean of 10 gives 5.
	 */
	public MacdBuffers bias(ChartSeries series) {
		MacdBuffers buffer = new MacdBuffers();
		for (int k = 0; k < series.kLines.size(); k++) {

			if (k >= 5) {
				double b1Total = 0;
				double b1 = 0;
				for (int i = k - 5; i <= k; i++) {
					b1Total += series.kLines.get(i).getClose();
				}
				b1 = b1Total / 6;
				double bias6 = (series.kLines.get(k).getClose() - b1) / (b1) * 100;
				buffer.getDea().add(bias6);
			} else {
				buffer.getDea().add(0.0);
			}
			if (k >= 11) {
				double b2Total = 0;
				double b2 = 0;
				for (int i = k - 11; i <= k; i++) {
					b2Total += series.kLines.get(i).getClose();
				}
				b2 = b2Total / 12;
				double bias12 = (series.kLines.get(k).getClose() - b2) / b2 * 100;
				buffer.getDif().add(bias12);
			} else {
				buffer.getDif().add(0.0);
			}

			if (k >= 23) {
				double b3Total = 0;
				double b3 = 0;
				for (int i = k - 23; i <= k; i++) {
					b3Total += series.kLines.get(i).getClose();
				}
				b3 = b3Total / 24;
				double bias24 = (series.kLines.get(k).getClose() - b3) / b3 * 100;
				buffer.getMacd().add(bias24);
			} else {
				buffer.getMacd().add(0.0);
			}

		}
		return buffer;
	}

	public TrendPair upRatio(ChartSeries series) {

		TrendPair load = new TrendPair();
		for (int i = 0; i < series.kLines.size(); i++) {
			if (i > 11) {
				double total = 0;
				// Counts how many of the 12 moves ending at bar i are rises and turns that into a
				// percentage, so 9 rises give 75.0. Entries 0 to 11 stay 0.
				for (int k = i - 11; k < i + 1; k++) {
					if (k != 0) {
						total = series.kLines.get(k - 1).getClose() < series.kLines.get(k).getClose() ? (total + 1)
								: total;
					}
				}
				load.getShortTerm().add(
						Double.parseDouble(FormatUtil.formatDecimal((total / 12) * 100, 2)));
			} else {
				load.getShortTerm().add(0.0);
			}

		}
		for (int i = 0; i < load.getShortTerm().size(); i++) {
			if (i >= 5) {
				double longTotal = 0;
				// The long-term line is the 6-entry mean of the short-term line, so through index
				// 16 it averages in leading zeros.
				for (int k = i - 5; k <= i; k++) {
					longTotal += load.getShortTerm().get(k);
				}
				double upRatioLong = longTotal / 6;
				load.getLongTerm().add(Double.parseDouble(FormatUtil.formatDecimal(upRatioLong, 2)));
			} else {
				load.getLongTerm().add(0.0);
			}

		}

		return load;
	}

	// amount_ma
	public RiseFallLists amountMa(ChartSeries series) {
		RiseFallLists pair = new RiseFallLists();
		if (!series.kLines.isEmpty()) {
			List<Double> rise = pair.getRises();
			List<Double> fall = pair.getFalls();
			for (int i = 0; i < series.kLines.size(); i++) {
				// Rises hold the 5-bar mean of total amount from index 5, and falls the 10-bar
				// mean from index 10. Entries before those indexes are 0.
				if (i > 4) {
					double num = 0;
					for (int k = i - 4; k <= i; k++) {
						num += series.kLines.get(k).getTatolAmount();
					}
					rise.add(num / 5);
				} else {
					rise.add(0.0);
				}
				if (i > 9) {
					double num = 0;
					for (int k = i - 9; k <= i; k++) {
						num += series.kLines.get(k).getTatolAmount();
					}
					fall.add(num / 10);
				} else {
					fall.add(0.0);
				}

			}

		}
		return pair;
	}

}
