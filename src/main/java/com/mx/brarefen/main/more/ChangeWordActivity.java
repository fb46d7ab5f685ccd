/*
 * Screen for changing a password. The user enters the old password, types the new one twice, and
 * picks an account type from a label that opens a drop-down offering the other type. On confirm,
 * the two new entries must match exactly; ChangePasswordRequest then sends one of its two calls,
 * chosen by the label, and a mismatch shows a toast instead. initViews must run before
 * loadAccountTypes and bindListeners, which use the views and the list it creates.
 */
package com.mx.brarefen.main.more;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mx.brarefen.R;
import com.mx.brarefen.main.more.request.ChangePasswordRequest;
import com.mx.brarefen.main.more.view.AccountTypePopup;
import com.mx.brarefen.view.DialogHelper;

import java.util.ArrayList;

public class ChangeWordActivity extends Activity implements OnClickListener {
	private ChangePasswordRequest changeRequest;
	private EditText oldPasswordEdit, newPasswordEdit, confirmPasswordEdit;
	private TextView backView, titleView, accountTypeView;
	private Button confirmButton;

	//环境选择框, 账户类型菜单
	private AccountTypePopup accountTypePopup;
	//账户类型列表
	private ArrayList<String> accountTypes;

	/**
	 * Exact, case-sensitive comparison of the two new entries; two empty entries count as
	 * matching.
	 */
	private boolean isSame(String s1, String s2) {
		return s1.equals(s2);
	}

	private void bindListeners() {
		confirmButton.setOnClickListener(this);
		backView.setOnClickListener(this);
		accountTypeView.setOnClickListener(this);
	}

	private void initViews() {
		oldPasswordEdit = (EditText)findViewById(R.id.mx_psword_old);
		newPasswordEdit = (EditText)findViewById(R.id.mx_psword_new);
		confirmPasswordEdit = (EditText)findViewById(R. id.edit_psw_ok);
		confirmButton = (Button)findViewById(R.id.btn_end);
		accountTypeView = (TextView)findViewById(R.id.edit_envir);
		
		titleView = (TextView)findViewById(R.id.mx_title);
		backView = (TextView)findViewById(R.id.mx_back_settings);
		titleView.setText(getString(R.string.mx_psword_change));
		accountTypes = new ArrayList<String>();
		changeRequest = new ChangePasswordRequest(this);
	}

	private void loadAccountTypes() {
		// Cleared first so each call leaves at most one entry, the type not currently shown; if
		// the label matches neither string, the list stays empty and the popup offers nothing.
		accountTypes.clear();
		// 根据当前类型来填充另一种。
		if (accountTypeView.getText().toString().equals(
				getString(R.string.mx_psword_trade))) {
			accountTypes.add(getString(R.string.mx_psword_account));
		} else if (accountTypeView.getText().toString().equals(
				getString(R.string.mx_psword_account))) {
			accountTypes.add(getString(R.string.mx_psword_trade));
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pass_change);
		initViews();
		loadAccountTypes();
		bindListeners();

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.mx_back_settings:
			finish();
			break;
		case R.id.edit_envir:
			// The list is rebuilt from the current label on each click, so after one type is
			// picked the next popup offers the other.
			loadAccountTypes();
			accountTypePopup = new AccountTypePopup(accountTypes);
			accountTypePopup.setHeight(LayoutParams.WRAP_CONTENT);
			// The popup takes the label's measured width, which is known once the label is on
			// screen and can be clicked.
			accountTypePopup.setWidth(accountTypeView.getMeasuredWidth());
			if (accountTypePopup.isShowing() == false) {
				accountTypePopup.showAsDropDown(accountTypeView, 0, 1);
			}
			// The listener only changes the label text; the choice takes effect when the confirm
			// button reads that label.
			accountTypePopup.setSelectListener(new AccountTypePopup.AccountTypeListener() {

				@Override
				public void onAccountTypeSelected(String s) {
					accountTypeView.setText(s);
				}
			});
			break;
			
		case R.id.btn_end:
			// A label equal to mx_psword_trade leads to changePassword; any other label text leads
			// to changeTradePassword.
			if(accountTypeView.getText().toString().equals(
					getString(R.string.mx_psword_trade))){
				if(isSame(newPasswordEdit.getText().toString(), confirmPasswordEdit.getText().toString())){
					
					changeRequest.changePassword(oldPasswordEdit.getText().toString(), newPasswordEdit.getText().toString());
		
				}else{
					// Mismatched entries only show the change_eith toast; no request is sent.
					DialogHelper.getInstance().showToast(this, getString(R.string.change_eith));
				}
			
				
			}else{
				if(isSame(newPasswordEdit.getText().toString(), confirmPasswordEdit.getText().toString())){
					
					changeRequest.changeTradePassword(oldPasswordEdit.getText().toString(), newPasswordEdit.getText().toString());
		
				}else{
					DialogHelper.getInstance().showToast(this, getString(R.string.change_eith));
				}

			}
			
		default:
			break;
		}
	}

}
