/*
 * Parses a module written with CRLF line ends and every YANG quoting form, then checks its
 * comments, arguments and source positions. It writes the module with the pretty formatter and
 * parses that text back into an identical tree. A second test expects syntax errors to be reported
 * at the right line.
 */
package com.huawei.vrp.yang.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.vrp.yang.YangComment;
import com.huawei.vrp.yang.YangElement;
import com.huawei.vrp.yang.YangStatement;
import com.huawei.vrp.yang.writer.YangFormatter;
import com.huawei.vrp.yang.writer.YangWriter;

import java.util.ArrayList;

import org.junit.jupiter.api.Test;

class YangParserTest {

	private static final String MODULE = String.join("\r\n",
			"// head comment",
			"module test {",
			"  namespace \"urn:test\";",
			"  prefix t; /* block",
			"     comment */",
			"  description",
			"    \"first line  ",
			"     second \\\"line\\\"",
			"\t  indented\";",
			"  organization 'single \"quoted\"  ' + \"and \" + 'joined';",
			"  reference \"it's \\nspaced\";",
			"  contact 'trailing  ",
			"    kept';",
			"  extension ext { argument name; }",
			"  container c {",
			"    t:ext x;",
			"    leaf l { type string { pattern '[a-z]+'; } }",
			"    input;",
			"  }",
			"}");

	@Test
	void parsesWritesAndParsesBackToSameTree() throws YangParserException {
		YangParserEnv env = new YangParserEnv();
		env.setFilename("test.yang");
		ArrayList<YangElement> elements = YangParser.parseYang(MODULE, env);
		assertEquals(" head comment", ((YangComment) elements.get(0)).getComment());
		YangStatement module = (YangStatement) elements.get(1);
		// Child 2 of module comes after namespace and prefix. Its comment text has the CRLF
		// reduced to \n.
		assertEquals(" block\n     comment ", ((YangComment) module.getChild(2)).getComment());
		// Continuation lines lose indentation up to the column after the opening quote, which is
		// five here. The tab counts as eight columns, so a tab plus two spaces leaves 10 - 5 = 5
		// spaces. Trailing spaces before a line end are dropped, and \" becomes ".
		assertEquals("first line\nsecond \"line\"\n     indented", module.getChildArgument("description"));
		// Single-quoted parts keep inner double quotes and trailing spaces, and + joins the three
		// parts with nothing between them.
		assertEquals("single \"quoted\"  and joined", module.getChildArgument("organization"));
		// Inside double quotes \n becomes a newline, and the apostrophe needs no escape.
		assertEquals("it's \nspaced", module.getChildArgument("reference"));
		// Single quotes keep both the trailing spaces and the next line's indent.
		assertEquals("trailing  \n    kept", module.getChildArgument("contact"));
		YangStatement ext = module.getChild("container").getChild("t:ext");
		assertEquals("x", ext.getArgument());
		assertEquals("test.yang", ext.getParserEnv().getFilename());
		assertEquals(16, ext.getParserEnv().getCurLine());
		assertEquals(5, ext.getParserEnv().getCurColumn());
		assertEquals(null, module.getChild("container").getChild("input").getArgument());

		StringBuffer sb = new StringBuffer();
		for (YangElement element : elements) {
			sb.append(YangWriter.toYangString(element, YangFormatter.getPrettyYangFormatter(), null));
		}
		ArrayList<YangElement> again = YangParser.parseYang(sb.toString(), new YangParserEnv());
		assertEquals(elements.size(), again.size());
		for (int i = 0; i < elements.size(); i++) {
			assertSameTree(elements.get(i), again.get(i));
		}
	}

	@Test
	void syntaxErrorsGiveTheirLine() {
		assertErrorLine(3, "module m {\n  leaf x {\n    description \"open;\n  }\n}\n");
		assertErrorLine(4, "module m {\n  leaf x {\n    type string;\n  }");
	}

	private static void assertErrorLine(int line, String yang) {
		YangParserException e = assertThrows(YangParserException.class,
				() -> YangParser.parseYang(yang, new YangParserEnv()));
		assertTrue(e.toString().contains(" line:" + line + " "), e.toString());
	}

	private static void assertSameTree(YangElement expected, YangElement actual) {
		if (expected instanceof YangComment) {
			assertEquals(((YangComment) expected).getComment(), ((YangComment) actual).getComment());
			assertEquals(((YangComment) expected).isMulitiComment(), ((YangComment) actual).isMulitiComment());
			return;
		}
		YangStatement left = (YangStatement) expected;
		YangStatement right = (YangStatement) actual;
		assertEquals(left.getKeyword(), right.getKeyword());
		assertEquals(left.getArgument(), right.getArgument());
		assertEquals(left.getChildrenNumber(), right.getChildrenNumber(), left.toString());
		for (int i = 0; i < left.getChildrenNumber(); i++) {
			assertSameTree(left.getChild(i), right.getChild(i));
		}
	}
}
