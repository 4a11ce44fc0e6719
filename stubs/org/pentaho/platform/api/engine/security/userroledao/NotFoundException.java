/* Stand-in for the Pentaho platform API, which no registry serves; left out of the plug-in's jar. */
package org.pentaho.platform.api.engine.security.userroledao;

public class NotFoundException extends RuntimeException {

	public NotFoundException(String message) {
		super(message);
	}
}
