/*
 * Collects one ModuleParserContext per YANG or YIN source file and answers lookups over the
 * modules those contexts hold. The static buildYangContext methods walk files and directories
 * recursively to create unparsed contexts, YangApi.parse then fills them in place, and the getters
 * search them by name, revision or namespace. With the no-argument constructor the list stays null
 * until a context is added or merged, and the getters then return null rather than an empty list.
 */
package com.huawei.vrp.yang.api;

import com.huawei.vrp.yang.model.MainModule;
import com.huawei.vrp.yang.model.Module;
import com.huawei.vrp.yang.model.SubModule;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

//存放编译后的module
public class YangContext {
    private ArrayList<ModuleParserContext> moduleParsers;

	public YangContext() {
	}
	
	/**
	 * base must not be null. The new list is a shallow copy: both contexts share the same
	 * ModuleParserContext objects.
	 */
	public YangContext(YangContext base) {
		this.moduleParsers = new ArrayList<ModuleParserContext>();
		if(null != base.getModuleParserContexts()) {
			this.moduleParsers.addAll(base.moduleParsers);
		}
	}

	/**
	 * Keeps the given list itself, so later adds also show up in the caller's list.
	 */
	public YangContext(ArrayList<ModuleParserContext> ModuleParsers) {
		this.moduleParsers = ModuleParsers;
	}
	
	public void addModuleParserContext(ModuleParserContext moduleParser) {
		if (null == moduleParsers) {
			moduleParsers = new ArrayList<ModuleParserContext>();
		}
		moduleParsers.add(moduleParser);
	}
	
	public ArrayList<ModuleParserContext> getModuleParserContexts() {
		return this.moduleParsers;
	}
	
	/**
	 * Appends the other context's entries, which are then shared by both; a null argument changes
	 * nothing.
	 */
	public void merge(YangContext context) {
		if (null == context) {
			return;
		}
		if (null == this.moduleParsers) {
			this.moduleParsers = new ArrayList<ModuleParserContext>();
		}
		
		if (null != context.moduleParsers) {
			this.moduleParsers.addAll(context.moduleParsers);
		}
	}
	
	/**
	 * Includes every context that has a module, parsed or not, so modules that failed validation
	 * in YangApi.parse appear too.
	 */
	public List<Module> getModules() {
		if (null == moduleParsers) {
			return null;
		}
		List<Module> modules = new ArrayList<Module>();
		for (ModuleParserContext fileParse : moduleParsers) {
			if(null == fileParse) {
				continue;
			}
			if (null == fileParse.getModule()) {
				continue;
			}
			modules.add(fileParse.getModule());
		}
		return modules;
	}
	
	/**
	 * Returns the first module matching both name and revision; a null revision matches no module
	 * whose revision date is set, unlike getModuleSourcePath.
	 */
	public Module getModule(String moduleName, String revision) {
		if (null == moduleParsers) {
			return null;
		}
		for (ModuleParserContext fileParse : moduleParsers) {
			if(null == fileParse) {
				continue;
			}
			Module module = fileParse.getModule();
			
			if (null != module && module.getName().equals(moduleName)          //如果module名字一样
					&& module.getCurRevisionDate().equals(revision)) {         //如果module版本号一样
				return module;
			}
		}
		return null;
	}
	
	public List<Module> getModule(String moduleName) {
		if (null == moduleParsers) {
			return null;
		}
		List<Module> modules = new ArrayList<Module>();
		for (ModuleParserContext fileParse : moduleParsers) {
			if(null == fileParse) {
				continue;
			}
			Module module = fileParse.getModule();
			if (null != module && module.getName().equals(moduleName)) {
				modules.add(module);
			}
		}
		return modules;
	}
	
	public List<Module> getModule(URI namespace) {
		if (null == moduleParsers) {
			return null;
		}
		List<Module> modules = new ArrayList<Module>();
		for (ModuleParserContext fileParse : moduleParsers) {
			if(null == fileParse) {
				continue;
			}
			Module module = fileParse.getModule();
			if (null != module) {
				if(module instanceof MainModule) {
					MainModule mm = (MainModule)module;
					// Namespaces are compared by their ASCII string forms.
					if (mm.getNamespace().toASCIIString().equals(namespace.toASCIIString())) {
						modules.add(module);
					}
				} else {
					//submodule find by belong to namespace.
					SubModule sm = (SubModule)module;
					String belongsModuleName = sm.getBelongsto().getName();
					List<Module> belongsModules =  getModule(belongsModuleName);
					URI belongsNamespace = null;
					for(Module belongsModule : belongsModules) {
						if(null == belongsModule) {
							continue;
						}
						belongsNamespace = ((MainModule)belongsModule).getNamespace();
					}
					if (null != belongsNamespace) {
						if(belongsNamespace.toASCIIString().equals(namespace.toASCIIString())) {
							modules.add(module);
						}
					}
				}
			}
		}
		return modules;
	}
	
	/**
	 * With a null revision the first module with that name wins; otherwise name and revision must
	 * both match.
	 */
	public String getModuleSourcePath(String moduleName, String revision) {
		if (null == moduleParsers) {
			return null;
		}
		for (ModuleParserContext fileParse : moduleParsers) {
			if(null == fileParse) {
				continue;
			}
			Module module = fileParse.getModule();
			if (null != module && module.getName().equals(moduleName)) {
				if(null == revision) {
					return fileParse.getFile().getAbsolutePath();
				}
				if(module.getCurRevisionDate().equals(revision)) {
					return fileParse.getFile().getAbsolutePath();
				}
			}
		}
		return null;
	}
	
	/**
	 * An entry that is not a .yang or .yin file is scanned as a directory; one that cannot be
	 * listed adds nothing, since merge ignores null. An empty list gives null, as no context is
	 * created.
	 */
	public static YangContext buildYangContext(ArrayList<File> files) {
		if (null == files) {
			return null;
		}
		YangContext context = null;
		for(File file : files) {
			if(file.isFile() && (file.getName().endsWith(".yang") || file.getName().endsWith(".yin"))) {
				ModuleParserContext fileParse = new ModuleParserContext();
				fileParse.setFile(file);
				if(null == context) {
					context = new YangContext();
				}
				context.addModuleParserContext(fileParse);
			} else {
				if(null == context) {
					context = new YangContext();
				}
				context.merge(buildYangContext(file));
			}
		}
		return context;
	}
	
	public static YangContext buildYangContext(File path) {
		if (null == path) {
			return null;
		}
		// listFiles is null when path is not a directory or cannot be read, and the method then
		// returns null.
		File[] files = path.listFiles();
		if(null == files) {
			return null;
		}
		YangContext context = new YangContext();
		
		for(File file : files) {
			if (file.isFile() && (file.getName().endsWith(".yang") 
					|| file.getName().endsWith(".yin"))) {
				ModuleParserContext fileParse = new ModuleParserContext();
				fileParse.setFile(file);
				context.addModuleParserContext(fileParse);
			} else {
				YangContext sons = buildYangContext(file);
				if (null != sons) {
					context.merge(sons);
				}
			}
		}
		return context;
	}
}
