/*
 * Models a YANG leaf-list on the schema side. The constructor copies its config flag, musts, min
 * and max element bounds, type and units from a parsed LeafList. processDeviation then changes
 * those substatements by applying each deviate of a deviation in order: not-supported, add,
 * delete, or any other name as replace. validate merges the results of the must checks, a
 * missing-type check, a leafref check and the superclass check into one Validator. Because of the
 * two max-elements setters, the numeric bound and the unbounded flag are never both set.
 */
package com.huawei.vrp.yang.model.impl;

import com.huawei.vrp.util.ErrTag;
import com.huawei.vrp.yang.model.Deviate;
import com.huawei.vrp.yang.model.Deviation;
import com.huawei.vrp.yang.model.LeafList;
import com.huawei.vrp.yang.model.ModelException;
import com.huawei.vrp.yang.model.Must;
import com.huawei.vrp.yang.model.SchemaLeafList;
import com.huawei.vrp.yang.model.Type;
import com.huawei.vrp.yang.model.YangUnknown;
import com.huawei.vrp.yang.model.util.ErrorCode;
import com.huawei.vrp.yang.model.util.Message;
import com.huawei.vrp.yang.model.util.Validator;

import java.util.ArrayList;

/**
 * Each optional substatement is stored as a nullable value, and null means the statement is
 * absent. Deviation handling relies on this to decide whether an add conflicts with an existing
 * statement or whether a delete or replace has a target.
 */
public class SchemaLeafListImpl extends SchemaNodeImpl implements SchemaLeafList {
    private Type type;

    private String units;

    /**
     * Created lazily on the first must, so it stays null for a node without musts. Every accessor
     * treats null as an empty list.
     */
    private ArrayList<Must> musts;

    /**
     * Boxed so that it can hold three states. Null means no config substatement, which is
     * different from an explicit false when add, delete and replace check the node.
     */
    private Boolean config;

    /**
     * Null means no min-elements statement; isSchemaMandatory treats null the same as zero.
     */
    private Integer minElements;

    /**
     * Null both when max-elements is absent and when it is "unbounded"; unBounded tells these two
     * cases apart.
     */
    private Integer maxElements;

    /**
     * True only when max-elements is "unbounded". Whichever max-elements setter runs last decides
     * between this flag and the numeric bound.
     */
    private boolean unBounded;

    /**
     * Builds the schema node from the parsed leaf-list. Deviations are applied later through
     * processDeviation.
     */
    protected SchemaLeafListImpl(String nIdentifier, LeafList refNode) {
        super(nIdentifier, refNode);
        unBounded = false;
        this.setConfig(refNode.isConfig());
        // Copies the musts straight into the list instead of going through addMust, so no
        // duplicate-name check runs here. Null entries are skipped, and the list is created only
        // if at least one must is non-null.
        for (int i = 0; i < refNode.getMustsNumber(); i++) {
            Must nMust = refNode.getMust(i);
            if (null == nMust) {
                continue;
            }
            if (null == this.musts) {
                this.musts = new ArrayList<Must>();
            }
            this.musts.add(nMust);
        }
        this.setMinElements(refNode.getMinElements());
        // A numeric max-elements takes precedence over the unbounded flag. If the source has
        // neither, maxElements stays null and unBounded stays false.
        if (refNode.getMaxElements() != null) {
            this.setMaxElements(refNode.getMaxElements());
        } else if (refNode.isUnBounded()) {
            this.setMaxElements("unbounded");
        }

        this.setType(refNode.getType());
        this.setUnits(refNode.getUnits());
    }

    public Boolean isConfig() {
        return this.config;
    }

    public void setConfig(Boolean config) {
        this.config = config;
    }

    /**
     * Returns false for a null must or when a must with the same name is already stored. The add
     * deviate turns that false into a ModelException.
     */
    public boolean addMust(Must nMust) {
        if (null == nMust) {
            return false;
        }
        if (null != this.getMust(nMust.getName())) {
            return false;
        }
        if (null == this.musts) {
            this.musts = new ArrayList<Must>();
        }
        return this.musts.add(nMust);
    }

    /**
     * Returns null instead of throwing for an index at or past the end. A negative index still
     * reaches ArrayList.get and throws IndexOutOfBoundsException.
     */
    public Must getMust(int index) {
        if (null == this.musts) {
            return null;
        }
        if (index >= this.musts.size()) {
            return null;
        }
        return this.musts.get(index);
    }

    /**
     * Returns the first stored must whose name equals the given condition; null entries are
     * skipped. A null condition never matches, because equals is called on the stored name.
     */
    public Must getMust(String condition) {
        if (null == this.musts) {
            return null;
        }
        for (Must m : this.musts) {
            if (null == m) {
                continue;
            }
            if (m.getName().equals(condition)) {
                return m;
            }
        }

        return null;
    }

    /**
     * Same bounds handling as getMust(int). It returns the removed must, and the later entries
     * shift down by one.
     */
    public Must removeMust(int index) {
        if (null == this.musts) {
            return null;
        }
        if (index >= this.musts.size()) {
            return null;
        }
        return this.musts.remove(index);
    }

    /**
     * Removes only the first must with a matching name. The index is counted alongside the
     * for-each loop.
     */
    public Must removeMust(String condition) {
        if (null == this.musts) {
            return null;
        }
        int index = 0;
        for (Must m : this.musts) {
            if (null != m && m.getName().equals(condition)) {
                // Returning at once after the removal stops the for-each iterator from advancing
                // over the changed list, which would throw ConcurrentModificationException.
                return this.musts.remove(index);
            }
            index++;
        }

        return null;
    }

    public int getMustsNumber() {
        if (null == this.musts) {
            return 0;
        }
        return this.musts.size();
    }

    public Type getType() {
        return this.type;
    }

    /**
     * Accepts any value, null included, and returns true in every case.
     */
    public boolean setType(Type type) {

        this.type = type;
        return true;
    }

    public String getUnits() {
        return this.units;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public Integer getMinElements() {
        return this.minElements;
    }

    public void setMinElements(Integer minElements) {
        this.minElements = minElements;
    }

    public Integer getMaxElements() {
        return this.maxElements;
    }

    /**
     * Also clears the unbounded flag. Calling it with null therefore removes max-elements
     * completely, and the delete deviate uses it that way.
     */
    public void setMaxElements(Integer maxElements) {
        this.maxElements = maxElements;
        this.unBounded = false;
    }

    /**
     * Only the exact text "unbounded" changes state: it sets the flag and drops the number. Any
     * other string, or null, leaves both the number and the flag as they were.
     */
    public void setMaxElements(String maxElements) {
        if (null == maxElements) {
            return;
        }
        if (maxElements.equals("unbounded")) {
            this.maxElements = null;
            this.unBounded = true;
        }
    }

    public boolean isUnBounded() {
        return this.unBounded;
    }

    /**
     * Applies every deviate of the deviation to this node, in order, and throws on the first
     * deviate that conflicts. Changes made by earlier deviates, or by earlier substatements of the
     * same deviate, are not undone when a later one fails. Returns false only for a null deviation
     * and true otherwise.
     */
    public boolean processDeviation(Deviation deviation) throws ModelException {
        if (null == deviation) {
            return false;
        }
        int deviatesNumber = deviation.getDeviatesNumber();
        for (int index = 0; index < deviatesNumber; index++) {
            Deviate deviate = deviation.getDeviate(index);
            if (null == deviate) {
                continue;
            }
            // unique, default and mandatory are not valid for a leaf-list in this model, so a
            // deviate carrying any of them is rejected, whatever its name.
            if (0 != deviate.getUniquesNumber() || null != deviate.getDefaultValue()
                    || null != deviate.isMandatory()) {
                throw new ModelException(ErrTag.ERROR, deviation,
                        "unrecognized substatement is found in target node.");
            }

            // not-supported only marks the node as not in use. The loop keeps processing any later
            // deviates.
            if (deviate.getName().equals("not-supported")) {
                this.setInUse(false);
            } else {
                // For add, every substatement the deviate carries must be absent from the node,
                // otherwise the deviate fails. Musts and unknowns instead fail when an entry with
                // the same identity already exists.
                if (deviate.getName().equals("add")) {
                    if (null != deviate.isConfig()) {
                        if (null != this.isConfig()) {
                            throw new ModelException(ErrTag.ERROR, deviation,
                                    "config substatement already exists in target node.");
                        }
                        this.setConfig(deviate.isConfig());
                    }
                    if (null != deviate.getMinElements()) {
                        if (null != this.getMinElements()) {
                            throw new ModelException(ErrTag.ERROR, deviation,
                                    "min-elements substatement already exists in target node.");
                        }
                        this.setMinElements(deviate.getMinElements());
                    }
                    // A numeric value and the unbounded keyword both count as max-elements, on the
                    // deviate and on the node. If the deviate somehow has both, the unbounded flag
                    // wins.
                    if ((null != deviate.getMaxElements()) || (deviate.hasUnBounded())) {
                        if ((null != this.getMaxElements()) || (this.isUnBounded())) {
                            throw new ModelException(ErrTag.ERROR, deviation,
                                    "max-elements substatement already exists in target node.");
                        }
                        if (deviate.hasUnBounded()) {
                            this.setMaxElements("unbounded");
                        } else {
                            this.setMaxElements(deviate.getMaxElements());
                        }
                    }
                    // Each must goes through addMust, so a name already present raises an error.
                    // Musts earlier in this loop stay added.
                    if (0 != deviate.getMustsNumber()) {
                        for (int nIndex = 0; nIndex < deviate.getMustsNumber(); nIndex++) {
                            Must m = deviate.getMust(nIndex);
                            if (null != m) {
                                if (!this.addMust(m)) {
                                    throw new ModelException(ErrTag.ERROR, deviation,
                                            "must substatement with same condition already exists in target node.");
                                }
                            }
                        }
                    }
                    if (null != deviate.getType()) {
                        if (null != this.getType()) {
                            throw new ModelException(ErrTag.ERROR, deviation,
                                    "type substatement already exists in target node.");
                        }
                        this.setType(deviate.getType());
                    }
                    if (null != deviate.getUnits()) {
                        if (null != this.getUnits()) {
                            throw new ModelException(ErrTag.ERROR, deviation,
                                    "units substatement already exists in target node.");
                        }
                        this.setUnits(deviate.getUnits());
                    }
                    // Unknown statements are added through the superclass. A false result from
                    // addUnknown is reported as a duplicate.
                    if (0 != deviate.getUnknownsNumber()) {
                        for (int nIndex = 0; nIndex < deviate.getUnknownsNumber(); nIndex++) {
                            YangUnknown unknown = deviate.getUnknown(nIndex);
                            if (null != unknown) {
                                if (!this.addUnknown(unknown)) {
                                    throw new ModelException(ErrTag.ERROR, deviation, "unknown substatement"
                                            + unknown.toString() + " already exists in target node.");
                                }
                            }
                        }
                    }
                } else if (deviate.getName().equals("delete")) {
                    if (null != deviate.isConfig()) {
                        if (null == this.isConfig()) {
                            throw new ModelException(ErrTag.ERROR, deviation,
                                    "there is no config substatement in target node.");
                        } else if (deviate.isConfig().booleanValue() == this.isConfig().booleanValue()) {
                            this.setConfig(null);
                        } else {
                            throw new ModelException(ErrTag.ERROR, deviation,
                                    "the value of config substatement in target node is not the same with deviation.");
                        }
                    }
                    if (null != deviate.getMinElements()) {
                        if (null == this.getMinElements()) {
                            throw new ModelException(ErrTag.ERROR, deviation,
                                    "there is no min-elements substatement in target node.");
                        } else if (deviate.getMinElements().equals(this.getMinElements())) {
                            this.setMinElements(null);
                        } else {
                            throw new ModelException(ErrTag.ERROR, deviation,
                                    "the value of min-elements substatement in target node is not the same with deviation.");
                        }
                    }
                    // Trace: a node with max 5 and a deviate with max 5 clears the bound. A node
                    // that is unbounded and a deviate with max 5 (and no unbounded) reaches the
                    // final else and throws. A node with max 5 and a deviate carrying only
                    // unbounded throws at the null check on the deviate's number.
                    if ((null != deviate.getMaxElements()) || (deviate.hasUnBounded())) {
                        if ((null == this.getMaxElements()) && (!this.isUnBounded())) {
                            throw new ModelException(ErrTag.ERROR, deviation,
                                    "there is no max-elements substatement in target node.");
                        }
                        if (null != this.getMaxElements()) {
                            if (null == deviate.getMaxElements()) {
                                throw new ModelException(ErrTag.ERROR, deviation,
                                        "the value of max-elements substatement in target node is not the same with deviation.");
                            }
                            if (deviate.getMaxElements().equals(this.getMaxElements())) {
                                // The cast selects the Integer overload, which clears both the
                                // number and the flag. The String overload would ignore null and
                                // change nothing.
                                this.setMaxElements((Integer) null);
                            } else {
                                throw new ModelException(ErrTag.ERROR, deviation,
                                        "the value of max-elements substatement in target node is not the same with deviation.");
                            }
                        } else if (deviate.hasUnBounded() == true) {
                            this.setMaxElements((Integer) null);
                        } else {
                            throw new ModelException(ErrTag.ERROR, deviation,
                                    "the value of max-elements substatement in target node is not the same with deviation.");
                        }
                    }
                    // A delete deviate may never remove type, whatever the node holds.
                    if (null != deviate.getType()) {
                        throw new ModelException(ErrTag.ERROR, deviation,
                                "type substatement MUST NOT be deleted from target node.");
                    }
                    if (null != deviate.getUnits()) {
                        if (null == this.getUnits()) {
                            throw new ModelException(ErrTag.ERROR, deviation,
                                    "there is no units substatement in target node.");
                        } else if (deviate.getUnits().equals(this.getUnits())) {
                            this.setUnits(null);
                        } else {
                            throw new ModelException(ErrTag.ERROR, deviation,
                                    "the value of units substatement in target node is not the same with deviation.");
                        }
                    }
                    if (0 != deviate.getMustsNumber()) {
                        for (int mIndex = 0; mIndex < deviate.getMustsNumber(); mIndex++) {
                            Must m = deviate.getMust(mIndex);
                            if (null != m) {
                                // Musts are matched by name only. A deviate must whose name is not
                                // found on the node fails the whole deviate.
                                Must removed = this.removeMust(m.getName());
                                if (null == removed) {
                                    throw new ModelException(ErrTag.ERROR, deviation,
                                            "must substatement with same condition has not found in target node.");
                                }
                            }
                        }
                    }
                    if (0 != deviate.getUnknownsNumber()) {
                        for (int nIndex = 0; nIndex < deviate.getUnknownsNumber(); nIndex++) {
                            YangUnknown unknown = deviate.getUnknown(nIndex);
                            if (null != unknown) {
                                // Unknown statements are matched by keyword and name through the
                                // superclass.
                                YangUnknown removed = this.removeUnknown(unknown.getKeyword(), unknown.getName());
                                if (null == removed) {
                                    throw new ModelException(ErrTag.ERROR, deviation, "unknown substatement:"
                                            + unknown.toString() + " has not found in target node.");
                                }
                            }
                        }
                    }
                } else {
                    if (null != deviate.isConfig()) {

                        if (null == this.isConfig()) {
                            throw new ModelException(ErrTag.ERROR, deviation,
                                    "there is no config substatement in target node.");
                        } else {
                            this.setConfig(deviate.isConfig());
                        }
                    }
                    if (null != deviate.getMinElements()) {
                        if (null == this.getMinElements()) {
                            throw new ModelException(ErrTag.ERROR, deviation,
                                    "there is no min-elements substatement in target node.");
                        } else {
                            this.setMinElements(deviate.getMinElements());
                        }
                    }
                    if ((null != deviate.getMaxElements()) || (deviate.hasUnBounded())) {
                        if ((null == this.getMaxElements()) && (!this.isUnBounded())) {
                            throw new ModelException(ErrTag.ERROR, deviation,
                                    "there is no max-elements substatement in target node.");
                        }
                        // A numeric value is preferred. Its setter clears the unbounded flag, so
                        // replacing "unbounded" with 10 leaves maxElements 10 and unBounded false.
                        if (null != deviate.getMaxElements()) {
                            this.setMaxElements(deviate.getMaxElements());
                        } else {
                            // Replacing with unbounded sets the flag and drops a number already
                            // stored.
                            this.setMaxElements("unbounded");
                        }
                    }
                    if (null != deviate.getType()) {
                        if (null == this.getType()) {
                            throw new ModelException(ErrTag.ERROR, deviation,
                                    "there is no type substatement in target node.");
                        }
                        this.setType(deviate.getType());
                    }
                    if (null != deviate.getUnits()) {
                        if (null == this.getUnits()) {
                            throw new ModelException(ErrTag.ERROR, deviation,
                                    "there is no units substatement in target node.");
                        }
                        this.setUnits(deviate.getUnits());
                    }

                    // Each must is replaced by name: the old one must exist and is removed first,
                    // so the following addMust does not see a duplicate.
                    if (0 != deviate.getMustsNumber()) {
                        for (int mIndex = 0; mIndex < deviate.getMustsNumber(); mIndex++) {
                            Must m = deviate.getMust(mIndex);
                            if (null != m) {
                                Must removed = this.removeMust(m.getName());
                                if (null == removed) {
                                    throw new ModelException(ErrTag.ERROR, deviation,
                                            "must substatement with same condition has not found in target node.");
                                }
                                // The replacement is appended at the end of the list, so the
                                // replaced must's position in the list changes.
                                this.addMust(m);
                            }
                        }
                    }
                    if (0 != deviate.getUnknownsNumber()) {
                        for (int nIndex = 0; nIndex < deviate.getUnknownsNumber(); nIndex++) {
                            YangUnknown unknown = deviate.getUnknown(nIndex);
                            if (null != unknown) {
                                YangUnknown removed = this.removeUnknown(unknown.getKeyword(), unknown.getName());
                                if (null == removed) {
                                    throw new ModelException(ErrTag.ERROR, deviation, "unknown substatement:"
                                            + unknown.toString() + " has not found in target node.");
                                }
                                // As with musts, the old unknown statement is removed before the
                                // new one is added. The result of addUnknown is not checked here.
                                this.addUnknown(unknown);
                            }
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Collects problems instead of stopping at the first one. Must results come first, then the
     * type check, the leafref check and finally the superclass results.
     */
    public Validator validate() {
        Validator rets = new Validator();

        // Null must entries are skipped, and each must's own Validator is merged into the combined
        // result.
        for (int i = 0; i < this.getMustsNumber(); i++) {
            if (null != this.getMust(i)) {
                Must in = this.getMust(i);
                Validator inv = in.validate();
                rets.copy(inv);
            }
        }
        // Type is required. Its absence marks the result invalid and adds a mandatory-missing
        // message tied to the referenced element.
        if (null == this.getType()) {
            rets.setIsValid(false);

            rets.addMsg(new Message(this.getRefElement(), ErrTag.ERROR, "Type", ErrorCode.MANDATORY_MISSING));
        }
        // Runs even when the type is null and the node has already been marked invalid.
        validateLeafRef(this.getType(), rets);
        Validator sValidator = super.validate();
        rets.copy(sValidator);
        return rets;
    }

    /**
     * The leaf-list counts as mandatory only when min-elements is set and above zero. For example,
     * null or 0 gives false and 1 gives true. The null check comes before the comparison so that
     * unboxing never sees null.
     */
    @Override
    public boolean isSchemaMandatory() {
        if ((null != this.getMinElements()) && (this.getMinElements() > 0)) {
            return true;
        }
        return false;
    }
}
