/*
 * Menu screen with entries for gold in, gold out, today's bank records and earlier bank records.
 * onCreate inflates the layout, finds the rows, starts a bank account request through
 * BankAccountRequest, then binds clicks. Each handled row starts its own activity and the back
 * label closes the screen. The request fills the bank account list held by MXApplication while the
 * menu is shown.
 */
package com.mx.brarefen.main.more;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mx.brarefen.R;
import com.mx.brarefen.main.more.request.BankAccountRequest;
import com.mx.brarefen.main.more.view.EverBankActivity;
import com.mx.brarefen.main.more.view.InGoldActivity;
import com.mx.brarefen.main.more.view.OutGoldActivity;
import com.mx.brarefen.main.more.view.TodayBankActivity;

public class GoldMenuActivity extends Activity implements OnClickListener{
	private RelativeLayout inGoldLayout, outGoldLayout, todayStreamLayout, everStreamLayout, bankYuLayout;
	private TextView titleView, backView;
	private BankAccountRequest bankAccountRequest;

	private void loadBankAccounts(){
		// BankAccountRequest needs this activity for its request queue and its tips; the request
		// reads login info, which MoreTradeActivity checks before it opens this screen.
		bankAccountRequest = new BankAccountRequest(this);
		bankAccountRequest.requestBankAccounts();
	}
	
	private void initViews() {
		inGoldLayout = (RelativeLayout)findViewById(R.id.rl_ingold);
		outGoldLayout = (RelativeLayout)findViewById(R.id.rl_outgold);
		todayStreamLayout = (RelativeLayout)findViewById(R.id.rl_today_stream);
		bankYuLayout = (RelativeLayout)findViewById(R.id.rl_bank_yu);
		everStreamLayout = (RelativeLayout)findViewById(R.id.rl_ever_stream);
		
		titleView  = (TextView)findViewById(R.id.mx_title);
		titleView.setText(getString(R.string.mx_first_churujinsearch));
		backView = (TextView)findViewById(R.id.mx_back_settings);
	}
	
	private void bindListeners() {
		inGoldLayout.setOnClickListener(this);
		outGoldLayout.setOnClickListener(this);
		todayStreamLayout.setOnClickListener(this);
		bankYuLayout.setOnClickListener(this);
		everStreamLayout.setOnClickListener(this);
		backView.setOnClickListener(this);
		
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gold_menu_activity);
		initViews();
		// Accounts are requested once per creation, so they are fetched again each time this
		// screen is opened.
		loadBankAccounts();
		bindListeners();
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.rl_ingold:
			startActivity(new Intent(this, InGoldActivity.class));
			break;
		case R.id.rl_outgold:
			startActivity(new Intent(this, OutGoldActivity.class));
			
			break;
		case R.id.rl_today_stream:
			startActivity(new Intent(this, TodayBankActivity.class));
			
			break;
		case R.id.rl_ever_stream:
			startActivity(new Intent(this, EverBankActivity.class));		
			break;
		case R.id.mx_back_settings:
			finish();
			break;
		default:
			break;
		}
		
		
	}
}
