/*
 * Holds one comment's text and its isMulitiComment flag, so that comments can sit as YangElement
 * children of a YangStatement next to its substatements.
 */
package com.huawei.vrp.yang;

public class YangComment implements YangElement {
	
	private boolean isMulitiComment;
	private String comment;
	
	public boolean isMulitiComment() {
		return isMulitiComment;
	}
	public void setMulitiComment(boolean isMulitiComment) {
		this.isMulitiComment = isMulitiComment;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
}
