package fr.cyvadex.lang.syntax;

/**
 * Skips the script lines from "from" to "to", both ends included.
 */
public class LineRestriction extends Restriction {
	private int from;
	private int to;

	public LineRestriction(int from, int to) {
		this.from = from;
		this.to = to;
	}

	@Override
	protected Restriction register() {
		return this;
	}

	public int getFrom() {
		return from;
	}

	public int getTo() {
		return to;
	}
}
