/*
 * Holds the shared state of a YANG module or submodule. This covers the header texts, imports,
 * includes and revisions, plus one lazily created list for each kind of top-level statement; data
 * definitions are handed to a DataDefEntity instead. Most kinds follow one cycle: createX builds
 * an unattached element through ModelFactory in a fresh sub-environment, addX attaches it (often
 * refusing a duplicate name), and getX/removeX find it by index or name. Typedefs, groupings and
 * included submodules are also registered in the shared Env, which the constructor and setEnv
 * point at this module as the current one. Data definitions, rpcs and notifications check each
 * other's names, and adding a conflicting one throws ModelException before anything is stored.
 */
package com.huawei.vrp.yang.model.impl;

import com.huawei.vrp.util.ErrTag;
import com.huawei.vrp.util.Link;
import com.huawei.vrp.util.Unicode;
import com.huawei.vrp.yang.YangKeyword;
import com.huawei.vrp.yang.model.Anyxml;
import com.huawei.vrp.yang.model.Augment;
import com.huawei.vrp.yang.model.BelongsTo;
import com.huawei.vrp.yang.model.Choice;
import com.huawei.vrp.yang.model.Container;
import com.huawei.vrp.yang.model.DataDefElement;
import com.huawei.vrp.yang.model.Deviation;
import com.huawei.vrp.yang.model.Extension;
import com.huawei.vrp.yang.model.Feature;
import com.huawei.vrp.yang.model.Grouping;
import com.huawei.vrp.yang.model.Identity;
import com.huawei.vrp.yang.model.Import;
import com.huawei.vrp.yang.model.Include;
import com.huawei.vrp.yang.model.Leaf;
import com.huawei.vrp.yang.model.LeafList;
import com.huawei.vrp.yang.model.MainModule;
import com.huawei.vrp.yang.model.ModelElement;
import com.huawei.vrp.yang.model.ModelException;
import com.huawei.vrp.yang.model.ModelFactory;
import com.huawei.vrp.yang.model.Module;
import com.huawei.vrp.yang.model.Node;
import com.huawei.vrp.yang.model.Notification;
import com.huawei.vrp.yang.model.Revision;
import com.huawei.vrp.yang.model.Rpc;
import com.huawei.vrp.yang.model.SubModule;
import com.huawei.vrp.yang.model.Typedef;
import com.huawei.vrp.yang.model.Uses;
import com.huawei.vrp.yang.model.YangList;
import com.huawei.vrp.yang.model.util.Env;
import com.huawei.vrp.yang.model.util.ErrorCode;
import com.huawei.vrp.yang.model.util.Message;
import com.huawei.vrp.yang.model.util.ModelUtil;
import com.huawei.vrp.yang.model.util.Validator;

import java.util.ArrayList;

/**
 * Every prefix method below casts an instance that is not a MainModule to SubModule, so a concrete
 * subclass must implement one of those two interfaces or those casts throw ClassCastException.
 */
public abstract class ModuleImpl extends ModelElementImpl implements Module {

	private String description;

	private String organization;

	private String contact;

	private String reference;

	/**
	 * Each list field here stays null until its first add, which creates it with capacity 1; for a
	 * null list the count methods return 0 and the getters return null.
	 */
	private ArrayList<Include> includes;

	private ArrayList<Import> imports;

	/**
	 * Created with Link.SortOrder.DESCEND on the first addRevision; getCurRevision reads index 0
	 * of it.
	 */
	private Link<Revision> revisions;

	private ArrayList<Extension> extensions;

	private ArrayList<Typedef> typedefs;

	/**
	 * Assigned only in the constructor, so it is non-null after construction; it owns the
	 * top-level data definitions (containers, lists, leaves, leaf-lists, choices, anyxml and uses)
	 * and their order.
	 */
	private DataDefEntity dataDefs;

	private ArrayList<Feature> features;

	private ArrayList<Augment> augments;

	private ArrayList<Grouping> groupings;

	private ArrayList<Deviation> deviations;

	private ArrayList<Identity> identities;

	private ArrayList<Notification> notifications;

	private ArrayList<Rpc> rpcs;

	/**
	 * Public, so a direct write skips the "1"/"1.1" filter that setYangVersion applies.
	 */
	public String yangVersion = "1"; // default value is 1

	/**
	 * Registers itself as the Env's current module before the data-definition entity is built, so
	 * the getAvailable methods that read getEnv().getCurModule() see this module; a null Env is
	 * tolerated and simply not told.
	 */
	public ModuleImpl(Env env, String name) throws ModelException {
		super(env, name);
		if (null != getEnv()) {
			getEnv().setCurModule(this);
		}
		dataDefs = new DataDefEntity(this);
	}

	@Override
	public Validator validate() {
		Validator validator = new Validator();
		if (null != includes) {
			int size = getIncludesNumber();
			for (int i = 0; i < size; i++) {
				Include element = getInclude(i);
				if (null != element) {
					Validator elementValidator = element.validate();
					validator.copy(elementValidator);
				}
			}
		}
		if (null != imports) {
			int size = getImportsNumber();
			for (int i = 0; i < size; i++) {
				Import element = getImport(i);
				if (null != element) {
					Validator elementValidator = element.validate();
					validator.copy(elementValidator);
				}
			}
		}
		if (null != revisions) {
			int size = getRevisionsNumber();
			for (int i = 0; i < size; i++) {
				Revision element = getRevision(i);
				if (null != element) {
					Validator elementValidator = element.validate();
					validator.copy(elementValidator);
				}
			}
		}
		if (null != extensions) {
			int size = getExtensionsNumber();
			for (int i = 0; i < size; i++) {
				Extension element = getExtension(i);
				if (null != element) {
					Validator elementValidator = element.validate();
					validator.copy(elementValidator);
				}
			}
		}
		if (null != features) {
			int size = getFeaturesNumber();
			for (int i = 0; i < size; i++) {
				Feature element = getFeature(i);
				if (null != element) {
					Validator elementValidator = element.validate();
					validator.copy(elementValidator);
				}
			}
		}
		if (null != identities) {
			int size = getIdentitiesNumber();
			for (int i = 0; i < size; i++) {
				Identity element = getIdentity(i);
				if (null != element) {
					Validator elementValidator = element.validate();
					validator.copy(elementValidator);
				}
			}
		}
		if (null != typedefs) {
			int size = getTypedefsNumber();
			for (int i = 0; i < size; i++) {
				Typedef element = getTypedef(i);
				if (null != element) {
					Validator elementValidator = element.validate();
					validator.copy(elementValidator);
				}
			}
		}
		if (null != groupings) {
			int size = getGroupingsNumber();
			for (int i = 0; i < size; i++) {
				Grouping element = getGrouping(i);
				if (null != element) {
					Validator elementValidator = element.validate();
					validator.copy(elementValidator);
				}
			}
		}
		// Data definitions are validated as one block through DataDefEntity, and only when at
		// least one exists.
		if (null != dataDefs && 0 != dataDefs.getDataDefsNumber()) {
			validator.copy(dataDefs.validate());
		}
		if (null != notifications) {
			int size = getNotificationsNumber();
			for (int i = 0; i < size; i++) {
				Notification element = getNotification(i);
				if (null != element) {
					Validator elementValidator = element.validate();
					validator.copy(elementValidator);
				}

			}
		}
		if (null != augments) {
			int size = getAugmentsNumber();
			for (int i = 0; i < size; i++) {
				Augment element = getAugment(i);
				if (null != element) {
					Validator elementValidator = element.validate();
					validator.copy(elementValidator);
				}
			}
		}
		if (null != deviations) {
			int size = getDeviationsNumber();
			for (int i = 0; i < size; i++) {
				Deviation element = getDeviation(i);
				if (null != element) {
					Validator elementValidator = element.validate();
					validator.copy(elementValidator);
				}

			}
		}
		// A contact that contains Chinese characters marks the module invalid with
		// INVALID_CHARACTER. The same rule applies to organization, description and
		// reference.
		if (!ModelUtil.isNullString(contact)) {
			boolean hasChinese = Unicode.containChinese(contact);
			if (hasChinese) {
				validator.setIsValid(false);
				validator.addMsg(new Message(this, ErrTag.ERROR, "contact",
						ErrorCode.INVALID_CHARACTER));
			}

		}

		if (!ModelUtil.isNullString(organization)) {
			boolean hasChinese = Unicode.containChinese(organization);
			if (hasChinese) {
				validator.setIsValid(false);
				validator.addMsg(new Message(this, ErrTag.ERROR, "organization",
						ErrorCode.INVALID_CHARACTER));
			}

		}

		if (!ModelUtil.isNullString(description)) {
			boolean hasChinese = Unicode.containChinese(description);
			if (hasChinese) {
				validator.setIsValid(false);
				validator.addMsg(new Message(this, ErrTag.ERROR, "description",
						ErrorCode.INVALID_CHARACTER));
			}

		}
		if (!ModelUtil.isNullString(reference)) {
			boolean hasChinese = Unicode.containChinese(reference);
			if (hasChinese) {
				validator.setIsValid(false);
				validator.addMsg(new Message(this, ErrTag.ERROR, "reference",
						ErrorCode.INVALID_CHARACTER));
			}

		}
		// The inherited validation runs after all module-specific checks and is merged into the
		// same result.
		Validator sValidator = super.validate();
		validator.copy(sValidator);

		return validator;
	}

	@Override
	public int getExtensionsNumber() {
		if (null == extensions) {
			return 0;
		}
		return extensions.size();
	}

	@Override
	public Extension createExtension(String name) {
		if (null == name) {
			return null;
		}
		try {
			return (Extension) ModelFactory.getModelInstance(newSubEnv(),
					YangKeyword.EXTENSION.getKeyword(), name);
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
	public boolean addExtension(Extension extension) {
		if (null == extension) {
			return false;
		}
		if (null == extensions) {
			extensions = new ArrayList<Extension>(1);
		}
		for (Extension existing : extensions) {
			if (null == existing) {
				continue;
			}
			if (existing.equals(extension)) {
				return false;
			}
		}
		return extensions.add(extension);
	}

	@Override
	public Extension getExtension(int index) {
		if (null == extensions) {
			return null;
		}
		if (index >= extensions.size()) {
			return null;
		}
		return extensions.get(index);
	}

	@Override
	public Extension getExtension(String name) {
		if (null == extensions) {
			return null;
		}
		int size = extensions.size();
		if (size <= 0) {
			return null;
		}
		for (int i = 0; i < size; i++) {
			Extension extension = extensions.get(i);
			if (null == extension) {
				continue;
			}
			if (extension.getName().equals(name)) {
				return extension;
			}
		}
		return null;
	}

	@Override
	public Extension removeExtension(int index) {
		if (null == extensions) {
			return null;
		}
		if (index >= extensions.size()) {
			return null;
		}
		return extensions.remove(index);
	}

	@Override
	public Extension removeExtension(String name) {
		if (null == extensions) {
			return null;
		}
		int size = extensions.size();
		if (size <= 0) {
			return null;
		}
		for (int i = 0; i < size; i++) {
			Extension extension = extensions.get(i);
			if (null == extension) {
				continue;
			}
			if (extension.getName().equals(name)) {
				return extensions.remove(i);
			}
		}
		return null;
	}

	@Override
	public void setEnv(Env env) {
		if (null == env) {
			return;
		}
		env.setCurModule(this);
		super.setEnv(env);
	}

	@Override
	public String getDescription() {
		return this.description;
	}

	@Override
	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public String getOrganization() {
		return this.organization;
	}

	@Override
	public void setOrganization(String organization) {
		this.organization = organization;
	}

	@Override
	public String getContact() {
		return this.contact;
	}

	@Override
	public void setContact(String contact) {
		this.contact = contact;
	}

	@Override
	public String getReference() {
		return this.reference;
	}

	@Override
	public void setReference(String reference) {
		this.reference = reference;
	}

	@Override
	public int getDataDefsNumber() {
		if (null == dataDefs) {
			return 0;
		}
		return dataDefs.getDataDefsNumber();
	}

	@Override
	public boolean addDataDef(DataDefElement def) throws ModelException {
		if (null == def) {
			return false;
		}
		// A choice is checked by the names of its data sons rather than its own name; a null son
		// list or null son is skipped.
		if (def instanceof Choice) {
			Choice choice = (Choice) def;
			ArrayList<ModelElement> csons = choice.getDataSons();
			if (null != csons) {
				for (int i = 0; i < csons.size(); i++) {
					ModelElement element = csons.get(i);
					if (null != element) {
						for (int j = 0; j < getRpcsNumber(); j++) {
							Rpc rpc = getRpc(j);
							if (null != rpc) {
								ModelElement preElement = rpc
										.checkNameConflict(element.getName());
								if (null != preElement) {
									throw new ModelException(ErrTag.ERROR,
											element,
											"duplicated defintion occurs, path:"
													+ ModelUtil
															.getElementName(preElement)
													+ " current path:"
													+ ModelUtil
															.getElementName(element));
								}
							}
						}
						for (int j = 0; j < getNotificationsNumber(); j++) {
							Notification notification = getNotification(j);
							if (null != notification) {
								ModelElement preElement = notification
										.checkNameConflict(element.getName());
								if (null != preElement) {
									throw new ModelException(ErrTag.ERROR,
											element,
											"duplicated defintion occurs, path:"
													+ ModelUtil
															.getElementName(preElement)
													+ " current path:"
													+ ModelUtil
															.getElementName(element));
								}
							}
						}

					}
				}
			}

		} else if (def instanceof Uses) {
			// A uses is checked the same way as a choice, son by son, against rpcs first and then
			// notifications.
			Uses uses = (Uses) def;
			ArrayList<ModelElement> csons = uses.getDataSons();
			if (null != csons) {
				for (int i = 0; i < csons.size(); i++) {
					ModelElement element = csons.get(i);
					if (null != element) {
						for (int j = 0; j < getRpcsNumber(); j++) {
							Rpc rpc = getRpc(j);
							if (null != rpc) {
								ModelElement preElement = rpc
										.checkNameConflict(element.getName());
								if (null != preElement) {
									throw new ModelException(ErrTag.ERROR,
											element,
											"duplicated defintion occurs, path:"
													+ ModelUtil
															.getElementName(preElement)
													+ " current path:"
													+ ModelUtil
															.getElementName(element));
								}
							}
						}
						for (int j = 0; j < getNotificationsNumber(); j++) {
							Notification notification = getNotification(j);
							if (null != notification) {
								ModelElement preElement = notification
										.checkNameConflict(element.getName());
								if (null != preElement) {
									throw new ModelException(ErrTag.ERROR,
											element,
											"duplicated defintion occurs, path:"
													+ ModelUtil
															.getElementName(preElement)
													+ " current path:"
													+ ModelUtil
															.getElementName(element));
								}
							}
						}

					}
				}
			}

		} else {
			// Any other definition is checked under its own name. Example: if some rpc returns a
			// non-null element from checkNameConflict("reset"), adding a leaf named "reset" throws
			// with "duplicated defintion occurs, path:" plus that element's name and " current
			// path:" plus the leaf's.
			for (int j = 0; j < getRpcsNumber(); j++) {
				Rpc rpc = getRpc(j);
				if (null != rpc) {
					ModelElement preElement = rpc.checkNameConflict(def
							.getName());
					if (null != preElement) {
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
			for (int j = 0; j < getNotificationsNumber(); j++) {
				Notification notification = getNotification(j);
				if (null != notification) {
					ModelElement preElement = notification
							.checkNameConflict(def.getName());
					if (null != preElement) {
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
		}

		// Reached only when no conflict was found; the result is whatever DataDefEntity.addDataDef
		// reports.
		return dataDefs.addDataDef(def);
	}

	@Override
	public DataDefElement getDataDef(int i) {
		if (null == dataDefs) {
			return null;
		}
		return dataDefs.getDataDef(i);
	}

	@Override
	public DataDefElement removeDataDef(int i) {
		if (null == dataDefs) {
			return null;
		}
		DataDefElement defElement = dataDefs.getDataDef(i);
		if (null == defElement) {
			return null;
		}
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

	@Override
	public Uses createUses(String name) {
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
	 * Goes through addDataDef, so the data sons of the uses are checked against the names of rpcs
	 * and notifications.
	 */
	@Override
	public boolean addUses(Uses uses) throws ModelException {
		if (null == dataDefs) {
			return false;
		}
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

	@Override
	public Include createInclude(String moduleName) {
		if (null == moduleName) {
			return null;
		}
		try {
			return (Include) ModelFactory.getModelInstance(newSubEnv(),
					YangKeyword.INCLUDE.getKeyword(), moduleName);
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
	public boolean addInclude(Include include) {
		if (null == include) {
			return false;
		}
		if (null == includes) {
			includes = new ArrayList<Include>(1);
		}
		includes.add(include);
		Env env = getEnv();
		env.addSubModule(include.getInclude());
		return true;
	}

	@Override
	public Include getInclude(int index) {
		if (null == includes) {
			return null;
		}
		if (index >= includes.size()) {
			return null;
		}
		return includes.get(index);
	}

	@Override
	public Include getInclude(String name) {
		int size = getIncludesNumber();
		if (0 == size) {
			return null;
		}
		for (int i = 0; i < size; i++) {
			Include include = getInclude(i);
			if (null != include) {
				if (include.getName().equals(name)) {
					return include;
				}
			}
		}
		return null;
	}

	@Override
	public Include removeInclude(int index) {
		if (null == includes) {
			return null;
		}
		if (index >= includes.size()) {
			return null;
		}
		Include include = includes.get(index);
		if (null == include) {
			return null;
		}
		return includes.remove(index);
	}

	@Override
	public Include removeInclude(String name) {
		int size = getIncludesNumber();
		if (0 == size) {
			return null;
		}
		for (int i = 0; i < size; i++) {
			Include include = getInclude(i);
			if (null != include) {
				if (include.getName().equals(name)) {
					return removeInclude(i);
				}
			}
		}
		return null;
	}

	@Override
	public int getIncludesNumber() {
		if (null == includes) {
			return 0;
		}
		return includes.size();
	}

	@Override
	public Import createImport(String moduleName) {
		if (null == moduleName) {
			return null;
		}
		try {
			return (Import) ModelFactory.getModelInstance(newSubEnv(),
					YangKeyword.IMPORT.getKeyword(), moduleName);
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
	public boolean addImport(Import importElement) {
		if (null == importElement) {
			return false;
		}
		if (null == imports) {
			imports = new ArrayList<Import>(1);
		}
		for (Import i : imports) {
			if (null == i) {
				continue;
			}
			if (i.getName().equals(importElement.getName())) {
				return false;
			}
		}
		imports.add(importElement);
		return true;
	}

	@Override
	public Import getImport(String name) {
		if (null == imports) {
			return null;
		}
		for (Import i : imports) {
			if (null == i) {
				continue;
			}
			if (i.getName().equals(name)) {
				return i;
			}
		}
		return null;
	}

	@Override
	public Import getImport(int index) {
		if (null == imports) {
			return null;
		}
		if (index >= imports.size()) {
			return null;
		}
		return imports.get(index);
	}

	@Override
	public Import getImportByPrefix(String prefix) {
		if (null == imports) {
			return null;
		}
		for (Import imp : imports) {
			if (null == imp) {
				continue;
			}
			if (imp.getPrefix().equals(prefix)) {
				return imp;
			}
		}
		return null;
	}

	@Override
	public Import removeImport(int index) {
		if (null == imports) {
			return null;
		}
		if (index >= imports.size()) {
			return null;
		}
		return imports.remove(index);
	}

	@Override
	public Import removeImport(String name) {
		if (null == name) {
			return null;
		}
		int size = getImportsNumber();
		if (0 == size) {
			return null;
		}
		for (int i = 0; i < size; i++) {
			Import imp = getImport(i);
			if (null != imp) {
				if (imp.getName().equals(name)) {
					return imports.remove(i);
				}
			}
		}
		return null;
	}

	@Override
	public int getImportsNumber() {
		if (null == imports) {
			return 0;
		}
		return imports.size();
	}

	@Override
	public Revision createRevision(String name) {
		try {
			return (Revision) ModelFactory.getModelInstance(newSubEnv(),
					YangKeyword.REVISION.getKeyword(), name);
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
	public boolean addRevision(Revision revision) {
		if (null == revision) {
			return false;
		}
		if (null == revisions) {
			revisions = new Link<>(Link.SortOrder.DESCEND);
		}
		Revision preRevision = getRevision(revision.getName());
		if (null != preRevision) {
			return false;
		}
		return revisions.insert(revision);
	}

	@Override
	public Revision getCurRevision() {
		return getRevision(0);
	}

	@Override
	public String getCurRevisionDate() {
		// Returns the current revision's name, or null with no revisions.
		Revision revision = getCurRevision();
		if (null == revision) {
			return null;
		}
		return revision.getName();
	}

	@Override
	public Revision getRevision(int index) {
		if (null == this.revisions) {
			return null;
		}
		if (index >= this.revisions.size()) {
			return null;
		}
		return this.revisions.get(index);
	}

	@Override
	public Revision getRevision(String name) {
		if (null == revisions) {
			return null;
		}
		int size = revisions.size();
		for (int i = 0; i < size; i++) {
			Revision rev = revisions.get(i);
			if (null == rev) {
				continue;
			}
			if (rev.getName().equals(name)) {
				return rev;
			}
		}
		return null;
	}

	@Override
	public Revision removeRevision(String name) {
		if (null == revisions) {
			return null;
		}
		int size = revisions.size();
		for (int i = 0; i < size; i++) {
			Revision rev = revisions.get(i);
			if (null == rev) {
				continue;
			}
			if (rev.getName().equals(name)) {
				return revisions.remove(i);
			}
		}
		return null;
	}

	@Override
	public Revision removeRevision(int index) {
		if (null == revisions) {
			return null;
		}
		if (index >= revisions.size()) {
			return null;
		}
		Revision revision = revisions.get(index);
		if (null == revision) {
			return null;
		}
		return revisions.remove(index);
	}

	@Override
	public int getRevisionsNumber() {
		if (null == revisions) {
			return 0;
		}
		return revisions.size();
	}

	@Override
	public Typedef createTypedef(String name) {

		Typedef typedef = null;
		if (null == name) {
			return null;
		}
		try {
			typedef = (Typedef) ModelFactory.getModelInstance(newSubEnv(),
					YangKeyword.TYPEDEF.getKeyword(), name);
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (ModelException e) {
			e.printStackTrace();
		}
		// A factory failure leaves typedef null, which addTypedef refuses; so does an existing
		// same-named typedef. Either way the method returns null rather than an unattached object.
		boolean added = addTypedef(typedef);
		if (false == added) {
			return null;
		}
		return typedef;
	}

	@Override
	public boolean addTypedef(Typedef def) {
		if (null == def) {
			return false;
		}
		if (null == typedefs) {
			typedefs = new ArrayList<Typedef>(1);
		}
		Typedef preNode = getTypedef(def.getName());
		if (null != preNode) {
			return false;
		}
		typedefs.add(def);

		Env env = getEnv();
		env.addDerivedType(def);
		return true;
	}

	@Override
	public Typedef getTypedef(int index) {
		if (null == typedefs) {
			return null;
		}
		if (index >= typedefs.size()) {
			return null;
		}
		return typedefs.get(index);
	}

	@Override
	public Typedef getTypedef(String defName) {
		if (null == typedefs) {
			return null;
		}
		int size = typedefs.size();
		if (size <= 0) {
			return null;
		}
		for (int i = 0; i < size; i++) {
			Typedef def = typedefs.get(i);
			if (null == def) {
				continue;
			}
			if (def.getName().equals(defName)) {
				return def;
			}
		}
		return null;
	}

	@Override
	public Typedef removeTypedef(int index) {
		if (null == typedefs) {
			return null;
		}
		if (index >= typedefs.size()) {
			return null;
		}
		Typedef def = typedefs.get(index);
		if (null == def) {
			return null;
		}
		Env env = getEnv();
		// The env entry is dropped by name before the local list changes.
		env.removeDerivedType(def.getName());
		return typedefs.remove(index);
	}

	@Override
	public Typedef removeTypedef(String defName) {
		if (null == typedefs) {
			return null;
		}
		int size = typedefs.size();
		if (size <= 0) {
			return null;
		}
		for (int i = 0; i < size; i++) {
			Typedef def = typedefs.get(i);
			if (null == def) {
				continue;
			}
			if (def.getName().equals(defName)) {
				// Same pairing as removeTypedef(int): the env forgets the derived type before the
				// list entry goes.
				Env env = getEnv();
				env.removeDerivedType(def.getName());
				return typedefs.remove(i);
			}
		}
		return null;
	}

	@Override
	public int getTypedefsNumber() {
		if (null == typedefs) {
			return 0;
		}
		return typedefs.size();
	}

	@Override
	public int getFeaturesNumber() {
		if (null == features) {
			return 0;
		}
		return features.size();
	}

	@Override
	public Feature createFeature(String name) {
		if (null == name) {
			return null;
		}
		try {
			return (Feature) ModelFactory.getModelInstance(newSubEnv(),
					YangKeyword.FEATURE.getKeyword(), name);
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
	public boolean addFeature(Feature feature) {
		if (null == feature) {
			return false;
		}
		if (null == features) {
			features = new ArrayList<Feature>(1);
		}
		Feature preFeature = getFeature(feature.getName());
		if (null != preFeature) {
			return false;
		}
		return features.add(feature);
	}

	@Override
	public ArrayList<String> getAvailableFeatureNames() {
		ArrayList<String> features = null;
		Module curModule = getEnv().getCurModule();
		if (null == curModule) {
			return null;
		}
		// 1. 从本module中找
		if (0 != curModule.getFeaturesNumber()) {
			// The list is created only when a source has something to add, so a module with no
			// reachable features gets null, not an empty list.
			if (null == features) {
				features = new ArrayList<String>(1);
			}
			for (int i = 0; i < curModule.getFeaturesNumber(); i++) {
				Feature feature = curModule.getFeature(i);
				if (null == feature) {
					continue;
				}
				features.add(feature.getName());
			}
		}
		// 2. 从import
		// module中找
		if (0 != curModule.getImportsNumber()) {
			int size = curModule.getImportsNumber();
			for (int i = 0; i < size; i++) {
				Import imp = curModule.getImport(i);
				if (null == imp) {
					continue;
				}
				// An import whose module is null is skipped without error.
				MainModule importedModule = imp.getImportedModule();
				if (null == importedModule) {
					continue;
				}
				if (0 == importedModule.getFeaturesNumber()) {
					continue;
				}
				if (null == features) {
					features = new ArrayList<String>(1);
				}
				for (int j = 0; j < importedModule.getFeaturesNumber(); j++) {
					Feature feature = importedModule.getFeature(j);
					if (null == feature) {
						continue;
					}
					// The prefix is the one written on the import, not a prefix declared by the
					// imported module.
					String name = imp.getPrefix() + ":" + feature.getName();
					features.add(name);
				}

			}
		}
		// 3. 从include
		// module中找
		if (0 != curModule.getIncludesNumber()) {
			int size = curModule.getIncludesNumber();
			for (int i = 0; i < size; i++) {
				Include inc = curModule.getInclude(i);
				if (null == inc) {
					continue;
				}
				SubModule subModule = inc.getInclude();
				if (null == subModule) {
					continue;
				}
				if (0 == subModule.getFeaturesNumber()) {
					continue;
				}
				if (null == features) {
					features = new ArrayList<String>(1);
				}
				for (int j = 0; j < subModule.getFeaturesNumber(); j++) {
					Feature feature = subModule.getFeature(j);
					if (null == feature) {
						continue;
					}
					features.add(feature.getName());
				}

			}
		}
		return features;
	}

	@Override
	public ArrayList<Feature> getAvailableFeatures() {
		ArrayList<Feature> features = null;
		Module curModule = getEnv().getCurModule();
		if (null == curModule) {
			return null;
		}
		// 1. 从本module中找
		if (0 != curModule.getFeaturesNumber()) {
			if (null == features) {
				features = new ArrayList<Feature>(1);
			}
			int size = curModule.getFeaturesNumber();
			for (int i = 0; i < size; i++) {
				Feature feature = curModule.getFeature(i);
				if (null == feature) {
					continue;
				}
				features.add(feature);
			}
		}
		// 2. 从import
		// module中找
		if (0 != curModule.getImportsNumber()) {
			int size = curModule.getImportsNumber();
			for (int i = 0; i < size; i++) {
				Import imp = curModule.getImport(i);
				if (null == imp) {
					continue;
				}
				MainModule importedModule = imp.getImportedModule();
				if (null == importedModule) {
					continue;
				}
				if (0 == importedModule.getFeaturesNumber()) {
					continue;
				}
				if (null == features) {
					features = new ArrayList<Feature>(1);
				}
				int number = importedModule.getFeaturesNumber();
				for (int j = 0; j < number; j++) {
					Feature feature = importedModule.getFeature(j);
					if (null == feature) {
						continue;
					}

					features.add(feature);
				}

			}
		}
		// 3. 从include
		// module中找
		if (0 != curModule.getIncludesNumber()) {
			int size = curModule.getIncludesNumber();
			for (int i = 0; i < size; i++) {
				Include inc = curModule.getInclude(i);
				if (null == inc) {
					continue;
				}
				SubModule subModule = inc.getInclude();
				if (null == subModule) {
					continue;
				}
				if (0 == subModule.getFeaturesNumber()) {
					continue;
				}
				if (null == features) {
					features = new ArrayList<Feature>(1);
				}
				int number = subModule.getFeaturesNumber();
				for (int j = 0; j < number; j++) {
					Feature feature = subModule.getFeature(j);
					if (null == feature) {
						continue;
					}
					features.add(feature);
				}
			}
		}
		return features;
	}

	@Override
	public Feature getFeature(String name) {
		if (null == name) {
			return null;
		}
		if (null == features) {
			return null;
		}
		int size = features.size();
		for (int i = 0; i < size; i++) {
			Feature feature = features.get(i);
			if (feature.getName().equals(name)) {
				return feature;
			}
		}
		return null;
	}

	@Override
	public Feature getFeature(int index) {
		if (null == features) {
			return null;
		}
		return features.get(index);
	}

	@Override
	public Feature removeFeature(int index) {
		if (null == features) {
			return null;
		}
		Feature feature = features.get(index);
		if (null == feature) {
			return null;
		}
		return features.remove(index);
	}

	@Override
	public Feature removeFeature(String name) {
		if (null == name) {
			return null;
		}
		if (null == features) {
			return null;
		}
		int size = features.size();
		for (int i = 0; i < size; i++) {
			Feature feature = features.get(i);
			if (feature.getName().equals(name)) {
				return features.remove(i);
			}
		}
		return null;
	}

	@Override
	public int getIdentitiesNumber() {
		if (null == identities) {
			return 0;
		}
		return identities.size();
	}

	@Override
	public Identity createIdentity(String name) {
		if (null == name) {
			return null;
		}
		try {
			return (Identity) ModelFactory.getModelInstance(newSubEnv(),
					YangKeyword.IDENTITY.getKeyword(), name);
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
	public boolean addIdentity(Identity identity) {
		if (null == identity) {
			return false;
		}
		if (null == identities) {
			identities = new ArrayList<Identity>(1);
		}
		Identity preIdentity = getIdentity(identity.getName());
		if (null != preIdentity) {
			return false;
		}
		return identities.add(identity);
	}

	@Override
	public ArrayList<String> getAvailableIdentityNames() {
		ArrayList<String> identities = null;
		Module curModule = getEnv().getCurModule();
		if (null == curModule) {
			return null;
		}
		// 1. 从本module中找
		if (0 != curModule.getIdentitiesNumber()) {
			if (null == identities) {
				identities = new ArrayList<String>(1);
			}
			for (int i = 0; i < curModule.getIdentitiesNumber(); i++) {
				Identity identity = curModule.getIdentity(i);
				if (null == identity) {
					continue;
				}
				identities.add(identity.getName());
			}
		}
		// 2. 从import
		// module中找
		if (0 != curModule.getImportsNumber()) {
			int size = curModule.getImportsNumber();
			for (int i = 0; i < size; i++) {
				Import imp = curModule.getImport(i);
				if (null == imp) {
					continue;
				}
				MainModule importedModule = imp.getImportedModule();
				if (null == importedModule) {
					continue;
				}
				if (0 == importedModule.getIdentitiesNumber()) {
					continue;
				}
				if (null == identities) {
					identities = new ArrayList<String>(1);
				}
				for (int j = 0; j < importedModule.getIdentitiesNumber(); j++) {
					Identity identity = importedModule.getIdentity(j);
					if (null == identity) {
						continue;
					}
					String name = imp.getPrefix() + ":" + identity.getName();
					identities.add(name);
				}

			}
		}
		// 3. 从include
		// module中找
		if (0 != curModule.getIncludesNumber()) {
			int size = curModule.getIncludesNumber();
			for (int i = 0; i < size; i++) {
				Include inc = curModule.getInclude(i);
				if (null == inc) {
					continue;
				}
				SubModule subModule = inc.getInclude();
				if (null == subModule) {
					continue;
				}
				if (0 == subModule.getIdentitiesNumber()) {
					continue;
				}
				if (null == identities) {
					identities = new ArrayList<String>(1);
				}
				for (int j = 0; j < subModule.getIdentitiesNumber(); j++) {
					Identity identity = subModule.getIdentity(j);
					if (null == identity) {
						continue;
					}
					identities.add(identity.getName());
				}

			}
		}
		return identities;
	}

	@Override
	public ArrayList<Identity> getAvailableIdentities() {
		ArrayList<Identity> identities = null;
		Module curModule = getEnv().getCurModule();
		if (null == curModule) {
			return null;
		}
		// 1. 从本module中找
		if (0 != curModule.getIdentitiesNumber()) {
			if (null == identities) {
				identities = new ArrayList<Identity>(1);
			}
			for (int i = 0; i < curModule.getIdentitiesNumber(); i++) {
				Identity identity = curModule.getIdentity(i);
				if (null == identity) {
					continue;
				}
				identities.add(identity);
			}
		}
		// 2. 从import
		// module中找
		if (0 != curModule.getImportsNumber()) {
			int size = curModule.getImportsNumber();
			for (int i = 0; i < size; i++) {
				Import imp = curModule.getImport(i);
				if (null == imp) {
					continue;
				}
				MainModule importedModule = imp.getImportedModule();
				if (null == importedModule) {
					continue;
				}
				if (0 == importedModule.getIdentitiesNumber()) {
					continue;
				}
				if (null == identities) {
					identities = new ArrayList<Identity>(1);
				}
				for (int j = 0; j < importedModule.getIdentitiesNumber(); j++) {
					Identity identity = importedModule.getIdentity(j);
					if (null == identity) {
						continue;
					}
					identities.add(identity);
				}

			}
		}
		// 3. 从include
		// module中找
		if (0 != curModule.getIncludesNumber()) {
			int size = curModule.getIncludesNumber();
			for (int i = 0; i < size; i++) {
				Include inc = curModule.getInclude(i);
				if (null == inc) {
					continue;
				}
				SubModule subModule = inc.getInclude();
				if (null == subModule) {
					continue;
				}
				if (0 == subModule.getIdentitiesNumber()) {
					continue;
				}
				if (null == identities) {
					identities = new ArrayList<Identity>(1);
				}
				for (int j = 0; j < subModule.getIdentitiesNumber(); j++) {
					Identity identity = subModule.getIdentity(j);
					if (null == identity) {
						continue;
					}
					identities.add(identity);
				}

			}
		}
		return identities;
	}

	@Override
	public Identity getIdentity(String name) {
		if (null == name) {
			return null;
		}
		if (null == identities) {
			return null;
		}
		int size = identities.size();
		for (int i = 0; i < size; i++) {
			Identity identity = identities.get(i);
			if (identity.getName().equals(name)) {
				return identity;
			}
		}
		return null;
	}

	@Override
	public Identity getIdentity(int index) {
		if (null == identities) {
			return null;
		}
		return identities.get(index);
	}

	@Override
	public Identity removeIdentity(int index) {
		if (null == identities) {
			return null;
		}
		Identity identity = identities.get(index);
		if (null == identity) {
			return null;
		}
		return identities.remove(index);
	}

	@Override
	public Identity removeIdentity(String name) {
		if (null == name) {
			return null;
		}
		if (null == identities) {
			return null;
		}
		int size = identities.size();
		for (int i = 0; i < size; i++) {
			Identity identity = identities.get(i);
			if (identity.getName().equals(name)) {
				return identities.remove(i);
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

	@Override
	public Augment createAugment(String name) {
		if (null == name) {
			return null;
		}
		try {
			return (Augment) ModelFactory.getModelInstance(newSubEnv(),
					YangKeyword.AUGMENT.getKeyword(), name);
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
	public boolean addAugment(Augment augment) {
		if (null == augment) {
			return false;
		}
		if (null == augments) {
			augments = new ArrayList<Augment>(1);
		}
		return augments.add(augment);
	}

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

	@Override
	public Augment removeAugment(int index) {
		if (null == augments) {
			return null;
		}
		if (index >= augments.size()) {
			return null;
		}
		Augment augment = augments.get(index);
		if (null == augment) {
			return null;
		}
		return augments.remove(index);
	}

	@Override
	public int getGroupingsNumber() {
		if (null == groupings) {
			return 0;
		}
		return groupings.size();
	}

	@Override
	public Grouping createGrouping(String name) {
		if (null == name) {
			return null;
		}
		try {
			return (Grouping) ModelFactory.getModelInstance(newSubEnv(),
					YangKeyword.GROUPING.getKeyword(), name);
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
	public boolean addGrouping(Grouping grouping) {
		if (null == grouping) {
			return false;
		}
		if (null == groupings) {
			groupings = new ArrayList<Grouping>(1);
		}
		Grouping preGrouping = getGrouping(grouping.getName());
		if (null != preGrouping) {
			return false;
		}
		if (!groupings.add(grouping)) {
			return false;
		}
		Env env = getEnv();
		return env.addGrouping(grouping);

	}

	@Override
	public Grouping getGrouping(int index) {
		if (null == groupings) {
			return null;
		}
		if (index >= groupings.size()) {
			return null;
		}
		return groupings.get(index);
	}

	@Override
	public Grouping getGrouping(String name) {
		if (null == groupings) {
			return null;
		}
		int size = groupings.size();
		if (size <= 0) {
			return null;
		}
		for (int i = 0; i < size; i++) {
			Grouping grouping = groupings.get(i);
			if (null == grouping) {
				continue;
			}
			if (grouping.getName().equals(name)) {
				return grouping;
			}
		}
		return null;
	}

	@Override
	public Grouping removeGrouping(int index) {
		if (null == groupings) {
			return null;
		}
		if (index >= groupings.size()) {
			return null;
		}
		Grouping grouping = groupings.get(index);
		if (null == grouping) {
			return null;
		}
		Env env = getEnv();
		env.removeGrouping(grouping.getName());
		return groupings.remove(index);
	}

	@Override
	public Grouping removeGrouping(String name) {
		if (null == groupings) {
			return null;
		}
		int size = groupings.size();
		if (size <= 0) {
			return null;
		}
		for (int i = 0; i < size; i++) {
			Grouping grouping = groupings.get(i);
			if (null == grouping) {
				continue;
			}
			if (grouping.getName().equals(name)) {
				Env env = getEnv();
				env.removeGrouping(name);
				return groupings.remove(i);
			}
		}
		return null;
	}

	@Override
	public int getDeviationsNumber() {
		if (null == deviations) {
			return 0;
		}
		return deviations.size();
	}

	@Override
	public Deviation createDeviation(String name) {
		if (null == name) {
			return null;
		}
		try {
			return (Deviation) ModelFactory.getModelInstance(newSubEnv(),
					YangKeyword.DEVIATION.getKeyword(), name);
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
	public boolean addDeviation(Deviation deviation) {
		if (null == deviation) {
			return false;
		}
		if (null == deviations) {
			deviations = new ArrayList<Deviation>(1);
		}
		return deviations.add(deviation);
	}

	@Override
	public Deviation getDeviation(int index) {
		if (null == deviations) {
			return null;
		}
		if (index >= deviations.size()) {
			return null;
		}
		return deviations.get(index);
	}

	@Override
	public Deviation removeDeviation(int index) {
		if (null == deviations) {
			return null;
		}
		if (index >= deviations.size()) {
			return null;
		}
		Deviation deviation = deviations.get(index);
		if (null == deviation) {
			return null;
		}
		return deviations.remove(index);
	}

	@Override
	public int getNotificationsNumber() {
		if (null == notifications) {
			return 0;
		}
		return notifications.size();
	}

	@Override
	public Notification createNotification(String name) {
		if (null == name) {
			return null;
		}
		try {
			return (Notification) ModelFactory.getModelInstance(newSubEnv(),
					YangKeyword.NOTIFICATION.getKeyword(), name);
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
	public boolean addNotification(Notification notification)
			throws ModelException {
		if (null == notification) {
			return false;
		}
		if (null == notifications) {
			notifications = new ArrayList<Notification>(1);
		}
		Notification preNotification = getNotification(notification.getName());
		if (null != preNotification) {
			return false;
		}
		for (int i = 0; i < getDataDefsNumber(); i++) {
			DataDefElement datadef = getDataDef(i);
			if (null != datadef) {
				ModelElement preElement = datadef.checkNameConflict(notification
						.getName());
				if (null != preElement) {

					throw new ModelException(
							ErrTag.ERROR,
							notification,
							"duplicated defintion occurs, path:"
									+ ModelUtil.getElementName(preElement)
									+ " current path:"
									+ ModelUtil.getElementName(notification));
				}
			}
		}
		return notifications.add(notification);
	}

	@Override
	public Notification getNotification(int index) {
		if (null == notifications) {
			return null;
		}
		if (index >= notifications.size()) {
			return null;
		}
		return notifications.get(index);
	}

	@Override
	public Notification getNotification(String name) {
		if (null == notifications) {
			return null;
		}
		int size = notifications.size();
		if (size <= 0) {
			return null;
		}
		for (int i = 0; i < size; i++) {
			Notification notification = notifications.get(i);
			if (null == notification) {
				continue;
			}
			if (notification.getName().equals(name)) {
				return notification;
			}
		}
		return null;
	}

	@Override
	public Notification removeNotification(int index) {
		if (null == notifications) {
			return null;
		}
		if (index >= notifications.size()) {
			return null;
		}
		Notification notification = notifications.get(index);
		if (notification == null) {
			return null;
		}
		return notifications.remove(index);
	}

	@Override
	public Notification removeNotification(String name) {
		if (null == notifications) {
			return null;
		}
		int size = notifications.size();
		if (size <= 0) {
			return null;
		}
		for (int i = 0; i < size; i++) {
			Notification notification = notifications.get(i);
			if (null == notification) {
				continue;
			}
			if (notification.getName().equals(name)) {
				return notifications.remove(i);
			}
		}
		return null;
	}

	@Override
	public int getRpcsNumber() {
		if (null == rpcs) {
			return 0;
		}
		return rpcs.size();
	}

	@Override
	public Rpc createRpc(String name) {
		if (null == name) {
			return null;
		}
		try {
			return (Rpc) ModelFactory.getModelInstance(newSubEnv(),
					YangKeyword.RPC.getKeyword(), name);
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
	public boolean addRpc(Rpc rpc) throws ModelException {
		if (null == rpc) {
			return false;
		}
		if (null == rpcs) {
			rpcs = new ArrayList<Rpc>(1);
		}
		Rpc preRpc = getRpc(rpc.getName());
		if (null != preRpc) {
			return false;
		}
		for (int i = 0; i < getDataDefsNumber(); i++) {
			DataDefElement datadef = getDataDef(i);
			if (null != datadef) {
				ModelElement preElement = datadef.checkNameConflict(rpc
						.getName());
				if (null != preElement) {

					throw new ModelException(ErrTag.ERROR, rpc,
							"duplicated defintion occurs, path:"
									+ ModelUtil.getElementName(preElement)
									+ " current path:"
									+ ModelUtil.getElementName(rpc));
				}
			}
		}
		return rpcs.add(rpc);
	}

	@Override
	public Rpc getRpc(int index) {
		if (null == rpcs) {
			return null;
		}
		if (index >= rpcs.size()) {
			return null;
		}
		return rpcs.get(index);
	}

	@Override
	public Rpc getRpc(String name) {
		if (null == rpcs) {
			return null;
		}
		int size = rpcs.size();
		if (size <= 0) {
			return null;
		}
		for (int i = 0; i < size; i++) {
			Rpc rpc = rpcs.get(i);
			if (null == rpc) {
				continue;
			}
			if (rpc.getName().equals(name)) {
				return rpc;
			}
		}
		return null;
	}

	@Override
	public Rpc removeRpc(int index) {
		if (null == rpcs) {
			return null;
		}
		if (index >= rpcs.size()) {
			return null;
		}
		Rpc rpc = rpcs.get(index);
		if (null == rpc) {
			return null;
		}
		return rpcs.remove(index);
	}

	@Override
	public Rpc removeRpc(String name) {
		if (null == rpcs) {
			return null;
		}
		int size = rpcs.size();
		if (size <= 0) {
			return null;
		}
		for (int i = 0; i < size; i++) {
			Rpc rpc = rpcs.get(i);
			if (null == rpc) {
				continue;
			}
			if (rpc.getName().equals(name)) {
				return rpcs.remove(i);
			}
		}
		return null;
	}

	@Override
	public Container createContainer(String name) {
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

	@Override
	public boolean addContainer(Container container) throws ModelException {
		return addDataDef(container);
	}

	@Override
	public Container getContainer(String name) {
		if (null == name) {
			return null;
		}
		int size = getDataDefsNumber();
		for (int i = 0; i < size; i++) {
			DataDefElement dataDef = getDataDef(i);
			if (null != dataDef) {
				if (dataDef instanceof Container
						&& dataDef.getName().equals(name)) {
					return (Container) dataDef;
				}
			}
		}
		return null;
	}

	@Override
	public Container removeContainer(String name) {
		if (null == name) {
			return null;
		}
		int size = getDataDefsNumber();
		for (int i = 0; i < size; i++) {
			DataDefElement dataDef = getDataDef(i);
			if (null != dataDef) {
				if (dataDef instanceof Container
						&& dataDef.getName().equals(name)) {
					return (Container) removeDataDef(i);
				}
			}
		}
		return null;
	}

	@Override
	public Choice createChoice(String name) {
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
		// Goes through addDataDef, where a choice is checked by its data sons' names.
		return addDataDef(choice);
	}

	@Override
	public Choice getChoice(String name) {
		if (null == name) {
			return null;
		}
		int size = getDataDefsNumber();
		for (int i = 0; i < size; i++) {
			DataDefElement dataDef = getDataDef(i);
			if (null != dataDef) {
				if (dataDef instanceof Choice && dataDef.getName().equals(name)) {
					return (Choice) dataDef;
				}
			}
		}
		return null;
	}

	@Override
	public Choice removeChoice(String name) {
		if (null == name) {
			return null;
		}
		int size = getDataDefsNumber();
		for (int i = 0; i < size; i++) {
			DataDefElement dataDef = getDataDef(i);
			if (null != dataDef) {
				if (dataDef instanceof Choice && dataDef.getName().equals(name)) {
					return (Choice) removeDataDef(i);
				}
			}
		}
		return null;
	}

	@Override
	public YangList createList(String name) {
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
		// Like addContainer, the name is checked against rpcs and notifications first.
		return addDataDef(list);
	}

	@Override
	public YangList getList(String name) {
		if (null == name) {
			return null;
		}
		int size = getDataDefsNumber();
		for (int i = 0; i < size; i++) {
			DataDefElement dataDef = getDataDef(i);
			if (null != dataDef) {
				if (dataDef instanceof YangList && dataDef.getName().equals(name)) {
					return (YangList) dataDef;
				}
			}
		}
		return null;
	}

	@Override
	public YangList removeList(String name) {
		if (null == name) {
			return null;
		}
		int size = getDataDefsNumber();
		for (int i = 0; i < size; i++) {
			DataDefElement dataDef = getDataDef(i);
			if (null != dataDef) {
				if (dataDef instanceof YangList && dataDef.getName().equals(name)) {
					return (YangList) removeDataDef(i);
				}
			}
		}
		return null;
	}

	@Override
	public Leaf createLeaf(String name) {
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
		// Like addContainer, this may throw on a name conflict.
		return addDataDef(leaf);
	}

	@Override
	public Leaf getLeaf(String name) {
		if (null == name) {
			return null;
		}
		int size = getDataDefsNumber();
		for (int i = 0; i < size; i++) {
			DataDefElement dataDef = getDataDef(i);
			if (null != dataDef) {
				if (dataDef instanceof Leaf && dataDef.getName().equals(name)) {
					return (Leaf) dataDef;
				}
			}
		}
		return null;
	}

	@Override
	public Leaf removeLeaf(String name) {
		if (null == name) {
			return null;
		}
		int size = getDataDefsNumber();
		for (int i = 0; i < size; i++) {
			DataDefElement dataDef = getDataDef(i);
			if (null != dataDef) {
				if (dataDef instanceof Leaf && dataDef.getName().equals(name)) {
					return (Leaf) removeDataDef(i);
				}
			}
		}
		return null;
	}

	@Override
	public LeafList createLeafList(String name) {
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
		// Like addContainer, this may throw on a name conflict.
		return addDataDef(list);
	}

	@Override
	public LeafList getLeafList(String name) {
		if (null == name) {
			return null;
		}
		int size = getDataDefsNumber();
		for (int i = 0; i < size; i++) {
			DataDefElement dataDef = getDataDef(i);
			if (null != dataDef) {
				if (dataDef instanceof LeafList && dataDef.getName().equals(name)) {
					return (LeafList) dataDef;
				}
			}
		}
		return null;
	}

	@Override
	public LeafList removeLeafList(String name) {
		if (null == name) {
			return null;
		}
		int size = getDataDefsNumber();
		for (int i = 0; i < size; i++) {
			DataDefElement dataDef = getDataDef(i);
			if (null != dataDef) {
				if (dataDef instanceof LeafList
						&& dataDef.getName().equals(name)) {
					return (LeafList) removeDataDef(i);
				}
			}
		}
		return null;
	}

	@Override
	public Anyxml createAnyxml(String name) {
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
		// Like addContainer, this may throw on a name conflict.
		return addDataDef(xml);
	}

	@Override
	public Anyxml getAnyxml(String name) {
		if (null == name) {
			return null;
		}
		int size = getDataDefsNumber();
		for (int i = 0; i < size; i++) {
			DataDefElement dataDef = getDataDef(i);
			if (null != dataDef) {
				if (dataDef instanceof Anyxml && dataDef.getName().equals(name)) {
					return (Anyxml) dataDef;
				}
			}
		}
		return null;
	}

	@Override
	public Anyxml removeAnyxml(String name) {
		if (null == name) {
			return null;
		}
		int size = getDataDefsNumber();
		for (int i = 0; i < size; i++) {
			DataDefElement dataDef = getDataDef(i);
			if (null != dataDef) {
				if (dataDef instanceof Anyxml
						&& dataDef.getName().equals(name)) {
					return (Anyxml) removeDataDef(i);
				}
			}
		}
		return null;
	}

	@Override
	public String getYangVersion() {
		return this.yangVersion;
	}

	@Override
	public void setYangVersion(String version) {
		if (!version.equals("1") && !version.equals("1.1")) {
			return;
		}
		this.yangVersion = version;
	}

	@Override
	public Node getNode(String name) {
		return dataDefs.getNode(name);
	}

	@Override
	public Node removeNode(String name) {
		return dataDefs.removeNode(name);
	}

	@Override
	public ArrayList<Module> getModulesByPrefix(String prefix) {
		if (null == prefix) {
			return null;
		}
		boolean isSelfPrefix = false;
		ArrayList<Module> modules = null;
		if (this instanceof MainModule) {
			if (null == ((MainModule) this).getPrefix()) {
				return null;
			}
			if (((MainModule) this).getPrefix().equals(prefix)) {
				isSelfPrefix = true;
			}
		} else {
			if (((SubModule) this).getBelongsto().getPrefix().equals(prefix)) {
				isSelfPrefix = true;
			} else {
				isSelfPrefix = false;
			}
		}
		Module module = null;
		if (isSelfPrefix) {
			module = this;
		} else {
			int importNumber = getImportsNumber();
			if (0 == importNumber) {
				module = null;
			} else {
				for (int i = 0; i < importNumber; i++) {
					Import imp = getImport(i);
					if (null == imp) {
						continue;
					}
					if (imp.getPrefix().equals(prefix)) {
						// The loop stops at the first matching prefix even when that import's
						// module is null, which then makes the method return null.
						module = imp.getImportedModule();
						break;
					}
				}
			}
		}
		if (null == module) {
			return null;
		}
		if (null == modules) {
			modules = new ArrayList<Module>(1);
		}
		modules.add(module);
		// include的submodule也算
		int size = module.getIncludesNumber();
		for (int i = 0; i < size; i++) {
			Include include = module.getInclude(i);
			if (null != include) {
				SubModule submodule = include.getInclude();
				if (null != submodule) {
					modules.add(submodule);
				}
			}
		}
		return modules;
	}

	@Override
	public String getModulePrefix(Module module) {
		if (null == module) {
			return null;
		}
		if (equals(module)) {
			if (this instanceof MainModule) {
				return ((MainModule) this).getPrefix();
			}
			// Not a main module, so module, being this one, is a submodule.
			SubModule subModule = (SubModule) module;
			return subModule.getBelongsto().getPrefix();
		} else {
			int importNumber = getImportsNumber();
			if (0 == importNumber) {
				return null;
			}
			for (int i = 0; i < importNumber; i++) {
				Import imp = getImport(i);
				if (null == imp) {
					continue;
				}
				if (imp.getName().equals(module.getName())) {
					return imp.getPrefix();
				}
			}
		}
		return null;
	}

	@Override
	public void update() throws ModelException {

	}

	@Override
	public boolean isSelfPrefix(String prefix) {
		if (null == prefix) {
			return false;
		}
		boolean isSelfPrefix = false;
		if (this instanceof MainModule) {
			if (((MainModule) this).getPrefix().equals(prefix)) {
				isSelfPrefix = true;
			}
		} else {
			if (((SubModule) this).getBelongsto().getPrefix().equals(prefix)) {
				isSelfPrefix = true;
			} else {
				isSelfPrefix = false;
			}
		}
		return isSelfPrefix;
	}

	@Override
	public String getSelfPrefix() {
		if (this instanceof MainModule) {
			return ((MainModule) this).getPrefix();
		} else {
			return ((SubModule) this).getBelongsto().getPrefix();
		}
	}

	@Override
	public MainModule getMainModuleByPrefix(String prefix) {
		if (this instanceof MainModule) {
			if (null == prefix)
				return (MainModule) this;

			if (prefix.equals(((MainModule) this).getPrefix()))
				return (MainModule) this;
		} else {
			SubModule sm = (SubModule) this;
			BelongsTo belongs = sm.getBelongsto();
			if (null == prefix)
				prefix = belongs.getPrefix();

			if (prefix.equals(belongs.getPrefix()))
				return sm.getMainModule();
		}

		for (int i = 0; i < getImportsNumber(); i++) {
			Import imp = getImport(i);
			if (null == imp)
				continue;
			if (prefix.equals(imp.getPrefix())) {
				// The assert runs only with assertions enabled; without them a null imported
				// module is returned as is.
				assert (null != imp.getImportedModule());
				return imp.getImportedModule();
			}
		}
		return null;
	}

}
