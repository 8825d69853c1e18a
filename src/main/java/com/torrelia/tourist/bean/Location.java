package com.torrelia.tourist.bean;

import java.io.Serializable;

/**
 * App version (JsonParser.parseAppVersion).
 */
public class Location implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	/** platform */
	private String code;
	/** version */
	private int level;
	/** url of the apk */
	private String city;
	/** release_log */
	private String province;

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}
}
