package com.huawei.vrp.yang.writer;

import com.huawei.vrp.yang.YangComment;
import com.huawei.vrp.yang.YangElement;
import com.huawei.vrp.yang.YangStatement;

/**
 * Writes statements and comments as YANG text that YangParser reads back to the same tree.
 */
public class YangWriter {

	/**
	 * Writes the element and its children. indentation prefixes the element's lines, and null
	 * means column 0. The result always ends with a line break. Returns null when the element or
	 * the formatter is null.
	 */
	public static String toYangString(YangElement element, YangFormatter formatter, String indentation) {
		if (null == element || null == formatter) {
			return null;
		}
		String indent = null == indentation ? "" : indentation;
		StringBuffer sb = new StringBuffer(indent);
		if (element instanceof YangComment) {
			YangComment comment = (YangComment) element;
			if (comment.isMulitiComment()) {
				sb.append("/*" + comment.getComment() + "*/\n");
			} else {
				sb.append("//" + comment.getComment() + "\n");
			}
			return sb.toString();
		}
		YangStatement statement = (YangStatement) element;
		sb.append(statement.getKeyword());
		if (null != statement.getArgument()) {
			sb.append(" " + toArgumentString(statement, indent));
		}
		if (!statement.hasChildren()) {
			sb.append(";\n");
			return sb.toString();
		}
		sb.append(" {\n");
		for (YangElement child : statement.getChildren()) {
			sb.append(toYangString(child, formatter, indent + formatter.getIndent()));
		}
		sb.append(indent + "}\n");
		return sb.toString();
	}

	/**
	 * Bare when no quotes are needed. Otherwise double quotes with continuation lines indented one
	 * column past the opening quote, which the stripping of RFC 7950 6.1.3 removes again. That
	 * stripping would also drop whitespace before a line break, so such text is single-quoted, or
	 * written with "\n" escapes when it holds a single quote too.
	 */
	private static String toArgumentString(YangStatement statement, String indent) {
		String argument = statement.getArgument();
		if (!statement.isIsNeedQuotes()) {
			return argument;
		}
		String escaped = argument.replace("\\", "\\\\").replace("\"", "\\\"");
		if (argument.contains(" \n") || argument.contains("\t\n")) {
			if (!argument.contains("'")) {
				return "'" + argument + "'";
			}
			return "\"" + escaped.replace("\n", "\\n") + "\"";
		}
		String prefix = indent + " ".repeat(statement.getKeyword().length() + 2);
		String[] lines = escaped.split("\n", -1);
		StringBuffer sb = new StringBuffer("\"" + lines[0]);
		for (int i = 1; i < lines.length; i++) {
			sb.append("\n");
			if (!lines[i].isEmpty()) {
				sb.append(prefix);
			}
			sb.append(lines[i]);
		}
		sb.append("\"");
		return sb.toString();
	}
}
