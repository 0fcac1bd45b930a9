package dalbetro;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import java_cup.runtime.ComplexSymbolFactory;
import java_cup.runtime.ComplexSymbolFactory.Location;
import java_cup.runtime.Scanner;
import java_cup.runtime.Symbol;

/**
 * Scanner of the rule language (src/main/cup/Parser.cup): names, ?variables, numbers, "strings"
 * and the operators . ( ) , : - = ~ { } <- <= ? ?-, separated by blanks. A character that starts
 * no token is returned as the error symbol, so the parser reports it.
 */
public class Lexer implements Scanner {
	private static final String SINGLE = ".(),:-=~{}";
	private static final int[] SINGLE_SYM = { sym.DOT, sym.LPAREN, sym.RPAREN, sym.COMMA, sym.COLON, sym.MINUS,
			sym.EQ, sym.MATCH, sym.LBRACE, sym.RBRACE };

	public ComplexSymbolFactory symbolFactory = new ComplexSymbolFactory();
	private final Reader in;
	/** The next character, -1 at the end, -2 before the first read. */
	private int c = -2;
	/**
	 * offset counts the UTF-16 chars taken, newlines included.
	 */
	private int line = 1, column = 1, offset = 0;
	private final StringBuilder text = new StringBuilder();

	public Lexer(InputStream in) {
		this.in = new InputStreamReader(in, StandardCharsets.UTF_8);
	}

	@Override
	public Symbol next_token() throws IOException {
		// c always holds the next unconsumed character. The first read waits for the first token,
		// so the constructor does no reading.
		if (c == -2)
			c = in.read();
		while (Character.isWhitespace(c))
			take();
		Location left = new Location(line, column, offset);
		text.setLength(0);
		int id;
		if (c == -1) {
			id = sym.EOF;
			// The whole input is read, so its stream (a file's, too) is closed.
			in.close();
		} else if (Character.isDigit(c)) {
			id = sym.NUMBER;
			while (Character.isDigit(c))
				take();
		} else if (isName(c)) {
			id = sym.ID;
			takeName();
		} else if (c == '"') {
			take();
			// A string has no escapes and runs to the next quote. If the input ends first, the
			// token is an error.
			while (c != '"' && c != -1)
				take();
			id = c == -1 ? sym.error : sym.STRING;
			// Takes the closing quote, so a STRING's text keeps both quotes. At the end of input
			// this does nothing.
			take();
		} else if (take() == '?') {
			// "?x" is a variable (text "?x"), "?-" is REWRITE, and a lone '?' is QMARK.
			id = isName(c) ? sym.VARIABLE : c == '-' ? sym.REWRITE : sym.QMARK;
			if (id == sym.VARIABLE)
				takeName();
			else if (id == sym.REWRITE)
				take();
		} else if (text.charAt(0) == '<' && (c == '-' || c == '=')) {
			id = take() == '-' ? sym.ARROW : sym.CONTAINED;
		} else {
			int i = SINGLE.indexOf(text.charAt(0));
			id = i < 0 ? sym.error : SINGLE_SYM[i];
		}
		Location right = new Location(line, column, offset);
		boolean valued = id == sym.ID || id == sym.VARIABLE || id == sym.NUMBER || id == sym.STRING;
		return symbolFactory.newSymbol(sym.terminalNames[id], id, left, right, valued ? text.toString() : null);
	}

	private static boolean isName(int ch) {
		return ch == '_' || Character.isLetterOrDigit(ch);
	}

	private void takeName() throws IOException {
		while (isName(c))
			take();
	}

	/** Adds the next character to the token's text and reads the one after it. */
	private int take() throws IOException {
		int t = c;
		// At the end nothing is appended and the position stays, so extra takes at the end are
		// harmless.
		if (t == -1)
			return t;
		text.append((char) t);
		if (t == '\n') {
			line++;
			column = 1;
		} else {
			column++;
		}
		offset++;
		c = in.read();
		return t;
	}
}
