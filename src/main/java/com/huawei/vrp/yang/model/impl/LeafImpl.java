/*
 * Models a YANG leaf as a named node with a type, optional units, a default value, mandatory and
 * config flags, and must conditions created on demand. The default value depends on the type,
 * because setDefaultValue and validate both test it with the type's checkValue, so setType must be
 * called before setDefaultValue. validate reports a missing type, units flagged by
 * Unicode.containChinese and a default the current type rejects, then adds the superclass results.
 * buildSchemaNodes yields a single schema node for the leaf.
 */
package com.huawei.vrp.yang.model.impl;

import com.huawei.vrp.util.ErrTag;
import com.huawei.vrp.util.Unicode;
import com.huawei.vrp.yang.YangKeyword;
import com.huawei.vrp.yang.model.Leaf;
import com.huawei.vrp.yang.model.MainModule;
import com.huawei.vrp.yang.model.ModelException;
import com.huawei.vrp.yang.model.ModelFactory;
import com.huawei.vrp.yang.model.Must;
import com.huawei.vrp.yang.model.SchemaNode;
import com.huawei.vrp.yang.model.Type;
import com.huawei.vrp.yang.model.util.Env;
import com.huawei.vrp.yang.model.util.ErrorCode;
import com.huawei.vrp.yang.model.util.Message;
import com.huawei.vrp.yang.model.util.ModelUtil;
import com.huawei.vrp.yang.model.util.SchemaTreeType;
import com.huawei.vrp.yang.model.util.Validator;

import java.util.ArrayList;

public class LeafImpl extends NodeImpl implements Leaf 
{
    /**
     * Kept as Boolean, like mandatory, so null stays distinct from false; the getters return the
     * stored value unchanged.
     */
    private Boolean config;

    private Type type;
    
    private String units;
    
    /**
     * Assigned only through setDefaultValue, which stores nothing unless checkDefaultValue accepts
     * the value.
     */
    private String defaultValue = null;
    
    private Boolean mandatory;
    
    private MustSupportImpl musts;

    public LeafImpl(final Env env, final String leafName) throws ModelException 
    {
        super(env, leafName);
        
    }

    /** 
     * 
     * {@inheritDoc}
     */
    public String getKeyword() 
    {
        return YangKeyword.LEAF.getKeyword();
    }

    /** 
     * 
     * {@inheritDoc}
     */
    public boolean setKeyword(final String keyword) 
    {
        return true;
    }

    /** 
     * 
     * {@inheritDoc}
     */
    public Type getType()
    {
        return type;
    }

    /** 
     * 
     * {@inheritDoc}
     */
    public boolean setType(final Type type) 
    {
        if(null == type)
        {
            // A null type is refused and the earlier type is kept.
            return false;
        }
        this.type = type;
        return true;
    }

    /** 
     * 
     * {@inheritDoc}
     */
    public Type createType(final String name) 
    {
        Type retType = null;
		try 
        {
		    // Builds a Type through the factory in a sub-environment but does not assign it to
		    // this leaf; pass the result to setType. Factory exceptions are printed and null is
		    // returned. There is no null-name check here, unlike the create methods of the input
		    // node.
		    retType = (Type)ModelFactory.getModelInstance(newSubEnv()
                                                                 , YangKeyword.TYPE.getKeyword()
                                                                 , name);
        }
        catch(InstantiationException e) 
        {
            e.printStackTrace();
        } 
        catch(IllegalAccessException e) 
        {
            e.printStackTrace();
        } 
        catch(ModelException e) 
        {
            e.printStackTrace();
        }
        return retType;
    }

    /** 
     * 
     * {@inheritDoc}
     */
    public String getUnits()
    {
        return units;
    }

    /** 
     * 
     * {@inheritDoc}
     */
    public void setUnits(final String units)
    {
        this.units = units;
    }

    public Must createMust(final String condition) throws ModelException 
    {
        if(null == musts)
        {
            // Unlike addMust, createMust lets a ModelException from building the must collection
            // reach the caller.
            musts = new MustSupportImpl(this);
        }
        return musts.createMust(condition);
    }

    /** 
     * 
     * {@inheritDoc}
     */
    public boolean addMust(final Must must) 
    {
        if(null == musts)
        {
            try 
            {
                musts = new MustSupportImpl(this);
            } 
            catch(ModelException e) 
            {
                // On failure the collection stays null and false is returned, so a later call
                // tries again.
                e.printStackTrace();
                return false;
            }
        }
        return musts.addMust(must);
    }

    /** 
     * 
     * {@inheritDoc}
     */
    public Must getMust(final int index)
    {
        if(null == musts)
        {
            return null;
        }
        return musts.getMust(index);
    }

    /** 
     * 
     * {@inheritDoc}
     */
    public Must getMust(final String condition)
    {
        if(null == musts)
        {
            return null;
        }
        return musts.getMust(condition);
    }

    /** 
     * 
     * {@inheritDoc}
     */
    public Must removeMust(final int index)
    {
        if(null == musts)
        {
            return null;
        }
        return musts.removeMust(index);
    }

    /** 
     * 
     * {@inheritDoc}
     */
    public Must removeMust(final String condition)
    {
        if(null == musts)
        {
            return null;
        }
        return musts.removeMust(condition);
    }

    /** 
     * 
     * {@inheritDoc}
     */
    public int getMustsNumber()
    {
        if(null == musts)
        {
            return 0;
        }
        return musts.getMustsNumber();
    }

    /** 
     * 
     * {@inheritDoc}
     */
    public String getDefaultValue() 
    {
        return defaultValue;
    }

    /** 
     * 
     * {@inheritDoc}
     */
    public boolean setDefaultValue(final String defaultValue) 
    {
       //Check it accord the grammar.
       if(!checkDefaultValue(defaultValue))
       {
           // A rejected value leaves the previous default in place. Example: with no type set,
           // setDefaultValue("5") returns false and getDefaultValue keeps its old value.
           return false;
       } 
       this.defaultValue = defaultValue;
       return true;
    }

    /** 
     * 
     * {@inheritDoc}
     */
    public boolean checkDefaultValue(final String defaultValue) 
    {
        if(null == defaultValue) 
        {
            return false;
        }
        //It need the type to be set.
        if(null != getType() && getType().checkValue(defaultValue))
        {
            // True only when a type is set and accepts the text; a null value and a missing type
            // both give false.
            return true;
        }
        
        return false;
    }

    /** 
     * 
     * {@inheritDoc}
     */
    public Boolean isMandatory()
    {
        return mandatory;
    }

    /** 
     * 
     * {@inheritDoc}
     */
    public void setMandatory(final Boolean mandatory)
    {
        this.mandatory = mandatory;
    }

    /** 
     * 
     * {@inheritDoc}
     */
    @Override
    public ArrayList<SchemaNode> buildSchemaNodes(MainModule curModule, SchemaTreeType treeType)
    {
        ArrayList<SchemaNode> schemaNodes = new ArrayList<SchemaNode>();
        
        // One node named after the leaf, with the caller's tree type passed straight through; no
        // sons are added here.
        SchemaNode schemaNode = SchemaNodeImpl.getInstance(getName(), this);
        schemaNode.setNamespace(curModule.getNamespace());
        schemaNode.setCurModule(curModule);
        schemaNode.setTreeType(treeType);
        
        schemaNodes.add(schemaNode);
        return schemaNodes;
    }

    /** 
     * 
     * {@inheritDoc}
     */
    public Validator validate() 
    {
        final Validator validator = new Validator();
        
        if(null != getType())
        {
            final Type leafType = getType();
            final Validator typeValidator = leafType.validate();
            validator.copy(typeValidator);
        }
        else
        {
            // A leaf without a type is an error, reported against "Type" as MANDATORY_MISSING.
            validator.setIsValid(false);
            validator.addMsg(new Message(this, ErrTag.ERROR
                                            , "Type", ErrorCode.MANDATORY_MISSING));
        }

        // Units are checked only when ModelUtil.isNullString says they are present; text for which
        // Unicode.containChinese is true is reported as INVALID_CHARACTER.
        if(!ModelUtil.isNullString(getUnits()))
        {
            if(Unicode.containChinese(getUnits()))
            {
                validator.setIsValid(false);
                validator.addMsg(new Message(this, ErrTag.ERROR
                                            , "Units", ErrorCode.INVALID_CHARACTER));
            }
        }
        
        // The stored default is checked again because setType may have replaced the type after the
        // default was accepted.
        if((null != getDefaultValue()) && (!checkDefaultValue(getDefaultValue())))
        {
            validator.setIsValid(false);
            validator.addMsg(new Message(this, ErrTag.ERROR
                                            , "Default", ErrorCode.INVALID_DEFAULTVALUE));
        }
        
        // Superclass results are added after the leaf's own checks.
        final Validator sValidator = super.validate();
        validator.copy(sValidator);
        
        return validator;
    }

    /** 
     * 
     * {@inheritDoc}
     */
    public Boolean isConfig()
    {
        return config;
    }

    /** 
     * 
     * {@inheritDoc}
     */
    public void setConfig(final Boolean config)
    {
        this.config = config;
    }
}
