/*
 * One event in a list: an id, a name, an address, counts, a Category, a liked flag, a geocode, a
 * summary, a phone number, a star rating, a long description and a cover map keyed by size. Some
 * getter names differ from their fields: getLocation reads coordinates, getDissertation reads
 * description and getImages reads extras.
 */
package com.torrelia.tourist.bean;

import java.io.Serializable;
import java.util.HashMap;

/**
 * An event in the event list (JsonParser.parseEvents).
 */
public class ScenicSpot implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	/** address */
	private String address;
	/** comments_count */
	private int commentCount;
	/** likes_count */
	private int likeCount;
	private Category category;
	/** liked */
	private boolean liked;
	/** geocode [lat, lng] */
	private double[] coordinates;
	/** summary */
	private String summary;
	/** contact (phone number) */
	private String phone;
	/** star */
	private float rating;
	/** dissertation */
	private String description;
	/** cover: small, medium, large, full */
	private HashMap<String, String> extras;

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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public int getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public Category getCategory() {
		return category;
	}

	public void setCategory(Category category) {
		this.category = category;
	}

	public boolean isLiked() {
		return liked;
	}

	public void setLiked(boolean liked) {
		this.liked = liked;
	}

	/**
	 * The array is returned as stored, with index 0 as latitude and index 1 as longitude per the
	 * field note. It stays null until setCoordinates is called.
	 */
	public double[] getLocation() {
		return coordinates;
	}

	public void setCoordinates(double[] coordinates) {
		this.coordinates = coordinates;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * The rating is returned exactly as set, with no clamping or rounding; for example, 4.5 comes
	 * back as 4.5.
	 */
	public float getRating() {
		return rating;
	}

	public void setRating(float rating) {
		this.rating = rating;
	}

	public String getDissertation() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Returns a single size-keyed map for the cover, not a list. ScenicDetail.getImages, by
	 * contrast, returns a list of strings.
	 */
	public HashMap<String, String> getImages() {
		return extras;
	}

	public void setExtras(HashMap<String, String> extras) {
		this.extras = extras;
	}
}
