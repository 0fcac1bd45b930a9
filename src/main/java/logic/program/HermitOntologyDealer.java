package logic.program;

import org.semanticweb.HermiT.ReasonerFactory;
import org.semanticweb.owlapi.reasoner.OWLReasonerFactory;

/**
 * Answers the queries as JFactOntologyDealer does, with the HermiT reasoner.
 */
public class HermitOntologyDealer extends JFactOntologyDealer {

	@Override
	protected OWLReasonerFactory getReasonerFactory() {
		// Only the reasoner differs from JFactOntologyDealer; each call returns a new factory.
		return new ReasonerFactory();
	}
}
