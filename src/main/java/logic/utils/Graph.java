/*
 * A directed graph stored as a TreeSet of EdgeTo per node. It is built from a node list with a
 * neighbor function, or from an explicit edge list. calculateProperties must run before
 * getInDegree or weaklyConnectedComponents, because those read the maps it fills, and the maps are
 * null until then. pathsIterator walks depth-first from an origin and yields each path that ends
 * at a node with no outgoing edges or at a repeated node. Nodes and edges sit in TreeSets, so T
 * and EdgeTo need a natural ordering.
 */
package logic.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Stack;
import java.util.TreeSet;
import java.util.function.Function;

public class Graph<T> {
	// union-find style links used to build the weakly connected components
	private class ComponentLink {
		/**
		 * Parent link; null marks the root of a component tree.
		 */
		private ComponentLink up;
		/**
		 * Tree height under this root, used to attach the shorter tree beneath the taller one.
		 */
		private int height;

		public ComponentLink getRoot() {
			ComponentLink root = this;
			for (; root.up != null; root = root.up)
				;
			return root;
		}

		/**
		 * When two roots both have height 0, root1 becomes the parent and its height rises to 1.
		 */
		public void merge(ComponentLink other) {
			ComponentLink root1 = getRoot();
			ComponentLink root2 = other.getRoot();
			if (root1 != root2) {
				if (root1.height >= root2.height) {
					root1.attachComponent(root2);
				} else {
					root2.attachComponent(root1);
				}
			}
		}

		public void attachComponent(ComponentLink root) {
			root.up = this;
			// The height grows only when the attached tree is as tall as this one, which keeps the
			// trees shallow.
			this.height = Math.max(height, root.height + 1);
		}
	}

	// # end inner classes

	private Set<T> nodes;

	/**
	 * Outgoing edges per node; a node with no outgoing edges maps to an empty set.
	 */
	private HashMap<T, Set<EdgeTo<T>>> links;
	// filled by calculateProperties
	private HashMap<T, Integer> inDegrees;
	private HashMap<T, ComponentLink> components;
	private HashMap<ComponentLink, Set<T>> componentElements;

	public Set<T> getNodes() {
		return nodes;
	}

	/**
	 * Creates the empty edge set on first use, so getNeighbors returns a set rather than null.
	 */
	private Set<EdgeTo<T>> getOrSetLinks(T node) {
		if (!links.containsKey(node)) {
			links.put(node, new TreeSet<EdgeTo<T>>());
		}
		return getNeighbors(node);
	}

	public Graph(Collection<T> nodes, Function<T, List<EdgeTo<T>>> builder) {
		// Copying into a TreeSet sorts the nodes and merges duplicates.
		this.nodes = new TreeSet<>(nodes);
		links = new HashMap<>();
		for (T t : nodes) {
			links.put(t, new TreeSet<>(builder.apply(t)));
		}
	}

	public Graph(EdgesBuilder<T> edges) {
		nodes = new TreeSet<>();
		links = new HashMap<>();
		for (FreePair<T, EdgeTo<T>> edge : edges.buildEdges()) {
			nodes.add(edge.first);
			nodes.add(edge.second.getDestiny());
			// Registers the destination even when it has no outgoing edges, so the later walks
			// over its neighbors find an empty set.
			getOrSetLinks(edge.second.getDestiny());
			getOrSetLinks(edge.first).add(edge.second);
		}
	}

	/**
	 * A node with no incoming edge never enters the map, so it reports 0.
	 */
	public int getInDegree(T node) {
		if (!inDegrees.containsKey(node)) {
			return 0;
		}
		return inDegrees.get(node);
	}

	private void setInDegree(T node, int deg) {
		inDegrees.put(node, deg);
	}

	public void calculateProperties() {
		// calculate all in-degrees
		inDegrees = new HashMap<>();
		// Each edge adds one to its destination. In main, node 4 gets 3 (from 1, 2 and 3), node 2
		// gets 2 (from 1 and 4), and nodes 1 and 5 stay at 0.
		for (T t : nodes) {
			Set<EdgeTo<T>> neighbors = getNeighbors(t);
			for (EdgeTo<T> edgeTo : neighbors) {
				int d = getInDegree(edgeTo.getDestiny());
				setInDegree(edgeTo.getDestiny(), d + 1);
			}
		}
		// Firstly each node gets its own ComponentLink
		components = new HashMap<>();
		for (T t : nodes) {
			components.put(t, new ComponentLink());
		}

		// Then iterate over every element to find neighbor components to join
		
		for (T t : nodes) {
			Set<EdgeTo<T>> neighbors = getNeighbors(t);
			ComponentLink tc = components.get(t);
			for (EdgeTo<T> edgeTo : neighbors) {
				ComponentLink dc = components.get(edgeTo.getDestiny());
				// Merging ignores edge direction, so the groups are weakly connected. In main,
				// nodes 1 to 4 join one component and 5 stays alone.
				tc.merge(dc);
			}
		}
		// Finally group the nodes by the root of their ComponentLink
		componentElements = new HashMap<>();
		for (T t : nodes) {
			// Nodes are grouped under their tree root, which every member of a component shares
			// after all merges.
			ComponentLink tc = components.get(t).getRoot();
			if (!componentElements.containsKey(tc)) {
				Set<T> value = new TreeSet<>();
				value.add(t);
				componentElements.put(tc, value);
			} else {
				componentElements.get(tc).add(t);
			}
		}
		// Prints the component sets to standard output on every call.
		System.out.println(componentElements.values());
	}

	public Set<EdgeTo<T>> getNeighbors(T t) {
		return links.get(t);
	}

	public Collection<Set<T>> weaklyConnectedComponents() {
		return componentElements.values();
	}
	public PathsExplorer<T> pathExplorer(){
		return new PathsExplorer<>(this);
	}
	/**
	 * The work happens in hasNext, which advances to the next path and returns true. next only
	 * wraps the current path, so hasNext must precede each next. moves holds an iterator of
	 * untried edges for each depth, path holds the edges taken, and pathNodes holds the origin
	 * plus each visited node.
	 */
	public Iterator<PathInfo<T>> pathsIterator(T origin) {
		return new Iterator<PathInfo<T>>() {
			private Stack<Iterator<EdgeTo<T>>> moves;
			private Stack<EdgeTo<T>> path;
			private Stack<T> pathNodes;
			private boolean firstTime = true;
			private boolean loop;

			@Override
			public boolean hasNext() {
				if (firstTime) {
					path = new Stack<>();
					pathNodes = new Stack<>();
					moves = new Stack<>();
					pathNodes.add(origin);
					firstTime = false;
					Iterator<EdgeTo<T>> plays = getNeighbors(origin).iterator();
					moves.add(plays);
				}
				Iterator<EdgeTo<T>> it = moves.peek();

				// Backtracks by popping exhausted edge iterators together with their edge and
				// node. Emptying the stack means every path has been reported.
				while (!moves.isEmpty() && !(it = moves.peek()).hasNext()) {
					moves.pop();
					if (moves.isEmpty()) {
						return false;
					}
					path.pop();
					pathNodes.pop();
				}
				// The last path ended on a repeated node, which got no moves entry, so only its
				// edge and node are dropped before trying the sibling edges.
				if (loop && !path.isEmpty()) {
					path.pop();
					pathNodes.pop();
				}
				loop = false;
				do {
					EdgeTo<T> play = it.next();
					path.add(play);
					// A destination already on the path closes a cycle and is not expanded. In
					// main, the edge from 4 to 2 does this whenever 2 is already on the path.
					loop = pathNodes.contains(play.getDestiny());
					pathNodes.add(play.getDestiny());
					if (!loop) {
						Set<EdgeTo<T>> pls = links.get(play.getDestiny());
						Iterator<EdgeTo<T>> plays = pls.iterator();
						moves.add(plays);
					}
				} while ((it = moves.peek()).hasNext() && !loop);
				return true;
			}

			@Override
			public PathInfo<T> next() {
				return new PathInfo<>(origin, path, loop);
			}
		};
	}

	/**
	 * Prints one line per edge: the source node followed by the edge's text.
	 */
	@Override
	public String toString() {
		String str = "";
		for (T t : nodes) {
			Set<EdgeTo<T>> neighbors = getNeighbors(t);
			for (EdgeTo<T> edgeTo : neighbors) {
				str += t.toString() + " " + edgeTo.toString();
				str += "\n";
			}
		}
		return str;
	}

	/**
	 * Demo graph: each node links to every higher node up to 4, node 4 also links back to 2, and
	 * node 5 has no edges.
	 */
	public static void main(String[] args) {
		Graph<Integer> g = new Graph<>(Arrays.asList(1, 2, 3, 4, 5),
				new Function<Integer, List<EdgeTo<Integer>>>() {
					@Override
					public List<EdgeTo<Integer>> apply(Integer node) {
						ArrayList<EdgeTo<Integer>> res = new ArrayList<>();
						for (int i = node + 1; i <= 4; i++) {
							res.add(new EdgeTo<Integer>(i));
						}
						// intentional cycle
						if (node == 4) {
							res.add(new EdgeTo<>(2));
						}
						return res;
					}
				});
		Iterator<PathInfo<Integer>> it = g.pathsIterator(1);
		while (it.hasNext()) {
			System.out.println(it.next());
		}
		g.calculateProperties();

	}

}
