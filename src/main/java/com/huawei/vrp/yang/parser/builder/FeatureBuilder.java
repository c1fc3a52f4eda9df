/*
 * Converts a YANG feature statement into a Feature model element and back, and renders that
 * element as a bare JSON tree node. readYang creates the element through ModelFactory and reads
 * the if-feature, description, reference and status children, marking each child's parser env
 * PARSED or FAILED. It then hands the rest of the children to ModelBuilder. toYang rebuilds the
 * statement from the element's fields, and toJson writes only the title, icon and id.
 */
package com.huawei.vrp.yang.parser.builder;

import com.huawei.vrp.util.ErrTag;
import com.huawei.vrp.yang.YangKeyword;
import com.huawei.vrp.yang.YangStatement;
import com.huawei.vrp.yang.model.Feature;
import com.huawei.vrp.yang.model.ModelElement;
import com.huawei.vrp.yang.model.ModelException;
import com.huawei.vrp.yang.model.ModelFactory;
import com.huawei.vrp.yang.model.Status;
import com.huawei.vrp.yang.model.util.Env;
import com.huawei.vrp.yang.model.util.ModelUtil;
import com.huawei.vrp.yang.parser.YangParserEnv;
import com.huawei.vrp.yang.parser.YangParserEnv.ParseStatus;
import com.huawei.vrp.yang.parser.YangParserException;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Build the feature from YangStatement
 */
public class FeatureBuilder implements IModelBuilder
{

    /**
     * Returns null for a null statement, an unknown keyword, a factory reflection failure, or an
     * if-feature that the element rejects. A null keyword or a repeated description, reference or
     * status child raises YangParserException at the parser env's current line and column.
     */
    @Override
    public ModelElement readYang(Env env, YangStatement statement) throws YangParserException
    {
        if (null == statement)
        {
            return null;
        }

        // A null env is replaced by a new Env before the factory call.
        if (null == env)
        {
            env = new Env();
        }

        YangParserEnv parserEnv = statement.getParserEnv();
        String keyword = statement.getKeyword();
        if (null == keyword)
        {
            throw new YangParserException(
                parserEnv,
                ErrTag.ERROR,
                parserEnv.getCurLine(),
                parserEnv.getCurColumn(),
                "invalid yang statement");
        }

        if (!YangKeyword.isKeyword(keyword))
        {
            return null;
        }

        String name = statement.getArgument();

        Feature element = null;
        try
        {
            // The statement argument becomes the feature name. A ModelException below is rethrown
            // with its own tag and description but at the parent statement's position.
            element = (Feature)ModelFactory.getModelInstance(env, keyword, name);
        }
        catch (InstantiationException e)
        {
            // Reflection failures are only printed, leaving element null so the method returns
            // null below.
            e.printStackTrace();
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
        catch (ModelException e)
        {
            throw new YangParserException(
                parserEnv,
                e.getErrorTag(),
                parserEnv.getCurLine(),
                parserEnv.getCurColumn(),
                e.getDescription());
        }
        if (null == element)
        {
            return null;
        }

        ArrayList<YangStatement> ifFeatureStatements =
            statement.getChildren(YangKeyword.IFFEATURE.getKeyword());
        if (null != ifFeatureStatements)
        {
            // Unlike the single-valued children, if-feature may repeat, so each child is added in
            // source order.
            for (YangStatement ifFeatureStatement : ifFeatureStatements)
            {
                String ifFeature = ifFeatureStatement.getArgument();
                if (null != ifFeature)
                {
                    // If addIfFeature rejects a value, that child is marked FAILED and the whole
                    // feature is dropped. Null is returned at once, leaving later if-features and
                    // the description, reference and status children unmarked.
                    boolean added = element.addIfFeature(ifFeatureStatement.getArgument());
                    if (added)
                    {
                        ifFeatureStatement.getParserEnv().setStatus(ParseStatus.PARSED);
                    }
                    else
                    {
                        ifFeatureStatement.getParserEnv().setStatus(ParseStatus.FAILED);
                        return null;
                    }
                }
                else
                {
                    // An if-feature with no argument is marked FAILED and skipped, and parsing of
                    // the feature continues.
                    ifFeatureStatement.getParserEnv().setStatus(ParseStatus.FAILED);
                }
            }
        }

        ArrayList<YangStatement> descriptionStatements =
            statement.getChildren(YangKeyword.DESCRIPTION.getKeyword());
        if (null != descriptionStatements)
        {
            // Two description children give size 2 and abort with an exception; a single child
            // sets the raw text and is marked PARSED.
            if (descriptionStatements.size() > 1)
            {
                throw new YangParserException(parserEnv, ErrTag.ERROR, parserEnv.getCurLine(),
                    parserEnv.getCurColumn(), "duplicate statement: description");
            }
            element.setDescription(descriptionStatements.get(0).getArgument());
            descriptionStatements.get(0).getParserEnv().setStatus(ParseStatus.PARSED);
        }

        ArrayList<YangStatement> referenceStatements =
            statement.getChildren(YangKeyword.REFERENCE.getKeyword());
        if (null != referenceStatements)
        {
            if (referenceStatements.size() > 1)
            {
                throw new YangParserException(parserEnv, ErrTag.ERROR, parserEnv.getCurLine(),
                    parserEnv.getCurColumn(), "duplicate statement: reference");
            }
            element.setReference(referenceStatements.get(0).getArgument());
            referenceStatements.get(0).getParserEnv().setStatus(ParseStatus.PARSED);
        }

        ArrayList<YangStatement> statusStatements =
            statement.getChildren(YangKeyword.STATUS.getKeyword());
        if (null != statusStatements)
        {
            if (statusStatements.size() > 1)
            {
                throw new YangParserException(parserEnv, ErrTag.ERROR, parserEnv.getCurLine(),
                    parserEnv.getCurColumn(), "duplicate statement: status");
            }
            // If setStatus returns false, the status child is marked FAILED but the feature is
            // kept and returned.
            boolean result = element.setStatus(Status.getStatus(statusStatements.get(0).getArgument()));
            if (result)
            {
                statusStatements.get(0).getParserEnv().setStatus(ParseStatus.PARSED);
            }
            else
            {
                statusStatements.get(0).getParserEnv().setStatus(ParseStatus.FAILED);
            }
        }
        
        // Called only after every known child has been marked, so ModelBuilder sees the final
        // PARSED and FAILED states.
        ModelBuilder.readUnknownStatements(element, statement);

        ModelBuilder.processUnParsedStatements(element, statement);

        return element;
    }

    /**
     * Writes children in the order if-features, status, description, reference.
     */
    @Override
    public YangStatement toYang(ModelElement element)
    {
        if (null == element)
        {
            return null;
        }
        
        Feature feature = (Feature)element;
        YangStatement statement =
            new YangStatement(YangKeyword.FEATURE.getKeyword(), feature.getName());

        if (0 != feature.getIfFeaturesNumber())
        {
            // Indexes run from 0 to getIfFeaturesNumber() - 1, and entries that isNullString flags
            // are skipped, so three stored values with one empty give two if-feature children.
            for (int i = 0; i < feature.getIfFeaturesNumber(); i++)
            {
                String ifFeature = feature.getIfFeature(i);
                if (!ModelUtil.isNullString(ifFeature))
                {
                    YangStatement ifFeatureStatement =
                        new YangStatement(YangKeyword.IFFEATURE.getKeyword(), ifFeature);

                    statement.addChild(ifFeatureStatement);
                }
            }
        }
        // Only a status other than CURRENT is written, since CURRENT is YANG's default.
        if (null != feature.getStatus()
            && Status.CURRENT != feature.getStatus())
        {
            YangStatement statusStatement =
                new YangStatement(YangKeyword.STATUS.getKeyword(), feature.getStatus().getStatus());
            statement.addChild(statusStatement);
        }

        if (!ModelUtil.isNullString(feature.getDescription()))
        {
            YangStatement descriptionStatement =
                new YangStatement(YangKeyword.DESCRIPTION.getKeyword(), feature.getDescription());
            statement.addChild(descriptionStatement);
        }

        if (!ModelUtil.isNullString(feature.getReference()))
        {
            YangStatement referenceStatement =
                new YangStatement(YangKeyword.REFERENCE.getKeyword(), feature.getReference());
            statement.addChild(referenceStatement);
        }

        return statement;
    }

    @Override
    public ModelElement readJson(Env env, JSONObject json) throws YangParserException
    {
        return null;
    }

    /**
     * Builds only the title, icon and id, with no children entry. Because append wraps each value
     * in a JSONArray, the result is
     * {"data":[{"title":[name],"icon":[path],"attr":[{"id":[...]}]}]}.
     */
    @Override
    public JSONObject toJson(ModelElement element)
    {
        if (null == element)
        {
            return null;
        }
        JSONObject json = new JSONObject();
        JSONObject data = new JSONObject();
        json.append("data", data);
        data.append("title", element.getName());
        // For an element whose keyword is feature, the icon becomes images/feature.jpg.
        data.append("icon", "images/" + element.getKeyword() + ".jpg");
        JSONObject attr = new JSONObject();
        attr.append("id", ModelUtil.getElementName(element));
        data.append("attr", attr);

        return json;
    }

}
