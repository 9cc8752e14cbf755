/*
 * Tests Ontology from construction through query and update. It loads the local ontology file and
 * answers one SELECT in each of its result forms. It applies create, insert, remove and delete
 * updates by plain names, and it also works when built empty. It throws its typed exceptions for
 * an unknown model type, a missing file, malformed updates and a bad resource name. Query answers
 * are compared by URI fragment through the names helper.
 */
package gr.norrinex.ktogias.ontologycore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.hp.hpl.jena.query.QuerySolution;
import com.hp.hpl.jena.query.ResultSet;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ResourceFactory;

import gr.norrinex.ktogias.ontologycore.shared.OntologyInitializationException;
import gr.norrinex.ktogias.ontologycore.shared.OntologyJennaCreateModelException;
import gr.norrinex.ktogias.ontologycore.shared.OntologyResourceNameException;
import gr.norrinex.ktogias.ontologycore.shared.OntologyUpdateException;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

public class OntologyTest {
    static final String URL = new File("ontology/AstraAwarenessOntology.0.1.2.owl").toURI().toString();
    static final String NS = "http://www.owl-ontologies.com/Ontology1169726106.owl#";

    /**
     * Builds a SELECT with the astra prefix bound to NS; for example, select("r", "?r a
     * astra:Room") gives PREFIX astra: <NS> SELECT ?r WHERE { ?r a astra:Room }.
     */
    static String select(String var, String where) {
        return "PREFIX astra: <" + NS + "> SELECT ?" + var + " WHERE { " + where + " }";
    }

    /**
     * Each row maps a variable name to a java.net.URI; keeping only the fragment, such as
     * Bathroom, lets names be compared without the namespace.
     */
    static Set<String> names(Ontology o, String var, String where) {
        Set<String> result = new HashSet<String>();
        for (Map row : o.queryForArrayListMap(select(var, where))) {
            result.add(((java.net.URI) row.get(var)).getFragment());
        }
        return result;
    }

    static Set<String> set(String... values) {
        return new HashSet<String>(Arrays.asList(values));
    }

    @Test
    public void loadsAndAnswersOneSelectInEachForm() {
        Ontology o = new Ontology(URL);
        // The ontology's URI is its namespace, including the trailing #.
        assertEquals(NS, o.getUri());
        String q = select("s", "?s a astra:Service");

        Set<String> expected = set(NS + "location", NS + "temperature");
        String text = o.queryForText(q);
        String xml = o.queryForXmlString(q);
        Model model = o.queryForJenaModel(q);
        // Each expected URI must appear in angle brackets in the text table, as a uri element in
        // the XML, and as a resource in the returned model.
        for (String uri : expected) {
            assertTrue(text.contains("<" + uri + ">"));
            assertTrue(xml.contains("<uri>" + uri + "</uri>"));
            assertTrue(model.containsResource(ResourceFactory.createResource(uri)));
        }
        Set<String> fromList = new HashSet<String>();
        for (Object s : o.queryForJenaResultList(q)) {
            fromList.add(((QuerySolution) s).getResource("s").getURI());
        }
        assertEquals(expected, fromList);
        Set<String> fromResultSet = new HashSet<String>();
        ResultSet rs = o.queryForJenaResultSet(q);
        while (rs.hasNext()) {
            fromResultSet.add(rs.nextSolution().getResource("s").getURI());
        }
        assertEquals(expected, fromResultSet);
        assertEquals(set("location", "temperature"), names(o, "s", "?s a astra:Service"));

        // Serialises the whole model as RDF/XML, so individuals such as Rion appear in it.
        assertTrue(o.getXml("RDF/XML").contains(NS + "Rion"));
    }

    @Test
    public void updatesByPlainName() {
        // Arguments are the source, the serialisation language and the model type; an unknown type
        // fails at construction.
        Ontology o = new Ontology(URL, "RDF/XML", "OWL_MEM");
        // Plain local names resolve against the ontology's namespace, so Kitchen becomes
        // astra:Kitchen and Room the Room class.
        o.update("create entity Kitchen Room");
        assertEquals(set("Bathroom", "Kitchen"), names(o, "r", "?r a astra:Room"));
        o.update("insert University superlocation_of Kitchen");
        assertEquals(set("University"), names(o, "s", "?s astra:superlocation_of astra:Kitchen"));
        o.update("remove University superlocation_of Kitchen");
        assertEquals(set(), names(o, "s", "?s astra:superlocation_of astra:Kitchen"));
        // Deleting the entity under its class removes it, leaving Bathroom as the only Room.
        o.update("delete entity Kitchen Room");
        assertEquals(set("Bathroom"), names(o, "r", "?r a astra:Room"));
    }

    @Test
    public void emptyOntologyAnswersWithNoRows() {
        // With no arguments the ontology is empty. Its URI still ends in #, queries return no rows
        // and getXml(null) still yields an rdf:RDF document.
        Ontology o = new Ontology();
        assertTrue(o.getUri().endsWith("#"));
        List rows = o.queryForJenaResultList("SELECT ?s WHERE { ?s a <" + o.getUri() + "User> }");
        assertTrue(rows.isEmpty());
        assertTrue(o.getXml(null).contains("rdf:RDF"));
    }

    @Test
    public void failsToCreate() {
        try {
            new Ontology(URL, "RDF/XML", "NO_SUCH_TYPE");
            fail();
        } catch (OntologyInitializationException e) {
        }
        try {
            new Ontology(new File("ontology/missing.owl").toURI().toString());
            fail();
        } catch (OntologyJennaCreateModelException e) {
        }
    }

    @Test
    public void rejectsBadUpdates() {
        Ontology o = new Ontology(URL, "RDF/XML", "OWL_MEM");
        // The updates are an unknown verb, an unknown create kind, an unknown class, an unknown
        // property, and deleting Bathroom under Location rather than Room; each must raise
        // OntologyUpdateException.
        String[] bad = {
            "frobnicate Kitchen Room",
            "create thing Kitchen Room",
            "create entity " + NS + "Kitchen " + NS + "Nowhere",
            "insert " + NS + "Rion " + NS + "contains " + NS + "Bathroom",
            "delete entity " + NS + "Bathroom " + NS + "Location",
        };
        for (String update : bad) {
            try {
                o.update(update);
                fail(update);
            } catch (OntologyUpdateException e) {
            }
        }
        try {
            // A name with # that is not a known full URI must raise OntologyResourceNameException.
            o.update("create entity astra#Kitchen Room");
            fail();
        } catch (OntologyResourceNameException e) {
        }
        // After all the failed updates the model is unchanged: there is no Kitchen and Room still
        // holds only Bathroom.
        assertFalse(names(o, "r", "?r a astra:Location").contains("Kitchen"));
        assertEquals(set("Bathroom"), names(o, "r", "?r a astra:Room"));
    }
}
