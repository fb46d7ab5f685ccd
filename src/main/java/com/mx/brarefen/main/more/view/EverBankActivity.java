/*
 * Shows the deposit and withdrawal history for a date range. onCreate wires the views, takes
 * today's date for the pickers, queries today's records through a BankOrderLoader and binds the
 * click handlers. The search button queries again with the dates in the two fields. Results arrive
 * asynchronously in the application's history list, and the loader calls refreshOrders to copy
 * them into the adapter.
 */
package com.mx.brarefen.main.more.view;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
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
import java.util.Calendar;
import java.util.Date;

/**
 * 历史流水界面
 */
public class EverBankActivity extends Activity implements View.OnClickListener
{
    private TextView     backView;
    private TextView     titleView;
    private ListView     listView;
    private BankOrderAdapter adapter;
    private ArrayList<BankOrder> orders = new ArrayList<BankOrder>();
    private EditText     startTimeEdit;     // 开始日期
    private EditText     endTimeEdit;       // 结束日期
    private Button       searchButton;      // 查询按钮
    private BankOrderLoader bankLoader;
    
    // 日期选择控件相关
    private int year, month, day;
    
    private void initViews()
    {
        // 时间查询
        startTimeEdit  = (EditText) findViewById(R.id.edt_starttime);
        endTimeEdit    = (EditText) findViewById(R.id.edt_endtime);
        searchButton   = (Button)   findViewById(R.id.btn_search);
        listView       = (ListView) findViewById(R.id.today_gold_listview);
        backView  = (TextView) findViewById(R.id.mx_back_settings);
        titleView = (TextView) findViewById(R.id.mx_title);
        
        titleView.setText(getString(R.string.ever_stream));
    }
    
    private void initDate()
    {
        // 初始化日期选择控件
        Calendar cal = Calendar.getInstance();
        // These values are taken once at creation, so both pickers always open on today's date
        // rather than on the date chosen last time. The month stays zero-based as Calendar returns
        // it, which is what DatePickerDialog expects.
        year  = cal.get(Calendar.YEAR); 
        month = cal.get(Calendar.MONTH);
        day   = cal.get(Calendar.DATE); 
    }
    
    private void initData()
    {
        bankLoader = new BankOrderLoader(this);
        // 默认初始时间为今天
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
        // Both fields start at today in yyyyMMdd, the same form the pickers write, so the first
        // query covers only today.
        String date = df.format(new Date());
        startTimeEdit.setText(date);
        endTimeEdit.setText(date);
        // The adapter is created before the request is queued so that refreshOrders finds it set.
        // Volley delivers the response on the main thread after onCreate returns, so setting the
        // list adapter afterwards is still in time.
        adapter  = new BankOrderAdapter(orders, this);
        bankLoader.requestHistory(date, date);
        listView.setAdapter(adapter);
    }
    
    
    private void bindListeners()
    {
        startTimeEdit.setOnClickListener(this);
        endTimeEdit.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        backView.setOnClickListener(this);
    }
    
    /**
     * 数字补0
     * @param num
     * @return
     */
    public String padTwoDigits(int num)
    {
        // Pads one digit to two: 7 gives "07", while 12 stays "12".
        return num < 10 ? "0" + String.valueOf(num) : String.valueOf(num);
    }
    
    /**
     * 执行查询
     */
    public void search()
    {
        // The text of both fields is sent unchanged as Start and End.
        bankLoader.requestHistory(startTimeEdit.getText().toString(),
                                  endTimeEdit.getText().toString());
    }

    /**
     * 刷新历史流水列表
     */
    public void refreshOrders()
    {
        // orders now refers to the application's shared history list. The adapter keeps its own
        // copy, so the next query clearing the shared list does not change the rows until this
        // runs again.
        orders = MXApplication.getInstance().getBankOrderHistory();
        adapter.setOrders(orders);
    }
    
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            // 开始日期
            case R.id.edt_starttime:
                DatePickerDialog startDatePickerDialog = new DatePickerDialog(
                        this, new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                    int monthOfYear, int dayOfMonth)
                            {
                                // Builds yyyyMMdd with a zero-based monthOfYear: for monthOfYear 2
                                // and dayOfMonth 7 the text is the year followed by "0307".
                                startTimeEdit.setText(year + 
                                            padTwoDigits(monthOfYear + 1) + 
                                            padTwoDigits(dayOfMonth));
                            }
                        }, year, month, day);
                
                startDatePickerDialog.show();
                break;
                
            // 结束日期
            case R.id.edt_endtime:
                DatePickerDialog endDatePickerDialog = new DatePickerDialog(
                        this, new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                    int monthOfYear, int dayOfMonth)
                            {
                                endTimeEdit.setText(year + 
                                        padTwoDigits(monthOfYear + 1) + 
                                        padTwoDigits(dayOfMonth));
                            }
                        }, year, month, day);
                endDatePickerDialog.show();
                
                break;
            
            // 查询按钮
            case R.id.btn_search:
                // The loading dialog shown here is dismissed in the loader's response handler.
                DialogHelper.getInstance().showLoading(this, getString(R.string.mx_dialog_wait));
                search();
                break;
            
            // 返回
            case R.id.mx_back_settings:
                finish();
                break;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ever_bank_activity);
        
        initViews();
        initDate();
        initData();
        bindListeners();
    }

}
