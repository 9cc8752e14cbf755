/*
 * Loads an OWL ontology into an in-memory Jena model and answers lookups by local name: which
 * classes exist, the individuals of a class, the object properties declared on a class, and the
 * type of an individual. LoadOWLFile must run before any lookup, because every query method reads
 * the shared model field. Lookups build a full IRI by joining a fixed namespace and the given
 * name, filter the model's listings against it, and return URI fragments in an ArrayList.
 */
package eu.privevel.astra.ontologymanager;

import com.hp.hpl.jena.ontology.OntDocumentManager;
import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.ontology.OntModelSpec;
import com.hp.hpl.jena.ontology.impl.IndividualImpl;
import com.hp.hpl.jena.ontology.impl.ObjectPropertyImpl;
import com.hp.hpl.jena.ontology.impl.OntClassImpl;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.util.iterator.ExtendedIterator;
import com.hp.hpl.jena.util.iterator.Filter;

import eu.privevel.astra.ontologymanager.api.IOntologyManager;

import java.net.URI;
import java.util.ArrayList;

public class Loader implements IOntologyManager {

	/**
	 * Stays null until LoadOWLFile runs; every lookup dereferences it, so a lookup made earlier
	 * throws NullPointerException.
	 */
	OntModel model = null;

	public Loader() {
	}

	public ArrayList getClassNames() {

		return FindClassNames();
	}

	public ArrayList getClassNames(boolean includesubs) {
		return null;
	}

	public ArrayList getResourcesByClass(String className) {
		return getMeInstancesForClass(className);
	}

	public void LoadOWLFile() {

		// OWL_MEM is a plain in-memory model with no reasoner, so listings return only the
		// asserted statements.
		model = ModelFactory.createOntologyModel(OntModelSpec.OWL_MEM, null);
		OntDocumentManager dm = model.getDocumentManager();
		// Alternate entries make the document manager read these two ontology URIs from local
		// files when an import refers to them.
		dm.addAltEntry("http://www.w3.org/2001/sw/WebOnt/guide-src/wine",
				"file:testing/reasoners/bugs/wine.owl");
		dm.addAltEntry("http://www.w3.org/2001/sw/WebOnt/guide-src/food",
				"file:testing/reasoners/bugs/food.owl");

		model.read("http://ontology.example/Ontology/AstraAwarenessOntology.0.1.owl");

		test();
	}

	public static void main(String[] args) throws Exception {

		Loader l = new Loader();
		l.LoadOWLFile();
	}

	/**
	 * Resolves the class through getMeClassResourceByName and returns an empty list if no class
	 * matches; for example "Room" is looked up as the namespace IRI ending in "#Room".
	 */
	public ArrayList getMeInstancesForClass(String className) {

		ArrayList array = new ArrayList();

		Resource searchedResource = getMeClassResourceByName(className);

		if (searchedResource != null) {

			// List all individuals of searched class
			ExtendedIterator i = model.listIndividuals(searchedResource)
					.filterDrop(new Filter() {
						public boolean accept(Object o) {
							return ((Resource) o).isAnon();
						}
					});

			// Collect all individual names
			while (i.hasNext()) {
				try {
					// The fragment is the part after '#', so an individual ending in "#Kitchen" is
					// added as "Kitchen"; an unparseable URI prints its exception and the loop
					// moves on to the next individual.
					URI uri = new URI(((IndividualImpl) i.next()).getURI());
					array.add(uri.getFragment());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			try {
				System.out.println(array.size());
			} catch (Exception e) {

			}

		}
		return array;
	}

	public void test() {

	}

	/**
	 * Exact IRI match only; with no reasoner, a class that is merely inferred is not found.
	 */
	public boolean ClassNameExists(String className){
		
		final String classUri = "http://www.owl-ontologies.com/Ontology1169726106.owl#" + className;
		
		ExtendedIterator i = model.listClasses().filterKeep(new Filter() {
			public boolean accept(Object o) {
				return ((Resource) o).hasURI(classUri);
			}
		});
		
		if (i.hasNext()) 
			return true;
		
		return false;
	}
	
	/**
	 * Returns the fragment of every named class, including classes from other namespaces; a class
	 * URI without '#' adds null, since URI.getFragment returns null when there is no fragment.
	 */
	public  ArrayList FindClassNames(){

		System.out.println("[OntologyManager]:Call for FindClassNames()");
		ArrayList array = new ArrayList();

		// List all named classes and iterate
		ExtendedIterator i = model.listClasses().filterDrop(new Filter() {
			public boolean accept(Object o) {
				return ((Resource) o).isAnon();
			}
		});

		// Collect all class names
		while (i.hasNext()) {

			try {
				URI uri = new URI(((OntClassImpl) i.next()).getURI());
				array.add(uri.getFragment());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		System.out.println("[OntologyManager]:FindClassNames() returning array");
		return array;

	}

	/**
	 * Returns the first class whose IRI matches, or null when none matches, which is what
	 * getMeInstancesForClass checks for.
	 */
	public Resource getMeClassResourceByName(String resourceName) {

		System.out.println("[OntologyManager]:Call for getMeClassResourceByName("+resourceName+")");
		final String classUri = "http://www.owl-ontologies.com/Ontology1169726106.owl#" + resourceName;

		// List all classes and filter the one of interest
		ExtendedIterator i = model.listClasses().filterKeep(new Filter() {
			public boolean accept(Object o) {
				return ((Resource) o).hasURI(classUri);
			}
		});

		// Get the searched resource, null if the class does not exist
		try {
			// next() on an empty iterator throws NoSuchElementException, so the catch below turns
			// "no such class" into a null result.
			return (Resource) i.next();
		} catch (Exception e) {
			System.err.println("[OntologyManager]:getMeClassResourceByName(...) exception!");
			return null;
		}
	}

	/**
	 * Lists only object properties and returns their fragments; each fragment is also printed.
	 */
	public ArrayList getMePropertiesForClass(String className) {

		ArrayList array = new ArrayList();
		final String classUri = "http://www.owl-ontologies.com/Ontology1169726106.owl#" + className;

		ExtendedIterator i = model.listObjectProperties().filterKeep(
				new Filter() {
					public boolean accept(Object o) {
						// Keeps only properties whose declared domain is exactly this class.
						// Properties declared on a superclass, or with no domain, are not listed.
						Resource domain = ((ObjectPropertyImpl) o).getDomain();
						return domain != null && domain.hasURI(classUri);
					}
				});

		while (i.hasNext()) {

			try {
				URI uri = new URI(((ObjectPropertyImpl) i.next()).getURI());
				System.out.println(uri.getFragment());
				array.add(uri.getFragment());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return array;
	}

	/**
	 * Returns one type fragment for each individual with the exact IRI, so the list is empty for
	 * an unknown name and usually holds one entry.
	 */
	public ArrayList getMeClassOfInstance(String instanceName) {

		ArrayList array = new ArrayList();
		final String instanceUri = "http://www.owl-ontologies.com/Ontology1169726106.owl#"
				+ instanceName;

		ExtendedIterator i = model.listIndividuals().filterKeep(new Filter() {
			public boolean accept(Object o) {
				return ((IndividualImpl) o).hasURI(instanceUri);
			}
		});

		while (i.hasNext()) {
			try {
				// getRDFType yields a single rdf:type, so further types of the same individual are
				// not reported.
				URI uri = new URI(((IndividualImpl) i.next()).getRDFType()
						.getURI());
				System.out.println(uri.getFragment());
				array.add(uri.getFragment());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return array;
	}

	@SuppressWarnings("unused")
	private void getTheInstanceXofClassY(String X, String Y) {

		final String instanceUri = "http://www.owl-ontologies.com/Ontology1169726106.owl#"
				+ X;
		Resource searchedClass = getMeClassResourceByName(Y);
	}

	public String[] getServiceNameList() {
		return null;
	}

	public String[] getServiceIndividualsNameList(String service) {
		return null;
	}

	@Override
	public String getBlurredInstanceName(String service, String value,
			double blur_level) {
		return null;
	}

	@Override
	public ArrayList getResourcesByClass(String className, boolean includesubs) {
		return null;
	}

	@Override
	public String[] getSuperLocationsForLocation(String location) {
		return null;
	}

	@Override
	public String[] getServiceIndividualsNameList(String service,
			boolean includesubs) {
		return null;
	}

	@Override
	public String[] getServiceNameList(boolean includesubs) {
		return null;
	}

	@Override
	public String[] getSubjectsByRelation(String predicate, String object) {
		return null;
	}

	@Override
	public String queryOntologyForXmlString(String query, boolean inf) {
		return null;
	}

	@Override
	public void updateOntology(String query) {
		
	}
}
