/*
 * Holds the single ordered list of MessageListener objects that EventDispatcher walks for each
 * event. getListeners returns the live list itself, so callers share it; add does not check for
 * duplicates, and remove drops only the first match.
 */
package com.mx.brarefen.global.event;

import java.util.ArrayList;

public class ListenerRegistry {
	private static ListenerRegistry instance = null;
	private ArrayList<MessageListener> listeners = new ArrayList<MessageListener>();

	private ListenerRegistry() {
	}

	public static ListenerRegistry getInstance() {
		if(instance == null) {
			instance = new ListenerRegistry();
		}
		return instance;
	}

	public ArrayList<MessageListener> getListeners() {
		return listeners;
	}
	
	public void addListener(MessageListener listener){
		if(listeners == null){
			listeners = new ArrayList<MessageListener>();
		}
		listeners.add(listener);
	}
	
    public void removeListener(MessageListener listener){
    	if(listeners == null){
			listeners = new ArrayList<MessageListener>();
		}
    	listeners.remove(listener);
	}
}
