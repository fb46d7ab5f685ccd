/*
 * Turns a list of current DetailsData trade records into list-view rows, one details_item layout
 * per record. The constructor keeps a shallow copy of the list it is given, so the rows reflect
 * that list only as it was at construction. getView recycles row views through a tag holder and
 * fills six text fields from the record at the given position.
 */
package com.mx.brarefen.main.details.query;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mx.brarefen.R;
import com.mx.brarefen.global.util.DateTimeUtil;
import com.mx.brarefen.global.util.FormatUtil;
import com.mx.brarefen.main.details.datas.DetailsData;

import java.util.ArrayList;

/**
 * 
 * 成交单列表适配器
 * 
 * 
 */
public class TradeAdapter extends BaseAdapter {
    
    /**
     * 显示的客户成交ArrayList数据 
     */
    private ArrayList<DetailsData> items;
    
    /**
     * 上下文
     */
    private Context context;
    
    /**
     * Reassigned on every getView call to the holder of the row being filled; it is not kept per
     * row.
     */
    private TradeViewHolder holder = null;
    
    /**
     * 构造函数
     * @param items 成交单listview要显示的数据
     * @param context 上下文环境实例
     */
    public TradeAdapter(ArrayList<DetailsData> items, Context context) {
        super();
        // Copies the list but not the records, so a later clear or refill of the caller's list
        // does not change what this adapter shows.
        this.items = (ArrayList)items.clone();
        this.context = context;
        System.gc();
    }
    
    @Override
    public int getCount() {
        return items.size();
    }
    
    
    @Override
    public Object getItem(int index) {
        return items.get(index);
    }
    
    @Override
    public long getItemId(int index) {
        // The position doubles as the row id.
        return index;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        // A new row is inflated and its TextViews are looked up only when the list view has no
        // view to recycle; recycled rows get their holder back from the tag.
        if (convertView == null) {
            holder = new TradeViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.details_item, null);
            holder.nameText = (TextView)convertView.findViewById(
                    R.id.tv_details_name);
            holder.idText = (TextView)convertView.findViewById(
                    R.id.tv_details_id);
            holder.priceText = (TextView)convertView.findViewById(
                    R.id.tv_details_price);
            holder.quantityText = (TextView)convertView.findViewById(
                    R.id.tv_details_number);
            holder.directionText = (TextView)convertView.findViewById(
                    R.id.tv_details_dirct);
            holder.timeText = (TextView)convertView.findViewById(
                    R.id.tv_details_time);
            
            convertView.setTag(holder);
        } else {
            holder = (TradeViewHolder) convertView.getTag();
        }

        // Unlike the history rows, the name field shows the trade number and the time field shows
        // only the formatted trade time. Price and quantity become text through string
        // concatenation, so a price of 12.5 shows as "12.5".
        holder.nameText.setText(items.get(position).getTradeNO());
        holder.idText.setText(items.get(position).getCommodityID());
        holder.priceText.setText("" + (items.get(position).getTradePrice()));
        holder.quantityText.setText("" + (items.get(position).getTradeQuantity()));
        holder.directionText.setText(FormatUtil.getBidOrderText(items.get(position).getBuySell()));
        holder.timeText.setText(DateTimeUtil.formatTime(items.get(position).getTradeTime()));
        
        return convertView;
    }
    
    /**
     * 成交单视图组件的缓存
     */
    private class TradeViewHolder {
        /**
         * 客户成交单属性值对应的TextView
         */
        TextView nameText, idText, priceText, quantityText, directionText, 
                timeText;
    }
}
