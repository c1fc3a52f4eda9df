/*
 * Converts YANG data-node statements (anyxml, anydata, case, choice, container, leaf, leaf-list
 * and list) into model objects and back. readYang asks ModelFactory for the element that matches a
 * statement's keyword and picks a per-kind parser by the element's runtime type. It then fills the
 * fields all nodes share and hands leftover children to ModelBuilder. Each parser looks up
 * children by keyword, throws a YangParserException for a repeated single-valued statement, stores
 * the value and marks the child PARSED or FAILED in its own parser environment. toYang works the
 * other way: it chooses by the element's keyword, writes the shared substatements first and the
 * kind-specific ones after, and leaves out empty or default values; the JSON methods return null.
 */
package com.huawei.vrp.yang.parser.builder;

import com.huawei.vrp.util.ErrTag;
import com.huawei.vrp.yang.YangElement;
import com.huawei.vrp.yang.YangKeyword;
import com.huawei.vrp.yang.YangStatement;
import com.huawei.vrp.yang.model.Action;
import com.huawei.vrp.yang.model.AnyData;
import com.huawei.vrp.yang.model.Anyxml;
import com.huawei.vrp.yang.model.Case;
import com.huawei.vrp.yang.model.Choice;
import com.huawei.vrp.yang.model.ConfigSupport;
import com.huawei.vrp.yang.model.Container;
import com.huawei.vrp.yang.model.DataDefElement;
import com.huawei.vrp.yang.model.Grouping;
import com.huawei.vrp.yang.model.Leaf;
import com.huawei.vrp.yang.model.LeafList;
import com.huawei.vrp.yang.model.ModelElement;
import com.huawei.vrp.yang.model.ModelException;
import com.huawei.vrp.yang.model.ModelFactory;
import com.huawei.vrp.yang.model.Must;
import com.huawei.vrp.yang.model.Node;
import com.huawei.vrp.yang.model.OrderBy;
import com.huawei.vrp.yang.model.Status;
import com.huawei.vrp.yang.model.Type;
import com.huawei.vrp.yang.model.Typedef;
import com.huawei.vrp.yang.model.When;
import com.huawei.vrp.yang.model.YangList;
import com.huawei.vrp.yang.model.util.Env;
import com.huawei.vrp.yang.model.util.ModelUtil;
import com.huawei.vrp.yang.parser.YangParserEnv;
import com.huawei.vrp.yang.parser.YangParserException;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Builder of Node.
 */
public class NodeBuilder implements IModelBuilder
{
    /**
     * Builds a Node from one statement in a fixed order: validate the statement, create the
     * element through ModelFactory, run the parser for its kind, read the common fields, then the
     * unknown statements, then whatever is still unparsed. The result is null for a null
     * statement, a non-keyword, a failed reflective creation or a null factory result. A malformed
     * statement or a ModelException raises a YangParserException.
     */
    @Override
    public ModelElement readYang(Env env, YangStatement statement) throws YangParserException
    {
        // A missing statement yields no element instead of an error.
        if (null == statement)
        {
            return null;
        }
        // A null environment is replaced by a fresh Env, so the factory and every sub-environment
        // created below get a real environment.
        if (null == env)
        {
            env = new Env();
        }
        // The position of this node statement is used for every error thrown from this builder,
        // including errors about a bad child. A duplicate leaf "type", for example, is reported at
        // the leaf's line and column, not at the second type statement.
        YangParserEnv parserEnv = statement.getParserEnv();
        String keyword = statement.getKeyword();
        // Without a keyword the statement cannot be matched to any model class, so this is a hard
        // error instead of a null result.
        if (null == keyword)
        {
            throw new YangParserException(parserEnv, ErrTag.ERROR, parserEnv.getCurLine(), parserEnv.getCurColumn(),
                "invalid yang statement");
        }
        // A word that is not a YANG keyword is not an error here; the caller simply gets null back
        // and no element is created.
        if (!YangKeyword.isKeyword(keyword))
        {
            return null;
        }
        // The statement's argument becomes the node name, for example "interface" in "container
        // interface".
        String name = statement.getArgument();

        Node element = null;
        try
        {
            // ModelFactory maps the keyword to a model class and instantiates it with the name.
            // The cast requires that class to be a Node subtype; any other type raises
            // ClassCastException here.
            element = (Node)ModelFactory.getModelInstance(env, keyword, name);
        }
        catch (InstantiationException e)
        {
            // Reflective creation failures are printed and not rethrown. element therefore stays
            // null and the method returns null at the check below.
            e.printStackTrace();
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
        catch (ModelException e)
        {
            // A model-level failure is rethrown as a parser exception that keeps the model's error
            // tag and description, placed at this statement's line and column.
            throw new YangParserException(parserEnv, e.getErrorTag(), parserEnv.getCurLine(), parserEnv.getCurColumn(),
                e.getDescription());
        }
        // Covers both a factory that returned null and the two reflective failures caught above.
        if (null == element)
        {
            return null;
        }

        // The first matching instanceof picks the parser. An element that matches none of the
        // eight types still gets its common fields, unknown statements and unparsed statements
        // processed below.
        if (element instanceof Anyxml)
        {
            parseAnyXml((Anyxml)element, statement, parserEnv);
        }
        else if (element instanceof AnyData)
        {
            parseAnyData((AnyData)element, statement, parserEnv);
        }
        else if (element instanceof Case)
        {
            parseCase((Case)element, statement, parserEnv);
        }
        else if (element instanceof Choice)
        {
            parseChoice((Choice)element, statement, parserEnv);
        }
        else if (element instanceof Container)
        {
            parseContainer((Container)element, statement, parserEnv);
        }
        else if (element instanceof Leaf)
        {
            parseLeaf((Leaf)element, statement, parserEnv);
        }
        else if (element instanceof LeafList)
        {
            parseLeafList((LeafList)element, statement, parserEnv);
        }
        else if (element instanceof YangList)
        {
            parseYangList((YangList)element, statement, parserEnv);
        }

        // parse node common
        pareseCommonFields(element, statement, parserEnv);

        // parse unknown statements
        ModelBuilder.readUnknownStatements(element, statement);
        // parse unparsed statement
        ModelBuilder.processUnParsedStatements(element, statement);

        // processUnParsedStatements is the last step, so by now every earlier step has marked the
        // children it consumed as PARSED or FAILED.
        return element;
    }

    /**
     * Turns a Node back into a statement tree. The branch is chosen by the element's keyword
     * string, not its class, so each cast below relies on the keyword and the runtime type
     * agreeing. The common substatements are added before the kind-specific ones, which fixes the
     * order of children in the output.
     */
    @Override
    public YangStatement toYang(ModelElement element)
    {
        // A null element gives a null statement, matching readYang's handling of a null statement.
        if (null == element)
        {
            return null;
        }
        // Any ModelElement that is not a Node raises ClassCastException here.
        Node nodeElement = (Node)element;
        // statement stays null when the keyword matches none of the eight branches, so an unknown
        // node keyword returns null instead of an empty statement.
        YangStatement statement = null;

        String keyword = nodeElement.getKeyword();
        // Each branch builds the statement from the keyword and the node name, adds if-feature,
        // config, status, description, reference and when, and then the fields of that kind.
        if (keyword.equals(YangKeyword.ANYXML.getKeyword()))
        {
            statement = new YangStatement(YangKeyword.ANYXML.getKeyword(), nodeElement.getName());
            commonSubstatementsToYang(nodeElement, statement);
            // The anyxml-specific children (musts, then mandatory) come after the common ones.
            anyxmlToYang((Anyxml)nodeElement, statement);
        }
        else if (keyword.equals(YangKeyword.ANYDATA.getKeyword()))
        {
            statement = new YangStatement(YangKeyword.ANYDATA.getKeyword(), nodeElement.getName());
            commonSubstatementsToYang(nodeElement, statement);
            anyDataToYang((AnyData)nodeElement, statement);
        }
        else if (keyword.equals(YangKeyword.CASE.getKeyword()))
        {
            statement = new YangStatement(YangKeyword.CASE.getKeyword(), nodeElement.getName());
            commonSubstatementsToYang(nodeElement, statement);
            // A case contributes only its data definitions beyond the common substatements.
            caseToYang((Case)nodeElement, statement);
        }
        else if (keyword.equals(YangKeyword.CHOICE.getKeyword()))
        {
            statement = new YangStatement(YangKeyword.CHOICE.getKeyword(), nodeElement.getName());
            commonSubstatementsToYang(nodeElement, statement);
            // A choice adds default and mandatory before its cases, so those two precede the case
            // children in the output.
            choiceToYang((Choice)nodeElement, statement);
        }
        else if (keyword.equals(YangKeyword.CONTAINER.getKeyword()))
        {
            statement = new YangStatement(YangKeyword.CONTAINER.getKeyword(), nodeElement.getName());
            commonSubstatementsToYang(nodeElement, statement);
            // A container adds musts, presence, typedefs, groupings, actions and data definitions,
            // in that order.
            containerToYang((Container)nodeElement, statement);
        }
        else if (keyword.equals(YangKeyword.LEAF.getKeyword()))
        {
            statement = new YangStatement(YangKeyword.LEAF.getKeyword(), nodeElement.getName());
            commonSubstatementsToYang(nodeElement, statement);
            // A leaf always adds a type child first, followed by its optional units, musts,
            // default and mandatory.
            leafToYang((Leaf)nodeElement, statement);
        }
        else if (keyword.equals(YangKeyword.LEAFLIST.getKeyword()))
        {
            statement = new YangStatement(YangKeyword.LEAFLIST.getKeyword(), nodeElement.getName());
            commonSubstatementsToYang(nodeElement, statement);
            // A leaf-list follows the same pattern as a leaf, with min-elements, max-elements and
            // ordered-by in place of default and mandatory.
            leaflistToYang((LeafList)nodeElement, statement);
        }
        else if (keyword.equals(YangKeyword.LIST.getKeyword()))
        {
            statement = new YangStatement(YangKeyword.LIST.getKeyword(), nodeElement.getName());
            commonSubstatementsToYang(nodeElement, statement);
            // A list writes its settings, local definitions, key and uniques before its data
            // definitions and musts.
            yanglistToYang((YangList)nodeElement, statement);
        }

        // The result is a fully built statement, or null when no branch matched.
        return statement;
    }

    /**
     * Reads the anyxml substatements: any number of musts and at most one mandatory. A must that
     * fails is only marked FAILED and parsing goes on; a second mandatory stops parsing with an
     * exception.
     */
    private void parseAnyXml(Anyxml element, YangStatement statement, YangParserEnv parserEnv)
        throws YangParserException
    {
        // read and set must
        ArrayList<YangStatement> mustStatements = statement.getChildren(YangKeyword.MUST.getKeyword());
        // The loop runs only when the lookup returned a list; without one no must is added.
        if (null != mustStatements)
        {
            for (YangStatement mustStatement : mustStatements)
            {
                // Each must is parsed under a sub-environment of this element. It counts as PARSED
                // only if parsing produced a Must and addMust accepted it; otherwise that single
                // child is marked FAILED.
                Must must = (Must)ModelBuilder.parse(element.newSubEnv(), mustStatement);
                if (null != must && element.addMust(must))
                {
                    mustStatement.getParserEnv().setStatus(YangParserEnv.ParseStatus.PARSED);
                }
                else
                {
                    mustStatement.getParserEnv().setStatus(YangParserEnv.ParseStatus.FAILED);
                }
            }
        }

        // read and set mandatory
        ArrayList<YangStatement> mandatoryStatements = statement.getChildren(YangKeyword.MANDATORY.getKeyword());
        if (null != mandatoryStatements)
        {
            // mandatory may appear once. Two of them throw at this node's position, before either
            // value is stored.
            if (mandatoryStatements.size() > 1)
            {
                throw new YangParserException(parserEnv, ErrTag.ERROR, parserEnv.getCurLine(),
                    parserEnv.getCurColumn(), "duplicate statement: mandatory");
            }
            // Boolean.parseBoolean gives true only for "true" ignoring case. Any other text, for
            // example "yes", becomes false, and the child is still marked PARSED.
            element.setMandatory(Boolean.parseBoolean(mandatoryStatements.get(0).getArgument()));
            mandatoryStatements.get(0).getParserEnv().setStatus(YangParserEnv.ParseStatus.PARSED);
        }
    }

    /**
     * Reads anydata substatements with the same rules as anyxml: any number of musts, each marked
     * individually, and at most one mandatory.
     */
    private void parseAnyData(AnyData element, YangStatement statement, YangParserEnv parserEnv)
        throws YangParserException
    {
        // read and set must
        ArrayList<YangStatement> mustStatements = statement.getChildren(YangKeyword.MUST.getKeyword());
        if (null != mustStatements)
        {
            for (YangStatement mustStatement : mustStatements)
            {
                // The must is parsed under this element's sub-environment; a null result or a
                // rejection by addMust marks only this child FAILED.
                Must must = (Must)ModelBuilder.parse(element.newSubEnv(), mustStatement);
                if (null != must && element.addMust(must))
                {
                    mustStatement.getParserEnv().setStatus(YangParserEnv.ParseStatus.PARSED);
                }
                else
                {
                    mustStatement.getParserEnv().setStatus(YangParserEnv.ParseStatus.FAILED);
                }
            }
        }

        // read and set mandatory
        ArrayList<YangStatement> mandatoryStatements = statement.getChildren(YangKeyword.MANDATORY.getKeyword());
        if (null != mandatoryStatements)
        {
            // A repeated mandatory throws at the anydata statement's position.
            if (mandatoryStatements.size() > 1)
            {
                throw new YangParserException(parserEnv, ErrTag.ERROR, parserEnv.getCurLine(),
                    parserEnv.getCurColumn(), "duplicate statement: mandatory");
            }
            // Only "true" in any letter case sets mandatory; every other argument stores false.
            element.setMandatory(Boolean.parseBoolean(mandatoryStatements.get(0).getArgument()));
            mandatoryStatements.get(0).getParserEnv().setStatus(YangParserEnv.ParseStatus.PARSED);
        }
    }

    /**
     * Collects the children that are data definitions and hands them to ModelBuilder in one batch,
     * so the case's contents keep their document order. The accepted keywords are anyxml,
     * container, leaf, list, choice, leaf-list and uses; children with any other keyword, anydata
     * among them, are not collected by this method.
     */
    private void parseCase(Case element, YangStatement statement, YangParserEnv parserEnv)
        throws YangParserException
    {
        ArrayList<YangStatement> datadefStatements = null;
        ArrayList<YangElement> subElements = statement.getChildren();
        if (null != subElements)
        {
            for (YangElement subElement : subElements)
            {
                // Children that are not YangStatement instances are skipped, so only real
                // statements are checked against the keyword set.
                if (null == subElement || !(subElement instanceof YangStatement))
                {
                    continue;
                }
                YangStatement subStatement = (YangStatement)subElement;
                // A child is kept only if its keyword equals one of the seven listed; each
                // mismatch falls through to the next child.
                if (!subStatement.getKeyword().equals(YangKeyword.ANYXML.getKeyword())
                    && !subStatement.getKeyword().equals(YangKeyword.CONTAINER.getKeyword())
                    && !subStatement.getKeyword().equals(YangKeyword.LEAF.getKeyword())
                    && !subStatement.getKeyword().equals(YangKeyword.LIST.getKeyword())
                    && !subStatement.getKeyword().equals(YangKeyword.CHOICE.getKeyword())
                    && !subStatement.getKeyword().equals(YangKeyword.LEAFLIST.getKeyword())
                    && !subStatement.getKeyword().equals(YangKeyword.USES.getKeyword()))
                {
                    continue;
                }
                // The list is created on the first match only, so a case with no data definitions
                // never calls readSubStatements.
                if (null == datadefStatements)
                {
                    datadefStatements = new ArrayList<YangStatement>();
                }
                datadefStatements.add(subStatement);
            }
        }
        if (null != datadefStatements)
        {
            // The whole batch is read into the case with the case itself as parent.
            ModelBuilder.readSubStatements(element, datadefStatements);
        }
    }

    /**
     * Builds a choice's cases in two ways. An explicit case child is parsed as a full case. A
     * direct anyxml, container, leaf, list or leaf-list child is shorthand: it is wrapped in a new
     * case named after it and flagged as a short case. After the cases come at most one default
     * and at most one mandatory.
     */
    private void parseChoice(Choice element, YangStatement statement, YangParserEnv parserEnv)
        throws YangParserException
    {
        ArrayList<YangStatement> datadefStatements = null;
        // The accepted keyword set here has case but neither choice nor uses, unlike the case and
        // container parsers.
        for (YangElement subElement : statement.getChildren())
        {
            if (null == subElement || !(subElement instanceof YangStatement))
            {
                continue;
            }
            YangStatement subStatement = (YangStatement)subElement;
            if (!subStatement.getKeyword().equals(YangKeyword.ANYXML.getKeyword())
                && !subStatement.getKeyword().equals(YangKeyword.CONTAINER.getKeyword())
                && !subStatement.getKeyword().equals(YangKeyword.LEAF.getKeyword())
                && !subStatement.getKeyword().equals(YangKeyword.LIST.getKeyword())
                && !subStatement.getKeyword().equals(YangKeyword.LEAFLIST.getKeyword())
                && !subStatement.getKeyword().equals(YangKeyword.CASE.getKeyword()))
            {
                continue;
            }

            // The list is filled lazily in document order; with no matching child the
            // case-building loop below is skipped.
            if (null == datadefStatements)
            {
                datadefStatements = new ArrayList<YangStatement>();
            }
            datadefStatements.add(subStatement);
        }
        if (null != datadefStatements)
        {
            for (YangStatement subStatement : datadefStatements)
            {
                // Explicit case statements go through the handler, which parses and adds the whole
                // case, and skip the shorthand wrapping below.
                if (subStatement.getKeyword().equals(YangKeyword.CASE.getKeyword()))
                {
                    caseSubStatementHandler(element, subStatement, parserEnv);
                    continue;
                }
                // Shorthand example: a child "leaf mtu" inside a choice produces a case named
                // "mtu" that holds that one leaf.
                Case yangCase = null;
                try
                {
                    // The new case takes the child's argument as its name; a ModelException from
                    // the choice is rethrown at the choice's position.
                    yangCase = element.createCase(subStatement.getArgument());
                }
                catch (ModelException e)
                {
                    throw new YangParserException(parserEnv, e.getErrorTag(), parserEnv.getCurLine(),
                        parserEnv.getCurColumn(), e.getDescription());
                }
                // When no case could be created, only this child is marked FAILED and the loop
                // goes on to the next one.
                if (null == yangCase)
                {
                    subStatement.getParserEnv().setStatus(YangParserEnv.ParseStatus.FAILED);
                    continue;
                }
                // A one-element list makes readSubStatements build just this child inside the new
                // case.
                ArrayList<YangStatement> shortHandStatements = new ArrayList<YangStatement>();
                shortHandStatements.add(subStatement);
                ModelBuilder.readSubStatements(yangCase, shortHandStatements);
                // The flag records that the case came from a shorthand child and not from an
                // explicit case statement.
                yangCase.setIsShortCase(true);
                // The child's status is read after readSubStatements has run. If reading it left
                // the child FAILED, the wrapping case is not added to the choice at all.
                if (subStatement.getParserEnv().getStatus() == YangParserEnv.ParseStatus.FAILED)
                {
                    continue;
                }
                try
                {
                    // addCase decides membership. Rejection marks the child FAILED, while a
                    // ModelException aborts the parse at the choice's position.
                    if (element.addCase(yangCase))
                    {
                        subStatement.getParserEnv().setStatus(YangParserEnv.ParseStatus.PARSED);
                    }
                    else
                    {
                        subStatement.getParserEnv().setStatus(YangParserEnv.ParseStatus.FAILED);
                    }
                }
                catch (ModelException e)
                {
                    throw new YangParserException(parserEnv, e.getErrorTag(), parserEnv.getCurLine(),
                        parserEnv.getCurColumn(), e.getDescription());
                }
            }
        }

        // read and set default
        ArrayList<YangStatement> defaultStatements = statement.getChildren(YangKeyword.DEFAULT.getKeyword());
        if (null != defaultStatements)
        {
            // default may appear once; a second one throws before either value is stored.
            if (defaultStatements.size() > 1)
            {
                throw new YangParserException(parserEnv, ErrTag.ERROR, parserEnv.getCurLine(),
                    parserEnv.getCurColumn(), "duplicate statement: default");
            }
            // setDefault's boolean result decides between PARSED and FAILED. A refused default
            // does not throw.
            if (element.setDefault(defaultStatements.get(0).getArgument()))
            {
                defaultStatements.get(0).getParserEnv().setStatus(YangParserEnv.ParseStatus.PARSED);
            }
            else
            {
                defaultStatements.get(0).getParserEnv().setStatus(YangParserEnv.ParseStatus.FAILED);
            }
        }

        // read and set mandatory
        ArrayList<YangStatement> mandatoryStatements = statement.getChildren(YangKeyword.MANDATORY.getKeyword());
        if (null != mandatoryStatements)
        {
            // A repeated mandatory on a choice throws at the choice's position.
            if (mandatoryStatements.size() > 1)
            {
                throw new YangParserException(parserEnv, ErrTag.ERROR, parserEnv.getCurLine(),
                    parserEnv.getCurColumn(), "duplicate statement: mandatory");
            }
            // parseBoolean stores true only for "true" ignoring case; the statement is marked
            // PARSED whatever its text.
            element.setMandatory(Boolean.parseBoolean(mandatoryStatements.get(0).getArgument()));
            mandatoryStatements.get(0).getParserEnv().setStatus(YangParserEnv.ParseStatus.PARSED);
        }
    }

    /**
     * Parses one explicit case under the choice's sub-environment and adds it. The parserEnv
     * argument is the choice's, so a ModelException from addCase is reported at the choice's
     * position, not the case's.
     */
    private void caseSubStatementHandler(Choice element, YangStatement statement, YangParserEnv parserEnv)
        throws YangParserException
    {
        Case yangCase = (Case)ModelBuilder.parse(element.newSubEnv(), statement);
        try
        {
            // A null parse result and a false return from addCase both mark this case statement
            // FAILED without stopping the choice.
            if (null != yangCase && element.addCase(yangCase))
            {
                statement.getParserEnv().setStatus(YangParserEnv.ParseStatus.PARSED);
            }
            else
            {
                statement.getParserEnv().setStatus(YangParserEnv.ParseStatus.FAILED);
            }
        }
        catch (ModelException e)
        {
            throw new YangParserException(parserEnv, e.getErrorTag(), parserEnv.getCurLine(), parserEnv.getCurColumn(),
                e.getDescription());
        }
    }

    /**
     * Reads the container substatements in a fixed order: musts, presence, typedefs, groupings,
     * actions and then data definitions. Typedefs, groupings and actions are therefore attached to
     * the container before any data definition child is read.
     */
    private void parseContainer(Container element, YangStatement statement, YangParserEnv parserEnv)
        throws YangParserException
    {
        // read and set must
        ArrayList<YangStatement> mustStatements = statement.getChildren(YangKeyword.MUST.getKeyword());
        if (null != mustStatements)
        {
            for (YangStatement mustStatement : mustStatements)
            {
                // Each must is parsed under the container's sub-environment and marked
                // individually; one bad must does not stop the others.
                Must must = (Must)ModelBuilder.parse(element.newSubEnv(), mustStatement);
                if (null != must && element.addMust(must))
                {
                    mustStatement.getParserEnv().setStatus(YangParserEnv.ParseStatus.PARSED);
                }
                else
                {
                    mustStatement.getParserEnv().setStatus(YangParserEnv.ParseStatus.FAILED);
                }
            }
        }

        // read and set presence
        ArrayList<YangStatement> presenceStatements = statement.getChildren(YangKeyword.PRESENCE.getKeyword());
        if (null != presenceStatements)
        {
            // presence may appear once; its text is stored without further checks and the child is
            // marked PARSED.
            if (presenceStatements.size() > 1)
            {
                throw new YangParserException(parserEnv, ErrTag.ERROR, parserEnv.getCurLine(),
                    parserEnv.getCurColumn(), "duplicate statement: presence");
            }
            element.setPresence(presenceStatements.get(0).getArgument());
            presenceStatements.get(0).getParserEnv().setStatus(YangParserEnv.ParseStatus.PARSED);
        }

        // read and set typedef statement
        ArrayList<YangStatement> typedefStatements = statement.getChildren(YangKeyword.TYPEDEF.getKeyword());
        if (null != typedefStatements)
        {
            // All typedef children are passed as one batch with the container as parent.
            ModelBuilder.readSubStatements(element, typedefStatements);
        }

        // read and set grouping statement
        ArrayList<YangStatement> groupingStatements = statement.getChildren(YangKeyword.GROUPING.getKeyword());
        if (null != groupingStatements)
        {
            // Groupings are read as one batch after the typedefs.
            ModelBuilder.readSubStatements(element, groupingStatements);
        }

        // read and set action
        ArrayList<YangStatement> actionStatements = statement.getChildren(YangKeyword.ACTION.getKeyword());
        if (null != actionStatements)
        {
            // Actions are read as one batch after the groupings and before the data definitions.
            ModelBuilder.readSubStatements(element, actionStatements);
        }

        // read and set DataDefs statement
        ArrayList<YangStatement> datadefStatements = null;
        // The accepted keywords match the case parser: anyxml, container, leaf, list, choice,
        // leaf-list and uses.
        if (null != statement.getChildren())
        {
            for (YangElement subElement : statement.getChildren())
            {
                if (null == subElement || !(subElement instanceof YangStatement))
                {
                    continue;
                }
                YangStatement subStatement = (YangStatement)subElement;
                if (!subStatement.getKeyword().equals(YangKeyword.ANYXML.getKeyword())
                    && !subStatement.getKeyword().equals(YangKeyword.CONTAINER.getKeyword())
                    && !subStatement.getKeyword().equals(YangKeyword.LEAF.getKeyword())
                    && !subStatement.getKeyword().equals(YangKeyword.LIST.getKeyword())
                    && !subStatement.getKeyword().equals(YangKeyword.CHOICE.getKeyword())
                    && !subStatement.getKeyword().equals(YangKeyword.LEAFLIST.getKeyword())
                    && !subStatement.getKeyword().equals(YangKeyword.USES.getKeyword()))
                {
                    continue;
                }

                if (null == datadefStatements)
                {
                    datadefStatements = new ArrayList<YangStatement>();
                }
                datadefStatements.add(subStatement);
            }
        }
        if (null != datadefStatements)
        {
            // Data definitions are read in document order as one batch, so the container's
            // children keep their source order.
            ModelBuilder.readSubStatements(element, datadefStatements);
        }

    }

    /**
     * Reads a leaf. type is required: a missing or repeated type throws, while a type that fails
     * to parse or is refused by setType only marks that child FAILED. After the type come at most
     * one units, any number of musts, at most one default and at most one mandatory.
     */
    private void parseLeaf(Leaf element, YangStatement statement, YangParserEnv parserEnv)
        throws YangParserException
    {
        // read and set type
        ArrayList<YangStatement> typeStatements = statement.getChildren(YangKeyword.TYPE.getKeyword());
        // A leaf without a type child is a hard error at the leaf's position.
        if (null == typeStatements)
        {
            throw new YangParserException(parserEnv, ErrTag.ERROR, parserEnv.getCurLine(), parserEnv.getCurColumn(),
                "missing mandatory statement: type");
        }
        if (typeStatements.size() > 1)
        {
            throw new YangParserException(parserEnv, ErrTag.ERROR, parserEnv.getCurLine(), parserEnv.getCurColumn(),
                "duplicate statement: type");
        }
        // The type is parsed under the leaf's sub-environment; a null result or a false return
        // from setType leaves the leaf without a type and marks the child FAILED.
        Type yangType = (Type)ModelBuilder.parse(element.newSubEnv(), typeStatements.get(0));
        if (null != yangType && element.setType(yangType))
        {
            typeStatements.get(0).getParserEnv().setStatus(YangParserEnv.ParseStatus.PARSED);
        }
        else
        {
            typeStatements.get(0).getParserEnv().setStatus(YangParserEnv.ParseStatus.FAILED);
        }

        // read and set units
        ArrayList<YangStatement> unitsStatements = statement.getChildren(YangKeyword.UNITS.getKeyword());
        if (null != unitsStatements)
        {
            // units may appear once; its text is stored unchanged.
            if (unitsStatements.size() > 1)
            {
                throw new YangParserException(parserEnv, ErrTag.ERROR, parserEnv.getCurLine(),
                    parserEnv.getCurColumn(), "duplicate statement: units");
            }
            element.setUnits(unitsStatements.get(0).getArgument());
            unitsStatements.get(0).getParserEnv().setStatus(YangParserEnv.ParseStatus.PARSED);
        }

        // read and set must
        ArrayList<YangStatement> mustStatements = statement.getChildren(YangKeyword.MUST.getKeyword());
        if (null != mustStatements)
        {
            for (YangStatement mustStatement : mustStatements)
            {
                // Musts are parsed and added one by one, each marked PARSED or FAILED on its own.
                Must must = (Must)ModelBuilder.parse(element.newSubEnv(), mustStatement);
                if (null != must && element.addMust(must))
                {
                    mustStatement.getParserEnv().setStatus(YangParserEnv.ParseStatus.PARSED);
                }
                else
                {
                    mustStatement.getParserEnv().setStatus(YangParserEnv.ParseStatus.FAILED);
                }
            }
        }

        // read and set default
        ArrayList<YangStatement> defaultStatements = statement.getChildren(YangKeyword.DEFAULT.getKeyword());
        if (null != defaultStatements)
        {
            // A repeated default throws. A single default goes through setDefaultValue, whose
            // false result marks it FAILED without an exception.
            if (defaultStatements.size() > 1)
            {
                throw new YangParserException(parserEnv, ErrTag.ERROR, parserEnv.getCurLine(),
                    parserEnv.getCurColumn(), "duplicate statement: default");
            }
            if (element.setDefaultValue(defaultStatements.get(0).getArgument()))
            {
                defaultStatements.get(0).getParserEnv().setStatus(YangParserEnv.ParseStatus.PARSED);
            }
            else
            {
                defaultStatements.get(0).getParserEnv().setStatus(YangParserEnv.ParseStatus.FAILED);
            }
        }

        // read and set mandatory
        ArrayList<YangStatement> mandatoryStatements = statement.getChildren(YangKeyword.MANDATORY.getKeyword());
        if (null != mandatoryStatements)
        {
            // Only "true" ignoring case makes the leaf mandatory; any other argument stores false.
            if (mandatoryStatements.size() > 1)
            {
                throw new YangParserException(parserEnv, ErrTag.ERROR, parserEnv.getCurLine(),
                    parserEnv.getCurColumn(), "duplicate statement: mandatory");
            }
            element.setMandatory(Boolean.parseBoolean(mandatoryStatements.get(0).getArgument()));
            mandatoryStatements.get(0).getParserEnv().setStatus(YangParserEnv.ParseStatus.PARSED);
        }
    }

    /**
     * Reads a leaf-list: a required single type, then at most one units, any number of musts, and
     * at most one each of min-elements, max-elements and ordered-by. Repeats of the single-valued
     * statements and non-numeric bounds throw; a bad type or must only marks its own child FAILED.
     */
    private void parseLeafList(LeafList element, YangStatement statement, YangParserEnv parserEnv)
        throws YangParserException
    {
        // read and set type
        ArrayList<YangStatement> typeStatements = statement.getChildren(YangKeyword.TYPE.getKeyword());
        // As with a leaf, a missing type is a hard error and a repeated type throws.
        if (null == typeStatements)
        {
            throw new YangParserException(parserEnv, ErrTag.ERROR, parserEnv.getCurLine(), parserEnv.getCurColumn(),
                "missing mandatory statement: type");
        }
        if (typeStatements.size() > 1)
        {
            throw new YangParserException(parserEnv, ErrTag.ERROR, parserEnv.getCurLine(), parserEnv.getCurColumn(),
                "duplicate statement: type");
        }
        // The type's parse result is kept only when setType accepts it; otherwise the child is
        // marked FAILED.
        Type yangType = (Type)ModelBuilder.parse(element.newSubEnv(), typeStatements.get(0));
        if (null != yangType && element.setType(yangType))
        {
            typeStatements.get(0).getParserEnv().setStatus(YangParserEnv.ParseStatus.PARSED);
        }
        else
        {
            typeStatements.get(0).getParserEnv().setStatus(YangParserEnv.ParseStatus.FAILED);
        }

        // read and set units
        ArrayList<YangStatement> unitsStatements = statement.getChildren(YangKeyword.UNITS.getKeyword());
        if (null != unitsStatements)
        {
            if (unitsStatements.size() > 1)
            {
                throw new YangParserException(parserEnv, ErrTag.ERROR, parserEnv.getCurLine(),
                    parserEnv.getCurColumn(), "duplicate statement: units");
            }
            // The units text is stored unchanged and the child marked PARSED.
            element.setUnits(unitsStatements.get(0).getArgument());
            unitsStatements.get(0).getParserEnv().setStatus(YangParserEnv.ParseStatus.PARSED);
        }

        // read and set must
        ArrayList<YangStatement> mustStatements = statement.getChildren(YangKeyword.MUST.getKeyword());
        if (null != mustStatements)
        {
            for (YangStatement mustStatement : mustStatements)
            {
                Must must = (Must)ModelBuilder.parse(element.newSubEnv(), mustStatement);
                if (null != must && element.addMust(must))
                {
                    mustStatement.getParserEnv().setStatus(YangParserEnv.ParseStatus.PARSED);
                }
                else
                {
                    mustStatement.getParserEnv().setStatus(YangParserEnv.ParseStatus.FAILED);
                }
            }
        }

        // read and set min
        ArrayList<YangStatement> minStatements = statement.getChildren(YangKeyword.MINELEMENTS.getKeyword());
        if (null != minStatements)
        {
            // A repeated min-elements throws before any conversion is tried.
            if (minStatements.size() > 1)
            {
                throw new YangParserException(parserEnv, ErrTag.ERROR, parserEnv.getCurLine(),
                    parserEnv.getCurColumn(), "duplicate statement: min-elements");
            }
            // The argument must be a decimal integer, or the Integer constructor throws
            // NumberFormatException, which becomes a parser error; for example "2" gives 2.
            try
            {
                element.setMinElements(new Integer(minStatements.get(0).getArgument()));
            }
            catch (NumberFormatException e)
            {
                throw new YangParserException(parserEnv, ErrTag.ERROR, parserEnv.getCurLine(),
                    parserEnv.getCurColumn(), "min-elements: parameter error");
            }
            minStatements.get(0).getParserEnv().setStatus(YangParserEnv.ParseStatus.PARSED);
        }

        // read and set max
        ArrayList<YangStatement> maxStatements = statement.getChildren(YangKeyword.MAXELEMENTS.getKeyword());
        if (null != maxStatements)
        {
            // A repeated max-elements throws before the argument is looked at.
            if (maxStatements.size() > 1)
            {
                throw new YangParserException(parserEnv, ErrTag.ERROR, parserEnv.getCurLine(),
                    parserEnv.getCurColumn(), "duplicate statement: max-elements");
            }
            // Only the exact lowercase "unbounded" is kept as a String. "10" becomes Integer 10,
            // and "Unbounded" fails the Integer conversion and raises the parameter error.
            if ("unbounded".equals(maxStatements.get(0).getArgument()))
            {
                element.setMaxElements(maxStatements.get(0).getArgument());
            }
            else
            {
                try
                {
                    element.setMaxElements(new Integer(maxStatements.get(0).getArgument()));
                }
                catch (NumberFormatException e)
                {
                    throw new YangParserException(parserEnv, ErrTag.ERROR, parserEnv.getCurLine(),
                        parserEnv.getCurColumn(), "max-elements: parameter error");
                }
            }
            maxStatements.get(0).getParserEnv().setStatus(YangParserEnv.ParseStatus.PARSED);
        }

        // read and set orederBy
        ArrayList<YangStatement> orderedbyStatements = statement.getChildren(YangKeyword.ORDEREDBY.getKeyword());
        if (null != orderedbyStatements)
        {
            if (orderedbyStatements.size() > 1)
            {
                throw new YangParserException(parserEnv, ErrTag.ERROR, parserEnv.getCurLine(),
                    parserEnv.getCurColumn(), "duplicate statement: ordered-by");
            }
            // The argument is turned into an OrderBy by the element's own createOrderBy, and its
            // result is stored. The child is marked PARSED after that without further checks.
            element.setOrderBy(element.createOrderBy(orderedbyStatements.get(0).getArgument()));
            orderedbyStatements.get(0).getParserEnv().setStatus(YangParserEnv.ParseStatus.PARSED);
        }
    }

    /**
     * Reads a list: config, min-elements, max-elements and ordered-by (each at most once), then
     * typedefs, groupings, actions, data definitions, musts, at most one key and any number of
     * uniques. Musts are read after the data definitions here, while parseContainer reads them
     * first.
     */
    private void parseYangList(YangList element, YangStatement statement, YangParserEnv parserEnv)
        throws YangParserException
    {
        // read and set config
        ArrayList<YangStatement> configStatements = statement.getChildren(YangKeyword.CONFIG.getKeyword());
        if (null != configStatements)
        {
            if (configStatements.size() > 1)
            {
                throw new YangParserException(parserEnv, ErrTag.ERROR, parserEnv.getCurLine(),
                    parserEnv.getCurColumn(), "duplicate statement: config");
            }
            // Only the exact lowercase "true" or "false" is allowed, so "True" throws even though
            // Boolean would accept it.
            if (!"true".equals(configStatements.get(0).getArgument())
                && !"false".equals(configStatements.get(0).getArgument()))
            {
                throw new YangParserException(parserEnv, ErrTag.ERROR, parserEnv.getCurLine(),
                    parserEnv.getCurColumn(), "config: parameter error");
            }
            element.setConfig(new Boolean(configStatements.get(0).getArgument()));
            configStatements.get(0).getParserEnv().setStatus(YangParserEnv.ParseStatus.PARSED);
        }

        // read and set min
        ArrayList<YangStatement> minStatements = statement.getChildren(YangKeyword.MINELEMENTS.getKeyword());
        if (null != minStatements)
        {
            if (minStatements.size() > 1)
            {
                throw new YangParserException(parserEnv, ErrTag.ERROR, parserEnv.getCurLine(),
                    parserEnv.getCurColumn(), "duplicate statement: min-elements");
            }
            // ModelUtil.isDigit must accept the text first. If it does and Integer still rejects
            // the text, the catch below raises the same parameter error.
            if (!ModelUtil.isDigit(minStatements.get(0).getArgument()))
            {
                throw new YangParserException(parserEnv, ErrTag.ERROR, parserEnv.getCurLine(),
                    parserEnv.getCurColumn(), "min-elements: parameter error");
            }
            try
            {
                element.setMinElements(new Integer(minStatements.get(0).getArgument()));
            }
            catch (NumberFormatException e)
            {
                throw new YangParserException(parserEnv, ErrTag.ERROR, parserEnv.getCurLine(),
                    parserEnv.getCurColumn(), "min-elements: parameter error");
            }
            minStatements.get(0).getParserEnv().setStatus(YangParserEnv.ParseStatus.PARSED);
        }

        // read and set max
        ArrayList<YangStatement> maxStatements = statement.getChildren(YangKeyword.MAXELEMENTS.getKeyword());
        if (null != maxStatements)
        {
            if (maxStatements.size() > 1)
            {
                throw new YangParserException(parserEnv, ErrTag.ERROR, parserEnv.getCurLine(),
                    parserEnv.getCurColumn(), "duplicate statement: max-elements");
            }
            // "unbounded" is kept as text; any other value must convert to an Integer or the parse
            // stops with a parameter error.
            if ("unbounded".equals(maxStatements.get(0).getArgument()))
            {
                element.setMaxElements(maxStatements.get(0).getArgument());
            }
            else
            {
                try
                {
                    element.setMaxElements(new Integer(maxStatements.get(0).getArgument()));
                }
                catch (NumberFormatException e)
                {
                    throw new YangParserException(parserEnv, ErrTag.ERROR, parserEnv.getCurLine(),
                        parserEnv.getCurColumn(), "max-elements: parameter error");
                }
            }
            maxStatements.get(0).getParserEnv().setStatus(YangParserEnv.ParseStatus.PARSED);
        }

        // read and set order by
        ArrayList<YangStatement> orderedbyStatements = statement.getChildren(YangKeyword.ORDEREDBY.getKeyword());
        if (null != orderedbyStatements)
        {
            if (orderedbyStatements.size() > 1)
            {
                throw new YangParserException(parserEnv, ErrTag.ERROR, parserEnv.getCurLine(),
                    parserEnv.getCurColumn(), "duplicate statement: ordered-by");
            }
            // The ordered-by argument is converted by createOrderBy and stored, and the child is
            // then marked PARSED.
            element.setOrderBy(element.createOrderBy(orderedbyStatements.get(0).getArgument()));
            orderedbyStatements.get(0).getParserEnv().setStatus(YangParserEnv.ParseStatus.PARSED);
        }

        // read and set typedef
        ArrayList<YangStatement> typedefStatements = statement.getChildren(YangKeyword.TYPEDEF.getKeyword());
        if (null != typedefStatements)
        {
            // Typedefs are read as one batch, before groupings, actions and data definitions.
            ModelBuilder.readSubStatements(element, typedefStatements);
        }

        // read and set grouping
        ArrayList<YangStatement> groupingStatements = statement.getChildren(YangKeyword.GROUPING.getKeyword());
        if (null != groupingStatements)
        {
            ModelBuilder.readSubStatements(element, groupingStatements);
        }

        // Action children are read as one batch, after groupings and before data definitions.
        ArrayList<YangStatement> actionStatements = statement.getChildren(YangKeyword.ACTION.getKeyword());
        if (null != actionStatements)
        {
            ModelBuilder.readSubStatements(element, actionStatements);
        }

        // datadefs
        ArrayList<YangStatement> datadefStatements = null;
        for (YangElement subElement : statement.getChildren())
        {
            if (null == subElement || !(subElement instanceof YangStatement))
            {
                continue;
            }
            YangStatement subStatement = (YangStatement)subElement;
            // Same data-definition keyword set as the container parser: anyxml, container, leaf,
            // list, choice, leaf-list and uses.
            if (!subStatement.getKeyword().equals(YangKeyword.ANYXML.getKeyword())
                && !subStatement.getKeyword().equals(YangKeyword.CONTAINER.getKeyword())
                && !subStatement.getKeyword().equals(YangKeyword.LEAF.getKeyword())
                && !subStatement.getKeyword().equals(YangKeyword.LIST.getKeyword())
                && !subStatement.getKeyword().equals(YangKeyword.CHOICE.getKeyword())
                && !subStatement.getKeyword().equals(YangKeyword.LEAFLIST.getKeyword())
                && !subStatement.getKeyword().equals(YangKeyword.USES.getKeyword()))
            {
                continue;
            }
            if (null == datadefStatements)
            {
                datadefStatements = new ArrayList<YangStatement>();
            }
            datadefStatements.add(subStatement);
        }
        if (null != datadefStatements)
        {
            // The collected data definitions are read in document order as one batch.
            ModelBuilder.readSubStatements(element, datadefStatements);
        }

        // read and set must
        ArrayList<YangStatement> mustStatements = statement.getChildren(YangKeyword.MUST.getKeyword());
        if (null != mustStatements)
        {
            for (YangStatement mustStatement : mustStatements)
            {
                // Each must is parsed under the list's sub-environment after the data definitions
                // and marked individually.
                Must must = (Must)ModelBuilder.parse(element.newSubEnv(), mustStatement);
                if (null != must && element.addMust(must))
                {
                    mustStatement.getParserEnv().setStatus(YangParserEnv.ParseStatus.PARSED);
                }
                else
                {
                    mustStatement.getParserEnv().setStatus(YangParserEnv.ParseStatus.FAILED);
                }
            }
        }

        // read and set key
        ArrayList<YangStatement> keyStatements = statement.getChildren(YangKeyword.KEY.getKeyword());
        if (null != keyStatements)
        {
            // key may appear once; a repeat throws at the list's position.
            if (keyStatements.size() > 1)
            {
                throw new YangParserException(parserEnv, ErrTag.ERROR, parserEnv.getCurLine(),
                    parserEnv.getCurColumn(), "duplicate statement: key");
            }
            // The key text goes to setKey unchanged; a false result marks the child FAILED without
            // throwing.
            if (element.setKey(keyStatements.get(0).getArgument()))
            {
                keyStatements.get(0).getParserEnv().setStatus(YangParserEnv.ParseStatus.PARSED);
            }
            else
            {
                keyStatements.get(0).getParserEnv().setStatus(YangParserEnv.ParseStatus.FAILED);
            }
        }

        // read and set unique
        ArrayList<YangStatement> uniqueStatements = statement.getChildren(YangKeyword.UNIQUE.getKeyword());
        if (null != uniqueStatements)
        {
            // Each unique statement is added separately, so one rejected unique is marked FAILED
            // while the others can still be PARSED.
            for (YangStatement uniqueStatement : uniqueStatements)
            {
                if (element.addUnique(uniqueStatement.getArgument()))
                {
                    uniqueStatement.getParserEnv().setStatus(YangParserEnv.ParseStatus.PARSED);
                }
                else
                {
                    uniqueStatement.getParserEnv().setStatus(YangParserEnv.ParseStatus.FAILED);
                }
            }
        }
    }

    /**
     * Read Common Data from Statement to Node
     * @param element node
     * @param statement YangStatement
     * @param parserEnv parser env
     * @throws YangParserException parser exception
     */
    private void pareseCommonFields(Node element, YangStatement statement, YangParserEnv parserEnv)
        throws YangParserException
    {
        // read and set if-feature
        ArrayList<YangStatement> iffeatureStatements = statement.getChildren(YangKeyword.IFFEATURE.getKeyword());
        // Reads the fields every node may carry: if-feature, config, status, description,
        // reference and when. Each if-feature is added on its own and marked PARSED or FAILED
        // according to addIfFeature.
        if (null != iffeatureStatements)
        {
            for (YangStatement iffeatureStatement : iffeatureStatements)
            {
                if (element.addIfFeature(iffeatureStatement.getArgument()))
                {
                    iffeatureStatement.getParserEnv().setStatus(YangParserEnv.ParseStatus.PARSED);
                }
                else
                {
                    iffeatureStatement.getParserEnv().setStatus(YangParserEnv.ParseStatus.FAILED);
                }
            }
        }

        // read and set config
        ArrayList<YangStatement> configStatements = statement.getChildren(YangKeyword.CONFIG.getKeyword());
        // A repeated config is checked before the ConfigSupport test, so two config children on
        // any node report a duplicate first.
        if (null != configStatements)
        {
            if (configStatements.size() > 1)
            {
                throw new YangParserException(parserEnv, ErrTag.ERROR, parserEnv.getCurLine(),
                    parserEnv.getCurColumn(), "duplicate statement: config");
            }
            // config on a node that does not implement ConfigSupport is reported as an
            // unrecognized statement.
            if (!(element instanceof ConfigSupport))
            {
                throw new YangParserException(parserEnv, ErrTag.ERROR, parserEnv.getCurLine(),
                    parserEnv.getCurColumn(), "unrecognized statement: config");
            }
            ConfigSupport cs = (ConfigSupport)element;
            // Only exact lowercase "true" or "false" passes; any other text throws a parameter
            // error.
            if (!"true".equals(configStatements.get(0).getArgument())
                && !"false".equals(configStatements.get(0).getArgument()))
            {
                throw new YangParserException(parserEnv, ErrTag.ERROR, parserEnv.getCurLine(),
                    parserEnv.getCurColumn(), "config: parameter error");
            }
            // new Boolean(String) follows parseBoolean: only "true" gives true.
            cs.setConfig(new Boolean(configStatements.get(0).getArgument()));
            configStatements.get(0).getParserEnv().setStatus(YangParserEnv.ParseStatus.PARSED);
        }

        // read and set status
        ArrayList<YangStatement> statusStatements = statement.getChildren(YangKeyword.STATUS.getKeyword());
        if (null != statusStatements)
        {
            // A repeated status throws. A single one is mapped by Status.getStatus and stored;
            // setStatus returning false marks it FAILED.
            if (statusStatements.size() > 1)
            {
                throw new YangParserException(parserEnv, ErrTag.ERROR, parserEnv.getCurLine(),
                    parserEnv.getCurColumn(), "duplicate statement: status");
            }
            boolean result = element.setStatus(Status.getStatus(statusStatements.get(0).getArgument()));
            if (result)
            {
                statusStatements.get(0).getParserEnv().setStatus(YangParserEnv.ParseStatus.PARSED);
            }
            else
            {
                statusStatements.get(0).getParserEnv().setStatus(YangParserEnv.ParseStatus.FAILED);
            }
        }

        // read and set description
        ArrayList<YangStatement> descriptionStatements = statement.getChildren(YangKeyword.DESCRIPTION.getKeyword());
        if (null != descriptionStatements)
        {
            // description may appear once; its text is stored unchanged.
            if (descriptionStatements.size() > 1)
            {
                throw new YangParserException(parserEnv, ErrTag.ERROR, parserEnv.getCurLine(),
                    parserEnv.getCurColumn(), "duplicate statement: description");
            }
            element.setDescription(descriptionStatements.get(0).getArgument());
            descriptionStatements.get(0).getParserEnv().setStatus(YangParserEnv.ParseStatus.PARSED);
        }

        // read and set reference
        ArrayList<YangStatement> referenceStatements = statement.getChildren(YangKeyword.REFERENCE.getKeyword());
        if (null != referenceStatements)
        {
            // reference may appear once; its text is stored unchanged.
            if (referenceStatements.size() > 1)
            {
                throw new YangParserException(parserEnv, ErrTag.ERROR, parserEnv.getCurLine(),
                    parserEnv.getCurColumn(), "duplicate statement: reference");
            }
            element.setReference(referenceStatements.get(0).getArgument());
            referenceStatements.get(0).getParserEnv().setStatus(YangParserEnv.ParseStatus.PARSED);
        }

        // read and set when
        ArrayList<YangStatement> whenStatements = statement.getChildren(YangKeyword.WHEN.getKeyword());
        if (null != whenStatements)
        {
            // when may appear once. The parse result goes to setWhen as it is, and setWhen's
            // boolean result alone decides between PARSED and FAILED.
            if (whenStatements.size() > 1)
            {
                throw new YangParserException(parserEnv, ErrTag.ERROR, parserEnv.getCurLine(),
                    parserEnv.getCurColumn(), "duplicate statement: when");
            }
            When when = (When)ModelBuilder.parse(element.newSubEnv(), whenStatements.get(0));
            if (element.setWhen(when))
            {
                whenStatements.get(0).getParserEnv().setStatus(YangParserEnv.ParseStatus.PARSED);
            }
            else
            {
                whenStatements.get(0).getParserEnv().setStatus(YangParserEnv.ParseStatus.FAILED);
            }
        }
    }

    /**
     * No JSON reading is done: this builder returns null for every input.
     */
    @Override
    public ModelElement readJson(Env env, JSONObject json) throws YangParserException
    {
        return null;
    }

    /**
     * No JSON output is produced: this builder returns null for every element.
     */
    @Override
    public JSONObject toJson(ModelElement element)
    {
        return null;
    }

    /*
     * Write yang anyxml to yang statement
     * @param anyxmlElement
     * @param parentStatement
     */
    private void anyxmlToYang(Anyxml anyxmlElement, YangStatement parentStatement)
    {
        // must
        for (int i = 0; i < anyxmlElement.getMustsNumber(); i++)
        {
            // Musts are written in index order from 0 to getMustsNumber() minus 1, each through
            // ModelBuilder.writeYang.
            Must must = anyxmlElement.getMust(i);
            YangStatement mustStatement = ModelBuilder.writeYang(must);
            parentStatement.addChild(mustStatement);
        }

        // mandatory
        boolean isMandatory = anyxmlElement.isMandatory();
        // mandatory is written only when true, so false and unset give the same output.
        if (isMandatory)
        {
            YangStatement mandatoryStatment =
                new YangStatement(YangKeyword.MANDATORY.getKeyword(), Boolean.toString(isMandatory));
            parentStatement.addChild(mandatoryStatment);
        }
    }

    /*
     * Write yang anydata to yang statement
     * @param anydataElement
     * @param parentStatement
     */
    private void anyDataToYang(AnyData anydataElement, YangStatement parentStatement)
    {
        // must
        for (int i = 0; i < anydataElement.getMustsNumber(); i++)
        {
            // Musts come first, in index order, each written by ModelBuilder.writeYang.
            Must must = anydataElement.getMust(i);
            YangStatement mustStatement = ModelBuilder.writeYang(must);
            parentStatement.addChild(mustStatement);
        }
        // mandatory
        boolean isMandatory = anydataElement.isMandatory();
        // mandatory is emitted only when true; its argument is "true" from Boolean.toString.
        if (isMandatory)
        {
            YangStatement mandatoryStatment =
                new YangStatement(YangKeyword.MANDATORY.getKeyword(), Boolean.toString(isMandatory));
            parentStatement.addChild(mandatoryStatment);
        }
    }

    /*
     * Write yang case to yang statement
     * @param caseElement
     * @param parentStatement
     */
    private void caseToYang(Case caseElement, YangStatement parentStatement)
    {
        // datadefs
        for (int i = 0; i < caseElement.getDataDefsNumber(); i++)
        {
            // Each data definition is written in index order and appended under the case
            // statement.
            DataDefElement dataDefElement = caseElement.getDataDef(i);
            YangStatement subStatement = ModelBuilder.writeYang(dataDefElement);
            parentStatement.addChild(subStatement);
        }
    }

    /*
     * Write yang choice to yang statement
     * @param choiceElement
     * @param parentStatement
     */
    private void choiceToYang(Choice choiceElement, YangStatement parentStatement)
    {
        // default
        if (!ModelUtil.isNullString(choiceElement.getDefault()))
        {
            // default is written only when isNullString rejects the stored value.
            YangStatement defaultStatement =
                new YangStatement(YangKeyword.DEFAULT.getKeyword(), choiceElement.getDefault());
            parentStatement.addChild(defaultStatement);
        }

        // mandatory
        if (null != choiceElement.isMandatory() && choiceElement.isMandatory())
        {
            // isMandatory is a Boolean here, so it is null-checked before unboxing; only a true
            // value is written.
            YangStatement mandatory =
                new YangStatement(YangKeyword.MANDATORY.getKeyword(), Boolean.toString(choiceElement.isMandatory()));
            parentStatement.addChild(mandatory);
        }

        // cases
        for (int i = 0; i < choiceElement.getCasesNumber(); i++)
        {
            // Cases are written last, in index order, each through ModelBuilder.writeYang.
            Case yangcase = choiceElement.getCase(i);
            YangStatement caseSubStatement = ModelBuilder.writeYang(yangcase);
            parentStatement.addChild(caseSubStatement);
        }
    }

    /*
     * Write yang container to yang statement
     * @param containerElement
     * @param parentStatement
     */
    private void containerToYang(Container containerElement, YangStatement parentStatement)
    {
        // musts
        for (int i = 0; i < containerElement.getMustsNumber(); i++)
        {
            // Container output starts with the musts in index order, matching the order
            // parseContainer reads them in.
            Must must = containerElement.getMust(i);
            YangStatement mustStatement = ModelBuilder.writeYang(must);
            parentStatement.addChild(mustStatement);
        }

        // presence
        if (!ModelUtil.isNullString(containerElement.getPresence()))
        {
            // presence is written only when isNullString rejects the stored text.
            YangStatement presenceStatement =
                new YangStatement(YangKeyword.PRESENCE.getKeyword(), containerElement.getPresence());
            parentStatement.addChild(presenceStatement);
        }

        // typedefs
        for (int i = 0; i < containerElement.getTypedefsNumber(); i++)
        {
            // Typedefs follow, each written by ModelBuilder.writeYang in index order.
            Typedef typedefElement = containerElement.getTypedef(i);
            YangStatement typedefStatement = ModelBuilder.writeYang(typedefElement);
            parentStatement.addChild(typedefStatement);
        }

        // groupings
        for (int i = 0; i < containerElement.getGroupingsNumber(); i++)
        {
            // Groupings come after typedefs, in index order.
            Grouping groupingElement = containerElement.getGrouping(i);
            YangStatement groupingStatement = ModelBuilder.writeYang(groupingElement);
            parentStatement.addChild(groupingStatement);
        }

        // actions
        for (int i = 0; i < containerElement.getActionsNumber(); i++)
        {
            // Actions come after groupings and before data definitions.
            Action action = containerElement.getAction(i);
            YangStatement actionStatement = ModelBuilder.writeYang(action);
            parentStatement.addChild(actionStatement);
        }

        // datadefs
        for (int i = 0; i < containerElement.getDataDefsNumber(); i++)
        {
            // Data definitions are written last, in index order.
            DataDefElement dataDefElement = containerElement.getDataDef(i);
            YangStatement subStatement = ModelBuilder.writeYang(dataDefElement);
            parentStatement.addChild(subStatement);
        }
    }

    /*
     * Write yang leaf to yang statement
     * @param leafElement
     * @param parentStatement
     */
    private void leafToYang(Leaf leafElement, YangStatement parentStatement)
    {
        // type
        Type type = leafElement.getType();
        // The type is written unconditionally and first, mirroring parseLeaf, which requires it.
        YangStatement typeStatement = ModelBuilder.writeYang(type);
        parentStatement.addChild(typeStatement);

        // units
        if (!ModelUtil.isNullString(leafElement.getUnits()))
        {
            // units is emitted only when isNullString rejects the stored text.
            YangStatement unitsStatement =
                new YangStatement(YangKeyword.UNITS.getKeyword(), leafElement.getUnits());
            parentStatement.addChild(unitsStatement);
        }

        // musts
        for (int i = 0; i < leafElement.getMustsNumber(); i++)
        {
            // Musts are written in index order after units.
            Must must = leafElement.getMust(i);
            YangStatement mustStatement = ModelBuilder.writeYang(must);
            parentStatement.addChild(mustStatement);
        }

        // default
        if (!ModelUtil.isNullString(leafElement.getDefaultValue()))
        {
            // default is written only when isNullString rejects the stored value.
            YangStatement defaultValueStatement =
                new YangStatement(YangKeyword.DEFAULT.getKeyword(), leafElement.getDefaultValue());
            parentStatement.addChild(defaultValueStatement);
        }

        // mandatory
        if (null != leafElement.isMandatory() && leafElement.isMandatory())
        {
            // The Boolean is null-checked before unboxing, so an unset mandatory is skipped; only
            // true is written.
            YangStatement mandatory =
                new YangStatement(YangKeyword.MANDATORY.getKeyword(), Boolean.toString(leafElement.isMandatory()));
            parentStatement.addChild(mandatory);
        }
    }

    /*
     * Write yang leaflist to yang statement
     * @param leaflistElement
     * @param parentStatement
     */
    private void leaflistToYang(LeafList leaflistElement, YangStatement parentStatement)
    {
        // type
        Type type = leaflistElement.getType();
        // As for a leaf, the type is written first and unconditionally.
        YangStatement typeStatement = ModelBuilder.writeYang(type);
        parentStatement.addChild(typeStatement);

        // units
        if (!ModelUtil.isNullString(leaflistElement.getUnits()))
        {
            // units is emitted only when isNullString rejects the stored text.
            YangStatement unitsStatement =
                new YangStatement(YangKeyword.UNITS.getKeyword(), leaflistElement.getUnits());
            parentStatement.addChild(unitsStatement);
        }

        // musts
        for (int i = 0; i < leaflistElement.getMustsNumber(); i++)
        {
            // Musts are written in index order after units.
            Must must = leaflistElement.getMust(i);
            YangStatement mustStatement = ModelBuilder.writeYang(must);
            parentStatement.addChild(mustStatement);
        }

        // min-elements
        if (null != leaflistElement.getMinElements())
        {
            // The Integer is unboxed and printed, so a stored 2 becomes the argument "2".
            int minElements = leaflistElement.getMinElements();
            YangStatement minStatement =
                new YangStatement(YangKeyword.MINELEMENTS.getKeyword(), Integer.toString(minElements));
            parentStatement.addChild(minStatement);
        }

        // max-elements
        if (null != leaflistElement.getMaxElements())
        {
            // toString serves both stored forms: an Integer 10 prints "10" and the "unbounded"
            // String prints itself, so both values survive a round trip.
            YangStatement maxStatement =
                new YangStatement(YangKeyword.MAXELEMENTS.getKeyword(), leaflistElement.getMaxElements().toString());
            parentStatement.addChild(maxStatement);
        }

        // ordered-by
        OrderBy orberBy = leaflistElement.getOrderBy();
        // ordered-by is left out when unset or SYSTEM; otherwise OrderBy's toString gives the
        // argument text.
        if (null != orberBy && orberBy != OrderBy.SYSTEM)
        {
            YangStatement orderbyStatement =
                new YangStatement(YangKeyword.ORDEREDBY.getKeyword(), orberBy.toString());
            parentStatement.addChild(orderbyStatement);
        }
    }

    /*
     * Write yang list to yang statement
     * @param yanglistElement
     * @param parentStatement
     */
    private void yanglistToYang(YangList yanglistElement, YangStatement parentStatement)
    {
        // min-elements
        if (null != yanglistElement.getMinElements())
        {
            // min-elements is unboxed and printed only when set; a stored 0 is still written as
            // "0".
            int minElements = yanglistElement.getMinElements();
            YangStatement minStatement =
                new YangStatement(YangKeyword.MINELEMENTS.getKeyword(), Integer.toString(minElements));
            parentStatement.addChild(minStatement);
        }

        // max-elements
        if (null != yanglistElement.getMaxElements())
        {
            // max-elements prints either a number or "unbounded", depending on which form
            // parseYangList stored.
            YangStatement maxStatement =
                new YangStatement(YangKeyword.MAXELEMENTS.getKeyword(), yanglistElement.getMaxElements().toString());
            parentStatement.addChild(maxStatement);
        }

        // ordered-by
        OrderBy orberBy = yanglistElement.getOrderBy();
        // ordered-by is written only when set and not SYSTEM.
        if (null != orberBy && orberBy != OrderBy.SYSTEM)
        {
            YangStatement orderbyStatement =
                new YangStatement(YangKeyword.ORDEREDBY.getKeyword(), orberBy.toString());
            parentStatement.addChild(orderbyStatement);
        }

        // typedefs
        for (int i = 0; i < yanglistElement.getTypedefsNumber(); i++)
        {
            // Typedefs follow the list settings, in index order.
            Typedef typedefElement = yanglistElement.getTypedef(i);
            YangStatement typedefStatement = ModelBuilder.writeYang(typedefElement);
            parentStatement.addChild(typedefStatement);
        }

        // groupings
        for (int i = 0; i < yanglistElement.getGroupingsNumber(); i++)
        {
            // Groupings come after typedefs, in index order.
            Grouping groupingElement = yanglistElement.getGrouping(i);
            YangStatement groupingStatement = ModelBuilder.writeYang(groupingElement);
            parentStatement.addChild(groupingStatement);
        }

        // action
        for (int i = 0; i < yanglistElement.getActionsNumber(); i++)
        {
            // Actions come after groupings and before key and uniques.
            Action action = yanglistElement.getAction(i);
            YangStatement actionStatement = ModelBuilder.writeYang(action);
            parentStatement.addChild(actionStatement);
        }

        // key
        if (!ModelUtil.isNullString(yanglistElement.getKey()))
        {
            // key is written only when isNullString rejects the stored text.
            YangStatement keyStatement =
                new YangStatement(YangKeyword.KEY.getKeyword(), yanglistElement.getKey());
            parentStatement.addChild(keyStatement);
        }

        // uniques
        for (int i = 0; i < yanglistElement.getUniquesNumber(); i++)
        {
            // Each unique string becomes its own unique statement, in index order.
            YangStatement uniqueStatement =
                new YangStatement(YangKeyword.UNIQUE.getKeyword(), yanglistElement.getUnique(i));
            parentStatement.addChild(uniqueStatement);
        }

        // datadefs
        for (int i = 0; i < yanglistElement.getDataDefsNumber(); i++)
        {
            // Data definitions come after key and uniques, in index order.
            DataDefElement dataDefElement = yanglistElement.getDataDef(i);
            YangStatement subStatement = ModelBuilder.writeYang(dataDefElement);
            parentStatement.addChild(subStatement);
        }

        // musts
        for (int i = 0; i < yanglistElement.getMustsNumber(); i++)
        {
            // Musts are written last for a list, after the data definitions.
            Must must = yanglistElement.getMust(i);
            YangStatement mustStatement = ModelBuilder.writeYang(must);
            parentStatement.addChild(mustStatement);
        }
    }

    /*
     * Write common subStatement from Node to yang
     * @param element
     * @param parentStatement
     */
    private void commonSubstatementsToYang(Node element, YangStatement parentStatement)
    {
        // iffeatures
        for (int i = 0; i < element.getIfFeaturesNumber(); i++)
        {
            // Each if-feature string becomes its own statement, in index order, and these open the
            // node's children.
            YangStatement iffeatureStatement =
                new YangStatement(YangKeyword.IFFEATURE.getKeyword(), element.getIfFeature(i));
            parentStatement.addChild(iffeatureStatement);
        }

        // config
        if (element instanceof ConfigSupport && null != ((ConfigSupport)element).isConfig())
        {
            // config is written whenever it is set, whether true or false, unlike mandatory, which
            // is written only when true; nodes without ConfigSupport never get a config child
            // here.
            YangStatement configStatment =
                new YangStatement(YangKeyword.CONFIG.getKeyword(),
                    Boolean.toString(((ConfigSupport)element).isConfig()));
            parentStatement.addChild(configStatment);
        }

        // status
        Status nodeStatus = element.getStatus();
        if (null != nodeStatus && Status.CURRENT != nodeStatus)
        {
            // status is left out when unset or CURRENT; otherwise the Status value's getStatus
            // text becomes the argument.
            YangStatement statusStatement =
                new YangStatement(YangKeyword.STATUS.getKeyword(), element.getStatus().getStatus());
            parentStatement.addChild(statusStatement);
        }

        // description
        if (!ModelUtil.isNullString(element.getDescription()))
        {
            // description is written only when isNullString rejects the stored text.
            YangStatement descriptionStatement =
                new YangStatement(YangKeyword.DESCRIPTION.getKeyword(), element.getDescription());
            parentStatement.addChild(descriptionStatement);
        }

        // reference
        if (!ModelUtil.isNullString(element.getReference()))
        {
            // reference is written only when isNullString rejects the stored text.
            YangStatement referenceStatement =
                new YangStatement(YangKeyword.REFERENCE.getKeyword(), element.getReference());
            parentStatement.addChild(referenceStatement);
        }

        // when
        When when = element.getWhen();
        if (null != when)
        {
            // when is written last among the common substatements, through ModelBuilder.writeYang.
            YangStatement whenStatement = ModelBuilder.writeYang(when);
            parentStatement.addChild(whenStatement);
        }
    }
}
