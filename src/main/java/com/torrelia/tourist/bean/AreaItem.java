/*
 * Serializable data holder for an area: id, names, HTML description and traffic text, and its
 * child areas.
 */
package com.torrelia.tourist.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An area (JsonParser.parseAreaList, parseAreas).
 */
public class AreaItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	/**
	 * name and shortName can be set but have no getter in this class.
	 */
	private String name;
	/** summary */
	private String shortName;
	/** description (HTML) */
	private String description;
	/** traffic (HTML) */
	private String traffic;
	/**
	 * Kept as AreaChildren, which is Parcelable, so the list can be put into an intent as is.
	 */
	private ArrayList<AreaChildren> children;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getTraffic() {
		return traffic;
	}

	public void setTraffic(String traffic) {
		this.traffic = traffic;
	}

	public ArrayList<AreaChildren> getChildren() {
		return children;
	}

	public void setChildren(ArrayList<AreaChildren> children) {
		this.children = children;
	}
}
