/*
 * Ordered container of the data definitions directly under one model element, kept in a Link that
 * is created on the first add. addDataDef refuses a definition whose name clashes with an existing
 * one, asking each stored definition through checkNameConflict; for a choice or uses it checks the
 * names of their data sons instead of their own. Lookups, removals and moves work on list
 * positions, and the name-based finders filter by Node or Uses and return the first match.
 * validate merges each stored definition's validator into one result.
 */
package com.huawei.vrp.yang.model.impl;

import com.huawei.vrp.util.ErrTag;
import com.huawei.vrp.util.Link;
import com.huawei.vrp.yang.model.Choice;
import com.huawei.vrp.yang.model.DataDefElement;
import com.huawei.vrp.yang.model.ModelElement;
import com.huawei.vrp.yang.model.ModelException;
import com.huawei.vrp.yang.model.Node;
import com.huawei.vrp.yang.model.Uses;
import com.huawei.vrp.yang.model.util.ModelUtil;
import com.huawei.vrp.yang.model.util.Validator;

import java.util.ArrayList;

/**
 * Datadef Entity
 */
public class DataDefEntity {
    /**
     * parent node
     */
    private ModelElement parent;

    /**
     * Stays null until the first addDataDef, so every reader treats null as an empty list.
     */
    private Link< DataDefElement> dataDefs;

    /**
     * constructor
     * @param parent
     * @throws ModelException
     */
    public DataDefEntity(ModelElement parent) throws ModelException {
        // The owner is required at construction; a null parent fails with ModelException.
        if (null == parent) {
            throw new ModelException(ErrTag.ERROR, null, "empty parent node");
        }
        this.parent = parent;
    }

    /**
     * top node number
     * @return
     */
    public int getDataDefsNumber() {
        if (null == dataDefs) return 0;
        return dataDefs.size();
    }

    /**
     * add a top node
     * @param n
     * @return
     */
    public boolean addDataDef(DataDefElement n) throws ModelException {
        if (null == n) return false;
        // For a choice, each of its data sons' names is tested against each stored definition; the
        // choice's own name is not tested.
        if (n instanceof Choice) {
            Choice ch = (Choice)n;
            ArrayList< ModelElement> csons = ch.getDataSons();
            if (null != csons) {
                for (int i=0;i<csons.size();i++) {
                    ModelElement element = csons.get(i);
                    if (null != element) {
                        for (int j=0;j<this.getDataDefsNumber();j++) {
                            DataDefElement datadef = this.getDataDef(j);
                            if (null != datadef) {
                                ModelElement preElement= datadef.checkNameConflict(element.getName());
                                if (null != preElement) {
                                    // The first clash aborts the add with a ModelException naming
                                    // both paths, and nothing is inserted.
                                    throw new ModelException(ErrTag.ERROR, element,"duplicated defintion occurs"
                                            +", path:"+ ModelUtil.getElementName(preElement)+" current path:"+ ModelUtil.getElementName(element));
                                }                              
                            }
                        }
                    }
                }
            }
        } else if (n instanceof Uses) {
            // Same check for a uses: the names of the data sons it contributes are tested, not the
            // uses name.
            Uses us = (Uses)n;
            ArrayList< ModelElement> csons = us.getDataSons();
            if (null != csons) {
                for (int i=0;i<csons.size();i++) {
                    ModelElement element = csons.get(i);
                    if (null != element) {
                        for (int j=0;j<this.getDataDefsNumber();j++) {
                            DataDefElement datadef = this.getDataDef(j);
                            if (null != datadef) {                               
                                ModelElement preElement= datadef.checkNameConflict(element.getName());
                                if (null != preElement) {
                                    throw new ModelException(ErrTag.ERROR, element,"duplicated defintion occurs"
                                            +", path:"+ ModelUtil.getElementName(preElement)+" current path:"+ ModelUtil.getElementName(element));
                                }                              
                            }
                        }
                    }
                }
            }
        } else {
            // Any other definition is tested by its own name against each stored one.
            for (int j=0;j<this.getDataDefsNumber();j++) {
                DataDefElement datadef = this.getDataDef(j);
                if (null != datadef) {
                    ModelElement preElement= datadef.checkNameConflict(n.getName());
                    if (null != preElement) {
                        throw new ModelException(ErrTag.ERROR, n,"duplicated defintion occurs"
                                +", path:"+ ModelUtil.getElementName(preElement)+" current path:"+ ModelUtil.getElementName(n));
                    }                              
                }
            }
           
        }
        if (null == dataDefs) {
            dataDefs = new Link< DataDefElement>();
        }    
        // A failed Link insertion is reported as false rather than an exception, after all name
        // checks have passed.
        if (!dataDefs.insert(n)) {
            return false;
        }
        return true;
    }

    /**
     * get top node form array
     * @param index
     * @return
     */
    public DataDefElement getDataDef(int index) {
        if (null == dataDefs) return null;
        // Indexes at or beyond the size give null; smaller indexes, negative ones included, go
        // straight to Link.get.
        if (index >= dataDefs.size()) return null;
        return dataDefs.get(index);
    }

    /**
     * enclosed nodes
     * @return
     */
    public ArrayList< Node> getNodes() {
        if (null == dataDefs) return null;
        int size = dataDefs.size();
        // Returns null rather than an empty list when nothing is stored or no stored definition is
        // a Node.
        if (size <= 0) return null;
        ArrayList< Node> nodes = null;
        for (int i = 0; i < size; i++) {
            DataDefElement n = dataDefs.get(i);
            if (null == n) continue;
            if (n instanceof Node) {
                if (null == nodes) nodes = new ArrayList< Node>(1);
                nodes.add((Node)n);
            }
        }
        return nodes;
    }

    /**
     * get node
     * @param name
     * @return
     */
    public Node getNode(String name) {
        if (null == dataDefs) return null;
        int size = dataDefs.size();
        if (size <= 0) return null;
        for (int i = 0; i < size; i++) {
            DataDefElement n = dataDefs.get(i);
            if (null == n) continue;
            if (n instanceof Node) {
                // With a null name no stored name equals it, so the result is null.
                if (n.getName().equals(name)) return (Node)n;
            }
        }
        return null;
    }

    /**
     * remove node
     * @param nodeName
     * @return
     */
    public Node removeNode(String nodeName) {
        if (null == nodeName) return null;
        if(null == dataDefs) return null;
        int size = dataDefs.size();
        for(int i = 0; i < size; i++) {
            DataDefElement node = dataDefs.get(i);
            if(null == node) continue;
            if (node instanceof Node) {
                if (node.getName().equals(nodeName)) {
                    // Removes the first Node with that name through removeDataDef, so the same
                    // index and null-slot rules apply.
                    return (Node) removeDataDef(i);
                }
            }
        }
        return null;
    }

    /**
     * remove data def by index
     * @param index
     * @return
     */
    public DataDefElement removeDataDef(int index) {
        if (null == dataDefs) return null;
        if (index >= dataDefs.size()) return null;
        DataDefElement def = dataDefs.get(index);
        // A null slot is left in place and null is returned, which the caller cannot tell apart
        // from an absent index.
        if (null == def) return null;
        return dataDefs.remove(index);
    }

    /**
     * Both overloads hand the move to the Link; they need at least one earlier addDataDef, because
     * the Link is still null before that.
     */
    public boolean moveDataDef(DataDefElement src, DataDefElement dst){
        return dataDefs.move(src, dst);
    }

    public boolean moveDataDef(int srcIndex, int dstIndex){
        return dataDefs.move(srcIndex, dstIndex);
    }

    public ArrayList< Uses> getUsess() {
        if (null == dataDefs) return null;
        int size = dataDefs.size();
        if (size <= 0) return null;
        ArrayList< Uses> usess = null;
        for (int i = 0; i < size; i++) {
            DataDefElement n = dataDefs.get(i);
            if (null == n) continue;
            // Matches only UsesImpl instances, while getUses and removeUses below test against the
            // Uses interface; the result is null when none match.
            if (n instanceof UsesImpl) {
                if (null == usess) usess = new ArrayList< Uses>(1);
                usess.add((Uses)n);
            }
        }
        return usess;
    }
    
    public Uses getUses(String name){        
        if (null == dataDefs) return null;
        int size = dataDefs.size();
        if (size <= 0) return null;
        for (int i = 0; i < size; i++) {
            DataDefElement n = dataDefs.get(i);
            if (null == n) continue;
            if (n instanceof Uses) {
                Uses u = (Uses)n;
                // The first stored uses with that name is returned.
                if ((u.getName().equals(name))) return u;
            }            
        }
        return null;
    }
    
    public Uses removeUses(String name){    
        if (null == dataDefs) return null;
        int size = dataDefs.size();
        if (size <= 0) return null;
        for (int i = 0; i < size; i++) {
            DataDefElement n = dataDefs.get(i);
            if (null == n)  continue;
            if (n instanceof Uses) {
                // Removes only the first uses with that name and returns it cast from
                // removeDataDef.
                if ((n.getName().equals(name))) return (Uses)removeDataDef(i);
            }
            
        }
        return null;
    }
    
    public Validator validate() {
        Validator validator = new Validator();
        // With nothing stored the fresh Validator is returned unchanged; otherwise each non-null
        // definition's result is copied in list order.
        if (null == dataDefs) return validator;        
        int size = this.getDataDefsNumber();
        if (0 != size) {
            for(int i = 0; i < size; i++ ) {
                DataDefElement data = this.getDataDef(i);                   
                if(null != data) {
                    Validator dataValidator = data.validate();
                    validator.copy(dataValidator);                      
                }
            }          
        }
        return validator;
    }
}
