/*
 * Models a YANG import, binding its name at construction to a main module held by the environment.
 * Construction fails with ModelException when that module is missing or is a submodule. setPrefix
 * silently drops a null prefix or one that clashes with the current module's prefix, its
 * belongs-to prefix for a submodule, or the prefix of any import already on the current module.
 * setRevisionDate rebinds the imported module to the named revision. validate reports a missing
 * prefix and a malformed or unresolvable revision date, then merges the inherited result.
 */
package com.huawei.vrp.yang.model.impl;

import com.huawei.vrp.util.ErrTag;
import com.huawei.vrp.yang.YangKeyword;
import com.huawei.vrp.yang.model.BelongsTo;
import com.huawei.vrp.yang.model.Import;
import com.huawei.vrp.yang.model.MainModule;
import com.huawei.vrp.yang.model.ModelException;
import com.huawei.vrp.yang.model.Module;
import com.huawei.vrp.yang.model.SubModule;
import com.huawei.vrp.yang.model.util.Env;
import com.huawei.vrp.yang.model.util.ErrorCode;
import com.huawei.vrp.yang.model.util.Message;
import com.huawei.vrp.yang.model.util.ModelUtil;
import com.huawei.vrp.yang.model.util.Validator;

public class ImportImpl extends ModelElementImpl implements Import {

	private MainModuleImpl importModule;

	private String	prefix;

	private String	revisionDate;

	public ImportImpl() {
		super();
	}

	public ImportImpl(Env env, String name) throws ModelException {
		// A null env is replaced by a fresh Env, so getEnv is never null for later calls.
		if (null == env) {
			this.setEnv(new Env());
		} else {
			this.setEnv(env);
		}
		// The lookup uses the name alone; a specific revision is bound later through
		// setRevisionDate.
		Module m = this.getEnv().getModule(name);
		if (null == m) {
			throw new ModelException(ErrTag.ERROR, this,
					"missing or unresolved module:" + name);
		}
		if(m instanceof MainModule){
			// The name is set only once the module has resolved to a main module.
			this.setName(name);
			this.setImportedModule((MainModule) m);
		}else{
			throw new ModelException(ErrTag.ERROR, this,
					"only main module can be imported.");
		}
	}

	@Override
	public String getKeyword() {
		return YangKeyword.IMPORT.getKeyword();
	}

	@Override
	public boolean setKeyword(String keyword) {
		return true;
	}

	@Override
	public boolean checkName(String name) {
		// Only the existence of a module with this name is checked, not whether it is a main
		// module.
		if (null == name) {
			return false;
		}
		if (null == getEnv().getModule(name)) {
			return false;
		}
		return true;
	}

	@Override
	public String getPrefix() {
		return prefix;
	}

	@Override
	public void setPrefix(String prefix) {
		// The method returns nothing, so a rejected prefix is not reported to the caller and the
		// old prefix stays; validate then flags a still-missing prefix.
		if (!this.checkPrefix(prefix)) {
			return;
		}
		this.prefix = prefix;
	}

	private boolean checkPrefix(String prefix) {
		if (null == prefix) {
			return false;
		}
		if (null == this.getEnv()) {
			return false;
		}
		Module curModule = this.getEnv().getCurModule();
		if (null == curModule) {
			return false;
		}
		if (curModule instanceof MainModule) {
			MainModule mainModule = (MainModule) curModule;
			// the import prefix must differ from the module's own prefix
			if (prefix.equals(mainModule.getPrefix())) {
				return false;
			}
		} else {// submodule
			SubModule subModule = (SubModule) curModule;
			BelongsTo belongs = subModule.getBelongsto();
			// A submodule without belongs-to skips this comparison.
			if (null != belongs && prefix.equals(belongs.getPrefix())) {
				return false;
			}
		}
		// the import prefix must differ from all other import prefixes of
		// this module
		int importsNumber = curModule.getImportsNumber();
		// Every import of the current module is compared, with null entries skipped; for example,
		// with imports prefixed "a" and "b", setting "b" is refused.
		for (int i = 0; i < importsNumber; i++) {
			Import im = curModule.getImport(i);
			if (null != im && prefix.equals(im.getPrefix())) {
				return false;
			}
		}
		return true;
	}

	@Override
	public String getRevisionDate() {
		return revisionDate;
	}

	@Override
	public boolean setRevisionDate(String revisionDate) {
		if (this.checkRevisionDate(revisionDate)) {
			// The date is stored before the lookup, so a well-formed date remains even when no
			// module matches and false is returned; the previously imported module is kept in that
			// case.
			this.revisionDate = revisionDate;
			Module module = this.getEnv().getModule(this.getName(),
					revisionDate);
			if (null == module) {
				return false;
			}
			this.setImportedModule((MainModule)module);
			return true;
		} else {
			return false;
		}
	}

	private boolean checkRevisionDate(String revisionDate) {
		return ModelUtil.isYYYY_MM_DD(revisionDate);
	}

	@Override
	public MainModule getImportedModule() {
		return importModule;
	}

	@Override
	public void setImportedModule(MainModule importedModule) {
			// The argument must be a MainModuleImpl, or the cast throws ClassCastException.
			importModule = (MainModuleImpl) importedModule;
	}



	@Override
	public void update() {
	}

	@Override
	public Validator validate() {
		Validator validator = new Validator();
		// The prefix is mandatory; any prefix refused by setPrefix ends up reported here.
		if (ModelUtil.isNullString(prefix)) {
			validator.setIsValid(false);
			validator.addMsg(new Message(this,ErrTag.ERROR,
					"missing mandatory field: prefix "));
		}
		// The revision date is optional and is checked only when present.
		if(null!=this.getRevisionDate()){
			if (!checkRevisionDate(this.getRevisionDate())) {
				validator.setIsValid(false);
				validator.addMsg(new Message(this, ErrTag.ERROR,
						"revision-date", ErrorCode.INVALID_CHARACTER));
			} else {
				// The name and revision pair is resolved again against the environment as it
				// stands at validation time.
				Module module = this.getEnv().getModule(this.getName(),
						this.getRevisionDate());
				if (null == module) {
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
