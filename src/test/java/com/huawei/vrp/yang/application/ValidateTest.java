/*
 * Runs the validate action, which writes its messages to a file, on the valid sample set in three
 * ways and on a directory of modules each built to raise errors. The output is then compared file
 * by file. Each message starts with an "@" line giving the absolute path, line and column,
 * followed by one or more text lines.
 */
package com.huawei.vrp.yang.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ValidateTest {

	private static final String DIR = "src/test/resources/validate/";

	@Test
	void reportsEachFaultWithFileLineAndColumn(@TempDir Path dir) throws Exception {
		String out = dir.resolve("out.txt").toString();
		Action.main(new String[] {"validate", out, "path", DIR + "valid"});
		assertEquals("", Files.readString(Path.of(out)));
		// In file mode the module comes first, then the place where its imports are looked up,
		// here the whole valid directory.
		Action.main(new String[] {"validate", out, "file", DIR + "valid/devices-dev.yang", DIR + "valid"});
		assertEquals("", Files.readString(Path.of(out)));
		Action.main(new String[] {"validate", out, "file", DIR + "valid/devices.yang", DIR + "valid/base-types.yang"});
		assertEquals(at("valid/devices.yang", 10, 3) + "error: missing or unresolved module:devices-ext\n",
				Files.readString(Path.of(out)));

		// The preemptive timeout fails the test after one minute instead of letting a stuck
		// validation hang it.
		assertTimeoutPreemptively(Duration.ofMinutes(1), () -> Action.main(new String[] {"validate", out, "path", DIR + "faults"}));
		Map<String, String> expected = new TreeMap<String, String>();
		// One header may carry several text lines; here "invalid statement: leaf x" follows the
		// first error under the same position.
		expected.put("duplicate-leaf.yang", at("faults/duplicate-leaf.yang", 1, 1)
				+ "error: unrecognaized statement: leaf a\ninvalid statement: leaf x\n"
				+ at("faults/duplicate-leaf.yang", 11, 3) + "error: invalid statement: type unknown-type\n");
		expected.put("duplicate-name.yang", at("faults/duplicate-name.yang", 8, 3) + "error: invalid statement:typedef name\n");
		expected.put("import-missing.yang",
				at("faults/import-missing.yang", 5, 3) + "error: missing or unresolved module:no-such-module\n");
		expected.put("leafref-missing.yang", at("faults/leafref-missing.yang", 9, 5)
				+ "path:/module:leafref-missing/container:c/leaf:ref\nerror: for path:nothere unrecognaized node identifier:nothere \n");
		expected.put("list-no-key.yang", at("faults/list-no-key.yang", 5, 3)
				+ "path:/module:list-no-key/list:server\nerror: list must have one key. \n");
		String numbers = "faults/number-arguments.yang";
		expected.put("number-arguments.yang", at(numbers, 1, 1) + "error: invalid statement: leaf flags\n"
				+ at(numbers, 7, 7) + "error: position: parameter error\ninvalid statement: leaf rate\n"
				+ at(numbers, 13, 5) + "error: fraction-digits: parameter error\ninvalid statement: leaf mode\n"
				+ at(numbers, 19, 7) + "error: value: parameter error\ninvalid statement: leaf-list names\n"
				+ at(numbers, 24, 3) + "error: max-elements: parameter error\n");
		expected.put("range-outside.yang", at("faults/range-outside.yang", 1, 1) + "error: invalid statement: leaf small\n"
				+ at("faults/range-outside.yang", 6, 5) + "error: invalid statement: range 0..300\n");
		expected.put("syntax-error.yang",
				at("faults/syntax-error.yang", 7, 3) + "error: missing ';' or '{' after argument\n");
		expected.put("unknown-type.yang", at("faults/unknown-type.yang", 1, 1) + "error: invalid statement: leaf x\n"
				+ at("faults/unknown-type.yang", 5, 3) + "error: invalid statement: type unknown-type\n");
		assertEquals(expected, byFile(Files.readString(Path.of(out))));
	}

	private static String at(String file, int line, int column) {
		// For example, at("faults/x.yang", 5, 3) gives "@" plus the absolute path, then " line:5
		// column:3" and a newline.
		return "@" + new File(DIR + file).getAbsolutePath() + " line:" + line + " column:" + column + "\n";
	}

	// Files come in directory listing order, so the lines are grouped by the file each "@" line names.
	private static Map<String, String> byFile(String text) {
		Map<String, String> blocks = new TreeMap<String, String>();
		String file = null;
		for (String line : text.split("\n")) {
			if (line.startsWith("@")) {
				// The name is cut between "@" and " line:", so "@/t/m.yang line:1 column:1" keys
				// its block as m.yang.
				file = new File(line.substring(1, line.indexOf(" line:"))).getName();
			}
			// Every line, including the "@" line, is appended with a newline to the block of the
			// file last named, so each value rebuilds that file's output in order.
			blocks.merge(file, line + "\n", String::concat);
		}
		return blocks;
	}
}
