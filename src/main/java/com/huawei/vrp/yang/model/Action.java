package com.huawei.vrp.yang.model;

/**
 *  动作（action），结构与Rpc相同，但不是Rpc
 */

public interface Action extends Entity, IfFeatureSupport, TypedefContainer,
        GroupingDefContainer, SchemaNodeSupport
{

    /**
     * 创建Input
     * @return Input
     * @throws ModelException 模型异常
     */
    Input createInput() throws ModelException;

    /**
     * 获取Input
     * @return Input
     */
    Input getInput();

    /**
     * 设置Input
     * @param pInput Input
     */
    void setInput(Input pInput);

    /**
     * 创建Output
     * @return Output
     * @throws ModelException 模型异常
     */
    Output createOutput() throws ModelException;

    /**
     * 获取Output
     * @return Output
     */
    Output getOutput();

    /**
     * 设置Output
     * @param pOutput Output
     */
    void setOutput(Output pOutput);

}
