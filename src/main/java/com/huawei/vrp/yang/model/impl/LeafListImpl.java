/*
 * Models a YANG leaf-list: its type, units, must constraints, config flag, min and max element
 * bounds with an unbounded marker, and ordering. Must handling is delegated to a MustSupportImpl
 * that is owned by this node. validate gathers errors from the type, the units text and the
 * min/max bounds, then merges the parent's result. buildSchemaNodes turns the definition into a
 * single schema node, tagged with the building module's namespace and the requested tree type.
 */
package com.huawei.vrp.yang.model.impl;

import com.huawei.vrp.util.ErrTag;
import com.huawei.vrp.util.Unicode;
import com.huawei.vrp.yang.YangKeyword;
import com.huawei.vrp.yang.model.LeafList;
import com.huawei.vrp.yang.model.MainModule;
import com.huawei.vrp.yang.model.ModelException;
import com.huawei.vrp.yang.model.ModelFactory;
import com.huawei.vrp.yang.model.Must;
import com.huawei.vrp.yang.model.OrderBy;
import com.huawei.vrp.yang.model.SchemaNode;
import com.huawei.vrp.yang.model.Type;
import com.huawei.vrp.yang.model.util.Env;
import com.huawei.vrp.yang.model.util.ErrorCode;
import com.huawei.vrp.yang.model.util.Message;
import com.huawei.vrp.yang.model.util.ModelUtil;
import com.huawei.vrp.yang.model.util.SchemaTreeType;
import com.huawei.vrp.yang.model.util.Validator;

import java.util.ArrayList;

public class LeafListImpl extends NodeImpl implements LeafList
{
    private Type type;
    private String units;
    /**
     * Each must operation below forwards to this helper, which is created with this leaf-list as
     * its owner.
     */
    private MustSupportImpl musts = new MustSupportImpl(this);
    /**
     * Boxed so that null means config was never stated; isConfig hands back that null unchanged.
     */
    private Boolean config;
    /**
     * Null means no min-elements was given; setMinElements never stores a negative value here.
     */
    private Integer minElement; // min-elements
    /**
     * Null either when no max-elements was given or when it was set to "unbounded"; the flag below
     * tells these two cases apart.
     */
    private Integer maxElement; // max-elements
    /**
     * Only the String setter with "unbounded" sets this, and only the Integer setter clears it.
     */
    private boolean maxUseUnbounded = false;
    /**
     * Starts as SYSTEM and changes only through setOrderBy.
     */
    private OrderBy orderBy = OrderBy.SYSTEM;

    public LeafListImpl(Env env, String name) throws ModelException
    {
        super(env, name);
    }
    
    public String getKeyword()
    {
        return YangKeyword.LEAFLIST.getKeyword();
    }

    public boolean setKeyword(String keyword)
    {    
        // The keyword is fixed by getKeyword, so the argument is dropped and success is reported
        // every time.
        return true;  // Ignore
    }
    
    
    public Type createType(String key)
    {
        try
        {
            // Builds the type through the factory, in a fresh sub-environment, under the "type"
            // keyword with key as its name; the result is not stored, so callers must pass it to
            // setType.
            return (Type)ModelFactory.getModelInstance(newSubEnv(), YangKeyword.TYPE.getKeyword(), key);
        }
        catch (InstantiationException e)
        {
            e.printStackTrace();
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
        catch (ModelException e)
        {
            e.printStackTrace();
        }
        // Reached after any of the three caught exceptions has been printed, so callers must
        // expect null.
        return null;
    }

    public Type getType()
    {
        return type;
    }

    public boolean setType(Type type)
    {
        // A null type is refused and the previously set type stays in place.
        if (null == type)
        {
            return false;
        }
        this.type = type;
        return true;
    }

    public String getUnits()
    {
        return units;
    }

    public void setUnits(String units)
    {
        this.units = units;
    }

    public Must createMust(String must) throws ModelException
    {
        return musts.createMust(must);
    }

    public boolean addMust(Must must)
    {
        return musts.addMust(must);
    }

    public Must getMust(int index)
    {
        return musts.getMust(index);
    }

    public Must getMust(String must)
    {
        return musts.getMust(must);
    }

    public Must removeMust(int index)
    {
        return musts.removeMust(index);
    }

    public Must removeMust(String must)
    {
        return musts.removeMust(must);
    }

    public int getMustsNumber()
    {
        return musts.getMustsNumber();
    }

    @Override
    public OrderBy createOrderBy(String key)
    {
        // Only converts the key; the stored orderBy is unchanged until setOrderBy is called.
        return OrderBy.getOrderBy(key);
    }

    @Override
    public OrderBy getOrderBy()
    {
        return orderBy;
    }

    @Override
    public void setOrderBy(OrderBy orderBy)
    {
        this.orderBy = orderBy;
    }

    @Override
    public ArrayList<SchemaNode> buildSchemaNodes(MainModule curModule, SchemaTreeType treeType)
    {
        ArrayList<SchemaNode> schemaNodes = new ArrayList<SchemaNode>();
        // A leaf-list gives exactly one schema node, with no children built here.
        SchemaNode schemaNode = SchemaNodeImpl.getInstance(getName(), this);
        // The namespace comes from curModule, the module doing the build, so a leaf-list in an
        // included submodule takes its main module's namespace.
        schemaNode.setNamespace(curModule.getNamespace());  // set belong to self module
        schemaNode.setCurModule(curModule);
        schemaNode.setTreeType(treeType);
        schemaNodes.add(schemaNode);
        return schemaNodes;
    }

    @Override
    public Validator validate()
    {
        Validator validator = new Validator();
        if (null != this.getType())
        {
            Type in = this.getType();
            Validator inv = in.validate();
            // The type's own findings are merged in; a missing type is reported as a
            // mandatory-missing error instead.
            validator.copy(inv);
        }
        else
        {
            validator.setIsValid(false);
            validator.addMsg(new Message(this, ErrTag.ERROR, 
                    Type.class.getSimpleName(), ErrorCode.MANDATORY_MISSING));
        }

        if (!ModelUtil.isNullString(this.getUnits()))
        {
            // Units containing Chinese characters make the leaf-list invalid.
            if (Unicode.containChinese(this.getUnits()))
                {
                validator.setIsValid(false);
                validator.addMsg(new Message(this, ErrTag.ERROR, 
                        "Units", ErrorCode.INVALID_CHARACTER));
                }
        }
        
        // min-elements MUST NOT greater than max-elements
        if (this.getMaxElements() != null && this.getMinElements() != null)
        {
            // For example, min 5 and max 3 fail here; with max unbounded, maxElement is null and
            // this check is skipped.
            if (this.getMinElements() > this.getMaxElements())
            {
                validator.setIsValid(false);
                validator.addMsg(new Message(this, ErrTag.ERROR, "min-elements MUST NOT greater than max-elements"));
            }
        }
        
        // The parent's checks are appended after the leaf-list's own messages.
        Validator sValidator = super.validate();
        validator.copy(sValidator);
        
        return validator;
    }

    @Override
    public void setMaxElements(String maxElement)
    {
        // Null is ignored, and so is any text other than "unbounded": a string such as "10" leaves
        // both fields unchanged, because numeric bounds go through the Integer overload.
        if (null == maxElement)
        {
            return;
        }
        else
        {
            if ("unbounded".equals(maxElement))        
            {
                this.maxUseUnbounded = true;
                // Clearing the number keeps the min/max comparison in validate from running
                // against an unbounded list.
                this.maxElement = null;        
            }
        }
    }

    @Override
    public void setMaxElements(Integer maxElement)
    {
        // Any explicit value, null included, cancels an earlier "unbounded".
        this.maxElement = maxElement;
        this.maxUseUnbounded = false;
    }

    @Override
    public Integer getMaxElements()
    {
        return this.maxElement;
    }

    @Override
    public boolean isUnBounded()
    {
        return this.maxUseUnbounded;
    }

    @Override
    public Boolean isConfig()
    {
        return this.config;
    }

    @Override
    public void setConfig(Boolean config)
    {
        this.config = config;
    }

    @Override
    public Integer getMinElements()
    {
        return this.minElement;
    }

    @Override
    public void setMinElements(Integer minElements)
    {
        // Negative values are ignored and the previous minimum stays. Zero is accepted, and null
        // clears the minimum.
        if (null != minElements && minElements < 0)
        {
            return;
        }
        this.minElement = minElements;
    }

}
