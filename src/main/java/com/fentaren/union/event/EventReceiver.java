/*
 * Handles each alarm broadcast built by EventManager. It checks the event extras against the
 * current clock and, on a match, shows a notification that opens XwFnSdkUnityActivity, unless this
 * app's task is already in front. NoLoginEvent alarms skip the clock check. The notification id is
 * the event id, so a repeat of the same event replaces its earlier notification.
 */
package com.fentaren.union.event;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fentaren.union.R;
import com.fentaren.union.XwFnSdkUnityActivity;
import com.fentaren.union.logger.Logger;

import java.util.Calendar;
import java.util.List;

/**
 *警铃服务
 *接收警铃通知
 * 执行警铃操作
 */
public class EventReceiver extends BroadcastReceiver 
{ 
	@Override
	public void onReceive(Context context, Intent intent)
	{
		Logger.logToLogCat("TestTime " + intent.getAction());

		// A missing extra gives 0, which is handled like the timed types, not like NoLoginEvent.
		int eventtype = intent.getIntExtra("type", 0);
		if(eventtype!=EventManager.NoLoginEvent){
			long time = System.currentTimeMillis();
			Calendar mCalendar = Calendar.getInstance();
			mCalendar.setTimeInMillis(time);
			if(eventtype==EventManager.EveryDayEvent){
				Logger.logToLogCat("TestTime " + intent.getIntExtra("hour", 0)+" "+mCalendar.get(Calendar.HOUR_OF_DAY)+" "+intent.getIntExtra("min", 0)+" "+mCalendar.get(Calendar.MINUTE));
			}
			// Both values are minutes since midnight, and the distance wraps around midnight. For
			// example, 23:58 against 00:02 gives diff 1436, and min(1436, 4) = 4, inside the
			// five-minute window. A delivery up to five minutes early or late still notifies;
			// anything farther is dropped.
			int time1 = intent.getIntExtra("hour", 0)*60+intent.getIntExtra("min", 0);
			int time2 = mCalendar.get(Calendar.HOUR_OF_DAY)*60+mCalendar.get(Calendar.MINUTE);
			int diff = Math.abs(time1-time2);
			if (Math.min(diff, 24*60-diff) <= 5) {
				// Once events must also match the month (stored 1-based, hence the + 1) and the
				// day of month.
				if (eventtype == EventManager.OnceEvent) {
					if (intent.getIntExtra("month", 0) != mCalendar.get(Calendar.MONTH) + 1 || intent.getIntExtra("day", 0) != mCalendar.get(Calendar.DAY_OF_MONTH)) {
						return;
					}
				} else if (eventtype == EventManager.WeekEvent) {
					// Week events must match the weekday: day + 1 is compared with
					// Calendar.DAY_OF_WEEK, where Sunday is 1.
					if (intent.getIntExtra("day", 0) + 1 != mCalendar.get(Calendar.DAY_OF_WEEK)) {
						return;
					}
				}
			}else{
				return;
			}
		}
		notification(intent.getIntExtra("id", 0),context,intent.getStringExtra("title"),intent.getStringExtra("content"));

	}
	/**
	 * Action shared by every alarm intent EventManager builds. It is part of PendingIntent
	 * identity, so alarms set under another value cannot be cancelled through this one.
	 */
	public static final String ACTION_EVENT_ALARM = "com.xw.union.event.ACTION_EVENT_ALARM";
	/**
	 * True when the top activity of the first task returned belongs to this package.
	 * getRunningTasks(1) returns at most one task, and an empty result gives false.
	 */
	protected boolean isTopActivity(Context ct){
		String packageName = ct.getPackageName();
		ActivityManager activityManager = (ActivityManager) ct.getSystemService(ct.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1);

		if(tasksInfo.size() > 0){
			Logger.logToLogCat("---------------\ufffd\ufffd\ufffd\ufffd-----------"+tasksInfo.get(0).topActivity.getPackageName());
			if(packageName.equals(tasksInfo.get(0).topActivity.getPackageName())){
				return true;
			}
		}
		return false;
	}
	private void notification(int id,Context ct,String title,String content) {

		// Shows nothing while this app is in front.
		if(isTopActivity(ct))return;

		NotificationManager mNotificationManager = (NotificationManager) ct.getSystemService(Context.NOTIFICATION_SERVICE);
		// content doubles as the ticker text shown when the notification arrives.
		Notification msg = new Notification(R.drawable.app_icon, content, System.currentTimeMillis());

		msg.defaults = Notification.DEFAULT_ALL;
		// Removes the notification once it is tapped.
		msg.flags  = Notification.FLAG_AUTO_CANCEL;
		Intent intent= new Intent(ct,XwFnSdkUnityActivity.class);

		// NEW_TASK is required to start an activity from a receiver context. CLEAR_TOP reuses an
		// existing instance and finishes the activities above it.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Request code 0 is used for every event, so all notifications share one PendingIntent
		// that opens the same activity.
		PendingIntent pendingIntent = PendingIntent.getActivity(ct.getApplicationContext(), 0,intent,0);

		msg.setLatestEventInfo(ct.getApplicationContext(), title,content, pendingIntent);
		// Using the event id as the notification id keeps one visible notification per event.
		mNotificationManager.notify(id, msg);

	}
}
