/*
 * Shows one item from the shared MXApplication list, chosen by the code passed in the intent, and
 * lets the user submit a buy order for it. onCreate looks up views, loadGoods finds the item and
 * fills the fields and title, and bindListeners wires the buy and back buttons. Buying shows a
 * wait dialog, then submitOrder builds an OrderSale from the item code and the count and price
 * fields and hands it to OrderSubmitRequest.
 */
package com.mx.brarefen.main.salegood;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mx.brarefen.R;
import com.mx.brarefen.main.MXApplication;
import com.mx.brarefen.main.salegood.adapter.OrderSubmitRequest;
import com.mx.brarefen.main.salegood.datas.NewSaleGoods;
import com.mx.brarefen.main.salegood.datas.OrderSale;
import com.mx.brarefen.view.DialogHelper;

import java.util.ArrayList;

public class SaleGoodInfo extends Activity implements View.OnClickListener{
	private EditText goodIdEdit;
	private EditText priceEdit;
	private EditText buyCountEdit;
	private EditText nameEdit;
	private TextView amountView;
	private TextView backButton;//返回按钮
	private TextView  titleView; 
	private Button buyButton;
	private OrderSubmitRequest orderSubmitter;
	private String goodCode;
	private NewSaleGoods goods;
	
	/**
	 * Linear search by exact code match; returns the first match, or null when the list has no
	 * such code.
	 */
	private NewSaleGoods findGoods(String code){
		ArrayList<NewSaleGoods> goodsList = MXApplication.getInstance().getNewSaleGoods();
		for(int i = 0 ; i < goodsList.size() ; i++){
			if(code.equals(goodsList.get(i).getCode())){
				return goodsList.get(i);
			}
		}
		return null;
	}
	
	private void findViews(){
		goodIdEdit =(EditText)findViewById(R.id.edt_goodid);//产品代码
		nameEdit = (EditText)findViewById(R.id.edt_goodname);//产品名称
		priceEdit = (EditText)findViewById(R.id.edt_price);//价格
		buyCountEdit = (EditText)findViewById(R.id.edt_nub_buy);//购入数量
		amountView = (TextView)findViewById(R.id.tex_use_buy);//可购入数量
		buyButton = (Button)findViewById(R.id.btn_buy);
		backButton = (TextView)findViewById(R.id.mx_back_settings);
		titleView = (TextView) findViewById(R.id.mx_title);
	}
	
	private void loadGoods(){
		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra("bundle");
		// Expects a bundle extra named "bundle" holding the code under "ipo", as
		// SaleNewGoodsActivity sends; the found item is used without a null check, so the code
		// must be in the shared list.
		goodCode = bundle.getString("ipo");
		goods = findGoods(goodCode);
		titleView.setText(goods.getProName());
		priceEdit.setText(""+goods.getPrice());
		amountView.setText(""+goods.getAmount());
		goodIdEdit.setText(goods.getCode());
		nameEdit.setText(""+goods.getProName());
		orderSubmitter = new OrderSubmitRequest(this);
	}
	
	private void submitOrder(){
		OrderSale order = new OrderSale();
		// The commodity id is the item code with "00" in front, so code 123 becomes 00123; price
		// and count come from the edit fields, so an edited price is what gets sent.
		order.setCOMMODITY_ID("00"+goods.getCode());
		// An empty or non-numeric count or price throws NumberFormatException here, which onClick
		// catches.
		order.setQTY(Integer.parseInt(buyCountEdit.getText().toString()));
		order.setPRICE(Double.parseDouble(priceEdit.getText().toString()));
		orderSubmitter.submitOrder(order);
	}
	
	private void bindListeners(){
		buyButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.mx_back_settings:
			this.finish();
			break;
		case R.id.btn_buy:
			// The wait dialog is shown before submitting; closing it is left to the submit path, or
			// to the catch when the count or price is no number.
			DialogHelper.getInstance().showLoading(this, getString(R.string.mx_dialog_wait));
			try {
				submitOrder();
			} catch (NumberFormatException e) {
				DialogHelper.getInstance().dismissLoading();
				DialogHelper.getInstance().showTips(this, getString(R.string.sale_good_input_error));
			}
			break;
		default :
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sale_good_info);
		findViews();
		loadGoods();
		bindListeners();
	}
}
