/*
 * Recognises and evaluates conditional lines of the interpreted script. isIf tests the wrapped
 * line, getCondition takes the text inside its parentheses, and resolveCondition compares the
 * operands, reading "@name" operands from the variable map held by VarDeclarator. The static
 * helpers scan Reader's compacted line list forward and count braces to find where a block closes,
 * and recognise the "}else{" and "}else_if" lines that follow a branch.
 */
package fr.cyvadex.lang.syntax.block;

import fr.cyvadex.lang.Reader;
import fr.cyvadex.lang.var.VarDeclarator;

public class If {
	
	private String raw;
	/**
	 * Holds the condition text from the last call to the instance resolveCondition.
	 */
	private String cond;
	
	public If(String line) {
		this.raw = line;
	}
	
	public boolean isIf() {
		// Only the start and the last character are checked, so "if(@a==1){" qualifies, but a line
		// with anything after the brace does not.
		if(raw.startsWith("if") && (raw.endsWith("{"))) {
			return true;
		}else {
			return false;
		}
	}
	
	public String getCondition() {
		// Drops the leading "if", then keeps what lies between the first '(' and the last ')', so
		// "if(@aEQUALS\"x\"){" gives "@aEQUALS\"x\"".
		String copy = raw.substring(2);
		return copy.substring(copy.indexOf('(') + 1, copy.lastIndexOf(')'));
	}
	
	public boolean resolveCondition() {
		// EQUALSIGNORECASE must be tested before EQUALS because the longer keyword contains the
		// shorter one, and it would otherwise be split after its first six letters. Text matching
		// no form gives false.
		cond = getCondition();
		if(cond.equalsIgnoreCase("true")) {
			return true;
		}else if(cond.equalsIgnoreCase("false")) {
			return false;
		}else if(cond.contains("EQUALSIGNORECASE")) {
			// The operands lie on each side of "EQUALSIGNORECASE", which is 16 characters. For
			// example, "@nameEQUALSIGNORECASE\"bob\"" gives "@name" and "\"bob\"".
			String v1 = cond.substring(0, cond.indexOf("EQUALSIGNORECASE"));
			String v2 = cond.substring(cond.indexOf("EQUALSIGNORECASE") + 16, cond.length());
			if(v1.startsWith("@")) {
				String varName = v1.substring(1);
				// An '@' operand becomes that variable's current value as text; a name missing
				// from the map gives "null", since null plus "" is the string "null".
				v1 = VarDeclarator.getVariables().get(varName) + "";
			}else if(v1.startsWith("\"") && v1.endsWith("\"")) {
				// Only an operand both opened and closed by a double quote loses its quotes; other
				// text is compared as written.
				v1 = v1.substring(1, v1.length() - 1);
			}
			
			if(v2.startsWith("@")) {
				String varName = v2.substring(1);
				v2 = VarDeclarator.getVariables().get(varName) + "";
			}else if(v2.startsWith("\"") && v2.endsWith("\"")) {
				v2 = v2.substring(1, v2.length() - 1);
			}
			
			if(v1.equalsIgnoreCase(v2)) {
				return true;
			}else {
				return false;
			}
		}else if(cond.contains("EQUALS")) {
			String v1 = cond.substring(0, cond.indexOf("EQUALS"));
			// The right operand starts after "EQUALS", which is 6 characters.
			String v2 = cond.substring(cond.indexOf("EQUALS") + 6, cond.length());
			if(v1.startsWith("@")) {
				String varName = v1.substring(1);
				v1 = VarDeclarator.getVariables().get(varName) + "";
			}else if(v1.startsWith("\"") && v1.endsWith("\"")) {
				v1 = v1.substring(1, v1.length() - 1);
			}
			
			if(v2.startsWith("@")) {
				String varName = v2.substring(1);
				v2 = VarDeclarator.getVariables().get(varName) + "";
			}else if(v2.startsWith("\"") && v2.endsWith("\"")) {
				v2 = v2.substring(1, v2.length() - 1);
			}
			
			if(v1.equals(v2)) {
				return true;
			}else {
				return false;
			}
		}else if(cond.contains("==")) {
			// The left operand ends at the first '=' and the right one starts after the last, so
			// "@n==3" gives "@n" and "3". Text that is no number, such as "null", makes
			// Double.valueOf throw NumberFormatException.
			String v1 = cond.substring(0, cond.indexOf("="));
			String v2 = cond.substring(cond.lastIndexOf("=") + 1, cond.length());
			double v3 = 0;
			double v4 = 0;
			if(v1.startsWith("@")) {
				String varName = v1.substring(1);
				v3 = Double.valueOf(VarDeclarator.getVariables().get(varName) + "");
			}else {
				v3 = Double.valueOf(v1);
			}
			
			if(v2.startsWith("@")) {
				String varName = v2.substring(1);
				v4 = Double.valueOf(VarDeclarator.getVariables().get(varName) + "");
			}else {
				v4 = Double.valueOf(v2);
			}
			
			if(v3 == v4) {
				return true;
			}else {
				return false;
			}
		}else {
			return false;
		}
	}
	
	/**
	 * Evaluates exactly as the instance method but on the given text, without an If object and
	 * without setting cond, so it can take text from getConditionFromElseIf.
	 */
	public static boolean resolveCondition(String cond) {
		if(cond.equalsIgnoreCase("true")) {
			return true;
		}else if(cond.equalsIgnoreCase("false")) {
			return false;
		}else if(cond.contains("EQUALSIGNORECASE")) {
			String v1 = cond.substring(0, cond.indexOf("EQUALSIGNORECASE"));
			String v2 = cond.substring(cond.indexOf("EQUALSIGNORECASE") + 16, cond.length());
			if(v1.startsWith("@")) {
				String varName = v1.substring(1);
				v1 = VarDeclarator.getVariables().get(varName) + "";
			}else if(v1.startsWith("\"") && v1.endsWith("\"")) {
				v1 = v1.substring(1, v1.length() - 1);
			}
			
			if(v2.startsWith("@")) {
				String varName = v2.substring(1);
				v2 = VarDeclarator.getVariables().get(varName) + "";
			}else if(v2.startsWith("\"") && v2.endsWith("\"")) {
				v2 = v2.substring(1, v2.length() - 1);
			}
			
			if(v1.equalsIgnoreCase(v2)) {
				return true;
			}else {
				return false;
			}
		}else if(cond.contains("EQUALS")) {
			String v1 = cond.substring(0, cond.indexOf("EQUALS"));
			String v2 = cond.substring(cond.indexOf("EQUALS") + 6, cond.length());
			if(v1.startsWith("@")) {
				String varName = v1.substring(1);
				v1 = VarDeclarator.getVariables().get(varName) + "";
			}else if(v1.startsWith("\"") && v1.endsWith("\"")) {
				v1 = v1.substring(1, v1.length() - 1);
			}
			
			if(v2.startsWith("@")) {
				String varName = v2.substring(1);
				v2 = VarDeclarator.getVariables().get(varName) + "";
			}else if(v2.startsWith("\"") && v2.endsWith("\"")) {
				v2 = v2.substring(1, v2.length() - 1);
			}
			
			if(v1.equals(v2)) {
				return true;
			}else {
				return false;
			}
		}else if(cond.contains("==")) {
			String v1 = cond.substring(0, cond.indexOf("="));
			String v2 = cond.substring(cond.lastIndexOf("=") + 1, cond.length());
			double v3 = 0;
			double v4 = 0;
			if(v1.startsWith("@")) {
				String varName = v1.substring(1);
				v3 = Double.valueOf(VarDeclarator.getVariables().get(varName) + "");
			}else {
				v3 = Double.valueOf(v1);
			}
			
			if(v2.startsWith("@")) {
				String varName = v2.substring(1);
				v4 = Double.valueOf(VarDeclarator.getVariables().get(varName) + "");
			}else {
				v4 = Double.valueOf(v2);
			}
			
			if(v3 == v4) {
				return true;
			}else {
				return false;
			}
		}else {
			return false;
		}
	}
	
	/**
	 * Counts '{' in x, starting at 1 for the brace already open, and '}' in y, and returns the
	 * index where they balance. The closing count is tested first, so a "}else{" line balances at
	 * its '}' and the scan stops at the end of the first branch.
	 */
	public static int codeAnalyser(int line) {
		int x = 1;
		int y = 0;
		int i = line;
		while(i <= Reader.getCompactLines().size()) {
			String l = Reader.getCompactLines().get(i);
			if(l.contains("}")) {
				y++;
				if(x == y) {
					return i;
				}
			}
			if(l.contains("{")) {
				x++;
				if(x == y) {
					return i;
				}
			}
			i++;
		}
		return -1;
	}
	
	/**
	 * Both counts change before the test, so a "}else{" line adds one to each and the scan
	 * continues to the brace that closes the whole if/else chain. It gives -1 if the loop ends
	 * unbalanced.
	 */
	public static int codeBigAnalyser(int line) {
		int x = 1;
		int y = 0;
		int i = line;
		while(i <= Reader.getCompactLines().size()) {
			String l = Reader.getCompactLines().get(i);
			if(l.contains("}")) {
				y++;
			}
			if(l.contains("{")) {
				x++;
			}
			if(x == y) {
				return i;
			}
			i++;
		}
		return -1;
	}
	
	public static boolean isElse(String line) {
		if(line.equals("}else{")) {
			return true;
		}else {
			return false;
		}
	}
	
	public static boolean isElseIf(String line) {
		if(line.startsWith("}else_if")) {
			return true;
		}else {
			return false;
		}
	}
	
	public static String getConditionFromElseIf(String line) {
		// Skips the eight characters of "}else_if" and then takes the text between the first '('
		// and the last ')'.
		String copy = line.substring(8);
		return copy.substring(copy.indexOf('(') + 1, copy.lastIndexOf(')'));
	}

}
