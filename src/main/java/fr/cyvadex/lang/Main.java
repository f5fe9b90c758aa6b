/*
 * Runs a script. The first argument is appended, with no separator, to the path of the classpath
 * root directory, and the file found there goes to Reader.readAndShow. A missing argument or a
 * missing file prints an error and stops.
 */
package fr.cyvadex.lang;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.file.Path;
import java.nio.file.Paths;

public class Main {
	public static void main(String[] args) {
		Path path = null;
		try {
			path = Paths.get(ClassLoader.getSystemResource("").toURI());
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		
		if(args.length == 0) {
			System.out.println("Erreur ! Vous devez préciser un script !");
			return;
		}
		
		// Path.toString has no trailing separator, so the name needs its own leading one, as in
		// "/script", to reach a file inside that directory.
		if(!new File(path.toString() + args[0]).exists()) {
			System.out.println("Erreur ! Ce script est introuvable !");
			return;
		}
		
		System.out.println("Lancement du script " + args[0] + " ...");
		Reader r = new Reader(new File(path.toString() + args[0]));
		try {
			r.readAndShow();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
