/*
 * Draws the intraday line chart: each ChartConfig line is plotted against a caller-set min and
 * max, with the first line's values and labels setting the time axis. onDraw rebuilds the y titles
 * from min and max and the x titles from the first line's labels before the base class draws, so
 * the left margin can grow to fit the widest price title first. The x slots come from the first
 * line's length capped at maxPointNum, while points at or past datasNum are left undrawn.
 */
package com.mx.brarefen.main.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.mx.brarefen.main.chart.data.ChartColors;
import com.mx.brarefen.main.chart.model.ChartConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 分时线图
 */
public class LineChart extends ChartEvent {

	private List<ChartConfig> lineData = new ArrayList<ChartConfig>();
	private double minValue;
	private double maxValue;
	private int maxPointNum;// 横轴最多点数
	private int datasNum;// 已有数据的点数，之后的点不画
	private String yesterPrice = "";
	private String lastPrice = "";

	public LineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 横轴点数：第一条线的点数，不超过maxPointNum
	 */
	private int getPointNum() {
		if (lineData.size() == 0 || lineData.get(0).getValues() == null) {
			return 0;
		}
		// Example: a first line of 240 values with maxPointNum 242 gives 240; one of 300 values
		// gives 242.
		return Math.min(lineData.get(0).getValues().size(), maxPointNum);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		updateTitles();
		super.onDraw(canvas);
	}

	@Override
	protected void drawChart(Canvas canvas) {
		super.drawChart(canvas);
		for (ChartConfig line : lineData) {
			// Lines start at index 0 and stop at datasNum or the point count, whichever is
			// smaller; datasNum 0 draws no line.
			drawLine(canvas, line, 0, Math.min(datasNum, getPointNum()), minValue, maxValue);
		}
		// 页头：昨结和最新价
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(getResources().getColor(ChartColors.labelTextRes));
		paint.setTextSize(getLatitudeFontSize());
		// The header sits inside the plot just under the top margin, one font size plus 2 px down.
		canvas.drawText("昨结:" + yesterPrice + "  最新:" + lastPrice, getAxisMarginLeft()
				+ getAxisMarginRight() + 4, getAxisMarginTop() + getLatitudeFontSize() + 2, paint);
	}

	/**
	 * 按最小、最大值和时间轴生成坐标标题
	 */
	private void updateTitles() {
		List<String> yTitles = new ArrayList<String>();
		float maxTitleWidth = 0;
		Paint paint = new Paint();
		paint.setTextSize(getLatitudeFontSize());
		for (int i = 0; i <= getLatitudeNum(); i++) {
			// Example: min 10, max 20, latitudeNum 4 gives 10.00, 12.50, 15.00, 17.50 and 20.00,
			// index 0 matching the bottom grid line.
			String title = getNumberFormat().format(minValue + (maxValue - minValue) * i / getLatitudeNum());
			yTitles.add(title);
			maxTitleWidth = Math.max(maxTitleWidth, paint.measureText(title) + 10);
		}
		setAxisYTitles(yTitles);
		if (isAxisYVisible()) {
			// The margin becomes the widest title plus 10 px but never drops below
			// notifyAxisMarginLeft; with y titles hidden it keeps its last width.
			setAxisMarginLeft(Math.max(maxTitleWidth, getNotifyAxisMarginLeft()));
		}

		List<String> xTitles = new ArrayList<String>();
		int pointNum = getPointNum();
		if (pointNum > 0 && lineData.get(0).getLabels() != null) {
			for (int i = 0; i <= getLongitudeNum(); i++) {
				// Integer division spreads longitudeNum + 1 labels over the points: 240 points and
				// longitudeNum 3 pick indexes 0, 79, 159 and 239.
				xTitles.add(getLabel((pointNum - 1) * i / getLongitudeNum()));
			}
		}
		setAxisXTitles(xTitles);
	}

	/**
	 * 时间标签只显示时和分
	 */
	private String getLabel(int index) {
		List<String> labels = lineData.get(0).getLabels();
		if (labels == null || index >= labels.size()) {
			return "";
		}
		String label = labels.get(index);
		// Labels of 16 or more characters keep characters 11 to 15 only; shorter ones show whole.
		return label.length() >= 16 ? label.substring(11, 16) : label;
	}

	@Override
	public int getIndexOfValue(Object obj) {
		// Maps the relative x to the nearest point and clamps it into 0..pointNum - 1, giving 0
		// when there are no points. Example: 0.5 with 240 points gives round(119.5) = 120.
		int index = Math.round(getRelativePosition(obj) * (getPointNum() - 1));
		return Math.max(0, Math.min(index, getPointNum() - 1));
	}

	@Override
	public String getStickLabel(Object obj) {
		if (getPointNum() == 0) {
			return "";
		}
		return getLabel(getIndexOfValue(obj));
	}

	@Override
	public String getValueLabel(Object obj) {
		// Inverse of getValueY: relative 0.5 with min 10 and max 20 gives 15.00.
		return getNumberFormat().format(getRelativeValue(obj) * (maxValue - minValue) + minValue);
	}

	@Override
	protected float getItemWidth() {
		float width = getWidth() - getAxisMarginLeft() - 2 * getAxisMarginRight();
		// Points sit on slot edges, so n points need n - 1 gaps: 398 px over 240 points gives
		// about 1.67 px. Fewer than 2 points get the full width.
		return getPointNum() > 1 ? width / (getPointNum() - 1) : width;
	}

	public List<ChartConfig> getLineData() {
		return lineData;
	}

	public void setLineData(List<ChartConfig> lineData) {
		this.lineData = lineData;
	}

	public void setMinValue(double minValue) {
		this.minValue = minValue;
	}

	public void setMaxValue(double maxValue) {
		this.maxValue = maxValue;
	}

	public void setMaxPointNum(int maxPointNum) {
		this.maxPointNum = maxPointNum;
	}

	public void setDatasNum(int datasNum) {
		this.datasNum = datasNum;
	}

	/**
	 * 页头显示的昨结价和最新价
	 */
	public void setPriceInfo(String yesterPrice, String lastPrice, String decimalNum) {
		this.yesterPrice = yesterPrice;
		this.lastPrice = lastPrice;
	}
}
