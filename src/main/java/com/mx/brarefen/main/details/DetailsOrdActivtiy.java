/*
 * Lets the user choose a date and time range or a preset period, then opens DetailsActivity with
 * it. onCreate removes the title bar, looks up the views, fills both the start and end date and
 * time fields with the current moment, and only then binds this activity as click listener. Date
 * and time fields open pickers that write back to that one field only. Preset and search buttons
 * call openDetails with a code string, and every call also sends the current start and end text.
 */
package com.mx.brarefen.main.details;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.TimePickerDialog;
import android.app.TimePickerDialog.OnTimeSetListener;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.mx.brarefen.R;
import com.mx.brarefen.global.util.DateTimeUtil;

import java.util.Calendar;

/**
 * 明细查询条件选择
 *
 */
public class DetailsOrdActivtiy extends Activity implements OnClickListener {

	// 开始日期
	private TextView startDateView;
	// 结束日期
	private TextView endDateView;
	// 开始时间
	private TextView startTimeView;
	// 结束时间
	private TextView endTimeView;
	// 今天
	private TextView todayView;
	// 七日内
	private TextView weekView;
	// 本月内
	private TextView monthView;
	// 查询
	private Button searchButton;
	private TextView titleView;
	private TextView backView;

	/**
	 * Captured once at start-up, so every picker opens at the launch moment rather than at the
	 * field's current text; month is Calendar's zero-based value.
	 */
	private int year, month, day;
	private int hour, minute;

	private void initViews() {
		startTimeView = (TextView) findViewById(R.id.start_time);
		endTimeView = (TextView) findViewById(R.id.end_time);
		startDateView = (TextView) findViewById(R.id.start_date);
		endDateView = (TextView) findViewById(R.id.end_date);
		todayView = (TextView) findViewById(R.id.details_today);
		weekView = (TextView) findViewById(R.id.details_week);
		monthView = (TextView) findViewById(R.id.details_month);
		searchButton = (Button) findViewById(R.id.details_search);
		backView = (TextView) findViewById(R.id.mx_back_settings);
		titleView = (TextView) findViewById(R.id.mx_title);
	}

	/**
	 * Both fields receive the same time.
	 */
	private void setTimeText(int hour, int minute) {
		startTimeView.setText(padTwoDigits(hour) + ":" + padTwoDigits(minute));
		endTimeView.setText(padTwoDigits(hour) + ":" + padTwoDigits(minute));
	}

	private void setDateText(int year, int month, int day) {
		// month+1 converts Calendar's zero-based month, so month 0 and day 5 give "-01-05" after
		// the year.
		startDateView.setText(year + "-" + padTwoDigits(month + 1) + "-"
				+ padTwoDigits(day));
		endDateView.setText(year + "-" + padTwoDigits(month + 1) + "-"
				+ padTwoDigits(day));
	}

	private void initDefaultDateTime() {
		titleView.setText(getString(R.string.mx_menu_details));
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		hour = c.get(Calendar.HOUR_OF_DAY);
		minute = c.get(Calendar.MINUTE);
		setDateText(year, month, day);
		setTimeText(hour, minute);
	}

	private void bindClickListeners() {
		startTimeView.setOnClickListener(this);
		endTimeView.setOnClickListener(this);
		startDateView.setOnClickListener(this);
		endDateView.setOnClickListener(this);
		todayView.setOnClickListener(this);
		weekView.setOnClickListener(this);
		monthView.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		backView.setOnClickListener(this);
	}

	/**
	 * 日期转化文本
	 */
	public String padTwoDigits(int value) {
		// Pads single digits: 7 gives "07" and 12 gives "12".
		return (value < 10 ? "0" + String.valueOf(value) : String.valueOf(value));
	}

	/**
	 * 跳转至结果列表
	 */
	public void openDetails(String details) {
		Intent openIntent = new Intent(this, DetailsActivity.class);
		Bundle bundle = new Bundle();
		// All values go into one bundle stored under the extra "bundle". The start and end strings
		// come from DateTimeUtil.formatDateTime, which combines each date text with its time text.
		bundle.putString("details", details);
		bundle.putString("start", DateTimeUtil.formatDateTime(
				startDateView.getText().toString(),
				startTimeView.getText().toString()));
		bundle.putString("end", DateTimeUtil.formatDateTime(
				endDateView.getText().toString(),
				endTimeView.getText().toString()));
		openIntent.putExtra("bundle", bundle);
		startActivity(openIntent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Presets send codes 101, 102 and 103, and the search button sends 104; the date fields
		// are sent with every code.
		case R.id.details_today:  //当天查询
			openDetails("101");
			break;
		case R.id.details_week:  //一周之内查询
			openDetails("102");
			break;
		case R.id.details_month:  //本月查询
			openDetails("103");
			break;
		// Pickers are seeded from the launch-time fields, and choosing a value updates only the
		// start or end view.
		case R.id.start_date:  //DatePickerDialog默认构造器，回调方法生成和选中时默认的日期
			new DatePickerDialog(this, new OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker picker, int selectedYear, int selectedMonth,
						int selectedDay) {
					startDateView.setText(selectedYear + "-"
							+ padTwoDigits(selectedMonth + 1) + "-"
							+ padTwoDigits(selectedDay));
				}
			}, year, month, day).show();
			break;
		case R.id.start_time:
			new TimePickerDialog(this, new OnTimeSetListener() {
				@Override
				public void onTimeSet(TimePicker picker, int selectedHour, int selectedMinute) {
					startTimeView.setText(padTwoDigits(selectedHour) + ":"
							+ padTwoDigits(selectedMinute));
				}
			}, hour, minute, true).show();
			break;
		case R.id.end_date:
			new DatePickerDialog(this, new OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker picker, int selectedYear, int selectedMonth,
						int selectedDay) {
					endDateView.setText(selectedYear + "-" + padTwoDigits(selectedMonth + 1)
							+ "-" + padTwoDigits(selectedDay));
				}
			}, year, month, day).show();
			break;
		case R.id.end_time:
			new TimePickerDialog(this, new OnTimeSetListener() {
				@Override
				public void onTimeSet(TimePicker picker, int selectedHour, int selectedMinute) {
					endTimeView.setText(padTwoDigits(selectedHour) + ":"
							+ padTwoDigits(selectedMinute));
				}
			}, hour, minute, true).show();
			break;
		case R.id.details_search:
			this.openDetails("104");
			break;
		case R.id.mx_back_settings:
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature has to be requested before setContentView, which is why it comes
		// before super.onCreate.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_order_acitivity);
		initViews();
		initDefaultDateTime();
		bindClickListeners();
	}
}
