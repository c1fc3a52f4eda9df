/*
 * Converts between a YANG pattern statement and a Pattern model element, in both directions.
 * readYang asks ModelFactory for an element named by the statement's argument. It then copies the
 * description, error-app-tag, error-message and reference children onto that element, marking each
 * child it consumes as PARSED. Finally it hands the rest of the children to ModelBuilder. toYang
 * goes the other way: it rebuilds a pattern statement from the element's name and its non-empty
 * text fields. The two JSON methods return null.
 */
package com.huawei.vrp.yang.parser.builder;

import com.huawei.vrp.util.ErrTag;
import com.huawei.vrp.yang.YangKeyword;
import com.huawei.vrp.yang.YangStatement;
import com.huawei.vrp.yang.model.ModelElement;
import com.huawei.vrp.yang.model.ModelException;
import com.huawei.vrp.yang.model.ModelFactory;
import com.huawei.vrp.yang.model.Pattern;
import com.huawei.vrp.yang.model.util.Env;
import com.huawei.vrp.yang.model.util.ModelUtil;
import com.huawei.vrp.yang.parser.YangParserEnv;
import com.huawei.vrp.yang.parser.YangParserEnv.ParseStatus;
import com.huawei.vrp.yang.parser.YangParserException;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * This class builds {@link Pattern} model elements from {@link YangStatement}
 * objects.
 *
 */
public class PatternBuilder implements IModelBuilder {

    /**
     * Returns null when there is no statement, when its keyword is not recognised, or when no
     * element could be created. Throws YangParserException for a null keyword, a ModelException
     * from the factory, or a repeated single-valued child. Otherwise it returns the filled
     * Pattern.
     */
    @Override
    public ModelElement readYang(Env env, YangStatement statement)
            throws YangParserException {

        if (null == statement) {
            return null;
        }

        // A missing environment is replaced by a fresh Env, so the factory call below always
        // receives a non-null one.
        if (null == env) {
            env = new Env();
        }

        YangParserEnv parserEnv = statement.getParserEnv();

        String keyword = statement.getKeyword();

        if (null == keyword) {
            throw new YangParserException(parserEnv, ErrTag.ERROR,
                    parserEnv.getCurLine(), parserEnv.getCurColumn(),
                    "invalid yang statement");
        }

        // When YangKeyword.isKeyword rejects the keyword, no element is built and the caller gets
        // null rather than an exception.
        if (!YangKeyword.isKeyword(keyword)) {
            return null;
        }

        String name = statement.getArgument();

        Pattern element = null;
        // The factory result is cast to Pattern, so the statement reaching here must be one the
        // factory maps to Pattern. Instantiation and access failures are only printed, which
        // leaves element null and makes the method return null. A ModelException is rethrown with
        // its own error tag and description, placed at the parser's current line and column.
        try {
            element = (Pattern) ModelFactory.getModelInstance(env, keyword,
                    name);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ModelException e) {
            throw new YangParserException(parserEnv, e.getErrorTag(),
                    parserEnv.getCurLine(), parserEnv.getCurColumn(),
                    e.getDescription());
        }

        if (null == element) {
            return null;
        }

        ArrayList<YangStatement> descriptionStatements = statement
                .getChildren(YangKeyword.DESCRIPTION.getKeyword());

        // A null list means there is no such child. Otherwise only one is allowed: a second one
        // throws a duplicate error reported at the parent statement's parser position. The same
        // rule is applied to error-app-tag, error-message and reference below.
        if (null != descriptionStatements) {
            if (descriptionStatements.size() > 1) {
                throw new YangParserException(parserEnv, ErrTag.ERROR,
                        parserEnv.getCurLine(), parserEnv.getCurColumn(),
                        "duplicate statement: description");
            }
            element.setDescription(descriptionStatements.get(0).getArgument());
            // Marking the child PARSED records it as consumed, which matters for the
            // unparsed-statement pass at the end of this method.
            descriptionStatements.get(0).getParserEnv()
                    .setStatus(ParseStatus.PARSED);
        }

        ArrayList<YangStatement> errortagStatements = statement
                .getChildren(YangKeyword.ERRORAPPTAG.getKeyword());

        if (null != errortagStatements) {
            if (errortagStatements.size() > 1) {
                throw new YangParserException(parserEnv, ErrTag.ERROR,
                        parserEnv.getCurLine(), parserEnv.getCurColumn(),
                        "duplicate statement: error-app-tag");
            }
            element.setErrorAppTag(errortagStatements.get(0).getArgument());
            errortagStatements.get(0).getParserEnv()
                    .setStatus(ParseStatus.PARSED);
        }

        ArrayList<YangStatement> errorMessageStatements = statement
                .getChildren(YangKeyword.ERRORMESSAGE.getKeyword());

        if (null != errorMessageStatements) {
            if (errorMessageStatements.size() > 1) {
                throw new YangParserException(parserEnv, ErrTag.ERROR,
                        parserEnv.getCurLine(), parserEnv.getCurColumn(),
                        "duplicate statement: error-message");
            }
            element.setErrorMessage(errorMessageStatements.get(0).getArgument());
            errorMessageStatements.get(0).getParserEnv()
                    .setStatus(ParseStatus.PARSED);
        }

        ArrayList<YangStatement> refStatements = statement
                .getChildren(YangKeyword.REFERENCE.getKeyword());

        if (null != refStatements) {
            if (refStatements.size() > 1) {
                throw new YangParserException(parserEnv, ErrTag.ERROR,
                        parserEnv.getCurLine(), parserEnv.getCurColumn(),
                        "duplicate statement: reference");
            }
            element.setReference(refStatements.get(0).getArgument());

            refStatements.get(0).getParserEnv().setStatus(ParseStatus.PARSED);
        }

        // Runs after the four known children have been applied, so any remaining statements are
        // read in against an element that already carries its text fields.
        ModelBuilder.readUnknownStatements(element, statement);

        // Called last, after every recognised child has had its status set, so the statuses
        // written above are what this pass sees.
        ModelBuilder.processUnParsedStatements(element, statement);

        return element;
    }

    /**
     * Always emits keyword PATTERN with the element's name as argument, whatever keyword the
     * element was read from. Children are added in a fixed order: description, error-app-tag,
     * error-message, reference.
     */
    @Override
    public YangStatement toYang(ModelElement element) {
        if (null == element) {
            return null;
        }

        Pattern pattern = (Pattern) element;
        YangStatement statement = new YangStatement(
                YangKeyword.PATTERN.getKeyword(), pattern.getName());

        // Each text field becomes a child only when ModelUtil.isNullString rejects it. Fields that
        // readYang never set therefore produce no child statement.
        if (!ModelUtil.isNullString(pattern.getDescription())) {
            YangStatement description = new YangStatement(
                    YangKeyword.DESCRIPTION.getKeyword(),
                    pattern.getDescription());

            statement.addChild(description);
        }

        if (!ModelUtil.isNullString(pattern.getErrorAppTag())) {
            YangStatement errortag = new YangStatement(
                    YangKeyword.ERRORAPPTAG.getKeyword(),
                    pattern.getErrorAppTag());

            statement.addChild(errortag);
        }

        if (!ModelUtil.isNullString(pattern.getErrorMessage())) {
            YangStatement errorMessage = new YangStatement(
                    YangKeyword.ERRORMESSAGE.getKeyword(),
                    pattern.getErrorMessage());

            statement.addChild(errorMessage);
        }

        if (!ModelUtil.isNullString(pattern.getReference())) {
            YangStatement reference = new YangStatement(
                    YangKeyword.REFERENCE.getKeyword(),
                    pattern.getReference());

            statement.addChild(reference);
        }

        return statement;
    }

    @Override
    public ModelElement readJson(Env env, JSONObject json)
            throws YangParserException {
        return null;
    }

    @Override
    public JSONObject toJson(ModelElement element) {
        return null;
    }

}
