/*
 * Schema-tree node for an anyxml statement that copies config, mandatory and the non-null must
 * statements from its parsed statement when built, then lets deviations edit those copies.
 * processDeviation walks each deviate of a deviation and dispatches on its name to not-supported,
 * add, delete or replace. Those branches read and change the node only through the same getters,
 * setters and must-list methods that outside callers use. validate merges the base node's result
 * with each held must's own validation.
 */
package com.huawei.vrp.yang.model.impl;

import com.huawei.vrp.util.ErrTag;
import com.huawei.vrp.yang.model.Anyxml;
import com.huawei.vrp.yang.model.Deviate;
import com.huawei.vrp.yang.model.Deviation;
import com.huawei.vrp.yang.model.ModelException;
import com.huawei.vrp.yang.model.Must;
import com.huawei.vrp.yang.model.SchemaAnyxml;
import com.huawei.vrp.yang.model.YangUnknown;
import com.huawei.vrp.yang.model.util.Validator;

import java.util.ArrayList;

/**
 * anyxml node instance in schema tree.
 */
public class SchemaAnyxmlImpl extends SchemaNodeImpl implements SchemaAnyxml {
    /**
     * Tri-state value: null means the node has no config substatement. The add, delete and replace
     * deviations test for this null to decide whether the substatement exists, so false and null
     * are not interchangeable.
     */
    private Boolean config;

    /**
     * Same tri-state rule as config: null means no mandatory substatement, and a delete deviation
     * restores that null.
     */
    private Boolean madatory;

    /**
     * Must statements in insertion order. The list stays null until the first must is stored, so
     * every accessor treats null as an empty list.
     */
    private ArrayList<Must> musts;

    /**
     * refNode must not be null, since it is dereferenced at once. Non-null musts are appended
     * straight to the list, so addMust's duplicate-name check is not applied to them.
     */
    protected SchemaAnyxmlImpl (String name, Anyxml refNode) {
        super(name, refNode);
        setConfig(refNode.isConfig());
        setMandatory(refNode.isMandatory());

        for (int i = 0; i < refNode.getMustsNumber(); i++) {
            Must must = refNode.getMust(i);
            if (null != must) {
                if (null == musts) {
                    musts = new ArrayList<Must>();
                }
                musts.add(must);
            }
        }
    }

    @Override
    public void setMandatory(Boolean mandatory) {
        madatory = mandatory;
    }

    @Override
    public Boolean isMandatory() {
        return madatory;
    }

    @Override
    public Boolean isConfig() {
        return this.config;
    }

    @Override
    public void setConfig(Boolean config) {
        this.config = config;
    }

    /**
     * Gives false and leaves the list unchanged for a null must or for one whose getName() equals
     * a must already held. An add deviation turns that false into a ModelException.
     */
    @Override
    public boolean addMust(Must must) {
        if (null == must) {
            return false;
        }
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
        int index = 0;
        for (Must must : musts) {
            if (null != must) {
                if (must.getName().equals(condition)) {
                    // Returning straight after the removal ends the for-each, so the iterator
                    // never advances over the changed list.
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
    public boolean processDeviation(Deviation deviation)throws ModelException {
        if (null == deviation) {
            return false;
        }

        int deviatesNumber = deviation.getDeviatesNumber();
        for (int i = 0; i < deviatesNumber; i++) {
            Deviate deviate = deviation.getDeviate(i);
            if (null != deviate) {
                // An anyxml deviate may carry only config, mandatory, must and unknown
                // substatements. Any unique, default, max-elements, min-elements, type or units
                // substatement aborts the whole deviation.
                if ((0 != deviate.getUniquesNumber())
                        || (null != deviate.getDefaultValue())
                        || (null != deviate.getMaxElements())
                        || (null != deviate.getMinElements())
                        || (null != deviate.getType())
                        || (null != deviate.getUnits())) {
                    throw new ModelException(ErrTag.ERROR, deviation,
                                        "unrecognized substatement is found in target node.");
                }

                //not-supported
                if (deviate.getName().equals("not-supported")) {
                    // Only marks the node as not in use; later deviates in the same deviation are
                    // still processed.
                    setInUse(false);
                } else if (deviate.getName().equals("add")) { //add
                    //config
                    if (null != deviate.isConfig()) {
                        // add requires the substatement to be absent. For example, a node holding
                        // config=true met by add config=false throws instead of overwriting the
                        // value.
                        if (null != isConfig()) {
                            throw new ModelException(ErrTag.ERROR, deviation,
                                    "config substatement already exists in target node.");
                        }
                        setConfig(deviate.isConfig());
                    }
                    //mandatory
                    if (null != deviate.isMandatory()) {
                        if (null != isMandatory()) {
                            throw new ModelException(ErrTag.ERROR, deviation,
                                    "mandatory substatement already exists in target node.");
                        }
                        setMandatory(deviate.isMandatory());
                    }

                    //must
                    if (0 != deviate.getMustsNumber()) {
                        for (int j = 0; j < deviate.getMustsNumber(); j++) {
                            Must must = deviate.getMust(j);
                            if (null != must) {
                                // A false result means a must with the same name is already held,
                                // possibly one added by an earlier entry of this same deviate.
                                if (!addMust(must)) {
                                    throw new ModelException(ErrTag.ERROR, deviation,
                                            "must substatement with same condition already exists in target node.");
                                }
                            }
                        }
                    }

                    //unknown
                    if (0 != deviate.getUnknownsNumber()) {
                        for (int j = 0; j < deviate.getUnknownsNumber(); j++) {
                            YangUnknown unknown = deviate.getUnknown(j);
                            if (null != unknown) {
                                // A false result from addUnknown, inherited from the base node, is
                                // reported as a duplicate.
                                if (!addUnknown(unknown)) {
                                    throw new ModelException(ErrTag.ERROR, deviation,
                                            "unknown substatement" + unknown.toString()
                                            + " already exists in target node.");
                                }
                            }
                        }
                    }
                } else if (deviate.getName().equals("delete")) { //delete
                    //config
                    if (null != deviate.isConfig()) {
                        // delete requires the substatement to exist with the same value. A node
                        // with config=true cleared by delete config=true becomes null, while
                        // delete config=false throws.
                        if (null == isConfig()) {
                            throw new ModelException(ErrTag.ERROR, deviation,
                                    "there is no config substatement in target node.");
                        }
                        if (deviate.isConfig().booleanValue() != isConfig().booleanValue()) {
                            throw new ModelException(ErrTag.ERROR, deviation,
                                    "the value of config substatement in target node is not the same with deviation.");
                        }
                        setConfig(null);
                    }

                    //mandatory
                    if (null != deviate.isMandatory()) {
                        if (null == isMandatory()) {
                            throw new ModelException(ErrTag.ERROR, deviation,
                                    "there is no mandatory substatement in target node.");
                        }
                        if (deviate.isMandatory().booleanValue() != isMandatory().booleanValue()) {
                            throw new ModelException(ErrTag.ERROR, deviation,
                                    "the value of mandatory substatement in target node is not the same with deviation.");
                        }
                        setMandatory(null);
                    }

                    //must
                    if (0 != deviate.getMustsNumber()) {
                        for (int j = 0; j < deviate.getMustsNumber(); j++) {
                            Must must = deviate.getMust(j);
                            if (null != must) {
                                // Musts are matched by name only; nothing else about the deviate's
                                // must is compared with the held one.
                                if (null == removeMust(must.getName())) {
                                    throw new ModelException(ErrTag.ERROR, deviation,
                                            "must substatement with same condition has not found in target node.");
                                }
                            }
                        }
                    }

                    //unknown
                    if (0 != deviate.getUnknownsNumber()) {
                        for (int j = 0; j < deviate.getUnknownsNumber(); j++) {
                            YangUnknown unknown = deviate.getUnknown(j);
                            if (null != unknown) {
                                // Unknowns are located by keyword and name together.
                                if (null == removeUnknown(unknown.getKeyword(), unknown.getName())) {
                                    throw new ModelException(ErrTag.ERROR, deviation,
                                            "unknown substatement:" + unknown.toString()
                                            + " has not found in target node.");
                                }
                            }
                        }
                    }
                } else { //replace
                    //config
                    if (null != deviate.isConfig()) {
                        // Any deviate name other than not-supported, add or delete reaches this
                        // branch and is treated as replace. It needs the substatement to exist and
                        // then overwrites it whatever its old value.
                        if (null == isConfig()) {
                            throw new ModelException(ErrTag.ERROR, deviation,
                                    "there is no config substatement in target node.");
                        }
                        setConfig(deviate.isConfig());
                    }

                    //mandatory
                    if (null != deviate.isMandatory()) {
                        if (null == isMandatory()) {
                            throw new ModelException(ErrTag.ERROR, deviation,
                                    "there is no mandatory substatement in target node.");
                        }
                        setMandatory(deviate.isMandatory());
                    }

                    //must
                    if (0 != deviate.getMustsNumber()) {
                        for (int j = 0; j < deviate.getMustsNumber(); j++) {
                            Must must = deviate.getMust(j);
                            if (null != must) {
                                // Replacement is remove-then-add by name, so the new must is
                                // appended at the end of the list rather than taking the old one's
                                // position. The boolean result of addMust is not checked.
                                if (null == removeMust(must.getName())) {
                                    throw new ModelException(ErrTag.ERROR, deviation,
                                            "must substatement with same condition has not found in target node.");
                                }
                                addMust(must);
                            }
                        }
                    }

                    //unknown
                    if (0 != deviate.getUnknownsNumber()) {
                        for (int j = 0; j < deviate.getUnknownsNumber(); j++) {
                            YangUnknown unknown = deviate.getUnknown(j);
                            if (null != unknown) {
                                if (null == removeUnknown(unknown.getKeyword(), unknown.getName())) {
                                    throw new ModelException(ErrTag.ERROR, deviation,
                                            "unknown substatement:" + unknown.toString()
                                            + " has not found in target node.");
                                }
                                // As with musts, the old unknown is removed first and the
                                // deviate's one appended.
                                addUnknown(unknown);
                            }
                        }
                    }
                }
            }
        }

        return true;
    }

    @Override
    public Validator validate() {
        Validator validator = new Validator();
        Validator sValidator = super.validate();
        validator.copy(sValidator);

        // Validate must field.
        for (int i = 0; i < getMustsNumber(); i++) {
            if (null != getMust(i)) {
                Must in = getMust(i);
                Validator inv = in.validate();
                validator.copy(inv);
            }
        }

        return validator;
    }
}
