package com.huawei.vrp.yang.model.util;

import com.huawei.vrp.util.QName;
import com.huawei.vrp.yang.model.Case;
import com.huawei.vrp.yang.model.MainModule;
import com.huawei.vrp.yang.model.ModelElement;
import com.huawei.vrp.yang.model.Module;
import com.huawei.vrp.yang.model.SchemaCase;
import com.huawei.vrp.yang.model.SchemaNode;

import java.util.ArrayList;

import org.jdom2.Namespace;

/**
 * Static helpers for the model: RFC 7950 syntax checks, name conflicts, element paths and schema
 * node lookup by absolute schema node identifier.
 */
public final class ModelUtil {

    /**
     * True for null or "".
     */
    public static boolean isNullString(String str) {
        return null == str || str.isEmpty();
    }

    /**
     * Path of the element from its root, one "/keyword:name" step per element (just "/keyword"
     * when the name is null), found by walking the Env parent chain. Example:
     * "/module:foo/container:bar".
     */
    public static String getElementName(ModelElement element) {
        if (null == element) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        for (ModelElement e = element; null != e;) {
            String step = "/" + e.getKeyword();
            if (null != e.getName()) {
                step += ":" + e.getName();
            }
            sb.insert(0, step);
            e = (null == e.getEnv()) ? null : e.getEnv().getParent();
        }
        return sb.toString();
    }

    /**
     * Resolves "/p:a/p:b" to a schema node. A missing prefix means the current module of env. The
     * first step is a top-level schema node of the prefix's module, each later step a son of the
     * previous one; a short case is stepped over as in SchemaNodeImpl.getSchemaNodeByDescentPath.
     * Returns null when any step cannot be found.
     */
    public static SchemaNode getSchemaNodeByAbsoluteSchemaNodeId(Env env, String id) {
        if (null == env || null == env.getCurModule()) {
            return null;
        }
        if (!isAbsoluteSchemaNodeIdentifier(id)) {
            return null;
        }

        Module curModule = env.getCurModule();
        SchemaNode schemaNode = null;
        for (String node : parseDescendantSchemaNodeIdentifier(id.substring(1))) {
            FName fName = new FName(node);
            MainModule module = curModule.getMainModuleByPrefix(fName.getPrefix());
            if (null == module || null == module.getNamespace()) {
                return null;
            }

            if (null == schemaNode) {
                Namespace ns = Namespace.getNamespace(module.getNamespace().toASCIIString());
                schemaNode = module.getSchemaNode(new QName(ns, fName.getLocalName()));
            } else {
                if (schemaNode instanceof SchemaCase) {
                    Case c = (Case) schemaNode.getRefElement();
                    if (c.isShortCase()) {
                        schemaNode = schemaNode.getSon(c.getName(), module.getNamespace());
                    }
                }
                if (null != schemaNode) {
                    schemaNode = schemaNode.getSon(fName.getLocalName(), module.getNamespace());
                }
            }

            if (null == schemaNode) {
                return null;
            }
        }
        return schemaNode;
    }

    /**
     * True when two non-null entries have the same non-null name. A null list gives false.
     */
    public static boolean hasNameConflicts(ArrayList<? extends ModelElement> elements) {
        if (null == elements) {
            return false;
        }

        for (int i = 0; i < elements.size(); i++) {
            ModelElement e = elements.get(i);
            if (null == e || null == e.getName()) {
                continue;
            }
            for (int j = i + 1; j < elements.size(); j++) {
                ModelElement other = elements.get(j);
                if (null != other && e.getName().equals(other.getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * RFC 7950: absolute-schema-nodeid = 1*("/" node-identifier).
     */
    public static boolean isAbsoluteSchemaNodeIdentifier(String id) {
        if (null == id || !id.startsWith("/")) {
            return false;
        }
        return isDescendantSchemaNodeIdentifier(id.substring(1));
    }

    /**
     * RFC 7950: descendant-schema-nodeid = node-identifier [absolute-schema-nodeid].
     */
    public static boolean isDescendantSchemaNodeIdentifier(String id) {
        return null != parseDescendantSchemaNodeIdentifier(id);
    }

    /**
     * Splits a descendant schema node id into its node-identifiers: "a:x/a:y" gives {"a:x", "a:y"}.
     * Returns null when the id is not valid.
     */
    public static String[] parseDescendantSchemaNodeIdentifier(String id) {
        if (null == id) {
            return null;
        }

        String[] nodes = id.split("/", -1);
        for (String node : nodes) {
            String[] parts = node.split(":", -1);
            if (parts.length > 2) {
                return null;
            }
            for (String part : parts) {
                if (!isIdentifier(part)) {
                    return null;
                }
            }
        }
        return nodes;
    }

    /**
     * RFC 7950: identifier = (ALPHA / "_") *(ALPHA / DIGIT / "_" / "-" / "."), and it must not
     * start with "xml" in any letter case (see ErrorCode.COMMON_INVALIDNAME).
     */
    public static boolean isIdentifier(String str) {
        if (null == str) {
            return false;
        }
        if (str.regionMatches(true, 0, "xml", 0, 3)) {
            return false;
        }
        return str.matches("[A-Za-z_][A-Za-z0-9_.-]*");
    }

    /**
     * "prefix:identifier", both parts identifiers.
     */
    public static boolean isExtensionKeyword(String keyword) {
        if (null == keyword) {
            return false;
        }

        String[] parts = keyword.split(":", -1);
        return 2 == parts.length && isIdentifier(parts[0]) && isIdentifier(parts[1]);
    }

    /**
     * RFC 7950: date-arg = 4DIGIT "-" 2DIGIT "-" 2DIGIT.
     */
    public static boolean isYYYY_MM_DD(String str) {
        return null != str && str.matches("[0-9]{4}-[0-9]{2}-[0-9]{2}");
    }

    /**
     * True for a non-empty string of the digits 0-9 only.
     */
    public static boolean isDigit(String str) {
        return null != str && str.matches("[0-9]+");
    }
}
