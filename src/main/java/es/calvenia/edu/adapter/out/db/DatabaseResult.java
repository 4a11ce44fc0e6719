/*
 * Loads a user's scope rows from the V_BI_AMBITOS view, where OID equals the user name. Each
 * PATRON value is turned into a Mondrian MemberGrant element with full access and stored with its
 * label. A null connection gives an empty list. A SQL error is logged, and the rows collected
 * before the error are returned.
 */
package es.calvenia.edu.adapter.out.db;

import es.calvenia.edu.application.domain.ambitos.dto.AmbitoBi;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class DatabaseResult {

    private static Logger log = Logger.getLogger(DatabaseResult.class.getName());

	public List<AmbitoBi> getResult(String username){ 
		
        String  sql= "SELECT PATRON , ETIQUETA  FROM DELPHOS.V_BI_AMBITOS where OID = ?";

		List<AmbitoBi> ambitoBiList=new ArrayList<AmbitoBi>();
		
        // Try-with-resources closes the connection even when the query fails.
        try (Connection con=ConnectDB.getConnection()) {
            if (con!=null) {
                PreparedStatement st=con.prepareStatement(sql);
                // The user name is bound as the OID parameter, not concatenated into the SQL.
                st.setString(1, username);
                
                log.info("Started getting user datas from DB...");
                ResultSet rs = st.executeQuery();
                while(rs.next()){
                	AmbitoBi ambitoBi=new AmbitoBi();
                	ambitoBi.setEtiqueta(rs.getString("ETIQUETA"));
                	// A PATRON value P becomes <MemberGrant member="P"
                	// access="all"></MemberGrant>, and a null PATRON becomes an empty string, so
                	// later concatenation adds nothing for it.
                	ambitoBi.setPatron(rs.getString("PATRON")!=null ?("<MemberGrant member=\""+rs.getString("PATRON")+ "\" access=\"all\"></MemberGrant>") :"");
                	
                    ambitoBiList.add(ambitoBi);
                    
                }
            }            
            log.info("Finish getting user datas from DB.");
        } catch (SQLException e) {
	        	
            log.info("Occured an error while getting user datas from DB. Error: "+e.getMessage());
            e.printStackTrace();
        }
        

		return ambitoBiList;
	}
	
}
