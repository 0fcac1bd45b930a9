package logic;

import dalbetro.Parser;

import java.io.File;
import java.util.logging.ConsoleHandler;
import java.util.logging.Level;
import java.util.logging.Logger;

import logic.core.Rule;
import logic.core.unification.SimpleUnificationMaker;
import logic.program.Context;
import logic.program.ListExpr;
import logic.program.OntologyDealer;
import logic.program.reasoners.CompletoFullUCQRewriter;
import logic.program.reasoners.ContainmentChecker;
import logic.program.reasoners.CsaturationPieceUCQRewriter;
import logic.program.reasoners.HashMapFactsDB;
import logic.program.reasoners.PieceUCQRewriter;
import logic.utils.MyFormatter;

/**
 * Main class: utilidad command line.
 *
 */
public class UCQRewriter {


	/**
	 * Debe ser invocado con una lista de string indicando
	 * 	- El path de un archivo .dtg de reglas y consultas, que se procesa con el full UCQ-rewriter.
	 * 	- O el path de una ontología .owl, el path de las consultas y el índice de cual ejecutar (negativo para todas).
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		
		// A single handler is shared by the three loggers below, so its FINEST level lets each
		// logger's own level decide what gets printed.
		ConsoleHandler handler = new ConsoleHandler();
        // Set formatter
		MyFormatter newFormatter = new MyFormatter();
		newFormatter.setPrintLocation(false);
		handler.setFormatter(newFormatter);
        // Set the logging level
        handler.setLevel(Level.FINEST);

		// ContainmentChecker logs at every level, while the two rewriters log only INFO and above.
		// Because each logger also keeps its parent handlers, records may appear twice on the
		// console.
		Logger LOGGER = Logger.getLogger(ContainmentChecker.class.getName()) ;
		LOGGER.setLevel( Level.FINEST );
		LOGGER.addHandler(handler);
		
		LOGGER = Logger.getLogger( PieceUCQRewriter.class.getName() );
		LOGGER.setLevel( Level.INFO );
		LOGGER.addHandler(handler);
		
		LOGGER = Logger.getLogger( CsaturationPieceUCQRewriter.class.getName() );
		LOGGER.setLevel( Level.INFO );
		LOGGER.addHandler(handler);
		
		try {

			// The .dtg check runs first, so a path ending in .dtg never reaches the OWL branch.
			// Empty args throw ArrayIndexOutOfBoundsException here, before the try can catch
			// anything.
			if (datalog(args)) {
				String pathname = args[0];
				
				System.out.println("Loading " + pathname );
				
				Parser par = new Parser(new File(pathname));
				// The parsed file must produce a ListExpr. Any other root value fails the cast and
				// is caught below.
				ListExpr act = (ListExpr) par.parse().value;

				// The rewriter is appended after the parsed rules and queries, so build and
				// execute reach it last.
				act.add( new CompletoFullUCQRewriter());

				Context c = new Context(new HashMapFactsDB(new SimpleUnificationMaker()));
				// Every expression is built against the context before any is executed, so queries
				// are registered before the rewriter runs.
				act.build(c);

				act.execute(c);
			} else if (owl(args)) {
				OntologyDealer d = new OntologyDealer(args[0]);
				d.load();
				d.loadQueries(args[1]);

				// A non-numeric index throws NumberFormatException. An index at or past the number
				// of queries fails in get.
				int pos = Integer.parseInt(args[2]);

				if (pos < 0)
					d.answer();
				else
					d.answer(new Rule[] { d.getQueries().get(pos) });
			}

		} catch (Exception e) {
			// Every failure is only printed, so main returns normally even when loading or
			// answering fails.
			e.printStackTrace();
		}

	}

	/**
	 * Determina si la invocación es por medio de una ontología owl y sus consultas en otro archivo.
	 * @param args
	 * @return
	 */
	private static boolean owl(String[] args) {
		// The args length is tested after args[0] is read, so an empty array still throws. A lone
		// .owl path with no query file matches neither branch and does nothing.
		if (args[0].endsWith(".owl") && args.length > 1)
			return true;
		return false;
	}


	/**
	 * Determina si la invocación es por medio de un archivo muticlausula de reglas y consuultas.
	 * @param args
	 * @return
	 */
	private static boolean datalog(String[] args) {
		return args[0].endsWith(".dtg");
	}


}
