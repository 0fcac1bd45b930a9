package logic.program;

/**
 * A DLGP header (@base, @prefix, @top, @una) read by the parser; it sets its value on the dealer.
 */
public interface DLGPParameter {

	/**
	 * Called once per header read, in file order.
	 */
	public void setParameter(DLGPDealer d);

	/** @una: the unique-name assumption holds. */
	public static class UNAParameter implements DLGPParameter {
		@Override
		public void setParameter(DLGPDealer d) {
			// @una carries no value; it only turns the assumption on.
			d.setUniqueNameAssumption(true);
		}
	}

	/** @base IRI. */
	public static class BaseParameter implements DLGPParameter {
		private String iri;

		public BaseParameter(String iri) {
			this.iri = iri;
		}
		@Override
		public void setParameter(DLGPDealer d) {
			d.setBase(iri);
		}
	}

	/** @prefix NAME: IRI. */
	public static class PrefixParameter implements DLGPParameter {
		private String name, iri;

		public PrefixParameter(String name, String iri) {
			this.name = name;
			this.iri = iri;
		}
		@Override
		public void setParameter(DLGPDealer d) {
			// The name and IRI are passed on as the parser read them.
			d.addPrefix(name, iri);
		}
	}

	/** @top: the name of the top predicate. */
	public static class TopParameter implements DLGPParameter {
		private String top;

		public TopParameter(String top) {
			this.top = top;
		}
		@Override
		public void setParameter(DLGPDealer d) {
			d.setTop(top);
		}
	}
}
