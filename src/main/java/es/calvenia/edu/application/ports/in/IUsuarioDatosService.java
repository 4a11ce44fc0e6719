package es.calvenia.edu.application.ports.in;

import es.calvenia.edu.adapter.in.model.AmbitoBiDto;

import java.util.List;

/**
 * IUsuarioDatosService is the interface in the application layer.
 * 
 */
public interface IUsuarioDatosService
{
	/**
	 * One entry per distinct etiqueta, holding all patrons found for username.
	 */
	List<AmbitoBiDto> getUsuarioDatos(String username);
}
