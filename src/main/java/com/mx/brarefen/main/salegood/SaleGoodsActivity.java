/*
 * Menu screen whose five layouts each open another screen of this package, plus a back button that
 * finishes it. onCreate looks up the views, setting the title in findViews, then registers this
 * activity as the click listener for all six; onClick dispatches on the clicked view's id.
 */
package com.mx.brarefen.main.salegood;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mx.brarefen.R;

public class SaleGoodsActivity extends Activity implements View.OnClickListener{
	
	private LinearLayout saleGoodLayout;//新股申购布局
	private LinearLayout saleSearchLayout;//今日成交查询布局
	private LinearLayout saleDetailsLayout;//今日成交单查询布局
	private LinearLayout saleEverSearchLayout;//历史成交查询布局
	private LinearLayout detailsEverSearchLayout;//历史成交单查询布局
	
	private TextView  titleView; 
	private TextView backButton;//返回按钮
	
	private void bindListeners() {
		//添加点击监听
		saleGoodLayout.setOnClickListener(this);
		saleSearchLayout.setOnClickListener(this);
		saleDetailsLayout.setOnClickListener(this);
		saleEverSearchLayout.setOnClickListener(this);
		detailsEverSearchLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	private void findViews() {
		//寻找各个布局的id
		saleGoodLayout = (LinearLayout)findViewById(R.id.sale_good);
		saleSearchLayout = (LinearLayout) findViewById(R.id.sale_search);
		saleDetailsLayout = (LinearLayout) findViewById(R.id.sale_details);
		saleEverSearchLayout = (LinearLayout) findViewById(R.id.sale_ever_search);
		detailsEverSearchLayout = (LinearLayout) findViewById(R.id.details_ever_search);
		titleView = (TextView) findViewById(R.id.mx_title);
		titleView.setText(getString(R.string.mx_first_sale));
		backButton = (TextView) findViewById(R.id.mx_back_settings);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Each case starts its screen with a plain intent carrying no extras or flags, leaving
		// this menu on the back stack so finishing the child returns here.
		switch(v.getId()){
		case R.id.mx_back_settings:
			this.finish();
			break;
		//新股申购
		case R.id.sale_good:
			intent = new Intent(this, SaleNewGoodsActivity.class);
			startActivity(intent);
			break;
		// The two today screens load data as they open, while the two history screens only load
		// after their search button is pressed.
		case R.id.sale_search:
			intent = new Intent(this, SaleTodayActivity.class);
			startActivity(intent);
			break;
		case R.id.sale_details:
			intent = new Intent(this, DetailsTodayActivity.class);
			startActivity(intent);
			break;
		case R.id.sale_ever_search:
			intent = new Intent(this, SaleEverListGoodsActivity.class);
			startActivity(intent);
			break;
		case R.id.details_ever_search:
			intent = new Intent(this, DetailsEverActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sale_good_activity);
		findViews();
		bindListeners();
	}
}
