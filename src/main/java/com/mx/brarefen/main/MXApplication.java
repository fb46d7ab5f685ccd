/*
 * Process-wide Application that holds the app's shared state: session key, login info, network
 * client and connector, and many lists of market, trade, bank and news data. onCreate publishes
 * the singleton, sets up the image loader and display options, loads products on a background
 * thread, starts MXService and applies the logger switches. onTerminate cancels any timer, closes
 * the client's streams, stops the service and exits the process. Most list getters create an empty
 * list on first call, so callers get a shared, non-null list to fill or read; object getters such
 * as getLoginInfo or getChartData return null until their setter runs.
 */
package com.mx.brarefen.main;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.mx.brarefen.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.mx.brarefen.global.ProductLoader;
import com.mx.brarefen.global.ServerConfig;
import com.mx.brarefen.global.net.TcpClient;
import com.mx.brarefen.global.net.client.TcpConnector;
import com.mx.brarefen.global.util.Logger;
import com.mx.brarefen.global.datas.Product;
import com.mx.brarefen.global.service.MXService;
import com.mx.brarefen.global.socket.BidData;
import com.mx.brarefen.global.socket.ChartDataV;
import com.mx.brarefen.global.socket.CommodityInfo;
import com.mx.brarefen.global.socket.DetailsALL;
import com.mx.brarefen.global.socket.KDetailsData;
import com.mx.brarefen.global.socket.KLineMinute;
import com.mx.brarefen.global.socket.OrderData;
import com.mx.brarefen.global.socket.TradeMarket;
import com.mx.brarefen.global.socket.TradeTime;
import com.mx.brarefen.main.details.datas.DetailsData;
import com.mx.brarefen.main.holdchange.service.HoldingRepository;
import com.mx.brarefen.main.holdchange.datas.HolderInfo;
import com.mx.brarefen.main.holdchange.datas.OrderInfoData;
import com.mx.brarefen.main.login.datas.AccountCost;
import com.mx.brarefen.main.login.datas.LoginInfo;
import com.mx.brarefen.main.more.datas.BankAccount;
import com.mx.brarefen.main.more.datas.BankOrder;
import com.mx.brarefen.main.news.datas.NewsTitle;
import com.mx.brarefen.main.notice.datas.Notice;
import com.mx.brarefen.main.salegood.datas.DetailsToday;
import com.mx.brarefen.main.salegood.datas.NewSaleGoods;
import com.mx.brarefen.main.salegood.datas.SaleToday;
import com.mx.brarefen.main.trade.control.OpenProduct;
import com.mx.brarefen.main.update.datas.FirmInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MXApplication extends Application
{
	/**
	 * Built in onCreate and read as a static, so it is null until onCreate has run.
	 */
	public static DisplayImageOptions displayOptions;

	/**
	 * Set in onCreate from getApplicationContext; getInstance returns null before that.
	 */
	private static MXApplication instance;
	/**
	 * Takes the library singleton when the class loads; initImageLoader configures this same
	 * instance, which has to happen before it is asked to display any image.
	 */
	public static ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Has no lazy default; getSessionKey returns null until setSessionKey runs.
	 */
	private String sessionKey;
	private NewsTitle latestNews;
	private ArrayList<NewsTitle> newsTitles;
	private ArrayList<NewSaleGoods> newSaleGoods;
	private ArrayList<Notice> notices;

	private ArrayList<SaleToday> saleTodayList; // 销售产品列表
	private ArrayList<DetailsToday> detailsTodayList; // 交易细节今日
	private ArrayList<SaleToday> saleTodayHistory;
	private ArrayList<DetailsToday> detailsTodayHistory;
	private ArrayList<BankAccount> bankAccounts;
	private ArrayList<BankOrder> bankOrders;
	private ArrayList<BankOrder> bankOrderHistory;

	private ArrayList<DetailsData> detailsDataList;
	private ArrayList<DetailsData> detailsDataHistory;
	private ArrayList<FirmInfo> firmInfos;
	/**
	 * Keyed by String; getProductMap creates it as a HashMap on first call unless a map was set
	 * earlier.
	 */
	private Map<String, Product> productMap;
	private List<String> productCodes;

	/**
	 * Set from outside; null until a TcpClient has connected.
	 */
	private TcpClient netClient;

	private HoldingRepository holdChangeHelper;
	private LoginInfo loginInfo;
	private ArrayList<AccountCost> accountCosts;

	private ArrayList<HolderInfo> holderInfos;
	private ArrayList<OrderInfoData> orderInfos;
	private ArrayList<OrderInfoData> orderInfoHistory;
	private ArrayList<OpenProduct> openProducts; // 持仓数据

	private ArrayList<OrderData> orderDataList; // 委托数据列表
	private boolean initialized = false;
	private ArrayList<BidData> bidDatas; // 竞价数据列表
	private ArrayList<BidData> bidDataHistory;
	private TcpConnector connector;

	private ChartDataV chartData; // K线
	private DetailsALL detailsAll; // 最新成交
	private KLineMinute kLineMinute; // 指定日期 分钟线
	private KLineMinute kLineMinuteV; // 分时
	private KDetailsData kDetailsData; // 指定日期 的 逐笔明细
	private ArrayList<TradeMarket> tradeMarkets; // 交易所列表
	private ArrayList<TradeTime> tradeTimes; // 交易时间列表
	private List<String> timeLabels; // 分时图的分钟时间轴
	private ArrayList<CommodityInfo> commodityInfos; // 可交易商品列表

	private TradeMainActivty tradeMainActivity;

	private Timer timer = null;

	private TimerTask timerTask = null;

	boolean running = false;

	Handler handler = new Handler(Looper.getMainLooper())
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{

				default:
					break;
			}

			super.handleMessage(msg);
		}
	};

	/**
	 * Copies five ServerConfig flags into the Logger's overall, warn, debug, info and error
	 * switches; onCreate calls it last, after the image loader is set up and the service start is
	 * requested.
	 */
	private void initConfig()
	{
		Logger.setEnabled(ServerConfig.showVolume);
		Logger.setWarnEnabled(ServerConfig.showMa);
		Logger.setDebugEnabled(ServerConfig.showBoll);
		Logger.setInfoEnabled(ServerConfig.showKdj);
		Logger.setErrorEnabled(ServerConfig.showMacd);
	}

	public static MXApplication getInstance()
	{
		return instance;
	}

	/**
	 * Configures the shared ImageLoader with thread priority 3, one cached size per image in
	 * memory, MD5-hashed names for disk cache files, newest requests processed first (LIFO) and
	 * debug logging on.
	 */
	public static void initImageLoader(Context context)
	{
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(3)
				.denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs().build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}

	/**
	 * Like the other list getters here, creates the list on first call and returns that same
	 * instance from then on, so adding to or clearing the returned list changes the app-wide copy.
	 */
	public ArrayList<SaleToday> getSaleTodayHistory()
	{
		if (saleTodayHistory == null)
		{
			saleTodayHistory = new ArrayList<SaleToday>();
		}
		return saleTodayHistory;
	}

	public ArrayList<DetailsToday> getDetailsTodayHistory()
	{
		if (detailsTodayHistory == null)
		{
			detailsTodayHistory = new ArrayList<DetailsToday>();
		}
		return detailsTodayHistory;
	}

	public ArrayList<OrderInfoData> getOrderInfoHistory()
	{
		if (orderInfoHistory == null)
		{
			orderInfoHistory = new ArrayList<OrderInfoData>();
		}
		return orderInfoHistory;
	}

	public ArrayList<HolderInfo> getHolderInfos()
	{
		if (holderInfos == null)
		{
			holderInfos = new ArrayList<HolderInfo>();
		}
		return holderInfos;
	}

	public ArrayList<OrderInfoData> getOrderInfos()
	{
		if (orderInfos == null)
		{
			orderInfos = new ArrayList<OrderInfoData>();
		}
		return orderInfos;
	}

	public ArrayList<OpenProduct> getOpenProducts()
	{
		if (openProducts == null)
		{
			openProducts = new ArrayList<OpenProduct>();
		}
		return openProducts;
	}

	public ArrayList<Notice> getNotices()
	{
		if (notices == null)
		{
			notices = new ArrayList<Notice>();
		}
		return notices;
	}

	public LoginInfo getLoginInfo()
	{
		return loginInfo;
	}

	public ArrayList<AccountCost> getAccountCosts()
	{
		if (accountCosts == null)
		{
			accountCosts = new ArrayList<AccountCost>();
		}
		return accountCosts;
	}

	/**
	 * Asks the PackageManager for this app's own package with no flags; on NameNotFoundException
	 * it prints the trace and returns null, so callers get either the info or null.
	 */
	public PackageInfo getPackageInfo()
	{
		PackageManager manager = getPackageManager();
		PackageInfo info = null;
		try
		{
			info = manager.getPackageInfo(getPackageName(), 0);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * Starts MXService with an explicit intent; calling it while the service is already running
	 * delivers another start request instead of creating a second instance.
	 */
	public void startPushService()
	{
		Intent startIntent = new Intent();
		startIntent.setClass(this, MXService.class);
		startService(startIntent);
	}

	/**
	 * Stops MXService with the same kind of explicit intent; onTerminate calls this just before
	 * exiting.
	 */
	public void stopPushService()
	{
		Intent stopIntent = new Intent();
		stopIntent.setClass(this, MXService.class);
		stopService(stopIntent);
	}

	public void setConnector(TcpConnector connector)
	{
		this.connector = connector;
	}

	/**
	 * Stores the client whose streams onTerminate closes; while it is null, that step is skipped.
	 */
	public void setNetClient(TcpClient netClient)
	{
		this.netClient = netClient;
	}

	public void setChartData(ChartDataV chartData)
	{
		this.chartData = chartData;
	}

	public void setDetailsAll(DetailsALL detailsAll)
	{
		this.detailsAll = detailsAll;
	}

	public void setKDetailsData(KDetailsData kDetailsData)
	{
		this.kDetailsData = kDetailsData;
	}

	public void setKLineMinuteV(KLineMinute kLineMinuteV)
	{
		this.kLineMinuteV = kLineMinuteV;
	}

	public void setTradeMainActivity(TradeMainActivty tradeMainActivity)
	{
		this.tradeMainActivity = tradeMainActivity;
	}

	public void setLoginInfo(LoginInfo loginInfo)
	{
		this.loginInfo = loginInfo;
	}

	public void setLatestNews(NewsTitle latestNews)
	{
		this.latestNews = latestNews;
	}

	public void setSessionKey(String sessionKey)
	{
		this.sessionKey = sessionKey;
	}

	/**
	 * Replaces the stored list; null is allowed, since getTradeTimes then creates a fresh empty
	 * list.
	 */
	public void setTradeTimes(ArrayList<TradeTime> tradeTimes)
	{
		this.tradeTimes = tradeTimes;
	}

	public void setProductCodes(List<String> productCodes)
	{
		this.productCodes = productCodes;
	}

	public void setProductMap(Map<String, Product> productMap)
	{
		this.productMap = productMap;
	}

	public TcpClient getNetClient()
	{
		return netClient;
	}

	public void setKLineMinute(KLineMinute kLineMinute)
	{
		this.kLineMinute = kLineMinute;
	}

	/**
	 * Replaces the list that getBidDatas returns; if null is passed, that getter later swaps in a
	 * new empty list.
	 */
	public void setBidDatas(ArrayList<BidData> bidDatas)
	{
		this.bidDatas = bidDatas;
	}

	public ChartDataV getChartData()
	{
		return chartData;
	}

	/**
	 * Returns a list set through setProductCodes as it is; otherwise it makes one empty ArrayList
	 * and keeps it.
	 */
	public List<String> getProductCodes()
	{
		if (productCodes == null)
		{
			productCodes = new ArrayList<String>();
		}
		return productCodes;
	}

	public Map<String, Product> getProductMap()
	{
		if (productMap == null)
		{
			productMap = new HashMap<String, Product>();
		}
		return productMap;
	}

	/**
	 * Returns null until setKLineMinute is called; unlike the list getters, it has no lazy
	 * default.
	 */
	public KLineMinute getKLineMinute()
	{
		return kLineMinute;
	}

	public KLineMinute getKLineMinuteV()
	{
		return kLineMinuteV;
	}

	public KDetailsData getKDetailsData()
	{
		return kDetailsData;
	}

	/**
	 * Returns the TradeMainActivty reference stored by setTradeMainActivity, or null before that
	 * call.
	 */
	public TradeMainActivty getTradeMainActivity()
	{
		return tradeMainActivity;
	}

	/**
	 * Returns List rather than ArrayList, so a list of any List type passed to setTimeLabels comes
	 * back unchanged.
	 */
	public List<String> getTimeLabels()
	{
		if (timeLabels == null)
		{
			timeLabels = new ArrayList<String>();
		}
		return timeLabels;
	}

	public void setTimeLabels(List<String> timeLabels)
	{
		this.timeLabels = timeLabels;
	}

	/**
	 * The method name differs from the field: it returns commodityInfos, which is created empty on
	 * first use.
	 */
	public ArrayList<CommodityInfo> getCommodityInfoList()
	{
		if (commodityInfos == null)
		{
			commodityInfos = new ArrayList<CommodityInfo>();
		}
		return commodityInfos;
	}

	public ArrayList<NewsTitle> getNewsTitles()
	{
		if (newsTitles == null)
		{
			newsTitles = new ArrayList<NewsTitle>();
		}
		return newsTitles;
	}

	public ArrayList<NewSaleGoods> getNewSaleGoods()
	{
		if (newSaleGoods == null)
		{
			newSaleGoods = new ArrayList<NewSaleGoods>();
		}
		return newSaleGoods;
	}

	public ArrayList<SaleToday> getSaleTodayList()
	{
		if (saleTodayList == null)
		{
			saleTodayList = new ArrayList<SaleToday>();
		}
		return saleTodayList;
	}

	public ArrayList<DetailsToday> getDetailsTodayList()
	{
		if (detailsTodayList == null)
		{
			detailsTodayList = new ArrayList<DetailsToday>();
		}
		return detailsTodayList;
	}

	public ArrayList<BankAccount> getBankAccounts()
	{
		if (bankAccounts == null)
		{
			bankAccounts = new ArrayList<BankAccount>();
		}
		return bankAccounts;
	}

	public ArrayList<BankOrder> getBankOrders()
	{
		if (bankOrders == null)
		{
			bankOrders = new ArrayList<BankOrder>();
		}
		return bankOrders;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		// Publishes the singleton first, so everything created below, and any later getInstance
		// call, sees a non-null instance.
		instance = (MXApplication) getApplicationContext();
		initImageLoader(getApplicationContext());
		holdChangeHelper = new HoldingRepository();
		// All three placeholder states (loading, empty URI, failure) show the launcher icon, and
		// loaded images are cached both in memory and on disk.
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_launcher)
				.showImageForEmptyUri(R.drawable.ic_launcher).showImageOnFail(R.drawable.ic_launcher)
				.cacheInMemory(true).cacheOnDisk(true).build();
		// Products load off the main thread so onCreate returns without waiting; an IOException is
		// only printed and startup carries on, and nothing here waits for loading to finish or
		// reports when it does.
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					ProductLoader.loadAllProducts();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}).start();

		startPushService();
		Log.i("MyApplication", "oncreate");
		initConfig();
	}

	@Override
	public void onTerminate()
	{
		super.onTerminate();
		if (timerTask != null)
		{
			timerTask.cancel();

			timerTask = null;
		}

		if (timer != null)
		{
			timer.cancel();

			timer = null;
		}
		running = false;
		// The null check covers the case where no client was ever set.
		if (MXApplication.getInstance().getNetClient() != null)
		{
			MXApplication.getInstance().getNetClient().closeStreams();
		}
		stopPushService();
		// Comes last because the process ends here and no later code runs.
		System.exit(0);
	}

	public ArrayList<BankOrder> getBankOrderHistory()
	{
		if (bankOrderHistory == null)
		{
			bankOrderHistory = new ArrayList<BankOrder>();
		}
		return bankOrderHistory;
	}

	public ArrayList<TradeMarket> getTradeMarkets()
	{
		if (tradeMarkets == null)
		{
			tradeMarkets = new ArrayList<TradeMarket>();
		}
		return tradeMarkets;
	}

	public ArrayList<TradeTime> getTradeTimes()
	{
		if (tradeTimes == null)
		{
			tradeTimes = new ArrayList<TradeTime>();
		}
		return tradeTimes;
	}

	public ArrayList<OrderData> getOrderDataList()
	{
		if (orderDataList == null)
		{
			orderDataList = new ArrayList<OrderData>();
		}
		return orderDataList;
	}

	public ArrayList<BidData> getBidDatas()
	{
		if (bidDatas == null)
		{
			bidDatas = new ArrayList<BidData>();
		}
		return bidDatas;
	}

	public ArrayList<BidData> getBidDataHistory()
	{
		if (bidDataHistory == null)
		{
			bidDataHistory = new ArrayList<BidData>();
		}
		return bidDataHistory;
	}

	public String getSessionKey()
	{
		return sessionKey;
	}

	public NewsTitle getLatestNews()
	{
		return latestNews;
	}

	public ArrayList<DetailsData> getDetailsDataList()
	{
		if (detailsDataList == null)
		{
			detailsDataList = new ArrayList<DetailsData>();
		}
		return detailsDataList;
	}
	
	public ArrayList<FirmInfo> getFirmInfos()
	{
		if (firmInfos == null)
		{
			firmInfos = new ArrayList<FirmInfo>();
		}
		return firmInfos;
	}
	
	public ArrayList<DetailsData> getDetailsDataHistory()
	{
		if (detailsDataHistory == null)
		{
			detailsDataHistory = new ArrayList<DetailsData>();
		}
		return detailsDataHistory;
	}
}
