/*
 * An OntologyException subtype carrying only a message, for failed updates.
 */
package gr.norrinex.ktogias.ontologycore.shared;

public class OntologyUpdateException extends OntologyException {
    public OntologyUpdateException(String message) {
        super(message);
    }
}
