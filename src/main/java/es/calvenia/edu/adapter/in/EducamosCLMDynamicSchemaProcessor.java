/*
 * Lets Mondrian rewrite each schema per user: it takes the current Pentaho session's user name,
 * has the parent filter produce the schema text, and passes both to CambiarSchemaService to fill
 * the schema's placeholders. When no session is bound to the thread, it returns an empty string
 * and never reads the original schema. Exceptions from the rewrite propagate to the caller.
 */
package es.calvenia.edu.adapter.in;

import es.calvenia.edu.application.services.ambitos.CambiarSchemaService;

import java.io.InputStream;
import java.util.logging.Logger;

import mondrian.olap.Util;
import mondrian.spi.impl.FilterDynamicSchemaProcessor;

import org.pentaho.platform.api.engine.IPentahoSession;
import org.pentaho.platform.engine.core.system.PentahoSessionHolder;

public class EducamosCLMDynamicSchemaProcessor extends FilterDynamicSchemaProcessor {

	/**
	 * Created with the processor, so every schema load through this instance shares one service
	 * and its helper services.
	 */
	CambiarSchemaService cambiarSchemaService=new CambiarSchemaService();
	private static Logger log = Logger.getLogger(EducamosCLMDynamicSchemaProcessor.class.getName());

	@Override
	protected String filter(String schemaUrl, Util.PropertyList connectInfo, InputStream stream) throws Exception {
		String username="";
		String modifiedSchema="";
		String originalSchema="";
		IPentahoSession session = PentahoSessionHolder.getSession();

		if( session == null ) {
			log.info("Session is empty!");	
		}else {
			username = session.getName();
			log.info("Session available, username: "+username);

			log.info("Started taking original schema. Shema url : "+schemaUrl);
			// The parent filter must run first, because the placeholder substitution works on its
			// output text.
			originalSchema = super.filter(schemaUrl,  connectInfo,  stream);		

			log.info("Started getting modified schema...");
			modifiedSchema=cambiarSchemaService.cambiarSchema(originalSchema, username);
			log.info("Finished getting modified schema");
		}
		return modifiedSchema;
	}

}
