/*
 * Lists the user's current holdings; tapping one opens a popup whose close button jumps to the
 * trade screen for that commodity. onCreate shows a loading dialog and an adapter over an empty
 * list, then loadHoldings starts a HoldingRepository query. On success the repository calls
 * initView, which copies the app-wide holding list into the adapter. onTimerTick repeats the query
 * with the same repository. The selected commodity id is kept between the item click and the close
 * click.
 */
package com.mx.brarefen.main.holdchange;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mx.brarefen.R;
import com.mx.brarefen.global.ServerConfig;
import com.mx.brarefen.global.socket.OrderData;
import com.mx.brarefen.main.BaseActivity;
import com.mx.brarefen.main.MXApplication;
import com.mx.brarefen.main.TradeMainActivty;
import com.mx.brarefen.main.holdchange.service.HolderPositionAdapter;
import com.mx.brarefen.main.holdchange.service.HoldingRepository;
import com.mx.brarefen.main.holdchange.datas.HolderInfo;
import com.mx.brarefen.view.DialogHelper;

import java.util.ArrayList;

/*
 *       持仓页面
 */
public class HolderPostionActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	// 布局文件控件
	private TextView backButton;
	private TextView titleView;
	private ListView listView;
	// 变量
	private ArrayList<HolderInfo> holders = new ArrayList<HolderInfo>();// 持仓列表
	private HolderPositionAdapter adapter;
	/**
	 * Shared commodity list from the application, which the adapter uses to turn ids into names.
	 */
	private ArrayList<OrderData> commodities;
	private HoldingRepository holdingRepository;
	/**
	 * Set on each item click and read when the popup's close button is pressed.
	 */
	private String selectedCommodityId;
	private HolderPopupWindow popup;

	// 查找控件
	private void findViews() {
		backButton = (TextView) findViewById(R.id.mx_back_settings);
		titleView = (TextView) findViewById(R.id.mx_title);
		listView = (ListView) findViewById(R.id.details_listview);
		titleView.setText(getString(R.string.mx_menu_position));
		backButton.setOnClickListener(this);
		DialogHelper.getInstance().showLoading(this,
				getString(R.string.mx_dialog_wait));

		listView.setOnItemClickListener(this);

		commodities = MXApplication.getInstance().getOrderDataList();
		adapter = new HolderPositionAdapter(holders, this, commodities);
		listView.setAdapter(adapter);
	}

	// 初始化数据
	@Override
	public void initView() {
		holders = MXApplication.getInstance().getHolderInfos();
		adapter.setHolders(holders);
	}

	// 重新查询持仓
	@Override
	public void onTimerTick() {
		holdingRepository.queryHoldings();
	}

	// 跳至主页面
	@Override
	public void backToMain() {
		Intent intent = new Intent(this, TradeMainActivty.class);
		Bundle b = new Bundle();
		// Extras go in a nested Bundle under the key "bundle", the same shape the close-position
		// jump below uses.
		b.putString(ServerConfig.tradeKeyField, "14");
		intent.putExtra("bundle", b);
		this.startActivity(intent);
	}

	// 获取持仓列表
	public void loadHoldings() {
		holdingRepository = new HoldingRepository(this);
		holdingRepository.queryHoldings();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mx_back_settings: {
			this.finish();
			break;
		}

		// In this activity, only the popup forwards a click with this id, from its close button.
		case R.id.limit_close: {
			// 平仓
			this.popup.dismiss();
			// 跳至交易页面
			Intent intent = new Intent(this, TradeMainActivty.class);
			Bundle b = new Bundle();
			b.putString("holderID", selectedCommodityId);
			b.putInt("direc", 1);
			b.putString(ServerConfig.tradeKeyField, "14");
			intent.putExtra("bundle", b);
			startActivity(intent);
			break;
		}
		}
	}

	// 界面启动时加载
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.details_activity);
		// findViews must run first: it creates the adapter that initView fills once the query
		// answers.
		findViews();
		loadHoldings();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		HolderInfo info = (HolderInfo) listView.getItemAtPosition(position);
		selectedCommodityId = info.getCommodityID();
		// Any popup still showing is dismissed before a new one is built for the tapped row, so at
		// most one is on screen.
		if (this.popup != null && this.popup.isShowing()) {
			this.popup.dismiss();
			this.popup = null;
		}

		this.popup = new HolderPopupWindow(this, this, info.getCommodityID());

		if (!this.popup.isShowing()) {
			this.popup.showAtLocation((View) this.findViewById(R.id.details_main),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}

}
