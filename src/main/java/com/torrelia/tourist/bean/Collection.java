/*
 * Top node of a two-level picker tree: an id, a name and a list of Group children, each of which
 * holds its own name list one level down.
 */
package com.torrelia.tourist.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Province of the receiver address picker (LocalDataManager.loadProvinceCities).
 */
public class Collection implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	/** cities (Group) */
	private ArrayList items;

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

	/**
	 * The list is raw, so elements come back as Object and the caller must cast each one to Group.
	 */
	public ArrayList getItems() {
		return items;
	}

	public void setItems(ArrayList items) {
		this.items = items;
	}
}
