/*
 * Shows the disclaimer layout with no title bar, puts the disclaimer title in the shared header,
 * and finishes when the header's back button is tapped.
 */
package com.mx.brarefen.main.about;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.mx.brarefen.R;

public class DisclaimerActivity extends Activity implements View.OnClickListener {
	private TextView titleText;
	private TextView backButton;

	private void initViews() {
		titleText = (TextView) findViewById(R.id.mx_title);
		titleText.setText(getString(R.string.mx_menu_mianze));
		backButton = (TextView) findViewById(R.id.mx_back_settings);
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Only the back button registers this listener, so any other id falls through with no
		// action.
		switch (view.getId()) {
		case R.id.mx_back_settings:
			this.finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.disclaim_activity);
		initViews();
	}
}
