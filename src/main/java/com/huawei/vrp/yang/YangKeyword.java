/*
 * Maps YANG statement keyword text to one constant per keyword, each holding the name of its YIN
 * argument and a flag for how YIN writes it. Lookup by text scans the constants in declaration
 * order, and isKeyword only tests whether that scan found a match. The getters just expose the
 * three values passed to the constructor.
 */
package com.huawei.vrp.yang;

/**
 * The YANG keywords the tree uses, with the name of their YIN argument (null when the statement
 * takes none) and whether YIN writes that argument as a child element (RFC 7950 section 13).
 */
public enum YangKeyword {
	ACTION("action", "name", false),
	ANYDATA("anydata", "name", false),
	ANYXML("anyxml", "name", false),
	ARGUMENT("argument", "name", false),
	AUGMENT("augment", "target-node", false),
	BASE("base", "name", false),
	BELONGSTO("belongs-to", "module", false),
	BIT("bit", "name", false),
	CASE("case", "name", false),
	CHOICE("choice", "name", false),
	CONFIG("config", "value", false),
	/**
	 * Only contact, description, error-message, organization and reference are built with
	 * isYinElement true; every other constant passes false.
	 */
	CONTACT("contact", "text", true),
	CONTAINER("container", "name", false),
	DEFAULT("default", "value", false),
	DESCRIPTION("description", "text", true),
	DEVIATE("deviate", "value", false),
	DEVIATION("deviation", "target-node", false),
	ENUM("enum", "name", false),
	ERRORAPPTAG("error-app-tag", "value", false),
	ERRORMESSAGE("error-message", "value", true),
	EXTENSION("extension", "name", false),
	FEATURE("feature", "name", false),
	FRACTIONDIGITS("fraction-digits", "value", false),
	GROUPING("grouping", "name", false),
	IDENTITY("identity", "name", false),
	IFFEATURE("if-feature", "name", false),
	IMPORT("import", "module", false),
	INCLUDE("include", "module", false),
	/**
	 * INPUT and OUTPUT are the only constants built with a null argument, so getArgument returns
	 * null for them and callers must handle that.
	 */
	INPUT("input", null, false),
	KEY("key", "value", false),
	LEAF("leaf", "name", false),
	LEAFLIST("leaf-list", "name", false),
	LENGTH("length", "value", false),
	LIST("list", "name", false),
	MANDATORY("mandatory", "value", false),
	MAXELEMENTS("max-elements", "value", false),
	MINELEMENTS("min-elements", "value", false),
	MODULE("module", "name", false),
	MUST("must", "condition", false),
	NAMESPACE("namespace", "uri", false),
	NOTIFICATION("notification", "name", false),
	ORDEREDBY("ordered-by", "value", false),
	ORGANIZATION("organization", "text", true),
	OUTPUT("output", null, false),
	PATH("path", "value", false),
	PATTERN("pattern", "value", false),
	POSITION("position", "value", false),
	PREFIX("prefix", "value", false),
	PRESENCE("presence", "value", false),
	RANGE("range", "value", false),
	REFERENCE("reference", "text", true),
	REFINE("refine", "target-node", false),
	REQUIREINSTANCE("require-instance", "value", false),
	REVISION("revision", "date", false),
	REVISIONDATE("revision-date", "date", false),
	RPC("rpc", "name", false),
	STATUS("status", "value", false),
	SUBMODULE("submodule", "name", false),
	TYPE("type", "name", false),
	TYPEDEF("typedef", "name", false),
	UNIQUE("unique", "tag", false),
	UNITS("units", "name", false),
	USES("uses", "name", false),
	VALUE("value", "value", false),
	WHEN("when", "condition", false),
	YANGVERSION("yang-version", "value", false),
	YINELEMENT("yin-element", "value", false);

	/**
	 * Keyword texts must stay unique across constants, because getYangKeyword returns the first
	 * constant whose text matches.
	 */
	private String keyword;
	private String argument;
	/**
	 * Set once in the constructor and never changed, like the other two fields.
	 */
	private boolean isYinElement;

	YangKeyword(String keyword, String argument, boolean isYinElement) {
		this.keyword = keyword;
		this.argument = argument;
		this.isYinElement = isYinElement;
	}

	public String getKeyword() {
		return keyword;
	}

	public String getArgument() {
		return argument;
	}

	public boolean isYinElement() {
		return isYinElement;
	}

	/**
	 * Exact, case-sensitive match on the keyword text. Null for null or unknown text.
	 */
	public static YangKeyword getYangKeyword(String keyword) {
		if(null == keyword) {
			return null;
		}
		// Linear scan over values(). For example, "leaf-list" returns LEAFLIST, while "Leaf" and
		// "leaflist" both return null because the match uses equals.
		for(YangKeyword yangKeyword : values()) {
			if(yangKeyword.keyword.equals(keyword)) {
				return yangKeyword;
			}
		}
		return null;
	}

	/**
	 * Returns true only when getYangKeyword finds a constant, so a null or unknown text gives
	 * false.
	 */
	public static boolean isKeyword(String keyword) {
		return null != getYangKeyword(keyword);
	}
}
