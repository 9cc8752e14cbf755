/*
 * An OntologyException subtype carrying only a message about a resource name.
 */
package gr.norrinex.ktogias.ontologycore.shared;

public class OntologyResourceNameException extends OntologyException {
    public OntologyResourceNameException(String message) {
        super(message);
    }
}
