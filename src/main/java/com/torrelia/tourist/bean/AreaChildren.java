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
	private String code;
	/** description (HTML) */
	private String parentCode;
	/** cover: small, medium, large, full */
	private HashMap<String, String> children;

	public static final Parcelable.Creator<AreaChildren> CREATOR = new Parcelable.Creator<AreaChildren>() {

		@Override
		public AreaChildren createFromParcel(Parcel source) {
			AreaChildren area = new AreaChildren();
			area.id = source.readInt();
			area.name = source.readString();
			area.code = source.readString();
			area.parentCode = source.readString();
			area.children = (HashMap<String, String>) source.readSerializable();
			return area;
		}

		@Override
		public AreaChildren[] newArray(int size) {
			return new AreaChildren[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(name);
		dest.writeString(code);
		dest.writeString(parentCode);
		dest.writeSerializable(children);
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

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getParentCode() {
		return parentCode;
	}

	public void setParentCode(String parentCode) {
		this.parentCode = parentCode;
	}

	public HashMap<String, String> getChildren() {
		return children;
	}

	public void setChildren(HashMap<String, String> children) {
		this.children = children;
	}
}
