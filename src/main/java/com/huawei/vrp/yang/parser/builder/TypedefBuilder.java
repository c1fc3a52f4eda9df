/*
 * Converts a YANG typedef statement into a Typedef model element and back. readYang gets the
 * element from ModelFactory using the statement's keyword and argument. It then reads the
 * description, reference, status, type, default and units children in that order, and sets each
 * consumed child's parse status to PARSED or FAILED. A repeated single-valued child or a missing
 * type raises YangParserException, and the nested type is built by ModelBuilder.parse in a
 * sub-environment of the typedef. toYang goes the other way and builds a typedef statement whose
 * children come from the element's getters.
 */
package com.huawei.vrp.yang.parser.builder;

import com.huawei.vrp.util.ErrTag;
import com.huawei.vrp.yang.YangKeyword;
import com.huawei.vrp.yang.YangStatement;
import com.huawei.vrp.yang.model.ModelElement;
import com.huawei.vrp.yang.model.ModelException;
import com.huawei.vrp.yang.model.ModelFactory;
import com.huawei.vrp.yang.model.Status;
import com.huawei.vrp.yang.model.Type;
import com.huawei.vrp.yang.model.Typedef;
import com.huawei.vrp.yang.model.util.Env;
import com.huawei.vrp.yang.model.util.ModelUtil;
import com.huawei.vrp.yang.parser.YangParserEnv;
import com.huawei.vrp.yang.parser.YangParserException;

import java.util.ArrayList;

import org.json.JSONObject;

public class TypedefBuilder implements IModelBuilder {

	@Override
	public ModelElement readYang(Env env, YangStatement statement)
			throws YangParserException {
		// A null statement gives null rather than an exception, so callers must check the result.
		if (null == statement) {
			return null;
		}
		// A missing environment is replaced with a fresh Env so the factory call below always
		// receives one.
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
		// A statement whose keyword is not a known YANG keyword is skipped by returning null, not
		// reported as an error.
		if (!YangKeyword.isKeyword(keyword)) {
			return null;
		}
		String name = statement.getArgument();
		Typedef element = null;
		// Reflection failures are only printed, so element stays null and the check below returns
		// null; a ModelException is rethrown with its error tag and description at the statement's
		// current line and column.
		try {
			element = (Typedef) ModelFactory.getModelInstance(env, keyword,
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
		if (null == element) {
			return null;
		}

		// 读取DESCRIPTION语句
		ArrayList<YangStatement> descriptionStatements = statement
				.getChildren(YangKeyword.DESCRIPTION.getKeyword());
		// A null list from getChildren means the child is absent and the block is skipped; a list
		// of two, e.g. two description lines, raises the duplicate error.
		if (null != descriptionStatements) {
			if (descriptionStatements.size() > 1) {
				throw new YangParserException(parserEnv, ErrTag.ERROR,
						parserEnv.getCurLine(), parserEnv.getCurColumn(),
						"duplicate statement: description");
			}
			element.setDescription(descriptionStatements.get(0).getArgument());
			// Setting the child's parse status to PARSED happens before processUnParsedStatements
			// runs on the whole statement at the end.
			descriptionStatements.get(0).getParserEnv()
					.setStatus(YangParserEnv.ParseStatus.PARSED);
		}

		// 读取REFERENCE语句
		ArrayList<YangStatement> refStatements = statement
				.getChildren(YangKeyword.REFERENCE.getKeyword());
		if (null != refStatements) {
			if (refStatements.size() > 1) {
				throw new YangParserException(parserEnv, ErrTag.ERROR,
						parserEnv.getCurLine(), parserEnv.getCurColumn(),
						"duplicate statement: reference");
			}
			element.setReference(refStatements.get(0).getArgument());
			refStatements.get(0).getParserEnv().setStatus(YangParserEnv.ParseStatus.PARSED);
		}

		// 读取STATUS语句
		ArrayList<YangStatement> statusStatements = statement
				.getChildren(YangKeyword.STATUS.getKeyword());
		if (null != statusStatements) {
			if (statusStatements.size() > 1) {
				throw new YangParserException(parserEnv, ErrTag.ERROR,
						parserEnv.getCurLine(), parserEnv.getCurColumn(),
						"duplicate statement: status");
			}
			// The argument text is mapped to a Status value; if setStatus refuses it, the child is
			// marked FAILED and parsing goes on without an exception.
			Status status = Status.getStatus(statusStatements.get(0)
					.getArgument());
			boolean result = element.setStatus(status);
			if (result) {
				statusStatements.get(0).getParserEnv()
						.setStatus(YangParserEnv.ParseStatus.PARSED);
			} else {
				statusStatements.get(0).getParserEnv()
						.setStatus(YangParserEnv.ParseStatus.FAILED);
			}
		}

		// 读取TYPE语句
		ArrayList<YangStatement> typeelementsStatements = statement
				.getChildren(YangKeyword.TYPE.getKeyword());
		// type is the only mandatory child: a null list is an error, and any list whose size is
		// not exactly one also raises an error, worded as a duplicate.
		if (null == typeelementsStatements) {
			throw new YangParserException(parserEnv, ErrTag.ERROR,
					parserEnv.getCurLine(), parserEnv.getCurColumn(),
					"missing mandatory statement: type");
		}
		if (typeelementsStatements.size() != 1) {
			throw new YangParserException(parserEnv, ErrTag.ERROR,
					parserEnv.getCurLine(), parserEnv.getCurColumn(),
					"duplicate statement: type");
		}
		// The nested type is parsed in a sub-environment created from the typedef element; if that
		// yields null, the whole typedef is dropped by returning null, with no exception.
		Type type = (Type) ModelBuilder.parse(element.newSubEnv(),
				typeelementsStatements.get(0));
		if (null == type) {
			return null;
		}
		// A rejected type marks the type child FAILED, but the typedef is still returned.
		boolean result = element.setType(type);
		if (result) {
			typeelementsStatements.get(0).getParserEnv()
					.setStatus(YangParserEnv.ParseStatus.PARSED);
		} else {
			typeelementsStatements.get(0).getParserEnv()
					.setStatus(YangParserEnv.ParseStatus.FAILED);
		}

		// 读取DEFAULT语句
		ArrayList<YangStatement> defaultStatements = statement
				.getChildren(YangKeyword.DEFAULT.getKeyword());
		// The default is offered only after the type has been set on the element. Unlike status
		// and type, a default that setDefaultValue rejects is fatal, and the message includes the
		// default statement's toString.
		if (null != defaultStatements) {
			if (defaultStatements.size() > 1) {
				throw new YangParserException(parserEnv, ErrTag.ERROR,
						parserEnv.getCurLine(), parserEnv.getCurColumn(),
						"duplicate statement: default");
			}
			boolean defaultAccepted = element.setDefaultValue(defaultStatements.get(0)
					.getArgument());
			if (false == defaultAccepted) {
				throw new YangParserException(parserEnv, ErrTag.ERROR,
						parserEnv.getCurLine(), parserEnv.getCurColumn(),
						"Invalid statement: " + defaultStatements.get(0).toString());
			}
			defaultStatements.get(0).getParserEnv().setStatus(YangParserEnv.ParseStatus.PARSED);
		}
		
		// 读取UNITS语句
		ArrayList<YangStatement> unitselementsStatements = statement
				.getChildren(YangKeyword.UNITS.getKeyword());
		if (null != unitselementsStatements) {
			if (unitselementsStatements.size() > 1) {
				throw new YangParserException(parserEnv, ErrTag.ERROR,
						parserEnv.getCurLine(), parserEnv.getCurColumn(),
						"duplicate statement: units");
			}
			element.setUnits(unitselementsStatements.get(0).getArgument());
			unitselementsStatements.get(0).getParserEnv()
					.setStatus(YangParserEnv.ParseStatus.PARSED);
		}

		// Both calls come after every known child has been handled and marked.
		ModelBuilder.readUnknownStatements(element, statement);
		ModelBuilder.processUnParsedStatements(element, statement);
		return element;
	}

	@Override
	public YangStatement toYang(ModelElement element) {
		if (null == element) {
			return null;
		}
		// The cast expects a Typedef; any other ModelElement raises ClassCastException.
		Typedef typedef = (Typedef) element;
		YangStatement statement = new YangStatement(
				YangKeyword.TYPEDEF.getKeyword(), typedef.getName());

		// STATUS
		if (null != typedef.getStatus() && Status.CURRENT != typedef.getStatus()) {
			YangStatement status = new YangStatement(
					YangKeyword.STATUS.getKeyword(), typedef.getStatus().getStatus());
			statement.addChild(status);
		}

		// TYPE
		YangStatement type = ModelBuilder.writeYang(typedef.getType());
		statement.addChild(type);

		// DEFAULT
		if (!ModelUtil.isNullString(typedef.getDefaultValue())) {
			YangStatement defaultStatement = new YangStatement(
					YangKeyword.DEFAULT.getKeyword(), typedef.getDefaultValue());
			statement.addChild(defaultStatement);
		}
		
		// UNITS
		if (null != typedef.getUnits()) {
			YangStatement units = new YangStatement(
					YangKeyword.UNITS.getKeyword(), typedef.getUnits());
			statement.addChild(units);
		}

		// DESCRIPTION
		if (!ModelUtil.isNullString(typedef.getDescription())) {
			YangStatement description = new YangStatement(
					YangKeyword.DESCRIPTION.getKeyword(),
					typedef.getDescription());
			statement.addChild(description);
		}

		// REFERENCE
		if (!ModelUtil.isNullString(typedef.getReference())) {
			YangStatement reference = new YangStatement(
					YangKeyword.REFERENCE.getKeyword(), typedef.getReference());
			statement.addChild(reference);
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
