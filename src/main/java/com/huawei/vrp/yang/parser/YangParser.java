package com.huawei.vrp.yang.parser;

import com.huawei.vrp.util.ErrTag;
import com.huawei.vrp.yang.YangComment;
import com.huawei.vrp.yang.YangElement;
import com.huawei.vrp.yang.YangStatement;

import java.util.ArrayList;

/**
 * Reads YANG text (RFC 7950 section 6) into statements and comments. Lines and columns are
 * 1-based, CRLF counts as one line break and a leading byte order mark is skipped.
 */
public class YangParser {

	private static final String IDENTIFIER = "[A-Za-z_][A-Za-z0-9_.-]*";

	private String text;
	private YangParserEnv env;
	private int pos = 0;
	private int line = 1;
	private int column = 1;

	private YangParser(String text, YangParserEnv env) {
		this.text = text;
		this.env = env;
	}

	/**
	 * Returns the top-level elements in source order. Comments are kept as elements without their
	 * markers. Arguments are unquoted, unescaped and joined, and a missing one is null. Every
	 * statement gets its own env with the file name of env and the position of its keyword. A
	 * syntax error throws with env set to the offending position.
	 */
	public static ArrayList<YangElement> parseYang(String yangStr, YangParserEnv env) throws YangParserException {
		if (null == yangStr || null == env) {
			return null;
		}
		YangParser parser = new YangParser(yangStr.replace("\r\n", "\n"), env);
		if (parser.text.startsWith("\uFEFF")) {
			parser.pos = 1;
		}
		YangStatement root = new YangStatement(null);
		parser.parseBlock(root, true);
		ArrayList<YangElement> elements = root.getChildren();
		return null == elements ? new ArrayList<YangElement>() : elements;
	}

	/**
	 * Reads statements into parent up to the closing brace, or up to the end of the text at top
	 * level.
	 */
	private void parseBlock(YangStatement parent, boolean top) throws YangParserException {
		while (true) {
			skipBlanks(parent);
			if (pos >= text.length()) {
				if (top) {
					return;
				}
				throw error(line, column, "unexpected end of file: missing '}'");
			}
			if ('}' == text.charAt(pos)) {
				if (top) {
					throw error(line, column, "unexpected '}'");
				}
				next();
				return;
			}
			parent.addChild(parseStatement(parent));
		}
	}

	/**
	 * Comments between the keyword and the terminating ';' or '{' go to parent, before the
	 * statement.
	 */
	private YangStatement parseStatement(YangStatement parent) throws YangParserException {
		YangParserEnv statementEnv = new YangParserEnv();
		statementEnv.setFilename(env.getFilename());
		statementEnv.setCurLine(line);
		statementEnv.setCurColumn(column);
		String keyword = readUnquoted();
		if (!keyword.matches(IDENTIFIER + "(:" + IDENTIFIER + ")?")) {
			throw error(statementEnv.getCurLine(), statementEnv.getCurColumn(), "invalid keyword: "
					+ (keyword.isEmpty() ? text.charAt(pos) : keyword));
		}
		skipBlanks(parent);
		String argument = null;
		boolean quoted = isQuote();
		if (quoted) {
			argument = readQuoted();
			skipBlanks(parent);
			while (pos < text.length() && '+' == text.charAt(pos)) {
				next();
				skipBlanks(parent);
				if (!isQuote()) {
					throw error(line, column, "'+' must be followed by a quoted string");
				}
				argument += readQuoted();
				skipBlanks(parent);
			}
		} else if (pos < text.length() && ';' != text.charAt(pos) && '{' != text.charAt(pos)) {
			argument = readUnquoted();
			skipBlanks(parent);
		}
		if (pos >= text.length() || (';' != text.charAt(pos) && '{' != text.charAt(pos))) {
			throw error(line, column, "missing ';' or '{' after argument");
		}
		YangStatement statement = new YangStatement(keyword, argument);
		statement.setParserEnv(statementEnv);
		statement.setNeedQuotes(quoted);
		if ('{' == next()) {
			parseBlock(statement, false);
		}
		return statement;
	}

	private boolean isQuote() {
		return pos < text.length() && ('"' == text.charAt(pos) || '\'' == text.charAt(pos));
	}

	/**
	 * Reads up to whitespace, ';', '{', '}' or a comment start.
	 */
	private String readUnquoted() {
		int start = pos;
		while (pos < text.length()) {
			char c = text.charAt(pos);
			if (Character.isWhitespace(c) || ';' == c || '{' == c || '}' == c
					|| text.startsWith("//", pos) || text.startsWith("/*", pos)) {
				break;
			}
			next();
		}
		return text.substring(start, pos);
	}

	/**
	 * Single quotes are verbatim. Double quotes apply the escapes \n \t \" \\ and, at each line
	 * break, drop the whitespace before it and the indentation after it up to and including the
	 * column of the opening quote, a tab counting as 8 spaces.
	 */
	private String readQuoted() throws YangParserException {
		int startLine = line;
		int startColumn = column;
		int lineStart = text.lastIndexOf('\n', pos - 1) + 1;
		int limit = 1;
		for (int i = lineStart; i < pos; i++) {
			limit += '\t' == text.charAt(i) ? 8 : 1;
		}
		char quote = next();
		StringBuffer sb = new StringBuffer();
		while (true) {
			if (pos >= text.length()) {
				throw error(startLine, startColumn, "unterminated string");
			}
			char c = next();
			if (quote == c) {
				return sb.toString();
			} else if ('\'' == quote) {
				sb.append(c);
			} else if ('\\' == c && pos < text.length()) {
				char escaped = next();
				switch (escaped) {
				case 'n':
					sb.append('\n');
					break;
				case 't':
					sb.append('\t');
					break;
				case '"':
				case '\\':
					sb.append(escaped);
					break;
				default:
					sb.append(c).append(escaped);
				}
			} else if ('\n' == c) {
				while (0 < sb.length() && (' ' == sb.charAt(sb.length() - 1) || '\t' == sb.charAt(sb.length() - 1))) {
					sb.deleteCharAt(sb.length() - 1);
				}
				sb.append(c);
				int width = 0;
				while (width < limit && pos < text.length() && (' ' == text.charAt(pos) || '\t' == text.charAt(pos))) {
					width += ' ' == next() ? 1 : 8;
				}
				if (width > limit) {
					sb.append(" ".repeat(width - limit));
				}
			} else {
				sb.append(c);
			}
		}
	}

	/**
	 * Skips whitespace and adds the comments on the way to parent.
	 */
	private void skipBlanks(YangStatement parent) throws YangParserException {
		while (pos < text.length()) {
			int end;
			boolean multiLine = text.startsWith("/*", pos);
			if (Character.isWhitespace(text.charAt(pos))) {
				next();
				continue;
			} else if (multiLine) {
				end = text.indexOf("*/", pos + 2);
				if (-1 == end) {
					throw error(line, column, "unterminated comment");
				}
			} else if (text.startsWith("//", pos)) {
				end = text.indexOf('\n', pos);
				end = -1 == end ? text.length() : end;
			} else {
				return;
			}
			YangComment comment = new YangComment();
			comment.setComment(text.substring(pos + 2, end));
			comment.setMulitiComment(multiLine);
			parent.addChild(comment);
			while (pos < end) {
				next();
			}
			if (multiLine) {
				next();
				next();
			}
		}
	}

	private char next() {
		char c = text.charAt(pos++);
		if ('\n' == c) {
			line++;
			column = 1;
		} else {
			column++;
		}
		return c;
	}

	private YangParserException error(int errorLine, int errorColumn, String description) {
		env.setCurLine(errorLine);
		env.setCurColumn(errorColumn);
		return new YangParserException(env, ErrTag.ERROR, errorLine, errorColumn, description);
	}
}
