/*
 * Converts between a parsed YANG length statement and a YangLength model element. readYang checks
 * the statement, asks ModelFactory for an element built from its keyword and argument, copies the
 * optional description, error-app-tag, error-message and reference substatements into it, then
 * passes the remaining children to ModelBuilder. toYang works the other way: it rebuilds a length
 * statement from the element's name and adds one child for each non-empty text field.
 */
package com.huawei.vrp.yang.parser.builder;

import com.huawei.vrp.util.ErrTag;
import com.huawei.vrp.yang.YangKeyword;
import com.huawei.vrp.yang.YangStatement;
import com.huawei.vrp.yang.model.ModelElement;
import com.huawei.vrp.yang.model.ModelException;
import com.huawei.vrp.yang.model.ModelFactory;
import com.huawei.vrp.yang.model.YangLength;
import com.huawei.vrp.yang.model.util.Env;
import com.huawei.vrp.yang.model.util.ModelUtil;
import com.huawei.vrp.yang.parser.YangParserEnv;
import com.huawei.vrp.yang.parser.YangParserException;

import java.util.ArrayList;

import org.json.JSONObject;

public class YangLengthBuilder implements IModelBuilder {
    /**
     * Returns null for a null statement or for a keyword that YangKeyword does not recognise. A
     * missing keyword, a ModelException from the factory or a repeated substatement raises
     * YangParserException at the parser's current line and column. The factory result is cast to
     * YangLength, so the keyword must map to that type.
     */
    @Override
    public ModelElement readYang(Env env, YangStatement ys) throws YangParserException {
        String keyword;
        String name;

        if (null == ys) {
            return null;
        }

        // A missing environment is replaced by a fresh Env, so the factory call always receives
        // one.
        if (null == env) {
            env = new Env();
        }

        // Every exception below reports its position from this statement's parser environment,
        // which is read once here.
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
        YangLength element = null;
        try {
            // Reflection failures are only printed. In that case element stays null, and the check
            // below turns it into a null result instead of an exception.
            element = (YangLength) ModelFactory.getModelInstance(env, keyword, name);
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

        // Each known substatement may appear at most once, checked in this order. With two
        // description children, "duplicate statement: description" is thrown before any later
        // substatement is copied.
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
                // Marking the child PARSED records that this builder consumed it. All four marks
                // are set before the ModelBuilder calls below run.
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

        // Runs only after the four known substatements are copied and marked. The element and the
        // statement are passed together, so any children these calls read are attached to the same
        // YangLength.
        ModelBuilder.readUnknownStatements(element, ys);
        ModelBuilder.processUnParsedStatements(element, ys);

        return element;

    }

    /**
     * Expects a YangLength and casts without checking. Children are always added in the order
     * description, error-app-tag, error-message, reference. A field that ModelUtil.isNullString
     * reports as empty is skipped, so an element holding only a reference yields a length
     * statement with a single reference child.
     */
    @Override
    public YangStatement toYang(ModelElement element) {
        if (element == null) {
            return null;
        }

        YangStatement ys = null;
        YangLength length = (YangLength) element;
        ys = new YangStatement(YangKeyword.LENGTH.getKeyword(), length.getName());

        if (!ModelUtil.isNullString(length.getDescription())) {
            YangStatement description = new YangStatement(YangKeyword.DESCRIPTION.getKeyword(), length.getDescription());
            ys.addChild(description);
        }
        if (!ModelUtil.isNullString(length.getErrorAppTag())) {
            YangStatement errorAppTag = new YangStatement(YangKeyword.ERRORAPPTAG.getKeyword(), length.getErrorAppTag());
            ys.addChild(errorAppTag);
        }
        if (!ModelUtil.isNullString(length.getErrorMessage())) {
            YangStatement errorMessage = new YangStatement(YangKeyword.ERRORMESSAGE.getKeyword(), length.getErrorMessage());
            ys.addChild(errorMessage);
        }
        if (!ModelUtil.isNullString(length.getReference())) {
            YangStatement reference = new YangStatement(YangKeyword.REFERENCE.getKeyword(), length.getReference());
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
