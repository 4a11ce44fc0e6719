/*
 * Tests two Mondrian schema processors: the one in adapter.in, which gets its connection from the
 * registered DELPHOS_BI datasource service, and the one in this package, which gets it from JNDI.
 * Both rewrite the ambitos.xml role for the session user from one in-memory H2 database. The pool
 * and the JNDI builder are static and shared by every test. @Before restores the session, the
 * registry entry and the JNDI binding, because several tests replace or clear them.
 */
package es.calvenia.edu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import es.calvenia.edu.adapter.in.model.AmbitoBiDto;
import es.calvenia.edu.adapter.out.db.ConnectDB;
import es.calvenia.edu.application.services.ambitos.UsuarioDatosService;

import java.util.Arrays;
import java.util.List;

import mondrian.olap.Util;

import org.h2.jdbcx.JdbcConnectionPool;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.pentaho.platform.api.data.IDBDatasourceService;
import org.pentaho.platform.api.engine.security.userroledao.NotFoundException;
import org.pentaho.platform.engine.core.system.PentahoSessionHolder;
import org.pentaho.platform.engine.core.system.PentahoSystem;
import org.springframework.mock.jndi.SimpleNamingContextBuilder;

public class EducamosCLMDynamicSchemaProcessorTest {

	private static final String CENTRO_A = "<MemberGrant member=\"[Centro].[A]\" access=\"all\"></MemberGrant>";
	private static final String CURSO_1 = "<MemberGrant member=\"[Curso].[1]\" access=\"all\"></MemberGrant>";
	/**
	 * The schema is passed as the resource's URL string, not as its XML text.
	 */
	private static final String SCHEMA = EducamosCLMDynamicSchemaProcessorTest.class.getResource("/ambitos.xml").toString();

	private static JdbcConnectionPool dataSource;
	private static SimpleNamingContextBuilder jndi;

	@BeforeClass
	public static void createDatabase() throws Exception {
		// The escaped semicolon lets INIT run both scripts as one command when a connection opens.
		dataSource = JdbcConnectionPool.create("jdbc:h2:mem:test;INIT=RUNSCRIPT FROM 'stubs/delphos.sql'\\;RUNSCRIPT FROM 'src/test/resources/ambitos.sql'", "sa", "");
		// Opening one connection fills the database, and the pool keeps it idle, so the in-memory
		// database outlives each test.
		dataSource.getConnection().close();
		// Installs one JVM-wide naming context, so every later bind and clear acts on it.
		jndi = SimpleNamingContextBuilder.emptyActivatedContextBuilder();
	}

	@Before
	public void startHost() {
		// The session interface has a single getName method, so the lambda answers "eva".
		PentahoSessionHolder.setSession(() -> "eva");
		// Only the DELPHOS_BI name gets the pool; any other name gets null.
		PentahoSystem.registerObject(IDBDatasourceService.class, name -> "DELPHOS_BI".equals(name) ? dataSource : null);
		jndi.bind("java:comp/env/jdbc/DELPHOS_BI", dataSource);
	}

	/**
	 * expected("", "eva") gives an empty Nivel grant and the filter OID = 'eva'.
	 */
	private static String expected(String nivel, String oid) {
		return "<Role name=\"Ambito\"><HierarchyGrant hierarchy=\"[Centro]\">" + CENTRO_A + CURSO_1
				+ "</HierarchyGrant><HierarchyGrant hierarchy=\"[Nivel]\">" + nivel + "</HierarchyGrant><SQL>OID = '" + oid + "'</SQL></Role>\n";
	}

	@Test
	public void servicesProcessorFillsTheSessionUsersGrants() throws Exception {
		// The qualified name selects the adapter.in class; the bare name below resolves to this
		// package's class.
		String schema = new es.calvenia.edu.adapter.in.EducamosCLMDynamicSchemaProcessor().processSchema(SCHEMA, new Util.PropertyList());
		assertEquals(expected("", "eva"), schema);
	}

	@Test
	public void jndiProcessorFillsTheSessionUsersGrants() throws Exception {
		String schema = new EducamosCLMDynamicSchemaProcessor().processSchema(SCHEMA, new Util.PropertyList());
		assertEquals(expected("<MemberGrant member=\"[Nivel].[X]\" access=\"all\"></MemberGrant>", ""), schema);
	}

	@Test
	public void withoutSessionBothGiveAnEmptySchema() throws Exception {
		// With no session, each processor returns an empty string instead of a role.
		PentahoSessionHolder.setSession(null);
		assertEquals("", new es.calvenia.edu.adapter.in.EducamosCLMDynamicSchemaProcessor().processSchema(SCHEMA, new Util.PropertyList()));
		assertEquals("", new EducamosCLMDynamicSchemaProcessor().processSchema(SCHEMA, new Util.PropertyList()));
	}

	@Test
	public void failuresWhileFillingReachMondrian() {
		// The service now answers null for every name, while JNDI still holds the pool.
		PentahoSystem.registerObject(IDBDatasourceService.class, name -> null);
		assertThrows(NotFoundException.class, () -> new es.calvenia.edu.adapter.in.EducamosCLMDynamicSchemaProcessor().processSchema(SCHEMA, new Util.PropertyList()));
		PentahoSessionHolder.setSession(() -> "ines");
		assertThrows(IllegalArgumentException.class, () -> new EducamosCLMDynamicSchemaProcessor().processSchema(SCHEMA, new Util.PropertyList()));
	}

	@Test
	public void failedQueryGivesTheConnectionBack() throws Exception {
		// The fresh database runs no scripts, so each query fails, yet neither call throws, and
		// the count shows both connections were closed.
		JdbcConnectionPool withoutView = JdbcConnectionPool.create("jdbc:h2:mem:withoutView", "sa", "");
		PentahoSystem.registerObject(IDBDatasourceService.class, name -> withoutView);
		jndi.bind("java:comp/env/jdbc/DELPHOS_BI", withoutView);
		new es.calvenia.edu.adapter.in.EducamosCLMDynamicSchemaProcessor().processSchema(SCHEMA, new Util.PropertyList());
		new EducamosCLMDynamicSchemaProcessor().processSchema(SCHEMA, new Util.PropertyList());
		assertEquals(0, withoutView.getActiveConnections());
	}

	@Test
	public void missingDatasourceServiceGivesNoConnection() {
		// Registering null removes the service, so the object factory finds nothing.
		PentahoSystem.registerObject(IDBDatasourceService.class, null);
		assertNull(ConnectDB.getConnection());
	}

	@Test
	public void missingJndiNameGivesNoConnection() {
		jndi.clear();
		assertNull(ConnectDB.connectDB());
		assertNull(EducamosCLMDynamicSchemaProcessor.connectDB());
	}

	@Test
	public void nullPatronIsKeptAsEmptyString() {
		// A null patron comes back as the empty string that follows CURSO_1.
		List<String> curso = Arrays.asList(CURSO_1, "");
		List<AmbitoBiDto> datos = new UsuarioDatosService().getUsuarioDatos("eva");
		assertEquals(curso, datos.stream().filter(dato -> dato.getEtiqueta().equals("CURSO")).findFirst().get().getPatron());
		assertEquals(curso, EducamosCLMDynamicSchemaProcessor.getUsuarioDatos("eva").get("CURSO"));
	}
}
