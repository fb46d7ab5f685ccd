package com.mx.brarefen.main.more.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mx.brarefen.R;
import com.mx.brarefen.main.MXApplication;
import com.mx.brarefen.main.more.request.OutGoldRequest;
import com.mx.brarefen.main.more.datas.BankAccount;

import java.util.ArrayList;

/**
 * 出金界面
 */
public class OutGoldActivity extends Activity implements View.OnClickListener
{
    private EditText bankNameEdit;    // 开户银行
    private EditText accountNameEdit; // 户名
    private EditText amountEdit;      // 出金金额
    private EditText passwordEdit;    // 密码
    
    private ArrayList<BankAccount> accounts;
    private BankAccount account;
    
    private TextView backView;
    private TextView titleView;
    private Button   submitButton;  // 提交按钮
    
    private OutGoldRequest goldOutRequest;
    
    private void initViews()
    {
        bankNameEdit    = (EditText) this.findViewById(R.id.edt_sign_bank);
        accountNameEdit = (EditText) this.findViewById(R.id.edt_account_name);
        amountEdit      = (EditText) this.findViewById(R.id.edt_out_gold);
        passwordEdit    = (EditText) this.findViewById(R.id.edt_out_paswd);
        
        titleView = (TextView) findViewById(R.id.mx_title);
        titleView.setText(getString(R.string.mx_out_gold));
        backView  = (TextView) findViewById(R.id.mx_back_settings);
        submitButton = (Button) findViewById(R.id.btn_out_gold);
    }
    
    private void initData()
    {
        accounts = MXApplication.getInstance().getBankAccounts();
        // Only the first bank account is used. Its bank and client names fill the form, and its
        // Account is sent with the request; with no bound account the form stays empty.
        if (accounts.size() > 0)
        {
            account = accounts.get(0);
            bankNameEdit.setText(account.getBankName());
            accountNameEdit.setText(account.getClientName());
        }
        goldOutRequest = new OutGoldRequest(this);
        submitButton.setOnClickListener(this);
        backView.setOnClickListener(this);
    }
    
    private boolean isInputValid()
    {
        // Besides a bound account, only emptiness is checked, so whitespace passes, and the amount
        // is sent as raw text without conversion.
        return account != null &&                                // 已绑定银行账户
               !amountEdit.getText().toString().equals("") &&   // 金额不为空
               !passwordEdit.getText().toString().equals("");   // 密码不为空
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.mx_back_settings:     // 返回
                finish();
                break;
            case R.id.btn_out_gold:         // 出金
                // Without a bank account, or when either field is empty, the click does nothing
                // and shows no message.
                if (isInputValid())
                    goldOutRequest.submitOutGold(account.getAccount(),
                                                 amountEdit.getText().toString(), 
                                                 passwordEdit.getText().toString());
                break;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.out_gold_activity);
        
        // initViews must run first, since initData fills the edit fields and binds the buttons.
        initViews();
        initData();
    }

}
