/*
 * One comment with its author, text, two timestamps and a like count; Restaurant and ScenicDetail
 * keep lists of these. Each readable field has two getters that return the same value, so either
 * name can be used.
 */
package com.torrelia.tourist.bean;

import java.io.Serializable;

/**
 * A comment (JsonParser.parseComments, last_five_comments).
 */
public class Itinerary implements Serializable {

	private static final long serialVersionUID = 1L;

	/** id */
	private int type;
	/** body */
	private String title;
	/** created_at, seconds */
	private long startTime;
	/** updated_at, seconds */
	private long endTime;
	/** likes_count */
	private int count;
	/** author */
	private Detail detail;

	public void setType(int type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Kept as a long. If it is in seconds as the field note says, java.util.Date needs it
	 * multiplied by 1000 first; for example, 60 becomes 60000L.
	 */
	public long getStartTime() {
		return startTime;
	}

	public long getCreateTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public Detail getDetail() {
		return detail;
	}

	public Detail getUser() {
		return detail;
	}

	public void setDetail(Detail detail) {
		this.detail = detail;
	}
}
