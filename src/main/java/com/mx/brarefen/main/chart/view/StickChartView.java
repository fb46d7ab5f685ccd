/*
 * Draws a chart of vertical sticks, each spanning one point's price down to its amount, over a
 * window of maxSticksNum points that begins at the start index. setStickData only fills a buffer.
 * On each onDraw, refreshChart copies the buffer into the live list, clamps the start index,
 * recomputes the value range and rebuilds both axis title lists before the base class draws.
 * Scroll and pinch gestures move the start index or resize the window and pass action codes 0 and
 * 1 to notifyChartAction. onChartAction handles the same codes when another ChartEvent sends them,
 * and codes 2 and 3 set and clear a click position.
 */
package com.mx.brarefen.main.chart.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.mx.brarefen.global.util.Logger;
import com.mx.brarefen.main.chart.model.PricePoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持平移和缩放的柱状线图表类库
 */
public class StickChartView extends ChartEvent {

	/**
	 * Highest price and lowest amount within the visible window, set by computeValueRange; they
	 * map values to pixel heights and to y-axis labels.
	 */
	protected double maxValue;
	protected double minValue;
	/**
	 * Live list that is drawn; its contents are replaced only by applyPendingData.
	 */
	private List<PricePoint> stickData;
	/**
	 * Buffer filled by setStickData and copied into stickData at the next draw.
	 */
	private List<PricePoint> pendingStickData;
	/**
	 * Number of stick slots across the plot; the field starts at 0 until setMaxSticksNum or
	 * clampStartIndex sets it.
	 */
	private int maxSticksNum;// 可显示的最大柱线数
	private int stickBorderColor = Color.RED;
	private int stickFillColor = Color.RED;
	/**
	 * Set by setStickData and cleared by applyPendingData, so each buffered list is copied once.
	 */
	private boolean stickDataChanged = false;

	public StickChartView(Context context) {
		super(context);
	}

	public StickChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StickChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 按联动图表的左边距调整Y轴左边距
	 */
	private void adjustAxisMarginLeft(float baseOnWidth) {
		// Measures the widest y title plus 10 px of padding, and adopts the margin sent by the
		// other chart only when its own titles fit inside it and the value differs, which avoids
		// invalidating on every event.
		if (super.isAxisYVisible() && super.getAxisYTitles() != null) {
			int maxTitleLen = super.getAxisYTitles().size();
			float maxLatitudeTitleWidth = 0;
			Paint paint = new Paint();
			paint.setTextSize(super.getLatitudeFontSize());
			for (int index = 0; index < maxTitleLen; index++) {
				float titleWidth = paint
						.measureText(super.getAxisYTitles().get(index)) + 10;
				maxLatitudeTitleWidth = (titleWidth > maxLatitudeTitleWidth) ? titleWidth
						: maxLatitudeTitleWidth;
			}
			// 当长度小于节预留值时，以节预留值加载新的边缘值
			if (maxLatitudeTitleWidth < baseOnWidth
					&& baseOnWidth != super.getAxisMarginLeft()) {
				super.setAxisMarginLeft(baseOnWidth);
				super.invalidate();
			}
		}
	}

	/**
	 * 左右滑动
	 */
	private boolean scrollByDistance(float distanceX) {
		boolean result = false;
		// Converts the pixel distance to whole sticks by rounding. With a 20 px slot, 35 px moves
		// 2 sticks and 9 px moves none.
		int moveDistance = Math.round(distanceX / getItemWidth());
		if (moveDistance != 0) {
			int nextStartIndex = moveDistance + getStartIndex();
			// Moves past the last full screen are refused outright, while moves before the first
			// point are clamped to 0; either applied move returns true.
			if (nextStartIndex <= (getStickData().size() - getMaxSticksNum())) {
				this.setStartIndex(nextStartIndex);
				if (getStartIndex() < 0) {
					this.setStartIndex(0);
				}
				super.invalidate();
				result = true;
			}
		}
		return result;
	}

	/**
	 * 将显示起始指针移动至数据底部和顶部时的边界处理
	 */
	private void clampStartIndex() {
		// A negative start index is replaced by the start of the last screen, so 100 points shown
		// 30 at a time start at 70.
		if (getStartIndex() < 0) {
			int lastScreenStartIndex = getStickData().size() - maxSticksNum;
			if (lastScreenStartIndex > 0) {
				setStartIndex(lastScreenStartIndex);
			}else if(getStickData().size()>0){
				this.setStartIndex(0);
				setMaxSticksNum(getStickData().size());  //如果本地数据不足一屏，只显示有数据的柱线
			}
		}
	}

	/**
	 * 获取索引位置
	 */
	@Override
	public int getIndexOfValue(Object obj) {
		// Scales the fraction from getRelativePosition by the slot count, floors and clamps it to
		// 0..maxSticksNum-1, then adds the start index: 0.5 of 30 slots with start 70 gives 85.
		int selectedIndex = (int) Math.floor(Float.valueOf(super.getRelativePosition(obj))
				* maxSticksNum);
		if (selectedIndex >= maxSticksNum) {
			selectedIndex = maxSticksNum - 1;
		} else if (selectedIndex < 0) {
			selectedIndex = 0;
		}
		selectedIndex += getStartIndex();
		return selectedIndex;
	}
	
	protected void refreshChart() {
		// Pending data goes first so that clamping and the range see the new list. The range is
		// computed before the y titles, which are built from maxValue and minValue.
		applyPendingData();
		clampStartIndex();
		computeValueRange();
		updateYTitles();
		updateXTitles();
	}

	/**
	 * 事件触发
	 */
	@Override
	public void onChartAction(int action, ChartEvent object) {
		switch (action) {
		case 0:   //支持左右滑动事件
			// Code 0 replays the other chart's scroll distance, then aligns the left margin and
			// records that margin for updateYTitles to compare against.
			scrollByDistance(object.getTouchDistanceX());
			adjustAxisMarginLeft(object.getAxisMarginLeft());
			setNotifyAxisMarginLeft(object.getAxisMarginLeft());
			break;
		case 1:  //支持缩放事件
			// Code 1 rescales from the other chart's gesture detector.
			applyScale(object.getScaleGestureDetector());
			super.invalidate();  //刷新表格
			break;
		case 2:
			// Code 2 copies the click position and code 3 resets it to 0,0.
			this.setClickPostX(object.getClickPostX());
			this.setClickPostY(object.getClickPostY());
			super.invalidate();
			break;
		case 3:
			this.setClickPostX(0);
			this.setClickPostY(0);
			super.invalidate();
			break;
		default:
			break;
		}
	}

	/**
	 * 画图
	 */
	@Override
	protected void drawChart(Canvas canvas) {
		super.drawChart(canvas);
		// Sticks are drawn after the base chart, so they sit on top of it.
		drawSticks(canvas);
	}

	/**
	 * 缩放
	 */
	@SuppressLint("NewApi")
	public boolean applyScale(ScaleGestureDetector detector) {
		float previousSpan = detector.getPreviousSpan();
		float currentSpan = detector.getCurrentSpan();
		boolean isScaled = false;
		// A span change of 5 px or less is ignored. A shrinking span calls zoomIn, which adds
		// sticks, and a growing span calls zoomOut, which removes them.
		if (previousSpan > currentSpan + 5) {
			isScaled = zoomIn();
		} else if (previousSpan < currentSpan - 5) {
			isScaled = zoomOut();
		}
		return isScaled;
	}

	/**
	 * 获取x值索引
	 */
	@Override
	public String getStickLabel(Object obj) {
		int selectedIndex = getIndexOfValue(obj);
		// Returns the index field of the point under the given position, not its list position.
		PricePoint stickData = getStickData().get(selectedIndex);
		return String.valueOf(stickData.getIndex());
	}

	/**
	 * 显示范围大小
	 */
	protected void computeValueRange() {
		if (getStickData() != null) {
			int lastScreenStartIndex = getStickData().size() - maxSticksNum;
			// Pulls the start back to the last full screen when it runs past the end, but only
			// when the data is longer than one screen.
			if (getStartIndex() > lastScreenStartIndex && lastScreenStartIndex > 0) {
				this.setStartIndex(lastScreenStartIndex);
			}
			for (int currentIndex = getStartIndex(); currentIndex >= 0
					&& currentIndex < getStickData().size()
					&& currentIndex < getStartIndex() + maxSticksNum; currentIndex++) {
				PricePoint pricePoint = getStickData().get(currentIndex);
				// The first visible point seeds both bounds. Points (price 12, amount 8) and (15,
				// 10) give a max of 15 and a min of 8; with no visible points the previous values
				// remain.
				if (currentIndex == getStartIndex()) {
					maxValue = pricePoint.getPrice();
					minValue = pricePoint.getAmount();
				} else {
					if (pricePoint.getPrice() > maxValue) {
						maxValue = pricePoint.getPrice();
					}
					if (pricePoint.getAmount() < minValue) {
						minValue = pricePoint.getAmount();
					}
				}
			}
		}
	}

	/**
	 * 画股票图
	 */
	protected void drawSticks(Canvas canvas) {
		float itemWidth = getItemWidth();
		float stickWidth = getItemShowWidth();
		// The drawn stick is centred in its slot: a 20 px slot gives a 16 px stick offset by 2 px.
		float offsetX = (itemWidth - stickWidth) / 2.0f;
		float baseX = super.getAxisMarginLeft();
		// Starts at the left margin plus the right margin, which matches the width that
		// getItemWidth divides.
		float startX = baseX + super.getAxisMarginRight();
		Paint fillGainsPaint = new Paint();
		fillGainsPaint.setColor(stickFillColor);
		if (getStickData() != null) {
			int lastScreenStartIndex = getStickData().size() - maxSticksNum;
			if (getStartIndex() > lastScreenStartIndex && lastScreenStartIndex > 0) {
				this.setStartIndex(lastScreenStartIndex);
			}
			for (int currentIndex = getStartIndex(); currentIndex >= 0
					&& currentIndex < getStickData().size()
					&& currentIndex < getStartIndex() + maxSticksNum; currentIndex++) {
				PricePoint pricePoint = getStickData().get(currentIndex);
				// Normalises the value to 0..1, inverts it because canvas y grows downwards,
				// scales by the height above the bottom margin, then subtracts the top margin.
				// Height 400, bottom 40, top 10, range 0..100 and price 75 give (1-0.75)*360-10 =
				// 80.
				float startHeight = (float) ((1 - (pricePoint.getPrice() - minValue)
						/ (maxValue - minValue))
						* (super.getHeight() - super.getAxisMarginBottom())
						- super.getAxisMarginTop());
				float endHeight = (float) ((1 - (pricePoint.getAmount() - minValue)
						/ (maxValue - minValue))
						* (super.getHeight() - super.getAxisMarginBottom())
						- super.getAxisMarginTop());
				float stickX = startX + offsetX;
				float newStickWidth = stickWidth;
				// A rectangle is drawn only when a slot is at least 2 px wide; narrower slots get
				// a single vertical line.
				if (itemWidth >= 2) {   //数据密度小的时候显示的是矩形
					canvas.drawRect(stickX, startHeight, stickX
							+ newStickWidth, endHeight, fillGainsPaint);
				} else {  //数据密度太大的时候显示为线
					canvas.drawLine(stickX, startHeight, stickX,
							endHeight, fillGainsPaint);
				}
				startX = startX + itemWidth;
			}
		}
	}

	/**
	 * y轴取值
	 */
	@Override
	public String getValueLabel(Object obj) {
		// Maps the relative value back into the range and floors it: 0.25 over 100..200 gives 125.
		return String.valueOf((int) Math.floor(Float.valueOf(super
				.getRelativeValue(obj)).floatValue() * (maxValue - minValue) + minValue));
	}

	/**
	 * 减少可显示柱线数
	 */
	@Override
	protected boolean zoomOut() {
		boolean result = false;
		// Removes 3 slots only while more than 10 remain, so 11 becomes 8 and then stops.
		if (maxSticksNum > 10) {
			maxSticksNum -= 3;
			result = true;
		}
		return result;
	}

	/**
	 * 增加可显示柱线数，柱线宽度不足1时还原
	 */
	@Override
	protected boolean zoomIn() {
		boolean result = false;
		// Adds 3 slots while fewer than size-3 are shown. Because getItemWidth reads maxSticksNum,
		// the count is changed first and restored if a slot would fall below 1 px.
		if (this.maxSticksNum < getStickData().size() - 3) {
			int recordMaxSticksNum = maxSticksNum;
			maxSticksNum += 3;
			if (getItemWidth() < 1) {
				maxSticksNum = recordMaxSticksNum;
			} else {
				result = true;
			}
		}
		return result;
	}

	@Override
	protected float getClickPosXOffset() {
		// Half a slot places the click marker at the centre of a stick.
		return getItemWidth()/2;
	}

	/**
	 * 实际画图矩形框
	 */
	@Override
	protected float getItemShowWidth() {
		// Leaves a 4 px gap, 2 px on each side of the stick.
		return getItemWidth() - 4;
	}

	/**
	 * K线宽度
	 */
	@Override
	protected float getItemWidth() {
		// Uses the width minus the left margin and twice the right margin, so the sticks run from
		// left+right margin to width minus the right margin.
		return (super.getWidth() - super.getAxisMarginLeft() - 2 * super
				.getAxisMarginRight()) / maxSticksNum;
	}

	public int getMaxSticksNum() {
		return maxSticksNum;
	}

	/**
	 * 使用股票价格范围
	 */
	public double getMaxValue() {
		return maxValue;
	}

	/**
	 * 使用股票价格范围
	 */
	public double getMinValue() {
		return minValue;
	}

	/**
	 * 获取索引
	 */
	public int getSelectedIndex() {
		// Works like getIndexOfValue but uses the touch point's x and no start offset, giving a
		// slot within the window; it returns 0 when there is no touch.
		int selectedIndex = 0;
		if (super.getTouchPoint() != null) {
			selectedIndex = (int) Math.floor(Float.valueOf(super
					.getRelativePosition(super.getTouchPoint().x))
					* maxSticksNum);
			if (selectedIndex >= maxSticksNum) {
				selectedIndex = maxSticksNum - 1;
			} else if (selectedIndex < 0) {
				selectedIndex = 0;
			}
		}
		return selectedIndex;
	}

	public int getStickBorderColor() {
		return stickBorderColor;
	}

	/**
	 * 股票图数据
	 */
	public List<PricePoint> getStickData() {
		// Created lazily, so callers never receive null.
		if (stickData == null) {
			stickData = new ArrayList<PricePoint>();
		}
		return stickData;
	}

	public int getStickFillColor() {
		return stickFillColor;
	}

	/**
	 * x轴时间
	 */
	protected void updateXTitles() {
		List<String> xTitles = new ArrayList<String>();
		// Places getLongitudeNum labels at evenly spaced slot offsets and skips any whose slot
		// lies beyond the data.
		if (getStickData() != null && getStickData().size() > 0) {
			float step = maxSticksNum / getLongitudeNum();
			for (int index = 0; index < getLongitudeNum(); index++) {
				int valueIndex = (int) Math.floor(index * step);
				if (valueIndex > maxSticksNum - 1) {
					valueIndex = maxSticksNum - 1;
				}
				if ((valueIndex + getStartIndex()) < getStickData().size()&&getStartIndex()>=0) {
					String index_string = String.valueOf(getStickData().get(
							valueIndex + getStartIndex()).getIndex());
					xTitles.add(index_string);
				}
			}
			// A final label for the last slot is added only when the window is completely filled
			// with data.
			if ((getStartIndex() + maxSticksNum - 1) < getStickData().size()&&getStartIndex()>=0) {
				String index_string = String
						.valueOf(getStickData().get(
								(getStartIndex() + maxSticksNum - 1))
								.getIndex());
				xTitles.add(index_string);
			}
		}
		super.setAxisXTitles(xTitles);
	}

	/**
	 * y轴范围
	 */
	protected void updateYTitles() {
		List<String> yTitles = new ArrayList<String>();
		// Builds getLatitudeNum evenly spaced values from minValue, then appends maxValue: min
		// 100, max 200 and 4 latitudes give 100, 125, 150, 175, 200.
		double step = (maxValue - minValue) * 10000 / getLatitudeNum();
		step = step / 10000;
		for (int index = 0; index < getLatitudeNum(); index++) {
			String yAxis = getNumberFormat().format(minValue + index * step);
			if (yAxis.length() < super.getAxisYMaxTitleLength()) {
				// Left-pads each title with spaces to getAxisYMaxTitleLength so the labels align
				// on the right.
				while (yAxis.length() < super.getAxisYMaxTitleLength()) {
					yAxis = new String(" ") + yAxis;
				}
			}
			yTitles.add(yAxis);
		}
		String yAxis = getNumberFormat().format(maxValue);
		if (yAxis.length() < super.getAxisYMaxTitleLength()) {
			while (yAxis.length() < super.getAxisYMaxTitleLength()) {
				yAxis = new String(" ") + yAxis;
			}
		}
		yTitles.add(yAxis);
		super.setAxisYTitles(yTitles);

		// 得到适合所有数据文字的width，重新加载新的节预留值
		if (super.isAxisYVisible()) {
			int maxTitleLen = super.getAxisYTitles().size();
			float maxLatitudeTitleWidth = 0;
			Paint paint = new Paint();
			paint.setTextSize(super.getLatitudeFontSize());
			for (int index = 0; index < maxTitleLen; index++) {
				float titleWidth = paint.measureText(super.getAxisYTitles()
						.get(index)) + 10;
				maxLatitudeTitleWidth = (titleWidth > maxLatitudeTitleWidth) ? titleWidth
						: maxLatitudeTitleWidth;
			}
			// 当长度大于节预留值上重新加载新的边缘值
			if (maxLatitudeTitleWidth > super.getNotifyAxisMarginLeft()) {
				super.setAxisMarginLeft(maxLatitudeTitleWidth);
				this.notifyChartAction(0, this);
			}
		}
	}

	public void applyPendingData() {
		// Copies contents rather than swapping the reference, so a list obtained earlier from
		// getStickData sees the new points.
		if (stickDataChanged) {
			stickDataChanged = false;
			if (pendingStickData != null) {
				if (stickData == null) {
					stickData = new ArrayList<PricePoint>();
				}
				stickData.clear();
				stickData.addAll(pendingStickData);
			}
		}
	}

	/**
	 * 画图
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		// Refreshes first so that the frame reflects the latest data and window.
		refreshChart();  //刷新图表
		super.onDraw(canvas);
	}

	/**
	 * 缩放
	 */
	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		// Redraws and notifies only when the stick count actually changed. Returning false tells
		// the detector the event was not handled, so span changes keep accumulating until one is.
		if (applyScale(detector)) {
			this.invalidate();
			notifyChartAction(1, this);
		}
		return false;
	}

	/**
	 * 滑动事件
	 */
	@Override
	public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2,
			float distanceX, float distanceY) {
		Logger.debug("StickChart", "onScroll");
		if (scrollByDistance(distanceX)) {
			// The distance is set only while notifying, so a receiver reads it in onChartAction
			// code 0, and it is then cleared.
			this.setTouchDistanceX(distanceX);
			notifyChartAction(0, this);
			this.setTouchDistanceX(0);
		}
		return true;
	}

	public void setMaxSticksNum(int maxSticksNum) {
		this.maxSticksNum = maxSticksNum;
	}

	public void setMaxValue(double maxValue) {
		this.maxValue = maxValue;
	}

	public void setMinValue(double minValue) {
		this.minValue = minValue;
	}

	public void setStickBorderColor(int stickBorderColor) {
		this.stickBorderColor = stickBorderColor;
	}

	/**
	 * 数据在下次绘制时生效
	 */
	public void setStickData(List<PricePoint> stickData) {
		// Copies into the buffer and marks it changed; nothing is redrawn here, and the data shows
		// at the next onDraw.
		if (pendingStickData == null) {
			pendingStickData = new ArrayList<PricePoint>();
		}
		pendingStickData.clear();
		pendingStickData.addAll(stickData);
		stickDataChanged = true;
	}

	public void setStickFillColor(int stickFillColor) {
		this.stickFillColor = stickFillColor;
	}
}
