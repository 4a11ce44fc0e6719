/* Stand-in for the Pentaho platform API, which no registry serves; left out of the plug-in's jar. */
package org.pentaho.platform.engine.core.system;

import org.pentaho.platform.api.engine.IPentahoSession;

/**
 * Holds the session of the user that the current thread serves.
 */
public class PentahoSessionHolder {

	private static final ThreadLocal<IPentahoSession> SESSION = new ThreadLocal<IPentahoSession>();

	public static IPentahoSession getSession() {
		return SESSION.get();
	}

	public static void setSession(IPentahoSession session) {
		SESSION.set(session);
	}
}
