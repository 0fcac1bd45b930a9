/*
 * Loads ontology assertions and rule facts into a relational schema over JDBC, and answers
 * rule-based queries by translating them to SQL. addAssertion and addFact give each individual,
 * concept and predicate an integer id and queue value tuples per table in memory. flush then
 * generates the table definitions and multi-row inserts, runs them against the schema named at
 * construction, and can also write them to a .sql script. rewriteQueryToSQL turns a query rule
 * into a SELECT DISTINCT over the concept and predicate tables, and query unions these and can
 * append the rows to an answers file. flush and query connect with that schema selected in the
 * URL, which dropAndcreateDB can create; importFromRebsir instead copies tables straight from
 * another database.
 */
package logic.core;

import com.raldevia.utils.collections.ListUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Stream;

import logic.program.OntologyRulesReader;
import logic.program.reasoners.ListHash;
import logic.utils.BiHashMap;
import logic.utils.FreePair;
import logic.utils.Pair;

import org.semanticweb.owlapi.model.OWLAxiom;
import org.semanticweb.owlapi.model.OWLClass;
import org.semanticweb.owlapi.model.OWLClassAssertionAxiom;
import org.semanticweb.owlapi.model.OWLDataPropertyAssertionAxiom;
import org.semanticweb.owlapi.model.OWLIndividual;
import org.semanticweb.owlapi.model.OWLObjectPropertyAssertionAxiom;
import org.semanticweb.owlapi.model.OWLPropertyAssertionAxiom;

public class SQLDealer {
    private static final String INDIVIDUAL_TABLE = "individual";
    /**
     * Individual names mapped to integer ids handed out by put; those ids fill the queued concept
     * and predicate tuples and the individual table's id column.
     */
    private BiHashMap.AutoIncBiHashMap<String> individuals;
    /**
     * Keyed by the same names as individuals; supplies the generated flag when the individual rows
     * are built.
     */
    private HashMap<String, MyIndividual> individualsInfo;
    /**
     * Predicate and concept names (passed through getDBName for OWL input) mapped to ids; table
     * names are these names plus "_pred" or "_class".
     */
    private BiHashMap.AutoIncBiHashMap<String> predicates;
    private BiHashMap.AutoIncBiHashMap<String> concepts;
    /**
     * Table name mapped to the tuple literals, such as "(3)" or "(3, 7)", queued for that table
     * until flush writes one INSERT per table.
     */
    private ListHash<String, String> tablesTuples;

    /**
     * Per-individual record; generated is true for rule variables and anonymous OWL individuals
     * and becomes the individual.generated column that the query rewrite filters on.
     */
    private static class MyIndividual {
        String name;
        boolean generated;

        public MyIndividual(String name, boolean generated) {
            this.name = name;
            this.generated = generated;
        }
    }

    /**
     * Defaults are kept only when the properties file cannot be opened; once it loads, each key
     * replaces its field, with null for a missing key.
     */
    private String url = "jdbc:mysql://localhost:3306/";
    private String username = "root";
    private String password = "root";
    private String name;
    /**
     * SQL queued by the one-argument execute overloads and run only in flush.
     */
    private List<String> statements;
    /**
     * Sorted runtime class names of the axioms passed to addAssertion, printed by flush.
     */
    private Set<String> axiomClasses = new TreeSet<>();
    private String propFileName = "sqlconfig.properties";
    private boolean generatingScript;
    private String answersPath;
    private boolean exportingAnswers;

    /**
     * Keeps only the last path segment and replaces dots and hyphens so the result fits in a table
     * or schema name; "/data/univ-bench.owl" becomes "univ_m_bench_dot_owl". Also applied to class
     * and property short names.
     */
    public static String getDBName(String path) {
        File file = new File(path);
        return file.getName().replace(".", "_dot_").replace("-", "_m_");
    }

    public SQLDealer(String name) {
        this.name = name;
        individuals = new BiHashMap.AutoIncBiHashMap<>();
        individualsInfo = new HashMap<>();
        predicates = new BiHashMap.AutoIncBiHashMap<>();
        concepts = new BiHashMap.AutoIncBiHashMap<>();
        statements = new ArrayList<>();
        tablesTuples = new ListHash<>();
        // A missing or unreadable properties file is only printed, leaving the default connection
        // settings in place.
        try {
            readProperties();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void readProperties() throws IOException {
        Properties prop = new Properties();

        // Opened relative to the working directory, not the classpath; a missing file makes this
        // constructor throw FileNotFoundException.
        try (InputStream inputStream = new FileInputStream(propFileName)) {
            if (inputStream != null) {
                prop.load(inputStream);
                username = prop.getProperty("username");
                password = prop.getProperty("password");
                url = prop.getProperty("url");
            } else {
                throw new FileNotFoundException("property file '" + propFileName + "' not found in the classpath");
            }
        }
    }

    /**
     * Connects to the base url without a schema setting, drops the given schema with all its
     * tables if present, and creates it empty, so any earlier load under that name is lost. The H2
     * driver class is loaded first; if it is missing, that is only printed. A connection or SQL
     * failure becomes an IllegalStateException. The name is concatenated into the SQL unquoted.
     */
    public void dropAndcreateDB(String name) {
        Properties p = new Properties();
        p.setProperty("user", username);
        p.setProperty("password", password);
        try {
            Class.forName("org.h2.Driver");
        } catch (ClassNotFoundException e1) {
            e1.printStackTrace();
        }
        try (Connection connection = DriverManager.getConnection(url, username, password)) {
            System.out.println("Database connected!");
            Statement s1 = connection.createStatement();
            s1.executeUpdate("DROP SCHEMA IF EXISTS " + name);
            Statement s = connection.createStatement();
            s.executeUpdate("CREATE SCHEMA " + name);
        } catch (SQLException e) {
            throw new IllegalStateException("Cannot connect the database!", e);
        }
    }

    /**
     * Queues, in order, the three registry tables, the individual rows, one single-column table
     * per concept with its registry rows, then one two-column table per predicate with its
     * registry rows. Nothing runs here; flush executes the list. Registry rows hold the bare
     * names, for example (1, 'Person') in concept for table Person_class.
     */
    private String createTables() {

        execute("CREATE TABLE \"" + INDIVIDUAL_TABLE + "\" (" +
                "  `id` int(11) NOT NULL," +
                " `generated` BOOLEAN(1) NOT NULL," +
                " `name` varchar(255) DEFAULT NULL," +
                "  PRIMARY KEY (`id`)" +
                ") ");

        execute("CREATE TABLE \"concept\" (" +
                "  `id` int(11) NOT NULL," +
                "  `name` varchar(255) DEFAULT NULL," +
                "  PRIMARY KEY (`id`)" +
                ") ");

        execute("CREATE TABLE \"predicate\" (" +
                "  `id` int(11) NOT NULL," +
                "  `name` varchar(255) DEFAULT NULL," +
                "  PRIMARY KEY (`id`)" +
                ") ");

        // An ontology with no assertions has no individuals, and an empty INSERT is invalid SQL.
        if (individuals.size() > 0) {
            execute(insertIndividuals());
        }

        // The String overload of getConceptName yields the same name plus "_class" as the id
        // overload used when tuples were queued, so the tuples land in these tables; the
        // single-column key rejects a repeated individual.
        for (String s : concepts.getRight2left().keySet()) {
            execute("CREATE TABLE \"" + getConceptName(s) + "\" (" +
                    "`C0` int(11) NOT NULL,  " +
                    "PRIMARY KEY (`C0`))");
        }
        // Like the individual insert, this is skipped when empty, because a VALUES list with no
        // rows is invalid.
        if (concepts.size() > 0) {
            execute(insert("concept", concepts));
        }
        else
        {
        	System.out.println("No concepts!!!!!");
        }

        // Each predicate id resolves to its table through getPredName; the composite key on (C0,
        // C1) rejects a repeated pair.
        for (Integer predicateId : predicates.getLeft2right().keySet()) {
            execute("CREATE TABLE \"" + getPredName(predicateId) + "\" (" +
                    "`C0` int(11) NOT NULL, `C1` int(11) NOT NULL, " +
                    "PRIMARY KEY (`C0`,`C1`))");
        }

        if (predicates.size() > 0) {
            execute(insert("predicate", predicates));
        }
        else
        {
        	System.out.println("No predicates!!!");
        }


        return "";
    }

    /**
     * Builds a SQL string literal by doubling embedded single quotes, so it's becomes 'it''s'.
     */
    private static String quote(String string) {
        return "'" + string.replace("'", "''") + "'";
    }


    /**
     * Class assertions become one-column tuples of the concept table. Object property assertions
     * become (subject, object) tuples, as the rules read p(?X, ?Y). Any other axiom
     * only registers its class and property names, so their tables are still created even when
     * they have no facts. Data properties are registered as predicates there, but data property
     * assertions add nothing. An exception is printed and that axiom is skipped.
     */
    public synchronized void addAssertion(OWLAxiom axiom) {
        try {
            // Recorded before the kind is checked, so the class of every axiom that reaches this
            // line shows up in flush's report.
            axiomClasses.add(axiom.getClass().toString());
            if (axiom instanceof OWLClassAssertionAxiom) {
                OWLClassAssertionAxiom a = (OWLClassAssertionAxiom) axiom;
                a.getIndividual().toStringID();
                // The class name is shortened and passed through getDBName before getting an id,
                // matching the rewrite in rewriteQueryToSQL, which passes symbols through the same
                // function.
                String c = getDBName(OntologyRulesReader.getShortName(a.getClassExpression()));
                int i = insertIndividual(a.getIndividual());
                String co = getConceptName(concepts.put(c));
                tablesTuples.put(co, "(" + i + ")");
            } else if (axiom instanceof OWLObjectPropertyAssertionAxiom) {
                OWLPropertyAssertionAxiom p = (OWLPropertyAssertionAxiom) axiom;
                String pred = getDBName(OntologyRulesReader.getShortName(p.getProperty()));
                // Takes the first individual in the object's signature; if there is none, get()
                // throws, the catch below prints it, and the axiom adds nothing more.
                int o1 = insertIndividual((OWLIndividual) p.getObject().individualsInSignature().findFirst().get());
                int o2 = insertIndividual(p.getSubject());
                String pd = getPredName(predicates.put(pred));
                // The subject is stored first: for hasPart(a, b) the tuple is (id of a, id of b),
                // so column C0 holds the subject.
                tablesTuples.put(pd, "(" + o2 + ", " + o1 + ")");
            } else if (axiom instanceof OWLDataPropertyAssertionAxiom) {
                // data property assertions are not stored
            } else {
                // Registers the names found in the signature so that their tables are created even
                // without facts; no tuples are queued.
                Stream<OWLClass> s = axiom.classesInSignature();
                s.forEach(c -> concepts.put(getDBName(OntologyRulesReader.getShortName(c))));
                axiom.objectPropertiesInSignature().forEach(c -> predicates.put(getDBName(OntologyRulesReader.getShortName(c))));
                axiom.dataPropertiesInSignature().forEach(c -> predicates.put(getDBName(OntologyRulesReader.getShortName(c))));
            }
        } catch (Exception e) {
            System.out.println(axiom);
            e.printStackTrace();
        }
    }

    /**
     * Each head atom of arity 1 becomes a concept tuple, and each of arity 2 a predicate tuple of
     * its first and last arguments; atoms of other arities are skipped. The symbol is used as
     * given, without getDBName, and unlike addAssertion failures are not caught here.
     */
    public synchronized void addFact(Rule fact) {
        for (FTerm atom : fact.getHead()) {
            if (atom.getArity() == 1) {
                String c = atom.getSymbol();
                int i = insertIndividual(ListUtils.first(atom.getSubTerms()));
                String co = getConceptName(concepts.put(c));
                tablesTuples.put(co, "(" + i + ")");
            } else if (atom.getArity() == 2) {
                String pred = atom.getSymbol();
                int o1 = insertIndividual(ListUtils.first(atom.getSubTerms()));
                int o2 = insertIndividual(ListUtils.last(atom.getSubTerms()));
                String pd = getPredName(predicates.put(pred));
                tablesTuples.put(pd, "(" + o1 + ", " + o2 + ")");
            }
        }
    }


    /**
     * The var( or const( prefix gives a variable and a constant with the same text separate ids,
     * and variables are flagged as generated; a variable ?X is stored as "var(?X)". Adding the
     * same name again replaces its info with an equal record.
     */
    private int insertIndividual(Term first) {
        String name = "";
        if (first instanceof Variable) {
            name = "var(" + first.toString() + ")";
        } else {
            name = "const(" + first.toString() + ")";
        }
        int r = individuals.put(name);
        individualsInfo.put(name, new MyIndividual(name, first instanceof Variable));
        return r;
    }

    /**
     * The individual's string id is the key; anonymous individuals are flagged as generated.
     */
    private int insertIndividual(OWLIndividual ind) {
        String name = ind.toStringID();
        int r = individuals.put(name);
        individualsInfo.put(name, new MyIndividual(name, ind.isAnonymous()));
        return r;
    }

    private void insert(String table, Object... i) {
        String sql = "INSERT INTO \"" + table + "\" VALUES " + "(" +
                ListUtils.toParenthesisString(Arrays.asList(i))
                + ");";
        execute(sql);
    }

    /**
     * Builds one multi-row INSERT of (id, name) pairs from the left-to-right entries, with strings
     * quoted by prep; an entry 1 -> "Person" gives (1, 'Person'). Callers skip this when the map
     * is empty.
     */
    private List<String> insert(String table, BiHashMap<?, ?> hash) {
    	List<String> res = new ArrayList<>();
        List<String> ins = ListUtils.transform(hash.getLeft2right().entrySet(),
                x -> "(" + prep(x.getKey()) + ", " + prep(x.getValue()) + ")");
        res.add("INSERT INTO \"" + table + "\" VALUES " + ListUtils.listToString(ins, ", ") + ";");
        return res;
    }

    /**
     * Same shape, with the generated flag in the middle looked up by name in individualsInfo, so a
     * row reads like (3, true, 'var(?X)'). The column order must match the individual table
     * defined in createTables.
     */
    private List<String> insertIndividuals() {
    	List<String> res = new ArrayList<>();
        List<String> ins = ListUtils.transform(individuals.getLeft2right().entrySet(),
                x -> "(" + prep(x.getKey()) + ", " + individualsInfo.get(x.getValue()).generated + ", " + prep(x.getValue()) + ")");
        res.add("INSERT INTO \"" + INDIVIDUAL_TABLE + "\" VALUES " + ListUtils.listToString(ins, ", ") + ";");
        return res;
    }

    private void insertSingle(String table, BiHashMap<?, ?> hash) {
    }

    /**
     * Strings become quoted SQL literals; other values are printed as they are, so ids and
     * booleans stay unquoted.
     */
    private static String prep(Object key) {
        if (key instanceof String) {
            return quote(key.toString());
        } else {
            return key.toString();
        }
    }

    /**
     * Maps an id back to its name through predicates; concepts use the parallel getConceptName
     * scheme.
     */
    private String getPredName(int i) {
        return predicates.getRight(i) + "_pred";
    }

    /**
     * Only queues the statement; it runs in flush.
     */
    private void execute(String sql) {
        statements.add(sql);
    }

    private void execute(List<String> sql) {
        statements.addAll(sql);
    }

    private String getConceptName(int i) {
        return concepts.getRight(i) + "_class";
    }

    private String getConceptName(String s) {
        return s + "_class";
    }

    public boolean isGeneratingScript() {
        return generatingScript;
    }

    public void setGeneratingScript(boolean generatingScript) {
        this.generatingScript = generatingScript;
    }

    /**
     * Order matters: statements queued earlier are set aside, createTables fills a fresh list with
     * the table definitions, the earlier ones are appended after them, and one INSERT per
     * tablesTuples entry comes last, so each table exists before rows reach it. All statements run
     * on one connection to the schema given by getURL. On success the list is cleared. On an
     * SQLException the failing statement is printed, an IllegalStateException is thrown, and the
     * list is kept.
     */
    public void flush() {
        System.out.println(ListUtils.listToString(axiomClasses,",\n"));
        System.out.println("Building DB Queries");
        List<String> statements1 = statements;
        statements = new ArrayList<>();
        createTables();
        System.out.println(url + name);
        statements.addAll(statements1);
        // All queued tuples of a table go into one statement; ("Person_class", ["(1)", "(4)"])
        // gives INSERT INTO "Person_class" VALUES (1), (4);
        for (Map.Entry<String, List<String>> t : tablesTuples.entries()) {
            String sql = "INSERT INTO \"" + t.getKey() + "\" VALUES " + ListUtils.listToString(t.getValue(), ", ") + ";";
            statements.add(sql);
        }
        System.out.println("[" + statements.size() + "] statements");
        String st = null;
        System.out.println("Writing to DB");
        PrintStream writer = null;
        // If the script file cannot be opened, the failure is printed and loading goes on without
        // a script.
        if (isGeneratingScript()) {
            try {
                writer = new PrintStream(new File(name + ".sql"));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        try (Connection connection = DriverManager.getConnection(getURL(url, name), username, password)) {
            Statement s = connection.createStatement();
            for (String string : statements) {
                st = string;
                s.execute(string);
                // Each statement is written after it runs, so the script holds only statements
                // that succeeded, in run order.
                if (isGeneratingScript() && writer != null) {
                    writer.println(string);
                }
            }
            statements.clear();
            System.out.println("DB created");
        } catch (SQLException e) {
            System.err.println(st);
            throw new IllegalStateException("Cannot connect the database!", e);
        } finally {
            if (writer != null)
                writer.close();
        }
    }

    /**
     * Q(X):-A(X,V1),A(Y,V2),P(V1)
     * Q(X):-q(X,V1,Y,V2,X1), individual(X,V1,X1), individual(Y,V2,Y1)
     */
    public static String rewriteQueryToSQL(Rule q, boolean individuals) {
        q.mark(0);
        String query = "SELECT DISTINCT ";
        Set<Variable> avar_gen = new TreeSet<>();
        if (individuals) {
            FTerm first = q.getHead().first();
            Set<Variable> avar = new TreeSet<>(q.getFrontier());
            List<Variable> newvars = new ArrayList<>();
            ArrayList<Term> body = new ArrayList<>();
            body.addAll(q.getBody());
            for (Variable v : avar) {
                Variable newv = new Variable(v.getName() + "_ind");
                newvars.add(newv);
                Variable variable = new Variable(v.getName() + "_gen");
                avar_gen.add(variable);
                body.add(new FTerm(INDIVIDUAL_TABLE, Arrays.asList(v, variable, newv)));
            }
            FTerm newHead = new FTerm(first.getSymbol(), newvars);
            Rule newQ = new Rule(Arrays.asList(newHead), body);
            newQ.mark(0);
            q = newQ;
        }
        // Maps each table to the body indices that use it; a table used more than once is aliased
        // as its name followed by that index.
        ListHash<String, Integer> tables = new ListHash<>();
        Set<Variable> avar = new TreeSet<>(q.getFrontier());
        ListHash<String, FreePair<String, Pair<Integer>>> positions = new ListHash<>();
        boolean joinNeeded = false;
        int k = 0;
        for (FTerm t : q.getBody()) {
            // Arity picks the suffix, _class for 1 and _pred otherwise, matching the names built
            // by createTables; the individual atoms added above keep the plain table name.
            String rest = t.getArity() == 1 ? "_class" : "_pred";
            String symbol = t.getSymbol();
            String table = symbol.equals(INDIVIDUAL_TABLE) ? INDIVIDUAL_TABLE : getDBName(symbol) + rest;
            tables.put(table, k);
            int i = 0;
            // record each variable occurrence as (table, body index, argument index)
            for (Term arg : t.getSubTerms())
            {
                if (arg instanceof Variable) {
                    String varName = ((Variable) arg).getName();
                    List<FreePair<String, Pair<Integer>>> prior = positions.put(varName, new FreePair<>(table, new Pair<>(k, i)));
                    // Turns true once the list returned by put holds more than one occurrence of a
                    // variable, meaning equality conditions are needed.
                    joinNeeded = joinNeeded || prior.size() > 1;
                }
                i++;
            }
            k++;
        }
        // Each answer variable is read from its first occurrence; the WHERE equalities tie its
        // other occurrences to it.
        query += ListUtils.listToString(ListUtils.transform(avar,
                v -> getPosition(positions.getValue(v.getName()).get(0), tables)), ", ");
        ArrayList<String> tableslist = new ArrayList<>();
        // For q(?X,?Y) :- a(?X), a(?Y), p(?X) without individuals, a_class is used at indices 0
        // and 1, so it appears as "a_class" a_class0 and "a_class" a_class1, while p_class appears
        // once as "p_class".
        for (Map.Entry<String, List<Integer>> entry : tables.entries()) {
            if (entry.getValue().size() == 1)
                tableslist.add("\"" + entry.getKey() + "\"");
            else
                for (Integer index : entry.getValue()) {
                    tableslist.add("\"" + entry.getKey() + "\" " + entry.getKey() + index);
                }
        }
        query += " FROM " + ListUtils.listToString(tableslist, ", ");
        List<String> eq = new ArrayList<>();
        if (joinNeeded) {
            for (Map.Entry<String, List<FreePair<String, Pair<Integer>>>> e : positions.entries()) {
                List<FreePair<String, Pair<Integer>>> value = e.getValue();
                if (value.size() > 1) {
                    // Chains consecutive occurrences: a variable at positions A, B and C gives A=B
                    // and B=C. In the example, ?X gives a_class0.C0="p_class".C0.
                    for (int i = 1; i < value.size(); i++) {
                        eq.add(getPosition(value.get(i - 1), tables) + "=" + getPosition(value.get(i), tables));
                    }
                }
            }
        }

        if (individuals) {
            // Argument 1 of individual maps to the generated column, so this adds conditions such
            // as NOT individual0.generated, or the quoted table name when it occurs once.
            eq.addAll(ListUtils.transform(avar_gen, v -> " NOT " + getPosition(positions.getValue(v.getName()).get(0), tables)));
        }
        if (!eq.isEmpty()) {
            query += " WHERE " + ListUtils.listToString(eq, " AND ");
        }
        return query;
    }

    /**
     * Renders one occurrence as a column reference. The table part is the alias (name plus index)
     * when the table occurs more than once, otherwise the quoted table name. The column is C plus
     * the argument index, except that for individual arguments 0, 1 and 2 map to id, generated and
     * name. (individual, (3, 2)) with individual used twice gives individual3.name.
     */
    private static String getPosition(FreePair<String, Pair<Integer>> freePair, ListHash<String, Integer> tables) {
        String name = freePair.first;
        if (tables.get(name).size() > 1)
            name += freePair.second.first;
        String col = ".C" + freePair.second.second;
        if (freePair.first.equals(INDIVIDUAL_TABLE)) {
            switch (freePair.second.second) {
                case 0:
                    col = ".id";
                    break;
                case 1:
                    col = ".generated";
                    break;
                default:
                    col = ".name";
                    break;
            }
        }
        String string = (tables.get(freePair.first).size() > 1) ? (name) : ("\"" + name + "\"");
        return string + col;
    }

    /**
     * Rewrites each rule and joins the results with UNION into one statement, so the rules must
     * yield compatible columns, and duplicate rows across rules collapse. Exporting answers also
     * switches the rewrite to individual names with generated individuals filtered out. An empty
     * collection returns an empty list without connecting.
     */
    public List<String[]> query(Collection<Rule> queries) {
        List<String[]> res = new ArrayList<>();
        System.out.println("Connecting " + getURL(url, name));
        String sqlQuery=null;
        if (queries.size() > 0) {
            try (Connection connection = DriverManager.getConnection(getURL(url, name), username, password)) {

                ArrayList<String> sqlUCQ = new ArrayList<>();

                for (Rule q : queries) {
                    String st = SQLDealer.rewriteQueryToSQL(q, exportingAnswers);
                    sqlUCQ.add(st);
                }
                Statement s = connection.createStatement();
                sqlQuery = ListUtils.listToString(sqlUCQ, "\n UNION \n");
                System.err.println(sqlQuery);
                ResultSet result = s.executeQuery(sqlQuery);
                int n = result.getMetaData().getColumnCount();
                int count = 0;
                BufferedWriter out = null;
                if (exportingAnswers) {
                    try {

                        // Opened in append mode, so answers from successive calls accumulate in
                        // the same file; each row becomes one line with its values joined by ", ".
                        out = new BufferedWriter(new FileWriter(answersPath, true));
                        while (result.next()) {
                            String[] tuple = new String[n];
                            for (int i = 0; i < n; i++) {
                                String string = result.getString(i + 1);
                                out.write(string);
                                tuple[i] = string;
                                if (i < n - 1) {
                                    out.write(", ");
                                } else {
                                    out.newLine();
                                }
                            }
                            count++;
                            res.add(tuple);
                        }
                        System.out.println("[" + count + "] tuples");
                    } catch (IOException e) {
                        // A write failure surfaces as UncheckedIOException; the finally block
                        // still closes the writer.
                        throw new UncheckedIOException("Cannot write the answers to " + answersPath, e);
                    } finally {
                        if (out != null)
                            try {
                                out.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                    }
                }
            } catch (SQLException e) {
            	System.out.println(sqlQuery);
            	System.out.println(queries);
                throw new IllegalStateException("Cannot connect the database!", e);
            }
        }
        return res;
    }

    /**
     * Appends the H2 ;SCHEMA= setting so the connection starts in the named schema: base url U and
     * name n give U;SCHEMA=n.
     */
    private static String getURL(String url, String name) {
        return url + ";SCHEMA=" + name;
    }

    /**
     * Recreates this schema, then reads the predicate registry of the database named by dbname.
     * For each entry it creates a table, registers it, and copies its rows from the source table
     * p<id>. Both databases are reached by appending names to url, unlike flush and query, which
     * use getURL. Statements run at once through the two-argument execute, not through the flush
     * queue.
     */
    public void importFromRebsir(String dbname) {
        dropAndcreateDB(name);
        try (Connection connection = DriverManager.getConnection(url + dbname, username, password)) {
            try (Connection connection2 = DriverManager.getConnection(url + name, username, password)) {
                Statement s = connection.createStatement();
                Statement s2 = connection2.createStatement();
                execute("CREATE TABLE `individual` (" +
                        "  `id` int(11) NOT NULL," +
                        "  `name` varchar(255) DEFAULT NULL," +
                        "  PRIMARY KEY (`id`)," +
                        "  KEY `name` (`name`)" +
                        ") ", s2);
                execute("CREATE TABLE `concept` (" +
                        "  `id` int(11) NOT NULL," +
                        "  `name` varchar(255) DEFAULT NULL," +
                        "  PRIMARY KEY (`id`)," +
                        "  KEY `name` (`name`)" +
                        ") ", s2);
                execute("CREATE TABLE `predicate` (" +
                        "  `id` int(11) NOT NULL," +
                        "  `name` varchar(255) DEFAULT NULL," +
                        "  PRIMARY KEY (`id`)," +
                        "  KEY `name` (`name`)" +
                        ") ", s2);
                ResultSet r = s.executeQuery("SELECT * from predicate;");
                while (r.next()) {
                    int id = r.getInt(1);
                    int flag = r.getInt(2);
                    String name = r.getString(3);
                    String tableName = null;
                    String sql = null;
                    System.out.println("importing " + name);
                    switch (flag) {
                        case 0:
                            // Keeps the part after the first "#", or the whole name when there is
                            // none, since indexOf then returns -1. Flag 0 marks a concept, and any
                            // other flag a predicate. These registry rows store the full table
                            // name with its suffix.
                            tableName = getDBName(name.substring(name.indexOf("#") + 1)) + "_class";
                            sql = "CREATE TABLE `" + tableName + "` (" +
                                    "`C0` int(11) NOT NULL,  " +
                                    "PRIMARY KEY (`C0`))";
                            execute("INSERT INTO concept VALUES (" + id + "," + prep(tableName) + ") ;", s2);
                            break;
                        default:
                            tableName = getDBName(name.substring(name.indexOf("#") + 1)) + "_pred";
                            sql = "CREATE TABLE `" + tableName + "` (" +
                                    "`C0` int(11) NOT NULL, `C1` int(11) NOT NULL, " +
                                    "PRIMARY KEY (`C0`,`C1`))";
                            execute("INSERT INTO predicate VALUES (" + id + "," + prep(tableName) + ") ;", s2);
                            break;
                    }
                    execute(sql, s2);
                    // A fresh statement for the row query keeps r open, since a new query on the
                    // same Statement would close its current ResultSet.
                    s = connection.createStatement();
                    // Column 1 of the source table is not copied; concepts read column 2, and
                    // predicates read columns 2 and 3.
                    ResultSet r1 = s.executeQuery("SELECT * from p" + id + ";");
                    List<String> list = new ArrayList<>(2000);
                    while (r1.next()) {
                        switch (flag) {
                            case 0:
                                sql = "(" + r1.getInt(2) + ")";
                                break;
                            default:
                                sql = "(" + r1.getInt(2) + ", " + r1.getInt(3) + ")";
                                break;
                        }
                        list.add(sql);
                        // Rows are sent in batches of 2000 tuples per INSERT: 4500 rows give
                        // inserts of 2000, 2000 and 500, the last one from the check after the
                        // loop.
                        if (list.size() == 2000) {
                            execute(addTuples(tableName, list), s2);
                            list.clear();
                        }
                    }
                    if (list.size() > 0) {
                        execute(addTuples(tableName, list), s2);
                        list.clear();
                    }
                }
                System.out.println("DB created");
            }
        } catch (SQLException e) {
            throw new IllegalStateException("Cannot connect the database!", e);
        }
    }

    /**
     * Builds a multi-row insert with the table name unquoted, for importFromRebsir.
     */
    private String addTuples(String table, List<String> list) {
        return "INSERT INTO " + table + " VALUES " + ListUtils.listToString(list, ", ") + ";";
    }

    /**
     * Runs at once on the given statement, unlike execute(String), which only queues.
     */
    private void execute(String string, Statement s) throws SQLException {
        s.execute(string);
    }


    /**
     * Prints the SQL for q(?X,?Y) :- a(?X), a(?Y), p(?X) rewritten in individual-name mode.
     */
    public static void main(String[] args) {
        FTerm[] head = {new FTerm("q", new Variable("?X"), new Variable("?Y"))};
        FTerm[] body = {
                new FTerm("a", new Variable("?X")),
                new FTerm("a", new Variable("?Y")),
                new FTerm("p", new Variable("?X"))
        };
        Rule q = new Rule(Arrays.asList(head), Arrays.asList(body));
        System.out.println(SQLDealer.rewriteQueryToSQL(q, true));
    }

    /**
     * A non-null path turns on both answer export and the individual-name rewrite in query; null
     * turns both off.
     */
    public void setAnswersPath(String answersPath) {
        this.answersPath = answersPath;
        exportingAnswers = answersPath != null;
    }
}
