/*
 * Exercises the ontology manager by hand, outside OSGi. It builds an OntologyManager directly and
 * prints what each query method returns for fixed sample names. The calls run one after another,
 * so an exception in one stops the rest.
 */
package eu.privevel.astra.ontologymanager.test;

import eu.privevel.astra.ontologymanager.OntologyManager;

import java.util.ArrayList;

public class Test
{
  public static void main(String[] args)
  {
    OntologyManager manager = new OntologyManager();
    ArrayList names = manager.getClassNames();
    System.out.println("Names: " + names);
    ArrayList resources = manager.getResourcesByClass("Location", true);
    System.out.println("Resources: " + resources);

    String[] superlocations = manager.getSuperLocationsForLocation("Bathroom");
    for (String loc : superlocations) {
      System.out.println("Superlocations: " + loc);
    }
    String[] services = manager.getServiceNameList(false);
    for (String ser : services) {
      System.out.println("Services: " + ser);
    }
    // Reuses the superlocations array to hold the subjects whose superlocation_of relation points
    // to Rion.
    superlocations = manager.getSubjectsByRelation("superlocation_of", "Rion");
    for (String loc : superlocations) {
      System.out.println("sublocations: " + loc);
    }
    System.out.println("Blurred: " + manager.getBlurredInstanceName("location", "Rion", 0.6));
  }
}
