/*
 * Mutable bean that the parser fills through its setters; screens read back only its name,
 * panorama address and Review list, and being Serializable it can be handed on whole together with
 * that list.
 */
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
	private String panoramaUrl;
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

	public String getPanoramaUrl() {
		return panoramaUrl;
	}

	public void setPanoramaUrl(String panoramaUrl) {
		this.panoramaUrl = panoramaUrl;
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
