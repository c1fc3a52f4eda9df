/*
 * Schema-tree node for a choice statement that copies config, mandatory and default from its
 * parsed statement and lets deviations edit them through the same setters that outside callers
 * use. processDeviation dispatches each deviate on its name to not-supported, add, delete or
 * replace. validate requires every son to be a case, and isSchemaMandatory reports whether the
 * choice must be present.
 */
package com.huawei.vrp.yang.model.impl;

import com.huawei.vrp.util.ErrTag;
import com.huawei.vrp.yang.model.Choice;
import com.huawei.vrp.yang.model.Deviate;
import com.huawei.vrp.yang.model.Deviation;
import com.huawei.vrp.yang.model.ModelException;
import com.huawei.vrp.yang.model.SchemaCase;
import com.huawei.vrp.yang.model.SchemaChoice;
import com.huawei.vrp.yang.model.SchemaNode;
import com.huawei.vrp.yang.model.YangUnknown;
import com.huawei.vrp.yang.model.util.Message;
import com.huawei.vrp.yang.model.util.Validator;

/**
 * choice node instance in schema tree.
 */
public class SchemaChoiceImpl extends SchemaNodeImpl implements SchemaChoice {
    /**
     * Tri-state value: null means no config substatement, which the deviation branches use to tell
     * whether it exists.
     */
    private Boolean config;

    /**
     * null means no mandatory substatement; isSchemaMandatory treats it as not mandatory.
     */
    private Boolean mandatory;

    /**
     * Name of the default case; null means no default substatement.
     */
    private String defaultValue;

    /**
     * refNode must not be null; its config, mandatory and default are copied as they stand, nulls
     * included.
     */
    protected SchemaChoiceImpl(String name, Choice refNode) {
        super(name, refNode);
        setConfig(refNode.isConfig());
        setMandatory(refNode.isMandatory());
        setDefault(refNode.getDefault());
    }

    @Override
    public void setConfig(Boolean config) {
        this.config = config;
    }

    @Override
    public Boolean isConfig() {
        return this.config;
    }

    @Override
    public Boolean isMandatory() {
        return mandatory;
    }

    @Override
    public void setMandatory(Boolean mandatory) {
        this.mandatory = mandatory;
    }

    @Override
    public String getDefault() {
        return this.defaultValue;
    }

    @Override
    public void setDefault(String defaultValue) {
        this.defaultValue = defaultValue;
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
                // A choice deviate may carry config, mandatory, default and unknowns. Musts are
                // rejected here too, along with unique, max-elements, min-elements, type and
                // units.
                if ((0 != deviate.getUniquesNumber())
                        || (0 != deviate.getMustsNumber())
                        || (null != deviate.getMaxElements())
                        || (null != deviate.getMinElements())
                        || (null != deviate.getType())
                        || (null != deviate.getUnits())) {
                    throw new ModelException(ErrTag.ERROR, deviation,
                                        "unrecognized substatement is found in target node.");
                }

                //not-supported
                if (deviate.getName().equals("not-supported")) {
                    // Marks the node unused without stopping the loop over the remaining deviates.
                    setInUse(false);
                } else if (deviate.getName().equals("add")) { //add
                    //config
                    if (null != deviate.isConfig()) {
                        // add refuses to overwrite: a present config, mandatory or default makes
                        // the matching add throw.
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
                    //default-value
                    if (null != deviate.getDefaultValue()) {
                        if (null != getDefault()) {
                            throw new ModelException(ErrTag.ERROR, deviation,
                                    "default substatement already exists in target node.");
                        }
                        setDefault(deviate.getDefaultValue());
                    }

                    //unknown
                    if (0 != deviate.getUnknownsNumber()) {
                        for (int j = 0; j < deviate.getUnknownsNumber(); j++) {
                            YangUnknown unknown = deviate.getUnknown(j);
                            if (null != unknown) {
                                if(!addUnknown(unknown)) {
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
                        // delete requires the value to match. A choice with mandatory=true accepts
                        // delete mandatory=true and becomes null, but delete mandatory=false
                        // throws.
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
                    //default-value
                    if (null != deviate.getDefaultValue()) {
                        // Defaults are compared as strings with equals. A default of "b" is
                        // cleared by delete default "b", while delete default "a" throws.
                        if (null == getDefault()) {
                            throw new ModelException(ErrTag.ERROR, deviation,
                                    "there is no default substatement in target node.");
                        }
                        if (!deviate.getDefaultValue().equals(getDefault())) {
                            throw new ModelException(ErrTag.ERROR, deviation,
                                    "the value of default substatement in target node is not the same with deviation.");
                        }
                        setDefault(null);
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
                            }
                        }
                    }
                } else { //replace
                    //config
                    if (null != deviate.isConfig()) {
                        // Every deviate name other than not-supported, add and delete lands here
                        // as replace. It needs each named substatement to exist and then
                        // overwrites it without comparing values.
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

                    //default-value
                    if (null != deviate.getDefaultValue()) {
                        if (null == getDefault()) {
                            throw new ModelException(ErrTag.ERROR, deviation,
                                    "there is no default substatement in target node.");
                        }
                        setDefault(deviate.getDefaultValue());
                    }

                    //unknown
                    if (0 != deviate.getUnknownsNumber()) {
                        for (int j = 0; j < deviate.getUnknownsNumber(); j++) {
                            YangUnknown unknown = deviate.getUnknown(j);
                            if (null != unknown) {
                                // The old unknown, found by keyword and name, is removed before
                                // the deviate's one is appended.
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
        Validator sValidator = super.validate();
        validator.copy(sValidator);

        // Validate son field.
        for (SchemaNode son : getSons()) {
            if (null != son) {
                if (!(son instanceof SchemaCase)) {
                    validator.setIsValid(false);
                    validator.addMsg(new Message(getRefElement(),
                            ErrTag.ERROR, "choice MUST have case as son."));
                }
            }
        }

        return validator;
    }

    @Override
    public boolean isSchemaMandatory() {
        if (null == isMandatory() || isMandatory() == false) {
            return false;
        }
        return true;
    }

}
