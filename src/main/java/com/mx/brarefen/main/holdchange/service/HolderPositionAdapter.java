/*
 * Feeds a ListView with one row per holding, reusing row views through a ViewHolder stored in each
 * view's tag. The holding list is a shallow copy taken at construction and on each setHolders
 * call, so rows change only through setHolders. The commodity list is kept by reference and
 * searched for display names.
 */
package com.mx.brarefen.main.holdchange.service;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mx.brarefen.R;
import com.mx.brarefen.global.socket.OrderData;
import com.mx.brarefen.global.util.FormatUtil;
import com.mx.brarefen.main.holdchange.datas.HolderInfo;

import java.util.ArrayList;

public class HolderPositionAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<HolderInfo> holders;
	private ArrayList<OrderData> commodities;
	private ViewHolder holder = null;

	// 构造函数
	public HolderPositionAdapter(ArrayList<HolderInfo> holdersList,
			Context context, ArrayList<OrderData> commodities) {
		this.holders = (ArrayList<HolderInfo>) holdersList.clone();
		this.context = context;
		this.commodities = commodities;
		System.gc();
	}

	/**
	 * Strips the code prefix with FormatUtil, then scans the commodity list in order. It returns
	 * the first matching name, or an empty string when none matches.
	 */
	public String commodityName(String commodityId) {
		commodityId = FormatUtil.stripCodePrefix(commodityId);
		for (int i = 0; i < commodities.size(); i++) {
			if (commodityId.equals(commodities.get(i).getCommodityId())) {
				return commodities.get(i).getCommodityName();
			}
		}
		return "";
	}

	// 更新持仓列表
	public void setHolders(ArrayList<HolderInfo> holders) {
		// Because this is a copy, a later clear and refill of the caller's list, as the repository
		// does, leaves the rows untouched until the next call here.
		this.holders = (ArrayList<HolderInfo>) holders.clone();
		System.gc();
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return holders.size();
	}

	@Override
	public Object getItem(int position) {
		return holders.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just row positions, so they shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.details_item, null);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.tv_details_name);
			holder.idView = (TextView) convertView
					.findViewById(R.id.tv_details_id);
			holder.priceView = (TextView) convertView
					.findViewById(R.id.tv_details_price);
			holder.numberView = (TextView) convertView
					.findViewById(R.id.tv_details_number);
			holder.directionView = (TextView) convertView
					.findViewById(R.id.tv_details_dirct);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.tv_details_time);
			convertView.setTag(holder);
		}
        else
        {
        	holder=(ViewHolder) convertView.getTag();
        }
		// 填充每条数据的值
		holder.nameView.setText("" + commodityName(holders.get(position).getCommodityID())); // 名称
		holder.idView.setText("" + holders.get(position).getCommodityID()); // ID
		holder.priceView.setText("" + holders.get(position).getBuyAverage()); // 价格
		holder.numberView.setText("" + holders.get(position).getBuyHolding()); // 数量
		// The view named for direction shows getNewPriceLP, and the time view below shows the
		// market value.
		holder.directionView.setText("" + holders.get(position).getNewPriceLP());

		holder.timeView.setText("" + holders.get(position).getMarketValue());
		return convertView;
	}

	private class ViewHolder {
		TextView nameView;
		TextView idView;
		TextView priceView;
		TextView numberView;
		TextView directionView;
		TextView timeView;
	}
}
