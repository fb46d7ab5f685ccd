/*
 * Shows a list of quote records in a ListView and keeps it updated from the network client held by
 * MXApplication. onCreateView inflates the layout and wires touch forwarding. It then calls
 * loadData, which sends a request, reads the current BidData and OrderData lists from
 * MXApplication, copies commodity names onto matching quotes and binds a ChooseAdapter. onResume
 * sends the same request again, and onMessage reloads and renames the list when a reply with
 * return code 5 arrives. Tapping a row opens ChartActivity for that quote's code.
 */
package com.mx.brarefen.main.market;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mx.brarefen.EventFragment;
import com.mx.brarefen.R;
import com.mx.brarefen.global.ServerConfig;
import com.mx.brarefen.global.datas.MessageEvent;
import com.mx.brarefen.global.datas.SendMessageContent;
import com.mx.brarefen.global.event.MessageListener;
import com.mx.brarefen.global.socket.BidData;
import com.mx.brarefen.global.socket.OrderData;
import com.mx.brarefen.main.MXApplication;
import com.mx.brarefen.main.TradeMainActivty;
import com.mx.brarefen.main.chart.ChartActivity;
import com.mx.brarefen.main.choose.adapter.ChooseAdapter;
import com.mx.brarefen.view.DialogHelper;

import java.util.ArrayList;

public class MarketFragment extends EventFragment implements OnItemClickListener, MessageListener {

	private View rootView;
	private ListView listView;
	private LinearLayout headLayout;
	private ChooseAdapter adapter = null;
	private ArrayList<BidData> bidDataList; //证券数据
	private ArrayList<OrderData> bidNames;   //证券名称列表

	/**
	 * Opens TradeMainActivty with ServerConfig.tradeKeyField set to "14" in a Bundle stored under
	 * the "bundle" extra, the same wrapping onItemClick uses for ChartActivity.
	 */
	public void openMainActivity() {
		Intent intent = new Intent(getActivity(), TradeMainActivty.class);
		Bundle bundle = new Bundle();
		bundle.putString(ServerConfig.tradeKeyField, "14");
		intent.putExtra("bundle", bundle);
		startActivity(intent);
	}
	
	private void initViews() {
		listView = (ListView)rootView.findViewById(R.id.market_listview);
		headLayout = (LinearLayout)rootView.findViewById(R.id.market_head);
		// Made focusable and clickable so the header takes touch events, which
		// HorizontalTouchListener then forwards to its scroll view.
		headLayout.setFocusable(true);
		headLayout.setClickable(true);
		listView.setOnTouchListener(new HorizontalTouchListener());
		headLayout.setOnTouchListener(new HorizontalTouchListener());
	}

	private void loadData() {
		SendMessageContent messageContent = new SendMessageContent();
		// When the client is null no request goes out, and the list is built only from what
		// MXApplication already holds.
		if (MXApplication.getInstance().getNetClient() != null) {
			MXApplication.getInstance().getNetClient().sendAsync(messageContent, null, 5, 0);
		} 
		
		// The reply arrives later through onMessage, so these are the lists MXApplication holds at
		// this moment, and they may still be empty.
		bidDataList = MXApplication.getInstance().getBidDatas();
		bidNames = MXApplication.getInstance().getOrderDataList();  //获取证券名称列表
		
		//将证券名称列表中的证券名称和证券数据列表中的证券名称匹配上
		matchBidNames();
		
		// ChooseAdapter gets headLayout as well as the data; the adapter is kept in a field so
		// onMessage can swap its data without rebuilding it.
		adapter = new ChooseAdapter(
				bidDataList,
				getActivity(),
				headLayout);		
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

	}
	
	//将证券名称列表中的证券名称和证券数据列表中的证券名称匹配上
	public void matchBidNames(){
		// Compares every quote code with every commodity id, so the cost is quotes times names; 3
		// quotes and 4 names give 12 comparisons. A quote with no matching id keeps its old name,
		// and if two names share an id the later one wins.
		for (int i=0;i<bidDataList.size();i++){
			for (int j=0;j<bidNames.size();j++){
				if (bidDataList.get(i).getCode().equals(bidNames.get(j).getCommodityId())){
					bidDataList.get(i).setBidName(bidNames.get(j).getCommodityName());
				}
			}
		}
	}

	@Override
	public void onMessage(MessageEvent event) {
		// Only return code 5 is handled, the same number loadData and onResume pass to sendAsync;
		// other events are ignored.
		if(event.getRetCode() == 5) {
			// The list is re-read from MXApplication rather than taken from the event, so every
			// record gets its name set again by matchBidNames.
			bidDataList = MXApplication.getInstance().getBidDatas();
			
			//将证券名称列表中的证券名称和证券数据列表中的证券名称匹配上
			matchBidNames();
			
			adapter.setData(bidDataList);	
			DialogHelper.getInstance().dismissLoading();
		}
		
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		rootView = inflater.inflate(R.layout.market_fragment, container, false);
		// initViews must run before loadData, because loadData uses the listView and headLayout
		// fields it sets.
		initViews();	
		loadData();
		return rootView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// getItemAtPosition returns the adapter's item, which is cast to BidData, so the adapter
		// must hold BidData objects.
		BidData bidData = (BidData)listView.getItemAtPosition(position);
		Intent intent = new Intent(getActivity(), ChartActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("pid", bidData.getCode());
		bundle.putString("show", "12");
		intent.putExtra("bundle", bundle);
		// CLEAR_TOP brings an existing ChartActivity in the task forward and closes the activities
		// above it, instead of stacking another copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);

	}
	
	/**
	 * Forwards each touch on the list or header to the header's HorizontalScrollView and returns
	 * false, so the touched view still handles the event; a horizontal swipe over the rows
	 * therefore also scrolls the header.
	 */
	class HorizontalTouchListener implements OnTouchListener {

		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			HorizontalScrollView sv = (HorizontalScrollView)headLayout.findViewById(R.id.choose_horscrollview);
			sv.onTouchEvent(event);
			return false;
		}
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Requests fresh data each time the fragment resumes, and onMessage handles the reply; on
		// first display this follows the request loadData has already sent.
		SendMessageContent messageContent = new SendMessageContent();
		if (MXApplication.getInstance().getNetClient() != null) {
			MXApplication.getInstance().getNetClient().sendAsync(messageContent, null, 5, 0);
		} 
	}
}
