/*
 * Converts between a YANG revision statement and a Revision model element. readYang creates the
 * element through ModelFactory, named by the statement's argument. It then copies at most one
 * description and one reference child onto it, marking each as PARSED. toYang rebuilds a revision
 * statement from the element's name and those two text fields, and the JSON methods return null.
 */
package com.huawei.vrp.yang.parser.builder;

import com.huawei.vrp.util.ErrTag;
import com.huawei.vrp.yang.YangKeyword;
import com.huawei.vrp.yang.YangStatement;
import com.huawei.vrp.yang.model.ModelElement;
import com.huawei.vrp.yang.model.ModelException;
import com.huawei.vrp.yang.model.ModelFactory;
import com.huawei.vrp.yang.model.Revision;
import com.huawei.vrp.yang.model.util.Env;
import com.huawei.vrp.yang.model.util.ModelUtil;
import com.huawei.vrp.yang.parser.YangParserEnv;
import com.huawei.vrp.yang.parser.YangParserEnv.ParseStatus;
import com.huawei.vrp.yang.parser.YangParserException;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * This class builds {@link Revision} model elements from {@link YangStatement}
 * objects.
 *
 */
public class RevisionBuilder implements IModelBuilder {

    /**
     * Returns null for a null statement, an unrecognised keyword, or a failed instantiation.
     * Throws YangParserException for a null keyword, a ModelException from the factory, or a
     * repeated description or reference.
     */
    @Override
    public ModelElement readYang(Env env, YangStatement statement)
            throws YangParserException {

        if (null == statement) {
            return null;
        }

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

        // Statements whose keyword YangKeyword.isKeyword rejects produce no element and no error.
        if (!YangKeyword.isKeyword(keyword)) {
            return null;
        }

        String name = statement.getArgument();

        Revision element = null;
        // The factory result is cast to Revision. Instantiation and access errors are printed and
        // leave element null. A ModelException is rethrown with its tag and description at the
        // parser's current position.
        try {
            element = (Revision) ModelFactory.getModelInstance(env, keyword,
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

        // A null list means there is no description. More than one is a duplicate error; exactly
        // one is stored unchecked and marked PARSED.
        if (null != descriptionStatements) {
            if (descriptionStatements.size() > 1) {
                throw new YangParserException(parserEnv, ErrTag.ERROR,
                        parserEnv.getCurLine(), parserEnv.getCurColumn(),
                        "duplicate statement: description");
            }

            element.setDescription(descriptionStatements.get(0).getArgument());

            descriptionStatements.get(0).getParserEnv()
                    .setStatus(ParseStatus.PARSED);
        }

        ArrayList<YangStatement> referenceStatements = statement
                .getChildren(YangKeyword.REFERENCE.getKeyword());

        if (null != referenceStatements) {
            if (referenceStatements.size() > 1) {
                throw new YangParserException(parserEnv, ErrTag.ERROR,
                        parserEnv.getCurLine(), parserEnv.getCurColumn(),
                        "duplicate statement: reference");
            }

            element.setReference(referenceStatements.get(0).getArgument());
            referenceStatements.get(0).getParserEnv()
                    .setStatus(ParseStatus.PARSED);
        }

        // The element is returned once description and reference have been applied; no other
        // children are handled here.
        return element;
    }

    /**
     * Emits keyword REVISION with the element's name. Description and reference children are added
     * in that order, each only when ModelUtil.isNullString rejects the stored text.
     */
    @Override
    public YangStatement toYang(ModelElement element) {
        if (null == element) {
            return null;
        }

        Revision revision = (Revision) element;
        YangStatement statement = new YangStatement(
                YangKeyword.REVISION.getKeyword(), revision.getName());

        if (!ModelUtil.isNullString(revision.getDescription())) {
            YangStatement descriptionStatement = new YangStatement(
                    YangKeyword.DESCRIPTION.getKeyword(),
                    revision.getDescription());
            statement.addChild(descriptionStatement);
        }

        if (!ModelUtil.isNullString(revision.getReference())) {
            YangStatement referenceStatement = new YangStatement(
                    YangKeyword.REFERENCE.getKeyword(),
                    revision.getReference());
            statement.addChild(referenceStatement);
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
