/*
 * Extends User with one person's profile held as text fields, plus a map of avatar URLs keyed by
 * size. Several getters are aliases over a single field, so one setter feeds all of them. Setter
 * names follow the fields rather than the getters. A filler therefore has to match each setter to
 * its field and not to the getter name a reader uses.
 */
package com.torrelia.tourist.bean;

import java.util.HashMap;

/**
 * A user or an author (JsonParser.parseUser and the author of statuses, comments and likes).
 */
public class Detail extends User {

	private static final long serialVersionUID = 1L;

	/** id, as text */
	private String title;
	/** username */
	private String subtitle;
	/** email */
	private String address;
	/** gender */
	private String price;
	private String phone;
	/** avatar_url sizes: small, medium, large, full */
	private HashMap<String, String> extras;
	/** avatar_id (only when the user changes it) */
	private String image;
	/** password (only when the user changes it) */
	private String password;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	/**
	 * getSubtitle, getName and getNickname all read subtitle, so a single setSubtitle call changes
	 * what all three return.
	 */
	public String getName() {
		return subtitle;
	}

	public String getNickname() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public HashMap<String, String> getExtras() {
		return extras;
	}

	/**
	 * Same map as getExtras, keyed by avatar size. It is the stored map itself, so an edit made
	 * through either getter changes this object.
	 */
	public HashMap<String, String> getAvatars() {
		return extras;
	}

	public void setExtras(HashMap<String, String> extras) {
		this.extras = extras;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
