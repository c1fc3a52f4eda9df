/*
 * Models a submodule statement on top of ModuleImpl, adding a belongs-to sub-statement and a link
 * to its main module, both set from outside through the setters. Its keyword is fixed: getKeyword
 * always returns the submodule keyword, and setKeyword ignores its argument. Validation requires a
 * belongs-to, checks it first, then merges in the inherited module checks.
 */
package com.huawei.vrp.yang.model.impl;

import com.huawei.vrp.util.ErrTag;
import com.huawei.vrp.yang.YangKeyword;
import com.huawei.vrp.yang.model.BelongsTo;
import com.huawei.vrp.yang.model.MainModule;
import com.huawei.vrp.yang.model.ModelException;
import com.huawei.vrp.yang.model.ModelFactory;
import com.huawei.vrp.yang.model.SubModule;
import com.huawei.vrp.yang.model.util.Env;
import com.huawei.vrp.yang.model.util.Message;
import com.huawei.vrp.yang.model.util.Validator;

/**
 * sub-module statement implementation
 * <p>
 *
 */
public class SubModuleImpl extends ModuleImpl implements SubModule {
    /**
     * belongs-to sub-statement
     */
    private BelongsTo belongsto;

    /**
     * its parent module
     */
    private MainModule mainModule;

    /**
     * constructor for construct a SubModuleImpl.
     *
     * @param env
     *            Env
     * @param name
     *            statement name
     * @throws ModelException
     */
    public SubModuleImpl(Env env, String name) throws ModelException {
        super(env, name);
    }

    @Override
    public BelongsTo getBelongsto() {
        return belongsto;
    }

    @Override
    public void setBelongsto(BelongsTo belongsto) {
        this.belongsto = belongsto;
    }

    @Override
    public BelongsTo createBelongsto(String name) {
        if (null == name) {
            return null;
        }

        // The statement is built in a sub-environment through the model factory but is not stored
        // here; the caller must pass it to setBelongsto. If the factory throws, the stack trace is
        // printed and null is returned, as for a null name.
        Env subEnv = newSubEnv();
        BelongsTo be = null;
        try {
            be = (BelongsTo) ModelFactory.getModelInstance(subEnv, YangKeyword.BELONGSTO.getKeyword(), name);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ModelException e) {
            e.printStackTrace();
        }

        return be;
    }

    @Override
    public Validator validate() {
        Validator validator = new Validator();

        // A missing belongs-to marks the submodule invalid, but the module-level checks below
        // still run, so all errors are reported together.
        if (null == this.getBelongsto()) {
            validator.setIsValid(false);
            validator.addMsg(new Message(this, ErrTag.ERROR, "belongsto is mandatory."));
        } else {
            BelongsTo belongs = this.getBelongsto();
            Validator bValidator = belongs.validate();
            validator.copy(bValidator);
        }

        Validator sValidator = super.validate();
        validator.copy(sValidator);

        return validator;
    }

    @Override
    public void update() {
    }

    @Override
    public String getKeyword() {
        return YangKeyword.SUBMODULE.getKeyword();
    }

    /**
     * Reports success without changing anything, since the keyword is fixed.
     */
    @Override
    public boolean setKeyword(String keyword) {
        return true;
    }

    @Override
    public MainModule getMainModule() {
        return mainModule;
    }

    @Override
    public void setMainModule(MainModule module) {
        mainModule = module;
    }
}
