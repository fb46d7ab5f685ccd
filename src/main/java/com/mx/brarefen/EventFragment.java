/*
 * A fragment that receives MessageEvent messages only while resumed. onResume adds it to the
 * shared ListenerRegistry and onPause removes it, so subclasses override the empty onMessage to
 * react.
 */
package com.mx.brarefen;

import android.support.v4.app.Fragment;

import com.mx.brarefen.global.datas.MessageEvent;
import com.mx.brarefen.global.event.ListenerRegistry;
import com.mx.brarefen.global.event.MessageListener;

public class EventFragment extends Fragment implements MessageListener {
	@Override
	public void onMessage(MessageEvent event) {
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		ListenerRegistry.getInstance().removeListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		ListenerRegistry.getInstance().addListener(this);
	}
	

}
