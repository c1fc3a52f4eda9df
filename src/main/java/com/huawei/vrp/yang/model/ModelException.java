package com.huawei.vrp.yang.model;

import com.huawei.vrp.util.ErrTag;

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
     *  构造模型异常
     * @param tag          错误级别
     * @param element      出错的模型元素，可为null（不保存，无调用者读取）
     * @param description  错误描述
     */
    public ModelException(ErrTag tag, ModelElement element, String description)
    {
        super(description);
        this.errorTag = tag;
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

}
