/*
 * Exercises Loader against the bundled awareness ontology. After one load, it checks class names,
 * the individuals of a class, the properties whose domain is a class and the class of an
 * individual. It then adds a domainless property and an anonymous Room individual straight into
 * the loaded model, and checks that the same lookups still give the same answers.
 */
package eu.privevel.astra.ontologymanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hp.hpl.jena.ontology.OntDocumentManager;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

public class LoaderTest {
    @Test
    public void loadsAndListsTheOntology() {
        // Redirects the ontology's published URI to the local file, so any load of that URI reads
        // from disk.
        OntDocumentManager.getInstance().addAltEntry("http://ontology.example/Ontology/AstraAwarenessOntology.0.1.owl",
            new File("ontology/AstraAwarenessOntology.0.1.2.owl").toURI().toString());
        Loader l = new Loader();
        l.LoadOWLFile();
        assertEquals(new HashSet<Object>(Arrays.asList("Location", "Room", "Service")),
            new HashSet<Object>(l.FindClassNames()));
        assertEquals(new HashSet<Object>(Arrays.asList("Greece", "Patras", "Rion", "University")),
            new HashSet<Object>(l.getMeInstancesForClass("Location")));
        // An unknown class gives an empty list, not an error.
        assertTrue(l.getMeInstancesForClass("Kitchen").isEmpty());
        assertTrue(l.ClassNameExists("Room"));
        // Class names match case-sensitively.
        assertFalse(l.ClassNameExists("room"));
        assertEquals(Arrays.asList("superlocation_of"), l.getMePropertiesForClass("Location"));
        assertTrue(l.getMePropertiesForClass("Room").isEmpty());
        assertEquals(Arrays.asList("Room"), l.getMeClassOfInstance("Bathroom"));
        // A property without a domain and an anonymous individual are passed over.
        l.model.createObjectProperty("http://www.owl-ontologies.com/Ontology1169726106.owl#near");
        l.model.createIndividual(l.getMeClassResourceByName("Room"));
        assertEquals(Arrays.asList("superlocation_of"), l.getMePropertiesForClass("Location"));
        assertEquals(Arrays.asList("Room"), l.getMeClassOfInstance("Bathroom"));
    }
}
