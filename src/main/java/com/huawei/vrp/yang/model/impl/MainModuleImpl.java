/*
 * Models a YANG main module: its namespace, its prefix and a container of its top-level schema
 * nodes. update builds the schema in fixed phases. First come the data definitions, rpcs and
 * notifications of this module and then of each included submodule, all built with this module as
 * owner. Next, augment nodes are attached under their resolved targets, and finally deviations are
 * applied to targets that implement Deviationable. Every target is looked up by an absolute schema
 * node id only after all top-level nodes have been added, and deviations only after all augments
 * have been attached. validate repeats the same target lookups but records a failure as a message,
 * where update throws.
 */
package com.huawei.vrp.yang.model.impl;

import com.huawei.vrp.util.ErrTag;
import com.huawei.vrp.util.QName;
import com.huawei.vrp.yang.YangKeyword;
import com.huawei.vrp.yang.model.Augment;
import com.huawei.vrp.yang.model.DataDefElement;
import com.huawei.vrp.yang.model.Deviation;
import com.huawei.vrp.yang.model.Deviationable;
import com.huawei.vrp.yang.model.Include;
import com.huawei.vrp.yang.model.MainModule;
import com.huawei.vrp.yang.model.ModelException;
import com.huawei.vrp.yang.model.Notification;
import com.huawei.vrp.yang.model.Rpc;
import com.huawei.vrp.yang.model.SchemaNode;
import com.huawei.vrp.yang.model.SubModule;
import com.huawei.vrp.yang.model.util.Env;
import com.huawei.vrp.yang.model.util.ErrorCode;
import com.huawei.vrp.yang.model.util.Message;
import com.huawei.vrp.yang.model.util.ModelUtil;
import com.huawei.vrp.yang.model.util.SchemaTreeType;
import com.huawei.vrp.yang.model.util.Validator;

import java.net.URI;
import java.util.ArrayList;

public class MainModuleImpl extends ModuleImpl implements MainModule
{
    /**
     * Only setNamespace writes this, and it ignores null, so once set the namespace cannot be
     * cleared.
     */
    private URI namespace;
    private String prefix;
    /**
     * Filled by update; each schema-node accessor below forwards to this container.
     */
    private SchemaNodesContainerImpl schemaNodes = new SchemaNodesContainerImpl();

    public MainModuleImpl(Env env, String name) throws ModelException
    {
        super(env, name);
    }

    public URI getNamespace()
    {
        return namespace;
    }

    public void setNamespace(URI namespace)
    {
        // A null namespace is ignored and the previous value is kept; validate reports a namespace
        // that was never set.
        if (null == namespace)
        {
            return;
        }
        this.namespace = namespace;
    }

    public String getPrefix()
    {
        return prefix;
    }

    public void setPrefix(String prefix)
    {
        // Unlike setNamespace this accepts null, and validate reports a null or empty prefix as an
        // error.
        this.prefix = prefix;
    }
    
    @Override
    public ArrayList<SchemaNode> getSchemaNodes()
    {
        return schemaNodes.getSchemaNodes();
    }

    public SchemaNode getSchemaNode(String name)
    {
        return schemaNodes.getSchemaNode(name);
    }

    @Override
    public SchemaNode getSchemaNode(QName name)
    {
        return schemaNodes.getSchemaNode(name);
    }

    @Override
    public boolean addSchemaNodes(ArrayList<SchemaNode> dataNodes) throws ModelException
    {
        return schemaNodes.addSchemaNodes(dataNodes);
    }

    @Override
    public boolean addSchemaNode(SchemaNode dataNode) throws ModelException
    {
        return schemaNodes.addSchemaNode(dataNode);
    }

    @Override
    public SchemaNode removeSchemaNode(String name)
    {
        return schemaNodes.removeSchemaNode(name);
    }

    @Override
    public SchemaNode removeSchemaNode(QName name)
    {
        return schemaNodes.removeSchemaNode(name);
    }

    @Override
    public Validator validate()
    {
        Validator validator = new Validator();
        
        // An empty name and a name refused by checkName both lead to COMMON_INVALIDNAME.
        if (ModelUtil.isNullString(this.getName()))
        {
            validator.setIsValid(false);
            validator.addMsg(new Message(this, ErrTag.ERROR,ErrorCode.COMMON_INVALIDNAME));
        }

        if (ModelUtil.isNullString(this.prefix))
        {
            validator.setIsValid(false);
            validator.addMsg(new Message(this, ErrTag.ERROR,"prefix is mandatory."));
        }

        if (null == this.namespace)
        {
            validator.setIsValid(false);
            validator.addMsg(new Message(this, ErrTag.ERROR,"namespace is mandatory."));
        }
        
        if (!this.checkName(this.getName()))
        {
            validator.setIsValid(false);
            validator.addMsg(new Message(this, ErrTag.ERROR,ErrorCode.COMMON_INVALIDNAME));
        }
        
        // An augment's name is its target's absolute schema node id, resolved here in this
        // module's environment.
        for (int i = 0; i < this.getAugmentsNumber(); i++)
        {
            Augment aug = this.getAugment(i);
            // This lookup matches the one in update, but a failure here only marks the module
            // invalid instead of throwing.
            SchemaNode target = ModelUtil.getSchemaNodeByAbsoluteSchemaNodeId(
                    this.getEnv(), aug.getName());
            if (null == target)
            {
                validator.setIsValid(false);
                validator.addMsg(new Message(aug, ErrTag.ERROR,"the target node is invalid."));
            }
        }

        for (int i = 0; i < this.getIncludesNumber(); i++)
        {
            Include in = this.getInclude(i);
            SubModule sm = in.getInclude();
            if (null != sm)
            {
                // Submodule augments are resolved in the submodule's own environment, not the main
                // module's.
                for (int j = 0; j < sm.getAugmentsNumber(); j++)
                {
                    Augment aug = sm.getAugment(j);
                    // Null augments are skipped rather than reported.
                    if (null != aug)
                    {
                        SchemaNode target = ModelUtil.getSchemaNodeByAbsoluteSchemaNodeId(
                                sm.getEnv(), aug.getName());
                        if (null == target)
                        {
                            validator.setIsValid(false);
                            validator.addMsg(new Message(aug, ErrTag.ERROR,"the target node is invalid."));
                        }
                    }
                }
            }
        }

        for (int i = 0; i < this.getDeviationsNumber(); i++)
        {
            Deviation deviation = this.getDeviation(i);
            if (null != deviation)
            {
                // Deviation targets are looked up the same way as augment targets, by absolute
                // schema node id.
                SchemaNode target = ModelUtil.getSchemaNodeByAbsoluteSchemaNodeId(
                        this.getEnv(), deviation.getName());
                if (null == target)
                {
                    validator.setIsValid(false);
                    validator.addMsg(new Message(deviation, ErrTag.ERROR,"the target node is invalid."));
                }
            }
        }

        for (int i = 0; i < this.getIncludesNumber(); i++)
        {
            Include in = this.getInclude(i);
            SubModule sm = in.getInclude();
            if (null != sm)
            {
                for (int j = 0; j < sm.getDeviationsNumber(); j++)
                {
                    Deviation deviation = sm.getDeviation(j);
                    // Included submodules' deviations are looked up in the submodule's
                    // environment.
                    SchemaNode target = ModelUtil.getSchemaNodeByAbsoluteSchemaNodeId(
                            sm.getEnv(), deviation.getName());
                    if (null == target)
                    {
                        validator.setIsValid(false);
                        validator.addMsg(new Message(deviation, ErrTag.ERROR,"the target node is invalid."));
                    }
                }
            }
        }

        if (null != this.getSchemaNodes())
        {
            // Each top-level schema node is validated in turn and its messages merged; null
            // entries are skipped.
            for (SchemaNode node:this.getSchemaNodes())
            {
                if (null == node)
                    continue;
                
                validator.copy(node.validate());
            }
        }
        
        // The parent module's checks are appended last.
        Validator sValidator = super.validate();
        validator.copy(sValidator);

        return validator;
    }

    @Override
    public String getKeyword()
    {
        return YangKeyword.MODULE.getKeyword();
    }

    @Override
    public boolean setKeyword(String keyword)
    {    
        // The keyword is fixed as "module" by getKeyword, so the argument is dropped.
        return true;  // Ignore
    }
    

    @Override
    public void update() throws ModelException
    {
        // build schema nodes of this module's data definitions, rpcs and notifications
        for (int i = 0; i < this.getDataDefsNumber(); i++)
        {
            DataDefElement datadef = this.getDataDef(i);
            // Passing this module as curModule gives every built node this module's namespace;
            // data definitions go into the DATATREE.
            addSchemaNodes(datadef.buildSchemaNodes(this, SchemaTreeType.DATATREE));
        }

        for (int i = 0; i < this.getRpcsNumber(); i++)
        {
            Rpc rpc = this.getRpc(i);
            // Rpcs are built into the RPCTREE and notifications into the NOTIFICATIONTREE, both
            // added to the same top-level container.
            addSchemaNodes(rpc.buildSchemaNodes(this, SchemaTreeType.RPCTREE));
        }

        for (int i = 0; i < this.getNotificationsNumber(); i++)
        {
            Notification notification = this.getNotification(i);
            addSchemaNodes(notification.buildSchemaNodes(this, SchemaTreeType.NOTIFICATIONTREE));
        }

        // same for every included submodule
        for (int i = 0; i < this.getIncludesNumber(); i++)
        {
            Include in = this.getInclude(i);
            SubModule sm = in.getInclude();
            if (null != sm)
            {
                // The submodule is linked to this main module before its definitions are built.
                // Those definitions are also built with this module as owner, so they land in this
                // module's container and namespace.
                sm.setMainModule(this);
                for (int j = 0; j < sm.getDataDefsNumber(); j++)
                {
                    DataDefElement datadef = sm.getDataDef(j);
                    addSchemaNodes(datadef.buildSchemaNodes(this, SchemaTreeType.DATATREE));
                }

                for (int j = 0; j < sm.getRpcsNumber(); j++)
                {
                    Rpc rpc = sm.getRpc(j);
                    addSchemaNodes(rpc.buildSchemaNodes(this, SchemaTreeType.RPCTREE));
                }

                for (int j = 0; j < sm.getNotificationsNumber(); j++)
                {
                    Notification notification = sm.getNotification(j);
                    addSchemaNodes(notification.buildSchemaNodes(this, SchemaTreeType.NOTIFICATIONTREE));
                }
            }
        }

        // Augments
        for (int i = 0; i < this.getAugmentsNumber(); i++)
        {
            Augment aug = this.getAugment(i);
            // The augment phase starts only after every top-level node, including those from
            // submodules, has been added.
            SchemaNode target = ModelUtil.getSchemaNodeByAbsoluteSchemaNodeId(
                    this.getEnv(), aug.getName());
            if (null == target)
            {
               // A missing target aborts update, and nodes added in earlier phases stay in the
               // container.
               throw new ModelException(ErrTag.ERROR, aug,
                       "can not find the target node:" + aug.getName());
            }
            // Nodes are built with the target's tree type, so an augment of an rpc node produces
            // RPCTREE nodes.
            ArrayList<SchemaNode> augSchmaNodes = aug.buildSchemaNodes(this, target.getTreeType());
            if (null != augSchmaNodes)
            {
                for (SchemaNode node : augSchmaNodes)
                {
                    // For augment nodes [a, b] with b mandatory, a is already attached to the
                    // target when the exception for b is thrown.
                    if(node.isSchemaMandatory())
                    {
                    throw new ModelException(ErrTag.ERROR, node.getRefElement(),
                            "can not augment mandatoy node:" + node.getName());
                    }
                    // Augment nodes become children of the target, not top-level entries in this
                    // module's container.
                    target.addSon(node);
                }
            }
        }

        // augments from included submodules
        for (int i = 0; i < this.getIncludesNumber(); i++)
        {
            Include in = this.getInclude(i);
            SubModule sm = in.getInclude();

            if (null != sm)
            {
                for (int j = 0; j < sm.getAugmentsNumber(); j++)
                {
                    Augment aug = sm.getAugment(j);

                    if (null != aug)
                    {
                        // Submodule augment targets are resolved in the submodule's environment,
                        // matching the lookup in validate.
                        SchemaNode target = ModelUtil.getSchemaNodeByAbsoluteSchemaNodeId(
                                sm.getEnv(), aug.getName());
                        if (null == target)
                        {
                            throw new ModelException(ErrTag.ERROR, aug,
                                    "can not find the target node:" + aug.getName());
                        }
                        // They are built with this main module as owner, so they carry the main
                        // module's namespace.
                        ArrayList<SchemaNode> augSchmaNodes = aug.buildSchemaNodes(this,
                                target.getTreeType());
                        if (null != augSchmaNodes)
                        {
                            for (SchemaNode node : augSchmaNodes)
                            {
                                if(node.isSchemaMandatory())
                                {
                                throw new ModelException(ErrTag.ERROR, node.getRefElement(),
                                        "can not augment mandatoy node:" + node.getName());
                                }
                                target.addSon(node);
                            }
                        }
                    }
                }
            }
        }
        
        // deviations
        for (int i = 0; i < this.getDeviationsNumber(); i++)
        {
            // Deviations run after all augments, so their targets are looked up only once every
            // augment node has been attached.
            Deviation deviation = this.getDeviation(i);
            if (null != deviation)
            {
                SchemaNode target = ModelUtil.getSchemaNodeByAbsoluteSchemaNodeId(
                        this.getEnv(), deviation.getName());
                if (null == target)
                {
                    throw new ModelException(ErrTag.ERROR, deviation,
                            "can not find the target node:" + deviation.getName());
                }
                else
                {
                    // Only a target that implements Deviationable can be deviated; any other
                    // target aborts update with an error on the target's element.
                    if (target instanceof Deviationable)
                    {
                        Deviationable dev = (Deviationable) target;
                        // The deviation is applied to the target node itself.
                        dev.processDeviation(deviation);
                    }
                    else
                    {
                        throw new ModelException(ErrTag.ERROR, target.getRefElement(),
                                "the target node can not be deviated.");
                    }
                }
            }
        }
                
        for (int i = 0; i < this.getIncludesNumber(); i++)
        {
            Include in = this.getInclude(i);
            SubModule sm = in.getInclude();
            if (null != sm)
            {
                for (int j = 0; j < sm.getDeviationsNumber(); j++)
                {
                    Deviation deviation = sm.getDeviation(j);
                    // Included submodules' deviations are resolved in the submodule's environment
                    // and applied the same way as the module's own.
                    SchemaNode target = ModelUtil.getSchemaNodeByAbsoluteSchemaNodeId(
                            sm.getEnv(), deviation.getName());
                    if (null == target)
                    {
                        throw new ModelException(ErrTag.ERROR, deviation,
                                "can not find the target node:" + deviation.getName());
                    }
                    else
                    {
                        if (target instanceof Deviationable)
                        {
                            Deviationable dev = (Deviationable) target;
                            dev.processDeviation(deviation);
                        }
                        else
                        {
                            throw new ModelException(ErrTag.ERROR, target.getRefElement(),
                                    "the target node can not be deviated.");
                        }
                    }
                }
            }
        }
        
        
    }
}
