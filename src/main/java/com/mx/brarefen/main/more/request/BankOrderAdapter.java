/*
 * Feeds a list of deposit and withdrawal records into a ListView, one gold_today_item row per
 * BankOrder. The adapter keeps its own shallow copy of the list given to the constructor or to
 * setOrders. Later changes to the caller's list therefore stay invisible until setOrders runs
 * again, for example when the loader clears the shared application list. setOrders then makes the
 * ListView redraw.
 */
package com.mx.brarefen.main.more.request;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mx.brarefen.R;
import com.mx.brarefen.global.util.FormatUtil;
import com.mx.brarefen.main.more.datas.BankOrder;

import java.util.ArrayList;

public class BankOrderAdapter extends BaseAdapter
{
    private ArrayList<BankOrder> orders;
    private Context context;
    private ViewHolder holder = null;
    
    public BankOrderAdapter(ArrayList<BankOrder> orders, Context context)
    {
        this.orders  = (ArrayList<BankOrder>) orders.clone();
        this.context = context;
        System.gc();
    }

    
    public void setOrders(ArrayList<BankOrder> orders)
    {
        this.orders = (ArrayList<BankOrder>) orders.clone();
        System.gc();
        // Without this call the ListView keeps the old row count and can ask for positions past
        // the end of the new list.
        this.notifyDataSetChanged();
    }
    
    @Override
    public int getCount()
    {
        return orders.size();
    }

    @Override
    public Object getItem(int index)
    {
        return orders.get(index);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    private class ViewHolder
    {
        TextView orderIdView;
        TextView timeView;
        TextView priceView;
        TextView directView;
        TextView statusView;
        TextView remarkView;
    }
    
    @Override
    public View getView(int index, View cacheView, ViewGroup parent)
    {
        // A null cacheView means there is no row to recycle, so a new row is inflated. Its six
        // text views are looked up once and stored in the tag, so recycled rows skip the lookups.
        if (cacheView == null)
        {
            holder    = new ViewHolder();
            cacheView = LayoutInflater.from(context).inflate(R.layout.gold_today_item, null);
            holder.orderIdView = (TextView) cacheView.findViewById(R.id.tv_today_liushui);
            holder.timeView    = (TextView) cacheView.findViewById(R.id.tv_today_shijian);
            holder.priceView   = (TextView) cacheView.findViewById(R.id.tv_today_price);
            holder.directView  = (TextView) cacheView.findViewById(R.id.tv_today_direct);
            holder.statusView  = (TextView) cacheView.findViewById(R.id.tv_today_status);
            holder.remarkView  = (TextView) cacheView.findViewById(R.id.mx_bank_remark);
            
            cacheView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) cacheView.getTag();
        }
        
        // Each value is prefixed with "" to make text, so the int date and the Double price print
        // as digits, and a null field shows as "null".
        holder.orderIdView.setText(""+orders.get(index).getBankOrderId());
        holder.timeView.setText(""+orders.get(index).getCreatedate());
        holder.priceView.setText(""+orders.get(index).getPrice());
        holder.directView.setText(""+FormatUtil.getGoldTypeText(orders.get(index).getOrdertype()));
        holder.statusView.setText(""+FormatUtil.getGoldStatusText(orders.get(index).getStatus()));
        holder.remarkView.setText(""+orders.get(index).getRemark());
        
        return cacheView;
    }

    
}
