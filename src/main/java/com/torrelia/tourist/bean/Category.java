/*
 * Plain id-and-name holder that ScenicSpot and ScenicDetail each store and return unchanged from
 * getCategory.
 */
package com.torrelia.tourist.bean;

import java.io.Serializable;

/**
 * Category of an event or a recreation: {id, name}.
 */
public class Category implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;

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
