/*
 * Turns a parsed YANG "type" statement into a Type model object, and turns a Type back into a
 * statement. readYang asks ModelFactory for an instance chosen by the statement's keyword and
 * argument. It then checks which subtype it got and handles only the child statements that subtype
 * uses: length, bit, fraction-digits, range, enum, base, require-instance, path, nested type or
 * pattern. Each child it handles is marked PARSED or FAILED on its own parser env before
 * ModelBuilder.readUnknownStatements and processUnParsedStatements run. toYang walks the same
 * subtypes in the same order and rebuilds the children from the model's getters, and the JSON
 * methods return null.
 */
package com.huawei.vrp.yang.parser.builder;

import com.huawei.vrp.util.ErrTag;
import com.huawei.vrp.yang.YangKeyword;
import com.huawei.vrp.yang.YangStatement;
import com.huawei.vrp.yang.model.Binary;
import com.huawei.vrp.yang.model.Bit;
import com.huawei.vrp.yang.model.Bits;
import com.huawei.vrp.yang.model.Decimal64;
import com.huawei.vrp.yang.model.Enumeration;
import com.huawei.vrp.yang.model.IdentityRef;
import com.huawei.vrp.yang.model.InstanceIdentifier;
import com.huawei.vrp.yang.model.LeafRef;
import com.huawei.vrp.yang.model.ModelElement;
import com.huawei.vrp.yang.model.ModelException;
import com.huawei.vrp.yang.model.ModelFactory;
import com.huawei.vrp.yang.model.Pattern;
import com.huawei.vrp.yang.model.Type;
import com.huawei.vrp.yang.model.Union;
import com.huawei.vrp.yang.model.YangEnum;
import com.huawei.vrp.yang.model.YangInteger;
import com.huawei.vrp.yang.model.YangLength;
import com.huawei.vrp.yang.model.YangRange;
import com.huawei.vrp.yang.model.YangString;
import com.huawei.vrp.yang.model.util.Env;
import com.huawei.vrp.yang.parser.YangParserEnv;
import com.huawei.vrp.yang.parser.YangParserEnv.ParseStatus;
import com.huawei.vrp.yang.parser.YangParserException;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Has no fields, so calls share no state and the order of calls does not matter.
 */
public class TypeBuilder implements IModelBuilder
{

    /**
     * Returns null for a null statement, for a keyword YangKeyword does not recognise, or when no
     * element is created. Throws YangParserException for a null keyword, a ModelException, a
     * repeated single-use child, or a fraction-digits argument that is not a number. Every
     * exception reports the current line and column of the type statement's own parser env, even
     * when a child statement caused it.
     */
    @Override
    public ModelElement readYang(Env env, YangStatement statement)
            throws YangParserException
    {
        // A null statement returns at once, before env is checked or replaced.
        if (null == statement)
        {
            return null;
        }

        // A fresh Env stands in for a null one, so the factory and every newSubEnv call below have
        // a context. The caller's own reference is not changed.
        if (null == env)
        {
            env = new Env();
        }

        // Errors raised later in every branch use this env, the one belonging to the type
        // statement, not the env of the child that failed.
        YangParserEnv parserEnv = statement.getParserEnv();
        String keyword = statement.getKeyword();
        if (null == keyword)
        {
            throw new YangParserException(parserEnv, ErrTag.ERROR,
                    parserEnv.getCurLine(), parserEnv.getCurColumn(),
                    "invalid yang statement");
        }

        // An unrecognised keyword returns null without raising an error and without setting any
        // parse status.
        if (!YangKeyword.isKeyword(keyword))
        {
            return null;
        }

        // For a statement such as "type uint8;" the keyword is "type" and the argument is "uint8".
        // Both are passed to the factory.
        String name = statement.getArgument();

        Type element = null;

        try
        {
            // The factory picks the concrete class, and the instanceof chain below branches on
            // that choice. The cast assumes the factory returns a Type for this keyword.
            element = (Type) ModelFactory.getModelInstance(env, keyword, name);
        }
        catch (InstantiationException e)
        {
            // After a reflection failure only the stack trace is printed. element stays null, and
            // the null check below makes the method return null.
            e.printStackTrace();
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
        catch (ModelException e)
        {
            // The model error is rethrown as a parser error with the same error tag and
            // description, at the type statement's position.
            throw new YangParserException(parserEnv, e.getErrorTag(),
                    parserEnv.getCurLine(), parserEnv.getCurColumn(),
                    e.getDescription());
        }

        if (null == element)
        {
            return null;
        }

        // Each element enters only the first branch it matches, in this order. A Type that matches
        // none of them skips child handling and goes straight to the ModelBuilder calls at the
        // end.
        if (element instanceof Binary)
        {
            Binary binary = (Binary) element;
            // A null list means there is no length child, so the binary keeps whatever length it
            // had.
            ArrayList<YangStatement> lengthStatements = statement
                    .getChildren(YangKeyword.LENGTH.getKeyword());
            if (null != lengthStatements)
            {
                // A second length child throws before either one is parsed, so no length status is
                // set in that case.
                if (lengthStatements.size() > 1)
                {
                    throw new YangParserException(parserEnv,
                            ErrTag.ERROR, parserEnv.getCurLine(),
                            parserEnv.getCurColumn(),
                            "duplicate statement: length");
                }

                // The length is built through ModelBuilder in a sub-environment of the binary, so
                // it is parsed in the binary's context.
                YangLength len = (YangLength) ModelBuilder.parse(
                        binary.newSubEnv(), lengthStatements.get(0));
                if (null != len)
                {
                    // The child is marked PARSED only when parsing gives a YangLength and
                    // setLength accepts it. Otherwise it is marked FAILED, and that does not
                    // throw.
                    boolean result = binary.setLength(len);
                    if (result)
                    {
                        lengthStatements.get(0).getParserEnv()
                                .setStatus(ParseStatus.PARSED);
                    }
                    else
                    {
                        lengthStatements.get(0).getParserEnv()
                                .setStatus(ParseStatus.FAILED);
                    }
                }
                else
                {
                    lengthStatements.get(0).getParserEnv()
                            .setStatus(ParseStatus.FAILED);
                }
            }
        }
        else if (element instanceof Bits)
        {
            Bits bits = (Bits) element;
            // Unlike length, any number of bit children is allowed, and each one gets its own
            // status.
            ArrayList<YangStatement> bitelementsStatements = statement
                    .getChildren(YangKeyword.BIT.getKeyword());
            if (null != bitelementsStatements)
            {
                for (YangStatement bitStatement : bitelementsStatements)
                {
                    // Null entries are skipped and get no status at all.
                    if (null == bitStatement)
                    {
                        continue;
                    }

                    // The parse result goes straight to addBit, and only addBit's boolean decides
                    // whether this bit child is PARSED or FAILED.
                    Bit bit = (Bit) ModelBuilder.parse(
                            element.newSubEnv(), bitStatement);
                    boolean result = bits.addBit(bit);
                    if (result)
                    {
                        bitStatement.getParserEnv().setStatus(
                                ParseStatus.PARSED);
                    }
                    else
                    {
                        bitStatement.getParserEnv().setStatus(
                                ParseStatus.FAILED);
                    }
                }
            }
        }
        else if (element instanceof Decimal64)
        {
            Decimal64 decimal64 = (Decimal64) element;
            // Exactly one fraction-digits child passes this check. A null list or more than one
            // child both go to the else branch, which throws.
            ArrayList<YangStatement> decimal64Statements = statement
                    .getChildren(YangKeyword.FRACTIONDIGITS.getKeyword());
            if ((null != decimal64Statements)
                    && (decimal64Statements.size() <= 1))
            {
                // Integer.parseInt throws an unchecked NumberFormatException for a non-numeric
                // argument such as "two". That exception is turned into a YangParserException.
                boolean result;
                try
                {
                    // For "fraction-digits 2;" parseInt gives 2, which is passed to
                    // setFractionDigits. A false return marks the child FAILED rather than
                    // throwing.
                    result = decimal64.setFractionDigits(Integer
                            .parseInt(decimal64Statements.get(0).getArgument()));
                }
                catch (NumberFormatException e)
                {
                    throw new YangParserException(parserEnv, ErrTag.ERROR,
                            parserEnv.getCurLine(), parserEnv.getCurColumn(),
                            "fraction-digits: parameter error");
                }
                if (result)
                {
                    decimal64Statements.get(0).getParserEnv()
                            .setStatus(ParseStatus.PARSED);
                }
                else
                {
                    decimal64Statements.get(0).getParserEnv()
                            .setStatus(ParseStatus.FAILED);
                }
            }
            else
            {
                // Parsing stops here, before any range child of the decimal64 is looked at.
                throw new YangParserException(parserEnv, ErrTag.ERROR,
                        parserEnv.getCurLine(), parserEnv.getCurColumn(),
                        "duplicate statement: decimal64");
            }

            // The range is handled only after fraction-digits has gone through. A child marked
            // FAILED above does not stop this step.
            ArrayList<YangStatement> rangeStatements = statement
                    .getChildren(YangKeyword.RANGE.getKeyword());
            if (null != rangeStatements)
            {
                if (rangeStatements.size() > 1)
                {
                    throw new YangParserException(parserEnv,
                            ErrTag.ERROR, parserEnv.getCurLine(),
                            parserEnv.getCurColumn(),
                            "duplicate statement: range");
                }

                // The range is parsed in the decimal64's own sub-environment. A null result or a
                // rejected setRange marks the child FAILED.
                YangRange range = (YangRange) ModelBuilder.parse(
                        decimal64.newSubEnv(), rangeStatements.get(0));
                if (null != range)
                {
                    boolean result = decimal64.setRange(range);
                    if (result)
                    {
                        rangeStatements.get(0).getParserEnv()
                                .setStatus(ParseStatus.PARSED);
                    }
                    else
                    {
                        rangeStatements.get(0).getParserEnv()
                                .setStatus(ParseStatus.FAILED);
                    }
                }
                else
                {
                    rangeStatements.get(0).getParserEnv()
                            .setStatus(ParseStatus.FAILED);
                }
            }
        }
        else if (element instanceof Enumeration)
        {
            Enumeration enumeration = (Enumeration) element;
            // Every enum child is parsed and added in document order, and each gets its own
            // status.
            ArrayList<YangStatement> enumStatements = statement
                    .getChildren(YangKeyword.ENUM.getKeyword());
            // result is reassigned on every pass of the loop, so one enum's outcome never carries
            // over to the next.
            boolean result = false;

            if (null != enumStatements)
            {

                for (YangStatement enumStatement : enumStatements)
                {
                    if (null == enumStatement)
                    {
                        continue;
                    }

                    YangEnum enumType = (YangEnum) ModelBuilder.parse(
                            element.newSubEnv(), enumStatement);
                    // A null parse result skips addEnum and marks the child FAILED.
                    if (null != enumType)
                    {
                        result = enumeration.addEnum(enumType);
                    }
                    else
                    {
                        result = false;
                    }

                    if (result)
                    {
                        enumStatement.getParserEnv().setStatus(
                                ParseStatus.PARSED);
                    }
                    else
                    {
                        enumStatement.getParserEnv().setStatus(
                                ParseStatus.FAILED);
                    }
                }
            }
        }
        else if (element instanceof IdentityRef)
        {
            IdentityRef identityref = (IdentityRef) element;
            // At most one base child is allowed. Its argument string goes straight to
            // setBaseIdentity without being parsed by ModelBuilder.
            ArrayList<YangStatement> baseStatements = statement
                    .getChildren(YangKeyword.BASE.getKeyword());
            boolean result = false;

            if (null != baseStatements)
            {
                if ((baseStatements.size() > 1))
                {
                    throw new YangParserException(parserEnv,
                            ErrTag.ERROR, parserEnv.getCurLine(),
                            parserEnv.getCurColumn(),
                            "duplicate statement: base");
                }
                // For "base my-id;" the string "my-id" is handed over as is. The setter's boolean
                // picks PARSED or FAILED.
                result = identityref.setBaseIdentity(baseStatements.get(0)
                        .getArgument());
                if (result)
                {
                    baseStatements.get(0).getParserEnv()
                            .setStatus(ParseStatus.PARSED);
                }
                else
                {
                    baseStatements.get(0).getParserEnv()
                            .setStatus(ParseStatus.FAILED);
                }
            }
        }
        else if (element instanceof InstanceIdentifier)
        {
            // At most one require-instance child is allowed. With none, the model keeps its
            // current setting.
            ArrayList<YangStatement> requireInstanceStatements = statement
                    .getChildren(YangKeyword.REQUIREINSTANCE.getKeyword());
            if (null != requireInstanceStatements)
            {
                if (requireInstanceStatements.size() > 1)
                {
                    throw new YangParserException(parserEnv,
                            ErrTag.ERROR, parserEnv.getCurLine(),
                            parserEnv.getCurColumn(),
                            "duplicate statement: require-instance");
                }

                InstanceIdentifier instanceIdentifier = (InstanceIdentifier) element;
                // Boolean.parseBoolean returns true only for "true", in any letter case. Any other
                // argument, such as "yes", becomes false and is still passed to the setter, so the
                // child counts as PARSED if the setter accepts false.
                boolean result = instanceIdentifier.setRequireInstance(Boolean.parseBoolean(requireInstanceStatements.get(0).getArgument()));
                if (result)
                {
                    requireInstanceStatements.get(0).getParserEnv()
                            .setStatus(ParseStatus.PARSED);
                }
                else
                {
                    requireInstanceStatements.get(0).getParserEnv()
                            .setStatus(ParseStatus.FAILED);
                }
            }
        }
        else if (element instanceof LeafRef)
        {
            // At most one path child is allowed. Its argument is kept as raw text through setPath,
            // not parsed into a model element.
            ArrayList<YangStatement> pathStatements = statement
                    .getChildren(YangKeyword.PATH.getKeyword());
            if (null != pathStatements)
            {
                if (pathStatements.size() > 1)
                {
                    throw new YangParserException(parserEnv,
                            ErrTag.ERROR, parserEnv.getCurLine(),
                            parserEnv.getCurColumn(),
                            "duplicate statement: path");
                }

                LeafRef leafref = (LeafRef) element;
                boolean result = leafref.setPath(pathStatements.get(0)
                        .getArgument());
                if (result)
                {
                    pathStatements.get(0).getParserEnv()
                            .setStatus(ParseStatus.PARSED);
                }
                else
                {
                    pathStatements.get(0).getParserEnv()
                            .setStatus(ParseStatus.FAILED);
                }
            }
        }
        else if (element instanceof Union)
        {
            // Each nested type child of a union is parsed through ModelBuilder in the union's
            // sub-environment and added in document order.
            ArrayList<YangStatement> unionStatements = statement
                    .getChildren(YangKeyword.TYPE.getKeyword());
            if (null != unionStatements)
            {
                for (YangStatement unionStatement : unionStatements)
                {
                    if (null == unionStatement)
                    {
                        continue;
                    }

                    // The cast is repeated on each pass but always refers to the same element.
                    Union union = (Union) element;
                    Type type = (Type) ModelBuilder.parse(
                            element.newSubEnv(), unionStatement);
                    // addType's answer alone decides whether this nested type child is PARSED or
                    // FAILED.
                    boolean result = union.addType(type);
                    if (result)
                    {
                        unionStatement.getParserEnv().setStatus(
                                ParseStatus.PARSED);
                    }
                    else
                    {
                        unionStatement.getParserEnv().setStatus(
                                ParseStatus.FAILED);
                    }
                }
            }
        }
        else if (element instanceof YangInteger)
        {
            // An integer type accepts at most one range. It is handled the same way as the
            // decimal64 range, but with no fraction-digits step before it.
            ArrayList<YangStatement> rangeStatements = statement
                    .getChildren(YangKeyword.RANGE.getKeyword());
            if (null != rangeStatements)
            {
                if (rangeStatements.size() > 1)
                {
                    throw new YangParserException(parserEnv,
                            ErrTag.ERROR, parserEnv.getCurLine(),
                            parserEnv.getCurColumn(),
                            "duplicate statement: range");
                }

                YangInteger yangInteger = (YangInteger) element;
                boolean result = false;
                // A null parse result leaves result false, so the child is marked FAILED without
                // setRange being called.
                YangRange yangRange = (YangRange) ModelBuilder.parse(
                        element.newSubEnv(), rangeStatements.get(0));
                if (null != yangRange)
                {
                    result = yangInteger.setRange(yangRange);
                }
                else
                {
                    result = false;
                }

                if (result)
                {
                    rangeStatements.get(0).getParserEnv()
                            .setStatus(ParseStatus.PARSED);
                }
                else
                {
                    rangeStatements.get(0).getParserEnv()
                            .setStatus(ParseStatus.FAILED);
                }
            }
        }
        else if (element instanceof YangString)
        {
            // A string type can have both a length and any number of patterns. The length is
            // handled first, and a length marked FAILED does not stop the pattern step.
            ArrayList<YangStatement> lengthStatements = statement
                    .getChildren(YangKeyword.LENGTH.getKeyword());
            if (null != lengthStatements)
            {
                if (lengthStatements.size() > 1)
                {
                    throw new YangParserException(parserEnv,
                            ErrTag.ERROR, parserEnv.getCurLine(),
                            parserEnv.getCurColumn(),
                            "duplicate statement: length");
                }

                YangString yangString = (YangString) element;
                boolean result = false;
                // The length is parsed in the string's sub-environment. It counts as PARSED only
                // when it is non-null and setLength accepts it.
                YangLength yangLength = (YangLength) ModelBuilder.parse(
                        element.newSubEnv(), lengthStatements.get(0));
                if (null != yangLength)
                {
                    result = yangString.setLength(yangLength);
                }
                else
                {
                    result = false;
                }

                if (result)
                {
                    lengthStatements.get(0).getParserEnv()
                            .setStatus(ParseStatus.PARSED);
                }
                else
                {
                    lengthStatements.get(0).getParserEnv()
                            .setStatus(ParseStatus.FAILED);
                }
            }

            // Patterns are not limited in number. Each one is parsed and added in document order
            // and gets its own status.
            ArrayList<YangStatement> patternStatements = statement
                    .getChildren(YangKeyword.PATTERN.getKeyword());
            if (null != patternStatements)
            {

                for (YangStatement patternStatement : patternStatements)
                {
                    if (null == patternStatement)
                    {
                        continue;
                    }

                    YangString yangString = (YangString) element;
                    Pattern pattern = (Pattern) ModelBuilder.parse(
                            element.newSubEnv(), patternStatement);
                    // The parse result goes straight to addPattern, and its boolean alone decides
                    // this pattern's status.
                    boolean result = yangString.addPattern(pattern);
                    if (result)
                    {
                        patternStatement.getParserEnv().setStatus(
                                ParseStatus.PARSED);
                    }
                    else
                    {
                        patternStatement.getParserEnv().setStatus(
                                ParseStatus.FAILED);
                    }
                }
            }
        }

        // unknown-statement
        ModelBuilder.readUnknownStatements(element, statement);
        // This runs after every handled child has been marked PARSED or FAILED, so those statuses
        // are in place when ModelBuilder looks at the statement's children.
        ModelBuilder.processUnParsedStatements(element, statement);

        // An element that matched no branch is still returned here, after the two ModelBuilder
        // calls.
        return element;
    }

    /**
     * Builds a "type" statement with the model's name as its argument and adds children by
     * subtype. A null element returns null. Children are added in a fixed order: for a string
     * type, the length comes first, then the patterns.
     */
    @Override
    public YangStatement toYang(ModelElement element)
    {
        if (null == element)
        {
            return null;
        }

        Type type = (Type) element;
        YangStatement statement = new YangStatement(
                YangKeyword.TYPE.getKeyword(), type.getName());

        // The branches are in the same order as in readYang, so a given element matches the same
        // branch when read and when written.
        if (type instanceof Binary)
        {
            Binary binary = (Binary) type;
            if (null != binary.getLength())
            {
                // The binary's length is written as a plain statement whose argument is the
                // YangLength's name. No nested children are written for it.
                YangStatement length = new YangStatement(
                        YangKeyword.LENGTH.getKeyword(), binary.getLength()
                                .getName());
                statement.addChild(length);
            }
        }
        else if (type instanceof Bits)
        {
            Bits bits = (Bits) type;
            // Bits are written by index from 0 to getBitsNumber() minus 1, each through
            // ModelBuilder.writeYang, so the output follows the model's order.
            for (int i = 0; i < bits.getBitsNumber(); i++)
            {
                YangStatement bit = ModelBuilder.writeYang(bits.getBit(i));
                statement.addChild(bit);
            }
        }
        else if (type instanceof Decimal64)
        {
            Decimal64 decimal64 = (Decimal64) type;
            // fraction-digits is always written. For example, a value of 2 becomes the argument
            // "2".
            YangStatement fractionDigits = new YangStatement(
                    YangKeyword.FRACTIONDIGITS.getKeyword(),
                    Integer.toString(decimal64.getFractionDigits()));
            statement.addChild(fractionDigits);

            // A range is written only when one is set, and as a bare statement with the range's
            // name as its argument.
            if (null != decimal64.getRange())
            {
                YangStatement range = new YangStatement(
                        YangKeyword.RANGE.getKeyword(), decimal64.getRange()
                                .getName());
                statement.addChild(range);
            }
        }
        else if (type instanceof Enumeration)
        {
            Enumeration enumElem = (Enumeration) type;
            // Enums are written by index through ModelBuilder, in the model's order.
            for (int i = 0; i < enumElem.getEnumsNumber(); i++)
            {
                YangStatement enumState = ModelBuilder.writeYang(enumElem.getEnum(i));
                statement.addChild(enumState);
            }
        }
        else if (type instanceof IdentityRef)
        {
            IdentityRef identityRef = (IdentityRef) type;
            // The base child is written every time, with the identity text stored by
            // setBaseIdentity.
            YangStatement base = new YangStatement(
                    YangKeyword.BASE.getKeyword(),
                    identityRef.getBaseIdentity());
            statement.addChild(base);
        }
        else if (type instanceof InstanceIdentifier)
        {
            InstanceIdentifier id = (InstanceIdentifier) type;
            // Boolean.toString gives "true" or "false", so a false flag still produces a
            // "require-instance false" child.
            YangStatement idStatement = new YangStatement(
                    YangKeyword.REQUIREINSTANCE.getKeyword(),
                    Boolean.toString(id.getRequireInstance()));
            statement.addChild(idStatement);
        }
        else if (type instanceof LeafRef)
        {
            LeafRef leafref = (LeafRef) type;
            // The path text goes out just as it was stored from the path argument.
            YangStatement path = new YangStatement(
                    YangKeyword.PATH.getKeyword(), leafref.getPath());
            statement.addChild(path);
        }
        else if (type instanceof Union)
        {
            Union union = (Union) type;
            // Each member type of the union is written through ModelBuilder.writeYang, in index
            // order.
            for (int i = 0; i < union.getTypesNumber(); i++)
            {
                YangStatement subtype = ModelBuilder.writeYang(union.getType(i));
                statement.addChild(subtype);
            }
        }
        else if (type instanceof YangInteger)
        {
            YangInteger integer = (YangInteger) type;
            if (null != integer.getRange())
            {
                // Unlike the decimal64 range, the integer range goes through
                // ModelBuilder.writeYang, so its output comes from whatever builder handles
                // YangRange.
                YangStatement range = ModelBuilder.writeYang(integer.getRange());
                statement.addChild(range);
            }
        }
        else if (type instanceof YangString)
        {
            YangString string = (YangString) type;
            if (null != string.getLength())
            {
                // Unlike the binary length, the string length goes through ModelBuilder.writeYang
                // rather than being built from its name.
                YangStatement length = ModelBuilder.writeYang(string.getLength());
                statement.addChild(length);
            }

            // Patterns are written after the length, in the same order readYang handles them.
            for (int i = 0; i < string.getPatternsNumber(); i++)
            {
                YangStatement pattern = ModelBuilder.writeYang(string.getPattern(i));
                statement.addChild(pattern);
            }
        }

        // A Type that matches no branch comes back as a bare "type <name>" statement with no
        // children.
        return statement;
    }

    /**
     * Does no JSON parsing. It returns null whatever the input and does not touch env.
     */
    @Override
    public ModelElement readJson(Env env, JSONObject json)
            throws YangParserException
    {
        return null;
    }

    /**
     * Does no JSON output. It returns null for every element, including null.
     */
    @Override
    public JSONObject toJson(ModelElement element)
    {
        return null;
    }

}
