/*
 * Checks that YangStatement equality covers keyword and argument, so a null argument differs from
 * "a". For containers read by YangApi.readYang it also covers the whole child tree, since changing
 * the nested type from string to int8 makes them unequal.
 */
package com.huawei.vrp.yang;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.vrp.yang.api.YangApi;

import org.junit.jupiter.api.Test;

class YangStatementTest {

	@Test
	void equalsComparesKeywordArgumentAndChildren() throws Exception {
		assertTrue(new YangStatement("leaf", "a").equals(new YangStatement("leaf", "a")));
		assertFalse(new YangStatement("leaf", "a").equals(new YangStatement("leaf", "b")));
		assertTrue(new YangStatement("input").equals(new YangStatement("input")));
		assertFalse(new YangStatement("input").equals(new YangStatement("input", "a")));
		String text = "container c { leaf l { type string; } }";
		YangStatement c = (YangStatement) YangApi.readYang(text).get(0);
		assertTrue(c.equals((YangStatement) YangApi.readYang(text).get(0)));
		assertFalse(c.equals((YangStatement) YangApi.readYang(text.replace("string", "int8")).get(0)));
	}
}
