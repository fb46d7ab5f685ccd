/*
 * Wraps a LoadingDialog so a wait can be shown and dismissed repeatedly.
 */
package com.mx.brarefen.view;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;

/***
 * 等待框封装
 */
public class WaitDialog{
	
	private Dialog dialog;
	private Context context;
	private String message;
	
	public WaitDialog(Context context,String message){
		this.context = context;
		this.message = message;
		
		//定制的非阻塞等待框
		this.dialog = new LoadingDialog(context,message);
		this.dialog.setCanceledOnTouchOutside(true);//触碰屏幕是否关闭
		this.dialog.setCancelable(true);//退出键是否关闭
	}
	
	/**
	 * Once dismiss has dropped the dialog, a fresh LoadingDialog is built from the stored context
	 * and message, and the recursive call then shows it.
	 */
	public void show(){
		if(this.dialog != null){
			if(!this.dialog.isShowing()){
				this.dialog.show();
			}
		}else if(this.context != null){
			this.dialog = new LoadingDialog(context,message);
			this.show();
		}else{
			Log.i("MyDialog", "dialog == null");
		}
	}
	
	public void dismiss(){
		if(this.dialog!=null){
			if(this.dialog.isShowing()){
				this.dialog.dismiss();
			}else{
				// A dialog that is not showing is dropped, so the next show builds a new one.
				this.dialog = null;
			}
		}
	}

}
