/*
 * Converts a bit statement, a named member of a YANG bits type, between parsed YANG, the Bit model
 * and a JSON tree node. readYang reads at most one each of description, reference, status and
 * position, throws on a duplicate, and marks each child PARSED or FAILED. toYang writes the set
 * values back in a fixed order, and toJson emits a node with no children.
 */
package com.huawei.vrp.yang.parser.builder;

import com.huawei.vrp.util.ErrTag;
import com.huawei.vrp.yang.YangKeyword;
import com.huawei.vrp.yang.YangStatement;
import com.huawei.vrp.yang.model.Bit;
import com.huawei.vrp.yang.model.ModelElement;
import com.huawei.vrp.yang.model.ModelException;
import com.huawei.vrp.yang.model.ModelFactory;
import com.huawei.vrp.yang.model.Status;
import com.huawei.vrp.yang.model.util.Env;
import com.huawei.vrp.yang.model.util.ModelUtil;
import com.huawei.vrp.yang.parser.YangParserEnv;
import com.huawei.vrp.yang.parser.YangParserException;

import java.math.BigInteger;
import java.util.ArrayList;

import org.json.JSONObject;

public class BitBuilder implements IModelBuilder {

	@Override
	public ModelElement readYang(Env env, YangStatement yangStatement)
			throws YangParserException {
		if (null == yangStatement)
			return null;

		// A fresh Env is used when none is given, so the factory always gets an environment.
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
		Bit element = null;
		try {
			// A ModelException is rethrown as a parser error at the current position. Reflection
			// failures are only printed and leave element null, so the method returns null.
			element = (Bit) ModelFactory.getModelInstance(env, keyword, name);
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

		// parse description sub statements
		ArrayList<YangStatement> children = yangStatement
				.getChildren(YangKeyword.DESCRIPTION.getKeyword());
		if (null != children) {
			// Each single-valued child rejects a second occurrence with a parser error reported at
			// the bit statement's current position.
			if (children.size() > 1)
				throw new YangParserException(parserEnv, ErrTag.ERROR,
						parserEnv.getCurLine(), parserEnv.getCurColumn(),
						"duplicate statement: description");
			element.setDescription(children.get(0).getArgument());

			children.get(0).getParserEnv()
					.setStatus(YangParserEnv.ParseStatus.PARSED);
		}

		// parse reference sub statements
		children = yangStatement.getChildren(YangKeyword.REFERENCE.getKeyword());
		if (null != children) {
			if (children.size() > 1)
				throw new YangParserException(parserEnv, ErrTag.ERROR,
						parserEnv.getCurLine(), parserEnv.getCurColumn(),
						"duplicate statement: reference");
			element.setReference(children.get(0).getArgument());

			children.get(0).getParserEnv()
					.setStatus(YangParserEnv.ParseStatus.PARSED);
		}

		// parse status sub statements
		children = yangStatement.getChildren(YangKeyword.STATUS.getKeyword());
		if (null != children) {
			if (children.size() > 1)
				throw new YangParserException(parserEnv, ErrTag.ERROR,
						parserEnv.getCurLine(), parserEnv.getCurColumn(),
						"duplicate statement: status");
			Status status = Status.getStatus(children.get(0).getArgument());
			// Here the setter's result decides the mark: on false the status child is marked
			// FAILED, but the bit is still built and returned.
			boolean result = element.setStatus(status);

			if (result)
				children.get(0).getParserEnv()
						.setStatus(YangParserEnv.ParseStatus.PARSED);
			else
				children.get(0).getParserEnv()
						.setStatus(YangParserEnv.ParseStatus.FAILED);
		}

		// parse position sub statements
		children = yangStatement.getChildren(YangKeyword.POSITION.getKeyword());
		if (null != children) {
			if (children.size() > 1)
				throw new YangParserException(parserEnv, ErrTag.ERROR,
						parserEnv.getCurLine(), parserEnv.getCurColumn(),
						"duplicate statement: position");
			// The position is kept as a BigInteger, so text of any length stays exact, e.g.
			// "4294967295". BigInteger(String) accepts decimal text with an optional sign; its
			// NumberFormatException for anything else becomes a parser error.
			try {
				element.setPosition(new BigInteger(children.get(0).getArgument()));
			} catch (NumberFormatException e) {
				throw new YangParserException(parserEnv, ErrTag.ERROR,
						parserEnv.getCurLine(), parserEnv.getCurColumn(),
						"position: parameter error");
			}

			// This is reached only after the number converted; on bad text, the throw above leaves
			// the child unmarked.
			children.get(0).getParserEnv()
					.setStatus(YangParserEnv.ParseStatus.PARSED);
		}

		// These run after every known child has been marked.
		ModelBuilder.readUnknownStatements(element, yangStatement);
		ModelBuilder.processUnParsedStatements(element, yangStatement);
		return element;
	}

	@Override
	public YangStatement toYang(ModelElement element) {
		if (null == element)
			return null;

		Bit bit = (Bit) element;
		YangStatement bitStatement = new YangStatement(
				YangKeyword.BIT.getKeyword(), bit.getName());

		// write description sub statements
		if (!ModelUtil.isNullString(bit.getDescription())) {
			YangStatement description = new YangStatement(
					YangKeyword.DESCRIPTION.getKeyword(), bit.getDescription());
			bitStatement.addChild(description);
		}

		// write reference sub statements
		if (!ModelUtil.isNullString(bit.getReference())) {
			YangStatement reference = new YangStatement(
					YangKeyword.REFERENCE.getKeyword(), bit.getReference());
			bitStatement.addChild(reference);
		}

		// write status sub statements
		if (null != bit.getStatus()) {
			// A CURRENT status is left out; any other value is written using its getStatus text.
			if (Status.CURRENT != bit.getStatus()) {
				YangStatement status = new YangStatement(
						YangKeyword.STATUS.getKeyword(), bit.getStatus()
								.getStatus());
				bitStatement.addChild(status);
			}
		}

		// write position sub statements
		if (null != bit.getPosition()) {
			// The position is written back in canonical decimal through BigInteger.toString, so a
			// source argument of +7 is read as 7 and written as 7.
			BigInteger pos = bit.getPosition();
			YangStatement position = new YangStatement(
					YangKeyword.POSITION.getKeyword(), pos.toString());
			bitStatement.addChild(position);
		}

		return bitStatement;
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

		// The same node shape as the other builders is used: title, icon from the keyword, and
		// attr with the element name as its id, each wrapped by append in a one-element array.
		JSONObject json = new JSONObject();
		JSONObject data = new JSONObject();
		json.append("data", data);
		data.append("title", element.getName());
		data.append("icon", "images/" + element.getKeyword() + ".jpg");

		JSONObject attr = new JSONObject();
		attr.append("id", ModelUtil.getElementName(element));

		data.append("attr", attr);
		return json;
	}

}
