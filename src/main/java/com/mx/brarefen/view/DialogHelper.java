/*
 * Shared helper that shows tip alerts, confirm dialogs, a loading dialog and toasts. It keeps the
 * latest dialog of each kind in a field, so a new alert, confirm or toast first removes the one
 * before. dismissLoading closes the loading dialog that showLoading last made, and screens reach
 * all of this through getInstance.
 */
package com.mx.brarefen.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.mx.brarefen.R;
import com.mx.brarefen.view.callback.DialogCallback;

public class DialogHelper {

	private Toast _toast;

	private static DialogHelper instance = null;
	
	private AlertDialog alertDialog;

	private AlertDialog confirmDialog;

	private LoadingDialog loadingDialog = null;

	private AlertDialog.Builder buildDialog(Context context, int titleId,
			String info) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(titleId);
		builder.setMessage(info);
		builder.setCancelable(false);
		return builder;
	}

	private DialogHelper() {
	}

	/**
	 * Created on first call and reused afterwards, so the dialog fields are shared by every
	 * screen.
	 */
	public static DialogHelper getInstance() {
		if (instance == null) {
			instance = new DialogHelper();
		}
		return instance;
	}
	
	public void showToastRes(Context context,int resID){
		
		showToast(context, context.getString(resID));
	}

	/**
	 * Builds a non-cancelable alert whose only button just closes it. Exceptions while showing are
	 * swallowed, so a failure leaves no dialog.
	 */
	public void showAlert(Context context, int titleId, String info,
			int confirmId) {

		try {

			if (alertDialog != null && alertDialog.isShowing()) {
				alertDialog.dismiss();
			}

			AlertDialog.Builder builder = buildDialog(context, titleId, info);
			builder.setNegativeButton(confirmId,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
						}
					});

			alertDialog = builder.show();
		} catch (Exception e) {
		}
	}

	public void showTips(Context context, String info) {
		if (context != null) {
			showAlert(context, R.string.mx_tips, info,R.string.OK);
		}
	}
	
	public synchronized void showConfirm(final Context context,
			String tips, boolean hasCancel,
			final DialogCallback callback) {
		
		// Delegates with a cancel button requested and no neutral button, so btnName is left
		// empty.
		showConfirmWithButtons(context, tips,
				true, false,"", callback);//只取消取消按钮
	}
	
	/**
	 * The OK button is always added, while the cancel and neutral buttons are added only when
	 * callback is non-null and their flag is set. A non-null context must be an Activity because
	 * of the cast below. When that Activity is finishing, the dialog is still kept in the field
	 * but is not shown.
	 */
	public synchronized void showConfirmWithButtons(final Context context,
			String tips, boolean hasCancel,boolean hasNeutral, String btnName,
			final DialogCallback callback) {

		if (confirmDialog != null && confirmDialog.isShowing()) {
			confirmDialog.cancel();
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(tips);
		builder.setTitle(R.string.mx_tips);

		builder.setPositiveButton(R.string.OK,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (callback != null) {
							callback.onPositiveClick();
						}
					}
				});
		if (callback != null) {
			if (hasCancel) {
				builder.setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								callback.onNegativeClick();
							}
						});
			}
			
			if (hasNeutral) {
				builder.setNeutralButton(btnName,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								callback.onNeutralClick();
							}
						});
			}
		}

		confirmDialog = builder.create();
		if (context != null && !((Activity) context).isFinishing()) {
			confirmDialog.show();
		}
	}

	/** Closes the wait and tells that a request failed on the network; a null context shows nothing. */
	public void showNetError(Context context) {
		dismissLoading();
		if (context != null) {
			showTips(context, context.getString(R.string.mx_net_error));
		}
	}

	public void dismissLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.cancel();
		}
	}

	public void showLoading(Context context, String tips) {
		try {
			// Each call makes a new dialog and overwrites the field, so an earlier one still on
			// screen is no longer reached by dismissLoading.
			loadingDialog = new LoadingDialog(context,tips);
			loadingDialog.setCanceledOnTouchOutside(true);//触碰屏幕是否关闭
			loadingDialog.setCancelable(true);//退出键是否关闭
			// A non-null context must be an Activity, and any exception in this method is
			// swallowed, leaving no dialog.
			if (context != null && !((Activity) context).isFinishing()) {
				if (loadingDialog != null && !loadingDialog.isShowing()) {
					loadingDialog.show();
				}
			}
		} catch (Exception e) {
		}
	}

	public void showToast(Context context, String info) {

		// Cancelling the previous toast makes rapid calls replace each other instead of queueing.
		if (_toast != null) {
			_toast.cancel();
			_toast = null;
		}
		// 初始化 Toast
		_toast = Toast.makeText(context, info, Toast.LENGTH_SHORT);
		_toast.show();
	}

}
