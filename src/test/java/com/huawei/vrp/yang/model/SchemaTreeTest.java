/*
 * Each test writes module m into a temporary directory with check, runs Action.validate on the
 * whole directory and compares the printed messages. The cases are: a uses that brings in a name
 * an action already takes, an include naming module b at its revision, a typedef created on a
 * parsed module, a deviation that replaces then deletes max-elements, and a unique path through a
 * choice.
 */
package com.huawei.vrp.yang.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.huawei.vrp.yang.api.YangApi;
import com.huawei.vrp.yang.application.Action;

import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SchemaTreeTest {

	@Test
	void usesMayNotReuseTheNameOfAnAction(@TempDir Path dir) throws Exception {
		assertEquals(at(dir, 1, 1) + "error: invalid statement: container c\n"
				+ at(dir, 5, 3) + "error: unrecognaized statement: uses g\n",
				check(dir, "  grouping g { leaf reset { type string; } }\n"
						+ "  container c { action reset; uses g; }\n"));
	}

	@Test
	void includeNamingAModuleAtItsRevision(@TempDir Path dir) throws Exception {
		write(dir, "b.yang", "module b {\n  namespace \"urn:b\";\n  prefix b;\n  revision 2020-01-01;\n}\n");
		// An empty string means validate printed nothing for m or b.
		assertEquals("", check(dir, "  include b { revision-date 2020-01-01; }\n"));
	}

	@Test
	void typedefCreatedOnAModule(@TempDir Path dir) throws Exception {
		check(dir, "");
		Module m = YangApi.parse(dir.toString()).getModule("m").get(0);
		// The typedef created on m is expected to be the same instance that getTypedef then
		// returns.
		Typedef t = m.createTypedef("t");
		assertNotNull(t);
		assertSame(t, m.getTypedef("t"));
	}

	@Test
	void replacedMaxElementsCanBeDeleted(@TempDir Path dir) throws Exception {
		assertEquals("", check(dir, "  leaf-list l { type string; max-elements 5; }\n"
				+ "  deviation /m:l { deviate replace { max-elements unbounded; } deviate delete { max-elements unbounded; } }\n"));
	}

	@Test
	void uniquePathThroughAShortCase(@TempDir Path dir) throws Exception {
		write(dir, "b.yang", "module b {\n  namespace \"urn:b\";\n  prefix b;\n}\n");
		// x is a container placed straight under choice ch with no case statement, and the b:
		// prefix on y names module b rather than m, so no node matches.
		assertEquals(at(dir, 5, 3) + "path:/module:m/list:l\nerror: unique node:ch/x/b:y have no corresponding node. \n",
				check(dir, "  import b { prefix b; }\n  list l { key k; unique \"ch/x/b:y\"; leaf k { type string; }"
						+ " choice ch { container x { leaf y { type string; } } } }\n"));
	}

	private static Path write(Path dir, String name, String text) throws Exception {
		return Files.writeString(dir.resolve(name), text);
	}

	private static String at(Path dir, int line, int column) {
		return "@" + dir.resolve("m.yang").toAbsolutePath() + " line:" + line + " column:" + column + "\n";
	}

	// Writes module m with the given body from line 4 on and returns what validate prints for the directory.
	private static String check(Path dir, String body) throws Exception {
		write(dir, "m.yang", "module m {\n  namespace \"urn:m\";\n  prefix m;\n" + body + "}\n");
		StringWriter out = new StringWriter();
		Action.validate(dir.toString(), out);
		return out.toString();
	}
}
