/*
 * Converts YANG enum statements into YangEnum model elements and back, and renders a minimal JSON
 * tree node for them. readYang creates the element through ModelFactory and accepts at most one
 * each of description, reference, status and value. It throws YangParserException on a duplicate
 * or a non-integer value and marks each accepted child PARSED or FAILED, so ModelBuilder's unknown
 * and unparsed handling deals with the rest. toYang writes value, description, reference and any
 * status other than CURRENT, in that fixed order. toJson carries only title, icon and id, with no
 * children.
 */
package com.huawei.vrp.yang.parser.builder;

import com.huawei.vrp.util.ErrTag;
import com.huawei.vrp.yang.YangKeyword;
import com.huawei.vrp.yang.YangStatement;
import com.huawei.vrp.yang.model.ModelElement;
import com.huawei.vrp.yang.model.ModelException;
import com.huawei.vrp.yang.model.ModelFactory;
import com.huawei.vrp.yang.model.Status;
import com.huawei.vrp.yang.model.YangEnum;
import com.huawei.vrp.yang.model.util.Env;
import com.huawei.vrp.yang.model.util.ModelUtil;
import com.huawei.vrp.yang.parser.YangParserEnv;
import com.huawei.vrp.yang.parser.YangParserEnv.ParseStatus;
import com.huawei.vrp.yang.parser.YangParserException;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 
 * This class is used to parse/write yang representation from/to model
 * element and to write its json representation
 * 
 */
public class EnumBuilder implements IModelBuilder
{
    /** (non-Javadoc)
     * @see com.huawei.vrp.yang.parser.builder.IModelBuilder#readYang(com.huawei.vrp.yang.model.util.Env, com.huawei.vrp.yang.YangStatement)
     */
    @Override
    public ModelElement readYang(Env env, YangStatement statement)
            throws YangParserException
    {
        // A null statement gives null rather than an exception.
        if (null == statement)
        {
            return null;
        }
        
        // A missing Env is replaced by a new one so the factory call always gets an environment.
        if (null == env)
        {
            env = new Env();
        }
        
        /** parser environment of current statement */
        YangParserEnv parserEnv = statement.getParserEnv();
        // statement keyword and argument
        String keyword = statement.getKeyword();
        // A statement without a keyword throws at the current parse position, and an unrecognised
        // keyword is skipped with a null result.
        if (null == keyword)
        {
            throw new YangParserException(parserEnv, ErrTag.ERROR,
                    parserEnv.getCurLine(), parserEnv.getCurColumn(),
                    "invalid yang statement");
        }
        else if (!YangKeyword.isKeyword(keyword))
        {
            return null;
        }
        String name = statement.getArgument();
        // create new model element instance
        YangEnum element = null;
        try
        {
            // The cast requires the keyword to map to YangEnum, and the argument becomes the
            // enum's name.
            element = (YangEnum) ModelFactory.getModelInstance(env, keyword,
                    name);
        }
        catch (InstantiationException e)
        {
            // Instantiation and access errors are printed and leave the element null, so the
            // statement yields null; ModelException is rethrown with its own tag and description.
            e.printStackTrace();
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
        catch (ModelException e)
        {
            throw new YangParserException(parserEnv, e.getErrorTag(),
                    parserEnv.getCurLine(), parserEnv.getCurColumn(),
                    e.getDescription());
        }
        if (null == element)
        {
            return null;
        }
        // description
        ArrayList<YangStatement> descriptionStatements = statement
                .getChildren(YangKeyword.DESCRIPTION.getKeyword());
        if (null != descriptionStatements)
        {
            if (descriptionStatements.size() > 1)
            {
                throw new YangParserException(parserEnv, ErrTag.ERROR,
                        parserEnv.getCurLine(), parserEnv.getCurColumn(),
                        "duplicate statement: description");
            }
            // The description and reference arguments are stored as given.
            element.setDescription(descriptionStatements.get(0).getArgument());
            descriptionStatements.get(0).getParserEnv()
                    .setStatus(ParseStatus.PARSED);
        }
        // reference
        ArrayList<YangStatement> refStatements = statement
                .getChildren(YangKeyword.REFERENCE.getKeyword());
        if (null != refStatements)
        {
            if (refStatements.size() > 1)
            {
                throw new YangParserException(parserEnv, ErrTag.ERROR,
                        parserEnv.getCurLine(), parserEnv.getCurColumn(),
                        "duplicate statement: reference");
            }
            element.setReference(refStatements.get(0).getArgument());
            refStatements.get(0).getParserEnv().setStatus(ParseStatus.PARSED);
        }
        // status
        ArrayList<YangStatement> statusStatements = statement
                .getChildren(YangKeyword.STATUS.getKeyword());
        if (null != statusStatements)
        {
            if (statusStatements.size() > 1)
            {
                throw new YangParserException(parserEnv, ErrTag.ERROR,
                        parserEnv.getCurLine(), parserEnv.getCurColumn(),
                        "duplicate statement: status");
            }
            
            // Status.getStatus converts the argument text to a Status. Whether setStatus accepts
            // it decides between PARSED and FAILED, and a rejected status does not stop parsing.
            Status status = Status.getStatus(statusStatements.get(0)
                    .getArgument());
            boolean result = element.setStatus(status);
            if (result)
            {
                statusStatements.get(0).getParserEnv()
                        .setStatus(ParseStatus.PARSED);
            }
            else
            {
                statusStatements.get(0).getParserEnv()
                        .setStatus(ParseStatus.FAILED);
            }
        }
        // value
        ArrayList<YangStatement> valueStatements = statement
                .getChildren(YangKeyword.VALUE.getKeyword());
        if (null != valueStatements)
        {
            if (valueStatements.size() > 1)
            {
                throw new YangParserException(parserEnv, ErrTag.ERROR,
                        parserEnv.getCurLine(), parserEnv.getCurColumn(),
                        "duplicate statement: value");
            }
            // Integer.parseInt accepts -2147483648 to 2147483647. A non-numeric or out-of-range
            // argument throws NumberFormatException, which is converted to a
            // YangParserException.
            try
            {
                // For example, "-1" is stored as -1, while "0x10" or "1.5" make parseInt throw.
                element.setValue(Integer.parseInt(valueStatements.get(0)
                        .getArgument()));
            }
            catch (NumberFormatException e)
            {
                throw new YangParserException(parserEnv, ErrTag.ERROR,
                        parserEnv.getCurLine(), parserEnv.getCurColumn(),
                        "value: parameter error");
            }
            // The value statement is marked PARSED only after setValue returned normally.
            valueStatements.get(0).getParserEnv().setStatus(ParseStatus.PARSED);
        }
        
        // unknown
        ModelBuilder.readUnknownStatements(element, statement);
        // check statement status to find unparsed statements
        ModelBuilder.processUnParsedStatements(element, statement);
        return element;
    }
    
    /** (non-Javadoc)
     * @see com.huawei.vrp.yang.parser.builder.IModelBuilder#toYang(com.huawei.vrp.yang.model.ModelElement)
     */
    @Override
    public YangStatement toYang(ModelElement element)
    {
        if (null == element)
        {
            return null;
        }
        
        // The cast requires a YangEnum. Children are written in the fixed order value,
        // description, reference, status, whatever their order in the source.
        YangEnum enumElem = (YangEnum) element;
        YangStatement statement = new YangStatement(
                YangKeyword.ENUM.getKeyword(), enumElem.getName());
        // The value child is written only when hasValue() is true; a value read as -1 is written
        // back as "-1".
        if (enumElem.hasValue())
        {
            YangStatement value = new YangStatement(
                    YangKeyword.VALUE.getKeyword(),
                    Integer.toString(enumElem.getValue()));
            statement.addChild(value);
        }
        // Description and reference are written only when ModelUtil.isNullString is false for
        // them.
        if (!ModelUtil.isNullString(enumElem.getDescription()))
        {
            YangStatement description = new YangStatement(
                    YangKeyword.DESCRIPTION.getKeyword(),
                    enumElem.getDescription());
            statement.addChild(description);
        }
        if (!ModelUtil.isNullString(enumElem.getReference()))
        {
            YangStatement reference = new YangStatement(
                    YangKeyword.REFERENCE.getKeyword(),
                    enumElem.getReference());
            statement.addChild(reference);
        }
        // A null or CURRENT status produces no status child, so an enum whose status is CURRENT
        // gives the same output as one with no status; any other Status is written using its
        // getStatus() text.
        if (null != enumElem.getStatus()
                && Status.CURRENT != enumElem.getStatus())
        {
            YangStatement status = new YangStatement(
                    YangKeyword.STATUS.getKeyword(), enumElem.getStatus()
                            .getStatus());
            statement.addChild(status);
        }
        
        return statement;
    }

    @Override
    public ModelElement readJson(Env env, JSONObject json)
            throws YangParserException {
        // Returns null for any input, so a YangEnum cannot be read from JSON through this builder.
        return null;
    }

    @Override
    public JSONObject toJson(ModelElement element) {
    	if (null == element)
    	{
    		return null;
    	}

    	// initialize json context
    	JSONObject json = new JSONObject();
    	JSONObject data = new JSONObject();
    	json.append("data", data);
    	data.append("title", element.getName());
    	data.append("icon", "images/" + element.getKeyword() +
    					".jpg");
    	JSONObject attr = new JSONObject();
    	attr.append("id", ModelUtil.getElementName(element));
    	data.append("attr", attr);

        return json;
    }
}
