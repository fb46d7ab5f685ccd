/*
 * Base view for the price charts: it draws the frame, grid, axes and axis titles, tracks a
 * selected touch point with a cross-hair, and relays selection changes to linked charts and
 * listeners. onDraw calls drawChart and then drawCrossLines, so subclasses that extend drawChart
 * paint their data under the cross-hair. Touches go first to a ScaleGestureDetector and, only
 * while no pinch runs, to a GestureDetector whose tap, scroll and long-press callbacks set or
 * clear the selection through touchAt. Subclasses supply the index, label and item-width mapping,
 * while the margins and startIndex shared by drawLine, drawChart and drawCrossLines define the
 * plot area.
 */
package com.mx.brarefen.main.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.mx.brarefen.main.chart.data.ChartColors;
import com.mx.brarefen.main.chart.listener.ChartListener;
import com.mx.brarefen.main.chart.model.ChartConfig;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 图表基类：网格、坐标标题、边框、触摸十字线、联动图表和监听
 * 联动动作：0 滑动，1 缩放，2 点击位置，3 清除点击位置
 */
public abstract class ChartEvent extends View implements
		GestureDetector.OnGestureListener, ScaleGestureDetector.OnScaleGestureListener {

	private int axisXColor = Color.GRAY;
	private int axisYColor = Color.GRAY;
	private int borderColor = Color.GRAY;
	private int longitudeColor;
	private int latitudeColor;
	private int longitudeFontColor;
	private int latitudeFontColor;
	private int longitudeFontSize = 20;
	private int latitudeFontSize = 20;
	private int longitudeNum = 3;
	private int latitudeNum = 4;
	private boolean displayAxisXTitle = true;
	private boolean displayAxisYTitle = true;
	private boolean displayLongitude = true;
	private boolean displayLatitude = true;
	/**
	 * The cross-hair lines stay hidden until a caller turns these on, even though taps are still
	 * recorded while enableCrossOnTouch is true.
	 */
	private boolean displayCrossXOnTouch = false;
	private boolean displayCrossYOnTouch = false;
	private boolean enableCrossOnTouch = true;

	/**
	 * The left margin holds the y titles; data x positions start at axisMarginLeft +
	 * axisMarginRight, a sum repeated in every x computation below.
	 */
	private float axisMarginLeft = 42;
	private float axisMarginRight = 1;
	/**
	 * Top and bottom margins are set in init from the screen density.
	 */
	private float axisMarginTop;
	private float axisMarginBottom;
	/**
	 * Floor for the left margin; LineChart widens axisMarginLeft beyond it to fit its titles,
	 * never below it.
	 */
	private float notifyAxisMarginLeft = 42;
	private int axisYMaxTitleLength = 5;
	private int decimalNum = 2;
	/**
	 * -1 means no window has been chosen; drawCrossLines treats it as 0.
	 */
	private int startIndex = -1;

	private List<String> axisXTitles = new ArrayList<String>();
	private List<String> axisYTitles = new ArrayList<String>();

	/**
	 * clickPostX doubles as the selection flag: a value above 0 means a point is selected, 0 or
	 * below means none, so a tap at x = 0 exactly cannot select.
	 */
	private float clickPostX;
	private float clickPostY;
	private PointF touchPoint;
	private float touchDistanceX;

	/**
	 * Each action reaches every chart in this list, but linking is one way, so two charts that
	 * should follow each other must each link the other.
	 */
	private List<ChartEvent> linkedCharts = new ArrayList<ChartEvent>();
	private List<ChartListener> chartListeners = new ArrayList<ChartListener>();
	private GestureDetector gestureDetector;
	private ScaleGestureDetector scaleGestureDetector;

	public ChartEvent(Context context) {
		super(context);
		init(context);
	}

	public ChartEvent(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ChartEvent(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		gestureDetector = new GestureDetector(context, this);
		scaleGestureDetector = new ScaleGestureDetector(context, this);
		// With density 2.0 the top margin becomes 16 px and the bottom 32 px.
		float density = getResources().getDisplayMetrics().density;
		axisMarginTop = 8 * density;
		axisMarginBottom = 16 * density;
		// Grid lines share one colour and axis text another, latitude matching longitude for both.
		longitudeColor = getResources().getColor(ChartColors.gridLineRes);
		latitudeColor = longitudeColor;
		longitudeFontColor = getResources().getColor(ChartColors.axisTextRes);
		latitudeFontColor = longitudeFontColor;
	}

	/**
	 * x坐标对应的数据索引
	 */
	public abstract int getIndexOfValue(Object obj);

	/**
	 * x坐标对应的横轴文字
	 */
	public abstract String getStickLabel(Object obj);

	/**
	 * y坐标对应的数值文字
	 */
	public abstract String getValueLabel(Object obj);

	/**
	 * 每个数据所占的宽度
	 */
	protected abstract float getItemWidth();

	/**
	 * Stick charts centre each stick in its slot by (getItemWidth() - getItemShowWidth()) / 2, so
	 * a smaller value here leaves a gap between sticks.
	 */
	protected float getItemShowWidth() {
		return getItemWidth();
	}

	/**
	 * Added to every data x in drawLine and drawCrossLines; with 0, item i sits at the plot's left
	 * edge plus i item widths.
	 */
	protected float getClickPosXOffset() {
		return 0;
	}

	/**
	 * The defaults report that no zoom happened.
	 */
	protected boolean zoomIn() {
		return false;
	}

	protected boolean zoomOut() {
		return false;
	}

	/**
	 * 联动图表发来的动作，子类处理
	 */
	public void onChartAction(int action, ChartEvent object) {
	}

	public void linkChart(ChartEvent chart) {
		linkedCharts.add(chart);
	}

	public void addChartListener(ChartListener listener) {
		chartListeners.add(listener);
	}

	/**
	 * 通知联动图表和监听者
	 */
	public void notifyChartAction(int action, ChartEvent object) {
		// Linked charts hear the action before listeners; touchAt passes this chart as object.
		for (ChartEvent chart : linkedCharts) {
			chart.onChartAction(action, object);
		}
		for (ChartListener listener : chartListeners) {
			listener.onSelect(action, object);
		}
	}

	/**
	 * x坐标在数据区宽度上的比例
	 */
	public float getRelativePosition(Object obj) {
		// x may be any object whose toString parses as a float; anything else throws
		// NumberFormatException. Example: width 442, left 42, right 1: x = 243 gives (243 - 43) /
		// 398 ≈ 0.50.
		return (Float.valueOf(obj.toString()) - axisMarginLeft - axisMarginRight)
				/ (getWidth() - axisMarginLeft - 2 * axisMarginRight);
	}

	/**
	 * y坐标在数据区高度上的比例，底部为0，顶部为1
	 */
	public float getRelativeValue(Object obj) {
		// Example: height 300, top 16, bottom 32: y = 16 gives 1, y = 142 gives 0.5, y = 268 gives
		// 0.
		return 1 - (Float.valueOf(obj.toString()) - axisMarginTop)
				/ (getHeight() - axisMarginBottom - axisMarginTop);
	}

	/**
	 * 数值对应的y坐标
	 */
	protected float getValueY(double value, double minValue, double maxValue) {
		// Example: min 10, max 20, value 15, plot 252 px tall, top 16: y = 0.5 * 252 + 16 = 142.
		// When min equals max the division gives NaN or an infinite y.
		return (float) ((1 - (value - minValue) / (maxValue - minValue))
				* (getHeight() - axisMarginBottom - axisMarginTop) + axisMarginTop);
	}

	/**
	 * 画一条线，from为图上第一个数据的索引，线从自身起始索引画起
	 */
	protected void drawLine(Canvas canvas, ChartConfig line, int from, int to,
			double minValue, double maxValue) {
		List<Double> values = line.getValues();
		if (values == null) {
			return;
		}
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(line.getColor());
		canvas.save();
		// The clip keeps segments whose values fall outside min..max from crossing into the
		// margins; restore below lifts it before the cross-hair is drawn.
		canvas.clipRect(axisMarginLeft, axisMarginTop, getWidth() - axisMarginRight,
				getHeight() - axisMarginBottom);
		// Points before the line's period are skipped, so a line with period 5 starts at index 5
		// even when from is lower.
		int first = Math.max(from, line.getPeriod());
		float lastX = 0;
		float lastY = 0;
		// to is exclusive and the line's own length also caps the loop, so a shorter line just
		// stops.
		for (int i = first; i < to && i < values.size(); i++) {
			// x counts from from, not from 0, so the window's first index is drawn at the plot's
			// left edge.
			float x = axisMarginLeft + axisMarginRight + (i - from) * getItemWidth()
					+ getClickPosXOffset();
			float y = getValueY(values.get(i), minValue, maxValue);
			// A segment needs two points, so the first point only records where the next segment
			// starts; a single point draws nothing.
			if (i > first) {
				canvas.drawLine(lastX, lastY, x, y, paint);
			}
			lastX = x;
			lastY = y;
		}
		canvas.restore();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawChart(canvas);
		drawCrossLines(canvas);
	}

	/**
	 * 画边框、网格、坐标轴和标题
	 */
	protected void drawChart(Canvas canvas) {
		float left = axisMarginLeft + axisMarginRight;
		float right = getWidth() - axisMarginRight;
		float top = axisMarginTop;
		float bottom = getHeight() - axisMarginBottom;
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(borderColor);
		// The border follows the view edges, while the grid starts at axisMarginLeft and the data
		// at axisMarginLeft + axisMarginRight.
		canvas.drawRect(0, 0, getWidth() - 1, getHeight() - 1, paint);

		if (displayLatitude) {
			paint.setColor(latitudeColor);
			for (int i = 0; i <= latitudeNum; i++) {
				// latitudeNum intervals give latitudeNum + 1 lines from the bottom up; with 4 and
				// a plot 252 px tall they are 63 px apart.
				float y = bottom - (bottom - top) * i / latitudeNum;
				canvas.drawLine(axisMarginLeft, y, right, y, paint);
			}
		}
		if (displayLongitude) {
			paint.setColor(longitudeColor);
			for (int i = 0; i <= longitudeNum; i++) {
				float x = left + (right - left) * i / longitudeNum;
				canvas.drawLine(x, top, x, bottom, paint);
			}
		}
		paint.setColor(axisXColor);
		canvas.drawLine(axisMarginLeft, bottom, right, bottom, paint);
		paint.setColor(axisYColor);
		canvas.drawLine(axisMarginLeft, top, axisMarginLeft, bottom, paint);

		Paint textPaint = new Paint();
		textPaint.setAntiAlias(true);
		if (displayAxisXTitle) {
			textPaint.setColor(longitudeFontColor);
			textPaint.setTextSize(longitudeFontSize);
			int count = axisXTitles.size();
			for (int i = 0; i < count; i++) {
				// Titles spread evenly over the data width, the first left-aligned and the last
				// right-aligned so neither spills past the edges; a single title sits at the left.
				float x = count > 1 ? left + (right - left) * i / (count - 1) : left;
				textPaint.setTextAlign(i == 0 ? Paint.Align.LEFT
						: (i == count - 1 ? Paint.Align.RIGHT : Paint.Align.CENTER));
				// The baseline is 4 px above the view's bottom, inside the bottom margin.
				canvas.drawText(axisXTitles.get(i), x, getHeight() - 4, textPaint);
			}
		}
		if (displayAxisYTitle) {
			textPaint.setColor(latitudeFontColor);
			textPaint.setTextSize(latitudeFontSize);
			textPaint.setTextAlign(Paint.Align.RIGHT);
			int count = axisYTitles.size();
			for (int i = 0; i < count; i++) {
				float y = count > 1 ? bottom - (bottom - top) * i / (count - 1) : bottom;
				canvas.drawText(axisYTitles.get(i), axisMarginLeft - 3,
						Math.min(Math.max(y + latitudeFontSize / 3f, latitudeFontSize), getHeight() - 2),
						textPaint);
			}
		}
	}

	/**
	 * 在点击位置画十字线
	 */
	protected void drawCrossLines(Canvas canvas) {
		// Nothing is drawn while no point is selected.
		if (clickPostX <= 0) {
			return;
		}
		float top = axisMarginTop;
		float bottom = getHeight() - axisMarginBottom;
		Paint paint = new Paint();
		paint.setColor(ChartColors.crossLineColor);
		Paint textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setColor(Color.WHITE);
		if (displayCrossXOnTouch) {
			// 竖线对准所选数据
			float x = axisMarginLeft + axisMarginRight
					+ (getIndexOfValue(clickPostX) - Math.max(startIndex, 0)) * getItemWidth()
					+ getClickPosXOffset();
			// The x title is looked up from the raw click x, while the line itself snaps to the
			// item's slot.
			canvas.drawLine(x, top, x, bottom, paint);
			if (displayAxisXTitle) {
				String label = getStickLabel(clickPostX);
				textPaint.setTextSize(longitudeFontSize);
				float width = textPaint.measureText(label);
				// The label box is centred on the line but clamped into 0..width - labelWidth, so
				// near either edge it slides inward instead of being cut off.
				float textX = Math.max(0, Math.min(x - width / 2, getWidth() - width));
				// The box fills the bottom margin in the cross-hair colour and the white text sits
				// over it.
				canvas.drawRect(textX, bottom, textX + width, getHeight(), paint);
				canvas.drawText(label, textX, getHeight() - 4, textPaint);
			}
		}
		// The horizontal line follows the finger's y, not a data value, and is skipped when the
		// touch lies in the top or bottom margin.
		if (displayCrossYOnTouch && clickPostY >= top && clickPostY <= bottom) {
			canvas.drawLine(axisMarginLeft, clickPostY, getWidth() - axisMarginRight,
					clickPostY, paint);
			if (displayAxisYTitle) {
				String label = getValueLabel(clickPostY);
				textPaint.setTextSize(latitudeFontSize);
				textPaint.setTextAlign(Paint.Align.RIGHT);
				// The box covers the left margin, centred on the touch y with 2 px padding.
				canvas.drawRect(0, clickPostY - latitudeFontSize / 2f - 2, axisMarginLeft,
						clickPostY + latitudeFontSize / 2f + 2, paint);
				canvas.drawText(label, axisMarginLeft - 3, clickPostY + latitudeFontSize / 3f,
						textPaint);
			}
		}
	}

	/**
	 * 设置或清除点击位置并通知联动图表
	 */
	private void touchAt(float x, float y) {
		clickPostX = x;
		clickPostY = y;
		// touchPoint mirrors the selection and is null once cleared.
		touchPoint = x > 0 ? new PointF(x, y) : null;
		invalidate();
		// Action 2 when selecting, 3 when clearing.
		notifyChartAction(x > 0 ? 2 : 3, this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Requested only on ACTION_DOWN; the request holds for the rest of that gesture.
		if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
			// 图表内的拖动不交给外层ViewPager翻页
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		// The scale detector sees every event so it can notice a second finger; while a pinch
		// runs, taps and scrolls are withheld from the gesture detector.
		scaleGestureDetector.onTouchEvent(event);
		if (!scaleGestureDetector.isInProgress()) {
			gestureDetector.onTouchEvent(event);
		}
		// Returning true keeps this view receiving the rest of every gesture.
		return true;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// GestureDetector reports later taps and scrolls only when onDown returns true.
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	/**
	 * 单击显示十字线，再次单击清除
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if (enableCrossOnTouch) {
			// While a point is selected, a tap clears it wherever it lands; only a tap with
			// nothing selected sets a new point.
			if (clickPostX > 0) {
				touchAt(0, 0);
			} else {
				touchAt(e.getX(), e.getY());
			}
		}
		return true;
	}

	/**
	 * 拖动时十字线跟随手指
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		if (enableCrossOnTouch) {
			// Every scroll step moves the selection to the finger and notifies again, so linked
			// charts follow the drag.
			touchAt(e2.getX(), e2.getY());
		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		if (enableCrossOnTouch) {
			touchAt(e.getX(), e.getY());
		}
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Flings are not consumed.
		return false;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		// Returning false lets the detector keep measuring from the pinch's start; the base class
		// takes no action on scale.
		return false;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		// Accepting the pinch is what keeps taps and scrolls away from the gesture detector while
		// it runs.
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
	}

	public ScaleGestureDetector getScaleGestureDetector() {
		return scaleGestureDetector;
	}

	public PointF getTouchPoint() {
		return touchPoint;
	}

	public float getClickPostX() {
		return clickPostX;
	}

	public void setClickPostX(float clickPostX) {
		this.clickPostX = clickPostX;
	}

	public float getClickPostY() {
		return clickPostY;
	}

	public void setClickPostY(float clickPostY) {
		this.clickPostY = clickPostY;
	}

	public float getTouchDistanceX() {
		return touchDistanceX;
	}

	public void setTouchDistanceX(float touchDistanceX) {
		this.touchDistanceX = touchDistanceX;
	}

	public int getStartIndex() {
		return startIndex;
	}

	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	public float getAxisMarginLeft() {
		return axisMarginLeft;
	}

	public void setAxisMarginLeft(float axisMarginLeft) {
		this.axisMarginLeft = axisMarginLeft;
	}

	public float getAxisMarginRight() {
		return axisMarginRight;
	}

	public void setAxisMarginRight(float axisMarginRight) {
		this.axisMarginRight = axisMarginRight;
	}

	public float getAxisMarginTop() {
		return axisMarginTop;
	}

	public void setAxisMarginTop(float axisMarginTop) {
		this.axisMarginTop = axisMarginTop;
	}

	public float getAxisMarginBottom() {
		return axisMarginBottom;
	}

	public void setAxisMarginBottom(float axisMarginBottom) {
		this.axisMarginBottom = axisMarginBottom;
	}

	public float getNotifyAxisMarginLeft() {
		return notifyAxisMarginLeft;
	}

	public void setNotifyAxisMarginLeft(float notifyAxisMarginLeft) {
		this.notifyAxisMarginLeft = notifyAxisMarginLeft;
	}

	public List<String> getAxisYTitles() {
		return axisYTitles;
	}

	public void setAxisYTitles(List<String> axisYTitles) {
		this.axisYTitles = axisYTitles;
	}

	public void setAxisXTitles(List<String> axisXTitles) {
		this.axisXTitles = axisXTitles;
	}

	public int getAxisYMaxTitleLength() {
		return axisYMaxTitleLength;
	}

	/**
	 * 按小数位数格式化数值
	 */
	public NumberFormat getNumberFormat() {
		// A new formatter is built on each call in the default locale, with grouping off and
		// exactly decimalNum fraction digits: with 2, 1234.5 becomes 1234.50.
		NumberFormat numberFormat = NumberFormat.getInstance();
		numberFormat.setGroupingUsed(false);
		numberFormat.setMaximumFractionDigits(decimalNum);
		numberFormat.setMinimumFractionDigits(decimalNum);
		return numberFormat;
	}

	public void setDecimalNum(int decimalNum) {
		this.decimalNum = decimalNum;
	}

	public boolean isAxisYVisible() {
		return displayAxisYTitle;
	}

	public void setDisplayAxisYTitle(boolean displayAxisYTitle) {
		this.displayAxisYTitle = displayAxisYTitle;
	}

	public void setDisplayAxisXTitle(boolean displayAxisXTitle) {
		this.displayAxisXTitle = displayAxisXTitle;
	}

	public void setDisplayLatitude(boolean displayLatitude) {
		this.displayLatitude = displayLatitude;
	}

	public void setDisplayLongitude(boolean displayLongitude) {
		this.displayLongitude = displayLongitude;
	}

	public void setDisplayCrossXOnTouch(boolean displayCrossXOnTouch) {
		this.displayCrossXOnTouch = displayCrossXOnTouch;
	}

	public void setDisplayCrossYOnTouch(boolean displayCrossYOnTouch) {
		this.displayCrossYOnTouch = displayCrossYOnTouch;
	}

	public void setEnableCrossOnTouch(boolean enableCrossOnTouch) {
		this.enableCrossOnTouch = enableCrossOnTouch;
	}

	public void setAxisXColor(int axisXColor) {
		this.axisXColor = axisXColor;
	}

	public void setAxisYColor(int axisYColor) {
		this.axisYColor = axisYColor;
	}

	public void setBorderColor(int borderColor) {
		this.borderColor = borderColor;
	}

	public void setLongitudeColor(int longitudeColor) {
		this.longitudeColor = longitudeColor;
	}

	public void setLatitudeColor(int latitudeColor) {
		this.latitudeColor = latitudeColor;
	}

	public void setLongitudeFontColor(int longitudeFontColor) {
		this.longitudeFontColor = longitudeFontColor;
	}

	public void setLatitudeFontColor(int latitudeFontColor) {
		this.latitudeFontColor = latitudeFontColor;
	}

	public void setLongitudeFontSize(int longitudeFontSize) {
		this.longitudeFontSize = longitudeFontSize;
	}

	public int getLatitudeFontSize() {
		return latitudeFontSize;
	}

	public void setLatitudeFontSize(int latitudeFontSize) {
		this.latitudeFontSize = latitudeFontSize;
	}

	public int getLongitudeNum() {
		return longitudeNum;
	}

	public void setLongitudeNum(int longitudeNum) {
		this.longitudeNum = longitudeNum;
	}

	public int getLatitudeNum() {
		return latitudeNum;
	}

	public void setLatitudeNum(int latitudeNum) {
		this.latitudeNum = latitudeNum;
	}
}
