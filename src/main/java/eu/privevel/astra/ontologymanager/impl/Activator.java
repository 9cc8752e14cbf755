/*
 * Starts the ontology service when its bundle starts. It builds one OntologyManager and publishes
 * it in the OSGi service registry under the IOntologyManager interface name, with discovery and
 * SOAP service-name properties.
 */
package eu.privevel.astra.ontologymanager.impl;

import eu.privevel.astra.ontologymanager.OntologyManager;
import eu.privevel.astra.ontologymanager.api.IOntologyManager;

import java.util.Properties;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class Activator
  implements BundleActivator
{
  public void start(BundleContext context)
    throws Exception
  {
    System.out.println("Initiating Ontology Manager");
    Properties props = new Properties();
    props.put("Discovery", "Ontology Manager");
    props.put("SOAP.service.name", IOntologyManager.SOAP_SERVICE_NAME);

    OntologyManager ontologyManager = new OntologyManager();

    context.registerService(IOntologyManager.class
      .getName(), ontologyManager, props);

    System.out.println(IOntologyManager.class.getName() + " started");
  }

  /**
   * Nothing is unregistered here, since the OSGi framework unregisters a bundle's services when
   * that bundle stops.
   */
  public void stop(BundleContext context) throws Exception {
  }
}
