/*
 * Shows the user's historical orders for a date range picked in two date fields. onCreate finds
 * the views first. initDate then fills both fields with today's date and builds the
 * OrderRepository and the list adapter. Click listeners are bound only after that, so a search
 * click always finds a repository. A search posts the two field texts to OrderRepository, which on
 * success calls reload to hand the app-wide order list to the adapter.
 */
package com.mx.brarefen.main.holdchange;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mx.brarefen.R;
import com.mx.brarefen.main.MXApplication;
import com.mx.brarefen.main.holdchange.service.OrderRepository;
import com.mx.brarefen.main.holdchange.datas.OrderInfoData;
import com.mx.brarefen.main.ordersearch.list.StatusListAdapter;

import java.util.ArrayList;
import java.util.Calendar;

public class HolderHistroyActivity extends Activity implements View.OnClickListener {
	private EditText startTimeEdit;
	private EditText endTimeEdit;
	private Button searchButton;
	private ListView listView;
	private TextView backButton;
	private TextView titleView;

	private StatusListAdapter adapter;
	/**
	 * Today's date as read by initDate, with month as Calendar's zero-based index. Both date
	 * dialogs open at these values, and a pick never updates them.
	 */
	private int year;
	private int month;
	private int day;
	private OrderRepository orderRepository;
	private ArrayList<OrderInfoData> orders;

	/**
	 * The parameters shadow the fields of the same names. Both fields get the year, then the
	 * one-based month, then the day, each padded to two digits; month index 2 and day 7 give the
	 * year digits followed by "03" and "07".
	 */
	private void applyDate(final int year, final int month, final int day) {
		startTimeEdit.setText(year + padDate(month + 1) + padDate(day));
		endTimeEdit.setText(year + padDate(month + 1) + padDate(day));

		// The list shows whatever orders the application already holds until the first search
		// reloads it.
		orders = MXApplication.getInstance().getOrderInfos();
		orderRepository = new OrderRepository(this);
		adapter = new StatusListAdapter(orders, this);
		listView.setAdapter(adapter);

		titleView.setText(getString(R.string.trade_ever_undo));
	}

	private void bindListeners() {
		startTimeEdit.setOnClickListener(this);
		endTimeEdit.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	private void initDate() {
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR); // 获取当前年份
		month = c.get(Calendar.MONTH);// 获取当前月份
		day = c.get(Calendar.DAY_OF_MONTH);// 获取当日期

		applyDate(year, month, day);
	}

	private void findViews() {
		startTimeEdit = (EditText) findViewById(R.id.edt_starttime);
		endTimeEdit = (EditText) findViewById(R.id.edt_endtime);
		searchButton = (Button) findViewById(R.id.btn_search);
		backButton = (TextView) findViewById(R.id.mx_back_settings);
		listView = (ListView) findViewById(R.id.sale_good_listview);
		titleView = (TextView) findViewById(R.id.mx_title);
	}

	/**
	 * Adds a leading zero to values under 10, so 7 becomes "07" while 12 stays "12".
	 */
	public String padDate(int input) {
		String date;
		int i = input;
		if (i < 10) {
			date = "0" + String.valueOf(i);
		} else {
			date = String.valueOf(i);
		}
		return date;
	}

	// 查询按钮执行操作
	public void search() {
		// Sends the field texts as they stand; the list changes only when the response arrives and
		// reload runs.
		orderRepository.queryOrders(startTimeEdit.getText().toString(),
				endTimeEdit.getText().toString());
	}

	public void reload() {
		orders = MXApplication.getInstance().getOrderInfos();
		adapter.updateOrders(orders);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.edt_starttime: {
			// The picker's month is zero-based too, hence month + 1 before padding.
			DatePickerDialog dateDialog = new DatePickerDialog(this,
					new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker datePicker, int year,
								int month, int day) {
							startTimeEdit.setText(year + padDate(month + 1)
									+ padDate(day));
						}
					}, year, month, day);

			dateDialog.show();

			break;
		}
		case R.id.edt_endtime: {
			DatePickerDialog dateDialog = new DatePickerDialog(this,
					new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker datePicker, int year,
								int month, int day) {
							endTimeEdit.setText(year + padDate(month + 1)
									+ padDate(day));
						}
					}, year, month, day);
			dateDialog.show();

			break;
		}
		case R.id.btn_search: {
			search();
			break;
		}
		case R.id.mx_back_settings: {
			finish();
			break;
		}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.holder_history);
		findViews();
		initDate();
		bindListeners();
	}
}
