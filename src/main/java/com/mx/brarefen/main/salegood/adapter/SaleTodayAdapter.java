/*
 * Shows SaleToday subscription records as list rows, one sale_goods_item layout per record. The
 * adapter keeps a private copy of the list, taken in the constructor and replaced by setItems,
 * which then asks the list view to redraw. getView reuses rows through a holder kept in each
 * view's tag and fills in the name, order number, price, quantity, status text, and date with
 * time.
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
import com.mx.brarefen.main.salegood.datas.SaleToday;

import java.util.ArrayList;

public class SaleTodayAdapter extends BaseAdapter {

    /**
     * A private copy of the records, so the caller's list can be cleared or refilled without
     * changing what is shown until setItems is called.
     */
    private ArrayList<SaleToday> items; // 列表数据;
    private Context context; // 用于加载布局的Context
    /**
     * This field is pointed at the holder of whichever row getView is binding.
     */
    private SaleViewHolder holder = null; // ViewHolder当前的cell

    public SaleTodayAdapter(ArrayList<SaleToday> list, Context context) {
        // clone is a shallow copy: the list is new, but the SaleToday objects are shared with the
        // caller.
        items = (ArrayList<SaleToday>) list.clone(); // 复制列表的数据
        this.context = context;
        System.gc();
    }

    /**
     * 刷新列表
     */
    public void setItems(ArrayList<SaleToday> list) {
        items = (ArrayList<SaleToday>) list.clone(); // 复制列表的数据
        System.gc();
        // After this call the list view asks for getCount and getView again against the new copy.
        notifyDataSetChanged();

    }

    public int getCount() {
        return items.size(); // 返回该列表的长度;
    }

    public Object getItem(int position) {
        return items.get(position); // 返回position位置的items列表对象;
    }

    public long getItemId(int position) {
        // The position is used as the ID, so one ID can refer to a different record after
        // setItems.
        return position; // 其表cell的位置;
    }

    private class SaleViewHolder { // 在Custom ViewHolder里添加类要显示内容的View的对象;
        TextView nameView;
        TextView idView;
        TextView directionView;
        TextView timeView;
        TextView numberView;
        TextView priceView;
    }

    public View getView(int position, View convertView, ViewGroup parent) { // Main UI在此构件;
        if (convertView == null) { // 如果主UI不存在, 则新构建, 否则利用现有;
            holder = new SaleViewHolder();
            // The row is inflated without a parent; the list view attaches it after getView
            // returns.
            convertView = LayoutInflater.from(context).inflate(R.layout.sale_goods_item, null); // 加载一个主UI;
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_details_name); // 为每个View添加这个对象，然后存入缓存;
            holder.idView = (TextView) convertView.findViewById(R.id.tv_details_id);
            holder.directionView = (TextView) convertView.findViewById(R.id.tv_details_dirct);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_details_time);
            holder.priceView = (TextView) convertView.findViewById(R.id.tv_details_price);
            holder.numberView = (TextView) convertView.findViewById(R.id.tv_details_number);
            convertView.setTag(holder); // 把它存入缓存;
        } else {
            holder = (SaleViewHolder) convertView.getTag(); // 否则直接调用现有;
        }

        // 为ViewHolder对象赋值，填充内容;
        holder.nameView.setText(items.get(position).getCommodityName());
        holder.idView.setText(items.get(position).getOrderNO() + "");
        // The price goes through FormatUtil.formatDecimal with 2, while the quantity on the next
        // line is shown as raw text.
        holder.priceView.setText(FormatUtil.formatDecimal(items.get(position).getOrderPrice(), 2));
        holder.numberView.setText(items.get(position).getOrderQuantity() + "");
        // The view stored as directionView, with ID tv_details_dirct, displays the text
        // FormatUtil.getOrderStatusText returns for the record's status.
        holder.directionView.setText(FormatUtil.getOrderStatusText(items.get(position).getStatus()));
        // Joins the record's date and the time formatted by DateTimeUtil.formatShortTime,
        // separated by one space.
        holder.timeView.setText(items.get(position).getDate() + " " + DateTimeUtil.formatShortTime(items.get(position).getTime()));

        return convertView;
    }

}
