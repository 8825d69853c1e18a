/*
 * Has no fields or methods of its own; it serves only as a common Serializable type.
 */
package com.torrelia.tourist.bean;

import java.io.Serializable;

/**
 * Base type of the user bean: JsonParser.parseUser returns a Detail, which callers also hold as a User.
 */
public class User implements Serializable {

	private static final long serialVersionUID = 1L;

}
