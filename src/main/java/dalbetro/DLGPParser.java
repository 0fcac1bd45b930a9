/*
 * Parses DLGP-style text into a DLGPDealer that holds header parameters and a list of Rule
 * objects, using the table-driven LR engine of the CUP runtime. The String and File constructors
 * wrap the input in a DLGPLexer and give lexer and parser one shared ComplexSymbolFactory; scan()
 * then pulls tokens from that scanner. On each reduction the runtime calls do_action, which
 * forwards to the inner action class. Its switch builds values bottom-up: terms into atoms
 * (FTerm), atom lists into facts, rules, constraints and queries (Rule), rule lists into merged
 * sections, and finally the document. The list-building actions append to the list object already
 * on the stack and pass that same object upward.
 */
package dalbetro;

import com.raldevia.utils.collections.ListUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import java_cup.runtime.ComplexSymbolFactory;
import java_cup.runtime.Scanner;
import java_cup.runtime.SymbolFactory;
import java_cup.runtime.lr_parser;

import logic.core.FTerm;
import logic.core.Rule;
import logic.core.Term;
import logic.core.Variable;
import logic.program.DLGPDealer;
import logic.program.DLGPParameter;

/**
 * LR parser whose three tables, start_state, start_production, EOF_sym and error_sym must stay
 * consistent with each other and with the case numbers of the action switch below, because the
 * runtime indexes the tables by state and production and passes the chosen production number
 * straight to do_action.
 */
@SuppressWarnings("all")
public class DLGPParser extends lr_parser {
  /**
   * Reports DLGPsym as the class holding this grammar's symbol constants, for use by the CUP
   * runtime.
   */
  @Override
  public final java.lang.Class getSymbolContainer() {
    return dalbetro.DLGPsym.class;
  }

  /**
   * Default constructor.
   */
  public DLGPParser() {
    // Sets up neither a scanner nor the lexer field; a scanner must be supplied, for example
    // through setScanner, before parse is called, and lexer stays null for the life of this
    // object.
    super();
  }

  /**
   * Constructor which sets the default scanner.
   * @param s The scanner to use.
   */
  public DLGPParser(Scanner s) {
    // Installs the given scanner for scan(), but lexer stays null and no ComplexSymbolFactory is
    // set up here, unlike the String and File constructors; the action code casts stack entries to
    // ComplexSymbol, so the tokens this scanner returns must already be of that type.
    super(s);
  }

  /**
   * Constructor which sets the default scanner and symbol factory.
   * @param s The scanner to use.
   * @param sf The symbol factory to use.
   */
  public DLGPParser(Scanner s, SymbolFactory sf) {
    // Every action reads stack entries as ComplexSymbol and builds its own result through
    // getSymbolFactory(), so the factory passed here needs to be a ComplexSymbolFactory, and the
    // scanner needs to create its tokens with a factory of the same kind.
    super(s, sf);
  }

  /**
   * The production table.
   */
  protected static final short[][] _production_table = 
    unpackFromStrings(new String[] {
    "\000\107\000\002\002\004\000\002\002\004\000\002\045" +
    "\002\000\002\045\004\000\002\044\003\000\002\044\003" +
    "\000\002\044\003\000\002\044\003\000\002\042\004\000" +
    "\002\043\005\000\002\013\003\000\002\013\003\000\002" +
    "\041\004\000\002\041\004\000\002\012\003\000\002\012" +
    "\002\000\002\011\002\000\002\011\005\000\002\006\003" +
    "\000\002\006\003\000\002\037\002\000\002\037\004\000" +
    "\002\026\010\000\002\036\002\000\002\036\004\000\002" +
    "\027\007\000\002\035\002\000\002\035\004\000\002\025" +
    "\007\000\002\040\002\000\002\040\004\000\002\030\005" +
    "\000\002\032\003\000\002\032\004\000\002\024\003\000" +
    "\002\024\003\000\002\024\003\000\002\024\003\000\002" +
    "\031\003\000\002\031\003\000\002\034\003\000\002\034" +
    "\004\000\002\033\004\000\002\033\004\000\002\033\004" +
    "\000\002\033\004\000\002\022\002\000\002\022\003\000" +
    "\002\023\002\000\002\023\005\000\002\021\003\000\002" +
    "\021\005\000\002\017\003\000\002\017\004\000\002\015" +
    "\003\000\002\015\003\000\002\020\005\000\002\016\006" +
    "\000\002\010\003\000\002\007\003\000\002\007\005\000" +
    "\002\014\003\000\002\014\003\000\002\005\003\000\002" +
    "\005\003\000\002\003\003\000\002\004\003\000\002\004" +
    "\003\000\002\004\003\000\002\010\002\000\002\006\002" +
    "" });

  /**
   * Access to the production table.
   */
  @Override
  public short[][] production_table() {return _production_table;}

  /**
   * The action table.
   */
  protected static final short[][] _action_table = 
    unpackFromStrings(new String[] {
    "\000\141\000\046\004\uffff\005\uffff\006\uffff\007\uffff\010" +
    "\uffff\011\uffff\012\uffff\013\uffff\014\uffff\021\uffff\022\uffff" +
    "\024\uffff\025\uffff\026\uffff\027\uffff\030\uffff\031\uffff\032" +
    "\uffff\001\002\000\004\002\143\001\002\000\046\004\026" +
    "\005\013\006\027\007\012\010\031\011\007\012\022\013" +
    "\023\014\ufff2\021\ufff2\022\ufff2\024\ufff2\025\034\026\ufff2" +
    "\027\ufff2\030\ufff2\031\ufff2\032\ufff2\001\002\000\030\002" +
    "\uffdc\014\uffdc\021\uffdc\022\uffdc\024\uffdc\025\uffdc\026\uffdc" +
    "\027\uffdc\030\uffdc\031\uffdc\032\uffdc\001\002\000\034\002" +
    "\uffe7\010\uffe7\011\uffe7\012\uffe7\013\uffe7\014\uffe7\024\uffe7" +
    "\025\uffe7\026\uffe7\027\uffe7\030\uffe7\031\uffe7\032\uffe7\001" +
    "\002\000\030\002\uffdf\014\uffdf\021\uffdf\022\uffdf\024\uffdf" +
    "\025\uffdf\026\uffdf\027\uffdf\030\uffdf\031\uffdf\032\uffdf\001" +
    "\002\000\030\002\uffe1\014\uffe1\021\uffe1\022\uffe1\024\uffe1" +
    "\025\uffe1\026\uffe1\027\uffe1\030\uffe1\031\uffe1\032\uffe1\001" +
    "\002\000\046\004\ufffa\005\ufffa\006\ufffa\007\ufffa\010\ufffa" +
    "\011\ufffa\012\ufffa\013\ufffa\014\ufffa\021\ufffa\022\ufffa\024" +
    "\ufffa\025\ufffa\026\ufffa\027\ufffa\030\ufffa\031\ufffa\032\ufffa" +
    "\001\002\000\004\027\135\001\002\000\030\002\uffdd\014" +
    "\uffdd\021\uffdd\022\uffdd\024\uffdd\025\uffdd\026\uffdd\027\uffdd" +
    "\030\uffdd\031\uffdd\032\uffdd\001\002\000\046\004\ufffd\005" +
    "\ufffd\006\ufffd\007\ufffd\010\ufffd\011\ufffd\012\ufffd\013\ufffd" +
    "\014\ufffd\021\ufffd\022\ufffd\024\ufffd\025\ufffd\026\ufffd\027" +
    "\ufffd\030\ufffd\031\ufffd\032\ufffd\001\002\000\030\002\uffde" +
    "\014\uffde\021\uffde\022\uffde\024\uffde\025\uffde\026\uffde\027" +
    "\uffde\030\uffde\031\uffde\032\uffde\001\002\000\014\002\uffd9" +
    "\010\uffd9\011\uffd9\012\uffd9\013\uffd9\001\002\000\030\002" +
    "\uffdb\014\ufff2\021\ufff2\022\ufff2\024\ufff2\025\034\026\ufff2" +
    "\027\ufff2\030\ufff2\031\ufff2\032\ufff2\001\002\000\004\002" +
    "\001\001\002\000\020\002\uffed\010\uffed\011\uffed\012\uffed" +
    "\013\uffed\021\uffed\025\uffed\001\002\000\020\002\uffea\010" +
    "\uffea\011\uffea\012\uffea\013\uffea\022\uffea\025\uffea\001\002" +
    "\000\024\014\uffbb\021\106\022\107\024\056\026\044\027" +
    "\043\030\041\031\051\032\045\001\002\000\046\004\ufffb" +
    "\005\ufffb\006\ufffb\007\ufffb\010\ufffb\011\ufffb\012\ufffb\013" +
    "\ufffb\014\ufffb\021\ufffb\022\ufffb\024\ufffb\025\ufffb\026\ufffb" +
    "\027\ufffb\030\ufffb\031\ufffb\032\ufffb\001\002\000\004\026" +
    "\104\001\002\000\006\026\102\031\103\001\002\000\046" +
    "\004\ufffc\005\ufffc\006\ufffc\007\ufffc\010\ufffc\011\ufffc\012" +
    "\ufffc\013\ufffc\014\ufffc\021\ufffc\022\ufffc\024\ufffc\025\ufffc" +
    "\026\ufffc\027\ufffc\030\ufffc\031\ufffc\032\ufffc\001\002\000" +
    "\034\002\uffe4\010\uffe4\011\uffe4\012\uffe4\013\uffe4\014\uffe4" +
    "\024\uffe4\025\uffe4\026\uffe4\027\uffe4\030\uffe4\031\uffe4\032" +
    "\uffe4\001\002\000\046\004\ufffe\005\ufffe\006\ufffe\007\ufffe" +
    "\010\ufffe\011\ufffe\012\ufffe\013\ufffe\014\ufffe\021\ufffe\022" +
    "\ufffe\024\ufffe\025\ufffe\026\ufffe\027\ufffe\030\ufffe\031\ufffe" +
    "\032\ufffe\001\002\000\014\002\uffda\010\031\011\007\012" +
    "\022\013\023\001\002\000\024\014\ufff3\021\ufff3\022\ufff3" +
    "\024\ufff3\026\ufff3\027\ufff3\030\ufff3\031\ufff3\032\ufff3\001" +
    "\002\000\014\002\uffd8\010\uffd8\011\uffd8\012\uffd8\013\uffd8" +
    "\001\002\000\034\002\uffd7\010\uffd7\011\uffd7\012\uffd7\013" +
    "\uffd7\014\ufff2\024\ufff2\025\034\026\ufff2\027\ufff2\030\ufff2" +
    "\031\ufff2\032\ufff2\001\002\000\020\014\uffbb\024\056\026" +
    "\044\027\043\030\041\031\051\032\045\001\002\000\034" +
    "\002\uffe3\010\uffe3\011\uffe3\012\uffe3\013\uffe3\014\uffe3\024" +
    "\uffe3\025\uffe3\026\uffe3\027\uffe3\030\uffe3\031\uffe3\032\uffe3" +
    "\001\002\000\016\014\ufff7\015\ufff7\016\ufff7\017\ufff7\020" +
    "\ufff7\023\ufff7\001\002\000\004\014\uffc1\001\002\000\016" +
    "\014\ufff6\015\ufff6\016\ufff6\017\ufff6\020\ufff6\023\ufff6\001" +
    "\002\000\006\014\uffef\023\uffbe\001\002\000\014\015\uffc0" +
    "\016\uffc0\017\uffc0\020\uffc0\023\uffc0\001\002\000\004\023" +
    "\100\001\002\000\014\015\uffc3\016\uffc3\017\uffc3\020\uffc3" +
    "\023\uffc3\001\002\000\006\016\075\017\076\001\002\000" +
    "\006\014\uffc2\023\uffbf\001\002\000\006\014\uffee\023\uffbd" +
    "\001\002\000\010\016\uffcd\017\uffcd\020\uffcd\001\002\000" +
    "\014\015\uffc4\016\uffc4\017\uffc4\020\uffc4\023\uffc4\001\002" +
    "\000\010\016\uffca\017\uffca\020\uffca\001\002\000\016\014" +
    "\uffbb\026\044\027\043\030\041\031\051\032\045\001\002" +
    "\000\010\016\uffcf\017\uffcf\020\uffcf\001\002\000\004\014" +
    "\062\001\002\000\010\016\uffcb\017\uffcb\020\uffcb\001\002" +
    "\000\016\015\uffbc\026\064\027\043\030\041\031\066\032" +
    "\045\001\002\000\004\015\073\001\002\000\012\015\uffbe" +
    "\016\uffbe\017\uffbe\020\uffbe\001\002\000\006\015\uffc6\016" +
    "\uffc6\001\002\000\012\015\uffbf\016\uffbf\017\uffbf\020\uffbf" +
    "\001\002\000\012\015\uffbd\016\uffbd\017\uffbd\020\uffbd\001" +
    "\002\000\006\015\uffc7\016\071\001\002\000\014\026\064" +
    "\027\043\030\041\031\066\032\045\001\002\000\006\015" +
    "\uffc5\016\uffc5\001\002\000\010\016\uffc8\017\uffc8\020\uffc8" +
    "\001\002\000\010\016\uffcc\017\uffcc\020\uffcc\001\002\000" +
    "\020\014\uffbb\024\056\026\044\027\043\030\041\031\051" +
    "\032\045\001\002\000\040\002\uffe2\010\uffe2\011\uffe2\012" +
    "\uffe2\013\uffe2\014\uffe2\021\uffe2\022\uffe2\024\uffe2\025\uffe2" +
    "\026\uffe2\027\uffe2\030\uffe2\031\uffe2\032\uffe2\001\002\000" +
    "\010\016\uffce\017\uffce\020\uffce\001\002\000\014\026\064" +
    "\027\043\030\041\031\066\032\045\001\002\000\010\016" +
    "\uffc9\017\uffc9\020\uffc9\001\002\000\046\004\ufff4\005\ufff4" +
    "\006\ufff4\007\ufff4\010\ufff4\011\ufff4\012\ufff4\013\ufff4\014" +
    "\ufff4\021\ufff4\022\ufff4\024\ufff4\025\ufff4\026\ufff4\027\ufff4" +
    "\030\ufff4\031\ufff4\032\ufff4\001\002\000\046\004\ufff5\005" +
    "\ufff5\006\ufff5\007\ufff5\010\ufff5\011\ufff5\012\ufff5\013\ufff5" +
    "\014\ufff5\021\ufff5\022\ufff5\024\ufff5\025\ufff5\026\ufff5\027" +
    "\ufff5\030\ufff5\031\ufff5\032\ufff5\001\002\000\046\004\ufff9" +
    "\005\ufff9\006\ufff9\007\ufff9\010\ufff9\011\ufff9\012\ufff9\013" +
    "\ufff9\014\ufff9\021\ufff9\022\ufff9\024\ufff9\025\ufff9\026\ufff9" +
    "\027\ufff9\030\ufff9\031\ufff9\032\ufff9\001\002\000\010\016" +
    "\075\017\076\020\123\001\002\000\006\014\114\020\ufff1" +
    "\001\002\000\004\020\110\001\002\000\020\014\uffbb\024" +
    "\056\026\044\027\043\030\041\031\051\032\045\001\002" +
    "\000\006\016\075\017\112\001\002\000\040\002\uffe8\010" +
    "\uffe8\011\uffe8\012\uffe8\013\uffe8\014\uffe8\021\uffe8\022\uffe8" +
    "\024\uffe8\025\uffe8\026\uffe8\027\uffe8\030\uffe8\031\uffe8\032" +
    "\uffe8\001\002\000\004\020\117\001\002\000\016\015\uffbc" +
    "\026\064\027\043\030\041\031\066\032\045\001\002\000" +
    "\004\015\116\001\002\000\004\020\ufff0\001\002\000\022" +
    "\014\uffbb\017\uffd3\024\056\026\044\027\043\030\041\031" +
    "\051\032\045\001\002\000\004\017\122\001\002\000\006" +
    "\016\075\017\uffd2\001\002\000\040\002\uffeb\010\uffeb\011" +
    "\uffeb\012\uffeb\013\uffeb\014\uffeb\021\uffeb\022\uffeb\024\uffeb" +
    "\025\uffeb\026\uffeb\027\uffeb\030\uffeb\031\uffeb\032\uffeb\001" +
    "\002\000\020\014\uffbb\024\056\026\044\027\043\030\041" +
    "\031\051\032\045\001\002\000\006\016\075\017\125\001" +
    "\002\000\040\002\uffe5\010\uffe5\011\uffe5\012\uffe5\013\uffe5" +
    "\014\uffe5\021\uffe5\022\uffe5\024\uffe5\025\uffe5\026\uffe5\027" +
    "\uffe5\030\uffe5\031\uffe5\032\uffe5\001\002\000\020\002\uffd4" +
    "\010\uffd4\011\uffd4\012\uffd4\013\uffd4\022\ufff2\025\034\001" +
    "\002\000\004\022\107\001\002\000\020\002\uffe9\010\uffe9" +
    "\011\uffe9\012\uffe9\013\uffe9\022\uffe9\025\uffe9\001\002\000" +
    "\020\002\uffd5\010\uffd5\011\uffd5\012\uffd5\013\uffd5\021\ufff2" +
    "\025\034\001\002\000\004\021\106\001\002\000\020\002" +
    "\uffec\010\uffec\011\uffec\012\uffec\013\uffec\021\uffec\025\uffec" +
    "\001\002\000\030\002\uffe0\014\uffe0\021\uffe0\022\uffe0\024" +
    "\uffe0\025\uffe0\026\uffe0\027\uffe0\030\uffe0\031\uffe0\032\uffe0" +
    "\001\002\000\004\026\136\001\002\000\046\004\ufff8\005" +
    "\ufff8\006\ufff8\007\ufff8\010\ufff8\011\ufff8\012\ufff8\013\ufff8" +
    "\014\ufff8\021\ufff8\022\ufff8\024\ufff8\025\ufff8\026\ufff8\027" +
    "\ufff8\030\ufff8\031\ufff8\032\ufff8\001\002\000\034\002\uffd6" +
    "\010\uffd6\011\uffd6\012\uffd6\013\uffd6\014\ufff2\024\ufff2\025" +
    "\034\026\ufff2\027\ufff2\030\ufff2\031\ufff2\032\ufff2\001\002" +
    "\000\020\014\uffbb\024\056\026\044\027\043\030\041\031" +
    "\051\032\045\001\002\000\034\002\uffe6\010\uffe6\011\uffe6" +
    "\012\uffe6\013\uffe6\014\uffe6\024\uffe6\025\uffe6\026\uffe6\027" +
    "\uffe6\030\uffe6\031\uffe6\032\uffe6\001\002\000\006\016\075" +
    "\020\123\001\002\000\004\002\000\001\002" });

  /**
   * Access to the action table.
   */
  @Override
  public short[][] action_table() {return _action_table;}

  /**
   * The reduce_goto table.
   */
  protected static final short[][] _reduce_table = 
    unpackFromStrings(new String[] {
    "\000\141\000\006\002\003\045\004\001\001\000\002\001" +
    "\001\000\036\012\023\024\010\025\015\026\013\027\005" +
    "\030\007\031\020\032\017\033\016\034\032\041\024\042" +
    "\014\043\027\044\031\001\001\000\002\001\001\000\004" +
    "\035\136\001\001\000\002\001\001\000\002\001\001\000" +
    "\002\001\001\000\002\001\001\000\002\001\001\000\002" +
    "\001\001\000\002\001\001\000\002\001\001\000\016\012" +
    "\023\024\133\025\015\026\013\027\005\030\007\001\001" +
    "\000\002\001\001\000\004\037\130\001\001\000\004\036" +
    "\125\001\001\000\030\003\046\004\053\005\057\006\041" +
    "\013\051\014\045\015\052\016\060\017\056\020\054\021" +
    "\104\001\001\000\002\001\001\000\002\001\001\000\002" +
    "\001\001\000\002\001\001\000\004\040\035\001\001\000" +
    "\002\001\001\000\004\033\034\001\001\000\002\001\001" +
    "\000\002\001\001\000\006\012\036\030\037\001\001\000" +
    "\030\003\046\004\053\005\057\006\041\013\051\014\045" +
    "\015\052\016\060\017\056\020\054\021\047\001\001\000" +
    "\002\001\001\000\002\001\001\000\002\001\001\000\002" +
    "\001\001\000\002\001\001\000\002\001\001\000\002\001" +
    "\001\000\002\001\001\000\002\001\001\000\002\001\001" +
    "\000\002\001\001\000\002\001\001\000\002\001\001\000" +
    "\002\001\001\000\024\003\046\004\053\005\057\006\041" +
    "\013\051\014\045\015\073\016\060\020\054\001\001\000" +
    "\002\001\001\000\002\001\001\000\002\001\001\000\016" +
    "\003\046\004\053\007\067\010\062\013\066\014\064\001" +
    "\001\000\002\001\001\000\002\001\001\000\002\001\001" +
    "\000\002\001\001\000\002\001\001\000\002\001\001\000" +
    "\012\003\046\004\053\013\066\014\071\001\001\000\002" +
    "\001\001\000\002\001\001\000\002\001\001\000\026\003" +
    "\046\004\053\005\057\006\041\013\051\014\045\015\052" +
    "\016\060\017\076\020\054\001\001\000\002\001\001\000" +
    "\002\001\001\000\012\003\046\004\053\013\066\014\100" +
    "\001\001\000\002\001\001\000\002\001\001\000\002\001" +
    "\001\000\002\001\001\000\002\001\001\000\004\011\112" +
    "\001\001\000\002\001\001\000\030\003\046\004\053\005" +
    "\057\006\041\013\051\014\045\015\052\016\060\017\056" +
    "\020\054\021\110\001\001\000\002\001\001\000\002\001" +
    "\001\000\002\001\001\000\016\003\046\004\053\007\067" +
    "\010\114\013\066\014\064\001\001\000\002\001\001\000" +
    "\002\001\001\000\032\003\046\004\053\005\057\006\041" +
    "\013\051\014\045\015\052\016\060\017\056\020\054\021" +
    "\120\022\117\001\001\000\002\001\001\000\002\001\001" +
    "\000\002\001\001\000\030\003\046\004\053\005\057\006" +
    "\041\013\051\014\045\015\052\016\060\017\056\020\054" +
    "\021\123\001\001\000\002\001\001\000\002\001\001\000" +
    "\006\012\126\027\127\001\001\000\002\001\001\000\002" +
    "\001\001\000\006\012\131\026\132\001\001\000\002\001" +
    "\001\000\002\001\001\000\002\001\001\000\002\001\001" +
    "\000\002\001\001\000\006\012\137\025\140\001\001\000" +
    "\030\003\046\004\053\005\057\006\041\013\051\014\045" +
    "\015\052\016\060\017\056\020\054\021\141\001\001\000" +
    "\002\001\001\000\002\001\001\000\002\001\001" });

  /**
   * Access to reduce_goto table.
   */
  @Override
  public short[][] reduce_table() {return _reduce_table;}

  /**
   * Instance of action encapsulation class.
   */
  protected CUP$DLGPParser$actions action_obj;

  /**
   * Action encapsulation object initializer.
   */
  @Override
  protected void init_actions() {
    // The runtime calls this before parsing starts; until it runs, action_obj is null and the
    // first reduction routed through do_action cannot reach any action code.
    action_obj = new CUP$DLGPParser$actions(this);
  }

  /**
   * Invoke a user supplied parse action.
   */
  @Override
  public java_cup.runtime.Symbol do_action(
    int act_num, lr_parser parser,
    java.util.Stack stack, int top)
    throws java.lang.Exception {
    // act_num is the number of the production being reduced and top is the stack index of its
    // rightmost symbol; the delegate reads the right-hand values at offsets below top and returns
    // the new left-hand symbol, which the runtime pushes after removing the right-hand entries.
    return action_obj.CUP$DLGPParser$do_action(act_num, parser, stack, top);
  }

  /**
   * Indicates start state.
   */
  @Override
  public int start_state() {return 0;}

  /**
   * Indicates start production.
   */
  @Override
  public int start_production() {return 1;}

  /**
   * <code>EOF</code> Symbol index.
   */
  @Override
  public int EOF_sym() {return 0;}

  /**
   * <code>error</code> Symbol index.
   */
  @Override
  public int error_sym() {return 1;}

  /**
   * User initialization code.
   */
  @Override
  public void user_init() throws java.lang.Exception {}

  /**
   * Holds the DLGPLexer made by the String or File constructor, typed concretely so its
   * symbolFactory field can be assigned; it stays null after the other constructors, and scan()
   * does not depend on it.
   */
  DLGPLexer lexer;

  /**
   * Scan to get the next Symbol.
   */
  @Override
  public java_cup.runtime.Symbol scan() throws java.lang.Exception {
    // Reads from whichever scanner the constructor installed through the runtime, not from the
    // lexer field, so token reading also works when the parser was built with an arbitrary
    // Scanner.
    return getScanner().next_token();
  }

  /** 
   * Constructor.
   * Creates a Lexer object.
   * 
   * @param text the text to parse/evaluate
   */ 
  public DLGPParser(String text) {
    // Encodes the text as UTF-8 bytes and feeds them to the lexer through an in-memory stream, so
    // the lexer always sees UTF-8 whatever the platform default charset is; a null text throws
    // NullPointerException at getBytes, before any parser state exists.
    super(new DLGPLexer(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8))));
    // The new lexer is only reachable through getScanner() once super() has returned, so the cast
    // recovers the DLGPLexer just created in order to reach its symbolFactory field.
    lexer = (DLGPLexer)getScanner();
    // The chained assignment gives lexer and parser the same ComplexSymbolFactory instance, so
    // every token and every nonterminal on the stack is a ComplexSymbol carrying xleft and xright,
    // which the casts in each action rely on; it runs before any parse call, so even the first
    // token is made by this factory.
    this.symbolFactory = lexer.symbolFactory = new ComplexSymbolFactory();
  }

  /** 
   * Constructor.
   * Creates a Lexer object.
   * 
   * @param file the file to read from
   * @throws FileNotFoundException if the file cannot be opened
   */
  
  public DLGPParser(File file) throws FileNotFoundException  {
    // Opens the file as a raw byte stream for the lexer; a missing file, a directory or an
    // unreadable path throws FileNotFoundException from here, before any parser state is set up.
    super(new DLGPLexer(new FileInputStream(file)));
    // Same cast as in the String constructor: it recovers the concrete lexer from the runtime so
    // its factory can be replaced.
    lexer = (DLGPLexer)getScanner();
    // Shares one ComplexSymbolFactory between lexer and parser exactly as the String constructor
    // does; this must happen before parse so that all stack entries are ComplexSymbol instances.
    this.symbolFactory = lexer.symbolFactory = new ComplexSymbolFactory();

  }

  /** Cup generated class to encapsulate user supplied action code.*/
  @SuppressWarnings({"unused","rawtypes"})
  class CUP$DLGPParser$actions {
    // Back-reference to the owning parser, used only to reach getSymbolFactory() when each action
    // builds its left-hand symbol.
    private final DLGPParser parser;
    CUP$DLGPParser$actions(DLGPParser parser){
      this.parser = parser;
    }

    /**
     * Method with the actual generated action code.
     */
    public final java_cup.runtime.Symbol CUP$DLGPParser$do_action_part00000000(
      int act_num,
      lr_parser pParser,
      java.util.Stack pStack,
      int pTop)
      throws java.lang.Exception {
      /* Symbol object for return from actions */
      java_cup.runtime.Symbol result;

      // Each case handles one production with n right-hand symbols: the leftmost sits at
      // pTop-(n-1) and the rightmost at pTop, which is the same entry peek() returns. A case only
      // reads these entries and returns a new symbol spanning leftmost to rightmost; productions
      // with no right-hand symbols use peek() for both ends, so their span sits at the current
      // top. Entries whose value is not read, such as punctuation tokens, serve at most as span
      // ends.
      switch (act_num) {
      /*. . . . . . . . . . . . . . . . . . . .*/
      case 0: // document
        {
          // Two right-hand symbols: the header parameter list sits one below the top and the rule
          // list produced by body is on top.
          DLGPDealer RESULT =null;
        ComplexSymbolFactory.Location lxleft = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.elementAt(pTop-1)).xleft;
        ComplexSymbolFactory.Location lxright = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.elementAt(pTop-1)).xright;
        ArrayList<DLGPParameter> l = (ArrayList<DLGPParameter>)((java_cup.runtime.Symbol) pStack.elementAt(pTop-1)).value;
        ComplexSymbolFactory.Location bxleft = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xleft;
        ComplexSymbolFactory.Location bxright = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xright;
        ArrayList<Rule> b = (ArrayList<Rule>)((java_cup.runtime.Symbol) pStack.peek()).value;

          // A fresh dealer per parse, so two documents parsed with separate parser instances never
          // share configuration or rules.
          DLGPDealer d = new DLGPDealer();
                         // Parameters are applied in the order their headers appeared, because
                         // headerlist appends left to right; each parameter changes the dealer
                         // through its own setParameter, and with no headers the loop does nothing
                         // and only the rules are set.
                         for(DLGPParameter p : l)
                             p.setParameter(d);
                         // The rule list is handed over after all header parameters have been
                         // applied; it is the same list object accumulated on the stack by the
                         // section and statement actions.
                         d.setRules(b);
                         RESULT= d;

          // The document symbol spans from the header list to the rule list; $START reads its
          // value as start_val in the next reduction.
          result = parser.getSymbolFactory().newSymbol("document",0, ((java_cup.runtime.Symbol)pStack.elementAt(pTop-1)), ((java_cup.runtime.Symbol)pStack.peek()), RESULT);
        }
          return result;

      /*. . . . . . . . . . . . . . . . . . . .*/
      case 1: // $START
        {
          // Accepting production: the document value sits one below the top, and the topmost
          // entry, the symbol that follows the document, carries no value used here.
          Object RESULT =null;
        ComplexSymbolFactory.Location start_valxleft = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.elementAt(pTop-1)).xleft;
        ComplexSymbolFactory.Location start_valxright = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.elementAt(pTop-1)).xright;
        DLGPDealer start_val = (DLGPDealer)((java_cup.runtime.Symbol) pStack.elementAt(pTop-1)).value;
        // The DLGPDealer passes through unchanged as the value of $START.
        RESULT = start_val;
          result = parser.getSymbolFactory().newSymbol("$START",0, ((java_cup.runtime.Symbol)pStack.elementAt(pTop-1)), ((java_cup.runtime.Symbol)pStack.peek()), RESULT);
        }
        /* Pause the Parser */  
        pParser.done_parsing();
          // done_parsing() just above stops the runtime's parse loop, so this symbol, whose value
          // is the DLGPDealer, is the one parse hands back to the caller.
          return result;

      /*. . . . . . . . . . . . . . . . . . . .*/
      case 2: // headerlist
        {
          ArrayList<DLGPParameter> RESULT =null;
		 // An empty header list is created at the start of the document so that each later header
		 // (case 3) can be appended to this one object; with no headers at all, document receives
		 // this empty list and its loop is skipped.
		 RESULT = new ArrayList<DLGPParameter>(); 
          result = parser.getSymbolFactory().newSymbol("headerlist",35, ((java_cup.runtime.Symbol)pStack.peek()), ((java_cup.runtime.Symbol)pStack.peek()), RESULT);
        }
          return result;

      /*. . . . . . . . . . . . . . . . . . . .*/
      case 3: // headerlist
        {
          ArrayList<DLGPParameter> RESULT =null;
        ComplexSymbolFactory.Location lxleft = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.elementAt(pTop-1)).xleft;
        ComplexSymbolFactory.Location lxright = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.elementAt(pTop-1)).xright;
        ArrayList<DLGPParameter> l = (ArrayList<DLGPParameter>)((java_cup.runtime.Symbol) pStack.elementAt(pTop-1)).value;
        ComplexSymbolFactory.Location hxleft = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xleft;
        ComplexSymbolFactory.Location hxright = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xright;
        DLGPParameter h = (DLGPParameter)((java_cup.runtime.Symbol) pStack.peek()).value;

          // Appends in place and passes the same list upward, so a single list grows as headers
          // are read: after headers h1, h2 and h3 the value is [h1, h2, h3] in input order, and no
          // copy is ever made.
          l.add(h);
          RESULT= l;
          result = parser.getSymbolFactory().newSymbol("headerlist",35, ((java_cup.runtime.Symbol)pStack.elementAt(pTop-1)), ((java_cup.runtime.Symbol)pStack.peek()), RESULT);
        }
          return result;

      /*. . . . . . . . . . . . . . . . . . . .*/
      case 4: // header
        {
          // Header alternatives 4, 5 and 6 each reduce one right-hand symbol whose value is
          // already a DLGPParameter, such as those built by base, prefix and top, and forward it
          // without change.
          DLGPParameter RESULT =null;
        ComplexSymbolFactory.Location axleft = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xleft;
        ComplexSymbolFactory.Location axright = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xright;
        DLGPParameter a = (DLGPParameter)((java_cup.runtime.Symbol) pStack.peek()).value;

          RESULT= a;
          result = parser.getSymbolFactory().newSymbol("header",34, ((java_cup.runtime.Symbol)pStack.peek()), ((java_cup.runtime.Symbol)pStack.peek()), RESULT);
        }
          return result;

      /*. . . . . . . . . . . . . . . . . . . .*/
      case 5: // header
        {
          // Same pass-through as case 4; only the production number differs, so the value handed
          // to headerlist is the DLGPParameter built below it.
          DLGPParameter RESULT =null;
        ComplexSymbolFactory.Location axleft = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xleft;
        ComplexSymbolFactory.Location axright = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xright;
        DLGPParameter a = (DLGPParameter)((java_cup.runtime.Symbol) pStack.peek()).value;

          RESULT= a;
          result = parser.getSymbolFactory().newSymbol("header",34, ((java_cup.runtime.Symbol)pStack.peek()), ((java_cup.runtime.Symbol)pStack.peek()), RESULT);
        }
          return result;

      /*. . . . . . . . . . . . . . . . . . . .*/
      case 6: // header
        {
          // Same pass-through again; the DLGPParameter is not inspected or wrapped here, so
          // whatever subtype was built below reaches the dealer as is.
          DLGPParameter RESULT =null;
        ComplexSymbolFactory.Location axleft = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xleft;
        ComplexSymbolFactory.Location axright = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xright;
        DLGPParameter a = (DLGPParameter)((java_cup.runtime.Symbol) pStack.peek()).value;

          RESULT= a;
          result = parser.getSymbolFactory().newSymbol("header",34, ((java_cup.runtime.Symbol)pStack.peek()), ((java_cup.runtime.Symbol)pStack.peek()), RESULT);
        }
          return result;

      /*. . . . . . . . . . . . . . . . . . . .*/
      case 7: // header
        {
          DLGPParameter RESULT =null;
		 // This header form reads no value from the stack; its presence alone produces a new
		 // UNAParameter, so repeating it adds one more such parameter to the header list each
		 // time.
		 RESULT = new DLGPParameter.UNAParameter();
          result = parser.getSymbolFactory().newSymbol("header",34, ((java_cup.runtime.Symbol)pStack.peek()), ((java_cup.runtime.Symbol)pStack.peek()), RESULT);
        }
          return result;

      /*. . . . . . . . . . . . . . . . . . . .*/
      case 8: // base
        {
          DLGPParameter RESULT =null;
        ComplexSymbolFactory.Location rxleft = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xleft;
        ComplexSymbolFactory.Location rxright = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xright;
        String r = (String)((java_cup.runtime.Symbol) pStack.peek()).value;

          // Two right-hand symbols: only the top value, a string, is used, and it becomes the
          // reference stored in a BaseParameter; the entry below only marks where the span starts.
          RESULT=new DLGPParameter.BaseParameter(r);
          result = parser.getSymbolFactory().newSymbol("base",32, ((java_cup.runtime.Symbol)pStack.elementAt(pTop-1)), ((java_cup.runtime.Symbol)pStack.peek()), RESULT);
        }
          return result;

      /*. . . . . . . . . . . . . . . . . . . .*/
      case 9: // prefix
        {
          DLGPParameter RESULT =null;
        ComplexSymbolFactory.Location nxleft = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.elementAt(pTop-1)).xleft;
        ComplexSymbolFactory.Location nxright = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.elementAt(pTop-1)).xright;
        String n = (String)((java_cup.runtime.Symbol) pStack.elementAt(pTop-1)).value;
        ComplexSymbolFactory.Location rxleft = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xleft;
        ComplexSymbolFactory.Location rxright = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xright;
        String r = (String)((java_cup.runtime.Symbol) pStack.peek()).value;

          // Three right-hand symbols: the prefix name is one below the top and the reference is on
          // top, passed to PrefixParameter in that order; the leftmost entry at pTop-2 only marks
          // the start of the span.
          RESULT=new DLGPParameter.PrefixParameter(n,r);
          result = parser.getSymbolFactory().newSymbol("prefix",33, ((java_cup.runtime.Symbol)pStack.elementAt(pTop-2)), ((java_cup.runtime.Symbol)pStack.peek()), RESULT);
        }
          return result;

      /*. . . . . . . . . . . . . . . . . . . .*/
      case 10: // prefixedname
        {
          String RESULT =null;
        ComplexSymbolFactory.Location rxleft = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xleft;
        ComplexSymbolFactory.Location rxright = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xright;
        String r = (String)((java_cup.runtime.Symbol) pStack.peek()).value;

          // Forwards the string of the single right-hand symbol unchanged; no prefix expansion
          // happens in this action.
          RESULT = r;
          result = parser.getSymbolFactory().newSymbol("prefixedname",9, ((java_cup.runtime.Symbol)pStack.peek()), ((java_cup.runtime.Symbol)pStack.peek()), RESULT);
        }
          return result;

      /*. . . . . . . . . . . . . . . . . . . .*/
      case 11: // prefixedname
        {
          String RESULT =null;
        ComplexSymbolFactory.Location rxleft = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xleft;
        ComplexSymbolFactory.Location rxright = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xright;
        String r = (String)((java_cup.runtime.Symbol) pStack.peek()).value;

         // The second prefixedname alternative behaves like case 10, forwarding its one string
         // value untouched.
         RESULT =r;
          result = parser.getSymbolFactory().newSymbol("prefixedname",9, ((java_cup.runtime.Symbol)pStack.peek()), ((java_cup.runtime.Symbol)pStack.peek()), RESULT);
        }
          return result;

      /*. . . . . . . . . . . . . . . . . . . .*/
      case 12: // top
        {
          DLGPParameter RESULT =null;
        ComplexSymbolFactory.Location lxleft = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xleft;
        ComplexSymbolFactory.Location lxright = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xright;
        String l = (String)((java_cup.runtime.Symbol) pStack.peek()).value;

          // Two right-hand symbols with the string on top; it is stored as is in a TopParameter.
          RESULT=new DLGPParameter.TopParameter(l);
          result = parser.getSymbolFactory().newSymbol("top",31, ((java_cup.runtime.Symbol)pStack.elementAt(pTop-1)), ((java_cup.runtime.Symbol)pStack.peek()), RESULT);
        }
          return result;

      /*. . . . . . . . . . . . . . . . . . . .*/
      case 13: // top
        {
          DLGPParameter RESULT =null;
        ComplexSymbolFactory.Location refxleft = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xleft;
        ComplexSymbolFactory.Location refxright = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xright;
        String ref = (String)((java_cup.runtime.Symbol) pStack.peek()).value;

          // Second top alternative, built the same way as case 12 from the string on top; both
          // alternatives therefore yield the same parameter type.
          RESULT=new DLGPParameter.TopParameter(ref);
          result = parser.getSymbolFactory().newSymbol("top",31, ((java_cup.runtime.Symbol)pStack.elementAt(pTop-1)), ((java_cup.runtime.Symbol)pStack.peek()), RESULT);
        }
          return result;

      /*. . . . . . . . . . . . . . . . . . . .*/
      case 14: // rulelabel
        {
          String RESULT =null;
        ComplexSymbolFactory.Location rxleft = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xleft;
        ComplexSymbolFactory.Location rxright = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xright;
        String r = (String)((java_cup.runtime.Symbol) pStack.peek()).value;

          // Forwards the label string; this value ends up as the argument of new Rule in the fact,
          // rule, constraint and query actions.
          RESULT=r;
          result = parser.getSymbolFactory().newSymbol("rulelabel",8, ((java_cup.runtime.Symbol)pStack.peek()), ((java_cup.runtime.Symbol)pStack.peek()), RESULT);
        }
          return result;

      /*. . . . . . . . . . . . . . . . . . . .*/
      case 15: // rulelabel
        {
          // Label-less alternative: no value is read and RESULT stays null, so every Rule built
          // from this label receives null as its label.
          String RESULT =null;

          result = parser.getSymbolFactory().newSymbol("rulelabel",8, ((java_cup.runtime.Symbol)pStack.peek()), ((java_cup.runtime.Symbol)pStack.peek()), RESULT);
        }
          return result;

      /*. . . . . . . . . . . . . . . . . . . .*/
      case 16: // optionalargs
        {
          ArrayList<Term> RESULT =null;
		 // An absent argument list becomes an empty list rather than null, so the query action
		 // (case 22) always has a list to put into its head FTerm.
		 RESULT = new ArrayList<Term>(); 
          result = parser.getSymbolFactory().newSymbol("optionalargs",7, ((java_cup.runtime.Symbol)pStack.peek()), ((java_cup.runtime.Symbol)pStack.peek()), RESULT);
        }
          return result;

      /*. . . . . . . . . . . . . . . . . . . .*/
      case 17: // optionalargs
        {
          ArrayList<Term> RESULT =null;
        ComplexSymbolFactory.Location tlxleft = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.elementAt(pTop-1)).xleft;
        ComplexSymbolFactory.Location tlxright = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.elementAt(pTop-1)).xright;
        ArrayList<Term> tl = (ArrayList<Term>)((java_cup.runtime.Symbol) pStack.elementAt(pTop-1)).value;

          // Three right-hand symbols with the term list in the middle at pTop-1; the entries on
          // either side carry no value used here and only mark the span.
          RESULT= tl;
          result = parser.getSymbolFactory().newSymbol("optionalargs",7, ((java_cup.runtime.Symbol)pStack.elementAt(pTop-2)), ((java_cup.runtime.Symbol)pStack.peek()), RESULT);
        }
          return result;

      /*. . . . . . . . . . . . . . . . . . . .*/
      case 18: // iriref
        {
          String RESULT =null;
        ComplexSymbolFactory.Location rxleft = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xleft;
        ComplexSymbolFactory.Location rxright = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xright;
        String r = (String)((java_cup.runtime.Symbol) pStack.peek()).value;

          // Forwards the single string value unchanged as the iriref result.
          RESULT=r;
          result = parser.getSymbolFactory().newSymbol("iriref",4, ((java_cup.runtime.Symbol)pStack.peek()), ((java_cup.runtime.Symbol)pStack.peek()), RESULT);
        }
          return result;

      /*. . . . . . . . . . . . . . . . . . . .*/
      case 19: // iriref
        {
          String RESULT =null;
        ComplexSymbolFactory.Location rxleft = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xleft;
        ComplexSymbolFactory.Location rxright = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xright;
        String r = (String)((java_cup.runtime.Symbol) pStack.peek()).value;

          // Second iriref alternative, also forwarding its one string value; together with case 70
          // this gives three ways to produce an iriref string.
          RESULT=r;
          result = parser.getSymbolFactory().newSymbol("iriref",4, ((java_cup.runtime.Symbol)pStack.peek()), ((java_cup.runtime.Symbol)pStack.peek()), RESULT);
        }
          return result;

      /*. . . . . . . . . . . . . . . . . . . .*/
      case 20: // querylist
        {
          ArrayList<Rule> RESULT =null;
		 // Empty query list created at the start of the sequence so case 21 can append to it in
		 // place.
		 RESULT = new ArrayList<Rule>(); 
          result = parser.getSymbolFactory().newSymbol("querylist",29, ((java_cup.runtime.Symbol)pStack.peek()), ((java_cup.runtime.Symbol)pStack.peek()), RESULT);
        }
          return result;

      /*. . . . . . . . . . . . . . . . . . . .*/
      case 21: // querylist
        {
          ArrayList<Rule> RESULT =null;
        ComplexSymbolFactory.Location rlxleft = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.elementAt(pTop-1)).xleft;
        ComplexSymbolFactory.Location rlxright = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.elementAt(pTop-1)).xright;
        ArrayList<Rule> rl = (ArrayList<Rule>)((java_cup.runtime.Symbol) pStack.elementAt(pTop-1)).value;
        ComplexSymbolFactory.Location rxleft = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xleft;
        ComplexSymbolFactory.Location rxright = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xright;
        Rule r = (Rule)((java_cup.runtime.Symbol) pStack.peek()).value;

          // Appends the query and passes the same list upward, keeping input order; for three
          // queries the list goes from [] to [q1] to [q1, q2] to [q1, q2, q3].
          rl.add(r);
          RESULT= rl;
          result = parser.getSymbolFactory().newSymbol("querylist",29, ((java_cup.runtime.Symbol)pStack.elementAt(pTop-1)), ((java_cup.runtime.Symbol)pStack.peek()), RESULT);
        }
          return result;

      /*. . . . . . . . . . . . . . . . . . . .*/
      case 22: // query
        {
          Rule RESULT =null;
        // Six right-hand symbols: label at pTop-5, answer arguments at pTop-3 and body atoms at
        // pTop-1; the entries at pTop-4, pTop-2 and pTop carry no value used here.
        ComplexSymbolFactory.Location lxleft = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.elementAt(pTop-5)).xleft;
        ComplexSymbolFactory.Location lxright = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.elementAt(pTop-5)).xright;
        String l = (String)((java_cup.runtime.Symbol) pStack.elementAt(pTop-5)).value;
        ComplexSymbolFactory.Location argsxleft = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.elementAt(pTop-3)).xleft;
        ComplexSymbolFactory.Location argsxright = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.elementAt(pTop-3)).xright;
        ArrayList<Term> args = (ArrayList<Term>)((java_cup.runtime.Symbol) pStack.elementAt(pTop-3)).value;
        ComplexSymbolFactory.Location atomsxleft = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.elementAt(pTop-1)).xleft;
        ComplexSymbolFactory.Location atomsxright = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.elementAt(pTop-1)).xright;
        ArrayList<FTerm> atoms = (ArrayList<FTerm>)((java_cup.runtime.Symbol) pStack.elementAt(pTop-1)).value;

          // A query is stored as an ordinary Rule, so it can sit in the same rule list as facts,
          // rules and constraints.
          Rule r= new Rule(l);
          // Body atoms are added before the head, the same order the rule action uses.
          r.addToBody(atoms);
          // The head is a single FTerm with an empty name whose arguments are the answer terms;
          // for answer variables [X, Y] the head is FTerm("", [X, Y]), and with no argument list
          // case 16 gives FTerm("", []).
          r.addToHead(new FTerm("",args));
          RESULT = r;
          result = parser.getSymbolFactory().newSymbol("query",20, ((java_cup.runtime.Symbol)pStack.elementAt(pTop-5)), ((java_cup.runtime.Symbol)pStack.peek()), RESULT);
        }
          return result;

      /*. . . . . . . . . . . . . . . . . . . .*/
      case 23: // constraintlist
        {
          ArrayList<Rule> RESULT =null;
		 // Empty constraint list created at the start of the sequence so case 24 can append to it.
		 RESULT = new ArrayList<Rule>(); 
          result = parser.getSymbolFactory().newSymbol("constraintlist",28, ((java_cup.runtime.Symbol)pStack.peek()), ((java_cup.runtime.Symbol)pStack.peek()), RESULT);
        }
          return result;

      /*. . . . . . . . . . . . . . . . . . . .*/
      case 24: // constraintlist
        {
          ArrayList<Rule> RESULT =null;
        ComplexSymbolFactory.Location rlxleft = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.elementAt(pTop-1)).xleft;
        ComplexSymbolFactory.Location rlxright = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.elementAt(pTop-1)).xright;
        ArrayList<Rule> rl = (ArrayList<Rule>)((java_cup.runtime.Symbol) pStack.elementAt(pTop-1)).value;
        ComplexSymbolFactory.Location rxleft = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xleft;
        ComplexSymbolFactory.Location rxright = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xright;
        Rule r = (Rule)((java_cup.runtime.Symbol) pStack.peek()).value;

          // Appends the constraint to the accumulated list and passes that same list upward,
          // preserving input order.
          rl.add(r);
          RESULT=rl;
          result = parser.getSymbolFactory().newSymbol("constraintlist",28, ((java_cup.runtime.Symbol)pStack.elementAt(pTop-1)), ((java_cup.runtime.Symbol)pStack.peek()), RESULT);
        }
          return result;

      /*. . . . . . . . . . . . . . . . . . . .*/
      case 25: // constraint
        {
          Rule RESULT =null;
        // Five right-hand symbols: label at pTop-4 and body atoms at pTop-1; the other three
        // entries carry no value used here.
        ComplexSymbolFactory.Location lxleft = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.elementAt(pTop-4)).xleft;
        ComplexSymbolFactory.Location lxright = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.elementAt(pTop-4)).xright;
        String l = (String)((java_cup.runtime.Symbol) pStack.elementAt(pTop-4)).value;
        ComplexSymbolFactory.Location bodyxleft = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.elementAt(pTop-1)).xleft;
        ComplexSymbolFactory.Location bodyxright = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.elementAt(pTop-1)).xright;
        ArrayList<FTerm> body = (ArrayList<FTerm>)((java_cup.runtime.Symbol) pStack.elementAt(pTop-1)).value;
		 // Only a body is added and no head, which within these actions is what sets a constraint
		 // apart from a rule (case 28), a fact (case 31) and a query (case 22).
		 Rule r= new Rule(l);
		 r.addToBody(body);
		 RESULT=r; 
          result = parser.getSymbolFactory().newSymbol("constraint",21, ((java_cup.runtime.Symbol)pStack.elementAt(pTop-4)), ((java_cup.runtime.Symbol)pStack.peek()), RESULT);
        }
          return result;

      /*. . . . . . . . . . . . . . . . . . . .*/
      case 26: // rulelist
        {
          ArrayList<Rule> RESULT =null;
		 // Empty rule list created at the start of the sequence so case 27 can append to it.
		 RESULT = new ArrayList<Rule>(); 
          result = parser.getSymbolFactory().newSymbol("rulelist",27, ((java_cup.runtime.Symbol)pStack.peek()), ((java_cup.runtime.Symbol)pStack.peek()), RESULT);
        }
          return result;

      /*. . . . . . . . . . . . . . . . . . . .*/
      case 27: // rulelist
        {
          ArrayList<Rule> RESULT =null;
        ComplexSymbolFactory.Location rlxleft = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.elementAt(pTop-1)).xleft;
        ComplexSymbolFactory.Location rlxright = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.elementAt(pTop-1)).xright;
        ArrayList<Rule> rl = (ArrayList<Rule>)((java_cup.runtime.Symbol) pStack.elementAt(pTop-1)).value;
        ComplexSymbolFactory.Location rxleft = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xleft;
        ComplexSymbolFactory.Location rxright = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xright;
        Rule r = (Rule)((java_cup.runtime.Symbol) pStack.peek()).value;

          // Appends the rule and passes the same list object upward, so all rules of a sequence
          // share one list in input order.
          rl.add(r);
          RESULT= rl;
          result = parser.getSymbolFactory().newSymbol("rulelist",27, ((java_cup.runtime.Symbol)pStack.elementAt(pTop-1)), ((java_cup.runtime.Symbol)pStack.peek()), RESULT);
        }
          return result;

      /*. . . . . . . . . . . . . . . . . . . .*/
      case 28: // rule
        {
          Rule RESULT =null;
        // Five right-hand symbols: label at pTop-4, head atoms at pTop-3 and body atoms at pTop-1;
        // the entries at pTop-2 and pTop carry no value used here, so the head comes before the
        // body in the input.
        ComplexSymbolFactory.Location lxleft = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.elementAt(pTop-4)).xleft;
        ComplexSymbolFactory.Location lxright = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.elementAt(pTop-4)).xright;
        String l = (String)((java_cup.runtime.Symbol) pStack.elementAt(pTop-4)).value;
        ComplexSymbolFactory.Location headxleft = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.elementAt(pTop-3)).xleft;
        ComplexSymbolFactory.Location headxright = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.elementAt(pTop-3)).xright;
        ArrayList<FTerm> head = (ArrayList<FTerm>)((java_cup.runtime.Symbol) pStack.elementAt(pTop-3)).value;
        ComplexSymbolFactory.Location bodyxleft = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.elementAt(pTop-1)).xleft;
        ComplexSymbolFactory.Location bodyxright = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.elementAt(pTop-1)).xright;
        ArrayList<FTerm> body = (ArrayList<FTerm>)((java_cup.runtime.Symbol) pStack.elementAt(pTop-1)).value;

	 // The body is added before the head even though the head is read first; both lists are passed
	 // to Rule exactly as they came off the stack.
	 Rule r= new Rule(l);
	 r.addToBody(body);
	 r.addToHead(head);
	 RESULT=r;
          result = parser.getSymbolFactory().newSymbol("rule",19, ((java_cup.runtime.Symbol)pStack.elementAt(pTop-4)), ((java_cup.runtime.Symbol)pStack.peek()), RESULT);
        }
          return result;

      /*. . . . . . . . . . . . . . . . . . . .*/
      case 29: // factlist
        {
          ArrayList<Rule> RESULT =null;
		 // Empty fact list created at the start of the sequence so case 30 can append to it.
		 RESULT = new ArrayList<Rule>(); 
          result = parser.getSymbolFactory().newSymbol("factlist",30, ((java_cup.runtime.Symbol)pStack.peek()), ((java_cup.runtime.Symbol)pStack.peek()), RESULT);
        }
          return result;

      /*. . . . . . . . . . . . . . . . . . . .*/
      case 30: // factlist
        {
          ArrayList<Rule> RESULT =null;
        ComplexSymbolFactory.Location rlxleft = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.elementAt(pTop-1)).xleft;
        ComplexSymbolFactory.Location rlxright = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.elementAt(pTop-1)).xright;
        ArrayList<Rule> rl = (ArrayList<Rule>)((java_cup.runtime.Symbol) pStack.elementAt(pTop-1)).value;
        ComplexSymbolFactory.Location rxleft = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xleft;
        ComplexSymbolFactory.Location rxright = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xright;
        Rule r = (Rule)((java_cup.runtime.Symbol) pStack.peek()).value;

          // Appends the fact and passes the same list upward, preserving input order.
          rl.add(r);
          RESULT= rl;
          result = parser.getSymbolFactory().newSymbol("factlist",30, ((java_cup.runtime.Symbol)pStack.elementAt(pTop-1)), ((java_cup.runtime.Symbol)pStack.peek()), RESULT);
        }
          return result;

      /*. . . . . . . . . . . . . . . . . . . .*/
      case 31: // fact
        {
          Rule RESULT =null;
        // Three right-hand symbols: label at pTop-2, atom list at pTop-1 and a topmost entry with
        // no value used here.
        ComplexSymbolFactory.Location lxleft = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.elementAt(pTop-2)).xleft;
        ComplexSymbolFactory.Location lxright = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.elementAt(pTop-2)).xright;
        String l = (String)((java_cup.runtime.Symbol) pStack.elementAt(pTop-2)).value;
        ComplexSymbolFactory.Location fxleft = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.elementAt(pTop-1)).xleft;
        ComplexSymbolFactory.Location fxright = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.elementAt(pTop-1)).xright;
        ArrayList<FTerm> f = (ArrayList<FTerm>)((java_cup.runtime.Symbol) pStack.elementAt(pTop-1)).value;

	 // The atoms become the head and the body is left empty, the mirror image of a constraint,
	 // which has a body and no head.
	 Rule r= new Rule(l);
	 r.addToHead(f);
	 RESULT=r;
          result = parser.getSymbolFactory().newSymbol("fact",22, ((java_cup.runtime.Symbol)pStack.elementAt(pTop-2)), ((java_cup.runtime.Symbol)pStack.peek()), RESULT);
        }
          return result;

      /*. . . . . . . . . . . . . . . . . . . .*/
      case 32: // statementlist
        {
          ArrayList<Rule> RESULT =null;
        ComplexSymbolFactory.Location sxleft = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xleft;
        ComplexSymbolFactory.Location sxright = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xright;
        Rule s = (Rule)((java_cup.runtime.Symbol) pStack.peek()).value;
// Starts a statement list holding only this statement, so this alternative never yields an empty
// list; ListUtils.asArrayList turns the one-element array into the ArrayList the later append
// (case 33) extends.
RESULT=ListUtils.asArrayList(new Rule[]{s});
          result = parser.getSymbolFactory().newSymbol("statementlist",24, ((java_cup.runtime.Symbol)pStack.peek()), ((java_cup.runtime.Symbol)pStack.peek()), RESULT);
        }
          return result;

      /*. . . . . . . . . . . . . . . . . . . .*/
      case 33: // statementlist
        {
          ArrayList<Rule> RESULT =null;
        ComplexSymbolFactory.Location lxleft = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.elementAt(pTop-1)).xleft;
        ComplexSymbolFactory.Location lxright = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.elementAt(pTop-1)).xright;
        ArrayList<Rule> l = (ArrayList<Rule>)((java_cup.runtime.Symbol) pStack.elementAt(pTop-1)).value;
        ComplexSymbolFactory.Location sxleft = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xleft;
        ComplexSymbolFactory.Location sxright = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xright;
        Rule s = (Rule)((java_cup.runtime.Symbol) pStack.peek()).value;

          // Appends the next statement to the list begun by case 32 and passes it upward; for
          // statements s1, s2, s3 the value becomes [s1, s2, s3].
          l.add(s);
          RESULT= l;
          result = parser.getSymbolFactory().newSymbol("statementlist",24, ((java_cup.runtime.Symbol)pStack.elementAt(pTop-1)), ((java_cup.runtime.Symbol)pStack.peek()), RESULT);
        }
          return result;

      /*. . . . . . . . . . . . . . . . . . . .*/
      case 34: // statement
        {
          // Statement alternatives 34 to 37 each forward the Rule built by their one right-hand
          // symbol, so a statement list can hold Rules of different shapes in input order.
          Rule RESULT =null;
        ComplexSymbolFactory.Location fxleft = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xleft;
        ComplexSymbolFactory.Location fxright = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xright;
        Rule f = (Rule)((java_cup.runtime.Symbol) pStack.peek()).value;

          RESULT=f;
          result = parser.getSymbolFactory().newSymbol("statement",18, ((java_cup.runtime.Symbol)pStack.peek()), ((java_cup.runtime.Symbol)pStack.peek()), RESULT);
        }
          return result;

      /*. . . . . . . . . . . . . . . . . . . .*/
      case 35: // statement
        {
          // Same pass-through as case 34; no kind marker is attached, so a Rule's kind is visible
          // only from whether it has a head, a body or both.
          Rule RESULT =null;
        ComplexSymbolFactory.Location fxleft = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xleft;
        ComplexSymbolFactory.Location fxright = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xright;
        Rule f = (Rule)((java_cup.runtime.Symbol) pStack.peek()).value;

          RESULT=f;
          result = parser.getSymbolFactory().newSymbol("statement",18, ((java_cup.runtime.Symbol)pStack.peek()), ((java_cup.runtime.Symbol)pStack.peek()), RESULT);
        }
          return result;

      /*. . . . . . . . . . . . . . . . . . . .*/
      case 36: // statement
        {
          // Same pass-through; the Rule object is shared with the list that receives it, not
          // copied.
          Rule RESULT =null;
        ComplexSymbolFactory.Location fxleft = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xleft;
        ComplexSymbolFactory.Location fxright = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xright;
        Rule f = (Rule)((java_cup.runtime.Symbol) pStack.peek()).value;

          RESULT=f;
          result = parser.getSymbolFactory().newSymbol("statement",18, ((java_cup.runtime.Symbol)pStack.peek()), ((java_cup.runtime.Symbol)pStack.peek()), RESULT);
        }
          return result;

      /*. . . . . . . . . . . . . . . . . . . .*/
      case 37: // statement
        {
          // Last statement alternative, again forwarding its Rule unchanged.
          Rule RESULT =null;
        ComplexSymbolFactory.Location fxleft = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xleft;
        ComplexSymbolFactory.Location fxright = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xright;
        Rule f = (Rule)((java_cup.runtime.Symbol) pStack.peek()).value;

          RESULT=f;
          result = parser.getSymbolFactory().newSymbol("statement",18, ((java_cup.runtime.Symbol)pStack.peek()), ((java_cup.runtime.Symbol)pStack.peek()), RESULT);
        }
          return result;

      /*. . . . . . . . . . . . . . . . . . . .*/
      case 38: // body
        {
          // Body has two alternatives, each forwarding a rule list; document (case 0) stores
          // whichever list was produced through setRules.
          ArrayList<Rule> RESULT =null;
        ComplexSymbolFactory.Location axleft = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xleft;
        ComplexSymbolFactory.Location axright = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xright;
        ArrayList<Rule> a = (ArrayList<Rule>)((java_cup.runtime.Symbol) pStack.peek()).value;

          RESULT= a;
          result = parser.getSymbolFactory().newSymbol("body",23, ((java_cup.runtime.Symbol)pStack.peek()), ((java_cup.runtime.Symbol)pStack.peek()), RESULT);
        }
          return result;

      /*. . . . . . . . . . . . . . . . . . . .*/
      case 39: // body
        {
          // Second body alternative, forwarding its rule list unchanged to document.
          ArrayList<Rule> RESULT =null;
        ComplexSymbolFactory.Location axleft = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xleft;
        ComplexSymbolFactory.Location axright = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xright;
        ArrayList<Rule> a = (ArrayList<Rule>)((java_cup.runtime.Symbol) pStack.peek()).value;

          RESULT= a;
          result = parser.getSymbolFactory().newSymbol("body",23, ((java_cup.runtime.Symbol)pStack.peek()), ((java_cup.runtime.Symbol)pStack.peek()), RESULT);
        }
          return result;

      /*. . . . . . . . . . . . . . . . . . . .*/
      case 40: // sectionlist
        {
          // A section list begins as the first section's own rule list, reused rather than copied.
          ArrayList<Rule> RESULT =null;
        ComplexSymbolFactory.Location axleft = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xleft;
        ComplexSymbolFactory.Location axright = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xright;
        ArrayList<Rule> a = (ArrayList<Rule>)((java_cup.runtime.Symbol) pStack.peek()).value;

          RESULT= a;
          result = parser.getSymbolFactory().newSymbol("sectionlist",26, ((java_cup.runtime.Symbol)pStack.peek()), ((java_cup.runtime.Symbol)pStack.peek()), RESULT);
        }
          return result;

      /*. . . . . . . . . . . . . . . . . . . .*/
      case 41: // sectionlist
        {
          ArrayList<Rule> RESULT =null;
        ComplexSymbolFactory.Location lxleft = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.elementAt(pTop-1)).xleft;
        ComplexSymbolFactory.Location lxright = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.elementAt(pTop-1)).xright;
        ArrayList<Rule> l = (ArrayList<Rule>)((java_cup.runtime.Symbol) pStack.elementAt(pTop-1)).value;
        ComplexSymbolFactory.Location sxleft = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xleft;
        ComplexSymbolFactory.Location sxright = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xright;
        ArrayList<Rule> s = (ArrayList<Rule>)((java_cup.runtime.Symbol) pStack.peek()).value;

          // Merges the next section's rules into the accumulated list with addAll, flattening
          // sections into one list; sections of 2 and then 3 rules give a single list of 5 in
          // input order.
          l.addAll(s);
          RESULT= l;
          result = parser.getSymbolFactory().newSymbol("sectionlist",26, ((java_cup.runtime.Symbol)pStack.elementAt(pTop-1)), ((java_cup.runtime.Symbol)pStack.peek()), RESULT);
        }
          return result;

      /*. . . . . . . . . . . . . . . . . . . .*/
      case 42: // section
        {
          // Section alternatives 42 to 45 each have two right-hand symbols; the rule list on top
          // is forwarded, and the entry below it only marks where the span starts.
          ArrayList<Rule> RESULT =null;
        ComplexSymbolFactory.Location axleft = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xleft;
        ComplexSymbolFactory.Location axright = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xright;
        ArrayList<Rule> a = (ArrayList<Rule>)((java_cup.runtime.Symbol) pStack.peek()).value;

          RESULT= a;
          result = parser.getSymbolFactory().newSymbol("section",25, ((java_cup.runtime.Symbol)pStack.elementAt(pTop-1)), ((java_cup.runtime.Symbol)pStack.peek()), RESULT);
        }
          return result;

      /*. . . . . . . . . . . . . . . . . . . .*/
      case 43: // section
        {
          // Same two-symbol shape as case 42, forwarding the rule list on top.
          ArrayList<Rule> RESULT =null;
        ComplexSymbolFactory.Location axleft = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xleft;
        ComplexSymbolFactory.Location axright = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xright;
        ArrayList<Rule> a = (ArrayList<Rule>)((java_cup.runtime.Symbol) pStack.peek()).value;

          RESULT= a;
          result = parser.getSymbolFactory().newSymbol("section",25, ((java_cup.runtime.Symbol)pStack.elementAt(pTop-1)), ((java_cup.runtime.Symbol)pStack.peek()), RESULT);
        }
          return result;

      /*. . . . . . . . . . . . . . . . . . . .*/
      case 44: // section
        {
          // Same two-symbol shape, forwarding the rule list on top unchanged.
          ArrayList<Rule> RESULT =null;
        ComplexSymbolFactory.Location axleft = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xleft;
        ComplexSymbolFactory.Location axright = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xright;
        ArrayList<Rule> a = (ArrayList<Rule>)((java_cup.runtime.Symbol) pStack.peek()).value;

          RESULT= a;
          result = parser.getSymbolFactory().newSymbol("section",25, ((java_cup.runtime.Symbol)pStack.elementAt(pTop-1)), ((java_cup.runtime.Symbol)pStack.peek()), RESULT);
        }
          return result;

      /*. . . . . . . . . . . . . . . . . . . .*/
      case 45: // section
        {
          // Last section alternative, again forwarding only the rule list on top.
          ArrayList<Rule> RESULT =null;
        ComplexSymbolFactory.Location axleft = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xleft;
        ComplexSymbolFactory.Location axright = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xright;
        ArrayList<Rule> a = (ArrayList<Rule>)((java_cup.runtime.Symbol) pStack.peek()).value;

          RESULT= a;
          result = parser.getSymbolFactory().newSymbol("section",25, ((java_cup.runtime.Symbol)pStack.elementAt(pTop-1)), ((java_cup.runtime.Symbol)pStack.peek()), RESULT);
        }
          return result;

      /*. . . . . . . . . . . . . . . . . . . .*/
      case 46: // conjunction
        {
          ArrayList<FTerm> RESULT =null;
		 // An absent conjunction becomes an empty list, so a fact, rule, constraint or query can
		 // end up with an empty head or body list rather than null.
		 RESULT = new ArrayList<FTerm>(); 
          result = parser.getSymbolFactory().newSymbol("conjunction",16, ((java_cup.runtime.Symbol)pStack.peek()), ((java_cup.runtime.Symbol)pStack.peek()), RESULT);
        }
          return result;

      /*. . . . . . . . . . . . . . . . . . . .*/
      case 47: // conjunction
        {
          ArrayList<FTerm> RESULT =null;
        ComplexSymbolFactory.Location cxleft = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xleft;
        ComplexSymbolFactory.Location cxright = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xright;
        ArrayList<FTerm> c = (ArrayList<FTerm>)((java_cup.runtime.Symbol) pStack.peek()).value;

          // Forwards the non-empty atom list from its one right-hand symbol unchanged.
          RESULT= c;
          result = parser.getSymbolFactory().newSymbol("conjunction",16, ((java_cup.runtime.Symbol)pStack.peek()), ((java_cup.runtime.Symbol)pStack.peek()), RESULT);
        }
          return result;

      /*. . . . . . . . . . . . . . . . . . . .*/
      case 48: // conjunctionliterals
        {
          ArrayList<FTerm> RESULT =null;
		 // Empty starting list for conjunctionliterals, which case 49 extends one literal at a
		 // time.
		 RESULT = new ArrayList<FTerm>(); 
          result = parser.getSymbolFactory().newSymbol("conjunctionliterals",17, ((java_cup.runtime.Symbol)pStack.peek()), ((java_cup.runtime.Symbol)pStack.peek()), RESULT);
        }
          return result;

      /*. . . . . . . . . . . . . . . . . . . .*/
      case 49: // conjunctionliterals
        {
          ArrayList<FTerm> RESULT =null;
        ComplexSymbolFactory.Location clxleft = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.elementAt(pTop-2)).xleft;
        ComplexSymbolFactory.Location clxright = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.elementAt(pTop-2)).xright;
        ArrayList<FTerm> cl = (ArrayList<FTerm>)((java_cup.runtime.Symbol) pStack.elementAt(pTop-2)).value;
        ComplexSymbolFactory.Location lxleft = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xleft;
        ComplexSymbolFactory.Location lxright = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xright;
        FTerm l = (FTerm)((java_cup.runtime.Symbol) pStack.peek()).value;

          // Three right-hand symbols: the list so far at pTop-2, an entry with no value used here,
          // and the new literal on top; it is appended in place and the same list is passed up.
          cl.add(l);
          RESULT = cl;
          result = parser.getSymbolFactory().newSymbol("conjunctionliterals",17, ((java_cup.runtime.Symbol)pStack.elementAt(pTop-2)), ((java_cup.runtime.Symbol)pStack.peek()), RESULT);
        }
          return result;

      /*. . . . . . . . . . . . . . . . . . . .*/
      case 50: // notemptyconjunction
        {
          ArrayList<FTerm> RESULT =null;
        ComplexSymbolFactory.Location axleft = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xleft;
        ComplexSymbolFactory.Location axright = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xright;
        FTerm a = (FTerm)((java_cup.runtime.Symbol) pStack.peek()).value;
// Starts a non-empty atom list with exactly one atom; case 51 then appends each further atom to
// this list.
RESULT=ListUtils.asArrayList(new FTerm[]{a});
          result = parser.getSymbolFactory().newSymbol("notemptyconjunction",15, ((java_cup.runtime.Symbol)pStack.peek()), ((java_cup.runtime.Symbol)pStack.peek()), RESULT);
        }
          return result;

      /*. . . . . . . . . . . . . . . . . . . .*/
      case 51: // notemptyconjunction
        {
          ArrayList<FTerm> RESULT =null;
        ComplexSymbolFactory.Location laxleft = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.elementAt(pTop-2)).xleft;
        ComplexSymbolFactory.Location laxright = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.elementAt(pTop-2)).xright;
        ArrayList<FTerm> la = (ArrayList<FTerm>)((java_cup.runtime.Symbol) pStack.elementAt(pTop-2)).value;
        ComplexSymbolFactory.Location axleft = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xleft;
        ComplexSymbolFactory.Location axright = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xright;
        FTerm a = (FTerm)((java_cup.runtime.Symbol) pStack.peek()).value;

          // Appends the atom on top to the list at pTop-2, skipping the middle entry; atoms a, b,
          // c give [a], then [a, b], then [a, b, c].
          la.add(a);
          RESULT = la;
          result = parser.getSymbolFactory().newSymbol("notemptyconjunction",15, ((java_cup.runtime.Symbol)pStack.elementAt(pTop-2)), ((java_cup.runtime.Symbol)pStack.peek()), RESULT);
        }
          return result;

      /*. . . . . . . . . . . . . . . . . . . .*/
      case 52: // literal
        {
          FTerm RESULT =null;
        ComplexSymbolFactory.Location rxleft = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xleft;
        ComplexSymbolFactory.Location rxright = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xright;
        FTerm r = (FTerm)((java_cup.runtime.Symbol) pStack.peek()).value;

          // Positive literal: the FTerm is forwarded with its positive flag left as it was
          // created.
          RESULT = r;
          result = parser.getSymbolFactory().newSymbol("literal",13, ((java_cup.runtime.Symbol)pStack.peek()), ((java_cup.runtime.Symbol)pStack.peek()), RESULT);
        }
          return result;

      /*. . . . . . . . . . . . . . . . . . . .*/
      case 53: // literal, negated
        {
          FTerm RESULT =null;
        ComplexSymbolFactory.Location rxleft = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xleft;
        ComplexSymbolFactory.Location rxright = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xright;
        FTerm r = (FTerm)((java_cup.runtime.Symbol) pStack.peek()).value;

          // Negation flips the flag on the FTerm itself rather than wrapping it, so the same
          // object, now negative, goes into the atom list; the literal's span starts at the entry
          // before the atom.
          r.setPositive(false);
          RESULT = r;
          result = parser.getSymbolFactory().newSymbol("literal",13, ((java_cup.runtime.Symbol)pStack.elementAt(pTop-1)), ((java_cup.runtime.Symbol)pStack.peek()), RESULT);
        }
          return result;

      /*. . . . . . . . . . . . . . . . . . . .*/
      case 54: // atom
        {
          FTerm RESULT =null;
        ComplexSymbolFactory.Location axleft = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xleft;
        ComplexSymbolFactory.Location axright = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xright;
        FTerm a = (FTerm)((java_cup.runtime.Symbol) pStack.peek()).value;

         // Forwards the FTerm of its single right-hand symbol unchanged.
         RESULT = a;
          result = parser.getSymbolFactory().newSymbol("atom",11, ((java_cup.runtime.Symbol)pStack.peek()), ((java_cup.runtime.Symbol)pStack.peek()), RESULT);
        }
          return result;

      /*. . . . . . . . . . . . . . . . . . . .*/
      case 55: // atom
        {
          FTerm RESULT =null;
        ComplexSymbolFactory.Location axleft = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xleft;
        ComplexSymbolFactory.Location axright = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xright;
        FTerm a = (FTerm)((java_cup.runtime.Symbol) pStack.peek()).value;

          // Second atom alternative, also forwarding its FTerm unchanged; with case 54 this lets
          // both equalities and ordinary atoms be used wherever an atom is expected.
          RESULT =a;
          result = parser.getSymbolFactory().newSymbol("atom",11, ((java_cup.runtime.Symbol)pStack.peek()), ((java_cup.runtime.Symbol)pStack.peek()), RESULT);
        }
          return result;

      /*. . . . . . . . . . . . . . . . . . . .*/
      case 56: // equality
        {
          FTerm RESULT =null;
        ComplexSymbolFactory.Location t1xleft = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.elementAt(pTop-2)).xleft;
        ComplexSymbolFactory.Location t1xright = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.elementAt(pTop-2)).xright;
        // Three right-hand symbols: left term at pTop-2, right term on top and a middle entry with
        // no value used here.
        Term t1 = (Term)((java_cup.runtime.Symbol) pStack.elementAt(pTop-2)).value;
        ComplexSymbolFactory.Location t2xleft = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xleft;
        ComplexSymbolFactory.Location t2xright = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xright;
        Term t2 = (Term)((java_cup.runtime.Symbol) pStack.peek()).value;

	// An equality becomes an FTerm named "=" with the two terms as its arguments in input order,
	// so later code sees it as an ordinary two-argument atom.
	RESULT = new FTerm("=",t1,t2);
          result = parser.getSymbolFactory().newSymbol("equality",14, ((java_cup.runtime.Symbol)pStack.elementAt(pTop-2)), ((java_cup.runtime.Symbol)pStack.peek()), RESULT);
        }
          return result;

      /*. . . . . . . . . . . . . . . . . . . .*/
      case 57: // stdatom
        {
          FTerm RESULT =null;
        ComplexSymbolFactory.Location pxleft = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.elementAt(pTop-3)).xleft;
        ComplexSymbolFactory.Location pxright = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.elementAt(pTop-3)).xright;
        // Four right-hand symbols: predicate name at pTop-3 and term list at pTop-1; the entries
        // at pTop-2 and pTop carry no value used here.
        String p = (String)((java_cup.runtime.Symbol) pStack.elementAt(pTop-3)).value;
        ComplexSymbolFactory.Location tlxleft = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.elementAt(pTop-1)).xleft;
        ComplexSymbolFactory.Location tlxright = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.elementAt(pTop-1)).xright;
        ArrayList<Term> tl = (ArrayList<Term>)((java_cup.runtime.Symbol) pStack.elementAt(pTop-1)).value;

		 // Builds the atom from name and arguments: predicate p with terms [X, a] gives FTerm(p,
		 // [X, a]), and an empty term list (case 69) gives an FTerm with no arguments.
		 RESULT = new FTerm(p,tl);
          result = parser.getSymbolFactory().newSymbol("stdatom",12, ((java_cup.runtime.Symbol)pStack.elementAt(pTop-3)), ((java_cup.runtime.Symbol)pStack.peek()), RESULT);
        }
          return result;

      /*. . . . . . . . . . . . . . . . . . . .*/
      case 58: // termlist
        {
          ArrayList<Term> RESULT =null;
        ComplexSymbolFactory.Location rxleft = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xleft;
        ComplexSymbolFactory.Location rxright = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xright;
        ArrayList<Term> r = (ArrayList<Term>)((java_cup.runtime.Symbol) pStack.peek()).value;

	// Forwards a non-empty term list unchanged; the empty alternative of termlist is case 69.
	RESULT = r;
          result = parser.getSymbolFactory().newSymbol("termlist",6, ((java_cup.runtime.Symbol)pStack.peek()), ((java_cup.runtime.Symbol)pStack.peek()), RESULT);
        }
          return result;

      /*. . . . . . . . . . . . . . . . . . . .*/
      case 59: // notemptytermlist
        {
          ArrayList<Term> RESULT =null;
        ComplexSymbolFactory.Location txleft = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xleft;
        ComplexSymbolFactory.Location txright = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xright;
        Term t = (Term)((java_cup.runtime.Symbol) pStack.peek()).value;
// Starts a term list holding one term; e.g. for a variable X this gives [X], which case 60 then
// extends.
RESULT=ListUtils.asArrayList(new Term[]{t});
          result = parser.getSymbolFactory().newSymbol("notemptytermlist",5, ((java_cup.runtime.Symbol)pStack.peek()), ((java_cup.runtime.Symbol)pStack.peek()), RESULT);
        }
          return result;

      /*. . . . . . . . . . . . . . . . . . . .*/
      case 60: // notemptytermlist
        {
          ArrayList<Term> RESULT =null;
        ComplexSymbolFactory.Location ltxleft = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.elementAt(pTop-2)).xleft;
        ComplexSymbolFactory.Location ltxright = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.elementAt(pTop-2)).xright;
        ArrayList<Term> lt = (ArrayList<Term>)((java_cup.runtime.Symbol) pStack.elementAt(pTop-2)).value;
        ComplexSymbolFactory.Location txleft = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xleft;
        ComplexSymbolFactory.Location txright = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xright;
        Term t = (Term)((java_cup.runtime.Symbol) pStack.peek()).value;

          // Appends the term on top to the list at pTop-2, skipping the middle entry; starting
          // from [X], a constant a makes the list [X, a], the same object as before.
          lt.add(t);
          RESULT = lt;
          result = parser.getSymbolFactory().newSymbol("notemptytermlist",5, ((java_cup.runtime.Symbol)pStack.elementAt(pTop-2)), ((java_cup.runtime.Symbol)pStack.peek()), RESULT);
        }
          return result;

      /*. . . . . . . . . . . . . . . . . . . .*/
      case 61: // term, constant
        {
          Term RESULT =null;
        ComplexSymbolFactory.Location cxleft = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xleft;
        ComplexSymbolFactory.Location cxright = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xright;
        String c = (String)((java_cup.runtime.Symbol) pStack.peek()).value;

	// A constant becomes an FTerm built from its string alone, while a variable (case 62) becomes
	// a Variable; both are Term, so they share one ArrayList<Term>.
	RESULT = new FTerm(c);
          result = parser.getSymbolFactory().newSymbol("term",10, ((java_cup.runtime.Symbol)pStack.peek()), ((java_cup.runtime.Symbol)pStack.peek()), RESULT);
        }
          return result;

      /*. . . . . . . . . . . . . . . . . . . .*/
      case 62: // term, variable
        {
          Term RESULT =null;
        ComplexSymbolFactory.Location vxleft = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xleft;
        ComplexSymbolFactory.Location vxright = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xright;
        String v = (String)((java_cup.runtime.Symbol) pStack.peek()).value;

          // Wraps the variable's string in a Variable; two occurrences of the same name yield two
          // separate Variable objects here.
          RESULT=new Variable(v);
          result = parser.getSymbolFactory().newSymbol("term",10, ((java_cup.runtime.Symbol)pStack.peek()), ((java_cup.runtime.Symbol)pStack.peek()), RESULT);
        }
          return result;

      /*. . . . . . . . . . . . . . . . . . . .*/
      case 63: // predicate
        {
          String RESULT =null;
        ComplexSymbolFactory.Location rxleft = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xleft;
        ComplexSymbolFactory.Location rxright = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xright;
        String r = (String)((java_cup.runtime.Symbol) pStack.peek()).value;

          // Forwards the predicate string of the single right-hand symbol unchanged.
          RESULT=r;
          result = parser.getSymbolFactory().newSymbol("predicate",3, ((java_cup.runtime.Symbol)pStack.peek()), ((java_cup.runtime.Symbol)pStack.peek()), RESULT);
        }
          return result;

      /*. . . . . . . . . . . . . . . . . . . .*/
      case 64: // predicate
        {
          String RESULT =null;
        ComplexSymbolFactory.Location rxleft = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xleft;
        ComplexSymbolFactory.Location rxright = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xright;
        String r = (String)((java_cup.runtime.Symbol) pStack.peek()).value;

          // Second predicate alternative, also forwarding its string unchanged to stdatom.
          RESULT=r;
          result = parser.getSymbolFactory().newSymbol("predicate",3, ((java_cup.runtime.Symbol)pStack.peek()), ((java_cup.runtime.Symbol)pStack.peek()), RESULT);
        }
          return result;

      /*. . . . . . . . . . . . . . . . . . . .*/
      case 65: // variable
        {
          String RESULT =null;
        ComplexSymbolFactory.Location rxleft = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xleft;
        ComplexSymbolFactory.Location rxright = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xright;
        String r = (String)((java_cup.runtime.Symbol) pStack.peek()).value;

          // Forwards the variable's string; case 62 turns it into a Variable.
          RESULT=r;
          result = parser.getSymbolFactory().newSymbol("variable",1, ((java_cup.runtime.Symbol)pStack.peek()), ((java_cup.runtime.Symbol)pStack.peek()), RESULT);
        }
          return result;

      /*. . . . . . . . . . . . . . . . . . . .*/
      case 66: // constant
        {
          String RESULT =null;
        ComplexSymbolFactory.Location rxleft = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xleft;
        ComplexSymbolFactory.Location rxright = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xright;
        String r = (String)((java_cup.runtime.Symbol) pStack.peek()).value;

          // Forwards the constant's string; case 61 turns it into an FTerm.
          RESULT=r;
          result = parser.getSymbolFactory().newSymbol("constant",2, ((java_cup.runtime.Symbol)pStack.peek()), ((java_cup.runtime.Symbol)pStack.peek()), RESULT);
        }
          return result;

      /*. . . . . . . . . . . . . . . . . . . .*/
      case 67: // constant
        {
          String RESULT =null;
        ComplexSymbolFactory.Location rxleft = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xleft;
        ComplexSymbolFactory.Location rxright = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xright;
        String r = (String)((java_cup.runtime.Symbol) pStack.peek()).value;

          // Second constant alternative, forwarding its string unchanged.
          RESULT=r;
          result = parser.getSymbolFactory().newSymbol("constant",2, ((java_cup.runtime.Symbol)pStack.peek()), ((java_cup.runtime.Symbol)pStack.peek()), RESULT);
        }
          return result;

      /*. . . . . . . . . . . . . . . . . . . .*/
      case 68: // constant
        {
          String RESULT =null;
        ComplexSymbolFactory.Location rxleft = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xleft;
        ComplexSymbolFactory.Location rxright = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xright;
        String r = (String)((java_cup.runtime.Symbol) pStack.peek()).value;

          // Third constant alternative, forwarding its string unchanged.
          RESULT=r;
          result = parser.getSymbolFactory().newSymbol("constant",2, ((java_cup.runtime.Symbol)pStack.peek()), ((java_cup.runtime.Symbol)pStack.peek()), RESULT);
        }
          return result;

      /*. . . . . . . . . . . . . . . . . . . .*/
      case 69: // termlist, empty
        {
          ArrayList<Term> RESULT =null;

	// An empty argument list yields a new empty list, so stdatom always receives a non-null list.
	RESULT = new ArrayList<Term>();
          result = parser.getSymbolFactory().newSymbol("termlist",6, ((java_cup.runtime.Symbol)pStack.peek()), ((java_cup.runtime.Symbol)pStack.peek()), RESULT);
        }
          return result;

      /*. . . . . . . . . . . . . . . . . . . .*/
      case 70: // iriref, empty
        {
          String RESULT =null;

                  // The empty iriref alternative yields an empty string rather than null, so code
                  // that uses an iriref always gets a String object.
                  RESULT="";
          result = parser.getSymbolFactory().newSymbol("iriref",4, ((java_cup.runtime.Symbol)pStack.peek()), ((java_cup.runtime.Symbol)pStack.peek()), RESULT);
        }
          return result;

      // The switch covers action numbers 0 through 70; any other number means the tables and the
      // action code disagree, and the exception aborts the parse.
      default:
        throw new Exception(
            "Invalid action number "+act_num+"found in internal parse table");

      }
    }

    /**
     * Dispatches to the generated action code.
     */
    public final java_cup.runtime.Symbol CUP$DLGPParser$do_action(
      int act_num,
      lr_parser pParser,
      java.util.Stack pStack,
      int pTop)
      throws java.lang.Exception {
      // All productions are handled in a single method, so this dispatcher only forwards its
      // arguments unchanged.
      return CUP$DLGPParser$do_action_part00000000(act_num, pParser, pStack, pTop);
    }
  }}
