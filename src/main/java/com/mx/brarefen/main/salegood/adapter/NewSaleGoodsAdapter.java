/*
 * Shows NewSaleGoods offerings as list rows, one details_item layout per offering. The adapter
 * works from its own copy of the list, taken in the constructor and replaced by setItems, which
 * also asks the list view to redraw. getView reuses rows through a holder stored in each view's
 * tag and fills six text fields from the offering's name, code, price, amount, and start and end
 * dates.
 */
package com.mx.brarefen.main.salegood.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mx.brarefen.R;
import com.mx.brarefen.global.util.FormatUtil;
import com.mx.brarefen.main.salegood.datas.NewSaleGoods;

import java.util.ArrayList;

public class NewSaleGoodsAdapter extends BaseAdapter {

    /**
     * This is a private copy, so the caller clearing or refilling its list does not affect the
     * rows shown until setItems is called.
     */
    private ArrayList<NewSaleGoods> items; // 列表数据;
    private Context context; // 用于加载布局的Context
    /**
     * Reassigned on every getView call to the holder of the row being bound.
     */
    private NewSaleViewHolder holder = null; // ViewHolder当前的cell

    public NewSaleGoodsAdapter(ArrayList<NewSaleGoods> list, Context context) {
        // clone copies only the list; the NewSaleGoods objects themselves are shared with the
        // caller's list.
        items = (ArrayList<NewSaleGoods>) list.clone(); // 复制列表的数据
        this.context = context;
        System.gc();
    }

    /**
     * 刷新列表
     */
    public void setItems(ArrayList<NewSaleGoods> list) {
        items = (ArrayList<NewSaleGoods>) list.clone(); // 复制列表的数据
        System.gc();
        notifyDataSetChanged();
    }

    public int getCount() {
        return items.size(); //返回该列表的长度;
    }

    public Object getItem(int position) {
        return items.get(position); // 返回position位置的items列表对象;
    }

    public long getItemId(int position) {
        // The position doubles as the item ID, so IDs carry no meaning once setItems replaces the
        // data.
        return position; // 其表cell的位置;
    }

    private class NewSaleViewHolder { // 在Custom ViewHolder里添加类要显示内容的View的对象;
        TextView nameView;
        TextView idView;
        TextView directionView;
        TextView timeView;
        TextView priceView;
        TextView numberView;
    }

    public View getView(int position, View convertView, ViewGroup parent) { // Main UI在此构件;
        if (convertView == null) { // 如果主UI不存在, 则新构建, 否则利用现有;
            holder = new NewSaleViewHolder();
            // The row is inflated without a parent, so it is not attached here; the list view adds
            // it once getView returns it.
            convertView = LayoutInflater.from(context).inflate(R.layout.details_item, null); // 加载一个主UI;
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_details_name); // 为每个View添加这个对象，然后存入缓存;
            holder.idView = (TextView) convertView.findViewById(R.id.tv_details_id);
            holder.priceView = (TextView) convertView.findViewById(R.id.tv_details_price);
            holder.numberView = (TextView) convertView.findViewById(R.id.tv_details_number);
            holder.directionView = (TextView) convertView.findViewById(R.id.tv_details_dirct);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_details_time);
            convertView.setTag(holder); // 把它存入缓存;
        } else {
            holder = (NewSaleViewHolder) convertView.getTag(); // 否则直接调用现有;
        }

        // 为ViewHolder对象赋值，填充内容;
        holder.nameView.setText(items.get(position).getProName());
        holder.idView.setText(items.get(position).getCode() + "");
        // The view stored as directionView, with ID tv_details_dirct, displays the price formatted
        // through FormatUtil.formatDecimal with 2.
        holder.directionView.setText(FormatUtil.formatDecimal(items.get(position).getPrice(), 2));
        // The view stored as timeView displays the amount as plain text.
        holder.timeView.setText(items.get(position).getAmount() + "");
        // The view stored as priceView displays the start date, and the next line puts the end
        // date into numberView.
        holder.priceView.setText(items.get(position).getStartDate());
        holder.numberView.setText(items.get(position).getEndDate());

        return convertView;
    }

}
