/*
 * An OntologyException subtype for query failures; unlike its siblings, it takes any Throwable as
 * cause.
 */
package gr.norrinex.ktogias.ontologycore.shared;

public class OntologyQueryException extends OntologyException {
    public OntologyQueryException(String message) {
        super(message);
    }
    
    public OntologyQueryException(String message, Throwable cause){
        super(message, cause);
    }
}
