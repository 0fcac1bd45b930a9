package dalbetro;

import com.raldevia.utils.collections.ListUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.StringBufferInputStream;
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

@SuppressWarnings("all")
public class DLGPParser extends lr_parser {
  @Override
  public final java.lang.Class getSymbolContainer() {
    return dalbetro.DLGPsym.class;
  }

  /**
   * Default constructor.
   */
  public DLGPParser() {
    super();
  }

  /**
   * Constructor which sets the default scanner.
   * @param s The scanner to use.
   */
  public DLGPParser(Scanner s) {
    super(s);
  }

  /**
   * Constructor which sets the default scanner and symbol factory.
   * @param s The scanner to use.
   * @param sf The symbol factory to use.
   */
  public DLGPParser(Scanner s, SymbolFactory sf) {
    super(s, sf);
  }

  /**
   * The production table.
   */
  protected static final short[][] _production_table = 
    unpackFromStrings(new String[] {""});

  /**
   * Access to the production table.
   */
  @Override
  public short[][] production_table() {return _production_table;}

  /**
   * The action table.
   */
  protected static final short[][] _action_table = 
    unpackFromStrings(new String[] {""});

  /**
   * Access to the action table.
   */
  @Override
  public short[][] action_table() {return _action_table;}

  /**
   * The reduce_goto table.
   */
  protected static final short[][] _reduce_table = 
    unpackFromStrings(new String[] {""});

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

  DLGPLexer lexer;

  /**
   * Scan to get the next Symbol.
   */
  @Override
  public java_cup.runtime.Symbol scan() throws java.lang.Exception {
    return lexer.next_token();
  }

  /** 
   * Constructor.
   * Creates a Lexer object.
   * 
   * @param text the text to parse/evaluate
   */ 
  public DLGPParser(String text) {
    super(new DLGPLexer(new StringBufferInputStream(text)));
    lexer = (DLGPLexer)getScanner();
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
    super(new DLGPLexer(new FileInputStream(file)));
    lexer = (DLGPLexer)getScanner();
    this.symbolFactory = lexer.symbolFactory = new ComplexSymbolFactory();

  }

  /** Cup generated class to encapsulate user supplied action code.*/
  @SuppressWarnings({"unused","rawtypes"})
  class CUP$DLGPParser$actions {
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

      switch (act_num) {
      /*. . . . . . . . . . . . . . . . . . . .*/
      case 0: // document
        {
          DLGPDealer RESULT =null;
        ComplexSymbolFactory.Location lxleft = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.elementAt(pTop-1)).xleft;
        ComplexSymbolFactory.Location lxright = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.elementAt(pTop-1)).xright;
        ArrayList<DLGPParameter> l = (ArrayList<DLGPParameter>)((java_cup.runtime.Symbol) pStack.elementAt(pTop-1)).value;
        ComplexSymbolFactory.Location bxleft = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xleft;
        ComplexSymbolFactory.Location bxright = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xright;
        ArrayList<Rule> b = (ArrayList<Rule>)((java_cup.runtime.Symbol) pStack.peek()).value;

          DLGPDealer d = new DLGPDealer();
                         for(DLGPParameter p : l)
                             p.setParameter(d);
                         d.setRules(b);
                         RESULT= d;

          result = parser.getSymbolFactory().newSymbol("document",0, ((java_cup.runtime.Symbol)pStack.elementAt(pTop-1)), ((java_cup.runtime.Symbol)pStack.peek()), RESULT);
        }
          return result;

      /*. . . . . . . . . . . . . . . . . . . .*/
      case 1: // $START
        {
          Object RESULT =null;
        ComplexSymbolFactory.Location start_valxleft = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.elementAt(pTop-1)).xleft;
        ComplexSymbolFactory.Location start_valxright = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.elementAt(pTop-1)).xright;
        DLGPDealer start_val = (DLGPDealer)((java_cup.runtime.Symbol) pStack.elementAt(pTop-1)).value;
        RESULT = start_val;
          result = parser.getSymbolFactory().newSymbol("$START",0, ((java_cup.runtime.Symbol)pStack.elementAt(pTop-1)), ((java_cup.runtime.Symbol)pStack.peek()), RESULT);
        }
        /* Pause the Parser */  
        pParser.done_parsing();
          return result;

      /*. . . . . . . . . . . . . . . . . . . .*/
      case 2: // headerlist
        {
          ArrayList<DLGPParameter> RESULT =null;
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

          l.add(h);
          RESULT= l;
          result = parser.getSymbolFactory().newSymbol("headerlist",35, ((java_cup.runtime.Symbol)pStack.elementAt(pTop-1)), ((java_cup.runtime.Symbol)pStack.peek()), RESULT);
        }
          return result;

      /*. . . . . . . . . . . . . . . . . . . .*/
      case 4: // header
        {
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

          RESULT=r;
          result = parser.getSymbolFactory().newSymbol("rulelabel",8, ((java_cup.runtime.Symbol)pStack.peek()), ((java_cup.runtime.Symbol)pStack.peek()), RESULT);
        }
          return result;

      /*. . . . . . . . . . . . . . . . . . . .*/
      case 15: // rulelabel
        {
          String RESULT =null;

          result = parser.getSymbolFactory().newSymbol("rulelabel",8, ((java_cup.runtime.Symbol)pStack.peek()), ((java_cup.runtime.Symbol)pStack.peek()), RESULT);
        }
          return result;

      /*. . . . . . . . . . . . . . . . . . . .*/
      case 16: // optionalargs
        {
          ArrayList<Term> RESULT =null;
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

          RESULT=r;
          result = parser.getSymbolFactory().newSymbol("iriref",4, ((java_cup.runtime.Symbol)pStack.peek()), ((java_cup.runtime.Symbol)pStack.peek()), RESULT);
        }
          return result;

      /*. . . . . . . . . . . . . . . . . . . .*/
      case 20: // querylist
        {
          ArrayList<Rule> RESULT =null;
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

          rl.add(r);
          RESULT= rl;
          result = parser.getSymbolFactory().newSymbol("querylist",29, ((java_cup.runtime.Symbol)pStack.elementAt(pTop-1)), ((java_cup.runtime.Symbol)pStack.peek()), RESULT);
        }
          return result;

      /*. . . . . . . . . . . . . . . . . . . .*/
      case 22: // query
        {
          Rule RESULT =null;
        ComplexSymbolFactory.Location lxleft = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.elementAt(pTop-5)).xleft;
        ComplexSymbolFactory.Location lxright = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.elementAt(pTop-5)).xright;
        String l = (String)((java_cup.runtime.Symbol) pStack.elementAt(pTop-5)).value;
        ComplexSymbolFactory.Location argsxleft = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.elementAt(pTop-3)).xleft;
        ComplexSymbolFactory.Location argsxright = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.elementAt(pTop-3)).xright;
        ArrayList<Term> args = (ArrayList<Term>)((java_cup.runtime.Symbol) pStack.elementAt(pTop-3)).value;
        ComplexSymbolFactory.Location atomsxleft = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.elementAt(pTop-1)).xleft;
        ComplexSymbolFactory.Location atomsxright = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.elementAt(pTop-1)).xright;
        ArrayList<FTerm> atoms = (ArrayList<FTerm>)((java_cup.runtime.Symbol) pStack.elementAt(pTop-1)).value;

          Rule r= new Rule(l);
          r.addToBody(atoms);
          r.addToHead(new FTerm("",args));
          RESULT = r;
          result = parser.getSymbolFactory().newSymbol("query",20, ((java_cup.runtime.Symbol)pStack.elementAt(pTop-5)), ((java_cup.runtime.Symbol)pStack.peek()), RESULT);
        }
          return result;

      /*. . . . . . . . . . . . . . . . . . . .*/
      case 23: // constraintlist
        {
          ArrayList<Rule> RESULT =null;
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

          rl.add(r);
          RESULT=rl;
          result = parser.getSymbolFactory().newSymbol("constraintlist",28, ((java_cup.runtime.Symbol)pStack.elementAt(pTop-1)), ((java_cup.runtime.Symbol)pStack.peek()), RESULT);
        }
          return result;

      /*. . . . . . . . . . . . . . . . . . . .*/
      case 25: // constraint
        {
          Rule RESULT =null;
        ComplexSymbolFactory.Location lxleft = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.elementAt(pTop-4)).xleft;
        ComplexSymbolFactory.Location lxright = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.elementAt(pTop-4)).xright;
        String l = (String)((java_cup.runtime.Symbol) pStack.elementAt(pTop-4)).value;
        ComplexSymbolFactory.Location bodyxleft = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.elementAt(pTop-1)).xleft;
        ComplexSymbolFactory.Location bodyxright = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.elementAt(pTop-1)).xright;
        ArrayList<FTerm> body = (ArrayList<FTerm>)((java_cup.runtime.Symbol) pStack.elementAt(pTop-1)).value;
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

          rl.add(r);
          RESULT= rl;
          result = parser.getSymbolFactory().newSymbol("rulelist",27, ((java_cup.runtime.Symbol)pStack.elementAt(pTop-1)), ((java_cup.runtime.Symbol)pStack.peek()), RESULT);
        }
          return result;

      /*. . . . . . . . . . . . . . . . . . . .*/
      case 28: // rule
        {
          Rule RESULT =null;
        ComplexSymbolFactory.Location lxleft = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.elementAt(pTop-4)).xleft;
        ComplexSymbolFactory.Location lxright = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.elementAt(pTop-4)).xright;
        String l = (String)((java_cup.runtime.Symbol) pStack.elementAt(pTop-4)).value;
        ComplexSymbolFactory.Location headxleft = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.elementAt(pTop-3)).xleft;
        ComplexSymbolFactory.Location headxright = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.elementAt(pTop-3)).xright;
        ArrayList<FTerm> head = (ArrayList<FTerm>)((java_cup.runtime.Symbol) pStack.elementAt(pTop-3)).value;
        ComplexSymbolFactory.Location bodyxleft = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.elementAt(pTop-1)).xleft;
        ComplexSymbolFactory.Location bodyxright = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.elementAt(pTop-1)).xright;
        ArrayList<FTerm> body = (ArrayList<FTerm>)((java_cup.runtime.Symbol) pStack.elementAt(pTop-1)).value;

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

          rl.add(r);
          RESULT= rl;
          result = parser.getSymbolFactory().newSymbol("factlist",30, ((java_cup.runtime.Symbol)pStack.elementAt(pTop-1)), ((java_cup.runtime.Symbol)pStack.peek()), RESULT);
        }
          return result;

      /*. . . . . . . . . . . . . . . . . . . .*/
      case 31: // fact
        {
          Rule RESULT =null;
        ComplexSymbolFactory.Location lxleft = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.elementAt(pTop-2)).xleft;
        ComplexSymbolFactory.Location lxright = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.elementAt(pTop-2)).xright;
        String l = (String)((java_cup.runtime.Symbol) pStack.elementAt(pTop-2)).value;
        ComplexSymbolFactory.Location fxleft = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.elementAt(pTop-1)).xleft;
        ComplexSymbolFactory.Location fxright = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.elementAt(pTop-1)).xright;
        ArrayList<FTerm> f = (ArrayList<FTerm>)((java_cup.runtime.Symbol) pStack.elementAt(pTop-1)).value;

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

          l.add(s);
          RESULT= l;
          result = parser.getSymbolFactory().newSymbol("statementlist",24, ((java_cup.runtime.Symbol)pStack.elementAt(pTop-1)), ((java_cup.runtime.Symbol)pStack.peek()), RESULT);
        }
          return result;

      /*. . . . . . . . . . . . . . . . . . . .*/
      case 34: // statement
        {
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

          l.addAll(s);
          RESULT= l;
          result = parser.getSymbolFactory().newSymbol("sectionlist",26, ((java_cup.runtime.Symbol)pStack.elementAt(pTop-1)), ((java_cup.runtime.Symbol)pStack.peek()), RESULT);
        }
          return result;

      /*. . . . . . . . . . . . . . . . . . . .*/
      case 42: // section
        {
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

          RESULT= c;
          result = parser.getSymbolFactory().newSymbol("conjunction",16, ((java_cup.runtime.Symbol)pStack.peek()), ((java_cup.runtime.Symbol)pStack.peek()), RESULT);
        }
          return result;

      /*. . . . . . . . . . . . . . . . . . . .*/
      case 48: // conjunctionliterals
        {
          ArrayList<FTerm> RESULT =null;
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
        Term t1 = (Term)((java_cup.runtime.Symbol) pStack.elementAt(pTop-2)).value;
        ComplexSymbolFactory.Location t2xleft = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xleft;
        ComplexSymbolFactory.Location t2xright = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.peek()).xright;
        Term t2 = (Term)((java_cup.runtime.Symbol) pStack.peek()).value;

	FTerm f = new FTerm("=",t1,t2);
        RESULT = f;
          result = parser.getSymbolFactory().newSymbol("equality",14, ((java_cup.runtime.Symbol)pStack.elementAt(pTop-2)), ((java_cup.runtime.Symbol)pStack.peek()), RESULT);
        }
          return result;

      /*. . . . . . . . . . . . . . . . . . . .*/
      case 57: // stdatom
        {
          FTerm RESULT =null;
        ComplexSymbolFactory.Location pxleft = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.elementAt(pTop-3)).xleft;
        ComplexSymbolFactory.Location pxright = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.elementAt(pTop-3)).xright;
        String p = (String)((java_cup.runtime.Symbol) pStack.elementAt(pTop-3)).value;
        ComplexSymbolFactory.Location tlxleft = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.elementAt(pTop-1)).xleft;
        ComplexSymbolFactory.Location tlxright = ((java_cup.runtime.ComplexSymbolFactory.ComplexSymbol)pStack.elementAt(pTop-1)).xright;
        ArrayList<Term> tl = (ArrayList<Term>)((java_cup.runtime.Symbol) pStack.elementAt(pTop-1)).value;

		 FTerm f= new FTerm(p,tl);
                 RESULT= f;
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

	FTerm f = new FTerm(c);
        RESULT = f;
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

          RESULT=r;
          result = parser.getSymbolFactory().newSymbol("constant",2, ((java_cup.runtime.Symbol)pStack.peek()), ((java_cup.runtime.Symbol)pStack.peek()), RESULT);
        }
          return result;

      /*. . . . . . . . . . . . . . . . . . . .*/
      case 69: // termlist, empty
        {
          ArrayList<Term> RESULT =null;

	ArrayList<Term> f = new ArrayList<Term>();
        RESULT = f;
          result = parser.getSymbolFactory().newSymbol("termlist",6, ((java_cup.runtime.Symbol)pStack.peek()), ((java_cup.runtime.Symbol)pStack.peek()), RESULT);
        }
          return result;

      /*. . . . . . . . . . . . . . . . . . . .*/
      case 70: // iriref, empty
        {
          String RESULT =null;

                  RESULT="";
          result = parser.getSymbolFactory().newSymbol("iriref",4, ((java_cup.runtime.Symbol)pStack.peek()), ((java_cup.runtime.Symbol)pStack.peek()), RESULT);
        }
          return result;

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
      return CUP$DLGPParser$do_action_part00000000(act_num, pParser, pStack, pTop);
    }
  }}
