/*
 * Runs by hand from main: it builds an Ontology from a local OWL file, prints its URI and URL,
 * then runs one SPARQL SELECT and prints the text result.
 */
package gr.norrinex.ktogias.ontologycore.test;

import gr.norrinex.ktogias.ontologycore.Ontology;
import gr.norrinex.ktogias.ontologycore.shared.OntologyJennaCreateModelException;

public class Test {
    public static void main(String args[]) {

        try {
            Ontology cc = new Ontology("file:///home/jdoe/Code/OntologyCore/PRIVACY9.owl");
            System.out.println("Test: Ontology URI: " + cc.getUri());
            System.out.println("Test: Ontology URL: " + cc.getUrl());
            // The privacy prefix is bound to the ontology's own URI, so privacy:User expands to
            // that URI followed by User; a URI ending in # gives uri#User.
            String result = cc.queryForText("PREFIX rdf: <http://www.w3.org/1999/02/22-rdf-syntax-ns#> "
                    + "PREFIX rdfs: <http://www.w3.org/2000/01/rdf-schema#> "
                    + "PREFIX directRDFS: <urn:x-hp-direct-predicate:http_//www.w3.org/2000/01/rdf-schema#> "
                    + "PREFIX directRDF: <urn:x-hp-direct-predicate:http_//www.w3.org/1999/02/22-rdf-syntax-ns#> "
                    + "PREFIX owl: <http://www.w3.org/2002/07/owl#>"
                    + "PREFIX privacy: <" + cc.getUri() + "> "
                    + "SELECT DISTINCT ?user "
                    + "WHERE {"
                    + "\t?user a privacy:User . "
                    + "\t?user privacy:accesses privacy:device1Data . "
                    + "}");
            System.out.println("Test result: " + result);
        } catch (OntologyJennaCreateModelException e) {
            System.out.println("Err!: Failed to create Ontology!");
        }

    }
}
