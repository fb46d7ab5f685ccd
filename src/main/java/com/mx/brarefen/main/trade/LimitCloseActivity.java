/*
 * Screen that only inflates the limit_close layout. Its click, radio-group and message callbacks
 * have empty bodies and no listener is attached in this class, so none of them acts.
 */
package com.mx.brarefen.main.trade;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.mx.brarefen.R;
import com.mx.brarefen.global.event.MessageListener;
import com.mx.brarefen.global.datas.MessageEvent;
import com.mx.brarefen.main.FirstActivity;

import java.util.ArrayList;

/**
 * 限价平仓界面
 */
public class LimitCloseActivity extends FirstActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, MessageListener {

    /**
     * Starts empty and nothing in this class adds to it.
     */
    private ArrayList<String> goodsNames = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.limit_close);
    }

    @Override
    public void onMessage(MessageEvent message) {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
    }

}
