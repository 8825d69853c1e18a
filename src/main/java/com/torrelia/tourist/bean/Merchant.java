package com.torrelia.tourist.bean;

import java.io.Serializable;

/**
 * Recommended app (JsonParser.parseRecommendations).
 */
public class Merchant implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	/** icon_url */
	private String phone;
	/** platform */
	private String email;
	/** download_url */
	private String address;
	/** description */
	private String website;
	/** position */
	private int sortOrder;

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

	public void setEmail(String email) {
		this.email = email;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}
}
