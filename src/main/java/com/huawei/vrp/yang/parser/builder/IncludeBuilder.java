/*
 * Converts a YANG include statement into an Include model element and back, and renders an include
 * as a JSON display node. Reading creates the element through ModelFactory and copies at most one
 * revision-date child into it. It records on that child's parser environment whether the setter
 * accepted the date, then hands unknown and leftover children to ModelBuilder. Writing emits a
 * revision-date child only when one is present.
 */
package com.huawei.vrp.yang.parser.builder;

import com.huawei.vrp.util.ErrTag;
import com.huawei.vrp.yang.YangKeyword;
import com.huawei.vrp.yang.YangStatement;
import com.huawei.vrp.yang.model.Include;
import com.huawei.vrp.yang.model.ModelElement;
import com.huawei.vrp.yang.model.ModelException;
import com.huawei.vrp.yang.model.ModelFactory;
import com.huawei.vrp.yang.model.util.Env;
import com.huawei.vrp.yang.model.util.ModelUtil;
import com.huawei.vrp.yang.parser.YangParserEnv;
import com.huawei.vrp.yang.parser.YangParserEnv.ParseStatus;
import com.huawei.vrp.yang.parser.YangParserException;

import java.util.ArrayList;

import org.json.JSONObject;

public class IncludeBuilder implements IModelBuilder{

    /**
     * Returns null for a null statement, a non-YANG keyword or a reflection failure in the
     * factory. Only a null keyword, a ModelException and a duplicate revision-date throw, each
     * positioned at the include statement's own current line and column.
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
        Include include = null;
        try{
            // Reflection failures are printed and leave include null, so the check below returns
            // null. A ModelException is rethrown with its original error tag and description.
            include = (Include)ModelFactory.getModelInstance(env, keyword, name);
        }catch (InstantiationException e){
            e.printStackTrace();
        }catch (IllegalAccessException e){
            e.printStackTrace();
        }catch (ModelException e){
            throw new YangParserException(parserEnv, e.getErrorTag(), 
                    parserEnv.getCurLine(), parserEnv.getCurColumn(), 
                    e.getDescription());
        }
        
        if (null == include){
            return null;
        }
        
        // revision statement
        ArrayList<YangStatement> revStmts = 
            stmt.getChildren(YangKeyword.REVISIONDATE.getKeyword());
        // A null list means there is no revision-date. Only the first entry is read, so a second
        // one is rejected rather than ignored.
        if (null != revStmts){
            // revision-date is a 0..1 statement
            if (revStmts.size() > 1){
                throw new YangParserException(parserEnv, ErrTag.ERROR,
                        parserEnv.getCurLine(), parserEnv.getCurColumn(), 
                        "duplicate statement: revision-date");
            }
            
            // setRevisionDate reports acceptance. A rejected date marks the child FAILED, but
            // reading continues.
            boolean ret = include.setRevisionDate(revStmts.get(0).getArgument());
            if (ret){
                revStmts.get(0).getParserEnv().setStatus(ParseStatus.PARSED);
            }else{
                revStmts.get(0).getParserEnv().setStatus(ParseStatus.FAILED);
            }
        }
        
        // read unknown statements
        ModelBuilder.readUnknownStatements(include, stmt);
        
        // process unparsed statements
        ModelBuilder.processUnParsedStatements(include, stmt);
        
        return include;
    }

    /**
     * Throws ClassCastException for a non-Include element. With no revision date set, the result
     * is a bare include statement carrying only the name.
     */
    @Override
    public YangStatement toYang(ModelElement e){
        if (e == null){
            return null;
        }
        
        YangStatement stmt = null;
        Include include = (Include)e;
        stmt = new YangStatement(YangKeyword.INCLUDE.getKeyword(), 
                    include.getName());
        
        if (!ModelUtil.isNullString(include.getRevisionDate())){
            YangStatement revStmt = new YangStatement(
                    YangKeyword.REVISIONDATE.getKeyword(), 
                    include.getRevisionDate());
            stmt.addChild(revStmt);
        }
        
        return stmt;
    }

    @Override
    public ModelElement readJson(Env env, JSONObject jObject)
        throws YangParserException{
        return null;
    }

    /**
     * Each key is added with org.json append, which wraps a new key's value in an array, so title,
     * icon, attr and id each hold a one-element array. The icon path is images/ followed by the
     * keyword and .jpg.
     */
    @Override
    public JSONObject toJson(ModelElement e) {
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
        
        return json;
    }
}
