/*
 * Tests exporting an ontology's ABox to a database schema and answering rewritten queries over it.
 * Before all tests, the connection settings are loaded from sqlconfig.properties, the schema is
 * dropped, and OntologyRewriter.main exports the assertions into it and writes a SQL script. Both
 * tests depend on that setup.
 */
package logic.program;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Properties;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The ABox of an ontology stored in the database, and the rewritings answered over it. */
public class AboxTest {

	static final String ONTO = "src/test/resources/univ.owl", NAME = "abox_test";
	static Properties config = new Properties();

	static Connection connect(String options) throws Exception {
		// The options string is appended to the configured url, so callers pass "" or a schema
		// setting.
		return DriverManager.getConnection(config.getProperty("url") + options, config.getProperty("username"), config.getProperty("password"));
	}

	@BeforeAll
	static void export() throws Exception {
		config.load(new FileInputStream("sqlconfig.properties"));
		try (Connection c = connect("")) {
			// Dropping with CASCADE clears any schema left by an earlier run before the export.
			c.createStatement().execute("DROP SCHEMA IF EXISTS " + NAME + " CASCADE");
		}
		OntologyRewriter.main(new String[] { "-o", ONTO, "-eabox", "-aboxname", NAME, "-dbscript" });
	}

	@Test
	void exportStoresTheAssertions() throws Exception {
		try (Connection c = connect(";SCHEMA=" + NAME)) {
			ResultSet r = c.createStatement().executeQuery(
					"SELECT s.name, o.name FROM \"attends_pred\" a, \"individual\" s, \"individual\" o WHERE a.C0 = s.id AND a.C1 = o.id");
			assertTrue(r.next());
			assertEquals("http://example.org/univ#carl", r.getString(1));
			assertEquals("http://example.org/univ#c1", r.getString(2));
			r = c.createStatement().executeQuery("SELECT COUNT(*) FROM \"individual\"");
			r.next();
			// Five individuals are stored in all.
			assertEquals(5, r.getInt(1));
		}
		// The -dbscript option writes NAME.sql in the working directory; the test checks for a
		// Student insert and then deletes the file.
		File script = new File(NAME + ".sql");
		assertTrue(Files.readString(script.toPath()).contains("INSERT INTO \"Student_class\" VALUES ("));
		script.delete();
	}

	@Test
	void rewritingsAreAnsweredOverTheDatabase() throws Exception {
		String answers = "target/abox_answers.txt";
		// This run reuses the schema filled before all tests and writes the answers to the -apath
		// file, in one section per query with its answers listed below it.
		OntologyRewriter.main(new String[] { "-o", ONTO, "-q", "src/test/resources/univ.queries", "-aboxname", NAME, "-apath", answers });
		// carl is a Person through the domain of attends, bob teaches through his existential
		assertEquals("### Query 0 Q(?X) <- Person(?X)\nhttp://example.org/univ#ann\nhttp://example.org/univ#carl\n"
				+ "### Query 1 Q(?X) <- Course(?Y), teaches(?X, ?Y)\nhttp://example.org/univ#bob\nhttp://example.org/univ#dora\n",
				Files.readString(new File(answers).toPath()));
	}
}
