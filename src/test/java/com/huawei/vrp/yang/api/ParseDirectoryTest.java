/*
 * Writes one small module to a temporary directory and parses the directory with YangApi.parse.
 * The first parser context must be parsed, hold a MainModule named small and have zero validator
 * messages.
 */
package com.huawei.vrp.yang.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.vrp.yang.model.MainModule;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ParseDirectoryTest {

	@Test
	void validModuleIsParsedWithoutMessages(@TempDir Path dir) throws Exception {
		Files.writeString(dir.resolve("small.yang"), "module small {\n"
				+ "  namespace \"urn:small\";\n"
				+ "  prefix s;\n"
				+ "  revision 2024-01-01;\n"
				+ "  container top {\n"
				+ "    leaf name { type string; }\n"
				+ "    list item { key id; leaf id { type uint8; } }\n"
				+ "  }\n"
				+ "}\n");
		// small.yang is the only file in the directory, so the first context is the one for it.
		ModuleParserContext context = YangApi.parse(dir.toString()).getModuleParserContexts().get(0);
		assertTrue(context.isParsed());
		assertTrue(context.getModule() instanceof MainModule);
		assertEquals("small", context.getModule().getName());
		assertEquals(0, context.getValidator().getMsgsNumber());
	}
}
