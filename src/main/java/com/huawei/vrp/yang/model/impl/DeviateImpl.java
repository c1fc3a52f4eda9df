/*
 * Holds the properties a deviate statement can add, delete or replace: type, units, must and
 * unique lists, config, default, mandatory and element bounds. Scalar properties use plain setters
 * that return true, and Boolean or Integer fields left null mean the property was not given. The
 * must and unique lists are created lazily and reject null or duplicate entries; createMust and
 * createType only build objects through ModelFactory and do not store them, so the caller adds
 * them afterwards. max-elements is either a number or the "unbounded" marker, and each setter
 * clears the other form.
 */
package com.huawei.vrp.yang.model.impl;

import com.huawei.vrp.yang.YangKeyword;
import com.huawei.vrp.yang.model.Deviate;
import com.huawei.vrp.yang.model.ModelException;
import com.huawei.vrp.yang.model.ModelFactory;
import com.huawei.vrp.yang.model.Must;
import com.huawei.vrp.yang.model.Type;
import com.huawei.vrp.yang.model.util.Env;

import java.util.ArrayList;

/**
 * Deviate
 */

public class DeviateImpl extends ModelElementImpl implements Deviate {

    
    /**
     * type
     */
    private Type type;

    /**
     * units
     */
    private String units;

    /**
     * must
     */
    private ArrayList< Must> musts;

    /**
     * unique
     */
    private ArrayList< String> uniques;

    /**
     * lable for unbounded
     */
    private boolean hasUnBounded = false;

    /**
     * yang:config
     */
    private Boolean isConfig;

    /**
     * default_value
     */
    private String defaultValue;

    /**
     * yang:mandatory
     */
    private Boolean isMandatory;

    /**
     * yang: max-elements
     */
    private Integer maxElements;

    /**
     * yang:min-elements
     */
    private Integer minElements;


    /**
     * Construction
     */
    public DeviateImpl(){
        
    }
    
    /**
     * constructor
     * @param env
     * @param name
     * @throws ModelException
     */
    public DeviateImpl(Env env, String name) throws ModelException {
        super(env, name);
    }

    @Override
    public boolean checkName(String name) {
        // Only the four deviate argument names are accepted; the name must be non-null because
        // equals is called on it.
        if (!name.equals("not-supported") && !name.equals("add")
                && !name.equals("delete") && !name.equals("replace")) {
            return false;
        }
        return true;
    }

    @Override
    public Boolean isConfig() {
        return isConfig;
    }

    @Override
    public boolean setConfig(Boolean isConfig) {
        this.isConfig = isConfig;
        return true;
    }

    @Override
    public String getDefaultValue() {
        return defaultValue;
    }

    @Override
    public boolean setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
        return true;
    }

    @Override
    public Boolean isMandatory() {
        return isMandatory;
    }

    @Override
    public boolean setMandatory(Boolean isMandatory) {
        this.isMandatory = isMandatory;
        return true;
    }

    @Override
    public Integer getMaxElements() {
        return maxElements;
    }

    @Override
    public boolean setMaxElements(Integer maxElements) {
        this.maxElements = maxElements;
        // Setting a number clears the unbounded flag, so the two setters never leave both a stored
        // number and the flag in place.
        hasUnBounded = false;
        return true;
    }

    @Override
    public boolean setMaxElements(String maxElements) {
        if (null == maxElements) return false;
        // Only the literal "unbounded" is accepted here; numeric text such as "10" returns false
        // and leaves the current state untouched.
        if (!("unbounded".equals(maxElements))) {
            return false;
        }
        // The stored number is cleared so that unbounded replaces any earlier limit.
        this.maxElements = null;
        hasUnBounded = true;
        return true;
    }

    @Override
    public Integer getMinElements() {
        return minElements;
    }

    /**
     * setMinElements
     * @param minElements
     * @return
     */
    @Override
    public boolean setMinElements(Integer minElements) {
        this.minElements = minElements;
        return true;
    }

    @Override
    public Type getType() {
        return type;
    }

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
    public boolean setUnits(String units) {
        this.units = units;
        return true;
    }

    @Override
    public int getMustsNumber() {
        if (null == musts) return 0;
        return musts.size();
    }

    public Must createMust(String name) throws ModelException {
        if (null == name) return null;
        Must must = null;
        try {
            // The must is built in a new sub-environment of this deviate; reflection or
            // ModelException failures are printed and null is returned instead of being thrown.
            must = (Must)ModelFactory.getModelInstance(newSubEnv(), YangKeyword.MUST.getKeyword(), name);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ModelException e) {
            e.printStackTrace();
        }
        return must;
    }

    @Override
    public boolean addMust(Must n) {
        if (null == n) return false;
        // The list is created before the name check, and a must is refused when one with the same
        // name is already stored.
        if (null == musts)  musts = new ArrayList< Must>(1);
        if(null != getMust(n.getName())) return false;
        return musts.add(n);
    }

    @Override
    public Must getMust(int index) {
        if (null == musts) return null;
        // Negative or too large indexes give null instead of an exception.
        if ((index < musts.size()) && (0 <= index)) return musts.get(index);
        return null;
    }

    @Override
    public Must getMust(String name) {
        if ((null == musts) || (0 == musts.size())) return null;
        for (int i = 0; i < musts.size(); i++) {
            Must n = musts.get(i);
            if (null == n) continue;
            // Each stored must's name has equals called on it, and the first match is returned.
            if (n.getName().equals(name)) return n;
        }
        return null;
    }

    @Override
    public Must removeMust(int index) {
        if ((null == musts) || (0 == musts.size())) return null;
        if ((index < musts.size()) && (0 <= index)) return musts.remove(index);
        return null;
    }

    @Override
    public Must removeMust(String name) {
        if ((null == musts) || (0 == musts.size())) return null;
        for (int i = 0; i < musts.size(); i++) {
            Must n = musts.get(i);
            if (null == n) continue;
            // Removes only the first must with that name.
            if (n.getName().equals(name)) { return musts.remove(i); }
        }
        return null;
    }

    @Override
    public int getUniquesNumber() {
        if (null == uniques) return 0;
        return uniques.size();
    }

    @Override
    public boolean addUnique(String unique) {
        if (null == unique) { return false; }
        if (null == uniques) {
            uniques = new ArrayList< String>(1);
        }
        // Duplicate unique strings are refused through hasUnique, which compares with equals and
        // skips null entries.
        if (true == hasUnique(unique)) return false;
        return uniques.add(unique);
    }

    @Override
    public String getUnique(int index) {
        if (null == uniques) return null;
        if ((index < uniques.size()) && (0 <= index)) return uniques.get(index);
        return null;
    }

    @Override
    public boolean hasUnique(String unique) {
        if (null == uniques) return false;
        int size = uniques.size();
        if (size <= 0) return false;
        for (int i = 0; i < size; i++) {
            String n = uniques.get(i);
            if (null == n) continue;
            if (n.equals(unique)) { return true; }
        }
        return false;
    }

    @Override
    public String removeUnique(int index) {
        if (null == uniques) return null;
        if ((index < uniques.size()) && (0 <= index)) return uniques.remove(index);
        return null;
    }

    @Override
    public boolean removeUnique(String unique) {
        if (null == uniques) return false;
        int size = uniques.size();
        if (size <= 0) return false;
        for (int i = 0; i < size; i++) {
            String n = uniques.get(i);
            if (null == n) continue;
            if (n.equals(unique)) {
                // Only the first equal entry is removed; the method returns right after removing,
                // so the cached size is never used on the shorter list.
                uniques.remove(i);
                return true;
            }
        }
        return false;
    }

    /**
     * create Type
     * @param env
     * @param derivedType
     * @return
     */
    public Type createType(Env env, String derivedType) {    
        // Unlike createMust, the type is built in the Env passed in and is not assigned to the
        // type field; failures are printed and give null.
        Type type = null;
        try {
            type = (Type)ModelFactory.getModelInstance(env, YangKeyword.TYPE.getKeyword(), derivedType);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ModelException e) {
            e.printStackTrace();
        }
        return type;
    }

    @Override
    public void update() {

    }

    @Override
    public boolean hasUnBounded() {
        return hasUnBounded;
    }

    @Override
    public boolean setKeyword(String keyword) {
        // The keyword is fixed, so any value is ignored and reported as accepted.
        return true;
    }

    @Override
    public String getKeyword() {
        return YangKeyword.DEVIATE.getKeyword();
    }
}
