/*
 * Carries one order: its number, total, status, product list, express record, receiver details,
 * time and payment type. The id and nested objects are typed; everything else is kept as a String.
 * Field and setter names do not match what the getters report. Readers use the order-named
 * getters, but code that fills the object must call the mismatched setters. For example, setPhone
 * stores the receiver name that getReceiverName returns.
 */
package com.torrelia.tourist.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An order (JsonParser.parseOrders, parseOrder).
 */
public class Destination implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	/** number */
	private String name;
	/** payment_total */
	private String imageUrl;
	/** status */
	private String code;
	/** products */
	private ArrayList<Facility> spots;
	/** express */
	private Guide guide;
	/** address.address */
	private String description;
	/** address.name */
	private String phone;
	/** address.phone */
	private String openingHours;
	/** created_at */
	private String address;
	/** payment_type: "0" alipay, "1" wx */
	private String website;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	/**
	 * A second reader of name that returns the same string as getName.
	 */
	public String getOrderId() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImageUrl() {
		return imageUrl;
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

	public ArrayList<Facility> getSpots() {
		return spots;
	}

	public void setSpots(ArrayList<Facility> spots) {
		this.spots = spots;
	}

	public Guide getLogistics() {
		return guide;
	}

	/**
	 * getLogistics and getOrderInfo return the same Guide reference, which setGuide fills.
	 */
	public Guide getOrderInfo() {
		return guide;
	}

	public void setGuide(Guide guide) {
		this.guide = guide;
	}

	public String getReceiverAddress() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getReceiverName() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * Reads openingHours, which setOpeningHours fills, while getReceiverName reads phone. The two
	 * receiver setters must therefore be called as setPhone for the name and setOpeningHours for
	 * the phone number.
	 */
	public String getReceiverPhone() {
		return openingHours;
	}

	public void setOpeningHours(String openingHours) {
		this.openingHours = openingHours;
	}

	public String getOrderTime() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPayType() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}
}
