/*
 * Models a YANG case statement as an ordered list of child data definitions held in one
 * DataDefEntity, with typed create, add, find and remove helpers for uses, container, choice,
 * list, leaf, leaf-list and anyxml children. Every add method feeds the same list, so children of
 * all kinds share one position order. The typed finders scan that list in order and return the
 * first element of the requested kind whose name matches. The create methods only build an element
 * through ModelFactory in a sub-environment, and the caller must then pass it to the matching add
 * method to attach it. Validation, schema-tree building, name-conflict checks and data-son
 * collection all walk the children in list order and skip null entries.
 */
package com.huawei.vrp.yang.model.impl;

import com.huawei.vrp.yang.YangKeyword;
import com.huawei.vrp.yang.model.Anyxml;
import com.huawei.vrp.yang.model.Case;
import com.huawei.vrp.yang.model.Choice;
import com.huawei.vrp.yang.model.Container;
import com.huawei.vrp.yang.model.DataDefElement;
import com.huawei.vrp.yang.model.Leaf;
import com.huawei.vrp.yang.model.LeafList;
import com.huawei.vrp.yang.model.MainModule;
import com.huawei.vrp.yang.model.ModelElement;
import com.huawei.vrp.yang.model.ModelException;
import com.huawei.vrp.yang.model.ModelFactory;
import com.huawei.vrp.yang.model.Node;
import com.huawei.vrp.yang.model.SchemaNode;
import com.huawei.vrp.yang.model.Uses;
import com.huawei.vrp.yang.model.YangList;
import com.huawei.vrp.yang.model.util.Env;
import com.huawei.vrp.yang.model.util.SchemaTreeType;
import com.huawei.vrp.yang.model.util.Validator;

import java.util.ArrayList;

/**
 * Yang模型case元素实现
 *
 */
public class CaseImpl extends NodeImpl implements Case, Cloneable {

    /**
     * case语句下的所有data-def-stmt
     */
    private DataDefEntity dataDefs = new DataDefEntity(this);

    /**
     * 该case是否是一条short-case-stmt
     */
    private boolean isShortCase = false;

    /**
     * Hands env and value to NodeImpl; the case has no children until something is added.
     */
    public CaseImpl(Env env, String value) throws ModelException {
        super(env, value);
    }

    /**
     * Copies the inherited NodeImpl result first and then each non-null child's own result, so
     * messages come out parent first and then children in list order. The case adds no checks of
     * its own.
     */
    public Validator validate() {
        Validator validator = new Validator();
        Validator sValidator = super.validate();
        validator.copy(sValidator);

        int size = getDataDefsNumber();
        for (int i = 0; i < size; i++) {
            DataDefElement datadef = getDataDef(i);
            if (null != datadef) {
                validator.copy(datadef.validate());
            }
        }

        return validator;
    }

    /**
     * Does nothing; no state of this class is recomputed here.
     */
    @Override
    public void update() {
    }

    @Override
    public String getKeyword() {
        return YangKeyword.CASE.getKeyword();
    }

    /**
     * Reports success whatever is passed, yet getKeyword stays fixed to the case keyword.
     */
    @Override
    public boolean setKeyword(String keyword) {
        // 关键字不可修改
        return true;
    }

    @Override
    public int getDataDefsNumber() {
        return dataDefs.getDataDefsNumber();
    }

    /**
     * Every typed add method below ends in this same DataDefEntity call, so acceptance rules and
     * any ModelException come from there.
     */
    @Override
    public boolean addDataDef(DataDefElement def) throws ModelException {
        return dataDefs.addDataDef(def);
    }

    @Override
    public DataDefElement getDataDef(int i) {
        return dataDefs.getDataDef(i);
    }

    @Override
    public DataDefElement removeDataDef(int i) {
        return dataDefs.removeDataDef(i);
    }

    @Override
    public boolean moveDataDef(DataDefElement src, DataDefElement dst) {
        return dataDefs.moveDataDef(src, dst);
    }

    @Override
    public boolean moveDataDef(int srcIndex, int dstIndex) {
        return dataDefs.moveDataDef(srcIndex, dstIndex);
    }

    /**
     * Returns null for a null name, and also when ModelFactory throws any of the three caught
     * exceptions after its stack trace is printed, so callers cannot tell the two apart. The new
     * uses is built with newSubEnv() but is not attached; call addUses to store it.
     */
    @Override
    public Uses createUses(String name) {
        if (null == name) {
            return null;
        }

        try {
            return (Uses) ModelFactory.getModelInstance(newSubEnv(),
                    YangKeyword.USES.getKeyword(), name);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ModelException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A uses goes into the shared child list, so it keeps its position among the other children
     * and takes part in every ordered walk.
     */
    @Override
    public boolean addUses(Uses uses) throws ModelException {
        return dataDefs.addDataDef(uses);
    }

    /**
     * Lookup and removal of uses by name are left to DataDefEntity, unlike the typed finders
     * below, which scan the list here.
     */
    public Uses getUses(String name) {
        return dataDefs.getUses(name);
    }

    public Uses removeUses(String name) {
        return dataDefs.removeUses(name);
    }

    /**
     * Same contract as createUses: null for a null name or for a caught factory failure, and the
     * container is not attached until addContainer is called.
     */
    public Container createContainer(String name) {
        if (null == name) {
            return null;
        }

        try {
            return (Container) ModelFactory.getModelInstance(newSubEnv(),
                    YangKeyword.CONTAINER.getKeyword(), name);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ModelException e) {
            e.printStackTrace();
        }
        return null;
    }

    public boolean addContainer(Container container) throws ModelException {
        return addDataDef(container);
    }

    /**
     * Scans in list position order, and the first child that is a Container and whose name equals
     * the argument wins, so a leaf or list with the same name is passed over. For example, with
     * children [leaf "a", container "a"], getContainer("a") returns the second child. It returns
     * null for a null name or when nothing matches.
     */
    public Container getContainer(String name) {
        if (null == name) {
            return null;
        }

        int size = getDataDefsNumber();
        for (int i = 0; i < size; i++) {
            DataDefElement dataDef = getDataDef(i);
            if (null != dataDef) {
                if ((dataDef instanceof Container)
                        && dataDef.getName().equals(name)) {
                    return (Container) dataDef;
                }
            }
        }
        return null;
    }

    /**
     * Finds the match the same way as getContainer, then removes it by its current index and
     * returns it. Only the first match is removed, and the method returns at once, so the index it
     * used is never reused after the list changes.
     */
    public Container removeContainer(String name) {
        if (null == name) {
            return null;
        }

        int size = getDataDefsNumber();
        for (int i = 0; i < size; i++) {
            DataDefElement dataDef = getDataDef(i);
            if (null != dataDef) {
                if ((dataDef instanceof Container)
                        && dataDef.getName().equals(name)) {
                    return (Container) removeDataDef(i);
                }
            }
        }
        return null;
    }

    /**
     * Same contract as createContainer; the built choice is detached until addChoice.
     */
    public Choice createChoice(String name) {
        if (null == name) {
            return null;
        }

        try {
            return (Choice) ModelFactory.getModelInstance(newSubEnv(),
                    YangKeyword.CHOICE.getKeyword(), name);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ModelException e) {
            e.printStackTrace();
        }
        return null;
    }

    public boolean addChoice(Choice choice) throws ModelException {
        return addDataDef(choice);
    }

    /**
     * Only choices placed directly in this case are found; a choice nested inside another child is
     * not searched.
     */
    public Choice getChoice(String name) {
        if (null == name) {
            return null;
        }

        int size = getDataDefsNumber();
        for (int i = 0; i < size; i++) {
            DataDefElement dataDef = getDataDef(i);
            if (null != dataDef) {
                if ((dataDef instanceof Choice)
                        && dataDef.getName().equals(name)) {
                    return (Choice) dataDef;
                }
            }
        }
        return null;
    }

    public Choice removeChoice(String name) {
        if (null == name) {
            return null;
        }

        int size = getDataDefsNumber();
        for (int i = 0; i < size; i++) {
            DataDefElement dataDef = getDataDef(i);
            if (null != dataDef) {
                if ((dataDef instanceof Choice)
                        && dataDef.getName().equals(name)) {
                    return (Choice) removeDataDef(i);
                }
            }
        }
        return null;
    }

    /**
     * Same contract as the other create methods: null on a null name or a caught factory failure,
     * and nothing is attached.
     */
    public YangList createList(String name) {
        if (null == name) {
            return null;
        }

        try {
            return (YangList) ModelFactory.getModelInstance(newSubEnv(),
                    YangKeyword.LIST.getKeyword(), name);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ModelException e) {
            e.printStackTrace();
        }
        return null;
    }

    public boolean addList(YangList list) throws ModelException {
        return addDataDef(list);
    }

    /**
     * First-match scan like getContainer, limited to YangList children.
     */
    public YangList getList(String name) {
        if (null == name) {
            return null;
        }

        int size = getDataDefsNumber();
        for (int i = 0; i < size; i++) {
            DataDefElement dataDef = getDataDef(i);
            if (null != dataDef) {
                if ((dataDef instanceof YangList)
                        && dataDef.getName().equals(name)) {
                    return (YangList) dataDef;
                }
            }
        }
        return null;
    }

    public YangList removeList(String name) {
        if (null == name) {
            return null;
        }

        int size = getDataDefsNumber();
        for (int i = 0; i < size; i++) {
            DataDefElement dataDef = getDataDef(i);
            if (null != dataDef) {
                if ((dataDef instanceof YangList)
                        && dataDef.getName().equals(name)) {
                    return (YangList) removeDataDef(i);
                }
            }
        }
        return null;
    }

    /**
     * Builds a leaf in a sub-environment without attaching it; addLeaf must follow.
     */
    public Leaf createLeaf(String name) {
        if (null == name) {
            return null;
        }

        try {
            return (Leaf) ModelFactory.getModelInstance(newSubEnv(),
                    YangKeyword.LEAF.getKeyword(), name);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ModelException e) {
            e.printStackTrace();
        }
        return null;
    }

    public boolean addLeaf(Leaf leaf) throws ModelException {
        return addDataDef(leaf);
    }

    public Leaf getLeaf(String name) {
        if (null == name) {
            return null;
        }

        int size = getDataDefsNumber();
        for (int i = 0; i < size; i++) {
            DataDefElement dataDef = getDataDef(i);
            if (null != dataDef) {
                if ((dataDef instanceof Leaf) && dataDef.getName().equals(name)) {
                    return (Leaf) dataDef;
                }
            }
        }
        return null;
    }

    /**
     * Removes only the first leaf with this name, by its index at the time it is found.
     */
    public Leaf removeLeaf(String name) {
        if (null == name) {
            return null;
        }

        int size = getDataDefsNumber();
        for (int i = 0; i < size; i++) {
            DataDefElement dataDef = getDataDef(i);
            if (null != dataDef) {
                if ((dataDef instanceof Leaf) && dataDef.getName().equals(name)) {
                    return (Leaf) removeDataDef(i);
                }
            }
        }
        return null;
    }

    public LeafList createLeafList(String name) {
        if (null == name) {
            return null;
        }

        try {
            return (LeafList) ModelFactory.getModelInstance(newSubEnv(),
                    YangKeyword.LEAFLIST.getKeyword(), name);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ModelException e) {
            e.printStackTrace();
        }
        return null;
    }

    public boolean addLeafList(LeafList list) throws ModelException {
        return addDataDef(list);
    }

    /**
     * Matches only LeafList children, so a Leaf with the same name is skipped.
     */
    public LeafList getLeafList(String name) {
        if (null == name) {
            return null;
        }

        int size = getDataDefsNumber();
        for (int i = 0; i < size; i++) {
            DataDefElement dataDef = getDataDef(i);
            if (null != dataDef) {
                if ((dataDef instanceof LeafList)
                        && dataDef.getName().equals(name)) {
                    return (LeafList) dataDef;
                }
            }
        }
        return null;
    }

    public LeafList removeLeafList(String name) {
        if (null == name) {
            return null;
        }

        int size = getDataDefsNumber();
        for (int i = 0; i < size; i++) {
            DataDefElement dataDef = getDataDef(i);
            if (null != dataDef) {
                if ((dataDef instanceof LeafList)
                        && dataDef.getName().equals(name)) {
                    return (LeafList) removeDataDef(i);
                }
            }
        }
        return null;
    }

    /**
     * Returns null both for a null name and for a caught factory failure.
     */
    public Anyxml createAnyxml(String name) {
        if (null == name) {
            return null;
        }

        try {
            return (Anyxml) ModelFactory.getModelInstance(newSubEnv(),
                    YangKeyword.ANYXML.getKeyword(), name);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ModelException e) {
            e.printStackTrace();
        }
        return null;
    }

    public boolean addAnyxml(Anyxml xml) throws ModelException {
        return addDataDef(xml);
    }

    public Anyxml getAnyxml(String name) {
        if (null == name) {
            return null;
        }

        int size = getDataDefsNumber();
        for (int i = 0; i < size; i++) {
            DataDefElement dataDef = getDataDef(i);
            if (null != dataDef) {
                if ((dataDef instanceof Anyxml)
                        && dataDef.getName().equals(name)) {
                    return (Anyxml) dataDef;
                }
            }
        }
        return null;
    }

    /**
     * Removes the first matching anyxml and returns it, or null if none matches.
     */
    public Anyxml removeAnyxml(String name) {
        if (null == name) {
            return null;
        }

        int size = getDataDefsNumber();
        for (int i = 0; i < size; i++) {
            DataDefElement dataDef = getDataDef(i);
            if (null != dataDef) {
                if ((dataDef instanceof Anyxml)
                        && dataDef.getName().equals(name)) {
                    return (Anyxml) removeDataDef(i);
                }
            }
        }
        return null;
    }

    /**
     * Produces exactly one schema node named after this case and stamps it with the current
     * module's namespace, the module itself and the tree type. It then calls buildSchemaNodes on
     * each non-null child with the same module and tree type and adds every node returned as a
     * son, in order; a child that returns two nodes contributes two sons. A ModelException from
     * any child propagates and no list is returned.
     */
    @Override
    public ArrayList<SchemaNode> buildSchemaNodes(MainModule curModule,
            SchemaTreeType treeType) throws ModelException {
        ArrayList<SchemaNode> schemaNodes = new ArrayList<SchemaNode>();
        SchemaNode schemaNode = SchemaNodeImpl.getInstance(getName(), this);
        schemaNode.setNamespace(curModule.getNamespace());
        schemaNode.setCurModule(curModule);
        schemaNode.setTreeType(treeType);

        int datadefSize = getDataDefsNumber();
        for (int i = 0; i < datadefSize; i++) {
            DataDefElement datadef = getDataDef(i);
            if (null != datadef) {
                ArrayList<SchemaNode> schemaSonNodes = datadef
                        .buildSchemaNodes(curModule, treeType);
                for (SchemaNode son : schemaSonNodes) {
                    schemaNode.addSon(son);
                }
            }
        }

        schemaNodes.add(schemaNode);

        return schemaNodes;
    }

    /**
     * Only stored and returned; nothing else in this class reads the flag.
     */
    @Override
    public boolean isShortCase() {
        return this.isShortCase;
    }

    /**
     * Accepts either value and always returns true.
     */
    @Override
    public boolean setIsShortCase(boolean isShortCase) {
        this.isShortCase = isShortCase;
        return true;
    }

    /**
     * Lookup across all child kinds is delegated to DataDefEntity.
     */
    public Node getNode(String name) {
        return dataDefs.getNode(name);
    }

    public Node removeNode(String name) {
        return dataDefs.removeNode(name);
    }

    /**
     * 检测data node同名冲突
     */
    @Override
    public ModelElement checkNameConflict(String name) {
        // Asks each non-null child in order and returns the first element any child reports. The
        // case's own name is never compared here. Null comes back when there are no children or
        // none reports a conflict.
        if (0 != getDataDefsNumber()) {
            for (int i = 0; i < getDataDefsNumber(); i++) {
                DataDefElement datadef = getDataDef(i);
                if (null != datadef) {
                    ModelElement element = datadef.checkNameConflict(name);
                    if (null != element) {
                        return element;
                    }
                }
            }
        }

        return null;
    }

    @Override
    public ArrayList<ModelElement> getDataSons() {
        // Stays null until a son is found, so a case with no data children, or only choices and
        // uses that yield none, returns null rather than an empty list, and callers must
        // null-check.
        ArrayList<ModelElement> sons = null;

        int size = getDataDefsNumber();
        for (int i = 0; i < size; i++) {
            DataDefElement datadef = getDataDef(i);
            if (null == datadef) {
                continue;
            }

            // 这里只有choice和uses需要处理，其它直接将节点增加作为data的子
            if (datadef instanceof Choice) {
                // A choice or uses is replaced by whatever its own getDataSons returns, spliced in
                // at its position. For example, children [leaf a, choice c whose case holds leaf
                // b] give [a, b], and choice c itself is not in the result.
                Choice ch = (Choice) datadef;
                ArrayList<ModelElement> csons = ch.getDataSons();
                if (null != csons) {
                    if (null == sons) {
                        sons = new ArrayList<ModelElement>();
                    }
                    sons.addAll(csons);
                }
            } else if (datadef instanceof Uses) {
                Uses us = (Uses) datadef;
                ArrayList<ModelElement> csons = us.getDataSons();
                if (null != csons) {
                    if (null == sons) {
                        sons = new ArrayList<ModelElement>();
                    }
                    sons.addAll(csons);
                }
            } else {
                // Every other child kind is itself a data son and is added as it is.
                if (null == sons) {
                    sons = new ArrayList<ModelElement>();
                }
                sons.add(datadef);
            }
        }

        return sons;
    }

}
