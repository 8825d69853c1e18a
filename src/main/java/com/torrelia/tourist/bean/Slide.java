/*
 * One row of the notification list: either a notification, with its subject Banner, target Region,
 * read flag and times, or a day header. The public rank field tells the two apart. rank and
 * section are public fields that are read and written directly, with no getters.
 */
package com.torrelia.tourist.bean;

import java.io.Serializable;

/**
 * A notification, or a day header in the notification list (JsonParser.parseNotifications).
 */
public class Slide implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	/** name */
	private String title;
	/** created_at, seconds */
	private long createTime;
	/** updated_at, seconds */
	private long updateTime;
	/** subject */
	private Banner banner;
	/** target */
	private Region region;
	/** read */
	private boolean enabled;

	/** 0 a notification, 1 a day header */
	public int rank;
	/** index of the day section */
	public int section;

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * Null if setBanner was never called, as on a row made only to mark a day.
	 */
	public Banner getBanner() {
		return banner;
	}

	public void setBanner(Banner banner) {
		this.banner = banner;
	}

	public Region getRegion() {
		return region;
	}

	public void setRegion(Region region) {
		this.region = region;
	}

	/**
	 * A Slide created without a setEnabled call reports false, the boolean default.
	 */
	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
