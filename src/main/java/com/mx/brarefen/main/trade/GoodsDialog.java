/*
 * Title-less dialog that lists product names and reports the one tapped. The constructor inflates
 * trade_goods_dialog and backs its ListView with GoodsAdapter over the caller's list. A tap passes
 * that row's string to the ItemSelectListener, if one is set, and closes the dialog; the cancel
 * text just closes it.
 */
package com.mx.brarefen.main.trade;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mx.brarefen.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易 - 商品种类选择
 */
public class GoodsDialog extends Dialog {

    public interface ItemSelectListener {
        /**
         * Receives the exact string shown in the tapped row.
         */
        public void onItemSelected(String text);
    }

    private Context context;

    private List<String> goodsNames;

    private ListView listView;

    private TextView cancelView; // 取消键

    private ItemSelectListener selectListener;

    public GoodsDialog(ArrayList<String> goodsNames, Context context) {
        super(context);

        this.context = context;
        // The list is kept as given, not copied, so it is the same list the adapter reads.
        this.goodsNames = goodsNames;
        initViews();
    }

    private void initViews() {
        View contentLayout = LayoutInflater.from(context).inflate(R.layout.trade_goods_dialog, null);
        // requestWindowFeature must run before setContentView, because Android rejects window
        // features requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(contentLayout);

        listView = (ListView) contentLayout.findViewById(R.id.tas_deposit_banks);
        listView.setAdapter(new GoodsAdapter(goodsNames));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition goes through GoodsAdapter.getItem, so this is the name at that
                // index in goodsNames.
                String item = (String) listView.getItemAtPosition(position);
                if (selectListener != null) {
                    selectListener.onItemSelected(item);
                }

                dismiss();
            }
        });
        cancelView = (TextView) contentLayout.findViewById(R.id.dialog_cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Can be set after construction or replaced at any time; taps that happen while it is null
     * only close the dialog.
     */
    public void setSelectListener(ItemSelectListener listener) {
        this.selectListener = listener;
    }

    private class GoodsAdapter extends BaseAdapter {

        private List<String> items;

        /**
         * Holds whichever row's holder getView last used; it is reassigned on every call.
         */
        private ViewHolder currentVH = null;

        public GoodsAdapter(List<String> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = convertView;
            // A recycled row already carries its ViewHolder in the tag, so only new rows are
            // inflated and looked up.
            if (view == null) {
                currentVH = new ViewHolder();

                view = LayoutInflater.from(context).inflate(R.layout.goods_dialog_item, null);
                currentVH.nameView = (TextView) view.findViewById(R.id.goods_item);
                view.setTag(currentVH);
            }
            else {
                currentVH = (ViewHolder) view.getTag();
            }

            currentVH.nameView.setText(getItem(position).toString());
            return view;
        }

        private class ViewHolder {

            TextView nameView;
        }
    }

}
