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
 * 银行弹出菜单
 */
public class AccountTypePopup extends PopupWindow
{
    private ListView listView;
    private List<String> banks;
    private AccountTypeListener listener;
    
    /**
     * The list is kept by reference, not copied, and the adapter reads the same list.
     */
    public AccountTypePopup(ArrayList<String> banks)
    {
        this.banks = banks;
        initView();
    }
    
    public interface AccountTypeListener
    {
        public void onBankSelected(String name);
    } 
    
    
    private void initView()
    {
        // Inflated with the application context, so building the popup needs no activity.
        View view = LayoutInflater.from(MXApplication.getInstance()).inflate(R.layout.pswd_change_pop, null, false);
        setContentView(view);
        listView = (ListView) view.findViewById(R.id.mx_deposit_banks);
        
        // ColorDrawable(0) is fully transparent. A background drawable together with
        // setOutsideTouchable lets a touch outside close the popup, and focusable lets it take key
        // events such as back.
        setBackgroundDrawable(new ColorDrawable(0));
        setFocusable(true);
        setOutsideTouchable(true);
        
        listView.setAdapter(new BankListAdapter(banks));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int index,
                    long id) {
                // Items are the bank name strings passed to the constructor.
                String item = (String) listView.getItemAtPosition(index);
                if (listener != null)
                    listener.onBankSelected(item);
                // The popup closes after any pick, even when no listener is set.
                dismiss();
            }
        });
    }

    public void setSelectListener(AccountTypeListener listener)
    {
        this.listener = listener;
    }
    
    
    private class BankListAdapter extends BaseAdapter
    {
        private List<String> banks;
        /**
         * Reassigned on every getView call and only read within that call.
         */
        private ItemHolder   holder = null;
        
        public BankListAdapter(List<String> banks)
        {
            this.banks = banks;
        }

        @Override
        public int getCount()
        {
            return banks.size();
        }

        @Override
        public Object getItem(int index)
        {
            return banks.get(index);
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
