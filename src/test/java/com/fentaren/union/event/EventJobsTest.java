/*
 * Tests event reminders: openEvent turns Unity's event XML into AlarmManager alarms, setOnceEvent
 * moves or closes one, stopping and restarting the activity and the boot receiver reschedule them,
 * and EventReceiver posts a notification only when an alarm is near its time. Before each test the
 * static EventManager.eventlist is cleared, since it would carry over between tests, and soon is
 * set ten minutes ahead on a whole minute. alarms() reads the scheduled alarms back as "title
 * interval trigger" strings so they can be compared with times from next().
 */
package com.fentaren.union.event;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.fentaren.union.ShellTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Event reminders: Unity's event XML becomes alarms, an alarm inside its time becomes a notification. */
public class EventJobsTest extends ShellTestBase {
	/**
	 * Milliseconds in a day, 86,400,000; also used as the interval expected for daily events and,
	 * times seven, for weekly ones.
	 */
	static final long DAY = 24 * 60 * 60 * 1000L;
	Calendar soon;

	@Before
	public void freshEvents() {
		EventManager.eventlist.clear();
		soon = Calendar.getInstance();
		soon.add(Calendar.MINUTE, 10);
		// Seconds and milliseconds are zeroed because events are given to the minute, so a
		// once-event's trigger equals soon exactly.
		soon.set(Calendar.SECOND, 0);
		soon.set(Calendar.MILLISECOND, 0);
	}

	/**
	 * Builds one event element; its content is the title followed by "开始了", which the receiver
	 * test uses as ticker text.
	 */
	static String event(int type, int month, int day, int hour, int min, int close, String title) {
		return "<event><type>" + type + "</type><month>" + month + "</month><day>" + day + "</day><hour>" + hour + "</hour><min>" + min
				+ "</min><close>" + close + "</close><title>" + title + "</title><content>" + title + "开始了</content></event>";
	}

	/** The scheduled alarms as "title interval trigger". */
	List<String> alarms() {
		List<String> list = new ArrayList<String>();
		for (ScheduledAlarm alarm : shadowOf((AlarmManager) act.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms())
			list.add(shadowOf(alarm.operation).getSavedIntent().getStringExtra("title") + " " + alarm.interval + " " + alarm.triggerAtTime);
		return list;
	}

	/**
	 * Sets the day of the week (only when above 0), hour and minute in the current week and pushes
	 * one period on if that moment has passed; at Wednesday 10:00, next(0, 8, 30, DAY) gives
	 * tomorrow 08:30.
	 */
	long next(int dayOfWeek, int hour, int min, long period) {
		Calendar c = Calendar.getInstance();
		if (dayOfWeek > 0)
			c.set(Calendar.DAY_OF_WEEK, dayOfWeek);
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, min);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis() < System.currentTimeMillis() ? c.getTimeInMillis() + period : c.getTimeInMillis();
	}

	@Test
	public void eventXmlSchedulesAlarmsByType() {
		int month = soon.get(Calendar.MONTH) + 1, day = soon.get(Calendar.DAY_OF_MONTH), hour = soon.get(Calendar.HOUR_OF_DAY), min = soon.get(Calendar.MINUTE);
		long before = System.currentTimeMillis();
		// Five events go in; the type 1 event with close 1 is not scheduled, so four alarms are
		// expected.
		act.openEvent("<events>" + event(1, 0, 0, 8, 30, 0, "签到") + event(2, 0, 3, 20, 0, 0, "攻城") + event(3, month, day, hour, min, 0, "活动")
				+ event(4, 0, 3, 0, 0, 0, "回归") + event(1, 0, 0, 9, 0, 1, "关闭") + "</events>");
		List<String> alarms = alarms();
		assertEquals(alarms.toString(), 4, alarms.size());
		assertTrue(alarms.contains("签到 " + DAY + " " + next(0, 8, 30, DAY)));
		// The weekly event's day 3 corresponds to Calendar.DAY_OF_WEEK 4, so XML days count from
		// Sunday as 0, matching the minus one in notify().
		assertTrue(alarms.contains("攻城 " + 7 * DAY + " " + next(4, 20, 0, 7 * DAY)));
		assertTrue(alarms.contains("活动 0 " + soon.getTimeInMillis()));
		String noLogin = alarms.stream().filter(a -> a.startsWith("回归 0 ")).findFirst().get();
		// "回归 0 " is five characters, so the rest of the string is the trigger time, which must
		// fall three days after the openEvent call.
		long at = Long.parseLong(noLogin.substring(5));
		assertTrue(at >= before + 3 * DAY && at <= System.currentTimeMillis() + 3 * DAY);

		soon.add(Calendar.DAY_OF_MONTH, 1);
		act.setOnceEvent(3, soon.get(Calendar.MONTH) + 1, soon.get(Calendar.DAY_OF_MONTH), hour, min, 0, "", "改期");
		assertTrue(alarms().contains("活动 0 " + soon.getTimeInMillis()));
		// close 1 cancels the once-event's alarm instead of moving it.
		act.setOnceEvent(3, month, day, hour, min, 1, "", "");
		assertFalse(alarms().toString().contains("活动"));

		// leaving the game opens every timed event again, closed ones included; the no-login one stays as it was
		controller.pause().stop();
		// Five: the four timed events, including the closed "关闭" and "活动", plus the no-login
		// alarm.
		assertEquals(5, alarms().size());
		controller.restart().resume();
		assertEquals(0, alarms().size());

		EventManager.eventlist.clear();
		new BootReceiver().onReceive(act, new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Four alarms return after the boot receiver runs with an empty in-memory list, so it does
		// not depend on EventManager.eventlist.
		assertEquals(4, alarms().size());
	}

	/**
	 * Sends an alarm intent for event id 7 timed at the given moment; for type 2 the day is the
	 * weekday counted from Sunday as 0, otherwise the day of the month. The return value counts
	 * every notification posted so far, not only this one.
	 */
	int notify(int type, Calendar at) {
		Intent alarm = new Intent(EventReceiver.ACTION_EVENT_ALARM).putExtra("type", type).putExtra("id", 7).putExtra("title", "攻城").putExtra("content", "攻城开始了")
				.putExtra("month", at.get(Calendar.MONTH) + 1).putExtra("day", type == 2 ? at.get(Calendar.DAY_OF_WEEK) - 1 : at.get(Calendar.DAY_OF_MONTH))
				.putExtra("hour", at.get(Calendar.HOUR_OF_DAY)).putExtra("min", at.get(Calendar.MINUTE));
		new EventReceiver().onReceive(act, alarm);
		return shadowOf((NotificationManager) act.getSystemService(Context.NOTIFICATION_SERVICE)).size();
	}

	/**
	 * An alarm ten minutes early or a day off posts nothing; only the weekly alarm for the current
	 * moment does.
	 */
	@Test
	public void receiverNotifiesOnlyInsideTheFiveMinutes() {
		Calendar now = Calendar.getInstance(), other = Calendar.getInstance();
		other.add(Calendar.DAY_OF_MONTH, 1);
		assertEquals(0, notify(1, soon));
		assertEquals(0, notify(3, other));
		assertEquals(0, notify(2, other));
		assertEquals(1, notify(2, now));
		// The notification id is the intent's id extra and its ticker is the content extra.
		Notification n = shadowOf((NotificationManager) act.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(7);
		assertEquals("攻城开始了", n.tickerText);
	}
}
