/*
 * A plain data holder for one reminder entry: an id, a type that decides which of month and day
 * apply, a time of day, a close value, and a title and content. It holds no logic beyond
 * accessors.
 */
package com.fentaren.union.event;

/**
 * 一条事件提醒: type 1 每天, 2 每周(day 为星期), 3 一次(month/day), 4 未登录(day 为天数)
 */
public class EventInfo {
	/**
	 * Fields are package-private, so classes in the same package can set them without the setters.
	 */
	int id;
	int type;
	int month;
	int day;
	int hour;
	int min;
	int close;
	String title;
	String content;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public int getHour() {
		return hour;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public int getMin() {
		return min;
	}

	public void setMin(int min) {
		this.min = min;
	}

	public int getClose() {
		return close;
	}

	public void setClose(int close) {
		this.close = close;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
