package logic.core;

import java.util.Collection;
import java.util.List;

import logic.program.Context;

/**
 * Se puede identificar una query por medio del nombre.
 *
 */
public class QueryRule extends Rule{

	public QueryRule(String name) {
		super(name);
	}

	public QueryRule() {
		super();
	}

	public QueryRule(FTerm headAtom) {
		super(headAtom);
	}

	public QueryRule(List<? extends Term> body) {
		super(body);
	}

	public QueryRule(FTerm... body) {
		super(body);
	}

	public QueryRule(Collection<? extends Term> head,
			Collection<? extends Term> body) {
		super(head, body);
	}


	/**
	 * Registra esta regla como consulta en el contexto.
	 */
	@Override
	public void build(Context c) {
		// Building only registers the query in the context.
		c.addQuery(this);
	}

	@Override
	public Object execute(Context c) {
		// A query does nothing of its own when executed, and the result is always null.
		return null;
	}


}
