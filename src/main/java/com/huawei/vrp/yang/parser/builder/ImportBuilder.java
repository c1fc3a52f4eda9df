/*
 * Converts a YANG import statement into an Import model element and back, and renders an import as
 * a JSON display node. Reading requires exactly one prefix child and allows at most one
 * revision-date child. It copies each into the element and marks the consumed child on its parser
 * environment, then passes unknown and leftover children to ModelBuilder. Writing emits prefix and
 * then revision-date, each only when present.
 */
package com.huawei.vrp.yang.parser.builder;

import com.huawei.vrp.util.ErrTag;
import com.huawei.vrp.yang.YangKeyword;
import com.huawei.vrp.yang.YangStatement;
import com.huawei.vrp.yang.model.Import;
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

public class ImportBuilder implements IModelBuilder{

    /**
     * Returns null for a null statement, a non-YANG keyword or a reflection failure in the
     * factory. A missing or repeated prefix and a repeated revision-date throw, positioned at the
     * import statement's own current line and column.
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
        Import imp = null;
        try{
            // InstantiationException and IllegalAccessException are only printed, which leaves imp
            // null so the method returns null. A ModelException becomes a YangParserException with
            // the same tag and description.
            imp = (Import)ModelFactory.getModelInstance(env, keyword, name);
        }catch (InstantiationException e){
            e.printStackTrace();
        }catch (IllegalAccessException e){
            e.printStackTrace();
        }catch (ModelException e){
            throw new YangParserException(parserEnv, e.getErrorTag(), 
                    parserEnv.getCurLine(), parserEnv.getCurColumn(), 
                    e.getDescription());
        }
        
        if (null == imp){
            return null;
        }

        // prefix statements
        ArrayList<YangStatement> prefixStmts =
            stmt.getChildren(YangKeyword.PREFIX.getKeyword());
        // Prefix is the one mandatory child here. No prefix list means the import is rejected
        // outright, and more than one prefix is rejected because only the first would be read.
        if (null == prefixStmts){
            throw new YangParserException(parserEnv, ErrTag.ERROR, 
                    parserEnv.getCurLine(), parserEnv.getCurColumn(), 
                    "missing mandatory statement: prefix");
        }else{
            if (prefixStmts.size() > 1){
                throw new YangParserException(parserEnv, ErrTag.ERROR, 
                        parserEnv.getCurLine(), parserEnv.getCurColumn(), 
                        "duplicate statement: prefix");
            }
        }

        // The prefix is stored without a validity check and the child is always marked PARSED.
        // This differs from revision-date below, where the setter's result decides between PARSED
        // and FAILED.
        imp.setPrefix(prefixStmts.get(0).getArgument());
        prefixStmts.get(0).getParserEnv().setStatus(ParseStatus.PARSED);

        // revision statement
        ArrayList<YangStatement> revStmts = 
            stmt.getChildren(YangKeyword.REVISIONDATE.getKeyword());
        if (null != revStmts){
            // revision-date is a 0..1 statement
            if (revStmts.size() > 1){
                throw new YangParserException(parserEnv, ErrTag.ERROR,
                        parserEnv.getCurLine(), parserEnv.getCurColumn(), 
                        "duplicate statement: revision-date");
            }

            // A revision-date the setter rejects does not stop parsing; it only marks that child
            // FAILED.
            boolean ret = imp.setRevisionDate(revStmts.get(0).getArgument());
            if (ret){
                revStmts.get(0).getParserEnv().setStatus(ParseStatus.PARSED);
            }else{
                revStmts.get(0).getParserEnv().setStatus(ParseStatus.FAILED);
            }
        }
        
        // read unknown statements
        ModelBuilder.readUnknownStatements(imp, stmt);
        
        // process unparsed statements
        ModelBuilder.processUnParsedStatements(imp, stmt);
        
        return imp;
    }

    /**
     * Throws ClassCastException when the element is not an Import. A prefix that
     * ModelUtil.isNullString treats as absent is simply not written, so the output can lack the
     * prefix that readYang demands.
     */
    @Override
    public YangStatement toYang(ModelElement e){
        if (null == e){
            return null;
        }

        YangStatement stmt = null;
        Import imp = (Import) e;
        stmt =
            new YangStatement(YangKeyword.IMPORT.getKeyword(), imp.getName());
        if (!ModelUtil.isNullString(imp.getPrefix())){
            YangStatement prefixStmt =
                new YangStatement(YangKeyword.PREFIX.getKeyword(),
                    imp.getPrefix());
            stmt.addChild(prefixStmt);
        }
        if (!ModelUtil.isNullString(imp.getRevisionDate())){
            YangStatement revStmt =
                new YangStatement(YangKeyword.REVISIONDATE.getKeyword(),
                    imp.getRevisionDate());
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
     * Produces the shape data: [ {title: [name], icon: [images/ + keyword + .jpg], attr: [ {id:
     * [element name]} ]} ], because org.json append wraps each new key's value in an array.
     */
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
        
        return json;
    }

}
