/*
 * Shows DetailsToday trade records as list rows, one sale_details_item layout per record. The
 * adapter keeps its own copy of the list, made in the constructor and in setItems, and only
 * setItems replaces it and asks the list view to redraw. getView reuses a row's views through a
 * holder kept in the view's tag, then copies the name, order number, price, quantity, total, date
 * with time, and commission into them.
 */
package com.mx.brarefen.main.salegood.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mx.brarefen.R;
import com.mx.brarefen.global.util.DateTimeUtil;
import com.mx.brarefen.global.util.FormatUtil;
import com.mx.brarefen.main.salegood.datas.DetailsToday;

import java.util.ArrayList;

public class DetailsTodayAdapter extends BaseAdapter {

    /**
     * This is the adapter's private copy; changes to the caller's list do not show here until
     * setItems is called.
     */
    private ArrayList<DetailsToday> items; // 列表数据;
    private Context context; // 用于加载布局的Context
    /**
     * One shared field that each getView call points at the holder of the row being bound; it does
     * not stay tied to any particular row.
     */
    private DetailsViewHolder holder = null; // ViewHolder当前的cell

    public DetailsTodayAdapter(ArrayList<DetailsToday> list, Context context) {
        // clone copies the list structure only, so both lists refer to the same DetailsToday
        // objects.
        items = (ArrayList<DetailsToday>) list.clone(); // 复制列表的数据
        this.context = context;
        System.gc();
    }

    /**
     * 刷新列表
     */
    public void setItems(ArrayList<DetailsToday> list) {
        items = (ArrayList<DetailsToday>) list.clone(); // 复制列表的数据
        System.gc();
        // The list view asks getCount and getView again only after this notification, which is why
        // the new copy is made before it.
        notifyDataSetChanged();

    }

    public int getCount() {
        return items.size(); // 返回该列表的长度;
    }

    public Object getItem(int position) {
        return items.get(position); // 返回position位置的items列表对象;
    }

    public long getItemId(int position) {
        // Rows have no stable ID, so the position is used; after setItems, the same ID can belong
        // to a different record.
        return position; // 其表cell的位置;
    }

    private class DetailsViewHolder { // 在Custom ViewHolder里添加类要显示内容的View的对象;
        TextView nameView;
        TextView idView;
        TextView timeView;
        TextView numberView;
        TextView priceView;
        TextView accountView;
        TextView commissionView;
    }

    public View getView(int position, View convertView, ViewGroup parent) { // Main UI在此构件;
        if (convertView == null) { // 如果主UI不存在, 则新构建, 否则利用现有;
            holder = new DetailsViewHolder();
            // No parent is passed, so the inflated row is not attached to the list and its layout
            // parameters do not come from the parent.
            convertView = LayoutInflater.from(context).inflate(R.layout.sale_details_item, null); // 加载一个主UI;
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_details_name); // 为每个View添加这个对象，然后存入缓存;
            holder.idView = (TextView) convertView.findViewById(R.id.tv_details_id);
            holder.accountView = (TextView) convertView.findViewById(R.id.tv_details_account);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_details_time);
            holder.priceView = (TextView) convertView.findViewById(R.id.tv_details_price);
            holder.numberView = (TextView) convertView.findViewById(R.id.tv_details_number);
            holder.commissionView = (TextView) convertView.findViewById(R.id.tv_details_shouxu);
            convertView.setTag(holder); // 把它存入缓存;
        } else {
            holder = (DetailsViewHolder) convertView.getTag(); // 否则直接调用现有;
        }

        // 为ViewHolder对象赋值，填充内容;
        holder.nameView.setText(items.get(position).getCommodityName());
        // The order number is concatenated with an empty string to turn it into text for setText.
        holder.idView.setText(items.get(position).getOrderNO() + "");
        holder.priceView.setText(FormatUtil.formatDecimal(items.get(position).getOrderPrice(), 2));
        holder.numberView.setText(items.get(position).getMQuantity() + "");
        holder.accountView.setText(FormatUtil.formatDecimal(items.get(position).getTotalMoney(), 2));
        // The row shows the record's date and the time formatted by DateTimeUtil.formatShortTime,
        // separated by one space.
        holder.timeView.setText(items.get(position).getDate() + " " + DateTimeUtil.formatShortTime(items.get(position).getTime()));
        // The commission is shown as raw text, without the decimal formatting that price and total
        // get.
        holder.commissionView.setText(items.get(position).getComm() + "");

        return convertView;
    }
}
