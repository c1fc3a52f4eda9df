/*
 * Represents a deviation statement whose name is an absolute schema node path and which owns an
 * ordered list of deviates. createDeviate builds a deviate through ModelFactory in a
 * sub-environment, and the caller then stores it with addDeviate; the index accessors return null
 * outside the list.
 */
package com.huawei.vrp.yang.model.impl;

import com.huawei.vrp.yang.YangKeyword;
import com.huawei.vrp.yang.model.Deviate;
import com.huawei.vrp.yang.model.Deviation;
import com.huawei.vrp.yang.model.ModelException;
import com.huawei.vrp.yang.model.ModelFactory;
import com.huawei.vrp.yang.model.util.Env;
import com.huawei.vrp.yang.model.util.ModelUtil;
import com.huawei.vrp.yang.model.util.Validator;

import java.util.ArrayList;

/**
 * DeviationImpl
 */
public class DeviationImpl extends EntityImpl implements Deviation {
    private ArrayList< Deviate> deviates;

    /**
     * Construction
     */
    public DeviationImpl(){
        
    }
    
    /**
     * constructor
     * @param env
     * @param name
     * @throws ModelException
     */
    public DeviationImpl(Env env, String name) throws ModelException {
        super(env, name);
    }

    @Override
    public boolean checkName(String name) {
        // The name is accepted only when ModelUtil recognises it as an absolute schema node
        // identifier.
        if (ModelUtil.isAbsoluteSchemaNodeIdentifier(name)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int getDeviatesNumber() {
        if (null == deviates) return 0;
        return deviates.size();
    }

    @Override
    public Deviate createDeviate(String name) throws ModelException {
        if (null == name) return null;
        try {
            // Reflection failures are printed and give null, while a ModelException from the
            // factory is passed on to the caller.
            return (Deviate) ModelFactory.getModelInstance(newSubEnv(), YangKeyword.DEVIATE.getKeyword(), name);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ModelException e) {
            throw e;
        }
        return null;
    }

    @Override
    public boolean addDeviate(Deviate n) {
        if (null == n) return false;
        if (null == deviates)  deviates = new ArrayList< Deviate>(1);
        // No duplicate check is made, so the same deviate can be added more than once, and the
        // order of addition is kept.
        return deviates.add(n);
    }

    @Override
    public Deviate getDeviate(int index) {
        if (null == deviates) return null;
        if ((index < deviates.size()) && (index >= 0)) return deviates.get(index);
        return null;
    }

    @Override
    public Deviate removeDeviate(int index) {
        if (null == deviates) return null;
        if ((index < deviates.size()) && (index >= 0)) return deviates.remove(index);
        return null;
    }
    
    @Override
    public void update() {
        
    }

    @Override
    public boolean setKeyword(String keyword) {
        return true;
    }

    @Override
    public String getKeyword() {
        return YangKeyword.DEVIATION.getKeyword();
    }

    @Override
    public Validator validate() {
        // The result comes only from EntityImpl.validate; the stored deviates are not walked here.
        return super.validate();
    }
}
