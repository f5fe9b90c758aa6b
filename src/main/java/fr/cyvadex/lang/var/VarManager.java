/*
 * Runs assignment lines of the form "@name=value". It splits the line at the first '=' and picks
 * how to compute the value from the boxed type the variable already holds in VarDeclarator's map.
 * Text is built by joining '+' pieces, while numbers come from a chain of terms and operators
 * evaluated strictly from left to right. The result is written back with replace. Because it has
 * the same boxed type, the variable keeps its kind for the next assignment.
 */
package fr.cyvadex.lang.var;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class VarManager {
	
	private String raw;
	/**
	 * Holds the line minus its leading '@'; isVar sets it, and getVarName and getValue need it.
	 */
	private String var;
	private String varname;
	private String value;
	
	/**
	 * Each constant tags a term with the operator that follows it, and END tags the final term.
	 */
	public enum Operatives {
		ADDITION,
		SOUSTRACTION,
		MULTIPLICATION,
		DIVISION,
		MODULO,
		END;
	}
	
	public VarManager(String raw) {
		this.raw = raw;
	}
	
	public VarManager() {
		
	}
	
	public void init() {
		if(isVar()) {
			this.varname = getVarName();
			this.value = getValue();
			// A name that is not in the map gives null, which matches none of the three branches,
			// so the line changes nothing.
			if(VarDeclarator.getVariables().get(varname) instanceof String) {
				String[] elems = value.split("\\+");
				StringBuilder sb = new StringBuilder();
				for(String elem : elems) {
					if(elem.startsWith("@")) {
						String evar = VarDeclarator.getVariables().get(elem.substring(1)) + "";
						sb.append(evar);
						
					}else {
						// A piece that does not start with '@' loses its first and last character,
						// meant as quotes. For example, "\"hi \"+@name" gives "hi " followed by
						// the value of name.
						sb.append(elem.substring(1, elem.length() - 1));
					}
				}
				VarDeclarator.getVariables().replace(varname, sb.toString());
			}else if(VarDeclarator.getVariables().get(varname) instanceof Integer) {
				// Keys are term positions from 0, and count ends equal to the number of terms.
				Map<Integer, OperativeManager> terms = new HashMap<Integer, OperativeManager>();
				int set = 0;
				Operatives operation = null;
				int count = 0;
				// A leading '-' is read as 0 minus what follows, so "-3" gives -3 and not an empty
				// first term.
				if(value.startsWith("-")) value = "0" + value;
				String[] rawTerms = value.split("[-+*/%]");
				int signIndex = -1;
				for(String rawTerm : rawTerms) {
					// The operator after a term is the character right after the term's own end in
					// the expression. For the last term, that read throws and the term is tagged
					// END. "2*3+1" gives 2/MULTIPLICATION, 3/ADDITION, 1/END.
					signIndex += rawTerm.length() + 1;
					try {
						char sign = value.charAt(signIndex);
						if(sign == '+') {
							terms.put(count, new OperativeManager(Operatives.ADDITION, rawTerm));
							count++;
						}else if(sign == '-') {
							terms.put(count, new OperativeManager(Operatives.SOUSTRACTION, rawTerm));
							count++;
						}else if(sign == '*') {
							terms.put(count, new OperativeManager(Operatives.MULTIPLICATION, rawTerm));
							count++;
						}else if(sign == '/') {
							terms.put(count, new OperativeManager(Operatives.DIVISION, rawTerm));
							count++;
						}else if(sign == '%') {
							terms.put(count, new OperativeManager(Operatives.MODULO, rawTerm));
							count++;
						}
					} catch (Exception e) {
						terms.put(count, new OperativeManager(Operatives.END, rawTerm));
						count++;
					}
				}				
				// Operators have no precedence. Each term is combined with the running total by
				// the operator stored with the term before it. For example, "2+3*4" gives 2, then
				// 2+3=5, then 5*4=20.
				for(int i = 0; i <= count; i++) {
					int key = 0;
					Iterator<Integer> iterator = terms.keySet().iterator();
					while(iterator.hasNext()) {
						key = iterator.next();
						if(key == i) {
							OperativeManager op = terms.get(key);
							try {
								int term = Integer.valueOf(op.getTerm() + "");
								if(i == 0) {
									set = term;
									operation = op.getOperation();
								}else if(operation.equals(Operatives.ADDITION)) {
									set += term;
									operation = op.getOperation();
								}else if(operation.equals(Operatives.SOUSTRACTION)) {
									set -= term;
									operation = op.getOperation();
								}else if(operation.equals(Operatives.MULTIPLICATION)) {
									set *= term;
									operation = op.getOperation();
								}else if(operation.equals(Operatives.DIVISION)) {
									// Division or modulo by zero throws ArithmeticException inside
									// this try. The catch below then finds a plain number such as
									// "0", which has no '@', so the step is skipped and set keeps
									// its value.
									set /= term;
									operation = op.getOperation();
								}else if(operation.equals(Operatives.MODULO)) {
									set %= term;
									operation = op.getOperation();
								}
							}catch(Exception e1) {
								// not a number: try it as a variable reference
								String s = (String) op.getTerm();
								if(s.startsWith("@")) {
									int term = Integer.valueOf(VarDeclarator.getVariables().get(s.substring(1)) + "");
									if(i == 0) {
										set = term;
										operation = op.getOperation();
									}else if(operation.equals(Operatives.ADDITION)) {
										set += term;
										operation = op.getOperation();
									}else if(operation.equals(Operatives.SOUSTRACTION)) {
										set -= term;
										operation = op.getOperation();
									}else if(operation.equals(Operatives.MULTIPLICATION)) {
										set *= term;
										operation = op.getOperation();
									}else if(operation.equals(Operatives.DIVISION)) {
										set /= term;
										operation = op.getOperation();
									}else if(operation.equals(Operatives.MODULO)) {
										set %= term;
										operation = op.getOperation();
									}
								}
							}
							
						}
					}
				}
				// Storing the int boxes it as an Integer, so the instanceof check still picks this
				// branch next time.
				VarDeclarator.getVariables().replace(varname, set);
			}else if(VarDeclarator.getVariables().get(varname) instanceof Double) {
				Map<Integer, OperativeManager> terms = new HashMap<Integer, OperativeManager>();
				double set = 0;
				Operatives operation = null;
				int count = 0;
				if(value.startsWith("-")) value = "0" + value;
				String[] rawTerms = value.split("[-+*/%]");
				int signIndex = -1;
				for(String rawTerm : rawTerms) {
					signIndex += rawTerm.length() + 1;
					try {
						char sign = value.charAt(signIndex);
						if(sign == '+') {
							terms.put(count, new OperativeManager(Operatives.ADDITION, rawTerm));
							count++;
						}else if(sign == '-') {
							terms.put(count, new OperativeManager(Operatives.SOUSTRACTION, rawTerm));
							count++;
						}else if(sign == '*') {
							terms.put(count, new OperativeManager(Operatives.MULTIPLICATION, rawTerm));
							count++;
						}else if(sign == '/') {
							terms.put(count, new OperativeManager(Operatives.DIVISION, rawTerm));
							count++;
						}else if(sign == '%') {
							terms.put(count, new OperativeManager(Operatives.MODULO, rawTerm));
							count++;
						}
					} catch (Exception e) {
						terms.put(count, new OperativeManager(Operatives.END, rawTerm));
						count++;
					}
				}				
				for(int i = 0; i <= count; i++) {
					int key = 0;
					Iterator<Integer> iterator = terms.keySet().iterator();
					while(iterator.hasNext()) {
						key = iterator.next();
						if(key == i) {
							OperativeManager op = terms.get(key);
							// Prints each term and its operator to standard output while the
							// expression is evaluated.
							System.out.println("Valeur " + op.getTerm() + ", operation : " + op.getOperation().toString());
							try {
								double term = Double.valueOf(op.getTerm() + "");
								if(i == 0) {
									set = term;
									operation = op.getOperation();
								}else if(operation.equals(Operatives.ADDITION)) {
									set += term;
									operation = op.getOperation();
								}else if(operation.equals(Operatives.SOUSTRACTION)) {
									set -= term;
									operation = op.getOperation();
								}else if(operation.equals(Operatives.MULTIPLICATION)) {
									set *= term;
									operation = op.getOperation();
								}else if(operation.equals(Operatives.DIVISION)) {
									// In double arithmetic, division by zero does not throw; it
									// gives Infinity or NaN.
									set /= term;
									operation = op.getOperation();
								}else if(operation.equals(Operatives.MODULO)) {
									set %= term;
									operation = op.getOperation();
								}
							}catch(Exception e1) {
								// not a number: try it as a variable reference
								String s = (String) op.getTerm();
								if(s.startsWith("@")) {
									double term = Double.valueOf(VarDeclarator.getVariables().get(s.substring(1)) + "");
									if(i == 0) {
										set = term;
										operation = op.getOperation();
									}else if(operation.equals(Operatives.ADDITION)) {
										set += term;
										operation = op.getOperation();
									}else if(operation.equals(Operatives.SOUSTRACTION)) {
										set -= term;
										operation = op.getOperation();
									}else if(operation.equals(Operatives.MULTIPLICATION)) {
										set *= term;
										operation = op.getOperation();
									}else if(operation.equals(Operatives.DIVISION)) {
										set /= term;
										operation = op.getOperation();
									}else if(operation.equals(Operatives.MODULO)) {
										set %= term;
										operation = op.getOperation();
									}
								}
							}
							
						}
					}
				}
				// Boxed as a Double, so the variable stays in the floating-point branch.
				VarDeclarator.getVariables().replace(varname, set);
			}
		}
	}
	
	public void setRaw(String raw) {
		this.raw = raw;
	}
	
	public boolean isVar() {
		if(raw.startsWith("@") && !raw.startsWith("@var")) {
			var = raw.substring(1);
			return true;
		}else {
			return false;
		}
	}
	
	public String getVarName() {
		// The name is everything before the first '=', and getValue returns everything after it,
		// so "count=@count+1" gives "count" and "@count+1".
		return var.substring(0, var.indexOf('='));
	}
	
	public String getValue() {
		return var.substring(var.indexOf('=') + 1);
	}
	
	/**
	 * Pairs one raw term with the operator that follows it in the expression.
	 */
	public class OperativeManager {
		
		private Operatives op;
		private Object term;
		
		public OperativeManager(Operatives op, Object term) {
			this.op = op;
			this.term = term;
		}
		
		public void setOperation(Operatives op) {
			this.op = op;
		}
		
		public void setTerm(Object n) {
			this.term = n;
		}
		
		public Operatives getOperation() {
			return this.op;
		}
		
		public Object getTerm() {
			return this.term;
		}
	}

}
