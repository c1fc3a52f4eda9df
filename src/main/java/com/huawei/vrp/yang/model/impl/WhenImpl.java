/*
 * Holds a YANG when statement with optional description and reference text; checkName accepts any
 * non-null name, and validation rejects description or reference text that Unicode.containChinese
 * flags, then merges the inherited checks.
 */
package com.huawei.vrp.yang.model.impl;

import com.huawei.vrp.util.ErrTag;
import com.huawei.vrp.util.Unicode;
import com.huawei.vrp.yang.YangKeyword;
import com.huawei.vrp.yang.model.ModelException;
import com.huawei.vrp.yang.model.When;
import com.huawei.vrp.yang.model.util.Env;
import com.huawei.vrp.yang.model.util.ErrorCode;
import com.huawei.vrp.yang.model.util.Message;
import com.huawei.vrp.yang.model.util.ModelUtil;
import com.huawei.vrp.yang.model.util.Validator;

public class WhenImpl extends ModelElementImpl implements When {
	private String description;
	private String reference;

	public WhenImpl() {
	}

	/**
	 * Passes env and name to ModelElementImpl; the no-argument constructor leaves both unset.
	 */
	public WhenImpl(Env env, String name) throws ModelException{
		super(env, name);
	}

	@Override
	public boolean checkName(String name) {
		if (null == name) {
			return false;
		}
		return true;
	}

	@Override
	public String getKeyword() {
		return YangKeyword.WHEN.getKeyword();
	}

	@Override
	public boolean setKeyword(String keyword) {
		return true;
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

	/**
	 * Null or empty text, as ModelUtil.isNullString judges it, is skipped. Each offending field
	 * adds its own INVALID_CHARACTER message naming the field, so both can be reported together.
	 */
	@Override
	public Validator validate() {
		Validator validator = new Validator();
		if (!ModelUtil.isNullString(description)) {
			if (Unicode.containChinese(description)) {
				validator.setIsValid(false);
				validator.addMsg(new Message(this, ErrTag.ERROR, "description",
						ErrorCode.INVALID_CHARACTER));
			}
		}

		if (!ModelUtil.isNullString(reference)) {
			if (Unicode.containChinese(reference)) {
				validator.setIsValid(false);
				validator.addMsg(new Message(this, ErrTag.ERROR, "reference",
						ErrorCode.INVALID_CHARACTER));
			}
		}

		Validator sValidator = super.validate();
		validator.copy(sValidator);
		
		return validator;
	}

	@Override
	public void update() {
	}

}
