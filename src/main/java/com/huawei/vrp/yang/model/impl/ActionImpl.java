package com.huawei.vrp.yang.model.impl;

import com.huawei.vrp.yang.YangKeyword;
import com.huawei.vrp.yang.model.Action;
import com.huawei.vrp.yang.model.Grouping;
import com.huawei.vrp.yang.model.Input;
import com.huawei.vrp.yang.model.MainModule;
import com.huawei.vrp.yang.model.ModelException;
import com.huawei.vrp.yang.model.ModelFactory;
import com.huawei.vrp.yang.model.Module;
import com.huawei.vrp.yang.model.Output;
import com.huawei.vrp.yang.model.SchemaNode;
import com.huawei.vrp.yang.model.SchemaNodeSupport;
import com.huawei.vrp.yang.model.Typedef;
import com.huawei.vrp.yang.model.util.Env;
import com.huawei.vrp.yang.model.util.SchemaTreeType;
import com.huawei.vrp.yang.model.util.Validator;

import java.util.ArrayList;

/**
 * Model of an action statement. It has the same shape as an RPC but is not an Rpc, so that
 * SchemaNodeImpl.getInstance builds a SchemaActionImpl for it. The if-feature list is created
 * only when first needed, so a null list reads as empty.
 */
public class ActionImpl extends EntityImpl implements Action {
    private ArrayList<String> ifFeatures;

    private TypeDefSupportImpl typedefs;
    private GroupingSupportImpl groupings;
    private Input input;
    private Output output;

    public ActionImpl(Env env, String name) throws ModelException {
        super(env, name);
        typedefs = new TypeDefSupportImpl(this);
        groupings = new GroupingSupportImpl(this);
    }

    @Override
    public int getGroupingsNumber() {
        return groupings.getGroupingsNumber();
    }

    @Override
    public Grouping createGrouping(String name) {
        return groupings.createGrouping(name);
    }

    @Override
    public boolean addGrouping(Grouping grouping) {
        return groupings.addGrouping(grouping);
    }

    @Override
    public Grouping getGrouping(int index) {
        return groupings.getGrouping(index);
    }

    @Override
    public Grouping getGrouping(String name) {
        return groupings.getGrouping(name);
    }

    @Override
    public Grouping removeGrouping(int index) {
        return groupings.removeGrouping(index);
    }

    @Override
    public Grouping removeGrouping(String name) {
        return groupings.removeGrouping(name);
    }

    @Override
    public int getTypedefsNumber() {
        return typedefs.getTypedefsNumber();
    }

    @Override
    public Typedef createTypedef(String name) {
        return typedefs.createTypedef(name);
    }

    @Override
    public boolean addTypedef(Typedef def) {
        return typedefs.addTypedef(def);
    }

    @Override
    public Typedef getTypedef(int index) {
        return typedefs.getTypedef(index);
    }

    @Override
    public Typedef getTypedef(String defName) {
        return typedefs.getTypedef(defName);
    }

    @Override
    public Typedef removeTypedef(int index) {
        return typedefs.removeTypedef(index);
    }

    @Override
    public Typedef removeTypedef(String defName) {
        return typedefs.removeTypedef(defName);
    }

    /**
     * The input is built in a new sub-environment of this action but is not attached. Call
     * setInput to store it. Reflection failures are printed and give null.
     */
    @Override
    public Input createInput() throws ModelException {
        try {
            return (Input) ModelFactory.getModelInstance(newSubEnv(),
                    YangKeyword.INPUT.getKeyword(), null);
        } catch (InstantiationException | IllegalAccessException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public Input getInput() {
        return input;
    }

    @Override
    public void setInput(Input input) {
        this.input = input;
    }

    /**
     * Like createInput: the output is built but not stored until setOutput is called.
     */
    @Override
    public Output createOutput() throws ModelException {
        try {
            return (Output) ModelFactory.getModelInstance(newSubEnv(),
                    YangKeyword.OUTPUT.getKeyword(), null);
        } catch (InstantiationException | IllegalAccessException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public Output getOutput() {
        return output;
    }

    @Override
    public void setOutput(Output output) {
        this.output = output;
    }

    @Override
    public void update() {

    }

    @Override
    public String getKeyword() {
        return YangKeyword.ACTION.getKeyword();
    }

    /**
     * The keyword is fixed to the action keyword, so the argument is ignored and true is always
     * returned.
     */
    @Override
    public boolean setKeyword(String keyword) {
        return true;
    }

    /**
     * Accepts "name", looked up in the current module, or "prefix:name", looked up in every module
     * imported under that prefix. Anything with more or fewer parts, or no current module, gives
     * false.
     */
    @Override
    public boolean checkIfFeature(String feature) {
        if (null == feature) {
            return false;
        }

        Module curModule = getEnv().getCurModule();
        if (null == curModule) {
            return false;
        }

        if (!feature.contains(":")) {
            return null != curModule.getFeature(feature);
        }

        String[] strs = feature.split(":");
        if (strs.length != 2) {
            return false;
        }

        ArrayList<Module> impModules = curModule.getModulesByPrefix(strs[0]);
        if (null == impModules) {
            return false;
        }
        for (Module module : impModules) {
            if (null != module.getFeature(strs[1])) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean addIfFeature(String feature) {
        // Only features that resolve at the time of adding are recorded.
        if (!checkIfFeature(feature)) {
            return false;
        }

        if (null == ifFeatures) {
            ifFeatures = new ArrayList<String>(1);
        }
        return ifFeatures.add(feature);
    }

    @Override
    public String getIfFeature(int index) {
        if (null == ifFeatures) {
            return null;
        }
        return ifFeatures.get(index);
    }

    @Override
    public String removeIfFeature(int index) {
        if (null == ifFeatures) {
            return null;
        }
        return ifFeatures.remove(index);
    }

    @Override
    public int getIfFeaturesNumber() {
        if (null == ifFeatures) {
            return 0;
        }
        return ifFeatures.size();
    }

    @Override
    public Validator validate() {
        // Findings are collected in this order: inherited checks first, then typedefs, groupings,
        // input and output.
        Validator validator = new Validator();
        validator.copy(super.validate());
        validator.copy(typedefs.validate(this));
        validator.copy(groupings.validate(this));

        if (null != input) {
            validator.copy(input.validate());
        }

        if (null != output) {
            validator.copy(output.validate());
        }
        return validator;
    }

    /**
     * Always returns a list with one node for the action. The nodes built from input and output
     * become direct sons of it, and null entries are skipped.
     */
    @Override
    public ArrayList<SchemaNode> buildSchemaNodes(MainModule curModule, SchemaTreeType treeType)
            throws ModelException {
        ArrayList<SchemaNode> nodes = new ArrayList<SchemaNode>();
        SchemaNode node = SchemaNodeImpl.getInstance(getName(), this);
        node.setNamespace(curModule.getNamespace());
        node.setCurModule(curModule);
        // The tree type is always RPCTREE, whatever treeType is passed in. Input and output are
        // built with RPCTREE too.
        node.setTreeType(SchemaTreeType.RPCTREE);
        for (SchemaNodeSupport part : new SchemaNodeSupport[] {input, output}) {
            if (null == part) {
                continue;
            }
            ArrayList<SchemaNode> sons = part.buildSchemaNodes(curModule, SchemaTreeType.RPCTREE);
            if (null == sons) {
                continue;
            }
            for (SchemaNode son : sons) {
                if (null != son) {
                    node.addSon(son);
                }
            }
        }
        nodes.add(node);
        return nodes;
    }
}
