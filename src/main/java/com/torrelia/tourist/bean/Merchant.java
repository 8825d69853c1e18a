/*
 * One recommended app entry: an id, a name, an icon URL, a platform, a download URL, a description
 * and a sort position. Only name, icon URL and description have getters.
 */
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
	private String iconUrl;
	/** platform */
	private String platform;
	/** download_url */
	private String downloadUrl;
	/** description */
	private String description;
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

	/**
	 * Returns the URL text exactly as stored. Nothing here checks it or loads the image.
	 */
	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	/**
	 * Text as given, possibly null if setDescription was never called.
	 */
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}
}
