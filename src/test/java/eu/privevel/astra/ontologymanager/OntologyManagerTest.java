/*
 * Tests OntologyManager built straight from the local ontology file, covering its class, resource
 * and service lookups, location blurring and updates. Several calls take a boolean, and the
 * expected results show that true widens the answer: Bathroom counts as a Location only when it is
 * set. The update test checks that a change shows up both in answers with the flag off and in
 * answers with it on.
 */
package eu.privevel.astra.ontologymanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class OntologyManagerTest {
    static final String URL = new File("ontology/AstraAwarenessOntology.0.1.2.owl").toURI().toString();
    static final String NS = "http://www.owl-ontologies.com/Ontology1169726106.owl#";

    /**
     * Collects values into a set so results are compared without regard to order.
     */
    static Set<Object> set(Object... values) {
        return new HashSet<Object>(Arrays.asList(values));
    }

    /**
     * Overload for list results; array results are cast to Object[] so they fill the varargs form
     * element by element.
     */
    static Set<Object> set(Collection values) {
        return new HashSet<Object>(values);
    }

    static String locationsQuery() {
        return "PREFIX astra: <" + NS + "> SELECT ?r WHERE { ?r a astra:Location }";
    }

    @Test
    public void answersClassResourceAndServiceQuestions() {
        OntologyManager m = new OntologyManager(URL);
        assertEquals(set("Location", "Room", "Service"), set(m.getClassNames()));
        assertEquals(set("Greece", "Patras", "Rion", "University"), set(m.getResourcesByClass("Location", false)));
        assertEquals(set("Greece", "Patras", "Rion", "University", "Bathroom"),
            set(m.getResourcesByClass("Location", true)));
        assertEquals(set("location", "temperature"), set((Object[]) m.getServiceNameList(false)));
        assertEquals(set("Bathroom"), set((Object[]) m.getServiceIndividualsNameList("Room", false)));
        // Every location above Bathroom comes back, four here, not only the nearest one.
        assertEquals(set("University", "Rion", "Patras", "Greece"),
            set((Object[]) m.getSuperLocationsForLocation("Bathroom")));
        // Subjects related by superlocation_of to Rion, that is, the places above it.
        assertEquals(set("Patras", "Greece"), set((Object[]) m.getSubjectsByRelation("superlocation_of", "Rion")));

        // With the flag off the query does not list Bathroom as a Location; with it on it does.
        assertFalse(m.queryOntologyForXmlString(locationsQuery(), false).contains(NS + "Bathroom"));
        assertTrue(m.queryOntologyForXmlString(locationsQuery(), true).contains(NS + "Bathroom"));
    }

    @Test
    public void blursLocations() {
        OntologyManager m = new OntologyManager(URL);
        String[] superlocations = m.getSubjectsByRelation("superlocation_of", "Bathroom");
        assertEquals("Bathroom", m.getBlurredInstanceName("location", "Bathroom", 0.0));
        // At level 1.0 the name becomes the last entry of Bathroom's superlocations.
        assertEquals(superlocations[superlocations.length - 1], m.getBlurredInstanceName("Location", "Bathroom", 1.0));
        // A temperature service leaves the name unchanged even at the full level.
        assertEquals("Bathroom", m.getBlurredInstanceName("temperature", "Bathroom", 1.0));
        try {
            // Levels above 1.0 must raise a RuntimeException.
            m.getBlurredInstanceName("location", "Bathroom", 1.5);
            fail();
        } catch (RuntimeException e) {
        }
    }

    @Test
    public void updatesReachBothModels() {
        OntologyManager m = new OntologyManager(URL);
        // The new Kitchen individual must appear as a Room with the flag off and as a Location
        // with it on.
        m.updateOntology("create entity " + NS + "Kitchen " + NS + "Room");
        assertTrue(m.getResourcesByClass("Room", false).contains("Kitchen"));
        assertTrue(m.getResourcesByClass("Location", true).contains("Kitchen"));

        // After this insert, Kitchen's superlocations include the whole chain above University.
        m.updateOntology("insert University superlocation_of Kitchen");
        assertEquals(set("University", "Rion", "Patras", "Greece"),
            set((Object[]) m.getSuperLocationsForLocation("Kitchen")));
        String plain = "PREFIX astra: <" + NS + "> SELECT ?s WHERE { ?s astra:superlocation_of astra:Kitchen }";
        // With the flag off, only the stored triple matches: University is returned but Rion,
        // which sits further up the chain, is not.
        String xml = m.queryOntologyForXmlString(plain, false);
        assertTrue(xml.contains(NS + "University"));
        assertFalse(xml.contains(NS + "Rion"));
    }
}
