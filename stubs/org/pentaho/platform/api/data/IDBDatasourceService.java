/* Stand-in for the Pentaho platform API, which no registry serves; left out of the plug-in's jar. */
package org.pentaho.platform.api.data;

import javax.sql.DataSource;

public interface IDBDatasourceService {

	/**
	 * Returns the datasource registered under dsName, or null when there is none.
	 */
	DataSource getDataSource(String dsName) throws DBDatasourceServiceException;
}
