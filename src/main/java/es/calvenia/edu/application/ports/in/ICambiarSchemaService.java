package es.calvenia.edu.application.ports.in;

/**
 * ICambiarSchemaService is the interface in the application layer.
 * 
 */
public interface ICambiarSchemaService
{
	/**
	 * Returns xml with its placeholders filled in for username.
	 */
	String cambiarSchema(String xml,String username);
}
