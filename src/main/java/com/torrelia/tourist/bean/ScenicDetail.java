/*
 * Detailed event record: contact, address, description, office hours, summary, a geocode, counts,
 * large photo URLs and recent comments. It also holds a price range, a Category, a registration
 * URL, a liked flag and a product list. Several getters are renamed from their fields: getLocation
 * reads coordinates, getCommentCount reads count, getImages reads photos and isLiked reads
 * favorite. Setters and getters therefore have to be paired by field, not by name.
 */
package com.torrelia.tourist.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * An event in detail (JsonParser.parseVenue). Fields are named after the JSON keys.
 */
public class ScenicDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	/** contact */
	private String phone;
	/** address */
	private String address;
	/** description */
	private String description;
	/** office_hours */
	private String time;
	/** summary */
	private String title;
	/** geocode [lat, lng] */
	private double[] coordinates;
	/** comments_count */
	private int count;
	/** likes_count */
	private int likeCount;
	/** photos, large size only */
	private ArrayList<String> photos;
	/** last_five_comments */
	private ArrayList<Itinerary> comments;
	/** lowest product price */
	private float minPrice;
	/** highest product price */
	private float maxPrice;
	private Category category;
	/** apply_entrance */
	private String registrationUrl;
	/** liked */
	private boolean favorite;
	/** products: id, name, price */
	private ArrayList<HashMap<String, String>> products;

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

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Office hours are kept as free text; nothing here parses them into times.
	 */
	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public double[] getLocation() {
		return coordinates;
	}

	public void setCoordinates(double[] coordinates) {
		this.coordinates = coordinates;
	}

	/**
	 * Reads count, which setCount fills. getLikeCount reads a separate field that only
	 * setLikeCount fills.
	 */
	public int getCommentCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	/**
	 * Unlike Restaurant.getPhotos, this list holds plain URL strings, one per photo, not size
	 * maps.
	 */
	public ArrayList<String> getImages() {
		return photos;
	}

	public void setPhotos(ArrayList<String> photos) {
		this.photos = photos;
	}

	public ArrayList<Itinerary> getComments() {
		return comments;
	}

	public void setComments(ArrayList<Itinerary> comments) {
		this.comments = comments;
	}

	/**
	 * minPrice and maxPrice are floats set independently, so nothing here keeps the minimum at or
	 * below the maximum. A range shown as 10.0 to 25.0 depends on whoever filled both values.
	 */
	public float getMinPrice() {
		return minPrice;
	}

	public void setMinPrice(float minPrice) {
		this.minPrice = minPrice;
	}

	public float getMaxPrice() {
		return maxPrice;
	}

	public void setMaxPrice(float maxPrice) {
		this.maxPrice = maxPrice;
	}

	public Category getCategory() {
		return category;
	}

	public void setCategory(Category category) {
		this.category = category;
	}

	public String getRegistrationUrl() {
		return registrationUrl;
	}

	public void setRegistrationUrl(String registrationUrl) {
		this.registrationUrl = registrationUrl;
	}

	public boolean isLiked() {
		return favorite;
	}

	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}

	/**
	 * Returns the same list cast to a raw element type, and the cast copies nothing. Callers get
	 * HashMap elements without type arguments and must cast the values, for example (String)
	 * p.get("price").
	 */
	public ArrayList<HashMap> getProducts() {
		return (ArrayList) products;
	}

	public void setProducts(ArrayList<HashMap<String, String>> products) {
		this.products = products;
	}
}
