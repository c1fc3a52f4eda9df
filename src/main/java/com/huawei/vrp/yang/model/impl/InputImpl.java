/*
 * Models the input section of a YANG rpc as an editable node that holds three child collections:
 * data definitions (container, leaf, leaf-list, list, choice, anyxml and uses), typedefs and
 * groupings. Each collection stays null until the first add or create call that needs it. Until
 * then, every count, read, move and remove method checks for null and returns 0, null or false
 * without creating anything. Typed name lookups walk the data definitions by index through
 * getDataDefsNumber and getDataDef and return the first element of the wanted interface whose name
 * matches. validate gathers results from the superclass and from each collection that exists.
 * buildSchemaNodes turns the stored data definitions into one schema node named input, with the
 * built children under it.
 */
package com.huawei.vrp.yang.model.impl;

import com.huawei.vrp.yang.YangKeyword;
import com.huawei.vrp.yang.model.Anyxml;
import com.huawei.vrp.yang.model.Choice;
import com.huawei.vrp.yang.model.Container;
import com.huawei.vrp.yang.model.DataDefElement;
import com.huawei.vrp.yang.model.Grouping;
import com.huawei.vrp.yang.model.Input;
import com.huawei.vrp.yang.model.Leaf;
import com.huawei.vrp.yang.model.LeafList;
import com.huawei.vrp.yang.model.MainModule;
import com.huawei.vrp.yang.model.ModelException;
import com.huawei.vrp.yang.model.ModelFactory;
import com.huawei.vrp.yang.model.Node;
import com.huawei.vrp.yang.model.SchemaNode;
import com.huawei.vrp.yang.model.Typedef;
import com.huawei.vrp.yang.model.Uses;
import com.huawei.vrp.yang.model.YangList;
import com.huawei.vrp.yang.model.util.Env;
import com.huawei.vrp.yang.model.util.SchemaTreeType;
import com.huawei.vrp.yang.model.util.Validator;

import java.util.ArrayList;

/**
 * The typed add methods (addUses, addContainer, addChoice, addList, addLeaf, addLeafList,
 * addAnyxml) all go through addDataDef, so data definitions of every kind share one collection.
 * The indexes given to getDataDef, removeDataDef and moveDataDef therefore count all kinds
 * together.
 */
public class InputImpl extends ModelElementImpl implements Input,Cloneable
{
    /*
     * [typedef-stmt]* 
     */
    private TypeDefSupportImpl typedefs;
    
    /*
     *  grouping-stmt*     
     */
    private GroupingSupportImpl groupings;
    
    /*
     * (container-stmt /
     *    leaf-stmt /
     *    leaf-list-stmt /
     *    list-stmt /
     *    choice-stmt /
     *    anyxml-stmt /
     *    uses-stmt)*
     */
    private DataDefEntity dataDefs;
    
    private SchemaNodesContainerImpl schemaNodes;

    /**
     * Construct an input.
     */
    public InputImpl()
    {
        
    }

    /**
     * Construct an input with environment.
     * @param env Env
     * @exception ModelException
     */
    public InputImpl(Env env) throws ModelException
    {
        // A null env is replaced with a fresh Env, so setEnv always receives an object; the
        // no-argument constructor does not call setEnv at all.
        if(null == env)
        {
            env = new Env();
        }
        setEnv(env);
    }

    /** 
     * 
     * {@inheritDoc}
     */
    public String getKeyword()
    {
        // The keyword is fixed; setKeyword below accepts any argument and returns true without
        // storing it, so getKeyword always gives the input keyword.
        return YangKeyword.INPUT.getKeyword();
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
    public void update() {

    }

    public DataDefEntity getDataDefs()
    {
        // Returns the field itself; it is null until the first addDataDef or a setDataDefs call
        // with a non-null value.
        return dataDefs;
    }

    public void setDataDefs(final DataDefEntity dataDefs)
    {
        // Replaces the whole collection. Passing null empties the input again for every count,
        // lookup and remove method, which then return 0, null or false.
        this.dataDefs = dataDefs;
    }

    /** 
     * 
     * {@inheritDoc}
     */
    public int getDataDefsNumber()
    {
        // Zero before anything is added, so the name-lookup loops below run no iterations on a
        // fresh input.
        if(null == dataDefs)
        {
            return 0;
        }
        return dataDefs.getDataDefsNumber();
    }

    /** 
     * 
     * {@inheritDoc}
     */
    public boolean addDataDef(final DataDefElement def) throws ModelException
    {
        if(null == dataDefs)
        {
            // Created on the first add with this input as its owner. Only this path and
            // setDataDefs make the field non-null, so every typed add method ends up here.
            dataDefs = new DataDefEntity(this);
        }
        // Whether the add succeeds, and any ModelException it throws, comes from DataDefEntity and
        // reaches the caller unchanged.
        return dataDefs.addDataDef(def);
    }

    /** 
     * 
     * {@inheritDoc}
     */
    public DataDefElement getDataDef(final int i)
    {
        if(null == dataDefs)
        {
            // This branch means nothing was ever added; out-of-range index handling otherwise
            // belongs to DataDefEntity.
            return null;
        }
        return dataDefs.getDataDef(i);
    }

    /** 
     * 
     * {@inheritDoc}
     */
    public DataDefElement removeDataDef(final int i)
    {
        if(null == dataDefs)
        {
            return null;
        }
        return dataDefs.removeDataDef(i);
    }

    /** 
     * 
     * {@inheritDoc}
     */
    public boolean moveDataDef(final DataDefElement src, final DataDefElement dst)
    {
        // Both move overloads report false rather than creating a collection when nothing has been
        // added.
        if(null == dataDefs)
        {
            return false;
        }
        return dataDefs.moveDataDef(src, dst);
    }

    /** 
     * 
     * {@inheritDoc}
     */
    public boolean moveDataDef(final int srcIndex, final int dstIndex)
    {
        if(null == dataDefs)
        {
            return false;
        }
        return dataDefs.moveDataDef(srcIndex, dstIndex);
    }

    /** 
     * 
     * {@inheritDoc}
     */
    @Override
    public Uses createUses(final String name)
    {
        if(null == name)
        {
            return null;
        }
        Uses use = null;
        try
        {
            // Builds a new uses element through the model factory, using a sub-environment derived
            // from this input, but does not attach it: the caller must pass it to addUses. If any
            // of the three factory exceptions is thrown, its stack trace is printed and null is
            // returned, the same result as for a null name.
            use = (Uses)ModelFactory.getModelInstance(newSubEnv()
                                                                 , YangKeyword.USES.getKeyword()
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
        return use;
    }

    /** 
     * 
     * {@inheritDoc}
     */
    public boolean addUses(final Uses uses) throws ModelException
    {
        // A uses statement goes into the same collection as containers, leaves and the other data
        // definitions.
        return addDataDef(uses);
    }

    /** 
     * 
     * {@inheritDoc}
     */
    public Uses getUses(final String name)
    {
        if(null == dataDefs)
        {
            return null;
        }
        // Uses lookup and removal by name are left to the collection, unlike the index scans used
        // for containers and the other kinds.
        return dataDefs.getUses(name);
    }

    /** 
     * 
     * {@inheritDoc}
     */
    public Uses removeUses(final String name)
    {
        if(null == dataDefs)
        {
            return null;
        }
        return dataDefs.removeUses(name);
    }

    /** 
     * 
     * {@inheritDoc}
     */
    @Override
    public Container createContainer(final String name)
    {
        if(null == name)
        {
            return null;
        }
        Container container = null;
        try
        {
            // Same pattern as createUses: the container is created but not attached, so call
            // addContainer to store it. Null comes back for a null name or after a factory
            // failure.
            container = (Container)ModelFactory.getModelInstance(newSubEnv()
                                                                 , YangKeyword.CONTAINER.getKeyword()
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
        return container;
    }

    /** 
     * 
     * {@inheritDoc}
     */
    public boolean addContainer(final Container container) throws ModelException
    {
        return addDataDef(container);
    }

    /** 
     * 
     * {@inheritDoc}
     */
    public Container getContainer(final String name)
    {
        if(null == name)
        {
            return null;
        }
        // Linear scan from index 0. The first element that is a Container and whose name equals
        // the argument wins, so elements of other kinds with the same name do not hide it.
        // Example: with a leaf "a" at index 0 and a container "a" at index 1, getContainer("a")
        // rejects index 0 as not a Container and returns index 1.
        final int size = getDataDefsNumber();
        
        DataDefElement dataDef = null;
        for(int i = 0; i < size; ++i)
        {
            dataDef = getDataDef(i);
            if(!(null == dataDef) && (dataDef instanceof Container) && dataDef.getName().equals(name))
            {
                
                return (Container)dataDef;
            }
        }
        return null;
    }

    /** 
     * 
     * {@inheritDoc}
     */
    public Container removeContainer(final String name)
    {
        if(null == name)
        {
            return null;
        }
        final int size = getDataDefsNumber();
        DataDefElement dataDef = null;
        for(int i = 0; i < size; ++i)
        {
            dataDef = getDataDef(i);
            if(!(null == dataDef) && (dataDef instanceof Container) && dataDef.getName().equals(name))
            {
                // Removes by the index found in the scan, so only the first matching container
                // goes; the value returned is whatever removeDataDef gives back for that index.
                return (Container)removeDataDef(i);
            }
        }
        return null;
    }

    /** 
     * 
     * {@inheritDoc}
     */
    @Override
    public Choice createChoice(final String name)
    {
        if(null == name)
        {
            return null;
        }
        Choice choice = null;
        try
        {
            // Created unattached like the other create methods; addChoice stores it.
            choice = (Choice)ModelFactory.getModelInstance(newSubEnv()
                                                                 , YangKeyword.CHOICE.getKeyword()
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
        return choice;
    }

    /** 
     * 
     * {@inheritDoc}
     */
    public boolean addChoice(final Choice choice) throws ModelException
    {
        return addDataDef(choice);
    }

    /** 
     * 
     * {@inheritDoc}
     */
    public Choice getChoice(final String name)
    {
        if(null == name)
        {
            return null;
        }
        final int size = getDataDefsNumber();
        
        DataDefElement dataDef = null;
        for(int i = 0; i < size; ++i)
        {
            dataDef = getDataDef(i);
            // Same first-match rule as getContainer, filtered to Choice elements.
            if(!(null == dataDef) && (dataDef instanceof Choice) && dataDef.getName().equals(name))
            {
                
                return (Choice)dataDef;
            }
        }
        return null;
    }

    /** 
     * 
     * {@inheritDoc}
     */
    public Choice removeChoice(final String name)
    {
        if(null == name)
        {
            return null;
        }
        final int size = getDataDefsNumber();
        DataDefElement dataDef = null;
        for(int i = 0; i < size; ++i)
        {
            dataDef = getDataDef(i);
            if(!(null == dataDef) && (dataDef instanceof Choice) && dataDef.getName().equals(name))
            {
                return (Choice)removeDataDef(i);
            }
        }
        return null;
    }

    /** 
     * 
     * {@inheritDoc}
     */
    @Override
    public YangList createList(final String name)
    {
        if(null == name)
        {
            return null;
        }
        YangList list = null;
        try
        {
            // Created unattached; addList stores it alongside the other data definitions.
            list = (YangList)ModelFactory.getModelInstance(newSubEnv()
                                                                 , YangKeyword.LIST.getKeyword()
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
        return list;
    }

    /** 
     * 
     * {@inheritDoc}
     */
    public boolean addList(final YangList list) throws ModelException
    {
        return addDataDef(list);
    }

    /** 
     * 
     * {@inheritDoc}
     */
    public YangList getList(final String name)
    {
        if(null == name)
        {
            return null;
        }
        final int size = getDataDefsNumber();
        
        DataDefElement dataDef = null;
        for(int i = 0; i < size; ++i)
        {
            dataDef = getDataDef(i);
            // First YangList with a matching name, scanning from index 0.
            if(!(null == dataDef) && (dataDef instanceof YangList) && dataDef.getName().equals(name))
            {
                
                return (YangList)dataDef;
            }
        }
        return null;
    }

    /** 
     * 
     * {@inheritDoc}
     */
    public YangList removeList(final String name)
    {
        if(null == name)
        {
            return null;
        }
        final int size = getDataDefsNumber();
        DataDefElement dataDef = null;
        for(int i = 0; i < size; ++i)
        {
            dataDef = getDataDef(i);
            if(!(null == dataDef) && (dataDef instanceof YangList) && dataDef.getName().equals(name))
            {
                return (YangList)removeDataDef(i);
            }
        }
        return null;
    }

    /** 
     * 
     * {@inheritDoc}
     */
    @Override
    public Leaf createLeaf(final String name)
    {
        if(null == name)
        {
            return null;
        }
        Leaf leaf = null;
        try
        {
            leaf = (Leaf)ModelFactory.getModelInstance(newSubEnv()
                                                                 , YangKeyword.LEAF.getKeyword()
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
        return leaf;
    }

    /** 
     * 
     * {@inheritDoc}
     */
    public boolean addLeaf(final Leaf leaf) throws ModelException
    {
        return addDataDef(leaf);
    }

    /** 
     * 
     * {@inheritDoc}
     */
    public Leaf getLeaf(final String name)
    {
        if(null == name)
        {
            return null;
        }
        final int size = getDataDefsNumber();
        
        DataDefElement dataDef = null;
        for(int i = 0; i < size; ++i)
        {
            dataDef = getDataDef(i);
            // First Leaf with a matching name. Leaf-lists are matched separately by getLeafList
            // with their own instanceof test.
            if(!(null == dataDef) && (dataDef instanceof Leaf) && dataDef.getName().equals(name))
            {
                
                return (Leaf)dataDef;
            }
        }
        return null;
    }

    /** 
     * 
     * {@inheritDoc}
     */
    public Leaf removeLeaf(final String name)
    {
        if(null == name)
        {
            return null;
        }
        final int size = getDataDefsNumber();
        DataDefElement dataDef = null;
        for(int i = 0; i < size; ++i)
        {
            dataDef = getDataDef(i);
            if(!(null == dataDef) && (dataDef instanceof Leaf) && dataDef.getName().equals(name))
            {
                // Only the first matching leaf is removed; another leaf with the same name further
                // on stays.
                return (Leaf)removeDataDef(i);
            }
        }
        return null;
    }

    /** 
     * 
     * {@inheritDoc}
     */
    @Override
    public LeafList createLeafList(final String name)
    {
        if(null == name)
        {
            return null;
        }
        LeafList leafList = null;
        try
        {
            leafList = (LeafList)ModelFactory.getModelInstance(newSubEnv()
                                                                 , YangKeyword.LEAFLIST.getKeyword()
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
        return leafList;
    }

    /** 
     * 
     * {@inheritDoc}
     */
    public boolean addLeafList(final LeafList list) throws ModelException
    {
        return addDataDef(list);
    }

    /** 
     * 
     * {@inheritDoc}
     */
    public LeafList getLeafList(final String name)
    {
        if(null == name)
        {
            return null;
        }
        final int size = getDataDefsNumber();
        
        DataDefElement dataDef = null;
        for(int i = 0; i < size; ++i)
        {
            dataDef = getDataDef(i);
            if(!(null == dataDef) && (dataDef instanceof LeafList) && dataDef.getName().equals(name))
            {
                
                return (LeafList)dataDef;
            }
        }
        return null;
    }

    /** 
     * 
     * {@inheritDoc}
     */
    public LeafList removeLeafList(final String name)
    {
        if(null == name)
        {
            return null;
        }
        final int size = getDataDefsNumber();
        DataDefElement dataDef = null;
        for(int i = 0; i < size; ++i)
        {
            dataDef = getDataDef(i);
            if(!(null == dataDef) && (dataDef instanceof LeafList) && dataDef.getName().equals(name))
            {
                return (LeafList)removeDataDef(i);
            }
        }
        return null;
    }

    /** 
     * 
     * {@inheritDoc}
     */
    @Override
    public Anyxml createAnyxml(final String name)
    {
        if(null == name)
        {
            return null;
        }
        Anyxml xml = null;
        try
        {
            // Created unattached; addAnyxml stores it.
            xml = (Anyxml)ModelFactory.getModelInstance(newSubEnv()
                                                                 , YangKeyword.ANYXML.getKeyword()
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
        return xml;
    }

    /** 
     * 
     * {@inheritDoc}
     */
    public boolean addAnyxml(final Anyxml xml) throws ModelException
    {
        return addDataDef(xml);
    }

    /** 
     * 
     * {@inheritDoc}
     */
    public Anyxml getAnyxml(final String name)
    {
        if(null == name)
        {
            return null;
        }
        final int size = getDataDefsNumber();
        
        DataDefElement dataDef = null;
        for(int i = 0; i < size; ++i)
        {
            dataDef = getDataDef(i);
            if(!(null == dataDef) && (dataDef instanceof Anyxml) && dataDef.getName().equals(name))
            {
                
                return (Anyxml)dataDef;
            }
        }
        return null;
    }

    /** 
     * 
     * {@inheritDoc}
     */
    public Anyxml removeAnyxml(final String name)
    {
        if(null == name)
        {
            return null;
        }
        final int size = getDataDefsNumber();
        DataDefElement dataDef = null;
        for(int i = 0; i < size; ++i)
        {
            dataDef = getDataDef(i);
            if(!(null == dataDef) && (dataDef instanceof Anyxml) && dataDef.getName().equals(name))
            {
                return (Anyxml)removeDataDef(i);
            }
        }
        return null;
    }
 
    
    /*
     * (non-Javadoc)
     * 
     * @see com.huawei.vrp.yang.model.Input#getTypedefsNumber()
     */
    public int getTypedefsNumber()
    {
        // Zero until createTypedef or addTypedef has built the typedef collection.
        if(null == typedefs)
        {
            return 0;
        }
        return typedefs.getTypedefsNumber();
    }
    

    /** 
     * 
     * {@inheritDoc}
     */
    @Override
    public Typedef createTypedef(final String name)
    {
        // The typedef collection is created on demand with this input as its owner. If its
        // constructor throws, the stack trace is printed, the field stays null and null is
        // returned, so a later call tries to create it again.
        if(null == typedefs)
        {
            try
            {
                typedefs = new TypeDefSupportImpl(this);
            }
            catch(ModelException e)
            {
             
                e.printStackTrace();
                return null;
            }
        }
        return typedefs.createTypedef(name);
    }

    /**
     * {@inheritDoc}
     * @see com.huawei.vrp.yang.model.Input#addTypedef(com.huawei.vrp.yang.model.Typedef)
     */
    public boolean addTypedef(final Typedef def)
    {
        // Same on-demand creation as createTypedef, but false is returned when the collection
        // cannot be built; otherwise the result comes from TypeDefSupportImpl.addTypedef.
        if(null == typedefs)
        {
            try
            {
                typedefs = new TypeDefSupportImpl(this);
            }
            catch(ModelException e)
            {
             
                e.printStackTrace();
                return false;
            }
        }
        return typedefs.addTypedef(def);
    }

    /**
     * {@inheritDoc}
     * @see com.huawei.vrp.yang.model.Input#getTypedef(int)
     */
    public Typedef getTypedef(final int index)
    {
        // Typedef reads and removals never create the collection.
        if(null == typedefs)
        {
            return null;
        }
        return typedefs.getTypedef(index);
    }

    /**
     * {@inheritDoc}
     * @see com.huawei.vrp.yang.model.Input#getTypedef(java.lang.String)
     */
    public Typedef getTypedef(final String defName)
    {
        if(null == typedefs)
        {
            return null;
        }
        return typedefs.getTypedef(defName);
    }

    /**
     * {@inheritDoc}
     * @see com.huawei.vrp.yang.model.Input#removeTypedef(int)
     */
    public Typedef removeTypedef(final int index)
    {
        if(null == typedefs)
        {
            return null;
        }
        return typedefs.removeTypedef(index);
    }

    /**
     * {@inheritDoc}
     * @see com.huawei.vrp.yang.model.Input#removeTypedef(java.lang.String)
     */
    public Typedef removeTypedef(final String defName)
    {
        if(null == typedefs)
        {
            return null;
        }
        return typedefs.removeTypedef(defName);
    }

    /**
     * {@inheritDoc}
     * @see com.huawei.vrp.yang.model.Input#getGroupingsNumber()
     */
    public int getGroupingsNumber()
    {
        if(null == groupings)
        {
            return 0;
        }
        return groupings.getGroupingsNumber();
    }

    /**
     * {@inheritDoc}
     * @see com.huawei.vrp.yang.model.Input#createGrouping(java.lang.String)
     */
    public Grouping createGrouping(final String name)
    {
        // Groupings follow the same on-demand rule as typedefs: null when the collection cannot be
        // created, and the field stays null for a retry on the next call.
        if(null == groupings)
        {
            try
            {
                groupings = new GroupingSupportImpl(this);
            }
            catch(ModelException e)
            {
             
                e.printStackTrace();
                return null;
            }
        }
        return groupings.createGrouping(name);
    }

    /**
     * {@inheritDoc}
     * @see com.huawei.vrp.yang.model.Input#addGrouping(com.huawei.vrp.yang.model.Grouping)
     */
    public boolean addGrouping(final Grouping grouping)
    {
        // false when the grouping collection cannot be built; otherwise the result comes from
        // GroupingSupportImpl.addGrouping.
        if(null == groupings)
        {
            try
            {
                groupings = new GroupingSupportImpl(this);
            }
            catch(ModelException e)
            {
             
                e.printStackTrace();
                return false;
            }
        }
        return groupings.addGrouping(grouping);
    }

    /**
     * {@inheritDoc}
     * @see com.huawei.vrp.yang.model.Input#getGrouping(int)
     */
    public Grouping getGrouping(final int index)
    {
        if(null == groupings)
        {
            return null;
        }
        return groupings.getGrouping(index);
    }

    /**
     * {@inheritDoc}
     * @see com.huawei.vrp.yang.model.Input#getGrouping(java.lang.String)
     */
    public Grouping getGrouping(final String name)
    {
        if(null == groupings)
        {
            return null;
        }
        return groupings.getGrouping(name);
    }

    /**
     * {@inheritDoc}
     * @see com.huawei.vrp.yang.model.Input#removeGrouping(int)
     */
    public Grouping removeGrouping(final int index)
    {
        if(null == groupings)
        {
            return null;
        }
        return groupings.removeGrouping(index);
    }

    /**
     * {@inheritDoc}
     * @see com.huawei.vrp.yang.model.Input#removeGrouping(java.lang.String)
     */
    public Grouping removeGrouping(final String name)
    {
        if(null == groupings)
        {
            return null;
        }
        return groupings.removeGrouping(name);
    }

    /** 
     * 
     * {@inheritDoc}
     */
    public Validator validate()
    {
        // Results are copied into a fresh Validator in a fixed order: superclass checks, then data
        // definitions, then typedefs, then groupings. A collection that was never created
        // contributes nothing. Typedefs and groupings receive this input as context for their
        // checks, while the data definitions validate without it.
        final Validator validator = new Validator();
        
        final Validator sValidator = super.validate();
        validator.copy(sValidator);
        //dataDefs
        if(null != dataDefs)
        {
            validator.copy(dataDefs.validate());
        }

        //typedefs
        if(null != typedefs)
        {
            validator.copy(typedefs.validate(this));
        }
        
        //groupings
        if(null != groupings)
        {
            validator.copy(groupings.validate(this));
        }
        return validator;
    }
    
    /** 
     * 
     * {@inheritDoc}
     */
    @Override
    public Node getNode(final String name)
    {
        // Only data definitions are searched; typedefs and groupings are not consulted by getNode
        // or removeNode.
        if(null == dataDefs)
        {
            return null;
        }
        return dataDefs.getNode(name);
    }

    /** 
     * 
     * {@inheritDoc}
     */
    @Override
    public Node removeNode(final String name)
    {
        if(null == dataDefs)
    	{
            return null;
    	}
        return dataDefs.removeNode(name);
    }

    @Override
    public ArrayList<SchemaNode> buildSchemaNodes(MainModule curModule, SchemaTreeType treeType) throws ModelException
    {
        ArrayList<SchemaNode> schemaNodes = new ArrayList<SchemaNode>();
        
        // Exactly one schema node is produced, named with the literal "input". It takes
        // curModule's namespace; curModule is dereferenced here, so it must not be null.
        SchemaNode schemaNode = SchemaNodeImpl.getInstance("input", this);
        schemaNode.setNamespace(curModule.getNamespace());
        schemaNode.setCurModule(curModule);
        // The node is tagged RPCTREE, the same tree type handed to every child built below.
        schemaNode.setTreeType(SchemaTreeType.RPCTREE);
        
        int datadefSize = getDataDefsNumber();
        DataDefElement datadef = null;
        ArrayList<SchemaNode> schemaSonNodes = null;
        // Children are built in index order, and every node each child returns is attached as a
        // son of the input node; null entries are skipped. Example: a leaf x at index 0 and a
        // container y at index 1 give one input node whose sons are x's nodes followed by y's
        // nodes.
        for(int i = 0; i < datadefSize; ++i)
        {
            datadef = getDataDef(i);
            if(null != datadef)
            {
                schemaSonNodes = datadef.buildSchemaNodes(curModule, SchemaTreeType.RPCTREE);
                for(SchemaNode son : schemaSonNodes)
                {
                    schemaNode.addSon(son);
                }
                
            }
        }
        
        // The returned list holds only the input node; the children appear beneath it, not in this
        // list.
        schemaNodes.add(schemaNode);
        return schemaNodes;
    }

}
