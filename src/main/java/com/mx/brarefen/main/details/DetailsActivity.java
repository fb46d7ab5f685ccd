/*
 * Shows the trade details list. onCreate sets the layout, wires the back and market buttons, shows
 * a loading dialog and starts a TradeQuery bound to this activity. initView, a BaseActivity
 * override, reads the cached list from MXApplication and attaches a TradeAdapter only when the
 * list has entries; otherwise the list view keeps its layout visibility. Views must exist before
 * initView runs, because it writes to detailsListView.
 */
package com.mx.brarefen.main.details;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.mx.brarefen.R;
import com.mx.brarefen.global.ServerConfig;
import com.mx.brarefen.main.BaseActivity;
import com.mx.brarefen.main.MXApplication;
import com.mx.brarefen.main.TradeMainActivty;
import com.mx.brarefen.main.details.datas.DetailsData;
import com.mx.brarefen.main.details.query.TradeAdapter;
import com.mx.brarefen.main.details.query.TradeQuery;
import com.mx.brarefen.view.DialogHelper;

import java.util.ArrayList;

public class DetailsActivity extends BaseActivity implements OnClickListener {

	private ListView detailsListView;
	private String startDate = "", endDate = "";
	private TradeQuery detailsLoader;
	private TradeAdapter detailsAdapter;
	private ArrayList<DetailsData> detailsData = new ArrayList<DetailsData>();
	private TextView backView;
	private TextView titleText;

	private void initViews() {
		titleText = (TextView) findViewById(R.id.mx_title);
		titleText.setText(getString(R.string.mx_menu_details));
		backView = (TextView) findViewById(R.id.mx_back_settings);
		backView.setOnClickListener(this);
		detailsListView = (ListView) findViewById(R.id.holder_listview);
		findViewById(R.id.btn_tomarket).setOnClickListener(this);
		// The loading dialog is shown here and is not dismissed anywhere in this class.
		DialogHelper.getInstance().showLoading(this, getString(R.string.mx_dialog_wait));
	}

	private void loadDetails() {
		detailsLoader = new TradeQuery(this);
		detailsLoader.loadTrades();
	}

	@Override
	public void initView() {
		detailsData = MXApplication.getInstance().getDetailsDataList();

		// An empty cache leaves the list untouched.
		if (detailsData.size() > 0) {
			detailsAdapter = new TradeAdapter(detailsData, this);
			detailsListView.setAdapter(detailsAdapter);
			detailsListView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onTimerTick() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mx_back_settings:
			finish();
			break;
		case R.id.btn_tomarket:
			Intent intentToMarket = new Intent(this, TradeMainActivty.class);
			Bundle toMarketBundle = new Bundle();
			// Opens the market screen with trade key "12", wrapped in a bundle stored under the
			// extra "bundle".
			toMarketBundle.putString(ServerConfig.tradeKeyField, "12");
			intentToMarket.putExtra("bundle", toMarketBundle);
			startActivity(intentToMarket);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.holder_change);
		initViews();
		loadDetails();
	}
}
