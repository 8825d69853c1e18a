/*
 * Holds the subject of a notification as plain settable fields, of which only link can be read
 * back; a Slide keeps one of these and returns it from getBanner.
 */
package com.torrelia.tourist.bean;

import java.io.Serializable;

/**
 * Subject of a notification (JsonParser.parseNotifications).
 */
public class Banner implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	/** subject.type */
	private String imageUrl;
	/** subject.body, the text shown */
	private String link;

	public void setId(int id) {
		this.id = id;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}
}
