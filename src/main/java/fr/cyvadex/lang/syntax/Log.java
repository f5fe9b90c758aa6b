/*
 * Prints log_info, log_warn and log_error lines to standard output, prefixed with INFO, WARNING or
 * ERROR. Each branch strips its keyword and requires the rest to be wrapped in parentheses. It
 * then splits the inside on each + outside double quotes and joins the parts: @name parts become
 * variable values, and quotes are trimmed from literal parts. A line that matches no keyword, or
 * lacks the parentheses, prints nothing.
 */
package fr.cyvadex.lang.syntax;

import fr.cyvadex.lang.var.VarDeclarator;

public class Log {
	private String line;

	public Log(String raw) {
		this.line = raw;
	}

	public void log() {
		if(line.startsWith("log_info")) {
			// INFO LOG
			String base = line.substring(8);
			// Both ends are tested, so anything after the closing ")", even a space, makes the
			// line print nothing.
			if(base.startsWith("(") && base.endsWith(")")) {
				String print = base.substring(1, base.length() - 1);
				// The lookahead keeps a + inside quotes. "a+b"+@x splits into "a+b" and @x,
				// because the first + is followed by an odd number of quotes.
				String[] elems = print.split("\\+(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)");

				StringBuilder builder = new StringBuilder();
				for (String el : elems) {
					// Only the + itself is removed, and spaces around it stay in the parts. In "Hi
					// " + @n, the part " @n" is not read as a variable, and "Hi " keeps its
					// closing quote.
					if (el.startsWith("@")) {
						String evar = VarDeclarator.getVariables().get(el.substring(1)) + "";
						builder.append(evar);
					} else if (el.startsWith("\"") && el.endsWith("\"")) {
						builder.append(el.substring(1, el.length() - 1));
					} else if (el.startsWith("\"")) {
						builder.append(el.substring(1));
					} else if (el.endsWith("\"")) {
						builder.append(el.substring(0, el.length() - 1));
					} else {
						builder.append(el);
					}
				}
 
				// A part that mixes text and a variable without a + separating them is printed as
				// it stands.
				System.out.println("INFO : " + builder.toString());
			}
		} else if(line.startsWith("log_warn")) {
			// WARNING LOG
			String base = line.substring(8);
			if(base.startsWith("(") && base.endsWith(")")) {
				String print = base.substring(1, base.length() - 1);
				String[] elems = print.split("\\+(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)");

				StringBuilder builder = new StringBuilder();
				for (String el : elems) {
					if (el.startsWith("@")) {
						String evar = VarDeclarator.getVariables().get(el.substring(1)) + "";
						builder.append(evar);
					} else if (el.startsWith("\"") && el.endsWith("\"")) {
						builder.append(el.substring(1, el.length() - 1));
					} else if (el.startsWith("\"")) {
						builder.append(el.substring(1));
					} else if (el.endsWith("\"")) {
						builder.append(el.substring(0, el.length() - 1));
					} else {
						builder.append(el);
					}
				}

				System.out.println("WARNING : " + builder.toString());
			}
		} else if(line.startsWith("log_error")) {
			// ERROR LOG
			String base = line.substring(9);
			// The cut above is 9 characters because log_error is one letter longer than log_info
			// and log_warn, which both cut at 8.
			if(base.startsWith("(") && base.endsWith(")")) {
				String print = base.substring(1, base.length() - 1);
				String[] elems = print.split("\\+(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)");

				StringBuilder builder = new StringBuilder();
				for (String el : elems) {
					if (el.startsWith("@")) {
						String evar = VarDeclarator.getVariables().get(el.substring(1)) + "";
						builder.append(evar);
					} else if (el.startsWith("\"") && el.endsWith("\"")) {
						builder.append(el.substring(1, el.length() - 1));
					} else if (el.startsWith("\"")) {
						builder.append(el.substring(1));
					} else if (el.endsWith("\"")) {
						builder.append(el.substring(0, el.length() - 1));
					} else {
						builder.append(el);
					}
				}

				System.out.println("ERROR : " + builder.toString());
			}
		}
	}
}
