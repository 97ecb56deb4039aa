/*
 * Rebuilds all saved event alarms through EventManager.openEvent whenever it receives a broadcast.
 */
package com.fentaren.union.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 接收手机启动消息
 */
public class BootReceiver extends BroadcastReceiver 
{

	@Override
	public void onReceive(Context context, Intent intent){
		EventManager.openEvent(context);
	}
	
}
