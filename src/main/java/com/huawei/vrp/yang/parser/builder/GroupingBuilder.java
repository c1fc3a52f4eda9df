/*
 * Converts a YANG grouping statement into a Grouping model element and back, and renders it as a
 * JSON tree node with nested children. readYang creates the element through ModelFactory and sets
 * description, reference and status directly. It passes nested grouping, action, typedef and
 * data-definition children to ModelBuilder.readSubStatements in batches. toYang and toJson walk
 * the element's indexed collections and convert each non-null member through
 * ModelBuilder.writeYang or writeJson. Parsing marks each directly handled child's parser env
 * PARSED or FAILED before ModelBuilder treats the remaining children.
 */
package com.huawei.vrp.yang.parser.builder;

import com.huawei.vrp.util.ErrTag;
import com.huawei.vrp.yang.YangElement;
import com.huawei.vrp.yang.YangKeyword;
import com.huawei.vrp.yang.YangStatement;
import com.huawei.vrp.yang.model.Grouping;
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
 * Build the grouping or the collection of nodes from YangStatement
 */
public class GroupingBuilder implements IModelBuilder
{

    /**
     * Returns null for a null statement, an unknown keyword or a factory reflection failure. A
     * null keyword or a repeated description, reference or status child throws YangParserException
     * at the parser env's current line and column.
     */
    @SuppressWarnings("unchecked")
    @Override
    public ModelElement readYang(Env env, YangStatement statement) throws YangParserException
    {
        if (null == statement)
        {
            return null;
        }

        // A null env is replaced by a new Env so the factory always gets one.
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

        Grouping element = null;
        try
        {
            // The argument is the grouping name. A ModelException is rethrown with its own tag and
            // description at the parent's position, while reflection failures leave element null.
            element = (Grouping)ModelFactory.getModelInstance(env, keyword, name);
        }
        catch (InstantiationException e)
        {
            // Reflection failures are only printed, so the null check below returns null.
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

        ArrayList<YangStatement> descriptionStatements =
            statement.getChildren(YangKeyword.DESCRIPTION.getKeyword());
        if (null != descriptionStatements)
        {
            // At most one description child is allowed: two give size 2 and an exception before
            // the grouping's description is set.
            if (descriptionStatements.size() > 1)
            {
                throw new YangParserException(parserEnv, ErrTag.ERROR, parserEnv.getCurLine(),
                    parserEnv.getCurColumn(), "duplicate statement: description");
            }
            element.setDescription(descriptionStatements.get(0).getArgument());
            descriptionStatements.get(0).getParserEnv().setStatus(ParseStatus.PARSED);
        }

        //grouping
        ArrayList<YangStatement> groupingStatements =
            statement.getChildren(YangKeyword.GROUPING.getKeyword());
        if (null != groupingStatements)
        {
            // All nested grouping children go to readSubStatements in one batch, with this
            // grouping as their parent; marking them is left to ModelBuilder.
            ModelBuilder.readSubStatements(element, groupingStatements);
        }

        //action
        ArrayList<YangStatement> actionStatements =
            statement.getChildren(YangKeyword.ACTION.getKeyword());
        if (null != actionStatements)
        {
            // Actions are read the same way as nested groupings; the toJson output below does not
            // include them.
            ModelBuilder.readSubStatements(element, actionStatements);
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
            // The reference is stored as raw text and marked PARSED without checks.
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

            
            // The status text is mapped through Status.getStatus. If setStatus rejects the result,
            // the child is marked FAILED, but the grouping is still returned.
            Status status = Status.getStatus(statusStatements.get(0).getArgument());
            boolean result = element.setStatus(status);
            if (result)
            {
                statusStatements.get(0).getParserEnv().setStatus(ParseStatus.PARSED);
            }
            else
            {
                statusStatements.get(0).getParserEnv().setStatus(ParseStatus.FAILED);
            }

        }

        ArrayList<YangStatement> typedefStatements =
            statement.getChildren(YangKeyword.TYPEDEF.getKeyword());
        if (null != typedefStatements)
        {
            // Typedefs are read in one batch, after description, reference and status.
            ModelBuilder.readSubStatements(element, typedefStatements);
        }

        // Stays null until the first data-definition child is found, so readSubStatements is
        // called only when at least one exists.
        ArrayList<YangStatement> datadefStatements = null;
        if (null != statement.getChildren())
        {
            // One pass over all children collects anyxml, container, list, choice, leaf-list, leaf
            // and uses statements in source order, so a leaf followed by a container keeps that
            // order in the batch. Children that are not YangStatement instances are skipped.
            for (YangElement subElement : statement.getChildren())
            {
                if (null == subElement || !(subElement instanceof YangStatement))
                {
                    continue;
                }
                YangStatement subStatement = (YangStatement)subElement;
                if (subStatement.getKeyword().equals(YangKeyword.ANYXML.getKeyword())
                    || subStatement.getKeyword().equals(YangKeyword.CONTAINER.getKeyword())
                    || subStatement.getKeyword().equals(YangKeyword.LIST.getKeyword())
                    || subStatement.getKeyword().equals(YangKeyword.CHOICE.getKeyword())
                    || subStatement.getKeyword().equals(YangKeyword.LEAFLIST.getKeyword())
                    || subStatement.getKeyword().equals(YangKeyword.LEAF.getKeyword())
                    || subStatement.getKeyword().equals(YangKeyword.USES.getKeyword()))
                {
                    if (null == datadefStatements)
                    {
                        datadefStatements = new ArrayList<YangStatement>();
                    }
                    datadefStatements.add(subStatement);
                }
            }
            if (null != datadefStatements)
            {
                ModelBuilder.readSubStatements(element, datadefStatements);
            }
        }
        
        // Runs after every known kind of child has been handled, so ModelBuilder sees the final
        // PARSED and FAILED marks.
        ModelBuilder.readUnknownStatements(element, statement);

        ModelBuilder.processUnParsedStatements(element, statement);

        return element;
    }

    /**
     * Writes description, reference and status first, then nested groupings, actions, typedefs and
     * data definitions, each group in index order. A typedef that follows a leaf in the source
     * therefore still comes out before it.
     */
    @Override
    public YangStatement toYang(ModelElement element)
    {
        if (null == element)
        {
            return null;
        }

        Grouping grouping = (Grouping)element;

        YangStatement statement =
            new YangStatement(YangKeyword.GROUPING.getKeyword(), grouping.getName());

        if (!ModelUtil.isNullString(grouping.getDescription()))
        {
            YangStatement description =
                new YangStatement(YangKeyword.DESCRIPTION.getKeyword(), grouping.getDescription());
            statement.addChild(description);
        }

        if (!ModelUtil.isNullString(grouping.getReference()))
        {
            YangStatement reference =
                new YangStatement(YangKeyword.REFERENCE.getKeyword(), grouping.getReference());
            statement.addChild(reference);
        }

        // A CURRENT status is YANG's default and is not written.
        if (null != grouping.getStatus()
            && Status.CURRENT != grouping.getStatus())
        {
            YangStatement status =
                new YangStatement(YangKeyword.STATUS.getKeyword(), grouping.getStatus().getStatus());
            statement.addChild(status);
        }

        // Each collection is walked by index from 0 to its count minus one, and null slots are
        // skipped rather than written.
        for (int i = 0; i < grouping.getGroupingsNumber(); i++)
        {
            if (null != grouping.getGrouping(i))
            {
                YangStatement subgrouping = ModelBuilder.writeYang(grouping.getGrouping(i));
                statement.addChild(subgrouping);
            }
        }

        for (int i = 0; i < grouping.getActionsNumber(); i++)
        {
            if (null != grouping.getAction(i))
            {
                YangStatement action = ModelBuilder.writeYang(grouping.getAction(i));
                statement.addChild(action);
            }
        }

        for (int i = 0; i < grouping.getTypedefsNumber(); i++)
        {
            if (null != grouping.getTypedef(i))
            {
                YangStatement typedef = ModelBuilder.writeYang(grouping.getTypedef(i));
                statement.addChild(typedef);
            }
        }

        // Data definitions are written last, one child for each non-null entry, each converted by
        // ModelBuilder.writeYang.
        for (int i = 0; i < grouping.getDataDefsNumber(); i++)
        {
            if (null != grouping.getDataDef(i))
            {
                YangStatement datadef = ModelBuilder.writeYang(grouping.getDataDef(i));
                statement.addChild(datadef);
            }
        }
        return statement;
    }

    @Override
    public ModelElement readJson(Env env, JSONObject json) throws YangParserException
    {
        return null;
    }

    /**
     * Nested groupings, typedefs and data definitions become JSON children in that order; actions
     * are not listed.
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
        // append wraps each value in a JSONArray, so data sits at json.data[0] and its fields are
        // one-item arrays such as title:[name].
        json.append("data", data);
        data.append("title", element.getName());
        // For an element whose keyword is grouping, the icon becomes images/grouping.jpg.
        data.append("icon", "images/" + element.getKeyword() + ".jpg");
        JSONObject attr = new JSONObject();
        attr.append("id", ModelUtil.getElementName(element));
        data.append("attr", attr);

        // Created lazily on the first non-null child, so a grouping with no such children has no
        // children key. Once created, this one array receives every child.
        JSONArray children = null;

        Grouping grouping = (Grouping)element;

        for (int i = 0; i < grouping.getGroupingsNumber(); i++)
        {
            if (null != grouping.getGrouping(i))
            {
                JSONObject subgrouping = ModelBuilder.writeJson(grouping.getGrouping(i));
                // data.append runs only when children is first created, so data holds exactly one
                // children entry however many children follow.
                if (null == children)
                {
                    children = new JSONArray();
                    data.append("children", children);
                }
                children.put(subgrouping);
            }
        }

        for (int i = 0; i < grouping.getTypedefsNumber(); i++)
        {
            if (null != grouping.getTypedef(i))
            {
                JSONObject typedef = ModelBuilder.writeJson(grouping.getTypedef(i));
                if (null == children)
                {
                    children = new JSONArray();
                    data.append("children", children);
                }
                children.put(typedef);
            }
        }

        // Data definitions are added after groupings and typedefs; for example, one typedef and
        // two leaves give a three-item children array.
        for (int i = 0; i < grouping.getDataDefsNumber(); i++)
        {
            if (null != grouping.getDataDef(i))
            {
                JSONObject datadef = ModelBuilder.writeJson(grouping.getDataDef(i));
                if (null == children)
                {
                    children = new JSONArray();
                    data.append("children", children);
                }
                children.put(datadef);
            }
        }

        return json;
    }

}
