/*
 * Pull-to-refresh header that grows from zero height as the caller sets its visible height. Its
 * content is pinned to the bottom so it appears from below. setState moves the arrow, hint and
 * progress bar through normal (0), ready (1) and refreshing (2).
 */
package com.mx.brarefen.view.refreshListView;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mx.brarefen.R;

public class XListViewHeader extends LinearLayout {

	/**
	 * header整个根布局参数
	 */
	private LinearLayout headerContainer;
	/**
	 * 状态标记，初始为0，准备好下拉为1，刷新中为2
	 */
	private int state = 0;
	
	private ImageView arrowView;
	private TextView hintView;
	private ProgressBar progressBar;
	
	//动画
	private Animation rotateUpAnimation;//逆时针逐渐到-180度
	private Animation rotateDownAnimation;//顺时针逐渐回到0度
	private final int rotateDuration = 180;// 动画时长毫秒
	
	
	public XListViewHeader(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		
		//header 高度为0，宽度填满
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,0);
		headerContainer = (LinearLayout) LayoutInflater.from(context)//自定义布局
				.inflate(R.layout.refresh_listview_header, null);
		
		addView(headerContainer, lp);
		// Bottom gravity keeps the arrow and hint at the lower edge while the header is only
		// partly open.
		this.setGravity(Gravity.BOTTOM);//底部对齐
		
		arrowView = (ImageView)findViewById(R.id.xlistview_header_arrow);
		hintView = (TextView)findViewById(R.id.xlistview_header_hint_textview);
		progressBar = (ProgressBar)findViewById(R.id.xlistview_header_progressbar);
		
		// Both rotations pivot on the arrow's centre, and fillAfter keeps the arrow at its end
		// angle after the animation.
		rotateUpAnimation = new RotateAnimation(0.0f, -180.0f, 
		        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateUpAnimation.setDuration(rotateDuration);
		rotateUpAnimation.setFillAfter(true);//固定执行后结果
		rotateDownAnimation = new RotateAnimation(-180.0f, 0.0f,
		        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateDownAnimation.setDuration(rotateDuration);
		rotateDownAnimation.setFillAfter(true);
	}
	//获取header可见高度
	public int getVisiableHeight() {
		// Returns the laid-out height, which can lag behind a value just passed to
		// setVisiableHeight until the next layout pass.
		return headerContainer.getHeight();
	}

	public void setState(int state) {
		// Repeating the current state does nothing, so the arrow animation is not restarted.
		if (state == this.state) {
			return ;
		}
		if(state == 2){//刷新中
			arrowView.clearAnimation();
			arrowView.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
		}else{
			arrowView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
		}
		
		switch(state){
		case 0:
			// Coming from ready, the arrow animates back to 0 degrees. Coming from refreshing,
			// clearing the animation snaps it upright.
			if(this.state == 1){
				arrowView.startAnimation(rotateDownAnimation);
			}
			if(this.state == 2){
				arrowView.clearAnimation();
			}
			hintView.setText(R.string.xlistview_header_hint_normal);//下拉刷新
			break;
		case 1:
			if(this.state != 1){
				arrowView.clearAnimation();
				arrowView.startAnimation(rotateUpAnimation);
				hintView.setText(R.string.xlistview_header_hint_ready);//松开刷新
			}
			break;
		case 2:
			hintView.setText(R.string.xlistview_header_hint_loading);//正在刷新
			break;
		// Any other value only shows the arrow and hides the progress bar. The hint text stays as
		// it was, and the value is still stored.
		default:
		}
		
		this.state = state;
	}
	
	public void setVisiableHeight(int height) {
		//如果传入的高度比0还小那么还传回0
		if (height < 0)
			height = 0;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerContainer
				.getLayoutParams();
		lp.height = height;//更改高度
		headerContainer.setLayoutParams(lp);
	}

}
