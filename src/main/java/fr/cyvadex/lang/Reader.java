/*
 * Loads a script file into a static map of trimmed lines numbered from 1, which every Reader
 * shares and getCompactLines exposes. It reads the leading declaration lines starting with ~ into
 * an Ident and prints its NAME and VERSION attributes, then hands every line, in file order, to a
 * LineReader.
 */
package fr.cyvadex.lang;

import fr.cyvadex.lang.syntax.Ident;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Reader {
	private File file;
	/**
	 * The script's lines, trimmed, keyed by their number from 1. Line 1 is the declaration.
	 */
	private static Map<Integer, String> compactLines = new HashMap<>();

	public Reader(File file) {
		this.file = file;
	}

	public void readAndShow() throws IOException {
		List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
		for(int i = 0 ; i < lines.size() ; i++) {
			compactLines.put(i + 1, lines.get(i).trim());
		}
		
		// Lecture de la déclaration du script : les lignes qui commencent par ~
		Ident ident = new Ident();
		// The declaration is only the unbroken run of ~ lines at the top, so a ~ line further down
		// is not read here.
		for(int i = 1 ; i <= compactLines.size() && compactLines.get(i).startsWith("~") ; i++) {
			ident.set(compactLines.get(i));
			if(ident.isNameAttribute()) ident.getNameAttribute();
			if(ident.isVersionAttribute()) ident.getVersionAttribute();
		}
		Map<String, Object> att = ident.getAttributes();
		System.out.println("Nom : " + att.get("NAME"));
		System.out.println("Version : " + att.get("VERSION"));
		
		// Declaration lines go to LineReader too, not only the lines after them.
		for(int i = 1 ; i <= compactLines.size() ; i++) {
			new LineReader(compactLines.get(i)).read();
		}
	}

	public static Map<Integer, String> getCompactLines() {
		return compactLines;
	}
}
