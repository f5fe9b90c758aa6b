/*
 * Parses a script header line such as "~NAME:demo" into NAME and VERSION attributes. set must be
 * called first, because every other method reads raw or validraw. Each getter returns the value
 * and also stores it in a field. getAttributes reports only what earlier getter calls stored: name
 * stays null and version stays 0.0 otherwise.
 */
package fr.cyvadex.lang.syntax;

import java.util.HashMap;
import java.util.Map;

public class Ident {
	private String validraw;
	private String raw;
	private String name;
	private double version;
	
	public void set(String raw) {
		// getValidRaw always drops the first character, whether or not it is "~".
		this.validraw = getValidRaw(raw);
		this.raw = raw;
	}

	public Ident() {
		
	}

	public boolean isIdent() {
		if(raw.startsWith("~")) {
			return true;
		} else {
			return false;
		}
	}
	
	public String getValidRaw(String raw) {
		return raw.substring(1);
	}

	public boolean isNameAttribute() {
		if(validraw.startsWith("NAME:")) {
			return true;
		} else {
			return false;
		}
	}

	public String getNameAttribute() {
		if(validraw.startsWith("NAME:")) {
			name = validraw.substring(5);
			return validraw.substring(5);
		} else {
			return null;
		}

	}

	public boolean isVersionAttribute() {
		if(validraw.startsWith("VERSION:")) {
			return true;
		} else {
			return false;
		}
	}

	public double getVersionAttribute() {
		if(validraw.startsWith("VERSION:")) {
			// "~VERSION:1.2" gives validraw "VERSION:1.2", and substring(8) leaves "1.2". A
			// non-numeric rest throws NumberFormatException.
			version = Double.valueOf(validraw.substring(8));
			return Double.valueOf(validraw.substring(8));
		} else {
			return 1.0;
		}
	}
	
	public Map<String, Object> getAttributes() {
		Map<String, Object> att = new HashMap<>();
		
		att.put("NAME", name);
		att.put("VERSION", version);
		
		return att;
	}
	
}
