/*
 * App version record: a build number as an int, plus the apk URL and release log as text. Only
 * version, url and releaseLog can be read back.
 */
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
	private int version;
	/** url of the apk */
	private String url;
	/** release_log */
	private String releaseLog;

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * An int, so comparing with an installed build is a plain numeric test; for example, 12
	 * against 11 means this build is newer.
	 */
	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getReleaseLog() {
		return releaseLog;
	}

	public void setReleaseLog(String releaseLog) {
		this.releaseLog = releaseLog;
	}
}
