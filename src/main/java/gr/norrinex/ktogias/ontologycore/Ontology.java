package gr.norrinex.ktogias.ontologycore;

import com.hp.hpl.jena.ontology.Individual;
import com.hp.hpl.jena.ontology.OntClass;
import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.ontology.OntModelSpec;
import com.hp.hpl.jena.ontology.OntProperty;
import com.hp.hpl.jena.query.Query;
import com.hp.hpl.jena.query.QueryExecution;
import com.hp.hpl.jena.query.QueryExecutionFactory;
import com.hp.hpl.jena.query.QueryFactory;
import com.hp.hpl.jena.query.QuerySolution;
import com.hp.hpl.jena.query.ResultSet;
import com.hp.hpl.jena.query.ResultSetFactory;
import com.hp.hpl.jena.query.ResultSetFormatter;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.shared.WrappedIOException;

import gr.norrinex.ktogias.ontologycore.api.OntologyApi;
import gr.norrinex.ktogias.ontologycore.shared.OntologyInitializationException;
import gr.norrinex.ktogias.ontologycore.shared.OntologyJennaCreateModelException;
import gr.norrinex.ktogias.ontologycore.shared.OntologyJennaUrlReadException;
import gr.norrinex.ktogias.ontologycore.shared.OntologyQueryException;
import gr.norrinex.ktogias.ontologycore.shared.OntologyResourceNameException;
import gr.norrinex.ktogias.ontologycore.shared.OntologyUpdateException;

import java.io.StringWriter;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
* Class for managing an ontology. Uses the Jena framework.
*/
public class Ontology implements OntologyApi
{
    /**
     * Has no scheme, so the URI built from it never matches the full-URI pattern in
     * getResourceUri.
     */
    static String URIBASE = "ontology.example/ontology/";

    // default language for  parsing Jena model
    static String DEFAULT_LANG = "RDF/XML";

    // default Jena model type
    static String DEFAULT_MODEL_TYPE = "OWL_MEM_MICRO_RULE_INF";

    // supported Jena model types
    static Map JENA_MODEL_TYPES = new HashMap();

    static {
        JENA_MODEL_TYPES.put("OWL_MEM",  OntModelSpec.OWL_MEM);
        JENA_MODEL_TYPES.put("OWL_MEM_TRANS_INF",  OntModelSpec.OWL_MEM_TRANS_INF);
        JENA_MODEL_TYPES.put("OWL_MEM_RULE_INF",  OntModelSpec.OWL_MEM_RULE_INF);
        JENA_MODEL_TYPES.put("OWL_MEM_MICRO_RULE_INF",  OntModelSpec.OWL_MEM_MICRO_RULE_INF);
        JENA_MODEL_TYPES.put("OWL_MEM_MINI_RULE_INF",  OntModelSpec.OWL_MEM_MINI_RULE_INF);
        JENA_MODEL_TYPES.put("OWL_DL_MEM",  OntModelSpec.OWL_DL_MEM);
        JENA_MODEL_TYPES.put("OWL_DL_MEM_RDFS_INF",  OntModelSpec.OWL_DL_MEM_RDFS_INF);
        JENA_MODEL_TYPES.put("OWL_DL_MEM_TRANS_INF",  OntModelSpec.OWL_DL_MEM_TRANS_INF);
        JENA_MODEL_TYPES.put("OWL_DL_MEM_RULE_INF",  OntModelSpec.OWL_DL_MEM_RULE_INF);
        JENA_MODEL_TYPES.put("OWL_LITE_MEM",  OntModelSpec.OWL_LITE_MEM);
        JENA_MODEL_TYPES.put("OWL_LITE_MEM_TRANS_INF",  OntModelSpec.OWL_LITE_MEM_TRANS_INF);
        JENA_MODEL_TYPES.put("OWL_LITE_MEM_RDFS_INF",  OntModelSpec.OWL_LITE_MEM_RDFS_INF);
        JENA_MODEL_TYPES.put("OWL_LITE_MEM_RULES_INF",  OntModelSpec.OWL_LITE_MEM_RULES_INF);
        JENA_MODEL_TYPES.put("DAML_MEM",  OntModelSpec.DAML_MEM);
        JENA_MODEL_TYPES.put("DAML_MEM_TRANS_INF",  OntModelSpec.DAML_MEM_TRANS_INF);
        JENA_MODEL_TYPES.put("DAML_MEM_RDFS_INF",  OntModelSpec.DAML_MEM_RDFS_INF);
        JENA_MODEL_TYPES.put("DAML_MEM_RULE_INF",  OntModelSpec.DAML_MEM_RULE_INF);
        JENA_MODEL_TYPES.put("RDFS_MEM",  OntModelSpec.RDFS_MEM);
        JENA_MODEL_TYPES.put("RDFS_MEM_TRANS_INF",  OntModelSpec.RDFS_MEM_TRANS_INF);
        JENA_MODEL_TYPES.put("RDFS_MEM_RDFS_INF",  OntModelSpec.RDFS_MEM_RDFS_INF);
    }

    // Ontology URI. This is the URI of the default namespace.
    private String uri;
    // optional Ontology URL. This is the URL where the main Ontology file may be loaded from.
    private String url;
    // the Jena Model
    private OntModel model;

    /**
     * Creates an empty model of the default model type, so queries answer with no rows.
     */
    public Ontology () {
        url = "";
        model = ModelFactory.createOntologyModel(getJenaModelSpecFromString(DEFAULT_MODEL_TYPE), null);
        Random r = new Random();
        // Base 36 keeps the token short: a value below 2^63 needs at most 13 digits, since 36^12
        // is about 4.7e18.
        String token = Long.toString(Math.abs(r.nextLong()), 36);
        uri = URIBASE + token + "#";
        System.out.println("Empty Ontology Created! URI: "+uri);
    }

    public Ontology (String url) {
        this.url = url;
        try {
            model = jenaModelFromUrl(url, DEFAULT_LANG, getJenaModelSpecFromString(DEFAULT_MODEL_TYPE));
            // Taken from the document's empty-prefix mapping, which ends with its separator; this
            // is null when the document declares none.
            uri = model.getNsPrefixURI("");
            System.out.println("Ontology Created! URI: "+uri);
        } catch  ( OntologyJennaUrlReadException e ) {
            // Only I/O failures arrive here as OntologyJennaUrlReadException; parse errors from
            // Jena propagate unwrapped.
            throw new OntologyJennaCreateModelException ("Jenna failed to create ontology model!", e);
        }
    }

    public Ontology (String url, String lang) {
        this.url = url;
        try {
            model = jenaModelFromUrl(url, lang, getJenaModelSpecFromString(DEFAULT_MODEL_TYPE));
            uri = model.getNsPrefixURI("");
            System.out.println("Ontology Created! URI: "+uri);
        } catch  ( OntologyJennaUrlReadException e ) {
            throw new OntologyJennaCreateModelException ("Jenna failed to create ontology model!", e);
        }
    }

    public Ontology (String url, String lang, String modelType) {
        this.url = url;
        // Resolved before reading, so an unknown model type fails without fetching the URL.
        OntModelSpec modelSpec = getJenaModelSpecFromString(modelType);
        try {
            model = jenaModelFromUrl(url, lang, modelSpec);
            uri = model.getNsPrefixURI("");
            System.out.println("Ontology Created! URI: "+uri);
        } catch  ( OntologyJennaUrlReadException e ) {
            throw new OntologyJennaCreateModelException ("Jenna failed to create ontology model!", e);
        }
    }

    private OntModelSpec getJenaModelSpecFromString(String modelType){
        if ( JENA_MODEL_TYPES.containsKey(modelType) ) {
            return (OntModelSpec) JENA_MODEL_TYPES.get(modelType);
        } else {
            throw new OntologyInitializationException ("Unknown jena model type: \""+modelType+"\"");
        }
    }



    /**
    * Return query result as plaintext listing all results
    * @param queryString the Sparql query
    *
    * @return the query result, -in plaintext
    */
    @Override
    public String queryForText(String queryString) {
        // Query the ontology using SPARQL
        Query query = QueryFactory.create(queryString);
        QueryExecution qe = QueryExecutionFactory.create(query, model);
        // execSelect accepts only SELECT queries; CONSTRUCT, ASK or DESCRIBE text fails here.
        ResultSet results = qe.execSelect();
        // Output query results
        String result = ResultSetFormatter.asText(results);
        // The results are fully formatted before close, because a live ResultSet cannot be read
        // once its execution is closed.
        qe.close();

        return result;
    }

    /**
    * Return query result as an XML ResultSet, in the SPARQL Query Results XML Format.
    *
    * @param queryString the Sparql query
    * @return String - containing the XML ResultSet
    */
    @Override
    public String queryForXmlString(String queryString){
        // Query the ontology using SPARQL
        Query query = QueryFactory.create(queryString);
        QueryExecution qe = QueryExecutionFactory.create(query, model);
        ResultSet results = qe.execSelect();
        // Output query results
        String result = ResultSetFormatter.asXMLString(results);
        // Same rule as queryForText: serialise first, close after.
        qe.close();

        return result;
    }

    /**
    * Returns a List of QuerySolutions containing all the query results (a ResultSet) in a list format
    *
    * @param queryString the Sparql query
    * @return java.util.List - the List of Jena QuerySolution
    */
    @Override
    public List queryForJenaResultList(String queryString) {
        // Query the ontology using SPARQL
        Query query = QueryFactory.create(queryString);
        QueryExecution qe = QueryExecutionFactory.create(query, model);
        ResultSet results = qe.execSelect();
        // Output query results
        List result = ResultSetFormatter.toList(results);
        // toList drains the ResultSet, so the returned list stays usable after close.
        qe.close();

        return result;
    }

    /**
    * Convert the ResultSet associated with the query into a Model,
    * containing the triples that were retrieved,
    * according to the ResultSet template.
    *
    * @param queryString the Sparql query
    * @return the Jena Model
    */
    @Override
    public Model queryForJenaModel(String queryString) {
        // Query the ontology using SPARQL
        Query query = QueryFactory.create(queryString);
        QueryExecution qe = QueryExecutionFactory.create(query, model);
        ResultSet results = qe.execSelect();
        // construct triples
        Model result = ResultSetFormatter.toModel(results);
        // The model is built from every row before close.
        qe.close();

        return result;
    }


    /**
    * Return a Jena ResultSet containing all the query results.
    * This is use to be parsed in java code.
    *
    * @param queryString the Sparql query
    * @return the Jena ResultSet
    */
    @Override
    public ResultSet queryForJenaResultSet(String queryString) {
        // Query the ontology using SPARQL
        Query query = QueryFactory.create(queryString);
        QueryExecution qe = QueryExecutionFactory.create(query, model);
        // copy the results so they stay readable after the execution is closed
        ResultSet results = ResultSetFactory.copyResults(qe.execSelect());
        // close the QueryExecution and return the ResultSet
        qe.close();

        return results;
    }

    /**
    * Return a java.util.ArrayList or java.util.Map elements,
    * containing all the elements found from the query result
    *  ResultSet of the query.
    * The java.util.ArrayList contains java.util.Map elements,
    * by one for each result.
    * The standard name variables of the SPARQL query are used as labels,
    * (keys), for retrieiving the values from the result map.
    * This is use to be parsed in java code.
    *
    * @param queryString the Sparql query
    * @return the java.util.ArrayList of java.util.Maps
    */
    @Override
    public ArrayList<Map> queryForArrayListMap (String queryString){
        // Query the ontology using SPARQL
        Query query = QueryFactory.create(queryString);
        QueryExecution qe = QueryExecutionFactory.create(query, model);
        ResultSet results = qe.execSelect();

        ArrayList<Map> resultArray = new ArrayList();

        while (results.hasNext()) {
            QuerySolution soln = results.nextSolution();
            // result-row Map, with the name of the column (variable) as
            // key and the java.net.URI of the result as value
            Map<String, URI> solMap = new HashMap();
            // loop for all the entries (columns) of the result-row
            Iterator varNames = soln.varNames();
            while ( varNames.hasNext() ) {
                String varName = (String)varNames.next();
                RDFNode n = soln.get(varName);
                // Only named resources are kept; literals and blank nodes are dropped, so a row
                // holding only those becomes an empty map.
                if ( n.isResource() ) {
                    Resource r =  (Resource)n;
                    if ( !r.isAnon() ) {
                        try {
                            // One result URI that java.net.URI cannot parse aborts the whole query
                            // with OntologyQueryException.
                            solMap.put(varName, new URI(r.getURI()));
                        } catch (Exception e) {
                            throw new OntologyQueryException("queryForArrayListMap: " +
                            "Failed to create URI from result getURI.", e);
                        }
                    }
                }
            }
            // the result-row Map some times is empty, do we don't want it.
            if ( solMap.size() > 0 ) {
                // Rows without any named resource are skipped, so the list can be shorter than the
                // SELECT result.
                resultArray.add(solMap);
            }
        }
        // close the QueryExecution and return the
        // ArrayList<Map> <row><varName, resultURIvalue>
        qe.close();

        return resultArray;
    }

    /**
    * Update the Ontology.
    * It may create entities, insert statements, or delete entities/remove statements.
    * An "update" query only prints a message.
    * The resources may be specified with plain names or full URIs
    *
    * @param     query   a String - The update query
    */
    @Override
    public void update(String query) {
        // String[] q[0] type of update
        // q[1] arg1
        // q[2] arg2
        // q[3] arg3
        String[] q = parseUpdateQuery(query);
        // q always has four entries, with empty strings for missing tokens. The verb is already
        // lower case, but "entity" is compared case-insensitively. Example: "CREATE Entity Kitchen
        // Location" gives newEntity("Kitchen", "Location").
        if ( q[0].equals("create") && q[1].toLowerCase().equals("entity") ) {
            newEntity(q[2], q[3]);
        } else if ( q[0].equals("insert") ) {
            // Argument order is subject, predicate, object. For example, "insert Rion
            // superlocation_of Bathroom".
            insertTriple(q[1],q[2],q[3]);
        } else if ( q[0].equals("update") ) {
            // An "update" verb changes nothing in the model.
            System.out.println("Update");
        } else if ( q[0].equals("delete") ) {
            // A delete whose second token is not "entity" is silently ignored.
            if ( q[1].toLowerCase().equals("entity") ) {
                deleteEntity(q[2], q[3]);
            }
        } else if ( q[0].equals("remove") ) {
            removeTriple(q[1],q[2],q[3]);
        } else {
            // The parser admits only the five verbs, so this is reached only by "create" without
            // "entity".
            throw new OntologyUpdateException("Unknown error in updating process! "+
                "Do not know what to do: \"" +query+"\"");
        }
    }


    /**
    * Delete an entity (member instance) from the Ontology
    *
    * @param     entityName   a String - The name, or the URI of the entity
    * @param     typeName   a String - The name, or the URI of the type (class) the entity is member of
    * @throws    OntologyUpdateException  Thrown if unable to delete the member entity from the Ontology
    */
    private void deleteEntity(String entityName, String typeName) {
        // resolve the names to fully qualified URIs:
        // <EntityName> -> <namespace#EntityName>
        String entityUri = getResourceUri(entityName);
        String typeUri = getResourceUri(typeName);

        // first we check if the specified entity exists
        // and if is a member of the specifed type (direct member instance)
        Individual entity = model.getIndividual(entityUri);
        OntClass type = model.getOntClass(typeUri);
        if ( entity == null ) {
            throw new OntologyUpdateException("Entity Not found: \""+entityUri+"\"");
        }
        if ( type == null ) {
            throw new OntologyUpdateException("Type Not found: \""+typeUri+"\"");
        }
        // Only the direct type counts; an instance whose class is a subclass of typeName is
        // rejected.
        if ( entity.getRDFType(true).equals(type) ) {
            entity.remove();
        } else {
            throw new OntologyUpdateException("Entity type mismatch: Entity \"" +
                entityUri+"\" has not direct type \""+typeUri+"\"");
        }
    }


    /**
    * Remove a property (a statement, a triple) fron the Ontology
    *
    * @param     subjectName   a String - The name, or the URI of the subject (triple)
    * @param     predicateName   a String - The name, or the URI of the predicate (triple)
    * @param     objectName   a String - The name, or the URI of the object (triple)
    * @throws    OntologyUpdateException  Thrown if unable to remove the property from the Ontology
    */
    private void removeTriple(String subjectName, String predicateName, String objectName) {
        // resolve the names to fully qualified URIs:
        // <EntityName> -> <namespace#EntityName>
        String subjectUri = getResourceUri(subjectName);
        String predicateUri = getResourceUri(predicateName);
        String objectUri = getResourceUri(objectName);

        Individual subject = model.getIndividual(subjectUri);
        // The checks run subject, predicate, object, so only the first unknown name is reported.
        // The object must be an individual; literal values cannot be removed this way.
        if ( subject == null ) {
            throw new OntologyUpdateException("Entity Not found: \""+subjectUri+"\"");
        }
        OntProperty predicate = model.getOntProperty(predicateUri);
        if ( predicate == null ) {
            throw new OntologyUpdateException("Property Not found: \""+predicateUri+"\"");
        }
        Individual object = model.getIndividual(objectUri);
        if ( object == null ) {
            throw new OntologyUpdateException("Entity Not found: \""+objectUri+"\"");
        }
        subject.removeProperty(predicate,object);
    }


    /**
    * Insert a new property into the Ontology
    *
    * @param     subjectName   a String - The name, or the URI of the subject (triple)
    * @param     predicateName   a String - The name, or the URI of the predicate (triple)
    * @param     objectName   a String - The name, or the URI of the object (triple)
    * @throws    OntologyUpdateException  Thrown if unable to insert the property into the Ontology
    */
    private void insertTriple(String subjectName, String predicateName, String objectName) {
        // resolve the names to fully qualified URIs:
        // <EntityName> -> <namespace#EntityName>
        String subjectUri = getResourceUri(subjectName);
        String predicateUri = getResourceUri(predicateName);
        String objectUri = getResourceUri(objectName);

        Individual subject = model.getIndividual(subjectUri);
        // Same order and rules as removeTriple: subject, then property, then object, each of which
        // must already exist.
        if ( subject == null ) {
            throw new OntologyUpdateException("Entity Not found: \""+subjectUri+"\"");
        }
        OntProperty predicate = model.getOntProperty(predicateUri);
        if ( predicate == null ) {
            throw new OntologyUpdateException("Property Not found: \""+predicateUri+"\"");
        }
        Individual object = model.getIndividual(objectUri);
        if ( object == null ) {
            throw new OntologyUpdateException("Entity Not found: \""+objectUri+"\"");
        }
        subject.addProperty(predicate,object);
    }


    /**
    * Create in the Ontology a new entity (member instance) of the the specified type (class)
    *
    * @param     entityName   a String - The name, or the URI of the entity to be created
    * @param     typeName   a String - The name, or the URI of the type (class) the entity is to be a member
    * @throws    OntologyUpdateException  Thrown if unable to create the entity in the Ontology
    */
    private void newEntity(String entityName, String typeName) {
        // resolve the names to fully qualified URIs:
        // <EntityName> -> <namespace#EntityName>
        String typeUri = getResourceUri(typeName);
        String entityUri = getResourceUri(entityName);
        // First we check if the type (class) exists, if not, we fail
        OntClass type = model.getOntClass(typeUri);
        // The class is checked before creating anything, so a failed create leaves no new
        // individual behind.
        if ( type != null ) {
            Individual entity = model.createIndividual(entityUri, type);
            if (entity == null ) {
                throw new OntologyUpdateException("Entity creatin failed!: \""+entityUri+"\"");
            }
        } else {
            throw new OntologyUpdateException("Class does not exist!: \""+typeUri+"\"");
        }
    }

    /**
    * Check if the "name" is a fully qualified URI; if not:<br>
    * <EntityName> gets changed to <uri + EntityName>, the URI already ending with its separator<br>
    * a name containing '#' is rejected
    *
    * @param     name   a String - name
    * @return    a String with the URI of the entity
    */
    private String getResourceUri (String name)
    {
        String resourceUri;
        Pattern pattern = Pattern.compile("^(http|ftp|file)://(.+?)/(.+?)$",
            Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(name);
        // check if the entityUri is a fully qualified URI
        if (matcher.matches()) {
            resourceUri = name;
        } else {
            pattern = Pattern.compile("(.*?)#(.*)");
            matcher  = pattern.matcher(name);
            // check if the entityName contains a prefix, or
            // if we have to prefix teh entityUri with this this Ontology URI
            if (matcher.matches()) {
                // we have Prefix#EntityName
                throw new OntologyResourceNameException ("Invalid resource name: \""+name+"\"");
            } else {
                // we have only EntityName
                resourceUri = this.uri+name;
            }
        }
        return resourceUri;
    }

    /**
    * Parses the query for update
    *
    * @param     query   a String - The update query
    * @return    String[]
    */
    private String[] parseUpdateQuery(String query)
    {
        // Because \s* allows zero spaces, "createentity A B" still splits into "create" and
        // "entity". A fourth argument token makes the match fail.
        Pattern pattern = Pattern.compile("^\\s*(create|insert|update|delete|remove)\\s*(\\S*)\\s*"+
            "(\\S*)\\s*(\\S*)\\s*$",Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(query);
        matcher.find();
        if(matcher.matches())
        {
            // First group is the entire match
            int groupcount = matcher.groupCount();
            // groupCount is 4, so the array always has four slots. Missing tokens become empty
            // strings, never null. For example, "insert A p" gives {"insert", "A", "p", ""}.
            String[] result = new String[groupcount];
            for ( int i = 1; i <= groupcount; i++ ) {
                result[i-1] = query.substring(matcher.start(i), matcher.end(i));
            }
            // The verb is lower-cased so update() can compare with equals against lower-case
            // literals.
            result[0] = result[0].toLowerCase();
            return result;
        } else {
            // Syntax error in query, throw exception
            throw new OntologyUpdateException("Error in update query! Check syntax: " +
                "\""+query+"\"");
        }
    }


    /**
    * Return the URI of the Ontology
    *  @return    uri - the URI
    */
    @Override
    public String getUri() { return this.uri;}

    /**
    * Return the URL from where this Ontology was laoded from
    *  @return    url - the URL
    */
    @Override
    public String getUrl() { return this.url;}


    /**
    * Returns this Ontology as an XML in the specified format
    *
    * Supported formats are:<br>
    *      RDF/XML          - RDF Pretty-print XML format. (Default)<br>
    *      RDF/XML-ABBREV   - most abbreviated RDF/XML form<br>
    *      N-TRIPLE         - reduced, line-by-line format <br>
    *      N3               - N3 format, in N3 Pretty-print form<br>
    *      N3-PP            - N3 plain text format, in N3 Pretty-print form<br>
    *      TURTLE           - Similar to N3, but only relevant parts<br>
    *      TTL              - alias for Turtle<br>
    *      N3-PLAIN         - N3 in a relatively plain text form<br>
    *      N3-TRIPLE        - N3, written long hand, one line per statement.<br>
    *<br>
    * @param     type   a String - The format
    * @return    the XML
    */
    @Override
    public String getXml(String type) {
        StringWriter swriter = new StringWriter();
        // type is handed to Jena's writer; a null type selects the default RDF/XML output.
        this.model.write(swriter, type);
        String xml = swriter.getBuffer().toString();
        return xml;
    }


    /**
    * Create a Jena OntModel from the specified OWL XML.
    *The methods gets the XML ontology spesification (.owl file) from the specified URL.
    *
    * @param     url   a String - The URL
    * @return    org.hp.hpl.jena.ontology.OntModel
    */
    private OntModel jenaModelFromUrl(String url, String lang, OntModelSpec modelType) {
        OntModel jmodel =
            ModelFactory.createOntologyModel(modelType, null);

        try {
            // This fetches and parses in one step. Only I/O failures are converted here, while
            // syntax errors propagate as Jena exceptions.
            jmodel.read(url, lang);
        } catch (WrappedIOException e) {
            throw new OntologyJennaUrlReadException("Jenna failed to load ontology from "+
                url, e);
        }
        return jmodel;
    }


}
