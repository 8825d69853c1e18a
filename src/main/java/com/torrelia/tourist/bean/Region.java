/*
 * Target of a notification: an id, and a type string kept in name. A Slide holds one and returns
 * it through getRegion.
 */
package com.torrelia.tourist.bean;

import java.io.Serializable;

/**
 * Target of a notification (JsonParser.parseNotifications).
 */
public class Region implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	/** target.type */
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
