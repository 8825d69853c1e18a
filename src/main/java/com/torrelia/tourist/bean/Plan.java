/*
 * One shared status: its text, an author Detail, like and comment counts, a liked flag,
 * timestamps, a list of photo maps keyed by size and the Restaurant it was posted at. Getters
 * return the stored references, not copies. A list or author changed through them therefore
 * changes this Plan as well.
 */
package com.torrelia.tourist.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A share (status) (JsonParser.parseStatuses).
 */
public class Plan implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	/** text */
	private String title;
	/** author */
	private Detail detail;
	/** likes_count */
	private int count;
	/** comments_count */
	private int commentCount;
	/** liked */
	private boolean enabled;
	/** created_at, seconds */
	private long startTime;
	/** updated_at, seconds */
	private long endTime;
	/** photos, each with small, medium, large, full */
	private ArrayList<HashMap<String, String>> spots;
	/** scenic_spot {id, name} */
	private Restaurant restaurant;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Detail getDetail() {
		return detail;
	}

	public void setDetail(Detail detail) {
		this.detail = detail;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	/**
	 * Each element is one photo, itself a map from size key to URL. For example,
	 * getSpots().get(0).get("large") gives the first photo's large URL, or null if that key is
	 * absent.
	 */
	public ArrayList<HashMap<String, String>> getSpots() {
		return spots;
	}

	public void setSpots(ArrayList<HashMap<String, String>> spots) {
		this.spots = spots;
	}

	/**
	 * If only the id and name were set on the Restaurant, its other object fields stay null and
	 * its ints stay 0. These are Java defaults, so callers should check before use.
	 */
	public Restaurant getRestaurant() {
		return restaurant;
	}

	public void setRestaurant(Restaurant restaurant) {
		this.restaurant = restaurant;
	}
}
