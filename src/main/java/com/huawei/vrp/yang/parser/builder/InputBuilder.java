/*
 * Converts a YANG input statement into an Input model element and back, and renders an input with
 * its nested elements as a JSON tree. Reading creates the element through ModelFactory. It then
 * hands typedef children, grouping children and data-definition children (anyxml, container, leaf,
 * list, choice, leaf-list, uses) to ModelBuilder.readSubStatements in that order, before unknown
 * and leftover children are processed. Writing and JSON rendering recurse through ModelBuilder for
 * every typedef, grouping and data definition the Input holds, again in that order.
 */
package com.huawei.vrp.yang.parser.builder;

import com.huawei.vrp.util.ErrTag;
import com.huawei.vrp.yang.YangElement;
import com.huawei.vrp.yang.YangKeyword;
import com.huawei.vrp.yang.YangStatement;
import com.huawei.vrp.yang.model.DataDefElement;
import com.huawei.vrp.yang.model.Grouping;
import com.huawei.vrp.yang.model.Input;
import com.huawei.vrp.yang.model.ModelElement;
import com.huawei.vrp.yang.model.ModelException;
import com.huawei.vrp.yang.model.ModelFactory;
import com.huawei.vrp.yang.model.Typedef;
import com.huawei.vrp.yang.model.util.Env;
import com.huawei.vrp.yang.model.util.ModelUtil;
import com.huawei.vrp.yang.parser.YangParserEnv;
import com.huawei.vrp.yang.parser.YangParserException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class InputBuilder implements IModelBuilder{

    /**
     * Returns null for a null statement, a non-YANG keyword or a reflection failure in the
     * factory. A null keyword and a ModelException throw, positioned at the input statement's own
     * current line and column.
     */
    @Override
    public ModelElement readYang(Env env, YangStatement stmt)
        throws YangParserException{
        if (null == stmt){
            return null;
        }
        if (null == env){
            env = new Env();
        }
        
        // Current parser environment
        YangParserEnv parserEnv = stmt.getParserEnv();
        
        String keyword = stmt.getKeyword();
        if (null == keyword){
            throw new YangParserException(parserEnv, ErrTag.ERROR, 
                    parserEnv.getCurLine(), parserEnv.getCurColumn(),
                    "invalid yang statement");
        }
        
        // Check if this keyword is a yang keyword
        if (!YangKeyword.isKeyword(keyword)){
            return null;
        }
        
        // Create instance
        String name = stmt.getArgument();
        Input input = null;
        try{
            // InstantiationException and IllegalAccessException are only printed, which leaves
            // input null so the method returns null below.
            input = (Input)ModelFactory.getModelInstance(env, keyword, name);
        }catch (InstantiationException e){
            e.printStackTrace();
        }catch (IllegalAccessException e){
            e.printStackTrace();
        }catch (ModelException e){
            throw new YangParserException(parserEnv, e.getErrorTag(), 
                    parserEnv.getCurLine(), parserEnv.getCurColumn(), 
                    e.getDescription());
        }
        if (null == input){
            return null;
        }
       
        // typedef statements
        ArrayList<YangStatement> typedefStmts = 
            stmt.getChildren(YangKeyword.TYPEDEF.getKeyword());
        // Typedef and grouping may repeat, so the whole list goes to readSubStatements without a
        // duplicate check.
        if (null != typedefStmts){
            ModelBuilder.readSubStatements(input, typedefStmts);
        }
        
        // grouping statements
        ArrayList<YangStatement> groupingStmts = 
            stmt.getChildren(YangKeyword.GROUPING.getKeyword());
        if (null != groupingStmts){
            ModelBuilder.readSubStatements(input, groupingStmts);
        }
       
        // data definition statements
        ArrayList<YangStatement> dataDefStmts = null;
        // Data definitions are gathered by one scan over all children rather than by one
        // getChildren(keyword) call per keyword, so their relative source order is kept. The
        // instanceof test skips any child that is not a YangStatement.
        if (null != stmt.getChildren()){
            for (YangElement e : stmt.getChildren()){
                if (null != e && e instanceof YangStatement){
                    YangStatement childStmt = (YangStatement)e;
                    if (childStmt.getKeyword().equals(
                            YangKeyword.ANYXML.getKeyword()) || 
                            childStmt.getKeyword().equals(
                                    YangKeyword.CONTAINER.getKeyword()) || 
                            childStmt.getKeyword().equals(
                                    YangKeyword.LEAF.getKeyword()) || 
                            childStmt.getKeyword().equals(
                                    YangKeyword.LIST.getKeyword()) || 
                            childStmt.getKeyword().equals(
                                    YangKeyword.CHOICE.getKeyword()) || 
                            childStmt.getKeyword().equals(
                                    YangKeyword.LEAFLIST.getKeyword()) ||
                            childStmt.getKeyword().equals(
                                    YangKeyword.USES.getKeyword())){
                        // The list is created only on the first match, so readSubStatements is
                        // called only when at least one data definition exists. For example,
                        // children typedef, leaf, grouping, uses give the list [leaf, uses].
                        if (null == dataDefStmts){
                            dataDefStmts = new ArrayList<YangStatement>();
                        }
                        dataDefStmts.add(childStmt);
                    }
                }
            }
            
            if (null != dataDefStmts){
                ModelBuilder.readSubStatements(input, dataDefStmts);
            }
        }
        
        // read unknown statements
        ModelBuilder.readUnknownStatements(input, stmt);
        
        // process unparsed statements
        ModelBuilder.processUnParsedStatements(input, stmt);
        
        return input;
    }

    /**
     * Children are emitted typedefs first, then groupings, then data definitions, each in index
     * order. If the Input holds one typedef and two leaves, the typedef comes before both leaves
     * whatever their source order. Throws ClassCastException for a non-Input element.
     */
    @Override
    public YangStatement toYang(ModelElement e){
        if (null == e){
            return null;
        }

        Input input = (Input) e;
        YangStatement stmt =
            new YangStatement(YangKeyword.INPUT.getKeyword(), input.getName());
        
        for (int i = 0; i < input.getTypedefsNumber(); i++){
            Typedef typedef = input.getTypedef(i);
            YangStatement typedefStmt = ModelBuilder.writeYang(typedef);
            stmt.addChild(typedefStmt);
        }
        
        for (int i = 0; i < input.getGroupingsNumber(); i++){
            Grouping grouping = input.getGrouping(i);
            YangStatement groupingStmt = ModelBuilder.writeYang(grouping);
            stmt.addChild(groupingStmt);
        }
        

        for (int i = 0; i < input.getDataDefsNumber(); i++){
            DataDefElement dataDef = input.getDataDef(i);
            YangStatement dataDefStmt = ModelBuilder.writeYang(dataDef);
            stmt.addChild(dataDefStmt);
        }

        return stmt;
    }

    @Override
    public ModelElement readJson(Env env, JSONObject jObject)
        throws YangParserException{
        return null;
    }

    @Override
    public JSONObject toJson(ModelElement e){
        if (null == e){
            return null;
        }
        
        JSONObject json = new JSONObject();
        
        JSONObject data = new JSONObject();
        json.append("data", data);
        
        data.append("title", e.getName());
        data.append("icon", "images/" + e.getKeyword() + ".jpg");
        
        JSONObject attr = new JSONObject();
        attr.append("id", ModelUtil.getElementName(e));
        data.append("attr", attr);
        
        // All three loops share one JSONArray, which is attached under children on the first
        // entry. Append wraps it, so children holds a one-element array whose element is this
        // shared array, and later puts still show through it. With no nested elements, no children
        // key is added.
        JSONArray arr = null;
        Input input = (Input) e;

        // For example, one typedef, no groupings and two data definitions give a shared array of
        // three nodes with the typedef first, each node built by ModelBuilder.writeJson.
        for (int i = 0; i < input.getTypedefsNumber(); i++){
            Typedef typedef = input.getTypedef(i);
            JSONObject typedefJson = ModelBuilder.writeJson(typedef);
            if (null == arr){
                arr = new JSONArray();
                data.append("children", arr);
            }
            arr.put(typedefJson);
        }
        
        for (int i = 0; i < input.getGroupingsNumber(); i++){
            Grouping grouping = input.getGrouping(i);
            JSONObject groupingJson = ModelBuilder.writeJson(grouping);
            if (null == arr){
                arr = new JSONArray();
                data.append("children", arr);
            }
            arr.put(groupingJson);
        }
        
        for (int i = 0; i < input.getDataDefsNumber(); i++){
            DataDefElement dataDef = input.getDataDef(i);
            JSONObject dataDefJson = ModelBuilder.writeJson(dataDef);
            if (null == arr){
                arr = new JSONArray();
                data.append("children", arr);
            }
            arr.put(dataDefJson);
        }
        
        return json;
    }
}
