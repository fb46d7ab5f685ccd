/*
 * Builds a bottom popup for one holding, titled with the commodity id. The cancel button only
 * dismisses it. The close button is wired to the caller's listener, so the caller's onClick
 * receives those clicks under the limit_close id. A touch released above the top of pop_layout
 * also dismisses it.
 */
package com.mx.brarefen.main.holdchange;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mx.brarefen.R;

//持仓平仓控件
public class HolderPopupWindow extends PopupWindow {

	private TextView titleView;
	public Button cancelButton;
	public Button closeButton;
	private View contentView;

	public HolderPopupWindow(Activity context, View.OnClickListener listener, String commodityId) {
		super(context);

		LayoutInflater inflator = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflated without a parent; its size comes from the setWidth and setHeight calls below.
		contentView = inflator.inflate(R.layout.holder_pop, null);

		this.cancelButton = (Button) contentView.findViewById(R.id.btn_cancel);
		this.titleView = (TextView) contentView.findViewById(R.id.txt_pop_title);
		this.closeButton = (Button) contentView.findViewById(R.id.limit_close);

		this.titleView.setText(commodityId);
		
		this.cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HolderPopupWindow.this.dismiss();
			}
		});

		this.closeButton.setOnClickListener(listener);

		this.setContentView(this.contentView);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.AnimBottom);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);		

		// 点击弹出框上方区域时关闭
		contentView.setOnTouchListener(new View.OnTouchListener() {
			// y is relative to the content view, so a release with y below pop_layout's top falls
			// in the area above that layout. Returning true consumes every touch on the content
			// view.
			public boolean onTouch(View v, MotionEvent event) {

				int height = contentView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						HolderPopupWindow.this.dismiss();
					}
				}
				return true;
			}
		});
	}
}
