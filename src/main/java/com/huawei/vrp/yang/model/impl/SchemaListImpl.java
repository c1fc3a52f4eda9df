/*
 * Builds the schema-tree node for a YANG list from its parsed YangList statement, copying its
 * config, must, unique, min-elements and max-elements values into fields that can then be changed.
 * Key lookups read the list's key string on each call, turn it into a Field, and resolve each
 * field name to a child node with getSon. processDeviation edits the copied properties in place
 * for "not-supported", "add" and "delete" deviates and treats any other deviate name as a replace,
 * throwing ModelException on the first conflict it finds. validate gathers the superclass, must,
 * key and unique checks into one Validator. The maxElements and unBounded pair is changed only
 * through the two setMaxElements overloads, so at most one of them is ever set.
 */
package com.huawei.vrp.yang.model.impl;

import com.huawei.vrp.util.ErrTag;
import com.huawei.vrp.util.Field;
import com.huawei.vrp.yang.model.Deviate;
import com.huawei.vrp.yang.model.Deviation;
import com.huawei.vrp.yang.model.ModelException;
import com.huawei.vrp.yang.model.Must;
import com.huawei.vrp.yang.model.SchemaLeaf;
import com.huawei.vrp.yang.model.SchemaList;
import com.huawei.vrp.yang.model.SchemaNode;
import com.huawei.vrp.yang.model.YangList;
import com.huawei.vrp.yang.model.YangUnknown;
import com.huawei.vrp.yang.model.util.Message;
import com.huawei.vrp.yang.model.util.SchemaTreeType;
import com.huawei.vrp.yang.model.util.Validator;

import java.util.ArrayList;

public class SchemaListImpl extends SchemaNodeImpl implements SchemaList
{
    /**
     * Tri-state value where null means the node has no config statement of its own; deviation add
     * and delete depend on telling null apart from false.
     */
    private Boolean config;

    /**
     * Null means no min-elements statement, which is different from an explicit 0.
     */
    private Integer minElements;

    /**
     * Null together with unBounded false means no max-elements statement at all; null together
     * with unBounded true means "unbounded".
     */
    private Integer maxElements;

    private boolean unBounded = false;

    /**
     * Created only when the first must is added; every reader treats null as an empty list.
     */
    private ArrayList<Must> musts;

    /**
     * Unique arguments are stored as parsed Field objects, so lookups compare them with
     * Field.equals and not as raw strings; the list is created only when the first unique is
     * added.
     */
    private ArrayList<Field> uniques;

    public SchemaListImpl(String name, YangList refNode)
    {
        super(name, refNode);
        // May copy a null here, which keeps "no config statement" separate from an explicit false.
        this.setConfig(refNode.isConfig());
        // Null musts from the source are skipped, so the number of musts here can be lower than
        // refNode.getMustsNumber().
        for (int i = 0; i < refNode.getMustsNumber(); i++)
        {
            Must must = refNode.getMust(i);
            if (null != must)
            {
                if (null == this.musts)
                {
                    this.musts = new ArrayList<Must>();
                }
                this.musts.add(must);
            }
        }

        // Each unique string is parsed into a Field once here; getUnique later returns the Field's
        // string form, not the original text.
        for (int i = 0; i < refNode.getUniquesNumber(); i++)
        {
            String unique = refNode.getUnique(i);
            if (null != unique)
            {
                if (null == this.uniques)
                {
                    this.uniques = new ArrayList<Field>();
                }
                this.uniques.add(new Field(unique));
            }
        }

        // Copied even when null, so a list with no min-elements keeps minElements null and
        // isSchemaMandatory returns false.
        this.setMinElements(refNode.getMinElements());
        // An explicit max-elements value takes precedence; the unbounded flag from the source is
        // consulted only when no number is given.
        if (refNode.getMaxElements() != null)
        {
            this.setMaxElements(refNode.getMaxElements());
        }
        else
        {
            // When the source has neither a number nor the unbounded flag, both fields keep their
            // defaults, which means max-elements is absent.
            if (refNode.isUnBounded())
            {
                this.setMaxElements("unbounded");
            }
        }
    }

    /**
     * Reads the key string from the referenced YangList on every call instead of caching it, so it
     * returns null when the list or its key is missing; for example, if the key string gives two
     * fields, index 1 resolves the second field name to a child node through getSon.
     */
    public SchemaNode getKeyNode(int index)
    {
        YangList list = (YangList) getRefElement();
        if (null == list)
        {
            return null;
        }
        String keyStr = list.getKey();
        if (null == keyStr)
        {
            return null;
        }
        Field key = new Field(keyStr);
        String node = key.getField(index);
        return this.getSon(node);
    }

    /**
     * Resolves the name directly as a child node without checking it against the key statement;
     * keyValidate uses it to look up each key field.
     */
    public SchemaNode getKeyNode(String nodeName)
    {
        return this.getSon(nodeName);
    }

    /**
     * Builds the key children in key order and returns null, not an empty list, when nothing
     * resolves.
     */
    public ArrayList<SchemaNode> getKeyNodes()
    {
        YangList list = (YangList) getRefElement();
        ArrayList<SchemaNode> keys = null;
        if (null == list)
        {
            return null;
        }
        String keyStr = list.getKey();
        if (null == keyStr)
        {
            return null;
        }
        Field key = new Field(keyStr);
        int keysize = key.getFieldsNumber();
        // Field names that have no matching child are skipped without notice, so the result can
        // hold fewer nodes than the key has fields, for example one node for a two-field key where
        // the second name has no child.
        for (int i = 0; i < keysize; i++)
        {
            String keyfield = key.getField(i);
            SchemaNode keynode = this.getSon(keyfield);
            if (null != keynode)
            {
                if (null == keys)
                {
                    keys = new ArrayList<SchemaNode>();
                }
                keys.add(keynode);
            }
        }
        return keys;
    }

    public Boolean isConfig()
    {
        return config;
    }

    public void setConfig(Boolean config)
    {
        this.config = config;
    }

    /**
     * Musts are identified by their condition name; this returns false for a null must or for a
     * name that is already present, and processDeviation turns that false into an "already exists"
     * error.
     */
    public boolean addMust(Must must)
    {
        if (null == must)
        {
            return false;
        }
        if (null != this.getMust(must.getName()))
        {
            return false;
        }
        if (null == this.musts)
        {
            this.musts = new ArrayList<Must>();
        }
        return this.musts.add(must);
    }

    /**
     * Indexes past the end return null instead of throwing, which matches the loops that run up to
     * getMustsNumber.
     */
    public Must getMust(int index)
    {
        if (null == this.musts)
        {
            return null;
        }
        if (index >= this.musts.size())
        {
            return null;
        }
        return this.musts.get(index);
    }

    /**
     * Linear search by condition name that skips null entries and returns the first match.
     */
    public Must getMust(String condition)
    {
        if (null == this.musts)
        {
            return null;
        }

        for (Must must : this.musts)
        {
            if (null == must)
            {
                continue;
            }
            if (must.getName().equals(condition))
            {
                return must;
            }
        }

        return null;
    }

    public Must removeMust(int index)
    {
        if (null == this.musts)
        {
            return null;
        }
        if (index >= this.musts.size())
        {
            return null;
        }
        return this.musts.remove(index);
    }

    /**
     * The index counter advances for null entries too, so it stays aligned with the list position
     * passed to remove.
     */
    public Must removeMust(String condition)
    {
        if (null == this.musts)
        {
            return null;
        }
        int index = 0;
        for (Must must : this.musts)
        {
            if (null != must)
            {
                if (must.getName().equals(condition))
                {
                    // Returning straight after the removal stops the for-each loop before its
                    // iterator runs again on the modified ArrayList, which would otherwise throw
                    // ConcurrentModificationException.
                    return this.musts.remove(index);
                }
            }
            index++;
        }
        return null;
    }

    public int getMustsNumber()
    {
        if (null == this.musts)
        {
            return 0;
        }
        else
        {
            return this.musts.size();
        }
    }

    public Integer getMinElements()
    {
        return this.minElements;
    }

    public void setMinElements(Integer minElements)
    {
        this.minElements = minElements;
    }

    public Integer getMaxElements()
    {
        return this.maxElements;
    }

    /**
     * Setting an explicit number, including null, always clears the unbounded flag; the two fields
     * therefore never both mean "set".
     */
    public void setMaxElements(Integer maxElements)
    {
        this.maxElements = maxElements;
        this.unBounded = false;
    }

    /**
     * Only the exact string "unbounded" has an effect: it clears the number and sets the flag,
     * while null and any other string leave both fields unchanged.
     */
    public void setMaxElements(String maxElements)
    {
        if (null == maxElements)
        {
            return;
        }
        if (maxElements.equals("unbounded"))
        {
            this.maxElements = null;
            this.unBounded = true;
        }
    }

    public boolean isUnBounded()
    {
        return this.unBounded;
    }

    public int getUniquesNumber()
    {
        if (null == this.uniques)
        {
            return 0;
        }
        else
        {
            return this.uniques.size();
        }
    }

    /**
     * Returns the string form of the stored Field, or null when there are no uniques or the index
     * is past the end.
     */
    public String getUnique(int index)
    {
        if (null == this.uniques)
        {
            return null;
        }
        if (index >= this.uniques.size())
        {
            return null;
        }
        return this.uniques.get(index).toString();
    }

    /**
     * Parses the argument into a new Field and compares it with each stored Field through
     * Field.equals, so two strings count as the same unique exactly when their Field objects are
     * equal.
     */
    public boolean hasUnique(String unique)
    {
        if (null == unique)
        {
            return false;
        }
        if (null == this.uniques)
        {
            return false;
        }
        int size = this.uniques.size();
        if (size <= 0)
        {
            return false;
        }
        for (int i = 0; i < size; i++)
        {
            Field item = this.uniques.get(i);
            if (null != item)
            {
                if (item.equals(new Field(unique)))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Removes by position and returns the removed Field's string form, or null when the index is
     * past the end.
     */
    public String removeUnique(int index)
    {
        if (null == this.uniques)
        {
            return null;
        }
        if (index >= this.uniques.size())
        {
            return null;
        }
        return this.uniques.remove(index).toString();
    }

    /**
     * Matches by Field equality, as hasUnique does, and removes the first matching entry.
     */
    public boolean removeUnique(String unique)
    {
        if (null == this.uniques)
        {
            return false;
        }

        for (Field f : this.uniques)
        {
            if (null == f)
            {
                continue;
            }
            if (f.equals(new Field(unique)))
            {
                // Returning right after remove(f) means the for-each iterator is not advanced over
                // the changed list; the result is true because a matching element was found.
                return this.uniques.remove(f);
            }
        }
        return false;
    }

    /**
     * Rejects null and duplicates, as judged by hasUnique, and returns false in those cases;
     * processDeviation reports that false as an "already exists" error.
     */
    public boolean addUnique(String unique)
    {
        if (null == unique)
        {
            return false;
        }
        if (this.hasUnique(unique))
        {
            return false;
        }
        if (null == this.uniques)
        {
            this.uniques = new ArrayList<Field>();
        }
        Field uniqueField = new Field(unique);
        return this.uniques.add(uniqueField);
    }

    /**
     * Adds one error message per failing key field to the validator passed in and marks it
     * invalid; it adds nothing to the validator when every check passes.
     */
    private void keyValidate(Validator validator)
    {
        if (null == validator)
        {
            return;
        }
        YangList list = (YangList) this.getRefElement();
        // A missing key is reported only for a config list in the data tree; a list outside the
        // data tree, or a non-config list, may have no key.
        if ((SchemaTreeType.DATATREE == this.getTreeType()) && (this.isSchemaConfig()) && (null == list.getKey()))
        {
            validator.setIsValid(false);
            validator.addMsg(new Message(this.getRefElement(), ErrTag.ERROR, "list must have one key."));
        }
        Field key = new Field(list.getKey());
        int keysize = key.getFieldsNumber();
        // For each key field the checks are an else-if chain, so at most one message is added per
        // field: first a missing child, then a config mismatch with the list, then a child that is
        // not a leaf.
        for (int i = 0; i < keysize; i++)
        {
            String keyField = key.getField(i);
            if (null != keyField)
            {
                // For example, a key naming a child container whose config matches the list passes
                // the first two checks and then fails with "is not a leaf node".
                SchemaNode node = this.getKeyNode(keyField);
                if (null == node)
                {
                    validator.setIsValid(false);
                    validator.addMsg(new Message(list, ErrTag.ERROR, "key:" + keyField + " has no corresponding node."));
                }
                else if (node.isSchemaConfig() != this.isSchemaConfig())
                {
                    validator.setIsValid(false);
                    validator
                            .addMsg(new Message(
                                    list,
                                    ErrTag.ERROR,
                                    "the config attribute of all referenced nodes by the key MUST be the same with that of the list"));
                }
                else if (!(node instanceof SchemaLeaf))
                {
                    validator.setIsValid(false);
                    validator.addMsg(new Message(list, ErrTag.ERROR, "key:" + keyField + " is not a leaf node."));
                }
            }
        }
    }

    /**
     * Unique then resolves each field of every unique argument against this list; a field with no
     * node gets one message, while a resolved field can get both the config-mismatch message and
     * the not-a-leaf message.
     */
    private void uniqueValidate(Validator validator)
    {
        if (null == validator)
        {
            return;
        }
        int uniquesize = this.getUniquesNumber();
        for (int i = 0; i < uniquesize; i++)
        {
            String uniqueStr = this.getUnique(i);
            if (null != uniqueStr)
            {
                Unique unique = new Unique(this, uniqueStr);
                Field uniqueField = unique.getUniqueField();
                for (int j = 0; j < uniqueField.getFieldsNumber(); j++)
                {
                    String field = uniqueField.getField(j);
                    if (null != field)
                    {
                        SchemaNode uniNode = unique.getUniqueNode(j);
                        // The continue after this message skips the config and leaf checks, which
                        // would otherwise call methods on a null node.
                        if (null == uniNode)
                        {
                            validator.setIsValid(false);
                            validator.addMsg(new Message(this.getRefElement(), ErrTag.ERROR, "unique node:" + field
                                    + " have no corresponding node."));
                            continue;
                        }

                        // Unlike keyValidate, this check and the leaf check below are separate
                        // ifs, so one non-leaf node whose config differs from the list adds two
                        // messages.
                        if (this.isSchemaConfig() != uniNode.isSchemaConfig())
                        {
                            validator.setIsValid(false);
                            validator
                                    .addMsg(new Message(this.getRefElement(), ErrTag.ERROR,
                                            "the value of config attribute of unique node:" + field
                                                    + " MUST be the same with the list."));
                        }

                        if (!(uniNode instanceof SchemaLeaf))
                        {
                            validator.setIsValid(false);
                            validator.addMsg(new Message(this.getRefElement(), ErrTag.ERROR,
                                    "unique node MUST be leaf node."));
                        }
                    }
                }
            }
        }
    }

    /**
     * Applies each deviate in order and changes this node directly, so changes from earlier
     * deviates stay in place when a later one throws; it returns false only when the deviation is
     * null and true once every deviate has been applied.
     */
    public boolean processDeviation(Deviation deviation) throws ModelException
    {
        if (null == deviation)
        {
            return false;
        }
        int deviatesNumber = deviation.getDeviatesNumber();
        for (int i = 0; i < deviatesNumber; i++)
        {
            Deviate deviate = deviation.getDeviate(i);
            if (null != deviate)
            {
                // These substatements are rejected for every deviate kind, including
                // not-supported, before the deviate name is looked at.
                if ((null != deviate.getType()) || (null != deviate.getUnits()) || (null != deviate.getDefaultValue())
                        || (null != deviate.isMandatory()))
                {
                    throw new ModelException(ErrTag.ERROR, deviation,
                            "unrecognized substatement is found in target node.");
                }

                // not-supported only marks the node as not in use; the rest of that deviate's
                // substatements are not read.
                if (deviate.getName().equals("not-supported"))
                {
                    this.setInUse(false);
                }
                else if (deviate.getName().equals("add"))
                {
                    // Add requires each property to be absent on the target; for example, adding
                    // config when the list already has config false throws, even when the values
                    // would be equal.
                    if (null != deviate.isConfig())
                    {
                        if (null != this.isConfig())
                        {
                            throw new ModelException(ErrTag.ERROR, deviation,
                                    "config substatement already exists in target node.");
                        }
                        this.setConfig(deviate.isConfig());
                    }

                    if (null != deviate.getMinElements())
                    {
                        if (null != this.getMinElements())
                        {
                            throw new ModelException(ErrTag.ERROR, deviation,
                                    "min-elements substatement already exists in target node.");
                        }
                        this.setMinElements(deviate.getMinElements());
                    }

                    // The target counts as having max-elements when it holds a number or is
                    // unbounded; when the deviate carries both the flag and a number, the flag
                    // wins and the number is ignored.
                    if ((null != deviate.getMaxElements()) || (deviate.hasUnBounded()))
                    {
                        if ((null != this.getMaxElements()) || (this.isUnBounded()))
                        {
                            throw new ModelException(ErrTag.ERROR, deviation,
                                    "max-elements substatement already exists in target node.");
                        }
                        if (deviate.hasUnBounded())
                        {
                            this.setMaxElements("unbounded");
                        }
                        else
                        {
                            this.setMaxElements(deviate.getMaxElements());
                        }
                    }

                    // Each must goes through addMust, so a condition name already on the target,
                    // or one repeated inside the deviate itself, throws on the second occurrence.
                    if (0 != deviate.getMustsNumber())
                    {
                        for (int j = 0; j < deviate.getMustsNumber(); j++)
                        {
                            Must must = deviate.getMust(j);
                            if (null != must)
                            {
                                if (!this.addMust(must))
                                {
                                    throw new ModelException(ErrTag.ERROR, deviation,
                                            "must substatement with same condition already exists in target node.");
                                }
                            }
                        }
                    }

                    // Uniques are compared by Field equality through addUnique, so a string that
                    // parses to an existing unique is rejected.
                    if (0 != deviate.getUniquesNumber())
                    {
                        for (int j = 0; j < deviate.getUniquesNumber(); j++)
                        {
                            String unique = deviate.getUnique(j);
                            if (null != unique)
                            {
                                if (!this.addUnique(unique))
                                {
                                    throw new ModelException(ErrTag.ERROR, deviation,
                                            "unique substatement with same value already exists in target node.");
                                }
                            }
                        }
                    }

                    // Unknown statements use the superclass's addUnknown, whose false result is
                    // reported as a duplicate.
                    if (0 != deviate.getUnknownsNumber())
                    {
                        for (int j = 0; j < deviate.getUnknownsNumber(); j++)
                        {
                            YangUnknown unknown = deviate.getUnknown(j);
                            if (null != unknown)
                            {
                                if (!this.addUnknown(unknown))
                                {
                                    throw new ModelException(ErrTag.ERROR, deviation, "unknown substatement"
                                            + unknown.toString() + " already exists in target node.");
                                }
                            }
                        }
                    }
                }
                else if (deviate.getName().equals("delete"))
                {
                    // Delete requires the property to exist and to hold the same value as the
                    // deviate; the property is then reset to null, meaning absent.
                    if (null != deviate.isConfig())
                    {
                        if (null == this.isConfig())
                        {
                            throw new ModelException(ErrTag.ERROR, deviation,
                                    "there is no config substatement in target node.");
                        }
                        // Compares unboxed values, so config true in the deviate against config
                        // false on the target throws, and matching values clear the field.
                        if (deviate.isConfig().booleanValue() != this.isConfig().booleanValue())
                        {
                            throw new ModelException(ErrTag.ERROR, deviation,
                                    "the value of config substatement in target node is not the same with deviation.");
                        }
                        this.setConfig(null);
                    }

                    if (null != deviate.getMinElements())
                    {
                        if (null == this.getMinElements())
                        {
                            throw new ModelException(ErrTag.ERROR, deviation,
                                    "there is no min-elements substatement in target node.");
                        }
                        if (!deviate.getMinElements().equals(this.getMinElements()))
                        {
                            throw new ModelException(ErrTag.ERROR, deviation,
                                    "the value of min-elements substatement in target node is not the same with deviation.");
                        }
                        this.setMinElements(null);
                    }

                    // A numeric target must be deleted with the same number and an unbounded
                    // target must be deleted with the unbounded flag; for example, target 10 with
                    // deviate 10 clears it, and an unbounded target with a deviate that only gives
                    // 5 throws.
                    if ((null != deviate.getMaxElements()) || (deviate.hasUnBounded()))
                    {
                        if ((null == this.getMaxElements()) && (!this.isUnBounded()))
                        {
                            throw new ModelException(ErrTag.ERROR, deviation,
                                    "there is no max-elements substatement in target node.");
                        }
                        if (null != this.getMaxElements())
                        {
                            if (null == deviate.getMaxElements())
                            {
                                throw new ModelException(ErrTag.ERROR, deviation,
                                        "the value of max-elements substatement in target node is not the same with deviation.");
                            }
                            if (!deviate.getMaxElements().equals(this.getMaxElements()))
                            {
                                throw new ModelException(ErrTag.ERROR, deviation,
                                        "the value of max-elements substatement in target node is not the same with deviation.");
                            }
                            // The cast picks the Integer overload, which is needed because a bare
                            // null would match both setMaxElements overloads; it clears both the
                            // number and the unbounded flag.
                            this.setMaxElements((Integer) null);
                        }
                        else
                        {
                            if (!deviate.hasUnBounded())
                            {
                                throw new ModelException(ErrTag.ERROR, deviation,
                                        "the value of max-elements substatement in target node is not the same with deviation.");
                            }
                            this.setMaxElements((Integer) null);
                        }
                    }

                    // Musts are matched by condition name alone, so the deviate's must only needs
                    // the same name as the target's must, not the same other content.
                    if (0 != deviate.getMustsNumber())
                    {
                        for (int j = 0; j < deviate.getMustsNumber(); j++)
                        {
                            Must must = deviate.getMust(j);
                            if (null != must)
                            {
                                if (null == this.removeMust(must.getName()))
                                {
                                    throw new ModelException(ErrTag.ERROR, deviation,
                                            "must substatement with same condition has not found in target node.");
                                }
                            }
                        }
                    }

                    if (0 != deviate.getUniquesNumber())
                    {
                        for (int j = 0; j < deviate.getUniquesNumber(); j++)
                        {
                            String unique = deviate.getUnique(j);
                            if (null != unique)
                            {
                                if (!this.removeUnique(unique))
                                {
                                    throw new ModelException(ErrTag.ERROR, deviation,
                                            "unique substatement with same value has not found in target node.");
                                }
                            }
                        }
                    }

                    // Unknown statements are matched on keyword and name through the superclass's
                    // removeUnknown.
                    if (0 != deviate.getUnknownsNumber())
                    {
                        for (int j = 0; j < deviate.getUnknownsNumber(); j++)
                        {
                            YangUnknown unknown = deviate.getUnknown(j);
                            if (null != unknown)
                            {
                                if (null == this.removeUnknown(unknown.getKeyword(), unknown.getName()))
                                {
                                    throw new ModelException(ErrTag.ERROR, deviation, "unknown substatement:"
                                            + unknown.toString() + " has not found in target node.");
                                }
                            }
                        }
                    }
                }
                else
                {
                    // Any deviate name other than not-supported, add and delete is handled as a
                    // replace: the property must already exist and is then overwritten with the
                    // deviate's value.
                    if (null != deviate.isConfig())
                    {
                        if (null == this.isConfig())
                        {
                            throw new ModelException(ErrTag.ERROR, deviation,
                                    "there is no config substatement in target node.");
                        }
                        this.setConfig(deviate.isConfig());
                    }

                    if (null != deviate.getMinElements())
                    {
                        if (null == this.getMinElements())
                        {
                            throw new ModelException(ErrTag.ERROR, deviation,
                                    "there is no min-elements substatement in target node.");
                        }
                        this.setMinElements(deviate.getMinElements());
                    }

                    // The target must already have a number or the unbounded flag, and either form
                    // may be replaced by the other; here a number in the deviate wins over the
                    // flag, the opposite order from add.
                    if ((null != deviate.getMaxElements()) || (deviate.hasUnBounded()))
                    {
                        if ((null == this.getMaxElements()) && (!this.isUnBounded()))
                        {
                            throw new ModelException(ErrTag.ERROR, deviation,
                                    "there is no max-elements substatement in target node.");
                        }
                        if (null != deviate.getMaxElements())
                        {
                            this.setMaxElements(deviate.getMaxElements());
                        }
                        else
                        {
                            this.setMaxElements("unbounded");
                        }
                    }

                    // A must is replaced by removing the must with the same condition name and
                    // adding the deviate's must.
                    if (0 != deviate.getMustsNumber())
                    {
                        for (int j = 0; j < deviate.getMustsNumber(); j++)
                        {
                            Must must = deviate.getMust(j);
                            if (null != must)
                            {
                                if (null == this.removeMust(must.getName()))
                                {
                                    throw new ModelException(ErrTag.ERROR, deviation,
                                            "must substatement with same condition has not found in target node.");
                                }
                                // The removal just before frees the name, so addMust's duplicate
                                // check passes and its result is not checked.
                                this.addMust(must);
                            }
                        }
                    }

                    // Any unique in a replace deviate is refused outright, before the unknown
                    // statements are processed.
                    if (0 != deviate.getUniquesNumber())
                    {
                        throw new ModelException(ErrTag.ERROR, deviation,
                                "unique substatement can not be replaced, only add or delete can be allowed.");
                    }

                    // Unknown statements are replaced the same way as musts: removal by keyword
                    // and name must succeed before the new statement is added.
                    if (0 != deviate.getUnknownsNumber())
                    {
                        for (int j = 0; j < deviate.getUnknownsNumber(); j++)
                        {
                            YangUnknown unknown = deviate.getUnknown(j);
                            if (null != unknown)
                            {
                                if (null == this.removeUnknown(unknown.getKeyword(), unknown.getName()))
                                {
                                    throw new ModelException(ErrTag.ERROR, deviation, "unknown substatement:"
                                            + unknown.toString() + " has not found in target node.");
                                }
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
     * Each step adds to one validator, so the messages appear in order: superclass results, then
     * each must's own validation, then key checks, then unique checks.
     */
    public Validator validate()
    {
        Validator validator = new Validator();
        // The superclass result is copied into a fresh Validator, so this list's checks never
        // write to the Validator that super.validate returned.
        Validator sValidator = super.validate();
        validator.copy(sValidator);
        for (int i = 0; i < this.getMustsNumber(); i++)
        {
            Must must = this.getMust(i);
            if (null != must)
            {
                validator.copy(must.validate());
            }
        }

        this.keyValidate(validator);

        this.uniqueValidate(validator);
        return validator;
    }

    /**
     * A list is mandatory only when it has min-elements above zero; for example, min-elements 0 or
     * no min-elements gives false, while min-elements 2 gives true.
     */
    public boolean isSchemaMandatory()
    {
        if ((null != this.getMinElements()) && (this.getMinElements().intValue() > 0))
        {
            return true;
        }
        return false;
    }
}
