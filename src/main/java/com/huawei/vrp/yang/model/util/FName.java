/*
 * Splits a name that may carry a prefix, such as "pfx:name", into its prefix and local name.
 */
package com.huawei.vrp.yang.model.util;

public class FName {
    private String prefix;
    private String localName;

    public FName(String fName) {
        if (null == fName) {
            return;
        }
        
        if (!fName.contains(":")) {
            this.localName = fName;
            return;
        }

        // Both parts are set only when there is exactly one colon; "a:b:c" and "a:" leave both
        // null, and ":b" gives an empty prefix.
        String[] strs = fName.split(":");
        if (2 != strs.length) {
            return;
        }

        this.prefix = strs[0];
        this.localName = strs[1];
    }
    
    public String getPrefix() {
        return prefix;
    }
    
    public String getLocalName() {
        return localName;
    }
}
