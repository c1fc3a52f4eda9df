/*
 * Converts between a parsed YANG range statement and a YangRange model element. readYang checks
 * the statement, has ModelFactory build the element from its keyword and argument, copies each of
 * the description, error-app-tag, error-message and reference substatements at most once, then
 * lets ModelBuilder handle the remaining children. toYang rebuilds a range statement from the
 * element's name and emits a child only for each non-empty text field.
 */
package com.huawei.vrp.yang.parser.builder;

import com.huawei.vrp.util.ErrTag;
import com.huawei.vrp.yang.YangKeyword;
import com.huawei.vrp.yang.YangStatement;
import com.huawei.vrp.yang.model.ModelElement;
import com.huawei.vrp.yang.model.ModelException;
import com.huawei.vrp.yang.model.ModelFactory;
import com.huawei.vrp.yang.model.YangRange;
import com.huawei.vrp.yang.model.util.Env;
import com.huawei.vrp.yang.model.util.ModelUtil;
import com.huawei.vrp.yang.parser.YangParserEnv;
import com.huawei.vrp.yang.parser.YangParserException;

import java.util.ArrayList;

import org.json.JSONObject;

public class YangRangeBuilder implements IModelBuilder {
    /**
     * Returns null for a null statement or for a keyword YangKeyword does not recognise. A missing
     * keyword, a factory ModelException or a repeated substatement becomes a YangParserException
     * at the parser's current line and column. The factory result is cast to YangRange, so the
     * keyword must map to that type.
     */
    @Override
    public ModelElement readYang(Env env, YangStatement ys) throws YangParserException {
        String keyword;
        String name;

        if (null == ys) {
            return null;
        }

        // Substitutes a fresh Env when none is given, so ModelFactory always gets an environment.
        if (null == env) {
            env = new Env();
        }

        // Read once, this parser environment supplies the line and column for every exception
        // thrown below.
        YangParserEnv parserEnv = ys.getParserEnv();
        keyword = ys.getKeyword();
        if (null == keyword) {
            throw new YangParserException(parserEnv,
                    ErrTag.ERROR,
                    parserEnv.getCurLine(),
                    parserEnv.getCurColumn(),
                    "invalid yang statement");
        }

        if (!YangKeyword.isKeyword(keyword)) {
            return null;
        }

        name = ys.getArgument();
        YangRange element = null;
        try {
            // If reflection fails, the exception is printed and element stays null, which the next
            // check turns into a null return.
            element = (YangRange) ModelFactory.getModelInstance(env, keyword, name);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ModelException e) {
            throw new YangParserException(parserEnv,
                    e.getErrorTag(),
                    parserEnv.getCurLine(),
                    parserEnv.getCurColumn(),
                    e.getDescription());
        }

        if (null == element) {
            return null;
        }

        // Substatements are checked in a fixed order. Two error-message children, for example,
        // throw "duplicate statement: error-message" after description and error-app-tag have
        // already been set on the element.
        ArrayList<YangStatement> children = null;
        children = ys.getChildren(YangKeyword.DESCRIPTION.getKeyword());
        if (null != children) {
            if (children.size() > 1) {
                throw new YangParserException(parserEnv,
                        ErrTag.ERROR,
                        parserEnv.getCurLine(),
                        parserEnv.getCurColumn(),
                        "duplicate statement: description");
            } else {
                element.setDescription(children.get(0).getArgument());
                // The PARSED mark records that this child was consumed here. All four kinds are
                // marked before the ModelBuilder calls at the end run.
                children.get(0).getParserEnv().setStatus(YangParserEnv.ParseStatus.PARSED);
            }
        }

        children = ys.getChildren(YangKeyword.ERRORAPPTAG.getKeyword());
        if (null != children) {
            if (children.size() > 1) {
                throw new YangParserException(parserEnv,
                        ErrTag.ERROR,
                        parserEnv.getCurLine(),
                        parserEnv.getCurColumn(),
                        "duplicate statement: error-app-tag");
            } else {
                element.setErrorAppTag(children.get(0).getArgument());
                children.get(0).getParserEnv().setStatus(YangParserEnv.ParseStatus.PARSED);
            }
        }

        children = ys.getChildren(YangKeyword.ERRORMESSAGE.getKeyword());
        if (null != children) {
            if (children.size() > 1) {
                throw new YangParserException(parserEnv,
                        ErrTag.ERROR,
                        parserEnv.getCurLine(),
                        parserEnv.getCurColumn(),
                        "duplicate statement: error-message");
            } else {
                element.setErrorMessage(children.get(0).getArgument());
                children.get(0).getParserEnv().setStatus(YangParserEnv.ParseStatus.PARSED);
            }
        }

        children = ys.getChildren(YangKeyword.REFERENCE.getKeyword());
        if (null != children) {
            if (children.size() > 1) {
                throw new YangParserException(parserEnv,
                        ErrTag.ERROR,
                        parserEnv.getCurLine(),
                        parserEnv.getCurColumn(),
                        "duplicate statement: reference");
            } else {
                element.setReference(children.get(0).getArgument());
                children.get(0).getParserEnv().setStatus(YangParserEnv.ParseStatus.PARSED);
            }
        }

        // Called last, after the four known substatements are copied and marked. Whatever these
        // calls read from the remaining children is attached to this same YangRange.
        ModelBuilder.readUnknownStatements(element, ys);
        ModelBuilder.processUnParsedStatements(element, ys);

        return element;

    }

    /**
     * Casts the element to YangRange without checking its type. The child order is always
     * description, error-app-tag, error-message, reference, and fields that ModelUtil.isNullString
     * treats as empty produce no child. An element with only a description therefore becomes a
     * range statement with one description child.
     */
    @Override
    public YangStatement toYang(ModelElement element) {
        if (element == null) {
            return null;
        }

        YangStatement ys = null;
        YangRange range = (YangRange) element;
        ys = new YangStatement(YangKeyword.RANGE.getKeyword(), range.getName());

        if (!ModelUtil.isNullString(range.getDescription())) {
            YangStatement description = new YangStatement(YangKeyword.DESCRIPTION.getKeyword(), range.getDescription());
            ys.addChild(description);
        }
        if (!ModelUtil.isNullString(range.getErrorAppTag())) {
            YangStatement errorAppTag = new YangStatement(YangKeyword.ERRORAPPTAG.getKeyword(), range.getErrorAppTag());
            ys.addChild(errorAppTag);
        }
        if (!ModelUtil.isNullString(range.getErrorMessage())) {
            YangStatement errorMessage = new YangStatement(YangKeyword.ERRORMESSAGE.getKeyword(), range.getErrorMessage());
            ys.addChild(errorMessage);
        }
        if (!ModelUtil.isNullString(range.getReference())) {
            YangStatement reference = new YangStatement(YangKeyword.REFERENCE.getKeyword(), range.getReference());
            ys.addChild(reference);
        }

        return ys;
    }

    @Override
    public ModelElement readJson(Env context, JSONObject json) throws YangParserException {
        return null;
    }

    @Override
    public JSONObject toJson(ModelElement element) {
        return null;
    }

}
