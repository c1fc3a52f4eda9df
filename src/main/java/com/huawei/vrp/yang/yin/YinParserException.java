/*
 * Checked exception for a YIN parse error. It carries the file name, the offending element, an
 * error tag and a text description, and each can be replaced through its setter after
 * construction.
 */
package com.huawei.vrp.yang.yin;

import com.huawei.vrp.util.ErrTag;

import org.jdom2.Element;

public class YinParserException extends Exception{
    private static final long serialVersionUID = -4696522357410397705L;
    private String filename;
    private Element element;
    private ErrTag errorTag;
    private String description;
    /**
     * The description is stored only in its own field and is not passed to Exception, so
     * getMessage() returns null and callers must read getDescription().
     */
    public YinParserException(String filename, Element element, ErrTag errorTag, String description) {
        this.filename = filename;
        this.element = element;
        this.errorTag = errorTag;
        this.description = description;
    }
    public String getFilename() {
        return filename;
    }
    public void setFilename(String filename) {
        this.filename = filename;
    }
    public Element getElement() {
        return element;
    }
    public void setElement(Element element) {
        this.element = element;
    }
    public ErrTag getErrorTag() {
        return errorTag;
    }
    public void setErrorTag(ErrTag errorTag) {
        this.errorTag = errorTag;
    }
    public String getDescription() {
        return description;
    }
    public void setDescription(String description) {
        this.description = description;
    }
}
