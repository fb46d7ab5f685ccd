/*
 * Shows the current user's orders in a list and lets a tapped order be cancelled through a bottom
 * popup. onCreate builds the views, which starts an OrderRequester query. When that query
 * succeeds, the requester calls initView, which copies the application-wide order list into the
 * adapter. Tapping a row stores its order number and opens an UndoPopupWindow whose undo button is
 * wired back to this activity's onClick, which sends the cancel request; a successful cancel calls
 * reloadData to query again.
 */
package com.mx.brarefen.main.ordersearch;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.mx.brarefen.R;
import com.mx.brarefen.global.ServerConfig;
import com.mx.brarefen.main.BaseActivity;
import com.mx.brarefen.main.MXApplication;
import com.mx.brarefen.main.TradeMainActivty;
import com.mx.brarefen.main.holdchange.datas.OrderInfoData;
import com.mx.brarefen.main.ordersearch.list.OrderListAdapter;
import com.mx.brarefen.main.ordersearch.list.OrderRequester;
import com.mx.brarefen.view.DialogHelper;

import java.util.ArrayList;

public class OrderSearchActivity extends BaseActivity implements OnClickListener, OnItemClickListener {

	private TextView titleView;
	private ListView listView; // --list的列表
	private TextView backButton;
	private ArrayList<OrderInfoData> orders = new ArrayList<OrderInfoData>();
	private OrderRequester requester;
	private OrderListAdapter adapter;
	private UndoPopupWindow undoPopup;
	private String selectedOrderNo;
	
	private void initViews() {
		titleView = (TextView) findViewById(R.id.mx_title);
		titleView.setText(getString(R.string.mx_menu_ordersech));

		backButton = (TextView) findViewById(R.id.mx_back_settings);
		backButton.setOnClickListener(this);

		listView = (ListView) findViewById(R.id.order_listview);
		listView.setOnItemClickListener(this);

		requester = new OrderRequester(this);
		// The query runs asynchronously and Volley delivers its result on the main thread, so the
		// adapter created below is in place before initView can run.
		requester.queryOrders();
		DialogHelper.getInstance().showLoading(this,
				getString(R.string.mx_dialog_wait));

		// Starts from the field's empty list; rows appear only once initView passes in the fetched
		// orders.
		adapter = new OrderListAdapter(orders, this);
		listView.setAdapter(adapter);

	}

	private void afterInit() {
	}

	@Override
	public void initView() {
		// Called by OrderRequester after parseOrderList has refilled this shared list; the adapter
		// copies it, so later refills show only after the next call.
		orders = MXApplication.getInstance().getOrderInfos();
		adapter.updateOrders(orders);
	}

	@Override
	public void reloadData() {
		requester.queryOrders();
	}

	@Override
	public void onTimerTick() {

	}

	@Override
	public void backToMain() {
		Intent intent = new Intent(this, TradeMainActivty.class);
		Bundle bundle = new Bundle();
		// The key and value reach TradeMainActivty inside an extra bundle named "bundle".
		bundle.putString(ServerConfig.tradeKeyField, "14");
		intent.putExtra("bundle", bundle);
		startActivity(intent);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.mx_back_settings:
			finish();
			break;
		case R.id.mx_delete_undo_goods:
			DialogHelper.getInstance().showLoading(this,
					getString(R.string.mx_dialog_wait));
			// selectedOrderNo was set by the last onItemClick, so this cancels the order whose
			// popup is open.
			requester.cancelOrder(selectedOrderNo);	
			undoPopup.dismiss();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_search);
		initViews();
		afterInit();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		OrderInfoData order = (OrderInfoData) listView.getItemAtPosition(position);
		selectedOrderNo = order.getOrderNO();
		if (undoPopup != null && undoPopup.isShowing()) {
			undoPopup.dismiss();
			// Only one popup is kept; an open one is closed before a new one replaces it.
			undoPopup = null;
		}
		undoPopup = new UndoPopupWindow(this, this, order.getOrderNO());
		if (!undoPopup.isShowing()) {  
			undoPopup.showAtLocation((View) findViewById(R.id.order_main),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0 );   
        }  
	}
}
