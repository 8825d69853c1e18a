/*
 * One product line inside a Destination's getSpots list. It holds a price kept as text rather than
 * a number, a name in the code field, an integer count and a photo map keyed by size.
 */
package com.torrelia.tourist.bean;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A product of an order (JsonParser.parseOrders, parseOrder).
 */
public class Facility implements Serializable {

	private static final long serialVersionUID = 1L;

	/** price */
	private String price;
	/** name */
	private String code;
	/** quantity */
	private int count;
	/** photos: small, medium, large, full */
	private HashMap<String, String> attributes;

	/**
	 * Price stays a String, so any arithmetic, such as price times count for a line total, needs
	 * the caller to parse it first.
	 */
	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public HashMap<String, String> getAttributes() {
		return attributes;
	}

	public void setAttributes(HashMap<String, String> attributes) {
		this.attributes = attributes;
	}
}
