/*
 * Models a YANG container node. It holds an optional presence string, a config flag, helper stores
 * for must statements, typedefs, groupings and child data definitions, and a list of actions that
 * is created only when the first action is added. The must, typedef and grouping methods forward
 * straight to their helper stores, while the type-specific child lookups scan the one shared
 * data-definition store and filter by interface. Adding a child data node and adding an action
 * each ask the other kind's checkNameConflict about the new name and throw a ModelException on a
 * hit, so a clash is caught whichever of the two is added second. buildSchemaNodes turns the
 * container, its children and its actions into one schema node, and validate merges the
 * container's own checks and every child's checks into a single Validator.
 */
package com.huawei.vrp.yang.model.impl;

import com.huawei.vrp.util.ErrTag;
import com.huawei.vrp.util.Unicode;
import com.huawei.vrp.yang.YangKeyword;
import com.huawei.vrp.yang.model.Action;
import com.huawei.vrp.yang.model.Anyxml;
import com.huawei.vrp.yang.model.Choice;
import com.huawei.vrp.yang.model.Container;
import com.huawei.vrp.yang.model.DataDefElement;
import com.huawei.vrp.yang.model.Grouping;
import com.huawei.vrp.yang.model.Leaf;
import com.huawei.vrp.yang.model.LeafList;
import com.huawei.vrp.yang.model.MainModule;
import com.huawei.vrp.yang.model.ModelElement;
import com.huawei.vrp.yang.model.ModelException;
import com.huawei.vrp.yang.model.ModelFactory;
import com.huawei.vrp.yang.model.Must;
import com.huawei.vrp.yang.model.Node;
import com.huawei.vrp.yang.model.SchemaNode;
import com.huawei.vrp.yang.model.Typedef;
import com.huawei.vrp.yang.model.Uses;
import com.huawei.vrp.yang.model.YangList;
import com.huawei.vrp.yang.model.util.Env;
import com.huawei.vrp.yang.model.util.ErrorCode;
import com.huawei.vrp.yang.model.util.Message;
import com.huawei.vrp.yang.model.util.ModelUtil;
import com.huawei.vrp.yang.model.util.SchemaTreeType;
import com.huawei.vrp.yang.model.util.Validator;

import java.util.ArrayList;

/**
 * Container implementation built on NodeImpl; everything except presence, config and actions is
 * kept in helper objects owned by this instance.
 */
public class ContainerImpl extends NodeImpl implements Container
{
    /**
     * Presence text; validate checks it only when ModelUtil.isNullString is false for it.
     */
    private String presence;
    
    /**
     * Holds the must statements, with this container as owner; every must method below forwards to
     * it.
     */
    private MustSupportImpl musts;
    
    /**
     * Typedefs declared inside this container; validate checks them as a group only when at least
     * one exists.
     */
    private TypeDefSupportImpl typedefs;

    /**
     * Groupings declared inside this container; validate checks them as a group only when at least
     * one exists.
     */
    private GroupingSupportImpl groupings;
    
    /**
     * Ordered child data definitions of every kind; all the type-specific get and remove methods
     * scan this one store by index, so all kinds share a single ordering.
     */
    private DataDefEntity  datadefs;

    /**
     * Rpc list ,point to container
     */
    private ArrayList<Action> actions;
    
    /**
     * config
     */
    private Boolean config;
 
    /**
     * The helpers are created eagerly here, so none of the forwarding methods needs a null check;
     * only the actions list starts out null.
     */
    public ContainerImpl(Env env, String nodeName)
        throws ModelException
    {
        super(env,nodeName);  
        this.musts      = new MustSupportImpl(this);
        this.typedefs   = new TypeDefSupportImpl(this);
        this.groupings  = new GroupingSupportImpl(this);
        this.datadefs   = new DataDefEntity(this);
    }

    @Override
    public String getKeyword()
    {
        return YangKeyword.CONTAINER.getKeyword();
    }
    
    /**
     * The keyword is fixed to container: the argument is ignored and the call always reports
     * success.
     */
    @Override
    public boolean setKeyword(String keyword)
    { 
        return true;
    }
    
    /**
     * Unlike the createX methods for child nodes, this passes a ModelException from the must store
     * on to the caller instead of printing it and returning null.
     */
    public Must createMust(String condition)
        throws ModelException
    {
        return this.musts.createMust(condition);
    }
    
    @Override
    public boolean addMust(Must must)
    {
        return this.musts.addMust(must);
    }
    
    @Override
    public Must getMust(int index)
    {
        return this.musts.getMust(index);
    }

    @Override
    public Must getMust(String condition)
    {
        return this.musts.getMust(condition);
    }

    @Override
    public Must removeMust(int index)
    {
        return this.musts.removeMust(index);
    }
    
    @Override
    public Must removeMust(String condition)
    {
        return this.musts.removeMust(condition);
    }
    
    @Override
    public int getMustsNumber()
    {
        return this.musts.getMustsNumber();
    }

    @Override
    public String getPresence()
    {
        return presence;
    }

    @Override
    public void setPresence(String presence)
    {
        this.presence = presence;
    }

    @Override
    public int getTypedefsNumber()
    {
        return this.typedefs.getTypedefsNumber();
    }
    
    @Override
    public Typedef createTypedef(String name)
    {
        return this.typedefs.createTypedef(name);
    }

    @Override
    public boolean addTypedef(Typedef def)
    {
        return this.typedefs.addTypedef(def);
    }

    @Override
    public Typedef getTypedef(int index)
    {
        return this.typedefs.getTypedef(index);
    }

    @Override
    public Typedef getTypedef(String defName)
    {
        return this.typedefs.getTypedef(defName);
    }

    @Override
    public Typedef removeTypedef(int index)
    {
        return this.typedefs.removeTypedef(index);
    }
    
    @Override
    public Typedef removeTypedef(String defName)
    {
        return this.typedefs.removeTypedef(defName);
    }

    @Override
    public int getGroupingsNumber()
    {
        return this.groupings.getGroupingsNumber();
    }
    
    @Override
    public Grouping createGrouping(String name)
    {
        return this.groupings.createGrouping(name);
    }
    
    @Override
    public boolean addGrouping(Grouping grouping)
    {
        return this.groupings.addGrouping(grouping);
    }

    @Override
    public Grouping getGrouping(int index)
    {
        return this.groupings.getGrouping(index);
    }

    @Override
    public Grouping getGrouping(String name)
    {
        return this.groupings.getGrouping(name);
    }
    
    @Override
    public Grouping removeGrouping(int index)
    {
        return this.groupings.removeGrouping(index);
    }

    @Override
    public Grouping removeGrouping(String name)
    {
        return this.groupings.removeGrouping(name);
    }

    /**
     * Builds a new container through ModelFactory, in a sub-environment from newSubEnv, but does
     * not attach it; the caller must still pass it to addContainer. A null name, or any
     * InstantiationException, IllegalAccessException or ModelException from the factory, yields
     * null, and the exception's stack trace is printed.
     */
    @Override
    public Container createContainer(String name)
    {
        if(null == name)
        {
            return null;    
        }

        try
        {
           return (Container)ModelFactory.getModelInstance(this.newSubEnv(),YangKeyword.CONTAINER.getKeyword(),name);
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
        // Reached only after one of the caught failures, so the caller cannot tell a failed
        // creation from a null name.
        return null;
    }
    
    /**
     * Goes through addDataDef, like every addX method, so the check against action names always
     * runs.
     */
    @Override
    public boolean addContainer(Container container)
        throws ModelException
    {
        return this.addDataDef(container);
    }
    
    /**
     * Linear scan in store order: the first entry that is a Container and whose name equals name
     * exactly is returned. Example: with entries [leaf "a", container "a"], index 0 is skipped
     * because it is not a Container, and index 1 is returned.
     */
    @Override
    public Container getContainer(String name)
    {
        if(null == name)
        {
            return null;
        }
        int size = this.getDataDefsNumber();
        for (int i = 0; i < size; i++)
        {
            DataDefElement dataDef = this.getDataDef(i);
            if (null == dataDef)
            {
                continue;
            }
            if (dataDef instanceof Container)
            {
                if (dataDef.getName().equals(name))
                {
                    return (Container)dataDef;
                }
            }
        }
        return null;
    }
    
    /**
     * size is read once before the loop, which is fine because the method returns right after the
     * first removal, so the shortened store is never indexed again.
     */
    @Override
    public Container removeContainer(String name)
    {
        if(null == name)
        {
            return null;
        }
        int size = this.getDataDefsNumber();
        for (int i = 0; i < size; i++)
        {
            DataDefElement dataDef = this.getDataDef(i);
            if (null == dataDef)
            {
                continue;
            }
            if (dataDef instanceof Container)
            {
                if (dataDef.getName().equals(name))
                {
                    // Removes by the index the scan found, so the entry removed is the same one
                    // that matched.
                    return (Container)this.removeDataDef(i);
                }
            }
        }
        return null;
    }
    
    /**
     * Same pattern as createContainer with the leaf keyword: returns null on a null name or any
     * factory failure, and does not attach the leaf.
     */
    @Override
    public Leaf createLeaf(String name)
    {
        if(null == name)
        {
            return null;
        }
        
        try
        {
           return (Leaf)ModelFactory.getModelInstance(this.newSubEnv(),YangKeyword.LEAF.getKeyword(),name);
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
        return null;
    }
    
    @Override
    public boolean addLeaf(Leaf leaf)
        throws ModelException
    {
        return this.addDataDef(leaf);
    }
    
    /**
     * The match is case-sensitive through String.equals; a container or list with the same name is
     * passed over because of the instanceof filter.
     */
    @Override
    public Leaf getLeaf(String name)
    {
        if(null == name)
        {
            return null;
        }
        int size = this.getDataDefsNumber();
        for (int i = 0; i < size; i++)
        {
            DataDefElement dataDef = this.getDataDef(i);
            if (null == dataDef)
            {
                continue;
            }
            if (dataDef instanceof Leaf)
            {
                if (dataDef.getName().equals(name))
                {
                    return (Leaf)dataDef;
                }
            }
        }
        return null;
    }
    
    /**
     * Same scan as getLeaf, but the first matching leaf is taken out of the store; returns null
     * when no leaf has the name.
     */
    @Override
    public Leaf removeLeaf(String name)
    {
        if(null == name)
        {
            return null;
        }
        int size = this.getDataDefsNumber();
        for (int i = 0; i < size; i++)
        {
            DataDefElement dataDef = this.getDataDef(i);
            if (null == dataDef)
            {
                continue;
            }
            if (dataDef instanceof Leaf)
            {
                if (dataDef.getName().equals(name))
                {
                    return (Leaf)this.removeDataDef(i);
                }
            }
        }
        return null;
    }

    /**
     * Creates an unattached leaf-list through the factory; returns null on a null name or any
     * factory failure.
     */
    @Override
    public LeafList createLeafList(String name)
    {
        if(null == name)
        {
            return null;
        }
        
        try
        {
           return (LeafList)ModelFactory.getModelInstance(this.newSubEnv(),YangKeyword.LEAFLIST.getKeyword(),name);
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
        return null;
    }
    
    @Override
    public boolean addLeafList(LeafList list)
        throws ModelException
    {
        return this.addDataDef(list);
    }

    /**
     * Only entries that are LeafList instances are compared, so a leaf with the same name does not
     * match.
     */
    @Override
    public LeafList getLeafList(String name)
    {
        if(null == name)
        {
            return null;
        }
        int size = this.getDataDefsNumber();
        for (int i = 0; i < size; i++)
        {
            DataDefElement dataDef = this.getDataDef(i);
            if (null == dataDef)
            {
                continue;
            }
            if (dataDef instanceof LeafList)
            {
                if (dataDef.getName().equals(name))
                {
                    return (LeafList)dataDef;
                }
            }
        }
        return null;
    }
    
    /**
     * Returns right after the removal, so the cached size is never used against the shorter store.
     */
    @Override
    public LeafList removeLeafList(String name)
    {
        if(null == name)
        {
            return null;
        }
        int size = this.getDataDefsNumber();
        for (int i = 0; i < size; i++)
        {
            DataDefElement dataDef = this.getDataDef(i);
            if (null == dataDef)
            {
                continue;
            }
            if (dataDef instanceof LeafList)
            {
                if (dataDef.getName().equals(name))
                {
                    return (LeafList)this.removeDataDef(i);
                }
            }
        }
        return null;
    }
    
    /**
     * Creates an unattached list node through the factory; returns null on a null name or any
     * factory failure.
     */
    @Override
    public YangList createList(String name)
    {
        if(null == name)
        {
            return null;
        }
        
        try
        {
           return (YangList)ModelFactory.getModelInstance(this.newSubEnv(),YangKeyword.LIST.getKeyword(),name);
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
        return null;
    }
    
    @Override
    public boolean addList(YangList list)
        throws ModelException
    {
        return this.addDataDef(list);
    }

    /**
     * Scans for a YangList with exactly this name; returns null for a null name or no match.
     */
    @Override
    public YangList getList(String name)
    {
        if(null == name)
        {
            return null;
        }
        int size = this.getDataDefsNumber();
        for (int i = 0; i < size; i++)
        {
            DataDefElement dataDef = this.getDataDef(i);
            if (null == dataDef)
            {
                continue;
            }
            if (dataDef instanceof YangList)
            {
                if (dataDef.getName().equals(name))
                {
                    return (YangList)dataDef;
                }
            }
        }
        return null;
    }
    
    /**
     * Removes the first YangList in store order with this name and returns it.
     */
    @Override
    public YangList removeList(String name)
    {
        if(null == name)
        {
            return null;
        }
        int size = this.getDataDefsNumber();
        for (int i = 0; i < size; i++)
        {
            DataDefElement dataDef = this.getDataDef(i);
            if (null == dataDef)
            {
                continue;
            }
            if (dataDef instanceof YangList)
            {
                if (dataDef.getName().equals(name))
                {
                    return (YangList)this.removeDataDef(i);
                }
            }
        }
        return null;
    }

    /**
     * Creates an unattached choice through the factory; returns null on a null name or any factory
     * failure.
     */
    @Override
    public Choice createChoice(String name)
    {
        if(null == name)
        {
            return null;
        }
        
        try
        {
           return (Choice)ModelFactory.getModelInstance(this.newSubEnv(),YangKeyword.CHOICE.getKeyword(),name);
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
        return null;
    }
    
    @Override
    public boolean addChoice(Choice choice)
        throws ModelException
    {
        // A choice is checked by the names of its data sons rather than by its own name; see
        // addDataDef.
        return this.addDataDef(choice);
    }
    
    /**
     * Scans for a Choice with exactly this name, skipping null entries.
     */
    @Override
    public Choice getChoice(String name)
    {
        if(null == name)
        {
            return null;
        }
        int size = this.getDataDefsNumber();
        for (int i = 0; i < size; i++)
        {
            DataDefElement dataDef = this.getDataDef(i);
            if (null == dataDef)
            {
                continue;
            }
            if (dataDef instanceof Choice)
            {
                if (dataDef.getName().equals(name))
                {
                    return (Choice)dataDef;
                }
            }
        }
        return null;
    }
    
    /**
     * Removes the first Choice with this name found in store order.
     */
    @Override
    public Choice removeChoice(String name)
    {
        if(null == name)
        {
            return null;
        }
        int size = this.getDataDefsNumber();
        for (int i = 0; i < size; i++)
        {
            DataDefElement dataDef = this.getDataDef(i);
            if (null == dataDef)
            {
                continue;
            }
            if (dataDef instanceof Choice)
            {
                if (dataDef.getName().equals(name))
                {
                    return (Choice)this.removeDataDef(i);
                }
            }
        }
        return null;
    }

    /**
     * Creates an unattached anyxml node through the factory; returns null on a null name or any
     * factory failure.
     */
    @Override
    public Anyxml createAnyxml(String name)
    {
        if(null == name)
        {
            return null;
        }
        
        try
        {
           return (Anyxml)ModelFactory.getModelInstance(this.newSubEnv(),YangKeyword.ANYXML.getKeyword(),name);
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
        return null;
    }
    
    @Override
    public boolean addAnyxml(Anyxml xml)
        throws ModelException
    {
        return this.addDataDef(xml);
    }
    
    /**
     * Scans for an Anyxml entry with exactly this name; returns null for a null name or no match.
     */
    @Override
    public Anyxml getAnyxml(String name)
    {
        if(null == name)
        {
            return null;
        }
        int size = this.getDataDefsNumber();
        for (int i = 0; i < size; i++)
        {
            DataDefElement dataDef = this.getDataDef(i);
            if (null == dataDef)
            {
                continue;
            }
            if (dataDef instanceof Anyxml)
            {
                if (dataDef.getName().equals(name))
                {
                    return (Anyxml)dataDef;
                }
            }
        }
        return null;
    }
    
    /**
     * Removes the first Anyxml entry with this name and returns it.
     */
    @Override
    public Anyxml removeAnyxml(String name)
    {
        if(null == name)
        {
            return null;
        }
        int size = this.getDataDefsNumber();
        for (int i = 0; i < size; i++)
        {
            DataDefElement dataDef = this.getDataDef(i);
            if (null == dataDef)
            {
                continue;
            }
            if (dataDef instanceof Anyxml)
            {
                if (dataDef.getName().equals(name))
                {
                    return (Anyxml)this.removeDataDef(i);
                }
            }
        }
        return null;
    }

    /**
     * Creates an unattached uses node through the factory; returns null on a null name or any
     * factory failure.
     */
    @Override
    public Uses createUses(String name)
    {
        if(null == name)
        {
            return null;
        }
        
        try
        {
           return (Uses)ModelFactory.getModelInstance(this.newSubEnv(),YangKeyword.USES.getKeyword(),name);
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
        return null;
    }
    
    @Override
    public boolean addUses(Uses uses)
        throws ModelException
    {
        // A uses node is checked by the names of its data sons rather than by its own name; see
        // addDataDef.
        return this.addDataDef(uses);
    }
    
    /**
     * Unlike the other getters, the lookup is left entirely to the data-definition store instead
     * of a local scan.
     */
    @Override
    public Uses getUses(String name)
    {        
        return this.datadefs.getUses(name);
    }
    
    @Override
    public Uses removeUses(String name)
    {
        return this.datadefs.removeUses(name);
    }    

    @Override
    public int getDataDefsNumber()
    {
        return this.datadefs.getDataDefsNumber();
    }

    /**
     * Before storing, checks the new definition against every action already on this container and
     * throws a ModelException that names both paths on the first clash. In YANG, choice and uses
     * are not data nodes themselves, so for those two the names of their data sons are checked
     * instead of the definition's own name.
     */
    @Override
    public boolean addDataDef(DataDefElement def)
        throws ModelException
    {
        //判断行为
        if(def instanceof Choice)
        {
            //判断孩子
            Choice ch = (Choice)def;
            // getDataSons may return null; then nothing is checked for this choice and it goes
            // straight to the store.
            ArrayList<ModelElement> csons = ch.getDataSons();
            if(null != csons)
            {
                for(int i = 0; i < csons.size(); i++)
                {
                    ModelElement element = csons.get(i);
                    if(null == element)
                    {
                        continue;
                    }         
                    // While no action has been added, getActionsNumber is 0, so this inner loop
                    // does nothing on a container without actions.
                    for(int j = 0; j < this.getActionsNumber(); j++)
                    {
                        Action action = this.getAction(j);
                        if(null == action)
                        {
                            continue;
                        }
                        
                        // checkNameConflict returns the clashing element or null. Example: with an
                        // action named reset, adding a choice whose data sons include a node named
                        // reset throws here, citing the element the action returned first and the
                        // son second.
                        ModelElement preElement = action.checkNameConflict(element.getName());
                        if(null != preElement)
                        {
                            throw new ModelException(ErrTag.ERROR,element,"duplicated defintion occurs, path:"+ModelUtil.getElementName(preElement) + " current path:"+ModelUtil.getElementName(element));
                        }
                    }
                }
            }
        }
        else if(def instanceof Uses)
        {
            //判断孩子
            Uses us = (Uses)def;
            // Same son-by-son check as for a choice, applied to the nodes a uses brings in.
            ArrayList<ModelElement> csons = us.getDataSons();
            if(null != csons)
            {
                for(int i = 0; i < csons.size(); i++)
                {
                    ModelElement element = csons.get(i);
                    if(null == element)
                    {
                        continue;
                    }         
                    for(int j = 0; j < this.getActionsNumber(); j++)
                    {
                        Action action = this.getAction(j);
                        if(null == action)
                        {
                            continue;
                        }
                        
                        ModelElement preElement = action.checkNameConflict(element.getName());
                        if(null != preElement)
                        {
                            throw new ModelException(ErrTag.ERROR,element,"duplicated defintion occurs, path:"+ModelUtil.getElementName(preElement) + " current path:"+ModelUtil.getElementName(element));
                        }
                    }
                }
            }
        }
        else
        {
            // Any other definition is checked by its own name against each action.
            for(int j = 0; j < this.getActionsNumber(); j++)
            {
                Action action = this.getAction(j);
                if(null == action)
                {
                    continue;
                }
                
                ModelElement preElement = action.checkNameConflict(def.getName());
                if(null != preElement)
                {
                    throw new ModelException(ErrTag.ERROR,def,"duplicated defintion occurs, path:"+ModelUtil.getElementName(preElement) + " current path:"+ModelUtil.getElementName(def));
                }
            }
        }
        // Reached only when no action clashed; the store's own result is returned as is.
        return this.datadefs.addDataDef(def);
    }

    @Override
    public DataDefElement getDataDef(int i)
    {
        return this.datadefs.getDataDef(i);
    }
    
    @Override
    public DataDefElement removeDataDef(int i)
    {
        // Every removeX-by-name method ends here, with the index its scan found.
        return this.datadefs.removeDataDef(i);
    }
    
    @Override
    public boolean moveDataDef(DataDefElement src, DataDefElement dst)
    {
        // Reordering changes which entry the first-match name scans above find first.
        return this.datadefs.moveDataDef(src, dst);
    }

    @Override
    public boolean moveDataDef(int srcIndex, int dstIndex)
    {
        return this.datadefs.moveDataDef(srcIndex, dstIndex);
    }

    /**
     * Produces a one-element list holding a schema node for this container, named after it and
     * tagged with the current module's namespace, the module itself and the requested tree type.
     */
    @Override
    public ArrayList<SchemaNode> buildSchemaNodes(MainModule curModule,SchemaTreeType treeType)
        throws ModelException
    {
        ArrayList<SchemaNode> schemaNodes = new ArrayList<SchemaNode>();
        SchemaNode schemaNode = SchemaNodeImpl.getInstance(this.getName(),this);
        schemaNode.setNamespace(curModule.getNamespace());
        schemaNode.setCurModule(curModule);
        schemaNode.setTreeType(treeType);
        
        // Children are visited in store order. Each child may return several schema nodes, all
        // attached directly under this node, or null, which is skipped.
        int datadefSize = this.getDataDefsNumber();
        for(int i = 0; i < datadefSize; i++)
        {
            DataDefElement datadef = this.getDataDef(i);
            if(null == datadef)
            {
                continue;
            }
            
            ArrayList<SchemaNode> schemaSonNodes = datadef.buildSchemaNodes(curModule,treeType);
            if(null == schemaSonNodes)
            {
                continue;
            }
            for(SchemaNode son : schemaSonNodes)
            {
                schemaNode.addSon(son);
            }
        }
        
        // Actions are always built as RPCTREE nodes, whatever treeType was requested, and are
        // attached after all data children.
        for(int i = 0; i < this.getActionsNumber(); i++)
        {
            Action action = this.getAction(i);
            if(null == action)
            {
                continue;
            }
            ArrayList<SchemaNode> dataSonNodes = action.buildSchemaNodes(curModule,SchemaTreeType.RPCTREE);
            for(SchemaNode son : dataSonNodes)
            {
                schemaNode.addSon(son);
            }
        }
        
        // The list always holds exactly one node, the container itself, with its subtree already
        // attached.
        schemaNodes.add(schemaNode);
        
        return schemaNodes;
    }
 
    /**
     * Runs every check and keeps going after a failure, merging each sub-validator into one result
     * through copy, so the caller sees all messages together instead of only the first.
     */
    @Override
    public Validator validate()
    {
        Validator validator = new Validator();
        //children contains must conflict names
        if(ModelUtil.hasNameConflicts(this.musts.getMust()))
        {
            // A name clash among the musts marks the container invalid and adds one CONFLICT_NAME
            // message for the must field.
            validator.setIsValid(false);
            validator.addMsg(new Message(this,ErrTag.ERROR,"must",ErrorCode.CONFLICT_NAME));
        }
        // Each non-null must then validates itself; null slots in the store are skipped.
        for(int i = 0; i < this.getMustsNumber(); i++)
        {
            if(null != this.getMust(i))
            {
                Must in = this.getMust(i);
                Validator inv = in.validate();
                validator.copy(inv);
            }  
        }
        //self modeling test
        if(!ModelUtil.isNullString(this.presence))
        {
            // Presence text that Unicode.containChinese flags is rejected with INVALID_CHARACTER.
            if(Unicode.containChinese(this.presence))
            {
                validator.setIsValid(false);
                validator.addMsg(new Message(this,ErrTag.ERROR,"description",ErrorCode.INVALID_CHARACTER));
            }
        }
        // The typedef and grouping stores are validated with this container passed as context, and
        // only when they are not empty.
        if(this.getTypedefsNumber() > 0)
        {
            Validator inv = this.typedefs.validate(this);
            validator.copy(inv);
        }
        
        if(this.getGroupingsNumber() > 0)
        {
            Validator inv = this.groupings.validate(this);
            validator.copy(inv);
        }
        
        // Duplicate names among data-definition nodes add one CONFLICT_NAME message for the whole
        // container, on top of whatever each child reports.
        if(ModelUtil.hasNameConflicts(this.datadefs.getNodes()))
        {
            validator.setIsValid(false);
            validator.addMsg(new Message(this,ErrTag.ERROR,"datadef",ErrorCode.CONFLICT_NAME));
        }
        
        // Every data definition is validated by index and its messages are merged into the result.
        for(int i = 0; i < this.getDataDefsNumber(); i++)
        {
            DataDefElement datadef = this.getDataDef(i);
            Validator inv = datadef.validate();
            validator.copy(inv);
        }
    
        // The inherited NodeImpl checks run last, so their messages follow this class's own.
        Validator sValidator = super.validate();
        validator.copy(sValidator);

        return validator;
    }

    @Override
    public Node getNode(String name)
    {
        // Name lookup across all data-node kinds is delegated to the store; actions live in their
        // own list and are not part of it.
        return this.datadefs.getNode(name);
    }
    
    @Override
    public Node removeNode(String name)
    {
        return this.datadefs.removeNode(name);
    }
    
    /**
     * Returns the first action whose name equals name exactly. Gives null for a null name, when no
     * action has ever been added, or when nothing matches; null entries are skipped.
     */
    @Override
    public Action getAction(String name)
    {
        if(null == name)
        {
            return null;
        }
        
        if(null == this.actions)
        {
            return null;
        }
        
        for(Action action : this.actions)
        {
            if(null == action)
            {
                continue;
            }
            if(action.getName().equals(name))
            {
                return action;
            }
        }
        return null;
    }

    /**
     * An index at or past the list size, or a list that was never created, gives null instead of
     * an IndexOutOfBoundsException.
     */
    @Override
    public Action getAction(int index)
    {
        if(null == this.actions)
        {
            return null;
        }
        
        if(this.actions.size() <= index)
        {
            return null;
        }
        
        return this.actions.get(index);
    }

    @Override
    public Action removeAction(String name)
    {
        if(null == name)
        {
            return null;
        }
        
        if(null == this.actions)
        {
            return null;
        }
        
        for(Action action : this.actions)
        {
            if(null == action)
            {
                continue;
            }
            if(action.getName().equals(name))
            {
                // The list is changed inside the for-each, which works here because the method
                // returns at once; going on with the loop after remove would throw
                // ConcurrentModificationException.
                this.actions.remove(action);
                return action;
            }
        }
        return null;
    }

    /**
     * Same bounds handling as getAction(int): no list, or an index at or past the size, gives
     * null.
     */
    @Override
    public Action removeAction(int index)
    {
        if(null == this.actions)
        {
            return null;
        }
        
        if(this.actions.size() <= index)
        {
            return null;
        }
        
        return this.actions.remove(index);
    }

    /**
     * Returns false, without throwing, for a null action or one whose name another action already
     * uses. Throws a ModelException when any data definition reports a clash through
     * checkNameConflict. Example: with a leaf named reset already added, adding an action named
     * reset throws here; adding the action first and the leaf second fails in addDataDef instead.
     */
    @Override
    public boolean addAction(Action action)
        throws ModelException
    {
        if(null == action)
        {
            return false;
        }
        
        if(null != this.getAction(action.getName()))
        {
            return false;
        }
        
        for(int i = 0; i < this.getDataDefsNumber(); i++)
        {
            DataDefElement datadef = this.getDataDef(i);
            if(null == datadef)
            {
                continue;
            }
            ModelElement preElement = datadef.checkNameConflict(action.getName());
            if(null != preElement)
            {
                throw new ModelException(ErrTag.ERROR,action,"duplicated defintion occurs, path:"+ModelUtil.getElementName(preElement) + " current path:"+ModelUtil.getElementName(action));
            }
        }
        // Created on the first add that passes all checks, so a container without actions keeps
        // actions null; every reader of the list checks for that.
        if(null == this.actions)
        {
            this.actions = new ArrayList<Action>();
        }
        return this.actions.add(action);
    }

    /**
     * Zero while the list has never been created; the action loops in addDataDef and
     * buildSchemaNodes rely on this.
     */
    @Override
    public int getActionsNumber()
    {
        if(null == this.actions)
        {
            return 0;
        }
        return this.actions.size();
    }
    
    /**
     * Boxed, so it stays null when config was never set; it is returned as stored, with no default
     * applied.
     */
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
}
