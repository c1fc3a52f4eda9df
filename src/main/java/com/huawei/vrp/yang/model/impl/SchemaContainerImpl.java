/*
 * Schema-tree node for a container statement that copies config, presence and the non-null must
 * statements from its parsed statement when built, then lets deviations edit config, musts and
 * unknowns. processDeviation dispatches each deviate on its name to not-supported, add, delete or
 * replace, using the node's own must-list and setter methods. validate merges each must's
 * validation with the base node's. isSchemaMandatory treats a container without presence as
 * mandatory when any son is.
 */
package com.huawei.vrp.yang.model.impl;

import com.huawei.vrp.util.ErrTag;
import com.huawei.vrp.yang.model.Container;
import com.huawei.vrp.yang.model.Deviate;
import com.huawei.vrp.yang.model.Deviation;
import com.huawei.vrp.yang.model.ModelException;
import com.huawei.vrp.yang.model.Must;
import com.huawei.vrp.yang.model.SchemaContainer;
import com.huawei.vrp.yang.model.SchemaNode;
import com.huawei.vrp.yang.model.YangUnknown;
import com.huawei.vrp.yang.model.util.Validator;

import java.util.ArrayList;

/**
 * container node instance in schema tree.
 */
public class SchemaContainerImpl extends SchemaNodeImpl implements SchemaContainer {
    /**
     * Tri-state value: null means no config substatement, which the deviation branches test for.
     */
    private Boolean config;

    /**
     * Presence text, or null when absent. No deviation branch reads or changes it, and
     * isSchemaMandatory depends only on whether it is null.
     */
    private String presence;

    /**
     * Must statements in insertion order; the list stays null until the first must is stored, and
     * each accessor treats null as empty.
     */
    private ArrayList<Must> musts;

    /**
     * refNode must not be null. Its non-null musts are appended directly, bypassing the
     * duplicate-name check in addMust.
     */
    protected SchemaContainerImpl(String name, Container refNode) {
        super(name, refNode);
        setConfig(refNode.isConfig());
        setPresence(refNode.getPresence());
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
    public Boolean isConfig() {
        return this.config;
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
                    // Returning immediately after removal stops the for-each before its iterator
                    // can step over the changed list.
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
    public String getPresence() {
        return this.presence;
    }

    @Override
    public void setPresence(String presence) {
        this.presence = presence;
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
                // A container deviate may carry only config, musts and unknowns. Mandatory is
                // rejected here along with unique, default, max-elements, min-elements, type and
                // units.
                if ((0 != deviate.getUniquesNumber())
                        || (null != deviate.getDefaultValue())
                        || (null != deviate.getMaxElements())
                        || (null != deviate.getMinElements())
                        || (null != deviate.getType())
                        || (null != deviate.isMandatory())
                        || (null != deviate.getUnits())) {
                    throw new ModelException(ErrTag.ERROR, deviation,
                                        "unrecognized substatement is found in target node.");
                }

                //not-supported
                if (deviate.getName().equals("not-supported")) {
                    // Only marks the node unused; the remaining deviates are still applied.
                    setInUse(false);
                } else if (deviate.getName().equals("add")) { //add
                    //config
                    if (null != deviate.isConfig()) {
                        // add refuses to overwrite an existing config, for example config=false
                        // already held plus add config=true throws.
                        if (null != isConfig()) {
                            throw new ModelException(ErrTag.ERROR, deviation,
                                    "config substatement already exists in target node.");
                        }
                        setConfig(deviate.isConfig());
                    }

                    //must
                    if (0 != deviate.getMustsNumber()) {
                        for (int j = 0; j < deviate.getMustsNumber(); j++) {
                            Must must = deviate.getMust(j);
                            if (null != must) {
                                // A false result means the name is already held, possibly from an
                                // earlier must in this same deviate.
                                if (!addMust(must)) {
                                    throw new ModelException(ErrTag.ERROR, deviation,
                                            "must substatement with same condition already exists in target node.");
                                }
                            }
                        }
                    }

                    //unknowns
                    if (0 != deviate.getUnknownsNumber()) {
                        for (int j = 0; j < deviate.getUnknownsNumber(); j++) {
                            YangUnknown unknown = deviate.getUnknown(j);
                            if (null != unknown) {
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
                        // delete needs config present with the same value; a match sets it back to
                        // null.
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

                    //must
                    if (0 != deviate.getMustsNumber()) {
                        for (int j = 0; j < deviate.getMustsNumber(); j++) {
                            Must must = deviate.getMust(j);
                            if (null != must) {
                                // Musts are matched by name only, not by any other content.
                                if (null == removeMust(must.getName())) {
                                    throw new ModelException(ErrTag.ERROR, deviation,
                                            "must substatement with same condition has not found in target node.");
                                }
                            }
                        }
                    }

                    //unknowns
                    if (0 != deviate.getUnknownsNumber()) {
                        for (int j = 0; j < deviate.getUnknownsNumber(); j++) {
                            YangUnknown unknown = deviate.getUnknown(j);
                            if (null != unknown) {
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
                        // Any deviate name not matched above is handled as replace. It requires
                        // config to exist and then overwrites it regardless of its value.
                        if (null == isConfig()) {
                            throw new ModelException(ErrTag.ERROR, deviation,
                                    "there is no config substatement in target node.");
                        }
                        setConfig(deviate.isConfig());
                    }

                    //must
                    if (0 != deviate.getMustsNumber()) {
                        for (int j = 0; j < deviate.getMustsNumber(); j++) {
                            Must must = deviate.getMust(j);
                            if (null != must) {
                                // Remove-then-add moves the replacing must to the end of the list.
                                // The result of addMust is ignored.
                                if (null == removeMust(must.getName())) {
                                    throw new ModelException(ErrTag.ERROR, deviation,
                                            "must substatement with same condition has not found in target node.");
                                }
                                addMust(must);
                            }
                        }
                    }

                    //unknowns
                    if (0 != deviate.getUnknownsNumber()) {
                        for (int j = 0; j < deviate.getUnknownsNumber(); j++) {
                            YangUnknown unknown = deviate.getUnknown(j);
                            if (null != unknown) {
                                // The old unknown is located by keyword and name, removed, and the
                                // deviate's one appended.
                                if (null == removeUnknown(unknown.getKeyword(), unknown.getName())) {
                                    throw new ModelException(ErrTag.ERROR, deviation,
                                            "unknown substatement:" + unknown.toString()
                                            + " has not found in target node.");
                                }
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

        // Validate must field.
        for (int i = 0; i < getMustsNumber(); i++) {
            if (null != getMust(i)) {
                Must in = getMust(i);
                Validator inv = in.validate();
                validator.copy(inv);
            }
        }

        Validator sValidator = super.validate();
        validator.copy(sValidator);
        return validator;
    }

    @Override
    public boolean isSchemaMandatory() {
        if (null != getPresence()) {
            return false;
        }

        //else, return true only if any sons is mandatory
        ArrayList<SchemaNode> sons = getSons();
        if (null != sons) {
            for (SchemaNode son : sons) {
                if (null != son) {
                    if (son.isSchemaMandatory()) {
                        return true;
                    }
                }
            }
        }

        return false;
    }
}
