/*
 * Handles an input line. It prints a prompt built from the text between the parentheses and reads
 * one line from standard input. When the line ends with "->" and a name, the answer is stored in
 * that variable. The prompt is split and joined exactly as print lines are: @name parts become
 * variable values, and quotes are trimmed from literal parts.
 */
package fr.cyvadex.lang.syntax;

import fr.cyvadex.lang.var.VarDeclarator;

import java.io.DataInputStream;
import java.io.IOException;

public class Input {
	private String raw;
	private String msg;
	private String vardest;
	private String answer;

	public Input(String raw) {
		this.raw = raw;
	}

	public void init() throws IOException {
		if(isInput()) {
			DataInputStream in = new DataInputStream(System.in);

			msg = getMessage();
			vardest = getDestVariable();

			System.out.println(msg);
			answer = in.readLine();

			// replace only updates an existing key, so the variable must already be declared. The
			// first character of the target, as in "->@age", is dropped. Without "->", the line read
			// is kept nowhere.
			if(vardest != null) VarDeclarator.getVariables().replace(vardest.substring(1), answer);
		}
	}

	public boolean isInput() {
		if(raw.startsWith("input")) {
			return true;
		} else {
			return false;
		}
	}

	public String getMessage() {
		// substring(5) drops "input", then the cut runs from after "(" to the last ")". For
		// example, input("Age?")->@age gives "Age?" with its quotes still on.
		String base = raw.substring(5);
		String cut = base.substring(1, base.lastIndexOf(')'));

		// This splits only on a + that is followed by an even number of double quotes, that is, a
		// + lying outside quoted text.
		String[] elems = cut.split("\\+(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)");

		StringBuilder builder = new StringBuilder();
		for (String el : elems) {
			if (el.startsWith("@")) {
				// A null value is appended as the text "null".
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

		return builder.toString();
	}

	public String getDestVariable() {
		// The target is whatever follows the last ")". For input("Age?")->@age, cut is "->@age"
		// and the method returns "@age".
		String cut = raw.substring(raw.lastIndexOf(')') + 1, raw.length());

		if(cut.startsWith("->")) {
			return cut.substring(2);
		} else {
			return null;
		}
	}
}
