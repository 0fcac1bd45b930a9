package logic.program.reasoners;

import java.util.Collection;

import logic.core.FTerm;
import logic.core.Rule;
import logic.core.Variable;
import logic.core.structures.SpecialTerm;

/**
 * Writes rules and bags of atoms as the HTML text a Swing label shows: a rule as head, arrow and
 * body, a negated atom behind a not sign, and each variable followed by its status tag in blue
 * (+ existential, * frontier, - otherwise), in line, as a superscript would not fit a table row.
 * A bag (a special term such as a disjunction) is written as its atoms between braces, joined by
 * the writer's separator.
 */
public class HtmlWriter {

	private final String bagSeparator;

	private HtmlWriter(String bagSeparator) {
		this.bagSeparator = bagSeparator;
	}

	/**
	 * @return a writer for rules, whose bags are conjunctions of atoms
	 */
	public static HtmlWriter rulesWritter() {
		return new HtmlWriter(", ");
	}

	/**
	 * @return a writer for bags, whose atoms are alternatives
	 */
	public static HtmlWriter bagWritter() {
		return new HtmlWriter(" &or; ");
	}

	/**
	 * @return o as an HTML document; anything other than a rule or a term is written as its text
	 */
	public String getHTMLWithTags(Object o) {
		return write(new StringBuilder("<html>"), o).append("</html>").toString();
	}

	private StringBuilder write(StringBuilder sb, Object o) {
		if (o instanceof Rule) {
			Rule r = (Rule) o;
			// A named rule is prefixed with its name and a colon.
			if (r.getName() != null)
				escape(sb, r.getName()).append(": ");
			// Head and body atoms are always joined by ", "; the writer's separator is used only
			// inside a bag.
			write(sb, r.getHead(), ", ").append(" &larr; ");
			return write(sb, r.getBody(), ", ");
		}
		// Checked before FTerm so a special term is written as a bag; the cast needs every
		// SpecialTerm to be an FTerm.
		if (o instanceof SpecialTerm)
			return write(sb.append('{'), ((FTerm) o).getSubTerms(), bagSeparator).append('}');
		if (o instanceof FTerm) {
			FTerm t = (FTerm) o;
			escape(sb.append(t.isPositive() ? "" : "&not;"), t.getSymbol());
			// A zero-arity term is written without parentheses.
			return t.getArity() == 0 ? sb : write(sb.append('('), t.getSubTerms(), ", ").append(')');
		}
		// A variable with no tag is written as plain text.
		if (o instanceof Variable && ((Variable) o).getRuleMark() != null)
			return escape(sb, o.toString()).append("<font color=\"blue\">").append(((Variable) o).getRuleMark()).append("</font>");
		// String.valueOf writes null as "null".
		return escape(sb, String.valueOf(o));
	}

	private StringBuilder write(StringBuilder sb, Collection<?> terms, String separator) {
		String sep = "";
		for (Object t : terms) {
			write(sb.append(sep), t);
			sep = separator;
		}
		return sb;
	}

	private static StringBuilder escape(StringBuilder sb, String s) {
		// '&' is replaced first so that the '&' of "&lt;" and "&gt;" is not escaped again.
		return sb.append(s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
	}
}
