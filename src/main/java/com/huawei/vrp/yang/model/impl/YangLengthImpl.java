package com.huawei.vrp.yang.model.impl;

import com.huawei.vrp.yang.YangKeyword;
import com.huawei.vrp.yang.model.YangLength;
import com.huawei.vrp.yang.model.util.Env;

/**
 * YANG length, an implementation of the {@link YangLength}.
 *
 */
public class YangLengthImpl extends ModelElementImpl implements YangLength
{
	/**
	 * Private default constructor.
	 */
	@SuppressWarnings("unused")
	private YangLengthImpl()
	{
	}
	
	/**
	 * Create this element instance.
	 * 
	 * @param env environment which the length statement locates in
	 * @param length the length string
	 */
	private YangLengthImpl(Env env, String length)
	{
		setEnv(env);
		setName(length);
	}

	/**
	 * Validate a string config length expression.
	 * 
	 * @param length
	 * @return
	 * 
	 * @see com.huawei.vrp.yang.model.ModelElement#checkName(java.lang.String)
	 */
	@Override
	public boolean checkName(String length)
	{
		if(null == length)
		{
			return false;
		}
		
		// A length expression is checked against the uint64 bounds held in RangeEx, not those of
		// any integer type.
		Range range = new Range(RangeEx.UINT64_LOW_BOUND, RangeEx.UINT64_HIGH_BOUND);
		if(!range.parseRangeExpression(length))
		{
			return false;
		}
		
		return true;
	}
	
	/**
	 * Create a instance according to specified length expression.
	 * 
	 * @param env environment which the length statement locates in
	 * @param length the length expression
	 * @return the instance to be created. If errors occurred,
	 *      <code>null</code> will be returned instead of the
	 *      instance.
	 */
	public static YangLength newInstance(Env env, String length)
	{
		// Only a missing env is rejected here. The length text is not parsed, so call checkName to
		// validate it.
		if(null == env)
		{
			return null;
		}
		return new YangLengthImpl(env, length);
	}
	
	/**
	 * Do nothing.
	 * 
	 * @see com.huawei.vrp.yang.model.ModelElement#update()
	 */
	@Override
	public void update()
	{
	}


	/**
	 * 
	 * 
	 * @see com.huawei.vrp.yang.model.YangLength#getKeyword()
	 */
	@Override
	public String getKeyword()
	{
		// The keyword is fixed to the length statement's keyword, and setKeyword leaves it
		// unchanged.
		return YangKeyword.LENGTH.getKeyword();
	}

	/**
	 * 
	 * 
	 * @see com.huawei.vrp.yang.model.YangLength#setKeyword(java.lang.String)
	 */
	@Override
	public boolean setKeyword(String keyword)
	{
		// empty interface
		return true;
	}

	/**
	 * Description subelement, keyword <b>description</b>.
	 *
	 */
	protected String description;
	
	/**
	 * 
	 * 
	 * @see com.huawei.vrp.yang.model.YangLength#getDescription()
	 */
	@Override
	public String getDescription()
	{
		return description;
	}

	/**
	 * Set description.
	 * 
	 * @param description
	 * 
	 * @see com.huawei.vrp.yang.model.YangLength#setDescription(java.lang.String)
	 */
	@Override
	public void setDescription(String description)
	{
		this.description = description;
	}

	protected String reference;
	
	/**
	 * 
	 * 
	 * @see com.huawei.vrp.yang.model.YangLength#getReference()
	 */
	@Override
	public String getReference()
	{
		return reference;
	}

	/**
	 * Set reference.
	 * 
	 * @param reference
	 * 
	 * @see com.huawei.vrp.yang.model.YangLength#setReference(java.lang.String)
	 */
	@Override
	public void setReference(String reference)
	{
		this.reference = reference;
	}

	/**
	 * 
	 * 
	 * @see com.huawei.vrp.yang.model.YangLength#getErrorAppTag()
	 */
	private String errorAppTag;
	@Override
	public String getErrorAppTag()
	{
		return errorAppTag;
	}

	/**
	 * Set error application tag.
	 * 
	 * @param error_app_tag
	 * 
	 * @see com.huawei.vrp.yang.model.YangLength#setErrorAppTag(java.lang.String)
	 */
	@Override
	public void setErrorAppTag(String error_app_tag)
	{
		this.errorAppTag = error_app_tag;
	}

	/**
	 * 
	 * 
	 * @see com.huawei.vrp.yang.model.YangLength#getErrorMessage()
	 */
	private String errorMessage;
	@Override
	public String getErrorMessage()
	{
		return errorMessage;
	}

	/**
	 * Set error message.
	 * 
	 * @param error_message
	 * 
	 * @see com.huawei.vrp.yang.model.YangLength#setErrorMessage(java.lang.String)
	 */
	@Override
	public void setErrorMessage(String error_message)
	{
		this.errorMessage = error_message;
	}

}
