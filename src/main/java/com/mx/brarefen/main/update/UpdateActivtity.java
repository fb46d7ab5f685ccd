/*
 * Settings screen that shows the installed version name and has three controls. Cancel opens a
 * confirmation dialog and, once confirmed, sends a logoff through LogoutTask for the current user.
 * Update hands the check to UpdateManager, and back closes the screen. The public logout method
 * clears the stored login and session key, then starts TradeMainActivty with a key value in a
 * bundle.
 */
package com.mx.brarefen.main.update;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mx.brarefen.R;
import com.mx.brarefen.global.ServerConfig;
import com.mx.brarefen.main.MXApplication;
import com.mx.brarefen.main.TradeMainActivty;
import com.mx.brarefen.main.login.datas.LoginInfo;
import com.mx.brarefen.main.update.service.LogoutTask;
import com.mx.brarefen.view.DialogHelper;
import com.mx.brarefen.view.callback.DialogCallback;

/**
 * 更新界面
 */
public class UpdateActivtity extends Activity implements View.OnClickListener
{
	private TextView	cancelButton;

	private TextView	updateButton;

	private TextView	titleView;

	private TextView	backButton;

	private TextView	versionView;

	private LogoutTask	logoutTask;

	private LoginInfo	loginInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_activity);
		// initViews must run before initData, because initData writes into versionView. Reversing
		// the two calls would dereference a null field.
		initViews();
		initData();
		initListeners();
	}

	private void initViews()
	{
		cancelButton = (TextView) findViewById(R.id.tx_cancel);
		updateButton = (TextView) findViewById(R.id.mx_update);
		titleView = (TextView) findViewById(R.id.mx_title);
		titleView.setText(getString(R.string.mx_menu_update));
		backButton = (TextView) findViewById(R.id.mx_back_settings);
		versionView = (TextView) findViewById(R.id.about_intenter);
	}

	private void initData()
	{
		// The task holds a reference to this activity, so it is created once per screen and reused
		// for every confirmed logout.
		logoutTask = new LogoutTask(this);
		versionView.setText(MXApplication.getInstance().getPackageInfo().versionName);
	}

	private void initListeners()
	{
		cancelButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		updateButton.setOnClickListener(this);
	}

	private void checkUpdate()
	{
		// The true flag is passed straight to UpdateManager, and its effect is decided there.
		UpdateManager.getInstance().checkUpdate(UpdateActivtity.this, true);
	}

	public void logout()
	{
		// Both the login info and the session key are cleared before the next screen starts, so
		// that screen finds no session.
		MXApplication.getInstance().setLoginInfo(null);
		MXApplication.getInstance().setSessionKey(null);
		Intent loginIntent;
		loginIntent = new Intent(UpdateActivtity.this, TradeMainActivty.class);
		Bundle bundle = new Bundle();
		bundle.putString(ServerConfig.tradeKeyField, "14");
		// The receiving activity must read the extra under the key "bundle" and then look up
		// ServerConfig.tradeKeyField inside it. This activity is not finished here.
		loginIntent.putExtra("bundle", bundle);
		startActivity(loginIntent);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.tx_cancel:
			DialogHelper.getInstance()
					.showConfirm(UpdateActivtity.this, getString(R.string.mx_is_logout), true, new DialogCallback()
					{

						// Declining the dialog leaves the login and session untouched.
						@Override
						public void onNegativeClick()
						{

						}

						@Override
						public void onPositiveClick()
						{
							// Read when confirmed: another screen may already have cleared or changed
							// the login, so confirming with none shows a message instead of a logout.
							loginInfo = MXApplication.getInstance().getLoginInfo();
							if (loginInfo == null)
								DialogHelper.getInstance().showTips(UpdateActivtity.this, getString(R.string.ever_logout));
							else
								logoutTask.sendLogoff(loginInfo.getUserID());
						}

						@Override
						public void onNeutralClick()
						{

						}

					});
			break;
		case R.id.mx_update:
			checkUpdate();
			break;
		// Back only finishes this activity, with no logout and no update check.
		case R.id.mx_back_settings:
			finish();
			break;
		}
	}
}
