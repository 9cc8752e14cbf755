package gr.norrinex.ktogias.ontologycore.shared;

/**
 * Unchecked base of the Ontology exceptions, so Ontology throws them without throws clauses.
 */
public class OntologyException extends RuntimeException {
    public OntologyException(String message) {
        super(message);
    }

    public OntologyException(Throwable cause) {
        super(cause);
    }

    public OntologyException(String message, Throwable cause) {
        super(message, cause);
    }
}
