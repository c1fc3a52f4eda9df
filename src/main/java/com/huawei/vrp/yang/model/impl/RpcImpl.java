/*
 * Models a YANG rpc statement as a model entity that owns optional input and output children,
 * if-feature names, and typedef and grouping containers that are created only when first needed.
 * Grouping and typedef calls go to support objects built on the first create or add call, so until
 * then the read and remove calls report zero or null. An if-feature name is stored only after it
 * resolves against the current module, or against modules imported under its prefix. validate
 * gathers the results of the parent class and of every present child, and buildSchemaNodes turns
 * the rpc into one schema node whose children come from its input and output.
 */
package com.huawei.vrp.yang.model.impl;

import com.huawei.vrp.yang.YangKeyword;
import com.huawei.vrp.yang.model.Grouping;
import com.huawei.vrp.yang.model.Input;
import com.huawei.vrp.yang.model.MainModule;
import com.huawei.vrp.yang.model.ModelException;
import com.huawei.vrp.yang.model.ModelFactory;
import com.huawei.vrp.yang.model.Module;
import com.huawei.vrp.yang.model.Output;
import com.huawei.vrp.yang.model.Rpc;
import com.huawei.vrp.yang.model.SchemaNode;
import com.huawei.vrp.yang.model.Typedef;
import com.huawei.vrp.yang.model.util.Env;
import com.huawei.vrp.yang.model.util.SchemaTreeType;
import com.huawei.vrp.yang.model.util.Validator;

import java.util.ArrayList;

public class RpcImpl extends EntityImpl implements Rpc, Cloneable {
    /**
     * Feature names accepted by addIfFeature, in the order they were added. The list is null until
     * the first name is stored, and the same name can be stored more than once.
     */
    private ArrayList<String> ifFeatures;

    /**
     * Stays null until the first createTypedef or addTypedef call, which is why every typedef
     * method checks it first; the groupings field behaves the same way for grouping calls.
     */
    private TypeDefSupportImpl typedefs;
    private GroupingSupportImpl groupings;
    /**
     * Set only through setInput; createInput does not store what it builds here.
     */
    private Input input;
    private Output output;

    public RpcImpl() {
    }
    
    public RpcImpl(Env env, String name) throws ModelException {
        super(env, name);
    }

    @Override
    public int getGroupingsNumber() {
        if (null == groupings) {
            return 0;
        }
        return groupings.getGroupingsNumber();
    }

    @Override
    public Grouping createGrouping(String name) {
        // Builds the grouping container on demand with this rpc as its owner. If that construction
        // fails, the stack trace is printed and null is returned instead of an exception.
        if (null == groupings) {
            try {
                groupings = new GroupingSupportImpl(this);
            } catch (ModelException e) {
                e.printStackTrace();
                return null;
            }
        }
        return groupings.createGrouping(name);
    }

    @Override
    public boolean addGrouping(Grouping grouping) {
        // Uses the same on-demand construction as createGrouping, but reports a failure as false.
        if (null == groupings) {
            try {
                groupings = new GroupingSupportImpl(this);
            } catch (ModelException e) {
                e.printStackTrace();
                return false;
            }
        }
        return groupings.addGrouping(grouping);
    }

    @Override
    public Grouping getGrouping(int index) {
        if (null == groupings) {
            return null;
        }
        return groupings.getGrouping(index);
    }

    @Override
    public Grouping getGrouping(String name) {
        if (null == groupings) {
            return null;
        }
        return groupings.getGrouping(name);
    }

    @Override
    public Grouping removeGrouping(int index) {
        if (null == groupings) {
            return null;
        }
        return groupings.removeGrouping(index);
    }

    @Override
    public Grouping removeGrouping(String name) {
        if (null == groupings) {
            return null;
        }
        return groupings.removeGrouping(name);
    }

    @Override
    public int getTypedefsNumber() {
        if (null == typedefs) {
            return 0;
        }
        return typedefs.getTypedefsNumber();
    }

    @Override
    public Typedef createTypedef(String name) {
        // Builds the typedef container on demand, as the grouping methods do, and answers null
        // here or false in addTypedef if that fails.
        if (null == typedefs) {
        	try {
                typedefs = new TypeDefSupportImpl(this);
            } catch (ModelException e) {
                e.printStackTrace();
                return null;
            }
        }
        return typedefs.createTypedef(name);
    }

    @Override
    public boolean addTypedef(Typedef def) {
        if (null == typedefs) {
        	try {
                typedefs = new TypeDefSupportImpl(this);
            } catch (ModelException e) {
                e.printStackTrace();
                return false;
            }
        }
        return typedefs.addTypedef(def);
    }

    @Override
    public Typedef getTypedef(int index) {
        if (null == typedefs) {
            return null;
        }
        return typedefs.getTypedef(index);
    }

    @Override
    public Typedef getTypedef(String defName) {
        if (null == typedefs) {
            return null;
        }
        return typedefs.getTypedef(defName);
    }

    @Override
    public Typedef removeTypedef(int index) {
        if (null == typedefs) {
            return null;
        }
        return typedefs.removeTypedef(index);
    }

    @Override
    public Typedef removeTypedef(String defName) {
        if (null == typedefs) {
            return null;
        }
        return typedefs.removeTypedef(defName);
    }

    @Override
    public Input createInput() throws ModelException {
        // Builds a fresh Input through ModelFactory in the environment from newSubEnv, but does
        // not attach it; callers pass the result to setInput. An instantiation, access or model
        // failure is printed and gives a null result rather than an exception.
        Input input = null;
        try {
            input = (Input) ModelFactory.getModelInstance(newSubEnv(),
                    YangKeyword.INPUT.getKeyword(), null);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ModelException e) {
            e.printStackTrace();
        }
        return input;
    }

    @Override
    public Input getInput() {
        return input;
    }

    @Override
    public void setInput(Input input) {
        this.input = input;
    }

    @Override
    public Output createOutput() throws ModelException {
        // Mirrors createInput for the output keyword: the result is not stored, and a failure
        // yields null.
        Output output = null;
        try {
            output = (Output) ModelFactory.getModelInstance(newSubEnv(),
                    YangKeyword.OUTPUT.getKeyword(), null);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ModelException e) {
            e.printStackTrace();
        }
        return output;
    }

    @Override
    public Output getOutput() {
        return output;
    }

    @Override
    public void setOutput(Output output) {
        this.output = output;
    }

    @Override
    public void update() {

    }

    @Override
    public String getKeyword() {
        // The keyword is fixed to rpc; setKeyword ignores its argument and reports success.
        return YangKeyword.RPC.getKeyword();
    }

    @Override
    public boolean setKeyword(String keyword) {
        return true;
    }

    @Override
    public boolean checkIfFeature(String feature) {
        // Returns true only when the referenced feature exists; a null name or a missing current
        // module gives false.
        if (null == feature) {
            return false;
        }

        Module curModule = getEnv().getCurModule();
        if (null == curModule) {
            return false;
        }

        String prefix = null;
        String localName = null;
        // A prefixed name must split into exactly two parts. "mod:feat" gives prefix "mod" and
        // local name "feat", while "a:b:c" splits into three parts and "a:" into one, so both are
        // rejected.
        if (feature.contains(":")) {
            String[] strs = feature.split(":");
            if (strs.length != 2) {
                return false;
            }

            prefix = strs[0];
            localName = strs[1];
        } else {
            localName = feature;
        }

        if (null != prefix) {
            if (null == prefix || null == localName) {
                return false;
            } else {
                // Every module that the current module maps to this prefix is searched, and the
                // first one that defines the local name settles the result. No match, or no module
                // list, gives false.
                ArrayList<Module> impModules = curModule.getModulesByPrefix(prefix);
                if (null == impModules) {
                    return false;
                } else {
                    for (Module module : impModules) {
                        if (null != module.getFeature(localName)) {
                            return true;
                        }
                    }
                }
            }
        } else {
            // Without a prefix, the feature must be defined in the current module itself.
            if (null == curModule.getFeature(feature)) {
                return false;
            } else {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean addIfFeature(String feature) {
        if (null == feature) {
            return false;
        }

        // Only names that checkIfFeature resolves are stored, so an unknown or malformed name is
        // refused with false and leaves the list unchanged.
        if (false == checkIfFeature(feature)) {
            return false;
        }

        if (null == ifFeatures) {
            ifFeatures = new ArrayList<String>(1);
        }
        return ifFeatures.add(feature);
    }

    @Override
    public String getIfFeature(int index) {
        if (null == ifFeatures) {
            return null;
        }
        // The index is not bounds-checked here, so an out-of-range value raises
        // IndexOutOfBoundsException from ArrayList, and removeIfFeature behaves the same way.
        return ifFeatures.get(index);
    }

    @Override
    public String removeIfFeature(int index) {
        if (null == ifFeatures) {
            return null;
        }
        return ifFeatures.remove(index);
    }

    @Override
    public int getIfFeaturesNumber() {
        if (null == ifFeatures) {
            return 0;
        }
        return ifFeatures.size();
    }

    @Override
    public Validator validate() {
        // Gathers findings into a new Validator in a fixed order: the parent class's checks, then
        // typedefs and groupings, which are given this rpc as argument, then input and output. Any
        // part that is absent is skipped.
        Validator validator = new Validator();
        Validator sValidator = super.validate();
        validator.copy(sValidator);
        if (null != typedefs) {
            validator.copy(typedefs.validate(this));
        }
        if (null != groupings) {
            validator.copy(groupings.validate(this));
        }

        if (null != input) {
            validator.copy(input.validate());
        }

        if (null != output) {
            validator.copy(output.validate());
        }
        return validator;
    }
    
    @Override
    public ArrayList<SchemaNode> buildSchemaNodes(MainModule curModule,SchemaTreeType treeType) throws ModelException {
    	// Produces a list that holds exactly one node, named after this rpc and tagged with the
    	// module's namespace and the module itself.
    	ArrayList<SchemaNode> nodes = new ArrayList<SchemaNode>();
    	SchemaNode node = SchemaNodeImpl.getInstance(this.getName(),this);
		node.setNamespace(curModule.getNamespace());
		node.setCurModule(curModule);
    	// The node and the subtrees built from input and output are always marked RPCTREE; the
    	// treeType argument is not consulted.
    	node.setTreeType(SchemaTreeType.RPCTREE);
    	if(null!=this.getInput()){
    		// Input's schema nodes are added as children before output's, so the children keep
    		// that order. Null lists and null entries are skipped.
    		ArrayList<SchemaNode> innodes = getInput().buildSchemaNodes(curModule,SchemaTreeType.RPCTREE);
    		if(null!=innodes)
    		{
	    		for(SchemaNode innode : innodes)
	    		{
	    			if(null==innode)
	    				continue;
	       			node.addSon(innode);
	    		}
    		}
    	}
    	if(null!=this.getOutput())
    	{
    		ArrayList<SchemaNode> outnodes = getOutput().buildSchemaNodes(curModule,SchemaTreeType.RPCTREE);
    		if(null!=outnodes)
    		{
	    		for(SchemaNode outnode : outnodes)
	    		{
	    			if(null==outnode)
	    				continue;
	    			node.addSon(outnode);
	    		}
    		}
    	}
		nodes.add(node);
    	return nodes;
    }
}
