/*
 * Compact rewriting of one query body, held as a DAG. Each body atom becomes an "or" bag, and a
 * tree of integer indices links the bags into chains hanging from a root with no index. rewrite
 * saturates each queued bag with one step of piece rewriting; a result of several atoms becomes a
 * new chain of bags. It then factorizes by walking the tree with a unification map, and each
 * unified bag that leads to a rewriting becomes a new branch under the root. The loop repeats
 * while anything changed, and computeCQSize counts the conjunctive queries the tree encodes.
 */
package logic.core.structures;

import com.raldevia.utils.collections.ListUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;
import java.util.function.Consumer;
import java.util.function.Function;

import logic.core.FTerm;
import logic.core.Rule;
import logic.core.Substitution;
import logic.core.Term;
import logic.core.Variable;
import logic.core.VariableStatusTag;
import logic.program.Context;
import logic.program.reasoners.PieceUCQRewriter;
import logic.utils.SafeListIterator;
import logic.utils.Tree;

public class DAGTerm extends SpecialTerm {
	/**
	 * The root has null info; every other node holds an index into getSubTerms().
	 */
	private Tree<Integer> connections;
	private List<Rule> rules;
	private Context context;
	/**
	 * Set whenever saturation or factorization adds something; rewrite loops again while it is
	 * true.
	 */
	private boolean changed;
	/**
	 * Head variables, read once per rewrite and used again when new branches are frozen.
	 */
	private List<Variable> queryVariables;
	/**
	 * null means no factorization has run yet.
	 */
	private List<Tree<Integer>> toFactorize;
	/**
	 * Bags still waiting for saturation; add appends each newly accepted bag here.
	 */
	private List<OrSpecialTerm> toSaturate;
	private ComapactPContext compactContext;
	/**
	 * Reports a node and its children as one rewriting step; the root, which has null info, is
	 * reported as the query itself.
	 */
	private Consumer<Tree<Integer>> ftoRealTree;

	protected DAGTerm() {
		super("DAG");
	}

	/**
	 * Must run before rewrite, which reads the bags, tags and tree set up here. Example: the body
	 * p(x), q(x,y) gives bag 0 = or(p(x)), bag 1 = or(q(x,y)) and the chain null → 0 → 1, and each
	 * bag's tag points at its own node.
	 */
	public void buildFrom(List<FTerm> body) {
		Function<FTerm, SpecialTerm> function = (x) -> new OrSpecialTerm(x);
		setSubTerms(new ArrayList<>());
		getSubTerms().addAll(ListUtils.transform(body, function));

		this.connections = null;

		for (int i = getSubTerms().size() - 1; i >= 0; i--) {
			this.connections = new Tree<Integer>(i, connections);
			(getSubTerms().get(i)).setTag(new DAGORInfo(i, connections));
		}

		// The null root lets factorization hang further branches beside the first chain.
		connections = new Tree<Integer>(null, connections);
		ftoRealTree = new Consumer<Tree<Integer>>() {

			@Override
			public void accept(Tree<Integer> t) {
				Term father = t.getInfo() == null ? compactContext.getQuery()
						: getSubTerms().get(t.getInfo());
				logRewriting(father, ListUtils.transform(t.getChildren(),
						(x) -> getSubTerms().get(x.getInfo())));
			}
		};
	}

	/**
	 * Each term in atomsList must carry a DAGORInfo tag. A variable that a bag shares with h, or
	 * with a later bag in the list, is marked as a separator and frozen; variables shared with h
	 * are also marked frontier. Example: [p(x), q(x,y)] with h = [y] gives p the separator x and q
	 * the separator y.
	 */
	private void freezeSeparator(List<Term> atomsList, List<Variable> h) {
		for (int i = 0; i < atomsList.size(); i++) {
			Term term = atomsList.get(i);
			DAGORInfo inf = (DAGORInfo) term.getTag();
			List<Variable> l1 = atomsList.get(i).getVariables();

			if (h != null && !h.isEmpty()) {
				for (Variable v1 : l1) {
					for (Variable v2 : h) {
						if (v1.equals(v2)) {
							inf.addSeparatorVariable(v1);

							VariableStatusTag ruleMark = v1.getOrBuildRuleMark();
							ruleMark.setSeparator(true);
							ruleMark.setFrontier(true);

							ruleMark = v2.getOrBuildRuleMark();
							ruleMark.setSeparator(true);
							ruleMark.setFrontier(true);

							v1.freeze();
							v2.freeze();
						}
					}
				}
			}

			for (int j = i + 1; j < atomsList.size(); j++) {
				List<Variable> l2 = (atomsList.get(j)).getVariables();
				for (Variable v1 : l1) {
					for (Variable v2 : l2) {
						if (v1.equals(v2)) {
							inf.addSeparatorVariable(v2);

							VariableStatusTag ruleMark = v1.getOrBuildRuleMark();
							ruleMark.setSeparator(true);
							ruleMark = v2.getOrBuildRuleMark();
							ruleMark.setSeparator(true);
							v1.freeze();
							v2.freeze();
						}
					}
				}
			}

		}
	}

	/**
	 * setHead and buildFrom must have been called first, because the loop reads head and
	 * connections.
	 */
	@Override
	public void rewrite(List<Rule> rules, ComapactPContext context) {
		this.rules = rules;
		this.compactContext = context;
		rewrite();
	}

	/**
	 * toSaturate must already exist, so this override is usable only once rewrite has started;
	 * each bag it accepts must be an OrSpecialTerm.
	 */
	@Override
	public boolean add(FTerm other) {
		boolean add = super.add(other);
		if (add)
			this.toSaturate.add((OrSpecialTerm) other);
		return add;
	}

	/**
	 * The loop repeats while saturation or factorization changed something; the first
	 * factorization walks the whole tree, later ones only the trees queued since. It holds the
	 * DAG's lock, as toString does, since the window draws the query while another thread rewrites it.
	 */
	private synchronized void rewrite() {
		// Reports the starting chain before any rewriting.
		connections.visitDFS(ftoRealTree);

		// A fresh Context, shared by the piece rewriters built for single atoms below.
		context = new Context();

		toFactorize = null;
		toSaturate = new ArrayList<>(ListUtils.transform(getSubTerms(), x -> (OrSpecialTerm) x));
		queryVariables = head.getVariables();

		// Separators are computed against the head before saturation, so substitutions applied
		// later can read them from the tags.
		freezeSeparator(getSubTerms(), queryVariables);
		System.out.println(this);
		do {
			changed = false;
			SafeListIterator<?> iterator = new SafeListIterator<>(toSaturate);
			while (iterator.hasNext()) {
				Term object = (Term) iterator.next();
				saturate(object);
				iterator.remove();
			}

			System.out.println("----------------------");
			System.out.println(this);
			System.out.println("----------------------");
			DFSfactorize();
			System.out.println("======================");
			System.out.println(this);
			System.out.println("======================");
		} while (changed);
	}

	/**
	 * Returns true if rewriting any atom of an "or" bag added something. Any other term gives
	 * false, and a special term nested inside a bag throws.
	 */
	private boolean saturate(Term t) {
		boolean res = false;

		FTerm fTerm = (FTerm) t;
		if (t instanceof OrSpecialTerm) {
			SafeListIterator<?> iterator = new SafeListIterator<>(fTerm.getSubTerms());
			while (iterator.hasNext()) {
				Term object = (Term) iterator.next();
				if (object instanceof SpecialTerm)
					throw new RuntimeException("not supported now");

				res = simpleRewriteAtom((OrSpecialTerm) fTerm, (FTerm) object, rules) || res;
			}
		}

		return res;
	}

	/**
	 * Runs one step of piece rewriting on the atom, handing each atom already in the bag to
	 * expandOneStep as a one-atom rule. A one-atom result joins the bag if the bag's add accepts
	 * it. A result of several atoms becomes a chain of new bags and always counts as a change.
	 */
	private boolean simpleRewriteAtom(OrSpecialTerm container, FTerm atom, List<Rule> rules) {
		boolean res = false;

		Rule q = new Rule(Arrays.asList(atom));
		PieceUCQRewriter rw = new PieceUCQRewriter(rules, Arrays.asList(q));
		rw.build(context);
		Function<Term, Rule> function = (t) -> new Rule(ListUtils.asArrayList((FTerm) t));
		Collection<Rule> result = rw.expandOneStep(context, q, ListUtils.transform(container.getSubTerms(), function));
		for (Rule r : result) {
			if (r.getBody().size() == 1) {
				boolean add = container.add((FTerm) r.getBody().first());
				res = res || add;
			} else {
				addBags(container, r.getBody());
				res = true;
			}
		}

		changed = changed || res;
		return res;
	}

	/**
	 * Each body atom gets a new node appended at the end, or the index of an equal node already
	 * there; the nodes are chained under the container's node.
	 */
	private void addBags(OrSpecialTerm object, TreeSet<FTerm> body) {
		ArrayList<Term> added = new ArrayList<>();

		DAGInfo tag = (DAGInfo) object.getTag();
		Tree<Integer> node = tag.getTreeNode();
		// nextNodes becomes the tail of the new chain.
		Tree<Integer> nextNodes = pushDown(node);
		Tree<Integer> treeNode = nextNodes;
		// The chain is built in reverse order of the body. Example: body {a, b} under node n with
		// tail t gives n → b → a → t.
		for (FTerm fTerm : body) {
			OrSpecialTerm other = new OrSpecialTerm(fTerm);
			add(other);
			// An equal node already in the DAG is not added again, so its index is taken.
			int index = getSubTerms().indexOf(other);
			treeNode = new Tree<Integer>(index, treeNode);
			other.setTag(new DAGORInfo(index, treeNode));

			added.add(other);
		}

		// null skips the head comparison, so only variables shared inside the new chain become
		// separators.
		freezeSeparator(added, null);
		node.addChild(treeNode);
	}

	/**
	 * For a node with a bag, this returns its first child (or null) and then calls insert(null) on
	 * the node. For the null root, it returns the first child's first child.
	 */
	private Tree<Integer> pushDown(Tree<Integer> node) {
		Tree<Integer> next = node.hasChildren() ? node.getChildren().get(0) : null;
		if (node.getInfo() != null) {
			node.insert(null);
		} else {
			next = next.hasChildren() ? next.getChildren().get(0) : null;
		}
		return next;
	}

	/**
	 * mapUA gives, for each atom of this node's bag, the unifications it forms along the current
	 * path. Each tag marked toRewrite proposes a new bag. Tags and the node are pushed before the
	 * children are visited and removed afterwards, so each child sees only its own ancestors.
	 */
	private void DFSfactorize(Tree<Integer> node, UnificationMap mapUA) {
		List<UnificationTag> unifiedAtoms = new ArrayList<>();
		if (node.getInfo() != null) {
			for (Term t : ((FTerm) getSubTerms().get(node.getInfo())).getSubTerms()) {
				FTerm ft = (FTerm) t;
				unifiedAtoms.addAll(mapUA.expand(ft, node.getInfo()));
			}
		}

		for (UnificationTag unificationTag : unifiedAtoms) {
			if (unificationTag.toRewrite()) {
				// The index the candidate takes if it is appended; getArity() serves here as the
				// sub-term count.
				int index = getArity();

				OrSpecialTerm other = new OrSpecialTerm(unificationTag.getTerm());
				// super.add drops duplicates by equals and skips the saturation queue that this
				// class's add would fill.
				if (super.add(other)) {
					// Path bags not used up by the unification become, through Tree.fromList, the
					// chain below the new bag.
					List<Integer> difference = ListUtils.difference(mapUA.getPath(), unificationTag.getUnifiedBags());

					System.out.println("Add " + index + " as " + other);
					System.out.println("Subs " + unificationTag.getSubstitution());
					Tree<Integer> tree = Tree.fromList(difference);
					tree = new Tree<Integer>(index, tree);
					other.setTag(new DAGORInfo(index, tree));

					Tree<Integer> last = tree;
					if (!difference.isEmpty())
						last = tree.find(difference.get(difference.size() - 1));

					// The current node's subtree is linked as a child, not copied, so both
					// branches share it.
					if (!node.isLeaf()) {
						final Tree<Integer> tail = node.getChildren().get(0);
						last.addChild(tail);
					}

					// Nodes whose bag separator meets the substitution are pointed at substituted
					// copies appended to the DAG. A copy that add refuses leaves its node
					// unchanged.
					tree = applySubstitution(tree, unificationTag.getSubstitution());
					// refreez variable
					List<Term> l = getTerms(tree);
					for (Term term : l)
						term.unFreeze();

					freezeSeparator(l, queryVariables);
					// The new node is kept only if it yields a rewriting; otherwise it is removed
					// again, and the last substituted copy appended after it takes its index.
					if (saturate(other)) {
						// Accepted branches hang from the root and are queued so the next round
						// factorizes only them.
						this.connections.addChild(tree);
						Rule query = compactContext.getQuery();
						List<Term> childList = Arrays.asList(getSubTerms().get(tree.getInfo()));
						logRewriting(query, childList);
						tree.visitDFS(ftoRealTree);
						toFactorize.add(tree);
						changed = true;
						System.out.println("Tree " + this.connections);
					} else {
						// Example: with 10 bags, the candidate at 10 and substituted copies at 11
						// and 12, the copy at 12 moves into slot 10 and its tag and node are
						// renumbered to 10.
						Term moved = getSubTerms().remove(getArity() - 1);
						if (moved != other) {
							getSubTerms().set(index, moved);
							((DAGInfo) moved.getTag()).setIndex(index);
							((DAGInfo) moved.getTag()).getTreeNode().setInfo(index);
						}
					}
				}
			}
		}

		// A leaf changes nothing in the map, because there are no children to pass it to.
		if (node.hasChildren()) {
			mapUA.addAll(unifiedAtoms);
			if (node.getInfo() != null) {
				mapUA.pushNode(node.getInfo());
			}

			SafeListIterator<Tree<Integer>> iterator = new SafeListIterator<Tree<Integer>>(node.getChildren());
			while (iterator.hasNext()) {
				Tree<Integer> child = iterator.next();
				DFSfactorize(child, mapUA);
			}

			mapUA.remove(unifiedAtoms);
			if (node.getInfo() != null) {
				mapUA.popNode();
			}
		}
	}

	private void logRewriting(Term query, List<Term> childList) {
		this.compactContext.getCompactPRewriter().getRewritingListeners().rewrote(query, null, childList);
	}

	/**
	 * Looks only at the bag's first atom and answers true when the one-step expansion returns more
	 * than one rule.
	 */
	private boolean canBeRewritten(OrSpecialTerm other) {
		Rule q = new Rule(Arrays.asList(other.getSubTerms().get(0)));
		PieceUCQRewriter rw = new PieceUCQRewriter(rules, Arrays.asList(q));
		rw.build(context);
		Collection<Rule> result = rw.expandOneStep(context, q, new ArrayList<>());
		if (result.size() > 1) {
			return true;
		}
		return false;
	}

	/**
	 * Bags of the tree in DFS visit order, looked up by node index.
	 */
	private List<Term> getTerms(Tree<Integer> tree) {
		ArrayList<Term> res = new ArrayList<>();
		tree.visitDFS(x -> res.add(getSubTerms().get(x.getInfo())));
		return res;
	}

	private Tree<Integer> applySubstitution(Tree<Integer> tail, Substitution substitution) {
		tail.visitDFS(new Consumer<Tree<Integer>>() {

			@Override
			public void accept(Tree<Integer> input) {
				Term term = getSubTerms().get(input.getInfo());
				DAGORInfo inf = (DAGORInfo) term.getTag();
				if (substitution.containsAny(inf.getSeparator())) {
					OrSpecialTerm other = (OrSpecialTerm) (term.apply(substitution));

					if (add(other)) {
						// A new copy sits at the last index; this node now refers to it.
						input.setInfo(getArity() - 1);
						other.setTag(new DAGORInfo(getArity() - 1, input));
					}
				}
			}
		});

		return tail;
	}

	private void DFSfactorize() {
		if (toFactorize != null) {
			SafeListIterator<Tree<Integer>> iterator = new SafeListIterator<>(toFactorize);
			while (iterator.hasNext()) {
				Tree<Integer> root = iterator.next();
				DFSfactorize(root, new UnificationMap());
			}

			toFactorize.clear();
		} else {
			this.toFactorize = new ArrayList<>();
			DFSfactorize(connections, new UnificationMap());
		}

	}

	/**
	 * Builds the same symbol/arity key as the context's buckets, such as "p/2"; t must be an
	 * FTerm.
	 */
	public static String getKey(Term t) {
		FTerm ft = (FTerm) t;
		return ft.getSymbol() + "/" + ft.getArity();
	}

	@Override
	public synchronized String toString() {
		String res = "DAG[" + System.lineSeparator()
				+ ListUtils.listToString(getSubTerms(), "," + System.lineSeparator())
				+ System.lineSeparator() + "]";
		res = res + System.lineSeparator() + connections.toString();
		return res;
	}

	public int computeCQSize() {
		return computeCQSize(this.connections);
	}

	/**
	 * A leaf counts 1 and an inner node counts the sum over its children; a bag node multiplies
	 * that by its number of original atoms, and the root multiplies by 1. Example: root → 0 → 1,
	 * with two original atoms in bag 0 and three in bag 1, gives 2 × 3 = 6.
	 */
	public int computeCQSize(Tree<Integer> root) {
		int s = 0;
		if (!root.isLeaf()) {
			for (Tree<Integer> child : root.getChildren())
				s += computeCQSize(child);
		} else
			s = 1;

		int times = 0;
		if (root.getInfo() != null) {
			FTerm bag = (FTerm) getSubTerms().get(root.getInfo());
			for (Term f : bag.getSubTerms()) {
				FTerm ff = (FTerm) f;
				if (ff.isOriginal())
					times++;
			}
		} else
			times = 1;

		return times * s;
	}
}
