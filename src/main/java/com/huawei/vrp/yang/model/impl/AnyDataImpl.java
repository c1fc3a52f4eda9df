/*
 * Models a YANG anydata node on top of NodeImpl. It holds the config and mandatory flags and a set
 * of must conditions, turns itself into one childless schema node, and checks itself in validate.
 * The must conditions live in a MustSupportImpl that the first addMust call creates. Until then
 * both getMust overloads and both removeMust overloads return null, and getMustsNumber returns 0.
 */
package com.huawei.vrp.yang.model.impl;

import com.huawei.vrp.yang.YangKeyword;
import com.huawei.vrp.yang.model.AnyData;
import com.huawei.vrp.yang.model.MainModule;
import com.huawei.vrp.yang.model.ModelException;
import com.huawei.vrp.yang.model.Must;
import com.huawei.vrp.yang.model.SchemaNode;
import com.huawei.vrp.yang.model.util.Env;
import com.huawei.vrp.yang.model.util.SchemaTreeType;
import com.huawei.vrp.yang.model.util.Validator;

import java.util.ArrayList;

/**
 * Model of an anydata statement: a sibling of AnyxmlImpl, not an Anyxml. Config stays null until
 * set; mandatory reads as false until set.
 */
public class AnyDataImpl extends NodeImpl implements AnyData
{
    /**
     * Null means config was never set, and isConfig returns it unchanged, so callers of isConfig
     * must handle null.
     */
    private Boolean config;

    /**
     * Null means unset and isMandatory turns it into false; setMandatory(null) puts the field back
     * into that unset state.
     */
    private Boolean mandatory;

    /**
     * The first successful addMust creates this, and every must accessor checks for null before
     * delegating to it.
     */
    private MustSupportImpl musts;

    public AnyDataImpl(final Env env, final String name) throws ModelException
    {
        super(env, name);
    }

    @Override
    public String getKeyword()
    {
        return YangKeyword.ANYDATA.getKeyword();
    }

    @Override
    public boolean setKeyword(final String keyword)
    {
        // The keyword is always anydata, so the argument is ignored and the call always reports
        // success.
        return true;
    }

    @Override
    public Boolean isConfig()
    {
        return config;
    }

    @Override
    public void setConfig(final Boolean config)
    {
        this.config = config;
    }

    @Override
    public Boolean isMandatory()
    {
        // An unset mandatory is false, the YANG default, so callers can unbox the result.
        if(null == mandatory)
        {
            return Boolean.FALSE;
        }
        return mandatory;
    }

    @Override
    public void setMandatory(final Boolean mandatory)
    {
        this.mandatory = mandatory;
    }

    @Override
    public boolean addMust(final Must must)
    {
        if(null == musts)
        {
            try
            {
                // If the constructor throws, musts stays null, no must is added and false is
                // returned, so the next addMust tries to create it again.
                musts = new MustSupportImpl(this);
            }
            catch(ModelException e)
            {
                e.printStackTrace();
                return false;
            }
        }
        return musts.addMust(must);
    }

    @Override
    public Must getMust(final int index)
    {
        if(null == musts)
        {
            // Null here means no must was ever added, so there is nothing to find by index or by
            // condition.
            return null;
        }
        return musts.getMust(index);
    }

    @Override
    public Must getMust(final String condition)
    {
        if(null == musts)
        {
            return null;
        }
        return musts.getMust(condition);
    }

    @Override
    public Must removeMust(final int index)
    {
        if(null == musts)
        {
            return null;
        }
        return musts.removeMust(index);
    }

    @Override
    public Must removeMust(final String condition)
    {
        if(null == musts)
        {
            return null;
        }
        return musts.removeMust(condition);
    }

    @Override
    public int getMustsNumber()
    {
        if(null == musts)
        {
            // With no holder yet there are no conditions, so the count is 0.
            return 0;
        }
        return musts.getMustsNumber();
    }

    @Override
    public ArrayList<SchemaNode> buildSchemaNodes(MainModule curModule, SchemaTreeType treeType)
    {
        ArrayList<SchemaNode> schemaNodes = new ArrayList<SchemaNode>();

        // The node takes this node's own name and the caller's treeType, and has no children.
        SchemaNode schemaNode = SchemaNodeImpl.getInstance(getName(), this);
        // The namespace comes from the module passed in by the caller, so a node used from another
        // module takes that module's namespace.
        schemaNode.setNamespace(curModule.getNamespace());
        schemaNode.setCurModule(curModule);
        schemaNode.setTreeType(treeType);

        // The list always holds exactly this one node, because anydata contributes no sons to the
        // schema tree.
        schemaNodes.add(schemaNode);
        return schemaNodes;
    }

    @Override
    public Validator validate()
    {
        final Validator validator = new Validator();

        // Each must's own messages come first, then the inherited checks.
        if(null != musts)
        {
            validator.copy(musts.validate());
        }

        validator.copy(super.validate());

        return validator;
    }
}
