/*
 * Models the output part of an rpc as a tree element that owns three optional collections: child
 * data definitions, typedefs and groupings. Each collection is created lazily by the first add or
 * create call that needs it. Until then, reads treat it as empty and return 0, null or false.
 * Typed lookups such as getContainer or getLeaf scan the data definitions by index and check both
 * type and name. validate merges the superclass result with the result from each collection that
 * exists. buildSchemaNodes turns the element into a single "output" schema node and hangs the
 * nodes built by each child beneath it.
 */
package com.huawei.vrp.yang.model.impl;

import com.huawei.vrp.yang.YangKeyword;
import com.huawei.vrp.yang.model.Anyxml;
import com.huawei.vrp.yang.model.Choice;
import com.huawei.vrp.yang.model.Container;
import com.huawei.vrp.yang.model.DataDefElement;
import com.huawei.vrp.yang.model.Grouping;
import com.huawei.vrp.yang.model.Leaf;
import com.huawei.vrp.yang.model.LeafList;
import com.huawei.vrp.yang.model.MainModule;
import com.huawei.vrp.yang.model.ModelException;
import com.huawei.vrp.yang.model.ModelFactory;
import com.huawei.vrp.yang.model.Node;
import com.huawei.vrp.yang.model.Output;
import com.huawei.vrp.yang.model.SchemaNode;
import com.huawei.vrp.yang.model.Typedef;
import com.huawei.vrp.yang.model.Uses;
import com.huawei.vrp.yang.model.YangList;
import com.huawei.vrp.yang.model.util.Env;
import com.huawei.vrp.yang.model.util.SchemaTreeType;
import com.huawei.vrp.yang.model.util.Validator;

import java.util.ArrayList;

/**
 * 
 * This class represents the output statement of rpc element. It
 * implements <code>Output</code> interface, extends
 * <code>ModelElementImpl</code> class.
 *
 */
public class OutputImpl extends ModelElementImpl implements Output, Cloneable {

	/**
	 * Stays null until createTypedef or addTypedef succeeds in building it; every reader treats
	 * null as having no typedefs.
	 */
	private TypeDefSupportImpl typedefs;
    /**
     * Same lazy rule as typedefs, applied to groupings and filled by createGrouping or
     * addGrouping.
     */
    private GroupingSupportImpl groupings;
	/**
	 * Holds the children in order, so index-based get, remove and move all act on this single
	 * sequence; it is created by the first addDataDef or supplied through setDataDefs.
	 */
	private DataDefEntity dataDefs;
	
	/**
	 * Empty constructor method
	 */
	public OutputImpl(){
		// The environment stays unset here, unlike in the Env constructor.
		super();
	}
	
	/**
	 * Constructor method, new an object and specify its environment.
	 * @param env environment, a new one is used if null
	 * @throws ModelException throws if wrong
	 */
	public OutputImpl(Env env) throws ModelException{
		super();
		
		// A missing environment is replaced with a fresh Env, so the element is never left without
		// one through this constructor.
		if (null == env){
			env = new Env();
		}
		this.setEnv(env);
	}
	
	@Override
	public String getKeyword() {
		return YangKeyword.OUTPUT.getKeyword();
	}

	/**
	 * The keyword is fixed by getKeyword, so any value is accepted, nothing changes, and true is
	 * returned.
	 */
	@Override
	public boolean setKeyword(String keyword) {
		return true;
	}

	@Override
	public void update() {
	}
	
	/**
	 * Get the children-DataDefEntity
	 * 
	 * @return datadefs
	 */
	public DataDefEntity getDataDefs() {
		return this.dataDefs;
	}
	
	/**
	 * Set the children-DataDefEntity
	 * 
	 * @param datadefs
	 */
	public void setDataDefs(DataDefEntity datadefs) {
		// The given entity is stored as it is and replaces any existing children; its owner is not
		// changed here.
		this.dataDefs = datadefs;
	}
	
	@Override
	public int getDataDefsNumber() {
		// Reporting zero when there is no entity makes the name-scanning loops below run no
		// iterations.
		if (null == this.dataDefs)
			return 0;
		return this.dataDefs.getDataDefsNumber();
	}

	@Override
	public boolean addDataDef(DataDefElement def) throws ModelException {
		// The entity is created with this output as its owner on the first add; the result is
		// whatever the entity's add returns.
		if (null == this.dataDefs)
			this.dataDefs = new DataDefEntity(this);
		return this.dataDefs.addDataDef(def);
	}

	@Override
	public DataDefElement getDataDef(int i) {
		// Without an entity, any index gives null instead of reaching the entity's own index
		// handling.
		if (null == this.dataDefs)
			return null;
		return this.dataDefs.getDataDef(i);
	}

	@Override
	public DataDefElement removeDataDef(int i) {
		if (null == this.dataDefs)
			return null;
		return this.dataDefs.removeDataDef(i);
	}

	@Override
	public boolean moveDataDef(DataDefElement src, DataDefElement dst) {
		// Nothing can be moved while there are no children, so false is returned.
		if (null == this.dataDefs)
			return false;
		return this.dataDefs.moveDataDef(src, dst);
	}
	
	@Override
	public boolean moveDataDef(int srcIndex, int dstIndex) {
		if (null == this.dataDefs)
			return false;
		return this.dataDefs.moveDataDef(srcIndex, dstIndex);
	}
	
	@Override
	public Uses createUses(String name) {
		// A null name gives null before the factory is reached.
		if (null == name)
			return null;
		Uses u = null;
		try {
			// The factory builds the element for the keyword in a sub-environment. It is not
			// attached to this output, so the caller still has to call addUses. Factory errors are
			// only printed, and u stays null.
			u = (Uses) ModelFactory.getModelInstance(newSubEnv(), YangKeyword.USES.getKeyword(), name);
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (ModelException e) {
			e.printStackTrace();
		}		
		return u;
	}

	@Override
	public boolean addUses(Uses uses) throws ModelException {
		// Uses share the same ordered child list as containers, leaves and the other data
		// definitions.
		return this.addDataDef(uses);
	}

	@Override
	public Uses getUses(String name) {
		if (null == this.dataDefs)
			return null;
		// Unlike getContainer, the name lookup for uses is left entirely to the entity.
		return this.dataDefs.getUses(name);
	}

	@Override
	public Uses removeUses(String name) {
		if (null == this.dataDefs)
			return null;
		return this.dataDefs.removeUses(name);
	}

	@Override
	public Container createContainer(String name) {
		if (null == name)
			return null;
		Container con = null;
		try {
			con = (Container) ModelFactory.getModelInstance(newSubEnv(), YangKeyword.CONTAINER.getKeyword(), name);
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (ModelException e) {
			e.printStackTrace();
		}
		return con;
	}

	@Override
	public boolean addContainer(Container container) throws ModelException {
		return this.addDataDef(container);
	}

	@Override
	public Container getContainer(String name) {
		if (null == name)
			return null;
		// The size is read once and the scan runs in index order, so the first child that is a
		// Container with the given name wins. For children [Leaf "a", Container "a"], index 0 is
		// skipped because of its type, and index 1 is returned.
		int size = this.getDataDefsNumber();
		DataDefElement dataDef;
		for(int i=0; i < size; i++){
			dataDef = this.getDataDef(i);
			if (null != dataDef && dataDef instanceof Container && dataDef.getName().equals(name)){
				return (Container)dataDef;
			}
		}
		return null;
	}

	@Override
	public Container removeContainer(String name) {
		if (null == name)
			return null;
		int size = this.getDataDefsNumber();
		DataDefElement dataDef;
		for(int i=0; i < size; i++){
			dataDef = this.getDataDef(i);
			if (null != dataDef && dataDef instanceof Container && dataDef.getName().equals(name)){
				// The child is removed at the index where it was found, and the method returns at
				// once. Only the first match is removed, and the stale size is never used after
				// the removal.
				return (Container)this.removeDataDef(i);
			}
		}
		return null;
	}

	@Override
	public Choice createChoice(String name) {
		if (null == name)
			return null;
		Choice choice = null;
		try {
			// Same pattern as createUses: on failure the exception is printed and null is
			// returned, and the new choice is not added.
			choice = (Choice) ModelFactory.getModelInstance(newSubEnv(), YangKeyword.CHOICE.getKeyword(), name);
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (ModelException e) {
			e.printStackTrace();
		}		
		return choice;
	}

	@Override
	public boolean addChoice(Choice choice) throws ModelException {
		return this.addDataDef(choice);
	}

	@Override
	public Choice getChoice(String name) {
		if (null == name)
			return null;
		int size = this.getDataDefsNumber();
		DataDefElement dataDef;
		for(int i=0; i < size; i++){
			dataDef = this.getDataDef(i);
			// This is the getContainer scan with a Choice type test, so a non-Choice child with
			// the same name is skipped.
			if (null != dataDef && dataDef instanceof Choice && dataDef.getName().equals(name)){
				return (Choice)dataDef;
			}
		}
		return null;
	}

	@Override
	public Choice removeChoice(String name) {
		if (null == name)
			return null;
		int size = this.getDataDefsNumber();
		DataDefElement dataDef;
		for(int i=0; i < size; i++){
			dataDef = this.getDataDef(i);
			if (null != dataDef && dataDef instanceof Choice && dataDef.getName().equals(name)){
				// Only the first matching choice is removed, because the method returns straight
				// after removeDataDef.
				return (Choice)this.removeDataDef(i);
			}
		}
		return null;
	}

	@Override
	public YangList createList(String name) {
		if (null == name)
			return null;
		YangList yl = null;
		try {
			yl = (YangList) ModelFactory.getModelInstance(newSubEnv(), YangKeyword.LIST.getKeyword(), name);
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (ModelException e) {
			e.printStackTrace();
		}		
		return yl;
	}

	@Override
	public boolean addList(YangList list) throws ModelException {
		return this.addDataDef(list);
	}

	@Override
	public YangList getList(String name) {
		if (null == name)
			return null;
		int size = this.getDataDefsNumber();
		DataDefElement dataDef;
		for(int i=0; i < size; i++){
			dataDef = this.getDataDef(i);
			// The type test uses YangList, so a LeafList with the same name does not match here.
			if (null != dataDef && dataDef instanceof YangList && dataDef.getName().equals(name)){
				return (YangList)dataDef;
			}
		}
		return null;
	}

	@Override
	public YangList removeList(String name) {
		if (null == name)
			return null;
		int size = this.getDataDefsNumber();
		DataDefElement dataDef;
		for(int i=0; i < size; i++){
			dataDef = this.getDataDef(i);
			if (null != dataDef && dataDef instanceof YangList && dataDef.getName().equals(name)){
				// The element is removed by its scanned index, and the removed object is cast and
				// returned.
				return (YangList)this.removeDataDef(i);
			}
		}
		return null;
	}

	@Override
	public Leaf createLeaf(String name) {
		if (null == name)
			return null;
		Leaf l = null;
		try {
			l = (Leaf) ModelFactory.getModelInstance(newSubEnv(), YangKeyword.LEAF.getKeyword(), name);
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (ModelException e) {
			e.printStackTrace();
		}		
		return l;
	}

	@Override
	public boolean addLeaf(Leaf leaf) throws ModelException {
		return this.addDataDef(leaf);
	}

	@Override
	public Leaf getLeaf(String name) {
		if (null == name)
			return null;
		int size = this.getDataDefsNumber();
		DataDefElement dataDef;
		for(int i=0; i < size; i++){
			dataDef = this.getDataDef(i);
			// A Leaf is matched only by type and name; a LeafList of the same name is checked only
			// in getLeafList.
			if (null != dataDef && dataDef instanceof Leaf && dataDef.getName().equals(name)){
				return (Leaf)dataDef;
			}
		}
		return null;
	}

	@Override
	public Leaf removeLeaf(String name) {
		if (null == name)
			return null;
		int size = this.getDataDefsNumber();
		DataDefElement dataDef;
		for(int i=0; i < size; i++){
			dataDef = this.getDataDef(i);
			if (null != dataDef && dataDef instanceof Leaf && dataDef.getName().equals(name)){
				// The first Leaf with this name is removed, and any later duplicates stay in
				// place.
				return (Leaf)this.removeDataDef(i);
			}
		}
		return null;
	}

	@Override
	public LeafList createLeafList(String name) {
		if (null == name)
			return null;
		LeafList ll = null;
		try {
			// The factory is asked for the leaf-list keyword; on any of the three exceptions the
			// result is null.
			ll = (LeafList) ModelFactory.getModelInstance(newSubEnv(), YangKeyword.LEAFLIST.getKeyword(), name);
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (ModelException e) {
			e.printStackTrace();
		}		
		return ll;
	}

	@Override
	public boolean addLeafList(LeafList list) throws ModelException {
		return this.addDataDef(list);
	}

	@Override
	public LeafList getLeafList(String name) {
		if (null == name)
			return null;
		int size = this.getDataDefsNumber();
		DataDefElement dataDef;
		for(int i=0; i < size; i++){
			dataDef = this.getDataDef(i);
			// The same first-match-in-index-order scan as the other typed getters.
			if (null != dataDef && dataDef instanceof LeafList && dataDef.getName().equals(name)){
				return (LeafList)dataDef;
			}
		}
		return null;
	}

	@Override
	public LeafList removeLeafList(String name) {
		if (null == name)
			return null;
		int size = this.getDataDefsNumber();
		DataDefElement dataDef;
		for(int i=0; i < size; i++){
			dataDef = this.getDataDef(i);
			if (null != dataDef && dataDef instanceof LeafList && dataDef.getName().equals(name)){
				return (LeafList)this.removeDataDef(i);
			}
		}
		return null;
	}

	@Override
	public Anyxml createAnyxml(String name) {
		if (null == name)
			return null;
		Anyxml ax = null;
		try {
			// A created anyxml stays detached until addAnyxml is called with it.
			ax = (Anyxml) ModelFactory.getModelInstance(newSubEnv(), YangKeyword.ANYXML.getKeyword(), name);
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (ModelException e) {
			e.printStackTrace();
		}
		return ax;
	}

	@Override
	public boolean addAnyxml(Anyxml xml) throws ModelException {
		return this.addDataDef(xml);
	}

	@Override
	public Anyxml getAnyxml(String name) {
		if (null == name)
			return null;
		int size = this.getDataDefsNumber();
		DataDefElement dataDef;
		for(int i=0; i < size; i++){
			dataDef = this.getDataDef(i);
			if (null != dataDef && dataDef instanceof Anyxml && dataDef.getName().equals(name)){
				return (Anyxml)dataDef;
			}
		}
		return null;
	}

	@Override
	public Anyxml removeAnyxml(String name) {
		if (null == name)
			return null;
		int size = this.getDataDefsNumber();
		DataDefElement dataDef;
		for(int i=0; i < size; i++){
			dataDef = this.getDataDef(i);
			// Only the first Anyxml child with this name is removed.
			if (null != dataDef && dataDef instanceof Anyxml && dataDef.getName().equals(name)){
				return (Anyxml)this.removeDataDef(i);
			}
		}
		return null;
	}
	
	@Override
	public int getTypedefsNumber() {
		if (null == this.typedefs)
			return 0;
		return this.typedefs.getTypedefsNumber();
	}
	
	@Override
	public Typedef createTypedef(String name) {
		// If building the helper fails, the error is printed and null is returned. typedefs stays
		// null, so the next call tries again.
		if (null == this.typedefs){
			try {
				this.typedefs = new TypeDefSupportImpl(this);
			} catch (ModelException e) {
				e.printStackTrace();
				return null;
			}
		}
		return this.typedefs.createTypedef(name);
	}

	
	@Override
	public boolean addTypedef(Typedef def) {
		// Same lazy creation as createTypedef, except that a failure is reported as false.
		if (null == this.typedefs){
			try {
				this.typedefs = new TypeDefSupportImpl(this);
			} catch (ModelException e) {
				e.printStackTrace();
				return false;
			}
		}
		return this.typedefs.addTypedef(def);
	}

	@Override
	public Typedef getTypedef(int index) {
		if (null == this.typedefs)
			return null;
		return this.typedefs.getTypedef(index);
	}

	@Override
	public Typedef getTypedef(String defName) {
		if (null == this.typedefs)
			return null;
		return this.typedefs.getTypedef(defName);
	}

	@Override
	public Typedef removeTypedef(int index) {
		if (null == this.typedefs)
			return null;
		return this.typedefs.removeTypedef(index);
	}

	@Override
	public Typedef removeTypedef(String defName) {
		if (null == this.typedefs)
			return null;
		return this.typedefs.removeTypedef(defName);
	}
	
	@Override
	public int getGroupingsNumber() {
		if (null == this.groupings)
			return 0;
		return this.groupings.getGroupingsNumber();
	}
	
	@Override
	public Grouping createGrouping(String name) {
		// Mirrors createTypedef: on failure null is returned and groupings stays null for a later
		// retry.
		if (null == this.groupings){
			try {
				this.groupings = new GroupingSupportImpl(this);
			} catch (ModelException e) {
				e.printStackTrace();
				return null;
			}
		}
		return this.groupings.createGrouping(name);
	}

	@Override
	public boolean addGrouping(Grouping n) {
		// Mirrors addTypedef, reporting a failed helper creation as false.
		if (null == this.groupings){
			try {
				this.groupings = new GroupingSupportImpl(this);
			} catch (ModelException e) {
				e.printStackTrace();
				return false;
			}
		}
		return this.groupings.addGrouping(n);
	}

	@Override
	public Grouping getGrouping(int index) {
		if (null == this.groupings)
			return null;
		return this.groupings.getGrouping(index);
	}

	@Override
	public Grouping getGrouping(String name) {
		if (null == this.groupings)
			return null;
		return this.groupings.getGrouping(name);
	}

	@Override
	public Grouping removeGrouping(int index) {
		if (null == this.groupings)
			return null;
		return this.groupings.removeGrouping(index);
	}

	@Override
	public Grouping removeGrouping(String name) {
		if (null == this.groupings)
			return null;
		return this.groupings.removeGrouping(name);
	}
	
	@Override
	public Validator validate() {
		// A fresh Validator collects the results. Each sub-result is copied in the order
		// superclass, data definitions, typedefs, groupings, and a collection that was never
		// created adds nothing.
		Validator v =  new Validator();
		
		Validator sv = super.validate();
		v.copy(sv);

		if (null != this.dataDefs){
			sv = this.dataDefs.validate();
			v.copy(sv);
		}
		
		if (null != this.typedefs){
			// Typedefs and groupings are validated with this output passed in as their context.
			sv = this.typedefs.validate(this);
			v.copy(sv);
		}
		
		if (null != this.groupings){
			sv = this.groupings.validate(this);
			v.copy(sv);
		}
		
		return v;
	}
	
	@Override
	public Node getNode(String name) {
		// The name lookup covers only the data definitions, not typedefs or groupings.
		if (null == this.dataDefs)
			return null;
		return this.dataDefs.getNode(name);
	}
	
	@Override
	public Node removeNode(String name) {
		if (null == dataDefs)
			return null;
		return dataDefs.removeNode(name);
	}
	
	@Override
	public ArrayList<SchemaNode> buildSchemaNodes(MainModule curModule, SchemaTreeType treeType) throws ModelException
	{
		ArrayList<SchemaNode> schemaNodes = new ArrayList<SchemaNode>();
		// Exactly one node named "output" is built, with this element as its source. Its tree type
		// is set to RPCTREE whatever treeType was passed.
		SchemaNode schemaNode = SchemaNodeImpl.getInstance("output", this);
		schemaNode.setNamespace(curModule.getNamespace());
		schemaNode.setCurModule(curModule);
		schemaNode.setTreeType(SchemaTreeType.RPCTREE);
		int datadefSize= this.getDataDefsNumber();
		for (int i = 0; i < datadefSize; i++)
		{
			// Null children are skipped. Each child is built with RPCTREE, and any ModelException
			// it throws leaves this method unhandled.
			DataDefElement datadef = this.getDataDef(i);
			if (null != datadef)
			{
				ArrayList<SchemaNode> schemaSonNodes = datadef.buildSchemaNodes(curModule,SchemaTreeType.RPCTREE);
				// A child may return several schema nodes; all of them become sons in the returned
				// order. If a child returns two nodes, both are attached in that order.
				for(SchemaNode son: schemaSonNodes)
				{
					schemaNode.addSon(son);
				}
			}
		}
		// The returned list holds the single output node, with the whole subtree attached beneath
		// it.
		schemaNodes.add(schemaNode);
		return schemaNodes;
	}
	
}
