/*
 * Holds the state a YANG parse carries: a registry of main modules and submodules, name-keyed
 * tables of typedefs, groupings, top-level data definitions and prefixes, and pointers to the
 * module, node, grouping and parent element being handled. Every list starts null and is created
 * on the first add, so each getter and remover checks for null first and then returns null, zero
 * or false. Lookups scan lists in insertion order and compare names with equals. clone copies most
 * of this state into a new Env, while cloneExtra copies only the two module registries.
 */
package com.huawei.vrp.yang.model.util;

import com.huawei.vrp.yang.model.Augment;
import com.huawei.vrp.yang.model.DataDefElement;
import com.huawei.vrp.yang.model.Grouping;
import com.huawei.vrp.yang.model.MainModule;
import com.huawei.vrp.yang.model.ModelElement;
import com.huawei.vrp.yang.model.Module;
import com.huawei.vrp.yang.model.Node;
import com.huawei.vrp.yang.model.SubModule;
import com.huawei.vrp.yang.model.Typedef;
import com.huawei.vrp.yang.parser.YangParserEnv;

import java.util.ArrayList;
import java.util.Stack;

import org.jdom2.Namespace;

public class Env {
    private ArrayList<MainModule> modules; //all the modules in their search path.
    private ArrayList<SubModule> subModules; //all the modules in their search path.
    private Module curModule; //the module being parsed.
    private Node curNode; //the node being parsed.
    private Stack<Grouping> curGroupings; //the groupings can be referenced by this module.
    private Grouping refGrouping;
    private ArrayList<Typedef> derivedTypes; //derived types can be referenced by this module.
    private ArrayList<Grouping> groupings; //groupings can be referenced by this module.
    private ArrayList<DataDefElement> dataDefs; //top level data definition statements.
    private ArrayList<String> prefixs; //find out prefix validity.
    private ModelElement parent; //the element which is to be parsed in the myEnv.
    private ModelElement schemaParent; //the parent node of the rpc node or notification node.
    private Augment augment;
    private Object temp;
    private Namespace yinNs = Namespace.getNamespace("urn:ietf:params:xml:ns:yang:yin:1"); //default yin namespace.
    private Namespace curNamespace;
    private YangParserEnv parserEnv;
    private Validator validator;

    public Validator getValidator() {
        return validator;
    }

    public void setValidator(Validator validator) {
        this.validator = validator;
    }

    public YangParserEnv getParserEnv() {
        return parserEnv;
    }

    public void setParserEnv(YangParserEnv parserEnv) {
        this.parserEnv = parserEnv;
    }

    public Namespace getCurNamespace() {
        return curNamespace;
    }

    public void setCurNamespace(Namespace curNamespace) {
        this.curNamespace = curNamespace;
    }

    public ModelElement getSchemaParent() {
        return schemaParent;
    }

    public void setSchemaParent(ModelElement schemaParent) {
        this.schemaParent = schemaParent;
    }

    public ArrayList<Typedef> getDerivedTypes() {
        return derivedTypes;
    }

    public ArrayList<Grouping> getGroupings() {
        return groupings;
    }

    public Augment getAugment() {
        return augment;
    }

    public void setAugment(Augment augment) {
        this.augment = augment;
    }

    /**
     * Returns the YIN namespace, which starts as the default set on the field and changes only
     * through setNs.
     */
    public Namespace getNs() {
        return yinNs;
    }

    public void setNs(Namespace ns) {
        this.yinNs = ns;
    }

    public Node getCurNode() {
        return curNode;
    }

    public void setCurNode(Node curNode) {
        this.curNode = curNode;
    }

    public Object getTemp() {
        return temp;
    }

    public void setTemp(Object temp) {
        this.temp = temp;
    }

    /**
     * Returns the live stack, not a copy, so a caller that pops from it changes what
     * getCurGrouping sees.
     */
    public Stack<Grouping> getcurGroupings() {
        return curGroupings;
    }

    /**
     * Reads the top of the grouping stack without removing it; it returns null only when nothing
     * was ever pushed, while a stack that has been emptied makes Stack.peek throw
     * EmptyStackException.
     */
    public Grouping getCurGrouping() {
        if (null == curGroupings) {
            return null;
        }
        return curGroupings.peek();
    }

    /**
     * Although named as a setter, this pushes onto the stack, so each call nests one level deeper
     * and earlier groupings stay underneath.
     */
    public void setCurGrouping(Grouping curGrouping) {
        if (null == curGroupings) {
            curGroupings = new Stack<Grouping>();
        }
        curGroupings.push(curGrouping);
    }

    public Grouping getRefGrouping() {
        return refGrouping;
    }

    public void setRefGrouping(Grouping refGrouping) {
        this.refGrouping = refGrouping;
    }

    // without a revision date, a name is only resolved when exactly one module matches it.
    public Module getModule(String moduleName) {
        return getModule(moduleName, null);
    }

    /**
     * Main modules are searched first, and submodules only when no main module matched by name in
     * the no-revision case. With a revision date, the first module whose name and current revision
     * both match is returned; name matches with other revisions are not counted, so the search
     * falls through to the submodules and then ends in null. Example: with main modules [foo@r1,
     * foo@r2], getModule("foo","r2") returns the second, while getModule("foo",null) counts 2 and
     * returns null without looking at submodules.
     */
    public Module getModule(String moduleName, String revisionDate) {
        if (null == moduleName) {
            return null;
        }
        if (null == modules && null == subModules) {
            return null;
        } else {
            int modulesSize = 0;
            int subModulesSize = 0;
            if (null != modules) {
                modulesSize = modules.size();
            }
            if (null != subModules) {
                subModulesSize = subModules.size();
            }
            // These change only when no revision date was given; they record how many entries
            // share the name and the index of the last one seen.
            int searchedCount = 0;
            int searchedPos = 0;
            for (int i = 0; i < modulesSize; i++) {
                MainModule module = modules.get(i);
                if (null == module) {
                    continue;
                }
                if (module.getName().equals(moduleName)) {
                    if (null != revisionDate) {
                        if (revisionDate.equals(module.getCurRevisionDate())) {
                            return module;
                        }
                    } else {
                        searchedCount++;
                        searchedPos = i;
                    }
                }
            }
            // Any by-name match among the main modules decides the result here, so a submodule
            // with the same name is reached only when no main module has that name.
            if (0 != searchedCount) {
                if (1 == searchedCount) {
                    return modules.get(searchedPos);
                } else {
                    return null;
                }
            } else {
                searchedCount = 0;
                searchedPos = 0;
                for (int i = 0; i < subModulesSize; i++) {
                    SubModule module = subModules.get(i);
                    if (null == module) {
                        continue;
                    }
                    if (module.getName().equals(moduleName)) {
                        if (null != revisionDate) {
                            if (revisionDate.equals(module.getCurRevisionDate())) {
                                return module;
                            }
                        } else {
                            searchedCount++;
                            searchedPos = i;
                        }
                    }
                }
                if (0 != searchedCount) {
                    if (1 == searchedCount) {
                        return subModules.get(searchedPos);
                    } else {
                        return null;
                    }
                } else {
                    return null;
                }
            }
        }
    }
    
    /**
     * Refuses a module already present under the same name and current revision in either
     * registry, because getModule also searches submodules. With a null revision the check becomes
     * the by-name lookup, so the module is refused only when getModule resolves that name to a
     * single registered module. Returns true after appending.
     */
    public boolean addMainModule(MainModule module) {
        if (null == module ) {
            return false;
        }
        Module m = this.getModule(module.getName(), module.getCurRevisionDate());
        if (null != m) {
            return false;
        }
        if (null == modules) {
            modules = new ArrayList<MainModule>(1);
        }
        modules.add(module);
        return true;
    }
    
    /**
     * Dispatches on the runtime type: every module that is not a MainModule is cast to SubModule,
     * so any other Module subtype throws ClassCastException.
     */
    public boolean addModule(Module module) {
        if (null == module ) {
            return false;
        }
        if (module instanceof MainModule) {
            return this.addMainModule((MainModule) module);
        } else {
            return this.addSubModule((SubModule) module);
        }
    }
    
    /**
     * Uses the same duplicate rule as addMainModule, checked across both registries, before
     * appending to the submodule list.
     */
    public boolean addSubModule(SubModule module) {
        if (null == module ) {
            return false;
        }
        Module m = this.getModule(module.getName(), module.getCurRevisionDate());
        if (null != m) {
            return false;
        }
        if (null == subModules) {
            subModules = new ArrayList<SubModule>(1);
        }
        subModules.add(module);
        return true;
    }

    public Module getCurModule() {
        return curModule;
    }

    public void setCurModule(Module curModule) {
        this.curModule = curModule;
    }

    public int getDerivedTypesNumber() {
        if (null == derivedTypes) {
            return 0;
        }
        return derivedTypes.size();
    }

    /**
     * Gives index-based access for loops bounded by getDerivedTypesNumber; an index outside the
     * list makes ArrayList.get throw IndexOutOfBoundsException.
     */
    public Typedef getDerivedType(int index) {
        if (null == derivedTypes) {
            return null;
        }
        return derivedTypes.get(index);
    }

    /**
     * Returns the first typedef with this exact name in insertion order and skips null entries.
     */
    public Typedef getDerivedType(String name) {
        if (null == name) {
            return null;
        }
        if (null == derivedTypes) {
            return null;
        }
        int size = derivedTypes.size();
        for (int i = 0; i < size; i++) {
            Typedef def = derivedTypes.get(i);
            if (null == def) {
                continue;
            }
            if (def.getName().equals(name)) {
                return def;
            }
        }
        return null;
    }

    /**
     * A typedef whose name is already present is not added but still reports true, so the first
     * one registered keeps the name; only a null argument returns false. Example: adding typedefs
     * named "a", "b", "a" leaves a list of two that holds the first "a".
     */
    public boolean addDerivedType(Typedef def) {
        if (null == def) {
            return false;
        }
        Typedef d = this.getDerivedType(def.getName());
        if (null != d) {
            return true;
        }
        if (null == derivedTypes) {
            derivedTypes = new ArrayList<Typedef>(1);
        }
        derivedTypes.add(def);
        return true;
    }

    /**
     * Removes and returns only the first entry with this name; later entries shift down one index.
     */
    public Typedef removeDerivedType(String name) {
        if (null == name) {
            return null;
        }
        if (null == derivedTypes) {
            return null;
        }
        int size = derivedTypes.size();
        for (int i = 0; i < size; i++) {
            Typedef def = derivedTypes.get(i);
            if (null == def) {
                continue;
            }
            if (def.getName().equals(name)) {
                return derivedTypes.remove(i);
            }
        }
        return null;
    }

    /**
     * Removing by position shifts every later typedef down by one, so a caller looping by index
     * must not step forward after a removal.
     */
    public Typedef removeDerivedType(int index) {
        if (null == derivedTypes) {
            return null;
        }
        return derivedTypes.remove(index);
    }

    public int getGroupingsNumber() {
        if (null == groupings) {
            return 0;
        }
        return groupings.size();
    }

    public Grouping getGrouping(int index) {
        if (null == groupings) {
            return null;
        }
        return groupings.get(index);
    }

    public Grouping getGrouping(String name) {
        if (null == name) {
            return null;
        }
        if (null == groupings) {
            return null;
        }
        int size = groupings.size();
        for (int i = 0; i < size; i++) {
            Grouping def = groupings.get(i);
            if (null == def) {
                continue;
            }
            if (def.getName().equals(name)) {
                return def;
            }
        }
        return null;
    }

    /**
     * Follows the same first-wins rule as addDerivedType: a name already present returns true and
     * nothing is stored.
     */
    public boolean addGrouping(Grouping def) {
        if (null == def) {
            return false;
        }
        Grouping d = this.getGrouping(def.getName());
        if (null != d) {
            return true;
        }
        if (null == groupings) {
            groupings = new ArrayList<Grouping>(1);
        }
        groupings.add(def);
        return true;
    }

    /**
     * Removes and returns the first grouping with this name, or null when none matches.
     */
    public Grouping removeGrouping(String name) {
        if (null == name) {
            return null;
        }
        if (null == groupings) {
            return null;
        }
        int size = groupings.size();
        for (int i = 0; i < size; i++) {
            Grouping def = groupings.get(i);
            if (null == def) {
                continue;
            }
            if (def.getName().equals(name)) {
                return groupings.remove(i);
            }
        }
        return null;
    }

    /**
     * As with removeDerivedType(int), later groupings shift down one index.
     */
    public Grouping removeGrouping(int index) {
        if (null == groupings) {
            return null;
        }
        return groupings.remove(index);
    }

    /**
     * Matches by name only and ignores revision dates, so when several revisions are registered
     * the one added earliest is removed.
     */
    public SubModule removeSubModule(String name) {
        if (null == name) {
            return null;
        }
        if (null == subModules) {
            return null;
        }
        int size = subModules.size();
        for (int i = 0; i < size; i++) {
            SubModule sm = subModules.get(i);
            if (null == sm) {
                continue;
            }
            if (sm.getName().equals(name)) {
                return subModules.remove(i);
            }
        }
        return null;
    }

    /**
     * As in removeSubModule, the first main module with the name is removed whatever its revision,
     * and getModule no longer finds it.
     */
    public MainModule removeMainModule(String name) {
        if (null == name) {
            return null;
        }
        if (null == modules) {
            return null;
        }
        int size = modules.size();
        for (int i = 0; i < size; i++) {
            MainModule sm = modules.get(i);
            if (null == sm) {
                continue;
            }
            if (sm.getName().equals(name)) {
                return modules.remove(i);
            }
        }
        return null;
    }

    /**
     * Looks up a top-level data definition by exact name and returns the first match in insertion
     * order.
     */
    public DataDefElement getDataDef(String name) {
        if (null == name) {
            return null;
        }
        if (null == dataDefs) {
            return null;
        }
        int size = dataDefs.size();
        for (int i = 0; i < size; i++) {
            DataDefElement n = dataDefs.get(i);
            if (null == n) {
                continue;
            }
            if (n.getName().equals(name)) {
                return n;
            }
        }
        return null;
    }

    /**
     * First-wins like addDerivedType: a duplicate name returns true and is not stored.
     */
    public boolean addDataDef(DataDefElement node) {
        if (null == node) {
            return false;
        }
        DataDefElement n = this.getDataDef(node.getName());
        if (null != n) {
            return true;
        }
        if (null == dataDefs) {
            dataDefs = new ArrayList<DataDefElement>(1);
        }
        dataDefs.add(node);
        return true;
    }

    public DataDefElement removeDataDef(String name) {
        if (null == name) {
            return null;
        }
        if (null == dataDefs) {
            return null;
        }
        int size = dataDefs.size();
        for (int i = 0; i < size; i++) {
            DataDefElement n = dataDefs.get(i);
            if (null == n) {
                continue;
            }
            if (n.getName().equals(name)) {
                return dataDefs.remove(i);
            }
        }
        return null;
    }

    public ModelElement getParent() {
        return parent;
    }

    public void setParent(ModelElement parent) {
        this.parent = parent;
    }

    /**
     * Checks for an exact, case-sensitive match against the recorded prefixes; a null input or an
     * empty registry gives false.
     */
    public boolean hasPrefix(String prefix) {
        if (null == prefix) {
            return false;
        }
        
        if (null == prefixs) {
            return false;
        }
        
        int size = prefixs.size();
        for (int i = 0; i < size; i++) {
            String p = prefixs.get(i);
            if (null == p) {
                continue;
            }
            
            if (p.equals(prefix)) {
                return true;
            }
        }
        
        return false;
    }

    /**
     * Unlike the typedef, grouping and data-definition adds, a duplicate here returns false, so
     * true means the prefix was newly recorded.
     */
    public boolean addPrefix(String prefix) {
        if (null == prefix) {
            return false;
        }
        
        boolean has = hasPrefix(prefix);
        if (has) {
            return false;
        }
        
        if (null == prefixs) {
            prefixs = new ArrayList<String>(1);
        }
        
        prefixs.add(prefix);
        
        return true;
    }

    /**
     * Removes only the first equal entry and stops; an unknown or null prefix is ignored.
     */
    public void removePrefix(String prefix) {
        if (null == prefix) {
            return;
        }
        
        if (null == prefixs) {
            return;
        }
        
        int size = prefixs.size();
        for (int i = 0; i < size; i++) {
            String p = prefixs.get(i);
            if (null == p) {
                continue;
            }
            
            if (p.equals(prefix)) {
                prefixs.remove(i);
                return;
            }
        }
    }

    /**
     * Builds a new Env that shares the current module, node, referenced grouping, namespace and
     * parent by reference. The module, submodule, typedef, grouping and prefix lists are copied
     * into new lists that hold the same element objects with null entries dropped, so adds and
     * removes on one Env do not show in the other. dataDefs, schemaParent, augment, temp,
     * parserEnv and validator are not copied and start null, and the YIN namespace goes back to
     * the field's default.
     */
    @Override
    @SuppressWarnings("unchecked")
    public Env clone() {
        Env env = new Env();
        env.curModule = curModule;
        env.curNode = curNode;
        // The stack is shared for the moment and is replaced by a copy further down when it
        // exists, so pushes on the clone never reach this Env's stack.
        env.curGroupings = curGroupings;
        env.refGrouping = refGrouping;
        env.curNamespace = curNamespace;
        if (null != modules) {
            env.modules = new ArrayList<MainModule>(1);
            for (int i = 0; i < modules.size(); i++) {
                MainModule sm = modules.get(i);
                if (null != sm) {
                    env.modules.add(sm);
                }
            }
        }
        if (null != subModules) {
            env.subModules = new ArrayList<SubModule>(1);
            for (int i = 0; i < subModules.size(); i++) {
                SubModule sm = subModules.get(i);
                if (null != sm) {
                    env.subModules.add(sm);
                }
            }
        }
        if (null != derivedTypes) {
            env.derivedTypes = new ArrayList<Typedef>(1);
            for (int i = 0; i < derivedTypes.size(); i++) {
                Typedef sm = derivedTypes.get(i);
                if (null != sm) {
                    env.derivedTypes.add(sm);
                }
            }
        }
        if (null != groupings) {
            env.groupings = new ArrayList<Grouping>(1);
            for (int i = 0; i < groupings.size(); i++) {
                Grouping sm = groupings.get(i);
                if (null != sm) {
                    env.groupings.add(sm);
                }
            }
        }
        if (null != curGroupings) {
            // Stack.clone copies the stack's slots but not the Grouping objects held in them.
            env.curGroupings = (Stack<Grouping>) curGroupings.clone();
        }
        if (null != prefixs) {
            env.prefixs = new ArrayList<String>(1);
            for (int i = 0; i < prefixs.size(); i++) {
                String sm = prefixs.get(i);
                if (null != sm) {
                    env.prefixs.add(sm);
                }
            }
        }
        env.parent = parent;
        return env;
    }
    
    /**
     * Returns an Env that carries only copies of the two module registries, with null entries
     * dropped, so module lookups work while every other field starts empty or at its default.
     */
    public Env cloneExtra() {
        Env env = new Env();
        if (null != modules) {
            env.modules = new ArrayList<MainModule>(1);
            for (int i = 0; i < modules.size(); i++) {
                MainModule sm = modules.get(i);
                if (null != sm) {
                    env.modules.add(sm);
                }
            }
        }
        if (null != subModules) {
            env.subModules = new ArrayList<SubModule>(1);
            for (int i = 0; i < subModules.size(); i++) {
                SubModule sm = subModules.get(i);
                if (null != sm) {
                    env.subModules.add(sm);
                }
            }
        }   
        return env;
    }
    
    /**
     * Returns the live list, which stays null until a main module is added.
     */
    public ArrayList<MainModule> getModules() {
        return modules;
    }
    
    /**
     * Returns the live list, which stays null until a submodule is added.
     */
    public ArrayList<SubModule> getSubModules() {
        return subModules;
    }
}
