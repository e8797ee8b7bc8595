/*
 * Read-only holder of an integer status, a fanli string and a message string.
 */
package com.cymeTix.browser.data;

public class BackData {
	private int status;
	private String fanli;
	private String msg;

	public int getStatus() {
		return status;
	}

	public String getFanli() {
		return fanli;
	}

	public String getMsg() {
		return msg;
	}
}
