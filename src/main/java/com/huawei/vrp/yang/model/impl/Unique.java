package com.huawei.vrp.yang.model.impl;

import com.huawei.vrp.util.Field;
import com.huawei.vrp.yang.model.SchemaList;
import com.huawei.vrp.yang.model.SchemaNode;

/**
 * It is used to indicate an unique node , it is similar to "key"
 */
public class Unique
{
    private SchemaList list;
    private Field unique;

    public Unique(SchemaList list,String unique)
    {
        this.list = list;
        // The unique argument is kept wrapped in a Field; the list is kept for resolving paths.
        this.unique = new Field(unique);
    }
    
    //get specified unique schemanode,whose index is specified by parameter "index"
    
    public SchemaNode getUniqueNode(int index)
    {
        if(null == unique)
        {
            return null;
        }
        String nodename = unique.getField(index);
        if(null == list)
        {
            return null;
        }
        // The name is resolved as a descendant path under the list; a null list gives null.
        return list.getSchemaNodeByDescentPath(nodename);
    }
    
    //get the unique field,which is the path;
    
    public Field getUniqueField()
    {
        return unique;
    }
    
}
