/*
 * Checks that parsing the YIN (XML) form of a module yields the same statement tree as parsing its
 * YANG text, and that a YIN document with a different YIN namespace is rejected with
 * YinParserException. Trees are compared recursively by keyword and argument, counting only
 * statement elements, so comments and other non-statement elements are ignored.
 */
package com.huawei.vrp.yang.yin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.huawei.vrp.yang.YangElement;
import com.huawei.vrp.yang.YangStatement;
import com.huawei.vrp.yang.model.util.Env;
import com.huawei.vrp.yang.parser.YangParser;
import com.huawei.vrp.yang.parser.YangParserEnv;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class YinParserTest {
	private static final String YANG = "module m {\n"
			+ "  namespace \"urn:m\";\n"
			+ "  prefix m;\n"
			+ "  import ext { prefix ex; }\n"
			+ "  // not compared\n"
			+ "  container top {\n"
			+ "    description \"the top container\";\n"
			+ "    ex:label \"top label\";\n"
			+ "    ex:note \"a note\";\n"
			+ "    leaf name { type string; description \"a name\"; }\n"
			+ "    container inner { leaf id { type uint32; } }\n"
			+ "  }\n"
			+ "}\n";

	/**
	 * The two extension uses carry their argument differently, one as an attribute and one as
	 * nested element text, so both encodings are checked against the YANG tree.
	 */
	private static final String YIN = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
			+ "<module name=\"m\" xmlns=\"urn:ietf:params:xml:ns:yang:yin:1\" xmlns:ex=\"urn:ext\">\n"
			+ "  <namespace uri=\"urn:m\"/>\n"
			+ "  <prefix value=\"m\"/>\n"
			+ "  <import module=\"ext\"><prefix value=\"ex\"/></import>\n"
			+ "  <!-- not compared -->\n"
			+ "  <container name=\"top\">\n"
			+ "    <description><text>the top container</text></description>\n"
			+ "    <ex:label name=\"top label\"/>\n"
			+ "    <ex:note><ex:text>a note</ex:text></ex:note>\n"
			+ "    <leaf name=\"name\"><type name=\"string\"/><description><text>a name</text></description></leaf>\n"
			+ "    <container name=\"inner\"><leaf name=\"id\"><type name=\"uint32\"/></leaf></container>\n"
			+ "  </container>\n"
			+ "</module>\n";

	@Test
	void yinGivesTheYangTree() throws Exception {
		YangParserEnv parserEnv = new YangParserEnv();
		// Start at position 0 of the same text that is passed to parseYang; the first statement
		// returned is the module.
		parserEnv.setCurPos(0);
		parserEnv.setYangStr(YANG);
		YangStatement expected = statements(YangParser.parseYang(YANG, parserEnv)).get(0);
		Env env = new Env();
		env.setParserEnv(new YangParserEnv());
		assertTree(expected, YinParser.parseYin(YIN, env));
		// The replace changes only the xmlns value, so the rejection comes from the namespace
		// alone.
		assertThrows(YinParserException.class,
				() -> YinParser.parseYin(YIN.replace("yang:yin:1", "yang:yin:2"), env));
	}

	private static void assertTree(YangStatement expected, YangStatement actual) {
		assertEquals(expected.getKeyword(), actual.getKeyword());
		assertEquals(expected.getArgument(), actual.getArgument());
		List<YangStatement> e = statements(expected.getChildren());
		List<YangStatement> a = statements(actual.getChildren());
		// Sizes must match before the loop, otherwise a.get(i) could go out of range; children are
		// matched by position, so order matters.
		assertEquals(e.size(), a.size(), "children of " + expected);
		for (int i = 0; i < e.size(); i++) {
			assertTree(e.get(i), a.get(i));
		}
	}

	private static List<YangStatement> statements(List<YangElement> elements) {
		List<YangStatement> list = new ArrayList<>();
		// A null children list gives an empty list, so a statement with no children compares as
		// having zero.
		for (int i = 0; null != elements && i < elements.size(); i++) {
			if (elements.get(i) instanceof YangStatement) {
				list.add((YangStatement) elements.get(i));
			}
		}
		return list;
	}
}
