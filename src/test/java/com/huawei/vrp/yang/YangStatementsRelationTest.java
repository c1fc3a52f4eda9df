package com.huawei.vrp.yang;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

public class YangStatementsRelationTest {

	@Test
	public void leafGrammar() {
		YangStatementRelation leaf = YangStatementsRelation.getInstance().getStatement("leaf");
		assertNotNull(leaf);
		YangStatementRelation.SubStatement type = leaf.getSubStatement("type");
		assertTrue(type.isMandatory());
		assertFalse(type.isUnbounded());
		assertTrue(leaf.getSubStatement("must").isUnbounded());
		assertTrue(YangStatementsRelation.getInstance().getStatement("description").isSimpleStatement());
	}
}
