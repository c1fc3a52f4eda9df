/*
 * Shared base for schema data definitions that carries a when condition, a list of if-feature
 * names and parent, next and previous references to other definitions. An if-feature name is only
 * stored after checkIfFeature resolves it against the module the environment reports as current,
 * so that module must be set in the Env before addIfFeature is called. validate gathers the when
 * result, duplicate and unresolved if-feature errors and then the EntityImpl result into one
 * Validator.
 */
package com.huawei.vrp.yang.model.impl;

import com.huawei.vrp.util.ErrTag;
import com.huawei.vrp.util.ILinkData;
import com.huawei.vrp.yang.model.DataDefElement;
import com.huawei.vrp.yang.model.ModelException;
import com.huawei.vrp.yang.model.Module;
import com.huawei.vrp.yang.model.When;
import com.huawei.vrp.yang.model.util.Env;
import com.huawei.vrp.yang.model.util.ErrorCode;
import com.huawei.vrp.yang.model.util.Message;
import com.huawei.vrp.yang.model.util.Validator;

import java.util.ArrayList;

/**
 * DataDefElement
 */
public abstract class DataDefElementImpl extends EntityImpl implements DataDefElement, ILinkData {
    /**
     * if-feature
     */
    protected ArrayList< String> ifFeatures;
    
    /**
     * Neighbour references exposed through the getters and setters below; each setter only stores
     * its argument and does not update the other element's reference.
     */
    protected DataDefElement parent;
    protected DataDefElement next;
    protected DataDefElement pre;

    /**
     * when
     */
    protected When when;

    /**
     * constructor
     */
    public DataDefElementImpl(){
        
    }
    
    /**
     * constructor
     * @param env
     * @param name
     * @throws ModelException
     */
    public DataDefElementImpl(Env env, String name) throws ModelException {
        super(env, name);
    }

    @Override
    public When getWhen() {
        return when;
    }

    @Override
    public boolean setWhen(When when) {
        this.when = when;
        return true;
    }

    @Override
    public DataDefElement getParent() {
        return parent;
    }
    
    @Override
    public void setParent(DataDefElement parent) {
        this.parent = parent;
    }

    @Override
    public DataDefElement getNext() {
        return next;
    }
    
    @Override
    public void setNext(DataDefElement next) {
        this.next = next;
    }

    @Override
    public DataDefElement getPre() {
        return pre;
    }
    
    @Override
    public void setPre(DataDefElement pre) {
        this.pre = pre;
    }

    /**
     * Returns true only when the name resolves to a declared feature; a null name or an Env with
     * no current module resolves nothing.
     */
    @Override
    public boolean checkIfFeature(String feature) { 
        if (null == feature) return false;
        Module m = getEnv().getCurModule();
        if (null == m) return false;
        String prefix = null; String localName = null;
        // A prefixed name must split into exactly two parts: "sys:fast" gives prefix "sys" and
        // local name "fast", while "a:b:c" has three parts and "fast:" leaves one part after split
        // drops the trailing empty string, so both are rejected.
        if (feature.contains(":")) {
            String[] strs = feature.split(":");
            if (2 != strs.length) {
                return false;
            }
            prefix = strs[0];
            localName = strs[1];          
        } else {
            localName = feature;
        }
        // Prefixed names go through the modules registered under that prefix; an unprefixed name
        // is looked up only in the current module itself.
        if (null != prefix) { 
            if ((null == prefix) || null == localName) return false;
            // Every module registered under the prefix is tried, and the name resolves if any one
            // of them declares the local feature.
            ArrayList< Module> imps = m.getModulesByPrefix(prefix);
            if (null == imps) return false;
            for (Module imp: imps) {
                if (null != imp.getFeature(localName)) {
                    return true;
                }
            }
        } else if (null != m.getFeature(feature)) {
            return true;
        } 
        return false;
    }

    /**
     * Rejects null, unresolvable names and names already stored; the list is created on the first
     * accepted name with capacity one.
     */
    @Override
    public boolean addIfFeature(String feature) {
        if (null == feature) return false;
        if (false == checkIfFeature(feature)) return false;
        if (null == ifFeatures)  { 
            ifFeatures = new ArrayList< String>(1);
        } else if (ifFeatures.contains(feature)) return false;
        return ifFeatures.add(feature);
    }

    @Override
    public String getIfFeature(int index) {
        if (null == ifFeatures) return null;
        // Unlike the null return when nothing was ever added, an index outside the list makes
        // ArrayList throw IndexOutOfBoundsException; removeIfFeature behaves the same way.
        return ifFeatures.get(index);
    }
    
    @Override
    public String removeIfFeature(int index) {
        if (null == ifFeatures) return null;
        return ifFeatures.remove(index);
    }

    @Override
    public int getIfFeaturesNumber() {
        if (null == ifFeatures) return 0;
        return ifFeatures.size();
    }
    
    @Override
    public int compare(Object o) {
        return super.compare(o);
    }
    
    @Override
    public void update(){
      
    }
    
    @Override
    public Validator validate() {
        Validator validator = new Validator();
        // The when result is copied first, so its messages come before the if-feature ones.
        if (null != getWhen()) {
            Validator inv = getWhen().validate();
            validator.copy(inv);
        }
        int num = getIfFeaturesNumber();
        // Every equal pair adds its own CONFLICT_NAME message, so three identical names give three
        // messages.
        for (int i = 0; i < num; i++) {
            for (int j = i + 1; j < num; j++) {
                if (getIfFeature(i).equals(getIfFeature(j))) {
                    validator.setIsValid(false);
                    validator.addMsg(new Message(this, ErrTag.ERROR, "if-feature", ErrorCode.CONFLICT_NAME));
                }
            }
        }
        // Names are resolved again against the module current at validation time, which may differ
        // from the one current when they were added.
        for (int i = 0; i < getIfFeaturesNumber(); i++) {
            if (!checkIfFeature(getIfFeature(i))) {
                validator.setIsValid(false);
                validator.addMsg(new Message(this, ErrTag.ERROR, "if-feature", ErrorCode.COMMON_INVALIDNAME));
            }
        }
        
        // EntityImpl checks run last and their messages are appended after this class's own.
        Validator sValidator = super.validate();
        validator.copy(sValidator);
        return validator;
    }
}
