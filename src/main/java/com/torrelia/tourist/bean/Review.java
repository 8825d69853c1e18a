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
	private String description;
	/** position */
	private int count;
	/** description (text) */
	private String code;
	/** coordinate {x, y} */
	private int[] scores;

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getCount() {
		return count;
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

	public int[] getScores() {
		return scores;
	}

	public void setScores(int[] scores) {
		this.scores = scores;
	}
}
