/*
 * Converts between a YANG action statement and an Action model object, in both directions.
 * readYang gets the instance from ModelFactory and then reads its children in a fixed order:
 * if-feature, status, description, reference, typedef, grouping, input and output. It marks each
 * child it consumes PARSED or FAILED in that child's parser env, and finally hands unknown and
 * leftover children to ModelBuilder. toYang writes the same fields back out, in the same order,
 * into a new statement tree, and delegates typedefs, groupings, input and output to
 * ModelBuilder.writeYang. Both JSON methods return null.
 */
package com.huawei.vrp.yang.parser.builder;

import com.huawei.vrp.util.ErrTag;
import com.huawei.vrp.yang.YangKeyword;
import com.huawei.vrp.yang.YangStatement;
import com.huawei.vrp.yang.model.Action;
import com.huawei.vrp.yang.model.Grouping;
import com.huawei.vrp.yang.model.Input;
import com.huawei.vrp.yang.model.ModelElement;
import com.huawei.vrp.yang.model.ModelException;
import com.huawei.vrp.yang.model.ModelFactory;
import com.huawei.vrp.yang.model.Output;
import com.huawei.vrp.yang.model.Status;
import com.huawei.vrp.yang.model.Typedef;
import com.huawei.vrp.yang.model.util.Env;
import com.huawei.vrp.yang.model.util.ModelUtil;
import com.huawei.vrp.yang.parser.YangParserEnv;
import com.huawei.vrp.yang.parser.YangParserEnv.ParseStatus;
import com.huawei.vrp.yang.parser.YangParserException;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * <p>Action对象与YANG语句之间的相互转换
 * 
 */
public class ActionBuilder implements IModelBuilder {

    /**
     * A null statement, a keyword YangKeyword does not recognise, or a failed instantiation yields
     * null. A null keyword, a factory ModelException, or a repeated single-use child throws
     * YangParserException, using the position stored in this statement's parser env.
     */
    @Override
    public ModelElement readYang(Env env, YangStatement statement) throws YangParserException {
        if (null == statement) {
            return null;
        }
        // A missing env is replaced with a fresh Env so the factory always receives one.
        if (null == env) {
            env = new Env();
        }
        YangParserEnv parserEnv = statement.getParserEnv();
        String keyword = statement.getKeyword();

        if (null == keyword) {
            throw new YangParserException(parserEnv, ErrTag.ERROR, parserEnv.getCurLine(),
                    parserEnv.getCurColumn(), "invalid yang statement");
        }
        // An unrecognised keyword produces null rather than an exception.
        if (!YangKeyword.isKeyword(keyword)) {
            return null;
        }

        String name = statement.getArgument();
        Action element = null;
        try {
            // The factory chooses the model class from the keyword, and the cast assumes the
            // statement really is an action. Reflection failures are printed and leave element
            // null, which the check below turns into a null result. A ModelException is rethrown
            // with its error tag and description, plus this statement's line and column.
            element = (Action) ModelFactory.getModelInstance(env, keyword, name);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ModelException e) {
            throw new YangParserException(parserEnv, e.getErrorTag(), parserEnv.getCurLine(),
                    parserEnv.getCurColumn(), e.getDescription());
        }

        if (null == element) {
            return null;
        }

        // Every if-feature child is applied in order. A child with no argument is marked FAILED
        // and the loop continues. A feature that addIfFeature refuses is marked FAILED, and the
        // whole action is abandoned by returning null, before any later child is read.
        ArrayList<YangStatement> iffeatureStatements = statement.getChildren(YangKeyword.IFFEATURE
                .getKeyword());
        if (null != iffeatureStatements) {
            for (YangStatement iffeatureStatement : iffeatureStatements) {
                String ifFeature = iffeatureStatement.getArgument();
                if (null != ifFeature) {
                    boolean added = element.addIfFeature(iffeatureStatement.getArgument());
                    if (added) {
                        iffeatureStatement.getParserEnv().setStatus(ParseStatus.PARSED);
                    } else {
                        iffeatureStatement.getParserEnv().setStatus(ParseStatus.FAILED);
                        return null;
                    }
                } else {
                    iffeatureStatement.getParserEnv().setStatus(ParseStatus.FAILED);
                }
            }
        }

        // At most one status child is allowed, so a second one raises a duplicate error.
        // Status.getStatus maps the argument text to a Status value.
        ArrayList<YangStatement> statusStatements = statement.getChildren(YangKeyword.STATUS
                .getKeyword());
        if (null != statusStatements) {
            if (statusStatements.size() > 1) {
                throw new YangParserException(parserEnv, ErrTag.ERROR, parserEnv.getCurLine(),
                        parserEnv.getCurColumn(), "duplicate statement: status");
            } else {
                element.setStatus(Status.getStatus(statusStatements.get(0).getArgument()));
                statusStatements.get(0).getParserEnv().setStatus(ParseStatus.PARSED);
            }
        }

        // Description follows the same single-occurrence rule as status, and its argument is
        // stored unchanged.
        ArrayList<YangStatement> descriptionStatements = statement.getChildren(YangKeyword.DESCRIPTION
                .getKeyword());
        if (null != descriptionStatements) {
            if (descriptionStatements.size() > 1) {
                throw new YangParserException(parserEnv, ErrTag.ERROR, parserEnv.getCurLine(),
                        parserEnv.getCurColumn(), "duplicate statement: description");
            } else {
                element.setDescription(descriptionStatements.get(0).getArgument());
                descriptionStatements.get(0).getParserEnv().setStatus(ParseStatus.PARSED);
            }
        }

        // Reference likewise allows only one occurrence and stores its argument text as is.
        ArrayList<YangStatement> referenceStatements = statement.getChildren(YangKeyword.REFERENCE
                .getKeyword());
        if (null != referenceStatements) {
            if (referenceStatements.size() > 1) {
                throw new YangParserException(parserEnv, ErrTag.ERROR, parserEnv.getCurLine(),
                        parserEnv.getCurColumn(), "duplicate statement: reference");
            } else {
                element.setReference(referenceStatements.get(0).getArgument());
                referenceStatements.get(0).getParserEnv().setStatus(ParseStatus.PARSED);
            }
        }

        // Typedef and grouping may appear any number of times. The whole list is therefore passed
        // to ModelBuilder.readSubStatements with the action as parent, with no duplicate check
        // here.
        ArrayList<YangStatement> typedefStatements = statement.getChildren(YangKeyword.TYPEDEF
                .getKeyword());
        if (null != typedefStatements) {
            ModelBuilder.readSubStatements(element, typedefStatements);
        }

        ArrayList<YangStatement> groupingStatements = statement.getChildren(YangKeyword.GROUPING
                .getKeyword());
        if (null != groupingStatements) {
            ModelBuilder.readSubStatements(element, groupingStatements);
        }

        // Only one input is allowed. It is parsed by the generic ModelBuilder.parse under
        // element.newSubEnv(), an environment derived from the action, and is attached only when
        // the result is non-null. Otherwise the child is marked FAILED, but the action is still
        // returned.
        ArrayList<YangStatement> inputStatements = statement.getChildren(YangKeyword.INPUT
                .getKeyword());
        if (null != inputStatements) {
            if (inputStatements.size() > 1) {
                throw new YangParserException(parserEnv, ErrTag.ERROR, parserEnv.getCurLine(),
                        parserEnv.getCurColumn(), "duplicate statement: input");
            } else {
                Input input = (Input) ModelBuilder.parse(element.newSubEnv(), inputStatements.get(0));
                if (null != input) {
                    element.setInput(input);
                    inputStatements.get(0).getParserEnv().setStatus(ParseStatus.PARSED);
                } else {
                    inputStatements.get(0).getParserEnv().setStatus(ParseStatus.FAILED);
                }
            }
        }

        // Output is handled exactly like input: one occurrence, parsed in a sub-env of the action,
        // and attached only on a non-null result.
        ArrayList<YangStatement> outputStatements = statement.getChildren(YangKeyword.OUTPUT
                .getKeyword());
        if (null != outputStatements) {
            if (outputStatements.size() > 1) {
                throw new YangParserException(parserEnv, ErrTag.ERROR, parserEnv.getCurLine(),
                        parserEnv.getCurColumn(), "duplicate statement: output");
            } else {
                Output output = (Output) ModelBuilder.parse(element.newSubEnv(),
                        outputStatements.get(0));
                if (null != output) {
                    element.setOutput(output);
                    outputStatements.get(0).getParserEnv().setStatus(ParseStatus.PARSED);
                } else {
                    outputStatements.get(0).getParserEnv().setStatus(ParseStatus.FAILED);
                }
            }
        }

        // These two calls come after every keyword block has set its children's parse status.
        ModelBuilder.readUnknownStatements(element, statement);

        ModelBuilder.processUnParsedStatements(element, statement);
        return element;
    }
    
    /* (non-Javadoc)
     * @see com.huawei.vrp.yang.parser.builder.IModelBuilder#toYang(com.huawei.vrp.yang.model.ModelElement)
     */
    @Override
    public YangStatement toYang(ModelElement element) {
        // The cast assumes an Action. Child statements are added in the same order readYang reads
        // them.
        if (null == element) {
            return null;
        }
        
        Action action = (Action) element;
        YangStatement statement = new YangStatement(YangKeyword.ACTION.getKeyword(),action.getName());
        
        // If-features are written in their stored order, one child per feature.
        for(int i=0;i<action.getIfFeaturesNumber();i++){
            YangStatement iffeatureStatement = new YangStatement(YangKeyword.IFFEATURE.getKeyword(),action.getIfFeature(i));
            statement.addChild(iffeatureStatement);
        }
        
        Status actionStatus = action.getStatus();

        // Status is written only when it is set and is not CURRENT, because current is the YANG
        // default. An explicit "status current" is therefore dropped on a round trip.
        if (null != actionStatus && Status.CURRENT != actionStatus) {
            YangStatement statusStatement = new YangStatement(YangKeyword.STATUS.getKeyword(),action.getStatus().getStatus());
            statement.addChild(statusStatement);
        }
        
        // Description and reference are emitted only when ModelUtil.isNullString returns false for
        // them.
        if (!ModelUtil.isNullString(action.getDescription())) {
            YangStatement descriptionStatement = new YangStatement(YangKeyword.DESCRIPTION.getKeyword(),action.getDescription());
            statement.addChild(descriptionStatement);
        }
        
        if (!ModelUtil.isNullString(action.getReference())) {
            YangStatement referenceStatement = new YangStatement(YangKeyword.REFERENCE.getKeyword(),action.getReference());
            statement.addChild(referenceStatement);
        }
        
        // Each typedef and grouping is serialised by ModelBuilder.writeYang in index order, so
        // their relative order is kept.
        for (int i = 0; i < action.getTypedefsNumber(); i++) {
            Typedef typedefElement = action.getTypedef(i);
            YangStatement typedefStatement = ModelBuilder.writeYang(typedefElement);
            statement.addChild(typedefStatement);
        }
        
        for (int i = 0; i < action.getGroupingsNumber(); i++) {
            Grouping groupingElement = action.getGrouping(i);
            YangStatement groupingStatement = ModelBuilder.writeYang(groupingElement);
            statement.addChild(groupingStatement);
        }
        
        // Input and output are optional and are written only when present.
        if (null != action.getInput()) {
            YangStatement inputStatement = ModelBuilder.writeYang(action.getInput());
            statement.addChild(inputStatement);
        }
        if (null != action.getOutput()) {
            YangStatement outputStatement = ModelBuilder.writeYang(action.getOutput());
            statement.addChild(outputStatement);
        }
        return statement;
    }
    /**
     * Returns null for any input; toJson below does the same.
     */
    @Override
    public ModelElement readJson(Env env, JSONObject json) throws YangParserException {
        return null;
    }
    @Override
    public JSONObject toJson(ModelElement element) {
        return null;
    }
}
