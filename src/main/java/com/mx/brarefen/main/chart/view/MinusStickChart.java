/*
 * Draws an indicator panel of sticks, each spanning two values of a PricePoint, with indicator
 * lines over them, on the stick-chart base. computeValueRange widens the base range so every
 * visible line value fits, and drawSticks then paints sticks and lines in the startIndex window
 * against that range. setShowStick(false) leaves only the lines.
 */
package com.mx.brarefen.main.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.mx.brarefen.R;
import com.mx.brarefen.main.chart.data.ChartColors;
import com.mx.brarefen.main.chart.model.ChartConfig;
import com.mx.brarefen.main.chart.model.PricePoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 指标图：零轴上下的柱线和指标线
 */
public class MinusStickChart extends StickChartView {

	private List<ChartConfig> lineData = new ArrayList<ChartConfig>();
	private boolean showStick = true;

	public MinusStickChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 显示范围同时包含柱线和指标线
	 */
	@Override
	protected void computeValueRange() {
		// The base range comes first; the lines can only push it outward.
		super.computeValueRange();
		for (ChartConfig line : lineData) {
			List<Double> values = line.getValues();
			// Only values inside the visible window and at or past each line's period count, the
			// same points drawLine draws.
			for (int i = Math.max(getStartIndex(), line.getPeriod()); values != null
					&& i < values.size() && i < getStartIndex() + getMaxSticksNum(); i++) {
				if (values.get(i) > maxValue) {
					maxValue = values.get(i);
				}
				if (values.get(i) < minValue) {
					minValue = values.get(i);
				}
			}
		}
	}

	@Override
	protected void drawSticks(Canvas canvas) {
		if (showStick) {
			float itemWidth = getItemWidth();
			float stickWidth = getItemShowWidth();
			float x = getAxisMarginLeft() + getAxisMarginRight() + (itemWidth - stickWidth) / 2;
			int riseColor = getResources().getColor(R.color.red);
			Paint paint = new Paint();
			for (int i = getStartIndex(); i >= 0 && i < getStickData().size()
					&& i < getStartIndex() + getMaxSticksNum(); i++) {
				PricePoint point = getStickData().get(i);
				// MACD按正负着色；成交量的涨跌(1、0、-1)放在scale里
				if (point.getScale() == -1 || point.getAmount() < 0) {
					// The -1 test runs first, so a negative amount takes the fill colour even when
					// scale is 0; scale 0 alone gives the flat colour, anything else red.
					paint.setColor(getStickFillColor());
				} else if (point.getScale() == 0) {
					paint.setColor(ChartColors.volumeFlatColor);
				} else {
					paint.setColor(riseColor);
				}
				// The stick spans between the price and amount values: price 0.8 with amount 0
				// runs from 0.8 to the zero level.
				float top = getValueY(point.getPrice(), minValue, maxValue);
				float bottom = getValueY(point.getAmount(), minValue, maxValue);
				// Slots under 2 px wide get a one-pixel line at the stick's left edge instead of a
				// box.
				if (itemWidth >= 2) {
					canvas.drawRect(x, top, x + stickWidth, bottom, paint);
				} else {
					canvas.drawLine(x, top, x, bottom, paint);
				}
				x += itemWidth;
			}
		}
		for (ChartConfig line : lineData) {
			drawLine(canvas, line, getStartIndex(), getStartIndex() + getMaxSticksNum(),
					minValue, maxValue);
		}
	}

	public List<ChartConfig> getLineData() {
		return lineData;
	}

	public void setLineData(List<ChartConfig> lineData) {
		this.lineData = lineData;
	}

	public void setShowStick(boolean showStick) {
		this.showStick = showStick;
	}
}
