/*
 * Pairs a like's id with the Detail of the user who gave it; getDetail returns that same object,
 * not a copy.
 */
package com.torrelia.tourist.bean;

import java.io.Serializable;

/**
 * A like of a status (JsonParser.parseFans).
 */
public class Bookmark implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	/** author */
	private Detail detail;

	public void setId(int id) {
		this.id = id;
	}

	public Detail getDetail() {
		return detail;
	}

	public void setDetail(Detail detail) {
		this.detail = detail;
	}
}
