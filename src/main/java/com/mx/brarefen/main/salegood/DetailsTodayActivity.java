/*
 * Shows the list MXApplication holds under getDetailsTodayList and asks a DetailsTodayRequest to
 * load it when the screen opens. onCreate looks up views, runs initList, then binds the back
 * button, whose only action is finishing the activity. refreshList fetches the shared list again
 * and hands it to the adapter with setItems.
 */
package com.mx.brarefen.main.salegood;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mx.brarefen.R;
import com.mx.brarefen.main.MXApplication;
import com.mx.brarefen.main.salegood.adapter.DetailsTodayAdapter;
import com.mx.brarefen.main.salegood.adapter.DetailsTodayRequest;
import com.mx.brarefen.main.salegood.datas.DetailsToday;

import java.util.ArrayList;

public class DetailsTodayActivity extends Activity implements View.OnClickListener{
	private ListView listView;
	private ArrayList<DetailsToday> detailsList;
	private DetailsTodayRequest dataLoader;
	private TextView  titleView; 
	private TextView backButton;//返回按钮
	private DetailsTodayAdapter adapter;
	
	private void initList(){
		// The request is sent before the adapter exists, so the first display shows whatever the
		// shared list holds now; newer content appears only through refreshList.
		detailsList = MXApplication.getInstance().getDetailsTodayList();
		dataLoader = new  DetailsTodayRequest(this);
		dataLoader.requestTodaySales();
		adapter = new DetailsTodayAdapter(detailsList,this);
		listView.setAdapter(adapter);
	}
	
	private void initViews(){
		listView = (ListView)findViewById(R.id.sale_details_good_listview);
		titleView = (TextView) findViewById(R.id.mx_title);
		titleView.setText(getString(R.string.mx_sale_details));
		backButton = (TextView) findViewById(R.id.mx_back_settings);
	}
	
	private void bindListeners(){
		backButton.setOnClickListener(this);
	}

	public void refreshList(){
		detailsList = MXApplication.getInstance().getDetailsTodayList();
		adapter.setItems(detailsList);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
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
		setContentView(R.layout.sale_details_today);
		initViews();
		initList();
		bindListeners();
	}
}
