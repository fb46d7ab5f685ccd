/*
 * Base for screens that refresh on a timer: subclasses must supply initView and onTimerTick, and
 * may override the empty initData, refreshView, backToMain and reloadData hooks. A main-looper
 * handler turns messages whose what is 1 into onTimerTick calls on the UI thread, while stopTimers
 * and onDestroy cancel the timer and task and clear both references.
 */
package com.mx.brarefen.main;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseActivity extends Activity
{

	private Timer timer = null;

	private TimerTask timerTask = null;

	boolean running = false;

	Handler handler = new Handler(Looper.getMainLooper())
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 1:

					onTimerTick();
					break;
				default:
					break;
			}

			super.handleMessage(msg);
		}
	};

	/**
	 * 
	 * 功能描述: <br>
	 * 停止定时器
	 * 
	 */
	public void stopTimers()
	{

		if (timer != null)
		{
			timer.cancel();

			timer = null;
		}

		if (timerTask != null)
		{
			timerTask.cancel();

			timerTask = null;
		}

		running = false;
	}

	public abstract void initView();

	public void initData()
	{
	}

	/**
	 * 
	 * 功能描述: <br>
	 * 定时器触发事件
	 * 
	 */
	public abstract void onTimerTick();

	public void refreshView()
	{
	}

	/**
	 * 会话失效时回到登录
	 */
	public void backToMain()
	{
	}

	public void reloadData()
	{
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		if (timerTask != null)
		{
			timerTask.cancel();

			timerTask = null;
		}

		if (timer != null)
		{
			timer.cancel();

			timer = null;
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}
}
