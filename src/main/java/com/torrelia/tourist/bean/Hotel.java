/*
 * One stop on a guide route, kept in a Landmark's getSpots list. It holds its place along the
 * route, a point on the guide map, a cover, a name, a summary, the id of the scenic spot it stands
 * for and an audio URL.
 */
package com.torrelia.tourist.bean;

import java.io.Serializable;

/**
 * A scenic spot of a guide route (JsonParser.parseTravelGuides, LocalDataManager).
 */
public class Hotel implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	/** position */
	private int position;
	/** x on the guide map */
	private float longitude;
	/** y on the guide map */
	private float latitude;
	/** route_id */
	private int routeId;
	/** cover (large) */
	private String coverUrl;
	private String name;
	/** summary */
	private String summary;
	/** scenic spot id */
	private int spotId;
	/** audio */
	private String audioUrl;

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Stored as given. Nothing here ties it to the stop's index in the Landmark list or checks its
	 * range.
	 */
	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * A float, not a double like the geocodes in Restaurant and ScenicSpot, so values keep only
	 * about seven significant digits.
	 */
	public float getLongitude() {
		return longitude;
	}

	public void setLongitude(float longitude) {
		this.longitude = longitude;
	}

	public float getLatitude() {
		return latitude;
	}

	public void setLatitude(float latitude) {
		this.latitude = latitude;
	}

	public void setRouteId(int routeId) {
		this.routeId = routeId;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	/**
	 * The scenic spot id, kept apart from this stop's own id that setId stores; mixing the two
	 * would point at the wrong record.
	 */
	public int getSpotId() {
		return spotId;
	}

	public void setSpotId(int spotId) {
		this.spotId = spotId;
	}

	public String getAudioUrl() {
		return audioUrl;
	}

	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}
}
