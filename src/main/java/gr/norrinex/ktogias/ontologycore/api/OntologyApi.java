/*
 * Declares one contract for querying an ontology and getting the result back in several forms,
 * plus updating it and reading its URI, URL and XML.
 */
package gr.norrinex.ktogias.ontologycore.api;

import com.hp.hpl.jena.query.ResultSet;
import com.hp.hpl.jena.rdf.model.Model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface OntologyApi {
    
    /**
     * The six query methods all take the same query string and differ only in the type of result
     * they return.
     */
    String queryForText(String queryStr);
    String queryForXmlString(String queryStr);
    List queryForJenaResultList(String queryStr);
    Model queryForJenaModel(String queryStr);
    ResultSet queryForJenaResultSet(String queryStr);
    ArrayList<Map> queryForArrayListMap(String queryStr);
    
    void update(String updateStr);
    
    
    String getUri();
    String getUrl();
    String getXml(String type);
}
