/*
 * Models a YANG notification statement. It holds its own if-feature names and hands typedefs,
 * groupings and data-definition children to three helper objects, each created in the constructor
 * and bound to this node. Child nodes of each kind are made through ModelFactory with a new
 * sub-environment but are not attached until the matching add method puts them into the shared
 * data-def list. Typed lookups and removals scan that list for the first element of the wanted
 * type and name. validate merges the results of every part into one Validator, and
 * buildSchemaNodes turns the notification into a single notification-tree schema node whose sons
 * come from its data defs.
 */
package com.huawei.vrp.yang.model.impl;

import com.huawei.vrp.util.ErrTag;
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
import com.huawei.vrp.yang.model.Module;
import com.huawei.vrp.yang.model.Node;
import com.huawei.vrp.yang.model.Notification;
import com.huawei.vrp.yang.model.SchemaNode;
import com.huawei.vrp.yang.model.Typedef;
import com.huawei.vrp.yang.model.Uses;
import com.huawei.vrp.yang.model.YangList;
import com.huawei.vrp.yang.model.util.Env;
import com.huawei.vrp.yang.model.util.ErrorCode;
import com.huawei.vrp.yang.model.util.Message;
import com.huawei.vrp.yang.model.util.SchemaTreeType;
import com.huawei.vrp.yang.model.util.Validator;

import java.util.ArrayList;

public class NotificationImpl extends EntityImpl implements Notification{

	/**
	 * Raw if-feature names as given, prefixed or not; stays null until the first successful
	 * addIfFeature, and every getter treats null as an empty list.
	 */
	private ArrayList<String> ifFeatures;
	/**
	 * Holds this notification's typedefs; every typedef method forwards here unchanged.
	 */
	private TypeDefSupportImpl typedefs;
	/**
	 * Holds this notification's groupings; every grouping method forwards here unchanged.
	 */
	private GroupingSupportImpl groupings;
	/**
	 * Single ordered list of all data-definition children, including uses; the typed get and
	 * remove methods below all search this one list by index.
	 */
	private DataDefEntity datadefs;
	
	/**
	 * The three helpers are built after super so that each receives a fully constructed owner.
	 */
	public NotificationImpl(Env env, String name)
			throws ModelException {
		super(env,name);
		typedefs = new TypeDefSupportImpl(this);
		groupings = new GroupingSupportImpl(this);
		datadefs = new DataDefEntity(this);
	}

	@Override
	public String getKeyword() {
		return YangKeyword.NOTIFICATION.getKeyword();
	}

	/**
	 * The keyword is fixed to the notification keyword, so the argument is ignored and the call
	 * always reports success.
	 */
	@Override
	public boolean setKeyword(String keyword) {
		return true;
	}

	/**
	 * Resolves a feature name against the environment's current module and returns false rather
	 * than throwing on any unresolvable input. Without a current module nothing can be resolved.
	 */
	@Override
	public boolean checkIfFeature(String feature) {
		if(null == feature)
			return  false;
		Module m = getEnv().getCurModule();
		if(null == m)
			return false;
		String prefix = null;
		String localName = null;
		// Only a single colon is accepted: "a:b:c" splits into three parts and fails, and "a:"
		// splits into just ["a"] because split drops trailing empty strings, so it fails too.
		if(feature.contains(":")){
			String [] strs = feature.split(":");
			if(strs.length != 2)
				return false;
			prefix = strs[0];
			localName = strs[1];
		}else{
			localName = feature;
		}
		if(null != prefix){
			if(null == prefix || null == localName)
				return false;
			// a prefixed feature is looked up in the modules imported under that prefix
			ArrayList<Module> imps = m.getModulesByPrefix(prefix);
			if(null == imps)
				return false;
			
			// Any one module imported under the prefix that defines the local name is enough; null
			// entries in the import list are skipped.
			for(Module imp:imps){
				if(null == imp)
					continue;
				if(null == imp.getFeature(localName))
					continue;
				else{
					return true;
				}
			}
			return false;
		}else{
			// An unprefixed name is looked up only in the current module itself.
			if(null == m.getFeature(feature)){
				return false;
			}else{
				return true;
		   }
		}
	}

	/**
	 * A name is stored only if it resolves at the moment of adding. Repeated names are not
	 * filtered, so the same feature can be stored twice.
	 */
	@Override
	public boolean addIfFeature(String value) {
		if(null == value)
			return false;
		if(!checkIfFeature(value))
			return false;
		if(null == ifFeatures)
			ifFeatures = new ArrayList<String>(1);
		return ifFeatures.add(value);
		
	}

	@Override
	public String getIfFeature(int index) {
		if(null == ifFeatures)
			return null;
		if(index < 0 || ifFeatures.size() <= index)
			return null;
		return ifFeatures.get(index);
	}

	/**
	 * The remaining entries shift down one place, so later indexes change after a removal.
	 */
	@Override
	public String removeIfFeature(int index) {
		if (null == ifFeatures)
			return null;
		if(index < 0 || index >= ifFeatures.size())
			return null;
		return ifFeatures.remove(index);
	}

	@Override
	public int getIfFeaturesNumber() {
		if(null == ifFeatures)
			return 0;
		return ifFeatures.size();
	}

	@Override
	public int getTypedefsNumber() {
		return typedefs.getTypedefsNumber();
	}

	@Override
	public Typedef createTypedef(String typedefName) {
		return typedefs.createTypedef(typedefName);
	}

	@Override
	public boolean addTypedef(Typedef n) {
		return typedefs.addTypedef(n);
	}

	@Override
	public Typedef getTypedef(int index) {
		return typedefs.getTypedef(index);
	}

	@Override
	public Typedef getTypedef(String name) {
		return typedefs.getTypedef(name);
	}

	@Override
	public Typedef removeTypedef(int index) {
		return typedefs.removeTypedef(index);
	}

	@Override
	public Typedef removeTypedef(String name) {
		return typedefs.removeTypedef(name);
	}

	@Override
	public int getGroupingsNumber() {
		return groupings.getGroupingsNumber();
	}

	@Override
	public Grouping createGrouping(String name) throws ModelException {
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
	 * Only builds the node. The caller must still pass it to addContainer to attach it. Factory
	 * failures are printed and turned into a null result.
	 */
	@Override
	public Container createContainer(String name) {
		try {
			return (Container)ModelFactory.getModelInstance(newSubEnv(), YangKeyword.CONTAINER.getKeyword(), name);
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
	public boolean addContainer(Container container) throws ModelException {
		return addDataDef(container);
	}

	/**
	 * Linear scan over all data defs that returns the first Container with an equal name. A leaf
	 * with the same name is passed over because the type test comes first.
	 */
	@Override
	public Container getContainer(String name) {
		if(null == name)
			return null;
		int size = getDataDefsNumber();
		for(int i = 0; i < size; i++){
			DataDefElement dataDef = getDataDef(i);
			if(null != dataDef && dataDef instanceof Container){
				if(dataDef.getName().equals(name)){
					return (Container)dataDef;
				}
			}
		}
		return null;
	}

	/**
	 * With children [leaf "x", container "x"], the leaf fails the type test at index 0, and index
	 * 1 is removed and returned.
	 */
	@Override
	public Container removeContainer(String name) {
		if(null == name)
			return null;
		int size = getDataDefsNumber();
		for(int i = 0; i < size; i++){
			DataDefElement dataDef = getDataDef(i);
			if(null != dataDef && dataDef instanceof Container){
				if(dataDef.getName().equals(name)){
					return (Container)removeDataDef(i);
				}
			}
		}
		return null;
	}

	/**
	 * Unlike createContainer, a null name returns null before the factory is asked.
	 */
	@Override
	public Leaf createLeaf(String name) {
		if(null == name)
			return null;
		try {
			return (Leaf)ModelFactory.getModelInstance(newSubEnv(), YangKeyword.LEAF.getKeyword(), name);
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

	@Override
	public Leaf getLeaf(String name) {
		if(null == name)
			return null;
		int size = getDataDefsNumber();
		for(int i = 0; i < size; i++){
			DataDefElement dataDef = getDataDef(i);
			if(null != dataDef && dataDef instanceof Leaf){
				if(dataDef.getName().equals(name)){
					return (Leaf)dataDef;
				}
			}
		}
		return null;
	}

	/**
	 * Removal goes through removeDataDef(i), so it takes effect in the shared list and shifts
	 * later children.
	 */
	@Override
	public Leaf removeLeaf(String name) {
		if(null == name)
			return null;
		int size = getDataDefsNumber();
		for(int i = 0; i < size; i++){
			DataDefElement dataDef = getDataDef(i);
			if(null != dataDef && dataDef instanceof Leaf){
				if(dataDef.getName().equals(name)){
					return (Leaf)removeDataDef(i);
				}
			}
		}
		return null;
	}

	@Override
	public LeafList createLeafList(String name) {
		if(null == name)
			return null;
		try {
			return (LeafList)ModelFactory.getModelInstance(newSubEnv(), YangKeyword.LEAFLIST.getKeyword(), name);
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

	@Override
	public LeafList getLeafList(String name) {
		if(null == name)
			return null;
		int size = getDataDefsNumber();
		for(int i = 0; i < size; i++){
			DataDefElement dataDef = getDataDef(i);
			if(null != dataDef && dataDef instanceof LeafList){
				if(dataDef.getName().equals(name)){
					return (LeafList)dataDef;
				}
			}
		}
		return null;
	}

	@Override
	public LeafList removeLeafList(String name) {
		if(null == name)
			return null;
		int size = getDataDefsNumber();
		for(int i = 0; i < size; i++){
			DataDefElement dataDef = getDataDef(i);
			if(null != dataDef && dataDef instanceof LeafList){
				if(dataDef.getName().equals(name)){
					return (LeafList)removeDataDef(i);
				}
			}
		}
		return null;
	}

	/**
	 * Creates a YANG list node. The returned node is detached until addList is called.
	 */
	@Override
	public YangList createList(String name) {
		if(null == name)
			return null;
		try {
			return (YangList)ModelFactory.getModelInstance(newSubEnv(), YangKeyword.LIST.getKeyword(), name);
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

	@Override
	public YangList getList(String name) {
		if(null == name)
			return null;
		int size = getDataDefsNumber();
		for(int i = 0; i < size; i++){
			DataDefElement dataDef = getDataDef(i);
			if(null != dataDef && dataDef instanceof YangList){
				if(dataDef.getName().equals(name)){
					return (YangList)dataDef;
				}
			}
		}
		return null;
	}

	/**
	 * Only YangList children are matched; leaf-lists with the same name are left in place.
	 */
	@Override
	public YangList removeList(String name) {
		if(null == name)
			return null;
		int size = getDataDefsNumber();
		for(int i = 0; i < size; i++){
			DataDefElement dataDef = getDataDef(i);
			if(null != dataDef && dataDef instanceof YangList){
				if(dataDef.getName().equals(name)){
					return (YangList)removeDataDef(i);
				}
			}
		}
		return null;
	}

	@Override
	public Choice createChoice(String name) {
		if(null == name)
			return null;
		try {
			return (Choice)ModelFactory.getModelInstance(newSubEnv(), YangKeyword.CHOICE.getKeyword(), name);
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

	@Override
	public Choice getChoice(String name) {
		if(null == name)
			return null;
		int size = getDataDefsNumber();
		for(int i = 0; i < size; i++){
			DataDefElement dataDef = getDataDef(i);
			if(null != dataDef && dataDef instanceof Choice){
				if(dataDef.getName().equals(name)){
					return (Choice)dataDef;
				}
			}
		}
		return null;
	}

	@Override
	public Choice removeChoice(String name) {
		if(null == name)
			return null;
		int size = getDataDefsNumber();
		for(int i = 0; i < size; i++){
			DataDefElement dataDef = getDataDef(i);
			if(null != dataDef && dataDef instanceof Choice){
				if(dataDef.getName().equals(name)){
					return (Choice)removeDataDef(i);
				}
			}
		}
		return null;
	}

	@Override
	public Anyxml createAnyxml(String name) {
		if(null == name)
			return null;
		try {
			return (Anyxml)ModelFactory.getModelInstance(newSubEnv(),YangKeyword.ANYXML.getKeyword(), name);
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

	@Override
	public Anyxml getAnyxml(String name) {
		if(null == name)
			return null;
		int size = getDataDefsNumber();
		for(int i = 0; i < size; i++){
			DataDefElement dataDef = getDataDef(i);
			if(null != dataDef && dataDef instanceof Anyxml){
				if(dataDef.getName().equals(name)){
					return (Anyxml)dataDef;
				}
			}
		}
		return null;
	}

	@Override
	public Anyxml removeAnyxml(String name) {
		if(null == name)
			return null;
		int size = getDataDefsNumber();
		for(int i = 0; i < size; i++){
			DataDefElement dataDef = getDataDef(i);
			if(null != dataDef && dataDef instanceof Anyxml){
				if(dataDef.getName().equals(name)){
					return (Anyxml)removeDataDef(i);
				}
			}
		}
		return null;
	}

	/**
	 * A uses node goes through the same creation path as the other children, and a factory error
	 * yields null.
	 */
	@Override
	public Uses createUses(String name) {
		if(null == name)
			return null;
		try {
			return (Uses)ModelFactory.getModelInstance(newSubEnv(), YangKeyword.USES.getKeyword(), name);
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
	 * Calls the helper directly, which has the same effect as addDataDef, so uses entries share
	 * the ordering of all other children.
	 */
	@Override
	public boolean addUses(Uses uses) throws ModelException {
		return datadefs.addDataDef(uses);
	}

	@Override
	public Uses getUses(String name) {
		return datadefs.getUses(name);
	}

	@Override
	public Uses removeUses(String name) {
		return datadefs.removeUses(name);
	}

	@Override
	public int getDataDefsNumber() {
		return datadefs.getDataDefsNumber();
	}

	@Override
	public boolean addDataDef(DataDefElement def) throws ModelException {
		return datadefs.addDataDef(def);
	}

	@Override
	public DataDefElement getDataDef(int i) {
		return datadefs.getDataDef(i);
	}

	@Override
	public DataDefElement removeDataDef(int i) {
		return datadefs.removeDataDef(i);
	}

	/**
	 * Reordering is left entirely to the helper; this method only forwards the two elements and
	 * returns the helper's result.
	 */
	@Override
	public boolean moveDataDef(DataDefElement src, DataDefElement dst) {
		return datadefs.moveDataDef(src, dst);
	}

	@Override
	public boolean moveDataDef(int srcIndex, int dstIndex) {
		return datadefs.moveDataDef(srcIndex, dstIndex);
	}

	/**
	 * Collects messages instead of stopping at the first error, so one call reports every problem
	 * beneath this node.
	 */
	@Override
	public Validator validate() {
		Validator validator = new Validator();
		for(int i = 0; i < getIfFeaturesNumber(); i++){
			// Each stored if-feature is resolved again here, so a feature that no longer resolves
			// against the current module is reported as an invalid name.
			if (!checkIfFeature(getIfFeature(i))) {
				validator.setIsValid(false);
				validator.addMsg(new Message(this, ErrTag.ERROR, "if-feature", ErrorCode.COMMON_INVALIDNAME));
			}
		}
		for(int i = 0; i < getTypedefsNumber(); i++){
			// Null typedef slots are skipped. Otherwise each typedef's own validator is merged
			// through copy.
			if(null != getTypedef(i)){
				Typedef in = getTypedef(i);
				Validator inv = in.validate();
				validator.copy(inv);
			}
		}
		
		for (int i = 0; i < getGroupingsNumber(); i++) {
			if (null != getGrouping(i)) {
				Grouping in = getGrouping(i);
				Validator inv = in.validate();
				validator.copy(inv);
			}
		}
		// Data defs are read through getDataDef and each one is validated in list order.
		for (int i = 0; i < getDataDefsNumber(); i++) {
			DataDefElement datadef = getDataDef(i);
			Validator inv = datadef.validate();
			validator.copy(inv);
		}
		// The superclass result is merged last, after all child results.
		Validator sValidator = super.validate();
		validator.copy(sValidator);
		return validator;
	}

	/**
	 * Does nothing for a notification.
	 */
	@Override
	public void update() {

	}

	/**
	 * Name lookup across every data-def kind is left to the helper.
	 */
	@Override
	public Node getNode(String name) {
		return datadefs.getNode(name);
	}

	@Override
	public Node removeNode(String name) {
		return datadefs.removeNode(name);
	}

	/**
	 * The treeType argument is not used. The node and every child are always built for the
	 * notification tree, and the namespace is taken from curModule.
	 */
	@Override
	public ArrayList<SchemaNode> buildSchemaNodes(MainModule curModule, SchemaTreeType treeType) throws ModelException{
		
		ArrayList<SchemaNode> schemaNodes = new ArrayList<SchemaNode>();
		SchemaNode schemaNode = SchemaNodeImpl.getInstance(this.getName(), this);
		schemaNode.setNamespace(curModule.getNamespace());
		schemaNode.setCurModule(curModule);
		schemaNode.setTreeType(SchemaTreeType.NOTIFICATIONTREE);
		
		int datadefSize = getDataDefsNumber();
		// Each child may return more than one schema node, and all of them become sons in order.
		// Null children add nothing.
		for (int i = 0; i < datadefSize; i++) {
			DataDefElement datadef = getDataDef(i);
			if (null != datadef){
			  ArrayList<SchemaNode> schemaSonNodes = datadef.buildSchemaNodes(curModule,SchemaTreeType.NOTIFICATIONTREE);
			  for(SchemaNode son: schemaSonNodes){
				  schemaNode.addSon(son);
			  }
			}
		}
		
	
		// The result always holds exactly one node, the notification itself, with its children
		// attached beneath it.
		schemaNodes.add(schemaNode);		
		return schemaNodes;	
		
	}
}
