/*
 * Converts between a YANG argument statement and an Argument model object. readYang builds the
 * object through ModelFactory and reads an optional single yin-element child, then passes unknown
 * and leftover children to ModelBuilder. toYang writes the name back, plus yin-element when it is
 * true. toJson builds a small JSON node holding a title, an icon path and an id.
 */
package com.huawei.vrp.yang.parser.builder;

import com.huawei.vrp.util.ErrTag;
import com.huawei.vrp.yang.YangKeyword;
import com.huawei.vrp.yang.YangStatement;
import com.huawei.vrp.yang.model.Argument;
import com.huawei.vrp.yang.model.ModelElement;
import com.huawei.vrp.yang.model.ModelException;
import com.huawei.vrp.yang.model.ModelFactory;
import com.huawei.vrp.yang.model.util.Env;
import com.huawei.vrp.yang.model.util.ModelUtil;
import com.huawei.vrp.yang.parser.YangParserEnv;
import com.huawei.vrp.yang.parser.YangParserEnv.ParseStatus;
import com.huawei.vrp.yang.parser.YangParserException;

import java.util.ArrayList;

import org.json.JSONObject;

public class ArgumentBuilder implements IModelBuilder {

    /**
     * Uses the same null and error rules as the other builders: a null statement, an unknown
     * keyword, or a failed instantiation returns null, and a null keyword or a ModelException
     * throws YangParserException.
     */
    @Override
    public ModelElement readYang(Env env, YangStatement statement) throws YangParserException {
        if (null == statement) {
            return null;
        }
        if (null == env) {
            env = new Env();
        }
        YangParserEnv parserEnv = statement.getParserEnv();
        String keyword = statement.getKeyword();

        if (null == keyword) {
            throw new YangParserException(parserEnv, ErrTag.ERROR, parserEnv.getCurLine(),
                    parserEnv.getCurColumn(), "invalid yang statement");
        }
        if (!YangKeyword.isKeyword(keyword)) {
            return null;
        }

        String name = statement.getArgument();
        Argument element = null;
        try {
            // The cast assumes the factory returns an Argument for this keyword. Reflection
            // failures are only printed and lead to a null result.
            element = (Argument) ModelFactory.getModelInstance(env, keyword, name);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ModelException e) {
            throw new YangParserException(parserEnv, e.getErrorTag(), parserEnv.getCurLine(),
                    parserEnv.getCurColumn(), e.getDescription());
        }

        if (null == element) {
            return null;
        }

        // Only one yin-element child is allowed. Boolean.parseBoolean is true only for "true" in
        // any letter case, so "TRUE" gives true, while "yes" or a missing argument gives false.
        ArrayList<YangStatement>  yinElementStatements = statement.getChildren(YangKeyword.YINELEMENT.getKeyword());
        if(null!=yinElementStatements){
            if (yinElementStatements.size() > 1) {
                throw new YangParserException(parserEnv, ErrTag.ERROR, parserEnv.getCurLine(),
                        parserEnv.getCurColumn(), "duplicate statement: yin-element");
            } else {
                element.setYinElement(Boolean.parseBoolean(yinElementStatements.get(0).getArgument()));
                yinElementStatements.get(0).getParserEnv().setStatus(ParseStatus.PARSED);
            }
        }
        
        // Unknown and unmarked children are handled after yin-element has been marked PARSED.
        ModelBuilder.readUnknownStatements(element, statement);

        ModelBuilder.processUnParsedStatements(element, statement);
        return element;
    }

    /* (non-Javadoc)
     * @see com.huawei.vrp.yang.parser.builder.IModelBuilder#toYang(com.huawei.vrp.yang.model.ModelElement)
     */
    @Override
    public YangStatement toYang(ModelElement element) {
        if(element==null){
            return null;
        }
        Argument argument = (Argument) element;
        YangStatement statement = new YangStatement(YangKeyword.ARGUMENT.getKeyword(),argument.getName());
        // yin-element is written only when true, since false is its YANG default; an explicit
        // "false" is lost on a round trip.
        if(argument.isYinElement()){
            YangStatement yinelementStatement = new YangStatement(YangKeyword.YINELEMENT.getKeyword(),Boolean.toString(true));
            statement.addChild(yinelementStatement);
        }
        return statement;
    }
    /**
     * Returns null for any JSON input.
     */
    @Override
    public ModelElement readJson(Env env, JSONObject json) throws YangParserException {
        return null;
    }
    @Override
    public JSONObject toJson(ModelElement element) {
        if(null == element){
            return null;
        }
        // org.json's append wraps a value in a JSONArray when the key is new. Each field therefore
        // comes out as a one-element array, for example "title":["name"].
        JSONObject data = new JSONObject();
        data.append("title",element.getName());
        // The icon path is built from the element's keyword; a keyword "argument" gives
        // "images/argument.jpg".
        data.append("icon","images/"+ element.getKeyword() + ".jpg");
        
        JSONObject attr = new JSONObject();
        // The id comes from ModelUtil.getElementName and is nested under "attr" in the data node.
        attr.append("id",ModelUtil.getElementName(element));
        data.append("attr",attr);
        
        JSONObject json = new JSONObject();
        json.append("data",data);
        
        return json;
    }
}
