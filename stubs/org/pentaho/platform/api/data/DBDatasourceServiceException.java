/* Stand-in for the Pentaho platform API, which no registry serves; left out of the plug-in's jar. */
package org.pentaho.platform.api.data;

public class DBDatasourceServiceException extends Exception {

	public DBDatasourceServiceException(String message) {
		super(message);
	}
}
