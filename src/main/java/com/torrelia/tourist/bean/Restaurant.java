/*
 * Full record of one scenic spot: contact and address text, a geocode, like, comment and share
 * counts, a size-keyed cover map and a full-view map. It also holds a description, recent
 * comments, a liked flag, photos and audio. The same class serves a light form holding only an id
 * and a name inside a Plan. In that form every other field keeps its Java default, null or 0.
 */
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
	private String contact;
	/** summary */
	private String summary;
	/** address */
	private String address;
	/** ticket */
	private String ticket;
	/** geocode [lat, lng] */
	private double[] coordinates;
	/** likes_count */
	private int likeCount;
	/** comments_count */
	private int reviewCount;
	/** statuses_count */
	private int shareCount;
	/** cover: small, medium, large, full */
	private HashMap<String, String> extras;
	/** full_view: off_line, on_line, version */
	private HashMap<String, String> attributes;
	/** description */
	private String description;
	/** last_five_comments */
	private ArrayList<Itinerary> comments;
	/** liked */
	private boolean favorite;
	/** photos: small, medium, large, full */
	private ArrayList<HashMap<String, String>> photos;
	/** audio */
	private String audioUrl;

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

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setTicket(String ticket) {
		this.ticket = ticket;
	}

	/**
	 * The array is returned as stored, with latitude at index 0 and longitude at index 1 per the
	 * field note. In a light record it is null, and indexing it throws NullPointerException.
	 */
	public double[] getCoordinates() {
		return coordinates;
	}

	public void setCoordinates(double[] coordinates) {
		this.coordinates = coordinates;
	}

	public int getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public int getReviewCount() {
		return reviewCount;
	}

	public void setReviewCount(int reviewCount) {
		this.reviewCount = reviewCount;
	}

	public int getShareCount() {
		return shareCount;
	}

	public void setShareCount(int shareCount) {
		this.shareCount = shareCount;
	}

	/**
	 * Map keyed by size name; get("large") gives that URL, or null if the key is absent.
	 */
	public HashMap<String, String> getExtras() {
		return extras;
	}

	public void setExtras(HashMap<String, String> extras) {
		this.extras = extras;
	}

	/**
	 * The full-view map holds text values, so a version stored here must be parsed before a
	 * numeric comparison; for example, "3" becomes 3.
	 */
	public HashMap<String, String> getAttributes() {
		return attributes;
	}

	public void setAttributes(HashMap<String, String> attributes) {
		this.attributes = attributes;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * This list and getReviewCount are set independently, so the list's size need not equal the
	 * count; it holds only the comments that were supplied.
	 */
	public ArrayList<Itinerary> getComments() {
		return comments;
	}

	public void setComments(ArrayList<Itinerary> comments) {
		this.comments = comments;
	}

	public boolean isFavorite() {
		return favorite;
	}

	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}

	/**
	 * A list of size-keyed maps, one per photo, shaped the same as Plan.getSpots.
	 */
	public ArrayList<HashMap<String, String>> getPhotos() {
		return photos;
	}

	public void setPhotos(ArrayList<HashMap<String, String>> photos) {
		this.photos = photos;
	}

	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}
}
