/*
 * Describes the grammar of one statement keyword, read from an XML element through JDOM: which
 * substatements it allows, optionally grouped into named classes, and what its argument looks
 * like. parse dispatches on each child element's name and builds SubStatement, StatementClass and
 * Argument objects, each of which parses its own element. Argument in turn builds a Type, which
 * builds a Restriction. The nested classes are inner (non-static) classes, so creating one needs
 * an enclosing YangStatementRelation instance. Lists are created on the first add, so a relation
 * without substatements or classes reports null for them, and lookups by name are linear and
 * return the first match.
 */
package com.huawei.vrp.yang;

import java.util.ArrayList;
import java.util.List;

import org.jdom2.Element;

public class YangStatementRelation {
	
	private String name;
	/**
	 * Null until addClass first succeeds; entries keep the order of the file.
	 */
	private ArrayList<StatementClass> classes;
	private ArrayList<SubStatement> subStatements;
	private Argument argument;
	
	public Argument getArgument() {
		return argument;
	}
	public void setArgument(Argument argument) {
		this.argument = argument;
	}
	public ArrayList<StatementClass> getClasses() {
		return classes;
	}
	public void setClasses(ArrayList<StatementClass> classes) {
		this.classes = classes;
	}
	public ArrayList<SubStatement> getSubStatements() {
		return subStatements;
	}
	public void setSubStatements(ArrayList<SubStatement> subStatements) {
		this.subStatements = subStatements;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * True when there are neither classes nor substatements, or when classes exist but none of
	 * them has substatements; in that second case the direct substatements are not looked at. So
	 * classes [c with none] plus substatements [x] gives true, while classes null with
	 * substatements [x] gives false.
	 */
	public boolean isSimpleStatement() {
		if(null == classes && null == subStatements) {
			return true;
		} else {
			if(null != classes) {
				for(StatementClass clazzClass : classes) {
					if(null == clazzClass) {
						continue;
					} else if(null == clazzClass.getSubStatements()){
						continue;
					}
					return false;
				}
				return true;
			}
		}
		return false;
	}
	
	public boolean addClass(StatementClass clazz) {
		if(null == clazz) {
			return false;
		} else if(null == classes) {
			classes = new ArrayList<StatementClass>();
		}
		return classes.add(clazz);
	}
	
	/**
	 * Matches the class name with String.equals; if a name is repeated, the first class in file
	 * order is returned.
	 */
	public StatementClass getClass(String name) {
		if(null == name || null == classes) {
			return null;
		}
		for(StatementClass clazz : classes) {
			if(null == clazz) {
				continue;
			} else if(clazz.getName().equals(name)) {
				return clazz;
			}
		}
		return null;
	}
	
	public boolean addSubStatement(SubStatement subStatement) {
		if(null == subStatement) {
			return false;
		} else if(null == subStatements) {
			subStatements = new ArrayList<SubStatement>();
		}
		return subStatements.add(subStatement);
	}
	
	public SubStatement getSubStatement(String name) {
		if(null == name || null == subStatements) {
			return null;
		}
		for(SubStatement subStatement : subStatements) {
			if(null == subStatement) {
				continue;
			} else if(subStatement.getName().equals(name)) {
				return subStatement;
			}
		}
		return null;
	}
	/**
	 * Children must be named name, substatements, class or argument. Any other child stops parsing
	 * and returns false, and whatever was already read stays in place. Repeated class children add
	 * up, while a repeated name or argument child overwrites the earlier one.
	 */
	public boolean parse(Element element) {
		if(null == element) {
			return false;
		}
		
		List<Element> subElements = element.getChildren();
		for(Element subElement : subElements) {
			if(null == subElement) {
				continue;
			} else if(subElement.getName().equals("name")) {
				setName(subElement.getText());
			} else if(subElement.getName().equals("substatements")) {
				// Each child of substatements becomes one SubStatement, whatever its element name.
				List<Element> subStatements = subElement.getChildren();
				for(Element subStatement : subStatements) {
					if(null == subStatement) {
						continue;
					}
					SubStatement sub = new SubStatement();
					sub.parse(subStatement);
					addSubStatement(sub);
				}
			} else if(subElement.getName().equals("class")) {
				StatementClass clazz = new StatementClass();
				clazz.parse(subElement);
				addClass(clazz);
			} else if(subElement.getName().equals("argument")) {
				Argument argument = new Argument();
				argument.parse(subElement);
				setArgument(argument);
			} else {
				return false;
			}

		}
		
		return true;
	}
	
	/**
	 * One allowed substatement. Defaults are mandatory false and unbounded true, and they stay
	 * that way when the parsed element has no such children.
	 */
	public class SubStatement {
		private String name;
		private boolean mandatory = false;
		private boolean unbounded = true;
		private String catalog;
		
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public boolean isMandatory() {
			return mandatory;
		}
		public void setMandatory(boolean mandatory) {
			this.mandatory = mandatory;
		}
		public boolean isUnbounded() {
			return unbounded;
		}
		public void setUnbounded(boolean unbounded) {
			this.unbounded = unbounded;
		}
		public String getCatalog() {
			return catalog;
		}
		public void setCatalog(String catalog) {
			this.catalog = catalog;
		}
		/**
		 * Accepts children named name, mandatory, unbounded and catalog. The two boolean children
		 * must read exactly "true" or "false", case-sensitive. Any other value or child name
		 * returns false, and the fields set so far are kept.
		 */
		public boolean parse(Element element){
			if(null == element) {
				return false;
			}
			
			List<Element> subElements = null;

			subElements = element.getChildren();
			for(Element subElement : subElements) {
				String value = subElement.getText();
				if(null == value) {
					continue;
				}
				
				
				if(subElement.getName().equals("name")) {
					setName(value);
				} else if(subElement.getName().equals("mandatory")) {
					if(value.equals("true")) {
						setMandatory(true);
					} else if(value.equals("false")) {
						setMandatory(false);
					} else {
						return false;
					}
				} else if(subElement.getName().equals("unbounded")) {
					if(value.equals("true")) {
						setUnbounded(true);
					} else if(value.equals("false")) {
						setUnbounded(false);
					} else {
						return false;
					}
				} else if(subElement.getName().equals("catalog")) {
					setCatalog(value);
				} else {
					return false;
				}
			}
			
			return true;
		}
	}
	
	/**
	 * Named group of substatements inside a statement; isSimpleStatement checks whether any such
	 * group has substatements.
	 */
	public class StatementClass {
		private String name;
		private ArrayList<SubStatement> subStatements;
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public ArrayList<SubStatement> getSubStatements() {
			return subStatements;
		}
		public void setSubStatements(ArrayList<SubStatement> subStatements) {
			this.subStatements = subStatements;
		}
		
		public boolean addSubStatement(SubStatement subStatement) {
			if(null == subStatement) {
				return false;
			} else if(null == subStatements) {
				subStatements = new ArrayList<SubStatement>();
			}
			return subStatements.add(subStatement);
		}
		
		public SubStatement getSubStatement(String name) {
			if(null == name || null == subStatements) {
				return null;
			}
			for(SubStatement subStatement : subStatements) {
				if(null == subStatement) {
					continue;
				} else if(subStatement.getName().equals(name)) {
					return subStatement;
				}
			}
			return null;
		}
		
		/**
		 * Children other than name and substatements are ignored, and the result is true for any
		 * non-null element. The two name checks are separate ifs, but a child can match only one
		 * of them.
		 */
		public boolean parse(Element element) {
			if (null == element) {
				return false;
			}

			List<Element> subElements = null;

			subElements = element.getChildren();
			for (Element subElement : subElements) {
				if (subElement.getName().equals("name")) {
					String value = subElement.getText();
					if (null == value) {
						continue;
					}
					setName(value);
				} 
				if(subElement.getName().equals("substatements")) {
					List<Element> subStatements = subElement.getChildren();
					for(Element subStatement : subStatements) {
						if(null == subStatement) {
							continue;
						}
						SubStatement sub = new SubStatement();
						sub.parse(subStatement);
						addSubStatement(sub);
					}
				}
			}
			return true;
		}
	}
	
	/**
	 * Each constant holds its tag text as written in the XML; some use hyphens, for example
	 * "imported-modules" for IMPORTEDMODULES.
	 */
	public enum RefType{
		MODULES("modules"),NODES("nodes"), TYPEDEFS("typedefs"), GROUPINGS("groupings"), FEATURES("features"), EXTENSIONS("extensions"), 
		IDENTITIES("identities"), SUBMODULES("submodules"),IMPORTEDMODULES("imported-modules"), INCLUDEDMODULES("included-modules"),
		GROUPINGNODES("grouping-nodes");

		
		private String refType;
		RefType(String refType) {
			this.refType = refType;
		}
		public String getRefType() {
			return refType;
		}
		
		/**
		 * Linear scan over values() comparing the stored text; unknown or null input returns null.
		 */
		public static RefType parseRefType(String refType) {
			RefType[] refs = RefType.values();
			for(RefType ref : refs) {
				if(null == ref) {
					continue;
				} else if(ref.getRefType().equals(refType)) {
					return ref;
				}
			}
			return null;
		}
		
	}
	/**
	 * Constraints on an argument type. length, range and pattern keep the raw XML text without
	 * parsing it.
	 */
	public class Restriction {
		private ArrayList<String> enums;
		private String length;
		private String range;
		private String pattern;
		private RefType refType;
		public ArrayList<String> getEnums() {
			return enums;
		}
		public void setEnums(ArrayList<String> enums) {
			this.enums = enums;
		}
		
		/**
		 * Returns null when no enum was read; otherwise index must be within the list, because
		 * ArrayList.get checks it.
		 */
		public String getEnum(int index) {
			if(null == enums) {
				return null;
			}
			return enums.get(index);
		}
		public String getLength() {
			return length;
		}
		public void setLength(String length) {
			this.length = length;
		}
		public String getRange() {
			return range;
		}
		public void setRange(String range) {
			this.range = range;
		}
		public String getPattern() {
			return pattern;
		}
		public void setPattern(String pattern) {
			this.pattern = pattern;
		}
		public RefType getRefType() {
			return refType;
		}
		public void setRefType(RefType refType) {
			this.refType = refType;
		}
		
		/**
		 * Each enum child appends its text in order, so children "a" then "b" give [a, b]. For
		 * length, range, pattern and refType only the last occurrence is kept. An unknown refType
		 * text is stored as null, and an unknown child name returns false.
		 */
		public boolean parse(Element element) {
			if(null == element) {
				return false;
			}

			List<Element> subElements = element.getChildren();
			if(null == subElements) {
				return false;
			}
			for(Element subElement : subElements) {
				if(null == subElement) {
					continue;
				}
				String value = null;
				if(subElement.getName().equals("enum")) {
					value = subElement.getText();
					if(null == enums) {
						enums  = new ArrayList<String>(1);
					}
					enums.add(value);
				} else if(subElement.getName().equals("length")) {
					value = subElement.getText();
					setLength(value);
				} else if (subElement.getName().equals("range")) {
					value = subElement.getText();
					setRange(value);
				} else if (subElement.getName().equals("pattern")) {
					value = subElement.getText();
					setPattern(value);
				} else if (subElement.getName().equals("refType")) {
					value = subElement.getText();
					RefType refType = RefType.parseRefType(value);
					setRefType(refType);
				} else {
					return false;
				}
			}
			return true;
		}
	}

	/**
	 * Type names as written in the XML; parseName maps the text back to a constant, or returns
	 * null when nothing matches.
	 */
	public enum TypeName {
		INT("int"), STRING("string"), ENUMERATION("enumeration"), REFERENCE("reference"), 
		IDENTIFIER("identifier"), TEXT("text"),BOOLEAN("boolean"), URI("uri"), DATE("date"), REGEX("regex");

		private String name;
		TypeName(String name) {
			this.name = name;
		}
		public String getName() {
			return name;
		}
		
		public static TypeName parseName(String typeName) {
			TypeName[] names = TypeName.values();
			for(TypeName name : names) {
				if(null == name) {
					continue;
				}
				if(name.getName().equals(typeName)) {
					return name;
				}
			}
			return null;
		}
		
	}

	
	public class Type {
		private TypeName name;
		private Restriction restriction;
		public TypeName getName() {
			return name;
		}
		public void setName(TypeName name) {
			this.name = name;
		}
		public Restriction getRestriction() {
			return restriction;
		}
		public void setRestriction(Restriction restriction) {
			this.restriction = restriction;
		}

		/**
		 * A name text that matches no TypeName sets the name to null. Children other than name and
		 * restriction are skipped, and the result is true for any non-null element.
		 */
		public boolean parse(Element element) {
			if (null == element) {
				return false;
			}

			List<Element> subElements = element.getChildren();
			if (null == subElements) {
				return false;
			}
			for (Element subElement : subElements) {
				if (null == subElement) {
					continue;
				} 
				if (subElement.getName().equals("name")) {
					String nameString = subElement.getText();
					TypeName typename = TypeName.parseName(nameString);
					setName(typename);
				} else if (subElement.getName().equals("restriction")) {
					Restriction restriction = new Restriction();
					restriction.parse(subElement);
					setRestriction(restriction);
				}
			}
			return true;
		}
	}
	
	/**
	 * Argument spec of a statement: its name, the yin-element flag (false by default) and an
	 * optional Type.
	 */
	public class Argument {
		private String name;
		private boolean yinElement;
		private Type type;
		
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public boolean isYinElement() {
			return yinElement;
		}
		public void setYinElement(boolean yinElement) {
			this.yinElement = yinElement;
		}
		public Type getType() {
			return type;
		}
		public void setType(Type type) {
			this.type = type;
		}
		/**
		 * yin-element must be exactly "true" or "false", a type child must itself parse, and any
		 * other child name is rejected. After the loop the result is false unless a name child was
		 * seen, so a successful parse always leaves a name.
		 */
		public boolean parse(Element element) {
			if(null == element) {
				return false;
			}
			String value;
			List<Element> subElements = element.getChildren();
			for(Element subElement : subElements) {
				if(null == subElement) {
					continue;
				}
				if(subElement.getName().equals("name")) {
					setName(subElement.getText());
				} else if(subElement.getName().equals("yin-element")) {
					value = subElement.getText();
					if(value.equals("true")) {
						setYinElement(true);
					} else if(value.equals("false")) {
						setYinElement(false);
					} else {
						return false;
					}
				} else if(subElement.getName().equals("type")) {
					// A type that fails to parse is not stored, and the whole argument parse
					// returns false.
					Type type = new Type();
					boolean result = type.parse(subElement);
					if(!result) {
						return false;
					}
					setType(type);
				} else {
					return false;
				}
			}
			
			if(null == getName()) {
				return false;
			}
			return true;
		}
	}
}
