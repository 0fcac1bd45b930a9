package logic.program;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The ARFF rows written for the individuals of an ontology. */
public class ArfffOntologyTest {

	@TempDir
	Path dir;

	@Test
	void rowsMarkClassesPropertiesOfTheSubjectAndInversesOfTheObject() throws Exception {
		Path o = dir.resolve("o.owl"), arff = dir.resolve("o.arff");
		Files.writeString(o, "Prefix(:=<http://example.org/o#>)\nOntology(<http://example.org/o>\n"
				+ "ClassAssertion(:A :a)\nClassAssertion(ObjectSomeValuesFrom(:r :A) :b)\nObjectPropertyAssertion(:r :a :b)\n)\n");
		new ArfffOntology().transform(o.toString(), arff.toString());
		// columns A, r, inverse of r; rows a, b
		List<String> l = Files.readAllLines(arff);
		// a is an A and the subject of r, so its row is true, true, false. b is only the object of
		// r, so its row is false, false, true. Its ObjectSomeValuesFrom class gives no column.
		assertEquals(List.of("true, true, false", "false, false, true"), l.subList(l.indexOf("@DATA") + 1, l.size()));
	}
}
