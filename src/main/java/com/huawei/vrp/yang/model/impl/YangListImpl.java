/*
 * Models a YANG list statement as one node of an in-memory schema model, holding its key, unique
 * constraints, min/max element bounds, ordering, config flag, must conditions, typedefs,
 * groupings, child data definitions and actions. Musts, typedefs, groupings and data definitions
 * live in helper objects built with this list as their owner, and the matching methods here mostly
 * forward to them. Child data definitions and actions share one name space: addDataDef checks a
 * new child against the actions, and addAction checks a new action against the children, throwing
 * ModelException on a clash before anything is stored. validate gathers results from the parent
 * class, the children, the typedefs and the groupings, and adds list-specific checks.
 * buildSchemaNodes turns the list and its children into a schema-node tree.
 */
package com.huawei.vrp.yang.model.impl;

import com.huawei.vrp.util.ErrTag;
import com.huawei.vrp.util.Field;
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
import com.huawei.vrp.yang.model.OrderBy;
import com.huawei.vrp.yang.model.SchemaNode;
import com.huawei.vrp.yang.model.Typedef;
import com.huawei.vrp.yang.model.Uses;
import com.huawei.vrp.yang.model.YangList;
import com.huawei.vrp.yang.model.util.Env;
import com.huawei.vrp.yang.model.util.Message;
import com.huawei.vrp.yang.model.util.ModelUtil;
import com.huawei.vrp.yang.model.util.SchemaTreeType;
import com.huawei.vrp.yang.model.util.Validator;

import java.util.ArrayList;

public class YangListImpl extends NodeImpl implements YangList, Cloneable {
    /**
     * Key leaf names parsed into a Field. Null means no key has been set, and every key accessor
     * below then answers null, 0 or false rather than throwing.
     */
    private Field key;

    /**
     * Each unique statement is kept as its own Field. The list stays null until the first
     * successful addUnique, so readers treat null as zero uniques.
     */
    private ArrayList<Field> uniques;
    /**
     * Boxed so that null can stand for config not being stated, as distinct from an explicit true
     * or false.
     */
    private Boolean                        config;
    /**
     * Null means min-elements was never set. validate compares the bounds only when both are
     * non-null.
     */
    private Integer                        minElements;
    private Integer                        maxElements;
    /**
     * Set by setMaxElements("unbounded"), which also clears maxElements. Any later
     * setMaxElements(Integer) resets it to false, so a numeric max and the unbounded flag are
     * never both in force.
     */
    private boolean                        maxUseUnbounded = false;
    private OrderBy                        orderBy;
    /**
     * Helper stores for musts, typedefs, groupings and data definitions, each constructed with
     * this list as owner. The public methods for those kinds below forward to them.
     */
    private MustSupportImpl                musts       = new MustSupportImpl(
                                                               this);
    private TypeDefSupportImpl             typedefs    = new TypeDefSupportImpl(
                                                               this);
    private GroupingSupportImpl            groupings   = new GroupingSupportImpl(
                                                               this);
    private DataDefEntity                  dataDefs    = new DataDefEntity(this);
    /**
     * Created lazily by addAction. Every action accessor reads null as no actions.
     */
    private ArrayList<Action>              actions;

    /**
     * Name and environment are handed to NodeImpl. Every list-specific field starts null, false or
     * as an empty helper store.
     */
    public YangListImpl(Env env, String name) throws ModelException {
        super(env, name);
    }

    /**
     * Number of key leaves, or 0 when no key has been set.
     */
    public int getKeyFieldsNumber(){
        if (null == key) {
            return 0;
        }

        return key.getFieldsNumber();
        
    }

    @Override
    public String getKey() {
        if (null == key) {
            return null;
        }

        // Returns the key in Field's string form, not necessarily the raw text given to setKey.
        return key.toString();
    }

    /**
     * Replaces the whole key with no check of its field count, unlike setKey(String).
     */
    public void setKey(Field key) {

        this.key = key;

    }

    /**
     * Index handling is left to Field.getField. The only check here is for a missing key.
     */
    public String getKeyField(int index) {
        if (null == key) {
            return null;
        }

        return key.getField(index);
    }

    /**
     * The parameter shadows the key field, hence the explicit this.key. Returns whatever
     * Field.removeField gives back for the removed name.
     */
    public String removeKeyField(String key) {
        if (null == this.key) {
            return null;
        }
        return this.key.removeField(key);
    }

    public String removeKeyField(int index) {
        if (null == key) {
            return null;
        }

        return key.removeField(index);
    }

    /**
     * Tells whether nodeName is one of the key leaves. A null name and a missing key both give
     * false.
     */
    public boolean isKeyNode(String nodeName) {
        if (null == nodeName) {
            return false;
        }
        if (null == key) {
            return false;
        }

        return key.hasField(nodeName);
    }

    /**
     * Parses the text into a new Field and stores it even when the result holds no names. The
     * false return only reports that the stored key is empty; getKey then returns that empty key's
     * string form rather than null.
     */
    @Override
    public boolean setKey(String key) {
        this.key = new Field(key);

        if(this.key.getFieldsNumber()==0){
            return false;
        }
        
        return true;

    }

    @Override
    public int getUniquesNumber() {
        if (null == uniques) {
            return 0;
        }

        return uniques.size();
    }

    /**
     * Only the upper bound is checked, so the index must be non-negative. An index equal to the
     * size gives null.
     */
    @Override
    public String getUnique(int index) {
        if (null == uniques) {
            return null;
        }

        if (index >= uniques.size()) {
            return null;
        }

        return uniques.get(index).toString();
    }

    /**
     * Matching parses the argument into a Field and compares with Field.equals, so two strings
     * count as the same unique whenever their parsed forms are equal. Null entries in the list are
     * skipped.
     */
    @Override
    public boolean hasUnique(String unique) {
        if (null == unique) {
            return false;
        }
        if (null == uniques) {
            return false;
        }
        int size = uniques.size();
        if (size <= 0) {
            return false;
        }
        for (int i = 0; i < size; i++) {
            Field n = uniques.get(i);
            if (null == n) {
                continue;
            }
            if (n.equals(new Field(unique))) {
                return true;
            }
        }

        return false;
    }

    /**
     * Uses the same bounds rule as getUnique and returns the removed entry's string form. Later
     * entries shift down one index.
     */
    @Override
    public String removeUnique(int index) {
        if (null == uniques) {
            return null;
        }

        if (index >= uniques.size()) {
            return null;
        }

        return uniques.remove(index).toString();
    }

    /**
     * Rejects null and any unique already present by hasUnique's Field comparison, so adding the
     * same text twice gives true and then false. The list is created on the first successful add.
     */
    @Override
    public boolean addUnique(String unique) {
        if (null == unique) {
            return false;
        }

        if (hasUnique(unique)) {
            return false;
        }

        if (null == uniques) {
            uniques = new ArrayList<Field>();
        }

        Field uniqueField = new Field(unique);

        return uniques.add(uniqueField);

    }

    /**
     * Must handling is delegated to MustSupportImpl, which holds the musts in order and looks them
     * up by index or condition.
     */
    public Must createMust(String condition) {
        return musts.createMust(condition);
    }

    @Override
    public boolean addMust(Must must) {
        return musts.addMust(must);
    }

    @Override
    public Must getMust(int index) {

        return musts.getMust(index);
    }

    @Override
    public Must getMust(String condition) {

        return musts.getMust(condition);
    }

    @Override
    public Must removeMust(int index) {

        return musts.removeMust(index);
    }

    @Override
    public Must removeMust(String condition) {

        return musts.removeMust(condition);
    }

    @Override
    public int getMustsNumber() {

        return musts.getMustsNumber();
    }

    /**
     * Null until setOrderBy is called. createOrderBy only converts text and does not store the
     * result.
     */
    @Override
    public OrderBy getOrderBy() {

        return orderBy;
    }

    @Override
    public void setOrderBy(OrderBy orderBy) {
        this.orderBy = orderBy;
    }

    /**
     * Conversion is done by OrderBy.getOrderBy. Pass the result to setOrderBy to apply it.
     */
    @Override
    public OrderBy createOrderBy(String orderBy) {

        return OrderBy.getOrderBy(orderBy);
    }

    /**
     * Each stage's Validator is copied into one result in a fixed order: parent checks, then every
     * non-null child, then the list rules, then typedefs and groupings.
     */
    @Override
    public Validator validate() {
        Validator validator = new Validator();

        Validator sValidator = super.validate();
        validator.copy(sValidator);

        for (int i = 0; i < getDataDefsNumber(); i++) {
            DataDefElement def = getDataDef(i);
            if (null == def) {
                continue;
            }
            validator.copy(def.validate());
        }

        // A list with no data definitions is reported as an error. This message is added directly,
        // whereas child problems arrive through copy.
        if (getDataDefsNumber() < 1) {
            validator.setIsValid(false);
            validator.addMsg(new Message(this, ErrTag.ERROR,
                    "list MUST have one data defintion sub statement."));
        }

        // Bounds are compared only when both are set. After setMaxElements("unbounded")
        // maxElements is null, so min 5 with an unbounded max passes, while min 3 with max 2 gives
        // an error.
        if (null != getMinElements() && null != getMaxElements()) {
            if (getMinElements() > getMaxElements()) {
                validator.setIsValid(false);
                validator.addMsg(new Message(this, ErrTag.ERROR,
                        "max-elements MUST no less than min-elements"));
            }

        }
        
        // Typedef and grouping checks receive this list as their context.
        if(null != typedefs){
            validator.copy(typedefs.validate(this));
        }
        
        if(null != groupings){
            validator.copy(groupings.validate(this));
        }

        return validator;
    }

    @Override
    public void update() {

    }

    /**
     * Builds one schema node named after the list and stamped with the current module, its
     * namespace and the tree type. The nodes each child returns are then attached beneath it, and
     * the returned list always holds exactly this one node.
     */
    @Override
    public ArrayList<SchemaNode> buildSchemaNodes(MainModule curModule, SchemaTreeType treeType)
            throws ModelException {
        ArrayList<SchemaNode> schemaNodes = new ArrayList<SchemaNode>();

        SchemaNode schemaNode = SchemaNodeImpl.getInstance(this.getName(), this);
        schemaNode.setNamespace(curModule.getNamespace());
        schemaNode.setCurModule(curModule);
        schemaNode.setTreeType(treeType);

        int datadefSize = this.getDataDefsNumber();
        for (int i = 0; i < datadefSize; i++) {
            DataDefElement datadef = this.getDataDef(i);
            if (null == datadef) {
                continue;
            }
            ArrayList<SchemaNode> schemaSonNodes;

            // Every node in a child's returned list becomes a direct son of the list node, in
            // data-definition order, so the list node is the single root handed back.
            schemaSonNodes = datadef.buildSchemaNodes(curModule,treeType);
            for (SchemaNode son : schemaSonNodes) {
                schemaNode.addSon(son);
            }

        }
        schemaNodes.add(schemaNode);

        return schemaNodes;
    }

    /**
     * The keyword is fixed to the list keyword. setKeyword ignores its argument and always reports
     * success.
     */
    @Override
    public String getKeyword() {
        return YangKeyword.LIST.getKeyword();
    }

    @Override
    public boolean setKeyword(String keyword) {
        return true;
    }

    @Override
    public int getDataDefsNumber() {
        return dataDefs.getDataDefsNumber();
    }

    /**
     * Before anything is stored, the new child's names are checked against every action's
     * checkNameConflict. A clash throws ModelException naming both paths, and nothing is added.
     */
    @Override
    public boolean addDataDef(DataDefElement def) throws ModelException {
        // For a choice or a uses, the names checked are those of its data sons rather than its own
        // name. A uses whose data sons include a name equal to an action's is therefore rejected
        // even though the uses name itself differs.
        if(def instanceof Choice){
            Choice ch = (Choice) def;
            ArrayList<ModelElement> csons = ch.getDataSons();
            if(null != csons){
                for(int i = 0 ; i < csons.size() ; i ++){
                    ModelElement element = csons.get(i);
                    // Null sons and null actions are skipped rather than treated as conflicts.
                    if(null == element){
                        continue;
                    }
                    for (int j = 0; j < this.getActionsNumber(); j++) {
                        Action action = getAction(j);
                        if (null == action) {
                            continue;
                        }
                        ModelElement preElement = action.checkNameConflict(element.getName());
                        if (null != preElement) {
                            throw new ModelException(ErrTag.ERROR,element,"duplicated defintion occurs, path:"+ModelUtil.getElementName(preElement)+" current path:"+ModelUtil.getElementName(element));
                        }
                    }
                }
            }
        }else if(def instanceof Uses){
            Uses us = (Uses) def;
            ArrayList<ModelElement> csons = us.getDataSons();
            if(null != csons){
                for(int i = 0 ; i < csons.size() ; i ++){
                    ModelElement element = csons.get(i);
                    if(null == element){
                        continue;
                    }
                    for (int j = 0; j < this.getActionsNumber(); j++) {
                        Action action = getAction(j);
                        if (null == action) {
                            continue;
                        }
                        ModelElement preElement = action.checkNameConflict(element.getName());
                        if (null != preElement) {
                            throw new ModelException(ErrTag.ERROR,element,"duplicated defintion occurs, path:"+ModelUtil.getElementName(preElement)+" current path:"+ModelUtil.getElementName(element));
                        }
                    }
                }
            }
        }else {

            // Any other kind of child is checked by its own name.
            for (int j = 0; j < this.getActionsNumber(); j++) {
                Action action = getAction(j);
                if (null == action) {
                    continue;
                }
                ModelElement preElement = action.checkNameConflict(def.getName());
                if (null != preElement) {
                    throw new ModelException(ErrTag.ERROR,def,"duplicated defintion occurs, path:"+ModelUtil.getElementName(preElement)+" current path:"+ModelUtil.getElementName(def));
                }
            }
        }
        // Reached only when no conflict was found. The result comes from the data-definition
        // store.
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
     * Creates a detached uses in a new sub-environment through ModelFactory. It is not added to
     * this list until addUses is called. A null name gives null, and so does any factory
     * exception, which is printed.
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

    @Override
    public boolean addUses(Uses uses) throws ModelException {
        return addDataDef(uses);
    }

    @Override
    public Uses getUses(String name) {
        return dataDefs.getUses(name);
    }

    @Override
    public Uses removeUses(String name) {
        return dataDefs.removeUses(name);
    }

    /**
     * Same pattern as createUses: build through ModelFactory with the container keyword, return
     * null on a null name or any factory exception, and leave adding to addContainer.
     */
    @Override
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

    /**
     * Every add method here routes through addDataDef, so the action name check applies to every
     * kind of child.
     */
    @Override
    public boolean addContainer(Container container) throws ModelException {
        return addDataDef(container);
    }

    /**
     * Linear scan over the data definitions that returns the first container whose name equals the
     * argument exactly. Children of other kinds with that name are passed over.
     */
    @Override
    public Container getContainer(String name) {
        if (null == name) {
            return null;
        }
        int size = getDataDefsNumber();
        for (int i = 0; i < size; i++) {
            DataDefElement dataDef = getDataDef(i);
            if (null == dataDef) {
                continue;
            }
            if (!(dataDef instanceof Container)) {
                continue;
            }

            if (dataDef.getName().equals(name)) {
                return (Container) dataDef;
            }

        }

        return null;
    }

    /**
     * Removes the first matching container by its index. Returning at once keeps that index valid
     * for the removal.
     */
    @Override
    public Container removeContainer(String name) {
        if (null == name) {
            return null;
        }
        int size = getDataDefsNumber();
        for (int i = 0; i < size; i++) {
            DataDefElement dataDef = getDataDef(i);
            if (null == dataDef) {
                continue;
            }
            if (!(dataDef instanceof Container)) {
                continue;
            }

            if (dataDef.getName().equals(name)) {
                return (Container) removeDataDef(i);
            }

        }

        return null;
    }

    /**
     * Choices are created detached in a fresh sub-environment, like the other child kinds.
     */
    @Override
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

    @Override
    public boolean addChoice(Choice choice) throws ModelException {
        return addDataDef(choice);
    }

    /**
     * Matches on kind first, then on exact name. The first hit in data-definition order wins.
     */
    @Override
    public Choice getChoice(String name) {
        if (null == name) {
            return null;
        }
        int size = getDataDefsNumber();
        for (int i = 0; i < size; i++) {
            DataDefElement dataDef = getDataDef(i);
            if (null == dataDef) {
                continue;
            }
            if (!(dataDef instanceof Choice)) {
                continue;
            }

            if (dataDef.getName().equals(name)) {
                return (Choice) dataDef;
            }

        }

        return null;
    }

    /**
     * Removal by name follows the same first-match, remove-by-index pattern as removeContainer.
     */
    @Override
    public Choice removeChoice(String name) {
        if (null == name) {
            return null;
        }
        int size = getDataDefsNumber();
        for (int i = 0; i < size; i++) {
            DataDefElement dataDef = getDataDef(i);
            if (null == dataDef) {
                continue;
            }
            if (!(dataDef instanceof Choice)) {
                continue;
            }

            if (dataDef.getName().equals(name)) {
                return (Choice) removeDataDef(i);
            }

        }

        return null;
    }

    /**
     * Nested lists are built through ModelFactory with the list keyword and a fresh
     * sub-environment, and still need addList to be attached.
     */
    @Override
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

    @Override
    public boolean addList(YangList list) throws ModelException {
        return addDataDef(list);
    }

    /**
     * Returns the first nested list with this exact name, or null when there is none or the name
     * is null.
     */
    @Override
    public YangList getList(String name) {
        if (null == name) {
            return null;
        }
        int size = getDataDefsNumber();
        for (int i = 0; i < size; i++) {
            DataDefElement dataDef = getDataDef(i);
            if (null == dataDef) {
                continue;
            }
            if (!(dataDef instanceof YangList)) {
                continue;
            }

            if (dataDef.getName().equals(name)) {
                return (YangList) dataDef;
            }

        }

        return null;
    }

    /**
     * Later children shift down one index after a removal, as with every remove-by-name method
     * here.
     */
    @Override
    public YangList removeList(String name) {
        if (null == name) {
            return null;
        }
        int size = getDataDefsNumber();
        for (int i = 0; i < size; i++) {
            DataDefElement dataDef = getDataDef(i);
            if (null == dataDef) {
                continue;
            }
            if (!(dataDef instanceof YangList)) {
                continue;
            }

            if (dataDef.getName().equals(name)) {
                return (YangList) removeDataDef(i);
            }

        }
        
        return null;
    }

    /**
     * A failed creation is only printed, so callers must check for null before calling addLeaf.
     */
    @Override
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


    @Override
    public boolean addLeaf(Leaf leaf) throws ModelException {
        return addDataDef(leaf);
    }

    /**
     * Scans in data-definition order and returns the first leaf with an exactly equal name.
     */
    @Override
    public Leaf getLeaf(String name) {
        if (null == name) {
            return null;
        }
        int size = getDataDefsNumber();
        for (int i = 0; i < size; i++) {
            DataDefElement dataDef = getDataDef(i);
            if (null == dataDef) {
                continue;
            }
            if (!(dataDef instanceof Leaf)) {
                continue;
            }
            
            if(dataDef.getName().equals(name)){
                return (Leaf) dataDef;
            }
            
        }
        
        return null;
    }

    /**
     * Only leaves are considered. A child of another kind with the same name stays in place.
     */
    @Override
    public Leaf removeLeaf(String name) {
        if (null == name) {
            return null;
        }
        int size = getDataDefsNumber();
        for (int i = 0; i < size; i++) {
            DataDefElement dataDef = getDataDef(i);
            if (null == dataDef) {
                continue;
            }
            if (!(dataDef instanceof Leaf)) {
                continue;
            }
            
            if(dataDef.getName().equals(name)){
                return (Leaf) removeDataDef(i);
            }
            
        }

        return null;
    }

    /**
     * Leaf-lists are built with the leaf-list keyword in a fresh sub-environment and returned
     * unattached.
     */
    @Override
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

    @Override
    public boolean addLeafList(LeafList list) throws ModelException {
        return addDataDef(list);
    }

    /**
     * Returns the first leaf-list with this exact name, skipping null entries and other kinds.
     */
    @Override
    public LeafList getLeafList(String name) {
        if (null == name) {
            return null;
        }
        int size = getDataDefsNumber();
        for (int i = 0; i < size; i++) {
            DataDefElement dataDef = getDataDef(i);
            if (null == dataDef) {
                continue;
            }
            if (!(dataDef instanceof LeafList)) {
                continue;
            }

            if (dataDef.getName().equals(name)) {
                return (LeafList) dataDef;
            }

        }

        return null;
    }

    /**
     * Removes at the index where the match was found and returns the removed element cast to
     * LeafList.
     */
    @Override
    public LeafList removeLeafList(String name) {
        if (null == name) {
            return null;
        }
        int size = getDataDefsNumber();
        for (int i = 0; i < size; i++) {
            DataDefElement dataDef = getDataDef(i);
            if (null == dataDef) {
                continue;
            }
            if (!(dataDef instanceof LeafList)) {
                continue;
            }

            if (dataDef.getName().equals(name)) {
                return (LeafList) removeDataDef(i);
            }

        }

        return null;
    }

    /**
     * Anyxml children are created the same way, with null returned on a null name or a factory
     * exception.
     */
    @Override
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

    @Override
    public boolean addAnyxml(Anyxml xml) throws ModelException {
        return addDataDef(xml);
    }

    /**
     * First-match lookup by kind and exact name, as for the other child kinds.
     */
    @Override
    public Anyxml getAnyxml(String name) {
        if (null == name) {
            return null;
        }
        int size = getDataDefsNumber();
        for (int i = 0; i < size; i++) {
            DataDefElement dataDef = getDataDef(i);
            if (null == dataDef) {
                continue;
            }
            if (!(dataDef instanceof Anyxml)) {
                continue;
            }

            if (dataDef.getName().equals(name)) {
                return (Anyxml) dataDef;
            }

        }

        return null;
    }

    /**
     * Same remove pattern; returns null when nothing matches.
     */
    @Override
    public Anyxml removeAnyxml(String name) {
        if (null == name) {
            return null;
        }
        int size = getDataDefsNumber();
        for (int i = 0; i < size; i++) {
            DataDefElement dataDef = getDataDef(i);
            if (null == dataDef) {
                continue;
            }
            if (!(dataDef instanceof Anyxml)) {
                continue;
            }

            if (dataDef.getName().equals(name)) {
                return (Anyxml) removeDataDef(i);
            }

        }

        return null;
    }

    /**
     * Typedef storage, lookup and removal are delegated to TypeDefSupportImpl.
     */
    @Override
    public int getTypedefsNumber() {
        return typedefs.getTypedefsNumber();
    }

    @Override
    public Typedef createTypedef(String name) {
        return typedefs.createTypedef(name);
    }

    @Override
    public boolean addTypedef(Typedef def) {
        return typedefs.addTypedef(def);
    }

    @Override
    public Typedef getTypedef(int index) {
        return typedefs.getTypedef(index);
    }

    @Override
    public Typedef getTypedef(String defName) {
        return typedefs.getTypedef(defName);
    }

    @Override
    public Typedef removeTypedef(int index) {
        return typedefs.removeTypedef(index);
    }

    @Override
    public Typedef removeTypedef(String defName) {
        return typedefs.removeTypedef(defName);
    }

    /**
     * Grouping calls are delegated in the same way to GroupingSupportImpl.
     */
    @Override
    public int getGroupingsNumber() {
        return groupings.getGroupingsNumber();
    }

    @Override
    public Grouping createGrouping(String name) {
        return groupings.createGrouping(name);
    }

    @Override
    public boolean addGrouping(Grouping n) {
        return groupings.addGrouping(n);
    }

    @Override
    public Grouping getGrouping(int index) {
        return groupings.getGrouping(index);
    }

    @Override
    public Grouping getGrouping(String name) {
        return groupings.getGrouping(name);
    }

    @Override
    public Grouping removeGrouping(int index) {
        return groupings.removeGrouping(index);
    }

    @Override
    public Grouping removeGrouping(String name) {
        return groupings.removeGrouping(name);
    }

    /**
     * Not checked against maxElements here. The relation between the bounds is only examined in
     * validate.
     */
    @Override
    public void setMinElements(Integer minElements) {
        this.minElements = minElements;
    }

    @Override
    public Integer getMinElements() {
        return minElements;
    }

    /**
     * Only the text "unbounded" is acted on: it sets the flag and clears any numeric max. Null or
     * any other text leaves both fields unchanged, so numeric limits must go through
     * setMaxElements(Integer).
     */
    @Override
    public void setMaxElements(String maxElement) {
        if (null == maxElement) {
            return;
        }
        if ("unbounded".equals(maxElement)) {
            maxUseUnbounded = true;
            this.maxElements = null;
        }
    }

    /**
     * Setting a number, even null, clears the unbounded flag. For example, "unbounded" followed by
     * 10 leaves max 10 and isUnBounded false.
     */
    @Override
    public void setMaxElements(Integer maxElement) {
        this.maxElements = maxElement;
        maxUseUnbounded = false;
    }

    /**
     * Null both when never set and when the max is unbounded. Use isUnBounded to tell these cases
     * apart.
     */
    @Override
    public Integer getMaxElements() {
        return maxElements;
    }

    @Override
    public boolean isUnBounded() {
        return maxUseUnbounded;
    }

    /**
     * Lookup and removal by name are answered by the data-definition store across all child kinds.
     */
    @Override
    public Node getNode(String name) {
        return dataDefs.getNode(name);
    }

    @Override
    public Node removeNode(String name) {
        return dataDefs.removeNode(name);
    }

    /**
     * Returns the first action with an exactly equal name, skipping null entries.
     */
    @Override
    public Action getAction(String name) {
        if (null == name) {
            return null;
        }
        if (actions == null) {
            return null;
        }
        for (Action action : actions) {
            if (null == action) {
                continue;
            }
            if (action.getName().equals(name)) {
                return action;
            }
        }
        return null;
    }

    /**
     * Only the upper bound is checked, so the index must be non-negative.
     */
    @Override
    public Action getAction(int index) {
        if (actions == null) {
            return null;
        }
        if (actions.size() <= index) {
            return null;
        }
        return actions.get(index);
    }

    @Override
    public Action removeAction(String name) {
        if (null == name) {
            return null;
        }
        if (actions == null) {
            return null;
        }
        // The removal inside the for-each is followed by an immediate return, so the iterator is
        // never advanced after the list changes.
        for (Action action : actions) {
            if (null == action) {
                continue;
            }
            if (action.getName().equals(name)) {
                // remove(Object) drops the first element equal to this action.
                actions.remove(action);
                return action;
            }
        }

        return null;
    }

    @Override
    public Action removeAction(int index) {
        if (actions == null) {
            return null;
        }
        if (actions.size() <= index) {
            return null;
        }
        return actions.remove(index);
    }

    /**
     * A null action, or one whose name an existing action already uses, returns false with no
     * change. A name clash with a data definition throws instead, mirroring the check in
     * addDataDef.
     */
    @Override
    public boolean addAction(Action action) throws ModelException {
        if (null == action) {
            return false;
        }
        if (null != getAction(action.getName())) {
            return false;
        }
        
        // The clash test is delegated to each child's checkNameConflict. The element it returns is
        // named in the exception as the earlier path.
        for (int j = 0; j < getDataDefsNumber(); j++) {
            DataDefElement datadef = getDataDef(j);
            if (null == datadef) {
                continue;
            }
            ModelElement preElement = datadef.checkNameConflict(action
                    .getName());
            if (null != preElement) {
                throw new ModelException(ErrTag.ERROR, action,
                        "duplicated defintion occurs, path:"
                                + ModelUtil.getElementName(preElement)
                                + " current path:"
                                + ModelUtil.getElementName(action));
            }
        }
        
        // The action list is created only after every check has passed.
        if (null == actions) {
            actions = new ArrayList<Action>();
        }
        return actions.add(action);
    }

    @Override
    public int getActionsNumber() {
        if (null == actions) {
            return 0;
        }
        return actions.size();
    }

    /**
     * Returns null when config was never set.
     */
    @Override
    public Boolean isConfig() {
        return config;
    }

    @Override
    public void setConfig(Boolean config) {
        this.config = config;
    }

}
