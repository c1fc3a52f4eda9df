/*
 * Represents a YANG enum entry with an optional explicit integer value; until setValue succeeds,
 * hasValue reports false and getValue returns the int default 0.
 */
package com.huawei.vrp.yang.model.impl;

import com.huawei.vrp.util.ErrTag;
import com.huawei.vrp.yang.YangKeyword;
import com.huawei.vrp.yang.model.ModelException;
import com.huawei.vrp.yang.model.YangEnum;
import com.huawei.vrp.yang.model.util.Env;
import com.huawei.vrp.yang.model.util.ErrorCode;
import com.huawei.vrp.yang.model.util.Message;
import com.huawei.vrp.yang.model.util.Validator;

public class YangEnumImpl extends EntityImpl implements YangEnum {
	private int value;
	/**
	 * True means no value has been assigned; only a successful setValue clears it.
	 */
	private boolean isUseDefaultValue = true;

	public YangEnumImpl() {
	}

	public YangEnumImpl(Env env, String name) throws ModelException{
		super(env, name);
		isUseDefaultValue = true;
		setEnv(env);
	}

	@Override
	public int getValue() {
		return value;
	}

	@Override
	public boolean hasValue() {
		if (true == isUseDefaultValue) {
			return false;
		}
		return true;
	}

	/**
	 * The range test passes every int except Integer.MIN_VALUE, so setValue(Integer.MIN_VALUE)
	 * changes nothing, while setValue(-5) stores -5 and makes hasValue true.
	 */
	@Override
	public void setValue(int value) {
		// values outside the allowed range are ignored
		if (value >= Integer.MIN_VALUE + 1 && value <= Integer.MAX_VALUE) {
			this.value = value;
			isUseDefaultValue = false;
		}
	}

	/**
	 * A null name is reported, the value range is rechecked only once a value was set, and the
	 * inherited checks are merged last.
	 */
	@Override
	public Validator validate() {
		Validator validator = new Validator();
		if (null == getName()) {
			validator.setIsValid(false);
			validator.addMsg(new Message(this, ErrTag.ERROR,
					ErrorCode.COMMON_INVALIDNAME));
		}

		if (true == hasValue()) {
			if (value < Integer.MIN_VALUE + 1 || value > Integer.MAX_VALUE) {
				validator.setIsValid(false);
				validator.addMsg(new Message(this, ErrTag.ERROR, "value",
						ErrorCode.INVALID_VALUE));
			}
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
		return YangKeyword.ENUM.getKeyword();
	}

	@Override
	public boolean setKeyword(String keyword) {
		return true;
	}

	@Override
	public boolean checkName(String name) {
		if (null == name) {
			return false;
		}
		return true;
	}
}
