/*
 * Rewrites a Mondrian schema for the current Pentaho session user. filter lets the parent read the
 * stream into schema text, then getResult finds every $$${TAG}$$$ placeholder and replaces it with
 * MemberGrant elements built from that user's rows in a database view reached through a JNDI data
 * source. Without a session, an empty string is returned instead of the schema.
 */
package es.calvenia.edu;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

import mondrian.olap.Util;
import mondrian.spi.impl.FilterDynamicSchemaProcessor;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pentaho.platform.api.engine.IPentahoSession;
import org.pentaho.platform.engine.core.system.PentahoSessionHolder;

public class EducamosCLMDynamicSchemaProcessor extends FilterDynamicSchemaProcessor {

	private static final Logger LOGGER = LogManager.getLogger(EducamosCLMDynamicSchemaProcessor.class);
	// Matches placeholders of the form $$${TAG}$$$ and captures TAG
	private static final Pattern TAG_REGEX = Pattern.compile("\\$\\$\\$\\{(.+?)\\}\\$\\$\\$");
	/**
	 * JNDI name that connectDB looks up under java:comp/env.
	 */
	private static final String DATASOURCE_NAME = "jdbc/DELPHOS_BI";

	@Override
	protected String filter(String schemaUrl, Util.PropertyList connectInfo, InputStream stream)
			throws Exception {

		String modifiedSchema = "";
		String originalSchema = "";

		IPentahoSession session = PentahoSessionHolder.getSession();

		if (session == null) {
			LOGGER.warn("Session ist empty!");  
		} else {
			String username = session.getName();
			LOGGER.debug("Session available, username: " + username);

			// Placeholders are searched in the text the parent returns, so this must run before
			// getResult.
			originalSchema = super.filter(schemaUrl, connectInfo, stream);
			modifiedSchema = getResult(originalSchema, username);
		}
		return modifiedSchema;
	}

	/**
	 * Replaces every $$${TAG}$$$ placeholder with the user's MemberGrant elements for that tag.
	 * Any exception is passed on to the caller.
	 */
	public String getResult(String xml, String username) {
		// Keyed by ETIQUETA; a tag with no rows for the user maps to nothing and its placeholder
		// is replaced by an empty string.
		Map<String, List<String>> usuarioMap = getUsuarioDatos(username); 

		List<String> etiquetaList = getXmlTags(xml); 


		for (String etiqueta: etiquetaList) {
			StringBuilder patrons = new StringBuilder();
			if (usuarioMap.get(etiqueta) != null) { 
				// Repeated rows collapse, e.g. two rows with the same PATRON for one tag give a
				// single MemberGrant.
				List<String> distinctPatronList = usuarioMap.get(etiqueta).stream().distinct().collect(Collectors.toList());
				for (String patron : distinctPatronList) {
					patrons.append(patron); 
				}
			}else {

				patrons.append("");

			}

			String strregex = "\\$\\$\\$\\{" + etiqueta + "\\}\\$\\$\\$";

			// Every occurrence of this tag is replaced; with grants A and B, $$${X}$$$ becomes A's
			// element followed by B's.
			xml = xml.replaceAll(strregex, patrons.toString());

		}
		return xml;
	}

	public static List<String> getXmlTags(String xml) {

		Matcher m = TAG_REGEX.matcher(xml); 
		List<String> etiquetas = new ArrayList<>();

		while(m.find()) {
			etiquetas.add(m.group(1));
		}

		// Each tag is kept once, in order of first appearance, since one replaceAll covers all its
		// occurrences.
		return etiquetas.stream().distinct().collect(Collectors.toList()); 

	}


	/**
	 * Returns null after printing the stack trace if the lookup or connection fails, so callers
	 * must check for null.
	 */
	public static Connection connectDB() {

		DataSource ds = null;
		Connection conn = null;

		try {

			InitialContext ctx  = new InitialContext();
			Context envCtx = (Context) ctx.lookup("java:comp/env");

			ds = (DataSource) envCtx.lookup(DATASOURCE_NAME);

			conn = ds.getConnection();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return conn;

	}


	public static Map<String, List<String>> getUsuarioDatos(String username){

		Map<String, List<String>> usuarioMap = new HashMap<>();

		String sql = "SELECT PATRON , ETIQUETA  FROM DELPHOS.V_BI_AMBITOS where USUARIO = ?"; 

		String patron = "";

		try (Connection con = connectDB()) {

			if(con != null) {

				PreparedStatement st = con.prepareStatement(sql); 
				st.setString(1, username);
				ResultSet rs = st.executeQuery();

				while(rs.next()) {

					// A null PATRON still records the tag, with an empty entry, so its placeholder
					// is cleared.
					patron = rs.getString("PATRON") != null ? "<MemberGrant member=\"" + rs.getString("PATRON") + "\" access=\"all\"></MemberGrant>" : "";

					if (!usuarioMap.containsKey(rs.getString("ETIQUETA"))) {
						usuarioMap.put(rs.getString("ETIQUETA"), new ArrayList<String>()); 
					}
					usuarioMap.get(rs.getString("ETIQUETA")).add(patron);

				}
			} 
		} catch (SQLException e) {

			e.printStackTrace();
		}
		// If there is no connection or the query fails, the rows read so far are returned,
		// possibly none.
		return usuarioMap;
	}
}
