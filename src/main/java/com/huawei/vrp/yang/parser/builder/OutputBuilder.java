/*
 * Converts a YANG output statement to an Output model object and back. readYang creates the Output
 * through ModelFactory and hands its typedef, grouping and data-definition children to
 * ModelBuilder.readSubStatements, then runs ModelBuilder's unknown and unparsed passes. toYang
 * emits typedefs, groupings and data definitions in that order through ModelBuilder.writeYang.
 */
package com.huawei.vrp.yang.parser.builder;

import com.huawei.vrp.util.ErrTag;
import com.huawei.vrp.yang.YangElement;
import com.huawei.vrp.yang.YangKeyword;
import com.huawei.vrp.yang.YangStatement;
import com.huawei.vrp.yang.model.DataDefElement;
import com.huawei.vrp.yang.model.Grouping;
import com.huawei.vrp.yang.model.ModelElement;
import com.huawei.vrp.yang.model.ModelException;
import com.huawei.vrp.yang.model.ModelFactory;
import com.huawei.vrp.yang.model.Output;
import com.huawei.vrp.yang.model.Typedef;
import com.huawei.vrp.yang.model.util.Env;
import com.huawei.vrp.yang.parser.YangParserEnv;
import com.huawei.vrp.yang.parser.YangParserException;

import java.util.ArrayList;

import org.json.JSONObject;

public class OutputBuilder implements IModelBuilder {

	/**
	 * Returns null for a null statement, an unrecognized keyword or no factory object. It throws
	 * YangParserException for a null keyword or a factory ModelException, using the parser env's
	 * current line and column, and replaces a null env with a new Env.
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
		Output element = null;
		try {
			// The statement's argument is passed as the name. InstantiationException and
			// IllegalAccessException are only printed, leaving element null so the method returns
			// null.
			element = (Output)ModelFactory.getModelInstance(env, keyword, name);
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
			// Typedefs are read first and groupings second, each gathered by keyword, before any
			// data definition.
			ArrayList<YangStatement> statements = statement.getChildren(YangKeyword.TYPEDEF.getKeyword());
			if (null != statements) {
				ModelBuilder.readSubStatements(element, statements);
			}
		}
		{
			ArrayList<YangStatement> statements = statement.getChildren(YangKeyword.GROUPING.getKeyword());
			if (null != statements) {
				ModelBuilder.readSubStatements(element, statements);
			}
		}
		{
			// One scan over all children gathers the seven data-definition keywords, leaf
			// included, in their source order. Typedef and grouping children are not picked up
			// here because the blocks above have already read them.
			ArrayList<YangStatement> statements = null;
			for (YangElement subElement : statement.getChildren()) {
				if (null == subElement || !(subElement instanceof YangStatement)) {
					continue;
				}
				YangStatement subStatement = (YangStatement)subElement;
				if (subStatement.getKeyword().equals(YangKeyword.ANYXML.getKeyword())
						|| subStatement.getKeyword().equals(YangKeyword.CONTAINER.getKeyword())
						|| subStatement.getKeyword().equals(YangKeyword.LEAF.getKeyword())
						|| subStatement.getKeyword().equals(YangKeyword.LIST.getKeyword())
						|| subStatement.getKeyword().equals(YangKeyword.CHOICE.getKeyword())
						|| subStatement.getKeyword().equals(YangKeyword.LEAFLIST.getKeyword())
						|| subStatement.getKeyword().equals(YangKeyword.USES.getKeyword())) {
					if (null == statements) {
						statements = new ArrayList<YangStatement>();
					}
					statements.add(subStatement);
				}
			}
			if (null != statements) {
				ModelBuilder.readSubStatements(element, statements);
			}
		}
		// Both ModelBuilder passes run only after all known children have been read.
		ModelBuilder.readUnknownStatements(element, statement);
		ModelBuilder.processUnParsedStatements(element, statement);
		return element;
	}

	/**
	 * The output statement takes the Output's name as its argument. Each typedef, grouping and
	 * data definition is turned into a child statement by ModelBuilder.writeYang and appended in
	 * list order.
	 */
	@Override
	public YangStatement toYang(ModelElement element) {
		if (null == element) {
			return null;
		}
		Output output = (Output)element;
		YangStatement statement = new YangStatement(YangKeyword.OUTPUT.getKeyword(), output.getName());
		for(int i = 0; i < output.getTypedefsNumber(); i++) {
			Typedef typedefElement = output.getTypedef(i);
			YangStatement typedefStatement = ModelBuilder.writeYang(typedefElement);
			statement.addChild(typedefStatement);
		}
		for(int i = 0; i < output.getGroupingsNumber(); i++) {
			Grouping groupingElement = output.getGrouping(i);
			YangStatement groupingStatement = ModelBuilder.writeYang(groupingElement);
			statement.addChild(groupingStatement);
		}
		for(int i = 0; i < output.getDataDefsNumber(); i++) {
			DataDefElement dataDefElement = output.getDataDef(i);
			YangStatement dataDefStatement = ModelBuilder.writeYang(dataDefElement);
			statement.addChild(dataDefStatement);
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
