/*
 * Example host, a stand-in for the Pentaho server's part; left out of the plug-in's jar.
 * Arguments: the user name, a Mondrian connect string and an MDX query. Sets the user as the
 * Pentaho session, registers the DELPHOS_BI datasource service and binds the same DataSource at
 * java:comp/env/jdbc/DELPHOS_BI, then lets Mondrian open the connection, which loads the class
 * named by DynamicSchemaProcessor, and prints the query's result. The H2 JDBC URL is the system
 * property delphos.url.
 */
package es.calvenia.edu.example;

import java.io.PrintWriter;
import java.sql.DriverManager;

import org.h2.jdbcx.JdbcConnectionPool;
import org.olap4j.CellSet;
import org.olap4j.OlapConnection;
import org.olap4j.layout.RectangularCellSetFormatter;
import org.pentaho.platform.api.data.IDBDatasourceService;
import org.pentaho.platform.engine.core.system.PentahoSessionHolder;
import org.pentaho.platform.engine.core.system.PentahoSystem;
import org.springframework.mock.jndi.SimpleNamingContextBuilder;

public class MondrianExample {

	public static void main(String[] args) throws Exception {
		String url = System.getProperty("delphos.url", "jdbc:h2:mem:delphos;INIT=RUNSCRIPT FROM 'stubs/delphos.sql'");
		JdbcConnectionPool dataSource = JdbcConnectionPool.create(url, "sa", "");
		// The pool keeps this first connection, so the database is filled once, before Mondrian
		// connects, and lives until the end.
		dataSource.getConnection().close();

		PentahoSessionHolder.setSession(() -> args[0]);
		PentahoSystem.registerObject(IDBDatasourceService.class, name -> "DELPHOS_BI".equals(name) ? dataSource : null);
		SimpleNamingContextBuilder.emptyActivatedContextBuilder().bind("java:comp/env/jdbc/DELPHOS_BI", dataSource);

		OlapConnection connection = DriverManager.getConnection("jdbc:mondrian:" + args[1]).unwrap(OlapConnection.class);
		CellSet cellSet = connection.createStatement().executeOlapQuery(args[2]);
		PrintWriter out = new PrintWriter(System.out);
		new RectangularCellSetFormatter(false).format(cellSet, out);
		out.flush();
		connection.close();
	}
}
