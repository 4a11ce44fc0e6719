/* Stand-in for the Pentaho platform API, which no registry serves; left out of the plug-in's jar. */
package org.pentaho.platform.engine.core.system;

import java.util.HashMap;
import java.util.Map;

import org.pentaho.platform.api.engine.IPentahoObjectFactory;
import org.pentaho.platform.api.engine.IPentahoSession;
import org.pentaho.platform.api.engine.ObjectFactoryException;

/**
 * The server's registry of services: the host registers them, the object factory hands them out.
 */
public class PentahoSystem {

	private static final Map<Class<?>, Object> OBJECTS = new HashMap<Class<?>, Object>();

	/**
	 * Registers object as the service for interfaceClass; null removes it.
	 */
	public static <T> void registerObject(Class<T> interfaceClass, T object) {
		OBJECTS.put(interfaceClass, object);
	}

	public static IPentahoObjectFactory getObjectFactory() {
		return new IPentahoObjectFactory() {
			@Override
			public <T> T get(Class<T> interfaceClass, IPentahoSession session) throws ObjectFactoryException {
				Object object = OBJECTS.get(interfaceClass);
				if (object == null) {
					throw new ObjectFactoryException("No object registered for " + interfaceClass.getName());
				}
				return interfaceClass.cast(object);
			}
		};
	}
}
