package com.huawei.vrp.yang.parser;

/**
 * Parse state of YANG text. The parser keeps its running position here, and every parsed
 * statement gets its own copy holding the file name, the 1-based line and column of its keyword and
 * the status the model builders track.
 */
public class YangParserEnv {

	/**
	 * How far the model builders got with a statement.
	 */
	public enum ParseStatus {
		UNPARSE, PARSING, PARSED, FAILED
	}

	private int curPos;
	private String yangStr;
	private String filename;
	private int curLine;
	private int curColumn;
	private ParseStatus status = ParseStatus.UNPARSE;
	private String errorMsg;

	public void setCurPos(int curPos) {
		this.curPos = curPos;
	}

	public void setYangStr(String yangStr) {
		this.yangStr = yangStr;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public int getCurLine() {
		return curLine;
	}

	public void setCurLine(int curLine) {
		this.curLine = curLine;
	}

	public int getCurColumn() {
		return curColumn;
	}

	public void setCurColumn(int curColumn) {
		this.curColumn = curColumn;
	}

	public ParseStatus getStatus() {
		return status;
	}

	public void setStatus(ParseStatus status) {
		this.status = status;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}
}
