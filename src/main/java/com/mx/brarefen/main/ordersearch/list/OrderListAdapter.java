/*
 * Adapts a list of orders to ListView rows, one details_item layout per order showing its number,
 * commodity ID, buy/sell text, status text, price and quantity. The list is a private copy taken
 * in the constructor and replaced wholesale by updateOrders, so changes to the caller's list
 * appear only after updateOrders is called.
 */
package com.mx.brarefen.main.ordersearch.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mx.brarefen.R;
import com.mx.brarefen.global.util.FormatUtil;
import com.mx.brarefen.main.holdchange.datas.OrderInfoData;

import java.util.ArrayList;

public class OrderListAdapter extends BaseAdapter {

	private ArrayList<OrderInfoData> orders;
	private Context context;
	private OrderViewHolder holder = null;

	public OrderListAdapter(ArrayList<OrderInfoData> listOrders, Context context) {
		// ArrayList.clone makes a shallow copy: the adapter gets its own list but shares the order
		// objects with the caller.
		orders = (ArrayList<OrderInfoData>) listOrders.clone();
		this.context = context;
		System.gc();
	}

	public void updateOrders(ArrayList<OrderInfoData> listOrders) {
		orders = (ArrayList<OrderInfoData>) listOrders.clone();
		System.gc();
		// Makes the ListView call getCount and getView again against the new copy.
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row IDs are just positions, so they do not follow an order if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only new rows are inflated and have their six TextViews looked up; recycled rows get
		// their holder back from the tag, which avoids repeated findViewById calls.
		if (convertView == null) {
			
			holder = new OrderViewHolder();

			convertView = LayoutInflater.from(context).inflate(R.layout.details_item, null);

			holder.nameText = (TextView) convertView.findViewById(R.id.tv_details_name);
			holder.idText = (TextView) convertView.findViewById(R.id.tv_details_id);
			holder.priceText = (TextView) convertView.findViewById(R.id.tv_details_price);
			holder.numberText = (TextView) convertView.findViewById(R.id.tv_details_number);
			holder.directionText = (TextView) convertView.findViewById(R.id.tv_details_dirct);
			holder.timeText = (TextView) convertView.findViewById(R.id.tv_details_time); 
			convertView.setTag(holder);
		} else {
			holder = (OrderViewHolder) convertView.getTag();
		}
		

		// Values go to views by the mapping the holder comments record: priceText gets the
		// buy/sell text, numberText the status, directionText the price at two decimals and
		// timeText the quantity.
		holder.nameText.setText(orders.get(position).getOrderNO());
		holder.idText.setText(orders.get(position).getCommodityID());
		holder.priceText.setText(""+ FormatUtil.getBidOrderText(orders.get(position).getBuySell()));
		int status = orders.get(position).getState();
		String strStatus = FormatUtil.getOrderStatusText(status);
		holder.numberText.setText(""+ strStatus);
		double price = orders.get(position).getOrderPrice();
		holder.directionText.setText(FormatUtil.formatDecimal(price,2));
		holder.timeText.setText(""+ orders.get(position).getOrderQuantity());
		
		
		return convertView;
	}
	private class OrderViewHolder {
		TextView nameText; // 订单号
		TextView directionText; // 委托价格
		TextView idText; // 商品ID
		TextView timeText; // 委托数量
		TextView numberText; // 状态
		TextView priceText; // 买卖方向
	}
}
