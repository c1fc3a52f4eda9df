/*
 * Turns an extension statement into a YangUnknown model element and back again. readYang accepts
 * only keywords that ModelUtil.isExtensionKeyword approves, creates the element from the keyword
 * and argument, and parses each statement child recursively through ModelBuilder.parse. toYang
 * rebuilds a statement from the element's keyword and name and appends each sub-element that
 * ModelBuilder.writeYang turns back into a statement.
 */
package com.huawei.vrp.yang.parser.builder;

import com.huawei.vrp.util.ErrTag;
import com.huawei.vrp.yang.YangElement;
import com.huawei.vrp.yang.YangStatement;
import com.huawei.vrp.yang.model.ModelElement;
import com.huawei.vrp.yang.model.ModelException;
import com.huawei.vrp.yang.model.ModelFactory;
import com.huawei.vrp.yang.model.YangUnknown;
import com.huawei.vrp.yang.model.util.Env;
import com.huawei.vrp.yang.model.util.ModelUtil;
import com.huawei.vrp.yang.parser.YangParserEnv;
import com.huawei.vrp.yang.parser.YangParserException;

import java.util.ArrayList;

import org.json.JSONObject;

public class YangUnknownBuilder implements IModelBuilder {

    /**
     * Returns null for a null statement, a non-extension keyword, or a factory that yields no
     * element. A missing keyword or a ModelException becomes a YangParserException at the parser's
     * current line and column.
     */
    @Override
    public ModelElement readYang(Env env, YangStatement ys) throws YangParserException {
        if (null == ys) {
            return null;
        }

        if (null == env) {
            env = new Env();
        }

        YangParserEnv parserEnv = ys.getParserEnv();
        String keyword = ys.getKeyword();
        if (null == keyword) {
            throw new YangParserException(parserEnv,
                    ErrTag.ERROR,
                    parserEnv.getCurLine(),
                    parserEnv.getCurColumn(),
                    "invalid yang statement");
        }

        // not extension statement
        if (!ModelUtil.isExtensionKeyword(keyword)) {
            return null;
        }

        // create a unknown model
        YangUnknown unknown = null;
        try {
            unknown = (YangUnknown) ModelFactory.getModelInstance(env, ys.getKeyword(), ys.getArgument());
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ModelException e) {
            throw new YangParserException(parserEnv,
                    e.getErrorTag(),
                    parserEnv.getCurLine(),
                    parserEnv.getCurColumn(),
                    e.getDescription());
        }

        if (null == unknown) {
            return null;
        }

        // deal with the sub statement
        ArrayList<YangElement> children = ys.getChildren();
        if (null != children) {
            // Null entries and elements that are not statements are skipped. Each statement child
            // gets its own newSubEnv() from this element, and the result of ModelBuilder.parse is
            // added as a sub-element in child order.
            for (YangElement e : children) {
                if (null == e || !(e instanceof YangStatement)) {
                    continue;
                }

                ModelElement child = ModelBuilder.parse(unknown.newSubEnv(), (YangStatement) e);

                unknown.addSubElement(child);
            }
        }

        return unknown;
    }

    /**
     * Expects a non-null YangUnknown and casts it directly.
     */
    @Override
    public YangStatement toYang(ModelElement element) {

        YangUnknown unknown = (YangUnknown) element;

        YangStatement ys = new YangStatement(unknown.getKeyword(), unknown.getName());

        if (0 != unknown.getSubElementsNumber()) {
            int size = unknown.getSubElementsNumber();

            // Sub-elements are visited by index, so the output keeps the order in which they were
            // added. Null sub-elements, and those writeYang does not turn into a statement, are
            // left out.
            for (int i = 0; i < size; i++) {
                ModelElement subElement = unknown.getSubElement(i);
                if (null != subElement) {
                    YangStatement child = ModelBuilder.writeYang(subElement);
                    if (null != child) {
                        ys.addChild(child);
                    }
                }
            }
        }

        return ys;
    }

    @Override
    public ModelElement readJson(Env context, JSONObject json) throws YangParserException {

        return null;
    }

    @Override
    public JSONObject toJson(ModelElement element) {
        return null;
    }
}
