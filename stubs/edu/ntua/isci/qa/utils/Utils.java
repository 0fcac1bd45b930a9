// Stand-in for the Rapid library: only the members this project calls.
package edu.ntua.isci.qa.utils;

import java.io.PrintStream;
import java.util.List;

public class Utils {

	/**
	 * Prints the title, then each object on its own line.
	 */
	public static void printObjectArrayList(PrintStream out, String title, List<?> list) {
		out.println(title);
		for (Object o : list) {
			out.println(o);
		}
	}
}
