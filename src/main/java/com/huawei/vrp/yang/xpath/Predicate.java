/*
 * Parses one list-key predicate such as "p:k = current()/../p:x" into a Predicate that pairs a key
 * leaf of the given list with the schema node its path-key expression reaches. The key's prefix
 * must name a module whose namespace equals the list's, and the local name must be one of the
 * list's keys. The right side must be a current() call with empty parentheses, followed by steps
 * that start with "..". Those steps are walked from curNode, and the walk must end on a leaf or
 * leaf-list. Null arguments return null; a malformed predicate throws PathParseException.
 */
package com.huawei.vrp.yang.xpath;

import com.huawei.vrp.yang.model.Case;
import com.huawei.vrp.yang.model.MainModule;
import com.huawei.vrp.yang.model.SchemaCase;
import com.huawei.vrp.yang.model.SchemaLeaf;
import com.huawei.vrp.yang.model.SchemaLeafList;
import com.huawei.vrp.yang.model.SchemaList;
import com.huawei.vrp.yang.model.SchemaNode;
import com.huawei.vrp.yang.model.util.Env;
import com.huawei.vrp.yang.model.util.FName;

public class Predicate {

	private String identifier;// In the format IdentifierRef , used as the
								// keys.
	private String pathKeyExpr;// The path to referenced value leaf.

	private SchemaNode key;
	private SchemaNode value;// The schemanode it refers to must be an
								// leaf/leaf-list.

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public String getPathKeyExpr() {
		return pathKeyExpr;
	}

	public void setPathKeyExpr(String pathKeyExpr) {
		this.pathKeyExpr = pathKeyExpr;
	}

	public SchemaNode getKey() {
		return key;
	}

	public void setKey(SchemaNode key) {
		this.key = key;
	}

	public SchemaNode getValue() {
		return value;
	}

	public void setValue(SchemaNode value) {
		this.value = value;
	}

	public static Predicate parse(SchemaList parent, SchemaNode curNode,
			String predicate, Env env) throws PathParseException {
		if (null == parent) {
			return null;
		}

		if (null == predicate) {
			return null;
		}

		if (null == env) {
			return null;
		}

		predicate = predicate.trim();

		// Exactly two parts are required, so a value that itself contains '=' is rejected. A bare
		// "k=" is rejected too, because split drops the trailing empty string and leaves a single
		// part.
		String[] strs = predicate.split("=");
		if (2 != strs.length) {
			throw new PathParseException(
					"invalid predicate format, predicate:" + predicate);
		}

		String identifier = strs[0].trim();
		String value = strs[1];

		FName fName = new FName(identifier);
		String nodePrefix = fName.getPrefix();

		// The key prefix is resolved only through env's current module, with no fallback to
		// curNode's module as PathNode uses for unprefixed names.
		MainModule module = env.getCurModule().getMainModuleByPrefix(
				nodePrefix);
		if (null == module) {
			throw new PathParseException("the prefix:" + nodePrefix
					+ " is not defined.");
		}

		// A key can only come from the list's own namespace, even when the prefix resolves to some
		// other module.
		if (!parent.getNamespace().equals(module.getNamespace())) {
			throw new PathParseException(
					"invalid predicate, key's namespace should be the same with list's namespace. predicate:"
							+ predicate);
		}

		SchemaNode keyNode = parent.getKeyNode(fName.getLocalName());
		if (null == keyNode) {
			throw new PathParseException("invalid predicate, identifier:"
					+ identifier + " is not the key. predicate:" + predicate);
		}

		// To parse the value
		//
		// Must be 'current()/...'
		value = value.trim();

		String[] values = value.split("/");
		if (null == values) {
			throw new PathParseException(
					"invalid predicate, path-key-expr:" + value
							+ " is wrong.");
		}
		// "current()/../x" splits into ["current()", "..", "x"]; a single part means no step
		// follows current().
		if (1 == values.length) {
			throw new PathParseException(
					"invalid predicate, path-key-expr:" + value
							+ " is wrong.");
		}

		// Must start with 'current'
		String currentInvocation = values[0];
		if (!currentInvocation.startsWith("current")) {
			throw new PathParseException(
					"invalid predicate, path-key-expr:" + value
							+ " MUST start with 'current'.");
		}

		// Removes the seven characters of "current", so "current ( )" leaves "( )", which must
		// then be empty once the parentheses and spaces are stripped.
		currentInvocation = currentInvocation.substring(7);
		currentInvocation = currentInvocation.trim();

		if (!currentInvocation.startsWith("(")) {
			throw new PathParseException(
					"invalid predicate, the format of current-function-invocation is wrong.");
		}
		if (!currentInvocation.endsWith(")")) {
			throw new PathParseException(
					"invalid predicate, the format of current-function-invocation is wrong.");
		}

		currentInvocation = currentInvocation.substring(1,
				currentInvocation.length() - 1);
		currentInvocation = currentInvocation.trim();
		if (0 != currentInvocation.length()) {
			throw new PathParseException(
					"invalid predicate, the format of current-function-invocation is wrong.");
		}

		// Walk the remaining steps starting from the current node.
		SchemaNode node = curNode;
		// Index 0 held the current() call, so the walk starts at index 1.
		for (int i = 1; i < values.length; i++) {
			String nodeStr = values[i];

			if (null == nodeStr) {
				continue;
			}

			nodeStr = nodeStr.trim();

			// The first step must go up from curNode.
			if (1 == i) {
				if (!nodeStr.equals("..")) {
					throw new PathParseException(
							"invalid predicate, path-key-expr:" + value
									+ " is wrong. It should be start with 'current()/..'");
				}
			}

			if (nodeStr.equals("..")) {
				node = node.getParent();
				if (null == node) {
					throw new PathParseException(
							"invalid predicate, path-key-expr:" + value
									+ " is wrong.");
				}

				continue;
			} else {
				fName = new FName(nodeStr);

				String prefix = fName.getPrefix();

				// Each step's prefix is resolved separately, and its module's namespace selects
				// the child.
				module = env.getCurModule().getMainModuleByPrefix(prefix);
				if (null == module) {
					throw new PathParseException("the prefix:" + prefix
							+ " is not defined.");
				}

				node = node.getSon(fName.getLocalName(), module.getNamespace());
				if (null == node) {
					throw new PathParseException(
							"invalid predicate, path-key-expr:" + value
									+ " is wrong. unrecognized node:" + nodeStr);
				} else if(null != node  && node instanceof SchemaCase){
					SchemaCase sc = (SchemaCase)node;
					Case c = (Case)sc.getRefElement();
					
					if(c.isShortCase()){
						node = node.getSon(c.getName(), module.getNamespace());
					}
				}
			}
		}

		// The walk may end on ".." or on an inner node; both fail here unless the final node is a
		// leaf or leaf-list.
		if ((!(node instanceof SchemaLeaf))
				&& (!(node instanceof SchemaLeafList))) {
			throw new PathParseException(
					"invalid predicate, path-key-expr:" + value
							+ " is wrong. node:" + node.getName()
							+ " should be a leaf/leaf-list.");
		}

		// Here we create the predicate object.
		Predicate pred = new Predicate();
		// The identifier is kept exactly as written, prefix included; PathNode.addPredicate
		// compares this string to reject a second predicate on the same key.
		pred.setIdentifier(identifier);
		pred.setKey(keyNode);

		// The stored expression is the trimmed right-hand side, e.g. "current()/../x".
		pred.setPathKeyExpr(value);
		pred.setValue(node);

		return pred;
	}

}
