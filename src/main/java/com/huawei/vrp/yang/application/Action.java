/*
 * Command-line entry point for a YANG toolset, with four actions chosen by the first argument:
 * validating files, re-emitting them in formatted YANG text, building an XML subtree filter from
 * their schema nodes, and moving modules under a fixed node before writing them out. Every action
 * starts from YangApi.parse, which yields one parser context per file. The format and convert
 * actions share two steps: they mirror the source tree into the destination, and they back up any
 * existing target file so a failed write can be undone. Validation output goes to a Writer that
 * the caller owns and closes.
 */
package com.huawei.vrp.yang.application;

import com.huawei.vrp.util.FileUtil;
import com.huawei.vrp.util.XMLUtil;
import com.huawei.vrp.yang.api.ModuleParserContext;
import com.huawei.vrp.yang.api.YangApi;
import com.huawei.vrp.yang.api.YangContext;
import com.huawei.vrp.yang.model.MainModule;
import com.huawei.vrp.yang.model.Module;
import com.huawei.vrp.yang.model.SchemaAction;
import com.huawei.vrp.yang.model.SchemaCase;
import com.huawei.vrp.yang.model.SchemaChoice;
import com.huawei.vrp.yang.model.SchemaNode;
import com.huawei.vrp.yang.model.SchemaNotification;
import com.huawei.vrp.yang.model.SchemaRpc;
import com.huawei.vrp.yang.model.util.Message;
import com.huawei.vrp.yang.model.util.Validator;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.Namespace;

public class Action
{
	
	/**
	 * Null paths return silently. The source must be an existing directory and the destination, if
	 * present, must be a directory; otherwise a message is printed and FileNotFoundException is
	 * thrown. A missing destination is created.
	 */
	public static void yangFormatter(String srcPath, String dstPath) throws JDOMException, IOException {
		if(null == srcPath) return ;
		if(null == dstPath) return ;
		
		File srcDir = new File(srcPath);
		if(srcDir.exists() && srcDir.isDirectory()) {
			
		} else {
			System.out.println("Path:"+srcDir.getAbsolutePath()+" is invalid path!");
			throw new FileNotFoundException();
		}
		
		File dstDir = new File(dstPath);
		if(dstDir.exists()) {
			if(!dstDir.isDirectory()){
				System.out.println("Path:"+dstDir.getAbsolutePath()+" is invalid path!");
				throw new FileNotFoundException();
			}
		} else {
			dstDir.mkdirs();
		}
		
		// The whole source directory is parsed once, and each context's getFile names the file it
		// came from.
		YangContext context = YangApi.parse(srcPath);
		ArrayList<ModuleParserContext> fileParses = context.getModuleParserContexts();
		if(null == fileParses) return ;
		for(ModuleParserContext fileParse : fileParses) {
			if(null == fileParse) continue;
			
			String filename = fileParse.getFile().getName(); 
			// The source tree is mirrored by text replacement in the parent's absolute path. For
			// example, srcPath "/a/in" and file "/a/in/x/m.yang" give "/a/out/x" when dstPath is
			// "/a/out".
			String destDir = fileParse.getFile().getParentFile().getAbsolutePath().replace(srcDir.getAbsolutePath(), dstDir.getAbsolutePath());
			File destDirFile = new File(destDir);
			if(!destDirFile.exists()) {
				destDirFile.mkdirs();
			}
			// The text is rebuilt from the parsed elements. When it is null the file is skipped
			// before the backup step, so an existing target is left untouched.
			String moduleyangString = YangApi.outModule("yang", fileParse.getElements());
			if(null == moduleyangString) continue;
			
			File newFile = new File(destDir, filename);
			File fileBak = null;
			// An existing target is copied to a ".bak" sibling and removed before writing. The
			// backup is dropped once the write succeeds, or once it is copied back after a failure.
			if(newFile.exists()){
				fileBak = new File(destDir,filename+".bak");
				FileUtil.copy(newFile, fileBak);
				newFile.delete();
			}
			
			// writeUtf8File reports success as a boolean, which decides whether the backup is
			// discarded or restored.
			if(FileUtil.writeUtf8File(moduleyangString, newFile)){
				if(null != fileBak) {
					fileBak.delete();
				}
			}else{
				if(null != fileBak) {
					FileUtil.copy(fileBak, newFile);
					fileBak.delete();
				}
			}
			
		}
	}
	
	/**
	 * Builds XML elements that mirror a schema node and its descendants. Rpc, notification and
	 * action nodes yield null, and callers skip nulls, so those nodes and their subtrees are left
	 * out. A choice or case yields no element of its own. Its children's elements are returned in
	 * its place, so a container holding a choice, a case and a leaf gets the leaf as a direct
	 * child.
	 */
	public static List<Element> generateSubtree(SchemaNode node) {
		if(null == node) return null;
		if(node instanceof SchemaRpc) return null;
		if(node instanceof SchemaNotification) return null;
		if(node instanceof SchemaAction) return null;
		// A choice or case with no children returns this list empty rather than null.
		List<Element> elements = new ArrayList<Element>();
		if(node instanceof SchemaChoice || node instanceof SchemaCase) {
			if(null != node.getSons()) {
				ArrayList<SchemaNode> sons = node.getSons();
				for(SchemaNode son : sons) {
					if(null == son) continue;
					List<Element> sonElements = generateSubtree(son);
					if(null != sonElements) {
						elements.addAll(sonElements);
					}
				}
			}
		} else {
			Element element = new Element(node.getName());
			// A namespace is set only on a top node or where the node's module namespace differs
			// from that of the nearest parent that is not a choice or case (those give no element).
			// Otherwise the element takes its parent's namespace.
			SchemaNode parent = node.getParent();
			while(parent instanceof SchemaChoice || parent instanceof SchemaCase) parent = parent.getParent();
			// A null parent here marks a top-level node, which always gets a namespace.
			if(null == parent || !node.getCurModule().getNamespace().equals(parent.getCurModule().getNamespace())) {
				// A null prefix makes this the default namespace of the element.
				Namespace namespace = Namespace.getNamespace(null, node.getCurModule().getNamespace().toASCIIString());
				element.setNamespace(namespace);
			}
			if(null != node.getSons()) {
				ArrayList<SchemaNode> sons = node.getSons();
				for(SchemaNode son : sons) {
					if(null == son) continue;
					
					List<Element> sonElements = generateSubtree(son);
					if(null != sonElements) {
						for(Element sonElement : sonElements) {
							element.addContent(sonElement);
						}
					}
				}
			}
			elements.add(element);
		}
		return elements;
	}
	
	/**
	 * Collects one XML string per top-level element of every successfully parsed MainModule; other
	 * module kinds are skipped. It returns null, not an empty list, when nothing is produced. The
	 * same existence check as the formatter applies to the path.
	 */
	public static List<String> generateSubtree(String srcPath) throws JDOMException, IOException {
		if(null == srcPath) return null;
		
		File srcDir = new File(srcPath);
		if(srcDir.exists() && srcDir.isDirectory()) {
			
		} else {
			System.out.println("Path:"+srcDir.getAbsolutePath()+" is invalid path!");
			throw new FileNotFoundException();
		}
		List<String> strs = null;
		YangContext context = YangApi.parse(srcPath);
		ArrayList<ModuleParserContext> fileParses = context.getModuleParserContexts();
		if(null == fileParses) return null;
		for (ModuleParserContext fileParse : fileParses) {
			if(null == fileParse) continue;
			
			if(fileParse.isParsed()) {
				Module module = fileParse.getModule();
				if(null == module || (!(module instanceof MainModule))) continue;
				MainModule mm = (MainModule) module;
				ArrayList<SchemaNode> schemaNodes = mm.getSchemaNodes();
				if(null == schemaNodes) continue;
				for(SchemaNode node : schemaNodes) {
					if(null == node) continue;
					List<Element> elements = generateSubtree(node);
					if(null == elements) continue;
					for(Element element : elements) {
						if(null == element) continue;
						// The element's own prefix is passed so the serializer writes the
						// namespace the way the element holds it.
						String defaultPrefix = element.getNamespacePrefix();
						String str = XMLUtil.XML2String(element, defaultPrefix) ;
						if(null != str) {
							// The list is created lazily, which is why a result with no strings
							// comes back as null.
							if(null == strs) strs = new ArrayList<String>();
							strs.add(str);
						}
					}
				}
			}
		}
		
		return strs;
	}
	
	
	/**
	 * Writes one line for each file's parse exception and one line for each validator message, in
	 * parse order. The writer is neither flushed nor closed here.
	 */
	public static void validate(String path, Writer writer) throws IOException {
		if(null == path) return ;
		YangContext context = YangApi.parse(path);
		ArrayList<ModuleParserContext> fileParses = context.getModuleParserContexts();
		if(null == fileParses) return;
		for(ModuleParserContext fileParse : fileParses) {
			if(null == fileParse) continue;
			if(null != fileParse.getException()) {
				writer.append(fileParse.getException().toString());
				writer.append("\n");
			}
			if(null == fileParse.getValidator()) continue;
			Validator v = fileParse.getValidator();
			// The loop reads getMsgsNumber on every pass. Null messages and null strings are
			// skipped so they add no blank lines.
			if(0 != v.getMsgsNumber()) {
				for(int i = 0; i < v.getMsgsNumber(); i ++) {
					Message msg = v.getMsg(i);
					if(null == msg) continue;
					String msgStr = msg.toString();
					if(null == msgStr) continue;
					writer.append(msgStr);
					writer.append("\n");
				}
			}
		}
	}
	
	
	/**
	 * Single-file variant of the report above. The file is parsed together with the given related
	 * files, which may be null, and the output format is the same.
	 */
	public static void validate(String srcFile, ArrayList<String> relatedFiles, Writer writer) throws IOException {
		if(null == srcFile) return ;
		ModuleParserContext fileParse = YangApi.parse(srcFile, relatedFiles) ;
		if(null == fileParse) return;
		if(fileParse.isParsed()) {
			
		}
		if(null != fileParse.getException()) {
			writer.append(fileParse.getException().toString());
			writer.append("\n");
		}
		if(null == fileParse.getValidator()) return;
		Validator v = fileParse.getValidator();
		if(0 != v.getMsgsNumber()) {
			for(int i = 0; i < v.getMsgsNumber(); i ++) {
				Message msg = v.getMsg(i);
				if(null == msg) continue;
				String msgStr = msg.toString();
				if(null == msgStr) continue;
				writer.append(msgStr);
				writer.append("\n");
			}
		}
	}
	
	
	/**
	 * args[0] picks the action. "validate" is matched case-sensitively and the other actions
	 * ignore case. Only yangformatter checks the argument count; it runs with exactly three
	 * arguments and does nothing otherwise.
	 */
	public static void main(String[] args) throws IOException {
		
		if(null == args || 0 == args.length) return ;
		
		String actionType = args[0];
		int length = args.length;
		if(null == actionType) return ;
		
		if(actionType.equals("validate")) {
			String filename = args[1];
			String type = args[2];
			Writer writer = null;
			// "console" buffers the report in memory and prints it after closing; any other value
			// is used as an output file name.
			if("console".equals(filename)) {
				writer = new StringWriter();
			} else {
				writer = new FileWriter(filename);
			}
			// Any type other than "path" or "file" still opens, flushes and closes the writer,
			// which leaves an empty output file.
			if(type.equals("path")) {
				
				String path = args[3];
				try {
					validate(path, writer);
				} catch (IOException e) {
					e.printStackTrace();
				}
				
			} else if(type.equals("file")) {
				String srcFile = args[3];
				ArrayList<String> relatedFiles = null;
				// The list holds every argument from index 3 onward, the source file included.
				// With exactly four arguments it stays null.
				if(length > 4) {
					relatedFiles = new ArrayList<String>();
					for(int i = 3; i < length; i ++) {
						String arg = args[i];
						if(null != arg) {
							relatedFiles.add(arg);
						}
					}
				}
				try {
					validate(srcFile, relatedFiles, writer);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			writer.flush();
			writer.close();
			// StringWriter.close has no effect, so its contents can still be read after closing.
			if(writer instanceof StringWriter) {
				System.out.print(writer.toString());
			}
			
		} else if(actionType.equalsIgnoreCase("yangformatter")) {
			if(length == 3) {
				String srcpath = args[1];
				String dstpath = args[2];
				try {
					yangFormatter(srcpath, dstpath);
				} catch (JDOMException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
		} else if(actionType.equalsIgnoreCase("generateSubtree")) {
			// The validation report for the directory is printed first. The generated elements are
			// then written to subtree.xml inside the source directory, one per line, wrapped in a
			// filter element.
			String path = args[1];
			StringWriter writer = new StringWriter();
			validate(path, writer);
			writer.flush();
			writer.close();
			System.out.print(writer.toString());
			File subtree = new File(path, "subtree.xml");
			StringBuffer sb = new StringBuffer();
			sb.append("<filter type= \"subtree\">\n");
			List<String> strs = null;
			try {
				strs = generateSubtree(path);
				
				if(null != strs) {
					for(String str : strs) {
						if(null == str) continue;
						sb.append(str);
						sb.append("\n");
					}
				}
				// The closing tag and the file write happen inside the try block, so an exception
				// leaves subtree.xml unwritten.
				sb.append("</filter>\n");
				FileUtil.writeUtf8File(sb.toString(), subtree);
			} catch (JDOMException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		} else if(actionType.equalsIgnoreCase("convert")) {
			String srcPath = args[1];
			String destPath = args[2];
			StringWriter writer = new StringWriter();
			validate(srcPath, writer);
			writer.flush();
			writer.close();
			System.out.println(writer.toString());
			// This second parse is separate from the one inside validate. The converter changes
			// these modules in place, and they are written from getModule rather than from the raw
			// elements.
			YangContext context = YangApi.parse(srcPath);
			YangConverter converter = new YangConverter(context);
			converter.convert();
			
			ArrayList<ModuleParserContext> fileParses = context.getModuleParserContexts();
			for(ModuleParserContext fileParse : fileParses) {
				if(null == fileParse) continue;
				
				String filename = fileParse.getFile().getName(); 
				String destDir = fileParse.getFile().getParentFile().getAbsolutePath().replace(new File(srcPath).getAbsolutePath(), new File(destPath).getAbsolutePath());
				File destDirFile = new File(destDir);
				if(!destDirFile.exists()) {
					destDirFile.mkdirs();
				}
				String moduleyangString = YangApi.outModule("yang", fileParse.getModule());
				if(null == moduleyangString) continue;
				
				File newFile = new File(destDir, filename);
				File fileBak = null;
				if(newFile.exists()){
					fileBak = new File(destDir,filename+".bak");
					FileUtil.copy(newFile, fileBak);
					newFile.delete();
				}
				
				if(FileUtil.writeUtf8File(moduleyangString, newFile)){
					if(null != fileBak) {
						fileBak.delete();
					}
				}else{
					if(null != fileBak) {
						FileUtil.copy(fileBak, newFile);
						fileBak.delete();
					}
				}
				
			}
			
		}
	}
}
