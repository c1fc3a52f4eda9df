package com.huawei.vrp.yang.parser;

import com.huawei.vrp.util.ErrTag;

/**
 * An error found while reading YANG text or building the model from it, with the position it
 * refers to.
 */
public class YangParserException extends Exception {
	private static final long serialVersionUID = 3521458741207385915L;
	private YangParserEnv parserEnv;
	private ErrTag errorTag;
	private int line;
	private int column;
	private String description;

	public YangParserException(YangParserEnv env, ErrTag errTag, int line, int column, String description) {
		super(description);
		this.parserEnv = env;
		this.errorTag = errTag;
		this.line = line;
		this.column = column;
		this.description = description;
	}

	/**
	 * Shown to users, for example "@/a/m.yang line:3 column:5" and "error: unterminated string" on
	 * the next line. The file name is null when the env is null or has none.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("@" + (null == parserEnv ? null : parserEnv.getFilename()));
		sb.append(" line:" + line + " column:" + column + "\n");
		if (null != errorTag) {
			sb.append(errorTag.getFieldName() + ": ");
		}
		sb.append(description);
		return sb.toString();
	}
}
