/*
 * Shows today's deposit and withdrawal records. On creation it shows a loading dialog, queries the
 * server with today's date as both start and end, and binds an initially empty adapter. When the
 * loader has filled the application's today list, it calls refreshOrders, which hands a copy to
 * the adapter. The back button only closes the screen.
 */
package com.mx.brarefen.main.more.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mx.brarefen.R;
import com.mx.brarefen.main.MXApplication;
import com.mx.brarefen.main.more.request.BankOrderAdapter;
import com.mx.brarefen.main.more.request.BankOrderLoader;
import com.mx.brarefen.main.more.datas.BankOrder;
import com.mx.brarefen.view.DialogHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 今日流水界面
 */
public class TodayBankActivity extends Activity implements View.OnClickListener
{
    private TextView     backView;
    private TextView     titleView;
    private ListView     listView;
    private BankOrderLoader bankLoader;
    private BankOrderAdapter adapter;
    private ArrayList<BankOrder> orders = new ArrayList<BankOrder>();
    
    private void initViews()
    {
        listView  = (ListView) findViewById(R.id.today_gold_listview);
        backView  = (TextView) findViewById(R.id.mx_back_settings);
        titleView = (TextView) findViewById(R.id.mx_title);
        
        titleView.setText(getString(R.string.mx_today_stream));
        backView.setOnClickListener(this);
    }
    
    private void initData()
    {
        // The loader's response handler dismisses this dialog once the server answers.
        DialogHelper.getInstance().showLoading(this, getString(R.string.mx_dialog_wait));
        bankLoader = new BankOrderLoader(this);
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
        String date = df.format(new Date());
        // The adapter exists before the request is queued, because refreshOrders uses it when the
        // response arrives.
        adapter  = new BankOrderAdapter(orders, this);
        bankLoader.requestToday(date, date);
        listView.setAdapter(adapter);
    }
    
    /**
     * 刷新今日流水列表
     */
    public void refreshOrders()
    {
        // orders now points to the application's today list. setOrders copies it, so a later clear
        // of that list leaves the shown rows as they are.
        orders = MXApplication.getInstance().getBankOrders();
        adapter.setOrders(orders);
    }
    
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.mx_back_settings:     // 返回
                finish();
                break;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.today_bank_activity);
        
        initViews();
        initData();
    }

}
