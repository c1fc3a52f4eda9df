package com.huawei.vrp.util;

import org.jdom2.Namespace;

/**
 * QName for Namespace and localName objects
 *
 */
public class QName {

    /**
     * Namespace object
     */
    private Namespace namespace;

    /**
     * local name
     */
    private String localName;

    /**
     * constructor function
     *
     * @param namespace namespace object
     * @param localName local name
     */
    public QName(Namespace namespace, String localName) {
        // A null namespace also discards the local name; both fields stay null until the setters
        // are called.
        if (null == namespace) {
            return;
        }
        this.namespace = namespace;
        this.localName = localName;
    }

    /**
     * getter method
     *
     * @return Namespace object
     */
    public Namespace getNamespace(){
        return namespace;
    }

    public void setNamespace(Namespace namespace) {
        this.namespace = namespace;
    }

    /**
     * get local name
     *
     * @return String local name
     */
    public String getLocalName(){
        return localName;
    }

    public void setLocalName(String localName) {
        this.localName = localName;
    }

    /**
     * qname to string
     *
     * @return String qname string
     */
    public String toString() {
        StringBuffer sb = null;
        // A null or empty prefix gives the bare local name; prefix "p" and local name "x" give
        // "p:x".
        if ((null != namespace.getPrefix()) && (namespace.getPrefix().length() != 0)) {
            sb = new StringBuffer(namespace.getPrefix());
            sb.append(":");
        }
        if (null == sb) {
            sb = new StringBuffer(localName);
        } else {
            sb.append(localName);
        }
        return sb.toString();
    }

    /**
     * qname equals to qname or not
     *
     * @param qname input qname object
     * @return boolean qname equals or not
     */
    public boolean equals(QName qname) {
        // Overloads Object.equals. The local name is compared first, so both local names and this
        // namespace must be non-null.
        if (null == qname) {
            return false;
        }
        // compare local name
        if (!this.getLocalName().equals(qname.getLocalName())) {
            return false;
        }
        // compare namespace
        if (!this.getNamespace().equals(qname.getNamespace())) {
            return false;
        }
        return true;
    }
}
