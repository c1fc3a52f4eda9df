/*
 * Converts between one YANG statement and a SimpleElement, a generic element that carries a
 * keyword and an argument. readYang applies the same null and keyword guards as the other builders
 * and lets ModelFactory create the element; it reads no children and sets no parse status. toYang
 * rebuilds a single statement from the keyword and name.
 */
package com.huawei.vrp.yang.parser.builder;

import com.huawei.vrp.util.ErrTag;
import com.huawei.vrp.yang.YangKeyword;
import com.huawei.vrp.yang.YangStatement;
import com.huawei.vrp.yang.model.ModelElement;
import com.huawei.vrp.yang.model.ModelException;
import com.huawei.vrp.yang.model.ModelFactory;
import com.huawei.vrp.yang.model.SimpleElement;
import com.huawei.vrp.yang.model.util.Env;
import com.huawei.vrp.yang.parser.YangParserEnv;
import com.huawei.vrp.yang.parser.YangParserException;

import org.json.JSONObject;

/**
 * 
 * yang模型元素转出为yang语句和把yang语句读取为模型元素。
 * 
 * 
 */
public class SimpleElementBuilder implements IModelBuilder
{

  /**
   * 
   * 处理一条YangStatement，并返回对应的模型对象。
   * 
   * @param parentEnv
   *          父环境变量。
   * @param statement
   *          单条yang语句(单条statement，而不是整个yang文件)。
   * @return 处理该yang语句后得到的模型对象。
   * @throws YangParserException 解析遇到错误。
   */
  @Override
  public ModelElement readYang(final Env parentEnv, final YangStatement statement)
      throws YangParserException
  {
    // A null statement yields null.
    if (null == statement)
    {
      return null;
    }
    
    Env env = parentEnv;
    if (null == env)
    {
      // A fresh Env keeps the factory call below from receiving null.
      env = new Env();
    }
    
    YangParserEnv parserEnv = statement.getParserEnv();
    String keyword = statement.getKeyword();

    if(null == keyword)
    {
      // A statement with no keyword is a hard parse error at its own position.
      throw new YangParserException(parserEnv,
          ErrTag.ERROR,
          parserEnv.getCurLine(),
          parserEnv.getCurColumn(),
          "invalid yang statement");
    }
    
    // keyword不能被yang语言模型识别
    if (!YangKeyword.isKeyword(keyword))
    {
      // An unrecognised keyword is skipped by returning null.
      return null;
    }
    
    SimpleElement element = null;
    
    // The factory picks the class by keyword, and the cast fails with ClassCastException if that
    // class is not SimpleElement.
    try
    {
      /*
       * 创建对应的模型元素(SimpleElement)。 SimpleElement类似yang
       * 语句的一个中立工具类，它并不代表具体的某个YangKeyword，但从该工具类可以读取语句的所有信息
       * yangKeyword、argument以及所有子语句。
       */
      element = (SimpleElement) ModelFactory.getModelInstance(env,
          statement.getKeyword(), statement.getArgument());
    }
    catch (InstantiationException e)
    {
      // Reflection failures are only printed and leave element null, so null is returned.
      e.printStackTrace();
    }
    catch (IllegalAccessException e)
    {
      e.printStackTrace();
    }
    catch (ModelException e)
    {
      // A ModelException becomes a parse error that keeps its tag and description.
      throw new YangParserException(parserEnv, e.getErrorTag(),
          parserEnv.getCurLine(), parserEnv.getCurColumn(), e.getDescription());
    }
    
    return element;
  }

  /**
   * 
   * 把一个模型元素，翻译成一条yang语句(单条statement，而不是整个yang文件)。
   * 
   * @param element SimpleElement类型的模型元素。
   * @return 单条yang语句(单条statement，而不是整个yang文件)。
   */
  @Override
  public YangStatement toYang(final ModelElement element)
  {
    if (element == null)
    {
      return null;
    }
    
    SimpleElement simpleElement = (SimpleElement) element;
    // No children are added, so the result is a single statement built only from keyword and name.
    return new YangStatement(simpleElement.getKeyword(),
        simpleElement.getName());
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
