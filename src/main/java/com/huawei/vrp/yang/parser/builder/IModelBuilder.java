package com.huawei.vrp.yang.parser.builder;

import com.huawei.vrp.yang.YangStatement;
import com.huawei.vrp.yang.model.ModelElement;
import com.huawei.vrp.yang.model.util.Env;
import com.huawei.vrp.yang.parser.YangParserException;

import org.json.JSONObject;

/**
 * the conversion interface.
 */
public interface IModelBuilder
{
    /**
     * create the yang model element from the YangStatement
     */
    public ModelElement readYang(Env env, YangStatement statement) throws YangParserException;

    /**
     * create the YangStatement from the yang model element
     */
    public YangStatement toYang(ModelElement element);
    
    /**
     * create the yang model element from the JSONObject
     */
    public ModelElement readJson(Env env,JSONObject json) throws YangParserException;

    /**
     * create the JSONObject from the yang model element
     */
    public JSONObject toJson(ModelElement element);
}
