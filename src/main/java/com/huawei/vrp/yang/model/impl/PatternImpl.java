package com.huawei.vrp.yang.model.impl;

import com.huawei.vrp.util.ErrTag;
import com.huawei.vrp.util.Unicode;
import com.huawei.vrp.yang.YangKeyword;
import com.huawei.vrp.yang.model.Pattern;
import com.huawei.vrp.yang.model.util.Env;
import com.huawei.vrp.yang.model.util.ErrorCode;
import com.huawei.vrp.yang.model.util.Message;
import com.huawei.vrp.yang.model.util.ModelUtil;
import com.huawei.vrp.yang.model.util.Validator;

import java.util.regex.PatternSyntaxException;

/**
 * 
 * This class is an implement of the Pattern interface.
 *
 */
public class PatternImpl extends ModelElementImpl implements Pattern{

	private String description;
	private String reference;
	private String error_app_tag;
	private String error_message;
	
	public PatternImpl(){
		super();
	}
	
	/**
	 * Construct a pattern instanced with the environment and it's matching expression
	 * @param env
	 * @param str
	 */
	public PatternImpl(Env env, String str){
		// No syntax check is made here, unlike the one-argument constructor.
		this.setEnv(env);
		this.setName(str);
	}
	
	/**
	 * Construct a pattern instance with the regular expression
	 * @param str
	 */
	public PatternImpl(String str){
		// A null expression leaves the name unset.
		if (null == str)
			return;
		
		// Each backslash is doubled before compiling, e.g. "\d+" becomes "\\d+". An invalid
		// expression throws PatternSyntaxException out of the constructor. The stored name is the
		// original, unescaped string.
		String fixedStr = str.replaceAll("\\\\", "\\\\\\\\");
		java.util.regex.Pattern p = java.util.regex.Pattern.compile(fixedStr);
		if (null == p)
			return;
		
		this.setName(str);
	}
	
	@Override
	public String getDescription() {
		return this.description;
	}

	@Override
	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public String getReference() {
		return this.reference;
	}

	@Override
	public void setReference(String reference) {
		this.reference = reference;
	}
	
	/**
	 * Check whether the value match the pattern expression 
	 */
	public boolean checkValue(String value){
		// Pattern.matches needs the whole value to match, not a substring. The stored name is
		// compiled on every call, with \p{Is rewritten to \p{In as checkName does. A null name or
		// value throws.
		String name = getName().replaceAll("\\\\p\\{Is", "\\\\p{In");
		return java.util.regex.Pattern.matches(name, value);
	}
	
	/**
	 * Check whether the name is a valid regular expression
	 */
	@Override
	public boolean checkName(String name) {
		// \p{IsGreek},\p{IsAlphabetic},\p{IsLowerCase},\p{IsUpperCase}
		if (null == name)
			return false;
		
		// Only the local copy is rewritten to the \p{In form, e.g. "\p{IsGreek}" becomes
		// "\p{InGreek}" before compiling. The stored name keeps its original spelling.
		if (name.contains("\\p{Is")){
			name = name.replaceAll("\\\\p\\{Is", "\\\\p{In");
		}
		
		try{
			java.util.regex.Pattern p = java.util.regex.Pattern.compile(name);
			if (null == p)
				return false;
			return true;
		}catch(PatternSyntaxException e){
			return false;
		}
	}

	@Override
	public Validator validate() {
		Validator v = new Validator();
		
		// A null or empty expression is an error. Otherwise it is compiled as checkName compiles it.
		if (ModelUtil.isNullString(this.getName())){
			v.setIsValid(false);
			v.addMsg(new Message(this, ErrTag.ERROR, "regular expression must be not null."));
		}
		else{
			if (!checkName(getName())){
				v.setIsValid(false);
				v.addMsg(new Message(this, ErrTag.ERROR, "invalid regular expression."));
			}
		}
		// Description and reference must contain no Chinese characters; each is reported
		// separately as INVALID_CHARACTER.
		if (!ModelUtil.isNullString(this.description) && Unicode.containChinese(this.description)){
			v.setIsValid(false);
			v.addMsg(new Message(this, ErrTag.ERROR, "description", ErrorCode.INVALID_CHARACTER));
		}
		if (!ModelUtil.isNullString(this.reference) && Unicode.containChinese(this.reference)){
			v.setIsValid(false);
			v.addMsg(new Message(this, ErrTag.ERROR, "reference", ErrorCode.INVALID_CHARACTER));
		}
		
		// Inherited checks run last, after this pattern's own messages.
		Validator sv = super.validate();
		v.copy(sv);
		
		return v;
	}

	@Override
	public void update() {
	}


	@Override
	public String getKeyword() {
		return YangKeyword.PATTERN.getKeyword();
	}

	@Override
	public boolean setKeyword(String keyword) {
		return true;
	}

	@Override
	public String getErrorAppTag() {
		return this.error_app_tag;
	}

	@Override
	public void setErrorAppTag(String errTag) {
		this.error_app_tag = errTag;
	}

	@Override
	public String getErrorMessage() {
		return this.error_message;
	}

	@Override
	public void setErrorMessage(String errMsg) {
		this.error_message = errMsg;
	}
	
}
