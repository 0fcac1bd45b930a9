/*
 * Command-line entry point that picks a rewriter or reasoner implementation and drives it through
 * load, constraints, output paths, queries and answering. args4j fills the fields through the
 * annotated setters. run then either exports the ontology's ABox through a separate rule reader or
 * performs the rewriting sequence on the chosen implementation. With -nconcepts the Completo
 * dealer is always used, and negated concepts are written to the queries file instead of queries
 * being answered. When -qrewritings is given, the rewritings are written to that file after
 * answering.
 */
package logic.program;

import java.io.FileNotFoundException;

import logic.core.SQLDealer;

import org.kohsuke.args4j.CmdLineException;
import org.kohsuke.args4j.CmdLineParser;
import org.kohsuke.args4j.Option;

public class OntologyRewriter {
    IOntologyRewriter rewriter;

    public static void main(String[] args) {
        OntologyRewriter d = new OntologyRewriter();

        // The parser reads the @Option annotations on this object's setters and calls each setter
        // whose option is present.
        CmdLineParser parser = new CmdLineParser(d);

        try {
            parser.parseArgument(args);
            d.run();
        } catch (CmdLineException e) {
            // if there's a problem in the command line,
            // you'll get this exception. this will report
            // an error message.
            System.err.println(e.getMessage());
            // A command-line error prints the message and the usage text but does not exit with an
            // error status.
            parser.printUsage(System.err);

        } catch (Exception e) {

            // Any other failure prints the stack trace and exits with status 1.
            e.printStackTrace();
            System.exit(1);

        }
    }

    private void run() {
        // -a selects the implementation only when -nconcepts is not set.
        if(!tryingNegatedConcepts)
            switch (algorithm) {
                case "completor+":
                    // The Completo variants receive the -erewriter value, which is null when that
                    // option was not given.
                    rewriter = new CompletoRulePlusOntologyDealer(erewriter);
                    break;
                case "completor":
                    rewriter = new CompletoRuleOntologyDealer(erewriter);
                    break;
                case "rapid":
                    rewriter = new RapidOntologyDealer();
                    break;
                case "linear":
                    rewriter = new OntologyDealer(ontologyPath);
                    break;
                case "hermit":
                    rewriter = new HermitOntologyDealer();
                    break;
                case "jfact":
                    rewriter = new JFactOntologyDealer();
                    break;
                case "completof":
                    rewriter = new CompletoFullOntologyDealer();
                    break;
                case "completo":
                // An empty or unrecognised algorithm name, including the default empty string,
                // lands in the Completo dealer.
                default:
                    rewriter = new CompletoOntologyDealer(erewriter);
                    break;
            }
        else{
            // Exporting negated concepts needs a Completo dealer, so -a is ignored here.
            rewriter=new CompletoOntologyDealer();
        }

        if (exportAbox) {
            // ABox export uses its own reader, and the rewriter chosen above is never loaded in
            // this branch.
            OntologyRulesReader r = new OntologyRulesReader();
            r.setExportingAbox(true);
            r.setGeneratingScript(generatingDBscript);
            // Without -aboxname, the database name is derived from the ontology path.
            if (aboxName == null)
                aboxName = SQLDealer.getDBName(ontologyPath);
            r.load(ontologyPath, aboxName);
        } else {
            // The ontology is loaded before constraints, output paths and queries are given to the
            // rewriter.
            rewriter.load(ontologyPath, aboxName);
            rewriter.linkConstraints(constraintsPath);
            rewriter.setAnswersPath(answersPath);
            rewriter.setQueryAnswersPath(queryAnswersPath);
            if(tryingNegatedConcepts){
                // This cast holds because the same flag made the branch above create a Completo
                // dealer.
                CompletoOntologyDealer co=(CompletoOntologyDealer)rewriter;
                co.exportNegatedConceptsAsQueries(queriesPath);

            }else {
                rewriter.loadQueries(queriesPath);
                // A non-negative -qi answers only that query, and the default of -1 answers all of
                // them.
                if (queryIndex >= 0)
                    rewriter.answer(queryIndex);
                else
                    rewriter.answer();
                if (queryAnswersPath != null)
                    try {
                        // Rewritings are exported only after answering; a missing file is printed
                        // and the run ends normally.
                        rewriter.exportRewritings(queryAnswersPath);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
            }
        }
    }

    /**
     * The empty default sends run to the default Completo case.
     */
    private String algorithm = "";
    private int queryIndex = -1;
    private boolean exportAbox;
    private String aboxName;
    private boolean generatingDBscript;
    private String answersPath;
    private String queryAnswersPath;
    /**
     * Passed to the Completo dealers; args4j accepts it only together with -q and -a.
     */
    private String erewriter;

    /**
     * @return the ontologyPath
     */
    public String getOntologyPath() {
        return ontologyPath;
    }

    /**
     * @param ontologyPath the ontologyPath to set
     */
    @Option(name = "-o", usage = "The path of the ontology file")
    public void setOntologyPath(String ontologyPath) {
        this.ontologyPath = ontologyPath;
    }

    /**
     * @return the queriesPath
     */
    public String getQueriesPath() {
        return queriesPath;
    }

    /**
     * @param queriesPath the queriesPath to set
     */
    @Option(name = "-q", usage = "The path of file with the queries")
    public void setQueriesPath(String queriesPath) {
        this.queriesPath = queriesPath;
    }

    /**
     * @return the exportAbox
     */
    public boolean isExportAbox() {
        return exportAbox;
    }

    /**
     * @param exportAbox the exportAbox to set
     */
    @Option(name = "-eabox", usage = "Exports Abox inside ontology to SQL", depends = {"-o"})
    public void setExportAbox(boolean exportAbox) {
        // -eabox is a flag that is set to true just by being present, and args4j rejects it
        // without -o.
        this.exportAbox = exportAbox;
    }

    private String ontologyPath;
    private String queriesPath;

    /**
     * @return the algorithm
     */
    public String getAlgorithm() {
        return algorithm;
    }

    /**
     * @param algorithm the algorithm to set
     */
    @Option(name = "-a", usage = "Algorithm used for rewriting (rapid)")
    public void setAlgorithm(String algorithm) {
        this.algorithm = algorithm;
    }

    /**
     * @return the queryIndex
     */
    public int getQueryIndex() {
        return queryIndex;
    }

    /**
     * @param queryIndex the queryIndex to set
     */
    @Option(name = "-qi", usage = "The index of the query to be rewritten.")
    public void setQueryIndex(int queryIndex) {
        this.queryIndex = queryIndex;
    }


    private String constraintsPath;

    /**
     * @return the constraintsPath
     */
    public String getConstraintsPath() {
        return constraintsPath;
    }

    /**
     * @param constraintsPath the constraintsPath to set
     */
    @Option(name = "-c", usage = "The path of the constraints queries")
    public void setConstraintsPath(String constraintsPath) {
        this.constraintsPath = constraintsPath;
    }

    /**
     * @return the tryingNegatedConcepts
     */
    public boolean isTryingNegatedConcepts() {
        return tryingNegatedConcepts;
    }

    /**
     * @param tryingNegatedConcepts the tryingNegatedConcepts to set
     */
    @Option(name = "-nconcepts", usage = "Writes negated concepts to the queries file", depends = "-q")
    public void setTryingNegatedConcepts(boolean tryingNegatedConcepts) {
        // With -nconcepts, the file named by -q is written rather than read.
        this.tryingNegatedConcepts = tryingNegatedConcepts;
    }

    /**
     * @return the aboxName
     */
    public String getAboxName() {
        return aboxName;
    }

    /**
     * @param aboxName the aboxName to set
     */
    @Option(name = "-aboxname", usage = "The name of tha mysql DB containing the Abox assertions")
    public void setAboxName(String aboxName) {
        this.aboxName = aboxName;
    }

    private boolean tryingNegatedConcepts;

    /**
     * @return the generatingDBscript
     */
    public boolean isGeneratingDBscript() {
        return generatingDBscript;
    }

    /**
     * @param generatingDBscript the generatingDBscript to set
     */
    @Option(name = "-dbscript", depends = {"-eabox"}, usage = "generates a script with the SQL commands to reproduce the assertions DB")
    public void setGeneratingDBscript(boolean generatingDBscript) {
        // args4j requires -eabox for this option, and the reader is told to generate the script
        // during the export.
        this.generatingDBscript = generatingDBscript;
    }

    /**
     * @return the answersPath
     */
    public String getAnswersPath() {
        return answersPath;
    }

    /**
     * @param answersPath the answersPath to set
     */
    @Option(name = "-apath", depends = "-q", forbids = {"-eabox", "-nconcepts"}, usage = "File path to output the answers of the queries.")
    public void setAnswersPath(String answersPath) {
        // args4j requires -q for this option and rejects it alongside -eabox or -nconcepts, since
        // answers are written only in the query-answering path.
        this.answersPath = answersPath;
    }

    /**
     * @return the queryAnswersPath
     */
    public String getQueryAnswersPath() {
        return queryAnswersPath;
    }

    /**
     * @param queryAnswersPath the queryAnswersPath to set
     */
    @Option(name = "-qrewritings", depends = "-q", forbids = {"-eabox", "-nconcepts"}, usage = "File path to output the rewritings of the queries.")
    public void setQueryAnswersPath(String queryAnswersPath) {
        this.queryAnswersPath = queryAnswersPath;
    }

    public String getErewriter() {
        return erewriter;
    }

    @Option(name = "-erewriter", depends = {"-q", "-a"}, forbids = {"-eabox", "-nconcepts"}, usage = "External Rewriter for COMPLETO.")
    public void setErewriter(String erewriter) {
        this.erewriter = erewriter;
    }
}
