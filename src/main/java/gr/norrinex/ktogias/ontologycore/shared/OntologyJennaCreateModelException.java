/*
 * An OntologyException subtype whose two constructors accept only an OntologyJennaUrlReadException
 * as cause, linking failed model creation to a failed URL read.
 */
package gr.norrinex.ktogias.ontologycore.shared;

public class OntologyJennaCreateModelException extends OntologyException {
    public OntologyJennaCreateModelException(OntologyJennaUrlReadException cause) {
        super(cause);
    }
    
    public OntologyJennaCreateModelException(String message, OntologyJennaUrlReadException cause) {
        super(message, cause);
    }
}
