package com.huawei.vrp.yang.xpath;

import com.huawei.vrp.yang.model.SchemaNode;
import com.huawei.vrp.yang.model.util.Env;

/**
 * Result of parsing a path string. parent stays null for an absolute path and holds the ancestor
 * reached by the leading '../' steps for a relative one.
 */
public class Path {

	private SchemaNode parent;// The datastructure parent.
	private PathNode node;

	public SchemaNode getParent() {
		return parent;
	}

	public void setParent(SchemaNode parent) {
		this.parent = parent;
	}

	public PathNode getNode() {
		return node;
	}

	public void setNode(PathNode node) {
		this.node = node;
	}

	private static boolean isAbsoultePath(String path) {
		if (null == path) {
			return false;
		}

		if (path.startsWith("/")) {
			return true;
		}

		return false;
	}

	private static boolean isRelativePath(String path) {
		if (null == path) {
			return false;
		}

		if (path.startsWith("../")) {
			return true;
		}

		return false;
	}

	/**
	 * Convert path string to object.
	 * 
	 * @param curNode
	 *            Current node in which the path occurs. For unprefixed nodes
	 *            its current module is used. It is also used to calculate
	 *            the path's parent for relative path.
	 * @param pathStr
	 *            The path string.
	 * @param env
	 *            The current environment.
	 * @return The path object.
	 * @throws PathParseException
	 *             Exception when errors occurs.
	 */
	public static Path parse(SchemaNode curNode, String pathStr, Env env)
			throws PathParseException {
		if (null == pathStr) {
			return null;
		}

		if (null == curNode) {
			return null;
		}

		if (null == env) {
			return null;
		}

		Path path = new Path();

		SchemaNode parent = null;
		if (isAbsoultePath(pathStr)) {
			// Drop the leading '/' so the first identifier comes first. parent stays null, which
			// makes PathNode look the first step up at module top level.
			pathStr = pathStr.substring(1);
		} else if (isRelativePath(pathStr)) {
			parent = curNode;
			// Each '../' climbs one level, so "../../a" from curNode gives its grandparent.
			// Climbing above the root throws.
			while (pathStr.startsWith("../")) {
				parent = parent.getParent();
				if (null == parent) {
					throw new PathParseException("invalid path:" + pathStr);
				}

				pathStr = pathStr.substring(3);
			}

			path.setParent(parent);
		} else {
			// Anything not starting with '/' or '../' is rejected, such as "a/b" or "./a".
			throw new PathParseException("invalid path:" + pathStr);
		}

		PathNode node;
		try {
			node = PathNode.parse(parent, curNode, pathStr, env);
		} catch (PathParseException e1) {
			// Rewrap so the message also carries the path text left after the prefix is removed.
			throw new PathParseException("for path:" + pathStr + " "
					+ e1.getDescription());
		}

		if (null != node) {
			path.setNode(node);
		}

		return path;
	}

}
