/*
 * Holds the shared static list of restrictions that LineReader consults before running a line. A
 * line whose number falls in any LineRestriction's from..to range, both ends included, is skipped.
 */
package fr.cyvadex.lang.syntax;

import java.util.ArrayList;
import java.util.List;

public abstract class Restriction {
	private static List<Restriction> ress = new ArrayList<>();
	
	public Restriction() {
		getRestrictions().add(register());
	}
	
	/**
	 * Restrictions that are not LineRestriction never block a line.
	 */
	public static boolean areRestrictionActive(int line) {
		for(Restriction res : ress) {
			if(res instanceof LineRestriction) {
				LineRestriction resl = (LineRestriction) res;
				for(int i = resl.getFrom() ; i <= resl.getTo() ; i++) {
					if(i == line) {
						return true;
					}
				}
			}
		}
		
		return false;
	}
	
	protected abstract Restriction register();
	
	public static List<Restriction> getRestrictions() {
		return ress;
	}
}
