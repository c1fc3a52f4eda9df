/*
 * Converts between a YANG rpc statement and an Rpc model object, in both directions. readYang
 * creates the Rpc through ModelFactory and copies its if-feature, status, description and
 * reference children. It hands typedef, grouping, input and output children to ModelBuilder, and
 * marks each handled child PARSED or FAILED on that child's own parser environment before
 * ModelBuilder deals with what is left. toYang turns the Rpc back into a statement tree whose
 * children always follow one fixed order. The two JSON methods return null.
 */
package com.huawei.vrp.yang.parser.builder;

import com.huawei.vrp.util.ErrTag;
import com.huawei.vrp.yang.YangKeyword;
import com.huawei.vrp.yang.YangStatement;
import com.huawei.vrp.yang.model.Grouping;
import com.huawei.vrp.yang.model.Input;
import com.huawei.vrp.yang.model.ModelElement;
import com.huawei.vrp.yang.model.ModelException;
import com.huawei.vrp.yang.model.ModelFactory;
import com.huawei.vrp.yang.model.Output;
import com.huawei.vrp.yang.model.Rpc;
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
 * 
 * RpcBuilder构建器，用来构建Rpc对象模型和从Rpc对象模型输出yang语句
 * 
 * 
 */
public class RpcBuilder implements IModelBuilder
{
  
  /**
   * 
   * 读取yang语句，构建rpc对象，并返回。
   * 
   * @param parentEnv
   *          父环境变量
   * @param statement
   *          yang语句
   * @return rpc的对象模型
   */
  @Override
  public ModelElement readYang(final Env parentEnv,
      final YangStatement statement) throws YangParserException
  {
    // A null statement yields null rather than an error, so callers must treat null as nothing
    // built.
    if (null == statement)
    {
      return null;
    }
    
    // Falling back to a fresh Env means the factory and the sub-environments below always get a
    // non-null environment.
    Env env = parentEnv;
    
    if (null == env)
    {
      env = new Env();
    }
    
    // This is the rpc statement's own parser environment, so every error thrown below,
    // duplicate-child errors included, reports the rpc statement's line and column, not the
    // repeated child's.
    YangParserEnv parserEnv = statement.getParserEnv();
    String keyword = statement.getKeyword();

    if(null == keyword)
    {
      throw new YangParserException(parserEnv,
          ErrTag.ERROR,
          parserEnv.getCurLine(),
          parserEnv.getCurColumn(),
          "invalid yang statement");
    }
    
    // keyword不能被yang语言模型识别
    if (!YangKeyword.isKeyword(keyword))
    {
      // A keyword the YANG keyword table does not know is skipped silently by returning null, not
      // raised as an error.
      return null;
    }
    
    String name = statement.getArgument();

    // 创建rpc对象.
    Rpc element = null;
    try
    {
      // ModelFactory picks the model class from the keyword, and the cast expects an Rpc; any
      // other class would throw ClassCastException here.
      element = (Rpc) ModelFactory.getModelInstance(env, keyword, name);
    }
    catch (InstantiationException e)
    {
      // Reflection failures are only printed; element stays null and the null check below returns
      // null.
      e.printStackTrace();
    }
    catch (IllegalAccessException e)
    {
      e.printStackTrace();
    }
    catch (ModelException e)
    {
      // A ModelException is rethrown as a parse error that keeps its error tag and description.
      throw new YangParserException(parserEnv, e.getErrorTag(),
          parserEnv.getCurLine(), parserEnv.getCurColumn(), e.getDescription());
    }

    if (null == element)
    {
      return null;
    }

    ArrayList<YangStatement> iffeatureStatements = statement
        .getChildren(YangKeyword.IFFEATURE.getKeyword());
    if (null != iffeatureStatements)
    {
      // If-features are added in document order, and only children whose argument is non-null go
      // to the Rpc.
      for (YangStatement iffeatureStatement : iffeatureStatements)
      {
        String ifFeature = iffeatureStatement.getArgument();
        if (null != ifFeature)
        {
          // A rejected if-feature aborts the whole rpc: that child is marked FAILED, null is
          // returned, and no later child is processed.
          boolean added = element.addIfFeature(iffeatureStatement
              .getArgument());
          if(added)
          {
            iffeatureStatement.getParserEnv().setStatus(ParseStatus.PARSED);
          }
          else
          {
            iffeatureStatement.getParserEnv().setStatus(ParseStatus.FAILED);
            return null;
          }
        }
        else
        {
          // An if-feature with no argument is marked FAILED but does not stop the loop or the rpc.
          iffeatureStatement.getParserEnv().setStatus(ParseStatus.FAILED);
        }
      }

    }

    // status 子statement。
    ArrayList<YangStatement> statusStatements = statement
        .getChildren(YangKeyword.STATUS.getKeyword());
    if (null != statusStatements)
    {
      // Status may appear at most once; two status children raise an error before either is
      // applied.
      if(statusStatements.size() > 1)
      {
        throw new YangParserException(parserEnv,
            ErrTag.ERROR,
            parserEnv.getCurLine(),
            parserEnv.getCurColumn(),
            "duplicate statement: status");
      }
      
      // The single status argument goes through Status.getStatus, and the child is then marked
      // PARSED.
      element.setStatus(Status.getStatus(statusStatements
          .get(0).getArgument()));
      statusStatements.get(0).getParserEnv().setStatus(ParseStatus.PARSED);
    }

    // description子statement
    ArrayList<YangStatement> descriptionStatements = statement
        .getChildren(YangKeyword.DESCRIPTION.getKeyword());
    if (null != descriptionStatements)
    {
      // Description follows the same at-most-once rule as status, and its argument text is stored
      // as given.
      if(descriptionStatements.size() > 1)
      {
        throw new YangParserException(parserEnv,
            ErrTag.ERROR,
            parserEnv.getCurLine(),
            parserEnv.getCurColumn(),
            "duplicate statement: description");
      }
      element.setDescription(descriptionStatements
          .get(0).getArgument());
      descriptionStatements.get(0).getParserEnv().setStatus(ParseStatus.PARSED);
    }

    // reference子statement
    ArrayList<YangStatement> referenceStatements = statement
        .getChildren(YangKeyword.REFERENCE.getKeyword());
    if (null != referenceStatements)
    {
      // Reference follows the same at-most-once rule, and its argument text is stored as given.
      if(referenceStatements.size() > 1)
      {
        throw new YangParserException(parserEnv,
            ErrTag.ERROR,
            parserEnv.getCurLine(),
            parserEnv.getCurColumn(),
            "duplicate statement: reference");
      }
      element.setReference(referenceStatements
          .get(0).getArgument());
      referenceStatements.get(0).getParserEnv().setStatus(ParseStatus.PARSED);
    }

    // typedef and grouping statements
    ArrayList<YangStatement> typedefStatements = statement
        .getChildren(YangKeyword.TYPEDEF.getKeyword());
    if (null != typedefStatements)
    {
      // Typedef children go to ModelBuilder with the rpc as their owner; their parse status is not
      // set in this method.
      ModelBuilder.readSubStatements(element, typedefStatements);
    }
    
    ArrayList<YangStatement> groupingStatements = statement
        .getChildren(YangKeyword.GROUPING.getKeyword());
    if (null != groupingStatements)
    {
      // Grouping children are handled the same way as typedefs.
      ModelBuilder.readSubStatements(element, groupingStatements);
    }

    // input and output statements
    ArrayList<YangStatement> inputStatements = statement
        .getChildren(YangKeyword.INPUT.getKeyword());
    if (null != inputStatements)
    {
      if(inputStatements.size() > 1)
      {
        throw new YangParserException(parserEnv,
            ErrTag.ERROR,
            parserEnv.getCurLine(),
            parserEnv.getCurColumn(),
            "duplicate statement: input");
      }
      
      // Input is parsed in a sub-environment made from the rpc by newSubEnv, not in the parent
      // env. A null result marks the input FAILED, and the rpc is still returned without an input.
      Input input = (Input) ModelBuilder.parse(element.newSubEnv(),
          inputStatements.get(0));
      if (null != input)
      {
        element.setInput(input);
        inputStatements.get(0).getParserEnv().setStatus(
            ParseStatus.PARSED);
      }
      else
      {
        inputStatements.get(0).getParserEnv().setStatus(
            ParseStatus.FAILED);
      }
    }

    ArrayList<YangStatement> outputStatements = statement
        .getChildren(YangKeyword.OUTPUT.getKeyword());
    if (null != outputStatements)
    {
      if(outputStatements.size() > 1)
      {
        throw new YangParserException(parserEnv,
            ErrTag.ERROR,
            parserEnv.getCurLine(),
            parserEnv.getCurColumn(),
            "duplicate statement: output");
      }
      
      // Output is handled like input: at most one, its own sub-environment from the rpc, and
      // FAILED on a null result without stopping the rpc.
      Output output = (Output) ModelBuilder.parse(
          element.newSubEnv(), outputStatements.get(0));
      if (null != output)
      {
        element.setOutput(output);
        outputStatements.get(0).getParserEnv().setStatus(
            ParseStatus.PARSED);
      }
      else
      {
        outputStatements.get(0).getParserEnv().setStatus(
            ParseStatus.FAILED);
      }
    }

    // 其他不认识的子statement
    ModelBuilder.readUnknownStatements(element, statement);
    
    //检测是否还有未被认识的子statement
    ModelBuilder.processUnParsedStatements(element, statement);
    
    // The rpc is returned only after ModelBuilder has handled the unknown and leftover children,
    // which runs last so it sees every PARSED and FAILED mark set above.
    return element;
  }

  /**
   * 
   * 输出rpc的yang语句
   * 
   * @param element
   *          rpc对象
   * @return rpc的yang语句
   */
  @Override
  public YangStatement toYang(final ModelElement element)
  {
    // A null element gives a null statement.
    if (null == element)
    {
      return null;
    }

    // The cast requires an Rpc; passing any other ModelElement throws ClassCastException.
    Rpc rpc = (Rpc) element;
    // The argument is the rpc name, and children are added in this order: if-feature, status,
    // description, reference, typedef, grouping, input, output.
    YangStatement statement = new YangStatement(YangKeyword.RPC.getKeyword(),
        rpc.getName());

    // if-feature
    for (int i = 0; i < rpc.getIfFeaturesNumber(); i++)
    {
      YangStatement iffeatureStatement = new YangStatement(
          YangKeyword.IFFEATURE.getKeyword(), rpc.getIfFeature(i));
      statement.addChild(iffeatureStatement);
    }

    // status - optional, default: current
    Status rpcStatus = rpc.getStatus();
    // Status is written only when it is set and is not CURRENT, since current is the default, so a
    // CURRENT or null status adds no child.
    if ((null != rpcStatus) && (Status.CURRENT != rpcStatus))
    {
      YangStatement statusStatement = new YangStatement(
          YangKeyword.STATUS.getKeyword(), rpc.getStatus().getStatus());
      statement.addChild(statusStatement);
    }

    // description - optional
    if (!ModelUtil.isNullString(rpc.getDescription()))
    {
      // Description and reference are emitted only when ModelUtil.isNullString rejects their
      // value, so an unset text adds no child.
      YangStatement descriptionStatement = new YangStatement(
          YangKeyword.DESCRIPTION.getKeyword(), rpc.getDescription());
      statement.addChild(descriptionStatement);
    }

    // reference - optional
    if (!ModelUtil.isNullString(rpc.getReference()))
    {
      YangStatement referenceStatement = new YangStatement(
          YangKeyword.REFERENCE.getKeyword(), rpc.getReference());
      statement.addChild(referenceStatement);
    }

    // typedef
    for (int i = 0; i < rpc.getTypedefsNumber(); i++)
    {
      Typedef typedefElement = rpc.getTypedef(i);
      // Typedefs and then groupings are serialised by ModelBuilder in index order, which keeps the
      // order they were read in.
      YangStatement typedefStatement = ModelBuilder.writeYang(typedefElement);
      statement.addChild(typedefStatement);
    }

    // grouping
    for (int i = 0; i < rpc.getGroupingsNumber(); i++)
    {
      Grouping groupingElement = rpc.getGrouping(i);
      YangStatement groupingStatement = ModelBuilder.writeYang(groupingElement);
      statement.addChild(groupingStatement);
    }

    // Input
    if (null != rpc.getInput())
    {
      // Input and output come last, each written only when the Rpc holds one.
      YangStatement inputStatement = ModelBuilder.writeYang(rpc.getInput());
      statement.addChild(inputStatement);
    }

    // Output
    if (null != rpc.getOutput())
    {
      YangStatement outputStatement = ModelBuilder.writeYang(rpc.getOutput());
      statement.addChild(outputStatement);
    }

    return statement;
  }

  @Override
  public ModelElement readJson(final Env parentEnv, final JSONObject json)
      throws YangParserException
  {
    return null;
  }

  @Override
  public JSONObject toJson(final ModelElement element)
  {
    return null;
  }

}
