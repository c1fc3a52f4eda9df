/*
 * Converts a YANG must statement to a Must model object and back. readYang checks the keyword and
 * has ModelFactory build the Must from the statement's argument. It then copies at most one each
 * of error-message, error-app-tag, description and reference, and ends with the two ModelBuilder
 * passes over the remaining children. toYang rebuilds the must statement from the Must, adding
 * only substatements whose text is non-empty.
 */
package com.huawei.vrp.yang.parser.builder;

import com.huawei.vrp.util.ErrTag;
import com.huawei.vrp.yang.YangKeyword;
import com.huawei.vrp.yang.YangStatement;
import com.huawei.vrp.yang.model.ModelElement;
import com.huawei.vrp.yang.model.ModelException;
import com.huawei.vrp.yang.model.ModelFactory;
import com.huawei.vrp.yang.model.Must;
import com.huawei.vrp.yang.model.util.Env;
import com.huawei.vrp.yang.model.util.ModelUtil;
import com.huawei.vrp.yang.parser.YangParserEnv;
import com.huawei.vrp.yang.parser.YangParserEnv.ParseStatus;
import com.huawei.vrp.yang.parser.YangParserException;

import java.util.ArrayList;

import org.json.JSONObject;

public class MustBuilder implements IModelBuilder {

	/**
	 * Returns null for a null statement, for a keyword YangKeyword.isKeyword rejects, or when the
	 * factory yields no object. A null keyword or a factory ModelException becomes a
	 * YangParserException at the parser env's current line and column. A null env is replaced by a
	 * fresh Env before the factory call.
	 */
	@Override
	public ModelElement readYang(Env env, YangStatement statement) throws YangParserException {
		if (null == statement) {
			return null;
		}
		if (null == env) {
			env = new Env();
		}
		YangParserEnv parserEnv = statement.getParserEnv();
		String keyword = statement.getKeyword();
		if (null == keyword) {
			throw new YangParserException(parserEnv, ErrTag.ERROR, parserEnv.getCurLine(),
					parserEnv.getCurColumn(), "invalid yang statement");
		}
		if (false == YangKeyword.isKeyword(keyword)) {
			return null;
		} 
		String name = statement.getArgument();
		Must element = null;
		try {
			// The factory creates the object for this keyword and argument, and the cast expects a
			// Must. InstantiationException and IllegalAccessException are only printed, which
			// leaves element null so the check below returns null.
			element = (Must)ModelFactory.getModelInstance(env, keyword, name);
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (ModelException e) {
			throw new YangParserException(parserEnv, e.getErrorTag(), parserEnv.getCurLine(), 
					parserEnv.getCurColumn(), e.getDescription());
		}
		if (null == element) {
			return null;
		}
		{
			// Each of the four blocks allows at most one child of its keyword. For example, two
			// error-message children throw "duplicate statement: error-message" before anything is
			// set. Exactly one child has its argument copied and its own parser env marked PARSED.
			// With no child the field is left unset.
			ArrayList<YangStatement> statements = statement.getChildren(YangKeyword.ERRORMESSAGE.getKeyword());
			if (null != statements) {
				if (statements.size() > 1) {
					throw new YangParserException(parserEnv, ErrTag.ERROR, parserEnv.getCurLine(),
							parserEnv.getCurColumn(), "duplicate statement: error-message");
				}
				element.setErrorMessage(statements.get(0).getArgument());
				statements.get(0).getParserEnv().setStatus(ParseStatus.PARSED);
			}
		}
		{
			ArrayList<YangStatement> statements = statement.getChildren(YangKeyword.ERRORAPPTAG.getKeyword());
			if (null != statements) {
				if (statements.size() > 1) {
					throw new YangParserException(parserEnv, ErrTag.ERROR, parserEnv.getCurLine(),
							parserEnv.getCurColumn(), "duplicate statement: error-app-tag");
				}
				element.setErrorAppTag(statements.get(0).getArgument());
				statements.get(0).getParserEnv().setStatus(ParseStatus.PARSED);
			}
		}
		{
			ArrayList<YangStatement> statements = statement.getChildren(YangKeyword.DESCRIPTION.getKeyword());
			if (null != statements) {
				if (statements.size() > 1) {
					throw new YangParserException(parserEnv, ErrTag.ERROR, parserEnv.getCurLine(),
							parserEnv.getCurColumn(), "duplicate statement: description");
				}
				element.setDescription(statements.get(0).getArgument());
				statements.get(0).getParserEnv().setStatus(ParseStatus.PARSED);
			}
		}
		{
			ArrayList<YangStatement> statements = statement.getChildren(YangKeyword.REFERENCE.getKeyword());
			if (null != statements) {
				if (statements.size() > 1) {
					throw new YangParserException(parserEnv, ErrTag.ERROR, parserEnv.getCurLine(),
							parserEnv.getCurColumn(), "duplicate statement: reference");
				}
				element.setReference(statements.get(0).getArgument());
				statements.get(0).getParserEnv().setStatus(ParseStatus.PARSED);
			}
		}
		// Both ModelBuilder passes run last, after every known substatement above has had its
		// status set.
		ModelBuilder.readUnknownStatements(element, statement);
		ModelBuilder.processUnParsedStatements(element, statement);
		return element;
	}

	/**
	 * The Must's name becomes the statement's argument, which is the expression readYang took from
	 * the must argument. Children are added in the fixed order error-message, error-app-tag,
	 * description, reference. A value that ModelUtil.isNullString rejects is skipped rather than
	 * written as an empty statement.
	 */
	@Override
	public YangStatement toYang(ModelElement element) {
		if (null == element) {
			return null;
		}
		Must must = (Must)element;
		YangStatement statement = new YangStatement(YangKeyword.MUST.getKeyword(), element.getName());
		if (false == ModelUtil.isNullString(must.getErrorMessage())) {
			YangStatement errMessageStatement = new YangStatement(YangKeyword.ERRORMESSAGE.getKeyword(), must.getErrorMessage());
			statement.addChild(errMessageStatement);
		}
		if (false == ModelUtil.isNullString(must.getErrorAppTag())) {
			YangStatement errAppTagStatement = new YangStatement(YangKeyword.ERRORAPPTAG.getKeyword(), must.getErrorAppTag());
			statement.addChild(errAppTagStatement);
		}
		if (false == ModelUtil.isNullString(must.getDescription())) {
			YangStatement descriptionStatement = new YangStatement(YangKeyword.DESCRIPTION.getKeyword(), must.getDescription());
			statement.addChild(descriptionStatement);
		}
		if (false == ModelUtil.isNullString(must.getReference())) {
			YangStatement referenceStatement = new YangStatement(YangKeyword.REFERENCE.getKeyword(), must.getReference());
			statement.addChild(referenceStatement);
		}
		return statement;
	}

	@Override
	public ModelElement readJson(Env env, JSONObject object) throws YangParserException {
		return null;
	}
	
	@Override
	public JSONObject toJson(ModelElement element) {
		return null;
	}

}
