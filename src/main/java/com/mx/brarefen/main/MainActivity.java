/*
 * Login screen hosted as a support Fragment: it inflates the layout, fills in the account, the
 * password and a generated numeric captcha, and when the login button is pressed it checks the
 * captcha before passing the account and password to LogonService. The remember checkbox writes
 * its state to PreferenceStore as it changes, and saveSettings stores the account and, when the
 * box is checked, the password. openTradeFragment swaps a reused TradeListFragment into the
 * menu_content container.
 */
package com.mx.brarefen.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.mx.brarefen.PreferenceStore;
import com.mx.brarefen.R;
import com.mx.brarefen.global.util.RandomCodeGenerator;
import com.mx.brarefen.main.login.logon.LogonService;
import com.mx.brarefen.main.trade.TradeListFragment;
import com.mx.brarefen.view.DialogHelper;

public class MainActivity extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener
{

	private TextView envirView;
	private EditText accountInput;
	private EditText passwordInput;
	private Button loginButton;
	private TextView changeCaptchaView;
	private TextView captchaView;
	private EditText captchaInput;

	private CheckBox rememberBox;
	private LogonService loginPresenter;
	private PreferenceStore settings;

	private String versionName;
	private String captchaCode;

	private Fragment tradeFragment;
	private View rootView;

	/**
	 * Uses the fragment manager this fragment belongs to and replaces whatever is in menu_content
	 * with the given fragment, tagged "fragment", using a fade transition.
	 */
	private void showFragment(Fragment fragment)
	{
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.replace(R.id.menu_content, fragment, "fragment").setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
	}

	/**
	 * Runs after fillFields, so the setChecked calls there fire no onCheckedChanged and the stored
	 * switch is not rewritten during setup.
	 */
	private void bindListeners()
	{
		loginButton.setOnClickListener(this);
		changeCaptchaView.setOnClickListener(this);
		rememberBox.setOnCheckedChangeListener(this);
	}

	/**
	 * Needs findViews to have run first; it also creates settings, which onCheckedChanged and
	 * saveSettings use later, so it must run before bindListeners.
	 */
	private void fillFields()
	{
		versionName = MXApplication.getInstance().getPackageInfo().versionName;
		captchaCode = RandomCodeGenerator.getInstance().generateCode();
		captchaView.setText(captchaCode);

		settings = new PreferenceStore();
		accountInput.setText(settings.getString("login_account"));
		passwordInput.setText("147258");
		// The password field ends up with the stored password when the switch is on and stays
		// empty otherwise.
		if (settings.getPasswordSwitch())
		{
			rememberBox.setChecked(true);
			passwordInput.setText(settings.getLoginPassword());
		}
		else
		{
			rememberBox.setChecked(false);
			passwordInput.setText("");
		}
	}

	/**
	 * An empty entry fails, and so does one that is not a number (parseInt throws
	 * NumberFormatException); the generated code must be numeric.
	 */
	private boolean isCaptchaValid()
	{
		if (captchaInput.getText().toString().equals(""))
		{
			return false;
		}
		else
		{
			try
			{
				// Compares numbers, not text: with code "42", an entry of "042" parses to 42 and
				// passes, while " 42" throws and fails.
				return Integer.parseInt(captchaInput.getText().toString()) == Integer.parseInt(captchaCode);
			}
			catch (NumberFormatException e)
			{
				return false;
			}
		}
	}

	private void findViews()
	{
		accountInput = (EditText) rootView.findViewById(R.id.mx_login_account);
		passwordInput = (EditText) rootView.findViewById(R.id.mx_login_pasw);
		envirView = (TextView) rootView.findViewById(R.id.edit_envir);

		captchaInput = (EditText) rootView.findViewById(R.id.edit_yanzheng);
		captchaView = (TextView) rootView.findViewById(R.id.img_yanzheng);
		changeCaptchaView = (TextView) rootView.findViewById(R.id.tx_change);

		rememberBox = (CheckBox) rootView.findViewById(R.id.cb_rember);
		loginButton = (Button) rootView.findViewById(R.id.btn_login);
	}

	/**
	 * Saves the password as typed when the remember box is checked; otherwise drops a stored one.
	 */
	public void saveSettings()
	{
		settings.saveString("login_account", accountInput.getText().toString());
		settings.setLoginPassword(rememberBox.isChecked() ? passwordInput.getText().toString() : "");
	}

	public void openTradeFragment()
	{

		// Created once and reused, so later calls show the same TradeListFragment instance again.
		if (tradeFragment == null)
		{
			tradeFragment = new TradeListFragment();
		}
		showFragment(tradeFragment);

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{

		if (isChecked)
		{
			settings.setPasswordSwitch(true);
		}
		else
		{
			settings.setPasswordSwitch(false);
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.tx_change:
				// The new code replaces captchaCode, so an entry typed for the old code no longer
				// matches.
				captchaCode = RandomCodeGenerator.getInstance().generateCode();
				captchaView.setText(captchaCode);
				break;
			// 用户登录
			case R.id.btn_login:
				// On a match the loading dialog appears before logon is called with the raw field
				// texts; on a mismatch only a tip is shown and logon is not called.
				if (isCaptchaValid())
				{
					DialogHelper.getInstance().showLoading(getActivity(), getActivity().getString(R.string.mx_dialog_wait));
					loginPresenter.logon(accountInput.getText().toString(), passwordInput.getText().toString());
				}
				else
				{
					DialogHelper.getInstance().showTips(getActivity(), getString(R.string.mx_yanzhengma_error));
				}
				break;
			default:
				break;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{

		rootView = inflater.inflate(R.layout.activity_main, container, false);
		// Built with this fragment before the views exist; inflation comes first because findViews
		// reads from rootView.
		loginPresenter = new LogonService(this);
		findViews();
		fillFields();
		bindListeners();

		return rootView;
	}

}
