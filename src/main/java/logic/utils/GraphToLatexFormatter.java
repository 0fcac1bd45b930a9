/*
 * Renders a Graph as a TikZ picture. Nodes are numbered in set order and placed evenly on a circle
 * of radius 3cm. A single path statement then lists every edge with its label, and self-edges are
 * drawn as loops. export resets the numbering and the label map before drawing, and getNodeTex
 * uses whatever index is current.
 */
package logic.utils;

import java.util.HashMap;
import java.util.function.Function;

public class GraphToLatexFormatter<T> {
	private Graph<T> graph;
	private int n;
	private Function<T, String> fNodeLabel;
	private int index;
	private HashMap<T, Integer> labels;

	public GraphToLatexFormatter(Function<T, String> fNodeLabel) {
		this.fNodeLabel = fNodeLabel;
	}

	public String getNodeTex(T node) {
		// The angle is 360/n times the index, so with 4 nodes the node at index 1 sits at 90
		// degrees.
		return "\\node[draw, draw=none,fill=none] (" + index + ") at ({360/\\n * (" + index + ")}:\\radius) {" + fNodeLabel.apply(node) + "};";
	}

	private String declareNodes() {
		String nd = "";
		for (T node : graph.getNodes()) {
			nd += getNodeTex(node);
			nd += "\n";
			// Remembers each node's number so the edge section can refer to it.
			labels.put(node, index);
			index++;
		}
		// The node count is defined as \n in the picture header and sets the angular spacing.
		n = graph.getNodes().size();

		String paths = "\\path[every node/.style={font=\\sffamily\\small}] \n";
		for (T node : graph.getNodes()) {
			paths += "(" + labels.get(node) + ")";
			for (EdgeTo<T> edge : graph.getNeighbors(node)) {
				String pos = "";
				if (edge.getDestiny().equals(node)) {
					pos = "[loop]";
				}
				// An edge with a null label gets empty node text.
				paths += "edge " + pos + " node {" + (edge.getLabel() == null ? "" : edge.getLabel()) + "} (" + labels.get(edge.getDestiny()) + ") \n";
			}
		}
		paths += ";";
		return "\\begin{tikzpicture}[->,>=stealth',shorten >=1pt,auto,node distance=2.8cm,semithick]" + "\\def \\n {" + n + "} " + "\n" + "  \\def \\radius {3cm}" + "\n"
				+ "  \\def \\margin {8} \n" + nd + "\n" + paths + "\n" + "\\end{tikzpicture}";
	}
	

	public String export(Graph<T> g) {
		// Numbering starts again at 0, so a second export on the same formatter draws the same way.
		index = 0;
		labels = new HashMap<>();
		this.graph = g;
		return declareNodes();
	}

}
