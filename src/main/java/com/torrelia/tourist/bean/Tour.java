package com.torrelia.tourist.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A room of a scenic spot (JsonParser.parseRooms).
 */
public class Tour implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	/** position */
	private int count;
	/** panorama */
	private String code;
	private String description;
	/** stuffs */
	private ArrayList<Review> items;

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public ArrayList<Review> getItems() {
		return items;
	}

	public void setItems(ArrayList<Review> items) {
		this.items = items;
	}
}
