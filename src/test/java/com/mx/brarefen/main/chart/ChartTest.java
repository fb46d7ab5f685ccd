/*
 * Exercises the chart screen: time-share, the eight candle periods with MA lines, the lower
 * indicator chart and its touch readout, favourites, buy and sell, switching products, missing
 * history and rotation. Tests open a chart with chartOf and move between period tabs with tab.
 * They read the current page's views through page, and its bars through candles, which waits for
 * the three MA lines. switchTo picks another product and waits until the 5-minute bars follow
 * Market.lastPrice. Several tests read the activity's chartDataMap and pageViews directly.
 */
package com.mx.brarefen.main.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mx.brarefen.PreferenceStore;
import com.mx.brarefen.QuoteTest;
import com.mx.brarefen.R;
import com.mx.brarefen.StubApp;
import com.mx.brarefen.global.ServerConfig;
import com.mx.brarefen.global.util.FormatUtil;
import com.mx.brarefen.global.socket.MinDataV;
import com.mx.brarefen.main.MXApplication;
import com.mx.brarefen.main.chart.data.ChartData;
import com.mx.brarefen.main.chart.model.ChartBar;
import com.mx.brarefen.main.chart.model.ChartConfig;
import com.mx.brarefen.main.chart.view.LineChart;
import com.mx.brarefen.main.chart.view.MACandleStickChart;
import com.mx.brarefen.main.chart.view.MinusStickChart;
import com.mx.brarefen.main.trade.TradeBuyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stub.Market;

@RunWith(RobolectricTestRunner.class)
public class ChartTest extends StubApp {

	@Test
	public void timeSharePlacesEachMinutesPriceAndAverageAtItsTime() {
		ChartActivity chart = chartOf(0);
		// Tab 0 is the time-share page.
		tab(chart, 0);
		LineChart line = (LineChart) page(chart).findViewById(R.id.linechart);
		// Waits for both lines: the minute price and the average.
		waitFor(() -> line.getLineData().size() == 2);
		List<String> labels = MXApplication.getInstance().getTimeLabels();
		// One label for each minute of the day.
		assertEquals(24 * 60, labels.size());
		List<Double> m1 = line.getLineData().get(0).getValues();
		List<Double> average = line.getLineData().get(1).getValues();
		assertEquals(labels.size(), m1.size());
		List<MinDataV> minutes = MXApplication.getInstance().getChartData().getMinDataVs();
		// Only the oldest and the newest minute are checked.
		for (MinDataV minute : new MinDataV[] {minutes.get(0), minutes.get(minutes.size() - 1)}) {
			// Turns HHmmss into the minute of the day: 093000 gives 9 * 60 + 30 = 570.
			int slot = minute.getTime() / 10000 * 60 + minute.getTime() / 100 % 100;
			// The 0.006 tolerance covers the values' two-decimal rounding.
			assertEquals(minute.getCurPrice(), m1.get(slot), 0.006);
			assertEquals(minute.getAvePrice(), average.get(slot), 0.006);
		}
		String legend = ((TextView) page(chart).findViewById(R.id.lineTitle)).getText().toString();
		// The legend shows each line's last value to two places.
		assertEquals(String.format("M1:%.2f AVG10:%.2f", m1.get(m1.size() - 1), average.get(average.size() - 1)), legend);
	}

	@Test
	public void eachCandlePeriodShowsItsBarsWithMaLines() {
		ChartActivity chart = chartOf(0);
		// counts is indexed by tab; slot 0 stays unused.
		int[] counts = new int[9];
		for (int tab = 1; tab <= 8; tab++) {
			tab(chart, tab);
			List<ChartBar> bars = candles(chart);
			counts[tab] = bars.size();
			List<ChartConfig> ma = ((MACandleStickChart) page(chart).findViewById(R.id.macandlestickchart)).getLineData();
			int[] days = {5, 10, 15};
			double[] last = new double[3];
			for (int k = 0; k < 3; k++) {
				assertEquals(bars.size(), ma.get(k).getValues().size());
				// MA n is the mean of the last n closes, or of all of them when there are fewer:
				// with 3 bars, MA15 averages those 3.
				int from = Math.max(0, bars.size() - days[k]);
				double sum = 0;
				for (int i = from; i < bars.size(); i++) {
					sum += bars.get(i).getClose();
				}
				last[k] = ma.get(k).getValues().get(bars.size() - 1);
				assertEquals(sum / (bars.size() - from), last[k], 0.006);
			}
			assertEquals(String.format("MA5:%.2f MA10:%.2f MA15:%.2f", last[0], last[1], last[2]),
					((TextView) page(chart).findViewById(R.id.lineTitle)).getText().toString());
		}
		// Bar counts must fall from tab 2 to tab 5 and from tab 6 to tab 8.
		assertTrue(counts[3] < counts[2] && counts[4] < counts[3] && counts[5] < counts[4]);
		assertTrue(counts[7] < counts[6] && counts[8] < counts[7]);
	}

	@Test
	public void lowerChartSwitchesAmongTheEightIndicatorsShowingTheirValuesAndATouchShowsThatBars() {
		ChartActivity chart = chartOf(0);
		List<ChartBar> bars = candles(chart);
		View page = page(chart);
		TextView name = (TextView) page.findViewById(R.id.tas_target_txt);
		TextView legend = (TextView) page.findViewById(R.id.minusstickTitle);
		MinusStickChart lower = (MinusStickChart) page.findViewById(R.id.minusstickchart);
		int[] items = {R.id.xm_rsi, R.id.xm_kdj, R.id.xm_psy, R.id.xm_dma, R.id.xm_cci, R.id.xm_bias, R.id.xm_vol, R.id.xm_macd};
		// Each row matches the item at the same index: the name shown, then the lower chart's line
		// names in legend order. MACD lists no lines; its legend is checked from the bar's own
		// fields.
		String[][] picks = {{"RSI", "RSI"}, {"KDJ", "K", "D", "J"}, {"PSY", "PSY", "PSYMA"}, {"DMA", "DMA", "AMA"},
				{"CCI", "CCI"}, {"BIAS", "BIAS6", "BIAS12", "BIAS24"}, {"VOL", "Vol5", "Vol10"}, {"MACD"}};
		for (int p = 0; p < items.length; p++) {
			// The indicator name opens a popup; picking an item must close it and record the
			// choice in ServerConfig.selectedIndicator.
			name.performClick();
			PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			assertTrue(popup.isShowing());
			popup.getContentView().findViewById(items[p]).performClick();
			assertFalse(popup.isShowing());
			assertEquals(picks[p][0], name.getText().toString());
			assertEquals(picks[p][0], ServerConfig.selectedIndicator);
			StringBuilder values = new StringBuilder();
			for (int k = 1; k < picks[p].length; k++) {
				List<Double> line = lower.getLineData().get(k - 1).getValues();
				assertEquals(bars.size(), line.size());
				values.append(picks[p][k]).append(':').append(FormatUtil.formatDecimal(line.get(line.size() - 1), 2)).append(' ');
			}
			// MACD, the last item, is checked after the loop instead.
			if (p < items.length - 1) {
				assertEquals(values.toString().trim(), legend.getText().toString().trim());
			}
		}
		// MACD is now selected, and its legend shows the newest bar's MACD, DIF and DEA.
		assertEquals(macd((ChartData) bars.get(bars.size() - 1)), legend.getText().toString().trim());

		MACandleStickChart candles = (MACandleStickChart) page.findViewById(R.id.macandlestickchart);
		float x = candles.getWidth() / 2f;
		// The bar under the chart's middle must not be the newest, so the readout after the tap
		// differs from the default newest-bar legend.
		int index = candles.getIndexOfValue(x);
		assertTrue(index >= 0 && index < bars.size() - 1);
		tap(candles, x, candles.getHeight() / 2f);
		List<ChartConfig> ma = candles.getLineData();
		// After the tap, both legends show the values at that bar's index.
		assertEquals(String.format("MA5:%.2f MA10:%.2f MA15:%.2f", ma.get(0).getValues().get(index),
				ma.get(1).getValues().get(index), ma.get(2).getValues().get(index)),
				((TextView) page.findViewById(R.id.lineTitle)).getText().toString());
		assertEquals(macd((ChartData) bars.get(index)), legend.getText().toString().trim());
	}

	private static String macd(ChartData bar) {
		// Builds the MACD legend from a bar's fields to two places.
		return String.format("MACD:%.2f DIF:%.2f DEA:%.2f", bar.getMACD(), bar.getDIF(), bar.getDEA());
	}

	@Test
	public void chartKeepsFavouritesOfTheProductShownHandsBuyAndSellToTheHostAndSwitchesProduct() throws Exception {
		startLoggedIn();
		// Holdings load after login; the first one's commodity is what the sell button should
		// carry.
		waitFor(() -> MXApplication.getInstance().getHolderInfos().size() > 0);
		String held = MXApplication.getInstance().getHolderInfos().get(0).getCommodityID();
		openTab("12");
		ChartActivity chart = QuoteTest.openChart(R.id.market_listview, 0);
		TextView choose = (TextView) chart.findViewById(R.id.mx_chart_choose);
		PreferenceStore store = new PreferenceStore();
		String key = MXApplication.getInstance().getSessionKey();
		// Favourites are kept per session key.
		assertFalse(store.hasChoice(key, "600001"));
		choose.performClick();
		assertTrue(store.hasChoice(key, "600001"));
		assertEquals(chart.getString(R.string.mx_deletechoose), choose.getText().toString());
		assertEquals("白银现货 已加入自选", ShadowToast.getTextOfLatestToast());

		String[][] others = {{"600002", "铜现货"}, {"600003", "原油现货"}, {"600004", "铝现货"}};
		int other = 0;
		// Takes the first of the three other products with nothing held; the loop has no bound, so
		// one of them must have no holding.
		while (held(others[other][0]) > 0) {
			other++;
		}
		String unheld = others[other][0];
		switchTo(chart, unheld);
		assertEquals(others[other][1], ((TextView) chart.findViewById(R.id.mx_chart_title)).getText().toString());
		assertEquals(unheld, ((TextView) chart.findViewById(R.id.mx_chart_name)).getText().toString());
		assertEquals(chart.getString(R.string.mx_addmychoose), choose.getText().toString());
		// With nothing held, close shows the no-holding message instead of starting a sale.
		chart.findViewById(R.id.mx_chart_close).performClick();
		assertEquals(chart.getString(R.string.holder_id_none), message());

		// Back on 600001, which is still a favourite, choose now removes it.
		switchTo(chart, "600001");
		choose.performClick();
		assertFalse(store.hasChoice(key, "600001"));
		assertEquals(chart.getString(R.string.mx_addmychoose), choose.getText().toString());
		chart.findViewById(R.id.mx_chart_open).performClick();
		// Open starts a buy: direction 0, the product shown and trade key "14".
		Bundle buy = shadowOf(chart).getNextStartedActivity().getBundleExtra("bundle");
		assertEquals("14", buy.getString(ServerConfig.tradeKeyField));
		assertEquals(0, buy.getInt("direc"));
		assertEquals("600001", buy.getString("holderID"));
		chart.findViewById(R.id.mx_chart_close).performClick();
		// Close starts a sell with direction 1 and the held commodity.
		Intent sell = shadowOf(chart).getNextStartedActivity();
		assertEquals(1, sell.getBundleExtra("bundle").getInt("direc"));
		assertEquals(held, sell.getBundleExtra("bundle").getString("holderID"));
		// The sell intent is handed to the host, which must show the trade fragment.
		hostController.newIntent(sell);
		waitFor(() -> shown() instanceof TradeBuyFragment);
	}

	/** With no history file (404) the history the chart held goes: the socket bars alone, of the product shown. */
	@Test
	public void withoutAHistoryFileTheChartShowsTheSocketBarsAlone() {
		ChartActivity chart = chartOf(0);
		List<ChartBar> bars = candles(chart);
		// With history loaded, the chart holds more bars than the socket's current k-line data
		// alone.
		assertTrue(bars.size() > MXApplication.getInstance().getKLineMinute().getkLineDatas().size());
		String format = ServerConfig.splitDataUrlFormat;
		// The changed path makes the history request fail. The format is restored in finally so
		// that later tests load history.
		ServerConfig.splitDataUrlFormat = format.replace("/split/", "/none/");
		try {
			switchTo(chart, "600004");
			// bars is the list object read before the switch; the wait ends when its size equals
			// the socket's bar count.
			waitFor(() -> bars.size() == MXApplication.getInstance().getKLineMinute().getkLineDatas().size());
		} finally {
			ServerConfig.splitDataUrlFormat = format;
		}
		// Without history, the chart's history data stays null.
		assertNull(MXApplication.getInstance().getKLineMinuteV());
	}

	/** A turn to landscape and back, as the screen handles it itself: the price header hides and shows, the charts stay. */
	@Test
	public void turningTheScreenHidesThePriceHeaderInLandscapeAndKeepsTheCharts() {
		ChartActivity chart = chartOf(0);
		// A page other than the first is picked, so keeping the current page can be checked after
		// each turn.
		tab(chart, 3);
		ViewPager pager = (ViewPager) chart.findViewById(R.id.pager);
		RuntimeEnvironment.setQualifiers("+land");
		// Robolectric only changes the qualifiers; the activity is not recreated, so the test
		// calls onConfigurationChanged itself.
		chart.onConfigurationChanged(chart.getResources().getConfiguration());
		assertEquals(View.GONE, chart.findViewById(R.id.mx_head_price).getVisibility());
		// The same pager object on the same page shows that the screen was not rebuilt.
		assertTrue(pager == chart.findViewById(R.id.pager) && pager.getCurrentItem() == 3);
		assertFalse(candles(chart).isEmpty());
		RuntimeEnvironment.setQualifiers("+port");
		chart.onConfigurationChanged(chart.getResources().getConfiguration());
		assertEquals(View.VISIBLE, chart.findViewById(R.id.mx_trade_operate).getVisibility());
		assertTrue(pager == chart.findViewById(R.id.pager) && pager.getCurrentItem() == 3);
	}

	/** Picks a product in the picker the chart's title opens, and waits for its bars on the 5-minute page shown. */
	static void switchTo(ChartActivity chart, String code) {
		chart.findViewById(R.id.mx_chart_title).performClick();
		// The picker lists product codes; the loop has no bound, so the code must be listed.
		ListView products = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.tas_deposit_banks);
		int row = 0;
		while (!code.equals(products.getItemAtPosition(row))) {
			row++;
		}
		products.performItemClick(null, row, row);
		List<ChartBar> bars = chart.chartDataMap.get("5分钟线").kLines;
		// Waits for the new code, some bars and a newest close within 1% of Market.lastPrice, so
		// the bars are the new product's and not the old one's.
		waitFor(() -> code.equals(MXApplication.getInstance().getKLineMinute().getCode()) && bars.size() > 0
				&& Math.abs(bars.get(bars.size() - 1).getClose() / Market.lastPrice(code) - 1) < 0.01);
	}

	/** Starts the app and opens the chart of a market row. */
	static ChartActivity chartOf(int row) {
		startApp();
		QuoteTest.rows(R.id.market_listview, 4);
		return QuoteTest.openChart(R.id.market_listview, row);
	}

	/** Taps a period tab of the chart screen. */
	static void tab(ChartActivity chart, int index) {
		// The tab views are the children of the indicator's first child, in tab order.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) chart.findViewById(R.id.indicator)).getChildAt(0);
		tabs.getChildAt(index).performClick();
		waitFor(() -> true);
	}

	static View page(ChartActivity chart) {
		// pageViews is indexed by pager position.
		return chart.pageViews.get(((ViewPager) chart.findViewById(R.id.pager)).getCurrentItem());
	}

	/** The bars of the period shown, once its candle chart is drawn. */
	static List<ChartBar> candles(ChartActivity chart) {
		MACandleStickChart candles = (MACandleStickChart) page(chart).findViewById(R.id.macandlestickchart);
		// The candle chart has its three MA lines once it is drawn.
		waitFor(() -> candles.getLineData().size() == 3);
		ViewPager pager = (ViewPager) chart.findViewById(R.id.pager);
		// chartDataMap is keyed by page title.
		return chart.chartDataMap.get(pager.getAdapter().getPageTitle(pager.getCurrentItem()).toString()).kLines;
	}

	static void tap(View view, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// A down and an up at the same point, 50 ms apart, make a tap.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		waitFor(() -> true);
	}
}
