package com.huawei.vrp.yang.model.impl;

import com.huawei.vrp.util.ErrTag;
import com.huawei.vrp.util.ILinkData;
import com.huawei.vrp.util.QName;
import com.huawei.vrp.yang.model.DataDefElement;
import com.huawei.vrp.yang.model.MainModule;
import com.huawei.vrp.yang.model.ModelElement;
import com.huawei.vrp.yang.model.ModelException;
import com.huawei.vrp.yang.model.Module;
import com.huawei.vrp.yang.model.YangUnknown;
import com.huawei.vrp.yang.model.util.Env;
import com.huawei.vrp.yang.model.util.ModelUtil;
import com.huawei.vrp.yang.model.util.Validator;

import java.util.ArrayList;

import org.jdom2.Namespace;

/**
 * Base for YANG model elements. It holds the name, the namespace-qualified QName, the Env that the
 * element was built in, and a list of unknown statements that is only created on first add.
 */
public abstract class ModelElementImpl implements ModelElement, ILinkData {
    private QName qName;

    private String name;

    private Env env;

    protected ArrayList<YangUnknown> unknowns;

    protected boolean isUpdated;

    public static final int MODELELEMENT_OK = 0;

    public static final int MODELELEMENT_UNSUPPORT = 1;

    public static final int MODELELEMENT_DUPLICATE = 2;

    public static final int MODELELEMENT_NOTFOUND = 3;

    public static final int MODELELEMENT_FAIL = -1;

    public ModelElementImpl() {
    }

    /**
     * A null env is replaced by a fresh Env. An invalid name makes construction fail with a
     * ModelException.
     */
    public ModelElementImpl(Env env, String name) throws ModelException {
        if (null == env) {
            this.env = new Env();
        } else {
            this.env = env;
        }
        // The env must be assigned before this call, because setName reads the current module and
        // grouping from it.
        if (!this.setName(name)) {
            throw new ModelException(ErrTag.ERROR, this, "invalid name:" + name);
        }
    }

    @Override
    public int compare(Object o) {
        // Ordering is by plain name. A non-ModelElementImpl argument throws ClassCastException,
        // and a null name (from the no-arg constructor) throws NullPointerException.
        return getName().compareTo(((ModelElementImpl) o).getName());
    }

    /**
     * Function read the number of Unknown.<br>
     * 
     * 
     * @return the number of Unknown
     */
    @Override
    public int getUnknownsNumber() {
        if (null == unknowns) {
            return 0;
        }
        return unknowns.size();
    }

    /**
     * Function add the unknown to modelElement. If one unknown is same with no one,add the unknown to modelElement.
     * Otherwise return
     * false.<br>
     * 
     * 
     * @param n
     *            Unknown
     * @return true when added Unknown successfully.
     */
    @Override
    public boolean addUnknown(YangUnknown n) {
        if (null == n) {
            return false;
        }

        if (null == unknowns) {
            unknowns = new ArrayList<YangUnknown>(1);
        }

        // Unknowns are unique by keyword plus name, so a duplicate returns false. The list is
        // created before this check, so a rejected first add still leaves an empty list.
        if (null != getUnknown(n.getKeyword(), n.getName())) {
            return false;
        }

        return unknowns.add(n);
    }

    /**
     * Function get the unknown according to the index.<br>
     * 
     * 
     * @param index
     *            index
     * @return Unknown
     */
    @Override
    public YangUnknown getUnknown(int index) {
        if (null == unknowns) {
            return null;
        }

        // Only the upper bound is checked. A negative index reaches ArrayList.get and throws
        // IndexOutOfBoundsException.
        if (index >= unknowns.size()) {
            return null;
        }

        return unknowns.get(index);
    }

    /**
     * Function scan the unknown corresponds with keyword and name.<br>
     * 
     * 
     * @param keyword
     *            String
     * @param name
     *            String
     * @return Unknown
     */
    @Override
    public YangUnknown getUnknown(String keyword, String name) {
        if (null == unknowns) {
            return null;
        }

        if (null == keyword) {
            return null;
        }

        int i, size = unknowns.size();
        if (size <= 0) {
            return null;
        }

        YangUnknown n;

        for (i = 0; i < size; i++) {
            n = unknowns.get(i);

            if (null == n) {
                continue;
            }

            // Each stored unknown is assumed to have a non-null keyword.
            if (!n.getKeyword().equals(keyword)) {
                continue;
            }

            // Names match only when both are null or both are equal. A null name never matches a
            // named unknown, and a named one never matches a null name.
            if ((null == name) && (null == n.getName())) {
                return n;
            }

            if ((null != name) && (null != n.getName())) {
                if (name.equals(n.getName())) {
                    return n;
                } else {
                    continue;
                }
            }
        }

        return null;
    }

    /**
     * Function remove the unknown according to index.<br>
     * 
     * 
     * @param index
     *            int
     * @return Unknown
     */
    @Override
    public YangUnknown removeUnknown(int index) {
        if (null == unknowns) {
            return null;
        }

        if (index >= unknowns.size()) {
            return null;
        }

        return unknowns.remove(index);
    }

    /**
     * Function remove the unknown according to the keyword and name.<br>
     * 
     * 
     * @param keyword
     *            String
     * @param name
     *            String
     * @return Unknown
     */
    @Override
    public YangUnknown removeUnknown(String keyword, String name) {
        if (null == unknowns) {
            return null;
        }

        if (null == keyword) {
            return null;
        }

        int i, size = unknowns.size();
        if (size <= 0) {
            return null;
        }

        YangUnknown n;

        for (i = 0; i < size; i++) {
            n = unknowns.get(i);

            if (null == n) {
                continue;
            }

            if (!n.getKeyword().equals(keyword)) {
                continue;
            }

            if ((null == name) && (null == n.getName())) {
                // Only the first match is removed. Returning at once keeps the shifted indexes
                // from being read.
                return unknowns.remove(i);
            }

            if ((null != name) && (null != n.getName())) {
                if (name.equals(n.getName())) {
                    return unknowns.remove(i);
                } else {
                    continue;
                }
            }
        }

        return null;
    }

    @Override
    public Validator validate() {
        Validator v = new Validator();
        // The validator pending on the env is used up. It is copied and then cleared, so a second
        // validate() call does not repeat its messages.
        if (null != getEnv().getValidator()) {
            v.copy(getEnv().getValidator());
            getEnv().setValidator(null);
        }

        if (null != unknowns) {
            int size = getUnknownsNumber();
            for (int i = 0; i < size; i++) {
                YangUnknown un = getUnknown(i);
                if (null != un) {
                    Validator vUn = un.validate();
                    v.copy(vUn);
                }
            }
        }
        return v;
    }

    /**
     * Function return the name of this module element.<br>
     * 
     * 
     * @return the name of this module element.
     */
    @Override
    public String getName() {
        return this.name;
    }

    /**
     * Function set the name of the module element.<br>
     * 
     * 
     * @param name
     *            String.
     */
    @Override
    public boolean setName(String name) {
        if (null == name) {
            return false;
        }
        if (!checkName(name)) {
            return false;
        }
        // The name is stored before the QName is built. If setQName then fails, the new name stays
        // in place and false is returned.
        this.name = name;
        Module module = env.getCurModule();
        if (module instanceof MainModule) {
            // Data-definition elements inside a grouping get no QName here. Their namespace is
            // left unset, as it is for elements of a submodule.
            if ((null != env.getCurGrouping())
                    && (this instanceof DataDefElement)) {
                // this is in grouping
                return true;
            }
            MainModule mm = (MainModule) module;
            // The QName is bound to the main module's prefix and namespace URI.
            Namespace namespace = Namespace.getNamespace(
                    mm.getPrefix(), mm.getNamespace().toString());
            QName qName = new QName(namespace, name);
            return setQName(qName);

        } else {
            // this is a submodule
            return true;
        }
    }

    /**
     * Function checks name is correct for model element.
     *
     * @param qName
     * @return boolean
     */
    public boolean checkName(QName qName) {

        return checkName(qName.getLocalName());
    }

    /**
     * Check the identifier of the model element.
     *
     * @param name String
     * @return boolean
     */
    public boolean checkName(String name) {

        return ModelUtil.isIdentifier(name);
    }

    /**
     * Function return the QName of this module element.<br>
     * 
     * 
     * @return the QName of this module element.
     */
    @Override
    public QName getQName() {
        return this.qName;
    }

    /**
     * Function set the QName of the module element.<br>
     * 
     * 
     * @param qname
     *            QName.
     */
    @Override
    public boolean setQName(QName qname) {
        if (null == qname) {
            return false;
        }

        if (!checkName(qname)) {
            return false;
        }
        this.qName = qname;

        return true;
    }

    @Override
    public Env getEnv() {
        return env;
    }

    @Override
    public void setEnv(Env env) {
        this.env = env;
    }

    @Override
    public Env newSubEnv() {
        Env env = this.getEnv();
        Env subEnv = null;
        if (null == env) {
            subEnv = new Env();
        } else {
            subEnv = env.clone();
        }
        // The child env points back to this element as its parent, whether it was cloned or newly
        // created.
        subEnv.setParent(this);

        return subEnv;
    }

    @Override
    public ModelElement checkNameConflict(String name) {
        if (null == name) {
            return null;
        }

        if (name.equals(this.getName())) {
            return this;
        } else {
            return null;
        }
    }
}
