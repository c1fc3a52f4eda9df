/*
 * Models a YANG augment statement: an optional when condition, if-feature references, child data
 * definitions and actions. Whether a target path is accepted depends on the parent in the
 * environment: an absolute path under a module, a descendant path under a uses. Data definitions
 * are stored in a DataDefEntity that only the two-argument constructor creates. The if-feature and
 * action lists stay null until their first add. Adding a data definition or an action checks its
 * name against the other collection and throws ModelException on a clash. validate merges the
 * results of the when condition, the if-features, the children and the superclass.
 * buildSchemaNodes joins the nodes of the children and then those of the actions.
 */
package com.huawei.vrp.yang.model.impl;

import com.huawei.vrp.util.ErrTag;
import com.huawei.vrp.yang.YangKeyword;
import com.huawei.vrp.yang.model.Action;
import com.huawei.vrp.yang.model.Anyxml;
import com.huawei.vrp.yang.model.Augment;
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
import com.huawei.vrp.yang.model.Module;
import com.huawei.vrp.yang.model.Node;
import com.huawei.vrp.yang.model.SchemaNode;
import com.huawei.vrp.yang.model.Uses;
import com.huawei.vrp.yang.model.When;
import com.huawei.vrp.yang.model.YangList;
import com.huawei.vrp.yang.model.util.Env;
import com.huawei.vrp.yang.model.util.ErrorCode;
import com.huawei.vrp.yang.model.util.Message;
import com.huawei.vrp.yang.model.util.ModelUtil;
import com.huawei.vrp.yang.model.util.SchemaTreeType;
import com.huawei.vrp.yang.model.util.Validator;

import java.util.ArrayList;

/**
 * Inherits naming, environment and base validation from EntityImpl; validate merges the superclass
 * result last.
 */
public class AugmentImpl extends EntityImpl implements Augment
{

    //descendant-schema-nodeid in if augment is in uses
    //absolute-schema-nodeid  in if augment is in module
    //augment "/a:top" {}
    private When when;

    /**
     * Backing store for every data-definition method (getNode, removeNode, index access, move,
     * add). It is created only in the two-argument constructor, so those methods need an instance
     * built that way.
     */
    private DataDefEntity datadefs;

    /**
     * Stays null until the first successful addIfFeature, which allocates capacity 1; the getters
     * treat null as an empty list. Duplicates are accepted here and reported later by validate.
     */
    private ArrayList<String> ifFeatures;

    /**
     * Null until the first addAction; getActionsNumber then reports 0 and the lookups return null.
     */
    private ArrayList<Action> actions;

    /**
     * Creates no data definition store; only the two-argument constructor sets one up.
     */
    public AugmentImpl()
    {
        super();
    }

    public AugmentImpl(Env env, String name) throws ModelException
    {
        super(env, name);
        // The store receives this augment as its owner.
        this.datadefs = new DataDefEntity(this);
    }

    @Override
    public boolean checkName(String name)
    {
        if (null == name)
        {
            return false;
        }
        // The rule depends on the parent recorded in the environment. A module parent needs an
        // absolute schema node identifier such as "/a:top", and a uses parent needs a descendant
        // one. Any other parent, including none, makes the name invalid.
        if (this.getEnv().getParent() instanceof Module)
        {
            if (!ModelUtil.isAbsoluteSchemaNodeIdentifier(name))
            {
                return false;
            }
        }
        //in uses
        else if (this.getEnv().getParent() instanceof Uses)
        {
            if (!ModelUtil.isDescendantSchemaNodeIdentifier(name))
            {
                return false;
            }
        }
        else
        {
            return false;
        }

        return true;
    }

    @Override
    public String getKeyword()
    {
        return YangKeyword.AUGMENT.getKeyword();
    }

    /**
     * The keyword is fixed by getKeyword, so the argument is ignored and success is reported.
     */
    @Override
    public boolean setKeyword(String keyword)
    {
        return true;
    }

    @Override
    public Node getNode(String name)
    {
        return datadefs.getNode(name);
    }

    @Override
    public Node removeNode(String name)
    {
        return datadefs.removeNode(name);
    }

    @Override
    public When getWhen()
    {
        return when;
    }

    @Override
    public boolean setWhen(When when)
    {
        // A null argument is refused and leaves any existing condition in place, so this method
        // cannot clear a when once it is set.
        if (null == when)
        {
            return false;
        }

        this.when = when;

        return true;
    }

    @Override
    public boolean checkIfFeature(String feature)
    {
        if (null == feature)
        {
            return false;
        }
        // A reference can only be resolved against the current module from the environment;
        // without one, every reference is rejected.
        Module m = this.getEnv().getCurModule();
        if (null == m)
        {
            return false;
        }

        // a feature reference is either "prefix:name" or a plain local name
        String prefix = null;
        String localName = null;
        // For example, "x:f" splits into prefix "x" and local name "f", while "x:f:g" splits into
        // three parts and is rejected. A reference without a colon is looked up as a feature of
        // the current module itself.
        if (feature.contains(":"))
        {
            String[] strs = feature.split(":");
            if (strs.length != 2)
            {
                return false;
            }
            prefix = strs[0];
            localName = strs[1];
        }
        else
        {
            localName = feature;
        }

        if (null != prefix)
        {
            if (null == prefix || null == localName)
            {
                return false;
            }

            // A prefix may map to several modules; the reference resolves if any one of them
            // defines the local name. If the prefix maps to nothing, the check fails.
            ArrayList<Module> imps = m.getModulesByPrefix(prefix);
            if (null == imps)
            {
                return false;
            }
            for (Module imp : imps)
            {
                if (null != imp && null != imp.getFeature(localName))
                {
                    return true;
                }
            }
        }
        else
        {
            // A plain name must be defined in the current module itself; imported modules are not
            // searched.
            if (null != m.getFeature(feature))
            {
                return true;
            }

        }
        return false;
    }

    @Override
    public boolean addIfFeature(String feature)
    {
        if (null == feature)
        {
            return false;
        }

        // Only references that resolve at this moment are stored, so the feature must already
        // exist in the current or prefixed module. Adding the same reference twice succeeds both
        // times.
        if (!checkIfFeature(feature))
        {
            return false;
        }

        if (null == this.ifFeatures)
        {
            this.ifFeatures = new ArrayList<String>(1);
        }

        return this.ifFeatures.add(feature);
    }

    @Override
    public String getIfFeature(int index)
    {
        if (null == this.ifFeatures)
        {
            return null;
        }

        // Out-of-range indexes, negatives included, give null instead of throwing.
        if (index < 0 || index >= this.ifFeatures.size())
        {
            return null;
        }

        return this.ifFeatures.get(index);
    }

    @Override
    public String removeIfFeature(int index)
    {
        if (null == this.ifFeatures)
        {
            return null;
        }

        if (index < 0 || index >= this.ifFeatures.size())
        {
            return null;
        }

        // Returns the removed reference; later entries shift down by one.
        return this.ifFeatures.remove(index);
    }

    @Override
    public int getIfFeaturesNumber()
    {
        if (null == this.ifFeatures)
        {
            return 0;
        }

        return this.ifFeatures.size();
    }

    @Override
    public Container createContainer(String name)
    {
        try
        {
            // Builds the child through the factory in a fresh sub-environment of this augment, so
            // the child's parent is this augment. The result is not added: addContainer must
            // follow. Factory failures are printed and turn into a null result.
            return (Container) ModelFactory.getModelInstance(this.newSubEnv(),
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

    @Override
    public boolean addContainer(Container container) throws ModelException
    {
        // Goes through addDataDef so that the name clash check against actions applies.
        return this.addDataDef(container);
    }

    @Override
    public Container getContainer(String name)
    {
        if (null == name)
        {
            return null;
        }

        // Linear scan in definition order. The first container whose name matches is returned, and
        // elements of other kinds with the same name are skipped.
        int size = this.getDataDefsNumber();
        DataDefElement dataDef;
        for (int i = 0; i < size; i++)
        {
            dataDef = this.getDataDef(i);
            if (null == dataDef)
            {
                continue;
            }
            if (dataDef instanceof Container
                    && dataDef.getName().equals(name))
            {
                return (Container) dataDef;
            }
        }

        return null;
    }

    @Override
    public Container removeContainer(String name)
    {
        if (null == name)
        {
            return null;
        }

        int size = this.getDataDefsNumber();
        DataDefElement dataDef;
        for (int i = 0; i < size; i++)
        {
            dataDef = this.getDataDef(i);
            if (null == dataDef)
            {
                continue;
            }
            if (dataDef instanceof Container
                    && dataDef.getName().equals(name))
            {
                // Removes by the index found in the scan and returns the removed element, cast
                // back to its kind.
                return (Container) this.removeDataDef(i);
            }
        }

        return null;
    }

    @Override
    public Leaf createLeaf(String name)
    {
        if (null == name)
        {
            return null;
        }
        try
        {
            // Same factory path as createContainer, but a null name returns null before the
            // factory is reached.
            return (Leaf) ModelFactory.getModelInstance(this.newSubEnv(),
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

    @Override
    public boolean addLeaf(Leaf leaf) throws ModelException
    {
        // Routed through addDataDef for the action name check.
        return this.addDataDef(leaf);
    }

    @Override
    public Leaf getLeaf(String name)
    {
        if (null == name)
        {
            return null;
        }

        int size = this.getDataDefsNumber();
        DataDefElement dataDef;
        for (int i = 0; i < size; i++)
        {
            dataDef = this.getDataDef(i);
            if (null == dataDef)
            {
                continue;
            }
            // Matches only leaves; a container named the same is passed over.
            if (dataDef instanceof Leaf && dataDef.getName().equals(name))
            {
                return (Leaf) dataDef;
            }
        }

        return null;
    }

    @Override
    public Leaf removeLeaf(String name)
    {
        if (null == name)
        {
            return null;
        }

        int size = this.getDataDefsNumber();
        DataDefElement dataDef;
        for (int i = 0; i < size; i++)
        {
            dataDef = this.getDataDef(i);
            if (null == dataDef)
            {
                continue;
            }
            if (dataDef instanceof Leaf && dataDef.getName().equals(name))
            {
                // The first matching leaf is removed; later definitions shift down by one index.
                return (Leaf) this.removeDataDef(i);
            }
        }

        return null;
    }

    @Override
    public LeafList createLeafList(String name)
    {
        if (null == name)
        {
            return null;
        }
        try
        {
            // The child is built in a new sub-environment and must still be added with
            // addLeafList.
            return (LeafList) ModelFactory.getModelInstance(this.newSubEnv(),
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

    @Override
    public boolean addLeafList(LeafList list) throws ModelException
    {
        return this.addDataDef(list);
    }

    @Override
    public LeafList getLeafList(String name)
    {
        if (null == name)
        {
            return null;
        }

        int size = this.getDataDefsNumber();
        DataDefElement dataDef;
        for (int i = 0; i < size; i++)
        {
            dataDef = this.getDataDef(i);
            if (null == dataDef)
            {
                continue;
            }
            // Matches only leaf-lists by exact, case-sensitive name.
            if (dataDef instanceof LeafList && dataDef.getName().equals(name))
            {
                return (LeafList) dataDef;
            }
        }

        return null;
    }

    @Override
    public LeafList removeLeafList(String name)
    {
        if (null == name)
        {
            return null;
        }

        int size = this.getDataDefsNumber();
        DataDefElement dataDef;
        for (int i = 0; i < size; i++)
        {
            dataDef = this.getDataDef(i);
            if (null == dataDef)
            {
                continue;
            }
            if (dataDef instanceof LeafList && dataDef.getName().equals(name))
            {
                // Only the first match is removed, even if later entries share the name.
                return (LeafList) this.removeDataDef(i);
            }
        }

        return null;
    }

    @Override
    public YangList createList(String name)
    {
        if (null == name)
        {
            return null;
        }
        try
        {
            // Builds a list node in a sub-environment of this augment; errors become null after
            // printing.
            return (YangList) ModelFactory.getModelInstance(this.newSubEnv(),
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

    @Override
    public boolean addList(YangList list) throws ModelException
    {
        return this.addDataDef(list);
    }

    @Override
    public YangList getList(String name)
    {
        if (null == name)
        {
            return null;
        }

        int size = this.getDataDefsNumber();
        DataDefElement dataDef;
        for (int i = 0; i < size; i++)
        {
            dataDef = this.getDataDef(i);
            if (null == dataDef)
            {
                continue;
            }
            // Matches only list nodes, so a leaf-list with the same name is not returned.
            if (dataDef instanceof YangList && dataDef.getName().equals(name))
            {
                return (YangList) dataDef;
            }
        }

        return null;
    }

    @Override
    public YangList removeList(String name)
    {
        if (null == name)
        {
            return null;
        }

        int size = this.getDataDefsNumber();
        DataDefElement dataDef;
        for (int i = 0; i < size; i++)
        {
            dataDef = this.getDataDef(i);
            if (null == dataDef)
            {
                continue;
            }
            if (dataDef instanceof YangList && dataDef.getName().equals(name))
            {
                return (YangList) this.removeDataDef(i);
            }
        }

        return null;
    }

    @Override
    public Choice createChoice(String name)
    {
        if (null == name)
        {
            return null;
        }
        try
        {
            // The choice is created without its cases; it is added later through addChoice, which
            // checks the choice's data children for clashes with actions.
            return (Choice) ModelFactory.getModelInstance(this.newSubEnv(),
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

    @Override
    public boolean addChoice(Choice choice) throws ModelException
    {
        // For a choice, addDataDef checks the names of its data children rather than the choice's
        // own name.
        return this.addDataDef(choice);
    }

    @Override
    public Choice getChoice(String name)
    {
        if (null == name)
        {
            return null;
        }

        int size = this.getDataDefsNumber();
        DataDefElement dataDef;
        for (int i = 0; i < size; i++)
        {
            dataDef = this.getDataDef(i);
            if (null == dataDef)
            {
                continue;
            }
            // First choice whose name equals the argument.
            if (dataDef instanceof Choice && dataDef.getName().equals(name))
            {
                return (Choice) dataDef;
            }
        }

        return null;
    }

    @Override
    public Choice removeChoice(String name)
    {
        if (null == name)
        {
            return null;
        }

        int size = this.getDataDefsNumber();
        DataDefElement dataDef;
        for (int i = 0; i < size; i++)
        {
            dataDef = this.getDataDef(i);
            if (null == dataDef)
            {
                continue;
            }
            if (dataDef instanceof Choice && dataDef.getName().equals(name))
            {
                return (Choice) this.removeDataDef(i);
            }
        }

        return null;
    }

    @Override
    public Anyxml createAnyxml(String name)
    {
        if (null == name)
        {
            return null;
        }
        try
        {
            // Builds an anyxml child; it is not attached until addAnyxml is called.
            return (Anyxml) ModelFactory.getModelInstance(this.newSubEnv(),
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

    @Override
    public boolean addAnyxml(Anyxml xml) throws ModelException
    {
        return this.addDataDef(xml);
    }

    @Override
    public Anyxml getAnyxml(String name)
    {
        this.datadefs.getNode(name);
        if (null == name)
        {
            return null;
        }

        int size = this.getDataDefsNumber();
        DataDefElement dataDef;
        for (int i = 0; i < size; i++)
        {
            dataDef = this.getDataDef(i);
            if (null == dataDef)
            {
                continue;
            }
            // Matches only anyxml nodes by exact name.
            if (dataDef instanceof Anyxml && dataDef.getName().equals(name))
            {
                return (Anyxml) dataDef;
            }
        }

        return null;
    }

    @Override
    public Anyxml removeAnyxml(String name)
    {
        if (null == name)
        {
            return null;
        }

        int size = this.getDataDefsNumber();
        DataDefElement dataDef;
        for (int i = 0; i < size; i++)
        {
            dataDef = this.getDataDef(i);
            if (null == dataDef)
            {
                continue;
            }
            if (dataDef instanceof Anyxml && dataDef.getName().equals(name))
            {
                return (Anyxml) this.removeDataDef(i);
            }
        }

        return null;
    }

    @Override
    public Uses createUses(String name)
    {
        if (null == name)
        {
            return null;
        }
        try
        {
            // Builds a uses child; it still has to be added, and addDataDef then checks the names
            // of its data children against the actions.
            return (Uses) ModelFactory.getModelInstance(this.newSubEnv(),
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

    @Override
    public boolean addUses(Uses uses) throws ModelException
    {
        // A uses is checked through its data children in addDataDef, not through its own name.
        return this.addDataDef(uses);
    }

    @Override
    public Uses getUses(String name)
    {
        // Unlike the other named getters, lookup is left to the store instead of a local scan.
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

    @Override
    public boolean addDataDef(DataDefElement def) throws ModelException
    {
        //判定是否重名

        if (def instanceof Choice)
        {
            // A choice is checked through its data children rather than its own name. Each child's
            // name is compared with every action, so a choice holding a leaf "reset" clashes with
            // an action "reset". Null children and null actions are skipped.
            Choice ch = (Choice) def;

            ArrayList<ModelElement> csons = ch.getDataSons();

            if (null == csons)
            {
                //ignore
            }
            else
            {
                for (int i = 0; i < csons.size(); ++i)
                {
                    ModelElement element = csons.get(i);
                    if (null == element)
                    {
                        continue;
                    }

                    for (int j = 0; j < this.getActionsNumber(); ++j)
                    {
                        Action action = this.getAction(j);
                        if (null == action)
                        {
                            continue;
                        }

                        ModelElement preElement = action.checkNameConflict(element.getName());
                        if (null != preElement)
                        {
                            // The message names the earlier element found by the action and the
                            // new child, using their element names as paths.
                            throw new ModelException(ErrTag.ERROR,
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
        else if (def instanceof Uses)
        {
            // A uses is handled like a choice, checking the names returned by getDataSons. A null
            // list means there is nothing to check.
            Uses us = (Uses) def;

            ArrayList<ModelElement> csons = us.getDataSons();

            if (null == csons)
            {
                //ignore
            }
            else
            {
                for (int i = 0; i < csons.size(); ++i)
                {
                    ModelElement element = csons.get(i);
                    if (null == element)
                    {
                        continue;
                    }

                    for (int j = 0; j < this.getActionsNumber(); ++j)
                    {
                        Action action = this.getAction(j);
                        if (null == action)
                        {
                            continue;
                        }

                        ModelElement preElement = action.checkNameConflict(element.getName());
                        if (null != preElement)
                        {
                            throw new ModelException(ErrTag.ERROR,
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
        else
        {
            // Any other definition is checked under its own name against each action.
            for (int j = 0; j < this.getActionsNumber(); ++j)
            {
                Action action = this.getAction(j);
                if (null == action)
                {
                    continue;
                }

                ModelElement preElement = action.checkNameConflict(def.getName());
                if (null != preElement)
                {
                    throw new ModelException(ErrTag.ERROR,
                            def,
                            "duplicated defintion occurs, path:"
                                    + ModelUtil.getElementName(preElement)
                                    + " current path:"
                                    + ModelUtil.getElementName(def));
                }
            }
        }

        // The definition is stored only after every check has passed, so a clash leaves the
        // augment unchanged. The store's own result decides the return value.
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
        return this.datadefs.removeDataDef(i);
    }

    @Override
    public boolean moveDataDef(DataDefElement src, DataDefElement dst)
    {
        // Reordering is delegated to the store; the exact placement rule is its own.
        return this.datadefs.moveDataDef(src, dst);
    }

    @Override
    public boolean moveDataDef(int srcIndex, int dstIndex)
    {
        return this.datadefs.moveDataDef(srcIndex, dstIndex);
    }

    @Override
    public Case createCase(String name) throws ModelException
    {
        if (null == name)
        {
            return null;
        }
        try
        {
            // Builds a case in a sub-environment. Although the method declares ModelException, a
            // factory ModelException is caught here and becomes null.
            return (Case) ModelFactory.getModelInstance(this.newSubEnv(),
                    YangKeyword.CASE.getKeyword(), name);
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
    public boolean addCase(Case c) throws ModelException
    {
        // Cases go through the same addDataDef path; as a non-choice, non-uses definition, a case
        // is checked by its own name.
        return this.addDataDef(c);
    }

    @Override
    public Case getCase(String name)
    {
        if (null == name)
        {
            return null;
        }

        int size = this.getDataDefsNumber();
        DataDefElement dataDef;
        for (int i = 0; i < size; i++)
        {
            dataDef = this.getDataDef(i);
            if (null == dataDef)
            {
                continue;
            }
            // Matches only case nodes by exact name.
            if (dataDef instanceof Case && dataDef.getName().equals(name))
            {
                return (Case) dataDef;
            }
        }

        return null;
    }

    @Override
    public Case removeCase(String name)
    {
        if (null == name)
        {
            return null;
        }

        int size = this.getDataDefsNumber();
        DataDefElement dataDef;
        for (int i = 0; i < size; i++)
        {
            dataDef = this.getDataDef(i);
            if (null == dataDef)
            {
                continue;
            }
            if (dataDef instanceof Case && dataDef.getName().equals(name))
            {
                return (Case) this.removeDataDef(i);
            }
        }

        return null;
    }

    @Override
    public Validator validate()
    {
        // Results are collected in a fixed order: the when condition, then the if-features, then
        // each child, then the superclass. Each result is merged through copy.
        Validator validator = new Validator();
        if (null != this.getWhen())
        {
            Validator inv = this.getWhen().validate();
            validator.copy(inv);
        }

        // Every pair is compared, and each equal pair adds one CONFLICT_NAME message. Three copies
        // of "f" therefore give three messages, for the pairs 0-1, 0-2 and 1-2.
        int num = this.getIfFeaturesNumber();
        for (int i = 0; i < num; ++i)
        {
            for (int j = i + 1; j < num; ++j)
            {
                if (this.getIfFeature(i).equals(this.getIfFeature(j)))
                {
                    validator.setIsValid(false);
                    validator.addMsg(new Message(this, ErrTag.ERROR,
                            "if-feature", ErrorCode.CONFLICT_NAME));
                }
            }
        }

        // Each stored reference is resolved again against the current module. One that no longer
        // resolves is reported with COMMON_INVALIDNAME.
        for (int i = 0; i < this.getIfFeaturesNumber(); ++i)
        {
            if (!this.checkIfFeature(this.getIfFeature(i)))
            {
                validator.setIsValid(false);
                validator.addMsg(new Message(this, ErrTag.ERROR,
                        "if-feature", ErrorCode.COMMON_INVALIDNAME));
            }
        }

        for (int i = 0; i < this.getDataDefsNumber(); ++i)
        {
            DataDefElement datadef = this.getDataDef(i);
            // Each child validates itself, and its messages and validity are merged into this
            // result.
            Validator inv = datadef.validate();
            validator.copy(inv);
        }

        Validator sValidator = super.validate();

        validator.copy(sValidator);

        return validator;
    }

    /**
     * An augment has no derived state to refresh, so this does nothing.
     */
    @Override
    public void update()
    {
    }

    @Override
    public Action getAction(String name)
    {
        if (null == name)
        {
            return null;
        }

        if (this.actions == null)
        {
            return null;
        }
        for (Action action : this.actions)
        {
            if (null == action)
            {
                continue;
            }
            // First action whose name equals the argument; null entries are skipped.
            if (action.getName().equals(name))
            {
                return action;
            }
        }

        return null;
    }

    @Override
    public Action getAction(int index)
    {
        if (this.actions == null)
        {
            return null;
        }
        // An index at or past the size returns null.
        if (this.actions.size() <= index)
        {
            return null;
        }

        return this.actions.get(index);
    }

    @Override
    public Action removeAction(String name)
    {
        if (null == name)
        {
            return null;
        }
        if (this.actions == null)
        {
            return null;
        }
        for (Action action : this.actions)
        {
            if (null == action)
            {
                continue;
            }
            if (action.getName().equals(name))
            {
                // The method returns right after removing, so the loop never moves on over the
                // changed list.
                this.actions.remove(action);
                return action;
            }
        }

        return null;
    }

    @Override
    public Action removeAction(int index)
    {
        if (this.actions == null)
        {
            return null;
        }
        if (this.actions.size() <= index)
        {
            return null;
        }

        // Returns the removed action; later actions shift down by one index.
        return this.actions.remove(index);
    }

    @Override
    public boolean addAction(Action action) throws ModelException
    {
        if (null == action)
        {
            return false;
        }

        // An action whose name is already held is refused with false, while a clash with a data
        // definition throws instead.
        if (null != this.getAction(action.getName()))
        {
            return false;
        }

        for (int i = 0; i < this.getDataDefsNumber(); ++i)
        {
            DataDefElement datadef = this.getDataDef(i);
            if (null == datadef)
            {
                continue;
            }

            // Mirrors the check in addDataDef: each data definition reports a clashing element
            // through checkNameConflict, and the first clash aborts the add with an exception.
            ModelElement preElement = datadef.checkNameConflict(action.getName());
            if (null != preElement)
            {
                throw new ModelException(ErrTag.ERROR,
                        action,
                        "duplicated defintion occurs, path:"
                                + ModelUtil.getElementName(preElement)
                                + " current path:"
                                + ModelUtil.getElementName(action));
            }
        }

        if (null == this.actions)
        {
            // The list is created only after all checks pass, so a rejected first action leaves it
            // null.
            this.actions = new ArrayList<Action>();
        }

        return this.actions.add(action);
    }

    @Override
    public int getActionsNumber()
    {
        if (null == this.actions)
        {
            return 0;
        }
        return this.actions.size();
    }

    /**
     * Collects the schema nodes built by the data definitions and, as RPC tree
     * nodes, by the actions of this augment.
     *
     * @return the schema nodes, or null if none were built
     */
    @Override
    public ArrayList<SchemaNode> buildSchemaNodes(MainModule curModule, SchemaTreeType treeType)
            throws ModelException
    {
        // Stays null until some child returns nodes, so an augment with nothing to build returns
        // null rather than an empty list.
        ArrayList<SchemaNode> schemaNodes = null;

        int datadefSize = this.getDataDefsNumber();
        for (int i = 0; i < datadefSize; i++)
        {
            DataDefElement datadef = this.getDataDef(i);
            if (null == datadef)
            {
                continue;
            }

            // Data definitions are built with the caller's tree type. A child returning null
            // contributes nothing.
            ArrayList<SchemaNode> schemaSonNodes = datadef.buildSchemaNodes(curModule, treeType);
            if (null == schemaSonNodes)
            {
                continue;
            }

            if (null == schemaNodes)
            {
                schemaNodes = new ArrayList<SchemaNode>();
            }

            schemaNodes.addAll(schemaSonNodes);

        }

        for (int i = 0; i < this.getActionsNumber(); i++)
        {
            Action action = this.getAction(i);
            if (null == action)
            {
                continue;
            }

            // Actions are built into the RPC tree whatever tree type was requested. Their nodes
            // are appended after all data definition nodes.
            ArrayList<SchemaNode> dataSonNodes = action.buildSchemaNodes(curModule,
                    SchemaTreeType.RPCTREE);
            if (null == dataSonNodes)
            {
                continue;
            }

            if (null == schemaNodes)
            {
                schemaNodes = new ArrayList<SchemaNode>();
            }

            schemaNodes.addAll(dataSonNodes);

        }

        return schemaNodes;
    }
}
