/*
 * Describes one diagnostic about a model element: its severity and either free text or an
 * ErrorCode, optionally naming a field. Each constructor stores its arguments only when all of
 * them are non-null; otherwise every field stays null and toString returns null. toString renders
 * the location, the path and the text for output, while getDescription renders only the text.
 */
package com.huawei.vrp.yang.model.util;

import com.huawei.vrp.util.ErrTag;
import com.huawei.vrp.yang.model.ModelElement;
import com.huawei.vrp.yang.parser.YangParserEnv;

public class Message {
    private ModelElement element;
    private ErrTag severity;
    private String field;
    private String description;
    private ErrorCode code;

    /**
     * If any argument is null the constructor returns early and stores nothing, so getElement and
     * getSeverity return null.
     */
    public Message(ModelElement element, ErrTag severity, String description) {
        if (null == element) {
            return;
        }
        if (null == severity) {
            return;
        }
        if (null == description) {
            return;
        }

        this.element = element;
        this.severity = severity;
        this.description = description;
    }

    public Message(ModelElement element, ErrTag severity, String field,
            String description) {
        if (null == element) {
            return;
        }
        if (null == severity) {
            return;
        }
        if (null == description) {
            return;
        }
        if (null == field) {
            return;
        }

        this.element = element;
        this.severity = severity;
        this.field = field;
        this.description = description;
    }

    /**
     * Stores a code instead of free text; the wording comes later from ErrorCode.getFieldName.
     */
    public Message(ModelElement element, ErrTag severity, ErrorCode errCode) {
        if (null == element) {
            return;
        }
        if (null == severity) {
            return;
        }
        if (null == errCode) {
            return;
        }

        this.element = element;
        this.severity = severity;
        this.code = errCode;
    }

    public Message(ModelElement element, ErrTag severity, String field,
            ErrorCode errCode) {
        if (null == element) {
            return;
        }
        if (null == severity) {
            return;
        }
        if (null == field) {
            return;
        }
        if (null == errCode) {
            return;
        }

        this.element = element;
        this.severity = severity;
        this.field = field;
        this.code = errCode;
    }

    public ModelElement getElement() {
        return element;
    }

    /**
     * Builds up to three lines: file and position, the element path from ModelUtil.getElementName,
     * and then severity, description, code text and field in that order. The parts are joined with
     * no separator, so CONFLICT_NAME with field "x" ends the last line with "conflict name
     * occurred.Field:x ".
     */
    @Override
    public String toString() {
        if (null == element) {
            return null;
        }

        StringBuffer sb = new StringBuffer();
        
        // The parser gives every statement its own env holding the file and the line and column of
        // its keyword, so these show where the element was written.
        if (null != element.getEnv()) {
            YangParserEnv parserEnv = element.getEnv().getParserEnv();
            if (null != parserEnv) {
                sb.append("@" + parserEnv.getFilename());
                sb.append(" line:" + parserEnv.getCurLine());
                sb.append(" column:" + parserEnv.getCurColumn());
                sb.append("\n");
            }
        }
        String elementString = ModelUtil.getElementName(element);
        if (null != elementString) {
            sb.append("path:");
            sb.append(elementString);
            sb.append("\n");
        }

        if (null != severity) {
            sb.append(severity.getFieldName() + ": ");
        }

        if (null != description) {
            sb.append(description);
            sb.append(" ");
        }

        if (null != code) {
            sb.append(code.getFieldName());
        }

        if (null != field) {
            sb.append("Field:" + field);
            sb.append(" ");
        }

        if (0 == sb.length()) {
            return null;
        }

        return sb.toString();
    }

    public ErrTag getSeverity() {
        return severity;
    }

    /**
     * With no description the text is built from the field and the code, e.g. field "name" and
     * CONFLICT_NAME give "Field:name conflict name occurred."; null when neither is set.
     */
    public String getDescription() {        
        //description priority is higher.
        if (null != description) {
            return description;
        }

        StringBuffer sb = new StringBuffer();

        if (null != field) {
            sb.append("Field:" + field);
            sb.append(" ");
        }

        if (null != code) {
            sb.append(code.getFieldName());
        }

        if (0 == sb.length()) {
            return null;
        }

        return sb.toString();
    }

    /**
     * A non-null value hides the field and code in getDescription, though toString still prints
     * them.
     */
    public void setDescription(String description) {
        this.description = description;
    }
}
