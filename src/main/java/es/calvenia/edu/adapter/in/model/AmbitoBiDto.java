/*
 * Holds one label together with all its grant fragments; Lombok generates the accessors.
 */
package es.calvenia.edu.adapter.in.model;

import java.util.List;

@lombok.Data
public class AmbitoBiDto {

	String etiqueta;
	List<String> patron;
}
