/*
 * Holds the schema-tree view of an anydata node: its config and mandatory flags and its must
 * constraints, copied from the AnyData model element when the node is created. The must list can
 * then be edited by index or by condition name. processDeviation rewrites config, mandatory, musts
 * and unknown statements according to each deviate's name. validate combines the parent class's
 * result with the result of every stored must.
 */
package com.huawei.vrp.yang.model.impl;

import com.huawei.vrp.util.ErrTag;
import com.huawei.vrp.yang.model.AnyData;
import com.huawei.vrp.yang.model.Deviate;
import com.huawei.vrp.yang.model.Deviation;
import com.huawei.vrp.yang.model.ModelException;
import com.huawei.vrp.yang.model.Must;
import com.huawei.vrp.yang.model.SchemaAnyData;
import com.huawei.vrp.yang.model.YangUnknown;
import com.huawei.vrp.yang.model.util.Validator;

import java.util.ArrayList;

public class SchemaAnyDataImpl extends SchemaNodeImpl implements SchemaAnyData 
{	
	/**
	 * Config and madatory are Boolean so that null can mean the statement is absent; the add and
	 * delete deviation paths depend on that difference.
	 */
	private Boolean config;
	private Boolean madatory;
	/**
	 * Null until the first must is stored. Entries are matched by Must.getName, which the lookup
	 * methods call a condition.
	 */
	private ArrayList<Must> musts;
	/**
	 * Copies the flags and every non-null must of refNode. Unlike addMust, this does not skip a
	 * must whose name is already present.
	 */
	protected SchemaAnyDataImpl(String name,AnyData refNode) 
	{
		super(name,refNode);
		this.setConfig(refNode.isConfig());
		this.setMandatory(refNode.isMandatory());
		for(int i=0;i<refNode.getMustsNumber();i++)
		{
			Must must = refNode.getMust(i);
			if(null!=must)
			{
				if(null==musts)
					musts = new ArrayList<Must>();
				musts.add(must);
			}
		}
	}
	@Override
	public void setMandatory(Boolean mandatory) {
		this.madatory = mandatory;
	}
	@Override
	public Boolean isMandatory() {
		return madatory;
	}
	@Override
	public Boolean isConfig() {
		return config;
	}
	@Override
	public void setConfig(Boolean config) {
		this.config = config;
	}
	@Override
	public boolean addMust(Must must) {
		if (null == must) {
            return false;
        }
		// Musts are unique by name here: a second must with an equal name is refused with false,
		// and processDeviation turns that refusal into an error.
		if (null != getMust(must.getName())) {
            return false;
        }
		if (null == musts) {
            musts = new ArrayList<Must>();
        }
		return musts.add(must);
	}
	@Override
	public Must getMust(int index) {
		if (null == musts) {
            return null;
        }
		// An index past the end yields null rather than an exception, but a negative index still
		// reaches ArrayList.get and throws.
		if (index >= musts.size()) {
            return null;
        }
        return musts.get(index);
	}
	@Override
	public Must getMust(String condition) {
		if (null == musts) {
            return null;
        }
		for (Must must : musts) {
			if (null == must) {
                continue;
            }
			// Null entries are skipped, and the first must whose name equals condition is
			// returned.
			if (must.getName().equals(condition)) {
                return must;
            }
		}
		return null;
	}

	@Override
	public Must removeMust(int index) {
		if (null == musts) {
            return null;
        }
		if (index >= musts.size()) {
            return null;
        }
        return musts.remove(index);
	}

	@Override
	public Must removeMust(String condition) {
		if (null == musts) {
            return null;
        }
		// index counts every slot, including null entries, so it stays aligned with the list
		// position passed to remove. Returning right after the removal ends the loop before the
		// iterator can notice that the list changed.
		int index = 0;
		for (Must must : musts) {
			if (null != must) {
				if (must.getName().equals(condition)) {
                    return musts.remove(index);
                }
			}
			index++;
		}
		return null;
	}

	@Override
	public int getMustsNumber() {
		if (null == musts) {
            return 0;
        }
		return musts.size();
	}
	@Override
	public boolean processDeviation(Deviation deviation) throws ModelException {
        if (null == deviation) {
            return false;
        }
        // Applies each deviate in order and stops at the first failure with a ModelException;
        // deviates already applied stay applied. The method returns false only when deviation is
        // null.
        int deviatesNumber = deviation.getDeviatesNumber();
        for (int i = 0; i < deviatesNumber; i++) {
            Deviate deviate = deviation.getDeviate(i);
            if (null == deviate) {
                continue;
            }
            // A deviate carrying unique, default, max-elements, min-elements, type or units is
            // rejected whatever its name. Only config, mandatory, musts and unknowns are handled
            // below.
            if (0 != deviate.getUniquesNumber() || null != deviate.getDefaultValue() || null != deviate.getMaxElements()
                    || null != deviate.getMinElements() || null != deviate.getType() || null != deviate.getUnits()) {
                throw new ModelException(ErrTag.ERROR, deviation, "unrecognized substatement is found in target node.");
            }

            // not-supported marks the node as not in use, and none of the other substatements of
            // that deviate are applied.
            if (deviate.getName().equals("not-supported")) {
                setInUse(false);
            } else if (deviate.getName().equals("add")) {
                // add may only introduce a flag the node lacks. If config is already set, even to
                // the same value, the deviate fails.
                if (null != deviate.isConfig()) {
                    if (null != isConfig()) {
                        throw new ModelException(ErrTag.ERROR, deviation,
                                "config substatement already exists in target node.");
                    } else {
                        setConfig(deviate.isConfig());
                    }
                }

                if (null != deviate.isMandatory()) {
                    if (null != isMandatory()) {
                        throw new ModelException(ErrTag.ERROR, deviation,
                                "mandatory substatement already exists in target node.");
                    } else {
                        setMandatory(deviate.isMandatory());
                    }
                }

                // Each must goes through addMust, so one whose name already exists fails, while
                // musts added earlier in the same loop stay.
                if (0 != deviate.getMustsNumber()) {
                    for (int j = 0; j < deviate.getMustsNumber(); j++) {
                        Must must = deviate.getMust(j);
                        if (null == must) {
                            continue;
                        }
                        if (!addMust(must)) {
                            throw new ModelException(ErrTag.ERROR, deviation,
                                    "must substatement with same condition already exists in target node.");
                        }
                    }
                }
                
                // Unknowns go through addUnknown from the parent class, and a refusal is reported
                // as an error.
                if (0 != deviate.getUnknownsNumber()) {
                    for (int j = 0; j < deviate.getUnknownsNumber(); j++) {
                        YangUnknown unknown = deviate.getUnknown(j);
                        if (null == unknown) {
                            continue;
                        }
                        if (!addUnknown(unknown)) {
                            throw new ModelException(ErrTag.ERROR, deviation,
                                    "unknown substatement" + unknown.toString() + " already exists in target node.");
                        }
                    }
                }
            } else if (deviate.getName().equals("delete")) {
                // delete needs the flag to be present with the same value. For example, a deviate
                // with config false against a node with config true throws, while false against
                // false clears the node's config to null.
                if (null != deviate.isConfig()) {
                    if (null == isConfig()) {
                        throw new ModelException(ErrTag.ERROR, deviation,
                                "there is no config substatement in target node.");
                    } else {
                        if (deviate.isConfig().booleanValue() != isConfig().booleanValue()) {
                            throw new ModelException(ErrTag.ERROR, deviation,
                                    "the value of config substatement in target node is not the same with deviation.");
                        } else {
                            setConfig(null);
                        }
                    }
                }

                if (null != deviate.isMandatory()) {
                    if (null == isMandatory()) {
                        throw new ModelException(ErrTag.ERROR, deviation,
                                "there is no mandatory substatement in target node.");
                    } else {
                        if (deviate.isMandatory().booleanValue() != isMandatory().booleanValue()) {
                            throw new ModelException(ErrTag.ERROR, deviation,
                                    "the value of mandatory substatement in target node is not the same with deviation.");
                        } else {
                            setMandatory(null);
                        }
                    }
                }

                // Each listed must is removed by name, and a name with no match throws.
                if (0 != deviate.getMustsNumber()) {
                    for (int j = 0; j < deviate.getMustsNumber(); j++) {
                        Must must = deviate.getMust(j);
                        if (null == must) {
                            continue;
                        }
                        if (null == removeMust(must.getName())) {
                            throw new ModelException(ErrTag.ERROR, deviation,
                                    "must substatement with same condition has not found in target node.");
                        }
                    }
                }

                if (0 != deviate.getUnknownsNumber()) {
                    for (int j = 0; j < deviate.getUnknownsNumber(); j++) {
                        YangUnknown unknown = deviate.getUnknown(j);
                        if (null == unknown) {
                            continue;
                        }
                        // Unknowns are matched on both keyword and name.
                        if (null == removeUnknown(unknown.getKeyword(), unknown.getName())) {
                            throw new ModelException(ErrTag.ERROR, deviation,
                                    "unknown substatement:" + unknown.toString() + " has not found in target node.");
                        }
                    }
                }
            } else {
                // Any other deviate name is treated as a replacement: the flag must already be
                // set, and it then takes the deviate's value.
                if (null != deviate.isConfig()) {
                    if (null == isConfig()) {
                        throw new ModelException(ErrTag.ERROR, deviation,
                                "there is no config substatement in target node.");
                    } else {
                        setConfig(deviate.isConfig());
                    }
                }

                if (null != deviate.isMandatory()) {
                    if (null == isMandatory()) {
                        throw new ModelException(ErrTag.ERROR, deviation,
                                "there is no mandatory substatement in target node.");
                    } else {
                        setMandatory(deviate.isMandatory());
                    }
                }

                if (0 != deviate.getMustsNumber()) {
                    for (int j = 0; j < deviate.getMustsNumber(); j++) {
                        Must must = deviate.getMust(j);
                        if (null == must) {
                            continue;
                        }

                        // A must is replaced by removing it by name and then adding the deviate's
                        // must, so the new one ends up at the end of the list rather than in the
                        // old position.
                        if (null == removeMust(must.getName())) {
                            throw new ModelException(ErrTag.ERROR, deviation,
                                    "must substatement with same condition has not found in target node.");
                        }

                        addMust(must);
                    }
                }

                if (0 != deviate.getUnknownsNumber()) {
                    for (int j = 0; j < deviate.getUnknownsNumber(); j++) {
                        YangUnknown unknown = deviate.getUnknown(j);
                        if (null == unknown) {
                            continue;
                        }

                        if (null == removeUnknown(unknown.getKeyword(), unknown.getName())) {
                            throw new ModelException(ErrTag.ERROR, deviation,
                                    "unknown substatement:" + unknown.toString() + " has not found in target node.");
                        }

                        // Unknowns are replaced the same way, removed by keyword and name and then
                        // added back.
                        addUnknown(unknown);
                    }
                }
            }
        }
        return true;
    }
	@Override
	public Validator validate() {
		// Merges the parent class's result with the result of every non-null must, in list order.
		Validator validator = new Validator();
		Validator sValidator = super.validate();
		validator.copy(sValidator);
		for (int i = 0; i < getMustsNumber(); i++) {
			if (null == getMust(i)) {
				continue;
			} else {
				Must must = getMust(i);
				Validator mustValidator = must.validate();
				validator.copy(mustValidator);
			}
		}

		return validator;
	}
}
