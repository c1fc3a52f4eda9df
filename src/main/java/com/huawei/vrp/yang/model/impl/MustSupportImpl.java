/*
 * Keeps the must conditions of one parent model element, with the condition text used as each
 * must's name. createMust builds a must in a sub-environment of the parent but does not store it,
 * so callers pass the result to addMust, which rejects duplicate conditions. Lookups and removals
 * by condition scan the list in order, and validate merges the validator of every stored must into
 * one result.
 */
package com.huawei.vrp.yang.model.impl;

import com.huawei.vrp.util.ErrTag;
import com.huawei.vrp.yang.YangKeyword;
import com.huawei.vrp.yang.model.ModelElement;
import com.huawei.vrp.yang.model.ModelException;
import com.huawei.vrp.yang.model.ModelFactory;
import com.huawei.vrp.yang.model.Must;
import com.huawei.vrp.yang.model.util.ModelUtil;
import com.huawei.vrp.yang.model.util.Validator;

import java.util.ArrayList;

public class MustSupportImpl {
    private ModelElement parent;

    private ArrayList<Must> musts = null;

    /**
     * A parent is required because createMust derives each new must's environment from it.
     */
    public MustSupportImpl(ModelElement parent) throws ModelException {
        if (null == parent) {
            throw new ModelException(ErrTag.ERROR, null, "empty parent node");
        }
        this.parent = parent;
    }

    public Must createMust(String condition) {
        if (ModelUtil.isNullString(condition)) {
            return null;
        }

        try {
            // newSubEnv clones the parent's environment, or makes a fresh one if it has none, and
            // sets the parent element on it. Any instantiation or model failure is printed and
            // turned into a null return.
            return (Must) ModelFactory.getModelInstance(parent.newSubEnv(),
                    YangKeyword.MUST.getKeyword(), condition);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ModelException e) {
            e.printStackTrace();
        }

        return null;
    }

    public boolean addMust(Must must) {

        if (null == must) {
            return false;
        }

        // Duplicates are found by exact condition text, so "a > 1" and "a>1" are both kept.
        if (null != getMust(must.getName())) {
            return false;
        }

        // The list is created lazily on the first successful add, so a parent without musts holds
        // null here.
        if (null == musts) {
            musts = new ArrayList<Must>(1);
        }
        return musts.add(must);
    }

    public ArrayList<Must> getMust() {
        return musts;
    }

    public Must getMust(int index) {
        if (null == musts) {
            return null;
        }

        // Unlike the null check above, an index outside 0 to size minus one is not guarded and
        // reaches ArrayList, which throws.
        return musts.get(index);
    }

    public Must getMust(String condition) {
        if (null == musts) {
            return null;
        }

        int i, size = musts.size();
        Must must = null;
        for (i = 0; i < size; i++) {
            must = musts.get(i);
            if (null == must) {
                continue;
            }
            if (!must.getName().equals(condition)) {
                continue;
            }
            return must;
        }

        return null;
    }

    public Must removeMust(int index) {
        if (null == musts) {
            return null;
        }

        return musts.remove(index);
    }

    public Must removeMust(String condition) {
        if (null == musts) {
            return null;
        }

        int i, size = musts.size();
        Must must = null;
        for (i = 0; i < size; i++) {
            must = musts.get(i);
            if (null == must) {
                continue;
            }

            if (!must.getName().equals(condition)) {
                continue;
            }
            // Only the first match is removed; addMust's duplicate check means there is normally
            // just one.
            return musts.remove(i);
        }

        return null;
    }

    public int getMustsNumber() {
        if (null == musts) {
            return 0;
        }

        return musts.size();
    }

    public Validator validate() {
        // Null, not an empty validator, means no must was ever added; once a must has been added
        // and removed again, the result is an empty Validator instead.
        if (null == musts) {
            return null;
        }

        Validator v = new Validator();
        for (Must must : musts) {
            Validator vm = must.validate();
            v.copy(vm);
        }

        return v;
    }
}
