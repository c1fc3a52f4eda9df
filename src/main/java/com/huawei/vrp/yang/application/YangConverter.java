/*
 * Moves the top-level content of modules under one fixed schema node. convert finds the module
 * with a fixed namespace, resolves the target node in it, and passes every other module to
 * convertModule. That method wraps the module's data definitions in an augment of the target,
 * imports the target's module, and prefixes its existing augments with the target path. Modules
 * are changed in place inside the shared context.
 */
package com.huawei.vrp.yang.application;

import com.huawei.vrp.yang.YangKeyword;
import com.huawei.vrp.yang.api.YangContext;
import com.huawei.vrp.yang.model.Augment;
import com.huawei.vrp.yang.model.DataDefElement;
import com.huawei.vrp.yang.model.Import;
import com.huawei.vrp.yang.model.MainModule;
import com.huawei.vrp.yang.model.ModelException;
import com.huawei.vrp.yang.model.ModelFactory;
import com.huawei.vrp.yang.model.Module;
import com.huawei.vrp.yang.model.SchemaNode;
import com.huawei.vrp.yang.model.util.ModelUtil;

import java.net.URI;
import java.util.List;

public class YangConverter
{

	/**
	 * Namespace used to look up the module that holds the target node.
	 */
	private final String NES_NS = "urn:huawei:yang:huawei-ac-nes";
	private YangContext context;
	public YangConverter(YangContext context) {
		this.context = context;
	}
	public YangContext getContext() {
		return context;
	}
	
	/**
	 * Returns the same module it was given, after changing it. A module with no data definitions
	 * and no augments is returned unchanged.
	 */
	public Module convertModule(Module module, SchemaNode targetNode) throws InstantiationException, IllegalAccessException, ModelException {
		int	dataDefNum = module.getDataDefsNumber();
		int	augmentNum = module.getAugmentsNumber();
		if(0 != dataDefNum || 0 != augmentNum) {
			// The target's module is registered and imported with its prefix and revision so the
			// module can refer to the target's path.
			module.getEnv().addMainModule(targetNode.getCurModule());
			Import imp = (Import)ModelFactory.getModelInstance(module.newSubEnv(), YangKeyword.IMPORT.getKeyword(), targetNode.getCurModule().getName()); 
			imp.setPrefix(targetNode.getCurModule().getPrefix());
			imp.setRevisionDate(targetNode.getCurModule().getCurRevisionDate());
			module.addImport(imp);
		}
		
		targetNode.isSchemaConfig();
		
		if(0 != dataDefNum) {
			// One augment, named by the target's absolute path, receives every data definition.
			Augment augment = (Augment)ModelFactory.getModelInstance(module.newSubEnv(), YangKeyword.AUGMENT.getKeyword(), targetNode.getAbsoultePath());
			for(int i = 0; i < dataDefNum; i ++) {
				DataDefElement datadef = module.getDataDef(i);
				if(null != datadef) {
					augment.addDataDef(datadef);
				}
			}
			// Index 0 is removed until the count is zero, so the definitions stay only inside the
			// new augment.
			while(0 != module.getDataDefsNumber()) {
				module.removeDataDef(0);
			}
			module.addAugment(augment);
		}
		if(0 != augmentNum) {
			for(int i = 0; i < augmentNum; i ++) {
				Augment augment = module.getAugment(i);
				// Each existing augment path is prefixed by plain concatenation, so an augment
				// named "/x" becomes the target path followed by "/x".
				augment.setName(targetNode.getAbsoultePath() + augment.getName());
			}
			// The augment of the moved data goes first, so augments of that data find their target.
			for(int i = 0; i < augmentNum && 0 != dataDefNum; i ++) {
				// Rotating front to back: augments A and B with the appended N become N, A, B
				// after two moves.
				module.addAugment(module.removeAugment(0));
			}
		}
		return module;
	}
	
	public void convert() {
		List<Module> nes = context.getModule(URI.create(NES_NS));
		if(null == nes || nes.isEmpty()) {
			return;
		}
		MainModule neRoot = (MainModule)nes.get(0);
		if(null == neRoot) {
			return ;
		}
		// The target is resolved once and shared by every module.
		SchemaNode cfgTarget = ModelUtil.getSchemaNodeByAbsoluteSchemaNodeId(neRoot.getEnv(), "/inventory-cfg/nes/ne");
		List<Module> modules = context.getModules();
		for(Module module : modules) {
			if(null == module) continue;
			// The module matched by name here, which carries the target, is not converted.
			if(module.getName().equals("huawei-ac-nes")){
				continue;
			}else{
				// Exceptions are printed and the loop goes on with the next module.
				try {
					convertModule(module, cfgTarget);
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (ModelException e) {
					e.printStackTrace();
				}
			}
		}
		
	}
	

	
	
}
