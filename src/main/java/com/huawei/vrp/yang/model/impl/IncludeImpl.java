package com.huawei.vrp.yang.model.impl;

import com.huawei.vrp.util.ErrTag;
import com.huawei.vrp.yang.YangKeyword;
import com.huawei.vrp.yang.model.Include;
import com.huawei.vrp.yang.model.ModelException;
import com.huawei.vrp.yang.model.Module;
import com.huawei.vrp.yang.model.SubModule;
import com.huawei.vrp.yang.model.util.Env;
import com.huawei.vrp.yang.model.util.ErrorCode;
import com.huawei.vrp.yang.model.util.Message;
import com.huawei.vrp.yang.model.util.ModelUtil;
import com.huawei.vrp.yang.model.util.Validator;

/**
 * An include statement, which refers to a submodule.
 */
public class IncludeImpl extends ModelElementImpl implements Include {

	private String			revisionDate;
	private SubModuleImpl	includeModule;

	public IncludeImpl() {
		super();
	}

	/**
	 * As with import, an unresolved name throws, so the including module is parsed again once the
	 * submodule is in env. A module that is not a submodule leaves the included submodule null.
	 */
	public IncludeImpl(Env env, String name) throws ModelException {
		super(env, name);
		Module m = this.getEnv().getModule(name);
		if(null==m){
			throw new ModelException(ErrTag.ERROR, this, "missing or unresolved module:" + name);
		}
		if(m instanceof SubModule){
			includeModule = (SubModuleImpl) m;
		}
	}

	@Override
	public String getKeyword() {
		return YangKeyword.INCLUDE.getKeyword();
	}

	@Override
	public boolean setKeyword(String keyword) {
		return true;
	}

	@Override
	public String getRevisionDate() {
		return revisionDate;
	}

	/**
	 * A well-formed date is stored even if the lookup fails. The module is only looked up when no
	 * submodule is bound yet, so an already bound one is kept whatever its revision. As in the
	 * constructor, a module that is not a submodule leaves the included submodule null.
	 */
	@Override
	public boolean setRevisionDate(String revisionDate) {
		if (this.checkRevisionDate(revisionDate)) {
			this.revisionDate = revisionDate;
			if (null == this.getInclude()) {
				Module module = this.getEnv().getModule(this.getName(), revisionDate);
				if (null == module) {
					return false;
				}else if(module instanceof SubModule){
					this.setInclude((SubModule) module);
				}
			}
			return true;
		} else {
			return false;
		}
	}

	private boolean checkRevisionDate(String revisionDate) {
		return ModelUtil.isYYYY_MM_DD(revisionDate);
	}

	@Override
	public SubModule getInclude() {
		return includeModule;
	}

	@Override
	public void setInclude(SubModule s) {
		this.includeModule = (SubModuleImpl) s;
	}

	@Override
	public void update() {

	}

	@Override
	public Validator validate() {
		Validator validator = new Validator();
		// The revision date is optional and is only checked when it is non-empty.
		if(!ModelUtil.isNullString(getRevisionDate())){
			if(false==checkRevisionDate(getRevisionDate())){
				validator.setIsValid(false);
				validator.addMsg(new Message(this,ErrTag.ERROR,
						"revision-date", ErrorCode.INVALID_CHARACTER));
			}else{
				Module module=getEnv().getModule(getName(), getRevisionDate());
				if(null==module){
					validator.setIsValid(false);
					validator.addMsg(new Message(this, ErrTag.ERROR,
							"revision-date", "is not exist!"));
				}
			}
		}
		Validator sValidator = super.validate();
		validator.copy(sValidator);
		return validator;
	}
}
