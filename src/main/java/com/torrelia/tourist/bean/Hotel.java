package com.torrelia.tourist.bean;

import java.io.Serializable;

/**
 * A scenic spot of a guide route (JsonParser.parseTravelGuides, LocalDataManager).
 */
public class Hotel implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	/** position */
	private int stars;
	/** x on the guide map */
	private float longitude;
	/** y on the guide map */
	private float latitude;
	/** route_id */
	private int reviewCount;
	/** cover (large) */
	private String address;
	private String name;
	/** summary */
	private String website;
	/** scenic spot id */
	private int price;
	/** audio */
	private String phone;

	public void setId(int id) {
		this.id = id;
	}

	public int getStars() {
		return stars;
	}

	public void setStars(int stars) {
		this.stars = stars;
	}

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

	public void setReviewCount(int reviewCount) {
		this.reviewCount = reviewCount;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
