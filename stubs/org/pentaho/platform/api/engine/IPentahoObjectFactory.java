/* Stand-in for the Pentaho platform API, which no registry serves; left out of the plug-in's jar. */
package org.pentaho.platform.api.engine;

public interface IPentahoObjectFactory {

	<T> T get(Class<T> interfaceClass, IPentahoSession session) throws ObjectFactoryException;
}
