/*
 * Models one parsed statement as a keyword, an optional argument and an ordered list of children
 * that mixes substatements and comments. addChild creates the child list on first use, so before
 * that every child query returns null, zero or false rather than an empty result. Lookups by name
 * walk the list in order, skip comments, and match on the keyword with String.equals. Each
 * statement owns its own YangParserEnv, and clearAllParseStatus walks the subtree to reset those
 * of the descendants. isIsNeedQuotes decides whether the argument needs quotes when written out,
 * and the overloaded equals compares whole subtrees.
 */
package com.huawei.vrp.yang;

import com.huawei.vrp.yang.parser.YangParserEnv;

import java.util.ArrayList;

public class YangStatement implements YangElement{
	
	private String keyword;
	private String argument;
	/**
	 * A new env is created for each instance, so each statement keeps its own parse state unless
	 * setParserEnv replaces it.
	 */
	private YangParserEnv parserEnv = new YangParserEnv();
	
	/**
	 * Makes isIsNeedQuotes return true even when the argument itself would not need quotes.
	 */
	private boolean isNeedQuotes = false;

	/**
	 * Stays null until the first non-null child is added; insertion order is kept, and equals and
	 * the index lookups depend on it.
	 */
	private ArrayList<YangElement> subElements;

	/**
	 * Resets descendants only, so this statement's own env is left as it is, and comment children
	 * are skipped. Each child's subtree is cleared before that child is set to UNPARSE.
	 */
	public void clearAllParseStatus() {
		if(null == subElements) {
			return;
		}
		for(YangElement subStatement : subElements) {
			if(null == subStatement ){
				continue;
			} else if(!(subStatement instanceof YangStatement)) {
				continue;
			}
			else {
				YangStatement stat = (YangStatement)subStatement;
				stat.clearAllParseStatus();
				stat.getParserEnv().setStatus(YangParserEnv.ParseStatus.UNPARSE);
			}
			
		}
	}
	
	public void setNeedQuotes(boolean isNeedQuotes) {
		this.isNeedQuotes = isNeedQuotes;
	}

	public YangParserEnv getParserEnv() {
		return parserEnv;
	}

	public void setParserEnv(YangParserEnv parserEnv) {
		this.parserEnv = parserEnv;
	}

	/**
	 * True if quotes are forced, or if the argument is empty or contains a space, tab, newline,
	 * semicolon, brace, either quote character or a comment marker; a null argument gives false.
	 * For example "abc" gives false, while "a b", "x;" and "" give true.
	 */
	public boolean isIsNeedQuotes() {
		if(true == isNeedQuotes) {
			return true;
		}
		if(null == argument) {
			return false;
		} else if(0 == argument.length()){
			return true;
		} else if(argument.contains(" ") || argument.contains("\t") || argument.contains(";")
				|| argument.contains("{") ||argument.contains("}") || argument.contains("\"") 
				|| argument.contains("'") || argument.contains("//") ||argument.contains("/*")
				|| argument.contains("*/") || argument.contains("\n")) {
			return true;
		}
		return false;
	}

	public YangStatement(String keyword) {
		this.keyword = keyword;
	}
	
	public YangStatement(String keyword, String argument) {
		this.keyword = keyword;
		this.argument = argument;
	}
	
	public String getKeyword() {
		return keyword;
	}
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	public String getArgument() {
		return argument;
	}
	public void setArgument(String argument) {
		this.argument = argument;
	}
	
	/**
	 * Null elements are ignored, so this method never puts null into the list; the list starts
	 * with a capacity of one.
	 */
	public void addChild(YangElement element) {
		if(null == element) {
			return;
		} else if(null == subElements){
			subElements = new ArrayList<YangElement>(1);
		}
		subElements.add(element);
	}
	
	/**
	 * Returns null when there are no children or the index is at or past the end.
	 */
	public YangElement getChild(int index) {
		if(null == subElements) {
			return null;
		} else if(index >= subElements.size()) {
			return null;
		}
		return subElements.get(index);
	}
	
	/**
	 * Collects the child statements whose keyword equals name, in document order. Returns null,
	 * never an empty list, when there are no children or no match.
	 */
	public ArrayList<YangStatement> getChildren(String name) {
		
		ArrayList<YangStatement> list = null;
		if(null == subElements) {
			return null;
		}
		int size = subElements.size();
		for(int i = 0; i < size; i++) {
			if(!(getChild(i) instanceof YangStatement)) {
				continue;
			}
			YangStatement element = (YangStatement)getChild(i);
			if(null == element) {
				continue;
			} else if(element.getKeyword().equals(name)) {
				if(null == list) {
					list = new ArrayList<YangStatement>(1);
				}
				list.add(element);
			}
		}
		return list;
	}
	
	public ArrayList<YangElement> getChildren() {
		return subElements;
	}
	/**
	 * Returns a child only when exactly one child has this keyword. With two "leaf" children,
	 * getChildren returns a list of size 2 and this returns null.
	 */
	public YangStatement getChild(String name) {
		ArrayList<YangStatement> list = getChildren(name);
		if(null == list) {
			return null;
		} else if(1 != list.size()) {
			return null;
		} else {
			return list.get(0);
		}
	}

	/**
	 * Follows getChild's rule, so a repeated child name gives null just as a missing one does.
	 */
	public String getChildArgument(String childName) {
		YangStatement statement = getChild(childName);
		if(null != statement) {
			return statement.argument;
		}
		return null;
	}

	/**
	 * The index counts only the children with this keyword. With children leaf a, container b and
	 * leaf c, index 1 for "leaf" gives "c". An index at or past the number of matches gives null.
	 */
	public String getChildArgument(String childName, int index) {
		ArrayList<YangStatement> list = getChildren(childName);
		if(null == list) {
			return null;
		} else if(0 == list.size()) {
			return null;
		} else if(index >= list.size()) {
			return null;
		}
		YangStatement element = list.get(index);
		if(null == element) {
			return null;
		}
		return element.argument;
	}

	/**
	 * Keyword, argument (null matches only null) and child count must match, and children are then
	 * compared pairwise in order: child statements with this method, comments by reference.
	 */
	public boolean equals(YangStatement element) {
		
		int i = 0;
		int selfSize = 0;
		int sourceSize = 0;
		if(null == element) {
			return false;
		} else if(!(keyword.equals(element.keyword))) {
			return false;
		} else if(!(null == argument ? null == element.argument : argument.equals(element.argument))) {
			return false;
		} 
		selfSize = getChildrenNumber();
		sourceSize = element.getChildrenNumber();
		if(selfSize != sourceSize) {
			return false;
		} else if(0 == selfSize) {
			return true;
		}
		for(i = 0; i< selfSize; i++) {
			YangElement selfSubElement = subElements.get(i);
			YangElement sourceSubElement = element.subElements.get(i);
			if(!(selfSubElement instanceof YangStatement && sourceSubElement instanceof YangStatement
					? ((YangStatement)selfSubElement).equals((YangStatement)sourceSubElement) : selfSubElement.equals(sourceSubElement))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Removes every child for which equals(element) holds. Because the static type here is
	 * YangElement, Java picks Object.equals (identity) rather than the overloaded
	 * equals(YangStatement).
	 */
	public void removeChild(YangElement element) {
		if(null == subElements) {
			return;
		}
		int i = 0;
		int size = subElements.size();
		for(i =0; i<size; i++) {
			YangElement statement = subElements.get(i);
			if(statement.equals(element)) {
				subElements.remove(i);
				// Stepping i and size back means the element that shifts into slot i is checked
				// too. For [a, a, b], removing a takes out both entries and leaves [b].
				i--;
				size--;
			}
		}
	}

	public void removeChild(String name) {
		if(null == subElements) {
			return;
		}
		int i = 0;
		int size = subElements.size();
		for(i =0; i<size; i++) {
			if(!(subElements.get(i) instanceof YangStatement)) {
				continue;
			}
			YangStatement statement = (YangStatement) subElements.get(i);
			if(statement.getKeyword().equals(name)) {
				subElements.remove(i);
				// The same back-step removes adjacent children with this keyword; comments are
				// never matched here.
				i--;
				size--;
			}
		}
		
	}

	/**
	 * An empty statement or an index at or past the end is ignored without an error.
	 */
	public void removeChild(int index) {
		if(null == subElements) {
			return;
		} else if(index >= subElements.size()) {
			return;
		}
		subElements.remove(index);
	}

	public boolean hasChildren() {
		if(null == subElements) {
			return false;
		}
		if( 0 == subElements.size()) {
			return false;
		}
		return true;
	}

	public int getChildrenNumber() {
		if(null == subElements) {
			return 0;
		}
		return subElements.size();
	}

	/**
	 * Counts only statements, so comments never match; returns 0 when the child list has never
	 * been created.
	 */
	public int getChildrenNumber(String childName) {
		int number = 0;
		if(null == subElements) {
			return number;
		}
		int size = subElements.size();
		for(int i = 0; i < size; i++) {
			if(!(getChild(i) instanceof YangStatement)) {
				continue;
			}
			YangStatement element = (YangStatement)getChild(i);
			if(null == element) {
				continue;
			} else if(element.getKeyword().equals(childName)) {
				number++;
			}
		}
		return number;
	}

	/**
	 * Writes the keyword, a space, then the argument if there is one. ("leaf", "name") gives "leaf
	 * name", and a null argument gives "leaf " with a trailing space.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(getKeyword());
		sb.append(" ");
		if(null != argument) {
			sb.append(getArgument());
		}
		return sb.toString();
	}


}
