/*
 * Holds the description, reference and status that model elements share, and checks them. Both
 * constructors start status at CURRENT, and setStatus will not set it to null. validate rejects
 * Chinese characters in description and reference, then adds the inherited checks to the same
 * result.
 */
package com.huawei.vrp.yang.model.impl;

import com.huawei.vrp.util.ErrTag;
import com.huawei.vrp.util.Unicode;
import com.huawei.vrp.yang.model.Entity;
import com.huawei.vrp.yang.model.ModelException;
import com.huawei.vrp.yang.model.Status;
import com.huawei.vrp.yang.model.util.Env;
import com.huawei.vrp.yang.model.util.ErrorCode;
import com.huawei.vrp.yang.model.util.Message;
import com.huawei.vrp.yang.model.util.ModelUtil;
import com.huawei.vrp.yang.model.util.Validator;

public abstract class EntityImpl extends ModelElementImpl implements Entity {
    protected String description;

    protected String reference;

    protected Status status;

    public EntityImpl() {
        // An entity with no status statement still reports CURRENT.
        status = Status.CURRENT;
    }

    public EntityImpl(Env env, String name) throws ModelException {
        super(env, name);
        status = Status.CURRENT;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String getReference() {
        return reference;
    }

    @Override
    public void setReference(String reference) {
        this.reference = reference;
    }

    @Override
    public Status getStatus() {
        return status;
    }

    @Override
    public boolean setStatus(Status status) {
        // A null status is refused and the old value is kept; false tells the caller that nothing
        // changed.
        if (null == status) {
            return false;
        }
        this.status = status;
        return true;
    }

    @Override
    public Validator validate() {
        Validator validator = new Validator();

        // Text that ModelUtil.isNullString treats as absent is skipped; otherwise any Chinese
        // character marks the result invalid, with an INVALID_CHARACTER error that names the
        // field.
        if ((!ModelUtil.isNullString(description)) && Unicode.containChinese(description)) {
            // 包含中文字符是不合法的
            validator.setIsValid(false);
            validator.addMsg(new Message(this, ErrTag.ERROR, "description",
                    ErrorCode.INVALID_CHARACTER));
        }

        if ((!ModelUtil.isNullString(reference)) && Unicode.containChinese(reference)) {
            // 包含中文字符是不合法的
            validator.setIsValid(false);
            validator.addMsg(new Message(this, ErrTag.ERROR, "reference",
                    ErrorCode.INVALID_CHARACTER));
        }

        // The parent checks run after the local ones and their messages are merged into the same
        // validator, so one call reports problems from every level.
        Validator sValidator = super.validate();
        validator.copy(sValidator);

        return validator;
    }

}
