/*
 * Exits the whole program with status 0 when a line is exactly "end"; any other line does nothing.
 */
package fr.cyvadex.lang.syntax;

public class End {
	private String raw;

	public End(String raw) {
		this.raw = raw;
	}

	public void init() {
		if(isEnd()) System.exit(0);
	}

	public boolean isEnd() {
		if(raw.equals("end")) {
			return true;
		} else {
			return false;
		}
	}
}
