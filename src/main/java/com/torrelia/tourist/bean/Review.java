/*
 * One exhibit: an id, a name, an audio URL, a position, a description and an int pair for its
 * point on a room picture.
 */
package com.torrelia.tourist.bean;

import java.io.Serializable;

/**
 * An exhibit in a room (JsonParser.parseRooms, stuffs).
 */
public class Review implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	/** audio url */
	private String audioUrl;
	/** position */
	private int position;
	/** description (text) */
	private String description;
	/** coordinate {x, y} */
	private int[] coordinates;

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAudioUrl() {
		return audioUrl;
	}

	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

	/**
	 * A plain int, stored with no range check and not tied to the exhibit's place in any list.
	 */
	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * An int array returned as stored, with x at index 0 and y at index 1. Unlike the double
	 * geocodes elsewhere, these are whole units; for example, {120, 45}.
	 */
	public int[] getCoordinates() {
		return coordinates;
	}

	public void setCoordinates(int[] coordinates) {
		this.coordinates = coordinates;
	}
}
