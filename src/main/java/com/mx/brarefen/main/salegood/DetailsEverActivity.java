/*
 * Lets the user pick a start and end date and request the records between them, showing the list
 * MXApplication returns from getDetailsTodayHistory. onCreate looks up views, then initDate fills
 * both date fields with today and, through setDate, creates the DetailsEverRequest and binds a
 * DetailsTodayAdapter to the shared list, then binds click listeners. Tapping a date field opens a
 * picker, the search button hands both field texts to the request, and refreshList rereads the
 * shared list into the adapter.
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
import com.mx.brarefen.main.salegood.adapter.DetailsTodayAdapter;
import com.mx.brarefen.main.salegood.adapter.DetailsEverRequest;
import com.mx.brarefen.main.salegood.datas.DetailsToday;

import java.util.ArrayList;
import java.util.Calendar;

public class DetailsEverActivity extends Activity implements View.OnClickListener{
	private EditText startTimeEdit;
	private EditText endTimeEdit;
	private Button searchButton;
	private ListView listView;
	private ArrayList<DetailsToday> detailsList;
	private DetailsTodayAdapter adapter;
	private DetailsEverRequest searcher;
	
	/**
	 * Today's date, read once in initDate; month is the zero-based Calendar value, so the
	 * displayed text adds one, and every picker opens on these three values.
	 */
	private int year;//公历年
	private int month;//月
	private int day;//日
	
	private TextView backButton;//返回按钮
	private TextView  titleView;
	
	/**
	 * Writes the same yyyyMMdd text into both fields, so month index 8 and day 7 give the year
	 * followed by "09" and "07"; the year is not padded. It also creates the searcher and adapter,
	 * so search and refreshList depend on it having run.
	 */
	private void setDate(int year,int month,int day){
		startTimeEdit.setText(year+padZero(month+1)+padZero(day));//显示指定日期
		endTimeEdit.setText(year+padZero(month+1)+padZero(day));//显示指定日期
		searcher = new DetailsEverRequest(this);
		// The adapter gets the list object held at this moment; later results reach the screen
		// only when refreshList fetches the list again and passes it via setItems.
		detailsList = MXApplication.getInstance().getDetailsTodayHistory(); 
		adapter = new DetailsTodayAdapter(detailsList,this);
		listView.setAdapter(adapter);
	}
	
	//时间和日期格式两位数
	public String padZero(int value){
		return (value<10) ? ("0"+String.valueOf(value)) : String.valueOf(value);
	}
	
	private void bindListeners(){
		startTimeEdit.setOnClickListener(this);
		endTimeEdit.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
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
		listView = (ListView)findViewById(R.id.sale_good_listview);
		backButton = (TextView) findViewById(R.id.mx_back_settings);
		titleView = (TextView) findViewById(R.id.mx_title);
		titleView.setText(getString(R.string.mx_sale_ever_details));
	}

	public void search(){
		searcher.requestDetailsEver(startTimeEdit.getText().toString(), endTimeEdit.getText().toString());
	}

	public void refreshList(){
		detailsList = MXApplication.getInstance().getDetailsTodayHistory();
		adapter.setItems(detailsList);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.edt_starttime:
			//使用日期选择器，选择日期
			DatePickerDialog date = new DatePickerDialog(this,new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
					startTimeEdit.setText(""+year+padZero(monthOfYear+1)+padZero(dayOfMonth));
				}
			}, year, month, day);
			date.show();
			break;
		case R.id.edt_endtime:
			//使用日期选择器，选择日期
			DatePickerDialog date1 = new DatePickerDialog(this,new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
					endTimeEdit.setText(""+year+padZero(monthOfYear+1)+padZero(dayOfMonth));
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
		// findViews must run before initDate, because setDate writes into the edits and the list
		// view it looks up.
		setContentView(R.layout.details_history);
		findViews();
		initDate();
		bindListeners();
	}
}
