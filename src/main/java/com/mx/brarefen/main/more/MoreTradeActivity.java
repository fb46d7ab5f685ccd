/*
 * Menu screen with two entries, password change and the bank transfer menu. Each is opened only
 * when MXApplication holds login info; otherwise a sale_fist_login toast is shown. The back label
 * finishes the activity.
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
import com.mx.brarefen.main.MXApplication;
import com.mx.brarefen.view.DialogHelper;

public class MoreTradeActivity extends Activity implements OnClickListener{
	private RelativeLayout changePswLayout, yinzhengLayout;
	private TextView titleView, backView;
	
	private void initViews() {
		changePswLayout = (RelativeLayout)findViewById(R.id.rl_changepsw);
		yinzhengLayout = (RelativeLayout)findViewById(R.id.rl_yinzheng);
		titleView = (TextView)findViewById(R.id.mx_title);
		backView = (TextView)findViewById(R.id.mx_back_settings);
		titleView.setText(getString(R.string.mx_more_trade));
		
	}
	
	private void bindListeners() {
		changePswLayout.setOnClickListener(this);
		backView.setOnClickListener(this);
		yinzhengLayout.setOnClickListener(this);
		
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_trade);
		initViews();
		bindListeners();

	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.rl_changepsw:
			// The check is needed because ChangeWordActivity's requests read the session and user
			// id from login info when they build their parameters.
			if (MXApplication.getInstance().getLoginInfo() != null) {
	            Intent intent = new Intent(this, ChangeWordActivity.class);
	            startActivity(intent);
	        } else {
	        	 DialogHelper.getInstance().showToast(this, getString(R.string.sale_fist_login));
	        }
			
			break;
		case R.id.rl_yinzheng:
			// GoldMenuActivity sends a bank account request in onCreate that reads the session
			// from login info, so it is opened only after login.
			if (MXApplication.getInstance().getLoginInfo() != null) {
				Intent intent = new Intent(this, GoldMenuActivity.class);
				startActivity(intent);
	        } else {
	        	 DialogHelper.getInstance().showToast(this, getString(R.string.sale_fist_login));
	        }
			
			break;
		case R.id.mx_back_settings:
			finish();
			break;
			default:
				break;
		}
		
	}
}
