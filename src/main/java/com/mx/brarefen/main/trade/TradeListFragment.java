/*
 * Trade menu fragment: each tile either swaps in a TradeBuyFragment inside the host's menu_content
 * container or starts a query activity. When its view is built, it labels the shared bid list with
 * names from the socket order data and sends the commodity and holdings queries. It then starts a
 * Timer whose task posts message 1 every two minutes, after a two-minute delay, to a main-thread
 * Handler that calls holdController.queryServerTime. onDestroyView stops that timer, so it lives
 * as long as the view.
 */
package com.mx.brarefen.main.trade;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mx.brarefen.R;
import com.mx.brarefen.global.ServerConfig;
import com.mx.brarefen.global.socket.BidData;
import com.mx.brarefen.global.socket.OrderData;
import com.mx.brarefen.main.MXApplication;
import com.mx.brarefen.main.TradeMainActivty;
import com.mx.brarefen.main.accountcost.AccountActivity;
import com.mx.brarefen.main.details.DetailsActivity;
import com.mx.brarefen.main.details.DetailsUndoActivity;
import com.mx.brarefen.main.holdchange.HolderHistroyActivity;
import com.mx.brarefen.main.holdchange.HolderPostionActivity;
import com.mx.brarefen.main.holdchange.service.HoldingRepository;
import com.mx.brarefen.main.ordersearch.OrderSearchActivity;
import com.mx.brarefen.main.trade.control.CommodityQueryService;
import com.mx.brarefen.view.DialogHelper;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 交易列表Fragment
 */
public class TradeListFragment extends Fragment implements View.OnClickListener {

    private View rootView;

    private LinearLayout bidBuyLayout;

    private LinearLayout bidSaleLayout;

    private LinearLayout cancelSearchLayout;

    private LinearLayout accountSearchLayout;

    private LinearLayout positionSearchLayout;

    private LinearLayout todayUndoLayout;

    private LinearLayout todayOrderLayout;

    private LinearLayout everDetailsLayout;

    private LinearLayout everUndoLayout;

    /**
     * Holds the last TradeBuyFragment created by onClick; switchFragment is given it directly.
     */
    private Fragment currentFragment;

    private TradeMainActivty tradeMainActivity; // 主页面的Activity

    private CommodityQueryService bidController; // 报价查询请求

    /**
     * Both lists come from MXApplication, and refreshBidNames writes into the bid objects, so the
     * names it sets are visible wherever that list is shared.
     */
    private ArrayList<BidData> bidList; // 每个报价商品的报价列表

    private ArrayList<OrderData> socketItems; // 每个报价商品的名称列表

    private HoldingRepository holdController; // 由定时器每两分钟调用一次

    private void switchFragment(Fragment fragment) {
        // Replaces whatever is in menu_content with the given fragment under the tag "fragment",
        // with a fade transition, and commits at once.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.menu_content, fragment, "fragment").setTransition(
                FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        if (getActivity().getIntent().getBundleExtra("bundle") != null) {

        }
        // Turns on a static debug flag for every user of ServerConfig, not only this fragment.
        ServerConfig.debugEnabled = true;
        bidList = MXApplication.getInstance().getBidDatas();
        socketItems = MXApplication.getInstance().getOrderDataList();
        // Runs on the bid and socket lists as they stand at this point.
        refreshBidNames();
        bidController = new CommodityQueryService();
        bidController.queryCommodities();
        holdController = new HoldingRepository();
        holdController.queryHoldings();
        startTimer();
    }

    private void findViews() {
        bidBuyLayout = (LinearLayout) rootView.findViewById(R.id.bid_buy);
        bidSaleLayout = (LinearLayout) rootView.findViewById(R.id.bid_sale);
        cancelSearchLayout = (LinearLayout) rootView.findViewById(R.id.cancel_search);
        accountSearchLayout = (LinearLayout) rootView.findViewById(R.id.account_search);
        positionSearchLayout = (LinearLayout) rootView.findViewById(R.id.position_search);
        todayUndoLayout = (LinearLayout) rootView.findViewById(R.id.today_undo);
        todayOrderLayout = (LinearLayout) rootView.findViewById(R.id.today_order);
        everDetailsLayout = (LinearLayout) rootView.findViewById(R.id.ever_details);
        everUndoLayout = (LinearLayout) rootView.findViewById(R.id.ever_undo);
        // The main activity is taken from MXApplication, not from getActivity; onClick uses it to
        // set the title.
        tradeMainActivity = MXApplication.getInstance().getTradeMainActivity();
    }

    private void bindListeners() {
        bidBuyLayout.setOnClickListener(this);
        bidSaleLayout.setOnClickListener(this);
        cancelSearchLayout.setOnClickListener(this);
        accountSearchLayout.setOnClickListener(this);
        positionSearchLayout.setOnClickListener(this);
        todayUndoLayout.setOnClickListener(this);
        todayOrderLayout.setOnClickListener(this);
        everDetailsLayout.setOnClickListener(this);
        everUndoLayout.setOnClickListener(this);
    }

    /**
     * 修改报价的名字
     */
    public void refreshBidNames() {
        // Bid entries are matched to socket items by code against getCommodityId, and
        // getCommodityName is stored as the bid name; a later match overwrites an earlier one.
        for (int i = 0; i < bidList.size(); i++) {
            // Cost is bids × socket items: with 10 bids and 20 items the inner comparison runs 200
            // times.
            for (int j = 0; j < socketItems.size(); j++) {
                if (bidList.get(i).getCode().equals(socketItems.get(j).getCommodityId())) {
                    bidList.get(i).setBidName(socketItems.get(j).getCommodityName());
                }
            }
        }
    }

    /**
     * 两分钟向后台发送一次请求
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the main looper, so queryServerTime is called on the UI thread even though
            // the TimerTask posts from the Timer's own thread.
            switch (msg.what) {
                case 1:
                    holdController.queryServerTime();
                    System.out.println("222222sssss");
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private Timer timer = null;

    private TimerTask timerTask = null;

    /**
     * Guards startTimer so a second call does not schedule the task again while it is running;
     * stopTimer clears it.
     */
    boolean timerRunning = false;

    /**
     * 每两分钟定时发送一次请求
     */
    public void startTimer() {

        // A cancelled Timer or TimerTask cannot be scheduled again, which is why stopTimer nulls
        // both and this method rebuilds whichever is missing.
        if (timer == null) {
            timer = new Timer();
        }

        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    Message message = Message.obtain();
                    message.what = 1;
                    handler.sendMessage(message);
                }
            };
        }

        if (timer != null && timerTask != null && !timerRunning) {
            // The first run comes after 120000 ms (2 × 60 × 1000), then every 120000 ms.
            timer.schedule(timerTask, 2 * 60 * 1000, 2 * 60 * 1000);
            timerRunning = true;
        }
    }

    public void stopTimer() {
        if (timer != null) {
            // Cancelling the Timer stops future runs; a message already posted to the handler is
            // still delivered.
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        timerRunning = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.trade_list_first, container, false);
        findViews();
        // findViews must come before initData, which starts the timer that onDestroyView stops.
        initData();
        bindListeners();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the timer with the view, so recreating the view starts a fresh Timer through
        // initData.
        stopTimer();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 买入
            case R.id.bid_buy:
                // Passes 0 here and 1 for the sale tile, each with an empty string, and the title
                // text is set to match.
                currentFragment = new TradeBuyFragment(0, "");
                switchFragment(currentFragment);
                tradeMainActivity.setTitleText(getString(R.string.trade_bid_buy));
                break;
            // 卖出
            case R.id.bid_sale:
                // Selling needs at least one holding in MXApplication's holder list; with none, a
                // holder_none tip is shown and no fragment is switched.
                if (MXApplication.getInstance().getHolderInfos().size() == 0) {
                    DialogHelper.getInstance().showTips(getActivity(),
                            getActivity().getString(R.string.holder_none));
                }
                else {
                    currentFragment = new TradeBuyFragment(1, "");
                    switchFragment(currentFragment);
                    tradeMainActivity.setTitleText(getString(R.string.trade_bid_sale));
                }
                break;
            // 资金查询
            case R.id.account_search:
                // Query tiles start activities from the host activity. The cancel_search tile has
                // a listener but no case, so it falls to default.
                getActivity().startActivity(new Intent(getActivity(), AccountActivity.class));
                break;
            // 持仓查询
            case R.id.position_search:
                getActivity().startActivity(new Intent(getActivity(), HolderPostionActivity.class));
                break;
            // 当日未成 和 持仓变更查询
            case R.id.today_undo:
                getActivity().startActivity(new Intent(getActivity(), OrderSearchActivity.class));
                break;
            case R.id.today_order:
                getActivity().startActivity(new Intent(getActivity(), DetailsActivity.class));
                break;
            case R.id.ever_details:
                getActivity().startActivity(new Intent(getActivity(), DetailsUndoActivity.class));
                break;
            case R.id.ever_undo:
                getActivity().startActivity(new Intent(getActivity(), HolderHistroyActivity.class));
                break;
            default:
                break;
        }
    }

}
