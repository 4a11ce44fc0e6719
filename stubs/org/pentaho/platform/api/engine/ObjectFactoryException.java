/* Stand-in for the Pentaho platform API, which no registry serves; left out of the plug-in's jar. */
package org.pentaho.platform.api.engine;

public class ObjectFactoryException extends Exception {

	public ObjectFactoryException(String message) {
		super(message);
	}
}
