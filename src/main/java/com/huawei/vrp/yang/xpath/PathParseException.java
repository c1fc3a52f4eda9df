/*
 * Checked parse error that keeps its text in description; toString returns only that text, and the
 * inherited message stays null.
 */
package com.huawei.vrp.yang.xpath;

public class PathParseException extends Exception {

	private static final long serialVersionUID = 1L;

	private String description;
	public String getDescription() {
		return description;
	}

	public PathParseException(String description) {
		super();
		this.description = description;
	}

	public String toString(){
		return this.description;
	}
}
