package com.huawei.vrp.yang.model;

import com.huawei.vrp.util.ErrTag;
import com.huawei.vrp.yang.parser.YangParserEnv;

/**
 *   模型异常
 *   构建或修改模型时出现的错误
 */
public class ModelException extends Exception
{

    /**
     * Severity of the error.
     */
    private ErrTag errorTag;

    /**
     * 出错的模型元素，toString 用它给出文件与行列位置
     */
    private ModelElement element;

    /**
     *  构造模型异常
     * @param tag          错误级别
     * @param element      出错的模型元素，可为null
     * @param description  错误描述
     */
    public ModelException(ErrTag tag, ModelElement element, String description)
    {
        super(description);
        this.errorTag = tag;
        this.element = element;
    }

    /**
     *  获取错误级别
     * @return   ErrTag
     */
    public ErrTag getErrorTag()
    {
        return errorTag;
    }

    /**
     *  获取错误描述，即异常消息
     * @return   String
     */
    public String getDescription()
    {
        return getMessage();
    }

    /**
     *  给用户看的文本，格式同 Message：有位置时先输出 "@文件 line:行 column:列"，再输出 "级别: 描述"
     * @return   String
     */
    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        if (null != element && null != element.getEnv() && null != element.getEnv().getParserEnv())
        {
            YangParserEnv parserEnv = element.getEnv().getParserEnv();
            sb.append("@" + parserEnv.getFilename() + " line:" + parserEnv.getCurLine()
                    + " column:" + parserEnv.getCurColumn() + "\n");
        }
        if (null != errorTag)
        {
            sb.append(errorTag.getFieldName() + ": ");
        }
        sb.append(getMessage());
        return sb.toString();
    }

}
