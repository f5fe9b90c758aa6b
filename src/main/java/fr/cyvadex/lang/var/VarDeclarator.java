/*
 * Parses "@var" lines such as "@varINT_count" into a type and a name and registers the variable
 * with a default value. It also holds the one static map of variables that the other classes read
 * and update.
 */
package fr.cyvadex.lang.var;

import java.util.HashMap;
import java.util.Map;

public class VarDeclarator {
	
	private String raw;
	private String var;
	
	private VarType type;
	private String varname;
	/**
	 * This map is static, so every declarator and every reader of getVariables shares it.
	 */
	private static Map<String, Object> vars = new HashMap<>();
	
	public VarDeclarator(String raw) {
		this.raw = raw;
	}
	
	public VarDeclarator() {
		
	}
	
	public void setRawVar(String var) {
		this.raw = var;
	}
	
	public void init() {
		// This order is required: isVariableDeclarator sets var, which the type check reads, and
		// the name depends on the type. A NULL type gives no name and registers nothing.
		if(isVariableDeclarator()) {
			type = getVariableDeclaratorType();
			varname = getVariableName();
			registerVariable();
		}
	}
	
	public boolean isVariableDeclarator() {
		if(raw.startsWith("@var")) {
			var = raw.substring(4);
			return true;
		}else {
			return false;
		}
	}
	
	public VarType getVariableDeclaratorType() {
		if(var.startsWith("STR_")) {
			return VarType.STR;
		}else if(var.startsWith("INT_")) {
			return VarType.INT;
		}else if(var.startsWith("DOUBLE_")) {
			return VarType.DOUBLE;
		}else {
			return VarType.NULL;
		}
	}
	
	public String getVariableName() {
		if(type.equals(VarType.INT) || type.equals(VarType.STR)) {
			return var.substring(4);
		}else if(type.equals(VarType.DOUBLE)) {
			return var.substring(7);
		}
		return null;
	}
	
	@SuppressWarnings("deprecation")
	public void registerVariable() {
		// put replaces any earlier value, so redeclaring a variable resets it to "", 0 or 0.0.
		if(type.equals(VarType.STR)) {
			vars.put(varname, new String());
		}else if(type.equals(VarType.INT)) {
			vars.put(varname, new Integer(0));
		}else if(type.equals(VarType.DOUBLE)) {
			vars.put(varname, new Double(0));
		}
	}
	
	public static Map<String, Object> getVariables() {
		return vars;
	}
	
}
