/*
 * Binds a list of BidData quotes to rows of the favourites table, and each row has its own
 * horizontal scroll view. The adapter works on a shallow copy of the list it is given; setData
 * replaces that copy wholesale and then notifies the list view. When a row view is first inflated,
 * a ScrollListener is attached to the header's scroll view so that header scrolling smoothly moves
 * that row to the same offset. Recycled rows reuse their cached ViewHolder.
 */
package com.mx.brarefen.main.choose.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mx.brarefen.R;
import com.mx.brarefen.global.socket.BidData;
import com.mx.brarefen.global.util.FormatUtil;
import com.mx.brarefen.view.scroll.MyHorScrollView;

import java.util.ArrayList;

public class ChooseAdapter extends BaseAdapter {
	public ArrayList<ViewHolder> holders = new ArrayList<ViewHolder>();
	private ArrayList<BidData> data;
	private Context context;
	private ViewHolder holder = null;
	private LinearLayout headLayout;

	public ChooseAdapter(ArrayList<BidData> data, Context context, LinearLayout headLayout) {
		// ArrayList.clone copies the list but not the BidData objects. Later adds, removes or sets
		// on the caller's list do not show here until setData is called, while changes inside a
		// shared BidData do.
		this.data = (ArrayList<BidData>) data.clone();
		this.context = context;
		this.headLayout = headLayout;
		System.gc();
	}

	public void setData(ArrayList<BidData> data) {
		this.data = (ArrayList<BidData>) data.clone();
		System.gc();
		// notifyDataSetChanged makes the list view call getView again for the visible rows.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so the same id can point at a different quote after setData.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with a null parent, so the list does not supply layout parameters for the
			// row's root view.
			convertView = LayoutInflater.from(this.context).inflate(R.layout.item_choose, null);

			MyHorScrollView child = (MyHorScrollView) convertView.findViewById(R.id.choose_horscrollview);// 水平滚动条
			holder.scrollView = child;
			holder.nameText = (TextView) convertView.findViewById(R.id.choose_item_name);
			holder.idText = (TextView) convertView.findViewById(R.id.choose_item_id);
			holder.curText = (TextView) convertView.findViewById(R.id.choose_item_cur);
			holder.fuduText = (TextView) convertView.findViewById(R.id.choose_item_fudu);
			holder.zhangdieText = (TextView) convertView.findViewById(R.id.choose_item_zhangdie);
			holder.highText = (TextView) convertView.findViewById(R.id.choose_item_high);
			holder.lowText = (TextView) convertView.findViewById(R.id.choose_item_low);
			holder.detailsText = (TextView) convertView.findViewById(R.id.choose_item_detailsnub);
			holder.detailText = (TextView) convertView.findViewById(R.id.choose_item__detail);
			holder.preText = (TextView) convertView.findViewById(R.id.choose_item_pre);

			MyHorScrollView headscroll = (MyHorScrollView) headLayout.findViewById(R.id.choose_horscrollview);// 表头
			// Attached only when a row is inflated; recycled rows keep the scroll view that is
			// already linked to the header.
			headscroll.setOnScrollChangedListener(new ScrollListener(child));
			convertView.setTag(holder);
			holders.add(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.nameText.setText(data.get(position).getBidName());
		holder.idText.setText(data.get(position).getCode());
		holder.curText.setText("" + FormatUtil.formatDecimal(data.get(position).getCurPrice(), 2));
		holder.fuduText.setText(data.get(position).getZhangfu());
		holder.zhangdieText.setText("" + FormatUtil.formatDecimal(data.get(position).getZhangdie(), 2));
		// Both the change and the current price use the colour that FormatUtil picks from the
		// change value.
		holder.zhangdieText.setTextColor(FormatUtil.getPriceColor(data.get(position).getZhangdie()));// 根据涨跌设置显示颜色
		holder.curText.setTextColor(FormatUtil.getPriceColor(data.get(position).getZhangdie()));
		holder.highText.setText("" + FormatUtil.formatDecimal(data.get(position).getHighPrice(), 2));
		holder.lowText.setText("" + FormatUtil.formatDecimal(data.get(position).getLowPrice(), 2));
		// The total amount is shown as is, while the other numeric fields go through formatDecimal
		// with 2.
		holder.detailsText.setText("" + data.get(position).getTotalAmount());
		holder.detailText.setText("" + FormatUtil.formatDecimal(data.get(position).getTotalMoney(), 2));
		holder.preText.setText("" + FormatUtil.formatDecimal(data.get(position).getYesterBalancePrice(), 2));
		return convertView;
	}

	/**
	 * Caches each row's view lookups so that recycled views skip findViewById.
	 */
	private class ViewHolder {
		HorizontalScrollView scrollView;
		TextView nameText;
		TextView idText;
		TextView curText;
		TextView fuduText;
		TextView zhangdieText;
		TextView highText;
		TextView lowText;
		TextView detailsText;
		TextView detailText;
		TextView preText;
	}

	// 表头滚动时同步滚动当前行
	class ScrollListener implements MyHorScrollView.OnScrollChangedListener {
		MyHorScrollView scrollView;

		public ScrollListener(MyHorScrollView scrollView) {
			this.scrollView = scrollView;
		}

		@Override
		public void onScrollChanged(int l, int t, int oldl, int oldt) {
			// Copies the header's new left and top offsets to this row; oldl and oldt are not
			// used.
			this.scrollView.smoothScrollTo(l, t);

		}

	}

}
