/*
 * Converts between parsed YANG statements and model elements by choosing a builder for each
 * statement keyword: built-in keywords map to dedicated or shared builders, and
 * "prefix:identifier" keywords map to the unknown-statement builder. parse picks the builder
 * through getBuilder, moves the statement's parser env into the model Env and delegates to
 * readYang. readSubStatements runs parse over a parent's substatements in repeated passes,
 * attaches each result through a reflective add<Keyword> call and records PARSING, PARSED or
 * FAILED on each statement's parser env. readUnknownStatements and processUnParsedStatements read
 * those statuses afterwards, so they rely on the earlier calls having set them: the first attaches
 * extension children and the second turns every child still not PARSED into one exception.
 * writeYang and writeJson go the other way and append the element's unknowns as children of the
 * builder output.
 */
package com.huawei.vrp.yang.parser.builder;

import com.huawei.vrp.util.ErrTag;
import com.huawei.vrp.util.ReflectionUtil;
import com.huawei.vrp.util.StringUtil;
import com.huawei.vrp.yang.YangComment;
import com.huawei.vrp.yang.YangElement;
import com.huawei.vrp.yang.YangKeyword;
import com.huawei.vrp.yang.YangStatement;
import com.huawei.vrp.yang.YangStatementsRelation;
import com.huawei.vrp.yang.model.ModelElement;
import com.huawei.vrp.yang.model.YangUnknown;
import com.huawei.vrp.yang.model.util.Env;
import com.huawei.vrp.yang.model.util.Message;
import com.huawei.vrp.yang.model.util.ModelUtil;
import com.huawei.vrp.yang.model.util.Validator;
import com.huawei.vrp.yang.parser.YangParserEnv;
import com.huawei.vrp.yang.parser.YangParserEnv.ParseStatus;
import com.huawei.vrp.yang.parser.YangParserException;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import org.jdom2.JDOMException;
import org.json.JSONArray;
import org.json.JSONObject;

/*
 * corresponding interface structure of YangSchema tree.
 */
public class ModelBuilder
{
    /*
     * Function: get Elements and Statements Relation Description
     */
    public static YangStatementsRelation getStatementsDescr()
    {
        // The relative path is resolved against the process working directory, so the file is
        // found only when the program runs from a directory that has "../../model" relative to it.
        File yangStatementsFile = new File("../../model/yangStatements.xml");
        // The object from getInstance is filled by parse and returned. JDOM and I/O failures are
        // only printed, so callers get it back whether or not parsing succeeded.
        YangStatementsRelation statements = YangStatementsRelation.getInstance();
        try
        {
            statements.parse(yangStatementsFile);
        }
        catch (JDOMException e)
        {

            e.printStackTrace();
        }
        catch (IOException e)
        {

            e.printStackTrace();
        }

        return statements;

    }

    /*
     * Function: get the Builder from the keyword
     */
    private static IModelBuilder getBuilder(String keyword)
    {
        // A null keyword gets no builder, the same result as an unrecognized keyword.
        if (null == keyword)
        {
            return null;
        }

        // Built-in keywords are checked first, so a keyword is tested against the extension form
        // only when it is not built in. For example, "container" ends at NodeBuilder, while
        // "ext:foo" is not a keyword and reaches YangUnknownBuilder through isExtensionKeyword.
        if (YangKeyword.isKeyword(keyword))
        {
            YangKeyword yangKeyword = YangKeyword.getYangKeyword(keyword);

            /* Sub element */
            if (yangKeyword == YangKeyword.MODULE)
            {
                // Module and submodule share ModuleBuilder. Every branch below returns, so the
                // first matching keyword wins and the order of the tests does not change the
                // result.
                return new ModuleBuilder();
            }
            if (yangKeyword == YangKeyword.SUBMODULE)
            {
                return new ModuleBuilder();
            }
            else
                if (yangKeyword == YangKeyword.BELONGSTO)
                {
                    return new BelongsToBuilder();
                }
                else
                    if (yangKeyword == YangKeyword.IMPORT)
                    {
                        return new ImportBuilder();
                    }
                    else
                        if (yangKeyword == YangKeyword.INCLUDE)
                        {
                            return new IncludeBuilder();
                        }
                        else
                            if (yangKeyword == YangKeyword.AUGMENT)
                            {
                                return new AugmentBuilder();
                            }
                            else
                                if (yangKeyword == YangKeyword.USES)
                                {
                                    return new UsesBuilder();
                                }
                                else
                                    if (yangKeyword == YangKeyword.GROUPING)
                                    {
                                        return new GroupingBuilder();
                                    }
                                    else
                                        if (yangKeyword == YangKeyword.TYPEDEF)
                                        {
                                            return new TypedefBuilder();
                                        }
                                        else
                                            if (yangKeyword == YangKeyword.TYPE)
                                            {
                                                return new TypeBuilder();
                                            }
                                            else
                                                if (yangKeyword == YangKeyword.REVISION)
                                                {
                                                    return new RevisionBuilder();
                                                }
                                                else
                                                    if (yangKeyword == YangKeyword.EXTENSION)
                                                    {
                                                        return new ExtensionBuilder();
                                                    }
                                                    else
                                                        if (yangKeyword == YangKeyword.FEATURE)
                                                        {
                                                            return new FeatureBuilder();
                                                        }
                                                        else
                                                            if (yangKeyword == YangKeyword.IDENTITY)
                                                            {
                                                                return new IdentityBuilder();
                                                            }
                                                            else
                                                                if (yangKeyword == YangKeyword.NOTIFICATION)
                                                                {
                                                                    return new NotificationBuilder();
                                                                }
                                                                else
                                                                    if (yangKeyword == YangKeyword.REFINE)
                                                                    {
                                                                        return new RefineBuilder();
                                                                    }
                                                                    else
                                                                        if (yangKeyword == YangKeyword.MUST)
                                                                        {
                                                                            return new MustBuilder();
                                                                        }
                                                                        else
                                                                            if (yangKeyword == YangKeyword.WHEN)
                                                                            {
                                                                                return new WhenBuilder();
                                                                            }
                                                                            else
                                                                                if (yangKeyword == YangKeyword.RPC)
                                                                                {
                                                                                    return new RpcBuilder();
                                                                                }
                                                                                else
                                                                                    if (yangKeyword == YangKeyword.ACTION)
                                                                                    {
                                                                                        return new ActionBuilder();
                                                                                    }
                                                                                    else
                                                                                        if (yangKeyword == YangKeyword.INPUT)
                                                                                        {
                                                                                            return new InputBuilder();
                                                                                        }
                                                                                        else
                                                                                            if (yangKeyword == YangKeyword.OUTPUT)
                                                                                            {
                                                                                                return new OutputBuilder();
                                                                                            }
                                                                                            else
                                                                                                if (yangKeyword == YangKeyword.RANGE)
                                                                                                {
                                                                                                    // Range and length restrictions get builders of
                                                                                                    // their own rather than the shared simple-element
                                                                                                    // builder.
                                                                                                    return new YangRangeBuilder();
                                                                                                }
                                                                                                else
                                                                                                    if (yangKeyword == YangKeyword.LENGTH)
                                                                                                    {
                                                                                                        return new YangLengthBuilder();
                                                                                                    }

            /* Node */
            if ((yangKeyword == YangKeyword.CONTAINER)
                || (yangKeyword == YangKeyword.CASE)
                || (yangKeyword == YangKeyword.CHOICE)
                || (yangKeyword == YangKeyword.LEAF)
                || (yangKeyword == YangKeyword.LEAFLIST)
                || (yangKeyword == YangKeyword.LIST)
                || (yangKeyword == YangKeyword.ANYXML)
                || (yangKeyword == YangKeyword.ANYDATA))
            {
                // The eight data-node keywords tested above all get a NodeBuilder instance; the
                // element's own keyword is what distinguishes them afterwards.
                return new NodeBuilder();
            }
            if (yangKeyword == YangKeyword.DEVIATION)
            {
                return new DeviationBuilder();
            }

            /* Deviate */
            if (yangKeyword == YangKeyword.DEVIATE)
            {
                return new DeviateBuilder();
            }
            if (yangKeyword == YangKeyword.ARGUMENT)
            {
                return new ArgumentBuilder();
            }

            /* Simple */
            if (yangKeyword == YangKeyword.BIT)
            {
                return new BitBuilder();
            }
            if (yangKeyword == YangKeyword.ENUM)
            {
                return new EnumBuilder();
            }
            if (yangKeyword == YangKeyword.PATTERN)
            {
                return new PatternBuilder();
            }
            // A built-in keyword reaching this test and not in the list gets null, which parse
            // reports as an unrecognized statement.
            if ((yangKeyword == YangKeyword.CONFIG)
                || (yangKeyword == YangKeyword.CONTACT)
                || (yangKeyword == YangKeyword.DEFAULT)
                || (yangKeyword == YangKeyword.DESCRIPTION)
                || (yangKeyword == YangKeyword.KEY)
                || (yangKeyword == YangKeyword.MANDATORY)
                || (yangKeyword == YangKeyword.MAXELEMENTS)
                || (yangKeyword == YangKeyword.MINELEMENTS)
                || (yangKeyword == YangKeyword.NAMESPACE)
                || (yangKeyword == YangKeyword.ORGANIZATION)
                || (yangKeyword == YangKeyword.PATH)
                || (yangKeyword == YangKeyword.POSITION)
                || (yangKeyword == YangKeyword.PREFIX)
                || (yangKeyword == YangKeyword.PRESENCE)
                || (yangKeyword == YangKeyword.REFERENCE)
                || (yangKeyword == YangKeyword.REVISIONDATE)
                || (yangKeyword == YangKeyword.STATUS)
                || (yangKeyword == YangKeyword.UNIQUE)
                || (yangKeyword == YangKeyword.UNITS)
                || (yangKeyword == YangKeyword.VALUE)
                || (yangKeyword == YangKeyword.ERRORAPPTAG)
                || (yangKeyword == YangKeyword.ERRORMESSAGE))
            {
                return new SimpleElementBuilder();
            }
            else
            {
                return null;
            }
        }
        else
            if (isExtensionKeyword(keyword))
            {
                // Only a two-part "prefix:identifier" keyword whose second part is a valid
                // identifier reaches this builder.
                return new YangUnknownBuilder();
            }
            else
            {
                return null;
            }

    }

    /*
     * Function: parse ModelElement from original YangStatement
     */
    public static ModelElement parse(Env env, YangStatement statement) throws YangParserException
    {
        // A null statement yields null instead of an error; readSubStatements treats a null result
        // as FAILED and retries it in later passes.
        if (null == statement)
        {
            return null;
        }
        // A fresh Env is created so the builder always receives an env to store the parser env in.
        if (null == env)
        {
            env = new Env();
        }

        IModelBuilder builder = getBuilder(statement.getKeyword());
        // The error is reported at the current line and column of the statement's own parser env,
        // with the statement text appended.
        if (null == builder)
        {
            /* add exception injection */
            throw new YangParserException(statement.getParserEnv(),
                                          ErrTag.ERROR,
                                          statement.getParserEnv().getCurLine(),
                                          statement.getParserEnv().getCurColumn(),
                                          "unrecognized yang statement:" + statement.toString());
        }

        /* transfer parse informations into model env */
        env.setParserEnv(statement.getParserEnv());
        // readYang runs after the env has received the statement's parser env. Its result, which
        // may be null, is returned unchanged.
        ModelElement element = builder.readYang(env, statement);

        return element;
    }

    /*
     * Function: write YangStatement from ModelElement
     */
    public static YangStatement writeYang(ModelElement element)
    {
        if (null == element)
        {
            return null;
        }

        // The builder is chosen from the element's keyword, the same lookup parse uses, so an
        // element is written back by the builder type that read it.
        IModelBuilder builder = getBuilder(element.getKeyword());
        YangStatement statement = builder.toYang(element);

        /* unknowns */
        if (0 != element.getUnknownsNumber())
        {
            // Unknowns are added after toYang has built the statement, so they follow the children
            // it produced. The count is read again on each iteration, and null entries are
            // skipped.
            for (int i = 0; i < element.getUnknownsNumber(); ++i)
            {
                YangUnknown unknown = element.getUnknown(i);
                if (null == unknown)
                {
                    continue;
                }
                // A new unknown builder is created for each unknown, and its statement becomes a
                // direct child of this element's statement.
                YangStatement unknownsStatement = new YangUnknownBuilder().toYang(unknown);
                statement.addChild(unknownsStatement);
            }
        }
        return statement;
    }

    /*
     * Function: write json from ModelElement
     */
    public static JSONObject writeJson(ModelElement element)
    {
        if (null == element)
        {
            return null;
        }

        IModelBuilder builder = getBuilder(element.getKeyword());
        JSONObject json = builder.toJson(element);

        /* unknowns */
        if (0 != element.getUnknownsNumber())
        {
            for (int i = 0; i < element.getUnknownsNumber(); ++i)
            {
                YangUnknown unknown = element.getUnknown(i);
                if (null == unknown)
                {
                    continue;
                }
                JSONObject unknownJson = new YangUnknownBuilder().toJson(unknown);
                // The first unknown creates the "children" array and stores it. Later unknowns get
                // the same array back from optJSONArray and append to it in place. For example,
                // with no children and two unknowns, the array is created once and ends with two
                // entries. In org.json, a "children" value that is not an array also gives null
                // here and is replaced by the new array.
                JSONArray children = json.optJSONArray("children");

                boolean hasChildren = true;
                if (null == children)
                {
                    children = new JSONArray();
                    hasChildren = false;
                }

                children.put(unknownJson);

                if (!hasChildren)
                {
                    json.put("children", children);
                }
            }
        }

        return json;
    }

    /*
     * Function: To check weather a keyword is a ExtensionKeyword
     */
    private static boolean isExtensionKeyword(String keyword)
    {
        // Accepts only the form "prefix:identifier". "ext:my-node" splits into two parts and
        // passes if "my-node" is an identifier. "a:b:c" gives three parts and fails. "ext:" gives
        // one part, because split drops trailing empty strings, and fails. Only the second part is
        // checked, so ":foo" passes when "foo" is an identifier.
        if (null == keyword)
        {
            return false;
        }

        if (!keyword.contains(":")) // NOSONAR
        {
            return false;
        }

        String[] strs = keyword.split(":"); // NOSONAR

        if (2 != strs.length)
        {
            return false;
        }

        String identifier = strs[1];

        if (!ModelUtil.isIdentifier(identifier))
        {
            return false;
        }

        return true;
    }

    /*
     * Function: read the common YangSubstatements, and stores the informations
     */
    public static boolean readSubStatements(ModelElement parent, ArrayList<YangStatement> substatements)
        throws YangParserException
    {
        // Null input returns false without touching any statement status.
        if (null == parent)
        {
            return false;
        }

        if (null == substatements)
        {
            return false;
        }

        // size counts null entries too. Nulls are skipped and never counted, so a list containing
        // a null always ends with parsedCount below size and a false result.
        int size = substatements.size();
        int parsedCount = 0;

        // Statements are retried in passes because a statement that fails now may be accepted once
        // its siblings have been added to the parent. Only PARSED statements and those left
        // PARSING by a reflection failure are skipped, so FAILED ones are tried again in every
        // later pass.
        do
        {
            // cycleParsed counts the statements handled in this pass, either attached or left
            // PARSING by a reflection failure. It drives the exit test at the end of the pass.
            int cycleParsed = 0;
            /*
             * every cycel parsed statement must set its status in case of dead
             * cycel
             */
            for (YangStatement substatement : substatements)
            {
                if (null == substatement)
                {
                    continue;
                }
                YangParserEnv parserEnv = substatement.getParserEnv();
                // A statement without a parser env ends the whole call with false. Statuses
                // already set on earlier statements stay as they are.
                if (null == parserEnv)
                {
                    return false;
                }
                /* to ignore the parsed statements */
                if ((parserEnv.getStatus() == ParseStatus.PARSED) || (parserEnv.getStatus() == ParseStatus.PARSING))
                {
                    // A statement that is already PARSING when the first pass starts is skipped in
                    // every pass and never counted, which also makes the result false.
                    continue;
                }

                ModelElement subElement = null;

                /* set parsing status */
                parserEnv.setStatus(ParseStatus.PARSING);

                try
                {
                    /* parse element */
                    subElement = parse(parent.newSubEnv(), substatement);
                    // A null result marks the statement FAILED and is not counted, so the next
                    // pass tries it again.
                    if (null == subElement)
                    {
                        parserEnv.setStatus(ParseStatus.FAILED);
                        continue;
                    }
                }
                catch (YangParserException e)
                {
                    // The exception text is kept on the parser env so that
                    // processUnParsedStatements can report it if the statement is still FAILED at
                    // the end.
                    parserEnv.setStatus(ParseStatus.FAILED);
                    parserEnv.setErrorMsg(e.toString());
                    continue;
                }

                /* add element into parent element */
                String interfaceName = StringUtil.toUpperCamelCase(substatement.getKeyword());
                // The method name is built before the rename below. If the camel-cased keyword is
                // "List", the call therefore stays addList while the parameter type becomes
                // YangList.
                String methodName = "add" + interfaceName;
                if (interfaceName.equals("List")) // NOSONAR
                {
                    // for list is reserved by java
                    interfaceName = "Yang" + interfaceName;
                }
                // The parameter type is looked up by name in ModelElement's package. A missing
                // class raises ClassNotFoundException, which is only printed.
                String interfaceFullName = ModelElement.class.getPackage().getName() + "." + interfaceName;
                try
                {
                    Class<?>[] paraClasses = // NOSONAR
                        {
                            Class.forName(interfaceFullName)
                        };
                    Object[] paras = // NOSONAR
                        {
                            subElement
                        };
                    // Calls parent.add<Name>(subElement), looking the method up by the interface
                    // type rather than the element's concrete class. Its Boolean result tells
                    // whether the parent accepted the child.
                    Boolean added = (Boolean)ReflectionUtil.invokeMethod(parent, methodName, paraClasses, paras);

                    // A null or false result marks the statement FAILED and throws. None of the
                    // catch clauses below handles YangParserException, so a rejected child ends
                    // all passes and leaves the method at once.
                    if ((null == added) || !added) // NOSONAR
                    {
                        parserEnv.setStatus(ParseStatus.FAILED);
                        /* throw exception */
                        throw new YangParserException(parserEnv,
                                                      ErrTag.ERROR,
                                                      parserEnv.getCurLine(),
                                                      parserEnv.getCurColumn(),
                                                      "invalid statement:" + substatement.toString());
                    }
                    else
                    {
                        // Only this path marks a statement PARSED, which keeps it out of later
                        // passes and out of processUnParsedStatements.
                        parserEnv.setStatus(ParseStatus.PARSED);
                    }
                }
                catch (SecurityException e)
                {
                    // Reflection failures are only printed. The statement keeps its PARSING status,
                    // counts as handled in this pass and is not tried again.
                    e.printStackTrace();
                }
                catch (IllegalArgumentException e)
                {
                    e.printStackTrace();
                }
                catch (ClassNotFoundException e)
                {
                    e.printStackTrace();
                }
                catch (InvocationTargetException e)
                {
                    // The exception thrown by the add method itself is printed, not the reflection
                    // wrapper around it.
                    Throwable th = e.getTargetException();
                    th.printStackTrace();
                }
                catch (IllegalAccessException e)
                {
                    e.printStackTrace();
                }
                // Reached after a successful add or a printed reflection failure. Both count
                // toward parsedCount, so a reflection failure still counts toward a true result.
                cycleParsed++;
                parsedCount++;
            }

            // The loop stops when every entry was handled in one pass, or when a pass handled
            // none. Example with A, B, C: pass 1 attaches A and C and B fails (2 of 3), so pass 2
            // tries only B. If B attaches (1), pass 3 handles nothing and stops with parsedCount
            // 3, giving true. If B fails again, pass 2 handles nothing and stops with parsedCount
            // 2, giving false.
            if ((cycleParsed == size) || (0 == cycleParsed)) // NOSONAR
            {
                break;
            }
        }
        while (true); // NOSONAR

        // True only when every entry, nulls included, was counted across all passes.
        if (size != parsedCount)
        {
            return false;
        }

        return true;
    }

    /*
     * Function: read the all YangUnknowns, and stores the informations
     */
    public static boolean readUnknownStatements(ModelElement element, YangStatement statement)
        throws YangParserException
    {
        if (null == element)
        {
            return false;
        }

        if (null == statement)
        {
            return false;
        }

        // A statement with no children has no unknowns, which counts as success.
        if (null == statement.getChildren())
        {
            return true;
        }

        for (YangElement subElement : statement.getChildren())
        {
            if (null == subElement)
            {
                continue;
            }

            /* skip comments */
            if (subElement instanceof YangComment)
            {
                continue;
            }

            // Any child that is not a comment is treated as a YangStatement.
            YangStatement subStatement = (YangStatement)subElement;
            // Children already PARSED, such as those attached by readSubStatements, are not read
            // again.
            if (ParseStatus.PARSED == subStatement.getParserEnv().getStatus())
            {
                continue;
            }

            /* process if only the statement is unknown */
            if (ModelUtil.isExtensionKeyword(subStatement.getKeyword()))
            {
                // The cast relies on parse returning a YangUnknown for an extension keyword. A
                // YangParserException from parse propagates out of this method.
                YangUnknown unknown = (YangUnknown)parse(element.newSubEnv(), subStatement);
                // The addUnknown result alone decides PARSED or FAILED. The method still returns
                // true when some unknowns fail.
                boolean added = element.addUnknown(unknown);
                if (added)
                {
                    subStatement.getParserEnv().setStatus(ParseStatus.PARSED);
                }
                else
                {
                    subStatement.getParserEnv().setStatus(ParseStatus.FAILED);
                }
            }
        }
        return true;
    }

    /*
     * Function: process the statements not be parser or have errors
     */
    public static void processUnParsedStatements(ModelElement element, YangStatement statement)
        throws YangParserException
    {
        if (null == element)
        {
            return;
        }

        if (null == statement)
        {
            return;
        }

        if (null == statement.getChildren())
        {
            return;
        }

        // The validator collects one or more messages for every child still not PARSED, and is
        // marked invalid as soon as one such child exists.
        Validator validator = new Validator();

        for (YangElement subElement : statement.getChildren())
        {
            if (null == subElement)
            {
                continue;
            }

            /* skip comments */
            if (subElement instanceof YangComment)
            {
                continue;
            }

            YangStatement subStatement = (YangStatement)subElement;
            if (ParseStatus.PARSED == subStatement.getParserEnv().getStatus())
            {
                continue;
            }

            // Any remaining child, FAILED or not, makes the whole statement invalid.
            validator.setIsValid(false);

            // A FAILED child gets an "invalid statement" message, followed by the error text
            // stored during parsing when there is one. Children that were never tried or were left
            // PARSING get the "unrecognaized" message below instead.
            if (ParseStatus.FAILED == subStatement.getParserEnv().getStatus())
            {
                validator.addMsg(new Message(element,
                                             ErrTag.ERROR,
                                             "invalid statement: " + subStatement.toString()));
                if (null != subStatement.getParserEnv().getErrorMsg())
                {
                    validator.addMsg(new Message(element,
                                                 ErrTag.ERROR,
                                                 subStatement.getParserEnv().getErrorMsg()));
                }
                continue;
            }

            validator.addMsg(new Message(element,
                                         ErrTag.ERROR,
                                         "unrecognaized statement: " + subStatement.toString()));
        }

        // Invalid children lead to an exception only when the parent statement has a parser env.
        // Without one, the method returns quietly.
        if (!validator.isValid())
        {
            YangParserEnv parserEnv = statement.getParserEnv();
            if (null != parserEnv)
            {
                int size = validator.getMsgsNumber();
                // The message descriptions are joined with newlines, and the trailing newline is
                // removed below. Two FAILED children with one stored error give "invalid
                // statement: a\n<error>\ninvalid statement: b".
                StringBuffer sb = new StringBuffer();

                for (int i = 0; i < size; i++)
                {
                    Message msg = validator.getMsg(i);
                    String description = msg.getDescription();
                    if (null != description)
                    {
                        sb.append(description);
                        sb.append("\n");
                    }
                }

                // msgStr stays null when no message has a description, and the exception is then
                // built with a null message.
                String msgStr = null;
                if (0 != sb.length())
                {
                    if (sb.charAt(sb.length() - 1) == '\n')
                    {
                        sb.deleteCharAt(sb.length() - 1);
                    }
                    msgStr = sb.toString();
                }
                /* clear all parse status */
                statement.clearAllParseStatus();

                // The statement's parse statuses are cleared just before this throw. The exception
                // is reported at the parent statement's current line and column.
                throw new YangParserException(parserEnv,
                                              ErrTag.ERROR,
                                              parserEnv.getCurLine(),
                                              parserEnv.getCurColumn(),
                                              msgStr);
            }
        }
    }
}
