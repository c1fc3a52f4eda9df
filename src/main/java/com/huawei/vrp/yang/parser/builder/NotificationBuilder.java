/*
 * Converts a YANG notification statement to a Notification model object and back. readYang creates
 * the object through ModelFactory and records its if-feature, description, reference and status
 * children. It then passes typedef, grouping and data-definition children to
 * ModelBuilder.readSubStatements to be built under the notification, and ends with ModelBuilder's
 * unknown and unparsed passes. toYang walks the Notification's fields and lists in the other
 * direction, using ModelBuilder.writeYang for nested definitions.
 */
package com.huawei.vrp.yang.parser.builder;

import com.huawei.vrp.util.ErrTag;
import com.huawei.vrp.yang.YangElement;
import com.huawei.vrp.yang.YangKeyword;
import com.huawei.vrp.yang.YangStatement;
import com.huawei.vrp.yang.model.ModelElement;
import com.huawei.vrp.yang.model.ModelException;
import com.huawei.vrp.yang.model.ModelFactory;
import com.huawei.vrp.yang.model.Notification;
import com.huawei.vrp.yang.model.Status;
import com.huawei.vrp.yang.model.util.Env;
import com.huawei.vrp.yang.model.util.ModelUtil;
import com.huawei.vrp.yang.parser.YangParserEnv;
import com.huawei.vrp.yang.parser.YangParserEnv.ParseStatus;
import com.huawei.vrp.yang.parser.YangParserException;

import java.util.ArrayList;

import org.json.JSONObject;

public class NotificationBuilder implements IModelBuilder {

	/**
	 * The entry checks match the other builders. A null statement, an unrecognized keyword or no
	 * factory object gives null. A null keyword or a factory ModelException throws
	 * YangParserException at the current line and column, and a null env is replaced by a new Env.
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
		Notification element = null;
		try {
			// InstantiationException and IllegalAccessException are only printed, so element stays
			// null and the method returns null.
			element = (Notification)ModelFactory.getModelInstance(env, keyword, name);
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
			// if-feature may repeat, so every child is added in source order with no duplicate
			// check. Each child is marked PARSED or FAILED according to the boolean that
			// addIfFeature returns.
			ArrayList<YangStatement> statements = statement.getChildren(YangKeyword.IFFEATURE.getKeyword());
			if (null != statements) {
				for (YangStatement iffeatureStatement : statements) {
					boolean result = element.addIfFeature(iffeatureStatement.getArgument());
					if (result) {
						iffeatureStatement.getParserEnv().setStatus(ParseStatus.PARSED);
					} else {
						iffeatureStatement.getParserEnv().setStatus(ParseStatus.FAILED);
					}
				}
			}
		}
		{
			ArrayList<YangStatement> statements = statement.getChildren(YangKeyword.DESCRIPTION.getKeyword());
			if (null != statements) {
				// description and reference each allow one child. A second child throws before the
				// first one's argument is applied.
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
		{
			ArrayList<YangStatement> statements = statement.getChildren(YangKeyword.STATUS.getKeyword());
			if (null != statements) {
				if (statements.size() > 1) {
					throw new YangParserException(parserEnv, ErrTag.ERROR, parserEnv.getCurLine(), 
							parserEnv.getCurColumn(), "duplicate statement: status");
				}
				// Status.getStatus maps the argument text to a Status. If setStatus returns false,
				// the child is marked FAILED instead of PARSED and reading carries on without
				// throwing.
				Status status = Status.getStatus(statements.get(0).getArgument());
				boolean result = element.setStatus(status);
				if (result) {
					statements.get(0).getParserEnv().setStatus(ParseStatus.PARSED);
				} else {
					statements.get(0).getParserEnv().setStatus(ParseStatus.FAILED);
				}
			}
		}
		{
			// Typedefs and then groupings are each gathered by keyword and read before any data
			// definition.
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
			// Data definitions are collected in one scan of all children, so anyxml, container,
			// list, choice, leaf-list, leaf and uses keep their source order relative to each
			// other. Children that are not YangStatements are skipped. The list is created only on
			// the first match, so with no matches it stays null and readSubStatements is not
			// called.
			ArrayList<YangStatement> statements = null;
			if (null != statement.getChildren()) {
				for (YangElement subElement : statement.getChildren()) {
					if (null == subElement || !(subElement instanceof YangStatement)) {
						continue;
					}
					YangStatement subStatement = (YangStatement)subElement;
					if (subStatement.getKeyword().equals(YangKeyword.ANYXML.getKeyword())
							|| subStatement.getKeyword().equals(YangKeyword.CONTAINER.getKeyword())
							|| subStatement.getKeyword().equals(YangKeyword.LIST.getKeyword())
							|| subStatement.getKeyword().equals(YangKeyword.CHOICE.getKeyword())
							|| subStatement.getKeyword().equals(YangKeyword.LEAFLIST.getKeyword())
							|| subStatement.getKeyword().equals(YangKeyword.LEAF.getKeyword())
							|| subStatement.getKeyword().equals(YangKeyword.USES.getKeyword())) {
						if (null == statements) {
							statements = new ArrayList<YangStatement>();
						}
						statements.add(subStatement);
					}
				}
			}
			if (null != statements) {
				ModelBuilder.readSubStatements(element, statements);
			}
		}
		ModelBuilder.readUnknownStatements(element, statement);
		ModelBuilder.processUnParsedStatements(element, statement);
		return element;
	}

	@Override
	public YangStatement toYang(ModelElement element) {
		if (null == element) {
			return null;
		}
		Notification notification = (Notification)element;
		YangStatement statement = new YangStatement(YangKeyword.NOTIFICATION.getKeyword(), notification.getName());
		if (false == ModelUtil.isNullString(notification.getDescription())) {
			YangStatement description = new YangStatement(YangKeyword.DESCRIPTION.getKeyword(), notification.getDescription());
			statement.addChild(description);
		}
		if (false == ModelUtil.isNullString(notification.getReference())) {
			YangStatement reference = new YangStatement(YangKeyword.REFERENCE.getKeyword(), notification.getReference());
			statement.addChild(reference);
		}
		// A null status is not written, and neither is current, which is the YANG default. Any
		// other status is written using its getStatus() text.
		if (null != notification.getStatus() && Status.CURRENT != notification.getStatus()) {
			YangStatement status = new YangStatement(YangKeyword.STATUS.getKeyword(), notification.getStatus().getStatus());
			statement.addChild(status);
		}
		// Children are written in the order description, reference, status, typedefs, if-features,
		// groupings, then data definitions. Null entries in each list are skipped.
		for(int i = 0; i < notification.getTypedefsNumber(); i++) {
			if (null != notification.getTypedef(i)) {
				YangStatement typedef = ModelBuilder.writeYang(notification.getTypedef(i));
				statement.addChild(typedef);
			}
		}
		for (int i = 0; i < notification.getIfFeaturesNumber(); i++) {
			if (null != notification.getIfFeature(i)) {
				YangStatement ifFeature = new YangStatement(YangKeyword.IFFEATURE.getKeyword(), notification.getIfFeature(i));
				statement.addChild(ifFeature);
			}
		}
		for(int i = 0; i < notification.getGroupingsNumber(); i++) {
			if (null != notification.getGrouping(i)) {
				YangStatement grouping = ModelBuilder.writeYang(notification.getGrouping(i));
				statement.addChild(grouping);
			}
		}
		for(int i = 0; i < notification.getDataDefsNumber(); i++) {
			if (null != notification.getDataDef(i)) {
				YangStatement datadef = ModelBuilder.writeYang(notification.getDataDef(i));
				statement.addChild(datadef);
			}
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
