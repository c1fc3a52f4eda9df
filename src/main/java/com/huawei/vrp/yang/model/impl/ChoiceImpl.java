/*
 * Models a YANG choice whose children, held in one DataDefEntity, are its cases, along with
 * optional mandatory, config and default settings. A default is accepted only when it names a case
 * currently held. validate checks that rule again, together with the rule that a mandatory choice
 * has no default. Schema building, name-conflict checks and data-son collection walk the cases in
 * order and delegate to each case.
 */
package com.huawei.vrp.yang.model.impl;

import com.huawei.vrp.util.ErrTag;
import com.huawei.vrp.yang.YangKeyword;
import com.huawei.vrp.yang.model.Case;
import com.huawei.vrp.yang.model.Choice;
import com.huawei.vrp.yang.model.DataDefElement;
import com.huawei.vrp.yang.model.MainModule;
import com.huawei.vrp.yang.model.ModelElement;
import com.huawei.vrp.yang.model.ModelException;
import com.huawei.vrp.yang.model.ModelFactory;
import com.huawei.vrp.yang.model.SchemaNode;
import com.huawei.vrp.yang.model.util.Env;
import com.huawei.vrp.yang.model.util.ErrorCode;
import com.huawei.vrp.yang.model.util.Message;
import com.huawei.vrp.yang.model.util.SchemaTreeType;
import com.huawei.vrp.yang.model.util.Validator;

import java.util.ArrayList;

/**
 * Yang模型choice元素实现
 *
 */
public class ChoiceImpl extends NodeImpl implements Choice, Cloneable {

    /**
     * 非关键语句mandatory-stmt
     */
    private Boolean mandatory;

    /**
     * 当前choice是否为配置节点
     */
    private Boolean config;

    /**
     * 非关键语句default-stmt
     */
    private String defaultValue;

    /**
     * choice语句下的所有data-def-stmt
     */
    private DataDefEntity datadefs = new DataDefEntity(this);

    public ChoiceImpl(Env env, String name) throws ModelException {
        super(env, name);
    }

    /**
     * A Boolean, so null means the statement was not given; validate treats null the same as
     * false.
     */
    public Boolean isMandatory() {
        return this.mandatory;
    }

    public void setMandatory(Boolean mandatory) {
        this.mandatory = mandatory;
    }

    public String getDefault() {
        return this.defaultValue;
    }

    /**
     * For example, with cases "a" and "b", "a" passes and "c" fails; with no cases every value
     * fails.
     */
    @Override
    public boolean checkDefaultValue(String defaultValue) {
        // 如果defaultValue不是choice下一个case名称，则视为无效
        if (0 == getCasesNumber()) {
            return false;
        }
        if (null == defaultValue) {
            return false;
        }
        if (null == getCase(defaultValue)) {
            return false;
        }
        return true;
    }

    /**
     * On a rejected value the previous default is kept and false is returned, so a default can
     * only be set after the named case has been added.
     */
    public boolean setDefault(String defaultValue) {
        if (!checkDefaultValue(defaultValue)) {
            return false;
        }

        this.defaultValue = defaultValue;
        return true;
    }

    public Validator validate() {
        Validator validator = new Validator();
        // 先处理自身属性，再处理内部结构
        Validator sValidator = super.validate();
        validator.copy(sValidator);

        int size = getCasesNumber();
        for (int i = 0; i < size; i++) {
            Case son = getCase(i);
            if (null != son) {
                Validator caseValidator = son.validate();
                validator.copy(caseValidator);
            }
        }
        // 如果设置了default值，则必须是case名称之一
        if (null != defaultValue) {
            // Rechecked here because a case may have been removed after setDefault accepted its
            // name.
            if (!checkDefaultValue(defaultValue)) {
                validator.setIsValid(false);
                Message message = new Message(this, ErrTag.ERROR,
                        ErrorCode.INVALID_DEFAULTVALUE);
                validator.addMsg(message);

            }
        }
        // 当mandatory为true时，不能指定default语句
        if (null != mandatory && mandatory) {
            // A mandatory choice with no default passes this check. With any default it gets
            // MANDATORY_HASDEFAULT, even when an INVALID_DEFAULTVALUE message was already added
            // above, so both can appear.
            if (null != defaultValue) {
                validator.setIsValid(false);
                Message message = new Message(this, ErrTag.ERROR,
                        ErrorCode.MANDATORY_HASDEFAULT);
                validator.addMsg(message);
            }
        }

        return validator;
    }

    @Override
    public void update() {
    }

    /**
     * Same shape as the case version: one node for the choice, whose sons are every node each case
     * returns, so case nodes sit between the choice node and the data nodes.
     */
    public ArrayList<SchemaNode> buildSchemaNodes(MainModule curModule,
            SchemaTreeType treeType) throws ModelException {
        ArrayList<SchemaNode> schemaNodes = new ArrayList<SchemaNode>();
        SchemaNode schemaNode = SchemaNodeImpl.getInstance(getName(), this);
        schemaNode.setNamespace(curModule.getNamespace());
        schemaNode.setCurModule(curModule);
        schemaNode.setTreeType(treeType);
        int caseSize = getCasesNumber();
        for (int i = 0; i < caseSize; i++) {
            Case c = getCase(i);
            if (null != c) {
                ArrayList<SchemaNode> schemaSonNodes = c.buildSchemaNodes(
                        curModule, treeType);
                for (SchemaNode son : schemaSonNodes) {
                    schemaNode.addSon(son);
                }
            }
        }
        schemaNodes.add(schemaNode);
        return schemaNodes;
    }

    public String getKeyword() {
        return YangKeyword.CHOICE.getKeyword();
    }

    @Override
    public boolean setKeyword(String keyword) {
        return true;
    }

    /**
     * Goes straight to the shared list without addCase's null handling, and getCase(int) later
     * casts every stored element to Case.
     */
    public boolean addDataDef(DataDefElement def) throws ModelException {
        return this.datadefs.addDataDef(def);
    }

    /**
     * Counts every stored element, whether added through addDataDef or addCase.
     */
    public int getCasesNumber() {
        return this.datadefs.getDataDefsNumber();
    }

    /**
     * Though declared to throw ModelException, factory failures are caught, printed and turned
     * into null. The case is not attached until addCase is called.
     */
    public Case createCase(String name) throws ModelException {
        if (null == name) {
            return null;
        }

        try {
            return (Case) ModelFactory.getModelInstance(newSubEnv(),
                    YangKeyword.CASE.getKeyword(), name);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ModelException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A null case returns true without storing anything.
     */
    public boolean addCase(Case c) throws ModelException {
        if (null == c) {
            // 对于null值不抛异常
            return true;
        }
        return this.datadefs.addDataDef(c);
    }

    public Case getCase(String name) {
        if (null == name) {
            return null;
        }
        return (Case) this.datadefs.getNode(name);
    }

    public Case getCase(int index) {
        return (Case) this.datadefs.getNodes().get(index);
    }

    public Case removeCase(String name) {
        if (null == name) {
            return null;
        }
        return (Case) this.datadefs.removeNode(name);
    }

    public Case removeCase(int index) {
        return (Case) this.datadefs.removeDataDef(index);
    }

    /**
     * 检测是否与choice自身、case及其后代同名冲突
     */
    @Override
    public ModelElement checkNameConflict(String name) {
        // Compares the choice's own name before any case, so a clash with the choice itself
        // returns this. Each case is then asked in order, and the first element any case reports
        // is returned.
        if (null == name) {
            return null;
        }
        if (getName().equals(name)) {
            return this;
        }
        int caseNumber = getCasesNumber();
        if (0 != caseNumber) {
            for (int i = 0; i < caseNumber; i++) {
                Case c = getCase(i);
                if (null != c) {
                    ModelElement element = c.checkNameConflict(name);
                    if (null != element) {
                        return element;
                    }
                }
            }
        }

        return null;
    }

    @Override
    public ArrayList<ModelElement> getDataSons() {
        // Cases themselves are not data sons: only their data sons are joined, in case order, and
        // null is returned when no case yields any.
        ArrayList<ModelElement> sons = null;

        int size = getCasesNumber();
        for (int i = 0; i < size; i++) {
            Case c = getCase(i);
            if (null != c) {
                ArrayList<ModelElement> csons = c.getDataSons();
                if (null != csons) {
                    if (null == sons) {
                        sons = new ArrayList<ModelElement>();
                    }
                    sons.addAll(csons);
                }
            }
        }

        return sons;
    }

    /**
     * Nullable like mandatory; the stored value is returned unchanged, and no value is taken from
     * a parent here.
     */
    @Override
    public Boolean isConfig() {
        return this.config;
    }

    @Override
    public void setConfig(Boolean config) {
        this.config = config;
    }

}
