/*
 * Displays the firm's fund figures. On creation it wires the views, starts a FirmInfoLoader
 * request and shows a loading dialog, and each onTimerTick repeats the request. showAccountInfo
 * reads the first account cost held by MXApplication and fills six text views. backToMain opens
 * TradeMainActivty with a key placed inside a nested bundle.
 */
package com.mx.brarefen.main.accountcost;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.mx.brarefen.R;
import com.mx.brarefen.global.ServerConfig;
import com.mx.brarefen.global.util.FormatUtil;
import com.mx.brarefen.main.BaseActivity;
import com.mx.brarefen.main.MXApplication;
import com.mx.brarefen.main.TradeMainActivty;
import com.mx.brarefen.main.accountcost.loader.FirmInfoLoader;
import com.mx.brarefen.main.login.datas.AccountCost;
import com.mx.brarefen.view.DialogHelper;

public class AccountActivity extends BaseActivity implements View.OnClickListener {
	private TextView titleText;
	private TextView backButton;
	private TextView allText;
	private TextView usedText;
	private TextView catchText;
	private TextView blockText;
	private TextView valueText;
	private TextView currentText;
	private FirmInfoLoader presenter;
	private AccountCost accountCost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_activity);
		initViews();
	}

	private void initViews() {
		allText = (TextView) findViewById(R.id.account_all);
		usedText = (TextView) findViewById(R.id.account_used);
		catchText = (TextView) findViewById(R.id.account_catch);
		blockText = (TextView) findViewById(R.id.account_block);
		valueText = (TextView) findViewById(R.id.account_shizhi);
		currentText = (TextView) findViewById(R.id.account_current);

		titleText = (TextView) findViewById(R.id.mx_title);
		titleText.setText(getString(R.string.mx_menu_account));

		// Created here, before the first requestFirmInfo call, because onTimerTick later uses the
		// same field.
		presenter = new FirmInfoLoader(this);
		backButton = (TextView) findViewById(R.id.mx_back_settings);
		backButton.setOnClickListener(this);
		presenter.requestFirmInfo();
		DialogHelper.getInstance().showLoading(this, getString(R.string.mx_dialog_account));
	}

	/**
	 * Left empty; setup happens in the private initViews called from onCreate.
	 */
	@Override
	public void initView() {

	}

	@Override
	public void onTimerTick() {
		presenter.requestFirmInfo();
	}

	@Override
	public void backToMain() {
		Intent intent = new Intent(AccountActivity.this, TradeMainActivty.class);
		Bundle bundle = new Bundle();
		// The extra is a Bundle nested under the key "bundle", so the receiver has to read that
		// bundle first and then the tradeKeyField string inside it.
		bundle.putString(ServerConfig.tradeKeyField, "14");
		intent.putExtra("bundle", bundle);
		startActivity(intent);
	}

	public void showAccountInfo() {
		// Requires at least one entry in the application's account cost list; only the first one
		// is shown.
		accountCost = MXApplication.getInstance().getAccountCosts().get(0); // 获取资金账户
		// Each amount goes through FormatUtil.formatDecimal with 2 as the second argument, and
		// String.valueOf turns the result into text.
		allText.setText(String.valueOf(FormatUtil.formatDecimal(accountCost.getInitFund(), 2)));
		usedText.setText(String.valueOf(FormatUtil.formatDecimal(accountCost.getRealFund(), 2)));
		catchText.setText(String.valueOf(FormatUtil.formatDecimal(accountCost.getCurrentFund(), 2)));
		blockText.setText(String.valueOf(FormatUtil.formatDecimal(accountCost.getOrderFrozenFund(), 2)));
		valueText.setText(String.valueOf(FormatUtil.formatDecimal(accountCost.getCommodityValue(), 2)));
		currentText.setText(String.valueOf(FormatUtil.formatDecimal(accountCost.getCurrentRight(), 2)));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.mx_back_settings:
			this.finish();
			break;
		}
	}

}
