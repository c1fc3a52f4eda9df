/*
 * Mutable holder for the name of the file being parsed and the element currently being handled;
 * both are null until set.
 */
package com.huawei.vrp.yang.yin;

import org.jdom2.Element;

public class YinParserEnv {
    private String filename;

    private Element curElement;

    public String getFilename() {
        return filename;
    }

    public void setFilename (String filename) {
        this.filename = filename;
    }


    public Element getCurElement() {
        return curElement;
    }


    public void setCurElement(Element curElement) {
        this.curElement = curElement;
    }
}
