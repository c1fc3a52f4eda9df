/*
 * Base for data nodes such as containers, leaves and lists, with a keyword-driven factory that
 * picks the concrete class. Construction validates the name through the superclass and then
 * records the node as the current node of the environment it was given. validate adds a name check
 * ahead of the superclass's checks, and compare orders nodes by name.
 */
package com.huawei.vrp.yang.model.impl;

import com.huawei.vrp.util.ErrTag;
import com.huawei.vrp.util.ILinkData;
import com.huawei.vrp.yang.YangKeyword;
import com.huawei.vrp.yang.YangStatement;
import com.huawei.vrp.yang.model.ModelException;
import com.huawei.vrp.yang.model.Node;
import com.huawei.vrp.yang.model.util.Env;
import com.huawei.vrp.yang.model.util.ErrorCode;
import com.huawei.vrp.yang.model.util.Message;
import com.huawei.vrp.yang.model.util.Validator;

public abstract class NodeImpl extends DataDefElementImpl
        implements Node, ILinkData {

    public NodeImpl(Env env, String nodeName) throws ModelException {

        // The superclass constructor sets and checks the name first, so an invalid name throws
        // before the node is registered below.
        super(env, nodeName);

        // Only an environment that already has a parent gets this node as its current node; a root
        // environment is left unchanged.
        if (null == env.getParent()) {
            return;
        }

        env.setCurNode(this);
    }

    @Override
    public Validator validate() {
        Validator v = new Validator();
        // checkName can be overridden by subclasses, so this uses the node's own identifier rule;
        // the failure is reported ahead of the superclass's messages.
        if (!checkName(getName())) {
            v.setIsValid(false);
            v.addMsg(new Message(this, ErrTag.ERROR,
                    ErrorCode.COMMON_INVALIDNAME));
        }
        Validator sv = super.validate();
        v.copy(sv);
        return v;
    }

    /**
     * Function create node according to statement.<br>
     * 
     * @param env
     *            Env
     * @param statement
     *            YangStatement
     * 
     * @return Node
     */
    public static Node create(Env env, YangStatement statement)
            throws ModelException {

        if (null == statement) {
            return null;
        }

        // The statement's keyword selects the class and its argument becomes the node name.
        return create(env, statement.getKeyword(), statement.getArgument());
    }

    public static Node create(Env env, String nodeType, String nodeName)
            throws ModelException {

        if (null == nodeType) {
            return null;
        }

        // A null type, a null name and an unrecognised keyword all give null rather than an
        // exception; only the constructors below throw, for example on an invalid name.
        if (null == nodeName) {
            return null;
        }

        Node node = null;

        if (nodeType.equals(YangKeyword.CASE.getKeyword())) {
            node = new CaseImpl(env, nodeName);
        } else if (nodeType.equals(YangKeyword.CHOICE.getKeyword())) {
            node = new ChoiceImpl(env, nodeName);
        } else if (nodeType.equals(YangKeyword.CONTAINER.getKeyword())) {
            node = new ContainerImpl(env, nodeName);
        } else if (nodeType.equals(YangKeyword.LEAF.getKeyword())) {
            // For example, type "leaf" with name "mtu" yields a LeafImpl named "mtu".
            node = new LeafImpl(env, nodeName);
        } else if (nodeType.equals(YangKeyword.LEAFLIST.getKeyword())) {
            node = new LeafListImpl(env, nodeName);
        } else if (nodeType.equals(YangKeyword.LIST.getKeyword())) {
            node = new YangListImpl(env, nodeName);
        } else if (nodeType.equals(YangKeyword.ANYXML.getKeyword())) {
            node = new AnyxmlImpl(env, nodeName);
        } else if (nodeType.equals(YangKeyword.ANYDATA.getKeyword())) {
            node = new AnyDataImpl(env, nodeName);
        } else {
            return null;
        }

        return node;
    }

    @Override
    public int compare(Object data) {
        if (null == data) {
            // A non-null node always sorts after null.
            return 1;
        }
        Node other = null;
        if (data instanceof Node) {
            other = (Node) data;
        } else {
            throw new ClassCastException();
        }
        // The raw compareTo difference is reduced to -1, 0 or 1; for names "eth0" and "eth1" the
        // result is -1.
        if (this.getName().compareTo(other.getName()) > 0) {
            return 1;
        } else if (this.getName().compareTo(other.getName()) < 0) {
            return -1;
        } else {
            return 0;
        }
    }
}
