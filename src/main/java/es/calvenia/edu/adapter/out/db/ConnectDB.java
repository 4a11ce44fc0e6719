/*
 * Offers two static ways to obtain a JDBC connection to the same reporting database. One looks the
 * connection up through JNDI; the other asks Pentaho's datasource service for a named connection,
 * and that is the one DatabaseResult uses. Both log failures and return null instead of throwing,
 * except for a missing Pentaho datasource. Callers must check for null and close the connection
 * they get.
 */
package es.calvenia.edu.adapter.out.db;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.logging.Logger;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.pentaho.platform.api.data.DBDatasourceServiceException;
import org.pentaho.platform.api.data.IDBDatasourceService;
import org.pentaho.platform.api.engine.ObjectFactoryException;
import org.pentaho.platform.api.engine.security.userroledao.NotFoundException;
import org.pentaho.platform.engine.core.system.PentahoSystem;

public class ConnectDB {

	 private static final String DATASOURCE_NAME = "jdbc/DELPHOS_BI";
	 private static final String CONNECTION_NAME = "DELPHOS_BI";
	 private static Logger log = Logger.getLogger(ConnectDB.class.getName());
	
	/**
	 * Looks up the container datasource under java:comp/env. Any exception, including a failed
	 * lookup or cast, is logged and printed, and the method returns null.
	 */
	public static Connection connectDB() {	
		log.info("Started connection opening..");
		
     	DataSource ds=null;
		Connection conn=null;
        try{    	
        	InitialContext ctx = new InitialContext(); 
        	Context envCtx = (Context) ctx.lookup("java:comp/env");
          	ds = (DataSource)envCtx.lookup(DATASOURCE_NAME);    		
    		conn = ds.getConnection();
            
        }catch(Exception e){
        	log.info("Occured error while open DB connection. Error: "+e.getMessage());	
            e.printStackTrace();
        }    
        log.info("Connection is opened.");
        return conn;
	}
	public static Connection getConnection(){
		log.info("Started connection opening..");	
		
		Connection conn=null;

		try {
			// Gets the datasource service from Pentaho's object factory without a session
			// argument.
			IDBDatasourceService datasourceService = PentahoSystem.getObjectFactory().get(IDBDatasourceService.class, null);
			log.info("Getting datasource from datasourceService..");
			DataSource dataSource = datasourceService.getDataSource(CONNECTION_NAME);
			if (dataSource == null) {
				log.info("Occured error while open DB connection. Pentaho connection "+CONNECTION_NAME+" not found");	
				// This exception is not among the types caught below. It therefore leaves the
				// method instead of producing a null result.
				throw new NotFoundException("Pentaho connection "+CONNECTION_NAME+" not found");
			}
			log.info("Get connection from datasource");
			conn = dataSource.getConnection();
		} catch (ObjectFactoryException ofe) {
			log.info("Occured error while open DB connection. Error: "+ofe.getMessage());			
			ofe.printStackTrace();
		} catch (DBDatasourceServiceException dbdse) {
			log.info("Occured error while open DB connection. Error: "+dbdse.getMessage());
			dbdse.printStackTrace();
		} catch (SQLException sqle) {
			log.info("Occured error while open DB connection. Error: "+sqle.getMessage());
			sqle.printStackTrace();
		}
		
		// This is null when the object factory, the datasource service or the JDBC call failed.
		return conn;
	}

}
