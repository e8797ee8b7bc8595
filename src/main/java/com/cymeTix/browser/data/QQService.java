/*
 * Read-only holder of an id string and a code string.
 */
package com.cymeTix.browser.data;

public class QQService {
	private String id;
	private String code;

	public String getId() {
		return id;
	}

	public String getCode() {
		return code;
	}
}
