/*
 * Converts a YANG extension statement into an Extension model element and back, and renders that
 * element as a JSON tree node. readYang gets the element from ModelFactory and reads the argument,
 * description, reference and status children, marking each child's parser env PARSED or FAILED. It
 * then hands the remaining children to ModelBuilder. toYang rebuilds the statement from the
 * element's fields, and toJson builds a display node whose only child is the argument's JSON. In
 * both directions the argument child goes through ModelBuilder rather than being built here.
 */
package com.huawei.vrp.yang.parser.builder;

import com.huawei.vrp.util.ErrTag;
import com.huawei.vrp.yang.YangKeyword;
import com.huawei.vrp.yang.YangStatement;
import com.huawei.vrp.yang.model.Argument;
import com.huawei.vrp.yang.model.Extension;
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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Build the extension from YangStatement
 */
public class ExtensionBuilder implements IModelBuilder
{

    /**
     * Returns null, not an exception, for a null statement, a keyword not known to YangKeyword, or
     * a factory failure other than ModelException. A null keyword or a repeated single-valued
     * child raises YangParserException at the parser env's current line and column.
     */
    @Override
    public ModelElement readYang(Env env, YangStatement statement) throws YangParserException
    {
        if (null == statement)
        {
            return null;
        }

        // A missing env is replaced by a fresh Env, so the factory always receives one.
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

        // An unrecognised keyword yields null without marking the statement.
        if (!YangKeyword.isKeyword(keyword))
        {
            return null;
        }

        String name = statement.getArgument();

        Extension element = null;
        try
        {
            // The statement's argument becomes the extension name, and the cast expects the
            // factory to return an Extension for this keyword.
            element = (Extension)ModelFactory.getModelInstance(env, keyword, name);
        }
        catch (InstantiationException e)
        {
            // Reflection failures are only printed, so element stays null and the method returns
            // null below.
            e.printStackTrace();
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
        catch (ModelException e)
        {
            // A ModelException keeps its own error tag and description but is reported at the
            // position of the parent statement's parser env.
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

        ArrayList<YangStatement> argumentStatements =
            statement.getChildren(YangKeyword.ARGUMENT.getKeyword());
        if (null != argumentStatements)
        {
            // Each single-valued child may appear at most once: two argument children give size 2
            // and stop parsing with an exception before anything is set.
            if (argumentStatements.size() > 1)
            {
                throw new YangParserException(parserEnv, ErrTag.ERROR, parserEnv.getCurLine(),
                    parserEnv.getCurColumn(), "duplicate statement: argument");
            }
            // The argument child is parsed through ModelBuilder with an environment from the
            // extension's newSubEnv, so it is built beneath this extension.
            Argument argument =
                (Argument)ModelBuilder.parse(element.newSubEnv(), argumentStatements.get(0));
            if (null != argument)
            {
                element.setArgument(argument);
                argumentStatements.get(0).getParserEnv().setStatus(ParseStatus.PARSED);
            }
            else
            {
                // A null result marks the argument child FAILED, but the extension is still built
                // and returned without an argument.
                argumentStatements.get(0).getParserEnv().setStatus(ParseStatus.FAILED);
            }
        }

        ArrayList<YangStatement> descriptionStatements =
            statement.getChildren(YangKeyword.DESCRIPTION.getKeyword());
        if (null != descriptionStatements)
        {
            if (descriptionStatements.size() > 1)
            {
                throw new YangParserException(parserEnv, ErrTag.ERROR, parserEnv.getCurLine(),
                    parserEnv.getCurColumn(), "duplicate statement: description");
            }
            // Description and reference are stored as the raw argument string and marked PARSED
            // without further checks.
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
            // The status text is mapped through Status.getStatus. If setStatus rejects it, the
            // child is marked FAILED, yet the extension is still returned.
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
        
        // Runs after all known children have been handled, so the PARSED and FAILED marks set
        // above are in place when ModelBuilder looks at the remaining children.
        ModelBuilder.readUnknownStatements(element, statement);

        ModelBuilder.processUnParsedStatements(element, statement);

        return element;
    }

    /**
     * Children are emitted in a fixed order (argument, description, reference, status) whatever
     * their order in the source.
     */
    @Override
    public YangStatement toYang(ModelElement element)
    {
        if (element == null)
        {
            return null;
        }
        Extension extension = (Extension)element;
        YangStatement statement =
            new YangStatement(YangKeyword.EXTENSION.getKeyword(), extension.getName());
        if (null != extension.getArgument())
        {
            YangStatement argumentStatement = ModelBuilder.writeYang(extension.getArgument());
            statement.addChild(argumentStatement);
        }
        // ModelUtil.isNullString gates each text child, so an unset description or reference is
        // not written.
        if (!ModelUtil.isNullString(extension.getDescription()))
        {
            YangStatement descriptionStatement =
                new YangStatement(YangKeyword.DESCRIPTION.getKeyword(),
                    extension.getDescription());
            statement.addChild(descriptionStatement);
        }
        
        if (!ModelUtil.isNullString(extension.getReference()))
        {
            YangStatement referenceStatement =
                new YangStatement(YangKeyword.REFERENCE.getKeyword(),
                    extension.getReference());
            statement.addChild(referenceStatement);
        }
        
        // A CURRENT status, YANG's default, is left out: an extension whose status is anything
        // else gets a status child, and a current one gets none.
        if (null != extension.getStatus()
            && Status.CURRENT != extension.getStatus())
        {
            YangStatement statusStatement =
                new YangStatement(YangKeyword.STATUS.getKeyword(),
                    extension.getStatus().getStatus());
            statement.addChild(statusStatement);
        }
        
        return statement;
    }

    @Override
    public ModelElement readJson(Env env, JSONObject json) throws YangParserException
    {
        return null;
    }

    /**
     * org.json's append stores each value inside a JSONArray under its key, giving the shape
     * {"data":[{"title":[name],"icon":[path],"attr":[{"id":[...]}]}]}.
     */
    @Override
    public JSONObject toJson(ModelElement element)
    {
        if (null == element)
        {
            return null;
        }
        Extension extension = (Extension)element;
        JSONObject json = new JSONObject();
        JSONObject data = new JSONObject();
        json.append("data", data);
        data.append("title", element.getName());
        // The icon path is built from the keyword; an element whose keyword is extension gets
        // images/extension.jpg.
        data.append("icon", "images/" + element.getKeyword() + ".jpg");
        JSONObject attr = new JSONObject();
        attr.append("id", ModelUtil.getElementName(element));
        data.append("attr", attr);

        // A children entry appears only when an argument is set, and it then holds a single array
        // whose one item is the argument's JSON from ModelBuilder.
        if (null != extension.getArgument())
        {
            JSONArray children = new JSONArray();
            data.append("children", children);
            JSONObject argument = ModelBuilder.writeJson(extension.getArgument());
            children.put(argument);
        }
        return json;
    }

}
