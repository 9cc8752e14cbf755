/*
 * Declares the operations the ontology service offers other bundles: listing classes and their
 * resources, naming services and their individuals, following location and relation links,
 * blurring an instance name, querying to an XML string, and applying updates.
 */
package eu.privevel.astra.ontologymanager.api;

import java.util.ArrayList;

public interface IOntologyManager
{
  /**
   * The Activator registers this value under "SOAP.service.name".
   */
  public static final String SOAP_SERVICE_NAME = "OntologyManager";

  /**
   * Returns a raw ArrayList, so the signature gives callers no element type.
   */
  public ArrayList getClassNames();

  public ArrayList getResourcesByClass(String className, boolean includesubs);

  public String getBlurredInstanceName(String service, String value, double blurLevel);

  public String[] getServiceNameList(boolean includesubs);

  public String[] getServiceIndividualsNameList(String service, boolean includesubs);

  public String[] getSuperLocationsForLocation(String location);

  public String[] getSubjectsByRelation(String relation, String object);

  public String queryOntologyForXmlString(String query, boolean inf);

  public void updateOntology(String query);
}
