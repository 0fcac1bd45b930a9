package testutil;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** Runs a program's start and gives back what it printed on standard output. */
public class Out {
	public interface Body {
		void run() throws Exception;
	}

	/**
	 * System.out is restored even when the body throws, but its output is then lost.
	 */
	public static String of(Body body) throws Exception {
		PrintStream old = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true, "UTF-8"));
		try {
			body.run();
		} finally {
			System.setOut(old);
		}
		return bytes.toString("UTF-8");
	}
}
