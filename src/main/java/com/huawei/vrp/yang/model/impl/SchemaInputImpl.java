package com.huawei.vrp.yang.model.impl;

import com.huawei.vrp.yang.model.ModelElement;
import com.huawei.vrp.yang.model.SchemaInput;

/**
 * Implementation class for SchemaInput {@link com.huawei.vrp.yang.model.SchemaInput} <br>
 *
 */
public class SchemaInputImpl extends SchemaNodeImpl implements SchemaInput {

  /**
   * Constructor for SchemaInputImpl
   * @param name : the String of name for this schema input
   * @param refNode : the input reference node
   */
  public SchemaInputImpl(String name, ModelElement refNode) {
    // Input nodes keep no state of their own; the superclass holds the name and the reference
    // node.
    super(name, refNode);
  }
}
