/*
 * Express record of an order, held by Destination and returned by both getLogistics and
 * getOrderInfo. Only the company and the bill number can be read back. getNumber and getOrderId
 * both return the title field, so setTitle feeds both.
 */
package com.torrelia.tourist.bean;

import java.io.Serializable;

/**
 * Express (logistics) of an order (JsonParser.parseOrder).
 */
public class Guide implements Serializable {

	private static final long serialVersionUID = 1L;

	/** order_id */
	private int id;
	/** id */
	private int sortOrder;
	/** name of the express company */
	private String content;
	/** number of the express bill */
	private String title;
	/** price */
	private String name;

	public void setId(int id) {
		this.id = id;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	/**
	 * Reads content, which setContent fills.
	 */
	public String getCompany() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getNumber() {
		return title;
	}

	public String getOrderId() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setName(String name) {
		this.name = name;
	}
}
