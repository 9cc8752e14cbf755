/*
 * Starts an embedded Felix OSGi framework, runs Activator.start against its bundle context and
 * checks that an IOntologyManager service is registered. The test checks the service's discovery
 * and SOAP name properties and that it answers class-name lookups. The finally block stops the
 * framework even when an assertion fails.
 */
package eu.privevel.astra.ontologymanager.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hp.hpl.jena.ontology.OntDocumentManager;

import eu.privevel.astra.ontologymanager.api.IOntologyManager;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.apache.felix.framework.FrameworkFactory;
import org.junit.Test;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.launch.Framework;

public class ActivatorTest {
    @Test
    public void registersTheOntologyManager() throws Exception {
        // Maps the localhost ontology URI to the local file so any load of that URI reads from
        // disk.
        OntDocumentManager.getInstance().addAltEntry("http://localhost/AstraAwarenessOntology.0.1.2.owl",
            new File("ontology/AstraAwarenessOntology.0.1.2.owl").toURI().toString());
        Map<String, String> config = new HashMap<String, String>();
        // A fresh temporary storage directory gives each run its own bundle cache.
        config.put("org.osgi.framework.storage", Files.createTempDirectory("felix").toString());
        Framework framework = new FrameworkFactory().newFramework(config);
        framework.start();
        try {
            BundleContext context = framework.getBundleContext();
            new Activator().start(context);
            ServiceReference reference = context.getServiceReference(IOntologyManager.class.getName());
            assertEquals("Ontology Manager", reference.getProperty("Discovery"));
            assertEquals(IOntologyManager.SOAP_SERVICE_NAME, reference.getProperty("SOAP.service.name"));
            IOntologyManager manager = (IOntologyManager) context.getService(reference);
            assertTrue(manager.getClassNames().contains("Location"));
        } finally {
            framework.stop();
            // Waits at most 10000 ms for the framework to finish shutting down.
            framework.waitForStop(10000);
        }
    }
}
