/*
 * Tests the interpreter end to end by launching Main in a child JVM, feeding it stdin and
 * comparing every printed line. Each script is written into a temporary folder that sits on the
 * child's class path, and its name is passed as the argument. run strips the three lines printed
 * before the script body, so most tests compare only the script's own output.
 */
package fr.cyvadex.lang;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Each test starts the interpreter as a user does, in a child JVM, since its state is static and
 * end stops the JVM.
 */
public class MainTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/** Runs Main with the given arguments and stdin, and returns the lines it printed. */
	private List<String> main(String stdin, String... args) throws Exception {
		// The child uses the test's own java, with the temporary folder placed before the compiled
		// classes on its class path.
		List<String> command = new ArrayList<>(Arrays.asList(
				System.getProperty("java.home") + "/bin/java", "-cp",
				dir.getRoot().getAbsolutePath() + File.pathSeparator + new File("target/classes").getAbsolutePath(),
				"fr.cyvadex.lang.Main"));
		command.addAll(Arrays.asList(args));
		File output = dir.newFile();
		// Merging stderr means error messages appear among the compared lines.
		Process process = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(output).start();
		// Closing stdin after writing makes any further input see end of input instead of waiting.
		try(OutputStream in = process.getOutputStream()) {
			in.write(stdin.getBytes(StandardCharsets.UTF_8));
		}
		// A script that never ends fails the test after 20 seconds instead of hanging it.
		if(!process.waitFor(20, TimeUnit.SECONDS)) {
			process.destroyForcibly();
			throw new AssertionError("the script did not end");
		}
		return Files.readAllLines(output.toPath(), StandardCharsets.UTF_8);
	}

	/** Runs the script's lines and returns what it printed after the launch and declaration lines. */
	private List<String> run(String stdin, String... lines) throws Exception {
		Files.write(new File(dir.getRoot(), "script.txt").toPath(), Arrays.asList(lines), StandardCharsets.UTF_8);
		List<String> out = main(stdin, "/script.txt");
		// Drops the launch, "Nom" and "Version" lines; with only ~NAME declared the third is
		// "Version : null".
		return out.subList(3, out.size());
	}

	@Test
	public void refusesMissingArgumentOrScript() throws Exception {
		// Either failure prints only its error line, without the launch line.
		assertEquals(Arrays.asList("Erreur ! Vous devez préciser un script !"), main(""));
		assertEquals(Arrays.asList("Erreur ! Ce script est introuvable !"), main("", "/absent.txt"));
	}

	@Test
	public void showsTheDeclaration() throws Exception {
		Files.write(new File(dir.getRoot(), "script.txt").toPath(), Arrays.asList("~NAME:hello", "~VERSION:1.2", "print(\"hi\")"), StandardCharsets.UTF_8);
		assertEquals(Arrays.asList("Lancement du script /script.txt ...", "Nom : hello", "Version : 1.2", "hi"), main("", "/script.txt"));
	}

	@Test
	public void printsLiteralsAndVariables() throws Exception {
		// A + inside quotes stays literal text, and an undeclared variable prints as null.
		assertEquals(Arrays.asList("a+b 1 x", "null"), run("", "~NAME:t", "@varSTR_s", "@s=\"x\"",
				"print(\"a+b \"+1+\" \"+@s)", "print(@unknown)"));
	}

	@Test
	public void logsAtEachLevel() throws Exception {
		// log_info without parentheses prints nothing.
		assertEquals(Arrays.asList("INFO : i x", "WARNING : w", "ERROR : e"), run("", "~NAME:t", "@varSTR_s", "@s=\"x\"",
				"log_info(\"i \"+@s)", "log_warn(\"w\")", "log_error(\"e\")", "log_info \"ignored\""));
	}

	@Test
	public void declaresAndAssignsText() throws Exception {
		// Declaring @a again empties it, and a fresh INT prints 0.
		assertEquals(Arrays.asList("[]", "Bonjour Ann !", "[]", "0"), run("", "~NAME:t", "@varSTR_a", "print(\"[\"+@a+\"]\")",
				"@varSTR_n", "@n=\"Ann\"", "@a=\"Bonjour \"+@n+\" !\"", "print(@a)",
				"@varSTR_a", "print(\"[\"+@a+\"]\")", "@varINT_i", "print(@i)"));
	}

	@Test
	public void readsInputIntoADeclaredVariable() throws Exception {
		// With stdin "Ann", "Bob", "": Ann goes to @n; Bob is read but @undeclared stays null; the
		// empty line is read with no target, so @n is still Ann.
		assertEquals(Arrays.asList("Nom de x ?", "Ann", "?", "null", "!", "Ann"), run("Ann\nBob\n\n", "~NAME:t", "@varSTR_n", "@varSTR_w", "@w=\"x\"",
				"input(\"Nom de \"+@w+\" ?\")->@n", "print(@n)", "input(\"?\")->@undeclared", "print(@undeclared)", "input(\"!\")", "print(@n)"));
	}

	@Test
	public void endStopsTheScript() throws Exception {
		assertEquals(Arrays.asList("before"), run("", "~NAME:t", "print(\"before\")", "end", "print(\"after\")"));
	}

	@Test
	public void ifTakesOneBranchOrNone() throws Exception {
		// Inputs "a", "B", "3" and "4" each take exactly one branch: EQUALS, EQUALSIGNORECASE
		// against "b", == 3, and else.
		String[][] cases = {{"a", "first"}, {"B", "second"}, {"3", "third"}, {"4", "other"}};
		for(String[] c : cases) {
			assertEquals(Arrays.asList("?", c[1], "after"), run(c[0] + "\n", "~NAME:t", "@varSTR_s", "input(\"?\")->@s",
					"if(@sEQUALS\"a\"){", "\tprint(\"first\")", "}else_if(@sEQUALSIGNORECASE\"b\"){", "\tprint(\"second\")",
					"}else_if(@s==3){", "\tprint(\"third\")", "}else{", "\tprint(\"other\")", "}", "print(\"after\")"));
		}
		assertEquals(Arrays.asList("after"), run("", "~NAME:t", "if(false){", "print(\"no\")", "}", "print(\"after\")"));
		assertEquals(Arrays.asList("after"), run("", "~NAME:t", "if(false){", "print(\"no\")", "}else_if(false){",
				"print(\"no2\")", "}", "print(\"after\")"));
		// Operands that hold the operator's own letters.
		assertEquals(Arrays.asList("1", "2", "3", "4"), run("", "~NAME:t", "if(\"SE\"EQUALS\"SE\"){", "print(\"1\")", "}",
				"if(\"Eve\"EQUALSIGNORECASE\"EVE\"){", "print(\"2\")", "}", "if(false){", "}else_if(\"SE\"EQUALS\"SE\"){", "print(\"3\")", "}",
				"if(false){", "}else_if(\"Eve\"EQUALSIGNORECASE\"EVE\"){", "print(\"4\")", "}"));
	}

	@Test
	public void repeatRunsItsBodyAndGoesOnAfterIt() throws Exception {
		// With input 3 the outer loop runs three times, each printing "in" twice; @i becomes 1, 2,
		// 3, so only the second pass prints "two". After the loop @i is 3.
		assertEquals(Arrays.asList("?", "in", "in", "other 1", "in", "in", "two", "in", "in", "other 3", "loop", "loop",
				"three", "three2", "done"), run("3\n", "~NAME:t", "@varINT_i", "@varSTR_n", "input(\"?\")->@n",
				"repeat(@n){", "\trepeat(2){", "\t\tprint(\"in\")", "\t}", "\t@i=@i+1",
				"\tif(@i==2){", "\t\tprint(\"two\")", "\t}else{", "\t\tprint(\"other \"+@i)", "\t}", "}",
				"repeat(2){", "\tprint(\"loop\")", "}",
				"if(@i==3){", "\tprint(\"three\")", "\tprint(\"three2\")", "}else{", "\tprint(\"not three\")", "}",
				"print(\"done\")"));
	}

	@Test
	public void assignsArithmeticLeftToRight() throws Exception {
		// Operators apply left to right with no precedence: 11+5=16, -3=13, *4=52, /2=26, %7=5.
		// The three "Valeur" lines come from evaluating @d=-0.5*10, one per operand: 0-0.5=-0.5,
		// then *10 gives -5.0.
		assertEquals(Arrays.asList("11", "100", "13", "-3", "Valeur 0, operation : SOUSTRACTION", "Valeur 0.5, operation : MULTIPLICATION",
				"Valeur 10, operation : END", "-5.0", "5"),
				run("", "~NAME:t", "@varINT_a", "@a=11", "print(@a)", "@a=100", "print(@a)", "@a=11+2", "print(@a)", "@a=-3", "print(@a)",
				"@varDOUBLE_d", "@d=-0.5*10", "print(@d)", "@varINT_b", "@a=11", "@b=@a+5-3*4/2%7", "print(@b)"));
	}
}
