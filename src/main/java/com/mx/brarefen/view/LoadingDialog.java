/*
 * Loading dialog with a spinning image and a message. The message and the rotation animation are
 * stored at construction. The views exist only after onCreate inflates the layout when the dialog
 * is first shown, and only then are the text set and the spin started.
 */
package com.mx.brarefen.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.mx.brarefen.R;

/**
 * 自定义转圈圈Loading
 * Dialog  LoadingDialog  
 */
public class LoadingDialog extends Dialog {
	
    private Animation rotateAnimation;
    private ImageView loadingCircle;
    
    private TextView loadingText;

    private long timeoutMillis = 1000 * 30;//连接超时, 毫秒

    private String message = "";
    
    private CountDownTimer timer = null;
    
    public LoadingDialog(Context context, String message) {
        super(context, R.style.LoaddingDialog);
        rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.loading_dialog_anim);
        this.message = message;
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must hold loading_circle and loading_dialog_text, which initViews looks up.
        setContentView(R.layout.loading_dialog);
        initViews();
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
    }

    @Override
    public void show() {
    	super.show();
    }

    /**
     * The linear interpolator keeps the spin at a constant speed instead of easing at each turn.
     */
    private void initViews() {
        loadingCircle = (ImageView) findViewById(R.id.loading_circle);
        loadingText = (TextView) findViewById(R.id.loading_dialog_text);
        loadingText.setText(message);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        startRotation();
    }
    
    /**开始旋转图标*/
    public void startRotation() {
        // loadingCircle is set only in initViews, so this needs the dialog to have been created
        // first.
        loadingCircle.startAnimation(rotateAnimation);
    }

    
}
