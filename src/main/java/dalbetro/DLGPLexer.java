package dalbetro;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import java_cup.runtime.ComplexSymbolFactory;
import java_cup.runtime.ComplexSymbolFactory.Location;
import java_cup.runtime.Scanner;
import java_cup.runtime.Symbol;

/**
 * Scanner of {@link DLGPParser}: returns {@link DLGPsym} tokens with their locations. "%" starts a
 * comment to the end of the line. A label "[...]" is one LABEL token, an IRI "&lt;...&gt;" comes
 * without its brackets, prefixed names, literals (numbers, quoted strings with their datatype or
 * language) and identifiers come as written; "not" before an atom is NOT. Any other character is
 * handed to the parser as an error token.
 */
public class DLGPLexer implements Scanner {

	/** Set by the parser before the first token. */
	public ComplexSymbolFactory symbolFactory = new ComplexSymbolFactory();
	private InputStream in;
	private String text;
	private int pos, line = 1, column = 1;

	public DLGPLexer(InputStream in) {
		this.in = in;
	}

	@Override
	public Symbol next_token() throws IOException {
		// The whole input is read on the first call and the stream is closed. Later calls only
		// walk text, so pos, line and column carry over between tokens.
		if (text == null) {
			text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			in.close();
		}
		// Skips blanks and "%" comments. A comment stops before its newline, and the next pass
		// skips that newline as a blank.
		while (pos < text.length() && (Character.isWhitespace(peek(0)) || peek(0) == '%')) {
			if (peek(0) == '%') {
				while (pos < text.length() && peek(0) != '\n') {
					advance();
				}
			} else {
				advance();
			}
		}
		// Taken after the skip, so a token's left location is its first character. At the end of
		// input, EOF gets this location on both sides.
		Location left = new Location(line, column, pos);
		int start = pos;
		char c = peek(0);
		int id = DLGPsym.error;
		String value = null;
		if (pos >= text.length()) {
			return symbolFactory.newSymbol("EOF", DLGPsym.EOF, left, left);
		} else if ("(),.?!=".indexOf(c) >= 0) {
			advance();
			// The array is indexed by the character's place in the same string, so the two must
			// list their symbols in the same order.
			id = new int[] { DLGPsym.LPAREN, DLGPsym.RPAREN, DLGPsym.COMMA, DLGPsym.DOT, DLGPsym.QMARK,
					DLGPsym.BANG, DLGPsym.EQUALS }["(),.?!=".indexOf(c)];
		} else if (c == '[' || c == '<') {
			advance();
			// An unclosed bracket leaves the error id, and the token's value is then everything
			// from the bracket to the end of the text.
			if (until(c == '[' ? ']' : '>')) {
				id = c == '[' ? DLGPsym.LABEL : DLGPsym.IRI;
				// Drops the brackets and trims, so "[ r1 ]" gives "r1".
				value = text.substring(start + 1, pos - 1).trim();
			}
		} else if (c == '@') {
			advance();
			name();
			// An "@" word not listed here stays an error token carrying its text, "@" included.
			switch (text.substring(start + 1, pos)) {
			case "base": id = DLGPsym.BASE; break;
			case "prefix": id = DLGPsym.PREFIX; break;
			case "top": id = DLGPsym.TOP; break;
			case "una": id = DLGPsym.UNA; break;
			case "facts": id = DLGPsym.FACTS; break;
			case "rules": id = DLGPsym.RULES; break;
			case "queries": id = DLGPsym.QUERIES; break;
			case "constraints": id = DLGPsym.CONSTRAINTS; break;
			}
		} else if (c == '"') {
			advance();
			boolean closed = false;
			while (!closed && pos < text.length()) {
				closed = advance() == '"';
				// After a backslash the next character is taken unread, so \" does not close the
				// string.
				if (peek(-1) == '\\' && pos < text.length()) {
					advance();
				}
			}
			if (closed) {
				id = DLGPsym.LIDENT;
				if (peek(0) == '@') {
					advance();
					name();
				} else if (peek(0) == '^' && peek(1) == '^') {
					advance();
					advance();
					// After "^^" the datatype must be an IRI in angle brackets or a name followed
					// by ':'. An unclosed IRI, or a name with no colon, makes the whole literal an
					// error.
					if (peek(0) == '<' ? !until('>') : name() == 0 || peek(0) != ':') {
						id = DLGPsym.error;
					} else if (peek(0) == ':') {
						advance();
						name();
					}
				}
			}
		} else if (Character.isDigit(c) || (c == '-' || c == '+') && Character.isDigit(peek(1))) {
			advance();
			// A dot joins the number only when a digit follows it. So "3." is 3 and then the
			// statement's DOT, while "3.5" is one number.
			while (Character.isDigit(peek(0)) || peek(0) == '.' && Character.isDigit(peek(1))) {
				advance();
			}
			id = DLGPsym.LIDENT;
		} else if (c == ':' && peek(1) == '-') {
			advance();
			advance();
			id = DLGPsym.IMPLIES;
		} else if (c == ':' || c == '_' || Character.isLetter(c)) {
			name();
			// ":-" after a name is the rule arrow, not a prefix separator. A bare ':' reads an
			// empty name and is then taken as a prefix.
			if (peek(0) == ':' && peek(1) != '-') {
				advance();
				// "ex:" alone is a namespace (PNAME_NS) and "ex:a" a local name (PNAME_LN).
				id = name() > 0 ? DLGPsym.PNAME_LN : DLGPsym.PNAME_NS;
			} else if (Character.isUpperCase(c) || c == '_') {
				id = DLGPsym.UIDENT;
			} else {
				// "not(" starts an atom named not; "not" followed by anything else is the NOT
				// keyword.
				id = text.substring(start, pos).equals("not") && peek(0) != '(' ? DLGPsym.NOT : DLGPsym.LIDENT;
			}
		} else {
			advance();
		}
		// the terminals from LABEL on carry their text
		if (value == null && id >= DLGPsym.LABEL || id == DLGPsym.error) {
			value = text.substring(start, pos);
		}
		return symbolFactory.newSymbol(DLGPsym.terminalNames[id], id, left, new Location(line, column, pos), value);
	}

	/** The character i places ahead, or 0 past the end. */
	private char peek(int i) {
		// Returning 0 outside the text lets lookahead such as peek(1) fail without bounds checks.
		// 0 matches none of the characters tested.
		return pos + i >= 0 && pos + i < text.length() ? text.charAt(pos + i) : 0;
	}

	private char advance() {
		char c = text.charAt(pos++);
		if (c == '\n') {
			line++;
			column = 1;
		} else {
			column++;
		}
		return c;
	}

	/** Reads up to and including the closing character; false if the text ends first. */
	private boolean until(char close) {
		while (pos < text.length()) {
			if (advance() == close) {
				return true;
			}
		}
		return false;
	}

	/** Reads letters, digits, '_' and (after the first) '-'; returns how many. */
	private int name() {
		int n = 0;
		// '-' counts only after the first character, so "-1" is never read as a name.
		while (Character.isLetterOrDigit(peek(0)) || peek(0) == '_' || peek(0) == '-' && n > 0) {
			advance();
			n++;
		}
		return n;
	}
}
