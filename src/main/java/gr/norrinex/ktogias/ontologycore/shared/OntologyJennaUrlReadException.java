/*
 * An OntologyException subtype wrapping a Jena WrappedIOException, the only cause type its
 * constructors accept, with an optional message.
 */
package gr.norrinex.ktogias.ontologycore.shared;

import com.hp.hpl.jena.shared.WrappedIOException;

public class OntologyJennaUrlReadException extends OntologyException {
    public OntologyJennaUrlReadException(WrappedIOException cause) {
        super(cause);
    }
    
    public OntologyJennaUrlReadException(String message, WrappedIOException cause) {
        super(message, cause);
    }
}
