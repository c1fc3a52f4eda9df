/*
 * Converts YANG deviation statements into Deviation model elements and back, and renders a
 * Deviation as a JSON tree node. readYang builds the element through ModelFactory, accepts at most
 * one description and one reference, requires at least one deviate child, and passes each deviate
 * to ModelBuilder.parse under a sub-environment of the deviation. Each consumed child is marked
 * PARSED or FAILED before ModelBuilder handles unknown and unparsed children. toYang and toJson
 * write the deviates back through ModelBuilder.writeYang and writeJson, and readJson returns null.
 */
package com.huawei.vrp.yang.parser.builder;

import com.huawei.vrp.util.ErrTag;
import com.huawei.vrp.yang.YangKeyword;
import com.huawei.vrp.yang.YangStatement;
import com.huawei.vrp.yang.model.Deviate;
import com.huawei.vrp.yang.model.Deviation;
import com.huawei.vrp.yang.model.ModelElement;
import com.huawei.vrp.yang.model.ModelException;
import com.huawei.vrp.yang.model.ModelFactory;
import com.huawei.vrp.yang.model.util.Env;
import com.huawei.vrp.yang.model.util.ModelUtil;
import com.huawei.vrp.yang.parser.YangParserEnv;
import com.huawei.vrp.yang.parser.YangParserEnv.ParseStatus;
import com.huawei.vrp.yang.parser.YangParserException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The builder has no fields, so it keeps no state between calls.
 */
public class DeviationBuilder implements IModelBuilder
{
    /** (non-Javadoc)
     * @see com.huawei.vrp.yang.parser.builder.IModelBuilder#readYang(com.huawei.vrp.yang.model.util.Env, com.huawei.vrp.yang.YangStatement)
     */
    @Override
    public ModelElement readYang(Env env, YangStatement statement)
            throws YangParserException
    {
        // Null input gives null, and a missing Env is replaced by a new one.
        if (null == statement)
        {
            return null;
        }
        
        if (null == env)
        {
            env = new Env();
        }
        
        /** parser environment of current statement */
        YangParserEnv parserEnv = statement.getParserEnv();
        // statement keyword and argument
        String keyword = statement.getKeyword();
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
        Deviation element = null;
        try
        {
            // The cast requires the keyword to map to Deviation, so only deviation statements may
            // be passed in.
            element = (Deviation) ModelFactory.getModelInstance(env, keyword,
                    name);
        }
        catch (InstantiationException e)
        {
            // Instantiation and access errors are printed and parsing continues with a null
            // element, which the check below turns into a null result.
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
            // The description and reference arguments are stored as given, with no validation in
            // this method.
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
        // deviate
        ArrayList<YangStatement> deviateStatements = statement
                .getChildren(YangKeyword.DEVIATE.getKeyword());
        // At least one deviate is required: an absent or empty list throws before any deviate is
        // parsed, so a deviation that has only description and reference is rejected.
        if (null == deviateStatements || deviateStatements.size() == 0)
        {
            throw new YangParserException(parserEnv, ErrTag.ERROR,
                    parserEnv.getCurLine(), parserEnv.getCurColumn(),
                    "duplicate statement: deviate");
        }
        // Deviates may repeat and have no upper limit. Each one is parsed on its own, so one that
        // yields null is marked FAILED while the others are still added in document order.
        for (YangStatement deviateStatement : deviateStatements)
        {
            Deviate deviate = (Deviate) ModelBuilder.parse(element.newSubEnv(),
                    deviateStatement);
            
            if (null != deviate)
            {
                element.addDeviate(deviate);
                // addDeviate's return value is not checked; every non-null deviate is marked
                // PARSED.
                deviateStatement.getParserEnv().setStatus(ParseStatus.PARSED);
            }
            else
            {
                deviateStatement.getParserEnv().setStatus(ParseStatus.FAILED);
            }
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
        
        // Description and reference are written only when ModelUtil.isNullString is false for
        // them; the deviates follow in index order, with null slots skipped.
        Deviation deviation = (Deviation) element;
        YangStatement statement = new YangStatement(
                YangKeyword.DEVIATION.getKeyword(), deviation.getName());
        if (!ModelUtil.isNullString(deviation.getDescription()))
        {
            YangStatement description = new YangStatement(
                    YangKeyword.DESCRIPTION.getKeyword(),
                    deviation.getDescription());
            statement.addChild(description);
        }
        if (!ModelUtil.isNullString(deviation.getReference()))
        {
            YangStatement reference = new YangStatement(
                    YangKeyword.REFERENCE.getKeyword(), deviation.getReference());
            statement.addChild(reference);
        }
        // deviate
        for (int i = 0; i < deviation.getDeviatesNumber(); i++)
        {
            if (null != deviation.getDeviate(i))
            {
                YangStatement deviate = ModelBuilder.writeYang(deviation
                        .getDeviate(i));
                statement.addChild(deviate);
            }
        }
        
        return statement;
    }

    @Override
    public ModelElement readJson(Env env, JSONObject json)
            throws YangParserException {
        // Returns null for any input, so a Deviation cannot be read back from JSON through this
        // builder.
        return null;
    }

    @Override
    public JSONObject toJson(ModelElement element) {
    	if (null == element)
    	{
    		return null;
    	}

    	// initialize json context
    	Deviation deviation = (Deviation) element;
    	// The node has the same shape as the other builders' output: data holds title, icon
    	// "images/<keyword>.jpg", attr with id from ModelUtil.getElementName, and children, each
    	// wrapped in a JSONArray by append.
    	JSONObject json = new JSONObject();
    	JSONObject data = new JSONObject();
    	json.append("data", data);
    	data.append("title", element.getName());
    	data.append("icon", "images/" + element.getKeyword() +
    					".jpg");
    	JSONObject attr = new JSONObject();
    	attr.append("id", ModelUtil.getElementName(element));
    	data.append("attr", attr);

    	// write sub modulars
    	JSONArray children = new JSONArray();
    	data.append("children", children);
    	for (int i = 0; i < deviation.getDeviatesNumber(); i++)
    	{
    		if (null != deviation.getDeviate(i))
    		{
    			// ModelBuilder.writeJson produces each deviate's node, so the deviate's own must
    			// and type nodes nest beneath it.
    			JSONObject deviate = ModelBuilder.writeJson(deviation
    					.getDeviate(i));
    			children.put(deviate);
    		}
    	}

    	return json;
    }
}
