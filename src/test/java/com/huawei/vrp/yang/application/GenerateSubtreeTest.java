/*
 * Runs the generateSubtree action on a copy of the subtree sample modules and checks the
 * subtree.xml it writes. The file must hold a filter element of type subtree containing the
 * modules' data nodes, with nodes from another namespace marked where they sit. A second test
 * parses sys.yang listed before sys-sub.yang and expects the submodule's log node on the main
 * module.
 */
package com.huawei.vrp.yang.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.vrp.yang.api.ModuleParserContext;
import com.huawei.vrp.yang.api.YangApi;
import com.huawei.vrp.yang.api.YangContext;
import com.huawei.vrp.yang.model.MainModule;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GenerateSubtreeTest {

	private static final String SRC = "src/test/resources/subtree";

	@Test
	void writesFilterOfDataNodes(@TempDir Path dir) throws Exception {
		// The action writes subtree.xml into the directory it reads, so the sample files are
		// copied rather than used in place.
		for (File f : new File(SRC).listFiles()) {
			Files.copy(f.toPath(), dir.resolve(f.getName()));
		}
		PrintStream console = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			Action.main(new String[] {"generateSubtree", dir.toString()});
		} finally {
			System.setOut(console);
		}
		// The action must print nothing to standard output for this input.
		assertEquals("", out.toString("UTF-8"));

		Element filter = new SAXBuilder().build(dir.resolve("subtree.xml").toFile()).getRootElement();
		assertEquals("filter", filter.getName());
		assertEquals("subtree", filter.getAttributeValue("type"));
		// Module order follows the directory listing, so the top elements are compared sorted.
		List<String> tops = new ArrayList<String>();
		for (Element top : filter.getChildren()) {
			tops.add(dump(top, ""));
		}
		Collections.sort(tops);
		// In dump's notation, auth[user tag@urn:sys-ext] means tag sits under auth in namespace
		// urn:sys-ext, while user shares urn:sys with its parent.
		assertEquals(List.of("enabled@urn:sys-ext", "log@urn:sys[level]",
				"system@urn:sys[name host auth[user tag@urn:sys-ext] port path udp-port@urn:sys-ext]",
				"user@urn:sys[id role]"), tops);
	}

	@Test
	void mainModuleListedBeforeItsSubmoduleKeepsTheSubmoduleNodes() throws Exception {
		ArrayList<File> files = new ArrayList<File>(List.of(new File(SRC, "sys.yang"), new File(SRC, "sys-sub.yang")));
		ModuleParserContext sys = YangApi.parse(YangContext.buildYangContext(files)).getModuleParserContexts().get(0);
		assertTrue(sys.isParsed());
		assertNotNull(((MainModule) sys.getModule()).getSchemaNode("log"));
	}

	/** name, "@namespace" where it differs from the parent's, then the children in brackets. */
	private static String dump(Element e, String parentNs) {
		String ns = e.getNamespaceURI();
		StringBuilder sb = new StringBuilder(e.getName() + (ns.equals(parentNs) ? "" : "@" + ns));
		String sep = "[";
		for (Element son : e.getChildren()) {
			sb.append(sep).append(dump(son, ns));
			sep = " ";
		}
		// An element without children gets no brackets. One with children a and b becomes name[a
		// b], the separator changing from "[" to " " after the first child.
		return e.getChildren().isEmpty() ? sb.toString() : sb.append("]").toString();
	}
}
