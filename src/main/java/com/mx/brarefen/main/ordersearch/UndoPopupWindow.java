/*
 * A bottom-anchored popup titled with an order number that offers cancel and undo buttons. Cancel
 * only dismisses it, the undo button forwards clicks to the listener the caller supplies, and a
 * touch released above the content panel also dismisses it.
 */
package com.mx.brarefen.main.ordersearch;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mx.brarefen.R;

public class UndoPopupWindow extends PopupWindow {

	private View popupView;
	public	Button cancelButton;
	private TextView titleText;
	public	Button undoButton;

	public UndoPopupWindow(final Activity context, OnClickListener undoListener, String orderNo) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popupView = inflater.inflate(R.layout.undo_popwindow, null);
		cancelButton = (Button) popupView.findViewById(R.id.btn_cancel);
		titleText = (TextView) popupView.findViewById(R.id.txt_pop_title);
		undoButton = (Button) popupView.findViewById(R.id.mx_delete_undo_goods);
		titleText.setText(orderNo);

		cancelButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		// The caller's listener decides what undo does; the popup does not dismiss itself on this
		// button.
		undoButton.setOnClickListener(undoListener);

		// 设置视图
		this.setContentView(popupView);
		// 设置弹出窗体的宽和高
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置弹出窗体背景
		this.setBackgroundDrawable(dw);

		// 设置触摸
		popupView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Dismisses on ACTION_UP above the panel top: with the panel top at 400 px, a
				// release at y = 250 closes the popup and one at y = 500 leaves it open. Returning
				// true consumes every touch on the root view.
				int height = popupView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});
	}
}
