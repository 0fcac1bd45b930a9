package logic.core;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

/** The SQL that a query becomes. */
public class SQLDealerTest {

	static Variable v(String n) {
		return new Variable(n);
	}

	@Test
	void sharedVariablesJoinAndRepeatedTablesGetAliases() {
		Rule q = new Rule(Arrays.asList(new FTerm("Q", v("?X"), v("?Z"))),
				Arrays.asList(new FTerm("A", v("?X")), new FTerm("R", v("?X"), v("?Y")), new FTerm("R", v("?Y"), v("?Z"))));
		String sql = SQLDealer.rewriteQueryToSQL(q, false);
		assertTrue(sql.startsWith("SELECT DISTINCT \"A_class\".C0, R_pred2.C1 FROM "), sql);
		assertTrue(sql.contains("\"R_pred\" R_pred1") && sql.contains("\"R_pred\" R_pred2") && sql.contains("\"A_class\""), sql);
		assertTrue(sql.endsWith(" WHERE \"A_class\".C0=R_pred1.C0 AND R_pred1.C1=R_pred2.C0"), sql);
	}
}
