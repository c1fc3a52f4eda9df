package com.huawei.vrp.yang.writer;

/**
 * Layout settings for YangWriter.
 */
public class YangFormatter {

	private String indent;

	private YangFormatter(String indent) {
		this.indent = indent;
	}

	/**
	 * One statement per line, two spaces per nesting level.
	 */
	public static YangFormatter getPrettyYangFormatter() {
		return new YangFormatter("  ");
	}

	/**
	 * The text added to the indentation for each nesting level.
	 */
	public String getIndent() {
		return indent;
	}
}
