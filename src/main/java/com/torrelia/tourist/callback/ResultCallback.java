/*
 * The success text differs by path: either the stored token itself, or a refresh answer's full
 * JSON.
 */
package com.torrelia.tourist.callback;

/**
 * Answer of AuthManager.checkLogin / refreshToken: onSuccess gets the token text, onFailure a
 * message to show.
 */
public interface ResultCallback {
	void onSuccess(String result);

	void onFailure(String message);
}
