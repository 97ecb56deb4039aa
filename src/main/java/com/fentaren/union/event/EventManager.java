/*
 * Turns an XML event list kept in shared preferences into AlarmManager alarms that send
 * EventReceiver broadcasts, and lets callers cancel, reopen or reschedule those alarms. openEvent
 * parses the XML into the static eventlist and numbers events from 1 in document order. That id is
 * also the PendingIntent request code, so any later call that builds the same action with the same
 * id replaces or cancels the same alarm. setOnceEvent, setAllAlarmClose and setAllAlarmOpen only
 * act on events already in eventlist, so openEvent must run first in the process. Each alarm
 * intent carries the event fields as extras, which EventReceiver checks against the clock.
 */
package com.fentaren.union.event;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.fentaren.union.logger.Logger;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Calendar;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class EventManager {
	
	/**
	 * Shared by every method here: filled only by openEvent, then read and mutated by the others.
	 * An event's position in the list is not its id.
	 */
	static ArrayList<EventInfo> eventlist = new ArrayList<EventInfo>();
	/**
	 * One day in milliseconds, 86,400,000. DayTime * 7 is 604,800,000, still below
	 * Integer.MAX_VALUE, so the weekly interval fits in int.
	 */
	static int DayTime = 24*60*60*1000;
	/**
	 * Values of the type element: 1 repeats daily, 2 repeats weekly, 3 fires once on a month and
	 * day, 4 fires a number of days after the saved login time.
	 */
	static int EveryDayEvent = 1;
	static int WeekEvent = 2;
	static int OnceEvent = 3;
	static int NoLoginEvent = 4;

	/**
	 * 解析保存的事件配置并注册对应的闹钟
	 */
	public static void openEvent(Context ct) {

		// Reads the XML source under key eventPath, and the login time in milliseconds (default
		// 0), from the preferences file named after the package.
		SharedPreferences sharedata = ct.getSharedPreferences(ct.getPackageName(),
				Context.MODE_PRIVATE);
		// If no eventPath was saved, this is null and getBytes below throws. The catch at the end
		// takes that, so no alarm is set.
		String eventSource = sharedata.getString("eventPath", null);
		long loginTime = sharedata.getLong("loginTime", 0);

		AlarmManager am = (AlarmManager) ct
				.getSystemService(ct.ALARM_SERVICE);

		try {
			EventInfo event = null;
			ByteArrayInputStream inputStream = new ByteArrayInputStream(eventSource.getBytes());
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xmlPullParser = factory.newPullParser();

			if (inputStream != null) {
				System.out.println("event find");
				xmlPullParser.setInput(inputStream, "UTF-8");
			}

			// Walks the pull events in order. An event start tag begins a new EventInfo, and each
			// known child tag fills one field of the current event.
			int eventType = xmlPullParser.getEventType();
			// Next id to hand out. Ids run 1, 2, 3 in the order event elements close, so
			// reordering the XML changes which alarm each event maps to.
			int i = 1;
			while (XmlPullParser.END_DOCUMENT != eventType) {

				String nodeName = xmlPullParser.getName();
				switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						if (nodeName.equals("event")) {
							event = new EventInfo();
						}
						// nextText reads the element text and leaves the parser on its end tag, so
						// the loop's next() moves past it. Numeric tags go through
						// Integer.parseInt, and a non-number ends the whole method in the catch.
						if (nodeName.equals("title")) {
							event.setTitle(xmlPullParser.nextText());
						}
						if (nodeName.equals("content")) {
							event.setContent(xmlPullParser.nextText());
						}
						if (nodeName.equals("hour")) {
							event.setHour(Integer.parseInt(xmlPullParser.nextText()));
						}
						if (nodeName.equals("min")) {
							event.setMin(Integer.parseInt(xmlPullParser.nextText()));
						}
						if (nodeName.equals("day")) {
							event.setDay(Integer.parseInt(xmlPullParser.nextText()));
						}
						if (nodeName.equals("type")) {
							event.setType(Integer.parseInt(xmlPullParser.nextText()));
						}
						if (nodeName.equals("month")) {
							event.setMonth(Integer.parseInt(xmlPullParser.nextText()));
						}
						// A close value of 1 means the alarm is cancelled instead of set.
						if (nodeName.equals("close")) {
							event.setClose(Integer.parseInt(xmlPullParser.nextText()));
						}
						break;
					case XmlPullParser.END_TAG:
						// Only a finished event element gets an id and is added.
						if (nodeName.equals("event") && null!=event) {
							event.setId(i);
							i++;
							eventlist.add(event);
						}
						break;
				}
				eventType = xmlPullParser.next();
			}

			for (EventInfo eventinfo : eventlist) {
				Logger.logToLogCat("TestEVENT " + "Type:" + eventinfo.getType()
						+ " Month:" + eventinfo.getMonth()
						+ " Day:" + eventinfo.getDay()
						+ " Id:" + eventinfo.getId()
						+ " Hour:" + eventinfo.getHour()
						+ " Min:" + eventinfo.getMin()
						+ " Title:" + eventinfo.getTitle()
						+ " Content:" + eventinfo.getContent());

				// PendingIntent identity comes from the action plus the request code, not the
				// extras. FLAG_UPDATE_CURRENT therefore refreshes the extras of an existing alarm
				// with the same id.
				Intent intent = new Intent(EventReceiver.ACTION_EVENT_ALARM);
				intent.putExtra("title", eventinfo.getTitle());
				intent.putExtra("id", eventinfo.getId());
				intent.putExtra("content", eventinfo.getContent());
				intent.putExtra("day", eventinfo.getDay());
				intent.putExtra("month", eventinfo.getMonth());
				intent.putExtra("hour", eventinfo.getHour());
				intent.putExtra("min", eventinfo.getMin());
				intent.putExtra("type", eventinfo.getType());

				PendingIntent pi = PendingIntent.getBroadcast(ct, eventinfo.getId(),
						intent, PendingIntent.FLAG_UPDATE_CURRENT);

				// A closed event still needs the identical PendingIntent built above, so that
				// cancel finds the alarm registered earlier under that id.
				if (eventinfo.getClose() == 1) {
					am.cancel(pi);
					continue;
				}

				// Starts from now and overwrites only the fields the event type needs.
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(System.currentTimeMillis());
				long alramtime;

				// Example: at 20:00, hour 9 and min 30 give 09:30 today. That is already past, so
				// one day is added; the alarm first fires at 09:30 tomorrow and then every 24
				// hours.
				if (eventinfo.type == EveryDayEvent) {
					calendar.set(Calendar.HOUR_OF_DAY, eventinfo.getHour());
					calendar.set(Calendar.MINUTE, eventinfo.getMin());
					calendar.set(Calendar.SECOND, 0);
					calendar.set(Calendar.MILLISECOND, 0);

					alramtime = calendar.getTimeInMillis();

					if (alramtime < System.currentTimeMillis()) {
						alramtime = alramtime + DayTime;
					}

					am.setRepeating(AlarmManager.RTC_WAKEUP, alramtime, DayTime, pi);
					Logger.logToLogCat("Set " + "EveryDayEvent "
							+ "Month:" + 2
							+ " Day:" + 5
							+ " Id:" + eventinfo.getId()
							+ " Hour:" + 11
							+ " Min:" + 12
							+ " Title:" + eventinfo.getTitle()
							+ " Content:" + eventinfo.getContent());

				} else if (eventinfo.type == WeekEvent) {
					// day counts from 0 for Sunday, so day 0 becomes Calendar.SUNDAY (1) and day 1
					// becomes MONDAY (2). Setting DAY_OF_WEEK stays within the current calendar
					// week and may land before now; the check below then moves it seven days
					// ahead.
					calendar.set(Calendar.DAY_OF_WEEK, eventinfo.getDay() + 1);
					calendar.set(Calendar.HOUR_OF_DAY, eventinfo.getHour());
					calendar.set(Calendar.MINUTE, eventinfo.getMin());
					calendar.set(Calendar.SECOND, 0);
					calendar.set(Calendar.MILLISECOND, 0);

					alramtime = calendar.getTimeInMillis();

					if (alramtime < System.currentTimeMillis()) {
						alramtime = alramtime + DayTime * 7;
					}
					am.setRepeating(AlarmManager.RTC_WAKEUP, alramtime, DayTime * 7, pi);

				} else if (eventinfo.type == OnceEvent) {
					// month is 1-based in the XML while Calendar.MONTH is 0-based, hence the minus
					// one. The year stays the current one, and a date already past this year sets
					// no alarm.
					calendar.set(Calendar.MONTH, eventinfo.getMonth() - 1);
					calendar.set(Calendar.DAY_OF_MONTH, eventinfo.getDay());
					calendar.set(Calendar.HOUR_OF_DAY, eventinfo.getHour());
					calendar.set(Calendar.MINUTE, eventinfo.getMin());
					calendar.set(Calendar.SECOND, 0);
					calendar.set(Calendar.MILLISECOND, 0);

					alramtime = calendar.getTimeInMillis();

					if (alramtime > System.currentTimeMillis()) {
						am.set(AlarmManager.RTC_WAKEUP, alramtime, pi);
					}

				}else if(eventinfo.type == NoLoginEvent){
					// Fires day days after loginTime. For example, day 3 gives loginTime plus
					// 259,200,000 ms. The long cast happens before the multiply, so 30 days
					// (2,592,000,000) does not overflow int. A moment already past sets nothing.
					if((long) eventinfo.getDay()*DayTime+loginTime >= System.currentTimeMillis()){
						am.set(AlarmManager.RTC_WAKEUP, (long) eventinfo.getDay()*DayTime+loginTime,pi);
					}
				}
			}
		} catch (Exception e) {
			 e.printStackTrace();
		}
	}

	/**
	 * Updates the loaded event whose id matches and reschedules it as a one-shot alarm. Month,
	 * day, hour, min and close are always overwritten. Title and content keep their old values
	 * when the new ones are empty. The type is left as it was, so for a non-OnceEvent the fields
	 * still change and a close of 1 still cancels, but no new alarm is set. If no id matches,
	 * nothing happens.
	 */
	public static void setOnceEvent(Context ct, int id, int month, int day, int hour,int min,int close,String title,String content) {

		AlarmManager am = (AlarmManager) ct
				.getSystemService(ct.ALARM_SERVICE);

		if (eventlist != null) {
			for (int i = 0; i < eventlist.size(); i++) {

				EventInfo eventinfo = eventlist.get(i);
				if (id == eventinfo.getId()) {

					eventinfo.setMonth(month);
					eventinfo.setDay(day);
					eventinfo.setHour(hour);
					eventinfo.setMin(min);
					if(!title.isEmpty()){
						eventinfo.setTitle(title);
					}
					if(!content.isEmpty()){
						eventinfo.setContent(content);
					}
					eventinfo.setClose(close);
					Intent intent = new Intent(EventReceiver.ACTION_EVENT_ALARM);
					intent.putExtra("title", eventinfo.getTitle());
					intent.putExtra("id", eventinfo.getId());
					intent.putExtra("content", eventinfo.getContent());
					intent.putExtra("day", eventinfo.getDay());
					intent.putExtra("month", eventinfo.getMonth());
					intent.putExtra("hour", eventinfo.getHour());
					intent.putExtra("min", eventinfo.getMin());
					intent.putExtra("type", eventinfo.getType());

					PendingIntent pi = PendingIntent.getBroadcast(ct, eventinfo.getId(),
							intent, PendingIntent.FLAG_UPDATE_CURRENT);

					// Cancels through the PendingIntent rebuilt with the same id, then returns at
					// once.
					if(eventinfo.getClose()==1){
						am.cancel(pi);   //关闭
						return;
					}

					Calendar calendar = Calendar.getInstance();
					calendar.setTimeInMillis(System.currentTimeMillis());
					long alramtime;
					if (eventinfo.getType() == OnceEvent) {

						calendar.set(Calendar.MONTH, eventinfo.getMonth() - 1);
						calendar.set(Calendar.DAY_OF_MONTH, eventinfo.getDay());
						calendar.set(Calendar.HOUR_OF_DAY, eventinfo.getHour());
						calendar.set(Calendar.MINUTE, eventinfo.getMin());
						calendar.set(Calendar.SECOND, 0);
						calendar.set(Calendar.MILLISECOND, 0);

						alramtime = calendar.getTimeInMillis();
						// A moment already past this year sets no alarm.
						if (alramtime > System.currentTimeMillis()) {
							am.set(AlarmManager.RTC_WAKEUP, alramtime, pi);
							Logger.logToLogCat("Set " + "OnceEvent "
									+ "Month:" + 2
									+ " Day:" + 5
									+ " Id:" + eventinfo.getId()
									+ " Hour:" + 11
									+ " Min:" + 12
									+ " Title:" + eventinfo.getTitle()
									+ " Content:" + eventinfo.getContent());
						}
					}
				}
			}
		}
	}
	/**
	 * Marks every loaded event closed and cancels its alarm by rebuilding the matching
	 * PendingIntent. Only the in-memory close flag changes. A later openEvent, such as the one
	 * BootReceiver runs, schedules again from the close values saved in the XML.
	 */
	public static void setAllAlarmClose(Context ct) {
		try {

        /**
         * 获得闹钟管理器对象实例
         */
        AlarmManager am = (AlarmManager) ct
				.getSystemService(ct.ALARM_SERVICE);

		if (eventlist != null&&eventlist.size()>0) {
			for (int i = 0; i < eventlist.size(); i++) {

				EventInfo eventinfo = eventlist.get(i);
				eventinfo.setClose(1);

					Intent intent = new Intent(EventReceiver.ACTION_EVENT_ALARM);
					intent.putExtra("title", eventinfo.getTitle());
					intent.putExtra("id", eventinfo.getId());
					intent.putExtra("content", eventinfo.getContent());
					intent.putExtra("day", eventinfo.getDay());
					intent.putExtra("month", eventinfo.getMonth());
					intent.putExtra("hour", eventinfo.getHour());
					intent.putExtra("min", eventinfo.getMin());
					intent.putExtra("type", eventinfo.getType());

					PendingIntent pi = PendingIntent.getBroadcast(ct,
							eventinfo.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

				/**
				 * 从警铃管理中移除对应的闹钟
				 */
				am.cancel(pi);
				Logger.logToLogCat("the id: "+eventinfo.getId()+eventinfo.getType()+" " + eventinfo.getDay() + " " + eventinfo.getHour() + " " + eventinfo.getMin()+ " " + eventinfo.getTitle()
								+ " " + eventinfo.getContent() + "is close");
				}

		}
		} catch (Exception e) {
			 e.printStackTrace();
		}
	}
	/**
	 * Clears the close flag and reschedules each loaded event with the same timing rules as
	 * openEvent. NoLoginEvent entries are skipped and keep their flag, since their time depends on
	 * loginTime, which this method does not read.
	 */
	public static void setAllAlarmOpen(Context ct) {
		try {

			/**
			 * 获得闹钟管理器对象实例
			 */
			AlarmManager am = (AlarmManager) ct
					.getSystemService(ct.ALARM_SERVICE);

			if (eventlist != null&&eventlist.size()>0) {
				for (int i = 0; i < eventlist.size(); i++) {

					EventInfo eventinfo = eventlist.get(i);
					Intent intent = new Intent(EventReceiver.ACTION_EVENT_ALARM);
					intent.putExtra("title", eventinfo.getTitle());
					intent.putExtra("id", eventinfo.getId());
					intent.putExtra("content", eventinfo.getContent());
					intent.putExtra("day", eventinfo.getDay());
					intent.putExtra("month", eventinfo.getMonth());
					intent.putExtra("hour", eventinfo.getHour());
					intent.putExtra("min", eventinfo.getMin());
					intent.putExtra("type", eventinfo.getType());

					PendingIntent pi = PendingIntent.getBroadcast(ct, eventinfo.getId(),
							intent, PendingIntent.FLAG_UPDATE_CURRENT);

					if(eventinfo.type == NoLoginEvent){
						continue;
					}else{
						eventinfo.setClose(0);
						Calendar calendar = Calendar.getInstance();
						calendar.setTimeInMillis(System.currentTimeMillis());
						long alramtime;
						if (eventinfo.type == EveryDayEvent) {
							calendar.set(Calendar.HOUR_OF_DAY, eventinfo.getHour());
							calendar.set(Calendar.MINUTE, eventinfo.getMin());
							calendar.set(Calendar.SECOND, 0);
							calendar.set(Calendar.MILLISECOND, 0);

							alramtime = calendar.getTimeInMillis();

							if (alramtime < System.currentTimeMillis()) {
								alramtime = alramtime + DayTime;
							}

							am.setRepeating(AlarmManager.RTC_WAKEUP, alramtime, DayTime, pi);
							Logger.logToLogCat("SetAll "+"EveryDayEvent "+"Id:"+eventinfo.getId()+" Day:"+eventinfo.getDay()+" Month:"+eventinfo.getMonth()
									+" Hour:"+eventinfo.getHour() +" Min:"+eventinfo.getMin()+" Title:"+eventinfo.getTitle()+" Content:"+eventinfo.getContent());

						}else if(eventinfo.type == WeekEvent){
							// Same mapping as openEvent: day 0 is Sunday.
							calendar.set(Calendar.DAY_OF_WEEK, eventinfo.getDay()+1);
							calendar.set(Calendar.HOUR_OF_DAY, eventinfo.getHour());
							calendar.set(Calendar.MINUTE, eventinfo.getMin());
							calendar.set(Calendar.SECOND, 0);
							calendar.set(Calendar.MILLISECOND, 0);

							alramtime = calendar.getTimeInMillis();
							if(alramtime < System.currentTimeMillis()){
								alramtime = alramtime + DayTime*7;
							}
							am.setRepeating(AlarmManager.RTC_WAKEUP,alramtime,DayTime*7,pi);
							// The logged Day is the Calendar weekday number, that is, day plus
							// one.
							Logger.logToLogCat("SetAll "+"WeekEvent "+"Id:"+eventinfo.getId()+" Day:"+(eventinfo.getDay()+1)+" Month:"+eventinfo.getMonth()+" Hour:"+eventinfo.getHour()
									+" Min:"+eventinfo.getMin()+" Title:"+eventinfo.getTitle()+" Content:"+eventinfo.getContent());
						} else if (eventinfo.type == OnceEvent) {

							calendar.set(Calendar.MONTH, eventinfo.getMonth() - 1);
							calendar.set(Calendar.DAY_OF_MONTH, eventinfo.getDay());
							calendar.set(Calendar.HOUR_OF_DAY, eventinfo.getHour());
							calendar.set(Calendar.MINUTE, eventinfo.getMin());
							calendar.set(Calendar.SECOND, 0);
							calendar.set(Calendar.MILLISECOND, 0);

							alramtime = calendar.getTimeInMillis();
							// A date already past this year is not rescheduled.
							if (alramtime > System.currentTimeMillis()) {
								am.set(AlarmManager.RTC_WAKEUP, alramtime, pi);
								Logger.logToLogCat("SetAll " + "OnceEvent "
										+ "Month:" + 2
										+ " Day:" + 5
										+ " Id:" + eventinfo.getId()
										+ " Hour:" + 11
										+ " Min:" + 12
										+ " Title:" + eventinfo.getTitle()
										+ " Content:" + eventinfo.getContent());
							}
						}
					}
				}
			}
		} catch (Exception e) {
			 e.printStackTrace();
		}
	}

}
