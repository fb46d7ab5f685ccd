/*
 * Lists the user's favourite instruments with live quotes. On view creation it takes the quote
 * list from MXApplication, names each entry from the order data by matching codes, and keeps only
 * the codes saved in PreferenceStore for the current session key. It then hands that list to
 * ChooseAdapter. While the fragment is resumed it is registered with ListenerRegistry, and each
 * message with return code 5 reloads the quotes and swaps fresh objects into the chosen list.
 * Touches on the list or header are forwarded to the header's horizontal scroll view, which the
 * adapter mirrors into each row.
 */
package com.mx.brarefen.main.choose;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mx.brarefen.PreferenceStore;
import com.mx.brarefen.R;
import com.mx.brarefen.global.datas.MessageEvent;
import com.mx.brarefen.global.datas.SendMessageContent;
import com.mx.brarefen.global.event.ListenerRegistry;
import com.mx.brarefen.global.event.MessageListener;
import com.mx.brarefen.global.socket.BidData;
import com.mx.brarefen.global.socket.OrderData;
import com.mx.brarefen.main.MXApplication;
import com.mx.brarefen.main.chart.ChartActivity;
import com.mx.brarefen.main.choose.adapter.ChooseAdapter;

import java.util.ArrayList;

public class ChooseFragment extends Fragment implements AdapterView.OnItemClickListener, MessageListener {
	private View rootView;
	private ListView listView;
	private LinearLayout headLayout;
	private ArrayList<BidData> bidList;
	private ArrayList<OrderData> bidNames;
	private PreferenceStore helper;
	private String[] codes;
	private ChooseAdapter adapter = null;
	private ArrayList<BidData> chosenList = new ArrayList<BidData>();

	// 根据收藏信息过滤品种
	private void filterByCodes(String[] codes) {
		// A null code array leaves chosenList as it was. Output follows the saved order, not the
		// quote order: codes {"B","A"} over quotes [A,B] gives [B,A], and a code saved twice is
		// added twice.
		if (codes != null) {
			chosenList.clear();

			for (int i = 0; i < codes.length; i++) {
				for (int j = 0; j < bidList.size(); j++) {
					if (codes[i].equals("" + bidList.get(j).getCode())) {
						chosenList.add(bidList.get(j));
					}
				}
			}
		}
	}

	private void initViews() {
		listView = (ListView) rootView.findViewById(R.id.choose_listview);
		headLayout = (LinearLayout) rootView.findViewById(R.id.choose_head);
		headLayout.setFocusable(true);
		headLayout.setClickable(true);
		listView.setOnTouchListener(new TouchListener());
		listView.setOnItemClickListener(this);
		headLayout.setOnTouchListener(new TouchListener());
	}

	class TouchListener implements View.OnTouchListener {
		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Each touch is handed to the header scroll view. Returning false lets the touched
			// view still process the event, so list scrolling and item clicks keep working.
			HorizontalScrollView scrollView = (HorizontalScrollView) headLayout.findViewById(R.id.choose_horscrollview);// 表头
			scrollView.onTouchEvent(event);
			return false;
		}
	}

	private void initData() {
		bidList = MXApplication.getInstance().getBidDatas();
		helper = new PreferenceStore();
		SendMessageContent content = new SendMessageContent();
		if (MXApplication.getInstance().getNetClient() != null) {
			MXApplication.getInstance().getNetClient().sendAsync(content, null, 5, 0);
		}
		codes = helper.getChoices(MXApplication.getInstance().getSessionKey());
		bidNames = MXApplication.getInstance().getOrderDataList();
		// Names are applied before filtering; the chosen entries are the same objects as in
		// bidList, so they carry the names.
		applyBidNames();
		filterByCodes(codes);
		adapter = new ChooseAdapter(chosenList, getActivity(), headLayout);
		listView.setAdapter(adapter);
	}

	// 按代码匹配设置品种名称
	public void applyBidNames() {
		for (int i = 0; i < bidList.size(); i++)
			for (int j = 0; j < bidNames.size(); j++) {
				// Every order entry is checked, so if two share a commodity id the last one's name
				// wins. The BidData objects belong to the application's list, so the names are set
				// there too.
				if (bidList.get(i).getCode().equals(bidNames.get(j).getCommodityId())) {
					bidList.get(i).setBidName(bidNames.get(j).getCommodityName());
				}
			}
	}

	// 收到最新行情数据的消息通知
	@Override
	public void onMessage(MessageEvent messageEvent) {
		// Only return code 5 triggers a reload, and the list is fetched again from MXApplication
		// rather than taken from the event.
		if (messageEvent.getRetCode() == 5) {
			bidList = MXApplication.getInstance().getBidDatas();
			applyBidNames();
			refreshQuotes(bidList);
		}
	}

	// 更新实时行情数据，刷新界面
	public void refreshQuotes(ArrayList<BidData> quotes) {
		// 用最新数据替换已选品种
		for (int i = 0; i < chosenList.size(); i++)
			for (int j = 0; j < quotes.size(); j++) {
				// TextUtils.equals treats two null codes as equal. Replacing by position keeps the
				// favourite order while taking the newer quote object.
				if (TextUtils.equals(chosenList.get(i).getCode(), quotes.get(j).getCode())) {
					chosenList.set(i, quotes.get(j));
				}
			}
		// adapter is set in onCreateView, which runs before onResume, where this listener is
		// registered.
		adapter.setData(chosenList);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.my_choose_fragment, container, false);
		initViews();
		initData();
		return rootView;
	}

	// 品种点击进入详情
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		BidData data = (BidData) listView.getItemAtPosition(position);
		Intent intent = new Intent(getActivity(), ChartActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("pid", data.getCode());
		bundle.putString("show", "11");
		intent.putExtra("bundle", bundle);
		// Activities above an existing ChartActivity in the task are closed instead of another
		// copy being stacked on top.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	@Override
	public void onPause() {
		super.onPause();
		SendMessageContent content = new SendMessageContent();
		if (MXApplication.getInstance().getNetClient() != null) {
			MXApplication.getInstance().getNetClient().sendAsync(content, null, 5, 0);
		}
		// Pairs with addListener in onResume, so quote messages are handled only while the
		// fragment is resumed.
		ListenerRegistry.getInstance().removeListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		ListenerRegistry.getInstance().addListener(this);
	}

}
