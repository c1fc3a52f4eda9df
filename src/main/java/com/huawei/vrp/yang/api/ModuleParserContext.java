/*
 * Holds the state of compiling one YANG source file: the source file, the parsed element list, the
 * built module, the validator result, the last exception and a parsed flag. YangApi.parse fills
 * these fields step by step and leaves parsed false when reading, building, update or validation
 * fails, so callers check isParsed before trusting getModule.
 */
package com.huawei.vrp.yang.api;

import com.huawei.vrp.yang.YangElement;
import com.huawei.vrp.yang.model.Module;
import com.huawei.vrp.yang.model.util.Validator;

import java.io.File;
import java.util.ArrayList;

public class ModuleParserContext  {
	private File file ;
    private boolean parsed;
    private Exception exception;
    private Validator validator;
    private Module module;
    private ArrayList<YangElement> elements;

	public ArrayList<YangElement> getElements() {
		return elements;
	}

	public void setElements(ArrayList<YangElement> elements) {
		this.elements = elements;
	}

	public Module getModule() {
		return module;
	}

	public void setModule(Module module) {
		this.module = module;
	}

	public Validator getValidator() {
		return validator;
	}

	public void setValidator(Validator validator) {
		this.validator = validator;
	}

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	public boolean isParsed() {
		return parsed;
	}

	public void setParsed(boolean parsed) {
		this.parsed = parsed;
	}

	public Exception getException() {
		return exception;
	}

	public void setException(Exception exception) {
		this.exception = exception;
	}
}
