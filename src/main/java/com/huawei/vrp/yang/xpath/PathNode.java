package com.huawei.vrp.yang.xpath;

import com.huawei.vrp.util.QName;
import com.huawei.vrp.yang.model.Case;
import com.huawei.vrp.yang.model.MainModule;
import com.huawei.vrp.yang.model.SchemaCase;
import com.huawei.vrp.yang.model.SchemaLeaf;
import com.huawei.vrp.yang.model.SchemaLeafList;
import com.huawei.vrp.yang.model.SchemaList;
import com.huawei.vrp.yang.model.SchemaNode;
import com.huawei.vrp.yang.model.util.Env;
import com.huawei.vrp.yang.model.util.FName;

import java.util.ArrayList;

import org.jdom2.Namespace;

/**
 * One step of a parsed path, linked to the next step through son and back through parent. node is
 * the schema node the step resolved to.
 */
public class PathNode {
	private String identifier;
	private ArrayList<Predicate> predicates;

	private PathNode parent;
	private PathNode son;

	// The schema node referenced.
	private SchemaNode node;

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public ArrayList<Predicate> getPredicates() {
		return predicates;
	}

	public void setPredicates(ArrayList<Predicate> predicates) {
		this.predicates = predicates;
	}

	public PathNode getParent() {
		return parent;
	}

	public void setParent(PathNode parent) {
		this.parent = parent;
	}

	public PathNode getSon() {
		return son;
	}

	public void setSon(PathNode son) {
		this.son = son;
	}

	public Predicate getPredicate(String identifier) {
		if (null == identifier) {
			return null;
		}

		if (null == predicates) {
			return null;
		}

		for (Predicate predicate : predicates) {
			if (null == predicate) {
				continue;
			}

			if (predicate.getIdentifier().equals(identifier)) {
				return predicate;
			}
		}

		return null;
	}

	/**
	 * Predicates are keyed by identifier. A second predicate with the same identifier is not added
	 * and false is returned.
	 */
	public boolean addPredicate(Predicate predicate) {
		if (null == predicate) {
			return false;
		}

		if (null != getPredicate(predicate.getIdentifier())) {
			return false;
		}

		if (null == predicates) {
			predicates = new ArrayList<Predicate>();
		}

		return predicates.add(predicate);
	}

	public SchemaNode getNode() {
		return node;
	}

	public void setNode(SchemaNode node) {
		this.node = node;
	}

	/**
	 * Splits "[a=x][b=y]" into "a=x" and "b=y". The first ']' closes each predicate, with no
	 * nesting. Text between predicates or a missing ']' throws.
	 */
	private static ArrayList<String> extractPredicates(String str)
			throws PathParseException {
		if (null == str) {
			return null;
		}

		if (!str.startsWith("[")) {
			return null;
		}

		ArrayList<String> predicates = null;

		while (true) {

			int predicateEndIndex = str.indexOf(']');
			if (-1 == predicateEndIndex) {
				throw new PathParseException(
						"the predicate end flag: ] is not found");
			}

			String predicte = str.substring(1, predicateEndIndex);
			if (null == predicates) {
				predicates = new ArrayList<String>();
			}

			predicates.add(predicte);

			int size = str.length();
			if (size == predicateEndIndex + 1) {
				break;
			}

			str = str.substring(predicateEndIndex + 1);

			if (!str.startsWith("[")) {
				throw new PathParseException("invalid path format!");
			}
		}

		return predicates;
	}

	/**
	 * 
	 * @param str The whole path string
	 * @param pos The position need to be determined if in a predicate.
	 * @return Ture if in a predicate otherwise false.
	 */
	private static boolean isInPredicate(String str, int pos) {
		if (null == str) {
			return false;
		}

		if (pos < 0) {
			return false;
		}

		if (pos >= str.length()) {
			return false;
		}

		// pos is inside a predicate when the last '[' before it is still open and the next ']'
		// comes before any new '['. In "l[k=current()/../b]/c" the '/' after "current()" is
		// inside, and the one before "c" is not.
		String before = str.substring(0, pos);
		String after = str.substring(pos);

		int lastPredicateBegin = before.lastIndexOf('[');
		int lastPredicateEnd = before.lastIndexOf(']');
		int firstPredicateBegin = after.indexOf('[');
		int firstPredicateEnd = after.indexOf(']');

		if (-1 == lastPredicateBegin) {
			return false;
		}

		if (lastPredicateBegin < lastPredicateEnd) {
			return false;
		}

		if (-1 == firstPredicateEnd) {
			return false;
		}

		if (-1 != firstPredicateBegin
				&& firstPredicateBegin < firstPredicateEnd) {
			return false;
		}

		return true;
	}

	/**
	 * Convert string into node object.
	 * 
	 * @param parent
	 *            The parent of this node. (1)For absolute path, the caller
	 *            must specify the parent as null. (2)For relative path, the
	 *            first identifier must be a real schema node, and the parent
	 *            is the ancestor of the current node reached by the leading
	 *            '../' steps.
	 * @param curNode
	 *            Used to find the module of unprefixed identifiers.
	 * @param path
	 *            The path to be parsed.
	 * @param env
	 *            Current executing environment.
	 * @return The path node object.
	 * @throws PathParseException Exceptions when errors occurs.
	 * 
	 */
	public static PathNode parse(SchemaNode parent, SchemaNode curNode,
			String path, Env env) throws PathParseException {
		if (null == path) {
			return null;
		}

		if (null == env) {
			return null;
		}

		String thisNodeStr = path;
		String nextNodeStr = null;

		int sepPos = -1;
		SchemaNode thisNode = null;
		PathNode node = null;

		// Find the first separator that is not inside a predicate.
		sepPos = path.indexOf('/');
		// Skip '/' characters inside predicates so "current()/../x" stays with its list step.
		while (-1 != sepPos && isInPredicate(path, sepPos)) {
			sepPos = path.indexOf('/', sepPos + 1);
		}

		if (-1 != sepPos) {
			thisNodeStr = path.substring(0, sepPos);
			nextNodeStr = path.substring(sepPos + 1);
		}

		// The identifier is the text before the first '['. The rest must be predicates only.
		int predicateBeginPos = thisNodeStr.indexOf('[');

		String identifier = null;
		ArrayList<String> predicatesStr = null;
		if (-1 == predicateBeginPos) {
			identifier = thisNodeStr;
		} else {
			identifier = thisNodeStr.substring(0, predicateBeginPos);
			predicatesStr = extractPredicates(thisNodeStr
					.substring(predicateBeginPos));
		}

		// Get the module.
		FName fName = new FName(identifier);
		MainModule module = null;
		String nodePrefix = fName.getPrefix();
		// A prefix resolves through the environment's current module. An unprefixed name uses
		// curNode's module instead.
		if (null != nodePrefix) {
			module = env.getCurModule().getMainModuleByPrefix(nodePrefix);
			if (null == module) {
				throw new PathParseException("the prefix:" + nodePrefix
						+ " is not defined.");
			}
		} else {
			module = curNode.getCurModule();
		}

		// A null parent means the first step of an absolute path, looked up at module top level by
		// qualified name.
		if (null == parent) {
			thisNode = module.getSchemaNode(new QName(Namespace
					.getNamespace(module.getNamespace().toASCIIString()),
					fName.getLocalName()));
		} else {// Relative path
			thisNode = parent.getSon(fName.getLocalName(), module.getNamespace());
			
			// For schema-node-identifier XPATH gives short case the same status
			// with long case
			if (null != thisNode && thisNode  instanceof SchemaCase) {
				SchemaCase sc = (SchemaCase)thisNode;
				Case c = (Case)sc.getRefElement();
				
				if(c.isShortCase()){
					thisNode = thisNode.getSon(c.getName(), module.getNamespace());
				}
			}
		}

		if (null == thisNode) {
			throw new PathParseException("unrecognaized node identifier:"
					+ identifier);
		}

		node = new PathNode();
		node.setIdentifier(identifier);
		node.setNode(thisNode);

		// predicates
		if (null != predicatesStr) {
			// Predicates are allowed only on list steps. Their key names are checked in
			// Predicate.parse.
			if (!(thisNode instanceof SchemaList)) {
				throw new PathParseException(
						"only list node can have predicates.");

			}

			for (String predicateStr : predicatesStr) {
				if (null == predicateStr) {
					continue;
				}

				Predicate predicate = Predicate.parse((SchemaList) thisNode,
						curNode, predicateStr, env);

				if (null != predicate) {
					// A predicate whose identifier repeats is silently dropped by addPredicate.
					node.addPredicate(predicate);
				}
			}
		}

		// Son
		if (null != nextNodeStr) {
			// Recurse with thisNode as parent, so every later step is a son lookup under the
			// previous one.
			PathNode son = parse(thisNode, curNode, nextNodeStr, env);
			if (null != son) {
				node.setSon(son);
				son.setParent(node);
			}
		} else {
			// Only the last step must be a leaf or leaf-list. Intermediate steps may be any schema
			// node.
			if ((!(thisNode instanceof SchemaLeaf))
					&& (!(thisNode instanceof SchemaLeafList))) {
				throw new PathParseException(
						"path should refer to a leaf/leaf-list.");
			}
		}

		return node;
	}

}
