/*
 * Turns YIN text, the XML form of YANG, into a tree of YangStatement objects. parseYin decodes the
 * string into a JDOM document and checks the root namespace, then hands the root to
 * parseYinElement. parseYinElement recurses through child elements to build each statement. An
 * element's YANG argument comes from an attribute, from a leading argument child element, or, for
 * keywords YangKeyword does not know, from the first attribute or a leading non-keyword child.
 */
package com.huawei.vrp.yang.yin;

import com.huawei.vrp.util.ErrTag;
import com.huawei.vrp.util.FileUtil;
import com.huawei.vrp.yang.YangKeyword;
import com.huawei.vrp.yang.YangStatement;
import com.huawei.vrp.yang.model.util.Env;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;

import org.jdom2.Attribute;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;

public class YinParser {
	public static final String YIN_NAMESPACE = "urn:ietf:params:xml:ns:yang:yin:1";

	/**
	 * Returns null when yinStr is null or cannot be parsed. A null env is replaced by a fresh Env,
	 * so the recursive parser below always gets a non-null env from here.
	 */
	public static YangStatement parseYin(String yinStr, Env env) throws YinParserException {
		if (null == yinStr)
			return null;
		if (null == env) {
			env = new Env();
		}
		Document doc = null;
		SAXBuilder sax = new SAXBuilder();
		//禁止解析外部实体
		sax.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		// The BOM is stripped before UTF-8 encoding so that the parser's input begins with the XML
		// text itself.
		yinStr = FileUtil.removeUTF8BOM(yinStr);
		ByteArrayInputStream inputStream = new ByteArrayInputStream(yinStr.getBytes(Charset.forName("utf-8")));
		try {
			// Parse errors are only printed, and doc stays null, so a malformed document yields
			// the same null return as null input.
			doc = sax.build(inputStream);
		} catch (JDOMException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (null == doc) {
			return null;
		}
		Element rootElement = doc.getRootElement();
		String namespace = rootElement.getNamespaceURI();
		// Only the root's namespace is checked; nested elements are matched by local name alone.
		if (!namespace.equals(YIN_NAMESPACE)) {
			throw new YinParserException(env.getParserEnv().getFilename(), rootElement,
					ErrTag.ERROR, "wrong yin namespace! It should be \"" + YIN_NAMESPACE + "\"");
		}

		return parseYinElement(rootElement, env);
	}

	/**
	 * Builds one statement per element and recurses into the remaining children. It returns null
	 * only for a null element or env.
	 */
	public static YangStatement parseYinElement(Element element, Env env) throws YinParserException {
		if (null == element) {
			return null;
		}
		if (null == env)
			return null;
		boolean hasChild = false;
		YangStatement statement = null;
		// getName is the local name, so a prefixed known keyword is still found in YangKeyword.
		String keyword = element.getName();
		String argStr = null;
		List<Element> children = element.getChildren();
		if (null != children && children.size() > 0) {
			hasChild = true;
		}

		YangKeyword yangKeyword = YangKeyword.getYangKeyword(keyword);
		if (null != yangKeyword) {
			if (null != yangKeyword.getArgument()) {
				// For a keyword whose argument is a yin-element named text, <k><text>hi</text></k>
				// gives argument hi with no substatements.
				if (yangKeyword.isYinElement()) {
					if (null == children || children.isEmpty()) {
						throw new YinParserException(env.getParserEnv().getFilename(), element, ErrTag.ERROR,
								"This keyword:" + keyword + " should has an argument named " + yangKeyword.getArgument() + ".");
					}
					// A lone child is the argument itself, so turning hasChild off skips the
					// substatement loop.
					if (children.size() == 1)
						hasChild = false;
					Element argument = children.get(0);
					if (!argument.getName().equals(yangKeyword.getArgument())) {
						throw new YinParserException(env.getParserEnv().getFilename(), element, ErrTag.ERROR,
								"This keyword:" + keyword + " should has an argument named " + yangKeyword.getArgument() + ".");
					}
					argStr = argument.getText();
					// Drops the argument element so that only real substatements remain for the
					// loop.
					children = children.subList(1, children.size());
				} else {
					Attribute argument = element.getAttribute(yangKeyword.getArgument());
					if (null == argument)
						throw new YinParserException(env.getParserEnv().getFilename(), element, ErrTag.ERROR,
								"This keyword:" + keyword + " should has an argument named " + yangKeyword.getArgument() + ".");
					argStr = argument.getValue();
				}
			}
			statement = new YangStatement(keyword, argStr);
		} else {
			List<Attribute> attrs = element.getAttributes();
			if (null != attrs && !attrs.isEmpty()) {
				Attribute argument = attrs.get(0);
				argStr = argument.getValue();
			} else if (hasChild) {
				Element child = children.get(0);
				// A first child whose name is a keyword is treated as a substatement, not an
				// argument, and the argument stays null.
				if (!YangKeyword.isKeyword(child.getName())) {
					argStr = child.getText();
					children = children.subList(1, children.size());
				}
			}
			// The keyword keeps the element's prefix, e.g. "ext:foo".
			statement = new YangStatement(element.getQualifiedName(), argStr);
		}
		// Substatements follow in document order.
		for (int i = 0; hasChild && i < children.size(); i++) {
			// env is non-null here, so each recursive call returns a statement rather than null.
			statement.addChild(parseYinElement(children.get(i), env));
		}
		return statement;
	}
}
