/*
 * The same row adapter as OrderListAdapter over the same details_item layout, except that the
 * status column is read from getStatus() rather than getState(). It keeps a private shallow copy
 * of the orders, replaced on updateOrders, and reuses row views through a tagged holder.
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

public class StatusListAdapter extends BaseAdapter {

	private ArrayList<OrderInfoData> orders;
	private Context context;
	private StatusViewHolder holder = null;

	public StatusListAdapter(ArrayList<OrderInfoData> listOrders, Context context) {
		orders = (ArrayList<OrderInfoData>) listOrders.clone();
		this.context = context;
		System.gc();
	}

	public void updateOrders(ArrayList<OrderInfoData> listOrders) {
		orders = (ArrayList<OrderInfoData>) listOrders.clone();
		System.gc();
		// Notifies the ListView so rows are rebuilt from the new copy; the caller's list can
		// change afterwards without affecting what is shown.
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
		// IDs equal positions and carry no order identity.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only new rows inflate and look up views; recycled rows reuse the holder stored in their
		// tag.
		if (convertView == null) {
			
			holder = new StatusViewHolder();

			convertView = LayoutInflater.from(context).inflate(R.layout.details_item, null);

			holder.nameText = (TextView) convertView.findViewById(R.id.tv_details_name);
			holder.idText = (TextView) convertView.findViewById(R.id.tv_details_id);
			holder.priceText = (TextView) convertView.findViewById(R.id.tv_details_price);
			holder.numberText = (TextView) convertView.findViewById(R.id.tv_details_number);
			holder.directionText = (TextView) convertView.findViewById(R.id.tv_details_dirct);
			holder.timeText = (TextView) convertView.findViewById(R.id.tv_details_time); 
			convertView.setTag(holder);
		} else {
			holder = (StatusViewHolder) convertView.getTag();
		}
		

		holder.nameText.setText(orders.get(position).getOrderNO());
		holder.idText.setText(orders.get(position).getCommodityID());
		holder.priceText.setText(""+ FormatUtil.getBidOrderText(orders.get(position).getBuySell()));
		// The status text here comes from getStatus, turned into display text by
		// FormatUtil.getOrderStatusText.
		int status = orders.get(position).getStatus();
		String strStatus = FormatUtil.getOrderStatusText(status);
		holder.numberText.setText(""+ strStatus);
		double price = orders.get(position).getOrderPrice();
		// The price is shown with two decimals in the view the holder labels as the order price.
		holder.directionText.setText(FormatUtil.formatDecimal(price,2));
		holder.timeText.setText(""+ orders.get(position).getOrderQuantity());
		
		return convertView;
	}
	private class StatusViewHolder {
		TextView nameText; // 订单号
		TextView directionText; // 委托价格
		TextView idText; // 商品ID
		TextView timeText; // 委托数量
		TextView numberText; // 状态
		TextView priceText; // 买卖方向
	}
}
