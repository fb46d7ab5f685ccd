/*
 * Screen for closing one held order, picked by the orderID string inside the launching intent's
 * "bundle" extra. onCreate finds the views, then initData takes the order list from MXApplication,
 * finds the matching OrderInfoData and fills the labels and count box from it, and only then wires
 * the click listeners. The plus and minus icons step the count and spread boxes through
 * incrementValue and decrementValue. The commit button shows a loading dialog, and submitOrder
 * sends a DelOrder through CloseOrderService. The screen is registered with ListenerRegistry only
 * between onResume and onPause.
 */
package com.mx.brarefen.main.trade;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mx.brarefen.R;
import com.mx.brarefen.global.event.ListenerRegistry;
import com.mx.brarefen.global.event.MessageListener;
import com.mx.brarefen.global.datas.MessageEvent;
import com.mx.brarefen.main.FirstActivity;
import com.mx.brarefen.main.MXApplication;
import com.mx.brarefen.main.holdchange.datas.OrderInfoData;
import com.mx.brarefen.main.trade.control.CloseOrderService;
import com.mx.brarefen.main.trade.datas.DelOrder;
import com.mx.brarefen.view.DialogHelper;

import java.util.ArrayList;

/**
 * 平仓界面
 */
public class CloseActivity extends FirstActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener,
        MessageListener {
    private TextView titleText; // 标题

    private TextView idText; // 订单id

    private TextView buyNormalText;

    private TextView buyText; // 手数

    private TextView priceText; // 开仓价

    private TextView goodsNameText; // 商品名称

    private TextView backText; // 后退键

    private EditText fangEdit; // 平仓成买入/卖出 方向

    private EditText numberEdit; // 手数

    private EditText dianchaEdit; // 点差

    private EditText fanshouEdit; // 翻手

    private ImageView numberReduceView;

    private ImageView numberAddView;

    private ImageView dianchaReduceView;

    private ImageView dianchaAddView;

    private RadioButton buyRadio;

    private RadioButton saleRadio;

    private RadioGroup tabGroup;

    /**
     * Taken from the intent in initViews and used both to look up currentOrder and as the ID in
     * the submitted DelOrder.
     */
    private String orderId;

    /**
     * The application's order list, taken in initData before selectOrder and loadGoodsNames read it.
     */
    private ArrayList<OrderInfoData> orderList;

    /**
     * Set to the last entry in orderList whose ID equals orderId; stays null when none matches.
     */
    private OrderInfoData currentOrder; // 当前订单

    private CloseOrderService tradeController;

    private TextView tradePriceText;

    private Button commitButton;

    /**
     * Replaced in loadGoodsNames with the product name of every order when the list is not empty;
     * otherwise the empty list built here stays.
     */
    private ArrayList<String> goodsNames = new ArrayList<String>();

    private void initViews() {
        orderId = getIntent().getBundleExtra("bundle").getString("orderID");
        titleText = (TextView) findViewById(R.id.mx_title);
        idText = (TextView) findViewById(R.id.close_id);
        buyNormalText = (TextView) findViewById(R.id.close_buy_normol);
        fangEdit = (EditText) findViewById(R.id.trade_fang_edit);
        numberEdit = (EditText) findViewById(R.id.trade_number_edit);
        dianchaEdit = (EditText) findViewById(R.id.trade_diancha_edit);
        fanshouEdit = (EditText) findViewById(R.id.trade_fanshou_edit);
        buyText = (TextView) findViewById(R.id.close_buy);
        priceText = (TextView) findViewById(R.id.close_price);
        goodsNameText = (TextView) findViewById(R.id.close_goodsname);
        backText = (TextView) findViewById(R.id.mx_back_settings);
        tabGroup = (RadioGroup) findViewById(R.id.tab_buyandsale);
        buyRadio = (RadioButton) findViewById(R.id.trade_buy);
        saleRadio = (RadioButton) findViewById(R.id.trade_sale);
        tradePriceText = (TextView) findViewById(R.id.trade_price);
        commitButton = (Button) findViewById(R.id.btn_commit);
        // The commit button gets its click listener here; the other clickable views get theirs in
        // bindListeners.
        commitButton.setOnClickListener(this);
        numberReduceView = (ImageView) findViewById(R.id.trade_number_reduce);
        numberAddView = (ImageView) findViewById(R.id.trade_number_add);
        dianchaReduceView = (ImageView) findViewById(R.id.trade_diancha_reduce);
        dianchaAddView = (ImageView) findViewById(R.id.trade_diancha_add);
    }

    private void initData() {
        tradeController = new CloseOrderService(this);
        // orderList must be assigned before loadGoodsNames and selectOrder, which both iterate it,
        // and titleText must already be found by initViews.
        orderList = MXApplication.getInstance().getOrderInfos();
        loadGoodsNames();
        titleText.setText(getString(R.string.market_close));
        selectOrder(orderId);
    }

    /**
     * 根据订单ID显示订单信息
     */
    private void selectOrder(String orderID) {
        // Scans the whole list without stopping, so with duplicate IDs the last match wins, the
        // same rule findCurrentOrder applies.
        for (int i = 0; i < orderList.size(); i++) {
            if (orderList.get(i).getOrderID().equals(orderID)) {
                currentOrder = orderList.get(i);
            }
        }
        idText.setText(orderID);
        // isDeal picks the label and the direction text: true shows holder_num and the buy
        // direction, false shows holder_sale and the sale direction.
        if (currentOrder.isDeal()) {
            buyNormalText.setText(getString(R.string.holder_num));
            this.fangEdit.setText(getString(R.string.mx_trade_buy));
        }
        else {
            buyNormalText.setText(getString(R.string.holder_sale));
            this.fangEdit.setText(getString(R.string.mx_trade_sale));
        }
        goodsNameText.setText(currentOrder.getProductName());
        // The editable count gets the order count cast to int, while buyText shows the value as
        // getOrderCount returns it.
        numberEdit.setText("" + (int) currentOrder.getOrderCount());
        buyText.setText("" + currentOrder.getOrderCount());
        priceText.setText("" + currentOrder.getOpenPrice());
    }

    private void bindListeners() {
        backText.setOnClickListener(this);
        titleText.setOnClickListener(this);
        numberReduceView.setOnClickListener(this);
        numberAddView.setOnClickListener(this);
        dianchaReduceView.setOnClickListener(this);
        dianchaAddView.setOnClickListener(this);
        goodsNameText.setOnClickListener(this);

    }

    /**
     * 加载商品名称列表
     */
    private void loadGoodsNames() {
        // An empty orderList keeps the previous goodsNames; either way findCurrentOrder then sets
        // currentOrder from orderId.
        if (orderList.size() > 0) {
            goodsNames = new ArrayList<String>();
            for (int i = 0; i < orderList.size(); i++) {
                goodsNames.add(orderList.get(i).getProductName());
            }
        }
        findCurrentOrder();
    }

    /**
     * 根据委托单ID找到当前订单对象
     */
    private void findCurrentOrder() {
        for (int i = 0; i < orderList.size(); i++) {
            if (orderId.equals(orderList.get(i).getOrderID())) {
                currentOrder = orderList.get(i);
            }
        }
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

    }

    /**
     * 提交委托
     */
    private void submitOrder() {
        // Called from onClick after the loading dialog is shown, so every early return here must
        // dismiss it.
        DelOrder delOrder = new DelOrder();
        delOrder.setOrderId(orderId);
        // Both boxes must hold integer text; otherwise the loading dialog closes and a tip asks
        // for the count.
        try {
            delOrder.setOrderCount(Integer.parseInt(numberEdit.getText().toString()));
            delOrder.setNewOrderQuantity(Integer.parseInt(fanshouEdit.getText().toString()));
        } catch (NumberFormatException e) {
            DialogHelper.getInstance().dismissLoading();
            DialogHelper.getInstance().showTips(this, getString(R.string.close_input_number));
            return;
        }
        // A count above zero in the fanshou box marks the DelOrder with setIsNewOrder(1); zero or
        // a negative number leaves that setter uncalled.
        if (Integer.parseInt(fanshouEdit.getText().toString()) > 0) {
            delOrder.setIsNewOrder(1);
        }
        tradeController.closeOrder(delOrder);
    }

    /**
     * 为数字减一
     */
    public String decrementValue(String number) {
        // "5" gives "4", while "1" stays "1", and "0" or "-2" come back unchanged because value -
        // 1 is not positive. Text that is not an integer makes Integer.parseInt throw.
        int value = Integer.parseInt(number);
        String result;
        if (value - 1 > 0) {
            result = String.valueOf(value - 1);
        }
        else {
            result = String.valueOf(value);
        }
        return result;
    }

    /**
     * 手数清零
     */
    @Override
    public void resetNumber() {
        // Sets the count box to "0", a value decrementValue then leaves unchanged and
        // incrementValue turns into "1".
        numberEdit.setText("0");
    }

    @Override
    public void onMessage(MessageEvent message) {
    }


    /**
     * 为数字加一
     */
    public String incrementValue(String number) {
        // "4" gives "5". Any input whose successor is not positive, such as "-3", gives "1", and
        // Integer.MAX_VALUE also gives "1" because value + 1 overflows to a negative int.
        int value = Integer.parseInt(number);
        String result;
        if (value + 1 > 0) {
            result = String.valueOf(value + 1);
        }
        else {
            result = "1";
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mx_back_settings:
                finish();
                break;
            // 当前选中的商品
            case R.id.close_goodsname:
                // Tapping the product name closes the screen, the same as the back key.
                finish();
                break;
            // 手数相关
            case R.id.trade_number_reduce:
                numberEdit.setText(decrementValue(numberEdit.getText().toString()));
                break;
            case R.id.trade_number_add:
                numberEdit.setText(incrementValue(numberEdit.getText().toString()));
                break;
            // 点差相关
            case R.id.trade_diancha_reduce:
                dianchaEdit.setText(decrementValue(dianchaEdit.getText().toString()));
                break;
            case R.id.trade_diancha_add:
                dianchaEdit.setText(incrementValue(dianchaEdit.getText().toString()));
                break;
            case R.id.btn_commit:
                // The loading dialog is shown first; submitOrder dismisses it itself only when
                // reading the boxes fails.
                DialogHelper.getInstance().showLoading(this, getString(R.string.mx_dialog_wait));
                submitOrder();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.close_activity);
        initViews();
        initData();
        bindListeners();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume, so the registry holds this activity only while it is resumed.
        ListenerRegistry.getInstance().removeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        ListenerRegistry.getInstance().addListener(this);
    }

}
