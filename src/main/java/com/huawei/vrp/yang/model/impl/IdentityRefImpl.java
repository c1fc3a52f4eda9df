/*
 * Models a YANG identityref type. setBaseIdentity accepts a base identity only when checkIdentity
 * can resolve it, either in the current module or in a module bound to its prefix. validate keeps
 * derived and non-derived types apart. A type derived from a typedef takes its result from the
 * typedef's type and must not carry its own base. A non-derived type must name a base that still
 * resolves. The inherited validation result is merged in last.
 */
package com.huawei.vrp.yang.model.impl;

import com.huawei.vrp.util.ErrTag;
import com.huawei.vrp.yang.model.BuiltinType;
import com.huawei.vrp.yang.model.IdentityRef;
import com.huawei.vrp.yang.model.Module;
import com.huawei.vrp.yang.model.Typedef;
import com.huawei.vrp.yang.model.util.Env;
import com.huawei.vrp.yang.model.util.FName;
import com.huawei.vrp.yang.model.util.Message;
import com.huawei.vrp.yang.model.util.Validator;

import java.util.ArrayList;

public class IdentityRefImpl extends TypeImpl implements IdentityRef {

	private String	baseIdentity;

	public IdentityRefImpl() {
		super();
	}

	public IdentityRefImpl(Env env, BuiltinType base) {
		super(env, base);
	}

	public IdentityRefImpl(Env env, BuiltinType base, String derivedName) {
		super(env, base, derivedName);
	}

	@Override
	public String getBaseIdentity() {
		return baseIdentity;
	}

	@Override
	public boolean setBaseIdentity(String base) {

		// A rejected value leaves the previous base identity unchanged.
		if(false==checkIdentity(base)){
			return false;
		}
		baseIdentity = base;
		return true;

	}

	public boolean checkIdentity(String identity) {
		FName fname = new FName(identity);
		if (null == identity) {
			return false;
		}
		Module module = this.getEnv().getCurModule();
		if (null == module) {
			return false;
		}
		if (null == fname.getPrefix()) {
			// Without a prefix, the whole string is looked up in the current module.
			if (null == module.getIdentity(identity)) {
				return false;
			}
			else{
				return true;
			}
		} else {
			ArrayList<Module> refModules = module.getModulesByPrefix(fname.getPrefix());
			if (null == refModules) {
				return false;
			}
			// The first module bound to the prefix that defines the local name makes the identity
			// valid.
			for(int i=0;i<refModules.size();i++){
				Module refModule = refModules.get(i);
				if(null!=refModule.getIdentity(fname.getLocalName())){
					return true;
				}
			}
			return false;
		}
	}


	@Override
	public Validator validate() {
		Validator validator = new Validator();
		if(isDerivedType()){
			Typedef parDef = getDerived();
			// Errors from the typedef's own type are carried into this result.
			Validator parValidator = parDef.getType().validate();
			validator.copy(parValidator);
			// a derived type must not set its own base identity
			if(null!=getBaseIdentity()){
				validator.setIsValid(false);
				validator.addMsg(new Message(this,ErrTag.ERROR,
						"base identity must not be present in derived type."));
			}
		}else{
			// a non-derived identityref needs a resolvable base identity
			if(null==getBaseIdentity()){
				validator.setIsValid(false);
				validator.addMsg(new Message(this,ErrTag.ERROR,
						"base identity must be present."));
			} else if (!this.checkIdentity(this.getBaseIdentity())) {
				validator.setIsValid(false);
				validator.addMsg(new Message(this, ErrTag.ERROR,
						"invalid base identity."));
			}
		}

		Validator sValidator = super.validate();
		validator.copy(sValidator);
		return validator;
	}
}
