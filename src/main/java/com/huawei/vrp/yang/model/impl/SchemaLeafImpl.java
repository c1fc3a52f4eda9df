/*
 * Represents a YANG leaf in the schema tree and keeps its config, mandatory, must, default, type
 * and units substatements. The constructor copies these from the source Leaf, and deviations can
 * then change them. processDeviation walks each deviate in order and, by its name, marks the node
 * unused, or adds, deletes or replaces substatements. It throws ModelException on the first
 * conflict, so changes made by earlier deviates in the same call stay applied. validate collects
 * errors from the type check, the leafref check, each must and the parent class into one
 * Validator.
 */
package com.huawei.vrp.yang.model.impl;

import com.huawei.vrp.util.ErrTag;
import com.huawei.vrp.yang.model.Deviate;
import com.huawei.vrp.yang.model.Deviation;
import com.huawei.vrp.yang.model.Leaf;
import com.huawei.vrp.yang.model.ModelException;
import com.huawei.vrp.yang.model.Must;
import com.huawei.vrp.yang.model.SchemaLeaf;
import com.huawei.vrp.yang.model.Type;
import com.huawei.vrp.yang.model.YangUnknown;
import com.huawei.vrp.yang.model.util.ErrorCode;
import com.huawei.vrp.yang.model.util.Message;
import com.huawei.vrp.yang.model.util.Validator;

import java.util.ArrayList;

/**
 * The implementation of SchemaLeaf interface{@link com.huawei.vrp.yang.model.SchemaLeaf}<br>
 *
 */
public class SchemaLeafImpl extends SchemaNodeImpl implements SchemaLeaf {

  /**
   * whether this leaf statement represents configuration data.
   */
  private Boolean config;

  /**
   * specify whether the node should be given a value.
   */
  private Boolean mandatory;

  /**
   * a list of {@link #addMust(Must)}.
   */
  private ArrayList<Must> musts;

  /**
   * the default value for this node.
   */
  private String defaultValue;

  /**
   * the element which represents the data type to this schema node.
   */
  private Type type;

  /**
   * the unit information about specific data.
   */
  private String units;

  /**
   * Constructor for SchemaLeafImpl.
   * @param name : the String of name for this schema leaf
   * @param refNode : the leaf reference node
   */
  protected SchemaLeafImpl(String name, Leaf refNode) {
    // The parent constructor stores the name and the reference element before the leaf-specific
    // substatements are copied from the same Leaf.
    super(name, refNode);
    // Config and mandatory are Boolean objects, so null means the substatement is absent; the
    // deviation checks depend on that.
    setConfig(refNode.isConfig());
    setMandatory(refNode.isMandatory());
    // Null musts from the leaf are skipped, and the list is created only when the first non-null
    // must appears. Musts are appended directly rather than through addMust, so no
    // duplicate-condition check runs here.
    for (int i = 0; i < refNode.getMustsNumber(); i++) {
      Must must = refNode.getMust(i);
      if (null != must) {
        if (null == musts) {
          musts = new ArrayList<Must>();
        }
        musts.add(must);
      }
    }
    // Default, type and units are copied as they are, so a leaf without them leaves these fields
    // null.
    setDefault(refNode.getDefaultValue());
    setType(refNode.getType());
    setUnits(refNode.getUnits());
  }

  /**
   * A null argument clears the substatement; a delete deviation uses this.
   */
  @Override
  public void setMandatory(Boolean mandatory) {
    this.mandatory = mandatory;
  }

  @Override
  public Boolean isMandatory() {
    return this.mandatory;
  }

  @Override
  public Boolean isConfig() {
    return config;
  }

  @Override
  public void setConfig(Boolean config) {
    this.config = config;
  }

  /**
   * Returns false for a null must or for a condition that is already present, so callers can treat
   * false as a duplicate. The add deviation turns false into a ModelException.
   */
  @Override
  public boolean addMust(Must must) {
    if (null == must) {
      return false;
    }
    if (null != getMust(must.getName())) {
      return false;
    }
    // The list is created lazily, so a leaf with no musts keeps the field null and the other must
    // methods check for null first.
    if (null == musts) {
      musts = new ArrayList<Must>();
    }
    return musts.add(must);
  }

  /**
   * An index at or past the end returns null instead of throwing; getMustsNumber gives the valid
   * upper bound.
   */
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

  /**
   * Matching uses the must's name as its condition and equals, so the first entry whose name
   * equals the argument is returned, and a null argument finds nothing.
   */
  @Override
  public Must getMust(String condition) {
    if (null == musts) {
      return null;
    }

    for (Must must : musts) {
      if (null != must && must.getName().equals(condition)) {
        return must;
      }
    }
    return null;
  }

  /**
   * Uses the same bounds rule as getMust(int), returning null for an index past the end or an
   * empty list.
   */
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

  /**
   * The index is counted alongside the for-each loop so that the matching position can be removed.
   */
  @Override
  public Must removeMust(String condition) {
    if (null == musts) {
      return null;
    }

    int index = 0;
    for (Must must : musts) {
      if (null != must && must.getName().equals(condition)) {
        // The method returns right after the remove, so the iterator is not used again on the
        // changed list.
        return musts.remove(index);
      }
      index++;
    }
    return null;
  }

  /**
   * Reports zero when the lazy list has not been created; the validate loop uses this as its
   * bound.
   */
  @Override
  public int getMustsNumber() {
    if (null == musts) {
      return 0;
    }
    return musts.size();
  }

  @Override
  public String getDefault() {
    return defaultValue;
  }

  @Override
  public void setDefault(String defaultValue) {
    this.defaultValue = defaultValue;
  }

  @Override
  public Type getType() {
    return type;
  }

  /**
   * Always returns true; any type, null included, is accepted.
   */
  @Override
  public boolean setType(Type type) {
    this.type = type;
    return true;
  }

  @Override
  public String getUnits() {
    return units;
  }

  @Override
  public void setUnits(String units) {
    this.units = units;
  }

  /**
   * Returns false only for a null deviation and true once every deviate has been applied; every
   * conflict ends in ModelException instead.
   */
  @Override
  public boolean processDeviation(Deviation deviation) throws ModelException {
    if (null == deviation) {
      return false;
    }
    int deviatesNumber = deviation.getDeviatesNumber();
    // process the substatements with deviate
    for (int i = 0; i < deviatesNumber; i++) {
      Deviate deviate = deviation.getDeviate(i);
      if (null == deviate) {
        continue;
      }

      // A leaf has no unique, max-elements or min-elements, so a deviate with any of them is
      // rejected before its kind is checked.
      if (0 != deviate.getUniquesNumber() || null != deviate.getMaxElements() || null != deviate.getMinElements()) {
        throw new ModelException(ErrTag.ERROR, deviation,
            "unrecognized substatement is found in target node.");
      }

      // Marks the node as not in use, and the loop still goes on to the remaining deviates.
      if (deviate.getName().equals("not-supported")) {
        this.setInUse(false);
      } else if (deviate.getName().equals("add")) {
        // Each add step fails if the target already has that substatement. For example, adding
        // config when config is already true throws instead of overwriting it.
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

        if (null != deviate.getDefaultValue()) {
          if (null != this.getDefault()) {
            throw new ModelException(ErrTag.ERROR, deviation,
                "default substatement already exists in target node.");
          } else {
            setDefault(deviate.getDefaultValue());
          }
        }

        // addMust reports an existing condition as false, and that is turned into an error here.
        if (0 != deviate.getMustsNumber()) {
          for (int j = 0; j < deviate.getMustsNumber(); j++) {
            Must must = deviate.getMust(j);
            if (null != must && !addMust(must)) {
              throw new ModelException(ErrTag.ERROR, deviation,
                  "must substatement with same condition already exists in target node.");
            }
          }
        }

        // addUnknown's false result is treated as a duplicate in the same way as musts.
        if (0 != deviate.getUnknownsNumber()) {
          for (int j = 0; j < deviate.getUnknownsNumber(); j++) {
            YangUnknown unknown = deviate.getUnknown(j);
            if (null != unknown && !this.addUnknown(unknown)) {
              throw new ModelException(ErrTag.ERROR, deviation,
                  "unknown substatement" + unknown.toString() + " already exists in target node.");
            }
          }
        }

        if (null != deviate.getType()) {
          if (null != getType()) {
            throw new ModelException(ErrTag.ERROR, deviation,
                "type substatement already exists in target node.");
          } else {
            setType(deviate.getType());
          }
        }

        if (null != deviate.getUnits()) {
          if (null != getUnits()) {
            throw new ModelException(ErrTag.ERROR, deviation,
                "units substatement already exists in target node.");
          } else {
            setUnits(deviate.getUnits());
          }
        }

      } else if (deviate.getName().equals("delete")) {
        // A delete must name the value that is present: deleting config false from a leaf whose
        // config is true throws, while a match clears it to null.
        if (null != deviate.isConfig()) {
          if (null == isConfig()) {
            throw new ModelException(ErrTag.ERROR, deviation,
                "there is no config substatement in target node.");
          } else if (deviate.isConfig().booleanValue() != isConfig().booleanValue()) {
            throw new ModelException(ErrTag.ERROR, deviation,
                "the value of config substatement in target node is not the same with deviation.");
          } else {
            setConfig(null);
          }
        }

        if (null != deviate.isMandatory()) {
          if (null == isMandatory()) {
            throw new ModelException(ErrTag.ERROR, deviation,
                "there is no mandatory substatement in target node.");
          } else if (deviate.isMandatory().booleanValue() != isMandatory().booleanValue()) {
            throw new ModelException(ErrTag.ERROR, deviation,
                "the value of mandatory substatement in target node is not the same with deviation.");
          } else {
            setMandatory(null);
          }
        }

        if (null != deviate.getDefaultValue()) {
          if (null == getDefault()) {
            throw new ModelException(ErrTag.ERROR, deviation,
                "there is no default substatement in target node.");
          } else if (!deviate.getDefaultValue().equals(getDefault())) {
            throw new ModelException(ErrTag.ERROR, deviation,
                "the value of default substatement in target node is not the same with deviation.");
          } else {
            setDefault(null);
          }
        }

        // Type is required on a leaf, so any delete that names a type is rejected.
        if (null != deviate.getType()) {
          throw new ModelException(ErrTag.ERROR, deviation,
              "type substatement MUST NOT be deleted from target node.");
        }

        // As with default, the units text must equal the current value exactly before it is
        // cleared.
        if (null != deviate.getUnits()) {
          if (null == getUnits()) {
            throw new ModelException(ErrTag.ERROR, deviation,
                "there is no units substatement in target node.");
          } else {
            if (!deviate.getUnits().equals(getUnits())) {
              throw new ModelException(ErrTag.ERROR, deviation,
                  "the value of units substatement in target node is not the same with deviation.");
            } else {
              setUnits(null);
            }
          }
        }

        // Musts are removed by condition, and a condition that is not present is an error.
        if (0 != deviate.getMustsNumber()) {
          for (int j = 0; j < deviate.getMustsNumber(); j++) {
            Must must = deviate.getMust(j);
            if (null != must) {
              if (null == removeMust(must.getName())) {
                throw new ModelException(ErrTag.ERROR, deviation,
                    "must substatement with same condition has not found in target node.");
              }
            }
          }
        }

        // Unknowns are matched by keyword and name through removeUnknown, and a null result means
        // no match.
        if (0 != deviate.getUnknownsNumber()) {
          for (int j = 0; j < deviate.getUnknownsNumber(); j++) {
            YangUnknown unknown = deviate.getUnknown(j);
            if (null != unknown && null == removeUnknown(unknown.getKeyword(), unknown.getName())) {
              throw new ModelException(ErrTag.ERROR, deviation,
                  "unknown substatement:" + unknown.toString() + " has not found in target node.");
            }
          }
        }
      } else { // replace

        // Every name other than not-supported, add and delete reaches this branch. Each replace
        // requires the substatement to exist already and then overwrites it.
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

        if (null != deviate.getDefaultValue()) {
          if (null == getDefault()) {
            throw new ModelException(ErrTag.ERROR, deviation,
                "there is no default substatement in target node.");
          } else {
            setDefault(deviate.getDefaultValue());
          }
        }

        if (null != deviate.getType()) {
          if (null == getType()) {
            throw new ModelException(ErrTag.ERROR, deviation,
                "there is no type substatement in target node.");
          } else {
            setType(deviate.getType());
          }
        }

        if (null != deviate.getUnits()) {
          if (null == getUnits()) {
            throw new ModelException(ErrTag.ERROR, deviation,
                "there is no units substatement in target node.");
          } else {
            setUnits(deviate.getUnits());
          }
        }

        // A must is replaced by removing the entry with the same condition and then adding the new
        // one; it goes to the end of the list.
        if (0 != deviate.getMustsNumber()) {
          for (int j = 0; j < deviate.getMustsNumber(); j++) {
            Must must = deviate.getMust(j);
            if (null != must) {
              if (null == removeMust(must.getName())) {
                throw new ModelException(ErrTag.ERROR, deviation,
                    "must substatement with same condition has not found in target node.");
              } else {
                // This add cannot meet a duplicate here because the matching entry was just
                // removed.
                addMust(must);
              }
            }
          }
        }

        // Unknowns are replaced the same way as musts: remove by keyword and name, then add again.
        if (0 != deviate.getUnknownsNumber()) {
          for (int j = 0; j < deviate.getUnknownsNumber(); j++) {
            YangUnknown unknown = deviate.getUnknown(j);
            if (null != unknown) {
              if (null == removeUnknown(unknown.getKeyword(), unknown.getName())) {
                throw new ModelException(ErrTag.ERROR, deviation,
                    "unknown substatement:" + unknown.toString()
                    + " has not found in target node.");
              } else {
                addUnknown(unknown);
              }
            }
          }
        }
      }
    }
    return true;
  }

  /**
   * Builds a new Validator and merges each child result into it with copy, so one call returns
   * every message found.
   */
  @Override
  public Validator validate() {
    Validator validator = new Validator();
    // A missing type marks the result invalid and records a mandatory-missing error against the
    // reference element.
    if (null == getType()) {
      validator.setIsValid(false);
      validator.addMsg(new Message(getRefElement(), ErrTag.ERROR,
          "Type", ErrorCode.MANDATORY_MISSING));
    }
    // This runs even when the type is null, after the missing-type error has been recorded.
    validateLeafRef(getType(), validator);
    // Each non-null must is validated on its own, and its messages are merged in.
    for (int i = 0; i < getMustsNumber(); i++) {
      if (null != getMust(i)) {
        Must in = getMust(i);
        Validator inv = in.validate();
        validator.copy(inv);
      }
    }
    // The parent class checks run last, and their messages are appended after the leaf's own.
    Validator sValidator = super.validate();
    validator.copy(sValidator);
    return validator;
  }

  /**
   * A null mandatory counts as not mandatory, so only an explicit true returns true.
   */
  @Override
  public boolean isSchemaMandatory() {
    if (null != isMandatory() && isMandatory()) {
      return true;
    }
    return false;
  }
}
