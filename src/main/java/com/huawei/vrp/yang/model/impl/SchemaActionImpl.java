/*
 * Schema node for an action, built from a name and a referenced model element, adding nothing to
 * SchemaNodeImpl.
 */
package com.huawei.vrp.yang.model.impl;

import com.huawei.vrp.yang.model.ModelElement;
import com.huawei.vrp.yang.model.SchemaAction;

public class SchemaActionImpl extends SchemaNodeImpl implements SchemaAction 
{
	public SchemaActionImpl(String name,ModelElement refNode) 
	{
		super(name,refNode);
	}
}
