/*
 * Runs the yangformatter action from src/test/resources/format into a destination directory. It
 * then checks that an existing output file is replaced, nested paths are kept, every statement,
 * argument and comment survives, the output still parses, and broken/bad.yang is not written. A
 * destination that is a plain file keeps its content.
 */
package com.huawei.vrp.yang.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.vrp.yang.YangComment;
import com.huawei.vrp.yang.YangElement;
import com.huawei.vrp.yang.YangStatement;
import com.huawei.vrp.yang.api.ModuleParserContext;
import com.huawei.vrp.yang.api.YangApi;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class YangFormatterTest {

	private static final String SRC = "src/test/resources/format";

	@Test
	void formatsTreeIntoDestination(@TempDir Path dir) throws Exception {
		Path out = dir.resolve("out");
		Action.main(new String[] {"yangformatter", SRC, out.toString()});
		// Writing "old" into top.yang and formatting again shows that an existing output file is
		// overwritten, not skipped.
		Files.writeString(out.resolve("top.yang"), "old");
		Action.main(new String[] {"yangformatter", SRC, out.toString()});

		assertEquals("module top {\n  namespace urn:fmt:top;\n  prefix t;\n  leaf enabled {\n    type boolean;\n"
				+ "    default true;\n  }\n  leaf-list tag {\n    type string;\n  }\n}\n",
				Files.readString(out.resolve("top.yang")));
		for (String name : new String[] {"top.yang", "net/types/fmt-types.yang", "net/ifs/fmt-ifs.yang"}) {
			// The dumps compare content rather than layout, so keywords, arguments, nesting and
			// comments must match between input and output.
			String in = dump(YangApi.readYang(new File(SRC, name)), "");
			assertEquals(in, dump(YangApi.readYang(out.resolve(name).toFile()), ""), name);
		}
		assertTrue(dump(YangApi.readYang(out.resolve("net/ifs/fmt-ifs.yang").toFile()), "").contains("/* the key */"));
		assertFalse(Files.exists(out.resolve("broken/bad.yang")));
		for (ModuleParserContext context : YangApi.parse(out.toString()).getModuleParserContexts()) {
			assertTrue(context.isParsed(), context.getFile().getName());
		}

		Path plain = Files.writeString(dir.resolve("plain"), "x");
		Action.main(new String[] {"yangformatter", SRC, plain.toString()});
		assertEquals("x", Files.readString(plain));
	}

	private static String dump(List<YangElement> elements, String indent) {
		StringBuilder sb = new StringBuilder();
		for (YangElement element : elements) {
			if (element instanceof YangComment) {
				YangComment comment = (YangComment) element;
				sb.append(indent + (comment.isMulitiComment() ? "/*" + comment.getComment() + "*/\n" : "//" + comment.getComment() + "\n"));
				continue;
			}
			YangStatement statement = (YangStatement) element;
			sb.append(indent + statement.getKeyword() + " [" + statement.getArgument() + "]\n");
			if (statement.hasChildren()) {
				sb.append(dump(statement.getChildren(), indent + "  "));
			}
		}
		return sb.toString();
	}
}
