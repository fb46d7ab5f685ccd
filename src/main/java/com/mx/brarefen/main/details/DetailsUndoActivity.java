/*
 * Queries order history between two dates. onCreate looks up the views, fills both date fields
 * with today's date, and in the same step builds the OrderHistoryQuery and binds a
 * HistTradeAdapter to the application's cached history list. The search button passes the two
 * field texts to loadOrders, and reloadList re-reads the cache into the adapter. initViews must
 * run before initDateFields, which must run before search or reloadList, because those use the
 * query and adapter created there.
 */
package com.mx.brarefen.main.details;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mx.brarefen.R;
import com.mx.brarefen.main.MXApplication;
import com.mx.brarefen.main.details.datas.DetailsData;
import com.mx.brarefen.main.details.query.HistTradeAdapter;
import com.mx.brarefen.main.details.query.OrderHistoryQuery;

import java.util.ArrayList;
import java.util.Calendar;

public class DetailsUndoActivity extends Activity implements OnClickListener {

	private EditText startEdit, endEdit;
	private Button searchButton;
	private int year, month, day;
	private OrderHistoryQuery historyQuery;
	private ArrayList<DetailsData> undoData;
	private HistTradeAdapter undoListAdapter;
	private ListView undoListView;
	private TextView backView, titleView;

	private void setDateTexts(int year, int month, int day) {
		// Concatenates the year with the two-digit month and day without separators: month 0 and
		// day 5 give the year followed by "0105".
		startEdit.setText(year + padTwoDigits(month + 1) + padTwoDigits(day));
		endEdit.setText(year + padTwoDigits(month + 1) + padTwoDigits(day));
		// Besides setting the text, this creates the query and the adapter that search and
		// reloadList depend on.
		undoData = MXApplication.getInstance().getDetailsDataHistory();
		historyQuery = new OrderHistoryQuery(this);
		undoListAdapter = new HistTradeAdapter(undoData, this);
		undoListView.setAdapter(undoListAdapter);
		titleView.setText(getString(R.string.trade_ever_order));
	}

	private void bindClickListeners() {
		startEdit.setOnClickListener(this);
		endEdit.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		backView.setOnClickListener(this);
	}

	private void initDateFields() {
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		setDateTexts(year, month, day);
	}

	private void initViews() {
		startEdit = (EditText) findViewById(R.id.edt_starttime);
		endEdit = (EditText) findViewById(R.id.edt_endtime);
		searchButton = (Button) findViewById(R.id.btn_search);
		backView = (TextView) findViewById(R.id.mx_back_settings);
		undoListView = (ListView) findViewById(R.id.sale_good_listview);
		titleView = (TextView) findViewById(R.id.mx_title);
	}

	public String padTwoDigits(int value) {
		return (value < 10 ? "0" + String.valueOf(value) : String.valueOf(value));
	}

	public void search() {
		// Passes the raw field text unchanged; no ordering of start and end is checked here.
		historyQuery.loadOrders(startEdit.getText().toString(), endEdit
				.getText().toString());
	}

	public void reloadList() {
		// Fetches the list again from MXApplication and hands it to the adapter with updateItems.
		undoData = MXApplication.getInstance().getDetailsDataHistory();
		undoListAdapter.updateItems(undoData);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_search:
			this.search();
			break;
		case R.id.edt_endtime:
			// Pickers open at the launch date and write the same compact year-month-day form as
			// setDateTexts.
			new DatePickerDialog(this, new OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker picker, int selectedYear, int selectedMonth,
						int selectedDay) {
					endEdit.setText(selectedYear + padTwoDigits(selectedMonth + 1)
							+ padTwoDigits(selectedDay));
				}
			}, year, month, day).show();
			break;
		case R.id.edt_starttime:
			new DatePickerDialog(this, new OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker picker, int selectedYear, int selectedMonth,
						int selectedDay) {
					startEdit.setText(selectedYear + padTwoDigits(selectedMonth + 1)
							+ padTwoDigits(selectedDay));
				}
			}, year, month, day).show();
			break;
		case R.id.mx_back_settings:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sale_list_good);
		initViews();
		initDateFields();
		bindClickListeners();
	}
}
