/*
 * Shows one product's quotes as paged charts: an intraday minute line and eight K-line periods,
 * where each K-line page holds a candle chart linked to a lower indicator chart. onCreate reads
 * the product code, builds the pages and asks the network client for data of the start page.
 * Replies arrive in onMessage, which either fetches bars or posts to uiHandler, whose main-thread
 * handler builds the time axis or calls loadChartData and refreshChartView. loadChartData fills
 * the per-type ChartSeries in chartDataMap from application-wide data, merging bars into longer
 * periods and computing MACD, and the update methods turn each series into lines, candles and
 * indicator sticks. The chosen lower indicator lives in the text of indicatorNameText, which every
 * indicator redraw dispatches on, and ServerConfig.selectedIndicator carries it across pages.
 */
package com.mx.brarefen.main.chart;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.mx.brarefen.PreferenceStore;
import com.mx.brarefen.R;
import com.mx.brarefen.global.ProductLoader;
import com.mx.brarefen.global.ServerConfig;
import com.mx.brarefen.global.datas.MessageEvent;
import com.mx.brarefen.global.datas.Product;
import com.mx.brarefen.global.datas.SendMessageContent;
import com.mx.brarefen.global.event.ListenerRegistry;
import com.mx.brarefen.global.event.MessageListener;
import com.mx.brarefen.global.socket.BidData;
import com.mx.brarefen.global.socket.BillDataVO;
import com.mx.brarefen.global.socket.ChartDataV;
import com.mx.brarefen.global.socket.KDetailsData;
import com.mx.brarefen.global.socket.KLineMinute;
import com.mx.brarefen.global.socket.MinDataV;
import com.mx.brarefen.global.socket.TradeTime;
import com.mx.brarefen.global.util.DateTimeUtil;
import com.mx.brarefen.global.util.FormatUtil;
import com.mx.brarefen.global.util.Logger;
import com.mx.brarefen.main.MXApplication;
import com.mx.brarefen.main.TradeMainActivty;
import com.mx.brarefen.main.chart.data.ChartColors;
import com.mx.brarefen.main.chart.data.ChartData;
import com.mx.brarefen.main.chart.data.MacdBuffers;
import com.mx.brarefen.main.chart.data.MacdLines;
import com.mx.brarefen.main.chart.data.RiseFallLists;
import com.mx.brarefen.main.chart.data.SlowFastPair;
import com.mx.brarefen.main.chart.data.TrendPair;
import com.mx.brarefen.main.chart.indicator.ChartDataLoader;
import com.mx.brarefen.main.chart.indicator.ChartPagerAdapter;
import com.mx.brarefen.main.chart.indicator.IndicatorCalculator;
import com.mx.brarefen.main.chart.listener.ChartListener;
import com.mx.brarefen.main.chart.model.ChartBar;
import com.mx.brarefen.main.chart.model.ChartConfig;
import com.mx.brarefen.main.chart.model.EmaCalculator;
import com.mx.brarefen.main.chart.model.PricePoint;
import com.mx.brarefen.main.chart.view.ChartEvent;
import com.mx.brarefen.main.chart.view.LineChart;
import com.mx.brarefen.main.chart.view.MACandleStickChart;
import com.mx.brarefen.main.chart.view.MinusStickChart;
import com.mx.brarefen.main.holdchange.datas.HolderInfo;
import com.mx.brarefen.main.trade.GoodsDialog;
import com.mx.brarefen.view.DialogHelper;
import com.mx.brarefen.view.viewpagerindicator.TabPageIndicator;

import java.io.IOException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 处理K线图页面
 */
public class ChartActivity extends FragmentActivity implements
		View.OnClickListener, MessageListener, ChartListener {

	/**
	 * Page titles and map keys in page order. A type's position here is its ViewPager index, so
	 * index 2, the 5-minute line, is the page selected at start and the only one isDefaultPage
	 * accepts. Many methods compare types against these literal strings, so renaming an entry
	 * means changing each comparison as well.
	 */
	private final static String[] CHART_TYPES = { "分时图", "1分钟线", "5分钟线",
			"15分钟线", "30分钟线", "1小时线", "日线", "周线", "月线" };

	private String logTag = "ChartActivity";
	/**
	 * Yesterday's balance price as two-decimal text. updateLineChart and updateHeaderPrices set
	 * it, and updateTimeChart parses it back as both legend values when the intraday series has no
	 * bars.
	 */
	private String yesterPriceStr = "";

	private ChartActivity activity = this;

	private TextView backButton;
	private TextView buyPriceText;
	private TextView salePriceText;
	private TextView highestText;
	private TextView lowestText;
	private TextView lastPriceText;
	private TextView changeText;
	private TextView changePercentText;

	private TextView titleText;
	private TextView nameText;

	private TextView refreshButton;
	private TextView chooseButton;
	private TextView openButton;
	private TextView closeButton;

	private LinearLayout priceHeadLayout;
	private LinearLayout tradeOperateLayout;

	/**
	 * Code of the product on screen. Bids, replies, favourites and holdings are all matched
	 * against it, and the product selector replaces it.
	 */
	private String productId;

	List<View> pageViews;

	/**
	 * Product picker dialog; adjustWindowSize reads its window, so it must be created before that
	 * call.
	 */
	private GoodsDialog stockPicker;

	private ArrayList<String> productCodes;

	private TabPageIndicator tabIndicator;

	private ViewPager viewPager;

	private Timer timer = null;
	private TimerTask timerTask = null;

	/**
	 * Fraction digits for indicator charts and the MACD legend. decimalDigitsStr holds the same
	 * count as text for the MA and minute legends, which parse it with Integer.parseInt, so the
	 * two must stay in step.
	 */
	private int decimalDigits = 2;
	private String decimalDigitsStr = "2";

	private PreferenceStore favoriteStore;

	/**
	 * All products from the application. findBidData searches it by code and buildProductCodes
	 * lists its codes for the selector, so it must be set before the first reloadCurrentChart.
	 */
	private ArrayList<BidData> bidDataList;

	private ChartDataLoader chartDataLoader;

	private Product product;

	/**
	 * Indicator popup currently shown, kept so that a new popup or a pick can close it.
	 */
	private PopupWindow popupWindow;

	/**
	 * Latest payloads taken from the application in onMessage: minute data for the intraday page,
	 * and period bars for the K-line pages that loadChartData and isDataStale read.
	 */
	private ChartDataV minChartData;
	private KLineMinute kLineData;
	/**
	 * Bars read from getKLineMinuteV in loadChartData and placed before kLineData's bars in the
	 * series.
	 */
	private KLineMinute dayKLineData;
	/**
	 * Detail records of the last code 22 reply for this product; isDataStale compares their newest
	 * date with the newest bar.
	 */
	private KDetailsData kDetailsData;
	/**
	 * One label per trading minute in yyyy-MM-dd HH:mm:ss form. Each intraday line holds exactly
	 * one value per label.
	 */
	private List<String> timeLabels;

	/**
	 * One ChartSeries per CHART_TYPES entry, keyed by the type string. Created once in initData
	 * and refilled in place by loadChartData.
	 */
	HashMap<String, ChartSeries> chartDataMap;

	/**
	 * Label on the current K-line page whose text names the chosen lower indicator.
	 * updateIndicatorChart and updateIndicatorLegend dispatch on this text, so it must point to
	 * the current page's label before they run.
	 */
	private TextView indicatorNameText;

	private ArrayList<TradeTime> tradeTimes;

	private List<Double> balanceLine;

	/**
	 * Record of productId set by reloadCurrentChart. It supplies yesterday's balance, high and low
	 * for the intraday chart, and the name for titles and toasts.
	 */
	private BidData currentBid;

	/**
	 * Start position of the bar scan for the intraday average line in aggregateKLinesOrMa; reset
	 * to 0 at the start of each build.
	 */
	private int lastIndex = 0;

	/**
	 * Detail replies for this product since the last page change. Every second one triggers a
	 * fresh K-line quote request.
	 */
	private int detailsCount = 0;

	/**
	 * Taken from the intraday page in initLineChart. showMinuteLegend writes its legend only while
	 * this view is not visible.
	 */
	private TextView gkdsTitle;// 公开点数的标题

	/**
	 * Data for one chart type. kLines holds the bars, or for the intraday page one ChartData per
	 * minute record. sticks holds one MACD stick per bar, written by calcMacdData and reused as
	 * stick data by several indicator charts.
	 */
	public class ChartSeries {
		public List<ChartBar> kLines = new ArrayList<ChartBar>();
		public List<PricePoint> sticks = new ArrayList<PricePoint>();
	}

	/**
	 * Orders values ascending by parsing their toString() as a Double. aggregateKLines sorts each
	 * group's highs and lows with it so that the last high is the maximum and the first low the
	 * minimum.
	 */
	private class PriceComparator implements Comparator {
		@Override
		public int compare(Object o1, Object o2) {
			return new Double(o1.toString()).compareTo(new Double(o2.toString()));
		}
	}

	/**
	 * Tells whether the second date starts a new week. It returns -1 when the dates are seven or
	 * more days apart, otherwise the second weekday minus the first with Monday as 1 and Sunday as
	 * 7, so a negative result means a new week. Example: Friday (5) then Monday (1) gives -4,
	 * while Thursday then Friday gives 1. Both strings go through DateTimeUtil.formatDate into
	 * yyyy-MM-dd first, and a parse failure returns 0, which keeps the bars in one group.
	 */
	public int getWeekDiff(String firstDateStr, String secondDateStr) {
		int order = 0;
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			Calendar firstCal = Calendar.getInstance();
			firstCal.setFirstDayOfWeek(Calendar.MONDAY);
			firstCal.setTime(format.parse(DateTimeUtil.formatDate(firstDateStr)));

			Calendar secondCal = Calendar.getInstance();
			secondCal.setFirstDayOfWeek(Calendar.MONDAY);
			secondCal.setTime(format.parse(DateTimeUtil.formatDate(secondDateStr)));

			long firstTimeInMillis = firstCal.getTimeInMillis();
			long secondTimeInMillis = secondCal.getTimeInMillis();
			// Whole days from the millisecond difference. Integer division truncates, so 6 days
			// and 23 hours counts as 6 and the weekday rule decides.
			long betweenDayCount = (secondTimeInMillis - firstTimeInMillis)
					/ (1000 * 60 * 60 * 24);
			// 如果两个日期相差超过一周则直接返回小于0的结果，不用再比较这两个日期是不是同属于一周内
			if (betweenDayCount >= 7) {
				order = -1;
			} else {
				// DAY_OF_WEEK counts Sunday as 1, so Sunday is mapped to 7 and the other days
				// shifted down by one, giving Monday 1 through Saturday 6.
				int firstWeekday = firstCal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? 7 : firstCal
						.get(Calendar.DAY_OF_WEEK) - 1;
				int secondWeekday = secondCal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? 7 : secondCal
						.get(Calendar.DAY_OF_WEEK) - 1;
				order = secondWeekday - firstWeekday;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return order;
	}

	public BidData getCurrentBid() {
		return this.currentBid;
	}

	/**
	 * 从全局数据读取需要展示的数据
	 */
	public String loadChartData(String type) {
		String result = "";
		// type must be one of CHART_TYPES, or the series lookup gives null and the method throws
		// into the catch below.
		ChartSeries prices = chartDataMap.get(type);
		try {
			// The intraday page copies each minute record of minChartData into a fresh ChartData,
			// replacing the old bars. Price, average price, volume and the date and time fields
			// are carried over.
			if (type.equals("分时图")) {
				prices.kLines.clear();
				ArrayList<MinDataV> minDataVs = minChartData.getMinDataVs();
				for (int i = 0; i < minDataVs.size(); i++) {
					ChartData data = new ChartData();
					data.setCurPrice(minDataVs.get(i).getCurPrice());
					data.setDate(minDataVs.get(i).getDate());
					data.setTime(minDataVs.get(i).getTime());
					data.setAvePrice(minDataVs.get(i).getAvePrice());
					data.setReserveCount(minDataVs.get(i).getReserveCount());
					data.setTatolAmount(minDataVs.get(i).getTatolAmount());
					prices.kLines.add(data);
				}
			} else {
				// K-line pages rebuild the series as the getKLineMinuteV bars followed by
				// kLineData's bars, merge them into longer bars when getPeriodDays gives a factor,
				// and then compute MACD over the result. Example: the 30-minute page receives
				// 5-minute source bars and merges them with factor 6.
				dayKLineData = MXApplication.getInstance().getKLineMinuteV();
				prices.kLines.clear();
				if (dayKLineData != null) {
					prices.kLines.addAll(dayKLineData.getkLineDatas());
				}
				ArrayList<ChartData> datas = kLineData.getkLineDatas();
				prices.kLines.addAll(datas);
				if (getPeriodDays(type) != 0) {
					aggregateKLines(prices, getPeriodDays(type));
				}
				calcMacdData(type);
			}
			// The success code is returned only when every step finished. Any exception, for
			// instance kLineData not yet set, is printed and the empty string is returned, with
			// the series left as far as it was rebuilt.
			result = ServerConfig.successCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	boolean isRequesting = false;

	/**
	 * 负责刷新K线内容
	 */
	Handler uiHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Runs on the main looper, so work posted from the reply listener can touch views.
			// What 1 builds the intraday time axis. What 2 reloads and redraws the current page
			// with page index 1, which isDefaultPage rejects, so the axis margin and start index
			// are kept.
			switch (msg.what) {
			case 1:
				loadTimeAxis(getCurrentChartType());
				break;
			case 2:
				reloadChartData(productId, getCurrentChartType(), 1);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Looks up header, price and button views in the current content view. setContentView replaces
	 * these views, so this must run again after each call, followed by bindClickListeners.
	 */
	private void bindViews() {
		backButton = (TextView) findViewById(R.id.mx_back_btn);
		buyPriceText = (TextView) findViewById(R.id.mx_buy);
		salePriceText = (TextView) findViewById(R.id.mx_sale);
		highestText = (TextView) findViewById(R.id.mx_highest);
		lowestText = (TextView) findViewById(R.id.mx_lowest);
		lastPriceText = (TextView) findViewById(R.id.tx_thelast);
		changeText = (TextView) findViewById(R.id.tx_zhangdie);
		changePercentText = (TextView) findViewById(R.id.tx_zhangfu);
		titleText = (TextView) findViewById(R.id.mx_chart_title);
		nameText = (TextView) findViewById(R.id.mx_chart_name);
		refreshButton = (TextView) findViewById(R.id.mx_refresh);
		chooseButton = (TextView) findViewById(R.id.mx_chart_choose);
		openButton = (TextView) findViewById(R.id.mx_chart_open);
		closeButton = (TextView) findViewById(R.id.mx_chart_close);
		priceHeadLayout = (LinearLayout) findViewById(R.id.mx_head_price);
		tradeOperateLayout = (LinearLayout) findViewById(R.id.mx_trade_operate);
	}

	/**
	 * Value of the launch bundle's show key, handed back to the trade main activity when leaving.
	 */
	private String showType = "";

	/**
	 * Order matters here: the layout and views first, the pages before the pager that shows them,
	 * the pager before getCurrentPageView is used, and bidDataList before initPage searches it.
	 * The launch intent must carry the extra named bundle with a pid entry, or reading it throws.
	 */
	private void initData() {
		// This is a static flag on ServerConfig, so the change also affects every other screen
		// that reads it.
		ServerConfig.debugEnabled = false;
		Bundle bundle = getIntent().getBundleExtra("bundle");
		this.productId = bundle.getString("pid");
		this.showType = bundle.getString("show");
		setProductCode(productId);
		// 收藏数据
		favoriteStore = new PreferenceStore();
		// 设置chart数据加载器
		chartDataLoader = new ChartDataLoader(activity);
		// 设置页面控制器
		bindViews();
		// 默认设置页面布局
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setLandscapeLayout();
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			setPortraitLayout();
		}
		// 设置收藏按钮状态
		updateChooseButton();
		// 设置映射关系
		initPageViews();
		// 设置页头
		initViewPager();
		// 初始化并预加载用到的数据
		chartDataMap = new HashMap<String, ChartSeries>();
		// An empty series for every type, so looking up any page title in chartDataMap finds a
		// series.
		for (String type : getChartTypes())
			chartDataMap.put(type, new ChartSeries());
		// 所有商品的列表
		bidDataList = MXApplication.getInstance().getBidDatas();
		buildProductCodes();
		// 指标名称
		indicatorNameText = (TextView) getCurrentPageView().findViewById(
				R.id.tas_target_txt);
		// Each K-line page's label was assigned in turn in initChartViews; here the field is
		// pointed at the current page's label and shows the indicator chosen last on any page.
		indicatorNameText.setText(ServerConfig.selectedIndicator);
	}

	/**
	 * Configures the intraday page's line chart, takes its secondary title into gkdsTitle and
	 * registers this activity for its selection events in onSelect.
	 */
	private void initLineChart(View chartView) {
		TextView lineTitle = (TextView) chartView.findViewById(R.id.lineTitle);
		gkdsTitle = (TextView) chartView.findViewById(R.id.lineTitle_gkds);
		lineTitle.setTextSize(12);
		LineChart lineChart = (LineChart) chartView.findViewById(R.id.linechart);
		lineChart.setAxisXColor(Color.LTGRAY);
		lineChart.setAxisYColor(Color.LTGRAY);
		lineChart.setBorderColor(Color.LTGRAY);
		int fontSize = MXApplication.getInstance().getResources()
				.getDimensionPixelSize(R.dimen.s_font_size);
		lineChart.setLongitudeFontSize(fontSize);
		lineChart.setLatitudeFontSize(fontSize);
		lineChart.setLongitudeColor(Color.GRAY);
		lineChart.setLongitudeFontColor(Color.GRAY);
		lineChart.setLatitudeNum(4);
		lineChart.setLongitudeNum(1);
		lineChart.setStartIndex(-1);
		lineChart.setLatitudeColor(Color.GRAY);
		lineChart.setLatitudeFontColor(Color.GRAY);
		lineChart.setBackgroundColor(Color.WHITE);
		lineChart.setMaxPointNum(2000);
		lineChart.setDisplayAxisXTitle(true);
		lineChart.setDisplayAxisYTitle(true);
		lineChart.setDisplayLatitude(true);
		lineChart.setDisplayLongitude(true);
		lineChart.setDisplayCrossXOnTouch(true);
		lineChart.setDisplayCrossYOnTouch(true);
		lineChart.addChartListener(this);
	}

	/**
	 * Wires a K-line page: the indicator label opens the popup, the candle and lower charts are
	 * configured and linked to each other, and only the candle chart reports selections here. Each
	 * call overwrites indicatorNameText, so after initPageViews it holds the last page's label
	 * until initData resets it.
	 */
	private void initChartViews(View chartView) {
		indicatorNameText = (TextView) chartView.findViewById(R.id.tas_target_txt);
		indicatorNameText.setOnClickListener(indicatorClickListener);
		TextView lineTitle = (TextView) chartView.findViewById(R.id.lineTitle);
		lineTitle.setTextSize(12);
		MACandleStickChart candleChart = (MACandleStickChart) chartView
				.findViewById(R.id.macandlestickchart);
		initCandleChart(candleChart);
		TextView minusstickTitle = (TextView) chartView.findViewById(R.id.minusstickTitle);
		minusstickTitle.setTextSize(12);
		MinusStickChart minusChart = (MinusStickChart) chartView
				.findViewById(R.id.minusstickchart);
		initMinusChart(minusChart);
		// K线图与指标图联动
		candleChart.linkChart(minusChart);
		candleChart.addChartListener(this);
		minusChart.linkChart(candleChart);
	}

	/**
	 * Uses the same 52-stick limit as initMinusChart for the linked lower chart.
	 */
	private void initCandleChart(MACandleStickChart candleChart) {
		int fontSize = MXApplication.getInstance().getResources()
				.getDimensionPixelSize(R.dimen.s_font_size);
		candleChart.setLongitudeFontSize(fontSize);
		candleChart.setLatitudeFontSize(fontSize);
		candleChart.setAxisXColor(Color.LTGRAY);
		candleChart.setAxisYColor(Color.LTGRAY);
		candleChart.setLatitudeColor(Color.GRAY);
		candleChart.setLongitudeColor(Color.GRAY);
		candleChart.setBorderColor(Color.LTGRAY);
		candleChart.setLongitudeFontColor(Color.GRAY);
		candleChart.setLatitudeFontColor(Color.GRAY);
		candleChart.setAxisMarginRight(1);
		candleChart.setMaxSticksNum(52);
		candleChart.setLatitudeNum(4);
		candleChart.setLongitudeNum(1);
		candleChart.setStartIndex(-1);
		candleChart.setDisplayAxisXTitle(true);
		candleChart.setDisplayAxisYTitle(true);
		candleChart.setDisplayLatitude(true);
		candleChart.setDisplayLongitude(true);
		candleChart.setBackgroundColor(Color.WHITE);
		candleChart.setDisplayCrossXOnTouch(true);
		candleChart.setDisplayCrossYOnTouch(true);
	}

	/**
	 * Crosshair on touch is disabled for the lower chart, so bar selections come from the linked
	 * candle chart.
	 */
	private void initMinusChart(MinusStickChart minusChart) {
		minusChart.setMaxSticksNum(52);
		minusChart.setAxisMarginRight(1);
		minusChart.setAxisMarginTop(5);
		int fontSize = MXApplication.getInstance().getResources()
				.getDimensionPixelSize(R.dimen.s_font_size);
		minusChart.setLongitudeFontSize(fontSize);
		minusChart.setLatitudeFontSize(fontSize);
		minusChart.setBorderColor(Color.GRAY);
		minusChart.setAxisXColor(Color.WHITE);
		minusChart.setAxisYColor(Color.WHITE);
		minusChart.setLatitudeFontColor(Color.GRAY);
		minusChart.setLatitudeColor(Color.GRAY);
		minusChart.setLongitudeFontColor(Color.GRAY);
		minusChart.setLongitudeColor(Color.GRAY);
		minusChart.setBackgroundColor(Color.WHITE);
		minusChart.setLatitudeNum(2);
		minusChart.setLongitudeNum(1);
		minusChart.setStartIndex(-1);
		minusChart.setAxisMarginBottom(0);
		minusChart.setDisplayAxisXTitle(false);
		minusChart.setDisplayAxisYTitle(true);
		minusChart.setDisplayLatitude(true);
		minusChart.setDisplayLongitude(true);
		minusChart.setStickBorderColor(Color.TRANSPARENT);
		minusChart.setStickFillColor(Color.GREEN);
		minusChart.setDisplayCrossXOnTouch(true);
		minusChart.setEnableCrossOnTouch(false);
	}

	/**
	 * Merge factor for aggregateKLines; 0 shows source bars unchanged. 7 and 30 pick the weekly
	 * and monthly grouping; the other values close a group at a bar whose datetime number ends in
	 * a multiple of the factor, e.g. 3 for the 15-minute page built from 5-minute bars.
	 */
	private int getPeriodDays(String type) {
		if (type.equals("15分钟线")) {
			return 3;
		} else if (type.equals("30分钟线")) {
			return 6;
		} else if (type.equals("1小时线")) {
			return 12;
		} else if (type.equals("周线")) {
			return 7;
		} else if (type.equals("月线")) {
			return 30;
		}
		return 0;
	}

	/**
	 * Period code sent with quote requests and compared with a reply's type in onMessage: 1 for
	 * one-minute bars, 5 for every page built from 5-minute bars, and 0 for daily bars and the
	 * pages built from them. It must agree with getKLineTypeParam, which names the same source
	 * period in the URL.
	 */
	private int getPeriodType(String type) {
		if (type.equals("1分钟线")) {
			return 1;
		} else if (type.equals("5分钟线")) {
			return 5;
		} else if (type.equals("15分钟线")) {
			return 5;
		} else if (type.equals("30分钟线")) {
			return 5;
		} else if (type.equals("日线")) {
			return 0;
		} else if (type.equals("1小时线")) {
			return 5;
		} else if (type.equals("周线")) {
			return 0;
		} else if (type.equals("月线")) {
			return 0;
		}
		return 0;
	}

	/**
	 * Builds the M1 line with one value per time label: a label takes the rounded current price of
	 * the last bar in its minute, a label without a bar repeats the previous value, and labels
	 * before the first bar use yesterday's balance. Example: labels 09:00, 09:01, 09:02 with bars
	 * at 09:00 (10.5) and 09:02 (10.7) give 10.5, 10.5, 10.7. The list is also kept in
	 * balanceLine.
	 */
	private List<Double> calcBalanceLine(ChartSeries series) {
		balanceLine = new ArrayList<Double>();
		balanceLine.clear();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm", Locale.CHINA);
		SimpleDateFormat pSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd",
				Locale.CHINA);
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date());
		long ms = System.currentTimeMillis();
		try {
			// With no bars, or when the first label is not earlier than the last bar, the line is
			// flat at yesterday's balance price, one value per label.
			if (series.kLines.size() == 0
					|| simpleDateFormat.parse(timeLabels.get(0)).getTime() >= simpleDateFormat.parse(
							series.kLines.get(series.kLines.size() - 1)
									.getchartTime()).getTime()) {
				for (int i = 0; i < timeLabels.size(); i++) {
					balanceLine.add(currentBid.getYesterBalancePrice());
				}
			} else {
				Logger.debug(logTag, "mSize:" + series.kLines.size());
				int matchCount = 0;
				int index = 0;
				double tempBalance = currentBid.getYesterBalancePrice();
				// Comparisons use the minute pattern. DateFormat.parse reads only the leading part
				// it needs, so a label's trailing seconds are ignored and times match by minute.
				for (int i = 0; i < timeLabels.size(); i++) {
					// 单个时间点解析失败时沿用上一个价格
					try {
						// Only labels at or after the first bar are matched, and matching stops
						// once matchCount reaches the number of bars.
						if (mSimpleDateFormat.parse(timeLabels.get(i)).getTime() >= mSimpleDateFormat
								.parse(series.kLines.get(0).getchartTime())
								.getTime()
								&& matchCount < series.kLines.size()) {
							// Scans from the last matched bar, not the one after it. On a match
							// the scan goes on only while the next bar is in the same minute, so
							// the last bar of that minute wins; a bar later than the label ends
							// the scan for this label.
							for (int j = index; j < series.kLines.size(); j++) {
								if (mSimpleDateFormat.parse(timeLabels.get(i))
										.getTime() == mSimpleDateFormat.parse(
										series.kLines.get(j).getchartTime())
										.getTime()) {
									tempBalance = FormatUtil.roundTo2Decimals(series.kLines
											.get(j).getCurPrice());
									matchCount++;
									index = j;
									if (j == series.kLines.size() - 1) {
										break;
									}
									if (mSimpleDateFormat.parse(
											series.kLines.get(j).getchartTime())
											.getTime() != mSimpleDateFormat
											.parse(
													series.kLines.get(j + 1)
															.getchartTime())
											.getTime()) {
										break;
									}
								} else if (mSimpleDateFormat.parse(
										timeLabels.get(i)).getTime() < mSimpleDateFormat
										.parse(series.kLines.get(j).getchartTime())
										.getTime()) {
									break;
								}
							}
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
					// Added for every label, matched or not, so the line's length equals
					// timeLabels.size().
					balanceLine.add(tempBalance);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		long ms2 = System.currentTimeMillis();
		System.out.println("分时耗时" + (ms2 - ms));
		return balanceLine;
	}

	/**
	 * Fills and redraws the intraday chart, then writes the legend from the last M1 and AVG10
	 * values. With resetPadding the left axis margin becomes 42 and the start index -1. If
	 * updateLineChart returned early for lack of labels, the legend is built from whatever line
	 * data the chart already holds, and skipped if it holds none.
	 */
	private void updateTimeChart(View parentView, boolean resetPadding,
			ChartSeries prices) {
		LineChart lineChart = (LineChart) parentView.findViewById(R.id.linechart);
		updateLineChart(lineChart, "05MINUTE", prices);
		if (resetPadding) {
			lineChart.setNotifyAxisMarginLeft(42);
			lineChart.setStartIndex(-1);
		}
		lineChart.invalidate();

		if (lineChart.getLineData().size() != 0) {
			// getLineData() holds [M1, AVG10] from updateLineChart, and the legend shows (m1, av10).
			ChartConfig M1LineConfig = lineChart.getLineData().get(0);
			ChartConfig average10DaysLineConfig = lineChart.getLineData().get(1);

			if (M1LineConfig.getValues() != null&& average10DaysLineConfig.getValues() != null) {
				double m1 = 0.00, av10 = 0.00;
				// Without bars the legend shows yesterday's balance for both values.
				if (prices.kLines.size() == 0) {
					m1 = Double.parseDouble(yesterPriceStr);
					av10 = Double.parseDouble(yesterPriceStr);
				} else {
					m1 = M1LineConfig.getValues().get(
							M1LineConfig.getValues().size() - 1);
					av10 = average10DaysLineConfig.getValues().get(
							average10DaysLineConfig.getValues().size() - 1);
				}

				// 展示图注
				TextView lineTitle = (TextView) parentView
						.findViewById(R.id.lineTitle);
				showMinuteLegend(lineTitle, m1, av10);
			}
		}

	}

	/**
	 * Writes the K, D and J values at index into the lower title. Index 0 is read as the latest
	 * point, so the legend shows the newest values; any failure, for instance fewer than three
	 * lines, leaves the 0.0 texts.
	 */
	private void updateKdjLegend(MinusStickChart chart, ChartSeries series,
			int index) {
		TextView minusstickTitle = (TextView) getCurrentPageView().findViewById(
				R.id.minusstickTitle);

		String kValue = "0.0";
		String dValue = "0.0";
		String jValue = "0.0";
		try {
			if (index == 0) {
				index = chart.getLineData().get(0).getValues().size() - 1;
			}
			kValue = FormatUtil.formatDecimal(chart.getLineData().get(0).getValues().get(index), 2);
			dValue = FormatUtil.formatDecimal(chart.getLineData().get(1).getValues().get(index), 2);
			jValue = FormatUtil.formatDecimal(chart.getLineData().get(2).getValues().get(index), 2);
		} catch (Exception e) {
		}

		String legend = String.format(
				"<font color='%s'>K:%s </font><font color='%s'>D:%s </font><font color='%s'>J:%s </font>",
				ChartColors.KDJ_K, kValue, ChartColors.KDJ_D, dValue, ChartColors.KDJ_J, jValue);
		minusstickTitle.setText(Html.fromHtml(legend));
	}

	/**
	 * Formats the three MA values with decimalDigitsStr fraction digits and no grouping; with 2
	 * digits, 12345.6 becomes 12345.60.
	 */
	private void showMaLegend(TextView lineTitle, ChartBar data, double m5,
			double m10, double m15) {
		String legend = "";
		legend += "<font color='#FA00FE'>MA5:%s </font>";
		legend += "<font color='#F49123'>MA10:%s </font>";
		legend += "<font color='#00FF00'>MA15:%s</font>";
		NumberFormat numberFormat = NumberFormat.getInstance();
		numberFormat.setGroupingUsed(false);
		numberFormat.setMaximumFractionDigits(Integer.parseInt(decimalDigitsStr));
		numberFormat.setMinimumFractionDigits(Integer.parseInt(decimalDigitsStr));
		String legendString = String.format(legend,
				numberFormat.format(m5),
				numberFormat.format(m10),
				numberFormat.format(m15));
		lineTitle.setText(Html.fromHtml(legendString));
	}

	/**
	 * Shared by showMacdLegend, which sets grouping and fraction digits again before each use.
	 */
	NumberFormat numberFormat = NumberFormat.getInstance();

	/**
	 * MACD is coloured green when negative and red otherwise; DIF and DEA colours match the lines
	 * drawn by updateMacdChart.
	 */
	private void showMacdLegend(TextView lineTitle, ChartData data) {
		String legend = "";
		numberFormat.setGroupingUsed(false);
		numberFormat.setMaximumFractionDigits(decimalDigits);
		numberFormat.setMinimumFractionDigits(decimalDigits);
		String macd = "", borderColor = "";
		macd = numberFormat.format(data.getMACD());
		borderColor = data.getMACD() < 0 ? "#009900" : "#FF0000";
		String dif = numberFormat.format(data.getDIF()), dea = numberFormat.format(data.getDEA());
		
		legend += "<font color='%s'>MACD:%s </font>";
		legend += "<font color='#000000'>DIF:%s </font>";
		legend += "<font color='#FCA111'>DEA:%s</font>";

		String legendString = String.format(legend, borderColor, macd, dif, dea);
		lineTitle.setText(Html.fromHtml(legendString));
	}

	/**
	 * 更新分时图注
	 */
	public void showMinuteLegend(TextView lineTitle, double m1, double av10) {

		// The legend is written only while gkdsTitle is hidden; when that title is shown,
		// lineTitle is left as it is.
		if (gkdsTitle.getVisibility() != View.VISIBLE) {
			lineTitle.setVisibility(View.VISIBLE);
			gkdsTitle.setVisibility(View.GONE);

			NumberFormat numberFormat = NumberFormat.getInstance();
			numberFormat.setGroupingUsed(false);
			numberFormat.setMaximumFractionDigits(Integer
					.parseInt(decimalDigitsStr));
			numberFormat.setMinimumFractionDigits(Integer
					.parseInt(decimalDigitsStr));
			String legend = "";
			legend += "<font color='#77CCFF'>M1:%s </font>";
			legend += "<font color='#000000'>AVG10:%s</font>";
			String legendString = String.format(legend,
					numberFormat.format(m1), numberFormat.format(av10));
			lineTitle.setText(Html.fromHtml(legendString));
			System.gc();
		}
	}

	/**
	 * Takes the trading sessions from the application and posts message 1, so the axis is built on
	 * the main thread with tradeTimes already set.
	 */
	private void loadTradeTimes() {
		tradeTimes = MXApplication.getInstance().getTradeTimes();
		sendMinuteRefresh();
	}

	/**
	 * Reuses the application's labels when it has any. Otherwise it adds one label per minute from
	 * each session's start to its end, both included, and stores them back in the application.
	 * Example: a session from 09:00 to 09:02 adds three labels. A parse failure skips the store.
	 */
	private void loadTimeAxis(String axis) {
		if ("01MINUTE".equals(axis)) {
		}
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.CHINA);
		timeLabels = MXApplication.getInstance().getTimeLabels();
		if (timeLabels.size() == 0) {
			try {
				for (int i = 0; i < tradeTimes.size(); i++) {
					long begin = simpleDateFormat.parse(DateTimeUtil.formatDateMinute(tradeTimes.get(i).getBegindate(), tradeTimes.get(i).getBegintime())).getTime();
					long end = simpleDateFormat.parse(DateTimeUtil.formatDateMinute(tradeTimes.get(i).getEnddate(), tradeTimes.get(i).getEndtime())).getTime();
					long forTime = begin;
					for (; forTime <= end; forTime += 60 * 1000) {
						timeLabels.add(simpleDateFormat.format(new Date(forTime)));
					}
				}
				MXApplication.getInstance().setTimeLabels(timeLabels);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Source period named in the K-line URL. The merged pages ask for a finer source, 5min for 15,
	 * 30 and 60 minutes and day for week and month, and aggregateKLines builds the longer bars; an
	 * unknown type gives an empty string.
	 */
	private String getKLineTypeParam(String type) {
		if (type.equals("1分钟线")) {
			return "min";
		} else if (type.equals("5分钟线")) {
			return "5min";
		} else if (type.equals("15分钟线")) {
			return "5min";
		} else if (type.equals("30分钟线")) {
			return "5min";
		} else if (type.equals("日线")) {
			return "day";
		} else if (type.equals("1小时线")) {
			return "5min";
		} else if (type.equals("周线")) {
			return "day";
		} else if (type.equals("月线")) {
			return "day";
		}
		return "";
	}

	/**
	 * Shows the first two lower-chart lines at index as Vol5 and Vol10. Index 0 means the latest
	 * point, and any failure keeps the 0.0 texts.
	 */
	private void updateVolumeLegend(MinusStickChart chart, ChartSeries series,
			int index) {
		TextView minusstickTitle = (TextView) getCurrentPageView().findViewById(
				R.id.minusstickTitle);
		String vol5Value = "0.0";
		String vol10Value = "0.0";

		try {
			if (index == 0) {
				index = chart.getLineData().get(0).getValues().size() - 1;
			}
			vol5Value = FormatUtil.formatDecimal(chart.getLineData().get(0).getValues().get(index), 2);
			vol10Value = FormatUtil.formatDecimal(chart.getLineData().get(1).getValues().get(index), 2);

		} catch (Exception e) {
		}

		String legend = String.format(
				"<font color='%s'>Vol5:%s </font><font color='%s'>Vol10:%s </font>",
				ChartColors.KDJ_K, vol5Value, ChartColors.KDJ_D, vol10Value);
		minusstickTitle.setText(Html.fromHtml(legend));
	}

	/**
	 * Page view at the pager's position; pageViews follows CHART_TYPES order, so the same position
	 * also names the series.
	 */
	private View getCurrentPageView() {
		return pageViews.get(viewPager.getCurrentItem());
	}

	/**
	 * Title from the adapter, which was built from CHART_TYPES, so it equals one of those strings
	 * and can key chartDataMap.
	 */
	private String getCurrentChartType() {
		return pageTitleAt(viewPager.getCurrentItem());
	}

	/**
	 * setContentView replaces every view, so views and click listeners are bound again before the
	 * header and trade bar are hidden.
	 */
	private void setLandscapeLayout() {
		// 重置页头
		setContentView(R.layout.chart_activtiy);
		// 重置数据和事件
		bindViews();
		bindClickListeners();
		priceHeadLayout.setVisibility(View.GONE);
		tradeOperateLayout.setVisibility(View.GONE);
	}

	/**
	 * Same rebuild as the landscape layout, but with the header and trade bar shown.
	 */
	private void setPortraitLayout() {
		// 重置页头
		setContentView(R.layout.chart_activtiy);
		// 重置数据和事件
		bindViews();
		bindClickListeners();
		priceHeadLayout.setVisibility(View.VISIBLE);
		tradeOperateLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Asks the network client, when one exists, for intraday data of currentBid with request code
	 * 6 and the current page's period code; onMessage handles reply code 6 as the minute data.
	 */
	private void requestMinuteQuote() {
		SendMessageContent sendRequest = new SendMessageContent();
		if (MXApplication.getInstance().getNetClient() != null) {
			MXApplication.getInstance().getNetClient()
					.sendAsync(sendRequest, currentBid, 6, getPeriodType(getCurrentChartType()));
		}
	}

	/**
	 * 请求K线走势
	 * 
	 * @param shortDate
	 */
	private void requestKLineData(final String shortDate) {
		// Runs on a new thread since ProductLoader.loadKLineData may throw IOException while
		// loading from the URL. The URL is filled with productId, the current page's source period
		// and the page number taken from the reply; errors are only printed.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String url = String.format(ServerConfig.splitDataUrlFormat,
							productId, getKLineTypeParam(getCurrentChartType()), shortDate);
					ProductLoader.loadKLineData(url);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Same request as requestMinuteQuote but with code 21; onMessage treats reply code 21 as
	 * K-line metadata and then fetches the bars.
	 */
	private void requestKLineQuote() {
		SendMessageContent sendRequest = new SendMessageContent();
		if (MXApplication.getInstance().getNetClient() != null) {
			MXApplication.getInstance().getNetClient()
					.sendAsync(sendRequest, currentBid, 21, getPeriodType(getCurrentChartType()));
		}
	}

	// 实时刷新分时
	private void sendMinuteRefresh() {
		// Message.obtain takes a pooled message; what 1 makes uiHandler build the time axis.
		Message updateMsg = Message.obtain();
		updateMsg.what = 1;
		uiHandler.sendMessage(updateMsg);
	}

	// 实时刷新日线
	private void sendDetailRefresh() {
		// What 2 makes uiHandler rebuild the current page's series and redraw it.
		Message updateMsg = Message.obtain();
		updateMsg.what = 2;
		uiHandler.sendMessage(updateMsg);
	}

	/**
	 * All six views route to onClick; the title opens the product selector.
	 */
	private void bindClickListeners() {
		backButton.setOnClickListener(this);
		titleText.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		chooseButton.setOnClickListener(this);
		openButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature must be requested before any content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// 设置一下布局
		setContentView(R.layout.chart_activtiy);
		initData();
		// 加载交易时间、图表与行情
		initPage();
		bindClickListeners();
	}

	// 初始化页切换
	private void initViewPager() {
		// One page per chart type, with the indicator starting at position 2. The page listener is
		// attached afterwards; on each change it resets detailsCount, points indicatorNameText at
		// the new K-line page's label with the shared indicator name, and requests fresh data.
		final ChartPagerAdapter adapter = new ChartPagerAdapter(pageViews,
				getChartTypes());
		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(adapter);

		tabIndicator = (TabPageIndicator) findViewById(R.id.indicator);
		tabIndicator.setBackgroundColor(Color.WHITE);
		tabIndicator.setViewPager(viewPager);
		tabIndicator.setCurrentItem(2);
		tabIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int index) {
				detailsCount = 0;
				// The intraday page has no indicator label, so the field keeps its previous view
				// there.
				if (!"分时图".equals(getCurrentChartType())) {
					View view = getCurrentPageView();
					indicatorNameText = (TextView)view.findViewById(R.id.tas_target_txt);
					indicatorNameText.setText(ServerConfig.selectedIndicator);
				}
				reloadCurrentChart();
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		tabIndicator.setVisibility(View.VISIBLE);

	}

	/**
	 * True only for position 2, the start page; callers pass the result on to reset axis margins.
	 */
	public boolean isDefaultPage(int index) {
		return index == 2;
	}

	@Override
	protected void onPause() {
		super.onPause();
		ListenerRegistry.getInstance().removeListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		ListenerRegistry.getInstance().addListener(this);
	}

	// 更新收藏按钮
	private void updateChooseButton() {
		// Favourites are stored per session key and product. The button text set here is what
		// toggleFavorite later reads to decide whether to add or remove.
		if (favoriteStore.hasChoice(MXApplication.getInstance().getSessionKey(),productId)) {
			chooseButton.setText(activity.getString(R.string.mx_deletechoose));
		} else {
			chooseButton.setText(activity.getString(R.string.mx_addmychoose));
		}
	}

	// 处理 viewpage的映射
	private void initPageViews() {
		// Inflates one page per type in CHART_TYPES order: the intraday layout for the first type
		// and the K-line layout for the rest.
		pageViews = new ArrayList<View>();
		for (String type : getChartTypes()) {
			View pageView;
			if (type.equals("分时图")) {
				pageView = LayoutInflater.from(this).inflate(
						R.layout.chart_t, null);
				initLineChart(pageView);
			} else {
				pageView = LayoutInflater.from(this).inflate(
						R.layout.chart_k, null);
				initChartViews(pageView);
			}
			pageViews.add(pageView);
		}
	}

	private String[] getChartTypes() {
		return CHART_TYPES;
	}

	private String pageTitleAt(int index) {
		// Requires the pager's adapter to be set already.
		return viewPager.getAdapter().getPageTitle(index).toString();
	}

	/**
	 * 处理数据加载
	 */
	private void reloadCurrentChart() {
		// Dismisses any loading dialog before showing a new one, so one dialog is open;
		// reloadChartData closes it once the reply has been drawn. Title and code come from the
		// bid, so productId must be present in bidDataList.
		DialogHelper.getInstance().dismissLoading();
		DialogHelper.getInstance().showLoading(activity,
				activity.getString(R.string.mx_dialog_wait));
		currentBid = findBidData(productId);
		setCurrentBid(currentBid);
		if (getCurrentChartType().equals("分时图")) {
			requestMinuteQuote();
		} else {
			requestKLineQuote();
		}
		titleText.setText(getCurrentBid().getBidName());
		nameText.setText(getCurrentBid().getCode());
	}

	/**
	 * Returns the first bid whose code equals productId and also stores it in currentBid; with no
	 * match it returns null and currentBid keeps its old value.
	 */
	private BidData findBidData(String productId) {
		BidData data = null;
		for (int i = 0; i < bidDataList.size(); i++) {
			if (productId.equals(bidDataList.get(i).getCode())) {
				data = bidDataList.get(i);
				currentBid = data;
				return data;
			}
		}
		return data;
	}

	private void reloadChartData(String tKTag, String type, int pageIndex) {

	
		// Both branches do the same work: rebuild the series from application data, redraw the
		// current page with margins reset only when pageIndex is 2, then close the loading dialog.
		if ("分时图".equals(type)) {
			loadChartData(type);
			refreshChartView(isDefaultPage(pageIndex));
		} else {
			loadChartData(type);
			refreshChartView(isDefaultPage(pageIndex));
		}
		DialogHelper.getInstance().dismissLoading();
	}

	/**
	 * Number of labels to plot. On the intraday page it counts labels up to the current minute and
	 * stops at the first later one; other pages count every label. Example: labels 09:00 to 09:05
	 * at 09:03:30 give 4. A parse failure returns the count so far.
	 */
	private int getDataCount() {
		ArrayList<String> list = null;
		try {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm", Locale.CHINA);
			Calendar cal = Calendar.getInstance();
			cal.setTime(new Date());
			Date time = cal.getTime();
			list = new ArrayList<String>();
			for (int i = 0; i < timeLabels.size(); i++) {
				if (simpleDateFormat.parse(timeLabels.get(i)).getTime() > time
						.getTime()) {
					if (getCurrentChartType().equals("分时图")) {
						return list.size();
					}
				}
				list.add(timeLabels.get(i));
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return list.size();
	}

	/**
	 * Merges consecutive bars into longer ones, replacing the series' contents. periodType 7
	 * groups by week, 30 by calendar month, and other values close a group at a bar whose datetime
	 * number ends in a multiple of periodType. The last bar always closes the final group, so an
	 * unfinished period still yields a bar.
	 */
	private void aggregateKLines(ChartSeries prices, int periodType) {
		ArrayList<ChartBar> data = new ArrayList<ChartBar>();
		data.clear();
		data.addAll(prices.kLines);
		prices.kLines.clear();
		ArrayList<Double> dataH = new ArrayList<Double>();
		ArrayList<Double> dataL = new ArrayList<Double>();
		ArrayList<Double> dataO = new ArrayList<Double>();
		ArrayList<Long> dataP = new ArrayList<Long>();
		for (int i = 0; i < data.size(); i++) {

			String dateStr = data.get(i).getDatetime();
			// Last two digits of the datetime number, used only by the divisibility rule. A
			// datetime that is not all digits makes parseLong throw, which loadChartData catches.
			long date = Long.parseLong(dateStr) % 100;
			dataH.add(data.get(i).getHigh());
			dataL.add(data.get(i).getLow());
			dataO.add(data.get(i).getOpen());
			dataP.add(data.get(i).getTatolAmount());
			// A week closes at the last bar or when getWeekDiff reports that the next bar starts a
			// new week.
			if (periodType == 7) {
				if (i == data.size() - 1
						|| getWeekDiff(data.get(i).getDatetime(), data.get(
								i + 1).getDatetime()) < 0) {
					ChartData item = new ChartData();
					// Ascending sort puts the group's highest high last and its lowest low first.
					Collections.sort(dataH, new PriceComparator());
					Collections.sort(dataL, new PriceComparator());
					// Opens are never sorted, so index 0 is the open of the group's first bar.
					item.setOpen(dataO.get(0));
					System.out.println();
					item.setHigh(dataH.get(dataH.size() - 1));
					item.setLow(dataL.get(0));
					// The merged bar takes its datetime and close from the last bar of the group.
					// Open, high, low and the summed volume (dataP) come from the whole group.
					item.setDatetime(data.get(i).getDatetime());
					item.setClose(data.get(i).getClose());
					item.setTatolAmount(sumAmount(dataP));
					prices.kLines.add(item);
					// All four buffers are cleared so the next group starts empty.
					dataH.clear();
					dataL.clear();
					dataO.clear();
					dataP.clear();
				}
			} else if (periodType == 30) {
				// Monthly grouping closes the group on the last bar, or when the next bar is in
				// another calendar month (its yyyyMM differs), as the weekly grouping does.
				if (i == data.size() - 1
						|| !data.get(i).getDatetime().substring(0, 6).equals(data.get(
								i + 1).getDatetime().substring(0, 6))) {
					ChartData item = new ChartData();
					Collections.sort(dataH, new PriceComparator());
					Collections.sort(dataL, new PriceComparator());
					item.setOpen(dataO.get(0));
					System.out.println();
					item.setHigh(dataH.get(dataH.size() - 1));
					item.setLow(dataL.get(0));
					item.setDatetime(data.get(i).getDatetime());
					item.setClose(data.get(i).getClose());
					item.setTatolAmount(sumAmount(dataP));
					prices.kLines.add(item);
					dataH.clear();
					dataL.clear();
					dataO.clear();
					dataP.clear();
				}
			} else {
				// Example with periodType 6 on bars ending in 05, 10, 15, 20, 25, 30: remainders
				// are 5, 4, 3, 2, 1, 0, so the bar ending in 30 closes the group of six.
				if (i == data.size() - 1 || date % periodType == 0) {
					ChartData item = new ChartData();
					Collections.sort(dataH, new PriceComparator());
					Collections.sort(dataL, new PriceComparator());
					item.setOpen(dataO.get(0));
					item.setHigh(dataH.get(dataH.size() - 1));
					item.setLow(dataL.get(0));
					item.setDatetime(data.get(i).getDatetime());
					item.setClose(data.get(i).getClose());
					item.setTatolAmount(sumAmount(dataP));
					prices.kLines.add(item);
					dataH.clear();
					dataL.clear();
					dataO.clear();
					dataP.clear();
				}
			}
		}
	}

	/**
	 * Total volume of one group as a long.
	 */
	private long sumAmount(List<Long> amounts) {
		long sum = 0;
		for (long amount : amounts) {
			sum += amount;
		}
		return sum;
	}

	/**
	 * True when the date, first normalised by DateTimeUtil.formatDate, is the last day of its
	 * month. On a parse failure the calendar keeps the current time, so the check applies to
	 * today.
	 */
	public boolean isMonthEnd(String timeStr) {
		String dateStr = DateTimeUtil.formatDate(timeStr);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd");
		Calendar cal = Calendar.getInstance();
		try {
			cal.setTime(simpleDateFormat.parse(dateStr));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return cal.get(Calendar.DATE) == cal.getActualMaximum(Calendar.DATE);
	}

	/**
	 * Computes EMA12, EMA26, DIF, DEA and MACD for each bar of the type's series, stores them on
	 * each ChartData and rebuilds the series' sticks. The first bar seeds both EMAs with its close
	 * and sets the rest to 0; each later bar derives its values through EmaCalculator from the
	 * previous bar's stored ones, so bars must be in time order and be ChartData instances.
	 */
	private void calcMacdData(String type) {
		if (indicatorNameText.getText().toString()
				.equals(getString(R.string.tas_macd))) {
	
		}
		ChartSeries prices = chartDataMap.get(type);
		Logger.debug(logTag, "updateMinusStickData:" + type);
		int len = prices.kLines.size();
		List<ChartBar> kLines = prices.kLines;
		List<PricePoint> sticks = prices.sticks;
		// Sticks are cleared first, so an empty series leaves no sticks and refreshChartView then
		// skips the K-line redraw.
		sticks.clear();
		
		if (len <= 0 || kLines.size() == 0 || len > kLines.size())
			return;

		for (int i = 0; i < len; i++) {
			ChartData item = (ChartData) kLines.get(i);
			double curPrice = item.getClose();
			double ema12 = 0.0, ema26 = curPrice, dif = 0.0, dea = 0.0, macd = 0.0;
			if (i == 0) {
				ema12 = item.getClose();
				ema26 = item.getClose();
				dif = 0;
				dea = 0;
				macd = 0;
			} else {
				ChartData preHisData = (ChartData) kLines.get(i - 1);
				ema12 = EmaCalculator.ema12(preHisData.getEMA12(), curPrice);
				ema26 = EmaCalculator.ema26(preHisData.getEMA26(), curPrice);
				dif = EmaCalculator.diff(ema12, ema26);
				dea = EmaCalculator.ema9(preHisData.getDEA(), dif);
				macd = EmaCalculator.macd(dif, dea);
			}

			item.setEMA12(ema12);
			item.setEMA26(ema26);
			item.setDIF(dif);
			item.setDEA(dea);
			item.setMACD(macd);

			// Positive MACD goes into the stick's price with amount 0; zero or negative MACD goes
			// into amount with price 0. Since the list was cleared above, each bar appends one
			// stick.
			if (i < sticks.size()) {
				if (macd > 0) {
					sticks.get(i).setPrice(macd);
					sticks.get(i).setAmount(0.0);
				} else {
					sticks.get(i).setPrice(0.0);
					sticks.get(i).setAmount(macd);
				}
			} else {
				if (macd > 0) {
					sticks.add(new PricePoint(macd, 0.0, 2014, -2));
				} else {
					sticks.add(new PricePoint(0.0, macd, 2014, -2));
				}
			}
		}

	}

	/**
	 * Draws DEA and DIF from the values calcMacdData stored on each bar, in the order DEA then
	 * DIF, and shows the series' MACD sticks. DEA's colour is set twice and ends as #FCA111,
	 * matching the legend.
	 */
	private void updateMacdChart(MinusStickChart chart, ChartSeries prices) {
		List<ChartConfig> lineData = new ArrayList<ChartConfig>();
		ChartConfig deaLine = new ChartConfig();
		deaLine.setColor(Color.YELLOW);
		ChartConfig difLine = new ChartConfig();
		difLine.setColor(Color.BLACK);
		
		List<Double> deaValues = new ArrayList<Double>();
		List<Double> difValues = new ArrayList<Double>();
		for (int i = 0; i < prices.kLines.size(); i++) {
			ChartData item = (ChartData) prices.kLines.get(i);
			deaValues.add(item.getDEA());
			difValues.add(item.getDIF());
		}
		
		deaLine.setValues(deaValues);
		deaLine.setColor(Color.parseColor("#FCA111"));
		lineData.add(deaLine);
		difLine.setValues(difValues);
		lineData.add(difLine);
		chart.setLineData(lineData);
		chart.setShowStick(true);
		chart.setStickData(prices.sticks.subList(0, prices.sticks.size()));
		chart.setDecimalNum(decimalDigits);
		chart.postInvalidate();
	}

	/**
	 * Shows the single RSI line's value at index with two decimals. Index 0 means the latest
	 * point, and any failure keeps RSI:0.0.
	 */
	private void updateRsiLegend(MinusStickChart chart, ChartSeries series,
			int index) {

		TextView minusstickTitle = (TextView) getCurrentPageView().findViewById(
				R.id.minusstickTitle);

		String legend = "RSI:0.0";
		try {
			if (index == 0) {
				index = chart.getLineData().get(0).getValues().size() - 1;
			}
			int decimalDigits = 2;
			String rsi = FormatUtil.formatDecimal(chart.getLineData().get(0).getValues().get(index), decimalDigits);
			legend = String.format("<font color='%s'>RSI:%s </font>", ChartColors.RSI, rsi);
		} catch (Exception e) {
		}
		minusstickTitle.setText(Html.fromHtml(legend));
	}

	// 统一件图时间刻度
	public void showValuesAt(int index) {

		// Negative indexes are ignored. On the intraday page the legend shows M1 and AVG10 at the
		// index; on K-line pages it shows MA5, MA10 and MA15 at that bar plus the lower chart's
		// legend.
		if (index >=0) {
			String type = getCurrentChartType();
			View chartView = getCurrentPageView();
			ChartSeries prices = chartDataMap.get(type);
				if (type.equals("分时图")) {
					LineChart lineChart = (LineChart) chartView.findViewById(R.id.linechart);
					List<ChartConfig> lineConfigs = lineChart.getLineData();
					if (lineConfigs.size() > 0) {
						ChartConfig M1LineConfig = lineConfigs.get(0);
						ChartConfig average10DaysLineConfig = lineConfigs.get(1);
						// Only AVG10 (stored at position 1) is null-checked, and M1 is
						// size-checked, so both lines must be non-null here.
						if (average10DaysLineConfig.getValues() != null&& index < M1LineConfig.getValues().size() && index < average10DaysLineConfig.getValues().size() && index < prices.kLines.size()) {
							double m1 = 0.00, av10 = 0.00;
							m1 = M1LineConfig.getValues().get(
									index);
							av10 = average10DaysLineConfig.getValues().get(index);
							// 展示图注
							TextView lineTitle = (TextView) chartView
									.findViewById(R.id.lineTitle);
							showMinuteLegend(lineTitle, m1, av10);
						}
					}
				} else if(index < prices.kLines.size()){

					ChartData hisData = (ChartData) prices.kLines.get(index);

					MACandleStickChart candleChart = (MACandleStickChart) chartView.findViewById(R.id.macandlestickchart);
					List<ChartConfig> lineConfigs = candleChart.getLineData();
					if (lineConfigs.size() > 0) {
						TextView lineTitle = (TextView) chartView.findViewById(R.id.lineTitle);
						TextView minusstickTitle = (TextView) chartView.findViewById(R.id.minusstickTitle);
						showMaLegend(lineTitle, hisData,
								lineConfigs.get(0).getValues().get(index),
								lineConfigs.get(1).getValues().get(index),
								lineConfigs.get(2).getValues().get(index));
						updateIndicatorLegend((MinusStickChart)getCurrentPageView().findViewById(R.id.minusstickchart), prices, index);
					}
				}

		}

	}

	@Override
	public void onSelect(int type, ChartEvent event) {
		// Only selection type 2 is handled. A click at or left of x 0 shows the latest bar;
		// otherwise the chart maps the click position to a value index.
		switch (type) {
		case 2:
			ChartSeries prices = chartDataMap.get(getCurrentChartType());
			float clickX = event.getClickPostX();
			if (clickX <= 0) {
				showValuesAt(prices.kLines.size() - 1);
				return;
			}
			showValuesAt(event.getIndexOfValue(clickX));
			break;
		default:
			break;
		}
	}

	/**
	 * Plots three lines from IndicatorCalculator.kdj with period 8: the list from getEma26 as K,
	 * getDif as D and getDea as J. Sticks stay hidden; each holds, per bar, the highest of the
	 * three values in price and the lowest in amount.
	 */
	private void updateKdjChart(MinusStickChart chart, ChartSeries prices) {
		if (prices.kLines.size() == 0)
			return;
		IndicatorCalculator indicator = new IndicatorCalculator();
		MacdLines kdj = indicator.kdj(prices);
		List<ChartConfig> lineData = new ArrayList<ChartConfig>();

		ChartConfig csK = new ChartConfig();
		csK.setValues(kdj.getEma26());
		csK.setColor(ChartColors.KDJ_K);
		csK.setPeriod(8);
		lineData.add(csK);

		ChartConfig csD = new ChartConfig();
		csD.setValues(kdj.getDif());
		csD.setColor(ChartColors.KDJ_D);
		csD.setPeriod(8);
		lineData.add(csD);

		ChartConfig csJ = new ChartConfig();
		csJ.setValues(kdj.getDea());
		csJ.setColor(ChartColors.KDJ_J);
		csJ.setPeriod(8);
		lineData.add(csJ);

		chart.setLineData(lineData);
		chart.setShowStick(false);
		List<PricePoint> sticks = new ArrayList<PricePoint>();

		for (int i = 0; i < kdj.getEma26().size(); i++) {
			if (i >= sticks.size()) {
				sticks.add(new PricePoint());
			}
			// A price still equal to 0 is replaced by K even when K is smaller, so a negative K
			// can start the per-bar maximum.
			if (sticks.get(i).getPrice() < kdj.getEma26().get(i) || sticks.get(i).getPrice() == 0) {
				sticks.get(i).setPrice(kdj.getEma26().get(i));
			}
			if (sticks.get(i).getAmount() > kdj.getEma26().get(i)) {
				sticks.get(i).setAmount(kdj.getEma26().get(i));
			}
		}
		for (int i = 0; i < kdj.getDif().size(); i++) {
			if (i >= sticks.size()) {
				sticks.add(new PricePoint());
			}
			if (sticks.get(i).getPrice() < kdj.getDif().get(i)) {
				sticks.get(i).setPrice(kdj.getDif().get(i));
			}
			if (sticks.get(i).getAmount() > kdj.getDif().get(i)) {
				sticks.get(i).setAmount(kdj.getDif().get(i));
			}
		}
		for (int i = 0; i < kdj.getDea().size(); i++) {
			if (i >= sticks.size()) {
				sticks.add(new PricePoint());
			}
			if (sticks.get(i).getPrice() < kdj.getDea().get(i)) {
				sticks.get(i).setPrice(kdj.getDea().get(i));
			}
			if (sticks.get(i).getAmount() > kdj.getDea().get(i)) {
				sticks.get(i).setAmount(kdj.getDea().get(i));
			}
		}
		chart.setStickData(sticks);
		chart.setDecimalNum(decimalDigits);
		chart.postInvalidate();
	}

	/**
	 * Plots two volume averages from IndicatorCalculator.amountMa, both with period 5, over sticks
	 * that are shown.
	 */
	private void updateVolumeChart(MinusStickChart chart, ChartSeries prices) {
		if (prices.kLines.size() == 0)
			return;
		IndicatorCalculator indicator = new IndicatorCalculator();
		RiseFallLists vol = indicator.amountMa(prices);
		List<ChartConfig> lineData = new ArrayList<ChartConfig>();

		ChartConfig csD = new ChartConfig();
		csD.setValues(vol.getRises());
		csD.setColor(ChartColors.CCI);
		csD.setPeriod(5);
		lineData.add(csD);

		ChartConfig csK = new ChartConfig();
		csK.setValues(vol.getFalls());
		csK.setColor(ChartColors.KDJ_D);
		csK.setPeriod(5);
		lineData.add(csK);

		chart.setLineData(lineData);
		chart.setShowStick(true);
		List<PricePoint> sticks = new ArrayList<PricePoint>();

		// Volume sticks: height is the bar volume. Trend, kept in the point's scale, is 1 for a
		// rising bar, 0 for a flat one and -1 for a falling one, which sets the stick colour.
		for (int i = 0; i < prices.kLines.size(); i++) {
			PricePoint point = new PricePoint();
			point.setPrice(prices.kLines.get(i).getTatolAmount());
			if (prices.kLines.get(i).getClose() > prices.kLines.get(i).getOpen()) {
				point.setScale(1);
			} else if (prices.kLines.get(i).getClose() == prices.kLines.get(i).getOpen()) {
				point.setScale(0);
			} else {
				point.setScale(-1);
			}
			sticks.add(point);
		}
		chart.setStickData(sticks);
		chart.setDecimalNum(decimalDigits);
		chart.postInvalidate();
	}

	/**
	 * Shows the PSY line and its average at index; index 0 means the latest point and any failure
	 * keeps the 0.0 texts.
	 */
	private void updatePsyLegend(MinusStickChart chart, ChartSeries series,
			int index) {
		TextView minusstickTitle = (TextView) getCurrentPageView().findViewById(
				R.id.minusstickTitle);
		String psyValue = "0.0";
		String psyMaValue = "0.0";

		try {
			if (index == 0) {
				index = chart.getLineData().get(0).getValues().size() - 1;
			}
			psyValue = FormatUtil.formatDecimal(chart.getLineData().get(0).getValues().get(index), 2);
			psyMaValue = FormatUtil.formatDecimal(chart.getLineData().get(1).getValues().get(index), 2);

		} catch (Exception e) {
		}
		String legend = String.format(
				"<font color='%s'>PSY:%s </font><font color='%s'>PSYMA:%s </font>",
				ChartColors.PSY, psyValue, ChartColors.PSYMA, psyMaValue);
		minusstickTitle.setText(Html.fromHtml(legend));
	}

	/**
	 * PSY and its average from upRatio, both with period 12. The hidden sticks are the MACD sticks
	 * cut to the bar count, which needs at least one stick per bar, as calcMacdData provides.
	 */
	private void updatePsyChart(MinusStickChart chart, ChartSeries prices) {
		if (prices.kLines.size() == 0)
			return;
		IndicatorCalculator indicator = new IndicatorCalculator();
		TrendPair psy = indicator.upRatio(prices);
		List<ChartConfig> lineData = new ArrayList<ChartConfig>();

		ChartConfig csD = new ChartConfig();
		csD.setValues(psy.getShortTerm());
		csD.setColor(ChartColors.PSY);
		csD.setPeriod(12);
		lineData.add(csD);

		ChartConfig csK = new ChartConfig();
		csK.setValues(psy.getLongTerm());
		csK.setColor(ChartColors.PSYMA);
		csK.setPeriod(12);
		lineData.add(csK);

		chart.setLineData(lineData);
		chart.setShowStick(false);
		chart.setStickData(prices.sticks.subList(0, prices.kLines.size()));
		chart.setDecimalNum(decimalDigits);
		chart.postInvalidate();
	}

	/**
	 * Shows the DMA and AMA lines at index; index 0 means the latest point and any failure keeps
	 * the 0.0 texts.
	 */
	private void updateDmaLegend(MinusStickChart chart, ChartSeries series,
			int index) {
		TextView minusstickTitle = (TextView) getCurrentPageView().findViewById(
				R.id.minusstickTitle);
		String dmaValue = "0.0";
		String amaValue = "0.0";
		try {
			if (index == 0) {
				index = chart.getLineData().get(0).getValues().size() - 1;
			}
			dmaValue = FormatUtil.formatDecimal(chart.getLineData().get(0).getValues().get(index), 2);
			amaValue = FormatUtil.formatDecimal(chart.getLineData().get(1).getValues().get(index), 2);
		} catch (Exception e) {
		}

		String legend = String.format(
				"<font color='%s'>DMA:%s </font><font color='%s'>AMA:%s</font>",
				ChartColors.DMA, dmaValue, ChartColors.AMA, amaValue);
		minusstickTitle.setText(Html.fromHtml(legend));
	}

	/**
	 * Fast line with period 49 and slow line with period 9 from IndicatorCalculator.dma; the
	 * legend reads them in this order as DMA and AMA.
	 */
	private void updateDmaChart(MinusStickChart chart, ChartSeries prices) {
		if (prices.kLines.size() == 0)
			return;
		IndicatorCalculator indicator = new IndicatorCalculator();
		SlowFastPair dma = indicator.dma(prices);
		List<ChartConfig> lineData = new ArrayList<ChartConfig>();

		ChartConfig csD = new ChartConfig();
		csD.setValues(dma.getFast());
		csD.setColor(ChartColors.DMA);
		csD.setPeriod(49);
		lineData.add(csD);

		ChartConfig csK = new ChartConfig();
		csK.setValues(dma.getSlow());
		csK.setColor(ChartColors.AMA);
		csK.setPeriod(9);
		lineData.add(csK);

		chart.setLineData(lineData);
		chart.setShowStick(false);
		chart.setStickData(prices.sticks.subList(0, prices.kLines.size()));
		chart.setDecimalNum(decimalDigits);
		chart.postInvalidate();
	}

	/**
	 * Shows the CCI line at index with two decimals; index 0 means the latest point.
	 */
	private void updateCciLegend(MinusStickChart chart, ChartSeries series,
			int index) {
		TextView minusstickTitle = (TextView) getCurrentPageView().findViewById(R.id.minusstickTitle);
		String cciValue = "0.0";
		try {
			if (index == 0) {
				index = chart.getLineData().get(0).getValues().size() - 1;
			}
			cciValue = FormatUtil.formatDecimal(chart.getLineData().get(0).getValues().get(index), 2);
		} catch (Exception e) {
		}

		String legend = String.format("<font color='%s'>CCI:%s </font>", ChartColors.CCI, cciValue);
		minusstickTitle.setText(Html.fromHtml(legend));
	}

	/**
	 * Single CCI line with period 13 over the MACD sticks cut to the bar count.
	 */
	private void updateCciChart(MinusStickChart chart, ChartSeries prices) {
		if (prices.kLines.size() == 0)
			return;
		IndicatorCalculator indicator = new IndicatorCalculator();
		List<Double> cci = indicator.cci(prices);

		List<ChartConfig> lineData = new ArrayList<ChartConfig>();
		ChartConfig csD = new ChartConfig();
		csD.setValues(cci);
		csD.setColor(ChartColors.CCI);
		csD.setPeriod(13);
		lineData.add(csD);
		chart.setLineData(lineData);
		chart.setShowStick(false);
		chart.setStickData(prices.sticks.subList(0, prices.kLines.size()));
		chart.setDecimalNum(decimalDigits);
		chart.postInvalidate();
	}

	/**
	 * Three lines from IndicatorCalculator.bias with periods 6, 12 and 24, taken from getDea,
	 * getDif and getMacd in that order. The hidden sticks hold, per bar, the highest of the three
	 * values in price and the lowest in amount.
	 */
	private void updateBiasChart(MinusStickChart chart, ChartSeries prices) {
		if (prices.kLines.size() == 0)
			return;
		IndicatorCalculator indicator = new IndicatorCalculator();
		MacdBuffers bias = indicator.bias(prices);
		List<ChartConfig> lineData = new ArrayList<ChartConfig>();

		ChartConfig csD = new ChartConfig();
		csD.setValues(bias.getDea());
		csD.setColor(ChartColors.BIAS6);
		csD.setPeriod(6);
		lineData.add(csD);

		ChartConfig csK = new ChartConfig();
		csK.setValues(bias.getDif());
		csK.setColor(ChartColors.BIAS12);
		csK.setPeriod(12);
		lineData.add(csK);

		ChartConfig csJ = new ChartConfig();
		csJ.setValues(bias.getMacd());
		csJ.setColor(ChartColors.BIAS24);
		csJ.setPeriod(24);
		lineData.add(csJ);
		chart.setLineData(lineData);
		chart.setShowStick(false);
		List<PricePoint> sticks = new ArrayList<PricePoint>();

		for (int i = 0; i < bias.getDea().size(); i++) {
			if (i >= sticks.size()) {
				sticks.add(new PricePoint());
			}
			if (sticks.get(i).getPrice() < bias.getDea().get(i)) {
				sticks.get(i).setPrice(bias.getDea().get(i));
			}
			if (sticks.get(i).getAmount() > bias.getDea().get(i)) {
				sticks.get(i).setAmount(bias.getDea().get(i));
			}
		}
		for (int i = 0; i < bias.getDif().size(); i++) {
			if (i >= sticks.size()) {
				sticks.add(new PricePoint());
			}
			if (sticks.get(i).getPrice() < bias.getDif().get(i)) {
				sticks.get(i).setPrice(bias.getDif().get(i));
			}
			if (sticks.get(i).getAmount() > bias.getDif().get(i)) {
				sticks.get(i).setAmount(bias.getDif().get(i));
			}
		}
		for (int i = 0; i < bias.getMacd().size(); i++) {
			if (i >= sticks.size()) {
				sticks.add(new PricePoint());
			}
			if (sticks.get(i).getPrice() < bias.getMacd().get(i)) {
				sticks.get(i).setPrice(bias.getMacd().get(i));
			}
			if (sticks.get(i).getAmount() > bias.getMacd().get(i)) {
				sticks.get(i).setAmount(bias.getMacd().get(i));
			}
		}
		chart.setStickData(sticks);

		chart.setDecimalNum(decimalDigits);
		chart.postInvalidate();
	}

	/**
	 * Shows the three BIAS lines at index in the order they were added; index 0 means the latest
	 * point and any failure keeps the 0.0 texts.
	 */
	private void updateBiasLegend(MinusStickChart chart, ChartSeries series,
			int index) {
		TextView minusstickTitle = (TextView) getCurrentPageView().findViewById(
				R.id.minusstickTitle);

		String bias6Value = "0.0";
		String bias12Value = "0.0";
		String bias24Value = "0.0";

		try {
			if (index == 0) {
				index = chart.getLineData().get(0).getValues().size() - 1;
			}
			bias6Value = FormatUtil.formatDecimal(chart.getLineData().get(0).getValues().get(index),2);
			bias12Value = FormatUtil.formatDecimal(chart.getLineData().get(1).getValues().get(index),2);
			bias24Value = FormatUtil.formatDecimal(chart.getLineData().get(2).getValues().get(index),2);
		} catch (Exception e) {
		}

		String legend = String.format(
				"<font color='%s'>BIAS6:%s </font><font color='%s'>BIAS12:%s </font><font color='%s'>BIAS24:%s</font>",
				ChartColors.BIAS6, bias6Value, ChartColors.BIAS12, bias12Value, ChartColors.BIAS24, bias24Value);
		minusstickTitle.setText(Html.fromHtml(legend));
	}

	/**
	 * Builds the two intraday lines over timeLabels and sets the price range. With no labels it
	 * posts the axis build and returns, leaving the chart's existing data untouched.
	 */
	private void updateLineChart(LineChart chart, String type,ChartSeries prices) {
		long ms = System.currentTimeMillis();
		if (timeLabels.size() == 0) {
			loadTradeTimes();
			return;
		}
		List<ChartConfig> lineData = new ArrayList<ChartConfig>();
		ChartConfig M1LineConfig = new ChartConfig();
		M1LineConfig.setTitle("M1");
		M1LineConfig.setColor(-10040065);
		M1LineConfig.setValues(calcBalanceLine(prices));
		M1LineConfig.setLabels(timeLabels);
		lineData.add(M1LineConfig);

		ChartConfig average10DaysLineConfig = new ChartConfig();
		average10DaysLineConfig.setTitle("AVG10");
		average10DaysLineConfig.setColor(Color.BLACK);
		// AVG10 comes from aggregateKLinesOrMa, whose intraday branch uses the day count only to
		// require at least 2.
		average10DaysLineConfig.setValues(aggregateKLinesOrMa(5, prices));
		average10DaysLineConfig.setLabels(timeLabels);
		lineData.add(average10DaysLineConfig);

		double highestPrice = currentBid.getHighPrice();
		double lowestPrice = currentBid.getLowPrice();
		// When high is not above low, the range runs from low to yesterday's balance plus its
		// distance from low. Example: low 10.00 and balance 10.50 give 10.00 to 11.00.
		if (highestPrice <= lowestPrice) {
			chart.setMinValue(FormatUtil.roundTo2Decimals(lowestPrice));
			chart.setMaxValue(FormatUtil.roundTo2Decimals(currentBid.getYesterBalancePrice()
					+ Math.abs(currentBid.getYesterBalancePrice() - lowestPrice)));
		} else {
			chart.setMinValue(FormatUtil.roundTo2Decimals(lowestPrice));
			chart.setMaxValue(FormatUtil.roundTo2Decimals(highestPrice));
		}
		yesterPriceStr = FormatUtil.formatDecimal(currentBid.getYesterBalancePrice(), 2);
		// Yesterday's balance, the last price shown in the header and the digit count are passed
		// as text.
		chart.setPriceInfo(yesterPriceStr, lastPriceText.getText().toString(), "2");
		chart.setLineData(lineData);
		// Only labels up to the current minute count as plotted points, per getDataCount.
		chart.setDatasNum(getDataCount());
		chart.setDecimalNum(2);
	}

	/**
	 * MA5, MA10 and MA15 of closes, in that order; showValuesAt and updateCandleView read them by
	 * position 0, 1 and 2.
	 */
	private void updateCandleMaLines(MACandleStickChart chart,ChartSeries prices) {
		List<ChartConfig> lineData = new ArrayList<ChartConfig>();
		// 5
		ChartConfig ma5LineConfig = new ChartConfig();
		ma5LineConfig.setTitle("MA5");
		ma5LineConfig.setColor(Color.parseColor("#FA00FE"));
		ma5LineConfig.setValues(aggregateKLinesOrMa(5, prices));
		lineData.add(ma5LineConfig);

		// 10
		ChartConfig ma10LineConfig = new ChartConfig();
		ma10LineConfig.setTitle("MA10");
		ma10LineConfig.setColor(Color.parseColor("#F49123"));
		ma10LineConfig.setValues(aggregateKLinesOrMa(10, prices));
		lineData.add(ma10LineConfig);

		// 15
		ChartConfig ma15LineConfig = new ChartConfig();
		ma15LineConfig.setTitle("MA15");
		ma15LineConfig.setColor(Color.GREEN);
		ma15LineConfig.setValues(aggregateKLinesOrMa(15, prices));
		lineData.add(ma15LineConfig);

		chart.setLineData(lineData);
		chart.setOHLCData(prices.kLines.subList(0, prices.kLines.size()));
		chart.setDecimalNum(2);
	}

	/**
	 * Returns one of two lines depending on the current page. On the intraday page it is the
	 * per-minute average price aligned to timeLabels, built like calcBalanceLine; on other pages
	 * it is a moving average of closes over avDays bars. avDays below 2 returns null.
	 */
	private List<Double> aggregateKLinesOrMa(int avDays, ChartSeries prices) {
		long ms = System.currentTimeMillis();
		List<Double> candleMaLine = null;
		if (avDays < 2) {
			return candleMaLine;
		}
		try {

			candleMaLine = new ArrayList<Double>();
			candleMaLine.clear();
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss", Locale.CHINA);
			SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm", Locale.CHINA);
			SimpleDateFormat pSimpleDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd", Locale.CHINA);
			Calendar cal = Calendar.getInstance();
			cal.setTime(new Date());
			pSimpleDateFormat.format(cal.getTime());
			
			if (getCurrentChartType().equals("分时图")) {
				if (prices.kLines.size() == 0
						|| simpleDateFormat.parse(timeLabels.get(0)).getTime() >= simpleDateFormat
								.parse(
										prices.kLines.get(
												prices.kLines.size() - 1)
												.getchartTime()).getTime()) {
					// Flat at yesterday's balance when there are no bars or the last bar is not
					// after the first label.
					for (int i = 0; i < timeLabels.size(); i++) {
						candleMaLine.add(currentBid.getYesterBalancePrice());
					}
				} else {
					lastIndex = 0;
					int index = 0;
					double tempBalance = currentBid.getYesterBalancePrice();
					Logger.debug(logTag, "mSize:" + prices.kLines.size());
					for (int i = 0; i < timeLabels.size(); i++) {
						// Matching works as in calcBalanceLine, but takes getAvePrice as the
						// value, compares getchartGoTime for the same-minute check between
						// neighbouring bars, and caps the matches at the bar count.
						if (mSimpleDateFormat
								.parse(timeLabels.get(i))
								.getTime() >= mSimpleDateFormat
								.parse(
										prices.kLines
												.get(0)
												.getchartTime())
								.getTime()) {

							if (index < prices.kLines.size()) {
								for (int j = lastIndex; j < prices.kLines
										.size(); j++) {
									if (mSimpleDateFormat
											.parse(
													timeLabels
															.get(i))
											.getTime() == mSimpleDateFormat
											.parse(
													prices.kLines
															.get(j)
															.getchartTime())
											.getTime()) {
										tempBalance = FormatUtil
												.roundTo2Decimals(prices.kLines
														.get(j).getAvePrice());
										index++;
										lastIndex = j;
										if (j == prices.kLines
												.size() - 1) {
											break;
										}
										if (mSimpleDateFormat
												.parse(
														prices.kLines
																.get(j)
																.getchartGoTime())
												.getTime() != mSimpleDateFormat
												.parse(
														prices.kLines
																.get(j + 1)
																.getchartGoTime())
												.getTime()) {
											break;
										}
									} else if (mSimpleDateFormat
											.parse(
													timeLabels
															.get(i))
											.getTime() < mSimpleDateFormat
											.parse(
													prices.kLines
															.get(j)
															.getchartTime())
											.getTime()) {
										break;
									}
								}
							}
						}
						candleMaLine.add(tempBalance);
					}
				}

			} else {
				double avg = 0.00;
				double sum = 0;
				for (int i = 0; i < prices.kLines.size(); i++) {
					if (prices.kLines.size() > 0) {
						double curPrice = prices.kLines.get(i).getClose();
						// Until avDays bars have been seen the average is over the bars so far;
						// after that the window slides by adding the new close and dropping the
						// one avDays back. Example with avDays 5 and closes 10, 12, 14, 16, 18,
						// 20: 10, 11, 12, 13, 14, then (70 + 20 - 10) / 5 = 16.
						if (i < avDays) {
							sum += curPrice;
							avg = sum / (1.00f + i);
						} else if (prices.kLines.size() >= i - avDays) {
							sum = sum
									+ curPrice
									- prices.kLines.get(i - avDays).getClose();
							avg = sum / avDays;
						}

						// Rounded through two-decimal text and parsed back, so stored averages
						// have at most two decimals.
						avg = Double.parseDouble(FormatUtil.formatDecimal(avg,
								2));
						candleMaLine.add(avg);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		long ms2 = System.currentTimeMillis();
		System.out.println("分时退出耗时" + (ms2 - ms));
		return candleMaLine;
	}

	/**
	 * Redraws a K-line page: MA lines and bars, the MA legend from the latest values, then the
	 * lower indicator chart and its legend at the latest point. Any exception ends the update
	 * silently, so later steps may not run.
	 */
	private void updateCandleView(View parentView, boolean resetPadding,
			ChartSeries prices) {
		try {
			MACandleStickChart candleChart = (MACandleStickChart) parentView
					.findViewById(R.id.macandlestickchart);
			updateCandleMaLines(candleChart,prices);
			if (resetPadding) {
				candleChart.setNotifyAxisMarginLeft(42);
				candleChart.setStartIndex(-1);
			}
			candleChart.invalidate();
			TextView lineTitle = (TextView) parentView
					.findViewById(R.id.lineTitle);
			lineTitle.setVisibility(View.VISIBLE);
			Logger.debug(logTag, "macandlestickchart:"+candleChart.getLineData().get(2));
			ChartConfig ma5Config = candleChart.getLineData().get(0);
			ChartConfig ma10Config = candleChart.getLineData().get(1);
			ChartConfig ma15Config = candleChart.getLineData().get(2);
			// The lists are non-null here because aggregateKLinesOrMa is called with 5, 10 and 15,
			// all at least 2.
			if (ma5Config.getValues() != null && ma10Config.getValues() != null&& ma15Config.getValues() != null) {
				double ma5 = ma5Config.getValues().get(ma5Config.getValues().size() - 1);
				double ma10 = ma10Config.getValues().get(ma10Config.getValues().size() - 1);
				double ma15 = ma15Config.getValues().get(ma15Config.getValues().size() - 1);
				if (prices.kLines != null && prices.kLines.size() != 0) {
					showMaLegend(
							lineTitle,
							prices.kLines.get(prices.kLines.size() - 1),
							ma5, ma10, ma15);

					MinusStickChart minusChart = (MinusStickChart) getCurrentPageView()
							.findViewById(R.id.minusstickchart);
					updateIndicatorChart(minusChart);
					if (resetPadding) {
						minusChart.setNotifyAxisMarginLeft(42);
						minusChart.setStartIndex(-1);
					}
					minusChart.invalidate();
					TextView minusstickTitle = (TextView) parentView
							.findViewById(R.id.minusstickTitle);
					minusstickTitle.setVisibility(View.VISIBLE);
					updateIndicatorChart(minusChart);
					if (resetPadding) {
						minusChart.setNotifyAxisMarginLeft(42);
						minusChart.setStartIndex(-1);
					}
					updateIndicatorLegend(minusChart, prices, 0);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Dispatches on the trimmed label text to the legend writer of the chosen indicator; text
	 * matching none of the string resources writes nothing.
	 */
	private void updateIndicatorLegend(MinusStickChart chart,ChartSeries series, int index) {
		String indicatorName = indicatorNameText.getText().toString().trim();
		indicatorNameText.setText(indicatorName);
		System.out.println("aaaaabbbbbbbbb"+indicatorName);
		if (getString(R.string.tas_rsi).equals(indicatorName)) {
			updateRsiLegend(chart, series, index);
		} else if (getString(R.string.tas_macd).equals(indicatorName)) {
			updateMacdLegend(chart, series, index);
		} else if (getString(R.string.tas_psy).equals(indicatorName)) {
			updatePsyLegend(chart, series, index);
		} else if (getString(R.string.tas_cci).equals(indicatorName)) {
			updateCciLegend(chart, series, index);
		} else if (getString(R.string.tas_dma).equals(indicatorName)) {
			updateDmaLegend(chart, series, index);
		} else if (getString(R.string.tas_kdj).equals(indicatorName)) {
			updateKdjLegend(chart, series, index);
		} else if (getString(R.string.tas_bias).equals(indicatorName)) {
			updateBiasLegend(chart, series, index);
		} else if (getString(R.string.tas_vol).equals(indicatorName)) {
			updateVolumeLegend(chart, series, index);
		}
		System.out.println("aaaaaccccccc"+indicatorNameText.getText().toString());
	}

	/**
	 * Reads the MACD, DIF and DEA stored on the bar at index, or on the last bar when index is 0;
	 * an empty series makes the lookup throw.
	 */
	private void updateMacdLegend(MinusStickChart chart, ChartSeries series,int index) {
		TextView minusstickTitle = (TextView) getCurrentPageView().findViewById(R.id.minusstickTitle);
		ChartData item = (ChartData) series.kLines.get(index == 0 ? series.kLines.size() - 1 : index);
		showMacdLegend(minusstickTitle, item);
	}

	/**
	 * Six-period RSI as one line. Each stick spans 0 to 100, one per bar, with the count taken
	 * from the MACD sticks cut to the bar count.
	 */
	private void updateRsiChart(MinusStickChart chart, ChartSeries prices) {
		if (prices.kLines.size() == 0)
			return;
		IndicatorCalculator indicator = new IndicatorCalculator();
		List<Double> rsi = indicator.rsi(prices, 6);
		List<ChartConfig> lineData = new ArrayList<ChartConfig>();
		ChartConfig csD = new ChartConfig();
		csD.setValues(rsi);
		csD.setColor(ChartColors.RSI);
		csD.setPeriod(0);
		lineData.add(csD);
		chart.setLineData(lineData);
		List<PricePoint> sticks = new ArrayList<PricePoint>();
		for (int i = 0; i < prices.sticks.subList(0, prices.kLines.size()).size(); i++) {
			PricePoint item = new PricePoint();
			item.setPrice(100.0);
			item.setAmount(0.0);
			sticks.add(item);
		}
		chart.setStickData(sticks);
		chart.setDecimalNum(decimalDigits);
		chart.postInvalidate();
	}

	// 处理 UI更新
	public void refreshChartView(boolean isStart) {
		// Redraws the current page from its series: the intraday chart always, a K-line page only
		// when calcMacdData produced sticks, which needs at least one bar. isStart resets axis
		// margins, and exceptions are swallowed, leaving the previous picture.
		try {
			Logger.debug(logTag, "refreshTimeChart");
			String type = getCurrentChartType();
			ChartSeries prices = chartDataMap.get(type);
			if (type.equals("分时图")) {
				updateTimeChart(getCurrentPageView(), isStart, prices);
			} else {
				if (prices.sticks.size() > 0) {
					updateCandleView(getCurrentPageView(), isStart, prices);

				}
				System.out.println("aaaaaaaaaadddddddddddd"+indicatorNameText.getText().toString());
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onMessage(MessageEvent message) {
		// Reply codes: 6 brings minute data and posts a reload when it is for this product; 21
		// brings K-line metadata and, when product and period match the current page, fetches the
		// bars from the page it names; 23 posts a reload; 4 refreshes the header; 22 counts detail
		// replies for this product.
		if (message.getRetCode() == 6) {// 分时
			minChartData = MXApplication.getInstance().getChartData();
			if (minChartData.getCode().equals(productId)) {
				sendDetailRefresh();
			}
		} else if (message.getRetCode() == 21) {// K线
			kLineData = MXApplication.getInstance().getKLineMinute();
			if (kLineData != null && kLineData.getCode().equals(productId)
					&& kLineData.getType() == getPeriodType(getCurrentChartType())) {
				requestKLineData("" + (int) kLineData.getStarpage());
				System.out.println("请求成功");
			}

		} else if (message.getRetCode() == 23) {
			sendDetailRefresh();
		} else if (message.getRetCode() == 4) {// 行情
			updateHeaderPrices();
		} else if (message.getRetCode() == 22) {// 明细
			kDetailsData = MXApplication.getInstance().getKDetailsData();
			if (kDetailsData != null && kDetailsData.getCode().equals(productId)) {
				detailsCount++;
				System.out.println("details--------" + detailsCount);
				// Replies 1 and 3 only check staleness, replies 2 and 4 always request; a request
				// made because the data is stale also resets the count to 0.
				if (detailsCount % 2 == 0 && detailsCount != 0) {
					requestKLineQuote();
				} else if (isDataStale()) {
					requestKLineQuote();
					detailsCount = 0;
				}

			}
		}
	}

	public void setCurrentBid(BidData bidData) {
		currentBid = bidData;
	}

	/**
	 * True when the newest detail record's date number is greater than the first eight characters
	 * of the last bar's datetime. Missing data counts as 0 and a parse failure gives false;
	 * eight-digit values fit in an int.
	 */
	public boolean isDataStale() {
		String detailDate = "";
		if (kDetailsData != null) {
			ArrayList<BillDataVO> kd = kDetailsData.getBillDataVOs();
			if (kd.size() > 0) {
				detailDate = kd.get(kd.size() - 1).getDate() + "";
			} else {
				detailDate = "0";
			}
		} else {
			detailDate = "0";
		}

		String barDate = "";
		if (kLineData != null) {
			ArrayList<ChartData> kd = kLineData.getkLineDatas();
			if (kd.size() > 0) {
				barDate = kd.get(kd.size() - 1).getDatetime()
						.substring(0, 8);
			} else {
				barDate = "0";
			}
		} else {
			barDate = "0";
		}
		try {
			long kd = Integer.parseInt(detailDate);
			long min = Integer.parseInt(barDate);
			if ((kd - min) > 0) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	public void setProductCode(String productCode) {
		this.productId = productCode;
	}

	/**
	 * Posts the axis build, requests data for the start page and fills the header from cached
	 * product data.
	 */
	private void initPage() {
		loadTradeTimes();
		reloadCurrentChart();
		updateHeaderPrices();

	}

	/**
	 * Fills the header only when the application's product map has an entry for productId. The buy
	 * and sell fields show the open and yesterday's balance prices, and yesterPriceStr is
	 * refreshed too.
	 */
	private void updateHeaderPrices() {
		if (MXApplication.getInstance().getProductMap() != null
				&& MXApplication.getInstance().getProductMap().get(productId) != null) {
			product = MXApplication.getInstance().getProductMap().get(productId);
			highestText.setText(FormatUtil.formatDecimal(product.getHighPrice(),2));
			lowestText.setText(FormatUtil.formatDecimal(product.getLowPrice(),2));
			buyPriceText.setText(FormatUtil.formatDecimal(product.getOpenPrice(),2));
			salePriceText.setText(FormatUtil.formatDecimal(product.getYesterBalancePrice(),2));
			yesterPriceStr = FormatUtil.formatDecimal(product.getYesterBalancePrice(), 2);
			lastPriceText.setText(FormatUtil.formatDecimal(product.getCurPrice(),2));
			changeText.setText(FormatUtil.formatDecimal(product.getZhangdie(),2));
			changePercentText.setText(product.getZhangfu());
		}
	}

	/**
	 * Codes in bidDataList order, used as the product selector's entries.
	 */
	private void buildProductCodes() {
		productCodes = new ArrayList<String>();
		for (int k = 0; k < bidDataList.size(); k++) {
			productCodes.add(bidDataList.get(k).getCode());
		}
	}

	/**
	 * Closes any previous popup, then shows the eight indicator choices, each handled by
	 * indicatorClickListener.
	 */
	private void showIndicatorPopup(final View view,final int x, final int y) {
		LayoutInflater layoutInflater = getLayoutInflater();
		final View popup = layoutInflater.inflate(
				R.layout.chart_popup, null);
		TextView item = (TextView) popup.findViewById(R.id.xm_rsi);
		item.setOnClickListener(indicatorClickListener);
		TextView item2 = (TextView) popup.findViewById(R.id.xm_macd);
		item2.setOnClickListener(indicatorClickListener);
		TextView item3 = (TextView) popup.findViewById(R.id.xm_psy);
		item3.setOnClickListener(indicatorClickListener);
		TextView item4 = (TextView) popup.findViewById(R.id.xm_dma);
		item4.setOnClickListener(indicatorClickListener);
		TextView item5 = (TextView) popup.findViewById(R.id.xm_bias);
		item5.setOnClickListener(indicatorClickListener);
		TextView item6 = (TextView) popup.findViewById(R.id.xm_cci);
		item6.setOnClickListener(indicatorClickListener);
		TextView item7 = (TextView) popup.findViewById(R.id.xm_kdj);
		item7.setOnClickListener(indicatorClickListener);
		TextView item8 = (TextView) popup.findViewById(R.id.xm_vol);
		item8.setOnClickListener(indicatorClickListener);
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
		// Measuring with unspecified specs yields the content size, needed to position the popup
		// before it is shown.
		popup.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		popupWindow = new PopupWindow(popup, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// A background drawable is set so that touches outside can dismiss the window; alpha 0
		// keeps it invisible.
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(0, 255,
				255, 255)));
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		// Places the popup's bottom-right corner 15 pixels right of and below the anchor point, so
		// it opens above and to the left of the label.
		popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, x
				- popup.getMeasuredWidth() + 15 , y - popup.getMeasuredHeight()
				+ 15 );
	}

	/**
	 * On selection the new code replaces productId, data for the current page is requested and the
	 * favourite button updated; reloadCurrentChart then overwrites the title with the bid name.
	 */
	private void showProductSelector() {
		stockPicker = new GoodsDialog(productCodes, activity);
		stockPicker.setSelectListener(new GoodsDialog.ItemSelectListener() {
			@Override
			public void onItemSelected(String productCode) {
				titleText.setText(productCode);
				productId = productCode;
				reloadCurrentChart();
				updateChooseButton();
			}
		});
		adjustWindowSize();
		stockPicker.show();
	}

	/**
	 * Sizes the dialog to 70 % of the display height and 80 % of its width; a display 1920 pixels
	 * high and 1080 wide gives 1344 by 864.
	 */
	private void adjustWindowSize() {
		Display display = activity.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams params = stockPicker.getWindow()
				.getAttributes(); // 获取对话框当前的参数值
		params.height = (int) (display.getHeight() * 0.7); // 高度设置为屏幕的0.7
		params.width = (int) (display.getWidth() * 0.8); // 宽度设置为屏幕的0.8
		stockPicker.getWindow().setAttributes(params);
	}

	/**
	 * Adds when the button shows the add text and removes otherwise; onClick calls
	 * updateChooseButton afterwards so the text flips.
	 */
	private void toggleFavorite() {
		if (chooseButton.getText().toString()
				.equals(activity.getString(R.string.mx_addmychoose))) {
			favoriteStore.addChoice(MXApplication.getInstance().getSessionKey(),productId);
			Toast.makeText(
					activity,
					String.format(
							getString(R.string.mx_add_choice_success),
							getCurrentBid().getBidName()),
					Toast.LENGTH_SHORT).show();
		} else {
			cancelFavorite();
		}
	}

	/**
	 * Removes productId from the favourites of the current session key and shows a toast with the
	 * bid name.
	 */
	private void cancelFavorite() {
		favoriteStore.removeChoice(MXApplication.getInstance().getSessionKey(),productId);
		Toast.makeText(
				activity,
				String.format(
						getString(R.string.mx_delete_choice_success),
						getCurrentBid().getBidName()),
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * Handles the indicator label and the popup entries. Picking the indicator already shown
	 * returns at once and leaves the popup open. Any other pick sets the label first, since
	 * updateIndicatorChart reads it, redraws the lower chart and its latest-point legend, closes
	 * the popup and stores the name in ServerConfig.selectedIndicator for other pages.
	 */
	View.OnClickListener indicatorClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tas_target_txt:
                    // Re-reads the label from the current page so the popup anchors there and the
                    // following pick changes this page.
                    indicatorNameText = (TextView) getCurrentPageView().findViewById(R.id.tas_target_txt);
                    final int[] location = new int[2];
                    indicatorNameText.getLocationOnScreen(location);
                    showIndicatorPopup(indicatorNameText, location[0], location[1]);
                    break;
                case R.id.xm_rsi:
                    if (indicatorNameText.getText().toString().trim().equals(
                            getString(R.string.tas_rsi)))
                        return;
                    indicatorNameText.setText(R.string.tas_rsi);
                    MinusStickChart minusChart = (MinusStickChart) getCurrentPageView()
                            .findViewById(R.id.minusstickchart);
                    updateIndicatorChart(minusChart);
                    updateIndicatorLegend(minusChart, chartDataMap.get(getCurrentChartType()), 0);

                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    ServerConfig.selectedIndicator = getString(R.string.tas_rsi);
                    break;

                case R.id.xm_macd:
                    if (indicatorNameText.getText().toString().trim().equals(
                            getString(R.string.tas_macd)))
                        return;
                    indicatorNameText.setText(R.string.tas_macd);
                    minusChart = (MinusStickChart) getCurrentPageView()
                            .findViewById(R.id.minusstickchart);
                    updateIndicatorChart(minusChart);
                    updateIndicatorLegend(minusChart, chartDataMap.get(getCurrentChartType()),0);
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    ServerConfig.selectedIndicator = getString(R.string.tas_macd);
                    break;

                case R.id.xm_psy:
                    if (indicatorNameText.getText().toString().trim().equals(
                            getString(R.string.tas_psy)))
                        return;
                    indicatorNameText.setText(R.string.tas_psy);
                    minusChart = (MinusStickChart) getCurrentPageView()
                            .findViewById(R.id.minusstickchart);
                    updateIndicatorChart(minusChart);
                    updateIndicatorLegend(minusChart, chartDataMap.get(getCurrentChartType()),0);
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    ServerConfig.selectedIndicator = getString(R.string.tas_psy);
                    break;

                case R.id.xm_dma:
                    if (indicatorNameText.getText().toString().trim().equals(
                            getString(R.string.tas_dma)))
                        return;
                    indicatorNameText.setText(R.string.tas_dma);
                    minusChart = (MinusStickChart) getCurrentPageView().findViewById(R.id.minusstickchart);
                    updateIndicatorChart(minusChart);
                    updateIndicatorLegend(minusChart, chartDataMap.get(getCurrentChartType()), 0);
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    ServerConfig.selectedIndicator = getString(R.string.tas_dma);
                    break;

                case R.id.xm_bias:
                    if (indicatorNameText.getText().toString().trim().equals(
                            getString(R.string.tas_bias)))
                        return;
                    indicatorNameText.setText(R.string.tas_bias);
                    minusChart = (MinusStickChart) getCurrentPageView().findViewById(R.id.minusstickchart);
                    updateIndicatorChart(minusChart);
                    updateIndicatorLegend(minusChart, chartDataMap.get(getCurrentChartType()),0);
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    ServerConfig.selectedIndicator = getString(R.string.tas_bias);
                    break;

                case R.id.xm_cci:
                    if (indicatorNameText.getText().toString().trim().equals(
                            getString(R.string.tas_cci)))
                        return;
                    indicatorNameText.setText(R.string.tas_cci);
                    minusChart = (MinusStickChart) getCurrentPageView().findViewById(R.id.minusstickchart);
                    updateIndicatorChart(minusChart);
                    updateIndicatorLegend(minusChart, chartDataMap.get(getCurrentChartType()), 0);
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    ServerConfig.selectedIndicator = getString(R.string.tas_cci);
                    break;

                case R.id.xm_vol:
                    if (indicatorNameText.getText().toString().trim().equals(
                            getString(R.string.tas_vol)))
                        return;
                    indicatorNameText.setText(R.string.tas_vol);
                    minusChart = (MinusStickChart) getCurrentPageView().findViewById(R.id.minusstickchart);
                    updateIndicatorChart(minusChart);
                    updateIndicatorLegend(minusChart, chartDataMap.get(getCurrentChartType()), 0);
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    ServerConfig.selectedIndicator = getString(R.string.tas_vol);
                    break;

                case R.id.xm_kdj:
                    if (indicatorNameText.getText().toString().trim().equals(
                            getString(R.string.tas_kdj)))
                        return;
                    indicatorNameText.setText(R.string.tas_kdj);
                    minusChart = (MinusStickChart) getCurrentPageView().findViewById(R.id.minusstickchart);
                    updateIndicatorChart(minusChart);
                    updateIndicatorLegend(minusChart, chartDataMap.get(getCurrentChartType()), 0);
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    ServerConfig.selectedIndicator = getString(R.string.tas_kdj);
                    break;
            }
		}
	};

	/**
	 * Dispatches on the label text to the chart builder of the chosen indicator, using the current
	 * page's series; unknown text changes nothing.
	 */
	private void updateIndicatorChart(MinusStickChart chart) {
		String indicatorName = indicatorNameText.getText().toString();
		indicatorNameText.setText(indicatorName);
		System.out.println("aaaaaaaaaaaaa"+indicatorName);
		if (getString(R.string.tas_rsi).equals(indicatorName)) {
			updateRsiChart(chart, chartDataMap.get(getCurrentChartType()));
		} else if (getString(R.string.tas_macd).equals(indicatorName)) {
			updateMacdChart(chart, chartDataMap.get(getCurrentChartType()));
		} else if (getString(R.string.tas_psy).equals(indicatorName)) {
			updatePsyChart(chart, chartDataMap.get(getCurrentChartType()));
		} else if (getString(R.string.tas_cci).equals(indicatorName)) {
			updateCciChart(chart, chartDataMap.get(getCurrentChartType()));
		} else if (getString(R.string.tas_dma).equals(indicatorName)) {
			updateDmaChart(chart, chartDataMap.get(getCurrentChartType()));
		} else if (getString(R.string.tas_kdj).equals(indicatorName)) {
			updateKdjChart(chart, chartDataMap.get(getCurrentChartType()));
		} else if (getString(R.string.tas_bias).equals(indicatorName)) {
			updateBiasChart(chart, chartDataMap.get(getCurrentChartType()));
		} else if (getString(R.string.tas_vol).equals(indicatorName)) {
			updateVolumeChart(chart, chartDataMap.get(getCurrentChartType()));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mx_back_btn:
			// Tells the trade main activity which view to show, using showType from the launch
			// bundle, then finishes this screen.
			MXApplication.getInstance().getTradeMainActivity().navigateTo(showType);
			long wtime = System.currentTimeMillis();
			System.out.println("退出");
			activity.finish();
			long w2time = System.currentTimeMillis();
			System.out.println("退出耗时" + (w2time - wtime));
			break;
		case R.id.mx_chart_title:
			showProductSelector();
			break;
		case R.id.mx_refresh:
			// Redraws from data the application already holds; no request is sent.
			reloadChartData(productId, getCurrentChartType(), 1);
			break;
		case R.id.mx_chart_open: {
			// Opens the trade screen with trade key 14, direction 0 and the product code as
			// holderID.
			Intent goOpenIntent = new Intent(this,
					TradeMainActivty.class);
			Bundle bundle = new Bundle();
			bundle.putString(ServerConfig.tradeKeyField, "14");
			bundle.putInt("direc", 0);
			bundle.putString("holderID", productId);
			goOpenIntent.putExtra("bundle", bundle);
			startActivity(goOpenIntent);
		}
			break;
		case R.id.mx_chart_close: {
			// Needs a holding of this product; its full commodity ID goes out as holderID with
			// direction 1, otherwise a tip is shown.
			if (!getHolderIdForCode(productId).equals("")) {
				Intent goOpenIntent = new Intent(this,
						TradeMainActivty.class);
				Bundle bundle = new Bundle();
				bundle.putString(ServerConfig.tradeKeyField, "14");
				bundle.putInt("direc", 1);
				bundle.putString("holderID",
						getHolderIdForCode(productId));
				goOpenIntent.putExtra("bundle", bundle);
				startActivity(goOpenIntent);
			} else {
				DialogHelper.getInstance().showTips(activity,
						activity.getString(R.string.holder_id_none));
			}
		}
			break;
		case R.id.mx_chart_choose:
			toggleFavorite();
			updateChooseButton();
			break;
		default:
			break;
		}
	}

	/**
	 * Returns the commodity ID of the first holding whose ID, after FormatUtil strips its prefix,
	 * equals code; the empty string when none matches or there are no holdings.
	 */
	private String getHolderIdForCode(String code) {
		ArrayList<HolderInfo> list = MXApplication.getInstance().getHolderInfos();
		if (list.size() != 0) {
			for (int i = 0; i < list.size(); i++) {
				if (FormatUtil.stripCodePrefix(list.get(i).getCommodityID()).equals(code)) {
					return list.get(i).getCommodityID();
				}
			}
		} else {
			return "";
		}
		return "";
	}

	/**
	 * Orientation changes are handled here without recreating the activity. The layout is kept, so
	 * the pager and its pages stay; only the price header and trade buttons are hidden in landscape
	 * and shown in portrait.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			priceHeadLayout.setVisibility(View.GONE);
			tradeOperateLayout.setVisibility(View.GONE);
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			priceHeadLayout.setVisibility(View.VISIBLE);
			tradeOperateLayout.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
