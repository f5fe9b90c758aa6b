package fr.cyvadex.lang;

import fr.cyvadex.lang.syntax.End;
import fr.cyvadex.lang.syntax.Input;
import fr.cyvadex.lang.syntax.LineRestriction;
import fr.cyvadex.lang.syntax.Log;
import fr.cyvadex.lang.syntax.Print;
import fr.cyvadex.lang.syntax.Restriction;
import fr.cyvadex.lang.syntax.block.If;
import fr.cyvadex.lang.syntax.block.Repeat;
import fr.cyvadex.lang.var.VarDeclarator;
import fr.cyvadex.lang.var.VarManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LineReader {
	private String line;
	/**
	 * Static, so it is shared by every LineReader, including the nested ones that repeat creates.
	 * It holds the number of the line being read and starts at 1.
	 */
	private static int count = 1;

	public LineReader(String line) {
		this.line = line;
	}
	
	public void read() throws IOException {
		// A null line returns before count is advanced.
		if(line == null) return;
		
		// On ne lis pas la 1ère ligne car on constate qu'il s'agit de la déclaration du script, et non d'une commande
		if(count == 1) {
			count++;
			return;
		}
		
		// Si la ligne est contenu dans les restrictions, on annule tout
		if(Restriction.areRestrictionActive(count)) {
			count++;
			return;
		}
		
		// Détection et gestion de la commande repeat
		Repeat rep = new Repeat(line);
		if(rep.isRepeat()) {
			List<String> linesinrep = new ArrayList<>();
			// The nested reads below advance the shared count, so its value at the repeat line is
			// saved here.
			int actualbasecount = count;
			
			// Copies the lines strictly between the repeat line and the index returned by
			// Repeat.codeBigAnalyser.
			for(int index = count + 1 ; index < Repeat.codeBigAnalyser(count + 1) ; index++) {
				linesinrep.add(Reader.getCompactLines().get(index));
			}
			
			// Starts at 1, so the body runs getNumberRepeat() - 1 times here. For example, 3 gives
			// two passes. Each pass reads the body under its own line numbers, and drops the
			// restrictions that it added when it ends.
			for(int index = 1 ; index < rep.getNumberRepeat() ; index++) {
				count = actualbasecount + 1;
				int restrictions = Restriction.getRestrictions().size();
				for(String subline : linesinrep) {
					LineReader sublinereader = new LineReader(subline);
					sublinereader.read();
				}
				Restriction.getRestrictions().subList(restrictions, Restriction.getRestrictions().size()).clear();
			}
			
			// The last pass is the Reader's own, which goes on with the line after the header. Uses
			// the saved value, not count, because the nested reads have moved count.
			count = actualbasecount + 1;
			
			return;
		}
		
		// Détection et gestion de la commande if
		If ifb = new If(line);
		if(ifb.isIf()) {
			// Si la condition est fausse, alors on annule la portée du if (les éléments supplémentaires sont pris en compte)
			if(!ifb.resolveCondition()) {
				int next = count + 1;
				int end = If.codeBigAnalyser(count + 1);
				while(next <= end) {
					// n is the branch line found after position next. LineRestriction ranges are
					// inclusive, so the ranges below also cover line n itself.
					int n = If.codeAnalyser(next);
					
					if(If.isElseIf(Reader.getCompactLines().get(n))) {
						if(If.resolveCondition(If.getConditionFromElseIf(Reader.getCompactLines().get(n)))) {
							Restriction.getRestrictions().add(new LineRestriction(count + 1, n));
							Restriction.getRestrictions().add(new LineRestriction(If.codeAnalyser(n + 1), end));
							break;
						}
						
						// Moves to the next branch only while it lies before end. Otherwise no
						// branch is taken.
						if(If.codeAnalyser(n + 1) != end) {
							next = If.codeAnalyser(n + 1);
							continue;
						}			
					}
					
					if(If.isElse(Reader.getCompactLines().get(n))) {
						Restriction.getRestrictions().add(new LineRestriction(count + 1, n));
						break;
					}
					
					// No branch is taken, as the chain ends on "}" or on a false else_if: every line up
					// to end is skipped.
					Restriction.getRestrictions().add(new LineRestriction(count + 1, end));
					break;
				}
				
				// Only the if line is consumed here. The skipped lines are handled by the
				// restrictions added above.
				count++;
				return;
			}
			
			// La condition est vraie, mais il faut vérifier si il y a d'autres else if ou else !
			int ifEnd = If.codeAnalyser(count + 1);
			String ifEndLine = Reader.getCompactLines().get(ifEnd);
			// chainEnd is the end of the trailing else/else if chain that must be skipped.
			int chainEnd = If.codeBigAnalyser(ifEnd + 1);
			
			// Si le if condition a d'autres élements
			if(!ifEndLine.equals("}")) {
				// Les autres élements seront annulés jusqu'à la fin du if condition
				Restriction.getRestrictions().add(new LineRestriction(ifEnd, chainEnd));
			}
		}
		
		// Système de log
		Log log = new Log(line);
		// Each handler checks its own prefix and ignores other lines, so every handler gets every
		// line.
		log.log();
		
		// Déclaration d'une variable
		VarDeclarator vd = new VarDeclarator(line);
		vd.init();
		
		// Gestion des variables
		VarManager vm = new VarManager(line);
		vm.init();
		
		// Gestion de la commande input
		Input in = new Input(line);
		in.init();
		
		// Gestion de la commande print
		Print p = new Print(line);
		p.print();
		
		// Gestion de la commande end
		End end = new End(line);
		end.init();
		
		// Only reached for lines that run commands. The early returns advance count themselves.
		count++;
	}
}
