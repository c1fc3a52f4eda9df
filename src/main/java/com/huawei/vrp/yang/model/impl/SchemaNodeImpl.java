/*
 * Base node of the schema tree built from model elements: each node wraps one ModelElement and
 * keeps a name, namespace, tree type and owning main module. It links to a parent and to an
 * ordered list of sons. The static factory picks the concrete subclass from the element's type,
 * and the constructor copies the element's unknown statements into the node's own list, which the
 * unknown accessors then manage. Descendant-path resolution, QName and absolute-path building, and
 * config inheritance all walk the parent/son links and read the module, so addSon, setNamespace
 * and setCurModule must run before those calls. Validation recurses through sons, and a deviation
 * can only switch a node out of use.
 */
package com.huawei.vrp.yang.model.impl;

import com.huawei.vrp.util.ErrTag;
import com.huawei.vrp.util.QName;
import com.huawei.vrp.yang.model.Action;
import com.huawei.vrp.yang.model.AnyData;
import com.huawei.vrp.yang.model.Anyxml;
import com.huawei.vrp.yang.model.Case;
import com.huawei.vrp.yang.model.Choice;
import com.huawei.vrp.yang.model.ConfigSupport;
import com.huawei.vrp.yang.model.Container;
import com.huawei.vrp.yang.model.Deviate;
import com.huawei.vrp.yang.model.Deviation;
import com.huawei.vrp.yang.model.Input;
import com.huawei.vrp.yang.model.Leaf;
import com.huawei.vrp.yang.model.LeafList;
import com.huawei.vrp.yang.model.LeafRef;
import com.huawei.vrp.yang.model.MainModule;
import com.huawei.vrp.yang.model.ModelElement;
import com.huawei.vrp.yang.model.ModelException;
import com.huawei.vrp.yang.model.Module;
import com.huawei.vrp.yang.model.Notification;
import com.huawei.vrp.yang.model.Output;
import com.huawei.vrp.yang.model.Rpc;
import com.huawei.vrp.yang.model.SchemaCase;
import com.huawei.vrp.yang.model.SchemaList;
import com.huawei.vrp.yang.model.SchemaNode;
import com.huawei.vrp.yang.model.Type;
import com.huawei.vrp.yang.model.YangList;
import com.huawei.vrp.yang.model.YangUnknown;
import com.huawei.vrp.yang.model.util.Env;
import com.huawei.vrp.yang.model.util.FName;
import com.huawei.vrp.yang.model.util.Message;
import com.huawei.vrp.yang.model.util.ModelUtil;
import com.huawei.vrp.yang.model.util.SchemaTreeType;
import com.huawei.vrp.yang.model.util.Validator;
import com.huawei.vrp.yang.xpath.Path;
import com.huawei.vrp.yang.xpath.PathParseException;

import java.net.URI;
import java.util.ArrayList;
import java.util.Stack;

import org.jdom2.Namespace;

public class SchemaNodeImpl implements SchemaNode {

    /**
     * the name of schema node,is same as its ModeElement node
     */
    private String name;

    /**
     * the ModelElement node
     */
    private ModelElement refNode;

    /**
     * the parent schema node
     */
    private SchemaNode parent;

    /**
     * children nodes
     */
    private ArrayList<SchemaNode> sons;

    /**
     * uri of the module the schema node belong to
     */
    private URI namespace;

    /**
     * the type of schema tree, which this node belong to
     */
    private SchemaTreeType treeType;

    /**
     * schema node description
     */
    private String description;

    /**
     * schema node reference
     */
    private String reference;

    /**
     * Indicates whether the current node is in use; a deviate
     * not-supported sets it to false.
     */
    private boolean inUse = true;

    /**
     * the unknown statement of this element's refered node
     */
    private ArrayList<YangUnknown> unknowns;

    /**
     * represents the module this schema node belongs to.
     */
    private MainModule curModule;

    /**
     * constructor
     *
     * @param name name of node
     * @param refNode ModelElement node
     */
    protected SchemaNodeImpl(String name, ModelElement refNode) {
        this.name = name;
        this.refNode = refNode;

        // copy the unknowns of the referenced node
        for (int i = 0; i < refNode.getUnknownsNumber(); i++) {
            YangUnknown unknown = refNode.getUnknown(i);

            // Null entries from the element are skipped, and the list is created only once a
            // non-null unknown is found, so a node with none keeps unknowns null and
            // getUnknownsNumber reports 0. No duplicate check is made here, unlike addUnknown.
            if (null != unknown) {
                if (null == this.unknowns) {
                    this.unknowns = new ArrayList<YangUnknown>();
                }

                this.unknowns.add(unknown);
            }
        }
    }

    @Override
    public int getUnknownsNumber() {
        if (null == this.unknowns) {
            return 0;
        }

        return this.unknowns.size();
    }

    /**
     * Rejects null and any unknown whose keyword and name already match an existing entry (by the
     * getUnknown(keyword, name) rule), so each keyword/name pair is added at most once through
     * this method. Otherwise it returns the list's add result.
     */
    @Override
    public boolean addUnknown(YangUnknown n) {
        if (null == n) {
            return false;
        }

        if (null == this.unknowns) {
            this.unknowns = new ArrayList<YangUnknown>(1);
        }

        if (null != this.getUnknown(n.getKeyword(), n.getName())) {
            return false;
        }

        return this.unknowns.add(n);
    }

    @Override
    public YangUnknown getUnknown(int index) {
        if (null == this.unknowns) {
            return null;
        }

        // Only the upper bound is checked; an index at or past the end yields null rather than an
        // exception.
        if (index >= this.unknowns.size()) {
            return null;
        }

        return this.unknowns.get(index);
    }

    /**
     * Linear search that returns the first entry with an equal keyword whose name also matches,
     * meaning both names are null or both are non-null and equal. A null keyword returns null.
     * Example: searching keyword k with name null finds an entry (k, null) but not (k, "x").
     */
    @Override
    public YangUnknown getUnknown(String keyword, String name) {
        if (null == this.unknowns) {
            return null;
        }

        if (null == keyword) {
            return null;
        }

        int size = this.unknowns.size();
        if (size <= 0) {
            return null;
        }

        for (int i = 0; i < size; i++) {
            YangUnknown n = this.unknowns.get(i);

            if (null != n) {
                if (n.getKeyword().equals(keyword)) {
                    if (null == name && null == n.getName()) {
                        return n;
                    }

                    if (null != name && null != n.getName()
                        && name.equals(n.getName())) {
                        return n;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public YangUnknown removeUnknown(int index) {
        if (null == this.unknowns) {
            return null;
        }

        if (index >= this.unknowns.size()) {
            return null;
        }

        return this.unknowns.remove(index);
    }

    /**
     * Uses the same matching rule as getUnknown(keyword, name) and removes only the first match.
     * Returning right after remove keeps the index loop from running past the shortened list.
     */
    @Override
    public YangUnknown removeUnknown(String keyword, String name) {
        if (null == this.unknowns) {
            return null;
        }

        if (null == keyword) {
            return null;
        }

        int size = this.unknowns.size();
        if (size <= 0) {
            return null;
        }

        for (int i = 0; i < size; i++) {
            YangUnknown n = this.unknowns.get(i);

            if (null != n) {
                if (n.getKeyword().equals(keyword)) {
                    if (null == name && null == n.getName()) {
                        return this.unknowns.remove(i);
                    }

                    if (null != name && null != n.getName()
                        && name.equals(n.getName())) {
                        return this.unknowns.remove(i);
                    }
                }
            }
        }
        return null;
    }

    /**
     * get the instance of a schema node
     *
     * @param name schema node name
     * @param refNode model element
     * @return the schema node, it can be the comprehensive types of
     * schema node, such as SchemaLeaf etc.
     */
    public static SchemaNode getInstance(String name, ModelElement refNode) {
        if (null == name) {
            return null;
        }

        if (null == refNode) {
            return null;
        }

        // The instanceof checks run in this order and the first match wins, so an element matching
        // several types gets the earliest one. An element of none of these types becomes a plain
        // SchemaNodeImpl. The Rpc, Notification, Action, Input and Output nodes receive the
        // element uncast.
        if (refNode instanceof YangList) {
            return new SchemaListImpl(name,
                (YangList) refNode);
        } else if (refNode instanceof Container) {
            return new SchemaContainerImpl(name,
                (Container) refNode);
        } else if (refNode instanceof Choice) {
            return new SchemaChoiceImpl(name,
                (Choice) refNode);
        } else if (refNode instanceof Case) {
            return new SchemaCaseImpl(name,
                (Case) refNode);
        } else if (refNode instanceof Leaf) {
            return new SchemaLeafImpl(name,
                (Leaf) refNode);
        } else if (refNode instanceof LeafList) {
            return new SchemaLeafListImpl(name,
                (LeafList) refNode);
        }
        else if (refNode instanceof Anyxml) {
            return new SchemaAnyxmlImpl(name,
                (Anyxml) refNode);
        } else if (refNode instanceof AnyData) {
            return new SchemaAnyDataImpl(name,
                (AnyData) refNode);
        } else if (refNode instanceof Rpc) {
            return new SchemaRpcImpl(name, refNode);
        } else if (refNode instanceof Notification) {
            return new SchemaNotificationImpl(name, refNode);
        } else if (refNode instanceof Action) {
            return new SchemaActionImpl(name, refNode);
        } else if (refNode instanceof Input) {
            return new SchemaInputImpl(name, refNode);
        } else if (refNode instanceof Output) {
            return new SchemaOutputImpl(name, refNode);
        }

        return new SchemaNodeImpl(name, refNode);
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public ModelElement getRefElement() {
        return refNode;
    }

    @Override
    public void setRefElement(ModelElement node) {
        refNode = node;
    }

    @Override
    public SchemaNode getParent() {
        return parent;
    }

    @Override
    public void setParent(SchemaNode node) {
        parent = node;
    }

    /**
     * Returns the live list itself, or null until the first addSon, so callers must handle null.
     */
    @Override
    public ArrayList<SchemaNode> getSons() {
        return sons;
    }

    /**
     * Matches by local name only and returns the first son with that name; when sons with the same
     * name come from different namespaces, use getSon(name, namespace).
     */
    @Override
    public SchemaNode getSon(String name) {
        if (null == name) {
            return null;
        }

        if (null == sons) {
            return null;
        }

        for (SchemaNode son : sons) {
            if (son.getName().equals(name)) {
                return son;
            }
        }

        return null;
    }

    /**
     * Sons keep insertion order and are not checked for duplicates. The parent back-link is set
     * only after the list accepted the node, so parent and sons stay consistent.
     */
    @Override
    public boolean addSon(SchemaNode node) {
        if (null == node) {
            return false;
        }

        if (null == sons) {
            sons = new ArrayList<SchemaNode>();
        }

        if (sons.add(node)) {
            node.setParent(this);
            return true;
        }
        return false;
    }

    /**
     * Removes the first son with this name, clears its parent link, and returns at once so the
     * for-each loop never continues over the changed list.
     */
    @Override
    public SchemaNode removeSon(String name) {
        if (null == name) {
            return null;
        }

        if (null == sons) {
            return null;
        }

        for (SchemaNode son : sons) {
            if (son.getName().equals(name)) {
                sons.remove(son);
                son.setParent(null);
                return son;
            }
        }

        return null;
    }

    @Override
    public URI getNamespace() {
        return namespace;
    }

    @Override
    public void setNamespace(URI namespace) {
        this.namespace = namespace;
    }

    @Override
    public void setTreeType(SchemaTreeType treeType) {
        this.treeType = treeType;
    }

    @Override
    public SchemaTreeType getTreeType() {
        return this.treeType;
    }

    /**
     * Both name and namespace must equal the son's. A null name or namespace returns null rather
     * than matching sons that lack one.
     */
    @Override
    public SchemaNode getSon(String name, URI namespace) {
        if (null == name) {
            return null;
        }

        if (null == namespace) {
            return null;
        }

        if (null == sons) {
            return null;
        }

        for (SchemaNode son : sons) {
            if (son.getName().equals(name)
                && son.getNamespace().equals(namespace)) {
                return son;
            }
        }

        return null;
    }

    /**
     * Same first-match-and-return pattern as removeSon(name), but the namespace must also match.
     */
    @Override
    public SchemaNode removeSon(String name, URI namespace) {
        if (null == name) {
            return null;
        }

        if (null == namespace) {
            return null;
        }

        if (null == sons) {
            return null;
        }

        for (SchemaNode son : sons) {
            if (son.getName().equals(name)
                && son.getNamespace().equals(namespace)) {
                sons.remove(son);
                son.setParent(null);
                return son;
            }
        }

        return null;
    }

    /**
     * The base node adds no checks of its own. The result merges each non-null son's validate(),
     * which recurses down the subtree, so a node without sons returns a fresh Validator.
     */
    @Override
    public Validator validate() {
        Validator validator = new Validator();

        ArrayList<SchemaNode> sons = getSons();

        if (null != sons) {
            for (SchemaNode son : sons) {
                if (null == son) {
                    continue;
                }

                validator.copy(son.validate());
            }
        }

        return validator;
    }

    /**
     * A leafref path must lead to an existing schema node; the xpath parser resolves it from this
     * node.
     */
    protected void validateLeafRef(Type type, Validator validator) {
        // Only a LeafRef type with a non-null path is checked. Other types and leafrefs without a
        // path return without touching the validator.
        if (!(type instanceof LeafRef) || null == ((LeafRef) type).getPath()) {
            return;
        }
        // The env carries this node's module so the path is parsed against it, starting from this
        // node. A parse failure marks the validator invalid and adds an error message on the
        // referenced element; success leaves the validator unchanged.
        Env env = new Env();
        env.setCurModule(getCurModule());
        try {
            Path.parse(this, ((LeafRef) type).getPath(), env);
        } catch (PathParseException e) {
            validator.setIsValid(false);
            validator.addMsg(new Message(getRefElement(), ErrTag.ERROR, e.getDescription()));
        }
    }

    @Override
    public QName getQName() {
        // The namespace prefix comes from the owning module, so curModule must be set whenever
        // namespace is. With no namespace, the QName gets a null namespace and just the name.
        Namespace space = null;

        if (null != namespace) {
            space = Namespace.getNamespace(this.getCurModule().getPrefix(),
                namespace.toASCIIString());
        }

        return new QName(space, name);
    }

    @Override
    public SchemaNode getSchemaNodeByDescentPath(String path) {
        if (null == path) {
            return null;
        }

        // Splits the descendant identifier into segments and walks down one son per segment. Each
        // segment's prefix is resolved to a main module through this node's module, and the son is
        // matched by local name plus that module's namespace. An unknown prefix or a missing son
        // at any step ends the walk with null.
        String[] strs = ModelUtil.parseDescendantSchemaNodeIdentifier(path);

        if (null == strs) {
            return null;
        }

        SchemaNode schemaNode = this;
        Module curModule = this.getCurModule();

        for (String node : strs) {
            FName fName = new FName(node);
            String nodePrefix = fName.getPrefix();

            MainModule module = curModule.getMainModuleByPrefix(nodePrefix);
            if (null == module) {
                return null;
            }

            /**
             * It is short case of choice,which indicates case bar is in foo
             * YangList foo { choice bar {case bar { containner foo{ leaf bar{}
             * } } }}
             *
             * If use path /foo/bar/foo, /foo is yang list node, /bar is choice
             * node, /foo is one of case guard nodes, then it is a choice short
             * case
             */
            if (schemaNode instanceof SchemaCase) {
                // The step into the short case's inner son uses the namespace of the current
                // segment's module, not one stored on the case.
                SchemaCase sc = (SchemaCase) schemaNode;
                Case c = (Case) sc.getRefElement();

                if (c.isShortCase()) {
                    schemaNode = schemaNode.getSon(c.getName(), module.getNamespace());
                    if (null == schemaNode) {
                        return null;
                    }
                }
            }

            schemaNode = schemaNode.getSon(fName.getLocalName(),
                module.getNamespace());

            if (null == schemaNode) {
                return null;
            }
        }

        return schemaNode;
    }

    /**
     * Walks from the parent up to the root and, for each ancestor whose element is a YangList,
     * pushes its key nodes last to first; getInstance builds a SchemaListImpl for every YangList,
     * which is what the SchemaList cast relies on. Example: parent list L1 with keys a, b inside
     * list L2 with key c pushes b, a, c, so popping yields c, a, b. Returns null, not an empty
     * stack, when no key is found.
     */
    public Stack<SchemaNode> getAncestorListsKeys() {
        Stack<SchemaNode> keys = null;

        for (SchemaNode node = this.getParent(); node != null;) {
            if (node.getRefElement() instanceof YangList) {
                SchemaList list = (SchemaList) node;

                int keysSize = list.getKeyNodes().size();

                for (int i = keysSize - 1; i >= 0; i--) {
                    // order in the stack is from leaf to root
                    SchemaNode key = list.getKeyNode(i);
                    if (null != key) {
                        if (null == keys) {
                            keys = new Stack<SchemaNode>();
                        }
                        keys.push(key);
                    }

                }
            }
            node = node.getParent();
        }
        return keys;
    }

    /**
     * Returns true only when some ancestor is a SchemaList; this node's own type is not
     * considered.
     */
    public boolean isInList() {
        for (SchemaNode node = this.getParent(); node != null;) {
            if (node instanceof SchemaList) {
                return true;
            }
            node = node.getParent();
        }
        return false;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String getReference() {
        return reference;
    }

    @Override
    public void setReference(String reference) {
        this.reference = reference;
    }

    @Override
    public boolean isSchemaConfig() {
        // Outside the data tree nothing counts as config. Inside it, an explicit value on a
        // ConfigSupport node wins; otherwise the value comes from the nearest ancestor that sets
        // one, and a root with none defaults to true. Example: a leaf without config under a
        // container with config false yields false.
        if (getTreeType() != SchemaTreeType.DATATREE) {
            return false;
        }

        if (this instanceof ConfigSupport) {
            ConfigSupport c = (ConfigSupport) this;

            if (null != c.isConfig()) {
                return c.isConfig();
            }
        }

        SchemaNode parent = this.getParent();

        if (null != parent) {
            return parent.isSchemaConfig();
        }

        return true;
    }

    /**
     * The base node is never reported as mandatory.
     */
    @Override
    public boolean isSchemaMandatory() {
        return false;
    }

    @Override
    public boolean isInUse() {
        return this.inUse;
    }

    @Override
    public void setInUse(boolean bool) {
        this.inUse = bool;
    }

    @Override
    public boolean processDeviation(Deviation deviation)
        throws ModelException {
        // Only not-supported deviates are accepted; any other deviate aborts with a
        // ModelException, although a not-supported deviate met earlier in the loop has already
        // cleared inUse. A null deviation returns false. A deviation with no deviates, or only
        // null ones, returns true and leaves inUse as it was.
        if (null == deviation) {
            return false;
        }

        int deviatesNumber = deviation.getDeviatesNumber();
        for (int i = 0; i < deviatesNumber; i++) {
            Deviate deviate = deviation.getDeviate(i);
            if (null != deviate) {
                if (!deviate.getName().equals("not-supported")) {
                    throw new ModelException(ErrTag.ERROR, deviation,
                        "the target node only supports 'not-supported'.");
                }

                // mark the node as not in use
                this.setInUse(false);
            }
        }
        return true;
    }

    @Override
    public void setCurModule(MainModule module) {
        this.curModule = module;
    }

    @Override
    public MainModule getCurModule() {
        return curModule;
    }

	@Override
	public String getAbsoultePath() {
		// Built recursively from the root down: each node appends "/" plus its QName text to its
		// parent's path, so root r, child c and this node o give "/r/c/o" in QName text. Every
		// level calls getQName, so each ancestor with a namespace needs its module set.
		SchemaNode parent = this.getParent();
		if(null != parent){
			return parent.getAbsoultePath() + "/" + this.getQName().toString();
		}
		return "/" + this.getQName().toString();
	}
}
