/*
 * Represents a feature statement with a list of if-feature names. Each name must resolve to a
 * feature in the environment's current module or, when written prefix:name, in a module that the
 * current module maps to that prefix. addIfFeature resolves a name through checkIfFeature before
 * storing it, so the result depends on which module is current at call time. validate resolves
 * every stored name again and also reports duplicates; the keyword is always FEATURE.
 */
package com.huawei.vrp.yang.model.impl;

import com.huawei.vrp.util.ErrTag;
import com.huawei.vrp.yang.YangKeyword;
import com.huawei.vrp.yang.model.Feature;
import com.huawei.vrp.yang.model.ModelException;
import com.huawei.vrp.yang.model.Module;
import com.huawei.vrp.yang.model.util.Env;
import com.huawei.vrp.yang.model.util.ErrorCode;
import com.huawei.vrp.yang.model.util.Message;
import com.huawei.vrp.yang.model.util.Validator;

import java.util.ArrayList;

public class FeatureImpl extends EntityImpl implements Feature {
    /**
     * Created on the first successful add; null means none. addIfFeature accepts duplicates, and
     * only validate reports them.
     */
    private ArrayList<String> ifFeatures;

    public FeatureImpl()
    {
    	
    }

    public FeatureImpl(Env env, String name) throws ModelException {
        super(env, name);
    }

    @Override
    public String getKeyword() {
        return YangKeyword.FEATURE.getKeyword();
    }

    /**
     * 修改keyword无意义，直接放回true
     * @param keyword 无用参数
     * @return 无用返回值
     */
    @Override
    public boolean setKeyword(String keyword) {
        return true;
    }

    @Override
    public boolean addIfFeature(String feature) {
        if (null == feature) {
            // 参数不能为空
            return false;
        }

        // A name that does not resolve now is never stored, so the referenced feature must already
        // be known when this is called.
        if (!checkIfFeature(feature)) {
            // 该名称在上下文中不存在
            return false;
        }

        if (null == ifFeatures) {
            ifFeatures = new ArrayList<String>(1);
        }

        return ifFeatures.add(feature);
    }

    @Override
    public String getIfFeature(int index) {
        if (null == ifFeatures) {
            return null;
        }

        if (index < 0 || index >= ifFeatures.size()) {
            return null;
        }
        return ifFeatures.get(index);
    }

    @Override
    public String removeIfFeature(int index) {
        if (null == ifFeatures) {
            return null;
        }

        if (index < 0 || index >= ifFeatures.size()) {
            return null;
        }

        return ifFeatures.remove(index);
    }

    @Override
    public int getIfFeaturesNumber() {
        if (null == ifFeatures) {
            return 0;
        }

        return ifFeatures.size();
    }

    @Override
    public boolean checkIfFeature(String feature) {
        if (null == feature) {
            return false;
        }

        // Names are resolved against the environment's current module; if none is set, every name
        // fails.
        Module m = getEnv().getCurModule();
        if (null == m) {
            return false;
        }

        String prefix = null;
        String localName = null;

        // Example: "ext:fast" gives prefix "ext" and local name "fast"; "a:b:c" splits into three
        // parts and is rejected.
        if (feature.contains(":")) {
            String[] strs = feature.split(":");
            if (strs.length != 2) {
                return false;
            }
            prefix = strs[0];
            localName = strs[1];
        } else {
            localName = feature;
        }

        if (null != prefix) {

            if ((null == prefix) || (null == localName)) {
                return false;
            }

            // One prefix can map to several modules; the name resolves if any of them defines the
            // feature.
            ArrayList<Module> imps = m.getModulesByPrefix(prefix);
            if (null == imps) {
                return false;
            }

            for (Module imp : imps) {
                if (null != imp && null != imp.getFeature(localName)) {
                    return true;
                }
            }
            return false;
        } else {

            // A name without a prefix is looked up only in the current module.
            if (null == m.getFeature(feature)) {
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    public void update() {
    }

    @Override
    public Validator validate() {
        Validator validator = new Validator();

        // 1、一个feature的所有ifFeature表达式不能出现重复。
        int num = getIfFeaturesNumber();
        // Each pair i<j is compared once, so a name that appears three times gives three
        // CONFLICT_NAME messages.
        for (int i = 0; i < num; i++) {
            for (int j = i + 1; j < num; j++) {
                if (getIfFeature(i).equals(getIfFeature(j))) {
                    validator.setIsValid(false);
                    validator.addMsg(new Message(this, ErrTag.ERROR, "if-feature",
                            ErrorCode.CONFLICT_NAME));
                }
            }
        }


        // 2、要保证ifFeature中的feature在上下文中存在。
        for (int i = 0; i < getIfFeaturesNumber(); i++) {
            // Each stored name is resolved again against the module that is current now, not the
            // one current when it was added.
            if (!checkIfFeature(getIfFeature(i))) {
                validator.setIsValid(false);
                validator.addMsg(new Message(this, ErrTag.ERROR, "if-feature",
                        ErrorCode.COMMON_INVALIDNAME));
            }
        }

        // The description and reference checks from EntityImpl are merged after the if-feature
        // checks.
        Validator sValidator = super.validate();
        validator.copy(sValidator);

        return validator;
    }

}
