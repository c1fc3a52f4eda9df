/*
 * Models a use of a YANG extension statement, written as "prefix:name". The keyword is accepted
 * only when the current module maps the prefix to at least one module that declares an extension
 * with that identifier; otherwise the constructors throw ModelException. Sub-elements live in a
 * list created on first add, and addSubElement refuses elements already present by equals.
 * validate re-checks the keyword against the environment, then merges in each sub-element's own
 * validation. The environment must be set before the keyword, because checkKeyword reads the
 * current module from it.
 */
package com.huawei.vrp.yang.model.impl;

import com.huawei.vrp.util.ErrTag;
import com.huawei.vrp.yang.model.ModelElement;
import com.huawei.vrp.yang.model.ModelException;
import com.huawei.vrp.yang.model.Module;
import com.huawei.vrp.yang.model.YangUnknown;
import com.huawei.vrp.yang.model.util.Env;
import com.huawei.vrp.yang.model.util.Message;
import com.huawei.vrp.yang.model.util.Validator;

import java.util.ArrayList;

public class YangUnknownImpl extends ModelElementImpl implements YangUnknown {

    private String keyword;
    private String prefix;
    private String extensionName;
 
    private ArrayList<ModelElement> subElements;
    
    public YangUnknownImpl(Env env, String keyword) throws ModelException {
        // setEnv must come first, since setKeyword calls checkKeyword, which reads the current
        // module from the environment.
        setEnv(env);
        if (! setKeyword(keyword)) {
            throw new ModelException(ErrTag.ERROR, this, "keyword is mandatory");
        }
    }
    
    public YangUnknownImpl(Env env, String keyword, String name) throws ModelException {
        setEnv(env);
        if (! setKeyword(keyword)) {
            throw new ModelException(ErrTag.ERROR, this , "keyword is mandatory");
        }
        // The name is optional; a null name leaves it unset.
        if (null != name) {
            setName(name);
        }
    }

    @Override
    public boolean setKeyword(String keyword) {
        if (! checkKeyword(keyword)) {
            return false;
        }
        else {
            // Once checkKeyword passes, the split yields exactly two parts, so "ex:hidden" stores
            // prefix "ex" and extension name "hidden".
            this.keyword = keyword;
            String[] strs = keyword.split(":");
            if (2 != strs.length) {
                return false;
            }
            prefix = strs[0];
            extensionName = strs[1];
            return true;
        }
    }

    @Override
    public boolean checkKeyword(String keyword) {
        if (null == keyword) {
            return false;
        }
        if (! keyword.contains(":")) {
            return false;
        }
        // Java's split drops trailing empty parts, so "a:" gives one part and "a:b:c" gives three,
        // and both are rejected. ":b" gives two parts with an empty prefix and goes on to the
        // lookup.
        String[] strs = keyword.split(":");
        if (2 != strs.length) {
            return false;
        }
        String prefix = strs[0];
        String identifier = strs[1];
        
        Env env = getEnv();
        // A prefix can map to several modules; the keyword is valid when any non-null one of them
        // declares the extension.
        ArrayList<Module> modules = env.getCurModule().getModulesByPrefix(prefix);
        if (null == modules) {
            return false;
        }
        for (Module module : modules) {
            if (null == module) {
                continue;
            }
            if (null == module.getExtension(identifier)) {
                continue;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean checkName(String name) {
        return true;
    }

    @Override
    public String getKeyword() {
        return this.keyword;
    }

    @Override
    public String getPrefix() {
        return this.prefix;
    }
    
    @Override
    public String getExtensionName() {
        return this.extensionName;
    }

    /**
     * Returns the held list itself, so changes made through it skip the duplicate check in
     * addSubElement.
     */
    public ArrayList<ModelElement> getSubElements() {
        return subElements;
    }

    /**
     * Replaces the whole list with no duplicate filtering.
     */
    public void setSubElements(ArrayList<ModelElement> subElements) {
        this.subElements = subElements;
    }

    @Override
    public int getSubElementsNumber() {
        if (null == subElements) {
            return 0;
        }
        return subElements.size();
    }

    @Override
    public ModelElement getSubElement(int index) {
        if (null == subElements) {
            return null;
        }
        int size = subElements.size();
        // An index at or past the size gives null rather than an exception.
        if (index >= size) {
            return null;
        }
        return subElements.get(index);
    }

    @Override
    public boolean hasSubElement(ModelElement m) {
        if (null == m) {
            return false;
        }
        if (null == subElements) {
            return false;
        }
        int size = subElements.size();
        for (int i = 0; i < size; i++) {
            ModelElement n = subElements.get(i);
            if (null == n) {
                continue;
            }
            if (n.equals(m)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean addSubElement(ModelElement m) {
        if (null == m) {
            return false;
        }
        // The duplicate check runs before the list is created, so a rejected add allocates
        // nothing.
        if (hasSubElement(m)) {
            return false;
        }
        if (null == subElements) {
            subElements = new ArrayList<>(1);
        }
        subElements.add(m);
        return true;
    }

    @Override
    public ModelElement removeSubElement(ModelElement m) {
        if (null == m) {
            return null;
        }
        if (null == subElements) {
            return null;
        }
        int size = subElements.size();
        for (int i = 0; i < size; i++) {
            ModelElement n = subElements.get(i);
            if (null == n) {
                continue;
            }
            if (n.equals(m)) {
                // Only the first equal element is removed and returned; null means no match.
                return subElements.remove(i);
            }
        }
        return null;
    }
    
    @Override
    public Validator validate() {
        Validator validator = new Validator();
        
        // An invalid keyword marks the result invalid and adds an error message, but the
        // sub-elements are still validated.
        if (! checkKeyword(keyword)) {
            validator.setIsValid(false);
            validator.addMsg(new Message(this, ErrTag.ERROR, "invalid keyword"));
        }
        
        /** validate sub-elements **/
        int size = getSubElementsNumber();
        for (int i = 0; i < size; i++) {
            ModelElement m = getSubElement(i);
            if (null == m) {
                continue;
            }
            Validator v = m.validate();
            // The messages and validity from each non-null sub-element are copied into the single
            // validator that is returned.
            validator.copy(v);
        }
        return validator;
    }
    
    @Override
    public void update() {
    }

}
