/*
 * Drives compilation of YANG sources. readYang turns text into YangElement lists, parseYang builds
 * a Module from the first statement, and outModule renders modules or elements back to
 * pretty-printed YANG. The parse overloads run the whole pipeline and record elements, module,
 * exception, validator and a parsed flag in ModuleParserContext objects. Multi-file compilation
 * repeats passes over a YangContext with one Env, and validates only once passes stop making
 * progress. Single-file compilation first loads dependency modules into an Env, then reads,
 * builds, updates and validates the target.
 */
package com.huawei.vrp.yang.api;

import com.huawei.vrp.util.FileUtil;
import com.huawei.vrp.yang.YangElement;
import com.huawei.vrp.yang.YangStatement;
import com.huawei.vrp.yang.model.MainModule;
import com.huawei.vrp.yang.model.ModelException;
import com.huawei.vrp.yang.model.Module;
import com.huawei.vrp.yang.model.util.Env;
import com.huawei.vrp.yang.model.util.Validator;
import com.huawei.vrp.yang.parser.YangParser;
import com.huawei.vrp.yang.parser.YangParserEnv;
import com.huawei.vrp.yang.parser.YangParserException;
import com.huawei.vrp.yang.parser.builder.ModelBuilder;
import com.huawei.vrp.yang.writer.YangFormatter;
import com.huawei.vrp.yang.writer.YangWriter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class YangApi {

	public final static String FORMAT_YANG = "yang";
	
	public final static String FORMAT_YIN = "yin";
	
	/**
	 * Returns null for a null file or when FileUtil yields no text, and lets a YangParserException
	 * propagate. The parser env gets the text, start position 0 and the file's absolute path.
	 */
	public static ArrayList<YangElement> readYang(File file) throws IOException, YangParserException {
		if (null == file) {
			return null;
		}
		String yangStr = null;
		// readFile decodes the text with the file's detected charset.
		yangStr = FileUtil.readFile(file);
		if(null == yangStr) {
			return null;
		}
		YangParserEnv parserEnv = new YangParserEnv();
        parserEnv.setCurPos(0);
        parserEnv.setYangStr(yangStr);
        parserEnv.setFilename(file.getAbsolutePath());
		return YangParser.parseYang(yangStr, parserEnv);
	}
	
	public static ArrayList<YangElement> readYang(String yangStr) throws YangParserException {
		if (null == yangStr) {
			return null;
		}
		YangParserEnv parserEnv = new YangParserEnv();
        parserEnv.setCurPos(0);
        parserEnv.setYangStr(yangStr);
		return YangParser.parseYang(yangStr,parserEnv);
	}
    
    /**
     * Only the first YangStatement counts: null entries and other element kinds are skipped, and
     * the method returns on the first statement, so later top-level statements are ignored. With
     * no statement at all the result is null.
     */
    public static Module parseYang(ArrayList<YangElement> elements, Env env) throws YangParserException {
		if (null == elements) {
			return null;
		}
		// parse yang
		for (YangElement element : elements) {
			if (null == element) {
				continue;
			}
			if (!(element instanceof YangStatement)) {
				continue;
			}
			YangStatement statement = (YangStatement)element;
			return (Module)ModelBuilder.parse(env, statement);
		}
		return null;
	}
    
	/**
	 * The module is turned back into a statement tree with ModelBuilder.writeYang and then printed
	 * with the pretty formatter.
	 */
	public static String outModule(String format, Module module) {
		if (null == format) {
			return null;
		}
		if (!format.equals(FORMAT_YANG) && !format.equals(FORMAT_YIN)) {
			return null;
		}
		if (null == module) {
			return null;
		}
		String outString = null;
		if (format.equals(FORMAT_YANG)) {
			YangFormatter formatter = YangFormatter.getPrettyYangFormatter();
			YangStatement statement = ModelBuilder.writeYang(module);
			outString = YangWriter.toYangString(statement, formatter, null);
		}
		return outString;
	}
	
	public static String outModule(String format, ArrayList<YangElement> yangElements) {
		if (null == format) {
			return null;
		}
		if (!format.equals(FORMAT_YANG) && !format.equals(FORMAT_YIN)) {
			return null;
		}
		if (null == yangElements) {
			return null;
		}
		// Each non-null element is rendered on its own and appended in list order; if nothing was
		// written the result is null rather than an empty string.
		StringBuffer sb = new StringBuffer();
		if (format.equals(FORMAT_YANG)) {
			YangFormatter formatter = YangFormatter.getPrettyYangFormatter();
			 for (YangElement element : yangElements) {
				 if (null == element) {
					 continue;
				 }
				 sb.append(YangWriter.toYangString(element, formatter, null));
			 }
		}
		if (sb.length() == 0) {
			return null;
		}
		return sb.toString();
	}

	/**
	 * Compiles every file of the context in place and returns the same object. Each pass tries
	 * every file not yet parsed; a file whose read, build or update fails keeps its exception and
	 * is tried again next pass. For example, with files [A, B] where A's update throws until B is
	 * in env, pass one adds B, pass two adds A, and the loop stops at 2 of 2.
	 */
	public static YangContext parse(YangContext context) throws IOException {
		if (null == context) {
			return null;
		}
		//get all file parser
		ArrayList<ModuleParserContext> fileParses = context.getModuleParserContexts();
		// A directory without modules has no list; callers test for it.
		if (null == fileParses) {
			return context;
		}
		//每个文件生成一个module
		int srcFilesNumber = fileParses.size();
		int srcParsedFileNumber = 0;
		int parsedCount = 0;
		Env env = new Env();
		//如果文件编译Cycle内，一个module都没有编译成功，退出编译
		do {
			// Counts successes in the current pass only; a pass with none ends the loop even if
			// files remain unparsed.
			parsedCount = 0;
			for (int i = 0; i < srcFilesNumber; i++){ //遍历每个文件
				ModuleParserContext fileParse = fileParses.get(i);
				if (null == fileParse) {
					continue;
				}
				// getFile must be set; buildYangContext sets it for every context it creates.
				String filename = fileParse.getFile().getName();
				if (fileParse.isParsed()) {
					continue;
				}
				Module module = null;
				ArrayList<YangElement> yangElements = null;
				long beginTime = 0;
				long endTime = 0;
				//这里只处理了yang文件的编译
				if (filename.endsWith(".yang")) {
					try {
						beginTime = System.currentTimeMillis();
						yangElements = readYang(fileParse.getFile());
						fileParse.setElements(yangElements);
						endTime = System.currentTimeMillis();
						if (endTime - beginTime >= 1000) {
							System.out.println("read file:" + filename
									+ " time:" + (endTime - beginTime));
						}
					} catch (YangParserException e) {
						endTime = System.currentTimeMillis();
						if (endTime - beginTime >= 1000) {
							System.out.println("read file:" + filename
									+ " time:" + (endTime - beginTime));
						}
						fileParse.setException(e);
						env = env.cloneExtra();
						continue;
					}
					try {
						beginTime = System.currentTimeMillis();
						module = parseYang(yangElements, env);
						endTime = System.currentTimeMillis();
						if (endTime - beginTime >= 1000) {
							System.out.println("parse file:" + filename
									+ " time:" + (endTime - beginTime));
						}
					} catch (YangParserException e) {
						endTime = System.currentTimeMillis();
						if (endTime - beginTime >= 1000) {
							System.out.println("parse file:" + filename
									+ " time:" + (endTime - beginTime));
						}
						fileParse.setException(e);
						env = env.cloneExtra();
						continue;
					}
				} else { //输入非yang文件
					// With assertions disabled, a file such as a .yin from buildYangContext passes
					// through with a null module, so it is never counted as parsed and is visited
					// again each pass.
					assert(false); //调试断言，出现了非yang文件
				}
				// A null module, from a file with no statement, also leaves the file unparsed.
				if (null != module) {
					try {
						module.update();
					} catch (ModelException e) {
						// The file stays unparsed and is retried in the next pass, when env may
						// hold more modules.
						fileParse.setException(e);
						fileParse.setParsed(false);
						continue;
					}
					fileParse.setException(null);
					env.addModule(module); //将module保存进env
					//每个module都生成一个新的env，update时只需要处理最后一个，这里复制最后一个get到的值
					env = env.cloneExtra();
					fileParse.setParsed(true);
					fileParse.setModule(module);
					fileParse.setException(null);
					srcParsedFileNumber ++;
					parsedCount ++;
				}
			}
		} while (srcParsedFileNumber != srcFilesNumber && 0 != parsedCount);
		//validate每个module
		for(ModuleParserContext fileParse : fileParses) {
			if ( null == fileParse) {
				continue;
			}
			if ( !fileParse.isParsed()) {
				continue;
			}
			Module module = fileParse.getModule();
			Validator validator = module.validate();
			fileParse.setValidator(validator);
			if (!validator.isValid()) {
				fileParse.setParsed(false);
			}
		}
		return context;
	}
	/**
	 * Accepts only an existing directory, scanned recursively; otherwise it prints the path and
	 * throws FileNotFoundException. When the directory cannot be listed, buildYangContext gives
	 * null and parse returns null.
	 */
	public static YangContext parse(String path) throws IOException{
		if(null == path ) {
			return null;
		}
		File modulesPath = new File(path);
		if (modulesPath.exists() && modulesPath.isDirectory()) {
			YangContext context = YangContext.buildYangContext(modulesPath);
			return parse(context);
		}
		System.out.println("Path:" + modulesPath.getAbsolutePath() + " is invalid path!");
		throw new FileNotFoundException();
	}
	
	/**
	 * dependencyPath must name a directory, or parse(String) throws FileNotFoundException. Only
	 * dependency modules that compiled and validated are put into the env used for the target
	 * file.
	 */
	public static ModuleParserContext parse(String file, String dependencyPath) throws IOException {
		if (null == file) {
			return null;
		}
		
		Env env = new Env();
		if (null != dependencyPath) {
			YangContext relatedContext = parse(dependencyPath);
			if(null != relatedContext) {
				ArrayList<ModuleParserContext> relatedFileParses = relatedContext.getModuleParserContexts();
				if(null != relatedFileParses) {
					for (ModuleParserContext fileParse : relatedFileParses) {
						if(null == fileParse) {
							continue;
						}
						if (!fileParse.isParsed()) {
							continue;
						}
						Module module = fileParse.getModule();
						env.addModule(module);
					}
				}
			}
		}
		return parse(new File(file),env);
	}
	//得到待编译文件的编译结果
	public static ModuleParserContext parse(File file, Env env) throws IOException {
		if (null == file) {
			return null;
		}
		if(null == env) {
			env = new Env();
		}
		ModuleParserContext fileParse = new ModuleParserContext();
		fileParse.setFile(file);
		ArrayList<YangElement> yangElements = null;
		try {
			yangElements = readYang(fileParse.getFile());
			fileParse.setElements(yangElements);
		} catch(YangParserException e) {
			fileParse.setException(e);
			return fileParse;
		}
		// readYang yields null when the file text is null; the context is then returned unparsed
		// with no exception.
		if(null != yangElements) {
			Module module = null;
			try {
				module = parseYang(yangElements,env); //得到文件对应的module
			} catch (YangParserException e) {
				fileParse.setException(e);
				return fileParse;
			}
			// Only main modules are updated here; a submodule goes straight to validation.
			if(module instanceof MainModule) {
				try {
					module.update();
				} catch (ModelException e) {
					fileParse.setException(e);
					return fileParse;
				}
			}
			// Every module held in env, dependencies included, is validated first; the first
			// invalid one puts its validator into the result and leaves the target unparsed, even
			// if the target itself would pass.
			ArrayList<MainModule> modules = env.getModules(); //module包含主module部分和subModule部分的具体内容，都是MainModule
			if(null != modules) {
				for(MainModule mm : modules) {
					if(null == mm) {
						continue;
					}
					Validator val = mm.validate(); //对所有module进行语义检查
					if(!val.isValid()) {
						fileParse.setValidator(val);
						return fileParse; //val不合格直接返回
					}
				}
			}
			// A file with no statement gives no module; it stays unparsed, as in parse(YangContext).
			if(null == module) {
				return fileParse;
			}
			// Only a target that validates gets its module stored; otherwise the context holds
			// just the validator.
			Validator v = module.validate();
			if (v.isValid()) {
				fileParse.setModule(module);
				fileParse.setParsed(true);
			} else {
				fileParse.setValidator(v);
			}
		}
		return fileParse;
	}
	/**
	 * 
	 * @param file 待编译文件
	 * @param relatedFiles 待编译文件的所有依赖文件
	 * @return 待编译文件的编译结果
	 * @throws IOException 
	 */
	//input a file,编译出依赖和当前文件的module
	public static ModuleParserContext parse(String file, ArrayList<String> relatedFiles) throws IOException {
		if (null == file) {
			return null;
		}
		Env env = new Env(); //存储module信息的环境
		if(null != relatedFiles) {
			ArrayList<File> files = null;	
			for(String relatedFile : relatedFiles) {
				if(null == relatedFile) {
					continue;
				}
				if(null == files) {
					files = new ArrayList<File>();
				}
				files.add(new File(relatedFile));
			}
			YangContext relatedContext = YangContext.buildYangContext(files);
			relatedContext = parse(relatedContext);
			ArrayList<ModuleParserContext> relatedFileParses = null == relatedContext ? null : relatedContext.getModuleParserContexts();
			if(null != relatedFileParses) {
				for (ModuleParserContext fileParse : relatedFileParses) {
					if(null == fileParse) {
						continue;
					}
					if (!fileParse.isParsed()) {
						continue;
					}
					Module module = fileParse.getModule();
					env.addModule(module);
				}
			}
		}
		return parse(new File(file),env);
	}
	
	public static void main(String[] args) {
		try {
			parse("D:\\test\\test1\\import_yang\\import_yang");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
