/*
 * Robolectric tests that draw stick and line charts at 600 by 300 px into a recording canvas and
 * check their value range, first visible index and touch selection. stickChart sets up each chart
 * with 52 slots and a 1 px right margin, and laidOut gives it its final size before any data is
 * set. The Drawn canvas keeps every drawLine call with its paint colour, so one line's segments
 * can be picked out by colour. tap and drag send synthetic touch sequences, and slotX aims them at
 * slot centres using the same width formula the assertions assume.
 */
package com.mx.brarefen;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;

import com.mx.brarefen.main.chart.model.ChartBar;
import com.mx.brarefen.main.chart.model.ChartConfig;
import com.mx.brarefen.main.chart.model.PricePoint;
import com.mx.brarefen.main.chart.view.ChartEvent;
import com.mx.brarefen.main.chart.view.LineChart;
import com.mx.brarefen.main.chart.view.MACandleStickChart;
import com.mx.brarefen.main.chart.view.MinusStickChart;
import com.mx.brarefen.main.chart.view.StickChartView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartViewTest {

	private static final int W = 600;
	private static final int H = 300;
	private final Context context = RuntimeEnvironment.getApplication();

	/** Candle chart over linked indicator chart, set up as ChartActivity does (52 bars a screen). */
	@Test
	public void rangeFollowsTheVisibleBarsAndATouchSelectsTheBarUnderItInBothCharts() {
		MACandleStickChart candle = stickChart(new MACandleStickChart(context, null));
		MinusStickChart minus = stickChart(new MinusStickChart(context, null));
		// The indicator chart draws no cross of its own, yet the assertions below expect it to
		// mirror the candle chart's mark.
		minus.setEnableCrossOnTouch(false);
		// Linked in both directions; the test checks that taps and drags on the candle chart reach
		// the indicator chart.
		candle.linkChart(minus);
		minus.linkChart(candle);
		List<int[]> selected = new ArrayList<int[]>();
		// Records each event type and, for type 2, the bar index under the click; a second tap
		// reports type 3.
		candle.addChartListener((type, event) -> selected.add(new int[] { type,
				type == 2 ? event.getIndexOfValue(event.getClickPostX()) : -1 }));

		// 60 bars, low 100+i and high 110+i; bar 3 high, bar 5 low and the line at 4 stand out, off screen at first.
		List<ChartBar> bars = new ArrayList<ChartBar>();
		List<PricePoint> sticks = new ArrayList<PricePoint>();
		List<Double> dif = new ArrayList<Double>();
		for (int i = 0; i < 60; i++) {
			bars.add(new ChartBar(100 + i, i == 3 ? 500 : 110 + i, i == 5 ? 1 : 100 + i, 105 + i, 0, 0, null));
			// Sticks alternate between spanning 0 to 1 and -1 to 0, so they alone give a range of
			// -1 to 1.
			sticks.add(i % 2 == 0 ? new PricePoint(1.0, 0.0, 2014, -2) : new PricePoint(0.0, -1.0, 2014, -2));
			dif.add(i == 4 ? -9.0 : i == 30 ? 7.0 : 0.5);
		}
		candle.setOHLCData(bars);
		minus.setStickData(sticks);
		minus.setLineData(Arrays.asList(line(dif, 0xFF708090, 0)));
		draw(candle);
		draw(minus);

		// Sixty bars in 52 slots with a start index of -1 show the newest bars, 8 to 59, so the
		// start index is 60 - 52 = 8.
		assertEquals(8, candle.getStartIndex());
		assertEquals(8, minus.getStartIndex());
		// The top is bar 59's high, 110 + 59; the bottom is bar 8's low, 108. The spikes at 3 and
		// 5 are not in view yet.
		assertEquals(169, candle.getMaxValue(), 1e-9);
		assertEquals(108, candle.getMinValue(), 1e-9);
		// The line's 7 at index 30 lifts the top above the sticks' 1.
		assertEquals(7, minus.getMaxValue(), 1e-9);
		assertEquals(-1, minus.getMinValue(), 1e-9);
		assertEquals(candle.getAxisMarginLeft(), minus.getAxisMarginLeft(), 0);

		// Tap the middle of the 11th slot: bar 8 + 10; the linked chart marks the same bar.
		tap(candle, slotX(candle, 10));
		// Slot 10 counted from start 8 is bar 18.
		assertEquals(18, selected.get(selected.size() - 1)[1]);
		assertEquals(candle.getClickPostX(), minus.getClickPostX(), 0);
		assertEquals(18, minus.getIndexOfValue(minus.getClickPostX()));
		// A second tap clears the mark in both.
		tap(candle, slotX(candle, 30));
		assertEquals(3, selected.get(selected.size() - 1)[0]);
		assertEquals(0, minus.getClickPostX(), 0);

		// Dragging five slots to the right shows older bars in both charts; the spikes come in.
		drag(candle, slotX(candle, 10), 5 * slotWidth(candle));
		// Five slot widths to the right shift the start from 8 to 3, bringing bars 3 to 5 and
		// their spikes into view.
		assertEquals(3, candle.getStartIndex());
		assertEquals(3, minus.getStartIndex());
		draw(candle);
		draw(minus);
		// The range must be recomputed by drawing again: bar 3's high is 500, bar 5's low is 1 and
		// the line dips to -9 at index 4.
		assertEquals(500, candle.getMaxValue(), 1e-9);
		assertEquals(1, candle.getMinValue(), 1e-9);
		assertEquals(-9, minus.getMinValue(), 1e-9);
	}

	/** A line draws from its period, and the minute chart only up to the points that have data. */
	@Test
	public void linesDrawFromTheirPeriodAndUpToTheDataCount() {
		MinusStickChart minus = stickChart(new MinusStickChart(context, null));
		List<PricePoint> sticks = new ArrayList<PricePoint>();
		List<Double> k = new ArrayList<Double>();
		for (int i = 0; i < 20; i++) {
			sticks.add(new PricePoint(80.0, 40.0, i, 0));
			// The first eight values are 0 but lie before the period; the drawn part runs from 56
			// to 78.
			k.add(i < 8 ? 0.0 : 40.0 + 2 * i);
		}
		minus.setShowStick(false);
		minus.setStickData(sticks);
		minus.setLineData(Arrays.asList(line(k, 0xFF405060, 8)));
		List<float[]> segments = draw(minus).of(0xFF405060);
		// Points 8 to 19 give 12 points and so 11 segments. The range of 40 to 80 still comes from
		// the hidden sticks.
		assertEquals(11, segments.size());
		assertEquals(slotX(minus, 8), segments.get(0)[0], 0.01);
		assertEquals(40, minus.getMinValue(), 1e-9);
		assertEquals(80, minus.getMaxValue(), 1e-9);

		// Points here are spaced by the length of the value list, 10 values giving 9 gaps, rather
		// than by maxPointNum.
		LineChart minute = laidOut(new LineChart(context, null));
		minute.setMaxPointNum(2000);
		minute.setStartIndex(-1);
		minute.setMinValue(10);
		minute.setMaxValue(20);
		List<Double> prices = Arrays.asList(10.0, 20.0, 15.0, 12.0, 18.0, 14.0, 16.0, 16.0, 16.0, 16.0);
		minute.setLineData(Arrays.asList(line(prices, 0xFF102030, 0)));
		minute.setDatasNum(6);
		List<float[]> drawn = draw(minute).of(0xFF102030);
		// setDatasNum(6) stops the line after six points, giving five segments that end at left +
		// 5 × step.
		assertEquals(5, drawn.size());
		float left = minute.getAxisMarginLeft() + minute.getAxisMarginRight();
		float step = (W - minute.getAxisMarginLeft() - 2 * minute.getAxisMarginRight()) / 9;
		assertEquals(left, drawn.get(0)[0], 0.01);
		assertEquals(left + 5 * step, drawn.get(4)[2], 0.01);
		// The first segment climbs from price 10, the minimum, at the plot bottom to 20, the
		// maximum, at the top.
		assertEquals(H - minute.getAxisMarginBottom(), drawn.get(0)[1], 0.01);
		assertEquals(minute.getAxisMarginTop(), drawn.get(0)[3], 0.01);

		List<Integer> touched = new ArrayList<Integer>();
		minute.addChartListener((type, event) -> touched.add(event.getIndexOfValue(event.getClickPostX())));
		// Just right of point 7 still maps to index 7, although only six points hold data.
		tap(minute, left + 7 * step + 1);
		assertEquals(Arrays.asList(7), touched);
	}

	private <T extends StickChartView> T stickChart(T chart) {
		chart.setMaxSticksNum(52);
		chart.setAxisMarginRight(1);
		chart.setStartIndex(-1);
		chart.setDisplayCrossXOnTouch(true);
		return laidOut(chart);
	}

	private static <T extends View> T laidOut(T view) {
		view.measure(MeasureSpec.makeMeasureSpec(W, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(H, MeasureSpec.EXACTLY));
		view.layout(0, 0, W, H);
		return view;
	}

	private static ChartConfig line(List<Double> values, int color, int period) {
		ChartConfig line = new ChartConfig();
		line.setValues(values);
		line.setColor(color);
		line.setPeriod(period);
		return line;
	}

	private static float slotWidth(StickChartView chart) {
		// The plot width is shared among maxSticksNum slots, with the right margin subtracted
		// twice to match the x positions the charts produce.
		return (W - chart.getAxisMarginLeft() - 2 * chart.getAxisMarginRight()) / chart.getMaxSticksNum();
	}

	/** Middle of the given on-screen slot. */
	private static float slotX(StickChartView chart, int slot) {
		return chart.getAxisMarginLeft() + chart.getAxisMarginRight() + (slot + 0.5f) * slotWidth(chart);
	}

	private static void tap(ChartEvent chart, float x) {
		long t = SystemClock.uptimeMillis();
		// A DOWN and an UP 50 ms apart at the same point with no move between them, which the
		// charts treat as a tap.
		chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, H / 2, 0));
		chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, H / 2, 0));
	}

	private static void drag(ChartEvent chart, float x, float by) {
		long t = SystemClock.uptimeMillis();
		chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, H / 2, 0));
		// A single MOVE covers the whole distance before the release.
		chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + by, H / 2, 0));
		chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + by, H / 2, 0));
	}

	private static Drawn draw(View view) {
		Drawn canvas = new Drawn();
		view.draw(canvas);
		return canvas;
	}

	/** Records the lines a view draws, with their colours. */
	private static class Drawn extends Canvas {
		private final List<float[]> lines = new ArrayList<float[]>();
		private final List<Integer> colors = new ArrayList<Integer>();

		Drawn() {
			// A real bitmap backs the canvas so any call other than drawLine still has somewhere
			// to draw.
			super(Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888));
		}

		@Override
		public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
			// Records the line instead of drawing it; the index of a line in lines matches its
			// colour in colors.
			lines.add(new float[] { startX, startY, stopX, stopY });
			colors.add(paint.getColor());
		}

		/**
		 * Keeps draw order, so index 0 is the first segment drawn in that colour.
		 */
		List<float[]> of(int color) {
			List<float[]> found = new ArrayList<float[]>();
			for (int i = 0; i < lines.size(); i++) {
				if (colors.get(i) == color) {
					found.add(lines.get(i));
				}
			}
			return found;
		}
	}
}
