/*
 * Exercises YangApi end to end: reading text and writing it back formatted, parsing a file against
 * a dependency directory, writing a parsed module and parsing that text again, and the JSON tree
 * that ModelBuilder.writeJson builds for a submodule.
 */
package com.huawei.vrp.yang.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.vrp.yang.model.Module;
import com.huawei.vrp.yang.model.util.Env;
import com.huawei.vrp.yang.parser.builder.ModelBuilder;

import java.nio.file.Files;
import java.nio.file.Path;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class YangApiTest {

	static final String DIR = "src/test/resources/api/";

	@Test
	void readYangThenOutModuleFormatsText() throws Exception {
		// The input has no space before braces and a single-quoted namespace. The expected output
		// indents two spaces per level, puts urn:m in double quotes and keeps the leading comment.
		String text = "// c\nmodule m{namespace 'urn:m';prefix m;leaf x{type string;default \"a b\";}}";
		assertEquals("// c\nmodule m {\n  namespace \"urn:m\";\n  prefix m;\n  leaf x {\n    type string;\n"
				+ "    default \"a b\";\n  }\n}\n", YangApi.outModule("yang", YangApi.readYang(text)));
	}

	@Test
	void parseAgainstDependencyDirectory(@TempDir Path empty) throws Exception {
		ModuleParserContext ok = YangApi.parse(DIR + "api-net.yang", DIR + "deps");
		assertTrue(ok.isParsed());
		assertEquals("api-net", ok.getModule().getName());

		// An empty directory offers no api-types module for the import, so parsing fails and the
		// exception message names that module.
		ModuleParserContext missing = YangApi.parse(DIR + "api-net.yang", empty.toString());
		assertFalse(missing.isParsed());
		assertTrue(missing.getException().getMessage().contains("missing or unresolved module:api-types"));

		// A file holding only a comment is expected not to parse.
		ModuleParserContext comment = YangApi.parse(Files.writeString(empty.resolve("c.yang"), "// c\n").toString(), DIR + "deps");
		assertFalse(comment.isParsed());
	}

	@Test
	void outModuleOfModelParsesAndValidatesAgain(@TempDir Path dir) throws Exception {
		String text = YangApi.outModule("yang", YangApi.parse(DIR + "api-net.yang", DIR + "deps").getModule());
		assertTrue(text.contains("path \"/an:net/an:iface[an:name = current()/../peer]/an:name\";"));
		Path file = Files.writeString(dir.resolve("api-net.yang"), text);
		ModuleParserContext again = YangApi.parse(file.toString(), DIR + "deps");
		assertTrue(again.isParsed(), text);
	}

	@Test
	void writeJsonGivesTreeNode() throws Exception {
		Module sub = YangApi.parseYang(YangApi.readYang("submodule s { belongs-to m { prefix m; } }"), new Env());
		// similar compares structure regardless of key order. The expected tree nests belongs-to m
		// as a child whose id extends its parent's, giving /submodule:s/belongs-to:m.
		assertTrue(new JSONObject("{data:[{title:[s],icon:['images/submodule.jpg'],attr:[{id:['/submodule:s']}],"
				+ "children:[[{data:[{title:[m],icon:['images/belongs-to.jpg'],attr:[{id:['/submodule:s/belongs-to:m']}]}]}]]}]}")
				.similar(ModelBuilder.writeJson(sub)), ModelBuilder.writeJson(sub).toString());
	}
}
