package com.huawei.vrp.yang.model;

/**
 * Rpc is not a DataDefContainer, so its data sits under its single Input and single Output. The
 * set methods replace them, and the create methods build them.
 */
public interface Rpc extends Entity, IfFeatureSupport, TypedefContainer,
        GroupingDefContainer, SchemaNodeSupport
{

    /**
     * 创建Input
     * @return Input
     * @throws ModelException ModelException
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
     * @throws ModelException ModelException
     */
    Output createOutput() throws ModelException;

    /**
     * 获取Output
     * @return Output
     */
    Output getOutput();

    /**
     * 设置Output
     *  @param pOutput Output
     */
    void setOutput(Output pOutput);

}
