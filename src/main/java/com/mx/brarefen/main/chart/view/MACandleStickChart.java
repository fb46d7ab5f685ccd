/*
 * Draws candlesticks with moving-average lines on the stick-chart base. setOHLCData hands the base
 * one PricePoint per bar built from its high, low and index, and keeps the bars themselves for
 * drawing. drawSticks paints the window that starts at startIndex, and the x titles and touch
 * labels read each bar's time.
 */
package com.mx.brarefen.main.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.mx.brarefen.R;
import com.mx.brarefen.main.chart.model.ChartBar;
import com.mx.brarefen.main.chart.model.ChartConfig;
import com.mx.brarefen.main.chart.model.PricePoint;

import java.util.ArrayList;
import java.util.List;

/**
 * K线图：蜡烛线加均线
 */
public class MACandleStickChart extends StickChartView {

	private List<ChartBar> ohlcData = new ArrayList<ChartBar>();
	private List<ChartConfig> lineData = new ArrayList<ChartConfig>();

	public MACandleStickChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * K线列表按原样保存；最高、最低价作为柱线数据，用于显示范围、滑动和缩放
	 */
	public void setOHLCData(List<ChartBar> ohlcData) {
		this.ohlcData = ohlcData;
		List<PricePoint> sticks = new ArrayList<PricePoint>();
		for (int i = 0; i < ohlcData.size(); i++) {
			// Sticks and bars share indexes, so index i in either list is the same bar.
			sticks.add(new PricePoint(ohlcData.get(i).getHigh(), ohlcData.get(i).getLow(), i, 0));
		}
		setStickData(sticks);
	}

	@Override
	protected void drawSticks(Canvas canvas) {
		float itemWidth = getItemWidth();
		float stickWidth = getItemShowWidth();
		// Bodies are centred in their slot: an 8 px slot with a 6 px body starts 1 px into the
		// plot.
		float x = getAxisMarginLeft() + getAxisMarginRight() + (itemWidth - stickWidth) / 2;
		int riseColor = getResources().getColor(R.color.red);
		int fallColor = getResources().getColor(R.color.green);
		Paint paint = new Paint();
		// Drawing stops at the data end or after getMaxSticksNum bars, and a negative startIndex
		// draws nothing.
		for (int i = getStartIndex(); i >= 0 && i < ohlcData.size()
				&& i < getStartIndex() + getMaxSticksNum(); i++) {
			ChartBar bar = ohlcData.get(i);
			// Close equal to open counts as a rise.
			paint.setColor(bar.getClose() >= bar.getOpen() ? riseColor : fallColor);
			float open = getValueY(bar.getOpen(), minValue, maxValue);
			float close = getValueY(bar.getClose(), minValue, maxValue);
			float centerX = x + stickWidth / 2;
			// The wick runs from high to low through the slot centre.
			canvas.drawLine(centerX, getValueY(bar.getHigh(), minValue, maxValue), centerX,
					getValueY(bar.getLow(), minValue, maxValue), paint);
			// Slots narrower than 2 px get only the wick; the body is at least 1 px tall, so a bar
			// whose open equals its close still shows.
			if (itemWidth >= 2) {
				canvas.drawRect(x, Math.min(open, close), x + stickWidth,
						Math.max(Math.max(open, close), Math.min(open, close) + 1), paint);
			}
			x += itemWidth;
		}
		for (ChartConfig line : lineData) {
			// The lines use startIndex as from, the same index-to-slot mapping the candles use.
			drawLine(canvas, line, getStartIndex(), getStartIndex() + getMaxSticksNum(),
					minValue, maxValue);
		}
	}

	/**
	 * 横轴显示K线时间
	 */
	@Override
	protected void updateXTitles() {
		List<String> xTitles = new ArrayList<String>();
		// count is how many bars the window shows: 100 bars, startIndex 80 and 30 per screen give
		// 20, and longitudeNum 3 places labels at bars 80, 86, 92 and 99; a negative startIndex or
		// an empty window gives no titles.
		int count = Math.min(getMaxSticksNum(), ohlcData.size() - getStartIndex());
		for (int index = 0; getStartIndex() >= 0 && count > 0 && index <= getLongitudeNum(); index++) {
			xTitles.add(getBarLabel(getStartIndex() + (count - 1) * index / getLongitudeNum()));
		}
		setAxisXTitles(xTitles);
	}

	private String getBarLabel(int index) {
		// Out-of-range indexes and bars without a datetime give an empty label; the text shown
		// comes from getDatetime1.
		if (index < 0 || index >= ohlcData.size() || ohlcData.get(index).getDatetime() == null) {
			return "";
		}
		return ohlcData.get(index).getDatetime1();
	}

	@Override
	public String getStickLabel(Object obj) {
		return getBarLabel(getIndexOfValue(obj));
	}

	@Override
	public String getValueLabel(Object obj) {
		return getNumberFormat().format(getRelativeValue(obj) * (maxValue - minValue) + minValue);
	}

	public List<ChartConfig> getLineData() {
		return lineData;
	}

	public void setLineData(List<ChartConfig> lineData) {
		this.lineData = lineData;
	}
}
