/*
 * Writes the content of a print(...) line to standard output, with no prefix. It uses the same
 * quote-aware split on + and the same @variable and quote handling as the log lines.
 */
package fr.cyvadex.lang.syntax;

import fr.cyvadex.lang.var.VarDeclarator;

public class Print {
	private String raw;

	public Print(String raw) {
		this.raw = raw;
	}

	public void print() {
		if (raw.startsWith("print")) {

			// Only the prefix is tested, so a word such as println(x) passes here. It is then
			// dropped by the next check, because "ln(x)" does not start with "(".
			String base = raw.substring(5);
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

				System.out.println(builder.toString());
			}

		}
	}
}
