package eu.privevel.astra.ontologymanager.api;

import java.util.ArrayList;

public abstract interface IOntologyManager
{
  /**
   * The Activator registers the same literal under "SOAP.service.name"; keep the two values
   * identical if either changes.
   */
  public static final String SOAP_SERVICE_NAME = "OntologyManager";

  public abstract ArrayList getClassNames();

  public abstract ArrayList getResourcesByClass(String className, boolean direct);

  public abstract String getBlurredInstanceName(String className, String instanceName, double level);

  public abstract String[] getServiceNameList(boolean direct);

  public abstract String[] getServiceIndividualsNameList(String serviceName, boolean direct);

  public abstract String[] getSuperLocationsForLocation(String location);

  public abstract String[] getSubjectsByRelation(String relation, String object);

  public abstract String queryOntologyForXmlString(String query, boolean flag);

  public abstract void updateOntology(String query);
}
