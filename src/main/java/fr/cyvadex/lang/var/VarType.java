package fr.cyvadex.lang.var;

public enum VarType {
	
	/**
	 * String
	 */
	STR,
	/**
	 * Int
	 */
	INT,
	/**
	 * Double (nombre à virgule)
	 */
	DOUBLE,
	/**
	 * Null
	 */
	NULL;

}
