/*
 * Converts a belongs-to statement between parsed YANG, the BelongsTo model and a JSON tree node.
 * readYang builds the model through ModelFactory and requires exactly one prefix child. toYang
 * writes the prefix back only when it is set, and toJson emits a node with no children.
 */
package com.huawei.vrp.yang.parser.builder;

import com.huawei.vrp.util.ErrTag;
import com.huawei.vrp.yang.YangKeyword;
import com.huawei.vrp.yang.YangStatement;
import com.huawei.vrp.yang.model.BelongsTo;
import com.huawei.vrp.yang.model.ModelElement;
import com.huawei.vrp.yang.model.ModelException;
import com.huawei.vrp.yang.model.ModelFactory;
import com.huawei.vrp.yang.model.util.Env;
import com.huawei.vrp.yang.model.util.ModelUtil;
import com.huawei.vrp.yang.parser.YangParserEnv;
import com.huawei.vrp.yang.parser.YangParserException;

import java.util.ArrayList;

import org.json.JSONObject;

public class BelongsToBuilder implements IModelBuilder {

	@Override
	public ModelElement readYang(Env env, YangStatement yangStatement)
			throws YangParserException {
		if (null == yangStatement)
			return null;

		// A fresh Env stands in when none is given, so the factory always has an environment.
		if (null == env) {
			env = new Env();
		}

		// check and create the model of the statement
		YangParserEnv parserEnv = yangStatement.getParserEnv();
		String keyword = yangStatement.getKeyword();
		if (null == keyword) {
			throw new YangParserException(parserEnv, ErrTag.ERROR,
					parserEnv.getCurLine(), parserEnv.getCurColumn(),
					"invalid yang statement");
		}

		if (!YangKeyword.isKeyword(keyword))
			return null;

		String name = yangStatement.getArgument();
		BelongsTo element = null;
		try {
			// A ModelException becomes a parser error at the current position. Reflection failures
			// are printed and leave element null, which returns null below.
			element = (BelongsTo) ModelFactory.getModelInstance(env, keyword,
					name);
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (ModelException e) {
			throw new YangParserException(parserEnv, e.getErrorTag(),
					parserEnv.getCurLine(), parserEnv.getCurColumn(),
					e.getDescription());
		}
		if (null == element)
			return null;

		// parse prefix statements
		ArrayList<YangStatement> children = yangStatement
				.getChildren(YangKeyword.PREFIX.getKeyword());
		// The prefix is mandatory: having no prefix child and having two or more both throw, so
		// the stored prefix comes from exactly one child.
		if (null == children)
			throw new YangParserException(parserEnv, ErrTag.ERROR,
					parserEnv.getCurLine(), parserEnv.getCurColumn(),
					"missing mandatory statement: prefix");

		if (children.size() > 1)
			throw new YangParserException(parserEnv, ErrTag.ERROR,
					parserEnv.getCurLine(), parserEnv.getCurColumn(),
					"duplicate statement: prefix");
		element.setPrefix(children.get(0).getArgument());

		children.get(0).getParserEnv()
				.setStatus(YangParserEnv.ParseStatus.PARSED);

		// These calls run after the prefix child has been marked PARSED.
		ModelBuilder.readUnknownStatements(element, yangStatement);
		ModelBuilder.processUnParsedStatements(element, yangStatement);
		return element;
	}

	@Override
	public YangStatement toYang(ModelElement element) {
		if (null == element)
			return null;

		BelongsTo belongsTo = (BelongsTo) element;
		YangStatement belongstoStatement = new YangStatement(
				YangKeyword.BELONGSTO.getKeyword(), belongsTo.getName());
		// write prefix statements
		if (!ModelUtil.isNullString(belongsTo.getPrefix())) {
			YangStatement prefixStatement = new YangStatement(
					YangKeyword.PREFIX.getKeyword(), belongsTo.getPrefix());
			belongstoStatement.addChild(prefixStatement);
		}

		return belongstoStatement;
	}

	@Override
	public ModelElement readJson(Env env, JSONObject json)
			throws YangParserException {
		return null;
	}

	@Override
	public JSONObject toJson(ModelElement element) {
		if (null == element)
			return null;

		JSONObject json = new JSONObject();
		JSONObject data = new JSONObject();
		// data is appended before it is filled, but by reference, so the keys added later still
		// show. With append, each key holds a one-element array, as in
		// {"data":[{"title":[...],...}]}.
		json.append("data", data);
		data.append("title", element.getName());
		data.append("icon", "images/" + element.getKeyword() + ".jpg");

		JSONObject attr = new JSONObject();
		attr.append("id", ModelUtil.getElementName(element));

		data.append("attr", attr);
		return json;
	}

}
