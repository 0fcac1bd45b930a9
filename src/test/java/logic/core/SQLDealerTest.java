/*
 * Tests the SQL produced for a conjunctive query and the tables a SQLDealer fills. The first test
 * needs no database. The others read url, username and password from sqlconfig.properties, drop
 * the schema, build a dealer on it, and count rows through a new connection.
 */
package logic.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.semanticweb.owlapi.apibinding.OWLManager;
import org.semanticweb.owlapi.model.OWLDataFactory;

/** The SQL that a query becomes, and the ABox stored in the database. */
public class SQLDealerTest {

	static Variable v(String n) {
		return new Variable(n);
	}

	@Test
	void sharedVariablesJoinAndRepeatedTablesGetAliases() {
		Rule q = new Rule(Arrays.asList(new FTerm("Q", v("?X"), v("?Z"))),
				Arrays.asList(new FTerm("A", v("?X")), new FTerm("R", v("?X"), v("?Y")), new FTerm("R", v("?Y"), v("?Z"))));
		String sql = SQLDealer.rewriteQueryToSQL(q, false);
		// The head variables ?X and ?Z select column C0 of the A table and column C1 of the second
		// R alias.
		assertTrue(sql.startsWith("SELECT DISTINCT \"A_class\".C0, R_pred2.C1 FROM "), sql);
		// R occurs twice, so each occurrence gets an alias numbered after the table name, while A
		// occurs once and keeps its quoted name.
		assertTrue(sql.contains("\"R_pred\" R_pred1") && sql.contains("\"R_pred\" R_pred2") && sql.contains("\"A_class\""), sql);
		// The shared ?X joins A with the first R, and the shared ?Y joins the second column of one
		// R to the first column of the other.
		assertTrue(sql.endsWith(" WHERE \"A_class\".C0=R_pred1.C0 AND R_pred1.C1=R_pred2.C0"), sql);
	}

	static Connection connect(String options) throws Exception {
		Properties config = new Properties();
		try (InputStream in = new FileInputStream("sqlconfig.properties")) {
			config.load(in);
		}
		// The options string is appended to the url, so callers pass "" or a schema setting such
		// as ";SCHEMA=name".
		return DriverManager.getConnection(config.getProperty("url") + options, config.getProperty("username"), config.getProperty("password"));
	}

	/** A dealer on a new, empty schema of the given name. */
	static SQLDealer dealer(String name) throws Exception {
		try (Connection c = connect("")) {
			// The schema is dropped with CASCADE first, so each test starts on an empty schema
			// even after an earlier run.
			c.createStatement().execute("DROP SCHEMA IF EXISTS " + name + " CASCADE");
		}
		SQLDealer d = new SQLDealer(name);
		d.dropAndcreateDB(name);
		return d;
	}

	static int count(String name, String table) throws Exception {
		try (Connection c = connect(";SCHEMA=" + name)) {
			// The table name is quoted so its case is kept, as in A_class.
			ResultSet r = c.createStatement().executeQuery("SELECT COUNT(*) FROM \"" + table + "\"");
			r.next();
			return r.getInt(1);
		}
	}

	@Test
	void ontologyWithoutIndividualsIsStored() throws Exception {
		SQLDealer d = dealer("sqldealer_test");
		OWLDataFactory f = OWLManager.getOWLDataFactory();
		d.addAssertion(f.getOWLSubClassOfAxiom(f.getOWLClass("http://e.org#A"), f.getOWLClass("http://e.org#B")));
		d.flush();
		// The subclass axiom names two classes, which gives two rows in the concept table even
		// though there are no individuals.
		assertEquals(2, count("sqldealer_test", "concept"));
	}

	@Test
	void factsFillTheTableOfTheirAtomsArity() throws Exception {
		SQLDealer d = dealer("sqldealer_facts");
		d.addFact(new Rule(new FTerm("A", new FTerm("a"))));
		d.addFact(new Rule(new FTerm("R", new FTerm("a"), new FTerm("b"))));
		d.flush();
		// A unary fact goes to the _class table of its symbol, and a binary fact goes to the _pred
		// table.
		assertEquals(1, count("sqldealer_facts", "A_class"));
		assertEquals(1, count("sqldealer_facts", "R_pred"));
	}
}
