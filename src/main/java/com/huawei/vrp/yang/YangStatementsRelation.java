/*
 * Holds the table of statement grammars, one YangStatementRelation for each statement element,
 * loaded once from a classpath XML resource and shared through getInstance. The root element must
 * be named statements. Its statement children are parsed in order and appended, and other children
 * are skipped. Lookup by keyword returns the first relation with that name.
 */
package com.huawei.vrp.yang;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;

public class YangStatementsRelation {
	/**
	 * Cached only after a load succeeds, so a failed load leaves it null and the next getInstance
	 * call tries again.
	 */
	private static YangStatementsRelation self;
	private ArrayList<YangStatementRelation> statements;

	private YangStatementsRelation() {
	}

	public boolean addStatement(YangStatementRelation statement) {
		if (null == statement) {
			return false;
		} else if (null == statements) {
			statements = new ArrayList<YangStatementRelation>();
		}
		return statements.add(statement);
	}

	public YangStatementRelation getStatement(String name) {
		if (null == name) {
			return null;
		}
		if (null == statements) {
			return null;
		}
		for (YangStatementRelation statement : statements) {
			if (null == statement) {
				continue;
			} else if (statement.getName().equals(name)) {
				return statement;
			}
		}
		return null;
	}

	public boolean parse(Element element) {
		if (null == element) {
			return false;
		} else if (!element.getName().equals("statements")) {
			return false;
		}
		List<Element> subElements = element.getChildren();
		for (Element subElement : subElements) {
			if (null == subElement) {
				continue;
			} else if (!subElement.getName().equals("statement")) {
				continue;
			}
			YangStatementRelation statement = new YangStatementRelation();
			statement.parse(subElement);
			addStatement(statement);
		}
		return true;
	}

	public boolean parse(File file) throws JDOMException, IOException {
		if (null == file) {
			return false;
		}

		SAXBuilder builder = new SAXBuilder();
		// With this feature set, the parser rejects any document that has a DOCTYPE declaration by
		// throwing JDOMException.
		builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);

		Document myDocument = builder.build(file);

		return parse(myDocument.getRootElement());
	}

	/**
	 * Returns the cached table, or loads it. A parse error, an I/O error or a root not named
	 * statements gives null; the two exception paths also print the stack trace.
	 */
	public static YangStatementsRelation getInstance() {
		if (null != self) {
			return self;
		}
		// Read through its URL, so the table is found in a jar and under a path with spaces.
		URL url = YangStatementsRelation.class.getClassLoader().getResource("com/netscenery/yang/model/yangStatements.xml");
		SAXBuilder builder = new SAXBuilder();
		builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		YangStatementsRelation statementsRelation = new YangStatementsRelation();
		try {
			if (!statementsRelation.parse(builder.build(url).getRootElement())) {
				return null;
			}
			self = statementsRelation;
		} catch (JDOMException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return self;
	}
	
	/**
	 * Returns only the statement's direct substatements, not those inside its classes, and null
	 * for an unknown keyword.
	 */
	public ArrayList<YangStatementRelation.SubStatement> getSubStatements(String keyword) {
		YangStatementRelation statementRelation = getStatement(keyword);
		if(null != statementRelation) {
			return statementRelation.getSubStatements();
		}
		return null;
	}

}
