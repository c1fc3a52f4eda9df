/*
 * Converts between a YANG refine statement and a Refine model element. readYang creates the
 * element through ModelFactory and applies each supported child in turn: must, presence, config,
 * description, reference, default, mandatory, min-elements and max-elements. Must may repeat;
 * every other child may appear at most once. A child is marked PARSED or FAILED according to
 * whether the element accepted it, and malformed counts raise parser errors. Leftover children go
 * to ModelBuilder at the end. toYang rebuilds the statement from whatever the element holds, using
 * the same child keywords. The JSON methods return null.
 */
package com.huawei.vrp.yang.parser.builder;

import com.huawei.vrp.util.ErrTag;
import com.huawei.vrp.yang.YangKeyword;
import com.huawei.vrp.yang.YangStatement;
import com.huawei.vrp.yang.model.ModelElement;
import com.huawei.vrp.yang.model.ModelException;
import com.huawei.vrp.yang.model.ModelFactory;
import com.huawei.vrp.yang.model.Must;
import com.huawei.vrp.yang.model.Refine;
import com.huawei.vrp.yang.model.util.Env;
import com.huawei.vrp.yang.model.util.ModelUtil;
import com.huawei.vrp.yang.parser.YangParserEnv;
import com.huawei.vrp.yang.parser.YangParserEnv.ParseStatus;
import com.huawei.vrp.yang.parser.YangParserException;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * This class builds {@link Refine} model elements from {@link YangStatement}
 * objects.
 *
 */
public class RefineBuilder implements IModelBuilder {

    /**
     * Follows the same sequence as the other builders: validate, create the element through the
     * factory, apply the children, then hand off leftovers. A repeated single-valued child, a
     * non-numeric count, or a ModelException from the factory is turned into YangParserException
     * at the parser's current line and column.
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

        if (!YangKeyword.isKeyword(keyword)) {
            return null;
        }

        String name = statement.getArgument();

        Refine element = null;
        // Instantiation and access failures are printed and leave element null, so the method
        // returns null in those cases instead of throwing.
        try {
            element = (Refine) ModelFactory.getModelInstance(env, keyword,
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

        ArrayList<YangStatement> mustStatements = statement
                .getChildren(YangKeyword.MUST.getKeyword());

        // Must is the only child that may repeat, so there is no size check here. Each must is
        // built by ModelBuilder.parse in a sub-environment of the refine element. It is marked
        // PARSED only if addMust returns true; otherwise it is marked FAILED and parsing carries
        // on with the next child.
        if (null != mustStatements) {
            for (YangStatement mustStatement : mustStatements) {
                Must must = (Must) ModelBuilder.parse(element.newSubEnv(),
                        mustStatement);
                if (element.addMust(must)) {
                    mustStatement.getParserEnv()
                            .setStatus(ParseStatus.PARSED);
                } else {
                    mustStatement.getParserEnv()
                            .setStatus(ParseStatus.FAILED);
                }
            }
        }

        ArrayList<YangStatement> presenceStatements = statement
                .getChildren(YangKeyword.PRESENCE.getKeyword());

        // Unlike description, presence is not accepted unconditionally. The boolean returned by
        // setPresence decides whether the child is marked PARSED or FAILED.
        if (null != presenceStatements) {
            if (presenceStatements.size() > 1) {
                throw new YangParserException(parserEnv, ErrTag.ERROR,
                        parserEnv.getCurLine(), parserEnv.getCurColumn(),
                        "duplicate statement: presence");
            }

            if (element.setPresence(presenceStatements.get(0).getArgument())) {
                presenceStatements.get(0).getParserEnv()
                        .setStatus(ParseStatus.PARSED);
            } else {
                presenceStatements.get(0).getParserEnv()
                        .setStatus(ParseStatus.FAILED);
            }
        }

        ArrayList<YangStatement> configStatements = statement
                .getChildren(YangKeyword.CONFIG.getKeyword());

        if (null != configStatements) {
            if (configStatements.size() > 1) {
                throw new YangParserException(parserEnv, ErrTag.ERROR,
                        parserEnv.getCurLine(), parserEnv.getCurColumn(),
                        "duplicate statement: config");
            }

            // Only "true" and "false" are accepted; any other text, for example "yes", is marked
            // FAILED without being offered to setConfig.
            if (("true".equals(configStatements.get(0).getArgument())
                    || "false".equals(configStatements.get(0).getArgument()))
                    && element.setConfig(Boolean.valueOf(configStatements.get(0)
                    .getArgument()))) {
                configStatements.get(0).getParserEnv()
                        .setStatus(ParseStatus.PARSED);
            } else {
                configStatements.get(0).getParserEnv()
                        .setStatus(ParseStatus.FAILED);
            }
        }

        // Description and reference are stored without any check and always marked PARSED once the
        // duplicate test passes.
        ArrayList<YangStatement> descriptionStatements = statement
                .getChildren(YangKeyword.DESCRIPTION.getKeyword());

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

        ArrayList<YangStatement> defaultStatements = statement
                .getChildren(YangKeyword.DEFAULT.getKeyword());

        // The value is stored as text. setDefaultValue's result picks PARSED or FAILED, and a
        // rejected default does not stop parsing.
        if (null != defaultStatements) {
            if (defaultStatements.size() > 1) {
                throw new YangParserException(parserEnv, ErrTag.ERROR,
                        parserEnv.getCurLine(), parserEnv.getCurColumn(),
                        "duplicate statement: default");
            }

            if (element.setDefaultValue(
                    defaultStatements.get(0).getArgument())){
                defaultStatements.get(0).getParserEnv()
                    .setStatus(ParseStatus.PARSED);
            } else {
                defaultStatements.get(0).getParserEnv()
                    .setStatus(ParseStatus.FAILED);
            }
        }

        ArrayList<YangStatement> mandatoryStatements = statement
                .getChildren(YangKeyword.MANDATORY.getKeyword());

        if (null != mandatoryStatements) {
            if (mandatoryStatements.size() > 1) {
                throw new YangParserException(parserEnv, ErrTag.ERROR,
                        parserEnv.getCurLine(), parserEnv.getCurColumn(),
                        "duplicate statement: mandatory");
            }

            // No "true"/"false" pre-check is done here, unlike config. Boolean.valueOf yields true
            // only for "true" in any letter case, so an argument such as "yes" reaches
            // setMandatory as false. The child is marked PARSED or FAILED according to what
            // setMandatory returns.
            if (element.setMandatory(Boolean.valueOf(mandatoryStatements.get(0)
                    .getArgument()))) {
                mandatoryStatements.get(0).getParserEnv()
                    .setStatus(ParseStatus.PARSED);
            } else {
                mandatoryStatements.get(0).getParserEnv()
                    .setStatus(ParseStatus.FAILED);
            }
        }

        ArrayList<YangStatement> minElementStatements = statement
                .getChildren(YangKeyword.MINELEMENTS.getKeyword());

        if (null != minElementStatements) {
            if (minElementStatements.size() > 1) {
                throw new YangParserException(parserEnv, ErrTag.ERROR,
                        parserEnv.getCurLine(), parserEnv.getCurColumn(),
                        "duplicate statement: min-element");
            }

            // The argument must be a decimal int, for example "2" becomes 2. Otherwise the Integer
            // constructor throws NumberFormatException, which becomes a parser error.
            try {
                element.setMinElements(
                        new Integer(minElementStatements.get(0).getArgument()));
            } catch (NumberFormatException e) {
                throw new YangParserException(parserEnv, ErrTag.ERROR,
                        parserEnv.getCurLine(), parserEnv.getCurColumn(),
                        "min-elements: parameter error");
            }

            // This line is reached only after the int was parsed and stored, because a bad
            // argument has already thrown above.
            minElementStatements.get(0).getParserEnv()
                    .setStatus(ParseStatus.PARSED);
        }

        ArrayList<YangStatement> maxElementStatements = statement
                .getChildren(YangKeyword.MAXELEMENTS.getKeyword());

        if (null != maxElementStatements) {
            if (maxElementStatements.size() > 1) {
                throw new YangParserException(parserEnv, ErrTag.ERROR,
                        parserEnv.getCurLine(), parserEnv.getCurColumn(),
                        "duplicate statement: max-element");
            }

            // unbounded
            if (("unbounded").equals(maxElementStatements.get(0).
                    getArgument())) {
                // The comparison is case-sensitive: only the exact text "unbounded" is stored as a
                // string. Any other argument is parsed as an int, so "Unbounded" is a parser
                // error.
                element.setMaxElements(maxElementStatements.get(0).
                        getArgument());
            } else {
                try {
                    element.setMaxElements(
                            new Integer(maxElementStatements.get(0).getArgument()));
                } catch (NumberFormatException e) {
                    throw new YangParserException(parserEnv, ErrTag.ERROR,
                            parserEnv.getCurLine(), parserEnv.getCurColumn(),
                            "max-elements: parameter error");
                }
            }

            // Reached for both the "unbounded" branch and the numeric branch. The setMaxElements
            // overload taking a String handles the former, and the one taking an Integer handles
            // the latter.
            maxElementStatements.get(0).getParserEnv()
                    .setStatus(ParseStatus.PARSED);
        }

        // Runs after all known children have been applied and marked, so only what is still left
        // is read here.
        ModelBuilder.readUnknownStatements(element, statement);

        // Called last, so the PARSED and FAILED marks set above are already in place when this
        // pass runs.
        ModelBuilder.processUnParsedStatements(element, statement);

        return element;
    }

    /**
     * Emits keyword REFINE with the element's name. Children follow a fixed order: musts,
     * presence, config, description, reference, default, mandatory, min-elements, max-elements.
     * Each is written only when the element holds a value for it.
     */
    @Override
    public YangStatement toYang(ModelElement element) {
        if (null == element) {
            return null;
        }

        Refine refine = (Refine) element;
        YangStatement statement = new YangStatement(
                YangKeyword.REFINE.getKeyword(), refine.getName());

        if (0 != refine.getMustsNumber()) {
            // Musts are visited by index from 0 to getMustsNumber() - 1. Null slots are skipped,
            // and each remaining Must is converted by ModelBuilder.writeYang rather than built
            // here.
            for (int i = 0; i < refine.getMustsNumber(); i++) {
                if (null != refine.getMust(i)) {
                    YangStatement mustStatement = ModelBuilder
                            .writeYang(refine.getMust(i));
                    statement.addChild(mustStatement);
                }
            }
        }

        if (!ModelUtil.isNullString(refine.getPresence())) {
            YangStatement presenceStatement = new YangStatement(
                    YangKeyword.PRESENCE.getKeyword(), refine.getPresence());
            statement.addChild(presenceStatement);
        }

        // isConfig returns a Boolean; null means config was never set and no child is written.
        // Otherwise the value is unboxed and written as "true" or "false".
        if (null != refine.isConfig()) {
            YangStatement configStatement = new YangStatement(
                    YangKeyword.CONFIG.getKeyword(),
                    Boolean.toString(refine.isConfig()));
            statement.addChild(configStatement);
        }

        if (!ModelUtil.isNullString(refine.getDescription())) {
            YangStatement descriptionStatement = new YangStatement(
                    YangKeyword.DESCRIPTION.getKeyword(),
                    refine.getDescription());
            statement.addChild(descriptionStatement);
        }

        if (!ModelUtil.isNullString(refine.getReference())) {
            YangStatement referenceStatement = new YangStatement(
                    YangKeyword.REFERENCE.getKeyword(),
                    refine.getReference());
            statement.addChild(referenceStatement);
        }

        if (!ModelUtil.isNullString(refine.getDefaultValue())) {
            YangStatement defaultStatement = new YangStatement(
                    YangKeyword.DEFAULT.getKeyword(),
                    refine.getDefaultValue());
            statement.addChild(defaultStatement);
        }

        // As with config, a null Boolean suppresses the child, and a set value is written as its
        // text form.
        if (null != refine.isMandatory()) {
            YangStatement mandatoryStatement = new YangStatement(
                    YangKeyword.MANDATORY.getKeyword(),
                    String.valueOf(refine.isMandatory()));
            statement.addChild(mandatoryStatement);
        }

        // The Integer is written in decimal, so a stored 2 becomes the argument "2", which
        // readYang parses back to 2.
        if (null != refine.getMinElements()) {
            YangStatement minElementStatement = new YangStatement(
                    YangKeyword.MINELEMENTS.getKeyword(),
                    String.valueOf(refine.getMinElements()));
            statement.addChild(minElementStatement);
        }

        // A numeric maximum takes precedence over the unbounded flag. For example, maxElements 5
        // writes "5" even if hasUnbounded is true; with no number and hasUnbounded true,
        // "unbounded" is written. With neither set, no max-elements child is produced.
        if (null != refine.getMaxElements() || refine.hasUnbounded()) {
            if (null != refine.getMaxElements()) {
                YangStatement maxElementStatement = new YangStatement(
                        YangKeyword.MAXELEMENTS.getKeyword(),
                        refine.getMaxElements().toString());
                statement.addChild(maxElementStatement);
            } else {
                YangStatement maxElementStatement = new YangStatement(
                        YangKeyword.MAXELEMENTS.getKeyword(),
                        "unbounded");
                statement.addChild(maxElementStatement);
            }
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
