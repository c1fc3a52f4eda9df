/*
 * Checks model validation rules, mostly by writing module m through check and comparing what
 * Action.validate prints. The cases are: a valid sample set parsed in full with its types and
 * defaults resolved, Range bounds on range expressions, reported bad bit positions, defaults and
 * widened ranges, derived types listed through typedefs, pattern compilation, and augment or
 * deviation targets that cannot be found.
 */
package com.huawei.vrp.yang.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.vrp.yang.api.ModuleParserContext;
import com.huawei.vrp.yang.api.YangApi;
import com.huawei.vrp.yang.api.YangContext;
import com.huawei.vrp.yang.application.Action;
import com.huawei.vrp.yang.model.impl.PatternImpl;
import com.huawei.vrp.yang.model.impl.Range;
import com.huawei.vrp.yang.model.impl.RangeEx;
import com.huawei.vrp.yang.model.impl.TypeImpl;
import com.huawei.vrp.yang.model.impl.TypedefImpl;
import com.huawei.vrp.yang.model.impl.YangStringImpl;
import com.huawei.vrp.yang.model.util.Env;
import com.huawei.vrp.yang.model.util.ModelUtil;

import java.io.StringWriter;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ValidationRulesTest {

	@Test
	void validSetIsBuiltInFullNotSkipped() throws Exception {
		YangContext context = YangApi.parse("src/test/resources/validate/valid");
		// The valid directory is expected to hold four module files, each parsed to a module with
		// no validator messages.
		assertEquals(4, context.getModuleParserContexts().size());
		for (ModuleParserContext file : context.getModuleParserContexts()) {
			assertTrue(file.isParsed() && null != file.getModule(), file.getFile().getName());
			assertEquals(0, file.getValidator().getMsgsNumber(), file.getFile().getName());
		}
		Env env = context.getModule("devices-dev").get(0).getEnv();
		assertFalse(node(env, "/dev:stats/dev:obsolete-counter").isInUse());
		assertEquals("uint8", node(env, "/dev:system/dev:load").getType().getName());
		assertEquals("22", node(env, "/dev:system/dev:port").getDefault());
		assertEquals("uint8", node(env, "/dev:system/dev:options/dev:retries").getType().getName());
	}

	@Test
	void rangeMustStayWithinItsBase(@TempDir Path dir) throws Exception {
		// uint8 spans 0 to 255, and min and max stand for those bounds, so min..10 | 20..max
		// covers 0-10 and 20-255.
		Range uint8 = new Range(BigInteger.ZERO, BigInteger.valueOf(255));
		assertTrue(uint8.parseRangeExpression("min..10 | 20..max"));
		assertTrue(uint8.addRange(new RangeEx(new BigInteger("0"), new BigInteger("255"), "12", "15")));
		// Each bad expression goes to a fresh Range. 0..300, 256 and 20..300 exceed 255, 10..1
		// runs backwards, 5..20 overlaps 1..10, and 1..abc is not a number.
		for (String bad : new String[] {"0..300", "256", "10..1", "1..10 | 20..300", "1..10 | 5..20", "1..abc"}) {
			assertFalse(new Range(BigInteger.ZERO, BigInteger.valueOf(255)).parseRangeExpression(bad), bad);
		}

		// temp narrows int8 to -40..85. A leaf of type temp may narrow it further, as -20..0 does,
		// but may not widen it, as -50..0 would.
		String typedef = "  typedef temp { type int8 { range \"-40..85\"; } }\n";
		assertEquals("", check(dir, typedef + "  leaf a { type int8 { range \"-10..10 | 20..30\"; } }\n"
				+ "  leaf b { type temp { range \"-20..0\"; } }\n"
				+ "  leaf c { type uint8 { range \"min..10 | 20..30\"; } }\n"
				+ "  leaf d { type decimal64 { fraction-digits 2; range \"1.5..10.25\"; } }\n"));
		assertEquals(at(dir, 6, 12) + "path:/module:m/leaf:b/type:temp\nerror: invalid range. \n",
				check(dir, typedef + "  leaf b { type temp { range \"-50..0\"; } }\n"));
	}

	@Test
	void badTypeValuesAreReported(@TempDir Path dir) throws Exception {
		// 4294967295 is the largest unsigned 32-bit value, and bit y has no position of its own,
		// so bit y is reported as invalid.
		String out = check(dir, "  leaf b { type bits { bit x { position 4294967295; } bit y; } }\n");
		assertTrue(out.contains(at(dir, 5, 12) + "error: invalid statement: bit y\n"), out);
		// "ten" is not a number, so this default does not fit int8.
		out = check(dir, "  leaf i { type int8; default \"ten\"; }\n");
		assertTrue(out.contains(at(dir, 5, 3) + "error: invalid statement: default ten\n"), out);
	}

	@Test
	void derivedTypesAreFoundThroughTheirTypedefs() throws Exception {
		YangContext context = YangApi.parse("src/test/resources/derived-types");
		Env env = context.getModule("m").get(0).getEnv();
		assertEquals("1..10", ((YangStringImpl) node(env, "/m:a").getType()).getActualLength());
		Module n = context.getModule("n").get(0);
		// A typedef with a null type is added to n, and the expected list leaves it out. String
		// types derived in n come back with n's prefix, as n:name does.
		n.addTypedef(new TypedefImpl(n.getEnv(), "pending", null));
		assertEquals(List.of("s1", "n:name"), TypeImpl.getAvailableDerivedTypes(env, "string"));
	}

	@Test
	void patternsAreCompiledAsChecked() {
		PatternImpl block = new PatternImpl(new Env(), "\\p{IsBasicLatin}+");
		// validate accepts the Unicode block class \p{IsBasicLatin}, and checkValue then matches
		// "abc" with it.
		assertTrue(block.validate().isValid());
		assertTrue(block.checkValue("abc"));
	}

	@Test
	void updateFailureNamesItsStatement(@TempDir Path dir) throws Exception {
		assertEquals(at(dir, 5, 3) + "error: can not find the target node:/m:none\n",
				check(dir, "  augment \"/m:none\" { leaf x { type string; } }\n"));
		assertEquals(at(dir, 5, 3) + "error: can not find the target node:/m:none\n",
				check(dir, "  deviation \"/m:none\" { deviate not-supported; }\n"));
	}

	private static SchemaLeaf node(Env env, String path) {
		return (SchemaLeaf) ModelUtil.getSchemaNodeByAbsoluteSchemaNodeId(env, path);
	}

	private static String at(Path dir, int line, int column) {
		return "@" + dir.resolve("m.yang").toAbsolutePath() + " line:" + line + " column:" + column + "\n";
	}

	// Writes module m with the given body from line 5 on and returns what validate prints for it.
	private static String check(Path dir, String body) throws Exception {
		Path file = Files.writeString(dir.resolve("m.yang"), "module m {\n  namespace \"urn:m\";\n  prefix m;\n\n" + body + "}\n");
		StringWriter out = new StringWriter();
		Action.validate(file.toString(), null, out);
		return out.toString();
	}
}
