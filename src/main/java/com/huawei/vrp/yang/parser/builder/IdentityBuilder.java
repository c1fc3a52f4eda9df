/*
 * Converts a YANG identity statement into an Identity model element and back into a statement
 * tree, and renders an identity as a small JSON node for display. Reading creates the element
 * through ModelFactory using the given Env. It then copies the optional base, description,
 * reference and status children into the element, rejects any of them that appears more than once,
 * and marks each consumed child on that child's own parser environment. Unknown and still unparsed
 * children are then handed to ModelBuilder. Writing visits the same four properties in the same
 * order and skips the absent ones.
 */
package com.huawei.vrp.yang.parser.builder;

import com.huawei.vrp.util.ErrTag;
import com.huawei.vrp.yang.YangKeyword;
import com.huawei.vrp.yang.YangStatement;
import com.huawei.vrp.yang.model.Identity;
import com.huawei.vrp.yang.model.ModelElement;
import com.huawei.vrp.yang.model.ModelException;
import com.huawei.vrp.yang.model.ModelFactory;
import com.huawei.vrp.yang.model.Status;
import com.huawei.vrp.yang.model.util.Env;
import com.huawei.vrp.yang.model.util.ModelUtil;
import com.huawei.vrp.yang.parser.YangParserEnv;
import com.huawei.vrp.yang.parser.YangParserEnv.ParseStatus;
import com.huawei.vrp.yang.parser.YangParserException;

import java.util.ArrayList;

import org.json.JSONObject;

public class IdentityBuilder implements IModelBuilder{

    /**
     * Returns null rather than throwing when the statement is null, when its keyword is not a YANG
     * keyword, or when the factory cannot instantiate the model class. Every error it does throw
     * is positioned at the identity statement's own current line and column, not at the offending
     * child.
     */
    @Override
    public ModelElement readYang(Env env, YangStatement stmt)
        throws YangParserException{
        if (null == stmt){
            return null;
        }
        if (null == env){
            // A fresh Env is substituted so ModelFactory always receives a non-null environment.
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
        Identity identity = null;
        try{
            // The factory is given the keyword and the statement argument. Reflection failures are
            // only printed, which leaves identity null so the method returns null below; a
            // ModelException is rethrown with its own error tag and description.
            identity = (Identity)ModelFactory.getModelInstance(env, keyword, name);
        }catch (InstantiationException e){
            e.printStackTrace();
        }catch (IllegalAccessException e){
            e.printStackTrace();
        }catch (ModelException e){
            throw new YangParserException(parserEnv, e.getErrorTag(), 
                    parserEnv.getCurLine(), parserEnv.getCurColumn(), 
                    e.getDescription());
        }
        if (null == identity){
            return null;
        }
        
       
        // base statements
        ArrayList<YangStatement> baseStmts = 
            stmt.getChildren(YangKeyword.BASE.getKeyword());
        // A null list means there is no base child. Only the first entry is read below, so a
        // second base is rejected rather than silently dropped.
        if (null != baseStmts){
            // base is a 0..1 statement
            if (baseStmts.size() > 1){
                throw new YangParserException(parserEnv, ErrTag.ERROR,
                        parserEnv.getCurLine(), parserEnv.getCurColumn(), 
                        "duplicate statement: base");
            }
            
            String arg = baseStmts.get(0).getArgument();
            // setBase reports whether the argument was accepted. A rejected base does not abort
            // reading; it only marks that child FAILED, and the remaining children are still
            // processed.
            boolean ret = identity.setBase(arg);
            if (ret){
                baseStmts.get(0).getParserEnv().setStatus(
                        ParseStatus.PARSED);
            }else{
                baseStmts.get(0).getParserEnv().setStatus(
                        ParseStatus.FAILED);
            }
        }
        
        // description statements
        ArrayList<YangStatement> descStmts = 
            stmt.getChildren(YangKeyword.DESCRIPTION.getKeyword());
        if (null != descStmts){
            // description is a 0..1 statement
            if (descStmts.size() > 1){
                throw new YangParserException(parserEnv, ErrTag.ERROR,
                        parserEnv.getCurLine(), parserEnv.getCurColumn(), 
                        "duplicate statement: description");
            }
 
            // Description and reference text is stored as given and the child is always marked
            // PARSED, since these setters return no result to check.
            identity.setDescription(descStmts.get(0).getArgument());
            descStmts.get(0).getParserEnv().setStatus(ParseStatus.PARSED);
        }
        
        // reference statements
        ArrayList<YangStatement> refStmts = 
            stmt.getChildren(YangKeyword.REFERENCE.getKeyword());
        if (null != refStmts){
            // reference is a 0..1 statement
            if (refStmts.size() > 1){
                throw new YangParserException(parserEnv, ErrTag.ERROR,
                        parserEnv.getCurLine(), parserEnv.getCurColumn(), 
                        "duplicate statement: reference");
            }

            identity.setReference(refStmts.get(0).getArgument());
            refStmts.get(0).getParserEnv().setStatus(ParseStatus.PARSED);
        }

        // status statements
        ArrayList<YangStatement> statusStmts = 
            stmt.getChildren(YangKeyword.STATUS.getKeyword());
        if (null != statusStmts){
            // status is a 0..1 statement
            if (statusStmts.size() > 1){
                throw new YangParserException(parserEnv, ErrTag.ERROR,
                        parserEnv.getCurLine(), parserEnv.getCurColumn(), 
                        "duplicate statement: status");
            }
            
            // The argument is first mapped through Status.getStatus, and the FAILED mark covers
            // whatever setStatus rejects from that mapping.
            boolean ret = identity.setStatus(
                    Status.getStatus(statusStmts.get(0).getArgument()));
            if (ret){
                statusStmts.get(0).getParserEnv().setStatus(
                        ParseStatus.PARSED);
            }else{
                statusStmts.get(0).getParserEnv().setStatus(
                        ParseStatus.FAILED);
            }
        }
        
        // read unknown statements
        ModelBuilder.readUnknownStatements(identity, stmt);
        
        // process unparsed statements
        ModelBuilder.processUnParsedStatements(identity, stmt);
        
        return identity;
    }

    /**
     * Emits children in the fixed order base, description, reference, status, whatever their order
     * in the source. Throws ClassCastException if the element is not an Identity.
     */
    @Override
    public YangStatement toYang(ModelElement e){
        if (e == null){
            return null;
        }
        
        YangStatement stmt = null;
        Identity identity = (Identity)e;
        stmt = new YangStatement(YangKeyword.IDENTITY.getKeyword(), 
                    identity.getName());
        if (!ModelUtil.isNullString(identity.getBase())){
            YangStatement baseStmt = new YangStatement(
                    YangKeyword.BASE.getKeyword(), identity.getBase());
            stmt.addChild(baseStmt);
        }
        if (!ModelUtil.isNullString(identity.getDescription())){
            YangStatement descStmt = new YangStatement(
                    YangKeyword.DESCRIPTION.getKeyword(), 
                    identity.getDescription());
            stmt.addChild(descStmt);
        }
        if (!ModelUtil.isNullString(identity.getReference())){
            YangStatement refStmt = new YangStatement(
                    YangKeyword.REFERENCE.getKeyword(), 
                    identity.getReference());
            stmt.addChild(refStmt);
        }
        
        // A status of CURRENT is left out, so an identity read with an explicit current status
        // comes back without a status child. For example, an identity with base set and status
        // CURRENT yields just the identity statement with one base child.
        if (null != identity.getStatus() 
                && Status.CURRENT != identity.getStatus()){
            YangStatement statusStmt = new YangStatement(
                    YangKeyword.STATUS.getKeyword(), 
                    identity.getStatus().getStatus());
            stmt.addChild(statusStmt);
        }

        return stmt;
    }

    @Override
    public ModelElement readJson(Env env, JSONObject jObject)
        throws YangParserException{
        return null;
    }

    /**
     * Builds a display node. Because org.json append wraps a new key's value in an array, the
     * result has the shape data: [ {title: [name], icon: [path], attr: [ {id: [element name]} ]}
     * ].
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
        // The icon path comes straight from the keyword, so if getKeyword returns identity the
        // path is images/identity.jpg.
        data.append("icon", "images/" + e.getKeyword() + ".jpg");
        
        JSONObject attr = new JSONObject();
        attr.append("id", ModelUtil.getElementName(e));
        data.append("attr", attr);
        
        return json;
    }
}
