/*
 * Lists today's entries MXApplication keeps under getSaleTodayList, loading them through
 * SaleTodayRequest as it opens, and lets the user cancel one. Tapping a row saves its order number
 * and shows an UndoPopupWindow; the mx_delete_undo_goods click then shows a wait dialog, calls
 * cancelOrder with the saved number and closes the popup. reloadSales repeats the load request and
 * refreshList pushes the shared list into the adapter.
 */
package com.mx.brarefen.main.salegood;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mx.brarefen.R;
import com.mx.brarefen.main.MXApplication;
import com.mx.brarefen.main.ordersearch.UndoPopupWindow;
import com.mx.brarefen.main.salegood.adapter.SaleTodayAdapter;
import com.mx.brarefen.main.salegood.adapter.SaleTodayRequest;
import com.mx.brarefen.main.salegood.datas.SaleToday;
import com.mx.brarefen.view.DialogHelper;

import java.util.ArrayList;

public class SaleTodayActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener{
	private ListView listView;
	private ArrayList<SaleToday> salesList;
	private SaleTodayRequest saleLoader;
	private TextView  titleView; 
	private TextView backButton;//返回按钮
	private SaleTodayAdapter adapter;
	private UndoPopupWindow popup;
	/**
	 * Order number of the last tapped row; the delete case in onClick sends this, so onItemClick
	 * must have set it before that click arrives.
	 */
	private String orderNo;
	
	private void initList(){
		salesList = MXApplication.getInstance().getSaleTodayList();
		saleLoader = new  SaleTodayRequest(this);
		saleLoader.requestSaleToday();
		adapter = new SaleTodayAdapter(salesList,this);
		listView.setAdapter(adapter);
	}

	private void findViews(){
		listView = (ListView)findViewById(R.id.sale_today_good_listview);
		titleView = (TextView) findViewById(R.id.mx_title);
		titleView.setText(getString(R.string.mx_sale_search));
		backButton = (TextView) findViewById(R.id.mx_back_settings);
	}
	
	private void bindListeners(){
		backButton.setOnClickListener(this);
		listView.setOnItemClickListener(this);
	}

	public void reloadSales(){
		saleLoader.requestSaleToday();
	}
	
	public void refreshList(){
		salesList = MXApplication.getInstance().getSaleTodayList();
		adapter.setItems(salesList);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.mx_back_settings:
			this.finish();
			break;
		case R.id.mx_delete_undo_goods:
			// This id is not registered in bindListeners; the case relies on orderNo and popup
			// both being set by onItemClick.
			DialogHelper.getInstance().showLoading(this, getString(R.string.mx_dialog_wait));
			saleLoader.cancelOrder(orderNo);
			popup.dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sale_today_activity);
		findViews();
		initList();
		bindListeners();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
		SaleToday sale = (SaleToday) listView.getItemAtPosition(position);
		orderNo = sale.getOrderNO();
		// An open popup is closed before a new one replaces it, so only one stays on screen; the
		// new one is anchored at the bottom centre of the order_main view.
		if((popup != null) && popup.isShowing()){
			popup.dismiss();
			popup = null;
		}
		 popup = new UndoPopupWindow(this, this, sale.getOrderNO());
		if (!popup.isShowing()) {
			popup.showAtLocation((View) findViewById(R.id.order_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}
}
