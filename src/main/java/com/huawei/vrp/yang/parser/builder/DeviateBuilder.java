/*
 * Converts YANG deviate statements into Deviate model elements and back, and renders a Deviate as
 * a JSON tree node. readYang creates the element through ModelFactory and then reads each
 * supported child keyword in a fixed order: config, default, mandatory, max-elements,
 * min-elements, must, type, unique and units. A repeated single-valued child throws
 * YangParserException, and each child it consumes is marked PARSED or FAILED in its own parser
 * environment before ModelBuilder handles unknown and unparsed children. Nested must and type
 * statements go through ModelBuilder.parse under a sub-environment of the element, and toYang and
 * toJson hand them to ModelBuilder.writeYang and writeJson in the same way. readJson returns null.
 */
package com.huawei.vrp.yang.parser.builder;

import com.huawei.vrp.util.ErrTag;
import com.huawei.vrp.yang.YangKeyword;
import com.huawei.vrp.yang.YangStatement;
import com.huawei.vrp.yang.model.Deviate;
import com.huawei.vrp.yang.model.ModelElement;
import com.huawei.vrp.yang.model.ModelException;
import com.huawei.vrp.yang.model.ModelFactory;
import com.huawei.vrp.yang.model.Must;
import com.huawei.vrp.yang.model.Type;
import com.huawei.vrp.yang.model.util.Env;
import com.huawei.vrp.yang.model.util.ModelUtil;
import com.huawei.vrp.yang.parser.YangParserEnv;
import com.huawei.vrp.yang.parser.YangParserEnv.ParseStatus;
import com.huawei.vrp.yang.parser.YangParserException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The builder has no fields, so all state lives in the Env, the statement tree and the Deviate
 * passed to each call.
 */
public class DeviateBuilder implements IModelBuilder
{
    /** (non-Javadoc)
     * @see com.huawei.vrp.yang.parser.builder.IModelBuilder#readYang(com.huawei.vrp.yang.model.util.Env, com.huawei.vrp.yang.YangStatement)
     */
    @Override
    public ModelElement readYang(Env env, YangStatement statement)
            throws YangParserException
    {
        // A null statement gives a null result instead of an exception, so callers must handle
        // null.
        if (null == statement)
        {
            return null;
        }
        
        // A missing environment is replaced by a fresh Env so that the factory call below always
        // gets one; the caller's own reference is not changed.
        if (null == env)
        {
            env = new Env();
        }
        
        /** parser environment of current statement */
        YangParserEnv parserEnv = statement.getParserEnv();
        // statement keyword and argument
        String keyword = statement.getKeyword();
        // A statement with no keyword is malformed and is reported at the parser's current line
        // and column, while a keyword that YangKeyword does not recognise is skipped with a null
        // result.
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
        Deviate element = null;
        try
        {
            // ModelFactory chooses the model class from the keyword and names it after the
            // argument; only deviate statements may be passed here, because the cast to Deviate
            // fails for any other model class.
            element = (Deviate) ModelFactory.getModelInstance(env, keyword,
                    name);
        }
        catch (InstantiationException e)
        {
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
        catch (ModelException e)
        {
            // A model error keeps its own error tag and description but is reported at the current
            // parse position.
            throw new YangParserException(parserEnv, e.getErrorTag(),
                    parserEnv.getCurLine(), parserEnv.getCurColumn(),
                    e.getDescription());
        }
        
        // When instantiation produced no element and no ModelException was thrown, the statement
        // is dropped with a null result rather than an error.
        if (null == element)
        {
            return null;
        }
        
        // config
        ArrayList<YangStatement> configStatements = statement
                .getChildren(YangKeyword.CONFIG.getKeyword());
        // Single-valued children all follow this pattern: null means the child is absent, more
        // than one throws, and the sole child is read from index 0 and marked PARSED so the
        // unparsed-statement check skips it.
        if (null != configStatements)
        {
            if (configStatements.size() > 1)
            {
                throw new YangParserException(parserEnv, ErrTag.ERROR,
                        parserEnv.getCurLine(), parserEnv.getCurColumn(),
                        "duplicate statement: config");
            }
            
            // Only "true" and "false" are accepted; any other argument, such as "yes", is a parser
            // error.
            if (!"true".equals(configStatements.get(0).getArgument())
                    && !"false".equals(configStatements.get(0).getArgument()))
            {
                throw new YangParserException(parserEnv, ErrTag.ERROR,
                        parserEnv.getCurLine(), parserEnv.getCurColumn(),
                        "config: parameter error");
            }
            // After the check above the argument is exactly "true" or "false", so parseBoolean
            // returns the value as written.
            element.setConfig(Boolean.parseBoolean(configStatements.get(0)
                    .getArgument()));
            configStatements.get(0).getParserEnv()
                    .setStatus(ParseStatus.PARSED);
        }
        // default
        ArrayList<YangStatement> defaultStatements = statement
                .getChildren(YangKeyword.DEFAULT.getKeyword());
        if (null != defaultStatements)
        {
            if (defaultStatements.size() > 1)
            {
                throw new YangParserException(parserEnv, ErrTag.ERROR,
                        parserEnv.getCurLine(), parserEnv.getCurColumn(),
                        "duplicate statement: default");
            }
            
            // setDefaultValue decides whether the default is valid. A false return is a hard error
            // that names the whole default statement, whereas mandatory, must, type, unique and
            // units only mark the child FAILED.
            boolean result = element.setDefaultValue(defaultStatements.get(0)
                    .getArgument());
            if (false == result)
            {
                throw new YangParserException(parserEnv, ErrTag.ERROR,
                        parserEnv.getCurLine(), parserEnv.getCurColumn(),
                        "Invalid statement: "
                                + defaultStatements.get(0).toString());
            }
            defaultStatements.get(0).getParserEnv()
                    .setStatus(ParseStatus.PARSED);
        }
        // mandatory
        ArrayList<YangStatement> mandatoryStatements = statement
                .getChildren(YangKeyword.MANDATORY.getKeyword());
        if (null != mandatoryStatements)
        {
            if (mandatoryStatements.size() > 1)
            {
                throw new YangParserException(parserEnv, ErrTag.ERROR,
                        parserEnv.getCurLine(), parserEnv.getCurColumn(),
                        "duplicate statement: mandatory");
            }
            
            // Boolean.parseBoolean turns any argument other than "true" (in any letter case) into
            // false, so "yes" sets mandatory to false instead of being rejected. setMandatory's
            // result only chooses between PARSED and FAILED.
            boolean result = element.setMandatory(Boolean
                    .parseBoolean(mandatoryStatements.get(0).getArgument()));
            if (result)
            {
                mandatoryStatements.get(0).getParserEnv()
                        .setStatus(ParseStatus.PARSED);
            }
            else
            {
                mandatoryStatements.get(0).getParserEnv()
                        .setStatus(ParseStatus.FAILED);
            }
        }
        // max-elements
        ArrayList<YangStatement> maxelementsStatements = statement
                .getChildren(YangKeyword.MAXELEMENTS.getKeyword());
        if (null != maxelementsStatements)
        {
            if (maxelementsStatements.size() > 1)
            {
                throw new YangParserException(parserEnv, ErrTag.ERROR,
                        parserEnv.getCurLine(), parserEnv.getCurColumn(),
                        "duplicate statement: max-elements");
            }
            
            // The max-elements argument is passed on as text; this method does no numeric parsing
            // of it.
            element.setMaxElements(maxelementsStatements.get(0).getArgument());
            maxelementsStatements.get(0).getParserEnv()
                    .setStatus(ParseStatus.PARSED);
        }
        // min-elements
        ArrayList<YangStatement> minelementsStatements = statement
                .getChildren(YangKeyword.MINELEMENTS.getKeyword());
        if (null != minelementsStatements)
        {
            if (minelementsStatements.size() > 1)
            {
                throw new YangParserException(parserEnv, ErrTag.ERROR,
                        parserEnv.getCurLine(), parserEnv.getCurColumn(),
                        "duplicate statement: min-elements");
            }
            
            // Integer.parseInt throws NumberFormatException for a non-numeric argument or one
            // outside int range, such as "2147483648". That exception becomes a
            // YangParserException.
            try
            {
                element.setMinElements(Integer.parseInt(minelementsStatements.get(0)
                        .getArgument()));
            }
            catch (NumberFormatException e)
            {
                throw new YangParserException(parserEnv, ErrTag.ERROR,
                        parserEnv.getCurLine(), parserEnv.getCurColumn(),
                        "min-elements: parameter error");
            }
            // The statement is marked PARSED only after setMinElements returned normally; when
            // parsing fails, the exception leaves its status unchanged.
            minelementsStatements.get(0).getParserEnv()
                    .setStatus(ParseStatus.PARSED);
        }
        // must
        ArrayList<YangStatement> mustlementsStatements = statement
                .getChildren(YangKeyword.MUST.getKeyword());
        if (null != mustlementsStatements)
        {
            // must may repeat, so there is no duplicate check: each non-null must child is parsed
            // and added in document order, and one that is rejected does not stop the loop.
            for (YangStatement mustStatement : mustlementsStatements)
            {
                if (null == mustStatement)
                {
                    continue;
                }
                
                // ModelBuilder.parse dispatches on the child's keyword under a sub-environment of
                // this element; its result is cast to Must and passed to addMust as is, and
                // addMust's boolean result sets the child's status.
                Must must = (Must) ModelBuilder.parse(element.newSubEnv(),
                        mustStatement);
                boolean result = element.addMust(must);
                if (result)
                {
                    mustStatement.getParserEnv().setStatus(ParseStatus.PARSED);
                }
                else
                {
                    mustStatement.getParserEnv().setStatus(ParseStatus.FAILED);
                }
            }
        }
        // type
        ArrayList<YangStatement> typeelementsStatements = statement
                .getChildren(YangKeyword.TYPE.getKeyword());
        if (null != typeelementsStatements)
        {
            if (typeelementsStatements.size() > 1)
            {
                throw new YangParserException(parserEnv, ErrTag.ERROR,
                        parserEnv.getCurLine(), parserEnv.getCurColumn(),
                        "duplicate statement: type");
            }
            
            // The single type child is built the same way as must, through ModelBuilder.parse with
            // element.newSubEnv(), so its nested statements are handled by that call.
            Type type = (Type) ModelBuilder.parse(element.newSubEnv(),
                    typeelementsStatements.get(0));
            boolean result = element.setType(type);
            if (result)
            {
                typeelementsStatements.get(0).getParserEnv()
                        .setStatus(ParseStatus.PARSED);
            }
            else
            {
                typeelementsStatements.get(0).getParserEnv()
                        .setStatus(ParseStatus.FAILED);
            }
        }
        // unique
        ArrayList<YangStatement> uniqueelementsStatements = statement
                .getChildren(YangKeyword.UNIQUE.getKeyword());
        if (null != uniqueelementsStatements)
        {
            // unique may also repeat. Each raw argument string goes to addUnique, and a rejected
            // one is marked FAILED while the loop continues.
            for (YangStatement uniqueStatement : uniqueelementsStatements)
            {
                if (null == uniqueStatement)
                {
                    continue;
                }
                
                boolean result = element.addUnique(uniqueStatement
                        .getArgument());
                if (result)
                {
                    uniqueStatement.getParserEnv().setStatus(ParseStatus.PARSED);
                }
                else
                {
                    uniqueStatement.getParserEnv().setStatus(ParseStatus.FAILED);
                }
            }
        }
        // units
        ArrayList<YangStatement> unitselementsStatements = statement
                .getChildren(YangKeyword.UNITS.getKeyword());
        if (null != unitselementsStatements)
        {
            if (unitselementsStatements.size() > 1)
            {
                throw new YangParserException(parserEnv, ErrTag.ERROR,
                        parserEnv.getCurLine(), parserEnv.getCurColumn(),
                        "duplicate statement: units");
            }
            
            // units is at most one string; setUnits' result only decides between PARSED and FAILED
            // and never throws here.
            boolean result = element.setUnits(unitselementsStatements.get(0)
                    .getArgument());
            if (result)
            {
                unitselementsStatements.get(0).getParserEnv()
                        .setStatus(ParseStatus.PARSED);
            }
            else
            {
                unitselementsStatements.get(0).getParserEnv()
                        .setStatus(ParseStatus.FAILED);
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
        
        // The cast requires a Deviate. Children are appended in a fixed order (config, default,
        // mandatory, max-elements, min-elements, must, type, unique, units) whatever their order
        // in the source, and a property that is null or, for default, fails ModelUtil.isNullString
        // produces no child.
        Deviate deviate = (Deviate) element;
        YangStatement statement = new YangStatement(
                YangKeyword.DEVIATE.getKeyword(), deviate.getName());
        if (null != deviate.isConfig())
        {
            // isConfig returns a nullable Boolean, so null means config was never set; true or
            // false is written back as "true" or "false", the only two arguments readYang accepts.
            YangStatement config = new YangStatement(
                    YangKeyword.CONFIG.getKeyword(),
                    Boolean.toString(deviate.isConfig()));
            statement.addChild(config);
        }
        // default
        if (!ModelUtil.isNullString(deviate.getDefaultValue()))
        {
            YangStatement defaultStatement = new YangStatement(
                    YangKeyword.DEFAULT.getKeyword(), deviate.getDefaultValue());
            statement.addChild(defaultStatement);
        }
        // mandatory
        if (null != deviate.isMandatory())
        {
            YangStatement mandatory = new YangStatement(
                    YangKeyword.MANDATORY.getKeyword(),
                    Boolean.toString(deviate.isMandatory()));
            statement.addChild(mandatory);
        }
        // max-elements
        if (null != deviate.getMaxElements())
        {
            YangStatement maxElem = new YangStatement(
                    YangKeyword.MAXELEMENTS.getKeyword(),
                    deviate.getMaxElements().toString());
            statement.addChild(maxElem);
        }
        // min-elements
        if (null != deviate.getMinElements())
        {
            // Integer.toString rewrites the parsed number, so min-elements "03" is read as 3 and
            // written back as "3".
            YangStatement minElem = new YangStatement(
                    YangKeyword.MINELEMENTS.getKeyword(),
                    Integer.toString(deviate.getMinElements()));
            statement.addChild(minElem);
        }
        // must
        for (int i = 0; i < deviate.getMustsNumber(); i++)
        {
            if (null != deviate.getMust(i))
            {
                YangStatement must = ModelBuilder.writeYang(deviate.getMust(i));
                statement.addChild(must);
            }
        }
        // type
        if (null != deviate.getType())
        {
            YangStatement type = ModelBuilder.writeYang(deviate.getType());
            statement.addChild(type);
        }
        // unique
        for (int i = 0; i < deviate.getUniquesNumber(); i++)
        {
            if (null != deviate.getUnique(i))
            {
                // Each stored unique string becomes the argument of its own unique statement, one
                // per index.
                YangStatement unique = new YangStatement(
                        YangKeyword.UNIQUE.getKeyword(), deviate.getUnique(i));
                statement.addChild(unique);
            }
        }
        // units
        if (null != deviate.getUnits())
        {
            YangStatement units = new YangStatement(
                    YangKeyword.UNITS.getKeyword(), deviate.getUnits());
            statement.addChild(units);
        }
        
        return statement;
    }

    @Override
    public ModelElement readJson(Env env, JSONObject json)
            throws YangParserException {
        // Returns null for any env and JSON, so a Deviate cannot be rebuilt from JSON through this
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
    	Deviate deviate = (Deviate) element;
    	// The result has the shape {data: {title, icon, attr: {id}, children}}. org.json's append
    	// stores each value inside a JSONArray under its key, so data, title, icon, attr and
    	// children each end up wrapped in an array instead of held as plain values.
    	JSONObject json = new JSONObject();
    	JSONObject data = new JSONObject();
    	json.append("data", data);
    	data.append("title", element.getName());
    	// The icon path is built from the element keyword: a keyword k gives "images/k.jpg".
    	data.append("icon", "images/" + element.getKeyword() +
    					".jpg");
    	JSONObject attr = new JSONObject();
    	// title uses the plain name, while id uses ModelUtil.getElementName(element).
    	attr.append("id", ModelUtil.getElementName(element));
    	data.append("attr", attr);

    	// write sub modulars
    	JSONArray children = null;
        for (int i = 0; i < deviate.getMustsNumber(); i++)
        {
            if (null != deviate.getMust(i))
            {
                JSONObject must = ModelBuilder.writeJson(deviate.getMust(i));
                if (null == children)
                {
                	children = new JSONArray();
                	data.append("children", children);
                }
                children.put(must);
            }
        }
        if (null != deviate.getType())
        {
            JSONObject type = ModelBuilder.writeJson(deviate.getType());
            if (null == children)
        	{
            	children = new JSONArray();
            	data.append("children", children);
        	}
            children.put(type);
        }

        return json;
    }
}
