package com.torrelia.tourist.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A scenic spot (JsonParser.parseScenicSpots, parseScenicSpot; id and name only in parseStatuses).
 */
public class Restaurant implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	/** contact */
	private String imageUrl;
	/** summary */
	private String code;
	/** address */
	private String phone;
	/** ticket */
	private String address;
	/** geocode [lat, lng] */
	private double[] coordinates;
	/** likes_count */
	private int level;
	/** comments_count */
	private int reviewCount;
	/** statuses_count */
	private int rank;
	/** cover: small, medium, large, full */
	private HashMap<String, String> extras;
	/** full_view: off_line, on_line, version */
	private HashMap<String, String> attributes;
	/** description */
	private String openingHours;
	/** last_five_comments */
	private ArrayList<Itinerary> photos;
	/** liked */
	private boolean favorite;
	/** photos: small, medium, large, full */
	private ArrayList<HashMap<String, String>> comments;
	/** audio */
	private String description;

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

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public double[] getCoordinates() {
		return coordinates;
	}

	public void setCoordinates(double[] coordinates) {
		this.coordinates = coordinates;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getReviewCount() {
		return reviewCount;
	}

	public void setReviewCount(int reviewCount) {
		this.reviewCount = reviewCount;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public HashMap<String, String> getExtras() {
		return extras;
	}

	public void setExtras(HashMap<String, String> extras) {
		this.extras = extras;
	}

	public HashMap<String, String> getAttributes() {
		return attributes;
	}

	public void setAttributes(HashMap<String, String> attributes) {
		this.attributes = attributes;
	}

	public String getOpeningHours() {
		return openingHours;
	}

	public void setOpeningHours(String openingHours) {
		this.openingHours = openingHours;
	}

	public ArrayList<Itinerary> getPhotos() {
		return photos;
	}

	public void setPhotos(ArrayList<Itinerary> photos) {
		this.photos = photos;
	}

	public boolean isFavorite() {
		return favorite;
	}

	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}

	public ArrayList<HashMap<String, String>> getComments() {
		return comments;
	}

	public void setComments(ArrayList<HashMap<String, String>> comments) {
		this.comments = comments;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
