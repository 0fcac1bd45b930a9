/*
 * Parses text or a file into a ListExpr of logic-program expressions, using the java_cup LR
 * runtime. The String and File constructors wrap the input in a Lexer and give the lexer and the
 * parser one shared ComplexSymbolFactory. The inherited parse loop then pulls tokens through scan
 * and consults the three packed tables to decide whether to shift or reduce. On each reduction it
 * calls do_action, which forwards to the inner action class. Each reduction case reads its
 * right-hand-side values at fixed offsets from the stack top, builds a term, rule, containment,
 * unify/match action or query rule, and returns a new Symbol spanning the consumed input. The
 * accepting reduction, case 1, ends the loop and carries the finished ListExpr as the start value.
 */
package dalbetro;

import com.raldevia.utils.collections.ListUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Stack;

import java_cup.runtime.ComplexSymbolFactory;
import java_cup.runtime.Scanner;
import java_cup.runtime.Symbol;
import java_cup.runtime.SymbolFactory;
import java_cup.runtime.lr_parser;

import logic.core.FTerm;
import logic.core.QueryRule;
import logic.core.Rule;
import logic.core.Term;
import logic.core.Variable;
import logic.program.ExprAction;
import logic.program.ListExpr;
import logic.program.actions.Containment;
import logic.program.actions.ExprActionMatchMore;
import logic.program.actions.ExprActionMatchSimple;
import logic.program.actions.ExprActionUnifyMore;
import logic.program.actions.ExprActionUnifySimple;
import logic.program.actions.UnifyMatchAction;

/**
 * The lr_parser superclass owns the parse stack, the token loop and error recovery. This subclass
 * supplies only the tables, the start, end-of-input and error ids, and the reduction code that
 * turns matched productions into logic objects.
 */
public class Parser extends lr_parser {

  /**
   * Gives the runtime the sym class, which holds the terminal id constants that the tables are
   * expressed in.
   */
  public final Class getSymbolContainer() {
    return sym.class;
  }

  /**
   * Leaves the scanner and symbol factory to the superclass. The actions cast every stacked symbol
   * to ComplexSymbol, so on this path the scanner installed later must produce ComplexSymbols.
   */
  public Parser() {
  }

  /**
   * Registers the given scanner only. The ComplexSymbol casts in the actions still require that
   * scanner's tokens to be ComplexSymbols.
   */
  public Parser(Scanner s) {
    super(s);
  }

  /**
   * Accepts an explicit factory. Passing a ComplexSymbolFactory meets the ComplexSymbol
   * precondition of the actions.
   */
  public Parser(Scanner s, SymbolFactory sf) {
    super(s, sf);
  }

  /**
   * Table with one row per production, which the runtime uses on each reduction to know how many
   * stack entries to pop and which nonterminal to push. It is packed into strings and expanded
   * once, when the class loads, by unpackFromStrings.
   */
  protected static final short _production_table[][] = unpackFromStrings(new String[]{
    "\000\040\000\002\002\005\000\002\002\004\000\002\002" +
    "\004\000\002\012\003\000\002\012\003\000\002\012\003" +
    "\000\002\012\003\000\002\013\005\000\002\013\005\000" +
    "\002\013\005\000\002\013\005\000\002\003\003\000\002" +
    "\004\003\000\002\004\003\000\002\010\003\000\002\010" +
    "\003\000\002\010\003\000\002\011\003\000\002\011\006" +
    "\000\002\011\007\000\002\011\004\000\002\011\005\000" +
    "\002\005\005\000\002\005\003\000\002\017\006\000\002" +
    "\014\003\000\002\014\005\000\002\015\003\000\002\016" +
    "\005\000\002\006\003\000\002\006\005\000\002\020\005" +
    ""});

  /**
   * Returns the shared static table itself, so every Parser instance reads the same array.
   */
  public short[][] production_table() {
    return _production_table;
  }

  /**
   * Action table, indexed by parser state, from which the runtime looks up whether the current
   * lookahead terminal means shift, reduce or error. It is expanded once at class load like the
   * production table.
   */
  protected static final short _action_table[][] = unpackFromStrings(new String[]{
    "\000\067\000\016\010\020\012\016\022\011\023\010\024" +
    "\013\025\012\001\002\000\004\004\071\001\002\000\024" +
    "\004\ufff2\006\ufff2\007\ufff2\010\ufff2\013\ufff2\014\ufff2\015" +
    "\ufff2\016\ufff2\017\ufff2\001\002\000\004\004\ufffb\001\002" +
    "\000\006\004\ufffd\015\066\001\002\000\024\004\ufff1\006" +
    "\ufff1\007\ufff1\010\ufff1\013\ufff1\014\ufff1\015\ufff1\016\ufff1" +
    "\017\ufff1\001\002\000\026\004\ufff0\005\ufff6\007\ufff0\010" +
    "\ufff0\011\063\013\ufff0\014\ufff0\015\ufff0\016\ufff0\017\ufff0" +
    "\001\002\000\024\004\ufff4\006\ufff4\007\ufff4\010\ufff4\013" +
    "\ufff4\014\ufff4\015\ufff4\016\ufff4\017\ufff4\001\002\000\024" +
    "\004\ufff5\006\ufff5\007\ufff5\010\ufff5\013\ufff5\014\ufff5\015" +
    "\ufff5\016\ufff5\017\ufff5\001\002\000\012\007\uffea\010\uffea" +
    "\013\057\014\060\001\002\000\010\004\uffe8\015\uffe8\016" +
    "\uffe8\001\002\000\004\022\052\001\002\000\006\007\033" +
    "\010\035\001\002\000\016\010\020\012\016\022\032\023" +
    "\010\024\013\025\012\001\002\000\020\002\047\010\020" +
    "\012\016\022\011\023\010\024\013\025\012\001\002\000" +
    "\020\004\uffe6\007\ufff3\010\ufff3\013\ufff3\014\ufff3\015\uffe6" +
    "\017\044\001\002\000\010\004\ufffe\013\040\014\041\001" +
    "\002\000\004\004\ufffc\001\002\000\004\005\026\001\002" +
    "\000\016\010\020\012\016\022\032\023\010\024\013\025" +
    "\012\001\002\000\024\004\ufff3\006\ufff3\007\ufff3\010\ufff3" +
    "\013\ufff3\014\ufff3\015\ufff3\016\ufff3\017\ufff3\001\002\000" +
    "\024\004\uffea\006\uffea\007\uffea\010\uffea\013\uffea\014\uffea" +
    "\015\uffea\016\uffea\017\uffea\001\002\000\010\006\034\007" +
    "\033\010\035\001\002\000\026\004\ufff0\005\ufff6\006\ufff0" +
    "\007\ufff0\010\ufff0\013\ufff0\014\ufff0\015\ufff0\016\ufff0\017" +
    "\ufff0\001\002\000\016\010\020\012\016\022\032\023\010" +
    "\024\013\025\012\001\002\000\024\004\uffef\006\uffef\007" +
    "\uffef\010\uffef\013\uffef\014\uffef\015\uffef\016\uffef\017\uffef" +
    "\001\002\000\016\010\020\012\016\022\032\023\010\024" +
    "\013\025\012\001\002\000\022\004\uffec\006\uffec\007\033" +
    "\013\uffec\014\uffec\015\uffec\016\uffec\017\uffec\001\002\000" +
    "\024\004\uffeb\006\uffeb\007\uffeb\010\uffeb\013\uffeb\014\uffeb" +
    "\015\uffeb\016\uffeb\017\uffeb\001\002\000\016\010\020\012" +
    "\016\022\032\023\010\024\013\025\012\001\002\000\016" +
    "\010\020\012\016\022\032\023\010\024\013\025\012\001" +
    "\002\000\014\004\ufff7\007\uffea\010\uffea\013\ufff7\014\ufff7" +
    "\001\002\000\014\004\ufff8\007\uffea\010\uffea\013\ufff8\014" +
    "\ufff8\001\002\000\016\010\020\012\016\022\032\023\010" +
    "\024\013\025\012\001\002\000\010\004\uffe2\007\033\010" +
    "\035\001\002\000\004\004\050\001\002\000\004\002\000" +
    "\001\002\000\020\002\001\010\001\012\001\022\001\023" +
    "\001\024\001\025\001\001\002\000\022\004\uffed\006\uffed" +
    "\007\033\013\uffed\014\uffed\015\uffed\016\uffed\017\uffed\001" +
    "\002\000\004\005\ufff6\001\002\000\004\005\054\001\002" +
    "\000\016\010\020\012\016\022\032\023\010\024\013\025" +
    "\012\001\002\000\010\006\056\007\033\010\035\001\002" +
    "\000\024\004\uffee\006\uffee\007\uffee\010\uffee\013\uffee\014" +
    "\uffee\015\uffee\016\uffee\017\uffee\001\002\000\016\010\020" +
    "\012\016\022\032\023\010\024\013\025\012\001\002\000" +
    "\016\010\020\012\016\022\032\023\010\024\013\025\012" +
    "\001\002\000\014\004\ufff9\007\uffea\010\uffea\013\ufff9\014" +
    "\ufff9\001\002\000\014\004\ufffa\007\uffea\010\uffea\013\ufffa" +
    "\014\ufffa\001\002\000\016\010\020\012\016\022\032\023" +
    "\010\024\013\025\012\001\002\000\014\004\uffe6\007\ufff3" +
    "\010\ufff3\015\uffe6\016\uffe6\001\002\000\010\004\uffe7\015" +
    "\uffe7\016\uffe7\001\002\000\016\010\020\012\016\022\011" +
    "\023\010\024\013\025\012\001\002\000\004\016\070\001" +
    "\002\000\004\004\uffe9\001\002\000\020\002\uffff\010\uffff" +
    "\012\uffff\022\uffff\023\uffff\024\uffff\025\uffff\001\002"});

  /**
   * Returns the shared static array, the same one for every instance.
   */
  public short[][] action_table() {
    return _action_table;
  }

  /**
   * Goto table: after a reduction pushes a nonterminal, the runtime looks up the next state here,
   * using the state uncovered by the pop.
   */
  protected static final short _reduce_table[][] = unpackFromStrings(new String[]{
    "\000\067\000\032\002\020\003\024\004\004\005\016\010" +
    "\013\011\021\012\003\013\022\014\006\015\014\017\023" +
    "\020\005\001\001\000\002\001\001\000\002\001\001\000" +
    "\002\001\001\000\002\001\001\000\002\001\001\000\002" +
    "\001\001\000\002\001\001\000\002\001\001\000\002\001" +
    "\001\000\002\001\001\000\004\003\052\001\001\000\002" +
    "\001\001\000\014\003\024\004\004\005\050\010\027\011" +
    "\026\001\001\000\030\003\024\004\004\005\016\010\013" +
    "\011\021\012\045\013\022\014\006\015\014\017\023\020" +
    "\005\001\001\000\002\001\001\000\002\001\001\000\002" +
    "\001\001\000\002\001\001\000\014\003\024\004\004\005" +
    "\030\010\027\011\026\001\001\000\002\001\001\000\002" +
    "\001\001\000\002\001\001\000\002\001\001\000\014\003" +
    "\024\004\004\005\036\010\027\011\026\001\001\000\002" +
    "\001\001\000\014\003\024\004\004\005\035\010\027\011" +
    "\026\001\001\000\002\001\001\000\002\001\001\000\014" +
    "\003\024\004\004\005\016\010\042\011\026\001\001\000" +
    "\014\003\024\004\004\005\016\010\041\011\026\001\001" +
    "\000\002\001\001\000\002\001\001\000\014\003\024\004" +
    "\004\005\044\010\027\011\026\001\001\000\002\001\001" +
    "\000\002\001\001\000\002\001\001\000\002\001\001\000" +
    "\002\001\001\000\002\001\001\000\002\001\001\000\014" +
    "\003\024\004\004\005\054\010\027\011\026\001\001\000" +
    "\002\001\001\000\002\001\001\000\014\003\024\004\004" +
    "\005\016\010\061\011\026\001\001\000\014\003\024\004" +
    "\004\005\016\010\060\011\026\001\001\000\002\001\001" +
    "\000\002\001\001\000\016\003\024\004\004\005\016\010" +
    "\027\011\063\015\064\001\001\000\002\001\001\000\002" +
    "\001\001\000\020\003\024\004\004\005\016\010\027\011" +
    "\063\014\066\015\014\001\001\000\002\001\001\000\002" +
    "\001\001\000\002\001\001"});

  /**
   * Returns the shared static array, the same one for every instance.
   */
  public short[][] reduce_table() {
    return _reduce_table;
  }

  /**
   * init_actions sets this field and do_action dereferences it, so init_actions must run before
   * the first reduction. lr_parser.parse calls it before reading any token.
   */
  protected CUP$Parser$actions action_obj;

  /**
   * A fresh action object per call, bound to this parser so that the cases can reach its symbol
   * factory.
   */
  protected void init_actions() {
    action_obj = new CUP$Parser$actions(this);
  }

  /**
   * The runtime calls this once per reduction with the production's action number. Here top is the
   * index of the topmost stack entry, so for an n-symbol right-hand side the symbols occupy
   * indices top-(n-1) through top.
   */
  public Symbol do_action(int act_num, lr_parser parser, Stack stack, int top) throws java.lang.Exception {
    return action_obj.CUP$Parser$do_action(act_num, parser, stack, top);
  }

  /**
   * Row of the action and reduce tables in which parsing begins.
   */
  public int start_state() {
    return 0;
  }

  /**
   * Production 1 is the accepting production; its action, case 1 below, calls done_parsing.
   */
  public int start_production() {
    return 1;
  }

  /**
   * Terminal id the runtime treats as end of input; it must agree with the id the lexer emits when
   * the stream runs out.
   */
  public int EOF_sym() {
    return 0;
  }

  /**
   * Terminal id the runtime pushes during error recovery.
   */
  public int error_sym() {
    return 1;
  }

  /**
   * Runs once before parsing; it is empty because the constructors already prepare the lexer and
   * the factory.
   */
  public void user_init() throws java.lang.Exception {
  }

  /**
   * Typed handle to the same scanner the superclass holds, set by the String and File constructors
   * so that the shared factory can be assigned to it.
   */
  Lexer lexer;

  /**
   * Tokens come straight from the installed scanner, with no filtering or buffering here.
   */
  public Symbol scan() throws java.lang.Exception {
    return getScanner().next_token();
  }

  /**
   * Holds all reduction code and keeps a back-reference to the enclosing parser for
   * getSymbolFactory.
   */
  class CUP$Parser$actions {
    /**
     * The enclosing parser, whose symbol factory builds every result Symbol.
     */
    private final Parser parser;

    CUP$Parser$actions(Parser parser) {
      this.parser = parser;
    }

    /**
     * Every case follows one pattern. It reads the right-hand-side values at fixed offsets from
     * top (peek is top itself), builds RESULT, and asks the parser's factory for a Symbol for the
     * left-hand nonterminal. That Symbol spans from the first consumed stack entry to the last.
     * The integer passed to newSymbol is the nonterminal id and repeats for every production of
     * the same nonterminal, e.g. 8 for each expr.
     */
    public final Symbol CUP$Parser$do_action_part00000000(int actNum, lr_parser lrParser, Stack stack, int top) throws java.lang.Exception {
      switch (actNum) {
        // Appends to the list built so far instead of copying it. The expression sits one below
        // top, so every expression is followed by one more token. With three expressions, case 2
        // builds the list from the first one and case 0 runs twice, so all three land in the same
        // ListExpr object.
        case 0: {
          ListExpr RESULT = null;
          ComplexSymbolFactory.Location elistxleft = ((ComplexSymbolFactory.ComplexSymbol) stack.elementAt(top - 2)).xleft;
          ComplexSymbolFactory.Location elistxright = ((ComplexSymbolFactory.ComplexSymbol) stack.elementAt(top - 2)).xright;
          ListExpr elist = (ListExpr) ((Symbol) stack.elementAt(top - 2)).value;
          ComplexSymbolFactory.Location exleft = ((ComplexSymbolFactory.ComplexSymbol) stack.elementAt(top - 1)).xleft;
          ComplexSymbolFactory.Location exright = ((ComplexSymbolFactory.ComplexSymbol) stack.elementAt(top - 1)).xright;
          ExprAction e = (ExprAction) ((Symbol) stack.elementAt(top - 1)).value;
          elist.add(e);
          RESULT = elist;
          Symbol result = parser.getSymbolFactory().newSymbol("expr_list", 0, ((Symbol) stack.elementAt(top - 2)), ((Symbol) stack.peek()), RESULT);
          return result;
        }
        // Accepting production: the finished ListExpr, one below top, becomes the start value.
        // done_parsing stops the runtime loop, so the entry at top, the end-of-input symbol, ends
        // the parse.
        case 1: {
          Object RESULT = null;
          ComplexSymbolFactory.Location start_valxleft = ((ComplexSymbolFactory.ComplexSymbol) stack.elementAt(top - 1)).xleft;
          ComplexSymbolFactory.Location start_valxright = ((ComplexSymbolFactory.ComplexSymbol) stack.elementAt(top - 1)).xright;
          ListExpr start_val = (ListExpr) ((Symbol) stack.elementAt(top - 1)).value;
          RESULT = start_val;
          Symbol result = parser.getSymbolFactory().newSymbol("$START", 0, ((Symbol) stack.elementAt(top - 1)), ((Symbol) stack.peek()), RESULT);
          lrParser.done_parsing();
          return result;
        }
        // Starts the expression list: a fresh ListExpr holding the first expression, after which
        // case 0 adds the later ones in source order.
        case 2: {
          ListExpr RESULT = null;
          ComplexSymbolFactory.Location exleft = ((ComplexSymbolFactory.ComplexSymbol) stack.elementAt(top - 1)).xleft;
          ComplexSymbolFactory.Location exright = ((ComplexSymbolFactory.ComplexSymbol) stack.elementAt(top - 1)).xright;
          ExprAction e = (ExprAction) ((Symbol) stack.elementAt(top - 1)).value;
          ListExpr elist = new ListExpr();
          elist.add(e);
          RESULT = elist;
          Symbol result = parser.getSymbolFactory().newSymbol("expr_list", 0, ((Symbol) stack.elementAt(top - 1)), ((Symbol) stack.peek()), RESULT);
          return result;
        }
        // Cases 3 to 6 each lift a single child to expr unchanged; only the cast on the child's
        // value differs, and the span is the child's own.
        case 3: {
          ExprAction RESULT = null;
          ComplexSymbolFactory.Location exleft = ((ComplexSymbolFactory.ComplexSymbol) stack.peek()).xleft;
          ComplexSymbolFactory.Location exright = ((ComplexSymbolFactory.ComplexSymbol) stack.peek()).xright;
          UnifyMatchAction e = (UnifyMatchAction) ((Symbol) stack.peek()).value;
          RESULT = e;
          Symbol result = parser.getSymbolFactory().newSymbol("expr", 8, ((Symbol) stack.peek()), ((Symbol) stack.peek()), RESULT);
          return result;
        }
        // A rule stands alone as an expression, so a bare rule is a statement of the list.
        case 4: {
          ExprAction RESULT = null;
          ComplexSymbolFactory.Location rxleft = ((ComplexSymbolFactory.ComplexSymbol) stack.peek()).xleft;
          ComplexSymbolFactory.Location rxright = ((ComplexSymbolFactory.ComplexSymbol) stack.peek()).xright;
          Rule r = (Rule) ((Symbol) stack.peek()).value;
          RESULT = r;
          Symbol result = parser.getSymbolFactory().newSymbol("expr", 8, ((Symbol) stack.peek()), ((Symbol) stack.peek()), RESULT);
          return result;
        }
        // A containment of two rules, built in case 24, becomes a statement.
        case 5: {
          ExprAction RESULT = null;
          ComplexSymbolFactory.Location cqxleft = ((ComplexSymbolFactory.ComplexSymbol) stack.peek()).xleft;
          ComplexSymbolFactory.Location cqxright = ((ComplexSymbolFactory.ComplexSymbol) stack.peek()).xright;
          Containment cq = (Containment) ((Symbol) stack.peek()).value;
          RESULT = cq;
          Symbol result = parser.getSymbolFactory().newSymbol("expr", 8, ((Symbol) stack.peek()), ((Symbol) stack.peek()), RESULT);
          return result;
        }
        // The child's value is cast only to ExprAction, so any action type its production builds
        // passes through.
        case 6: {
          ExprAction RESULT = null;
          ComplexSymbolFactory.Location puxleft = ((ComplexSymbolFactory.ComplexSymbol) stack.peek()).xleft;
          ComplexSymbolFactory.Location puxright = ((ComplexSymbolFactory.ComplexSymbol) stack.peek()).xright;
          ExprAction pu = (ExprAction) ((Symbol) stack.peek()).value;
          RESULT = pu;
          Symbol result = parser.getSymbolFactory().newSymbol("expr", 8, ((Symbol) stack.peek()), ((Symbol) stack.peek()), RESULT);
          return result;
        }
        // Two terms with one token between them give the simplest unify action, with e1 as the
        // left operand and e2 as the right.
        case 7: {
          UnifyMatchAction RESULT = null;
          ComplexSymbolFactory.Location e1xleft = ((ComplexSymbolFactory.ComplexSymbol) stack.elementAt(top - 2)).xleft;
          ComplexSymbolFactory.Location e1xright = ((ComplexSymbolFactory.ComplexSymbol) stack.elementAt(top - 2)).xright;
          Term e1 = (Term) ((Symbol) stack.elementAt(top - 2)).value;
          ComplexSymbolFactory.Location e2xleft = ((ComplexSymbolFactory.ComplexSymbol) stack.peek()).xleft;
          ComplexSymbolFactory.Location e2xright = ((ComplexSymbolFactory.ComplexSymbol) stack.peek()).xright;
          Term e2 = (Term) ((Symbol) stack.peek()).value;
          RESULT = new ExprActionUnifySimple(e1, e2);
          Symbol result = parser.getSymbolFactory().newSymbol("umexpr", 9, ((Symbol) stack.elementAt(top - 2)), ((Symbol) stack.peek()), RESULT);
          return result;
        }
        // Same shape as case 7 but builds a match action, so only the token between the terms
        // decides between unify and match.
        case 8: {
          UnifyMatchAction RESULT = null;
          ComplexSymbolFactory.Location e1xleft = ((ComplexSymbolFactory.ComplexSymbol) stack.elementAt(top - 2)).xleft;
          ComplexSymbolFactory.Location e1xright = ((ComplexSymbolFactory.ComplexSymbol) stack.elementAt(top - 2)).xright;
          Term e1 = (Term) ((Symbol) stack.elementAt(top - 2)).value;
          ComplexSymbolFactory.Location e2xleft = ((ComplexSymbolFactory.ComplexSymbol) stack.peek()).xleft;
          ComplexSymbolFactory.Location e2xright = ((ComplexSymbolFactory.ComplexSymbol) stack.peek()).xright;
          Term e2 = (Term) ((Symbol) stack.peek()).value;
          RESULT = new ExprActionMatchSimple(e1, e2);
          Symbol result = parser.getSymbolFactory().newSymbol("umexpr", 9, ((Symbol) stack.elementAt(top - 2)), ((Symbol) stack.peek()), RESULT);
          return result;
        }
        // The left operand is itself a unify/match action rather than a term, so chains nest to
        // the left. For t1, t2, t3 joined by operators, case 7 or 8 first pairs t1 with t2, and
        // this case then wraps that result with t3.
        case 9: {
          UnifyMatchAction RESULT = null;
          ComplexSymbolFactory.Location e1xleft = ((ComplexSymbolFactory.ComplexSymbol) stack.elementAt(top - 2)).xleft;
          ComplexSymbolFactory.Location e1xright = ((ComplexSymbolFactory.ComplexSymbol) stack.elementAt(top - 2)).xright;
          UnifyMatchAction e1 = (UnifyMatchAction) ((Symbol) stack.elementAt(top - 2)).value;
          ComplexSymbolFactory.Location e2xleft = ((ComplexSymbolFactory.ComplexSymbol) stack.peek()).xleft;
          ComplexSymbolFactory.Location e2xright = ((ComplexSymbolFactory.ComplexSymbol) stack.peek()).xright;
          Term e2 = (Term) ((Symbol) stack.peek()).value;
          RESULT = new ExprActionUnifyMore(e1, e2);
          Symbol result = parser.getSymbolFactory().newSymbol("umexpr", 9, ((Symbol) stack.elementAt(top - 2)), ((Symbol) stack.peek()), RESULT);
          return result;
        }
        // Match counterpart of case 9. Since e1 may come from any of cases 7 to 10, unify and
        // match steps can mix in one chain.
        case 10: {
          UnifyMatchAction RESULT = null;
          ComplexSymbolFactory.Location e1xleft = ((ComplexSymbolFactory.ComplexSymbol) stack.elementAt(top - 2)).xleft;
          ComplexSymbolFactory.Location e1xright = ((ComplexSymbolFactory.ComplexSymbol) stack.elementAt(top - 2)).xright;
          UnifyMatchAction e1 = (UnifyMatchAction) ((Symbol) stack.elementAt(top - 2)).value;
          ComplexSymbolFactory.Location e2xleft = ((ComplexSymbolFactory.ComplexSymbol) stack.peek()).xleft;
          ComplexSymbolFactory.Location e2xright = ((ComplexSymbolFactory.ComplexSymbol) stack.peek()).xright;
          Term e2 = (Term) ((Symbol) stack.peek()).value;
          RESULT = new ExprActionMatchMore(e1, e2);
          Symbol result = parser.getSymbolFactory().newSymbol("umexpr", 9, ((Symbol) stack.elementAt(top - 2)), ((Symbol) stack.peek()), RESULT);
          return result;
        }
        // The identifier text becomes the functor name unchanged.
        case 11: {
          String RESULT = null;
          ComplexSymbolFactory.Location idxleft = ((ComplexSymbolFactory.ComplexSymbol) stack.peek()).xleft;
          ComplexSymbolFactory.Location idxright = ((ComplexSymbolFactory.ComplexSymbol) stack.peek()).xright;
          String id = (String) ((Symbol) stack.peek()).value;
          RESULT = id;
          Symbol result = parser.getSymbolFactory().newSymbol("functor", 1, ((Symbol) stack.peek()), ((Symbol) stack.peek()), RESULT);
          return result;
        }
        // Cases 12 and 13 both reduce to constant as plain strings, so which token kind produced a
        // constant is no longer known after this point.
        case 12: {
          String RESULT = null;
          ComplexSymbolFactory.Location ixleft = ((ComplexSymbolFactory.ComplexSymbol) stack.peek()).xleft;
          ComplexSymbolFactory.Location ixright = ((ComplexSymbolFactory.ComplexSymbol) stack.peek()).xright;
          String i = (String) ((Symbol) stack.peek()).value;
          RESULT = i;
          Symbol result = parser.getSymbolFactory().newSymbol("constant", 2, ((Symbol) stack.peek()), ((Symbol) stack.peek()), RESULT);
          return result;
        }
        // Second token kind for constant; its text passes through exactly as in case 12.
        case 13: {
          String RESULT = null;
          ComplexSymbolFactory.Location sxleft = ((ComplexSymbolFactory.ComplexSymbol) stack.peek()).xleft;
          ComplexSymbolFactory.Location sxright = ((ComplexSymbolFactory.ComplexSymbol) stack.peek()).xright;
          String s = (String) ((Symbol) stack.peek()).value;
          RESULT = s;
          Symbol result = parser.getSymbolFactory().newSymbol("constant", 2, ((Symbol) stack.peek()), ((Symbol) stack.peek()), RESULT);
          return result;
        }
        // A termatom is already a Term and passes up unchanged.
        case 14: {
          Term RESULT = null;
          ComplexSymbolFactory.Location axleft = ((ComplexSymbolFactory.ComplexSymbol) stack.peek()).xleft;
          ComplexSymbolFactory.Location axright = ((ComplexSymbolFactory.ComplexSymbol) stack.peek()).xright;
          Term a = (Term) ((Symbol) stack.peek()).value;
          RESULT = a;
          Symbol result = parser.getSymbolFactory().newSymbol("term", 6, ((Symbol) stack.peek()), ((Symbol) stack.peek()), RESULT);
          return result;
        }
        // A constant becomes an FTerm with that name and no arguments, so constants and
        // zero-argument atoms share one representation.
        case 15: {
          Term RESULT = null;
          ComplexSymbolFactory.Location cxleft = ((ComplexSymbolFactory.ComplexSymbol) stack.peek()).xleft;
          ComplexSymbolFactory.Location cxright = ((ComplexSymbolFactory.ComplexSymbol) stack.peek()).xright;
          String c = (String) ((Symbol) stack.peek()).value;
          RESULT = new FTerm(c);
          Symbol result = parser.getSymbolFactory().newSymbol("term", 6, ((Symbol) stack.peek()), ((Symbol) stack.peek()), RESULT);
          return result;
        }
        // Each variable occurrence gets its own new Variable built from its source text; no table
        // maps repeated names to one object here.
        case 16: {
          Term RESULT = null;
          ComplexSymbolFactory.Location vxleft = ((ComplexSymbolFactory.ComplexSymbol) stack.peek()).xleft;
          ComplexSymbolFactory.Location vxright = ((ComplexSymbolFactory.ComplexSymbol) stack.peek()).xright;
          String v = (String) ((Symbol) stack.peek()).value;
          RESULT = new Variable(v);
          Symbol result = parser.getSymbolFactory().newSymbol("term", 6, ((Symbol) stack.peek()), ((Symbol) stack.peek()), RESULT);
          return result;
        }
        // A bare identifier becomes a zero-argument FTerm, which is the arity-0 case that case 27
        // turns into a named empty rule.
        case 17: {
          Term RESULT = null;
          ComplexSymbolFactory.Location idxleft = ((ComplexSymbolFactory.ComplexSymbol) stack.peek()).xleft;
          ComplexSymbolFactory.Location idxright = ((ComplexSymbolFactory.ComplexSymbol) stack.peek()).xright;
          String id = (String) ((Symbol) stack.peek()).value;
          RESULT = new FTerm(id);
          Symbol result = parser.getSymbolFactory().newSymbol("termatom", 7, ((Symbol) stack.peek()), ((Symbol) stack.peek()), RESULT);
          return result;
        }
        // The functor is at top-3 and the argument list at top-1, so the span covers the functor,
        // an opening token, the list and a closing token. For p(a, X) the result is an FTerm named
        // p over [FTerm a, Variable X].
        case 18: {
          Term RESULT = null;
          ComplexSymbolFactory.Location fxleft = ((ComplexSymbolFactory.ComplexSymbol) stack.elementAt(top - 3)).xleft;
          ComplexSymbolFactory.Location fxright = ((ComplexSymbolFactory.ComplexSymbol) stack.elementAt(top - 3)).xright;
          String f = (String) ((Symbol) stack.elementAt(top - 3)).value;
          ComplexSymbolFactory.Location listxleft = ((ComplexSymbolFactory.ComplexSymbol) stack.elementAt(top - 1)).xleft;
          ComplexSymbolFactory.Location listxright = ((ComplexSymbolFactory.ComplexSymbol) stack.elementAt(top - 1)).xright;
          ArrayList<Term> list = (ArrayList<Term>) ((Symbol) stack.elementAt(top - 1)).value;
          RESULT = new FTerm(f, list);
          Symbol result = parser.getSymbolFactory().newSymbol("termatom", 7, ((Symbol) stack.elementAt(top - 3)), ((Symbol) stack.peek()), RESULT);
          return result;
        }
        // Same layout as case 18 plus one leading token at top-4, where the span starts. The built
        // atom is flagged with setPositive(false) before being returned.
        case 19: {
          Term RESULT = null;
          ComplexSymbolFactory.Location fxleft = ((ComplexSymbolFactory.ComplexSymbol) stack.elementAt(top - 3)).xleft;
          ComplexSymbolFactory.Location fxright = ((ComplexSymbolFactory.ComplexSymbol) stack.elementAt(top - 3)).xright;
          String f = (String) ((Symbol) stack.elementAt(top - 3)).value;
          ComplexSymbolFactory.Location lxleft = ((ComplexSymbolFactory.ComplexSymbol) stack.elementAt(top - 1)).xleft;
          ComplexSymbolFactory.Location lxright = ((ComplexSymbolFactory.ComplexSymbol) stack.elementAt(top - 1)).xright;
          ArrayList<Term> l = (ArrayList<Term>) ((Symbol) stack.elementAt(top - 1)).value;
          FTerm ff = new FTerm(f, l);
          ff.setPositive(false);
          RESULT = ff;
          Symbol result = parser.getSymbolFactory().newSymbol("termatom", 7, ((Symbol) stack.elementAt(top - 4)), ((Symbol) stack.peek()), RESULT);
          return result;
        }
        // A term list preceded by one token becomes a Rule built from that list alone; the span
        // starts at the leading token.
        case 20: {
          Term RESULT = null;
          ComplexSymbolFactory.Location listxleft = ((ComplexSymbolFactory.ComplexSymbol) stack.peek()).xleft;
          ComplexSymbolFactory.Location listxright = ((ComplexSymbolFactory.ComplexSymbol) stack.peek()).xright;
          ArrayList<Term> list = (ArrayList<Term>) ((Symbol) stack.peek()).value;
          RESULT = new Rule(list);
          Symbol result = parser.getSymbolFactory().newSymbol("termatom", 7, ((Symbol) stack.elementAt(top - 1)), ((Symbol) stack.peek()), RESULT);
          return result;
        }
        // Two term lists separated by one token become a Rule of both, with l1 passed first.
        case 21: {
          Term RESULT = null;
          ComplexSymbolFactory.Location l1xleft = ((ComplexSymbolFactory.ComplexSymbol) stack.elementAt(top - 2)).xleft;
          ComplexSymbolFactory.Location l1xright = ((ComplexSymbolFactory.ComplexSymbol) stack.elementAt(top - 2)).xright;
          ArrayList<Term> l1 = (ArrayList<Term>) ((Symbol) stack.elementAt(top - 2)).value;
          ComplexSymbolFactory.Location l2xleft = ((ComplexSymbolFactory.ComplexSymbol) stack.peek()).xleft;
          ComplexSymbolFactory.Location l2xright = ((ComplexSymbolFactory.ComplexSymbol) stack.peek()).xright;
          ArrayList<Term> l2 = (ArrayList<Term>) ((Symbol) stack.peek()).value;
          RESULT = new Rule(l1, l2);
          Symbol result = parser.getSymbolFactory().newSymbol("termatom", 7, ((Symbol) stack.elementAt(top - 2)), ((Symbol) stack.peek()), RESULT);
          return result;
        }
        // Joins the lists by appending into the left one in place. For l = [a] and ol = [b, c],
        // RESULT is the same object as l, now holding [a, b, c].
        case 22: {
          ArrayList<Term> RESULT = null;
          ComplexSymbolFactory.Location lxleft = ((ComplexSymbolFactory.ComplexSymbol) stack.elementAt(top - 2)).xleft;
          ComplexSymbolFactory.Location lxright = ((ComplexSymbolFactory.ComplexSymbol) stack.elementAt(top - 2)).xright;
          ArrayList<Term> l = (ArrayList<Term>) ((Symbol) stack.elementAt(top - 2)).value;
          ComplexSymbolFactory.Location olxleft = ((ComplexSymbolFactory.ComplexSymbol) stack.peek()).xleft;
          ComplexSymbolFactory.Location olxright = ((ComplexSymbolFactory.ComplexSymbol) stack.peek()).xright;
          ArrayList<Term> ol = (ArrayList<Term>) ((Symbol) stack.peek()).value;
          l.addAll(ol);
          RESULT = l;
          Symbol result = parser.getSymbolFactory().newSymbol("term_list", 3, ((Symbol) stack.elementAt(top - 2)), ((Symbol) stack.peek()), RESULT);
          return result;
        }
        // A single term starts a fresh one-element list, which case 22 can later extend.
        case 23: {
          ArrayList<Term> RESULT = null;
          ComplexSymbolFactory.Location exleft = ((ComplexSymbolFactory.ComplexSymbol) stack.peek()).xleft;
          ComplexSymbolFactory.Location exright = ((ComplexSymbolFactory.ComplexSymbol) stack.peek()).xright;
          Term e = (Term) ((Symbol) stack.peek()).value;
          ArrayList<Term> list = new ArrayList<Term>();
          list.add(e);
          RESULT = list;
          Symbol result = parser.getSymbolFactory().newSymbol("term_list", 3, ((Symbol) stack.peek()), ((Symbol) stack.peek()), RESULT);
          return result;
        }
        // The rules sit at top-3 and top-1, with one token between them and one after. The
        // containment pairs them in source order, r1 first.
        case 24: {
          Containment RESULT = null;
          ComplexSymbolFactory.Location r1xleft = ((ComplexSymbolFactory.ComplexSymbol) stack.elementAt(top - 3)).xleft;
          ComplexSymbolFactory.Location r1xright = ((ComplexSymbolFactory.ComplexSymbol) stack.elementAt(top - 3)).xright;
          Rule r1 = (Rule) ((Symbol) stack.elementAt(top - 3)).value;
          ComplexSymbolFactory.Location r2xleft = ((ComplexSymbolFactory.ComplexSymbol) stack.elementAt(top - 1)).xleft;
          ComplexSymbolFactory.Location r2xright = ((ComplexSymbolFactory.ComplexSymbol) stack.elementAt(top - 1)).xright;
          Rule r2 = (Rule) ((Symbol) stack.elementAt(top - 1)).value;
          RESULT = new Containment(r1, r2);
          Symbol result = parser.getSymbolFactory().newSymbol("containment", 13, ((Symbol) stack.elementAt(top - 3)), ((Symbol) stack.peek()), RESULT);
          return result;
        }
        // A rrule passes through as a rule without a name.
        case 25: {
          Rule RESULT = null;
          ComplexSymbolFactory.Location rrulexleft = ((ComplexSymbolFactory.ComplexSymbol) stack.peek()).xleft;
          ComplexSymbolFactory.Location rrulexright = ((ComplexSymbolFactory.ComplexSymbol) stack.peek()).xright;
          Rule rrule = (Rule) ((Symbol) stack.peek()).value;
          RESULT = rrule;
          Symbol result = parser.getSymbolFactory().newSymbol("rule", 10, ((Symbol) stack.peek()), ((Symbol) stack.peek()), RESULT);
          return result;
        }
        // The name token sits at top-2, one token before the rrule. setName mutates the Rule that
        // case 27 produced, so the name lands on that same object.
        case 26: {
          Rule RESULT = null;
          ComplexSymbolFactory.Location namexleft = ((ComplexSymbolFactory.ComplexSymbol) stack.elementAt(top - 2)).xleft;
          ComplexSymbolFactory.Location namexright = ((ComplexSymbolFactory.ComplexSymbol) stack.elementAt(top - 2)).xright;
          String name = (String) ((Symbol) stack.elementAt(top - 2)).value;
          ComplexSymbolFactory.Location rrulexleft = ((ComplexSymbolFactory.ComplexSymbol) stack.peek()).xleft;
          ComplexSymbolFactory.Location rrulexright = ((ComplexSymbolFactory.ComplexSymbol) stack.peek()).xright;
          Rule rrule = (Rule) ((Symbol) stack.peek()).value;
          RESULT = rrule;
          rrule.setName(name);
          Symbol result = parser.getSymbolFactory().newSymbol("rule", 10, ((Symbol) stack.elementAt(top - 2)), ((Symbol) stack.peek()), RESULT);
          return result;
        }
        // Converts any term to a Rule. A Rule passes through unchanged. A zero-arity FTerm such as
        // p becomes an empty Rule named p, and an FTerm with arguments such as p(X) becomes
        // Rule(atom). Any other Term, such as a Variable, throws a RuntimeException, which
        // propagates out of the parse call rather than entering error recovery.
        case 27: {
          Rule RESULT = null;
          ComplexSymbolFactory.Location rulexleft = ((ComplexSymbolFactory.ComplexSymbol) stack.peek()).xleft;
          ComplexSymbolFactory.Location rulexright = ((ComplexSymbolFactory.ComplexSymbol) stack.peek()).xright;
          Term rule = (Term) ((Symbol) stack.peek()).value;
          if (rule instanceof Rule) {
            RESULT = (Rule) rule;
          } else {
            if (rule instanceof FTerm) {
              FTerm atom = (FTerm) rule;
              if (atom.getArity() == 0) {
                RESULT = new Rule();
                RESULT.setName(atom.getSymbol());
              } else {
                RESULT = new Rule(atom);
              }
            } else {
              throw new RuntimeException("Rule Expected");
            }
          }
          Symbol result = parser.getSymbolFactory().newSymbol("rrule", 11, ((Symbol) stack.peek()), ((Symbol) stack.peek()), RESULT);
          return result;
        }
        // A rule list between one opening and one closing token: the value comes from top-1 and
        // the span starts at the opening token.
        case 28: {
          ArrayList<Rule> RESULT = null;
          ComplexSymbolFactory.Location lxleft = ((ComplexSymbolFactory.ComplexSymbol) stack.elementAt(top - 1)).xleft;
          ComplexSymbolFactory.Location lxright = ((ComplexSymbolFactory.ComplexSymbol) stack.elementAt(top - 1)).xright;
          ArrayList<Rule> l = (ArrayList<Rule>) ((Symbol) stack.elementAt(top - 1)).value;
          RESULT = l;
          Symbol result = parser.getSymbolFactory().newSymbol("rule_set", 12, ((Symbol) stack.elementAt(top - 2)), ((Symbol) stack.peek()), RESULT);
          return result;
        }
        // The first rule starts a fresh one-element list.
        case 29: {
          ArrayList<Rule> RESULT = null;
          ComplexSymbolFactory.Location rxleft = ((ComplexSymbolFactory.ComplexSymbol) stack.peek()).xleft;
          ComplexSymbolFactory.Location rxright = ((ComplexSymbolFactory.ComplexSymbol) stack.peek()).xright;
          Rule r = (Rule) ((Symbol) stack.peek()).value;
          ArrayList<Rule> rl = new ArrayList<Rule>();
          rl.add(r);
          RESULT = rl;
          Symbol result = parser.getSymbolFactory().newSymbol("rule_list", 4, ((Symbol) stack.peek()), ((Symbol) stack.peek()), RESULT);
          return result;
        }
        // Appends r2's rules into r1 in place, the same pattern as case 22, so RESULT is r1
        // itself.
        case 30: {
          ArrayList<Rule> RESULT = null;
          ComplexSymbolFactory.Location r1xleft = ((ComplexSymbolFactory.ComplexSymbol) stack.elementAt(top - 2)).xleft;
          ComplexSymbolFactory.Location r1xright = ((ComplexSymbolFactory.ComplexSymbol) stack.elementAt(top - 2)).xright;
          ArrayList<Rule> r1 = (ArrayList<Rule>) ((Symbol) stack.elementAt(top - 2)).value;
          ComplexSymbolFactory.Location r2xleft = ((ComplexSymbolFactory.ComplexSymbol) stack.peek()).xleft;
          ComplexSymbolFactory.Location r2xright = ((ComplexSymbolFactory.ComplexSymbol) stack.peek()).xright;
          ArrayList<Rule> r2 = (ArrayList<Rule>) ((Symbol) stack.peek()).value;
          r1.addAll(r2);
          RESULT = r1;
          Symbol result = parser.getSymbolFactory().newSymbol("rule_list", 4, ((Symbol) stack.elementAt(top - 2)), ((Symbol) stack.peek()), RESULT);
          return result;
        }
        // The head term sits at top-2 and the body list at top. The head is wrapped in a
        // one-element list through ListUtils.asArrayList because QueryRule is built from a list of
        // heads plus the body.
        case 31: {
          ExprAction RESULT = null;
          ComplexSymbolFactory.Location headxleft = ((ComplexSymbolFactory.ComplexSymbol) stack.elementAt(top - 2)).xleft;
          ComplexSymbolFactory.Location headxright = ((ComplexSymbolFactory.ComplexSymbol) stack.elementAt(top - 2)).xright;
          Term head = (Term) ((Symbol) stack.elementAt(top - 2)).value;
          ComplexSymbolFactory.Location bodyxleft = ((ComplexSymbolFactory.ComplexSymbol) stack.peek()).xleft;
          ComplexSymbolFactory.Location bodyxright = ((ComplexSymbolFactory.ComplexSymbol) stack.peek()).xright;
          ArrayList<Term> body = (ArrayList<Term>) ((Symbol) stack.peek()).value;
          RESULT = new QueryRule(ListUtils.asArrayList(head), body);
          Symbol result = parser.getSymbolFactory().newSymbol("rewrite", 14, ((Symbol) stack.elementAt(top - 2)), ((Symbol) stack.peek()), RESULT);
          return result;
        }
        // Action numbers outside 0 to 31 have no production here; the checked Exception stops the
        // parse.
        default:
          throw new Exception("Invalid action number " + actNum + "found in internal parse table");
      }
    }

    /**
     * Entry point that the outer do_action uses; all 32 cases fit in one method, so it forwards
     * directly.
     */
    public final Symbol CUP$Parser$do_action(int actNum, lr_parser lrParser, Stack stack, int top) throws java.lang.Exception {
      return CUP$Parser$do_action_part00000000(actNum, lrParser, stack, top);
    }
  }

  /**
   * Builds a parser over in-memory text. The text is encoded as UTF-8 bytes for the Lexer, and one
   * ComplexSymbolFactory is installed on both lexer and parser, so that tokens and reductions
   * alike carry the xleft and xright locations the actions read.
   */
  public Parser(String text) {
    // The superclass call must come first, so the Lexer is created inline and fetched back
    // afterwards with getScanner.
    super(new Lexer(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8))));
    lexer = (Lexer) getScanner();
    // Chained assignment: the lexer field and the parser's symbolFactory receive the same
    // instance.
    symbolFactory = lexer.symbolFactory = new ComplexSymbolFactory();
  }


  /**
   * Builds a parser over a file's bytes; a FileNotFoundException from opening the stream
   * propagates before any parser state is set.
   */
  public Parser(File file) throws FileNotFoundException {
    // The stream is opened here and handed to the Lexer, which reads from it for the rest of the
    // parse.
    super(new Lexer(new FileInputStream(file)));
    lexer = (Lexer) getScanner();
    // Shares one ComplexSymbolFactory between lexer and parser, as in the String constructor.
    symbolFactory = lexer.symbolFactory = new ComplexSymbolFactory();
  }

}
