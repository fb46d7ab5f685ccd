/*
 * Shows the about screen without a title bar, puts the about title in the shared header and makes
 * the two contact text views clickable. The first view gets every Linkify pattern and the second
 * gets phone numbers only; the back button closes the activity.
 */
package com.mx.brarefen.main.about;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.mx.brarefen.R;

public class AboutActivity extends Activity implements View.OnClickListener {
	private TextView titleText;
	private TextView backButton;
	private TextView intenterText;
	private TextView phoneText;

	private void initViews() {
		titleText = (TextView) findViewById(R.id.mx_title);
		titleText.setText(getString(R.string.mx_menu_about));
		backButton = (TextView) findViewById(R.id.mx_back_settings);
		intenterText = (TextView) findViewById(R.id.about_intenter);
		phoneText = (TextView) findViewById(R.id.about_phone);
		backButton.setOnClickListener(this);
	}

	private void initLinks() {
		// The mask only marks links; LinkMovementMethod is what sends taps on those link spans to
		// their targets.
		intenterText.setAutoLinkMask(Linkify.ALL);
		intenterText.setMovementMethod(LinkMovementMethod.getInstance());
		Linkify.addLinks(phoneText, Linkify.PHONE_NUMBERS);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.mx_back_settings:
			this.finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, or Android throws when the feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_activity);
		initViews();
		initLinks();
	}
}
