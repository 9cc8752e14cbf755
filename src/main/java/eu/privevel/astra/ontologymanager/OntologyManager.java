package eu.privevel.astra.ontologymanager;

import eu.privevel.astra.ontologymanager.api.IOntologyManager;

import gr.norrinex.ktogias.ontologycore.Ontology;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Holds two Ontology instances read from the same source. The plain one answers with asserted
 * facts only, and the inference one also sees subclass and other derived facts.
 */
public class OntologyManager implements IOntologyManager{
    private String ontologyURL="http://localhost/AstraAwarenessOntology.0.1.2.owl";
    private String ontologyType="RDF/XML";
    private String plainType="OWL_MEM";
    private String inferenceType="OWL_MEM_MICRO_RULE_INF";
    // Two ontology models: one that is just parsed the ontology, and one with Jena inference capabilities
    private Ontology ontologyPlain;
    private Ontology ontologyInf;
    
    
    /**
     * Empty Constructor
     */
    public OntologyManager(){
    	//... use default parameters
    	createModels();
    }

    /**
     * Partial Constructor
     * @param url
     */
    public OntologyManager(String url){
    	ontologyURL=url;
    	createModels();
    }    
    
    /**
     * Full Constructor
     * @param url
     * @param oType
     * @param pType
     * @param iType
     */
    public OntologyManager(String url, String oType, String pType, String iType){
    	ontologyURL=url;
    	ontologyType=oType;
    	plainType=pType;
    	inferenceType=iType;
    	// All fields are set before createModels, which reads them.
    	createModels();
    }    

    /**
     * Create the Jena model to work with the ontologies
     */
    private void createModels(){
	     //create a Jena Ontology from the given URL using the parameter values    	
	     ontologyPlain= new Ontology(ontologyURL,ontologyType,plainType);
	     //create another Jena Ontology from the given URL using the parameter values 
	     ontologyInf= new Ontology(ontologyURL,ontologyType,inferenceType);
    }
    
    
    /**
     * Lists classes from the plain model, so only classes typed owl:Class in the source appear.
     * Each name is the fragment of the class URI.
     */
    public ArrayList getClassNames(){
     	//define query
     	String query="PREFIX rdf: <http://www.w3.org/1999/02/22-rdf-syntax-ns#> "
     		+"PREFIX rdfs: <http://www.w3.org/2000/01/rdf-schema#> "
     		+"PREFIX owl: <http://www.w3.org/2002/07/owl#> "
     		+"PREFIX astra: <"+ontologyPlain.getUri()+"> "
     		+"SELECT DISTINCT ?class "
     		+"WHERE {"
     		+" \t?class a owl:Class . "
     		+"} ";

     	//create empty array to hold result
     	ArrayList result = new ArrayList();

     	//simply query the model
     	
     	
     	result = ontologyPlain.queryForArrayListMap(query);

    	Iterator classesItr = result.iterator();

     	//define structure to hold result - enables maintaining result for Services separately
     	ArrayList formatedResult = new ArrayList();
     	
        //for each line of the result gained from the query parse to get the desired values
    	while (classesItr.hasNext()){
   	  	    // The cast relies on queryForArrayListMap returning each row as a map from variable
   	  	    // name to URI.
   	  	    Map<String, URI> resultRow = (HashMap<String, URI>) classesItr.next();
        	formatedResult.add(resultRow.get("class").getFragment());
        }
    
    	//format and return the result
    	return formatedResult;
    } 	
    
    
    /**
     * With includesubs the inference model is used, so instances of subclasses are returned too;
     * otherwise only directly typed resources are.
     */
    public ArrayList getResourcesByClass(String className, boolean includesubs){
     	//define query
     	String query="PREFIX rdf: <http://www.w3.org/1999/02/22-rdf-syntax-ns#> "
     		+"PREFIX rdfs: <http://www.w3.org/2000/01/rdf-schema#> "
     		+"PREFIX owl: <http://www.w3.org/2002/07/owl#> "
     		+"PREFIX astra: <"+ontologyPlain.getUri()+"> "
     		+"SELECT DISTINCT ?resource "
     		+"WHERE {"
     		+" \t?resource a "+astraTerm(className)+" . "
     		+"} ";

     	//create empty array to hold result
     	ArrayList result = new ArrayList();
     	
     	//query the model one way or another according to inference level
     	if (includesubs){
     		//query the ontology with the inference engine
     		result = ontologyInf.queryForArrayListMap(query);
     	} else{
     		//simply query the model
     		result = ontologyPlain.queryForArrayListMap(query);
     	}

    	Iterator classesItr = result.iterator();

     	//define structure to hold result - enables maintaining result for Services separately
     	ArrayList formatedResult = new ArrayList();
     	
        //for each line of the result gained from the query parse to get the desired values
    	while (classesItr.hasNext()){
   	  	    Map<String, URI> resultRow = (HashMap<String, URI>) classesItr.next();
        	formatedResult.add(resultRow.get("resource").getFragment());
        }
    
    	//format and return the result
    	return formatedResult;
    } 
    
    
    /**
     * Only the service "location" is blurred, its name compared lower-cased, and any other
     * service gets value back unchanged. A blurLevel outside 0.0 to 1.0 throws.
     */
    public String getBlurredInstanceName(String service, String value,
			double blurLevel) {
    	//Returns the instance name blurred according to the blur level
    	
    	//check blur level
    	if (blurLevel>=0.0&&blurLevel<=1.0){
    		//blur location
    		if (service.toLowerCase().equals("location")){
    			
    			//create query to get list of superlocations 
    			String predicate="superlocation_of";
    	    	// The order of superlocations is whatever the query returns, since it has no ORDER
    	    	// BY.
    	    	String[] superlocations = getSubjectsByRelation(predicate,value);
    	    	
    	    	//round to get index
    	    	int index = (int) Math.rint(superlocations.length * blurLevel); 
    	    	// The index is rint(length * blurLevel). With 3 superlocations, 0.4 gives
    	    	// rint(1.2) = 1, the first entry; 0.5 gives rint(1.5) = 2 (halves round to even),
    	    	// the second; 1.0 gives 3, the last. Index 0, from a small blur or no
    	    	// superlocations, returns value itself.
    	    	if (index == 0) {
    	    		return value;
    	    	} else {
    	    		return superlocations[index-1];
    	    	}

    		} else {
    			
    			return value;
    			
    		}	    			
    			
    	} else {
    		throw new RuntimeException("Blur level out of range.");
    	}
    	
	}
    
    
    public String[] getServiceNameList(boolean includesubs) {
    	//populate array to return
    	ArrayList formatedResult = getResourcesByClass("Service",includesubs);
    	
      	//convert ArrayList to array
      	String[] strArray = new String[formatedResult.size()];
      	formatedResult.toArray(strArray);
      	
    	//format and return the result
    	return strArray;
	}
    
    
    public String[] getServiceIndividualsNameList(String service, boolean includesubs) {
    	//populate array to return
    	ArrayList formatedResult = getResourcesByClass(service,includesubs);
    	
      	//convert ArrayList to array
      	String[] strArray = new String[formatedResult.size()];
      	formatedResult.toArray(strArray);
      	
    	//format and return the result
    	return strArray;
	}
    
	
	/**
	 * Runs on the inference model, so derived superlocation_of triples count as well as asserted
	 * ones.
	 */
	public String[] getSuperLocationsForLocation(String location) {
    	//define query
     	String query="PREFIX rdf: <http://www.w3.org/1999/02/22-rdf-syntax-ns#> "
     		+"PREFIX rdfs: <http://www.w3.org/2000/01/rdf-schema#> "
     		+"PREFIX owl: <http://www.w3.org/2002/07/owl#> "
     		+"PREFIX astra: <"+ontologyPlain.getUri()+"> "
     		+"SELECT DISTINCT ?location "
     		+"WHERE {"
     		+" \t?location astra:superlocation_of "+astraTerm(location)+" . "
     		+"} ";

     	//create empty array to hold result
     	ArrayList result = new ArrayList();
     	
     	//query the model with inference engine
     	result = ontologyInf.queryForArrayListMap(query);

     	//get an iterator to parse the result
    	Iterator classesItr = result.iterator();
    	
     	//define structure to hold result - enables maintaining result for Services separately
     	ArrayList formatedResult = new ArrayList();
     	
        //for each line of the result gained from the query parse to get the desired values
    	while (classesItr.hasNext()){
   	  	    Map<String, URI> resultRow = (HashMap<String, URI>) classesItr.next();
        	formatedResult.add(resultRow.get("location").getFragment());
        }

      	//convert ArrayList to array
      	String[] strArray = new String[formatedResult.size()];
      	formatedResult.toArray(strArray);

    	//format and return the result
    	return strArray;
	}
	

	/**
	 * predicate and object are both local names in the ontology namespace. The query runs on the
	 * inference model, so derived triples match too.
	 */
	public String[] getSubjectsByRelation(String predicate, String object) {
    	//define query
     	String query="PREFIX rdf: <http://www.w3.org/1999/02/22-rdf-syntax-ns#> "
     		+"PREFIX rdfs: <http://www.w3.org/2000/01/rdf-schema#> "
     		+"PREFIX owl: <http://www.w3.org/2002/07/owl#> "
     		+"PREFIX astra: <"+ontologyPlain.getUri()+"> "
     		+"SELECT DISTINCT ?resource "
     		+"WHERE {"
     		+" \t?resource "+astraTerm(predicate)+" "+astraTerm(object)+" . "
     		+"} ";

     	//create empty array to hold result
     	ArrayList result = new ArrayList();
     	
     	//query the model with inference engine
     	result = ontologyInf.queryForArrayListMap(query);

     	//get an iterator to parse the result
    	Iterator classesItr = result.iterator();
    	
     	//define structure to hold result - enables maintaining result for Services separately
     	ArrayList formatedResult = new ArrayList();
     	
        //for each line of the result gained from the query parse to get the desired values
    	while (classesItr.hasNext()){
   	  	    Map<String, URI> resultRow = (HashMap<String, URI>) classesItr.next();
        	formatedResult.add(resultRow.get("resource").getFragment());
        }

      	//convert ArrayList to array
      	String[] strArray = new String[formatedResult.size()];
      	formatedResult.toArray(strArray);

    	//format and return the result
    	return strArray;
	}
    

	/**
	 * The query string goes to the chosen model as given; no name checking is done here.
	 */
	public String queryOntologyForXmlString(String query, boolean inf) {
		//create empty xml response
    	String xml = null;
    	//query the model one way or another according to inference level
    	if (inf){
    		xml=ontologyInf.queryForXmlString(query);
    	} else{
    		//simply query the model
    		xml=ontologyPlain.queryForXmlString(query);
    	}		
    	return xml;
	}
	

	/**
	 * The same update goes to both models so they stay in step. If the first call throws, the
	 * plain model is left unchanged.
	 */
	public void updateOntology(String query) {
		//update both models
		ontologyInf.update(query);
		ontologyPlain.update(query);
	}

	/**
	 * Builds the full IRI of a name in the ontology namespace for use in a query
	 */
	private String astraTerm(String localName) {
		// String.valueOf turns null into the name "null" rather than throwing.
		String name = String.valueOf(localName);
		for (int k = 0; k < name.length(); k++) {
			char c = name.charAt(k);
			// Rejects spaces, control characters and the characters not allowed inside a SPARQL
			// IRI reference, so a name cannot close the <...> early or add query text.
			if (c <= 0x20 || "<>\"{}|^`\\".indexOf(c) >= 0) {
				throw new IllegalArgumentException("Invalid ontology name: " + name);
			}
		}
		// The name is appended directly, so the ontology URI must already end with its separator,
		// such as '#'.
		return "<" + ontologyPlain.getUri() + name + ">";
	}
    
}//end class
