/*
 * Turns a list of DetailsData history records into list-view rows, one details_hist_item layout
 * per record. The constructor and updateItems each keep a shallow copy of the list they are given,
 * so later changes to the caller's list show only after updateItems is called again. getView
 * recycles row views through a tag holder and fills six text fields from the record at the given
 * position.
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
 * 历史成交单列表适配器
 * 
 *
 */
public class HistTradeAdapter extends BaseAdapter {
    
    /**
     * 显示的客户历史成交ArrayList数据 
     */
    private ArrayList<DetailsData> items;
    
    /**
     * 上下文
     */
    private Context context;
    
    /**
     * Reassigned on every getView call to the holder of the row being filled, so it carries
     * nothing from one row to the next.
     */
    private HistViewHolder holder = null;

    
    public HistTradeAdapter(ArrayList<DetailsData> items, 
            Context context) {
        super();
        // ArrayList.clone copies the list but not the records, so clearing or refilling the
        // caller's list leaves the rows shown here unchanged.
        this.items = (ArrayList)items.clone();
        this.context = context;
        System.gc();
    }
    
    /**
     * 替换显示的数据并刷新列表
     * @param newDetails
     */
    public void updateItems(ArrayList<DetailsData> newDetails) {
        this.items = (ArrayList)newDetails.clone();
        System.gc();
        // Makes the list view call getCount and getView again against the newly copied list.
        this.notifyDataSetChanged();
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
        return index;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        // With no recycled view, the row is inflated and its TextViews are looked up once; storing
        // the holder as the view's tag lets later calls skip findViewById.
        if (convertView == null) {
            holder = new HistViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.details_hist_item, null);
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
            holder = (HistViewHolder) convertView.getTag();
        }

        // The name field shows the order number, and the time field joins the formatted date and
        // the formatted time with a single space.
        holder.nameText.setText(items.get(position).getOrderNO());
        holder.idText.setText(items.get(position).getCommodityID());
        holder.priceText.setText(String.valueOf(items.get(position).getTradePrice()));
        holder.quantityText.setText(String.valueOf(items.get(position).getTradeQuantity()));
        holder.directionText.setText(FormatUtil.getBidOrderText(items.get(position).getBuySell()));
        holder.timeText.setText(DateTimeUtil.formatDate(items.get(position).getDate()) + " " + DateTimeUtil.formatTime(items.get(position).getTime()));
        
        return convertView;
    }
    
    /**
     * 历史成交单视图组件的缓存
     */
    private class HistViewHolder {
        /**
         * 客户历史成交单属性值对应的TextView
         */
        TextView nameText, idText, priceText, quantityText, directionText, 
                timeText;
    }
}
