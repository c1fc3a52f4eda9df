/*
 * Converts an augment statement between its parsed YANG form, the Augment model and a JSON tree
 * node. readYang gets the model from ModelFactory and reads the when, if-feature, status,
 * description and reference children. It marks each of those child statements PARSED or FAILED in
 * its own parser environment, and passes data-definition and action children to ModelBuilder to be
 * built in turn. toYang rebuilds a statement tree from the model in a fixed child order. toJson
 * emits a display node whose children are the when condition and the data definitions.
 */
package com.huawei.vrp.yang.parser.builder;

import com.huawei.vrp.util.ErrTag;
import com.huawei.vrp.yang.YangElement;
import com.huawei.vrp.yang.YangKeyword;
import com.huawei.vrp.yang.YangStatement;
import com.huawei.vrp.yang.model.Augment;
import com.huawei.vrp.yang.model.DataDefElement;
import com.huawei.vrp.yang.model.ModelElement;
import com.huawei.vrp.yang.model.ModelException;
import com.huawei.vrp.yang.model.ModelFactory;
import com.huawei.vrp.yang.model.Status;
import com.huawei.vrp.yang.model.When;
import com.huawei.vrp.yang.model.util.Env;
import com.huawei.vrp.yang.model.util.ModelUtil;
import com.huawei.vrp.yang.parser.YangParserEnv;
import com.huawei.vrp.yang.parser.YangParserException;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class AugmentBuilder implements IModelBuilder {

	@Override
	public ModelElement readYang(Env env, YangStatement yangStatement)
			throws YangParserException {
		if (null == yangStatement)
			return null;

		// A missing environment is replaced with a fresh Env, so the factory call below always has
		// one to work in.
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

		// A keyword that is not recognized yields null instead of an error.
		if (!YangKeyword.isKeyword(keyword))
			return null;

		String name = yangStatement.getArgument();
		Augment element = null;
		try {
			// The statement argument becomes the augment's name. A ModelException is rethrown as a
			// parser error at the statement's current position. Reflection failures are only
			// printed and leave element null, so the check below returns null.
			element = (Augment) ModelFactory.getModelInstance(env, keyword,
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

		// parse 'when' sub statements
		ArrayList<YangStatement> children = yangStatement
				.getChildren(YangKeyword.WHEN.getKeyword());
		if (null != children) {
			// A second when child fails the whole augment with a parser error.
			if (children.size() > 1)
				throw new YangParserException(parserEnv, ErrTag.ERROR,
						parserEnv.getCurLine(), parserEnv.getCurColumn(),
						"duplicate statement: when");
			// The condition is built with a sub-environment taken from the augment rather than
			// with the outer env.
			When when = (When) ModelBuilder.parse(element.newSubEnv(),
					children.get(0));
			element.setWhen(when);

			children.get(0).getParserEnv()
					.setStatus(YangParserEnv.ParseStatus.PARSED);
		}

		// parse 'if-feature' sub statements
		children = yangStatement.getChildren(YangKeyword.IFFEATURE.getKeyword());
		if (null != children) {
			// Each if-feature is added in document order. If addIfFeature rejects one, that child
			// is marked FAILED and the whole augment is abandoned by returning null. An if-feature
			// without an argument is only marked FAILED, and the loop goes on.
			for (YangStatement child : children) {
				String ifFeature = child.getArgument();

				if (null != ifFeature) {
					boolean added = element.addIfFeature(child.getArgument());

					if (added)
						child.getParserEnv().setStatus(
								YangParserEnv.ParseStatus.PARSED);
					else {
						child.getParserEnv().setStatus(
								YangParserEnv.ParseStatus.FAILED);
						return null;
					}
				} else {
					// mark as a failed element
					child.getParserEnv().setStatus(
							YangParserEnv.ParseStatus.FAILED);
				}
			}
		}

		// parse 'status' sub statements
		children = yangStatement.getChildren(YangKeyword.STATUS.getKeyword());
		if (null != children) {
			if (children.size() > 1)
				throw new YangParserException(parserEnv, ErrTag.ERROR,
						parserEnv.getCurLine(), parserEnv.getCurColumn(),
						"duplicate statement: status");
			// The converted status is stored, and the child is marked PARSED whatever the setter
			// returns.
			element.setStatus(Status.getStatus(children.get(0).getArgument()));

			children.get(0).getParserEnv()
					.setStatus(YangParserEnv.ParseStatus.PARSED);
		}

		// parse 'description' sub statements
		children = yangStatement.getChildren(YangKeyword.DESCRIPTION
				.getKeyword());
		if (null != children) {
			if (children.size() > 1)
				throw new YangParserException(parserEnv, ErrTag.ERROR,
						parserEnv.getCurLine(), parserEnv.getCurColumn(),
						"duplicate statement: description");
			element.setDescription(children.get(0).getArgument());

			children.get(0).getParserEnv()
					.setStatus(YangParserEnv.ParseStatus.PARSED);
		}

		// parse 'reference' sub statements
		children = yangStatement
				.getChildren(YangKeyword.REFERENCE.getKeyword());
		if (null != children) {
			if (children.size() > 1)
				throw new YangParserException(parserEnv, ErrTag.ERROR,
						parserEnv.getCurLine(), parserEnv.getCurColumn(),
						"duplicate statement: reference");
			element.setReference(children.get(0).getArgument());

			children.get(0).getParserEnv()
					.setStatus(YangParserEnv.ParseStatus.PARSED);
		}

		// parse data definition sub statements
		children = null;
		// All direct children are scanned in document order, and non-statement elements are
		// skipped. Anyxml, container, leaf, list, choice, leaf-list, uses and case statements are
		// gathered for a single batch call.
		Iterator<YangElement> itYang = yangStatement.getChildren().iterator();
		while (itYang.hasNext()) {
			YangElement subElement = itYang.next();
			if (null == subElement || !(subElement instanceof YangStatement))
				continue;

			YangStatement subStatement = (YangStatement) subElement;
			if (subStatement.getKeyword().equals(YangKeyword.ANYXML.getKeyword())
					|| subStatement.getKeyword().equals(
							YangKeyword.CONTAINER.getKeyword())
					|| subStatement.getKeyword().equals(
							YangKeyword.LEAF.getKeyword())
					|| subStatement.getKeyword().equals(
							YangKeyword.LIST.getKeyword())
					|| subStatement.getKeyword().equals(
							YangKeyword.CHOICE.getKeyword())
					|| subStatement.getKeyword().equals(
							YangKeyword.LEAFLIST.getKeyword())
					|| subStatement.getKeyword().equals(
							YangKeyword.USES.getKeyword())
					|| subStatement.getKeyword().equals(
							YangKeyword.CASE.getKeyword())) {
				if (null == children)
					children = new ArrayList<YangStatement>();

				children.add(subStatement);
			}
		}
		if (null != children)
			ModelBuilder.readSubStatements(element, children);

		// parse action sub statements
		children = yangStatement
				.getChildren(YangKeyword.ACTION.getKeyword());
		if (null != children)
			ModelBuilder.readSubStatements(element, children);

		// These two calls run after every known child above has been marked PARSED or FAILED.
		ModelBuilder.readUnknownStatements(element, yangStatement);
		ModelBuilder.processUnParsedStatements(element, yangStatement);
		return element;
	}

	@Override
	public YangStatement toYang(ModelElement element) {
		if (null == element)
			return null;

		Augment augment = (Augment) element;

		// write augment
		YangStatement augmentStatement = new YangStatement(
				YangKeyword.AUGMENT.getKeyword(), augment.getName());

		// write when sub statements
		When when = augment.getWhen();
		// The output order is fixed: when, if-feature, status, description, reference, data
		// definitions, then actions, whatever the source order was.
		if (null != when) {
			YangStatement whenStatement = ModelBuilder.writeYang(when);
			augmentStatement.addChild(whenStatement);
		}

		// write if-feature sub statements
		for (int i = 0; i < augment.getIfFeaturesNumber(); i++) {
			YangStatement ifFeatureStatement = new YangStatement(
					YangKeyword.IFFEATURE.getKeyword(), augment.getIfFeature(i));
			augmentStatement.addChild(ifFeatureStatement);
		}

		// write status sub statements
		Status status = augment.getStatus();
		// No status child is written when the status is null or CURRENT, YANG's default.
		if (null != status) {
			if (Status.CURRENT != status) {
				YangStatement statusStatement = new YangStatement(
						YangKeyword.STATUS.getKeyword(), augment.getStatus()
								.getStatus());
				augmentStatement.addChild(statusStatement);
			}
		}

		// write description sub statements
		if (!ModelUtil.isNullString(augment.getDescription())) {
			YangStatement descriptionStatement = new YangStatement(
					YangKeyword.DESCRIPTION.getKeyword(),
					augment.getDescription());
			augmentStatement.addChild(descriptionStatement);
		}

		// write reference sub statements
		if (!ModelUtil.isNullString(augment.getReference())) {
			YangStatement referenceStatement = new YangStatement(
					YangKeyword.REFERENCE.getKeyword(), augment.getReference());
			augmentStatement.addChild(referenceStatement);
		}

		// write datadefs sub statements
		for (int i = 0; i < augment.getDataDefsNumber(); i++) {
			DataDefElement dataDefElement = augment.getDataDef(i);
			YangStatement subStatement = ModelBuilder
					.writeYang(dataDefElement);
			augmentStatement.addChild(subStatement);
		}

		// write action sub statements
		for (int i = 0; i < augment.getActionsNumber(); i++) {
			// Null action slots are skipped; the data definitions above are written without such a
			// check.
			if (null != augment.getAction(i)) {
				YangStatement actionStatement = ModelBuilder.writeYang(augment
						.getAction(i));
				augmentStatement.addChild(actionStatement);
			}
		}

		return augmentStatement;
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

		Augment augment = (Augment) element;

		// org.json's append stores each value in a JSONArray under its key, so title, icon and
		// attr each come out as one-element arrays. With a keyword of augment, the icon is
		// images/augment.jpg.
		JSONObject data = new JSONObject();
		data.append("title", element.getName());
		data.append("icon", "images/" + element.getKeyword() + ".jpg");

		JSONObject attr = new JSONObject();
		attr.append("id", ModelUtil.getElementName(element));

		data.append("attr", attr);

		// The children array is created on first use, so a node with neither a when nor a data
		// definition has no children key. The array is appended by reference, so items put into it
		// afterwards still appear in the output.
		JSONArray children = null;

		// write when json
		When when = augment.getWhen();
		if (null != when) {
			JSONObject whenJson = ModelBuilder.writeJson(when);
			if (null == children) {
				children = new JSONArray();
				data.append("children", children);
			}
			children.put(whenJson);
		}

		// write datadefs json
		for (int i = 0; i < augment.getDataDefsNumber(); i++) {
			DataDefElement dataDefElement = augment.getDataDef(i);
			JSONObject datadefJson = ModelBuilder.writeJson(dataDefElement);
			if (null == children) {
				children = new JSONArray();
				data.append("children", children);
			}
			children.put(datadefJson);
		}

		// The whole node is wrapped under a single data key.
		JSONObject json = new JSONObject();
		json.append("data", data);
		return json;
	}
}
