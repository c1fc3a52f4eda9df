/*
 * Models a YANG identity whose optional base is stored unchecked by setBase and is only checked
 * when validate runs. checkBase resolves a base against the environment's current module. An
 * unprefixed name is looked up in that module directly. A prefixed one is looked up in each module
 * the current module binds to that prefix, and the first module defining the local name wins.
 * validate merges the inherited validation result into its own.
 */
package com.huawei.vrp.yang.model.impl;

import com.huawei.vrp.util.ErrTag;
import com.huawei.vrp.yang.YangKeyword;
import com.huawei.vrp.yang.model.Identity;
import com.huawei.vrp.yang.model.ModelException;
import com.huawei.vrp.yang.model.Module;
import com.huawei.vrp.yang.model.util.Env;
import com.huawei.vrp.yang.model.util.ErrorCode;
import com.huawei.vrp.yang.model.util.Message;
import com.huawei.vrp.yang.model.util.Validator;

import java.util.ArrayList;

public class IdentityImpl extends EntityImpl implements Identity {

	private String	base;

	public IdentityImpl(){
		super();
	}

	public IdentityImpl(Env env, String name) throws ModelException {
		super(env, name);
	}

	@Override
	public String getKeyword() {
		return YangKeyword.IDENTITY.getKeyword();
	}

	@Override
	public boolean setKeyword(String keyword) {
		// The keyword is fixed by getKeyword, so the argument is ignored and success is always
		// reported.
		return true;
	}

	@Override
	public String getBase() {
		return base;
	}

	@Override
	public boolean setBase(String base) {
		// Any value, null included, is accepted here; a base that does not resolve is only
		// reported by validate.
		this.base = base;
		return true;
	}

	public boolean checkBase(String base) {
		if (null == base) {
			return false;
		}
		Module m = this.getEnv().getCurModule();
		if (null == m) {
			return false;
		}
		String prefix = null;
		String localName = null;
		if (!base.contains(":")) {
			// prefix not exist
			localName = base;
		} else {
			// Exactly two parts are required, so "a:b:c" is rejected. Trailing empty strings are
			// dropped by split, so "a:" yields one part and is rejected, while ":b" yields an
			// empty prefix and "b".
			String[] strs = base.split(":");
			if (strs.length != 2) {
				return false;
			}
			prefix = strs[0];
			localName = strs[1];
		}
		if (null == localName) {
			return false;
		}
		if (null != prefix) {
			// prefix exist: look the identity up in every module bound to it
			ArrayList<Module> imps = m.getModulesByPrefix(prefix);
			if (null == imps) {
				return false;
			}
			for (Module imp:imps){
				if(null==imp){
					continue;
				}else{
					if(null!=imp.getIdentity(localName)){
						return true;
					}
				}
			}
			return false;
		} else {
			// In this branch base has no colon, so it equals localName.
			if (null == m.getIdentity(base)) {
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
		// A null base skips the check, so the base stays optional.
		if(null!=getBase()){
			if(!checkBase(getBase())){
				validator.setIsValid(false);
				validator.addMsg(new Message(this,ErrTag.ERROR,
						"base",ErrorCode.COMMON_INVALIDNAME));
			}
		}
		Validator sValidator = super.validate();
		validator.copy(sValidator);
		return validator;
	}

}
