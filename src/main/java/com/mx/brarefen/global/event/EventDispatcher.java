/*
 * Hands MessageEvent objects from any thread to the main looper, where the handler passes each
 * non-null event to the listeners in ListenerRegistry in list order. The loop re-reads the
 * registry on every step, so listeners added or removed during delivery change which ones run.
 */
package com.mx.brarefen.global.event;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mx.brarefen.global.datas.MessageEvent;

/**
 * 广播消息分发者
 * 
 */
public class EventDispatcher {
	private static EventDispatcher instance = null;
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				MessageEvent me = (MessageEvent) msg.obj;
				if (me != null) {
					// A failing listener is logged and the later listeners still get the event.
					for (int i = 0; i < ListenerRegistry.getInstance()
							.getListeners().size(); i++) {
						try {
							ListenerRegistry.getInstance().getListeners().get(i)
									.onMessage(me);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else {
					// 空消息不交给父类处理
					return;
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	private EventDispatcher() {
	}
	
	public static EventDispatcher getInstance() {
		if(instance == null) {
			instance = new EventDispatcher();
		}
		return instance;
	}

	public void dispatch(MessageEvent event) {
		// Returns at once; delivery happens later when the main thread reaches this message in its
		// queue.
		handler.obtainMessage(0, event).sendToTarget();
	}
}
