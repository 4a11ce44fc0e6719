/*
 * One database row: a label and its ready-made MemberGrant fragment, with Lombok accessors.
 */
package es.calvenia.edu.application.domain.ambitos.dto;

@lombok.Data
public class AmbitoBi {
	
	String etiqueta;
	String patron;
	
}
