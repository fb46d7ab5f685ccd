package com.mx.brarefen.global.event;

import com.mx.brarefen.global.datas.MessageEvent;

/**
 * 事件消息接收接口
 * 
 */
public interface MessageListener {
    
    /**
     * 消息处理
     * @param msg 消息对象
     */
    void onMessage(MessageEvent msg);
}
