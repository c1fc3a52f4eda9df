/*
 * Models a YANG grouping, a named holder of typedefs, nested groupings, data-definition children
 * and actions that can be expanded into schema nodes. Typedef and grouping calls are forwarded to
 * two support objects, and child storage to a DataDefEntity; all three are built with this
 * grouping as their parent. The per-kind create, get and remove methods all work on that one
 * shared child list, telling kinds apart by type and name. Every add method for children goes
 * through addDataDef and addAction checks the other way, so a child name and an action name may
 * not clash in either order of adding.
 */
package com.huawei.vrp.yang.model.impl;

import com.huawei.vrp.util.ErrTag;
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
import com.huawei.vrp.yang.model.Node;
import com.huawei.vrp.yang.model.SchemaNode;
import com.huawei.vrp.yang.model.Typedef;
import com.huawei.vrp.yang.model.Uses;
import com.huawei.vrp.yang.model.YangList;
import com.huawei.vrp.yang.model.util.Env;
import com.huawei.vrp.yang.model.util.ModelUtil;
import com.huawei.vrp.yang.model.util.SchemaTreeType;
import com.huawei.vrp.yang.model.util.Validator;

import java.util.ArrayList;

/**
 * Extends EntityImpl, whose getEnv() supplies the Env that newSubEnv clones and whose validate()
 * result is merged last into this class's validate().
 */
public class GroupingImpl extends EntityImpl implements Grouping
{
    /**
     * Typedefs declared directly in this grouping; validated only when at least one exists.
     */
    private TypeDefSupportImpl typedefs;

    /**
     * Nested groupings; the helper also registers each added grouping in the Env, so names are
     * checked beyond this grouping.
     */
    private GroupingSupportImpl groupings;

    /**
     * Single ordered store for every data-definition child of any kind; the typed getters and
     * removers below scan it by position.
     */
    private DataDefEntity datadefs;
    
    /**
     * Created lazily by addAction; null means no actions, and every reader here treats null as an
     * empty list.
     */
    private ArrayList<Action> actions;

    public GroupingImpl(Env env, String name) throws ModelException
    {
        super(env, name);

        // Records this grouping as the current grouping of the Env passed in, before the helper
        // objects are created.
        env.setCurGrouping(this);
        // Each helper gets this grouping as parent; GroupingSupportImpl throws on a null parent,
        // which cannot happen here.
        this.typedefs = new TypeDefSupportImpl(this);
        this.groupings = new GroupingSupportImpl(this);
        this.datadefs = new DataDefEntity(this);
    }
    
    // /////////////////////////////////////
    // Grouping methods
    // /////////////////////////////////////
    public String getKeyword()
    {
        return YangKeyword.GROUPING.getKeyword();
    }

    /**
     * The keyword is fixed to grouping; the argument is ignored and success is always reported.
     */
    public boolean setKeyword(String keyword)
    {
        return true;
    }

    public int getTypedefsNumber()
    {
        return typedefs.getTypedefsNumber();
    }

    public Typedef createTypedef(String name)
    {
        return typedefs.createTypedef(name);
    }

    public boolean addTypedef(Typedef def)
    {
        return typedefs.addTypedef(def);
    }

    public Typedef getTypedef(int index)
    {
        return typedefs.getTypedef(index);
    }

    public Typedef getTypedef(String defName)
    {
        return typedefs.getTypedef(defName);
    }

    public Typedef removeTypedef(int index)
    {
        return typedefs.removeTypedef(index);
    }

    public Typedef removeTypedef(String defName)
    {
        return typedefs.removeTypedef(defName);
    }

    public int getGroupingsNumber()
    {
        return groupings.getGroupingsNumber();
    }

    /**
     * The helper builds the grouping in this grouping's sub-environment but does not store it;
     * addGrouping must be called for that.
     */
    public Grouping createGrouping(String name) throws ModelException
    {
        return groupings.createGrouping(name);
    }

    public boolean addGrouping(Grouping grouping)
    {
        return groupings.addGrouping(grouping);
    }

    public Grouping getGrouping(int index)
    {
        return groupings.getGrouping(index);
    }

    public Grouping getGrouping(String name)
    {
        return groupings.getGrouping(name);
    }

    public Grouping removeGrouping(int index)
    {
        return groupings.removeGrouping(index);
    }

    public Grouping removeGrouping(String name)
    {
        return groupings.removeGrouping(name);
    }

    /**
     * Builds a container in a fresh sub-environment with this grouping as parent; it is not added
     * to the children until addContainer is called, and any factory failure is printed and yields
     * null.
     */
    public Container createContainer(String name)
    {
        try
        {
            return (Container) ModelFactory.getModelInstance(newSubEnv(),
                    YangKeyword.CONTAINER.getKeyword(), name);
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

    public boolean addContainer(Container container) throws ModelException
    {
        return addDataDef(container);
    }

    /**
     * Linear scan returning the first child that is a Container with an equal name; children of
     * other kinds sharing the name are skipped, so with children [leaf a, container a] this
     * returns the second one.
     */
    public Container getContainer(String name)
    {
        if (null == name)
            return null;

        int size = this.getDataDefsNumber();
        for (int i = 0; i < size; i++)
        {
            DataDefElement dataDef = this.getDataDef(i);

            if (null != dataDef && dataDef instanceof Container
                    && dataDef.getName().equals(name))
                return (Container) dataDef;
        }

        return null;
    }

    /**
     * Same scan as getContainer, but the first match is taken out of the child list by its index
     * and returned; null when no container has that name.
     */
    public Container removeContainer(String name)
    {
        if (null == name)
            return null;

        int size = this.getDataDefsNumber();
        for (int i = 0; i < size; i++)
        {
            DataDefElement dataDef = this.getDataDef(i);

            if (null != dataDef && dataDef instanceof Container
                    && dataDef.getName().equals(name))
                return (Container) this.removeDataDef(i);
        }

        return null;
    }

    /**
     * A null name returns null before the factory is called; otherwise the leaf is built but not
     * yet added, as with createContainer.
     */
    public Leaf createLeaf(String name)
    {
        if (null == name)
            return null;

        try
        {
            return (Leaf) ModelFactory.getModelInstance(newSubEnv(),
                    YangKeyword.LEAF.getKeyword(), name);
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

    public boolean addLeaf(Leaf leaf) throws ModelException
    {
        return addDataDef(leaf);
    }

    /**
     * Finds the first Leaf child with an equal name, skipping containers, lists and other kinds of
     * the same name.
     */
    public Leaf getLeaf(String name)
    {
        if (null == name)
            return null;

        int size = this.getDataDefsNumber();
        for (int i = 0; i < size; i++)
        {
            DataDefElement dataDef = this.getDataDef(i);

            if (null != dataDef && dataDef instanceof Leaf
                    && dataDef.getName().equals(name))
                return (Leaf) dataDef;
        }

        return null;
    }

    /**
     * Removes and returns the first Leaf child with that name, using its index in the shared child
     * list.
     */
    public Leaf removeLeaf(String name)
    {
        if (null == name)
            return null;

        int size = this.getDataDefsNumber();
        for (int i = 0; i < size; i++)
        {
            DataDefElement dataDef = this.getDataDef(i);

            if (null != dataDef && dataDef instanceof Leaf
                    && dataDef.getName().equals(name))
                return (Leaf) this.removeDataDef(i);
        }

        return null;
    }

    /**
     * Builds an unattached leaf-list in a new sub-environment; failures are printed and give null.
     */
    public LeafList createLeafList(String name)
    {
        if (null == name)
            return null;

        try
        {
            return (LeafList) ModelFactory.getModelInstance(newSubEnv(),
                    YangKeyword.LEAFLIST.getKeyword(), name);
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

    public boolean addLeafList(LeafList list) throws ModelException
    {
        return addDataDef(list);
    }

    /**
     * Scans children for the first LeafList with a matching name.
     */
    public LeafList getLeafList(String name)
    {
        if (null == name)
            return null;

        int size = this.getDataDefsNumber();
        for (int i = 0; i < size; i++)
        {
            DataDefElement dataDef = this.getDataDef(i);

            if (null != dataDef && dataDef instanceof LeafList
                    && dataDef.getName().equals(name))
                return (LeafList) dataDef;
        }

        return null;
    }

    /**
     * Removes the first LeafList child with that name, or returns null if there is none.
     */
    public LeafList removeLeafList(String name)
    {
        if (null == name)
            return null;

        int size = this.getDataDefsNumber();
        for (int i = 0; i < size; i++)
        {
            DataDefElement dataDef = this.getDataDef(i);

            if (null != dataDef && dataDef instanceof LeafList
                    && dataDef.getName().equals(name))
                return (LeafList) this.removeDataDef(i);
        }

        return null;
    }

    /**
     * Builds an unattached list in a sub-environment whose parent is this grouping; addList stores
     * it.
     */
    public YangList createList(String name)
    {
        if (null == name)
            return null;

        try
        {
            return (YangList) ModelFactory.getModelInstance(newSubEnv(),
                    YangKeyword.LIST.getKeyword(), name);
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

    public boolean addList(YangList list) throws ModelException
    {
        return addDataDef(list);
    }

    /**
     * Returns the first YangList child whose name equals the argument.
     */
    public YangList getList(String name)
    {
        if (null == name)
            return null;

        int size = this.getDataDefsNumber();
        for (int i = 0; i < size; i++)
        {
            DataDefElement dataDef = this.getDataDef(i);

            if (null != dataDef && dataDef instanceof YangList
                    && dataDef.getName().equals(name))
                return (YangList) dataDef;
        }

        return null;
    }

    /**
     * Removes the first YangList child with that name by index.
     */
    public YangList removeList(String name)
    {
        if (null == name)
            return null;

        int size = this.getDataDefsNumber();
        for (int i = 0; i < size; i++)
        {
            DataDefElement dataDef = this.getDataDef(i);

            if (null != dataDef && dataDef instanceof YangList
                    && dataDef.getName().equals(name))
                return (YangList) this.removeDataDef(i);
        }

        return null;
    }

    /**
     * Builds a choice without adding it; its data sons are what addChoice later checks against
     * action names.
     */
    public Choice createChoice(String name)
    {
        if (null == name)
            return null;

        try
        {
            return (Choice) ModelFactory.getModelInstance(newSubEnv(),
                    YangKeyword.CHOICE.getKeyword(), name);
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

    public boolean addChoice(Choice choice) throws ModelException
    {
        return addDataDef(choice);
    }

    /**
     * Returns the first Choice child with that name.
     */
    public Choice getChoice(String name)
    {
        if (null == name)
            return null;

        int size = this.getDataDefsNumber();
        for (int i = 0; i < size; i++)
        {
            DataDefElement dataDef = this.getDataDef(i);

            if (null != dataDef && dataDef instanceof Choice
                    && dataDef.getName().equals(name))
                return (Choice) dataDef;
        }

        return null;
    }

    /**
     * Removes the first Choice child with that name.
     */
    public Choice removeChoice(String name)
    {
        if (null == name)
            return null;

        int size = this.getDataDefsNumber();
        for (int i = 0; i < size; i++)
        {
            DataDefElement dataDef = this.getDataDef(i);

            if (null != dataDef && dataDef instanceof Choice
                    && dataDef.getName().equals(name))
                return (Choice) this.removeDataDef(i);
        }

        return null;
    }

    /**
     * Builds an unattached anyxml node in a new sub-environment.
     */
    public Anyxml createAnyxml(String name)
    {
        if (null == name)
            return null;

        try
        {
            return (Anyxml) ModelFactory.getModelInstance(newSubEnv(),
                    YangKeyword.ANYXML.getKeyword(), name);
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

    public boolean addAnyxml(Anyxml xml) throws ModelException
    {
        return addDataDef(xml);
    }

    /**
     * Returns the first Anyxml child with that name.
     */
    public Anyxml getAnyxml(String name)
    {
        if (null == name)
            return null;

        int size = this.getDataDefsNumber();
        for (int i = 0; i < size; i++)
        {
            DataDefElement dataDef = this.getDataDef(i);

            if (null != dataDef && dataDef instanceof Anyxml
                    && dataDef.getName().equals(name))
                return (Anyxml) dataDef;
        }

        return null;
    }

    /**
     * Removes the first Anyxml child with that name.
     */
    public Anyxml removeAnyxml(String name)
    {
        if (null == name)
            return null;

        int size = this.getDataDefsNumber();
        for (int i = 0; i < size; i++)
        {
            DataDefElement dataDef = this.getDataDef(i);

            if (null != dataDef && dataDef instanceof Anyxml
                    && dataDef.getName().equals(name))
                return (Anyxml) this.removeDataDef(i);
        }

        return null;
    }

    /**
     * Builds a uses element in a sub-environment; it is not attached until addUses.
     */
    public Uses createUses(String name)
    {
        if (null == name)
            return null;

        try
        {
            return (Uses) ModelFactory.getModelInstance(newSubEnv(),
                    YangKeyword.USES.getKeyword(), name);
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

    /**
     * Goes through addDataDef, so the data sons of the uses are checked against the action names.
     */
    public boolean addUses(Uses uses) throws ModelException
    {
        return addDataDef(uses);
    }

    /**
     * Unlike the other typed lookups, uses are found by DataDefEntity itself instead of by a scan
     * in this class.
     */
    public Uses getUses(String name)
    {
        return datadefs.getUses(name);
    }

    public Uses removeUses(String name)
    {
        return datadefs.removeUses(name);
    }

    public int getDataDefsNumber()
    {
        return datadefs.getDataDefsNumber();
    }

    /**
     * Before storing, checks names against every action through checkNameConflict, treating a
     * non-null result as the element already holding the name; the first clash throws
     * ModelException carrying both element paths and nothing is stored. For example, with an
     * action reset present, adding leaf reset throws, while adding leaf reset2 reaches the store.
     */
    public boolean addDataDef(DataDefElement def) throws ModelException
    {
        // check if has duplicated definition
        if (def instanceof Choice)
        {
            // choice
            Choice ch = (Choice) def;
            // A choice is checked through the names of its data sons, not its own name.
            ArrayList<ModelElement> csons = ch.getDataSons();

            if (null != csons)
            {
                for (int i = 0; i < csons.size(); i++)
                {
                    ModelElement element = csons.get(i);

                    if (null != element)
                    {
                        // getActionsNumber is 0 while no action exists, so this loop does not run
                        // and the son is accepted.
                        for (int j = 0; j < getActionsNumber(); j++)
                        {
                            Action action = getAction(j);

                            if (null != action)
                            {
                                ModelElement preElement = action.checkNameConflict(element.getName());
                                if (null != preElement)
                                    throw new ModelException(
                                            ErrTag.ERROR,
                                            element,
                                            "duplicated defintion occurs, path:"
                                                    + ModelUtil.getElementName(preElement)
                                                    + " current path:"
                                                    + ModelUtil.getElementName(element));
                            }
                        }
                    }
                }
            }
        }
        else if (def instanceof Uses)
        {
            // uses
            Uses us = (Uses) def;
            // A uses is checked through the data sons it supplies, not through its own name.
            ArrayList<ModelElement> csons = us.getDataSons();

            if (null != csons)
            {
                for (int i = 0; i < csons.size(); i++)
                {
                    ModelElement element = csons.get(i);

                    if (null != element)
                    {
                        for (int j = 0; j < getActionsNumber(); j++)
                        {
                            Action action = getAction(j);

                            if (null != action)
                            {
                                ModelElement preElement = action.checkNameConflict(element.getName());
                                if (null != preElement)
                                    throw new ModelException(
                                            ErrTag.ERROR,
                                            element,
                                            "duplicated defintion occurs, path:"
                                                    + ModelUtil.getElementName(preElement)
                                                    + " current path:"
                                                    + ModelUtil.getElementName(element));
                            }
                        }
                    }
                }
            }
        }
        else
        {
            // Any other element kind is checked by its own name.
            for (int j = 0; j < getActionsNumber(); j++)
            {
                Action action = getAction(j);
                
                if (null != action)
                {
                    ModelElement preElement = action.checkNameConflict(def.getName());
                    if (null != preElement)
                        throw new ModelException(
                                ErrTag.ERROR,
                                def,
                                "duplicated defintion occurs, path:"
                                        + ModelUtil.getElementName(preElement)
                                        + " current path:"
                                        + ModelUtil.getElementName(def));
                }
            }
        }

        // Reached only when no action reported a clash; the result of the store is returned as is.
        return datadefs.addDataDef(def);
    }

    public DataDefElement getDataDef(int i)
    {
        return datadefs.getDataDef(i);
    }

    public DataDefElement removeDataDef(int i)
    {
        return datadefs.removeDataDef(i);
    }

    public boolean moveDataDef(DataDefElement src, DataDefElement dst)
    {
        return datadefs.moveDataDef(src, dst);
    }

    public boolean moveDataDef(int srcIndex, int dstIndex)
    {
        return datadefs.moveDataDef(srcIndex, dstIndex);
    }

    /**
     * Expands each child in stored order, then each non-null action, into one list; the list is
     * created only when there is something to expand, so a grouping with no children and no
     * actions returns null rather than an empty list.
     */
    public ArrayList<SchemaNode> buildSchemaNodes(MainModule curModule,
            SchemaTreeType treeType) throws ModelException
    {
        ArrayList<SchemaNode> nodes = null;

        for (int i = 0; i < datadefs.getDataDefsNumber(); i++)
        {
            if (null == nodes)
                nodes = new ArrayList<SchemaNode>(1);

            // Each child adds its own nodes for the requested tree type, keeping the order of the
            // child list.
            nodes.addAll(getDataDef(i).buildSchemaNodes(curModule, treeType));
        }

        // for action
        if (null != actions)
        {
        	for (Action action : actions)
    	    {
    	        if (null == action)
    	            continue;
    	        
                if (null == nodes)
                    nodes = new ArrayList<SchemaNode>(1);

                // Actions are always expanded as an RPC tree, whatever treeType the caller passed.
                nodes.addAll(action.buildSchemaNodes(curModule,
                		SchemaTreeType.RPCTREE));
    	    }
        }
        
        return nodes;
    }

    /**
     * Merges results in a fixed order: typedefs, nested groupings, each child, then the inherited
     * EntityImpl checks. Actions are not visited here.
     */
    public Validator validate()
    {
        Validator validator = new Validator();

        // 1. typedef
        if (this.getTypedefsNumber() > 0)
        {
            // Called only when typedefs exist, so copy never receives a validator for an empty
            // set.
            Validator inv = typedefs.validate(this);
            validator.copy(inv);
        }

        // 2. grouping
        if (this.getGroupingsNumber() > 0)
        {
            // GroupingSupportImpl.validate returns null when it holds no groupings; the count
            // check above keeps that null from reaching copy.
            Validator inv = groupings.validate(this);
            validator.copy(inv);
        }

        // 3. datadef
        for (int i = 0; i < getDataDefsNumber(); i++)
        {
            DataDefElement datadef = getDataDef(i);
            Validator inv = datadef.validate();
            validator.copy(inv);
        }

        Validator sValidator = super.validate();
        validator.copy(sValidator);
        
        return validator;
    }

    public void update()
    {

    }

    // ////////////////////////////////////////////////////
    // for resolving reference
    // ////////////////////////////////////////////////////

    public Node getNode(String name)
    {
        // Looks up a child node by name through DataDefEntity, across all child kinds.
        return datadefs.getNode(name);
    }

    public Node removeNode(String name)
    {
        return datadefs.removeNode(name);
    }

    // //////////////////////////////////////////////
    // action
    // //////////////////////////////////////////////
    public Action getAction(String name)
    {
        // Returns the first non-null action with an equal name; null for a null name or when no
        // action was ever added.
        if (null == name)
            return null;

        if (this.actions == null)
            return null;

        for (Action action : actions)
        {
            if (null != action)
            {
                if (action.getName().equals(name))
                    return action;
            }
        }

        return null;
    }

    /**
     * An index at or past the end returns null, but a negative index reaches ArrayList.get and
     * throws IndexOutOfBoundsException.
     */
    public Action getAction(int index)
    {
        if (this.actions == null)
            return null;

        if (this.actions.size() <= index)
            return null;

        return this.actions.get(index);
    }

    public Action removeAction(String name)
    {
        if (null == name)
            return null;

        if (this.actions == null)
            return null;

        // The removal inside this for-each is followed at once by a return, so the iterator is
        // never advanced after the list changes and no ConcurrentModificationException arises.
        for (Action action : actions)
        {
            if (null != action)
            {
                if (action.getName().equals(name))
                {
                    actions.remove(action);
                    return action;
                }
            }
        }

        return null;
    }

    /**
     * Same bounds handling as getAction(int): out-of-range high indexes return null, negative ones
     * throw.
     */
    public Action removeAction(int index)
    {
        if (this.actions == null)
            return null;

        if (this.actions.size() <= index)
            return null;

        return this.actions.remove(index);
    }

    /**
     * Rejects a null action or a second action of the same name by returning false, but throws
     * ModelException when any existing child reports a name conflict. For example, with leaf reset
     * present, adding action reset throws. This is the counterpart of the action check in
     * addDataDef.
     */
    public boolean addAction(Action action) throws ModelException
    {
        if (null == action)
            return false;

        if (null != this.getAction(action.getName()))
            return false;
        
        // check duplicated definition
        for (int i = 0; i < getDataDefsNumber(); i++)
        {
            DataDefElement datadef = getDataDef(i);
            
            if (null != datadef)
            {
                ModelElement preElement = datadef.checkNameConflict(action.getName());
                if (null != preElement)
                    throw new ModelException(
                            ErrTag.ERROR,
                            action,
                            "duplicated defintion occurs, path:"
                                    + ModelUtil.getElementName(preElement)
                                    + " current path:"
                                    + ModelUtil.getElementName(action));
            }
        }
        
        // First action added creates the list; readers treat the earlier null as no actions.
        if (null == actions)
            actions = new ArrayList<Action>();

        return actions.add(action);
    }

    /**
     * Returns 0 before any action exists, which lets the loops in addDataDef run safely with no
     * actions.
     */
    public int getActionsNumber()
    {
        if (null == actions)
            return 0;

        return actions.size();
    }

    // ///////////////////////////////////////////////////
    // internal function
    // ///////////////////////////////////////////////////
    public Env newSubEnv()
    {
        Env env = getEnv();
        Env subEnv = null;

        if (null == env)
        {
            subEnv = new Env();
        }
        else
        {
            subEnv = env.clone();
        }

        subEnv.setParent(this);
        subEnv.setCurNamespace(null);

        return subEnv;
    }
}
