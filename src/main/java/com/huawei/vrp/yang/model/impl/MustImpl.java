package com.huawei.vrp.yang.model.impl;

import com.huawei.vrp.util.ErrTag;
import com.huawei.vrp.util.Unicode;
import com.huawei.vrp.yang.YangKeyword;
import com.huawei.vrp.yang.model.ModelException;
import com.huawei.vrp.yang.model.Must;
import com.huawei.vrp.yang.model.util.Env;
import com.huawei.vrp.yang.model.util.ErrorCode;
import com.huawei.vrp.yang.model.util.Message;
import com.huawei.vrp.yang.model.util.ModelUtil;
import com.huawei.vrp.yang.model.util.Validator;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

/**
 * A YANG must statement. Its name holds the XPath condition, not an identifier.
 */
public class MustImpl extends ModelElementImpl implements Must {
    private String description;

    private String reference;

    private String errorAppTag;

    private String errorMessage;

    public MustImpl() {
    }

    public MustImpl(Env env, String name) throws ModelException {
        super(env, name);
    }

    @Override
    public String getKeyword() {
        return YangKeyword.MUST.getKeyword();
    }

    @Override
    public boolean setKeyword(String keyword) {
        // The keyword is fixed to "must". Any argument is ignored, and success is always reported.
        return true;
    }

    /**
     * This replaces the identifier check, so a name is accepted when JAXP can compile it as XPath.
     * The constructor and setQName both go through this method, so an uncompilable condition makes
     * construction fail.
     */
    @Override
    public boolean checkName(String name) {
        if (null == name) {
            return false;
        }
        // validate xpath expression
        XPath xpath = XPathFactory.newInstance().newXPath();
        try {
            XPathExpression expr = xpath.compile(name);
            if (null == expr) {
                return false;
            }
        } catch (XPathExpressionException ex) {
            return false;
        }

        return true;
    }

    /**
     * Function returns the error message of this must.
     * 
     * @return the error message of this must.
     */
    @Override
    public String getErrorMessage() {
        return this.errorMessage;
    }

    /**
     * Function set the error message of this must.
     * 
     * @param errorMessage
     *            String.
     */
    @Override
    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     * Function returns the error-app-tag of this must.
     * 
     * @return the error-app-tag of this must.
     */
    @Override
    public String getErrorAppTag() {
        return this.errorAppTag;
    }

    /**
     * Function set the error-app-tag of this must.
     * 
     * @param errorAppTag
     *            String.
     */
    @Override
    public void setErrorAppTag(String errorAppTag) {
        this.errorAppTag = errorAppTag;
    }

    /**
     * Function returns the description of this must.
     * 
     * @return the description of this must.
     */
    @Override
    public String getDescription() {
        return this.description;
    }

    /**
     * Function set the description of this must.
     * 
     * @param description
     *            String.
     */
    @Override
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Function returns the reference of this must.
     * 
     * @return the reference of this must.
     */
    @Override
    public String getReference() {
        return this.reference;
    }

    /**
     * Function set the reference of this must.
     * 
     * @param reference
     *            String.
     */
    @Override
    public void setReference(String reference) {
        this.reference = reference;
    }

    @Override
    public void update() {
        // Not implement.
    }

    @Override
    public Validator validate() {
        Validator v = new Validator();

        // The name is checked again because the no-arg constructor leaves it null, which is
        // reported here as an illegal argument.
        if (!checkName(getName())) {
            v.setIsValid(false);
            v.addMsg(new Message(
                    this, ErrTag.ERROR, "must's argument", "is illegal !"));
        }

        // Null or empty text fields are skipped. A non-empty value that contains Chinese
        // characters marks the must invalid.
        if (!ModelUtil.isNullString(errorMessage)) {
            if (Unicode.containChinese(errorMessage)) {
                v.setIsValid(false);
                v.addMsg(new Message(this, ErrTag.ERROR,
                        "error-message", ErrorCode.INVALID_CHARACTER));
            }
        }

        if (!ModelUtil.isNullString(errorAppTag)) {
            if (Unicode.containChinese(errorAppTag)) {
                v.setIsValid(false);
                v.addMsg(new Message(this, ErrTag.ERROR,
                        "error-app-tag", ErrorCode.INVALID_CHARACTER));
            }
        }

        if (!ModelUtil.isNullString(description)) {
            if (Unicode.containChinese(description)) {
                v.setIsValid(false);
                v.addMsg(new Message(this, ErrTag.ERROR,
                        "description", ErrorCode.INVALID_CHARACTER));
            }
        }

        if (!ModelUtil.isNullString(reference)) {
            if (Unicode.containChinese(reference)) {
                v.setIsValid(false);
                v.addMsg(new Message(this, ErrTag.ERROR,
                        "reference", ErrorCode.INVALID_CHARACTER));
            }
        }
        // Base validation is appended last. It adds any validator pending on the env and the
        // results of the unknown statements.
        Validator sV = super.validate();
        v.copy(sV);
        return v;
    }
}
