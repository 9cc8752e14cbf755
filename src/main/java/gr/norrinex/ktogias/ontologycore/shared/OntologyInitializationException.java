/*
 * An OntologyException subtype that carries only a message, for initialization failures.
 */
package gr.norrinex.ktogias.ontologycore.shared;

public class OntologyInitializationException extends OntologyException {
    public OntologyInitializationException(String message) {
        super(message);
    }
}
