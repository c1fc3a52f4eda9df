/*
 * Models a YANG uses statement: it resolves its own name, optionally prefixed, to a grouping
 * reachable from the current module and expands that grouping into schema nodes. buildSchemaNodes
 * first builds the grouping's nodes, then grafts each augment's nodes under the node its
 * descendant path selects, and only then applies each refine, so refines see a tree that already
 * includes augmented nodes. Augments and refines sit in lists created on first add, and counts and
 * getters treat a missing list as empty. Name checks, validation, conflict lookups and data-son
 * listing each re-resolve the grouping through the shared Env on every call.
 */
package com.huawei.vrp.yang.model.impl;

import com.huawei.vrp.util.ErrTag;
import com.huawei.vrp.yang.YangKeyword;
import com.huawei.vrp.yang.model.Action;
import com.huawei.vrp.yang.model.Augment;
import com.huawei.vrp.yang.model.Choice;
import com.huawei.vrp.yang.model.DataDefElement;
import com.huawei.vrp.yang.model.Grouping;
import com.huawei.vrp.yang.model.MainModule;
import com.huawei.vrp.yang.model.ModelElement;
import com.huawei.vrp.yang.model.ModelException;
import com.huawei.vrp.yang.model.ModelFactory;
import com.huawei.vrp.yang.model.Module;
import com.huawei.vrp.yang.model.Must;
import com.huawei.vrp.yang.model.Refine;
import com.huawei.vrp.yang.model.SchemaAnyData;
import com.huawei.vrp.yang.model.SchemaAnyxml;
import com.huawei.vrp.yang.model.SchemaChoice;
import com.huawei.vrp.yang.model.SchemaContainer;
import com.huawei.vrp.yang.model.SchemaLeaf;
import com.huawei.vrp.yang.model.SchemaLeafList;
import com.huawei.vrp.yang.model.SchemaList;
import com.huawei.vrp.yang.model.SchemaNode;
import com.huawei.vrp.yang.model.Uses;
import com.huawei.vrp.yang.model.util.Env;
import com.huawei.vrp.yang.model.util.FName;
import com.huawei.vrp.yang.model.util.Message;
import com.huawei.vrp.yang.model.util.ModelUtil;
import com.huawei.vrp.yang.model.util.SchemaTreeType;
import com.huawei.vrp.yang.model.util.Validator;

import java.util.ArrayList;
import java.util.Stack;

public class UsesImpl extends DataDefElementImpl implements Uses {
	/**
	 * Augments in insertion order; null until the first addAugment, which the count and getters
	 * read as zero entries.
	 */
	private ArrayList<Augment> augments;
	/**
	 * Refines in insertion order; null until the first addRefine, read as empty until then.
	 */
	private ArrayList<Refine> refines;

	/**
	 * Accepts the name only when a module bound to its prefix defines a grouping with that local
	 * name and that grouping is not on the Env's stack of groupings being defined, which stops a
	 * grouping from using itself directly or through nesting. The first module that yields a
	 * grouping decides the result, so later modules under the same prefix are not consulted.
	 */
	@Override
	public boolean checkName(String name) {
		// 首先，数据模型使用关键字prefix进行标示的，而不是imported module name

		FName fName = new FName(name);

		String prefix = fName.getPrefix();
		if (null == prefix) {
			// With no prefix, the name is looked up under the current module's own prefix, e.g.
			// "g" behaves like "self:g" where self is that prefix.
			prefix = getEnv().getCurModule().getSelfPrefix();
		}

		Stack<Grouping> curGroupings = getEnv().getcurGroupings();

		// A null list means the prefix is bound to no module, so the name cannot resolve.
		ArrayList<Module> modules = getEnv().getCurModule().getModulesByPrefix(prefix);
		if (null == modules) {
			return false;
		}

		Grouping grouping = null;
		for (Module mo : modules) {
			if (null == mo) {
				continue;
			}

			grouping = null;
			if (mo == getEnv().getCurModule()) {
				grouping = getEnv().getGrouping(fName.getLocalName());
			}
			else {
				grouping = mo.getGrouping(fName.getLocalName());
			}

			if (null != grouping) {
				/* 不允许嵌套自己 */
				if (null != curGroupings && curGroupings.contains(grouping)) {
					return false;
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * The grouping is resolved at construction, so a UsesImpl is never created for a name that
	 * does not resolve; construction throws a ModelException instead.
	 */
	public UsesImpl(Env env, String name) throws ModelException {
		super(env, name);
		Grouping grouping = getRefGrouping();
		if (null == grouping) {
			throw new ModelException(ErrTag.ERROR, this, "unrecognized grouping name");
		}

	}

	/**
	 * Same resolution as checkName without the self-nesting test: returns the first grouping found
	 * across the modules mapped to the prefix, or null. Example: "t:g" with t bound to one
	 * imported module returns that module's grouping g, while for the current module the lookup
	 * goes through the Env instead of the module object.
	 */
	@Override
	public Grouping getRefGrouping() {
		FName fName = new FName(getName());

		String prefix = fName.getPrefix();
		if (null == prefix) {
			prefix = getEnv().getCurModule().getSelfPrefix();
		}

		ArrayList<Module> modules = getEnv().getCurModule().getModulesByPrefix(prefix);
		if (null == modules) {
			return null;
		}

		Grouping grouping = null;
		for (Module mo : modules) {
			if (null == mo) {
				continue;
			}

			grouping = null;
			if (mo == getEnv().getCurModule()) {
				grouping = getEnv().getGrouping(fName.getLocalName());
				if (null != grouping) {
					return grouping;
				}
			}
			else {
				grouping = mo.getGrouping(fName.getLocalName());
				if (null != grouping) {
					return grouping;
				}
			}
		}

		return null;
	}

	@Override
	public int getAugmentsNumber() {
		if (null == augments) {
			return 0;
		}
		return augments.size();
	}

	/**
	 * Creates an augment in a new sub-Env through ModelFactory, keyed by the augment keyword; the
	 * result is not stored here, addAugment does that. A null name returns null, and the two
	 * reflection exceptions are printed and also yield null.
	 */
	@Override
	public Augment createAugment(String name) throws ModelException {
		if (null == name) {
			return null;
		}
		try {
			return (Augment) ModelFactory.getModelInstance(newSubEnv(),
					YangKeyword.AUGMENT.getKeyword(), name);
		}
		catch (InstantiationException e) {
			e.printStackTrace();
		}
		catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * A null augment is refused with false; otherwise the list is created if needed and the
	 * augment appended.
	 */
	@Override
	public boolean addAugment(Augment n) throws ModelException {
		if (null == n) {
			return false;
		}

		if (null == augments) {
			augments = new ArrayList<Augment>(1);
		}
		if (!augments.add(n)) {
			return false;
		}
		return true;
	}

	/**
	 * Returns null when there are no augments or the index is at or past the end.
	 */
	@Override
	public Augment getAugment(int index) {
		if (null == augments) {
			return null;
		}
		if (index >= augments.size()) {
			return null;
		}
		return augments.get(index);
	}

	/**
	 * Removes and returns the augment, shifting later ones down; returns null without removing
	 * when the list is absent, the index is too large, or the slot holds null.
	 */
	@Override
	public Augment removeAugment(int index) {
		if (null == augments) {
			return null;
		}
		if (index >= augments.size()) {
			return null;
		}
		Augment an = augments.get(index);
		if (null == an) {
			return null;
		}

		return augments.remove(index);
	}

	@Override
	public int getRefinesNumber() {
		if (null == refines) {
			return 0;
		}
		return refines.size();
	}

	@Override
	public boolean addRefine(Refine n) {
		if (null == n) {
			return false;
		}

		if (null == refines) {
			refines = new ArrayList<Refine>(1);
		}
		return refines.add(n);
	}

	@Override
	public Refine getRefine(int index) {
		if (null == refines) {
			return null;
		}
		if (index >= refines.size()) {
			return null;
		}
		return refines.get(index);
	}

	/**
	 * Unlike removeAugment there is no null-slot check; the removed element is returned as stored.
	 */
	@Override
	public Refine removeRefine(int index) {
		if (null == refines) {
			return null;
		}
		if (index >= refines.size()) {
			return null;
		}

		return refines.remove(index);
	}

	/**
	 * Gathers problems instead of stopping at the first: the name check including self-nesting,
	 * each augment's and refine's own validation, then the inherited checks, all merged into one
	 * Validator through copy.
	 */
	@Override
	public Validator validate() {
		Validator validator = new Validator();
		/* validate name */
		if (!checkName(getName())) {
			validator.setIsValid(false);
			validator.addMsg(new Message(this, ErrTag.ERROR, "invalid grouping name"));
		}

		/* validate sons */
		if (0 != this.getAugmentsNumber()) {
			for (int i = 0; i < this.getAugmentsNumber(); i++) {
				Augment augment = getAugment(i);
				if (null != augment) {
					Validator aValidator = augment.validate();
					validator.copy(aValidator);
				}
			}
		}
		if (0 != this.getRefinesNumber()) {
			for (int i = 0; i < this.getRefinesNumber(); i++) {
				Refine refine = getRefine(i);
				if (null != refine) {
					Validator rValidator = refine.validate();
					validator.copy(rValidator);
				}
			}
		}

		Validator sv = super.validate();
		validator.copy(sv);

		return validator;
	}

	@Override
	public void update() {
	}

	/**
	 * Walks a descendant path through already built nodes: the first step is matched in the given
	 * list by local name and namespace, each later step through getSon on the previous match. Each
	 * step's prefix selects the main module whose namespace must match. Returns null as soon as a
	 * prefix is unknown or a step finds nothing. Example: "x:a/x:b" finds top node a in module x's
	 * namespace, then its son b in the same namespace.
	 */
	public SchemaNode getSchemaNodeByDescentPath(ArrayList<SchemaNode> schemaNodes, String path) {
		if (null == path) {
			return null;
		}
		if (null == schemaNodes) {
			return null;
		}

		SchemaNode schemaNode = null;
		// A null parse means the string is not a descendant identifier, so nothing can be found.
		String[] strs = ModelUtil.parseDescendantSchemaNodeIdentifier(path);
		if (null == strs) {
			return null;
		}

		int i = 0;
		for (String node : strs) {
			FName fName = new FName(node);
			String nodePrefix = fName.getPrefix();
			Module curModule = getEnv().getCurModule();
			MainModule module = curModule.getMainModuleByPrefix(nodePrefix);

			if (null == module) {
				return null;
			}

			// Only the first step scans the list; later steps descend from the node this one
			// found.
			if (0 == i) {
				for (SchemaNode sNode : schemaNodes) {
					if (null == sNode) {
						continue;
					}

					if (sNode.getName().equals(fName.getLocalName())
							&& sNode.getNamespace().equals(module.getNamespace())) {
						schemaNode = sNode;
						break;
					}
				}
			}
			else {
				// schemaNode is non-null here because a failed step returns before i advances.
				schemaNode = schemaNode.getSon(fName.getLocalName(), module.getNamespace());
			}

			if (null == schemaNode) {
				return null;
			}
			i++;
		}
		return schemaNode;
	}

	/**
	 * Expands the grouping for the given module and tree type, modifies those nodes in place and
	 * returns the same list. An augment whose path finds no target is skipped quietly, while a
	 * refine with no target throws. A refine copies only the properties it sets onto its target
	 * and throws "unrecognized statement" for a property the target's kind does not take; that
	 * check runs after the accepted properties are applied, so the target is already changed when
	 * it throws.
	 */
	@Override
	public ArrayList<SchemaNode> buildSchemaNodes(MainModule curModule, SchemaTreeType treeType)
			throws ModelException {
		ArrayList<SchemaNode> dataNodes = null;
		Grouping grouping = getRefGrouping();
		dataNodes = grouping.buildSchemaNodes(curModule, treeType);

		for (int i = 0; i < getAugmentsNumber(); i++) {
			Augment aug = getAugment(i);
			if (null != aug) {
				// Augment names are descendant paths relative to the grouping's top-level nodes.
				SchemaNode target = getSchemaNodeByDescentPath(dataNodes, aug.getName());

				if (null != target) {
					ArrayList<SchemaNode> augSchemaNodes = aug.buildSchemaNodes(curModule, treeType);
					if (null != augSchemaNodes) {
						for (SchemaNode augSchemaNode : augSchemaNodes) {
							if (null == augSchemaNode) {
								continue;
							}

							target.addSon(augSchemaNode);
						}
					}
				}
			}
		}

		for (int i = 0; i < getRefinesNumber(); i++) {
			Refine refine = getRefine(i);

			if (null != refine) {
				SchemaNode target = getSchemaNodeByDescentPath(dataNodes, refine.getName());

				if (null == target) {
					// 找不到相应的节点的处理
					throw new ModelException(ErrTag.ERROR, refine, "can not find the target");
				}
				// Description and reference apply to every target kind, ahead of the per-kind
				// handling.
				if (null != refine.getDescription()) {
					target.setDescription(refine.getDescription());
				}
				if (null != refine.getReference()) {
					target.setReference(refine.getReference());
				}

				// PROCESS ERROR RULES AND ERROR CODE
				if (target instanceof SchemaChoice) {
					// A choice takes config, mandatory and default; element bounds, unbounded,
					// must and presence are rejected.
					SchemaChoice ch = (SchemaChoice) target;
					if (null != refine.isConfig()) {
						ch.setConfig(refine.isConfig());
					}
					if (null != refine.isMandatory()) {
						ch.setMandatory(refine.isMandatory());
					}
					if (null != refine.getDefaultValue()) {
						ch.setDefault(refine.getDefaultValue());
					}
					if (null != refine.getMaxElements() || null != refine.getMinElements()
							|| 0 != refine.getMustsNumber() || refine.hasUnbounded()
							|| null != refine.getPresence()) {
						throw new ModelException(ErrTag.ERROR, refine, "unrecognized statement");
					}
				}
				else if (target instanceof SchemaContainer) {
					// A container takes config, presence and must; element bounds, unbounded,
					// mandatory and default are rejected.
					SchemaContainer co = (SchemaContainer) target;
					if (null != refine.isConfig()) {
						co.setConfig(refine.isConfig());
					}
					if (null != refine.getPresence()) {
						co.setPresence(refine.getPresence());
					}
					for (int j = 0; j < refine.getMustsNumber(); j++) {
						Must must = refine.getMust(j);
						if (null != must) {
							co.addMust(must);
						}
					}
					if (null != refine.getMaxElements() || null != refine.getMinElements()
							|| refine.hasUnbounded() || null != refine.isMandatory()
							|| null != refine.getDefaultValue()) {
						throw new ModelException(ErrTag.ERROR, refine, "unrecognized statement");
					}
				}
				else if (target instanceof SchemaList) {
					// A list takes config, element bounds and must. An explicit max-elements wins
					// over the unbounded flag, and unbounded alone stores the string "unbounded"
					// as the maximum.
					SchemaList list = (SchemaList) target;
					if (null != refine.isConfig()) {
						list.setConfig(refine.isConfig());
					}
					if (null != refine.getMinElements()) {
						list.setMinElements(refine.getMinElements());
					}
					if (null != refine.getMaxElements()) {
						list.setMaxElements(refine.getMaxElements());
					}
					else if (refine.hasUnbounded()) {
						list.setMaxElements("unbounded");
					}
					for (int j = 0; j < refine.getMustsNumber(); j++) {
						Must must = refine.getMust(j);
						if (null != must) {
							list.addMust(must);
						}
					}
					if (null != refine.isMandatory() || null != refine.getDefaultValue()
							|| null != refine.getPresence()) {
						throw new ModelException(ErrTag.ERROR, refine, "unrecognized statement");
					}
				}
				else if (target instanceof SchemaLeaf) {
					// A leaf takes config, mandatory, default and must; element bounds, unbounded
					// and presence are rejected.
					SchemaLeaf leaf = (SchemaLeaf) target;
					if (null != refine.isConfig()) {
						leaf.setConfig(refine.isConfig());
					}
					if (null != refine.isMandatory()) {
						leaf.setMandatory(refine.isMandatory());
					}
					if (null != refine.getDefaultValue()) {
						leaf.setDefault(refine.getDefaultValue());
					}
					for (int j = 0; j < refine.getMustsNumber(); j++) {
						Must must = refine.getMust(j);
						if (null != must) {
							leaf.addMust(must);
						}
					}
					if (null != refine.getMaxElements() || null != refine.getMinElements()
							|| refine.hasUnbounded() || null != refine.getPresence()) {
						throw new ModelException(ErrTag.ERROR, refine, "unrecognized statement");
					}
				}
				else if (target instanceof SchemaLeafList) {
					// Same rules as a list: config, bounds, unbounded and must are accepted,
					// mandatory, default and presence rejected.
					SchemaLeafList leaflist = (SchemaLeafList) target;
					if (null != refine.isConfig()) {
						leaflist.setConfig(refine.isConfig());
					}
					if (null != refine.getMinElements()) {
						leaflist.setMinElements(refine.getMinElements());
					}
					if (null != refine.getMaxElements()) {
						leaflist.setMaxElements(refine.getMaxElements());
					}
					else if (refine.hasUnbounded()) {
						leaflist.setMaxElements("unbounded");
					}
					for (int j = 0; j < refine.getMustsNumber(); j++) {
						Must must = refine.getMust(j);
						if (null != must) {
							leaflist.addMust(must);
						}
					}
					if (null != refine.isMandatory() || null != refine.getDefaultValue()
							|| null != refine.getPresence()) {
						throw new ModelException(ErrTag.ERROR, refine, "unrecognized statement");
					}
				}
				else if (target instanceof SchemaAnyxml) {
					// anyxml and anydata take config, mandatory and must; bounds, unbounded,
					// default and presence are rejected.
					SchemaAnyxml anyxml = (SchemaAnyxml) target;
					if (null != refine.isConfig()) {
						anyxml.setConfig(refine.isConfig());
					}
					if (null != refine.isMandatory()) {
						anyxml.setMandatory(refine.isMandatory());
					}
					for (int j = 0; j < refine.getMustsNumber(); j++) {
						Must must = refine.getMust(j);
						if (null != must) {
							anyxml.addMust(must);
						}
					}
					if (null != refine.getMaxElements() || null != refine.getMinElements()
							|| refine.hasUnbounded() || null != refine.getDefaultValue()
							|| null != refine.getPresence()) {
						throw new ModelException(ErrTag.ERROR, refine, "unrecognized statement");
					}
				}
				else if (target instanceof SchemaAnyData) {
					SchemaAnyData anydata = (SchemaAnyData) target;
					if (null != refine.isConfig()) {
						anydata.setConfig(refine.isConfig());
					}
					if (null != refine.isMandatory()) {
						anydata.setMandatory(refine.isMandatory());
					}
					for (int j = 0; j < refine.getMustsNumber(); j++) {
						Must must = refine.getMust(j);
						if (null != must) {
							anydata.addMust(must);
						}
					}
					if (null != refine.getMaxElements() || null != refine.getMinElements()
							|| refine.hasUnbounded() || null != refine.getDefaultValue()
							|| null != refine.getPresence()) {
						throw new ModelException(ErrTag.ERROR, refine, "unrecognized statement");
					}
				}
				else {
					// unexpected kind of target node
					throw new ModelException(ErrTag.ERROR, refine, "the target is wrong.");
				}
			}
		}
		return dataNodes;
	}

	@Override
	public String getKeyword() {
		return YangKeyword.USES.getKeyword();
	}

	/**
	 * The keyword is fixed; the argument is ignored and the call reports success.
	 */
	@Override
	public boolean setKeyword(String keyword) {
		return true;
	}

	/**
	 * Searches the grouping's data definitions, then its actions, returning the first element that
	 * reports a conflict with name, or null if none does or the grouping does not resolve. This
	 * element's own name is not compared.
	 */
	@Override
	public ModelElement checkNameConflict(String name) {
		Grouping grouping = getRefGrouping();
		if (null == grouping) {
			return null;
		}

		int dataDefsNumber = grouping.getDataDefsNumber();

		for (int i = 0; i < dataDefsNumber; i++) {
			DataDefElement datadef = grouping.getDataDef(i);
			if (null != datadef) {
				ModelElement element = datadef.checkNameConflict(name);
				if (null != element) {
					return element;
				}
			}
		}

		for (int i = 0; i < grouping.getActionsNumber(); i++) {
			Action action = grouping.getAction(i);
			ModelElement element = action.checkNameConflict(name);
			if (null != element) {
				return element;
			}
		}

		return null;
	}

	/**
	 * Flattens what the uses brings in: choices and nested uses are replaced by their own data
	 * sons, other data definitions and non-null actions are added as they are, data definitions
	 * first. Returns null rather than an empty list when nothing is found or the grouping does not
	 * resolve. Example: a grouping holding leaf a, a uses of a grouping with leaf b, and action r
	 * yields [a, b, r].
	 */
	@Override
	public ArrayList<ModelElement> getDataSons() {
		ArrayList<ModelElement> sons = null;
		Grouping grouping = getRefGrouping();
		if (null == grouping) {
			return null;
		}

		int dataDefsNumber = grouping.getDataDefsNumber();

		for (int i = 0; i < dataDefsNumber; i++) {
			DataDefElement datadef = grouping.getDataDef(i);
			if (null != datadef) {
				if (datadef instanceof Choice) {
					Choice ch = (Choice) datadef;
					ArrayList<ModelElement> csons = ch.getDataSons();
					if (null != csons) {
						if (null == sons) {
							sons = new ArrayList<ModelElement>();
						}
						sons.addAll(csons);
					}
				}
				else if (datadef instanceof Uses) {
					Uses us = (Uses) datadef;
					ArrayList<ModelElement> csons = us.getDataSons();
					if (null != csons) {
						if (null == sons) {
							sons = new ArrayList<ModelElement>();
						}
						sons.addAll(csons);
					}
				}
				else {
					if (null == sons) {
						sons = new ArrayList<ModelElement>();
					}
					sons.add(datadef);
				}
			}
		}

		for (int i = 0; i < grouping.getActionsNumber(); i++) {
			Action action = grouping.getAction(i);
			if (null != action) {
				if (null == sons) {
					sons = new ArrayList<ModelElement>();
				}
				sons.add(action);
			}
		}

		return sons;

	}

}
