/*
 * Lets the user choose a start and end date and request records in that range, listing what
 * MXApplication returns from getSaleTodayHistory through a SaleTodayAdapter. onCreate looks up
 * views, then initDate stores today and calls setDate, which fills both fields, sets the title,
 * builds the SaleEverRequest and binds the adapter; click listeners come last. Date fields open
 * pickers, the search button sends both texts, back finishes, and refreshList reloads the shared
 * list into the adapter.
 */
package com.mx.brarefen.main.salegood;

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
import com.mx.brarefen.main.salegood.adapter.SaleEverRequest;
import com.mx.brarefen.main.salegood.adapter.SaleTodayAdapter;
import com.mx.brarefen.main.salegood.datas.SaleToday;

import java.util.ArrayList;
import java.util.Calendar;

public class SaleEverListGoodsActivity extends Activity implements View.OnClickListener{
	private EditText startTimeEdit;
	private EditText endTimeEdit;
	private Button searchButton;
	private ListView listView;
	private ArrayList<SaleToday> goodsList;
	private SaleTodayAdapter adapter;
	private SaleEverRequest searcher;
	
	/**
	 * Today's date from Calendar, set once; month is zero-based, and every picker is opened on
	 * these values rather than on the text in the fields.
	 */
	private int year;//公历年
	private int month;//月
	private int day;//日
	
	private TextView backButton;//返回按钮
	private TextView  titleView;
	
	/**
	 * Both fields get today as yyyyMMdd: month index 0 and day 5 become "01" and "05" after the
	 * year. searcher and adapter are created only here, so search and refreshList need initDate to
	 * have run.
	 */
	private void setDate(int year,int month,int day){
		startTimeEdit.setText(year+padZero(month+1)+padZero(day));//显示指定日期
		endTimeEdit.setText(year+padZero(month+1)+padZero(day));//显示指定日期
		titleView.setText(getString(R.string.mx_sale_ever_search));
		searcher = new SaleEverRequest(this);
		goodsList = MXApplication.getInstance().getSaleTodayHistory();
		adapter = new SaleTodayAdapter(goodsList,this);
		listView.setAdapter(adapter);
	}
	
	private void bindListeners(){
		startTimeEdit.setOnClickListener(this);
		endTimeEdit.setOnClickListener(this);
		backButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
	}
	
	private void initDate(){
		Calendar calendar = Calendar.getInstance();		
		year = calendar.get(Calendar.YEAR);//获取当前年月日
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		setDate(year,month,day);//设置年月日		
	}
	
	private void findViews(){
		startTimeEdit = (EditText)findViewById(R.id.edt_starttime);
		endTimeEdit = (EditText)findViewById(R.id.edt_endtime);
		searchButton = (Button)findViewById(R.id.btn_search);
		backButton = (TextView) findViewById(R.id.mx_back_settings);
		titleView = (TextView) findViewById(R.id.mx_title);
		listView = (ListView) findViewById(R.id.sale_good_listview);
	}
	
	//时间和日期格式两位数
	public String padZero(int value){
		return (value<10) ? ("0"+String.valueOf(value)) : String.valueOf(value);
	}

	public void search(){
		searcher.requestSaleEver(startTimeEdit.getText().toString(), endTimeEdit.getText().toString());
	}

	public void refreshList(){
		goodsList = MXApplication.getInstance().getSaleTodayHistory();
		adapter.setItems(goodsList);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.edt_starttime:
			//使用日期选择器，选择日期
			DatePickerDialog date = new DatePickerDialog(this,new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
					startTimeEdit.setText(year+padZero(monthOfYear+1)+padZero(dayOfMonth));
				}
			}, year, month, day);
			date.show();
			break;
		case R.id.edt_endtime:
			//使用日期选择器，选择日期
			DatePickerDialog date1 = new DatePickerDialog(this,new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
					endTimeEdit.setText(year+padZero(monthOfYear+1)+padZero(dayOfMonth));
				}
			}, year, month, day);
			date1.show();
			break;
		case R.id.btn_search:
			search();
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
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sale_ever_list_activity);
		findViews();
		// Order matters: setDate, called from initDate, uses titleView, the edits and listView
		// found by findViews.
		initDate();
		bindListeners();
	}
	
}
