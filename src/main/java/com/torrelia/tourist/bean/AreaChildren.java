/*
 * Data holder for a child area: id, name, summary, HTML description and a cover image map. It is
 * both Parcelable and Serializable. writeToParcel and CREATOR must handle the same five fields in
 * the same order: id, name, summary, description, cover. A mismatch would read values into the
 * wrong fields.
 */
package com.torrelia.tourist.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A child area (JsonParser.parseAreas). Parcelable: NewMainActivity hands the list to AreaChildrenActivity
 * through putParcelableArrayListExtra.
 */
public class AreaChildren implements Parcelable, Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	/** summary */
	private String summary;
	/** description (HTML) */
	private String description;
	/** cover: small, medium, large, full */
	private HashMap<String, String> cover;

	/**
	 * Rebuilds an area in write order, and the cover map comes back through readSerializable with
	 * an unchecked cast to a String map.
	 */
	public static final Parcelable.Creator<AreaChildren> CREATOR = new Parcelable.Creator<AreaChildren>() {

		@Override
		public AreaChildren createFromParcel(Parcel source) {
			AreaChildren area = new AreaChildren();
			area.id = source.readInt();
			area.name = source.readString();
			area.summary = source.readString();
			area.description = source.readString();
			area.cover = (HashMap<String, String>) source.readSerializable();
			return area;
		}

		@Override
		public AreaChildren[] newArray(int size) {
			return new AreaChildren[size];
		}
	};

	/**
	 * Returns 0 because no file descriptors are written.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(name);
		dest.writeString(summary);
		dest.writeString(description);
		// The cover map is written as one Serializable value, and a null map is allowed.
		dest.writeSerializable(cover);
	}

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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public HashMap<String, String> getCover() {
		return cover;
	}

	public void setCover(HashMap<String, String> cover) {
		this.cover = cover;
	}
}
