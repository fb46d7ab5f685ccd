/*
 * Lists the items MXApplication holds under getNewSaleGoods, asks NewSaleGoodsRequest to load them
 * while a wait dialog shows, and opens SaleGoodInfo for a tapped row. onCreate looks up views,
 * then initList sets the title, binds the adapter and fires the request, then back and item
 * listeners are bound. refreshList fetches the shared list again and passes it to the adapter.
 */
package com.mx.brarefen.main.salegood;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mx.brarefen.R;
import com.mx.brarefen.main.MXApplication;
import com.mx.brarefen.main.salegood.adapter.NewSaleGoodsAdapter;
import com.mx.brarefen.main.salegood.adapter.NewSaleGoodsRequest;
import com.mx.brarefen.main.salegood.datas.NewSaleGoods;
import com.mx.brarefen.view.DialogHelper;

import java.util.ArrayList;

public class SaleNewGoodsActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener{
	private ListView listView;
	private TextView  titleView; 
	private TextView backButton;//返回按钮
	private NewSaleGoodsRequest goodsLoader;
	private NewSaleGoodsAdapter adapter;
	private ArrayList<NewSaleGoods> goodsList;
	
	private void initList(){
		titleView.setText(getString(R.string.mx_sale_good));
		goodsLoader = new  NewSaleGoodsRequest(this);
		goodsList = MXApplication.getInstance().getNewSaleGoods();
		adapter = new NewSaleGoodsAdapter(goodsList,this);
		listView.setAdapter(adapter);
		// The wait dialog opens before the request is sent; closing it is left to the request's
		// reply or failure.
		DialogHelper.getInstance().showLoading(this, getString(R.string.mx_dialog_wait));
		goodsLoader.requestNewSaleGoods();
	}

	private void findViews(){
		listView = (ListView)findViewById(R.id.sale_new_good_listview);
		titleView = (TextView) findViewById(R.id.mx_title);
		backButton = (TextView) findViewById(R.id.mx_back_settings);
	}
	
	private void bindListeners(){
		backButton.setOnClickListener(this);
		listView.setOnItemClickListener(this);
	}

	public void refreshList(){
		goodsList = MXApplication.getInstance().getNewSaleGoods();
		adapter.setItems(goodsList);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.mx_back_settings:
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sale_new_goods);
		findViews();       
		initList();
		bindListeners();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
		// The row object comes from the adapter through the list view, and only its code is passed
		// on; SaleGoodInfo reads it back from the "bundle" extra under "ipo" and finds the item in
		// the same shared list.
		NewSaleGoods good = (NewSaleGoods) listView.getItemAtPosition(position);
		Intent intent = new Intent(this,SaleGoodInfo.class);
		Bundle bundle = new Bundle();
		bundle.putString("ipo", good.getCode());
		intent.putExtra("bundle", bundle);
		// CLEAR_TOP makes Android remove any activities above an existing SaleGoodInfo in the task
		// before delivering this intent.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
}
