/*
 * Shows the search_activity layout and keeps a reference to its mx_title EditText. No listeners or
 * search logic are attached to that field in this class.
 */
package com.mx.brarefen.main.search;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import com.mx.brarefen.R;

public class SearchActivity extends Activity {

    private EditText titleEdit;

    private void initViews() {
        titleEdit = (EditText) findViewById(R.id.mx_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity);
        initViews();
    }
}
