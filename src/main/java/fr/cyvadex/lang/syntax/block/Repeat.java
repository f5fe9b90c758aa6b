/*
 * Reads a repeat line's count, either as a literal or from a variable, and finds the end of its
 * block by counting braces, as in If.codeBigAnalyser.
 */
package fr.cyvadex.lang.syntax.block;

import fr.cyvadex.lang.Reader;
import fr.cyvadex.lang.var.VarDeclarator;

public class Repeat {
	
	private String raw;
	
	public Repeat(String line) {
		this.raw = line;
	}
	
	public boolean isRepeat() {
		if(raw.startsWith("repeat")) {
			return true;
		}else {
			return false;
		}
	}
	
	public int getNumberRepeat() {
		// Cuts "repeat(" in front and the last two characters, so "repeat(5){" gives "5". A
		// missing or non-numeric variable gives -1.
		String rawNumber = raw.substring(7, raw.length() - 2);
		if(rawNumber.startsWith("@")) {
			Object obj = VarDeclarator.getVariables().get(rawNumber.substring(1));
			if(obj instanceof String) {
				return Integer.valueOf((String) obj);
			}else if((obj instanceof Integer) || (obj instanceof Double)) {
				return ((Number) obj).intValue();
			}else {
				return -1;
			}
		}else {
			return Integer.valueOf(rawNumber);
		}
	}
	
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

}
