package com.huawei.vrp.util;

import org.jdom2.Element;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

public class XMLUtil {
    /**
     * XML to String
     *
     * @param element input xml element object
     * @param prefix ignored
     * @return String XML string
     */
    public static String XML2String(Element element, String prefix) {
        String XMLString = null;
        if (null == element) {
            return null;
        }
        XMLOutputter xmloutput = new XMLOutputter();
        Format format = Format.getPrettyFormat();
        // Empty elements are written as "<a></a>" instead of "<a/>".
        format.setExpandEmptyElements(true);
        xmloutput.setFormat(format);
        XMLString = xmloutput.outputString(element);
        // Strips empty default-namespace declarations from the output; the prefix argument plays
        // no part.
        XMLString = XMLString.replaceAll(" xmlns=\"\"", "");
        return XMLString;
    }
}
