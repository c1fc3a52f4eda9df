/*
 * Converts a YANG when statement into a When model element and back. The statement's argument, the
 * condition, is passed to ModelFactory as the element's name, and toYang writes getName back as
 * the statement argument. Only the description and reference children are read, each at most once,
 * and every other child is left to the unknown-statement and leftover passes.
 */
package com.huawei.vrp.yang.parser.builder;

import com.huawei.vrp.util.ErrTag;
import com.huawei.vrp.yang.YangKeyword;
import com.huawei.vrp.yang.YangStatement;
import com.huawei.vrp.yang.model.ModelElement;
import com.huawei.vrp.yang.model.ModelException;
import com.huawei.vrp.yang.model.ModelFactory;
import com.huawei.vrp.yang.model.When;
import com.huawei.vrp.yang.model.util.Env;
import com.huawei.vrp.yang.model.util.ModelUtil;
import com.huawei.vrp.yang.parser.YangParserEnv;
import com.huawei.vrp.yang.parser.YangParserException;

import java.util.ArrayList;

import org.json.JSONObject;

public class WhenBuilder implements IModelBuilder {

	@Override
	public ModelElement readYang(Env env, YangStatement statement)
			throws YangParserException {
		// A null statement returns null, and a null env is replaced by a fresh Env.
		if (null == statement) {
			return null;
		}
		if (null == env) {
			env = new Env();
		}
		YangParserEnv parserEnv = statement.getParserEnv();
		String keyword = statement.getKeyword();
		if (null == keyword) {
			throw new YangParserException(parserEnv, ErrTag.ERROR,
					parserEnv.getCurLine(), parserEnv.getCurColumn(),
					"invalid yang statement");
		}
		// Unrecognised keywords return null instead of raising an error.
		if (!YangKeyword.isKeyword(keyword)) {
			return null;
		}
		String name = statement.getArgument();
		When element = null;
		// Reflection failures print a trace and leave element null, so null is returned; a
		// ModelException becomes a YangParserException with its own tag and description.
		try {
			element = (When) ModelFactory.getModelInstance(env, keyword, name);
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (ModelException e) {
			throw new YangParserException(parserEnv, e.getErrorTag(),
					parserEnv.getCurLine(), parserEnv.getCurColumn(),
					e.getDescription());
		}
		if (null == element) {
			return null;
		}

		// DESCRIPTION语句
		ArrayList<YangStatement> descriptionStatements = statement
				.getChildren(YangKeyword.DESCRIPTION.getKeyword());
		// Two or more description children raise a duplicate error; a single one is stored and
		// marked PARSED.
		if (null != descriptionStatements) {
			if (descriptionStatements.size() > 1) {
				throw new YangParserException(parserEnv, ErrTag.ERROR,
						parserEnv.getCurLine(), parserEnv.getCurColumn(),
						"duplicate statement: description");
			}
			element.setDescription(descriptionStatements.get(0).getArgument());
			descriptionStatements.get(0).getParserEnv()
					.setStatus(YangParserEnv.ParseStatus.PARSED);
		}

		// REFERENCE语句
		ArrayList<YangStatement> referenceStatements = statement
				.getChildren(YangKeyword.REFERENCE.getKeyword());
		if (null != referenceStatements) {
			if (referenceStatements.size() > 1) {
				throw new YangParserException(parserEnv, ErrTag.ERROR,
						parserEnv.getCurLine(), parserEnv.getCurColumn(),
						"duplicate statement: reference");
			}
			element.setReference(referenceStatements.get(0).getArgument());
			referenceStatements.get(0).getParserEnv().setStatus(YangParserEnv.ParseStatus.PARSED);
		}

		// Both run after description and reference are marked, so only the remaining children are
		// left for them.
		ModelBuilder.readUnknownStatements(element, statement);
        ModelBuilder.processUnParsedStatements(element, statement);
		return element;
	}

	@Override
	public YangStatement toYang(ModelElement element) {
		if (null == element) {
			return null;
		}
		// The name, which holds the when argument taken in readYang, becomes the statement
		// argument; description and reference are added only when ModelUtil.isNullString is false
		// for them.
		When when = (When) element;
		YangStatement statement = new YangStatement(
				YangKeyword.WHEN.getKeyword(), element.getName());

		// description
		if (!ModelUtil.isNullString(when.getDescription())) {
			YangStatement descriptionStatement = new YangStatement(
					YangKeyword.DESCRIPTION.getKeyword(),
					when.getDescription());
			statement.addChild(descriptionStatement);
		}

		// reference
		if (!ModelUtil.isNullString(when.getReference())) {
			YangStatement referenceStatement = new YangStatement(
					YangKeyword.REFERENCE.getKeyword(), when.getReference());
			statement.addChild(referenceStatement);
		}

		return statement;
	}

	@Override
	public ModelElement readJson(Env env, JSONObject json)
			throws YangParserException {
		return null;
	}

	@Override
	public JSONObject toJson(ModelElement element) {
		return null;
	}

}
