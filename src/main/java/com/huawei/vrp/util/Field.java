package com.huawei.vrp.util;

import java.util.ArrayList;

/**
 * Holds a whitespace-separated list of names. A null input or any repeated name leaves the list
 * null, and every accessor then behaves as if it were empty.
 */
public class Field {

    protected String argumentString;

    /**
     * fields list
     */
    private ArrayList<String> fields;

    /**
     * constructor
     *
     * @param fields fields list which split by space
     */
    public Field(String fields) {
        // The raw string is kept so deepClone can parse it again; removals made later on this
        // object do not carry over to a clone.
        argumentString = fields;
        this.fields = splitString(fields);
    }

    /**
     * split fields into names which split by space
     * 
     * @param fieldsArg field string
     * @return ArrayList<String> fields list
     */
    private ArrayList<String> splitString(String fieldsArg) {
        ArrayList<String> fieldsList = new ArrayList<String>();
        if (null == fieldsArg) {
            return null;
        }
        // Leading whitespace makes split return an empty first token, which the length check
        // drops: " a  b" gives [a, b].
        String[] fieldsEx = fieldsArg.split("\\s+");
        for (int i = 0; i < fieldsEx.length; ++i) {
            String field = fieldsEx[i];
            if (null != field) {
                field = field.trim();
                if ((null != field) && (field.length() != 0)) {
                    fieldsList.add(field);
                }
            }
        }
        // One duplicate rejects the whole input: "a b a" yields null, not [a, b].
        if (validateFields(fieldsList)) {
            return fieldsList;
        }
        return null;
    }

    /**
     * validate fields list, whether exists duplicate names
     * 
     * @param fieldsList fields list
     * @return boolean true if field list is ok, false otherwise.
     */
    private boolean validateFields(ArrayList<String> fieldsList) {
        if (null == fieldsList) {
            return false;
        }
        for (int i = 0; i < fieldsList.size(); i++) {
            String field = fieldsList.get(i);
            // Pairwise, case-sensitive check; the cost grows with the square of the count.
            for (int j = i + 1; j < fieldsList.size(); ++j) {
                if (field.equals(fieldsList.get(j))) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * check name field exist
     *
     * @param name the field name
     * @return boolean true if find the field name, false otherwise.
     */
    public boolean hasField(String name) {
        if (null == name) {
            return false;
        }
        if (null == fields) {
            return false;
        }
        int size = fields.size();
        for (int i = 0; i < size; i++) {
            String f = fields.get(i);
            if ((null != f)) {
                if (f.equals(name)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * get fields number
     *
     * @return int field number
     */
    public int getFieldsNumber() {
        if (null == fields) {
            return 0;
        }
        return fields.size();
    }

    /**
     * get field name at input index
     *
     * @param index index value
     * @return String field name at the input index
     */
    public String getField(int index) {
        if (null == fields) {
            return null;
        }
        // An index outside 0..size-1 throws IndexOutOfBoundsException.
        return fields.get(index);
    }

    /**
     * remove field at input index
     *
     * @param index index value
     * @return String removed field name
     */
    public String removeField(int index) {
        if (null == fields) {
            return null;
        }
        return fields.remove(index);
    }

    /**
     * remove field name
     *
     * @param name field name
     * @return String removed field name
     */
    public String removeField(String name) {
        if (null == fields) {
            return null;
        }
        int size = fields.size();
        for (int i = 0; i < size; i++) {
            String node = fields.get(i);
            if ((null != node)) {
                if (node.equals(name)) {
                    // Only the first match is removed. Returning at once keeps the cached size
                    // from running past the shortened list.
                    return fields.remove(i);
                }
            }
        }
        return null;
    }

    /**
     * get Field string
     *
     * @return string field string, null if no fields in the fields list
     */
    public String toString() {
        // No fields yields null, not an empty string.
        if (0 == getFieldsNumber()) {
            return null;
        }
        int size = getFieldsNumber();
        StringBuffer sb = null;
        for (int i = 0; i < size; ++i) {
            String f = getField(i);
            if (null != f) {
                if (null == sb) {
                    sb = new StringBuffer();
                } else {
                    sb.append(" ");
                }
                sb.append(f);
            }
        }
        if (null != sb) {
            return sb.toString();
        }
        return null;
    }

    /**
     * deep clone field object
     *
     * @return Object field object
     */
    public Object deepClone() {
        return new Field(argumentString);
    }

    /**
     * this field equals to input field or not
     *
     * @param f input field
     * @return boolean equals or not
     */
    public boolean equals(Field f) {
        // Overloads rather than overrides Object.equals, so collections still compare by identity.
        // Order matters: "a b" differs from "b a".
        if (null == f) {
            return false;
        }
        if (getFieldsNumber() != f.getFieldsNumber()) {
            return false;
        }
        for (int i = 0; i < getFieldsNumber(); i++) {
            String fieldThis = getField(i);
            String fieldF = f.getField(i);
            if ((null != fieldThis) && (null != fieldF)) {
                if (!fieldThis.equals(fieldF)) {
                    return false;
                }
            } else if ((null != fieldThis) || (null != fieldF)) {
                return false;
            }
        }
        return true;
    }
}
