/*
 * Converts a YANG uses statement into a Uses model element and back. readYang gets the element
 * from ModelFactory by keyword and argument. It then reads the when, if-feature, status,
 * description, reference, refine and augment children, and sets each one's parse status to PARSED
 * or FAILED before the unknown and leftover passes. when, refine and augment children are built
 * through ModelBuilder.parse, each in a new sub-environment of the uses element. toYang rebuilds
 * the statement tree from the element's getters, reading the repeated children by index up to
 * their counts.
 */
package com.huawei.vrp.yang.parser.builder;

import com.huawei.vrp.util.ErrTag;
import com.huawei.vrp.yang.YangKeyword;
import com.huawei.vrp.yang.YangStatement;
import com.huawei.vrp.yang.model.Augment;
import com.huawei.vrp.yang.model.ModelElement;
import com.huawei.vrp.yang.model.ModelException;
import com.huawei.vrp.yang.model.ModelFactory;
import com.huawei.vrp.yang.model.Refine;
import com.huawei.vrp.yang.model.Status;
import com.huawei.vrp.yang.model.Uses;
import com.huawei.vrp.yang.model.When;
import com.huawei.vrp.yang.model.util.Env;
import com.huawei.vrp.yang.model.util.ModelUtil;
import com.huawei.vrp.yang.parser.YangParserEnv;
import com.huawei.vrp.yang.parser.YangParserException;

import java.util.ArrayList;

import org.json.JSONObject;

public class UsesBuilder implements IModelBuilder {

	@Override
	public ModelElement readYang(Env env, YangStatement statement)
			throws YangParserException {
		// A null statement gives null, and a null env is replaced by a fresh Env before the
		// factory lookup.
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
		// Unknown keywords return null quietly rather than raising an error.
		if (!YangKeyword.isKeyword(keyword)) {
			return null;
		}
		String name = statement.getArgument();
		Uses element = null;
		// Reflection failures are printed and leave element null, which the next check turns into
		// a null result; a ModelException is rethrown with its own error tag and description at
		// the current line and column.
		try {
			element = (Uses) ModelFactory.getModelInstance(env, keyword, name);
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

		// when
		ArrayList<YangStatement> whenStatements = statement
				.getChildren(YangKeyword.WHEN.getKeyword());
		// At most one when child is allowed; two or more raise a duplicate error before any of
		// them is parsed.
		if (null != whenStatements) {
			if (whenStatements.size() > 1) {
				throw new YangParserException(parserEnv, ErrTag.ERROR,
						parserEnv.getCurLine(), parserEnv.getCurColumn(),
						"duplicate statement: when");
			}
			// The when child goes through ModelBuilder.parse and is cast to When; setWhen reports
			// whether it was accepted, and a refusal only marks the child FAILED.
			When when = (When) ModelBuilder.parse(element.newSubEnv(),
					whenStatements.get(0));
			boolean accepted = element.setWhen(when);
			if (accepted) {
				whenStatements.get(0).getParserEnv()
						.setStatus(YangParserEnv.ParseStatus.PARSED);
			} else {
				whenStatements.get(0).getParserEnv()
						.setStatus(YangParserEnv.ParseStatus.FAILED);
			}
		}

		// IFFEATURE
		ArrayList<YangStatement> ifFeatureStatements = statement
				.getChildren(YangKeyword.IFFEATURE.getKeyword());
		// if-feature may repeat, so each child is offered to addIfFeature in document order; e.g.
		// three if-feature lines give three calls, each marked by its own result.
		if (null != ifFeatureStatements) {
			for (YangStatement ifFeatureStatement : ifFeatureStatements) {
				// Null entries in the child list are skipped, and their parse status is left
				// untouched.
				if (ifFeatureStatement == null) {
					continue;
				}

				boolean added = element.addIfFeature(ifFeatureStatement
						.getArgument());
				if (added) {
					ifFeatureStatement.getParserEnv().setStatus(YangParserEnv.ParseStatus.PARSED);
				} else {
					ifFeatureStatement.getParserEnv().setStatus(YangParserEnv.ParseStatus.FAILED);
				}
			}
		}

		// status语句
		ArrayList<YangStatement> statusStatements = statement
				.getChildren(YangKeyword.STATUS.getKeyword());
		if (null != statusStatements) {
			if (statusStatements.size() > 1) {
				throw new YangParserException(parserEnv, ErrTag.ERROR,
						parserEnv.getCurLine(), parserEnv.getCurColumn(),
						"duplicate statement: status");
			}
			// The status text is mapped by Status.getStatus; a refused value marks the child
			// FAILED without aborting the parse.
			boolean accepted = element.setStatus(Status
					.getStatus(statusStatements.get(0).getArgument()));
			if (accepted) {
				statusStatements.get(0).getParserEnv().setStatus(YangParserEnv.ParseStatus.PARSED);
			} else {
				statusStatements.get(0).getParserEnv().setStatus(YangParserEnv.ParseStatus.FAILED);
			}
		}
		// description语句
		ArrayList<YangStatement> descriptionStatements = statement
				.getChildren(YangKeyword.DESCRIPTION.getKeyword());
		if (null != descriptionStatements) {
			if (descriptionStatements.size() > 1) {
				throw new YangParserException(parserEnv, ErrTag.ERROR,
						parserEnv.getCurLine(), parserEnv.getCurColumn(),
						"duplicate statement: description");
			}
			element.setDescription(descriptionStatements.get(0).getArgument());
			descriptionStatements.get(0).getParserEnv().setStatus(YangParserEnv.ParseStatus.PARSED);
		}
		// reference语句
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
		// refine语句
		ArrayList<YangStatement> refineStatements = statement
				.getChildren(YangKeyword.REFINE.getKeyword());
		// refine, like if-feature, may repeat: each child is parsed in its own sub-environment and
		// added, and the add result chooses PARSED or FAILED.
		if (null != refineStatements) {
			for (YangStatement refineStatement : refineStatements) {
				if (refineStatement == null) {
					continue;
				}

				Refine refine = (Refine) ModelBuilder.parse(
						element.newSubEnv(), refineStatement);
				boolean added = element.addRefine(refine);
				if (added) {
					refineStatement.getParserEnv().setStatus(YangParserEnv.ParseStatus.PARSED);
				} else {
					refineStatement.getParserEnv().setStatus(YangParserEnv.ParseStatus.FAILED);
				}
			}
		}
		// augment语句
		ArrayList<YangStatement> augmentStatements = statement
				.getChildren(YangKeyword.AUGMENT.getKeyword());
		if (null != augmentStatements) {
			for (YangStatement augmentStatement : augmentStatements) {
				if (augmentStatement == null) {
					continue;
				}

				Augment augment = (Augment) ModelBuilder.parse(
						element.newSubEnv(), augmentStatement);
				// addAugment can throw ModelException, which is rethrown with ErrTag.ERROR and the
				// exception's toString as the message, not with its own tag as in the factory call
				// above.
				try {
					boolean added = element.addAugment(augment);
					if (added) {
						augmentStatement.getParserEnv().setStatus(YangParserEnv.ParseStatus.PARSED);
					} else {
						augmentStatement.getParserEnv().setStatus(YangParserEnv.ParseStatus.FAILED);
					}
				} catch (ModelException e) {
					throw new YangParserException(parserEnv, ErrTag.ERROR,
							parserEnv.getCurLine(), parserEnv.getCurColumn(), e.toString());
				}
			}
		}

		// Both passes run after every known child has been handled and marked.
		ModelBuilder.readUnknownStatements(element, statement);
        ModelBuilder.processUnParsedStatements(element, statement);
		return element;
	}

	@Override
	public YangStatement toYang(ModelElement element) {
		if (null == element) {
			return null;
		}
		// The cast expects a Uses; any other element type raises ClassCastException.
		Uses uses = (Uses) element;
		YangStatement statement = new YangStatement(
				YangKeyword.USES.getKeyword(), uses.getName());

		// when
		if (null != uses.getWhen()) {
			YangStatement whenStatement = ModelBuilder.writeYang(uses.getWhen());
			statement.addChild(whenStatement);
		}

		// if-feature
		if (0 != uses.getIfFeaturesNumber()) {
			// Indices run from 0 to the count minus one; e.g. a count of 2 reads indices 0 and 1,
			// and a null feature at either index is left out.
			for (int i = 0; i < uses.getIfFeaturesNumber(); i++) {
				String ifFeature = uses.getIfFeature(i);
				if (null != ifFeature) {
					YangStatement ifFeatureStatement = new YangStatement(
							YangKeyword.IFFEATURE.getKeyword(), ifFeature);
					statement.addChild(ifFeatureStatement);
				}
			}
		}

		// status
		if (null != uses.getStatus() && Status.CURRENT != uses.getStatus()) {
			YangStatement statusStatement = new YangStatement(
					YangKeyword.STATUS.getKeyword(), uses.getStatus().getStatus());
			statement.addChild(statusStatement);
		}

		// description
		if (!ModelUtil.isNullString(uses.getDescription())) {
			YangStatement descriptionStatement = new YangStatement(
					YangKeyword.DESCRIPTION.getKeyword(),
					uses.getDescription());
			statement.addChild(descriptionStatement);
		}

		// reference
		if (!ModelUtil.isNullString(uses.getReference())) {
			YangStatement referenceStatement = new YangStatement(
					YangKeyword.REFERENCE.getKeyword(), uses.getReference());
			statement.addChild(referenceStatement);
		}

		// refine
		if (0 != uses.getRefinesNumber()) {
			// Each non-null refine is turned back into a statement by ModelBuilder.writeYang and
			// appended after the reference child.
			for (int i = 0; i < uses.getRefinesNumber(); i++) {
				if (null != uses.getRefine(i)) {
					YangStatement refineStatement = ModelBuilder
							.writeYang(uses.getRefine(i));
					statement.addChild(refineStatement);
				}
			}
		}

		// augment
		if (0 != uses.getAugmentsNumber()) {
			// Augments are handled the same way as refines and come last among the children.
			for (int i = 0; i < uses.getAugmentsNumber(); i++) {
				if (null != uses.getAugment(i)) {
					YangStatement augmentStatement = ModelBuilder
							.writeYang(uses.getAugment(i));
					statement.addChild(augmentStatement);
				}
			}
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
