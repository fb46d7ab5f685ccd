/*
 * Drives a buy or sell order screen for one contract, chosen by the mode given to the constructor:
 * 0 buys and any other value sells from an existing holding. onCreateView finds the views first.
 * loadData then picks the contract, fills code, name, limit prices and five-level quotes from
 * lists held by MXApplication.getInstance(), and asks the server for a quote. Messages through
 * onMessage refresh the quotes on code 4, or on code 6 redraw a minute chart of M1 and AVG10 lines
 * via uiHandler on the main thread. Taps on quote prices or the plus and minus icons fill the
 * price field, and the main button sends a CreateOrder through OpenOrderService.
 */
package com.mx.brarefen.main.trade;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mx.brarefen.EventFragment;
import com.mx.brarefen.R;
import com.mx.brarefen.global.datas.MessageEvent;
import com.mx.brarefen.global.datas.Product;
import com.mx.brarefen.global.datas.SendMessageContent;
import com.mx.brarefen.global.socket.BidData;
import com.mx.brarefen.global.socket.ChartDataV;
import com.mx.brarefen.global.socket.CommodityInfo;
import com.mx.brarefen.global.socket.MinDataV;
import com.mx.brarefen.global.socket.TradeTime;
import com.mx.brarefen.global.util.DateTimeUtil;
import com.mx.brarefen.global.util.FormatUtil;
import com.mx.brarefen.main.MXApplication;
import com.mx.brarefen.main.TradeMainActivty;
import com.mx.brarefen.main.chart.model.ChartConfig;
import com.mx.brarefen.main.chart.listener.ChartListener;
import com.mx.brarefen.main.chart.view.ChartEvent;
import com.mx.brarefen.main.chart.view.LineChart;
import com.mx.brarefen.main.holdchange.datas.HolderInfo;
import com.mx.brarefen.main.trade.control.OpenProduct;
import com.mx.brarefen.main.trade.control.OpenOrderService;
import com.mx.brarefen.main.trade.datas.CreateOrder;
import com.mx.brarefen.main.update.datas.FirmInfo;
import com.mx.brarefen.view.WaitDialog;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 买入、卖出交易页面
 */
@SuppressLint("ValidFragment")
public class TradeBuyFragment extends EventFragment implements View.OnClickListener, ChartListener{
	private View rootView;
	/**
	 * Bound to the main looper so that time-axis and chart work requested from the loader thread
	 * or from onMessage touches views on the UI thread; what 1 builds the time axis, and what 2
	 * reloads minute data and redraws the chart.
	 */
	Handler uiHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1:
				loadTimeList();
				break;
			case 2:
				refreshChartData(currentCode, 1);
				break;
			}
			super.handleMessage(msg);
		}
	};

	private EditText codeEdit;
	private EditText nameEdit;
	private EditText priceEdit;
	private EditText quantityEdit;
	private TextView holdingText;
	private TextView spreadUpText;
	private TextView spreadDownText;
	private TextView directText;
	private Button buyButton;
	/**买五价*/
	private TextView buyFivePrice;
	private TextView buyFourPrice;
	private TextView buyThreePrice;
	private TextView buyTwoPrice;
	private TextView buyOnePrice;
	/**买五量*/
	private TextView buyFiveNumber;
	private TextView buyFourNumber;
	private TextView buyThreeNumber;
	private TextView buyTwoNumber;
	private TextView buyOneNumber;
	/**卖五价*/
	private TextView saleFivePrice;
	private TextView saleFourPrice;
	private TextView saleThreePrice;
	private TextView saleTwoPrice;
	private TextView saleOnePrice;
	/**卖五量*/
	private TextView saleFiveNumber;
	private TextView saleFourNumber;
	private TextView saleThreeNumber;
	private TextView saleTwoNumber;
	private TextView saleOneNumber;

	private ImageView bidNumAdd;
	private ImageView bidNumRed;

	/**
	 * 0 means buy. applyMode, buildCodeList and onClick treat every other value as sell, while
	 * updateHolding and refreshHoldingList act only on 1.
	 */
	private int mode;
	private GoodsDialog commodityDialog;

	private TradeMainActivty tradeActivity;
	/**当前界面的合约代码*/
	private String currentCode;
	private ArrayList<BidData> bidList;
	private ArrayList<HolderInfo> holderInfos;
	private ArrayList<OpenProduct> openProducts;
	private OpenProduct openProduct;
	private ArrayList<CommodityInfo> commodityInfos;
	
	/**
	 * Codes offered by the picker dialog; stays null if buildCodeList finds its source list empty.
	 */
	private ArrayList<String> codeList;
	/**
	 * Code as passed in or picked, possibly with a prefix; FormatUtil.stripCodePrefix turns it
	 * into the form kept in currentCode. An empty string means none was given.
	 */
	private String selectedCode = "";
	/**
	 * Quote record for the shown contract; selectBid leaves it unchanged when no entry matches, so
	 * a miss keeps the previous contract's data.
	 */
	private BidData currentBid;
	private HolderInfo holderInfo;
	private WaitDialog waitDialog;
	private ArrayList<TradeTime> tradeTimes;

	private TextView upGoodsName;
	private TextView upNowPrice;
	private TextView upRise;
	private TextView upFall;
	/**线图部分*/
	private TextView lineTitleGkds;
	private ChartDataV chartData;
	private List<Double> m1Prices;
	/**
	 * Minute labels of the chart's X axis in "yyyy-MM-dd HH:mm:ss" form, expected in ascending
	 * order; both line builders produce exactly one value per label.
	 */
	private List<String> timeList;
	private ArrayList<MinDataV> minDataList;
	/**可用资金*/
	private int availableFunds = 0;
	/**
	 * Set by drawChart and parsed back by updateChart when there is no minute data, so drawChart
	 * must have run first.
	 */
	private String yesterdayPriceText = "";

	public TradeBuyFragment(int _mode,String selCodeString) {
		super();
		mode = _mode;
		selectedCode = selCodeString;
	}

	private OpenOrderService tradeController;
	/**
	 * Product found in the product map by refreshQuotes; once set, submitBuy takes the market ID
	 * and code from it rather than from currentBid.
	 */
	private Product product;

	/**
	 * 求均线的值
	 * @param avgType 均线类型，小于2时返回null
	 * @param junMinDataList
	 * @return
	 */
	private List<Double> computeAverageLine(int avgType,ArrayList<MinDataV> junMinDataList){
		long startTime = System.currentTimeMillis();
		// avgType acts only as a threshold: any value of 2 or more, such as the 5 passed by
		// drawChart, gives the same line.
		if(avgType < 2){
			return null;
		}
		List<Double> avgPriceList = null;
		try{
			avgPriceList = new ArrayList<Double>();
			avgPriceList.clear();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm",Locale.CHINA);
			SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.CHINA);
			DateFormat dfDay = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);  //获取当前日期
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new Date());
			dfDay.format(calendar.getTime());
			// With no minute data, or when the first axis label is not earlier than the last
			// record, every point gets yesterday's balance price. sdf2 needs seconds in both
			// strings, so a label or chartTime without them throws, and the catch returns the list
			// as filled so far.
			if(junMinDataList.size() == 0 || sdf2.parse(timeList.get(0)).getTime() >= sdf2.parse(junMinDataList.get(junMinDataList.size() - 1).getchartTime()).getTime()){
				for(int i=0;i<timeList.size();i++){
					avgPriceList.add(currentBid.getYesterBalancePrice());
				}
			}else{
				int searchStart = 0; //下一次开始查找的下标
				int matchedCount = 0;
				double avePrice = currentBid.getYesterBalancePrice();
				// Walks timeList and junMinDataList together in time order; searchStart
				// keeps the scan from restarting at 0 for each axis point, so the work stays close
				// to linear when both lists are sorted ascending.
				for(int a = 0; a < timeList.size(); a++){
					int resumeIndex = searchStart;
					// Axis points earlier than the first record keep yesterday's price. Once
					// matchedCount reaches the record count, no further scan happens and the last
					// value is carried. The HH:mm pattern stops reading after the minutes, so
					// matching is to the minute and seconds are ignored.
					if(sdf.parse(timeList.get(a)).getTime() >= sdf.parse(junMinDataList.get(0).getchartTime()).getTime()
							&& matchedCount < junMinDataList.size()){
						for(int bb = searchStart; bb < junMinDataList.size(); bb++){
							if(sdf.parse(timeList.get(a)).getTime() == sdf.parse(junMinDataList.get(bb).getchartTime()).getTime()){
								avePrice = FormatUtil.roundTo2Decimals(junMinDataList.get(bb).getAvePrice());
								matchedCount++;
								resumeIndex = bb;
								// Records sharing one minute are all consumed and the last of them
								// wins; the scan breaks at the final record or when the next
								// record's minute differs.
								if(bb == junMinDataList.size() - 1 || sdf.parse(junMinDataList.get(bb).getchartTime()).getTime() != sdf.parse(junMinDataList.get(bb + 1).getchartTime()).getTime()){
									break;
								}
							}else if(sdf.parse(timeList.get(a)).getTime() < sdf.parse(junMinDataList.get(bb).getchartTime()).getTime()){
								break;
							}
						}
					}
					// resumeIndex is the last matched record, not the one after it, so the next
					// axis point rescans it. Example: axis 09:30, 09:31, 09:32, records 09:30 avg
					// 10.0 and 09:32 avg 10.4, yesterday 9.8. 09:30 matches 10.0. 09:31 passes
					// 09:30, stops at 09:32 and carries 10.0. 09:32 matches 10.4. The result is
					// [10.0, 10.0, 10.4].
					searchStart = resumeIndex;
					//没有对应数据的时间点沿用上一个值
					avgPriceList.add(avePrice);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		long timecost=System.currentTimeMillis()-startTime;
		// Prints the elapsed milliseconds to standard output on every call.
		System.out.println("买入退出耗时"+timecost);
		return avgPriceList;
	}

	/**
	 * 求M1的值
	 * @return
	 */
	private List<Double> computeM1Line(ArrayList<MinDataV> junMinDataList){
		int searchStart = 0; //下一次开始查找的下标
		int matchedCount = 0;
		double m1Price = 0.0D;

		// The new list is also kept in the m1Prices field; drawChart hands the returned list to
		// the chart as the M1 series.
		m1Prices = new ArrayList<Double>();
		m1Prices.clear();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm",Locale.CHINA);
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.CHINA);
		try {
			if (junMinDataList.size() == 0 || sdf2.parse(timeList.get(0)).getTime() >= sdf2.parse(junMinDataList.get(junMinDataList.size() - 1).getchartTime()).getTime()) {
				for (int i = 0; i < timeList.size(); i++) {
					m1Prices.add(currentBid.getYesterBalancePrice());
				}
			} else {
				m1Price = currentBid.getYesterBalancePrice();
				for (int a = 0; a < timeList.size(); a++) {
					int resumeIndex = searchStart;
					// Same walk as computeAverageLine, but it takes each record's current price
					// rounded to two decimals. A ParseException on one axis point is caught here,
					// so that point carries the previous value and the walk goes on. Other
					// exceptions, such as a null currentBid, end it through the outer catch.
					try {
						if (sdf.parse(timeList.get(a)).getTime() >= sdf.parse(junMinDataList.get(0).getchartTime()).getTime() && matchedCount < junMinDataList.size()) {
							for (int bb = searchStart; bb < junMinDataList.size(); bb++) {
								if (sdf.parse(timeList.get(a)).getTime() == sdf.parse(junMinDataList.get(bb).getchartTime()).getTime()) {
									m1Price = FormatUtil.roundTo2Decimals(junMinDataList.get(bb).getCurPrice());
									matchedCount++;
									resumeIndex = bb;
									if (bb == junMinDataList.size() - 1 || sdf.parse(junMinDataList.get(bb).getchartTime()).getTime() != sdf.parse(junMinDataList.get(bb + 1).getchartTime()).getTime()) {
										break;
									}
								} else if (sdf.parse(timeList.get(a)).getTime() < sdf.parse(junMinDataList.get(bb).getchartTime()).getTime()) {
									break;
								}
							}
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
					searchStart = resumeIndex;
					//没有对应数据的时间点沿用上一个值
					m1Prices.add(m1Price);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return m1Prices;
	}

	/**
	 * 初始化线图
	 */
	private void initChart(View view) {
		TextView lineTitle = (TextView) view.findViewById(R.id.lineTitle);
		lineTitleGkds = (TextView) view.findViewById(R.id.lineTitle_gkds);
		lineTitle.setTextSize(12);

		// Only styling, grid and touch options are set here; series and value range are set later
		// by drawChart.
		LineChart lineChart = (LineChart) view.findViewById(R.id.linechart);

		lineChart.setAxisXColor(0xFFCCCCCC);
		lineChart.setAxisYColor(0xFFCCCCCC);
		lineChart.setBorderColor(0xFFCCCCCC);
		int defaultSmallFontSize = MXApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.s_font_size);
		lineChart.setLongitudeFontSize(defaultSmallFontSize);
		lineChart.setLatitudeFontSize(defaultSmallFontSize);
		lineChart.setLongitudeColor(0xFF888888);
		lineChart.setLongitudeFontColor(0xFF888888);
		lineChart.setLatitudeNum(4);
		lineChart.setLongitudeNum(1);
		lineChart.setStartIndex(-1);
		lineChart.setLatitudeColor(0xFF888888);
		lineChart.setLatitudeFontColor(0xFF888888);
		lineChart.setBackgroundColor(0xFFFFFFFF);
		lineChart.setMaxPointNum(2000);
		lineChart.setDisplayAxisXTitle(true);
		lineChart.setDisplayAxisYTitle(true);
		lineChart.setDisplayLatitude(true);
		lineChart.setDisplayLongitude(true);
		lineChart.setDisplayCrossXOnTouch(true);
		lineChart.setDisplayCrossYOnTouch(true);
		// Registers this fragment as the chart listener; its onSelect is empty.
		lineChart.addChartListener(this);
	}

	/**
	 * 绘制折线图
	 */
	private void drawChart(LineChart lineChart,ArrayList<MinDataV> minDataList) {
		// With an empty time axis nothing is set, so the chart keeps whatever series it held.
		if (timeList.size() != 0) {
			List<ChartConfig> lineDatas = new ArrayList<ChartConfig>();
			ChartConfig m1Config = new ChartConfig();
			m1Config.setTitle("M1");
			m1Config.setColor(0xFF66CCFF);
			m1Config.setValues(computeM1Line(minDataList));
			m1Config.setLabels(timeList);
			// M1 must be added first and AVG10 second, since updateChart reads them back by index
			// 0 and 1.
			lineDatas.add(m1Config);

			ChartConfig avgConfig = new ChartConfig();
			avgConfig.setTitle("AVG10");
			avgConfig.setColor(0xFF000000);
			avgConfig.setValues(computeAverageLine(5, minDataList));
			avgConfig.setLabels(timeList);
			lineDatas.add(avgConfig);

			double maxValue = currentBid.getHighPrice();
			double minValue = currentBid.getLowPrice();
			// When the high is not above the low, as in a flat or empty session, the range is
			// mirrored about yesterday's price: low 9.50 and yesterday 10.00 give a range of 9.50
			// to 10.50.
			if(maxValue <= minValue){
				lineChart.setMinValue(FormatUtil.roundTo2Decimals(minValue));
				lineChart.setMaxValue(FormatUtil.roundTo2Decimals(currentBid.getYesterBalancePrice() + Math.abs(currentBid.getYesterBalancePrice() - minValue)));
			}else{
				lineChart.setMinValue(FormatUtil.roundTo2Decimals(minValue));
				lineChart.setMaxValue(FormatUtil.roundTo2Decimals(maxValue));
			}

			yesterdayPriceText = FormatUtil.formatDecimal(currentBid.getYesterBalancePrice(), 2);
			lineChart.setPriceInfo(yesterdayPriceText,upNowPrice.getText().toString(),"2");

			lineChart.setLineData(lineDatas);
			// Tells the chart how many axis points lie at or before the current time.
			lineChart.setDatasNum(countPastMinutes());
			lineChart.setDecimalNum(2);
		}
	}



	/**
	 * 刷新分时数据
	 */
	private void refreshChartData(String code,int productType) {
		// Any exception, such as a null chartData or minute list, is dropped and the chart stays
		// as it was. uiHandler passes productType 1, so isSaleMode is false and updateChart keeps
		// the start index.
		try{
				loadMinData();
				updateChart(isSaleMode(productType),minDataList);
		}catch(Exception e){

		}
	}

	/**重新绘制线图*/
	private void updateChart(boolean modifyStartIndex,ArrayList<MinDataV> minDataList) {
		LineChart lineChart = (LineChart) rootView.findViewById(R.id.linechart);

		drawChart(lineChart,minDataList);

		// The left margin and start index are reset only when asked; the call from
		// refreshChartData never asks.
		if (modifyStartIndex) {
			lineChart.setNotifyAxisMarginLeft(42F);
			lineChart.setStartIndex(-1);
		}

		lineChart.invalidate();

		//主要更新顶部两个数据
		if(lineChart.getLineData().size() != 0){
			ChartConfig m1Config = lineChart.getLineData().get(0);
			ChartConfig avgConfig = lineChart.getLineData().get(1);
			if(m1Config.getValues() != null && avgConfig.getValues() != null){
				double curValue = 0.0D;
				double avgValue = 0.0D;
				// With no minute data both title values come from yesterday's price. Otherwise
				// each is the series value at the last axis label, carried forward from the latest
				// matched record.
				if(minDataList.size() == 0){
					curValue = Double.parseDouble(yesterdayPriceText);
					avgValue = Double.parseDouble(yesterdayPriceText);
				}else{
					curValue = m1Config.getValues().get(m1Config.getValues().size()-1);
					avgValue = avgConfig.getValues().get(avgConfig.getValues().size()-1);
				}
				showChartTitle((TextView) rootView.findViewById(R.id.lineTitle), curValue, avgValue);
			}
		}
	}

	private void initViews() {
		// Must run before loadData, which shows this dialog and writes to these views;
		// tradeActivity read below is used by applyMode and onResume.
		waitDialog = new WaitDialog(getActivity(), getActivity().getString(R.string.mx_dialog_wait));
		codeEdit = (EditText) rootView.findViewById(R.id.edt_goodid);
		nameEdit=(EditText) rootView.findViewById(R.id.edt_goodname);
		priceEdit = (EditText) rootView.findViewById(R.id.edt_price);
		quantityEdit = (EditText) rootView.findViewById(R.id.edt_nub_buy);
		holdingText = (TextView) rootView.findViewById(R.id.tex_use_buy);
		spreadUpText=(TextView)rootView.findViewById(R.id.tv_zhangting);
		spreadDownText=(TextView)rootView.findViewById(R.id.tv_dieting);
		buyButton = (Button) rootView.findViewById(R.id.btn_buy);
		bidNumAdd = (ImageView) rootView.findViewById(R.id.bid_num_add);
		bidNumRed = (ImageView) rootView.findViewById(R.id.bid_num_red);

		initPriceViews();
		initChart(rootView);
		upGoodsName=(TextView) rootView.findViewById(R.id.up_goodsname);
		upNowPrice=(TextView) rootView.findViewById(R.id.up_nowprice);
		upRise=(TextView) rootView.findViewById(R.id.up_zhangfu);
		upFall=(TextView) rootView.findViewById(R.id.up_zhangdie);
		tradeController = new OpenOrderService(this);
		directText=(TextView) rootView.findViewById(R.id.bid_direct);
		tradeActivity = MXApplication.getInstance().getTradeMainActivity();

		// From here on, every setText on the price field, including those made by code, triggers
		// the affordability check in priceWatcher.
		priceEdit.addTextChangedListener(priceWatcher);
	}

	/**
	 * Description:获取五档价格控件
	 */
	private void initPriceViews() {
		buyFivePrice = (TextView) rootView.findViewById(R.id.buy_five_price);
		buyFourPrice = (TextView) rootView.findViewById(R.id.buy_four_price);
		buyThreePrice = (TextView) rootView.findViewById(R.id.buy_three_price);
		buyTwoPrice = (TextView) rootView.findViewById(R.id.buy_two_price);
		buyOnePrice = (TextView) rootView.findViewById(R.id.buy_one_price);

		buyFiveNumber = (TextView) rootView.findViewById(R.id.buy_five_number);
		buyFourNumber = (TextView) rootView.findViewById(R.id.buy_four_number);
		buyThreeNumber = (TextView) rootView.findViewById(R.id.buy_three_number);
		buyTwoNumber = (TextView) rootView.findViewById(R.id.buy_two_number);
		buyOneNumber = (TextView) rootView.findViewById(R.id.buy_one_number);

		saleFivePrice = (TextView) rootView.findViewById(R.id.sale_five_price);
		saleFourPrice = (TextView) rootView.findViewById(R.id.sale_four_price);
		saleThreePrice = (TextView) rootView.findViewById(R.id.sale_three_price);
		saleTwoPrice = (TextView) rootView.findViewById(R.id.sale_two_price);
		saleOnePrice = (TextView) rootView.findViewById(R.id.sale_one_price);

		saleFiveNumber = (TextView) rootView.findViewById(R.id.sale_five_number);
		saleFourNumber = (TextView) rootView.findViewById(R.id.sale_four_number);
		saleThreeNumber = (TextView) rootView.findViewById(R.id.sale_three_number);
		saleTwoNumber = (TextView) rootView.findViewById(R.id.sale_two_number);
		saleOneNumber = (TextView) rootView.findViewById(R.id.sale_one_number);
	}

	/**
	 * Description:根据传过来的code选择currentBid
	 * @param code
	 */
	private void selectBid(String code) {
		// Linear scan that stops at the first matching code.
		for(int i=0;i<bidList.size();i++){
			if(code.equals(bidList.get(i).getCode())){
				currentBid=bidList.get(i);
				break;
			}
		}
	}

	private int[] sellAmounts;
	private int[] buyAmounts;
	private double[] sellPrices;
	private double[] buyPrices;

	/**
	 * Asks OpenOrderService how much can be bought at the typed price whenever the text changes. A
	 * zero price is skipped, and text that does not parse, such as an empty field, is ignored by
	 * the catch.
	 */
	private TextWatcher priceWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			try {
				if (Double.parseDouble(priceEdit.getText().toString()) != 0)
					tradeController.checkCanBuyAmount(currentCode,Double.parseDouble(priceEdit.getText().toString()));
			} catch (Exception e) {}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
		@Override
		public void afterTextChanged(Editable s) {}
	};

	private void loadData(){
		// The dialog is dismissed by refreshQuotes on success, or by the catch below on failure.
		waitDialog.show();
		bidList = MXApplication.getInstance().getBidDatas();
		holderInfos = MXApplication.getInstance().getHolderInfos();
		commodityInfos = MXApplication.getInstance().getCommodityInfoList();

		try{
			if (bidList.size() > 0) {
				// If bidList is empty and currentBid is still null, the getCode call below throws,
				// everything up to requestQuote is skipped and only the dialog is dismissed.
				currentBid = bidList.get(0);
			}
			currentCode = currentBid.getCode();
			applyMode();


		tradeTimes = MXApplication.getInstance().getTradeTimes();
		buildCodeList();

		codeEdit.setText(currentCode);
		selectOpenProduct();
		refreshSpread();
		nameEdit.setText(openProduct.getCommodityName());

		// The thread only posts message 1. loadTimeList itself runs later on the main thread
		// through uiHandler, so timeList may not exist yet when this method returns.
		new Thread(new Runnable() {
			public void run() {
				postLoadTimeList();
			}
		}).start();

		requestQuote();
		}catch(Exception e){
			waitDialog.dismiss();
		}
		// Runs even after a failure above, so the quote panel fills whenever the product map
		// already holds currentCode.
		refreshQuotes();
	}



	private void loadHolderInfo(String code){
		// With an empty code the first holding becomes the default and its ID replaces
		// selectedCode, so at least one holding must exist then. Matching compares against
		// selectedCode, not the argument. With no break, the last matching entry wins, and no
		// match keeps the previous holderInfo.
		ArrayList<HolderInfo> holderInfos = MXApplication.getInstance().getHolderInfos();
		if (code.equals("")) {
			holderInfo = holderInfos.get(0);
			selectedCode=holderInfo.getCommodityID();
		}
		for(int i=0;i<holderInfos.size();i++){
			if(selectedCode.equals(holderInfos.get(i).getCommodityID())){
				holderInfo=holderInfos.get(i);
			}
		}
	}

	/**Description 发送加载分时横坐标请求*/
	private void postLoadTimeList(){
		// Message.obtain takes a message from the shared pool; what 1 makes uiHandler call
		// loadTimeList.
		Message msg = Message.obtain();
		msg.what = 1;
		uiHandler.sendMessage(msg);
	}
	/**
	 * Description 发送刷新曲线请求
	 */
	private void postChartUpdate() {
		Message msg = Message.obtain();
		msg.what = 2;
		uiHandler.sendMessage(msg);
	}


	/**时间轴上不晚于当前时间的点数，单位为分钟*/
	private int countPastMinutes(){
		ArrayList<String> pastTimeList = null;
		try{
		SimpleDateFormat sdfSimple = new SimpleDateFormat("yyyy-MM-dd HH:mm",Locale.CHINA);

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		Date nowDate = calendar.getTime();

		pastTimeList = new ArrayList<String>();
		// Counts leading labels whose minute is not after now and stops at the first later one, so
		// labels must be ascending. Example: labels 09:30 to 11:30 and a time of 09:45:20 give 16,
		// since 09:45 parses to 09:45:00. A parse failure returns the count so far.
		for(int i=0;i<timeList.size();i++){
			if(sdfSimple.parse(timeList.get(i)).getTime() > nowDate.getTime()){
				return pastTimeList.size();
			}
			pastTimeList.add(timeList.get(i));
		}
		}catch(ParseException pE){
			pE.printStackTrace();
		}
		return pastTimeList.size();
	}

	/**
	 * 初始化分时图横坐标
	 */
	private void loadTimeList(){
		SimpleDateFormat sdf22 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.CHINA);

		// Reuses the labels kept by the application. Only when that list is empty does it build
		// one label per minute for each trade session, both ends included, so a session from 09:00
		// to 09:03 adds four labels.
		timeList = MXApplication.getInstance().getTimeLabels();
		if (timeList.size() == 0) {
			try {
				long beginTime;
				long endTime;
				for (int j = 0; j < tradeTimes.size(); j++) {
					// DateTimeUtil.formatDateMinute must produce text with seconds for sdf22 to
					// parse; a failure stops building and keeps the labels added so far.
					beginTime = sdf22.parse(DateTimeUtil.formatDateMinute(tradeTimes.get(j).getBegindate(),tradeTimes.get(j).getBegintime())).getTime();
					endTime = sdf22.parse(DateTimeUtil.formatDateMinute(tradeTimes.get(j).getEnddate(),tradeTimes.get(j).getEndtime())).getTime();

					while (beginTime <= endTime) {
						timeList.add(sdf22.format(new Date(beginTime)));
						beginTime += 60 * 1000;
					}
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Description:当mode为0时，代表为买入，合约代码需要从bidList中获取；否则为卖出，合约代码需要从holderInfos中获取
	 */
	private void buildCodeList() {
		if(mode==0){
			if(bidList.size() > 0){
				codeList = new ArrayList<String>();
				for(int i=0;i<bidList.size();i++){
					codeList.add(bidList.get(i).getCode());
				}

			}
		}else{
			if(holderInfos.size() > 0){
				codeList = new ArrayList<String>();
				for(int i=0;i<holderInfos.size();i++){
					codeList.add(holderInfos.get(i).getCommodityID());
				}
			}
		}
	}

	/**
	 * Description：显示合约代码选择器
	 */
	private void showCodePicker() {
		commodityDialog = new GoodsDialog(codeList, getActivity());
		commodityDialog.setSelectListener(new GoodsDialog.ItemSelectListener() {

			@Override
			public void onItemSelected(String code) {
				waitDialog.show();
				selectedCode = code;
				// selectedCode keeps the picked code as given, while currentCode gets the stripped
				// form. setCurrentCode must come before selectOpenProduct and refreshQuotes, which
				// look things up by currentCode.
				code=FormatUtil.stripCodePrefix(selectedCode);
				setCurrentCode(code);
				codeEdit.setText(code);
				selectOpenProduct();
				System.out.println("全部" + openProduct.getCommodityID());
				refreshSpread();
				nameEdit.setText(commodityNameOf(code));
				// Must precede requestQuote, which sends currentBid to the server.
				selectBid(code);
				// Emptied so that refreshQuotes fills the new contract's price; sell mode refills the average.
				priceEdit.setText("");
				updateHolding();
				refreshQuotes();
				requestQuote();
			}
		});
		// Reads the window of the dialog created above, so it runs after construction and before
		// show.
		sizeCodeDialog();
		commodityDialog.show();
	}

	/**
	 * Description:向服务器请求针对点击的合约的行情
	 */
	private void requestQuote() {
		SendMessageContent sendMessageContent=new SendMessageContent();
		// Sends nothing when the application has no network client.
		if (MXApplication.getInstance().getNetClient() != null) {
			MXApplication.getInstance().getNetClient().sendAsync(sendMessageContent,currentBid, 6,0);
		}
	}

	private void sizeCodeDialog() {
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = commodityDialog.getWindow().getAttributes();
		// Fractions are truncated by the int cast; a 1080 by 1920 display gives an 864 by 1344
		// dialog.
		lp.height = (int) (display.getHeight() * 0.7);
		lp.width = (int) (display.getWidth() * 0.8);
		commodityDialog.getWindow().setAttributes(lp);
	}

	/**
	 *  Description:调用买、卖对应模式
	 */
	private void applyMode(){
		// In buy mode nothing changes unless a code was passed in, so the first bid chosen by
		// loadData stays. currentCode then takes selectedCode as given, while the name and code
		// fields show the stripped form.
		if (mode == 0) {
			if(!selectedCode.equals("")){
				currentCode=selectedCode;
				selectBid(currentCode);
				nameEdit.setText(commodityNameOf(FormatUtil.stripCodePrefix(selectedCode)));
				codeEdit.setText(FormatUtil.stripCodePrefix(selectedCode));
				directText.setText(getActivity().getString(R.string.bid_max));
				buyButton.setText(getActivity().getString(R.string.bid_buy_in));
				// A zero current price leaves the price field untouched, so refreshQuotes can fill
				// it later if it is empty.
				if(currentBid.getCurPrice()!=0.0)
				priceEdit.setText(""+FormatUtil.roundTo2Decimals(currentBid.getCurPrice()));
				tradeActivity.setTitleText(getString(R.string.trade_bid_buy));
			}
		} else {
			// Sell mode always loads a holding first; with an empty selectedCode this falls back
			// to the first holding and fills selectedCode before it is stripped below.
			loadHolderInfo(selectedCode);
			selectBid(FormatUtil.stripCodePrefix(selectedCode));
			nameEdit.setText(commodityNameOf(FormatUtil.stripCodePrefix(selectedCode)));
			codeEdit.setText(FormatUtil.stripCodePrefix(selectedCode));
			holdingText.setText(""+holderInfo.getBuyHolding());
			directText.setText(getActivity().getString(R.string.bid_sale_number));
			buyButton.setText(getActivity().getString(R.string.bid_sell_out));
			priceEdit.setText(""+holderInfo.getBuyAverage());
			currentCode=FormatUtil.stripCodePrefix(selectedCode);
			tradeActivity.setTitleText(getString(R.string.trade_bid_sale));
		}
	}

	/**
	 * 刷新持仓数据
	 */
	private void updateHolding(){
		// Only in mode 1: reloads the holding for selectedCode and resets the price field to its
		// average price rounded to two decimals, replacing whatever was typed.
		if(mode==1){
			loadHolderInfo(selectedCode);

			holdingText.setText(""+holderInfo.getBuyHolding());
			priceEdit.setText(""+FormatUtil.roundTo2Decimals(holderInfo.getBuyAverage()));
		}
	}

	/**
	 * Description:从openProducts中选择已有的开仓数据
	 */
	private void selectOpenProduct() {
		// Keeps the previous openProduct when no entry matches currentCode; refreshSpread skips a
		// null one.
		openProducts=MXApplication.getInstance().getOpenProducts();
		for(int i=0;i<openProducts.size();i++){
			if(currentCode.equals(openProducts.get(i).getCommodityID())){
				openProduct = openProducts.get(i);
				break;
			}
		}

	}

	/**
	 * Description:组件点击事件
	 */
	private void bindClicks() {
		// Every target routes to onClick, so this needs the views found by initViews.
		buyButton.setOnClickListener(this);
		bidNumAdd.setOnClickListener(this);
		bidNumRed.setOnClickListener(this);
		codeEdit.setOnClickListener(this);
		saleFivePrice.setOnClickListener(this);
		saleFourPrice.setOnClickListener(this);
		saleThreePrice.setOnClickListener(this);
		saleTwoPrice.setOnClickListener(this);
		saleOnePrice.setOnClickListener(this);
		buyFivePrice.setOnClickListener(this);
		buyFourPrice.setOnClickListener(this);
		buyThreePrice.setOnClickListener(this);
		buyTwoPrice.setOnClickListener(this);
		buyOnePrice.setOnClickListener(this);
		quantityEdit.setOnClickListener(this);
	}

	/**
	 * 用于提交购买数据
	 */
	private void submitBuy() {
		try {
			CreateOrder o = new CreateOrder();
			// 1 marks a buy; submitSell uses 2.
			o.setBUY_SELL(1);
			// product is set only after refreshQuotes has found the contract in the product map;
			// before that, the code comes from currentBid.
			if(product==null){
				o.setCOMMODITY(currentBid.getMarketID()+currentBid.getCode());
			}else{
				o.setCOMMODITY(product.getMarketID()+product.getCode());
			}
			// A quantity or price that does not parse, or any other exception, drops the order
			// without notice.
			o.setQTY(Integer.parseInt(quantityEdit.getText().toString()));
			o.setPrice(Double.parseDouble(priceEdit.getText().toString()));
			tradeController.openOrder(o);
		} catch (Exception e) {
		}
	}

	/**
	 * 用于提交卖出数据
	 */
	private void submitSell(){
		CreateOrder o = new CreateOrder();
			o.setBUY_SELL(2);
			// The sell code adds a literal "00" prefix to the commodity ID instead of using a
			// market ID. As in submitBuy, a non-numeric quantity or price drops the order.
			o.setCOMMODITY("00"+holderInfo.getCommodityID());
			try {
				o.setQTY(Integer.parseInt(quantityEdit.getText().toString()));
				o.setPrice(Double.parseDouble(priceEdit.getText().toString()));
			} catch (NumberFormatException e) {
				return;
			}
			tradeController.openOrder(o);
	}

	/**
	 * 刷新当前的报价
	 */
	private void refreshQuotes() {
		// An early return leaves the wait dialog showing; a later code 4 message calls this again.
		if (MXApplication.getInstance().getProductMap() == null
				|| MXApplication.getInstance().getProductMap().get(currentCode) == null) {
			return;
		}
		product = MXApplication.getInstance().getProductMap().get(currentCode);
		sellAmounts = product.getSellAmount();
		sellPrices = product.getSellPrice();
		// Fills the latest price only into an empty field, so a price the user typed or picked stays.
		if (priceEdit.getText().length() == 0)
			priceEdit.setText(FormatUtil.formatDecimal(product.getCurPrice(), 2));
		// Index 0 is level one and index 4 is level five, so every quote array needs at least five
		// entries.
		saleFiveNumber.setText("" + sellAmounts[4]);
		saleFourNumber.setText("" + sellAmounts[3]);
		saleThreeNumber.setText("" + sellAmounts[2]);
		saleTwoNumber.setText("" + sellAmounts[1]);
		saleOneNumber.setText("" + sellAmounts[0]);
		saleFivePrice.setText(FormatUtil.formatDecimal(sellPrices[4], 2));
		saleFourPrice.setText(FormatUtil.formatDecimal(sellPrices[3], 2));
		saleThreePrice.setText(FormatUtil.formatDecimal(sellPrices[2], 2));
		saleTwoPrice.setText(FormatUtil.formatDecimal(sellPrices[1], 2));
		saleOnePrice.setText(FormatUtil.formatDecimal(sellPrices[0], 2));

		buyAmounts = product.getBuyAmount();
		buyPrices = product.getBuyPrice();
		buyFiveNumber.setText("" + buyAmounts[4]);
		buyFourNumber.setText("" + buyAmounts[3]);
		buyThreeNumber.setText("" + buyAmounts[2]);
		buyTwoNumber.setText("" + buyAmounts[1]);
		buyOneNumber.setText("" + buyAmounts[0]);
		buyFivePrice.setText(FormatUtil.formatDecimal(buyPrices[4], 2));
		buyFourPrice.setText(FormatUtil.formatDecimal(buyPrices[3], 2));
		buyThreePrice.setText(FormatUtil.formatDecimal(buyPrices[2], 2));
		buyTwoPrice.setText(FormatUtil.formatDecimal(buyPrices[1], 2));
		buyOnePrice.setText(FormatUtil.formatDecimal(buyPrices[0], 2));

		upRise.setText(product.getZhangfu());
		upFall.setText(FormatUtil.formatDecimal(product.getZhangdie(), 2));

		nameEdit.setText(commodityName(product));
		upGoodsName.setText(commodityName(product));
		upNowPrice.setText(FormatUtil.formatDecimal(product.getCurPrice(), 2));
		// In buy mode the holding label shows the available funds set by refreshHolding; sell mode
		// keeps the holding count there.
		if (mode == 0) {
			holdingText.setText("" + availableFunds);
		}
		waitDialog.dismiss();
	}

	/**
	 * 刷新涨停和跌停
	 */
	private void refreshSpread() {
		if(openProduct != null){
			spreadUpText.setText(""+openProduct.getSpreadUp());
			spreadDownText.setText(""+openProduct.getSpreadDown());
		}
	}

	public String commodityName(Product product) {
		for (int i = 0; i < commodityInfos.size(); i++) {
			// Compares the product code with bare commodity IDs only; returns an empty string if
			// none matches.
			if (product.getCode().equals(commodityInfos.get(i).getCommodityId())) {
				return commodityInfos.get(i).getCommodityName();
			}
		}
		return "";
	}

	/**加载线图数据*/
	public void loadMinData(){
		// Shares the minute list of the chart data received with code 6. chartData stays null
		// until such a message arrives, and refreshChartData's catch absorbs the resulting
		// exception.
		minDataList=chartData.getMinDataVs();
	}

	@Override
	public void onSelect(int selectIndex, ChartEvent chartEvent) {
	}

	/**
	 *
	 * @param  lineTitle 线条标题控件
	 * @param m1Value 当前M1的值
	 * @param avgValue 当前AVG10的值
	 */
	public void showChartTitle(TextView lineTitle,double m1Value,double avgValue) {

		if(lineTitleGkds.getVisibility() == View.VISIBLE){
			//开市后第一次无需出现此层底色
		}else{
			lineTitle.setVisibility(View.VISIBLE);
			lineTitleGkds.setVisibility(View.GONE);

			// Two fixed decimals without grouping, so in an English-style locale 1234.5 shows as
			// 1234.50 rather than 1,234.50.
			NumberFormat format = NumberFormat.getInstance();
			format.setGroupingUsed(false);
			format.setMaximumFractionDigits(2);
			format.setMinimumFractionDigits(2);
			String m1Text = format.format(m1Value);
			String avgText = format.format(avgValue);
			lineTitle.setText(Html.fromHtml(String.format("<font color='#77CCFF'>M1:%s </font><font color='#000000'>AVG10:%s</font>", m1Text, avgText)));

		// Requests garbage collection after each title update.
		System.gc();
	}
	}
	@Override
	public void onMessage(MessageEvent msgEvent) {
		// Code 4 refreshes the quote panel. Code 6 always replaces chartData, but redraws only
		// when its code equals currentCode, and the redraw is posted to uiHandler rather than done
		// here.
		if (msgEvent.getRetCode() == 4) {
			refreshQuotes();
		}else if (msgEvent.getRetCode() == 6) {
			chartData = MXApplication.getInstance().getChartData();
			if(chartData.getCode().equals(currentCode)){
				postChartUpdate();
			}
		}
	}

	public void setCurrentCode(String code){
		currentCode = code;
	}

	/**
	 * 类型为2时返回true
	 * @param productType 类型
	 * @return
	 */
	public boolean isSaleMode(int productType) {
		if (productType == 2) {
			return true;
		}
		return false;
	}

	public String commodityNameOf(String code){
		for (int i = 0; i < commodityInfos.size(); i++) {
			// Accepts the code either with the market ID in front or bare, so both selectedCode
			// and its stripped form find the name; returns an empty string when none matches.
			if (code.equals(commodityInfos.get(i).getMarketId() + commodityInfos.get(i).getCommodityId())
					|| code.equals(commodityInfos.get(i).getCommodityId())) {
				return commodityInfos.get(i).getCommodityName();
			}
		}
		return "";
	}

	public void refreshHolding() {
		// An empty list clears the label in both modes. Otherwise the first firm's real funds are
		// truncated to int, so 1234.99 shows as 1234, and the value is shown only in buy mode.
		ArrayList<FirmInfo> firmInfos = MXApplication.getInstance().getFirmInfos();
		if(firmInfos.size()==0){
			holdingText.setText("");
		}else{
		availableFunds = (int) firmInfos.get(0).getRealFunds();
		if (mode == 0) {
			holdingText.setText("" + availableFunds);
		}
		}
	}
	/**
	 * 用于输入的报价减法
	 *
	 * @param price
	 * @return
	 */
	public String lowerPrice(String price) {
		// An empty field yields 0.01. A result not above zero returns the input unchanged in
		// Double.toString form, so 0.01 stays 0.01 rather than falling to 0.00.
		if ("".equals(price)) {
			return "0.01";
		}
		double d = Double.parseDouble(price) - 0.01;
		if (d > 0) {
			return FormatUtil.formatDecimal(d, 2);
		} else {
			return String.valueOf(Double.parseDouble(price));
		}
	}

	public void refreshHoldingList(){
		// Mode 1 only: swaps holderInfo for the fresh entry with the same commodity ID and shows
		// its holding. holderInfo must already be set, as applyMode does in sell mode.
		if(mode==1){
			holderInfos=MXApplication.getInstance().getHolderInfos();
			for(int i=0;i<holderInfos.size();i++){
				if(holderInfo.getCommodityID().equals(holderInfos.get(i).getCommodityID())){
					holderInfo=holderInfos.get(i);
					holdingText.setText(""+holderInfo.getBuyHolding());
				}
			}
		}
	}
	/**
	 * 用于输入的报价加法
	 *
	 * @param price
	 * @return
	 */
	public String raisePrice(String price) {
		// An empty field yields 0.01, and any input of -0.01 or less also yields 0.01; otherwise
		// 10.00 becomes 10.01.
		if ("".equals(price)) {
			return "0.01";
		}
		double d = Double.parseDouble(price) + 0.01;

		if (d > 0) {
			return FormatUtil.formatDecimal(d, 2);
		} else {
			return "0.01";
		}
	}

	/**
	 * Description:组件点击监听函数
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edt_goodid:
			showCodePicker();
			break;
		case R.id.btn_buy:
			// 数据提交
			if (mode == 0) {
				submitBuy();
			} else {
				submitSell();
			}
			break;
		case R.id.bid_num_red:
			// Each step goes through priceWatcher and reruns the affordability check.
			priceEdit.setText(lowerPrice(priceEdit.getText().toString()));
			break;
		case R.id.bid_num_add:
			priceEdit
			.setText(raisePrice(priceEdit.getText().toString()));
			break;
		case R.id.sale_five_price:
			// Tapping any of the ten quote prices copies its shown text into the price field.
			priceEdit.setText(saleFivePrice.getText().toString());
			break;
		case R.id.sale_four_price:
			priceEdit.setText(saleFourPrice.getText().toString());
			break;

		case R.id.sale_three_price:
			priceEdit.setText(saleThreePrice.getText().toString());
			break;
		case R.id.sale_two_price:
			priceEdit.setText(saleTwoPrice.getText().toString());
			break;
		case R.id.sale_one_price:
			priceEdit.setText(saleOnePrice.getText().toString());
			break;
		case R.id.buy_one_price:
			priceEdit.setText(buyOnePrice.getText().toString());
			break;
		case R.id.buy_two_price:
			priceEdit.setText(buyTwoPrice.getText().toString());
			break;
		case R.id.buy_three_price:
			priceEdit.setText(buyThreePrice.getText().toString());
			break;
		case R.id.buy_four_price:
			priceEdit.setText(buyFourPrice.getText().toString());
			break;
		case R.id.buy_five_price:
			priceEdit.setText(buyFivePrice.getText().toString());
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initViews must come before loadData, which uses the wait dialog and the views it finds;
		// clicks are bound last, after loadData has filled the fields.
		rootView = inflater.inflate(R.layout.trade_buy, container, false);

		initViews();
		loadData();
		bindClicks();
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// tradeActivity was set by initViews in onCreateView, which runs before onResume.
		tradeActivity.getTitleView().setVisibility(View.VISIBLE);
	}
}
