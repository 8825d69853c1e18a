/*
 * Serializable data holder shared by recreations (tickets), local products and scenic spot
 * summaries, so most fields are filled only for some kinds. TicketDescActivity reads the name,
 * description, photos, products, min and max price, comments, like state and comment count.
 * getLocation and getCoordinates return the same array, and getImages and getExtras return the
 * same map.
 */
package com.torrelia.tourist.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A recreation (ticket), a local product, or a scenic spot summary (JsonParser.parseRecreations,
 * parseLocalProducts, parseRecreation, parseRecreationDetail, parseScenicSpotSummaries).
 */
public class Attraction implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	/** summary */
	private String summary;
	/** address_simple or address */
	private String address;
	/** geocode [lat, lng] */
	private double[] coordinates;
	/** star of a recreation */
	private float rating;
	/** price of a local product (1.0 for a scenic spot summary) */
	private float price;
	/** comments_count */
	private int commentCount;
	/** likes_count */
	private int likeCount;
	/** liked */
	private boolean favorite;
	/** position */
	private int sortOrder;
	private Category category;
	/** cover: small, medium, large, full */
	private HashMap<String, String> extras;
	/** lowest product price */
	private float minPrice;
	/** highest product price */
	private float maxPrice;
	/** products: id, name, price */
	private ArrayList<HashMap<String, String>> products;
	/** photos: small, medium, large, full */
	private ArrayList<HashMap<String, String>> photos;
	/** contact */
	private String contact;
	/** office_hours */
	private String officeHours;
	/** description */
	private String description;
	/** last_five_comments */
	private ArrayList<Itinerary> comments;
	/** web_page */
	private String webPage;

	/** view type in FoodListAdapter: 1 a group header, else an item */
	public int viewType;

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

	public double[] getCoordinates() {
		return coordinates;
	}

	/**
	 * Returns the same array as getCoordinates, so a change through either is seen by both.
	 */
	public double[] getLocation() {
		return coordinates;
	}

	public void setCoordinates(double[] coordinates) {
		this.coordinates = coordinates;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public float getRating() {
		return rating;
	}

	public void setRating(float rating) {
		this.rating = rating;
	}

	public int getCommentCount() {
		return commentCount;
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

	public boolean isFavorite() {
		return favorite;
	}

	/**
	 * When true, TicketDescActivity starts with the red heart.
	 */
	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}

	/**
	 * sortOrder, contact, officeHours and webPage have setters only in this class.
	 */
	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public Category getCategory() {
		return category;
	}

	public void setCategory(Category category) {
		this.category = category;
	}

	public HashMap<String, String> getExtras() {
		return extras;
	}

	/**
	 * Returns the same map as getExtras.
	 */
	public HashMap<String, String> getImages() {
		return extras;
	}

	public void setExtras(HashMap<String, String> extras) {
		this.extras = extras;
	}

	/**
	 * With more than one product TicketDescActivity shows min~max, for example 20.0~45.0; with one
	 * it shows only maxPrice.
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

	/**
	 * Each product is a String map; TicketDescActivity hands the list to ProductDescAdapter with
	 * order type 2.
	 */
	public ArrayList<HashMap<String, String>> getProducts() {
		return products;
	}

	public void setProducts(ArrayList<HashMap<String, String>> products) {
		this.products = products;
	}

	/**
	 * Each photo maps a size to a URL, and TicketDescActivity uses only the large entry.
	 */
	public ArrayList<HashMap<String, String>> getPhotos() {
		return photos;
	}

	public void setPhotos(ArrayList<HashMap<String, String>> photos) {
		this.photos = photos;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public void setOfficeHours(String officeHours) {
		this.officeHours = officeHours;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * showComments uses the title as the text and the start time as the time. It takes the
	 * author's name and avatar from the detail's subtitle and extras.
	 */
	public ArrayList<Itinerary> getComments() {
		return comments;
	}

	public void setComments(ArrayList<Itinerary> comments) {
		this.comments = comments;
	}

	public void setWebPage(String webPage) {
		this.webPage = webPage;
	}

	/**
	 * viewType is public and has no setter, so it is assigned directly.
	 */
	public int getViewType() {
		return viewType;
	}
}
