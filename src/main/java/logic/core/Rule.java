package logic.core;

import com.raldevia.utils.collections.ListUtils;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;
import java.util.function.Predicate;
import java.util.stream.Stream;

import logic.core.unification.SimpleUnificationMaker;
import logic.program.Context;
import logic.program.ExprAction;
import logic.utils.CollectionComparator;

import org.semanticweb.owlapi.apibinding.OWLManager;
import org.semanticweb.owlapi.model.OWLAxiom;
import org.semanticweb.owlapi.model.OWLClassExpression;
import org.semanticweb.owlapi.model.OWLDataFactory;
import org.semanticweb.owlapi.model.OWLOntologyManager;
import org.semanticweb.owlapi.model.OWLSubClassOfAxiom;

/**
 * 
 * This class represents a rule.
 * 
 *
 */
public class Rule extends Term implements ExprAction, Comparable<Rule> {
	private String name;
	private TreeSet<FTerm> head = new TreeSet<FTerm>();
	private TreeSet<FTerm> body = new TreeSet<FTerm>();
	public static final String QUERYPREDICATE = "Q";
	public static final String BOTPREDICATE = "!";
	public static enum RULE_TYPE {FACT, QUERY, RULE, REFERENCE};
	
	/**
	 * Constructs a empty rule
	 */
	public Rule(String name ) {
		this();
		this.name = name;
	}
	
	/**
	 * Constructs a empty rule
	 */
	public Rule() {

	}
	
	/**
	 * constructs a fact
	 * 
	 * @param headAtom
	 */
	public Rule(FTerm headAtom) {
		this();
		head.add(headAtom);
	}
	
	/**
	 * constructs a goal
	 * @param body
	 */
	public Rule(List<? extends Term> body) {
		this();
		for (Term term : body) {
			this.body.add((FTerm) term);
		}
	}
	
	/**
	 * constructs a goal
	 * @param body
	 */
	public Rule(FTerm ... body) {
		this();
		this.body.addAll(Arrays.asList(body));
	}
	
	/**
	 * constructs a generic rule
	 * 
	 * @param head
	 * @param body
	 */
	public Rule(Collection<? extends Term> head, Collection<? extends Term> body) {
		this();
		for (Term term : body) {
			this.body.add((FTerm) term);
		}
		for (Term term : head) {
			this.head.add((FTerm) term);
		}
	}

	/**
	 * @param terms
	 *            the terms to add to the body
	 */
	public void addToBody(Term... terms) {
		for (Term term : terms) {
			body.add((FTerm) term);
		}
	}
	
	/**
	 * @param terms
	 *            the terms to add to the body
	 */
	public void addToBody(Iterable<? extends Term> terms) {
		for (Term term : terms) {
			body.add((FTerm) term);
		}
	}

	/**
	 * @param terms
	 *            the terms to add to the head
	 */
	public void addToHead(Term ... terms) {
		for (Term term : terms) {
			head.add((FTerm) term);
		}
	}
	
	/**
	 * @param terms
	 *            the terms to add to the head
	 */
	public void addToHead(Iterable<? extends Term> terms) {
		for (Term term : terms) {
			head.add((FTerm) term);
		}
	}

	/**
	 * 
	 * @return the head atom. It assumes the rule has a single atom in the head.
	 */
	public FTerm getHeadAtom() {
		// Throws NoSuchElementException when the head is empty; with several head atoms only the
		// least one in TreeSet order is returned.
		return head.first();
	}

	/**
	 * @return the head
	 */
	public TreeSet<FTerm> getHead() {
		return head;
	}

	/**
	 * @param head
	 *            the head to set
	 */
	public void setHead(TreeSet<FTerm> head) {
		this.head = head;
	}

	/**
	 * @return the body
	 */
	public TreeSet<FTerm> getBody() {
		return body;
	}

	/**
	 * @param body the body to set
	 */
	public void setBody(TreeSet<FTerm> body) {
		this.body = body;
	}

	@Override
	public void build(Context c) {
		switch (getType()) {
		case FACT:
			c.getFacts().addFact(getHeadAtom());
			break;
			
		case QUERY:
			c.addQuery(this);
			break;
			
		case RULE:
			c.addRule(this);
			// Only named rules are registered for later REFERENCE lookups.
			if (name != null) {
				c.addReferenceValue(name, this);
			}
			break;
			
		case REFERENCE:
			// The referenced rule is copied atom by atom, so later changes to either rule do not
			// reach the other; this rule's name is kept.
			Rule r = (Rule) c.getReferenceValue(name);
			copy(r);
			break;
		}
	}

	@Override
	public Object execute(Context c) {
		return null;
	}
	
	/**
	 * checks if a predicate is the query predicate
	 * @param p
	 * @return
	 */
	public static boolean isQueryPredicate(String p) {
		return QUERYPREDICATE.equals(p);
	}
	
	/**
	 * 
	 * @return the type of rule according to the query, fact, rule, or reference taxanomy
	 */
	public RULE_TYPE getType() {
		// Order matters: a rule with both sets empty is a bare name, a REFERENCE; it is tested
		// before isFact, which would take it for a fact with no head atom.
		if (head.isEmpty() && body.isEmpty()) {
			return RULE_TYPE.REFERENCE;
		}
		if (isFact()) {
			return RULE_TYPE.FACT;
		}
		// A query needs a head starting with "Q" and a non-empty body; with an empty body the rule
		// was already returned as a fact.
		if (isQuerry()) {
			return RULE_TYPE.QUERY;
		}
		return RULE_TYPE.RULE;
	}

	/**
	 * a fact is a rule with an empty body
	 * @return true iff the body is empty
	 */
	public boolean isFact() {
		return body.isEmpty();
	}
	
	/**
	 * a query is a rule whose first head atom has the predicate Q, and whose body is not empty
	 * @return true iff this is a query
	 */
	public boolean isQuerry() {
		if ((!head.isEmpty() && head.first().getSymbol().equals(QUERYPREDICATE)) && !body.isEmpty()) {
			return true;
		}
		return false;
	}
	
	/**
	 * checks if the rule is a constraint, i.e. the head is empty and the body has no negative atoms
	 * @return
	 */
	public boolean isConstraint() {
		if (head.isEmpty() && isPositive()) {
			return true;
		}
		return false;
	}

	@Override
	public String toString() {
		String headText = ListUtils.listToString(head, ", ");
		String bodyText = ListUtils.listToString(body, ", ");

		return
				(name != null ? name + ":" : "") +
				 headText
				 + " <- "
				 + bodyText
				 ;
	}
	
	public String toStringClean() {
		String headText = ListUtils.listToString(head, ", ");
		String bodyText = ListUtils.listToString(body, ", ");
		
		return headText+ " <- "+ bodyText;
	}
	
	
	
	@Override
	public int getArity() {
		return 2;
	}

	

	@Override
	public Term apply(Substitution s) {
		// Works on a clone, so the receiver's head and body sets stay unchanged; applyInternal
		// mutates in place.
		return clone().applyInternal(s);
	}
	
	@Override
	protected Term applyInternal(Substitution s) {
		// Rebuilds the sets rather than updating atoms inside them, because a TreeSet keeps each
		// atom at the position of its old ordering; atoms that become equal after substitution
		// collapse into one.
		TreeSet<FTerm> aux = new TreeSet<>();
		for (FTerm element : head) {
			aux.add((FTerm) element.applyInternal(s));
		}
		this.head = aux;
		
		aux = new TreeSet<>();
		for (FTerm element : body) {
			aux.add((FTerm) element.applyInternal(s));
		}
		this.body = aux;		
		
		return this;
	}

	@Override
	protected Term renameInternal(Context c, HashMap<String, Long> names) {
		for (FTerm element : head) {
			element.renameInternal(c, names);
		}
		for (FTerm element : body) {
			element.renameInternal(c, names);
		}
		// The atoms were renamed inside the sets, so both are rebuilt to sort them by their new
		// names, as applyInternal does; through a list, since a TreeSet copied from a sorted set
		// keeps that set's (now stale) order.
		head = new TreeSet<>(new ArrayList<>(head));
		body = new TreeSet<>(new ArrayList<>(body));
		return this;
	}

	/** 
	 * @return a copy of this rule with cloned head and body atoms, without the name
	 */
	@Override
	public Rule clone() {
		// The name and the marking fields are not carried over, so a clone must be marked again
		// before using getFrontier.
		Rule res = new Rule();
		for (FTerm element : head) {
			res.head.add(element.clone());
		}
		for (FTerm element : body) {
			res.body.add(element.clone());
		}
		
		return res;
	}
	
	/**
	 * copies the data of other
	 * 
	 * @param other
	 */
	public void copy(Rule other) {
		// Clears before copying so that copy(this) would empty the rule; the name is left
		// untouched.
		head.clear();
		body.clear();
		
		for (FTerm element : other.head) {
			head.add(element.clone());
		}
		for (FTerm element : other.body) {
			body.add(element.clone());
		}
	}

	@Override
	public boolean unify(Term other, Substitution unifier, UnificationMaker umaker) {
		throw new RuntimeException("implement unify for rules!!!");
	}

	@Override
	public boolean match(Term other, Substitution unifier) {
		throw new RuntimeException("implement unify for rules!!!");
	}

	@Override
	public boolean findSubterm(Term other) {
		for (FTerm element : head) {
			if (element.equals(other)) {
				return true;
			}
			if (element.findSubterm(other)) {
				return true;
			}
		}
		for (FTerm element : body) {
			if (element.equals(other)) {
				return true;
			}
			if (element.findSubterm(other)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * checks if some atom of the head or the body has the given predicate.
	 * 
	 * @param name
	 * @return
	 */
	public boolean findPredicate(String name) {
		for (FTerm element : head) {
			if (element.getSymbol().equals(name)) {
				return true;
			}
		}
		for (FTerm element : body) {
			if (element.getSymbol().equals(name)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 
	 * converts one of the body of the name into the head, thereby, resolving the query or taking the value of it.
	 * 
	 * @param name
	 */
	public void makeHead(String name) {
		// Only the first body atom with the symbol is moved. With an existing head, that head is
		// unified with the atom and the unifier applied to this rule in place.
		for (Iterator iterator = body.iterator(); iterator.hasNext();) {
			FTerm fTerm = (FTerm) iterator.next();
			if (fTerm.getSymbol().equals(name)) {
				// Removal goes through the iterator so the body set is not modified during
				// iteration; it comes first because applyInternal replaces the body set.
				iterator.remove();
				if (head.isEmpty()) {
					head.add(fTerm);
				} else {
					Substitution unifier = new Substitution();
					head.first().unify(fTerm, unifier, new SimpleUnificationMaker());
					this.applyInternal(unifier);
				}
				return;
			}
		}
	}
	
	/**
	 * transform this into queries, one for each body atom that starts with name
	 * 
	 * @param name
	 * @return
	 */
	public List<Rule> getQueriesFromPredicate(String name) {
		List<Rule> res = new ArrayList<>();
		
		// Template with every atom of the predicate removed and no head; each result gets one of
		// those atoms as its head. With no such atom, a plain clone is returned.
		Rule c = clone();
		c.getBody().removeIf(t->t.getSymbol().equals(name));
		c.getHead().clear();
		
		getBody().forEach(t->{
			if (t.getSymbol().equals(name)) {
				Rule newR = c.clone();
				newR.addToHead(t.clone());
				res.add(newR);
			}
		});

		if (res.isEmpty()) {
			res.add(this.clone());
		}
		
		return res;
	}

	
	@Override
	public Term freeze(boolean on) {
		for (FTerm element : head) {
			element.freeze(on);
		}
		for (FTerm element : body) {
			element.freeze(on);
		}
		return this;
	}
	


	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	
	private int existentialVarCount;
	private boolean frontierGuarded;
	private boolean domainRestricted;
	private boolean disc;
	private ArrayList<Variable> frontier;
	private boolean frontierOne;

	public List<Variable> getFrontier() {
		return frontier;
	}
	
	@Override
	public AbstractCollection<Variable> getVariables(AbstractCollection<Variable> list) {
		for (FTerm t : head) {
			t.getVariables(list);
		}
		
		for (FTerm t : body) {
			t.getVariables(list);
		}
		
		return list;
	}
	 
	public void mark(long ruleID) {
		mark(ruleID, false);
	}
	
	/**
	 * Positive rules: frontier variables occur in both head and body, existential ones only in the
	 * head. Every occurrence is tagged, but frontier holds each variable once.
	 */
	public void markP(long ruleID, boolean labeling) {
		existentialVarCount = 0;
		
		ArrayList<Variable> headVariables = new ArrayList<>();
		for (FTerm t : head) {
			t.getVariables(headVariables);
		}
		
		ArrayList<Variable> bodyVariables = new ArrayList<>();
		for (FTerm t : body) {
			t.getVariables(bodyVariables);
		}
		
		frontier = new ArrayList<>();
		TreeSet<Variable> frontierSet = new TreeSet<>();
		List<Variable> ex = new ArrayList<>();
		// for the propagation frontier variables
		for (Variable variable : headVariables) {
			if (bodyVariables.contains(variable)) {
				variable.setTag(VariableStatusTag.FrontierVar(ruleID));
				if (!frontier.contains(variable)) {
					frontier.add(variable);
				}
			} else {
				existentialVarCount ++;
				variable.setTag(VariableStatusTag.ExistentialVar(ruleID));
				ex.add(variable);
			}
		}
		for (Variable variable : bodyVariables) {
			if (headVariables.contains(variable)) {
				variable.setTag(VariableStatusTag.FrontierVar(ruleID));
				if (!frontier.contains(variable)) {
					frontier.add(variable);
				}
			} 
		}

		// The labeling flags keep their previous values when labeling is false.
		if (labeling) {
			// computes the frontier guarded property
			frontierGuarded = false;
			for (FTerm atom : body) {
				List<Variable> vars = atom.getVariables();
				// Frontier-guarded means a single body atom holds every frontier variable; an
				// empty frontier is always guarded when the body has any atom.
				if (vars.containsAll(frontier)) {
					frontierGuarded = true;
					break;
				} 
			}
			
			frontierSet.addAll(frontier);
			frontierOne = (frontierSet.size() == 1);
			
			//computes domain restricted property
			domainRestricted = true;
			for (FTerm atom : head) {
				List<Variable> vars = atom.getVariables();
				// A head atom breaks domain restriction only when it shares some body variables
				// without holding all of them.
				if (!vars.containsAll(bodyVariables)) {
					if (!ListUtils.containsNone(vars, bodyVariables)) {
						domainRestricted = false;
						break;
					}
				}
			} 
			
			//computes pairwise disconnected body and head
			disc = ListUtils.containsNone(bodyVariables, headVariables) && ListUtils.containsNone(headVariables, bodyVariables);
		}
	}
	
	/**
	 * Rules with a negative body atom: the roles of head and body are taken by negative and
	 * positive body atoms, so existentials are variables found only in negative atoms.
	 */
	public void markN(long ruleID, boolean labeling) {
		existentialVarCount = 0;
		
		ArrayList<Variable> negativeVariables = new ArrayList<>();
		ArrayList<Variable> positiveVariables = new ArrayList<>();
		for (FTerm t : body) {
			if (!t.isPositive()) {
				t.getVariables(negativeVariables);
			} else {
				t.getVariables(positiveVariables);
			}
		}
		
		frontier = new ArrayList<>();
		TreeSet<Variable> frontierSet = new TreeSet<>();
		List<Variable> ex = new ArrayList<>();
		// for the propagation frontier variables
		for (Variable variable : negativeVariables) {
			if (positiveVariables.contains(variable)) {
				variable.setTag(VariableStatusTag.FrontierVar(ruleID));
				if (!frontier.contains(variable)) {
					frontier.add(variable);
				}
			} else {
				existentialVarCount ++;
				variable.setTag(VariableStatusTag.ExistentialVar(ruleID));
				ex.add(variable);
			}
		}
		for (Variable variable : positiveVariables) {
			if (negativeVariables.contains(variable)) {
				variable.setTag(VariableStatusTag.FrontierVar(ruleID));
				if (!frontier.contains(variable)) {
					frontier.add(variable);
				}
			} 
		}

		if (labeling) {
			// computes the frontier guarded property
			frontierGuarded = false;
			for (FTerm atom : body) {
				List<Variable> vars = atom.getVariables();
				if (vars.containsAll(frontier)) {
					frontierGuarded = true;
					break;
				} 
			}
			
			frontierSet.addAll(frontier);
			frontierOne = (frontierSet.size() == 1);
			
			//computes domain restricted property
			domainRestricted = true;
			for (FTerm atom : head) {
				List<Variable> vars = atom.getVariables();
				if (!vars.containsAll(positiveVariables)) {
					if (!ListUtils.containsNone(vars, positiveVariables)) {
						domainRestricted = false;
						break;
					}
				}
			} 
			
			//computes pairwise disconnected positive and negative atoms
			disc = ListUtils.containsNone(positiveVariables, negativeVariables) && ListUtils.containsNone(negativeVariables, positiveVariables);
		}		
	}
	
	
	/**
	 * Must run before getFrontier, isDLLite or toOwl, which read the fields it sets.
	 */
	public void mark(long ruleID, boolean labeling) {
		if (isPositive()) {
			markP(ruleID, labeling);
		} else {
			markN(ruleID, labeling);
		}
	}

	public boolean isDisc() {
		return disc;
	}
	
	public boolean isFrontierOne() {
		return frontierOne;
	}

	public boolean isDomainRestricted() {
		return domainRestricted;
	}

	public int getExistentialVarCount() {
		return existentialVarCount;
	}
	
	public boolean isFrontierGuarded() {
		return frontierGuarded;
	}
	
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Uses only head and body, like equals, so the name and marking fields do not affect
		// equality.
		result = prime * result + ((body == null) ? 0 : body.hashCode());
		result = prime * result + ((head == null) ? 0 : head.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Rule other = (Rule) obj;
		if (body == null) {
			if (other.body != null)
				return false;
		} else if (!body.equals(other.body))
			return false;
		if (head == null) {
			if (other.head != null)
				return false;
		} else if (!head.equals(other.head))
			return false;
		return true;
	}

	@Override
	public int compareTo(Rule o) {
		CollectionComparator<FTerm> cmp = new CollectionComparator<FTerm>(new Comparator<FTerm>() {
			@Override
			public int compare(FTerm o1, FTerm o2) {
				return o1.compareTo(o2);
			}
		});
		
		// Orders by head first and compares bodies only on a tie.
		int res = cmp.compare(head, o.head);
		if (res != 0) {
			return res;
		}
		
		return cmp.compare(body, o.body);
	}
	
	public boolean triggers(Rule rule2) {
		return rule2.dependsOn(this);
	}
	
	public boolean dependsOn(Rule rule2) {
		for (FTerm bodyAtom : body) {
			for (FTerm headAtom : rule2.head) {
				if (bodyAtom.unify(headAtom, new Substitution(), new SimpleUnificationMaker())) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	public static String toShort(Rule r) {
		if (r.name != null) {
			return r.name;
		}
		return r.toString();
	}
	
	public static String toShort(Iterable<Rule> r) {
		Iterator<Rule> iterator = r.iterator();
		String str = "{";
		
		if (iterator.hasNext()) {
			str+=toShort(iterator.next());
		}
		while (iterator.hasNext()) {
			str+=","+toShort(iterator.next());
		}
		
		str += "}";
		return str;
	}

	public boolean isDLLite() {
		// Requires mark to have been called; otherwise getFrontier is null and this throws.
		if (body.size() == 1 && getFrontier().size() == 1 ) {
			return true;
		}
		
		return false;
	}
	
	

	@Override
	public void setTag(Object tag) {
		super.setTag(tag);
	}
	
	public boolean isValid() {
		if (body.contains(MalformedTerm.getInstance()) || head.contains(MalformedTerm.getInstance())) {
			return false;
		}
		return true;
	}

	/**
	 * Splits a rule with several head atoms into rules with a single head atom,
	 * linked through a fresh auxiliary predicate.
	 * 
	 * @return
	 */
	public List<Rule> toOneAtomHead(Context c) {
		List<Rule> res = new ArrayList<>();
		// A single-atom or empty head is returned as this same rule, not a copy.
		if (getHead().size() <= 1) {
			res.add(this);
		} else if (getHead().size() > 1) {
			long index = c.getNewIndex();
			// The index from the context keeps each auxiliary predicate name distinct, e.g. index
			// 7 gives "_Aux_7".
			String name = "_Aux_"+index;
			
			TreeSet<Variable> v = new TreeSet<>();
			
			for (Term t : this.getHead()) {
				v.addAll(t.getVariables());
			}
			// The auxiliary atom carries every head variable once in TreeSet order, so each split
			// rule can recover its own atom's bindings. Example: head {A(x,y), B(y,z)} gives
			// _Aux_n(x,y,z) <- body, then A(x,y) <- _Aux_n(x,y,z) and B(y,z) <- _Aux_n(x,y,z).
			FTerm auxAtom = new FTerm(name, ListUtils.transform(v, x->x.clone())).setOriginal(false);
			
			res.add(new Rule(Arrays.asList(auxAtom), getBody()));
			res.addAll(ListUtils.transform(getHead(), a->new Rule(Arrays.asList(a), Arrays.asList(auxAtom.clone()))));
		}
		
		return res;
	}	

	public Rule shrinkQuery() {
		List<FTerm> qatoms = new ArrayList<>();
		for (FTerm fTerm : body) {
			if (Rule.isQueryPredicate(fTerm.getSymbol())) {
				qatoms.add(fTerm);
			}
		}
		// With zero or one query atom in the body there is nothing to merge and the rule itself is
		// returned.
		if (qatoms.size() <= 1) {
			return this;
		}
		
		UnificationMaker um = new SimpleUnificationMaker();
		FTerm t = qatoms.get(0).clone();
		Substitution s = new Substitution();
		// Unifies every later query atom into the first, collecting one substitution; its result
		// is ignored, so a failed unification does not stop the loop.
		for(int i=1; i<qatoms.size(); i++) {
			t.unify(qatoms.get(i), s, um);
			t.applyInternal(s);
		}
		return (Rule) apply(s);
	}

	/**
	 * Transform the query in a rule so we can evaluate it as a regular rule.
	 * 
	 * To do so, create the query rule, move the negative atom, made positive, to the head,
	 * and add the query head to the body. There must be at most one negative atom.
	 * 
	 * @return
	 */
	public Rule toQueryRule() {
		if (this.isPositive()) {
			return this.clone();
		}
		Rule res = new Rule();
		
		for (FTerm fTerm : body) {
			if (fTerm.isPositive()) {
				res.body.add(fTerm.clone());
			} else {
				// A second negative atom would need a second head atom, which a Horn rule cannot
				// have.
				if (!res.head.isEmpty()) {
					throw new RuntimeException("query is not horn. Only Horn queries can be transformed to rules");
				} else {
					res.head.add(fTerm.clone().setPositive(true));
				}
			}
		}
		
		// Throws NoSuchElementException when the query has an empty head.
		res.body.add(head.first().clone());
		
		return res;
	}
	
	public Rule toConstraint() {
		if (!this.hasAtMostNegative(0)) {
			throw new RuntimeException("only positive formulas can be constraints");
		}
		Rule res = new Rule();
		
		for (FTerm fTerm : body) {
			res.body.add(fTerm.clone());
		}
		
		// Only the first head atom is moved to the body; any others are dropped.
		if (!head.isEmpty()) {
			res.body.add(head.first().clone());
		}
		
		return res;
	}

	/**
	 * set positive the negative atoms an unset the positive atoms.
	 */
	public Rule complementThis() {
		for (FTerm t : head) {
			t.complement();
		}
		
		for (FTerm t : body) {
			t.complement();
		}
		
		return this;
	}

	public boolean isPositive() {
		for (FTerm fTerm : body) {
			if (!fTerm.isPositive()) {
				return false;
			}
		}
		
		return true;
	}
	
	public int countNegative() {
		int c = 0;
		for (FTerm fTerm : body) {
			if (!fTerm.isPositive()) {
				c++;
			}
		}
		
		return c;
	}

	/**
	 * Returns true iff the query is Horn, in the sense that the head contains at most one atom
	 * and the body contains at most one negative atom.
	 * @return
	 */
	public boolean isHornQuery() {
		if (getHead().size() <= 1 && this.hasAtMostNegative(1)) {
			return true;
		}		
		return false;
	}

	public boolean hasAtMostNegative(int k) {
		int c = 0;
		
		for (FTerm fTerm : body) {
			// Stops counting once k is passed, e.g. with k = 1 the second negative atom returns
			// false.
			if (!fTerm.isPositive() && ++c > k) {
				return false;
			}
		}
		
		return true;
	}
	
	public boolean hasExNegative(int k) {
		int c = 0;
		
		for (FTerm fTerm : body) {
			if (!fTerm.isPositive() && ++c > k) {
				return false;
			}
		}
		// True only when exactly k body atoms are negative.
		if (c == k) {
			return true;
		} 
		
		return false;
	}
	
	public OWLSubClassOfAxiom toOwl(String prefix, List<OWLAxiom> axioms) {
		OWLOntologyManager manager = OWLManager.createOWLOntologyManager();
		OWLDataFactory factory = manager.getOWLDataFactory();
		
		// Marking with id 0 overwrites the tags of this rule's variables; the first frontier
		// variable is used as the shared individual variable for every atom.
		this.mark(0L);
		Variable x = ListUtils.first(getFrontier());
		
		OWLClassExpression superClass = getHead().first().toOwl(x,prefix);
		Stream<OWLClassExpression> l = getBody().stream()
		.map(a->{
			OWLClassExpression owla = a.toOwl(x, prefix);
			if (a.isPositive()) {
				return owla;
			} else {
				return factory.getOWLObjectComplementOf(owla);
			}
		});
		
		// A single-atom body is used directly; an empty body makes findFirst throw
		// NoSuchElementException.
		OWLClassExpression subClass = getBody().size() > 1 ? factory.getOWLObjectIntersectionOf(l) : l.findFirst().get();
		
		return factory.getOWLSubClassOfAxiom(subClass, superClass);
	}

	public void clean(String symbol) {
		for (Iterator iterator = body.iterator(); iterator.hasNext();) {
			FTerm fTerm = (FTerm) iterator.next();
			if (fTerm.getSymbol().equals(symbol)) {
				iterator.remove();
			}
		}
		
		for (Iterator iterator = head.iterator(); iterator.hasNext();) {
			FTerm fTerm = (FTerm) iterator.next();
			if (fTerm.getSymbol().equals(symbol)) {
				iterator.remove();
			}
		}		
	}

	/**
	 * The formula is a constraint or a positive query, such as Q(x,y) <- A(x,y)
	 * @return
	 */
	public boolean isCQ() {
		if (this.isConstraint() || (this.isQuerry() && isPositive())) {
			return true;
		}
		return false;
	}

	public boolean isHornRule() {
		// Horn means one head atom over a positive body, or at most one head atom with exactly one
		// negative body atom.
		if ((getHead().size() == 1 && isPositive()) || getHead().size() <= 1 && hasExNegative(1)) {
			return true;
		}
		return false;
	}

	/**
	 * this function check if all the formula is is original.
	 * @return
	 */
	public boolean isOriginal() {
		Predicate<FTerm> condition = x->x.isOriginal();	
		if (ListUtils.allof(getHead(),condition) && ListUtils.allof(getBody(),condition)) {
			return true;
		}
		return false;
	}

	/**
	 * Only the body is checked once the rule is not fully original: every non-original body atom
	 * must share a single symbol.
	 */
	public boolean checkOriginalOrCorrect() {
		if (isOriginal()) {
			return true;
		}
		
		String aux = null;
		for (FTerm fTerm : body) {
			if (!fTerm.isOriginal()) {
				if (aux == null) {
					aux = fTerm.getSymbol();
				} else {
					if (!aux.equals(fTerm.getSymbol())) {
						return false;
					}
				}
			}
		}
		
		return true;
	}

	public int countNonOriginal() {
		int c = 0;
		for (FTerm fTerm : body) {
			if (!fTerm.isOriginal()) {
				c++;
			}
		}
		return c;
	}

	public boolean isTautology() {
		for (FTerm fTerm1 : body) {
			for (FTerm fTerm2 : body) {
				// Clones before complementing so the body atoms are not changed; fTerm2 equal to
				// fTerm1 is also tested, which matches only if an atom equals its own complement.
				FTerm fTerm3 = fTerm2.clone().complement();
				if (fTerm3.equals(fTerm1)) {
					return true;
				}
			}
		}
		return false;
	}




}
