/*
 * Runs the convert action from src/test/resources/convert into a temporary directory and checks
 * text in two of the written files. It then expects validate to print nothing for the output and
 * checks that module x's nodes now sit under the ne list at /nes:inventory-cfg/nes:nes/nes:ne.
 */
package com.huawei.vrp.yang.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.vrp.yang.api.YangApi;
import com.huawei.vrp.yang.api.YangContext;
import com.huawei.vrp.yang.model.Module;
import com.huawei.vrp.yang.model.SchemaNode;
import com.huawei.vrp.yang.model.util.ModelUtil;

import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConvertTest {

	@Test
	void movesDataUnderNe(@TempDir Path dir) throws Exception {
		Action.main(new String[] {"convert", "src/test/resources/convert", dir.toString()});

		assertTrue(Files.readString(dir.resolve("huawei-ac-nes.yang")).contains("list ne"));
		assertTrue(Files.readString(dir.resolve("y.yang")).contains("revision-date 2024-01-01;"));
		StringWriter messages = new StringWriter();
		Action.validate(dir.toString(), messages);
		// An empty writer means validate printed no message for any converted file.
		assertEquals("", messages.toString());

		YangContext context = YangApi.parse(dir.toString());
		Module x = context.getModule("x").get(0);
		SchemaNode ne = ModelUtil.getSchemaNodeByAbsoluteSchemaNodeId(x.getEnv(), "/nes:inventory-cfg/nes:nes/nes:ne");
		// top arrives with its child extra, and item and mode are found beside it.
		assertNotNull(ne.getSon("top").getSon("extra"));
		assertNotNull(ne.getSon("item"));
		assertNotNull(ne.getSon("mode"));
	}
}
