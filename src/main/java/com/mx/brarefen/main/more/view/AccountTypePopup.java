/*
 * Shows a list of account-type strings in a focusable popup and reports the one tapped. initView
 * inflates pswd_change_pop and fills its ListView through an inner adapter that displays each
 * string. A tap hands the string to the listener set by setSelectListener and then dismisses the
 * popup.
 */
package com.mx.brarefen.main.more.view;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mx.brarefen.R;
import com.mx.brarefen.main.MXApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 账户类型弹出菜单
 */
public class AccountTypePopup extends PopupWindow
{
    private ListView listView;
    private List<String> accountTypes;
    private AccountTypeListener listener;
    
    public AccountTypePopup(ArrayList<String> accountTypes)
    {
        // The list is not copied; the adapter shares this same reference.
        this.accountTypes = accountTypes;
        initView();
    }
    
    public interface AccountTypeListener
    {
        public void onAccountTypeSelected(String name);
    } 
    
    
    private void initView()
    {
        View view = LayoutInflater.from(MXApplication.getInstance()).inflate(R.layout.pswd_change_pop, null, false);
        setContentView(view);
        listView = (ListView) view.findViewById(R.id.mx_deposit_banks);
        
        // A background drawable, here a transparent one, together with focusable and
        // outside-touchable lets a tap outside the popup or the back key dismiss it.
        setBackgroundDrawable(new ColorDrawable(0));
        setFocusable(true);
        setOutsideTouchable(true);
        
        listView.setAdapter(new AccountTypeAdapter(accountTypes));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int index,
                    long id) {
                // Items are the account type strings passed to the constructor.
                String item = (String) listView.getItemAtPosition(index);
                // With no listener set, a tap only closes the popup.
                if (listener != null)
                    listener.onAccountTypeSelected(item);
                dismiss();
            }
        });
    }

    public void setSelectListener(AccountTypeListener listener)
    {
        this.listener = listener;
    }
    
    
    private class AccountTypeAdapter extends BaseAdapter
    {
        /**
         * Displays each string as the text of a pswd_change_item row. getItem returns the string
         * itself, which the click handler reads back.
         */
        private List<String> accountTypes;
        private ItemHolder   holder = null;
        
        public AccountTypeAdapter(List<String> accountTypes)
        {
            this.accountTypes = accountTypes;
        }

        @Override
        public int getCount()
        {
            return accountTypes.size();
        }

        @Override
        public Object getItem(int index)
        {
            return accountTypes.get(index);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }
        
        private class ItemHolder
        {
            TextView nameView;
        }

        @Override
        public View getView(int index, View cacheView, ViewGroup parent)
        {
            // Rows are recycled through the holder stored in the view tag, so the name view is
            // looked up only when a new row is inflated.
            if (cacheView == null)
            {
                holder    = new ItemHolder();
                cacheView = LayoutInflater.from(MXApplication.getInstance()).inflate(R.layout.pswd_change_item, null, false);
                holder.nameView = (TextView) cacheView.findViewById(R.id.banks_item);
                
                cacheView.setTag(holder);
            }
            else
            {
                holder = (ItemHolder) cacheView.getTag();
            }
            
            holder.nameView.setText(getItem(index).toString());
            
            return cacheView;
        }
        
    }
}
