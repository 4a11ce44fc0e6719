/*
 * Groups DatabaseResult rows by label, so each distinct label becomes one AmbitoBiDto whose list
 * holds that label's fragments in row order. Duplicates are kept here and removed later by
 * CambiarSchemaService. Null fragments become empty strings. The output order follows HashMap
 * iteration, not the query order.
 */
package es.calvenia.edu.application.services.ambitos;

import es.calvenia.edu.adapter.in.model.AmbitoBiDto;
import es.calvenia.edu.adapter.out.db.DatabaseResult;
import es.calvenia.edu.application.domain.ambitos.dto.AmbitoBi;
import es.calvenia.edu.application.ports.in.IUsuarioDatosService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public class UsuarioDatosService implements IUsuarioDatosService{
	private static Logger log = Logger.getLogger(UsuarioDatosService.class.getName());
	private DatabaseResult databaseResult = new DatabaseResult();
	
	@Override
	public List<AmbitoBiDto> getUsuarioDatos(String username) {
		log.info("Started to prepare etiqueta and patron information...");
		List<AmbitoBiDto> ambitoBiDtoList = new ArrayList<AmbitoBiDto>();
		List<AmbitoBi> ambitoBiList = databaseResult.getResult(username);
		Map<String, List<String>> usuarioMap = new HashMap<String, List<String>>();
		String patron ="";
		
		for (AmbitoBi ambitoBi : ambitoBiList) {
			// Null fragments are replaced by an empty string, so they still count as an entry for
			// their label.
			patron = ambitoBi.getPatron()!=null ? ambitoBi.getPatron() :"" ;
			if (!usuarioMap.containsKey(ambitoBi.getEtiqueta())) {
				usuarioMap.put(ambitoBi.getEtiqueta(), new ArrayList<String>());
			}
			// For example, rows (L1,A), (L2,B), (L1,A) give L1 -> [A, A] and L2 -> [B].
			usuarioMap.get(ambitoBi.getEtiqueta()).add(patron);
		}
		
		for (Map.Entry<String, List<String>> entry : usuarioMap.entrySet()) {
			AmbitoBiDto ambitoBiDto = new AmbitoBiDto();
			ambitoBiDto.setEtiqueta(entry.getKey());
			ambitoBiDto.setPatron(entry.getValue());
			ambitoBiDtoList.add(ambitoBiDto);
		}
		
		log.info("Finish getting user datas.");
		return ambitoBiDtoList;
	}

}
